// Stand-in for the maker's photo picker: a tap on a photo of the grid.
package com.nd.android.sdp.common.photopicker.event;

import android.view.View;

public interface OnPhotoClickListener {
    void onClick(View view, int position, Boolean showCamera);
}
