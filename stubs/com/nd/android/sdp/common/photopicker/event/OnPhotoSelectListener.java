// Stand-in for the maker's photo picker: a tap on a photo's check box.
package com.nd.android.sdp.common.photopicker.event;

import android.view.View;

import com.nd.android.sdp.common.photopicker.entity.Photo;

public interface OnPhotoSelectListener {
    void onPhotoSelect(View view, Photo photo, int position);
}
