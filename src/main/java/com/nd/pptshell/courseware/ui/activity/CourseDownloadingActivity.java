/*
 * Shows the progress of one course document download and hands the finished file to
 * CourseLocalPreviewActivity. onCreate looks up the task by the id passed in the Intent. With no
 * task it previews the downloaded path at once, and with a finished task it previews task.path.
 * Otherwise it shows name, size and a bar, which FileDownloadEvent messages for the same id then
 * drive. Back, the close icon and a download error all clear the task before finishing.
 */
package com.nd.pptshell.courseware.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.liulishuo.filedownloader.DownloadController;
import com.nd.pptshell.BaseActivity;
import com.nd.pptshell.R;
import com.nd.pptshell.event.FileDownloadEvent;
import com.nd.pptshell.tools.transferppt.view.CourseLocalPreviewActivity;
import com.nd.pptshell.util.FileSizeUtil;
import com.nd.pptshell.util.FileUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseDownloadingActivity extends BaseActivity {
    private static final String TAG = CourseDownloadingActivity.class.getSimpleName();
    private int downloadId;//文档id
    private String fileName;//文档名称
    private boolean isPreview;//是否预览
    private String url;//文档下载地址
    private String title;//文档Title
    private int pptPageSize;//文档页码
    private String pptTagName;//文档标签
    private ImageView ivFinish;//关闭按钮及取消下载按钮
    private ProgressBar progressBar;//文档下载进度条

    /**
     * 构造函数
     */
    public CourseDownloadingActivity() {
    }

    /**
     * 生命周期
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_downloading);

        // A missing DOWNLOADID extra yields 0, which is then looked up as a task id like any
        // other.
        downloadId = getIntent().getIntExtra("DOWNLOADID", 0);
        fileName = getIntent().getStringExtra("DOWNLOADID_NAME");
        isPreview = getIntent().getBooleanExtra("PPT_IS_PREVIEW", false);
        url = getIntent().getStringExtra("DOWNLOADID_URL");
        // title and fileName both come from the DOWNLOADID_NAME extra, which
        // startCourseDownloadingActivity fills from its title argument; fileName is shown on
        // screen, title is forwarded to the preview.
        title = getIntent().getStringExtra("DOWNLOADID_NAME");
        pptPageSize = getIntent().getIntExtra("ppt_page_size", 0);
        pptTagName =  getIntent().getStringExtra("ppt_tag_name");

        // With a null task none of the layout's views are set up here; the method goes straight to
        // goPreview.
        DownloadController.PptDownloadTask task = DownloadController.getTaskById(downloadId);
        if (task == null) {
            //如果任务id不存在，task为空，直接打开文档
            goPreview(DownloadController.getDownloadedPathById(downloadId));
        } else {
            //如果任务id存在，但是文件有可能是已下载状态，直接查询本地预览
            //否则查询下载完成再预览
            TextView tvFileName = (TextView) findViewById(R.id.tv_course_name);
            tvFileName.setText(fileName);
            TextView byteView = (TextView) findViewById(R.id.tv_loading_byte);
            byteView.setText(FileSizeUtil.getHumanFileSize(task.totalBytes));
            progressBar = (ProgressBar) findViewById(R.id.pb_download_progress);
            // Events write event.progress into the bar and completion writes 100, so the scale is
            // fixed at 100 regardless of file size.
            progressBar.setMax(100);
            progressBar.setProgress(0);
            ivFinish = (ImageView) findViewById(R.id.iv_course_delete);
            ivFinish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancels the download the same way as the back button before closing.
                    DownloadController.clearTask(downloadId, true);
                    finish();
                }
            });
            //判断下载状态，-3 表示已下载完成
            if (task.status == -3) {
                // A task that has already finished skips waiting for events and previews its
                // stored path right away.
                goPreview(task.path);
            }
        }
    }

    //取消下载
    @Override
    public void onBackPressed() {
        DownloadController.clearTask(downloadId, true);
        finish();
    }

    //EventBus 监听下载状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FileDownloadEvent event) {
        //进度 进度完成 进度错误
        if (downloadId == event.taskId) {
            switch (event.eventType) {
                case progress: {
                    progressBar.setProgress(event.progress);
                    setFileSize(event.totalBytes);
                    setFileName(event.targetPath);
                    break;
                }
                case completed: {
                    // goPreview runs first; finish() only schedules the close, so the bar and size
                    // updates after it still run on this instance.
                    goPreview(event.savePath);
                    progressBar.setProgress(100);
                    setFileSize(event.totalBytes);
                    break;
                }
                case error: {
                    DownloadController.clearTask(downloadId, true);
                    finish();
                    break;
                }
                default:
                    break;
            }
        }
    }

    //设置文件大小
    private void setFileSize(int size) {
        TextView byteView = (TextView) findViewById(R.id.tv_loading_byte);
        byteView.setText(FileSizeUtil.getHumanFileSize(size));
    }

    //设置文件名
    private void setFileName(String fileName) {
        TextView fileNameView = (TextView) findViewById(R.id.tv_course_name);
        // Only the file-name part of the target path, as FileUtils.getFileName returns it, is
        // shown.
        fileNameView.setText(FileUtils.getFileName(fileName));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CourseLocalPreviewActivity.cancelStart();
    }

    /**
     * 打开本地预览
     */
    public void goPreview(String path) {
        // The preview opens, and this screen finishes, only when clickResponseHelper.onClick()
        // returns true; otherwise nothing happens and the screen stays.
        if (clickResponseHelper.onClick()) {
            CourseLocalPreviewActivity.start(this, path, isPreview, downloadId, url, title, pptPageSize,pptTagName);
            finish();
        }
    }

    /**
     * 启动文档下载页面
     */
    public static void startCourseDownloadingActivity(final Context context, int downloadId, boolean isPreview, String url, String title, int pptPageSize,final String pptTagName) {
        // These keys must match the ones read in onCreate; no separate file name is passed, so the
        // title doubles as the displayed name.
        Intent intent = new Intent(context, CourseDownloadingActivity.class);
        intent.putExtra("DOWNLOADID", downloadId);
        intent.putExtra("PPT_IS_PREVIEW", isPreview);
        intent.putExtra("DOWNLOADID_URL", url);
        intent.putExtra("DOWNLOADID_NAME", title);
        intent.putExtra("ppt_page_size", pptPageSize);
        intent.putExtra("ppt_tag_name", pptTagName);
        context.startActivity(intent);
    }
}
