/*
 * Acts as a group header for short-video items in a list, holding the group's own display and
 * selection data while the child items live in the ExpandableGroup base. Because it is
 * Serializable, the group can be passed along together with its Serializable MobileShortVideoInfo
 * children.
 */
package com.example.cleanappcoldmerge.bean.video;

import android.support.v4.cleaner.ExpandableGroup;
import android.support.v4.cleaner.MultiTypeItem;

import java.io.Serializable;

/**
 * Extends ExpandableGroup typed on MobileShortVideoInfo and adds a title, start and end time and a checked
 * flag.
 */
public class MobileVideoListEvent extends ExpandableGroup<MobileShortVideoInfo> implements MultiTypeItem, Serializable {
    private String title;
    private long startTime;
    private long endTime;
    /**
     * Group-level selection flag, stored apart from each child's hasChecked; nothing in this class
     * keeps the two in step.
     */
    private boolean checked;

    @Override
    public int Ϳ() {
        return 0;
    }

    @Override
    public int ԩ() {
        return 1;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getTitle() {
        return title;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String desc) {
    }

}
