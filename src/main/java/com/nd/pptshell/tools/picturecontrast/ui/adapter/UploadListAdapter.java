/*
 * Binds uploaded pictures to a RecyclerView grid, each cell with a thumbnail and a check button
 * showing whether that upload is chosen. Choice state lives in three parallel static lists in
 * Variable, for paths, dates and source flags, which share one index. Tapping the check button
 * posts an ImageConstractAlbumChooseEvent with the path, the UPLOADED_LIST flag and the upload
 * date, then redraws that button from the lists. Tapping the cell goes to the item click listener.
 */
package com.nd.pptshell.tools.picturecontrast.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nd.pptshell.R;
import com.nd.pptshell.dao.Picturebean;
import com.nd.pptshell.event.ImageConstractAlbumChooseEvent;
import com.nd.pptshell.tools.picturecontrast.common.Constant;
import com.nd.pptshell.tools.picturecontrast.common.Variable;
import com.nd.pptshell.tools.picturecontrast.interfaces.OnItemClickListener;
import com.yuyh.easyadapter.recyclerview.EasyRVAdapter;
import com.yuyh.easyadapter.recyclerview.EasyRVHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UploadListAdapter extends EasyRVAdapter<Picturebean> {
    private OnItemClickListener listener;
    private Context context;

    public UploadListAdapter(Context context, List<Picturebean> list) {
        super(context, list, R.layout.item_image_contract_pic);
        this.context = context;
    }


    @Override
    protected void onBindData(final EasyRVHolder viewHolder, final int position, final Picturebean item) {
        viewHolder.getView(R.id.iv_image_contract_item_img_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, check taps do nothing.
                if (listener != null) {
                    EventBus.getDefault().post(new ImageConstractAlbumChooseEvent(item.getUp_path(), Constant.ImageListFlag.UPLOADED_LIST, item.getUp_uploadDate()));
                    // The button is read back from the shared lists right after posting, so it
                    // shows whatever they hold at that moment.
                    changeCheckBtnState((ImageView) viewHolder.getView(R.id.iv_image_contract_item_img_check), item.getUp_path(), item.getUp_uploadDate());
                }
            }
        });

        viewHolder.setOnItemViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onImageClick(position, item);
                }
            }
        });

        ImageView iv = (ImageView) viewHolder.getView(R.id.iv_image_contract_item_img);
        // Disk caching is turned off for these thumbnails.
        Glide.with(context).load(item.getUp_path()).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv);
        // Made visible first because a recycled cell may still be GONE from an earlier item;
        // changeCheckBtnState can hide it again.
        viewHolder.setVisible(R.id.iv_image_contract_item_img_check, true);
        changeCheckBtnState((ImageView) viewHolder.getView(R.id.iv_image_contract_item_img_check), item.getUp_path(), item.getUp_uploadDate());
    }


    /**
     * If the path is not chosen, the unchecked icon shows. If it was chosen from UPLOADED_LIST
     * with the same date, the checked icon shows. If it was chosen with another date or from
     * another list, the button is hidden. If it was chosen from UPLOADED_LIST with a null date,
     * the unchecked icon shows.
     */
    private void changeCheckBtnState(ImageView checkBtn, String path, long datetime) {
        int index = Variable.choosedImageList.indexOf(path);
        if (index >= 0) {
            // The index from the path list is reused in the date and flag lists, so all three must
            // keep the same length and order.
            Long choosedDatetime = Variable.choosedImageDatetimeList.get(index);
            Constant.ImageListFlag flag = Variable.choosedImageFlagList.get(index);

            if (flag.equals(Constant.ImageListFlag.UPLOADED_LIST) && choosedDatetime != null && choosedDatetime.equals(datetime)) {
                checkBtn.setImageResource(R.drawable.ic_image_contract_check_image_c);
                checkBtn.setVisibility(View.VISIBLE);

            } else if ((flag.equals(Constant.ImageListFlag.UPLOADED_LIST)) && (choosedDatetime != null && !choosedDatetime.equals(datetime)) || !(flag.equals(Constant.ImageListFlag.UPLOADED_LIST))) {
                checkBtn.setVisibility(View.GONE);

            } else {
                checkBtn.setImageResource(R.drawable.ic_image_contract_check_image_u);
                checkBtn.setVisibility(View.VISIBLE);
            }

        } else {
            checkBtn.setImageResource(R.drawable.ic_image_contract_check_image_u);
            checkBtn.setVisibility(View.VISIBLE);
        }
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
