/*
 * Exposes a wrapped value, its class, a size and a recycle step.
 */
package android.support.v4.cleaner;

public interface Resource<Z> {
  Class<Z> getResourceClass();
  Z get();
  int getSize();
  void recycle();
}
