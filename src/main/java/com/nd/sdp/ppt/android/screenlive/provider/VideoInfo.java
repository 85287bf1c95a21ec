package com.nd.sdp.ppt.android.screenlive.provider;

import java.io.Serializable;

/**
 * A video row from MediaStore.
 */
public class VideoInfo implements Serializable {
    private final long id;
    private final String path;
    private final long dateTaken;

    public VideoInfo(long id, String path, long dateTaken) {
        this.id = id;
        this.path = path;
        this.dateTaken = dateTaken;
    }

    public long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public long getDateTaken() {
        return dateTaken;
    }
}
