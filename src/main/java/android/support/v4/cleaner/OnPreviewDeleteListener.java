/*
 * Single-method callback interface whose delete method takes one int.
 */
package android.support.v4.cleaner;

/**
 * 预览页请求删除已勾选的图片.
 */
public interface OnPreviewDeleteListener {

    void delete(int item);
}
