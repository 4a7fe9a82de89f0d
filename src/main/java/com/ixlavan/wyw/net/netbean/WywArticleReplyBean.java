/*
 * Read-only reply record that can travel in an Intent: writeToParcel flattens the six fields, and
 * the Parcel constructor, reached through CREATOR, reads them back. The two must keep the same
 * order and types, or every field after a mismatch is read wrongly.
 */
package com.ixlavan.wyw.net.netbean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 文章下的一个帖子（回复）；total 是其评论数。Parcelable，以便放进 Intent。
 */
public class WywArticleReplyBean implements Parcelable {
    private int id;
    private String avatar;
    private String nickname;
    private String content;
    private int total;
    private long createTime;

    /**
     * Reads in exactly the order writeToParcel writes: an int, three strings, an int, then a long.
     * A field added to one side must be added to the other at the same place.
     */
    protected WywArticleReplyBean(Parcel in) {
        id = in.readInt();
        avatar = in.readString();
        nickname = in.readString();
        content = in.readString();
        total = in.readInt();
        createTime = in.readLong();
    }

    /**
     * Android finds this public static field by its name when it rebuilds the bean from a Parcel;
     * without it unmarshalling fails.
     */
    public static final Creator<WywArticleReplyBean> CREATOR = new Creator<WywArticleReplyBean>() {
        @Override
        public WywArticleReplyBean createFromParcel(Parcel in) {
            return new WywArticleReplyBean(in);
        }

        @Override
        public WywArticleReplyBean[] newArray(int size) {
            return new WywArticleReplyBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because the bean holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(avatar);
        dest.writeString(nickname);
        dest.writeString(content);
        dest.writeInt(total);
        dest.writeLong(createTime);
    }

    public int getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getContent() {
        return content;
    }

    public int getTotal() {
        return total;
    }

    public long getCreateTime() {
        return createTime;
    }
}
