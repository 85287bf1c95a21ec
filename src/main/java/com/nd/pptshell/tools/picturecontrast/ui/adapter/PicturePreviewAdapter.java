/*
 * Shows the chosen picture paths as a grid of numbered thumbnails, each with a delete button,
 * sized so that two rows fill the preview area. Deleting a tile posts two events on the default
 * EventBus carrying its path. It then drops the tile from the adapter's list, redraws the grid and
 * finally tells the optional removal listener.
 */
package com.nd.pptshell.tools.picturecontrast.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.pptshell.R;
import com.nd.pptshell.event.ImageConstractAlbumChooseEvent;
import com.nd.pptshell.event.ImageConstractUploadedChooseEvent;
import com.nd.pptshell.tools.picturecontrast.common.Constant;
import com.nd.pptshell.tools.picturecontrast.interfaces.OnItemRemoveListener;
import com.nd.pptshell.util.DeviceUtil;

import java.util.List;

import org.askerov.dynamicgrid.BaseDynamicGridAdapter;
import org.greenrobot.eventbus.EventBus;

public class PicturePreviewAdapter extends BaseDynamicGridAdapter {
    private Context context;
    /**
     * Height in pixels of the area holding the grid; getView splits it into two row heights.
     */
    private int previewLayoutHeight;
    private OnItemRemoveListener onItemRemoveListener;

    public PicturePreviewAdapter(Context context, int previewLayoutHeight, List<String> items, int columnCount) {
        super(context, items, columnCount);
        this.context = context;
        this.previewLayoutHeight = previewLayoutHeight;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the XML root's layout parameters are not applied, and
            // they are set by hand below.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_image_contract_preview, null);
            int gridPaddingHeight = DeviceUtil.dp2px(context, 11.0F);
            int lineHeight = DeviceUtil.dp2px(context, 1.0F);
            // 11dp of padding and a 1dp line are taken off before halving. With 500 px and dp2px
            // giving 22 and 2, each row is (500 - 22 - 2) / 2 = 238 px.
            int itemheight = (previewLayoutHeight - gridPaddingHeight - lineHeight) / 2;

            convertView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, itemheight));

            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final String path = getItem(position).toString();
        holder.ivChoosedImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(context).load(path).into(holder.ivChoosedImg);
        // Serial numbers are one-based and follow the current list order.
        holder.tvSerialNum.setText(String.valueOf(position + 1));

        // A new listener is attached on every bind, so a recycled view deletes the path it shows
        // now, not the one it first held.
        holder.ivSelectedDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 发射删除已选图片事件
                EventBus.getDefault().post(new ImageConstractAlbumChooseEvent(path, Constant.ImageListFlag.UNKNOW, 0L));
                EventBus.getDefault().post(new ImageConstractUploadedChooseEvent(path));
                remove(getItem(position));
                // Redraws so the remaining tiles are renumbered; removing the second of four makes
                // the former third show 2.
                notifyDataSetChanged();

                // The listener runs last, when the list no longer holds the path.
                if (onItemRemoveListener != null) {
                    onItemRemoveListener.onRemove(path);
                }
            }
        });

        return convertView;
    }

    public void setOnItemRemoveListener(OnItemRemoveListener onItemRemoveListener) {
        this.onItemRemoveListener = onItemRemoveListener;
    }

    private class ViewHolder {
        private ImageView ivChoosedImg;
        private TextView tvSerialNum;
        private ImageView ivSelectedDelete;

        private ViewHolder(View view) {
            ivChoosedImg = (ImageView) view.findViewById(R.id.iv_image_contract_choosed_img);
            tvSerialNum = (TextView) view.findViewById(R.id.tv_image_contract_serial_num);
            ivSelectedDelete = (ImageView) view.findViewById(R.id.tv_image_contract_selected_delete);
        }
    }
}
