package app.image.loader.util.pool;

import android.support.annotation.NonNull;

import app.image.loader.util.pool.d_2;

/**
 * Resetter that leaves a pooled object exactly as it was.
 */
public class NoOpResetter implements d_2.d_3<Object> {
  @Override public void reset(@NonNull Object object) {
    // Do nothing.
  }
}
