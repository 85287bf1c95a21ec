/*
 * Binds a list of VideoInfo records to RecyclerView rows, each showing a thumbnail, a name, a
 * duration, the size with a date, and an upload-or-play label. Row taps are not handled here but
 * passed to a PreviewItemListener with the row position. The thumbnail sends a file URI for
 * preview, and both the label and its surrounding layout send an upload click. The static
 * getDataSize turns a byte count into the readable size shown in each row.
 */
package com.nd.pptshell.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.pptshell.R;
import com.nd.pptshell.tools.quickvideo.VideoInfo;
import com.nd.pptshell.util.DateUtil;

import java.text.DecimalFormat;
import java.util.List;

public class VideoListRvAdapter extends RecyclerView.Adapter<VideoListRvAdapter.MyViewHolder> {

    /**
     * May be null, in which case getItemCount reports zero rows and nothing is bound.
     */
    private List<VideoInfo> datas;
    private Context context;

    /**
     * Optional: every click handler checks it for null before calling it, so a null listener
     * leaves rows inert.
     */
    PreviewItemListener listener;

    public interface PreviewItemListener {
        void onPreviewClick(String Path, int position);
        void onUploadClick(int position);
    }

    public VideoListRvAdapter(List<VideoInfo> datas, Context context, PreviewItemListener listener) {
        this.datas = datas;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.list_cell_video_item, viewGroup,
                false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, final int position) {
        // The click handlers below capture position, so each listener reports the position this
        // row was bound at.
        final VideoInfo info = datas.get(position);
        final String thumbPath = info.getThumbPath();
        final String size = getDataSize(info.getSize());
        final String date = DateUtil.getDateFormatString(info.getDate(), "yyyy-MM-dd HH:mm");
        myViewHolder.ivVideoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String path = "file://" + info.getPath();
                if (listener != null)
                    listener.onPreviewClick(path, position);
            }
        });
        // Falls back to R.drawable.icon when the thumbnail cannot be loaded.
        Glide.with(context).load(thumbPath).error(R.drawable.icon).into(myViewHolder.ivVideoIcon);
        // The raw duration value is shown with "S" appended, e.g. 12 becomes "12S".
        String duration = info.getDuration() + "S";
        myViewHolder.tvDuraton.setText(duration);
        String name = info.getDisplayName();
        myViewHolder.tvName.setText(name);
        myViewHolder.tvSize.setText(size + " " + date);
        boolean isUpload = info.isUpload();
        // An already uploaded video shows a play label instead of upload, but a click still goes
        // to onUploadClick, and the listener decides what to do.
        if (isUpload) {
            myViewHolder.tvUpload.setText(R.string.local_ppt_play);
        } else {
            myViewHolder.tvUpload.setText(R.string.upload);
        }
        myViewHolder.tvUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onUploadClick(position);
            }
        });
        // The wider layout also triggers upload, so the tap target is not limited to the text.
        myViewHolder.rlUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onUploadClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return null == datas ? 0 : datas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivVideoIcon;
        public TextView tvName;
        public TextView tvSize;
        public TextView tvUpload;
        public TextView tvDuraton;
        public RelativeLayout rlUpload;

        public MyViewHolder(View view) {
            super(view);
            ivVideoIcon = (ImageView) view.findViewById(R.id.iv_video);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvSize = (TextView) view.findViewById(R.id.tv_size);
            tvUpload = (TextView) view.findViewById(R.id.tv_video_upload);
            tvDuraton = (TextView) view.findViewById(R.id.tv_duration);
            rlUpload = (RelativeLayout) view.findViewById(R.id.rl_video_select);
        }
    }


    /**
     * Picks the largest 1024-based unit the value reaches and formats it with two decimals. For
     * example, 1536 gives 1536/1024 = 1.5, shown as "1.50KB". Values under 1024 keep the raw
     * count, e.g. "800bytes", and values from 1024^4 up return "size: error".
     */
    public static String getDataSize(long size) {
        DecimalFormat formater = new DecimalFormat("####.00");
        String s;
        if (size < 1024) {
            s = size  + "bytes";
        } else if (size < 1048576) {
            float kbsize = size / 1024f;
            s = formater.format(kbsize) + "KB";
        } else if (size < 1073741824) {
            float mbsize = size/1024f/1024f;
            s = formater.format(mbsize) + "MB";
        } else if(size < 1099511627776L) {
            float gbsize = size/1024f/1024f/1024f;
            s = formater.format(gbsize) + "GB";
        } else {
            s = "size: error";
        }
        return s;
    }

}
