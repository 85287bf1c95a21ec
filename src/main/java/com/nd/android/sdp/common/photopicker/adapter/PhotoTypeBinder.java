/*
 * Binds one photo cell of the picker grid: a thumbnail with an optional video badge, a check box
 * that marks selection, and an overlay for photos that cannot be selected. Selection state comes
 * from a list shared with the caller and is checked with contains on each bind, so the caller
 * updates that list and rebinds to move the check marks. Taps on the image go to an
 * OnPhotoClickListener with the position and the camera flag. Taps on the check box go to the
 * OnPhotoSelectListener with the photo. The file URI last loaded is kept as a view tag to skip
 * reloading.
 */
package com.nd.android.sdp.common.photopicker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nd.android.sdp.common.photopicker.R;
import com.nd.android.sdp.common.photopicker.Scheme;
import com.nd.android.sdp.common.photopicker.entity.Photo;
import com.nd.android.sdp.common.photopicker.event.OnPhotoClickListener;
import com.nd.android.sdp.common.photopicker.event.OnPhotoSelectListener;
import com.nd.android.sdp.common.photopicker.utils.RxUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import rx.functions.Action1;

public class PhotoTypeBinder implements IExtItemBinder<Photo, PhotoTypeBinder.ViewHolder> {

    private List<Photo> mSelectedPhotoList;
    private OnPhotoClickListener mPhotoClickListener;
    private OnPhotoSelectListener mPhotoSelectListener;
    private Boolean mShowCamera;

    /**
     * selectedPhotoList is kept by reference and may be null, in which case no cell is ever shown
     * as checked.
     */
    public PhotoTypeBinder(List<Photo> selectedPhotoList, OnPhotoSelectListener photoSelectListener, Boolean showCamera) {
        mSelectedPhotoList = selectedPhotoList;
        mPhotoSelectListener = photoSelectListener;
        mShowCamera = showCamera;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup container) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.picker_item_choose_photo, container, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder photoViewHolder, final Photo item) {
        Context context = photoViewHolder.itemView.getContext();

        // Reset on each bind so a reused cell starts with a transparent background.
        photoViewHolder.ivPhoto.setBackgroundColor(context.getResources().getColor(R.color.picker_transparent));

        // Reload only when the tag is absent or holds another path; for the same path, the video
        // badge set on the earlier bind also stays as it was.
        if (photoViewHolder.ivPhoto.getTag(R.id.iv_photo) == null || !photoViewHolder.ivPhoto.getTag(R.id.iv_photo).equals(Scheme.FILE.wrap(item.getPath()))) {
            String fileUri = Scheme.FILE.wrap(item.getPath());
            if (item.isVideo()) {
                photoViewHolder.videoIcon.setVisibility(View.VISIBLE);
            } else {
                photoViewHolder.videoIcon.setVisibility(View.GONE);
            }
            displayImage(photoViewHolder, fileUri);
            photoViewHolder.ivPhoto.setTag(R.id.iv_photo, Scheme.FILE.wrap(item.getPath()));
        }

        boolean isChecked = false;
        // contains relies on Photo.equals, so a selected photo must compare equal to the grid's
        // item for its cell to show as checked.
        if (mSelectedPhotoList != null && mSelectedPhotoList.contains(item)) {
            isChecked = true;
        }

        // An unselectable photo has its check box hidden and the overlay shown, and its check
        // state is left untouched.
        if (item.isCannotSelect()) {
            photoViewHolder.vSelected.setVisibility(View.GONE);
            photoViewHolder.ivPhotoBg.setVisibility(View.VISIBLE);
        } else {
            photoViewHolder.ivPhotoBg.setVisibility(View.GONE);
            photoViewHolder.vSelected.setVisibility(View.VISIBLE);
            // Both the background view's selected state and the check box are set from the same
            // flag, so they agree after every rebind.
            photoViewHolder.checkBoxBg.setSelected(isChecked);
            photoViewHolder.vSelected.setChecked(isChecked);
        }

        // This position is read once at bind time and captured by the click action below, whereas
        // the selection listener reads the position again at click time.
        final int position = photoViewHolder.getAdapterPosition();
        RxUtils.getClickObservable(photoViewHolder.ivPhoto)
                .subscribe(new Action1<View>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(View view) {
                        if (mPhotoClickListener != null) {
                            // mShowCamera is read when the tap happens, so setShowCamera affects
                            // later taps on cells that are already bound.
                            mPhotoClickListener.onClick(view, position, mShowCamera);
                        }
                    }
                });

        // Replaces any listener from an earlier bind, so a reused cell reports the photo it now
        // shows.
        photoViewHolder.vSelected.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                if (mPhotoSelectListener != null) {
                    mPhotoSelectListener.onPhotoSelect(v, item, photoViewHolder.getAdapterPosition());
                }
            }
        });
    }

    private void displayImage(ViewHolder holder, String fileUri) {
        Glide.with(holder.itemView.getContext())
                .load(fileUri)
                .asBitmap()
                .placeholder(R.drawable.general_picture_normal)
                .into(holder.ivPhoto);
    }

    /**
     * Only changes what later clicks report; no cell is rebound.
     */
    public void setShowCamera(Boolean showCamera) {
        mShowCamera = showCamera;
    }

    public void setOnPhotoClickListener(OnPhotoClickListener photoClickListener) {
        this.mPhotoClickListener = photoClickListener;
    }

    public static class ViewHolder extends PhotoViewHolder {

        public ImageView ivPhoto;
        CheckBox vSelected;
        ImageView ivPhotoBg;
        View checkBoxBg;
        ImageView ivPlaceholder;
        ImageView videoIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            ivPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
            vSelected = (CheckBox) itemView.findViewById(R.id.v_selected);
            ivPhotoBg = (ImageView) itemView.findViewById(R.id.photo_bg);
            checkBoxBg = itemView.findViewById(R.id.checkbox_bg);
            ivPlaceholder = (ImageView) itemView.findViewById(R.id.ivPlaceholder);
            videoIcon = (ImageView) itemView.findViewById(R.id.item_photo_video_icon);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
