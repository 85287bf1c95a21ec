/*
 * Shows a row of preview thumbnails for chosen photos, each with a close button that reports its
 * photo to an OnPreviewCloseListener. The adapter works on its own copy of the list: the
 * constructor and resetData both copy the list they are given, so later changes by the caller show
 * only after another resetData call. Binding loads a file URI through Glide and tags the image
 * view with it, so a reused holder showing the same path does not load again. The listener can be
 * set at any time, since it is only read when a close button is clicked.
 */
package com.nd.android.sdp.common.photopicker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nd.android.sdp.common.photopicker.R;
import com.nd.android.sdp.common.photopicker.Scheme;
import com.nd.android.sdp.common.photopicker.entity.Photo;
import com.nd.android.sdp.common.photopicker.event.OnPreviewCloseListener;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class PhotoPreviewListAdapter extends RecyclerView.Adapter<PhotoPreviewListAdapter.PreviewViewHolder> {

    private static final String TAG = "PhotoPreviewListAdapter";

    private Context mContext;
    private List<Photo> mPhotoList;
    private OnPreviewCloseListener mCloseListener;

    public PhotoPreviewListAdapter(Context context, List<Photo> photoList) {
        this.mContext = context;
        // Copying means the adapter's contents change only through resetData; a null list fails
        // here with a NullPointerException.
        mPhotoList = new ArrayList<>(photoList);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void resetData(List<Photo> photos) {
        mPhotoList = new ArrayList<>(photos);
        // A full refresh rebinds every visible holder, and the path tags keep unchanged photos
        // from loading again.
        notifyDataSetChanged();
    }

    @Override
    public PreviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.picker_item_photo_preview, parent, false);
        return new PreviewViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PreviewViewHolder holder, int position) {
        try {
            final Photo photo = mPhotoList.get(position);
            if (photo != null) {
                // 在ViewHolder中维护了上一次加载过的图片路径,当ViewHolder复用后,便不用重复加载图片
                if (holder.ivPhoto.getTag(R.id.item_preview_photo) == null || !holder.ivPhoto.getTag(R.id.item_preview_photo).equals(Scheme.FILE.wrap(photo.getPath()))) {
                    String fileUri = Scheme.FILE.wrap(photo.getPath());
                    if (photo.isVideo()) {
                        holder.videoIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.videoIcon.setVisibility(View.GONE);
                    }
                    Glide.with(mContext)
                            .load(fileUri)
                            .asBitmap()
                            .placeholder(R.drawable.general_picture_normal)
                            .into(holder.ivPhoto);
                    holder.ivPhoto.setTag(R.id.item_preview_photo, Scheme.FILE.wrap(photo.getPath()));
                }

                // A new listener is set on every bind and captures the photo of that bind, so a
                // reused holder reports its current photo, not the one it first showed.
                holder.ivClose.setOnClickListener(new View.OnClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onClick(View v) {
                        // The field is read at click time, so a listener set after binding still
                        // receives the event; with none set, the click does nothing.
                        if (mCloseListener != null) {
                            mCloseListener.onClose(photo);
                        }
                    }
                });
            }
        } catch (IllegalArgumentException | NullPointerException e) {
            Log.e(TAG, "onBindViewHolder: " + e.getMessage());
        }
    }

    /**
     * Passing null turns off close reporting for all rows, including ones already bound.
     */
    public void setCloseListener(OnPreviewCloseListener closeListener) {
        this.mCloseListener = closeListener;
    }

    @Override
    public int getItemCount() {
        return mPhotoList == null ? 0 : mPhotoList.size();
    }

    public static class PreviewViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivPhoto;
        private ImageView ivClose;
        private ImageView ivPlaceholder;
        private ImageView videoIcon;

        public PreviewViewHolder(View itemView) {
            super(itemView);
            ivPhoto = (ImageView) itemView.findViewById(R.id.item_preview_photo);
            ivClose = (ImageView) itemView.findViewById(R.id.item_preview_close);
            ivPlaceholder = (ImageView) itemView.findViewById(R.id.ivPlaceholder);
            videoIcon = (ImageView) itemView.findViewById(R.id.item_photo_video_icon);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
