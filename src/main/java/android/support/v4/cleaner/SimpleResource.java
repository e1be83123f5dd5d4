/*
 * Wraps one object, rejected when null by Preconditions.checkNotNull, as a Resource reporting the
 * object's runtime class, a fixed size of 1 and a recycle that does nothing.
 */
package android.support.v4.cleaner;

import com.bumptech.glide.util.Preconditions;

public class SimpleResource<T> implements Resource<T> {
  protected final T data;

  public SimpleResource(T data) {
    Preconditions.checkNotNull(data);
    this.data = data;
  }

  @Override
  public final T get() {
    return data;
  }

  @Override
  public Class<T> getResourceClass() {
    return (Class<T>) data.getClass();
  }

  @Override
  public final int getSize() {
    return 1;
  }

  @Override
  public void recycle() {
    // Do nothing.
  }
}
