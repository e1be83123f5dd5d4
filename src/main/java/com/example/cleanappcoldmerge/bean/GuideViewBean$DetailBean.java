/*
 * Holds one guide configuration record and moves it across processes as a Parcelable. It covers
 * three function slots, intro and button texts for the second and third, targeting conditions,
 * timestamps, status, and flags and counters of what has been shown. writeToParcel and the Parcel
 * constructor list all twenty-four fields in one shared order, and CREATOR calls that constructor.
 * The no-argument constructor leaves every number at 0, every flag false and every string null
 * until something fills them.
 */
package com.example.cleanappcoldmerge.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GuideViewBean$DetailBean implements Parcelable {
    private int detailId;
    private int prodId;
    //功能一
    private int bootFunction1;
    //功能二
    private int bootFunction2;
    //功能三
    private int bootFunction3;
    //功能二描述
    private String function2Intro;
    //功能三描述
    private String function3Intro;
    //功能二按钮文案
    private String function2ButtonText;
    //功能三按钮文案
    private String function3ButtonText;
    //条件类型
    private int conditionType;
    //渠道版本号
    private int channelVerType;
    //目标条件描述
    private String targetDesc;
    //创建时间
    private long createTime;
    //更新时间
    private long updateTime;
    //状态
    private int status;
    //是否已被删除
    private boolean isDelete;
    private int noFirstGuideType;
    private int dailyEnableLimit;
    //是否显示过功能一
    private boolean hasShowFunc1;
    //是否显示过功能二
    private boolean hasShowFunc2;
    //是否显示过功能三
    private boolean hasShowFunc3;
    //已显示次数
    private int hasShowCount;
    //最后一次显示类型
    private int lastShowType;
    //总显示次数
    private int totalShowCount;

    public GuideViewBean$DetailBean() {
    }

    @Override
    public String toString() {
        // Labels detailId as id in the output, so log text shows id= where the field is detailId.
        return "DetailBean{" +
                "id=" + detailId +
                ", prodId=" + prodId +
                ", bootFunction1=" + bootFunction1 +
                ", bootFunction2=" + bootFunction2 +
                ", bootFunction3=" + bootFunction3 +
                ", function2Intro='" + function2Intro + '\'' +
                ", function3Intro='" + function3Intro + '\'' +
                ", function2ButtonText='" + function2ButtonText + '\'' +
                ", function3ButtonText='" + function3ButtonText + '\'' +
                ", conditionType=" + conditionType +
                ", channelVerType=" + channelVerType +
                ", targetDesc='" + targetDesc + '\'' +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                ", status=" + status +
                ", isDelete=" + isDelete +
                ", noFirstGuideType=" + noFirstGuideType +
                ", dailyEnableLimit=" + dailyEnableLimit +
                ", hasShowFunc1=" + hasShowFunc1 +
                ", hasShowFunc2=" + hasShowFunc2 +
                ", hasShowFunc3=" + hasShowFunc3 +
                ", hasShowCount=" + hasShowCount +
                ", lastShowType=" + lastShowType +
                ", totalShowCount=" + totalShowCount +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags argument is ignored; only the fields below are written, ints, strings, two
        // longs and four booleans as bytes.
        dest.writeInt(this.detailId);
        dest.writeInt(this.prodId);
        dest.writeInt(this.bootFunction1);
        dest.writeInt(this.bootFunction2);
        dest.writeInt(this.bootFunction3);
        dest.writeString(this.function2Intro);
        dest.writeString(this.function3Intro);
        dest.writeString(this.function2ButtonText);
        dest.writeString(this.function3ButtonText);
        dest.writeInt(this.conditionType);
        dest.writeInt(this.channelVerType);
        dest.writeString(this.targetDesc);
        // Both times travel as 64-bit values; reading either with readInt instead would shift
        // every later field by four bytes.
        dest.writeLong(this.createTime);
        dest.writeLong(this.updateTime);
        dest.writeInt(this.status);
        // Each boolean becomes a byte, 1 for true and 0 for false, and is read back with readByte.
        dest.writeByte(this.isDelete ? (byte) 1 : (byte) 0);
        dest.writeInt(this.noFirstGuideType);
        dest.writeInt(this.dailyEnableLimit);
        dest.writeByte(this.hasShowFunc1 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasShowFunc2 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasShowFunc3 ? (byte) 1 : (byte) 0);
        dest.writeInt(this.hasShowCount);
        dest.writeInt(this.lastShowType);
        dest.writeInt(this.totalShowCount);
    }

    /**
     * Reads the twenty-four values in the exact order writeToParcel wrote them; a new field must
     * go at the same position on both sides.
     */
    protected GuideViewBean$DetailBean(Parcel in) {
        this.detailId = in.readInt();
        this.prodId = in.readInt();
        this.bootFunction1 = in.readInt();
        this.bootFunction2 = in.readInt();
        this.bootFunction3 = in.readInt();
        this.function2Intro = in.readString();
        this.function3Intro = in.readString();
        this.function2ButtonText = in.readString();
        this.function3ButtonText = in.readString();
        this.conditionType = in.readInt();
        this.channelVerType = in.readInt();
        this.targetDesc = in.readString();
        this.createTime = in.readLong();
        this.updateTime = in.readLong();
        this.status = in.readInt();
        // Any nonzero byte reads as true, so 1 written for true comes back true and 0 comes back
        // false.
        this.isDelete = in.readByte() != 0;
        this.noFirstGuideType = in.readInt();
        this.dailyEnableLimit = in.readInt();
        // The three shown-flags come back in the order func1, func2, func3, matching the three
        // bytes written after dailyEnableLimit.
        this.hasShowFunc1 = in.readByte() != 0;
        this.hasShowFunc2 = in.readByte() != 0;
        this.hasShowFunc3 = in.readByte() != 0;
        this.hasShowCount = in.readInt();
        this.lastShowType = in.readInt();
        this.totalShowCount = in.readInt();
    }

    /**
     * Android looks up this public static CREATOR when unparceling; newArray lets typed arrays of
     * the class be rebuilt.
     */
    public static final Parcelable.Creator<GuideViewBean$DetailBean> CREATOR = new Parcelable.Creator<GuideViewBean$DetailBean>() {
        @Override
        public GuideViewBean$DetailBean createFromParcel(Parcel source) {
            return new GuideViewBean$DetailBean(source);
        }

        @Override
        public GuideViewBean$DetailBean[] newArray(int size) {
            return new GuideViewBean$DetailBean[size];
        }
    };
}
