/*
 * Holds an HTML fragment with an id, a start and end index, an integer of flags and a version, and
 * moves it through a Parcel in one fixed field order.
 */
package com.example.cleanappcoldmerge.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HtmlData implements Parcelable {

    private int htmlId;
    private int startIndex;
    private int endIndex;
    private int flags;
    private String htmlContent;

    private int version;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.htmlId);
        dest.writeInt(this.startIndex);
        dest.writeInt(this.endIndex);
        // this.flags is the field; the unqualified flags parameter holds the Parcelable write
        // flags and is never written.
        dest.writeInt(this.flags);
        dest.writeString(this.htmlContent);
        dest.writeInt(this.version);
    }

    public HtmlData() {
    }

    protected HtmlData(Parcel in) {
        this.htmlId = in.readInt();
        this.startIndex = in.readInt();
        this.endIndex = in.readInt();
        this.flags = in.readInt();
        // Content is read fifth, between flags and version, matching the write order.
        this.htmlContent = in.readString();
        this.version = in.readInt();
    }

    public static final Parcelable.Creator<HtmlData> CREATOR = new Parcelable.Creator<HtmlData>() {
        @Override
        public HtmlData createFromParcel(Parcel source) {
            return new HtmlData(source);
        }

        @Override
        public HtmlData[] newArray(int size) {
            return new HtmlData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
