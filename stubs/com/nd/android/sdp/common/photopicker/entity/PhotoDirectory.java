// Stand-in for the maker's photo picker entity PhotoDirectory: a media folder (id -2 is the all-videos folder) with
// its name, item count and cover item.
package com.nd.android.sdp.common.photopicker.entity;

public class PhotoDirectory {
    private final long id;
    private final String name;
    private final int count;
    private final long coverId;
    private final boolean coverVideo;

    public PhotoDirectory(long id, String name, int count, long coverId, boolean coverVideo) {
        this.id = id;
        this.name = name;
        this.count = count;
        this.coverId = coverId;
        this.coverVideo = coverVideo;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public long getCoverId() {
        return coverId;
    }

    public boolean isCoverVideo() {
        return coverVideo;
    }
}
