/*
 * Holds a scan result for one threat, whether it is dangerous and its name, and passes it through
 * a Parcel; only the name has a getter.
 */
package com.example.cleanappcoldmerge.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description: Virus data
 */

public class MobileVirusBean implements Parcelable {
    /**
     * 是否有威胁
     */
    private boolean dangerous;
    /**
     * 病毒名称
     */
    private String virusName;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag goes first as one byte, 1 or 0, and the name after it; the Parcel constructor
        // reads them in that order and treats any nonzero byte as true.
        dest.writeByte(this.dangerous ? (byte) 1 : (byte) 0);
        dest.writeString(this.virusName);
    }

    public MobileVirusBean() {
    }


    protected MobileVirusBean(Parcel in) {
        this.dangerous = in.readByte() != 0;
        this.virusName = in.readString();
    }

    public static final Parcelable.Creator<MobileVirusBean> CREATOR = new Parcelable.Creator<MobileVirusBean>() {
        @Override
        public MobileVirusBean createFromParcel(Parcel source) {
            return new MobileVirusBean(source);
        }

        @Override
        public MobileVirusBean[] newArray(int size) {
            return new MobileVirusBean[size];
        }
    };

    public String getVirusName(){
        return virusName;
    }

    @Override
    public int describeContents() {
        return 0;
    }


}
