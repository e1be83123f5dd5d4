/*
 * Single-method callback interface whose dismiss method takes one int.
 */
package android.support.v4.cleaner;

/**
 * 预览页关闭.
 */
public interface OnPreviewDismissListener {

    void dismiss(int item);
}
