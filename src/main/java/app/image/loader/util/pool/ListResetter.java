package app.image.loader.util.pool;

import android.support.annotation.NonNull;

import java.util.List;

import app.image.loader.util.pool.d_2;

/** A {@link d_2.d_3} that calls {@link List#clear()}. */
public class ListResetter implements d_2.d_3 {
  /**
   * Raw cast: passing a non-List object throws ClassCastException.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void reset(@NonNull Object object) {
    ((List) object).clear();
  }
}
