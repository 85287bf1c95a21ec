/*
 * Holds the ThumbnailView that is also the item's root view, keeping a typed reference for
 * binding.
 */
package com.nd.pptshell.thumblist;

import android.support.v7.widget.RecyclerView;

import com.nd.pptshell.thumb.ThumbnailView;

class TLViewHolder extends RecyclerView.ViewHolder {
    public ThumbnailView thumbnailView;

    public TLViewHolder(ThumbnailView view) {
        super(view);
        thumbnailView = view;
    }
}
