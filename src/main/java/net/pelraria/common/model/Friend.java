/*
 * Parcelable friend record so a Friend can cross Android component boundaries. writeToParcel and
 * the Parcel constructor must handle the same fields in the same order: id, token and name as
 * strings, then color as an int, then profileUrl as a string, then the three flags as bytes.
 * Adding a field means changing both in step.
 */
package net.pelraria.common.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A friend, or a blocked user. Stored whole as JSON in chat_friends.friend_json, so the field
 * names are the storage format.
 */
public class Friend implements Parcelable {

    public String id;

    /**
     * May be null for friends made from a push or the server list.
     */
    public String token;
    public String name;
    public int color;
    public String profileUrl;
    public boolean isBlocked;
    public boolean added;
    public boolean isSignOut;

    /**
     * profileUrl is not set here, so it stays null until assigned. isBlocked and isSignOut start
     * false.
     */
    public Friend(String id, String token, String name, boolean added, int color) {
        this.id = id;
        this.token = token;
        this.name = name;
        this.added = added;
        this.color = color;
    }

    /**
     * Reads in exactly the order writeToParcel writes. A mismatch would shift every later value.
     */
    protected Friend(Parcel in) {
        id = in.readString();
        token = in.readString();
        name = in.readString();
        color = in.readInt();
        profileUrl = in.readString();
        // Any nonzero byte reads as true, matching the 1 or 0 written for each flag.
        isBlocked = in.readByte() != 0;
        added = in.readByte() != 0;
        isSignOut = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(token);
        dest.writeString(name);
        dest.writeInt(color);
        dest.writeString(profileUrl);
        dest.writeByte((byte) (isBlocked ? 1 : 0));
        dest.writeByte((byte) (added ? 1 : 0));
        dest.writeByte((byte) (isSignOut ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild Friend objects and arrays from a
     * parcel.
     */
    public static final Creator<Friend> CREATOR = new Creator<Friend>() {
        @Override
        public Friend createFromParcel(Parcel in) {
            return new Friend(in);
        }

        @Override
        public Friend[] newArray(int size) {
            return new Friend[size];
        }
    };
}
