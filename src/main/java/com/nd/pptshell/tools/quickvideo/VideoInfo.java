package com.nd.pptshell.tools.quickvideo;

import java.io.Serializable;

/**
 * A local video (one MediaStore row) and the state of sending it to the PC.
 */
public class VideoInfo implements Serializable {
    private int id;
    private String title;
    private String album;
    private String artist;
    private String displayName;
    private String mimeType;
    private String path;
    private long size;
    private long millisecondDuration;
    private long date;
    private String thumbPath;
    private long crc;
    private boolean upload;
    private String url;
    private boolean resumeTransfer;
    private long breakPointPos;

    public VideoInfo() {
    }

    public VideoInfo(int id, String title, String album, String artist, String displayName, String mimeType,
                     String path, long size, long millisecondDuration, long date, String thumbPath) {
        this.id = id;
        this.title = title;
        this.album = album;
        this.artist = artist;
        this.displayName = displayName;
        this.mimeType = mimeType;
        this.path = path;
        this.size = size;
        this.millisecondDuration = millisecondDuration;
        this.date = date;
        this.thumbPath = thumbPath;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAlbum() {
        return album;
    }

    public String getArtist() {
        return artist;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /** Length in whole seconds. */
    public int getDuration() {
        return (int) (millisecondDuration / 1000);
    }

    /** Length in milliseconds. */
    public void setDuration(long millisecondDuration) {
        this.millisecondDuration = millisecondDuration;
    }

    public long getMillisecondDuration() {
        return millisecondDuration;
    }

    public long getDate() {
        return date;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public long getCrc() {
        return crc;
    }

    public void setCrc(long crc) {
        this.crc = crc;
    }

    public boolean isUpload() {
        return upload;
    }

    public void setUpload(boolean upload) {
        this.upload = upload;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isResumeTransfer() {
        return resumeTransfer;
    }

    public void setResumeTransfer(boolean resumeTransfer) {
        this.resumeTransfer = resumeTransfer;
    }

    public long getBreakPointPos() {
        return breakPointPos;
    }

    public void setBreakPointPos(long breakPointPos) {
        this.breakPointPos = breakPointPos;
    }
}
