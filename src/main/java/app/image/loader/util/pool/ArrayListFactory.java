package app.image.loader.util.pool;

import android.support.annotation.NonNull;

import java.util.ArrayList;

import app.image.loader.util.pool.d_2;

/** A {@link d_2.a_2} that produces {@link ArrayList ArrayLists}. */
public class ArrayListFactory implements d_2.a_2 {
  @NonNull @Override public Object create() {
    // Each call returns a new, empty list, so instances are never shared.
    return new ArrayList<>();
  }
}
