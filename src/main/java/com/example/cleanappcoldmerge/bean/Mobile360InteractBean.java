/*
 * Holds one interaction entry, with its id, type, position, title, subtitle, link and duration,
 * plus a list of nested IconListBean items, and passes the whole tree through a Parcel. The outer
 * writeToParcel writes its scalar fields and then hands the list to writeList. writeList records
 * each item's class so the outer constructor can rebuild items through IconListBean's CREATOR.
 * IconListBean does the same for its nineteen fields, with its own matched write and read order.
 */
package com.example.cleanappcoldmerge.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Mobile360InteractBean implements Parcelable {

    private int interactId;
    private int interactType;
    private int position;
    private String title;
    private String subtitle;
    private String url;
    private int duration;
    private List<IconListBean> iconList;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.interactId);
        dest.writeInt(this.interactType);
        dest.writeInt(this.position);
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeString(this.url);
        dest.writeInt(this.duration);
        // Each element goes through writeValue, which writes a Parcelable item's class name before
        // its fields so readList can find the matching CREATOR.
        dest.writeList(this.iconList);
    }

    public Mobile360InteractBean() {
    }

    /**
     * Private, so outside code builds instances through the no-argument constructor or through
     * CREATOR.
     */
    private Mobile360InteractBean(Parcel in) {
        this.interactId = in.readInt();
        this.interactType = in.readInt();
        this.position = in.readInt();
        this.title = in.readString();
        this.subtitle = in.readString();
        this.url = in.readString();
        this.duration = in.readInt();
        // A new ArrayList is made before readList, which appends into it, so iconList after
        // unparceling is never null.
        this.iconList = new ArrayList<Mobile360InteractBean.IconListBean>();
        // The class loader of IconListBean lets readList resolve the class name written for each
        // item and reach its CREATOR.
        in.readList(this.iconList, IconListBean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Mobile360InteractBean> CREATOR = new Parcelable.Creator<Mobile360InteractBean>() {
        @Override
        public Mobile360InteractBean createFromParcel(Parcel source) {
            return new Mobile360InteractBean(source);
        }

        @Override
        public Mobile360InteractBean[] newArray(int size) {
            return new Mobile360InteractBean[size];
        }
    };

    public static class IconListBean implements Parcelable {

        /**
         * Lets readList in the outer constructor rebuild each item from the class name that
         * writeList stored.
         */
        public static final Parcelable.Creator<IconListBean> CREATOR = new Parcelable.Creator<IconListBean>() {
            @Override
            public IconListBean createFromParcel(Parcel source) {
                return new IconListBean(source);
            }

            @Override
            public IconListBean[] newArray(int size) {
                return new IconListBean[size];
            }
        };

        private int itemType;
        private String iconName;
        private String iconUrl;
        private String iconPath;
        private String itemTitle;
        private String itemSubtitle;
        private String itemDesc;
        private String itemTag;
        private String itemLabel;
        private String badge;
        private String color;
        private String link;
        private String actionText;
        private float scale;
        private int width;
        private int height;
        private int sortOrder;
        private String extra;
        private String remark;

        /**
         * Package-private, so only code in this package can create an empty item.
         */
        IconListBean() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.itemType);
            dest.writeString(this.iconName);
            dest.writeString(this.iconUrl);
            dest.writeString(this.iconPath);
            dest.writeString(this.itemTitle);
            dest.writeString(this.itemSubtitle);
            dest.writeString(this.itemDesc);
            dest.writeString(this.itemTag);
            dest.writeString(this.itemLabel);

            // Writes the four display strings after the labels; the reading constructor expects
            // them at this same point.
            dest.writeString(this.badge);
            dest.writeString(this.color);
            dest.writeString(this.link);
            dest.writeString(this.actionText);

            // scale goes as a float, so the matching read must use readFloat, with width, height
            // and sortOrder following as ints.
            dest.writeFloat(this.scale);
            dest.writeInt(this.width);
            dest.writeInt(this.height);
            dest.writeInt(this.sortOrder);
            dest.writeString(this.extra);
            dest.writeString(this.remark);
        }

        /**
         * Reads the nineteen fields in the order writeToParcel wrote them; inserting a field on
         * one side only would shift every later value.
         */
        IconListBean(Parcel in) {
            this.itemType = in.readInt();
            this.iconName = in.readString();
            this.iconUrl = in.readString();
            this.iconPath = in.readString();
            this.itemTitle = in.readString();
            this.itemSubtitle = in.readString();
            this.itemDesc = in.readString();
            this.itemTag = in.readString();
            this.itemLabel = in.readString();

            this.badge = in.readString();
            this.color = in.readString();
            this.link = in.readString();
            this.actionText = in.readString();

            this.scale = in.readFloat();
            this.width = in.readInt();
            this.height = in.readInt();
            this.sortOrder = in.readInt();
            this.extra = in.readString();
            this.remark = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

    }
}
