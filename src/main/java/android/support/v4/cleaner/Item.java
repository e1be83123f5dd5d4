// The entry type an ItemListener is told about; no caller reads any member of it.
package android.support.v4.cleaner;

public class Item {
}
