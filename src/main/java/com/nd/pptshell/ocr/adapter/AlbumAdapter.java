/*
 * Adapter for a picture-picking grid, with an optional "take picture" cell at position 0 followed
 * by one cell per Media. Selections live in a LinkedHashMap keyed by media path, which keeps
 * selection order and is cleared whenever a new list is set. Taps on cells go to OnActionCallback,
 * while the select icon toggles selection inside the adapter and redraws everything. Each flag
 * setter also calls notifyDataSetChanged, because the flags change the item count, the view types
 * or the icon visibility.
 */
package com.nd.pptshell.ocr.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nd.pptshell.ocr.R;
import com.nd.pptshell.ocr.model.Media;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int ITEM_TYPE_PICTURE = 1;
    private static final int ITEM_TYPE_TAKE_PICTURE = 2;

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private OnActionCallback mOnActionCallback;
    private List<Media> mMediaList;
    /**
     * Keyed by path, so two Media with the same path count as one selection. Iteration follows the
     * order in which items were selected.
     */
    private Map<String, Media> mSelectPicture;
    private boolean mIsShowTakePictureButton;
    private boolean mIsCanMultiSelect;   //是否可以多选


    public AlbumAdapter(Context context) {
        // A null context is rejected immediately because it is needed for the inflater and for
        // Glide.
        if (context == null) {
            throw new IllegalArgumentException("context must be not null.");
        }

        mContext = context;
        mMediaList = new ArrayList<>();
        mSelectPicture = new LinkedHashMap<>();
        mLayoutInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        mIsShowTakePictureButton = true;
        mIsCanMultiSelect = true;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The take-picture layout is used only while the button flag is on; every other case gets
        // the picture layout.
        return viewType == ITEM_TYPE_TAKE_PICTURE && mIsShowTakePictureButton ?
                new TakePictureItemViewHolder(mLayoutInflater.inflate(R.layout.ocr_item_take_picture, parent, false)) :
                new PictureItemViewHolder(mLayoutInflater.inflate(R.layout.ocr_item_picture, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TakePictureItemViewHolder) {
            setupTakePictureItemViewHolder((TakePictureItemViewHolder) holder, position);
        } else if (holder instanceof PictureItemViewHolder) {
            setupPictureViewHolder((PictureItemViewHolder) holder, position);
        }
    }

    /**
     * 加载图片
     */
    private void setupPictureViewHolder(PictureItemViewHolder holder, int position) {
        // With the button shown, adapter position 1 maps to media 0; without it, position 0 does.
        // The size check skips positions beyond the list.
        int p = mIsShowTakePictureButton ? position - 1 : position;

        if (p < mMediaList.size()) {
            final Media media = mMediaList.get(p);
            // The selection state is captured at bind time. The toggle below relies on
            // notifyDataSetChanged rebinding every cell so that this snapshot is refreshed after
            // each click.
            final boolean isSelect = mSelectPicture.containsKey(media.getPath());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    if (mOnActionCallback != null) {
                        // The callback receives the adapter position, including the button offset.
                        // With the button shown, the first photo reports position 1.
                        mOnActionCallback.onPictureClick(position, media);
                    }
                }
            });

            if (mIsCanMultiSelect) {
                holder.ivSelect.setOnClickListener(new View.OnClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onClick(View v) {
                        if (isSelect) {
                            mSelectPicture.remove(media.getPath());
                        } else {
                            mSelectPicture.put(media.getPath(), media);
                        }

                        notifyDataSetChanged();
                    }
                });

                // Only when multi-select is on are the icon and its toggle listener set up;
                // otherwise the icon is simply hidden.
                holder.ivSelect.setImageResource(isSelect ? R.drawable.ocr_picture_select : R.drawable.ocr_picture_un_select);
                holder.ivSelect.setVisibility(View.VISIBLE);
            } else {
                holder.ivSelect.setVisibility(View.GONE);
            }

            // Disk caching is turned off, so Glide loads the image from its path on each bind
            // rather than from a disk cache.
            Glide.with(mContext)
                    .load(media.getPath())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(holder.ivPicture);
        }
    }

    private void setupTakePictureItemViewHolder(TakePictureItemViewHolder holder, int position) {
        holder.tvTakePicture.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                if (mOnActionCallback != null) {
                    mOnActionCallback.onTakePictureClick();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The button cell adds one: three media with the button shown give four items.
        return mIsShowTakePictureButton ? mMediaList.size() + 1 : mMediaList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 && mIsShowTakePictureButton ? ITEM_TYPE_TAKE_PICTURE : ITEM_TYPE_PICTURE;
    }

    public void setDataList(List<Media> mediaList) {
        // The old selection is dropped so that paths from the previous list do not stay selected.
        // The entries are copied in, so the caller's list object is not kept.
        mSelectPicture.clear();
        mMediaList.clear();
        mMediaList.addAll(mediaList);

        notifyDataSetChanged();
    }

    public void setOnActionCallback(OnActionCallback onActionCallback) {
        mOnActionCallback = onActionCallback;
    }

    public void setIsShowTakePictureButton(boolean isShowTakePictureButton) {
        mIsShowTakePictureButton = isShowTakePictureButton;
        notifyDataSetChanged();
    }

    public void setIsCanMultiSelect(boolean isCanMultiSelect) {
        mIsCanMultiSelect = isCanMultiSelect;
        notifyDataSetChanged();
    }

    /**
     * onTakePictureClick comes from the button cell. onPictureClick passes the adapter position
     * and the tapped Media.
     */
    public interface OnActionCallback {
        void onTakePictureClick();

        void onPictureClick(int position, Media media);
    }


    /**
     * Holds the image view and the selection icon of one picture cell.
     */
    private static final class PictureItemViewHolder extends RecyclerView.ViewHolder {

        ImageView ivPicture;
        ImageView ivSelect;

        public PictureItemViewHolder(View itemView) {
            super(itemView);

            ivPicture = (ImageView) itemView.findViewById(R.id.iv_picture);
            ivSelect = (ImageView) itemView.findViewById(R.id.iv_select);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * Holds the text view whose click starts taking a picture.
     */
    private final static class TakePictureItemViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTakePicture;

        public TakePictureItemViewHolder(View itemView) {
            super(itemView);

            tvTakePicture = (TextView) itemView.findViewById(R.id.tv_take_picture);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
