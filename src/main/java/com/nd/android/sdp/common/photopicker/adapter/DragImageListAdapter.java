/*
 * Shows a list of PhotoWithPosition entries in a RecyclerView, each as a thumbnail with its sort
 * number and, for videos, a video badge. The adapter keeps the caller's list by reference, so when
 * the caller reorders that list the change shows once the caller notifies the adapter. Thumbnails
 * load through Glide from a file URI. The URI last loaded is kept as a tag on the image view, so
 * binding the same photo again does not reload it.
 */
package com.nd.android.sdp.common.photopicker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.android.sdp.common.photopicker.R;
import com.nd.android.sdp.common.photopicker.Scheme;
import com.nd.android.sdp.common.photopicker.entity.Photo;
import com.nd.android.sdp.common.photopicker.entity.PhotoWithPosition;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class DragImageListAdapter extends RecyclerView.Adapter<DragImageListAdapter.ViewHolder> {
    private Context mContext;
    private List<PhotoWithPosition> mPhotoList;

    public DragImageListAdapter(Context context, List<PhotoWithPosition> photoList) {
        mContext = context;
        mPhotoList = photoList;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.picker_item_drag_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A null entry ends binding here, so the holder keeps whatever it showed before.
        PhotoWithPosition photoWithPosition = mPhotoList.get(position);
        if (photoWithPosition == null) {
            return;
        }
        Photo photo = photoWithPosition.photo;
        // The number shown is the entry's stored position field, not the adapter position, so it
        // changes only when the caller updates the entries.
        holder.sortSequence.setText(String.valueOf(photoWithPosition.position));

        // If the tag already holds this photo's file URI, the bitmap is current. The early return
        // also skips the video badge, which was set on the earlier bind of the same photo.
        if (holder.ivPhoto.getTag(R.id.item_drag_photo) != null && holder.ivPhoto.getTag(R.id.item_drag_photo).equals(Scheme.FILE.wrap(photo.getPath()))) {
            return;
        }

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

        // The tag is stored under the image view's own id as key, and it is what the check above
        // compares against.
        holder.ivPhoto.setTag(R.id.item_drag_photo, Scheme.FILE.wrap(photo.getPath()));
    }

    @Override
    public long getItemId(int position) {
        // Ids follow the slot rather than the photo, so an item moved from slot 2 to slot 0
        // reports id 0 afterwards.
        return position;
    }

    @Override
    public int getItemCount() {
        return mPhotoList == null ? 0 : mPhotoList.size();
    }

    final class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivPhoto;
        private ImageView ivPlaceholder;
        private ImageView videoIcon;
        private TextView sortSequence;

        ViewHolder(View itemView) {
            super(itemView);
            ivPhoto = (ImageView) itemView.findViewById(R.id.item_drag_photo);
            ivPlaceholder = (ImageView) itemView.findViewById(R.id.ivPlaceholder);
            videoIcon = (ImageView) itemView.findViewById(R.id.item_photo_video_icon);
            sortSequence = (TextView)itemView.findViewById(R.id.item_sort_sequence);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
