/*
 * Receives a call when an item is added and when one is removed.
 */
package android.support.v4.cleaner;

public interface ItemListener {
  void onItemAdded(Item item);
  void onItemRemoved(Item item);
}
