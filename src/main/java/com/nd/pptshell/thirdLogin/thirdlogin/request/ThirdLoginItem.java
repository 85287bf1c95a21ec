/*
 * Describes one third-party login platform: its name, its source_plat key, its icon (a resource id
 * or a URL), its login URLs and its timestamps. It implements Parcelable so Android can flatten it
 * into a Parcel and rebuild it through CREATOR. writeToParcel and the Parcel constructor walk the
 * same ten fields in the same order. The two public constructors build entries that set only the
 * name, the source_plat key and one kind of icon.
 */
package com.nd.pptshell.thirdLogin.thirdlogin.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.sdp.imapp.fix.Hack;

public class ThirdLoginItem implements Parcelable{
    /**
     * Stays 0 unless the resource-id constructor or setResId sets it, so entries built with a URL
     * keep 0 here.
     */
    public int resId = 0;
    public String resUrl;
    public int id;
    public String platform_name;
    public String platform_logo;
    public String source_plat;
    public String pc_login_url;
    public String app_login_url;
    public String create_time;
    public String update_time;

    /**
     * Reads ints and strings in exactly the order writeToParcel writes them. If a field is added
     * or moved on only one side, every later value shifts into the wrong field. A string written
     * as null reads back as null.
     */
    protected ThirdLoginItem(Parcel in) {
        resId = in.readInt();
        resUrl = in.readString();
        id = in.readInt();
        platform_name = in.readString();
        platform_logo = in.readString();
        source_plat = in.readString();
        pc_login_url = in.readString();
        app_login_url = in.readString();
        create_time = in.readString();
        update_time = in.readString();
    }

    /**
     * Sets the icon as a resource id and leaves resUrl, id, the login URLs and the timestamps at
     * their defaults (null or 0).
     */
    public ThirdLoginItem(String n, int resId, String source_plat) {
        this.platform_name = n;
        this.source_plat = source_plat;
        this.resId = resId;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Sets the icon as a URL; resId keeps its initializer value 0 and the other fields stay unset.
     */
    public ThirdLoginItem(String n, String resUrl, String source_plat) {
        this.platform_name = n;
        this.source_plat = source_plat;
        this.resUrl = resUrl;
    }


    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getApp_login_url() {
        return app_login_url;
    }

    public void setApp_login_url(String app_login_url) {
        this.app_login_url = app_login_url;
    }

    public String getSource_plat() {
        return source_plat;
    }

    public void setSource_plat(String source_plat) {
        this.source_plat = source_plat;
    }

    public String getPc_login_url() {
        return pc_login_url;
    }

    public void setPc_login_url(String pc_login_url) {
        this.pc_login_url = pc_login_url;
    }

    public String getPlatform_logo() {
        return platform_logo;
    }

    public void setPlatform_logo(String platform_logo) {
        this.platform_logo = platform_logo;
    }

    public String getPlatform_name() {
        return platform_name;
    }

    public void setPlatform_name(String platform_name) {
        this.platform_name = platform_name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getResUrl() {
        return resUrl;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable's
     * marshaled representation.
     *
     * @return a bitmask indicating the set of special object types marshalled
     * by the Parcelable.
     */
    @Override
    public int describeContents() {
        // 0 fits because only ints and strings are written, with no file descriptors.
        return 0;
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     *              May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format that the Parcel constructor reads back. For example, resId
        // goes first as an int and resUrl second as a string.
        dest.writeInt(resId);
        dest.writeString(resUrl);
        dest.writeInt(id);
        dest.writeString(platform_name);
        dest.writeString(platform_logo);
        dest.writeString(source_plat);
        dest.writeString(pc_login_url);
        dest.writeString(app_login_url);
        dest.writeString(create_time);
        dest.writeString(update_time);
    }
    /**
     * Android looks this field up by the exact name CREATOR, so it must stay public static final
     * under that name.
     */
    public static final Parcelable.Creator<ThirdLoginItem> CREATOR = new Parcelable.Creator<ThirdLoginItem>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public ThirdLoginItem createFromParcel(Parcel in) {
            return new ThirdLoginItem(in);
        }

        @Override
        public ThirdLoginItem[] newArray(int size) {
            // Returns an array of the given size holding only nulls, which the framework then
            // fills.
            return new ThirdLoginItem[size];
        }
    };
}
