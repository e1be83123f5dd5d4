/*
 * Describes one short video by title, timestamp, size, URL, source label, a checked flag and a
 * type code, and is Serializable so it can travel inside MobileVideoListEvent groups. Two
 * instances count as equal when their title and url match, whatever their size, time, source or
 * checked state, and hashCode is built from the same two fields to keep the equals and hashCode
 * contract.
 */
package com.example.cleanappcoldmerge.bean.video;

import android.support.v4.cleaner.MultiTypeItem;

import java.io.Serializable;

public class MobileShortVideoInfo implements MultiTypeItem, Serializable {
    private String title;//标题
    private long updateTime;//时间
    private long size;//视频大小
    private String url;//视频url
    private String fromSource;
    /**
     * Selection state is kept on the item itself and takes no part in equals or hashCode, so
     * toggling it does not change the item's place in a set or map.
     */
    private boolean hasChecked;

    private int videoType = 0;

    @Override
    public int ԩ() {
        return 2;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (MobileShortVideoInfo.class != obj.getClass()) {
            return false;
        }
        MobileShortVideoInfo other = (MobileShortVideoInfo) obj;
        return ((this.title.equals(other.title)) && (this.url.equals(other.url)));
    }

    @Override
    public int hashCode() {
        int result = title == null ? 0 : title.hashCode();
        // Uses the standard multiply-by-31 combination, and null fields count as 0 so hashing does
        // not throw; for example, a null title and a null url give 31*0+0 = 0.
        return 31 * result + (url == null ? 0 : url.hashCode());
    }

    @Override
    public String toString() {
        return "MobileShortVideoInfo{" +
                "updateTime=" + updateTime +
                ", size=" + size +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", fromSource='" + fromSource + '\'' +
                ", hasChecked=" + hasChecked +
                ", videoType=" + videoType +
                '}';
    }

    public String getFromSource() {
        return fromSource;
    }

    public long getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }

    public boolean isHasChecked() {
        return hasChecked;
    }

    public void setFromSource(String fromSource) {
        this.fromSource = fromSource;
    }

    public void setHasChecked(boolean hasChecked) {
        this.hasChecked = hasChecked;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }
}
