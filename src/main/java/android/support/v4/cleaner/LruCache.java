package android.support.v4.cleaner;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A class designed for caches with sizes expressed in arbitrary units, defaulting to 1.
 *
 * @param <T> The type of the key for each value.
 * @param <Y> The type of value being cached.
 */
public class LruCache<T, Y> {
  /**
   * Access order is true, so get and put move an entry to the end and the first entry is the least
   * recently used.
   */
  private final Map<T, Y> map = new LinkedHashMap<T, Y>(100, 0.75f, true);
  private long size;
  private long maxSize;

  public LruCache(long size) {
    this.maxSize = size;
  }

  private void trimToMaxSize() {
    trimToSize(maxSize);
  }

  /**
   * A value's size must not change while cached, because removal subtracts getSize again.
   */
  protected int getSize(Y item) {
    return 1;
  }

  protected void onEntryRemoved(T key, Y value) {
    // optional override
  }

  /**
   * Removes all items in the cache.
   */
  public void evictAll() {
    // Trims to zero, reporting every entry through onEntryRemoved.
    trimToSize(0);
  }

  /**
   * Returns the item in the cache for the given key or null if no such item exists.
   *
   * @param key The key to check.
   */
  public synchronized Y get(T key) {
    return map.get(key);
  }

  /**
   * Returns the max size of the cache.
   */
  public synchronized long getMaxSize() {
    return maxSize;
  }

  /**
   * Adds the given item to the cache with the given id and returns any previous entry for the given
   * key.
   *
   * @param key The id for the item.
   * @param item The item to add.
   */
  public synchronized Y put(T key, Y item) {
    long itemSize = getSize(item);
    // An item at least as large as maxSize is never stored. It is reported as removed, null is
    // returned, and any old entry stays.
    if (itemSize >= maxSize) {
      onEntryRemoved(key, item);
      return null;
    }

    if (item != null) {
      size += itemSize;
    }

    Y old = map.put(key, item);
    if (old != null) {
      // Replacing an entry subtracts the old size; onEntryRemoved fires only if the old value
      // differs from the new one.
      size -= getSize(old);

      if (!old.equals(item)) {
        onEntryRemoved(key, old);
      }
    }
    trimToMaxSize();

    return old;
  }

  /**
   * Remove and return the item at the given key, returns null if there is no such item.
   *
   * @param key The key to remove the value from.
   */
  public synchronized Y remove(T key) {
    Y value = map.remove(key);
    if (value != null) {
      size -= getSize(value);
    }

    return value;
  }

  /**
   * Removes items from the map until its size established is between [0, maxSize]
   *
   * @param maxSize the max size
   */
  protected synchronized void trimToSize(long maxSize) {
    Map.Entry<T, Y> last;
    Iterator<Map.Entry<T, Y>> cache;
    // Evicts from the head until within the limit. Example: maxSize 3 holding 4 size-1 entries
    // evicts only the least recently used.
    while (size > maxSize) {
      cache = map.entrySet().iterator();
      last = cache.next();
      Y toRemove = last.getValue();
      size -= getSize(toRemove);
      T key = last.getKey();
      cache.remove();

      onEntryRemoved(key, toRemove);
    }
  }
}
