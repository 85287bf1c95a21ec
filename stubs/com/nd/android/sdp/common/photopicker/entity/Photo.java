// Stand-in for the maker's photo picker entity Photo: a picture or video on the device, the same when its path is.
package com.nd.android.sdp.common.photopicker.entity;

public class Photo {
    private final String path;
    private final boolean video;
    private boolean cannotSelect;

    public Photo(String path, boolean video) {
        this.path = path;
        this.video = video;
    }

    public String getPath() {
        return path;
    }

    public boolean isVideo() {
        return video;
    }

    public boolean isCannotSelect() {
        return cannotSelect;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Photo && path != null && path.equals(((Photo) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
