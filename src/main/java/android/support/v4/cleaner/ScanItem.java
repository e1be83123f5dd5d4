/*
 * Contract for radar entries: an icon, a size, a settable position index and a size label.
 */
package android.support.v4.cleaner;

import android.graphics.drawable.Drawable;

/**
 * 首页雷达上显示的一项: 图标, 大小, 所在位置和大小文字.
 */
public interface ScanItem {

    Drawable getIcon();

    long getSize();

    int getIndex();

    void setIndex(int index);

    void setSizeText(String sizeText);
}
