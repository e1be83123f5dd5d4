package android.support.v4.cleaner;

/**
 * 预览页关闭.
 */
public interface u9b6 {

    void dismiss(int item);
}
