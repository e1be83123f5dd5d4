/*
 * Holds one configuration record that Gson fills from JSON and that moves between components as a
 * Parcelable. Three fields take JSON keys that differ from their field names, and the other eight
 * use their own names as keys. writeToParcel and the Parcel constructor move all eleven fields in
 * one fixed order, and CREATOR calls that constructor.
 */
package com.example.cleanappcoldmerge.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FinishConfigBean implements Parcelable {
    private int rowId;
    private String code;
    /**
     * Gson fills animAd from the JSON key cartoonfullAds and writes it back under that key.
     */
    @SerializedName("cartoonfullAds")
    private int animAd;
    /**
     * Read from and written to the JSON key pageStyle.
     */
    @SerializedName("pageStyle")
    private int finishStyle;
    /**
     * Read from and written to the JSON key backFullAds.
     */
    @SerializedName("backFullAds")
    private int backAd;
    private String updateTime;
    private int enableChange;
    private int changeLimit;
    private int changeStyle;
    private int usageCount;
    private int enableFourG;

    @Override
    public String toString() {
        return "FinishConfigBean{" +
                "rowId=" + rowId +
                ", code='" + code + '\'' +
                ", animAd=" + animAd +
                ", finishStyle=" + finishStyle +
                ", backAd=" + backAd +
                ", updateTime='" + updateTime + '\'' +
                ", enableChange=" + enableChange +
                ", changeLimit=" + changeLimit +
                ", changeStyle=" + changeStyle +
                ", usageCount=" + usageCount +
                ", enableFourG=" + enableFourG +
                '}';
    }

    public FinishConfigBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Eleven values, nine ints and two strings, go out in declaration order; the Parcel
        // constructor must read the same sequence, or each later value lands in the wrong field.
        dest.writeInt(this.rowId);
        dest.writeString(this.code);
        dest.writeInt(this.animAd);
        dest.writeInt(this.finishStyle);
        dest.writeInt(this.backAd);
        dest.writeString(this.updateTime);
        dest.writeInt(this.enableChange);
        dest.writeInt(this.changeLimit);
        dest.writeInt(this.changeStyle);
        dest.writeInt(this.usageCount);
        dest.writeInt(this.enableFourG);
    }

    protected FinishConfigBean(Parcel in) {
        this.rowId = in.readInt();
        this.code = in.readString();
        this.animAd = in.readInt();
        this.finishStyle = in.readInt();
        this.backAd = in.readInt();
        this.updateTime = in.readString();
        this.enableChange = in.readInt();
        this.changeLimit = in.readInt();
        this.changeStyle = in.readInt();
        this.usageCount = in.readInt();
        this.enableFourG = in.readInt();
    }

    /**
     * Public, static and named CREATOR so that Android can rebuild the object from a Parcel;
     * newArray supplies typed arrays.
     */
    public static final Parcelable.Creator<FinishConfigBean> CREATOR = new Parcelable.Creator<FinishConfigBean>() {
        @Override
        public FinishConfigBean createFromParcel(Parcel source) {
            return new FinishConfigBean(source);
        }

        @Override
        public FinishConfigBean[] newArray(int size) {
            return new FinishConfigBean[size];
        }
    };
}
