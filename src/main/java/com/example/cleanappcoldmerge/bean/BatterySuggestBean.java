/*
 * Carries one power-saving suggestion, a text and an integer priority, and can be passed in a
 * Parcel.
 */
package com.example.cleanappcoldmerge.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description: 省电建议
 */

public class BatterySuggestBean implements Parcelable {
    private String content;
    private int priority;


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
        // Priority follows content; the Parcel constructor reads them in this same order, and
        // swapping either side would misread the stream.
        dest.writeInt(this.priority);
    }

    public BatterySuggestBean() {
    }

    protected BatterySuggestBean(Parcel in) {
        this.content = in.readString();
        this.priority = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this CREATOR by reflection when unparceling, so it must stay public, static
     * and named CREATOR.
     */
    public static final Parcelable.Creator<BatterySuggestBean> CREATOR = new Parcelable.Creator<BatterySuggestBean>() {
        @Override
        public BatterySuggestBean createFromParcel(Parcel source) {
            return new BatterySuggestBean(source);
        }

        @Override
        public BatterySuggestBean[] newArray(int size) {
            return new BatterySuggestBean[size];
        }
    };
}
