/*
 * Read-only tag record that can be put in an Intent: writeToParcel writes the five fields, and the
 * Parcel constructor, reached through CREATOR, reads them back in the same order.
 */
package com.ixlavan.wyw.net.netbean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一个标签（书或作者的文集）。Parcelable，以便放进 Intent。
 */
public class WywTagBean implements Parcelable {
    private int tagId;
    private String name;
    private String author;
    private String chaodai;
    private String introduction;

    /**
     * The order is an int, then four strings; swapping two string reads would not fail, but it
     * would silently exchange their values.
     */
    protected WywTagBean(Parcel in) {
        tagId = in.readInt();
        name = in.readString();
        author = in.readString();
        chaodai = in.readString();
        introduction = in.readString();
    }

    /**
     * Android finds this field by its name when it rebuilds the tag from a Parcel.
     */
    public static final Creator<WywTagBean> CREATOR = new Creator<WywTagBean>() {
        @Override
        public WywTagBean createFromParcel(Parcel in) {
            return new WywTagBean(in);
        }

        @Override
        public WywTagBean[] newArray(int size) {
            return new WywTagBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because the tag holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(tagId);
        dest.writeString(name);
        dest.writeString(author);
        dest.writeString(chaodai);
        dest.writeString(introduction);
    }

    public int getTagId() {
        return tagId;
    }

    public String getName() {
        return name;
    }

    public String getAuthor() {
        return author;
    }

    public String getChaodai() {
        return chaodai;
    }

    public String getIntroduction() {
        return introduction;
    }
}
