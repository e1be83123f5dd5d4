/*
 * Mutable holder for one installed app's name, package, size in bytes, icon, index and checked
 * flag, read through Ϳ to ֏ and set through ؠ, ހ and ނ.
 */
package android.support.v4.cleaner;

import android.graphics.drawable.Drawable;

/**
 * 已安装应用条目: 名称, 包名, 占用大小, 图标, 序号 (动画里的图标位置) 和勾选状态.
 * 图标不参与 Gson 保存 (transient).
 */
public class InstalledApp {

    private String appName;
    private String packageName;
    private long size;
    private transient Drawable icon;
    private int index;
    private boolean checked;

    /**
     * Leaves every field at its default: null strings and icon, size and index 0, unchecked.
     */
    public InstalledApp() {
    }

    /**
     * index and checked are not set here, so they start at 0 and false.
     */
    public InstalledApp(String appName, String packageName, Drawable icon, long size) {
        this.appName = appName;
        this.packageName = packageName;
        this.icon = icon;
        this.size = size;
    }

    /**
     * 应用名称.
     */
    public String Ϳ() {
        return appName;
    }

    /**
     * 包名.
     */
    public String Ԩ() {
        return packageName;
    }

    /**
     * 占用大小 (字节).
     */
    public long ԩ() {
        return size;
    }

    /**
     * 图标.
     */
    public Drawable ԭ() {
        return icon;
    }

    /**
     * 序号.
     */
    public int ԯ() {
        return index;
    }

    /**
     * 是否勾选.
     */
    public boolean ֏() {
        return checked;
    }

    public void ؠ(Drawable icon) {
        this.icon = icon;
    }

    public void ހ(boolean checked) {
        this.checked = checked;
    }

    public void ނ(int index) {
        this.index = index;
    }

    @Override
    public String toString() {
        // The icon is left out; the other fields print as stored, with null names shown as "null".
        return "InstalledApp{appName='" + appName + "', packageName='" + packageName + "', size=" + size
                + ", index=" + index + ", checked=" + checked + '}';
    }
}
