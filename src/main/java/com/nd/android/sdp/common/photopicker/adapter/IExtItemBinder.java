package com.nd.android.sdp.common.photopicker.adapter;

import android.view.ViewGroup;

/**
 * Makes and fills the view holder of one kind of item in the picker's grid.
 */
public interface IExtItemBinder<T, VH extends PhotoViewHolder> {
    VH onCreateViewHolder(ViewGroup container);

    void onBindViewHolder(VH holder, T item);
}
