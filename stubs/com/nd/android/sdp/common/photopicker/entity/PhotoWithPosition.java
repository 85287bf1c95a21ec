// Stand-in for the maker's photo picker entity PhotoWithPosition: a chosen photo and its place in the order.
package com.nd.android.sdp.common.photopicker.entity;

public class PhotoWithPosition {
    public Photo photo;
    public int position;

    public PhotoWithPosition(Photo photo, int position) {
        this.photo = photo;
        this.position = position;
    }
}
