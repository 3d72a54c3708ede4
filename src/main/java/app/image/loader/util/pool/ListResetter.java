package app.image.loader.util.pool;

import android.support.annotation.NonNull;

import java.util.List;

import com.bumptech.glide.util.pool.FactoryPools;

/** A {@link FactoryPools.Resetter} that calls {@link List#clear()}. */
public class ListResetter implements FactoryPools.Resetter {
  /**
   * Raw cast: passing a non-List object throws ClassCastException.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void reset(@NonNull Object object) {
    ((List) object).clear();
  }
}
