/*
 * Binds transfer-record images into a sticky-header grid and groups them by the month they were
 * transferred. The base adapter asks getHeaderId for each item's group key and calls setHeaderData
 * and setItemData on holders built by the two factory methods. Each header shows the month, and
 * each cell shows either the image or a failure icon. Tapping a cell opens the preview screen.
 */
package com.nd.pptshell.fileintertransmission.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nd.pptshell.R;
import com.nd.pptshell.adapter.StickyGridHeadersSimpleArrayAdapter;
import com.nd.pptshell.dao.TransferRecordInfo;
import com.nd.pptshell.fileintertransmission.ui.activity.FileTransferRecordPicViewActivity;
import com.nd.pptshell.util.DateUtil;

import java.io.File;
import java.util.List;

/**
 * 传输记录 图片 列表
 */
public class FileTransferRecordPicListAdapter extends StickyGridHeadersSimpleArrayAdapter<TransferRecordInfo> {
    /**
     * Used for Glide loads and for starting the preview activity when a cell is clicked.
     */
    private Context context ;
    public FileTransferRecordPicListAdapter(Context context, List<TransferRecordInfo> items, int headerResId, int itemResId) {
        super(context, items, headerResId, itemResId);
        this.context = context ;
    }

    @Override
    public long getHeaderId(int position) {
        // The transfer time is formatted as year digits then month digits and parsed to a long.
        // Every record from the same calendar month gets the same id and so shares one header, and
        // later months give larger ids.
        return Long.valueOf(DateUtil.getDateFormatString(getItem(position).getTTransferDatetime(), "yyyyMM"));
    }

    @Override
    public void setHeaderData(HeaderViewHolder headerHolder, TransferRecordInfo item, int position) {
        HeaderHolder headHolder = (HeaderHolder) headerHolder;
        headHolder.tvHeadView.setText(DateUtil.getDateFormatString(item.getTTransferDatetime(),"yyyy-MM"));
    }

    @Override
    public void setItemData(ViewHolder holder, final TransferRecordInfo item, int position) {
        Itemholder itemholder = (Itemholder) holder ;
        // Each branch sets its own scale type because a holder can be rebound to a different
        // record. The failure icon is centred without cropping, while real images fill the cell
        // with CENTER_CROP.
        if( TextUtils.isEmpty( item.getTFilePath() ) )
        {
           //文件已删除, 或文件不存在
            itemholder.ivImg.setScaleType( ImageView.ScaleType.CENTER_INSIDE );
            itemholder.ivImg.setImageResource(R.drawable.ic_file_transfer_image_failed);
        }
        else
        {
            File file = new File( item.getTFilePath() );
            if( !file.exists() )
            {
                //文件已删除, 或文件不存在
                itemholder.ivImg.setScaleType( ImageView.ScaleType.CENTER_INSIDE );
                itemholder.ivImg.setImageResource(R.drawable.ic_file_transfer_image_failed);
            }else
            {
                itemholder.ivImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // RESULT caches the decoded, resized image on disk rather than the source file.
                Glide.with(context).load(item.getTFilePath())
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .into(itemholder.ivImg);
            }
        }

        itemholder.ivImg.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到文件预览页面
                Intent intent = new Intent(context, FileTransferRecordPicViewActivity.class);
                // The extra named image_path carries the record's task id, not its file path.
                intent.putExtra("image_path" , item.getTTaskId() );
                context.startActivity( intent );
            }
        });
    }

    @Override
    public HeaderViewHolder getInstanceHeaderHolder(View v) {
        return new HeaderHolder(v);
    }

    @Override
    public ViewHolder getInstanceViewHolder(View v) {
        return new Itemholder( v );
    }



    protected class HeaderHolder extends HeaderViewHolder{
        private TextView tvHeadView;
        public HeaderHolder(View v) {
            tvHeadView = (TextView) v.findViewById(R.id.tv_file_transfer_pic_list_header);
        }
    }


    protected class Itemholder extends ViewHolder{
        private ImageView ivImg;
        public Itemholder(View v) {
            ivImg = (ImageView) v.findViewById(R.id.iv_image_contract_item_img);
        }


    }
}
