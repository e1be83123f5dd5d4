/*
 * Collects details of a Wi-Fi connection, such as identifiers, IP and MAC addresses, link and
 * measured speeds, signal values, supplicant state and proxy settings, and passes them between
 * components as a Parcelable. The Parcel constructor and writeToParcel form a matching pair that
 * reads and writes eighteen values in the same fixed order. A plain instance is built with the
 * no-argument constructor and filled through setters.
 */
package com.example.cleanappcoldmerge.bean.wifi;

import android.os.Parcel;
import android.os.Parcelable;

import com.blankj.utilcode.util.NetworkUtils;

/**
 *
 * Wifi网络信息相关的实体类
 */
public class SignalBean implements Parcelable {
    private NetworkUtils.NetworkType type;//wifi的网络类型
    private String bssid;
    private String ssid;//已保存的手机网络名称
    private String nIpAddress;//ip地址
    private String nIpAddressIpv6;//Ipv6地址
    private String macAddress;//mac地址
    private int networkId;//已保存的手机网络id
    private String linkSpeed;
    /**
     * curSpeed and originSpeed are bare floats whose unit is held separately in speedUnit, so a
     * speed value only has meaning together with that string.
     */
    private float curSpeed;//当前网络速度
    private float originSpeed;//origin网络速度
    private String speedUnit;//网络速度单位
    private int rssi;
    private int level;
    private String supplicantState;//网络状态
    private boolean proxy;
    private String proxyAddress;
    private String proxyPort;
    private int networkRating;
    /**
     * A third speed value that is stored and parceled alongside curSpeed and originSpeed; this
     * class has a getter for it but no setter.
     */
    private float randomUpdateSpeed;


    /**
     * Reads fields by position from a Parcel written by writeToParcel; each read must line up with
     * a write of the same type at the same index, or every later field receives shifted values.
     */
    protected SignalBean(Parcel in) {
        this.bssid = in.readString();
        this.ssid = in.readString();
        this.nIpAddress = in.readString();
        this.nIpAddressIpv6 = in.readString();
        this.macAddress = in.readString();
        this.networkId = in.readInt();
        this.linkSpeed = in.readString();
        this.curSpeed = in.readFloat();
        this.originSpeed = in.readFloat();
        this.speedUnit = in.readString();
        this.rssi = in.readInt();
        this.level = in.readInt();
        this.supplicantState = in.readString();
        this.proxy = in.readByte() != 0;     // proxy == true if byte != 0;
        this.proxyAddress = in.readString();
        this.proxyPort = in.readString();
        this.networkRating = in.readInt();
        this.randomUpdateSpeed = in.readFloat();
    }

    /**
     * Builds an empty instance that callers then fill through setters such as setCurSpeed and
     * setSpeedUnit.
     */
    public SignalBean() {
    }

    public NetworkUtils.NetworkType getType() {
        return type;
    }

    @Override
    public String toString() {
        return "SignalBean{" +
                "type=" + type +
                ", bssid='" + bssid + '\'' +
                ", ssid='" + ssid + '\'' +
                ", nIpAddress='" + nIpAddress + '\'' +
                ", nIpAddressIpv6='" + nIpAddressIpv6 + '\'' +
                ", macAddress='" + macAddress + '\'' +
                ", networkId=" + networkId +
                ", linkSpeed='" + linkSpeed + '\'' +
                ", curSpeed=" + curSpeed +
                ", originSpeed=" + originSpeed +
                ", speedUnit='" + speedUnit + '\'' +
                ", rssi=" + rssi +
                ", level=" + level +
                ", supplicantState='" + supplicantState + '\'' +
                ", proxy=" + proxy +
                ", proxyAddress='" + proxyAddress + '\'' +
                ", proxyPort='" + proxyPort + '\'' +
                ", networkRating=" + networkRating +
                ", randomUpdateSpeed=" + randomUpdateSpeed +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes eighteen values in a fixed order, with the proxy flag encoded as a single byte;
        // any change to this sequence needs the same change in the Parcel constructor.
        dest.writeString(this.bssid);
        dest.writeString(this.ssid);
        dest.writeString(this.nIpAddress);
        dest.writeString(this.nIpAddressIpv6);
        dest.writeString(this.macAddress);
        dest.writeInt(this.networkId);
        dest.writeString(this.linkSpeed);
        dest.writeFloat(this.curSpeed);
        dest.writeFloat(this.originSpeed);
        dest.writeString(this.speedUnit);
        dest.writeInt(this.rssi);
        dest.writeInt(this.level);
        dest.writeString(this.supplicantState);
        dest.writeByte((byte)(this.proxy? 1: 0)); // if proxy == true, byte == 1
        dest.writeString(this.proxyAddress);
        dest.writeString(this.proxyPort);
        dest.writeInt(this.networkRating);
        dest.writeFloat(this.randomUpdateSpeed);
    }

    public static final Parcelable.Creator<SignalBean> CREATOR = new Parcelable.Creator<SignalBean>() {
        @Override
        public SignalBean createFromParcel(Parcel in) {
            // Delegates to the protected Parcel constructor, which in this class is the only path
            // that restores parceled fields.
            return new SignalBean(in);
        }

        @Override
        public SignalBean[] newArray(int size) {
            return new SignalBean[size];
        }
    };

    public float getCurSpeed() {
        return curSpeed;
    }

    public float getOriginSpeed() {
        return originSpeed;
    }

    public float getRandomUpdateSpeed() {
        return randomUpdateSpeed;
    }

    public String getSpeedUnit() {
        return speedUnit;
    }

    public void setCurSpeed(float curSpeed) {
        this.curSpeed = curSpeed;
    }

    public void setSpeedUnit(String speedUnit) {
        this.speedUnit = speedUnit;
    }

}
