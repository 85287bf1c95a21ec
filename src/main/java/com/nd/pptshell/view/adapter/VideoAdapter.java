/*
 * Lists VideoInfo entries with name, size, duration, date and an upload-or-play label, and loads
 * each video's thumbnail in the background. Thumbnails are kept in an LruCache keyed by file path,
 * and mLoadingList holds the paths with a load in flight so a redraw does not start a second task
 * for the same path. Each task finds its target by looking up the view tagged with its list
 * position in the ListView when it finishes. Taps on the thumbnail and the upload label are
 * forwarded to the PreviewItemListener.
 */
package com.nd.pptshell.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore.Images;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.pptshell.R;
import com.nd.pptshell.tools.quickvideo.VideoInfo;
import com.nd.pptshell.util.DateUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends BaseAdapter {
    private Context context;
    private List<VideoInfo> datas;
    /**
     * Paths whose thumbnail task is running; added in the task constructor and removed in
     * onPostExecute for any non-empty path, whether or not a bitmap was produced.
     */
    private List<String> mLoadingList = new ArrayList<>();
    private LruCache<String, Bitmap> cacheMap;
    private ListView listView;
    /**
     * May be null; both click handlers check it before calling.
     */
    PreviewItemListener listener;

    public VideoAdapter(List<VideoInfo> list, Context ctx, ListView lv, PreviewItemListener listener) {
        this.datas = list;
        this.context = ctx;
        this.listener = listener;
        this.listView = lv;
        // LruCache counts entries here, not bytes, because sizeOf is not overridden, so at most 10
        // thumbnails stay cached.
        cacheMap = new LruCache<>(10);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Removes every thumbnail from the cache.
     */
    public void onDestroy() {
        cacheMap.evictAll();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("SdCardPath")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_cell_video_item, parent, false);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvSize = (TextView) convertView.findViewById(R.id.tv_size);
            holder.tvUpload = (TextView) convertView.findViewById(R.id.tv_video_upload);
            holder.tvDuration = (TextView) convertView.findViewById(R.id.tv_duration);
            holder.ivVideoIcon = (ImageView) convertView.findViewById(R.id.iv_video);
            holder.rlUpload = (RelativeLayout) convertView.findViewById(R.id.rl_video_select);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final VideoInfo info = datas.get(position);
        info.getThumbPath();
        String size = getDataSize(info.getSize());
        String date = DateUtil.getDateFormatString(info.getDate(), "yyyy-MM-dd HH:mm");

        // Listeners are set again on every bind because a recycled row still carries the listener
        // of the position it showed before; each closure captures this call's info and position.
        holder.ivVideoIcon.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                String uri = "file://" + info.getPath();
                if (listener != null) {
                    listener.onPreviewClick(uri, position);
                }
            }
        });
        // 以位置作为标记，缩略图加载完成后据此找回对应的ImageView
        holder.ivVideoIcon.setTag(position);
        // A cached bitmap is used only if it has not been recycled; otherwise the placeholder is
        // shown and a load starts unless one is already running for this path.
        Bitmap memoryCache = cacheMap.get(info.getPath());
        if (memoryCache != null && !memoryCache.isRecycled()) {
            holder.ivVideoIcon.setImageBitmap(memoryCache);
        } else {
            holder.ivVideoIcon.setImageResource(R.drawable.ic_file_transfer_video_placehodler);
            if (!mLoadingList.contains(info.getPath())) {
                GetThumbAsyncTask asyncTask = new GetThumbAsyncTask(holder.ivVideoIcon, listView, info.getPath(), position);
                asyncTask.execute();
            }
        }
        String videoName = info.getDisplayName();
        holder.tvName.setText(videoName);
        holder.tvSize.setText(size);
        holder.tvDuration.setText(DateUtil.getTimeStrBySecond("mm:ss", info.getDuration()));
        holder.tvDate.setText(date);
        boolean isUpload = info.isUpload();

        // An uploaded video shows the play label, any other the upload label; either way a tap
        // reports only the position through onUploadClick.
        if (isUpload) {
            holder.tvUpload.setText(R.string.local_ppt_play);
        } else {
            holder.tvUpload.setText(R.string.upload);
        }
        holder.tvUpload.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUploadClick(position);
                }
            }
        });
        return convertView;
    }

    public interface PreviewItemListener {
        void onUploadClick(int position);

        void onPreviewClick(String url, int position);
    }

    class ViewHolder {
        public TextView tvName;
        public TextView tvSize;
        public TextView tvDuration;
        public TextView tvUpload;
        public ImageView ivVideoIcon;
        public RelativeLayout rlUpload;
        public TextView tvDate;

        ViewHolder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * Loads one video's thumbnail off the UI thread; as an inner class it shares the adapter's
     * cacheMap and mLoadingList.
     */
    class GetThumbAsyncTask extends AsyncTask<String, Integer, Bitmap> {
        ImageView imageView;
        int position;
        String path;
        ListView listView;

        public GetThumbAsyncTask(ImageView imageView, ListView listView, String path, int pos) {
            // Registered in the constructor, which runs on the UI thread before execute, so a bind
            // that happens before the task finishes already sees the path as loading.
            mLoadingList.add(path);
            this.imageView = imageView;
            this.position = pos;
            this.path = path;
            this.listView = listView;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap bm = null;
            // Empty paths and missing or recycled thumbnails all end as null, which onPostExecute
            // treats as no result.
            if (TextUtils.isEmpty(path)) {
                return null;
            } else {
                bm = getVideoThumbnail(path, 150, 150);
                if (bm == null || bm.isRecycled()) {
                    return null;
                }
            }
            return bm;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            if (!TextUtils.isEmpty(path)) {
                if (result == null) {
                    // Dropping the path on failure lets the next bind of that row try the load
                    // again.
                    mLoadingList.remove(path);
                    return;
                } else {
                    // The view is looked up by position tag rather than using the stored
                    // imageView, because the row that started the task may since show another
                    // position; if the position is off screen the lookup gives null and the bitmap
                    // is only cached.
                    ImageView imgView = (ImageView) listView.findViewWithTag(position);
                    cacheMap.put(path, result);
                    if (imgView != null) {
                        imgView.setImageBitmap(result);
                    }
                    mLoadingList.remove(path);
                }
            }
        }
    }

    /**
     * Formats a byte count in 1024 steps with pattern ####.00, which always shows two decimals:
     * 1023 stays 1023bytes, 1536 gives 1536/1024 = 1.5 and so 1.50KB, 512000 gives 500.00KB.
     * Negative sizes take the bytes branch, and 1024 GB or more gives size: error.
     */
    public static String getDataSize(long dataSize) {
        String sizeStr = "";
        DecimalFormat formater = new DecimalFormat("####.00");
        if (dataSize < 1024) {
            sizeStr = dataSize + "bytes";
        } else if (dataSize < 1024 * 1024) {
            float kbsize = dataSize / 1024f;
            sizeStr = formater.format(kbsize) + "KB";
        } else if (dataSize < 1024 * 1024 * 1024) {
            float mbsize = dataSize / 1024f / 1024f;
            sizeStr = formater.format(mbsize) + "MB";
        } else if (dataSize < 1024L * 1024 * 1024 * 1024) {
            float gbsize = dataSize / 1024f / 1024f / 1024f;
            sizeStr = formater.format(gbsize) + "GB";
        } else {
            sizeStr = "size: error";
        }
        return sizeStr;
    }

    /**
     * Takes a micro-size frame from the video and crops and scales it to width by height;
     * OPTIONS_RECYCLE_INPUT lets extractThumbnail recycle the source frame, and the check below
     * recycles it if that did not happen.
     */
    public static Bitmap getVideoThumbnail(String videoPath, int width, int height) {
        Bitmap b = ThumbnailUtils.createVideoThumbnail(videoPath, Images.Thumbnails.MICRO_KIND);
        Bitmap temp = ThumbnailUtils.extractThumbnail(b, width, height,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        if (b != null && !b.isRecycled()) {
            b.recycle();
        }

        return temp;
    }
}
