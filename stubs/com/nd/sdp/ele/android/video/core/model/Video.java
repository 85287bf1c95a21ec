// Stand-in for the maker's ELE video player SDK (com.nd.sdp.ele.android.video): one video of the play list and where it was left.
package com.nd.sdp.ele.android.video.core.model;

import java.io.Serializable;

public class Video implements Serializable {
    private String videoId;
    private String title;
    private String coverUrl;
    private String videoUrl;
    private long length;
    private long lastPosition;
    private long lastPositionBack;
    private Quality quality = Quality.SD;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /** Length in milliseconds (0 until the player has prepared it). */
    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public long getLastPosition() {
        return lastPosition;
    }

    public void setLastPosition(long lastPosition) {
        this.lastPosition = lastPosition;
        if (lastPosition > 0) {
            this.lastPositionBack = lastPosition;
        }
    }

    /** The last position above 0 (kept when the position is reset for a replay). */
    public long getLastPositionBack() {
        return lastPositionBack;
    }

    public Quality getQuality() {
        return quality;
    }
}
