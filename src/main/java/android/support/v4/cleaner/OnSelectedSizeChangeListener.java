package android.support.v4.cleaner;

/**
 * 垃圾清理页 (CleanDetailFragment2) 通知所在页面: 选中的垃圾大小变了.
 */
public interface OnSelectedSizeChangeListener {

    void Ԫ(long size);
}
