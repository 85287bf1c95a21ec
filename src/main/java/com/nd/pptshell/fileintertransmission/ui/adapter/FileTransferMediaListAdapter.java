/*
 * Binds audio and video transfer records into a RecyclerView list, one row per record. Each row
 * shows a thumbnail that depends on the type and opens the system player, plus a clipped file
 * name, size, date, duration and a check icon. The check icon's state comes from the shared
 * Constant.choosedPathList. Durations are read from the file once and cached on the record, so
 * later binds of the same record reuse the text. Clicks go to the OnItemClickListener, and the
 * check icon is redrawn after it returns.
 */
package com.nd.pptshell.fileintertransmission.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nd.pptshell.R;
import com.nd.pptshell.dao.TransferRecordInfo;
import com.nd.pptshell.fileintertransmission.common.Constant;
import com.nd.pptshell.fileintertransmission.interfaces.OnItemClickListener;
import com.nd.pptshell.fileintertransmission.util.PageCtrl;
import com.nd.pptshell.util.DateUtil;
import com.nd.pptshell.util.FileSizeUtil;
import com.nd.pptshell.common.util.ScreenUtils;
import com.nd.pptshell.videoquick.util.MediaRecorderUtils;
import com.nd.pptshell.widget.EllipsizeMiddleTextView;
import com.yuyh.easyadapter.recyclerview.EasyRVAdapter;
import com.yuyh.easyadapter.recyclerview.EasyRVHolder;

import java.util.List;
import java.util.Locale;

/**
 * 描述：文件中转站-列表-媒体(音频 视频)-适配器
 */
public class FileTransferMediaListAdapter extends EasyRVAdapter<TransferRecordInfo> {

    private Context context;
    private OnItemClickListener listener;

    /**
     * 最大行数
     */
    public final int FILE_NAME_MAX_LINE = 2;

    /** 显示最右边文件名的内部填充空间 */
    public final int OUTSIDE_FILENAME_PADDING = 113;


    public FileTransferMediaListAdapter(Context context, List<TransferRecordInfo> downloadInfos) {
        super(context, downloadInfos, R.layout.item_file_transfer_file_choose);
        this.context = context;
    }

    @Override
    protected void onBindData(EasyRVHolder viewHolder, final int position, final TransferRecordInfo item) {

        // A tap on the check icon reports onCheckedClick, while a tap elsewhere on the row reports
        // onFileClick; neither does anything without a listener.
        viewHolder.getView(R.id.iv_file_transfer_item_file_check).setOnClickListener(new View.OnClickListener() {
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

        changeCheckBtnState(viewHolder,item.getTFilePath());

        ImageView ivFileImg = viewHolder.getView(R.id.iv_file_transfer_item_file_img);
        if (item.getTFileType() == Constant.DOCUMENT_TYPE.AUDIO.ordinal()) {
            // Clearing first cancels any load that a video row started on this recycled view,
            // which could otherwise replace the audio icon when it finishes.
            Glide.clear(ivFileImg);
            ivFileImg.setImageResource(R.drawable.ic_file_transfer_audio);
            // The video badge is hidden for audio and shown for video on every bind, because rows
            // are recycled between the two kinds.
            viewHolder.setVisible(R.id.iv_file_transfer_item_video_ic, View.INVISIBLE);
            ivFileImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PageCtrl.startSystemAudioActivity(context,item.getTFilePath());
                }
            });
        } else {
            // Any type other than AUDIO is treated as video. Glide loads a frame from the path,
            // shows the placeholder until it arrives, and caches the resized result on disk.
            Glide.with(context).load(item.getTFilePath()).diskCacheStrategy(DiskCacheStrategy.RESULT).placeholder(R.drawable.ic_file_transfer_video_placehodler).into(ivFileImg);
            viewHolder.setVisible(R.id.iv_file_transfer_item_video_ic, View.VISIBLE);
            ivFileImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PageCtrl.startSystemVideoActivity(context,item.getTFilePath());
                }
            });
        }

        EllipsizeMiddleTextView tvEllipsizeFileName = viewHolder.getView(R.id.iv_file_transfer_item_file_name);
        tvEllipsizeFileName.setContentText(item.getTFileName(), ScreenUtils.getScreenWidth(context) - ScreenUtils.dip2px(context, OUTSIDE_FILENAME_PADDING), FILE_NAME_MAX_LINE);
        viewHolder.setText(R.id.iv_file_transfer_item_file_size, FileSizeUtil.getHumanFileSize(item.getTFileSize()));

        // An empty stored duration means it has not been computed yet, so the lookup, formatting
        // and store-back happen only on that first bind.
        if(TextUtils.isEmpty(item.getMediaDuration())){
            String mediaDuration = MediaRecorderUtils.getVideoDuration(item.getTFilePath());
            if(!TextUtils.isEmpty(mediaDuration)){
                // The lookup result must be numeric text or Long.valueOf throws. Hours are shown
                // only when the length reaches one hour.
                mediaDuration = formatDuration(Long.valueOf(mediaDuration));
                viewHolder.setText(R.id.iv_file_transfer_item_file_duration, mediaDuration);
            }else{
                // When the file yields no duration text, 00:00 is shown and stored, so the lookup
                // is not retried for this record.
                mediaDuration = "00:00";
                viewHolder.setText(R.id.iv_file_transfer_item_file_duration, mediaDuration);
            }
            item.setMediaDuration(mediaDuration);
        }else {
            viewHolder.setText(R.id.iv_file_transfer_item_file_duration, item.getMediaDuration());
        }

        viewHolder.setVisible(R.id.iv_file_transfer_item_file_duration,View.VISIBLE);

        viewHolder.setText(R.id.iv_file_transfer_item_file_datetime,DateUtil.getDateFormatString(item.getTFileCreateTime(),"yyyy-MM-dd"));


    }

    /**
     * Splits milliseconds into whole hours, minutes and seconds and drops the sub-second part. For
     * example, 3725000 ms is 3725 s, which gives 1 h, 2 min, 5 s and "1:02:05"; 65000 ms gives
     * "01:05", and 999 ms gives "00:00".
     */
    static String formatDuration(long millis) {
        long totalSeconds = millis / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            // Locale.US keeps the digits ASCII whatever the device locale is.
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * Membership is by exact path string in the list shared with the other transfer adapters.
     */
    private void changeCheckBtnState(EasyRVHolder viewHolder, String path) {
        if(Constant.choosedPathList.contains(path)){
            viewHolder.setImageResource(R.id.iv_file_transfer_item_file_check,R.drawable.ic_file_transfer_file_check_s);
        }else{
            viewHolder.setImageResource(R.id.iv_file_transfer_item_file_check,R.drawable.ic_file_transfer_file_check);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

}
