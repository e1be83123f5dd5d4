/*
 * Holds a download's progress (bytes downloaded, total bytes and a paused flag) and makes it
 * Parcelable so it can pass between Android components. writeToParcel and the Parcel constructor
 * must use the same field order: paused as a byte, then total, then downloaded. CREATOR rebuilds
 * instances through that constructor.
 */
package com.example.cleanappcoldmerge.common.rxdownload.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description: 下载状态
 */
public class DownloadStatus implements Parcelable {

    /**
     * 当前下载的大小
     */
    private long downloadedBytes;

    /**
     * 总大小
     */
    private long totalBytes;

    /**
     * 当前应用下载状态
     */
    public boolean paused = false;

    public DownloadStatus() {
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // paused is written as 1 for true and 0 for false; on reading, any nonzero byte counts as
        // true.
        dest.writeByte(this.paused ? (byte) 1 : (byte) 0);
        dest.writeLong(this.totalBytes);
        dest.writeLong(this.downloadedBytes);
    }

    protected DownloadStatus(Parcel in) {
        // Reads must follow the exact order of writeToParcel, or the two longs would be swapped.
        this.paused = in.readByte() != 0;
        this.totalBytes = in.readLong();
        this.downloadedBytes = in.readLong();
    }

    public static final Parcelable.Creator<DownloadStatus> CREATOR = new Parcelable.Creator<DownloadStatus>() {
        @Override
        public DownloadStatus createFromParcel(Parcel source) {
            return new DownloadStatus(source);
        }

        @Override
        public DownloadStatus[] newArray(int size) {
            return new DownloadStatus[size];
        }
    };
}
