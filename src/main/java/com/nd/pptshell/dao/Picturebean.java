/*
 * Holds one photo record with a local index, upload id, path, name, uploaded flag and upload time,
 * and lets it pass between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor move id, up_id, up_path, up_name and up_uploadDate in the same order, and CREATOR
 * rebuilds instances from that stream.
 */
package com.nd.pptshell.dao;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description 照片实体类
 */
public class Picturebean implements Comparable<Picturebean>, Parcelable {

    /**
     *  @Description (_id)
     */
    private Long id;

    /**
     *  @Description 索引号
     */
    private int index;

    /**
     *  @Description 上传返回的id
     */
    private String up_id;

    /**
     *  @Description 上传路径
     */
    private String up_path;

    /**
     *  @Description 上传名字($.jpg)
     */
    private String up_name;

    /**
     *  @Description 是否上传默认false
     */
    private boolean isUploaded;

    /**
     *  @Description 上传时间
     */
    private Long up_uploadDate;

    public Picturebean() {
    }

    public Picturebean(Long id) {
        this.id = id;
    }

    /**
     * Reads in exactly the order writeToParcel writes; readValue returns the boxed Long or null,
     * so a null id or upload date survives the round trip.
     */
    protected Picturebean(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        up_id = in.readString();
        up_path = in.readString();
        up_name = in.readString();
        up_uploadDate = (Long) in.readValue(Long.class.getClassLoader());
    }

    /**
     * PicturebeanDao.readEntity uses this constructor to build an entity from one table row,
     * passing one argument per column in column order.
     */
    public Picturebean(Long id, int index, String up_id, String up_path,
                       String up_name, boolean isUploaded, Long up_uploadDate) {
        this.id = id;
        this.index = index;
        this.up_id = up_id;
        this.up_path = up_path;
        this.up_name = up_name;
        this.isUploaded = isUploaded;
        this.up_uploadDate = up_uploadDate;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getUp_id() {
        return up_id;
    }

    public void setUp_id(String up_id) {
        this.up_id = up_id;
    }

    public String getUp_path() {
        return up_path;
    }

    public void setUp_path(String up_path) {
        this.up_path = up_path;
    }

    public String getUp_name() {
        return up_name;
    }

    public void setUp_name(String up_name) {
        this.up_name = up_name;
    }

    public boolean isUploaded() {
        return isUploaded;
    }

    public void setUploaded(boolean uploaded) {
        isUploaded = uploaded;
    }

    public Long getUp_uploadDate() {
        return up_uploadDate;
    }

    public void setUp_uploadDate(Long up_uploadDate) {
        this.up_uploadDate = up_uploadDate;
    }

    @Override
    public int compareTo(Picturebean another) {
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, which lets the two Long fields be null; any
        // change to this order needs the same change in the Parcel constructor.
        dest.writeValue(id);
        dest.writeString(up_id);
        dest.writeString(up_path);
        dest.writeString(up_name);
        dest.writeValue(up_uploadDate);
    }

    public static final Parcelable.Creator<Picturebean> CREATOR = new Parcelable.Creator<Picturebean>() {

        @Override
        public Picturebean createFromParcel(Parcel source) {
            return new Picturebean(source);
        }

        @Override
        public Picturebean[] newArray(int size) {
            return new Picturebean[size];
        }
    };

    /**
     * Reads the same field as isUploaded(); PicturebeanDao uses this getIsUploaded and
     * setIsUploaded pair when binding and reading the IS_UPLOADED column.
     */
    public boolean getIsUploaded() {
        return this.isUploaded;
    }

    public void setIsUploaded(boolean isUploaded) {
        this.isUploaded = isUploaded;
    }
}
