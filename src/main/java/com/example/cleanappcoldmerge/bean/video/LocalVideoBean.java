/*
 * Holds one local video's duration, path, album, MIME type, folder, type code and modification
 * time, and passes it between Android components as a Parcelable. The object is filled only
 * through its setters, both by callers and by CREATOR, and writeToParcel and createFromParcel must
 * handle the seven fields in the same order because a Parcel is read back by position.
 */
package com.example.cleanappcoldmerge.bean.video;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.cleaner.MultiTypeItem;

/**
 * 本地视频bean
 */
public class LocalVideoBean implements Parcelable, MultiTypeItem {

    private long duration;//视频时长

    private String path;//视频路径

    private String album;// 归属

    private String mimeType;//视频格式

    private String folder;// 文件夹

    private int videoType;

    private long dateModified;

    @Override
    public int ԩ() {
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is duration, path, album, mimeType, folder, videoType, dateModified, and
        // createFromParcel reads in exactly this order, so adding or moving a field means changing
        // both places.
        dest.writeLong(this.duration);
        dest.writeString(this.path);
        dest.writeString(this.album);
        dest.writeString(this.mimeType);
        dest.writeString(this.folder);
        dest.writeInt(this.videoType);
        dest.writeLong(this.dateModified);
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setDateModified(long dateModified) {
        this.dateModified = dateModified;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public static final Creator<LocalVideoBean> CREATOR = new Creator<LocalVideoBean>() {
        @Override
        public LocalVideoBean createFromParcel(Parcel in) {
            // Rebuilt with the no-argument constructor and setters; each readLong, readString or
            // readInt must match the write at the same position, or values land in the wrong
            // fields.
            LocalVideoBean bean = new LocalVideoBean();
            bean.setDuration(in.readLong());
            bean.setPath(in.readString());
            bean.setAlbum(in.readString());
            bean.setMimeType(in.readString());
            bean.setFolder(in.readString());
            bean.setVideoType(in.readInt());
            bean.setDateModified(in.readLong());
            return bean;
        }

        @Override
        public LocalVideoBean[] newArray(int size) {
            return new LocalVideoBean[size];
        }
    };
}
