/*
 * Binds transfer records into a RecyclerView list where the first row is a separate entry cell and
 * every later row shows a photo thumbnail with a check icon. Selection is not stored here: each
 * row looks up its file path in the shared Constant.choosedPathList. Clicks go to the
 * OnItemClickListener first, and the check icon is redrawn afterwards, so it shows whatever the
 * listener did to that list.
 */
package com.nd.pptshell.fileintertransmission.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nd.pptshell.R;
import com.nd.pptshell.dao.TransferRecordInfo;
import com.nd.pptshell.fileintertransmission.common.Constant;
import com.nd.pptshell.fileintertransmission.interfaces.OnItemClickListener;
import com.yuyh.easyadapter.recyclerview.EasyRVAdapter;
import com.yuyh.easyadapter.recyclerview.EasyRVHolder;

import java.util.List;

/**
 * 描述：文件中转站-相册-列表-适配器
 */
public class FileTransferAlbumListAdapter extends EasyRVAdapter<TransferRecordInfo> {

    /**
     * Set through setOnItemClickListener and may stay null, in which case every click handler
     * skips its work.
     */
    private OnItemClickListener listener;
    private Context context;
    public FileTransferAlbumListAdapter(Context context, List<TransferRecordInfo> list) {
        super(context, list, R.layout.item_file_transfer_pic, R.layout.item_file_transfer_take_photo);
        this.context = context;
    }

    @Override
    protected void onBindData(EasyRVHolder viewHolder, final int position, final TransferRecordInfo item) {

        // Row 0 gets only a whole-row click, which reports onFileClick with position 0 and the
        // record at index 0 of the list; it gets no thumbnail or check icon.
        if(position == 0) {
            View v = viewHolder.getItemView();
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                         listener.onFileClick(position,item);
                    }
                }
            });
        }else{

            // A tap on the check icon reports a selection toggle, while a tap elsewhere on the row
            // (set up below) reports a file click; both redraw the icon afterwards.
            viewHolder.getView(R.id.iv_image_contract_item_img_check).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onCheckedClick(position,item);
                        changeCheckBtnState(viewHolder,item.getTFilePath());
                    }
                }
            });

            viewHolder.setOnItemViewClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onFileClick(position,item);
                        changeCheckBtnState(viewHolder,item.getTFilePath());
                    }
                }
            });

            ImageView iv = (ImageView) viewHolder.getView(R.id.iv_image_contract_item_img);
            // Disk caching is off, so a thumbnail is decoded from the file path again whenever it
            // is not in memory.
            Glide.with(context).load(item.getTFilePath()).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv);
            viewHolder.setVisible(R.id.iv_image_contract_item_img_check, true);
            // Needed on every bind because a recycled holder still shows the icon for its previous
            // path.
            changeCheckBtnState(viewHolder,item.getTFilePath());
        }
    }

    private void changeCheckBtnState(EasyRVHolder viewHolder, String path) {
        if(Constant.choosedPathList.contains(path)){
            viewHolder.setImageResource(R.id.iv_image_contract_item_img_check,R.drawable.ic_file_transfer_pic_check_s);
        }else{
            viewHolder.setImageResource(R.id.iv_image_contract_item_img_check,R.drawable.ic_file_transfer_pic_check);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 gets view type 1 and every other position gets type 0, so the first row can
        // use a different layout from the picture rows.
        return position == 0 ? 1 : 0;
    }

    /**
     * 设置item点击事件
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
