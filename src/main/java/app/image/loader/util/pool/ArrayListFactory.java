package app.image.loader.util.pool;

import android.support.annotation.NonNull;

import java.util.ArrayList;

import com.bumptech.glide.util.pool.FactoryPools;

/** A {@link FactoryPools.Factory} that produces {@link ArrayList ArrayLists}. */
public class ArrayListFactory implements FactoryPools.Factory {
  @NonNull @Override public Object create() {
    // Each call returns a new, empty list, so instances are never shared.
    return new ArrayList<>();
  }
}
