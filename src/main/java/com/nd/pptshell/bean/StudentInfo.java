package com.nd.pptshell.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A student drawn by the PC's random pick (parsed from its JSON). photo_path is the local copy of
 * the head photo, filled in on the phone.
 */
public class StudentInfo implements Parcelable {
    private String nick_name;
    private String head_photo;
    private String sex;
    private String photo_path;

    public StudentInfo() {
    }

    protected StudentInfo(Parcel in) {
        nick_name = in.readString();
        head_photo = in.readString();
        sex = in.readString();
        photo_path = in.readString();
    }

    public static final Creator<StudentInfo> CREATOR = new Creator<StudentInfo>() {
        @Override
        public StudentInfo createFromParcel(Parcel in) {
            return new StudentInfo(in);
        }

        @Override
        public StudentInfo[] newArray(int size) {
            return new StudentInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nick_name);
        dest.writeString(head_photo);
        dest.writeString(sex);
        dest.writeString(photo_path);
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getHead_photo() {
        return head_photo;
    }

    public String getSex() {
        return sex;
    }

    public String getPhoto_path() {
        return photo_path;
    }

    public void setPhoto_path(String photo_path) {
        this.photo_path = photo_path;
    }
}
