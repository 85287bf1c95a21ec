/*
 * Feeds a popup list with photo directories, each row showing the cover, name, item count and, for
 * the video directory, a video badge. Directories are only ever appended through addDirs, which
 * copies them into the adapter's own list rather than sharing the caller's. Rows are reused
 * through the convertView tag. Covers load through Glide from MediaStore content URIs built from
 * each directory's cover id.
 */
package com.nd.android.sdp.common.photopicker.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.android.sdp.common.photopicker.R;
import com.nd.android.sdp.common.photopicker.entity.PhotoDirectory;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class PopupDirectoryListAdapter extends BaseAdapter {
    private Context mContext;

    /**
     * Starts empty and nothing removes entries, so calling addDirs twice with the same directories
     * lists them twice.
     */
    private final List<PhotoDirectory> mPhotoDirectories = new ArrayList<>();

    private LayoutInflater mLayoutInflater;

    public PopupDirectoryListAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getCount() {
        return mPhotoDirectories.size();
    }

    @Override
    public PhotoDirectory getItem(int position) {
        return mPhotoDirectories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id depends on PhotoDirectory.hashCode, so two directories with equal hashes share an
        // id.
        return mPhotoDirectories.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The first use of a row inflates it and stores the holder as its tag; recycled rows fetch
        // the holder from that tag instead of looking up the views again.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.picker_item_directory, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bindData(mPhotoDirectories.get(position));

        return convertView;
    }

    private class ViewHolder {
        ImageView ivCover;
        TextView tvName;
        TextView tvCount;
        ImageView ivVideoIcon;

        ViewHolder(View rootView) {
            ivCover = (ImageView) rootView.findViewById(R.id.iv_dir_cover);
            tvName = (TextView) rootView.findViewById(R.id.tv_dir_name);
            tvCount = (TextView) rootView.findViewById(R.id.tv_dir_count);
            ivVideoIcon = (ImageView) rootView.findViewById(R.id.iv_video_icon);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        void bindData(PhotoDirectory data) {
            // Binding stops once the hosting activity is finishing, which leaves the row unchanged
            // and starts no Glide load; a context that is not an Activity always binds.
            if ((mContext instanceof Activity) && ((Activity) mContext).isFinishing()) {
                return;
            }

            if (data == null) {
                return;
            }

            tvName.setText(data.getName());
            // The count is passed as the format argument of the picker_image_count string.
            tvCount.setText(mContext.getString(R.string.picker_image_count, data.getCount()));
            // the video directory has the id -2
            ivVideoIcon.setVisibility(data.getId() == -2 ? View.VISIBLE : View.GONE);
            String coverUri;
            if (data.isCoverVideo()) {
                coverUri = "content://media/external/video/media/" + data.getCoverId();
            } else {
                coverUri = "content://media/external/images/media/" + data.getCoverId();
            }

            Glide.with(mContext)
                    .load(coverUri)
                    .asBitmap()
                    .into(ivCover);
        }
    }

    /**
     * Appends the directories and refreshes the list; a null list throws from addAll.
     */
    public void addDirs(List<PhotoDirectory> photoDirectories) {
        mPhotoDirectories.addAll(photoDirectories);
        notifyDataSetChanged();
    }
}
