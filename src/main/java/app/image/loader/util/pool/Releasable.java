package app.image.loader.util.pool;

/** Checks that an object has not been released. */
public abstract class Releasable {
  /**
   * The marker argument is ignored, so subclasses may pass null, as ReleasedCheck does.
   */
  public Releasable(Object marker) {}

  public abstract void ensureNotReleased();

  /** Throws from {@link #ensureNotReleased()} once {@code released} is set. */
  private static class ReleasedCheck extends Releasable {
    /**
     * Volatile, so a release set on one thread is seen by checks on other threads.
     */
    public volatile boolean released;

    public ReleasedCheck() {
      super(null);
    }

    @Override
    public void ensureNotReleased() {
      if (released) {
        throw new IllegalStateException("Already released");
      }
    }
  }
}
