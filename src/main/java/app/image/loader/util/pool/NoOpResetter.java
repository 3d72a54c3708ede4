package app.image.loader.util.pool;

import android.support.annotation.NonNull;

import com.bumptech.glide.util.pool.FactoryPools;

/**
 * Resetter that leaves a pooled object exactly as it was.
 */
public class NoOpResetter implements FactoryPools.Resetter<Object> {
  @Override public void reset(@NonNull Object object) {
    // Do nothing.
  }
}
