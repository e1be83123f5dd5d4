/*
 * Holds one installed application's package name, label, icon, memory and disk figures, and acts
 * as a scan item: setIndex, setSizeText, getSize and getIcon let a screen place and size it. It
 * travels between components as a Parcelable. writeToParcel and the Parcel constructor move the
 * same five fields in the same order, and CREATOR rebuilds instances from that stream. Identity
 * rests on the package name alone.
 */
package com.example.cleanappcoldmerge.bean;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.cleaner.ScanItem;

/**
 * @Description: Application信息类
 * Application detail info
 */

public class AppInfo implements Parcelable, ScanItem {
    private String packageName;// 软件包名称
    private String appName;// 应用程序名称
    private Drawable icon;// 应用程序图标
    private double memoryUsed;// 占用内存
    private int diskUsed;// 占用磁盘
    /**
     * Starts true, so a newly built entry counts as selected until something clears it.
     */
    private boolean selected = true;// 是否选中

    /** 在首页雷达上的位置和大小文字. */
    private int index;
    private String sizeText;

    public AppInfo() {
    }

    public AppInfo(String packageName, String appName, Drawable icon) {
        this.packageName = packageName;
        this.appName = appName;
        this.icon = icon;
    }

    public String getPackageName() {
        return packageName;
    }

    @Override
    public Drawable getIcon() {
        return icon;
    }

    @Override
    public long getSize() {
        // Drops the fraction of the memory figure, so 12.9 becomes 12; a negative value truncates
        // toward zero.
        return (long) memoryUsed;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public void setSizeText(String sizeText) {
        this.sizeText = sizeText;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        AppInfo appInfo = (AppInfo) o;

        // Two entries with the same package name are equal whatever their labels, icons or sizes;
        // packageName must be non-null on the receiving object.
        if (!packageName.equals(appInfo.packageName))
            return false;

        return packageName.equals(appInfo.packageName);

    }

    @Override
    public int hashCode() {
        // Matches equals by hashing only packageName, so entries can key hash sets and maps by
        // package.
        return packageName.hashCode();
    }

    @Override
    public String toString() {
        return "AppInfo{" +
                "packageName='" + packageName + '\'' +
                ", appName='" + appName + '\'' +
                ", appIcon=" + icon +
                ", appMemoryUsed=" + memoryUsed +
                ", appDiskUsed=" + diskUsed +
                '}';
    }

    /***************************
     * Parcelable implement
     ******************************/
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.packageName);
        dest.writeString(this.appName);
        dest.writeDouble(this.memoryUsed);
        dest.writeInt(this.diskUsed);
        // The flag goes over as one byte, 1 or 0; the icon, index and size text are not written.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    /**
     * Must read in exactly the order writeToParcel writes; after unparceling, icon and sizeText
     * are null and index is 0.
     */
    protected AppInfo(Parcel in) {
        this.packageName = in.readString();
        this.appName = in.readString();
        this.memoryUsed = in.readDouble();
        this.diskUsed = in.readInt();
        this.selected = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<AppInfo> CREATOR = new Parcelable.Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel source) {
            return new AppInfo(source);
        }

        @Override
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };
}
