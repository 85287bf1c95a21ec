// Stand-in for the maker's photo picker: the close mark on a previewed photo.
package com.nd.android.sdp.common.photopicker.event;

import com.nd.android.sdp.common.photopicker.entity.Photo;

public interface OnPreviewCloseListener {
    void onClose(Photo photo);
}
