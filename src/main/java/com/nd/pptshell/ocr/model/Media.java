/*
 * Mutable value object for one local image: path, size, names, dates, MIME type, a DRM flag and
 * pixel dimensions. Every setter stores its argument unchanged and returns this, so calls chain,
 * for example new Media().setId(id).setPath(path). The media-store loader in this package fills
 * only the ID, path and display name, so the other fields keep their defaults of null or 0 there.
 */
package com.nd.pptshell.ocr.model;

public class Media {
    private String mId;                 //唯一标示
    private String mPath;
    private int mSize;
    private String mDisplayName;
    private String mTitle;
    /**
     * Both dates are held as plain text; nothing in this class parses or checks them.
     */
    private String mAddDate;
    private String mModifiedDate;
    private String mMimeType;
    private int mIsDrm;
    private int mWidth;
    private int mHeight;

    public String getPath() {
        return mPath;
    }

    public Media setPath(String path) {
        mPath = path;
        return this;
    }

    public int getSize() {
        return mSize;
    }

    public Media setSize(int size) {
        mSize = size;
        return this;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public Media setDisplayName(String displayName) {
        mDisplayName = displayName;
        return this;
    }

    public String getTitle() {
        return mTitle;
    }

    public Media setTitle(String title) {
        mTitle = title;
        return this;
    }

    public String getAddDate() {
        return mAddDate;
    }

    public Media setAddDate(String addDate) {
        mAddDate = addDate;
        return this;
    }

    public String getModifiedDate() {
        return mModifiedDate;
    }

    public Media setModifiedDate(String modifiedDate) {
        mModifiedDate = modifiedDate;
        return this;
    }

    public String getMimeType() {
        return mMimeType;
    }

    public Media setMimeType(String mimeType) {
        mMimeType = mimeType;
        return this;
    }

    public int getIsDrm() {
        return mIsDrm;
    }

    public Media setIsDrm(int isDrm) {
        mIsDrm = isDrm;
        return this;
    }

    public int getWidth() {
        return mWidth;
    }

    public Media setWidth(int width) {
        mWidth = width;
        return this;
    }

    public int getHeight() {
        return mHeight;
    }

    public Media setHeight(int height) {
        mHeight = height;
        return this;
    }

    public String getId() {
        return mId;
    }

    /**
     * The ID is kept as a string; the loader reads the media-store _ID column as text into it.
     */
    public Media setId(String id) {
        mId = id;
        return this;
    }
}
