/*
 * Lists the device's videos, lets the user preview or upload one, and marks the entries the PC
 * already has. onCreate first loads the list through VideoProvider and then binds it to a
 * VideoAdapter. The adapter's preview and upload callbacks check the duration before handing the
 * VideoInfo to QuickVideoHelper. In internet mode the page asks the server for its uploaded-file
 * list, and the GetUploadedFileEvent reply is matched against the local list by name and CRC on a
 * background thread before the list is redrawn. The page closes on disconnect, and also when a
 * started activity returns, depending on the request code and an intent flag.
 */
package com.nd.pptshell.tools.quickvideo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore.Video.Thumbnails;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.nd.pptshell.BaseActivity;
import com.nd.pptshell.R;
import com.nd.pptshell.bean.UploadFile;
import com.nd.pptshell.event.DisconnectEvent;
import com.nd.pptshell.event.GetUploadedFileEvent;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.socket.ConnectionType;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.titlebar.TitleBar;
import com.nd.pptshell.tools.collection.DataAnalysisHelper;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.CrcUtils;
import com.nd.pptshell.util.FileUtils;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.util.ToastHelper;
import com.nd.pptshell.view.adapter.VideoAdapter;
import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoListActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "VideoListActivity";
    private ListView listView;
    VideoAdapter adapter;
    /**
     * The same list is read by position in the adapter, the click callbacks and the upload-match
     * task. initData replaces the initial empty list with the provider's list.
     */
    private List<VideoInfo> datas = new ArrayList<>();
    private QuickVideoHelper helper;
    VideoProvider provider;
    private TitleBar mTitleBar;
    /**
     * Taken from the is_finish_list_page extra and true when the extra is absent; decides whether
     * request codes 221 and 223 close this page.
     */
    private boolean isExitPageAfterActivityResult;
    /**
     * Last item passed to upload. It is assigned before the duration check, so it holds the chosen
     * video even when the upload is refused.
     */
    VideoInfo videoInfo;

    public VideoListActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videolist);
        // initData must run before initUi. initData swaps datas for the provider's list, and the
        // adapter built in initUi keeps whichever list it is given, so the reverse order would
        // bind the empty initial list.
        initData();
        initUi();
        //非直连模式下,页面展示时发送一次获取已经上传文件列表的请求
        if (GlobalParams.getConnectionType() == ConnectionType.INTERNET) {
            TalkWithServer.getInstance().sendGetUploadFile();
        }
        // Records the page visit as one of two analytics events, chosen by whether a presentation
        // is currently playing.
        if (ConstantUtils.PPT_PLAY_STATUS) {
            DataAnalysisHelper.getInstance().eventLivePlayPptPlayRecordedVideo();
        } else {
            DataAnalysisHelper.getInstance().eventLivePlayRecordedVideo();
        }
    }

    public void initUi() {
        listView = (ListView) findViewById(R.id.rv_list);
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitle(getString(R.string.select_video));
        mTitleBar.showImageButton(false);
        mTitleBar.showBackButton(true);
        mTitleBar.showSecondaryButton(false);
        mTitleBar.setBackButtonListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The adapter reports clicks as positions in datas, so each callback looks the item up
        // with datas.get(position).
        adapter = new VideoAdapter(datas, this, listView, new VideoAdapter.PreviewItemListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onPreviewClick(String path, int position) {

                // The click is dropped whenever clickResponseHelper.onClick() returns false.
                if (!clickResponseHelper.onClick()) {
                    return;
                }
                VideoInfo videoInfo = datas.get(position);
                int duration = videoInfo.getDuration();
                //视频时长在3s以下是无意义的
                if (duration > 600) {
                    ToastHelper.showShortToast(VideoListActivity.this, getResources().getString(R.string.video_duration_too_long));
                    return;
                } else if (duration < 3) {
                    ToastHelper.showShortToast(VideoListActivity.this, getResources().getString(R.string.video_duration_too_short));
                    return;
                }
                // Preview also rejects entries whose file no longer exists, because the list was
                // read only once, in initData.
                if (!FileUtils.isFileExist(videoInfo.getPath())) {
                    ToastHelper.showShortToast(VideoListActivity.this, getResources().getString(R.string.video_no_exist));
                    return;
                }

                VideoInfo video = datas.get(position);
                helper.gotoPreviewActivity(video);
                // The analytics event carries the chosen video's name, size and duration; which
                // event is sent follows PPT_PLAY_STATUS, as in onCreate.
                if (ConstantUtils.PPT_PLAY_STATUS) {
                    DataAnalysisHelper.getInstance().eventLivePlayPptChooseVideo(video.getDisplayName(), video.getSize(), video.getDuration());
                } else {
                    DataAnalysisHelper.getInstance().eventLiveChooseVideo(video.getDisplayName(), video.getSize(), video.getDuration());
                }
            }

            @Override
            public void onUploadClick(int position) {
                if (!clickResponseHelper.onClick()) {
                    return;
                }
                upload(position);
                DataAnalysisHelper.getInstance().eventQvGalleryVideoUpload(ConstantUtils.PPT_PLAY_STATUS);
            }
        });
        listView.setAdapter(adapter);
    }

    /**
     * Applies the same 3 to 600 duration bounds as preview, then passes the item to
     * QuickVideoHelper.QuickVideoBusiness. No file-existence check is made on this path.
     */
    private void upload(int position) {
        videoInfo = datas.get(position);
        int duration = videoInfo.getDuration();
        if (duration > 600) {
            ToastHelper.showShortToast(this, getResources().getString(R.string.video_duration_too_long));
            return;
        } else if (duration < 3) {
            ToastHelper.showShortToast(this, getResources().getString(R.string.video_duration_too_short));
            return;
        }
        helper.QuickVideoBusiness(videoInfo);
    }

    public void initData() {
        provider = new VideoProvider(this);
        helper = new QuickVideoHelper(this);
        datas = provider.getList();
        isExitPageAfterActivityResult = getIntent().getBooleanExtra("is_finish_list_page", true);
    }

    /**
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        if (adapter != null) {
            // adapter is only set in initUi, hence the null check before asking it to release its
            // resources.
            adapter.onDestroy();
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
    }

    @Override
    protected void onPause(){
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "requestCode=" + requestCode + "; resultCode=" + resultCode);
        // Codes 221 and 223 close the page only when isExitPageAfterActivityResult is true. Code
        // 222 closes it for any result other than RESULT_CANCELED. Any other code leaves it open.
        switch (requestCode) {
            case 221:
                if (isExitPageAfterActivityResult) {
                    finish();
                }
                break;
            case 222:
                if (resultCode != RESULT_CANCELED) {
                    finish();
                }
                break;
            case 223:
                if (isExitPageAfterActivityResult) {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (!clickResponseHelper.onClick()) {
            return;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GetUploadedFileEvent event) {
        // A null result shows a toast and a file count of 0 does nothing. Otherwise the match runs
        // in an AsyncTask, because it reads and checksums video files.
        if (event.result == null) {
            ToastHelper.showShortToast(this, "PC端返回PADDING为空");
        } else if (event.result.getFileCount() != 0) {
            new AsyncTask<String, Integer, Boolean>() {

                boolean reslut = false;

                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                protected Boolean doInBackground(String... params) {

                    // For each local video, every uploaded entry with an equal non-empty display
                    // name triggers a CRC of the local file. The item is flagged as uploaded only
                    // when that CRC equals the entry's file_crc.
                    int size = datas.size();
                    int len = event.result.getUpload_files().size();

                    for (int i = 0; i < size; i++) {
                        VideoInfo info = datas.get(i);
                        String fileName = info.getDisplayName();
                        int duration = info.getDuration();
                        // Videos outside 3 to 600 are skipped because upload refuses them, so
                        // their files are never checksummed.
                        if (duration > 600 || duration < 3) {
                            continue;
                        }
                        for (int j = 0; j < len; j++) {
                            String uploadFileName = event.result.getUpload_files().get(j).getFile_name();
                            if (!TextUtils.isEmpty(fileName) && fileName.equals(uploadFileName)) {
                                String filePath = info.getPath();
                                // If reading the file throws, crc stays 0 and the entry can match
                                // only a server CRC of 0.
                                long crc = 0l;
                                try {
                                    crc = CrcUtils.checksumBufferedInputStream(filePath);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    Log.i(TAG, e.getLocalizedMessage(), e);
                                }
                                if (crc == event.result.getUpload_files().get(j).getFile_crc()) {
                                    // Flags are only set here, never cleared, so an item marked by
                                    // an earlier event stays marked.
                                    datas.get(i).setUpload(true);
                                }
                            }
                        }
                    }

                    reslut = true;
                    return reslut;
                }

                @Override
                protected void onPostExecute(Boolean aBoolean) {
                    super.onPostExecute(aBoolean);
                    // Runs on the main thread after the scan, so the list redraws with the new
                    // upload flags.
                    adapter.notifyDataSetChanged();
                }
            }.execute();

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DisconnectEvent event) {
        android.util.Log.i("VideoListActivity", "收到断开连接，关闭VideoListActivity页面");
        // Any disconnect closes the page.
        finish();
    }

    /**
     * Takes a MICRO_KIND frame from the video file, then scales and centre-crops it to width by
     * height. OPTIONS_RECYCLE_INPUT recycles the intermediate bitmap.
     */
    public static Bitmap getVideoThumbnail(String videoPath, int width, int height) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath,
                Thumbnails.MICRO_KIND);
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }

    @Override
    public void onConnectSuccessEvent() {
        super.onConnectSuccessEvent();
        // Redraws the list after a reconnection. adapter stays null until initUi has run.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Builds a 150 by 150 thumbnail for one path off the main thread and then redraws the list.
     * The path comes from the constructor, not from the arguments given to execute.
     */
    class GetThumbAsyncTask extends AsyncTask<String, Integer, Bitmap> {
        String path;

        public GetThumbAsyncTask(String path) {
            this.path = path;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            return getVideoThumbnail(path, 150, 150);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            adapter.notifyDataSetChanged();
        }
    }
}
