/*
 * Displays the slide thumbnails of an online courseware item and lets the user download it or sync
 * it to the cloud. The thumbnail URLs arrive either in the Intent, already filtered and ordered by
 * thumbMapToList, or, when only a courseware id is given, are fetched through CourseManager while
 * a loading view is shown. Sync is delegated to SyncCloudPresenter, which reports back through the
 * ISyncCloudContract.IView methods at the bottom; those start the title-bar frame animation and
 * stop it again on success, failure or network error. The download button's icon follows
 * DownloadController.isPreview(url) and is refreshed after a confirmed download.
 */
package com.nd.pptshell.courseware.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.liulishuo.filedownloader.DownloadController;
import com.nd.pptshell.BaseActivity;
import com.nd.pptshell.R;
import com.nd.pptshell.courseware.common.Constant;
import com.nd.pptshell.courseware.pptcousesdk.CourseManager;
import com.nd.pptshell.courseware.pptcousesdk.ICourseManager;
import com.nd.pptshell.courseware.pptcousesdk.LcmsCourseManager;
import com.nd.pptshell.courseware.pptcousesdk.dto.ppt.PPTCouseInfo;
import com.nd.pptshell.courseware.pptcousesdk.restful.JsonRpc;
import com.nd.pptshell.courseware.presenter.ISyncCloudContract;
import com.nd.pptshell.courseware.presenter.impl.SyncCloudPresenter;
import com.nd.pptshell.courseware.ui.adapter.PptImageListAdapter;
import com.nd.pptshell.courseware.ui.util.DialogUtil;
import com.nd.pptshell.titlebar.TitleBar;
import com.nd.pptshell.tools.picturecontrast.ui.view.DividerGridItemDecoration;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.common.util.ScreenUtils;
import com.nd.pptshell.util.ToastHelper;
import com.nd.smartcan.commons.util.language.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CoursePreviewActivity extends BaseActivity implements ISyncCloudContract.IView {
    private static final String TAG = "CoursePreviewActivity";
    /**
     * Intent extra keys shared by the two start methods, onCreate and initData; a key written by
     * one must be read with the same name and type.
     */
    private static final String KEY_IMAGE_LIST = "key_image_list";
    private static final String KEY_COURSEWARE_ID = "key_courseware_id";
    private static final String KEY_COURSEWARE_NAME = "key_courseware_name";
    private static final String KEY_COURSEWARE_SIZE = "key_courseware_size";
    private static final String KEY_COURSEWARE_URL = "key_courseware_url";
    private static final String KEY_COURSEWARE_PAGE = "key_courseware_page";
    private static final String KEY_COURSEWARE_TAG = "key_courseware_tag";
    private TitleBar titleBar;
    private String uuid;
    private String title;
    private String url;
    private int pagesize;
    /**
     * Read as a long from the Intent and forwarded unchanged to the sync presenter.
     */
    private long fileSize;
    private String pptTagName;
    private RecyclerView rvImageList;
    /**
     * This same list instance is handed to the adapter, and showPptImageList appends to it.
     */
    private List<String> imageList = new ArrayList<String>();
    private PptImageListAdapter pptImageListAdapter;
    private ISyncCloudContract.IPresenter syncCloudPresenter;
    private LinearLayout rlLoadingview;
    /**
     * Stays null if the sync drawable is not an AnimationDrawable and its current drawable isn't
     * one either; then syncOnlineCourseware and both animation helpers do nothing.
     */
    private AnimationDrawable btnFrameAnim;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_preview);

        url = getIntent().getStringExtra(KEY_COURSEWARE_URL);
        title = getIntent().getStringExtra(KEY_COURSEWARE_NAME);
        fileSize = getIntent().getLongExtra(KEY_COURSEWARE_SIZE, 0);
        pagesize = getIntent().getIntExtra(KEY_COURSEWARE_PAGE,0);
        pptTagName = getIntent().getStringExtra(KEY_COURSEWARE_TAG);

        initView();
        initData();


    }

    private void initView() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftButtonDrawable(R.drawable.img_back);
        titleBar.showRightButton(true);
        titleBar.showImageButton(true);

        Drawable drawable = this.getResources().getDrawable(R.drawable.courseware_sync_btn_anim);
        // The resource may not itself be an AnimationDrawable; in that case the cast fails and the
        // drawable's current child is tried instead.
        try {
            btnFrameAnim = ((AnimationDrawable) drawable);
        } catch (ClassCastException e) {
            Drawable current = drawable.getCurrent();
            if (current instanceof AnimationDrawable) {
                btnFrameAnim = ((AnimationDrawable) current);
            }
        }
        // The button first shows the static sync icon; startTitleBtnAnim swaps in the animation
        // and stopTitleBtnAnim restores this icon.
        titleBar.getImageButton().setImageResource(R.drawable.ic_courseware_sync_btn);
        titleBar.getImageButton().setBackground(null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleBar.getImageButton().setLayoutParams(params);

        titleBar.showSecondaryButton(true);
        // The secondary button shows no text; its look comes only from the background chosen in
        // setTitlebarRightText.
        titleBar.getSecondaryButton().setText("");
        titleBar.getSecondaryButton().setPadding(0, 0, 0, 0);

        LinearLayout.LayoutParams paramsSec = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsSec.setMargins(0, 0, ScreenUtils.dip2px(this, 10), 0);
        titleBar.getSecondaryButton().setLayoutParams(paramsSec);

        setTitlebarRightText();
        titleBar.showLogo(false);
        titleBar.showBackground(true);
        titleBar.setTitle(title);
        titleBar.getImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                syncOnlineCourseware();
            }
        });

        titleBar.getSecondaryButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download starts only from confirm(); afterwards the icon is recomputed,
                // because setTitlebarRightText reads the download state of url.
                DownloadController.downloadWithNotice(CoursePreviewActivity.this, false, new DownloadController.Callback() {
                    @Override
                    public void confirm() {
                        DownloadController.download(url, title, null, false);
                        setTitlebarRightText();
                    }
                });

            }
        });

        titleBar.setOnTitleBarLeftClickListener(new TitleBar.OnTitleBarLeftClickListener() {
            @Override
            public void onLeftClick() {
                // Skips a second back press while the activity is already finishing.
                if (!isFinishing()) {
                    onBackPressed();
                }
            }
        });
        rvImageList = (RecyclerView) findViewById(R.id.rvImageList);
        rlLoadingview = (LinearLayout) findViewById(R.id.in_course_loadingview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvImageList.setLayoutManager(layoutManager);
        rvImageList.addItemDecoration(new DividerGridItemDecoration(this));
    }

    private void initData() {
        syncCloudPresenter = new SyncCloudPresenter(this);
        List<String> images = getIntent().getStringArrayListExtra(KEY_IMAGE_LIST);
        uuid = getIntent().getStringExtra(KEY_COURSEWARE_ID);
        // Images from the Intent take priority; the network request runs only when none were
        // passed and an id exists. With neither, the list stays empty.
        if (!CollectionUtils.isEmpty(images)) {
            showPptImageList(images);
        } else if (!TextUtils.isEmpty(uuid)) {
            requestCourseDetailData(uuid);
        }

    }

    public void setTitlebarRightText() {
        // When DownloadController.isPreview(url) is true the button offers downloading; otherwise
        // it shows the downloaded state.
        boolean preview = DownloadController.isPreview(url);
        if (preview) {
            titleBar.getSecondaryButton().setBackgroundResource(R.drawable.titlebar_course_download);
        } else {
            titleBar.getSecondaryButton().setBackgroundResource(R.drawable.titlebar_downloaded);
        }
    }


    private void showPptImageList(List<String> imagesList) {
        // Appends rather than replaces and builds a fresh adapter each call, so calling it twice
        // shows both lists together.
        imageList.addAll(imagesList);
        pptImageListAdapter = new PptImageListAdapter(this, imageList);
        rvImageList.setAdapter(pptImageListAdapter);
    }

    public void requestCourseDetailData(String uuid) {
        // Every callback except onComplete hides the loading view, so it is hidden whether the
        // request succeeds, fails or is cancelled.
        showLoading("");
        ICourseManager courseManager = new CourseManager.Builder(this).builder();
        courseManager.getCourseDetailFromId(uuid, new LcmsCourseManager.CourseCallBack() {
            @Override
            public void onSuccess(JsonRpc jsonRpc) {
                hideLoading();
                // A missing response or bean leaves the list empty, with no error shown.
                if (jsonRpc == null || jsonRpc.getBean() == null) {
                    return;
                }
                PPTCouseInfo pptCouseInfo = (PPTCouseInfo) jsonRpc.getBean();
                showPptImageList(thumbMapToList(pptCouseInfo.getPreview()));
            }

            @Override
            public void onCanceled() {
                hideLoading();
            }

            @Override
            public void onFailed(Throwable e) {
                hideLoading();
            }

            @Override
            public void onComplete() {

            }
        });

    }

    public void syncOnlineCourseware() {
        // The running-animation check keeps a second tap from starting another sync while one is
        // shown in progress; -1 is passed as the position, which startBtnAnim here ignores.
        if (btnFrameAnim != null && !btnFrameAnim.isRunning()) {
            syncCloudPresenter.syncOnlineCoursewareToCloud(uuid, title, fileSize, pagesize,pptTagName, -1, btnFrameAnim);
        }
    }

    private static ArrayList<String> thumbMapToList(Map<String, String> thumbMap) {
        ArrayList<String> thumbList = new ArrayList<>();
        for (Map.Entry<String, String> entry : thumbMap.entrySet()) {
            // Only entries whose key starts with Slide are kept; the keys are then dropped and
            // only the URL values are sorted.
            if (entry.getKey().startsWith("Slide")) {
                thumbList.add(entry.getValue());
            }

        }
        //对list进行排序，按文件名末尾的数字排序
        Collections.sort(thumbList, new Comparator<String>() {
            @Override
            public int compare(String s1, String s2) {
                Log.i(TAG, "s1: "+s1+" s2: "+s2);
                Pattern p = Pattern.compile("\\d+$");
                // The sort key is the part of the last path segment before its first dot, slash
                // included; for .../Slide10.png that is /Slide10, whose trailing digits give 10.
                Matcher m1 = p.matcher(s1.substring(s1.lastIndexOf("/")).split("\\.")[0]);
                Matcher m2 = p.matcher(s2.substring(s2.lastIndexOf("/")).split("\\.")[0]);
                Log.i(TAG, "s1: "+s1.substring(s1.lastIndexOf("/")).split("\\.")[0]+" s2: "+s2.substring(s2.lastIndexOf("/")).split("\\.")[0]);
                boolean found1 = m1.find();
                boolean found2 = m2.find();
                if (found1 && found2) {
                    // Trailing numbers compare numerically: Slide2 against Slide10 gives 2 - 10 =
                    // -8, so Slide2 comes first, where plain string order would put Slide10 first.
                    int outcome = Integer.valueOf(m1.group()) - Integer.valueOf(m2.group());
                    return outcome;
                } else {
                    // Names with trailing digits sort before names without them. Two names without
                    // trailing digits compare as equal.
                    return (found1 ? 0 : 1) - (found2 ? 0 : 1);
                }
            }
        });

        return thumbList;
    }

    public static void startCoursePreviewActivity(Context context, String courseId, Map<String, String> mapThumb, String name, long size,String url, int pageSize,String tagName) {

        Intent intent = new Intent(context, CoursePreviewActivity.class);
        // The map is converted here, so initData finds a ready image list and skips the detail
        // request.
        intent.putStringArrayListExtra(KEY_IMAGE_LIST, thumbMapToList(mapThumb));
        intent.putExtra(KEY_COURSEWARE_ID, courseId);
        intent.putExtra(KEY_COURSEWARE_NAME, name);
        intent.putExtra(KEY_COURSEWARE_SIZE, size);
        intent.putExtra(KEY_COURSEWARE_PAGE, pageSize);
        intent.putExtra(KEY_COURSEWARE_TAG,tagName);
        intent.putExtra(KEY_COURSEWARE_URL, url);

        context.startActivity(intent);
    }

    /**
     * Passes no image list, so initData loads the thumbnails by courseId instead.
     */
    public static void startCoursePreviewActivity(Context context, String courseId, String name, long size, String url, int pageSize,String tagName) {

        Intent intent = new Intent(context, CoursePreviewActivity.class);
        intent.putExtra(KEY_COURSEWARE_ID, courseId);
        intent.putExtra(KEY_COURSEWARE_NAME, name);
        intent.putExtra(KEY_COURSEWARE_SIZE, size);
        intent.putExtra(KEY_COURSEWARE_URL, url);
        intent.putExtra(KEY_COURSEWARE_PAGE, pageSize);
        intent.putExtra(KEY_COURSEWARE_TAG,tagName);
        context.startActivity(intent);
    }

    private void startTitleBtnAnim() {
        if (btnFrameAnim != null && !btnFrameAnim.isRunning()) {
            titleBar.getImageButton().setImageDrawable(btnFrameAnim);
            btnFrameAnim.start();
        }
    }

    private void stopTitleBtnAnim() {
        if (btnFrameAnim != null && btnFrameAnim.isRunning()) {
            titleBar.getImageButton().setImageResource(R.drawable.ic_courseware_sync_btn);
            // Reset to the first frame before stopping so the next start begins from frame 0
            // rather than where it stopped.
            btnFrameAnim.selectDrawable(0);
            btnFrameAnim.stop();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            //未登录时先登录再同步
            case Constant.REQUEST_CODE_LOGIN: {
                // Any result other than RESULT_OK, such as a cancelled login, leaves the sync not
                // started.
                switch (resultCode) {
                    case RESULT_OK: {
                        syncOnlineCourseware();
                        break;
                    }
                }
                break;
            }

        }
    }

    @Override
    public void showLoading(String msg) {
        // msg is ignored; only the visibility of the loading layout changes.
        if (rlLoadingview.getVisibility() == View.GONE) {
            rlLoadingview.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if (rlLoadingview.getVisibility() == View.VISIBLE) {
            rlLoadingview.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSyncSuccess(String message) {
        ToastHelper.showShortToast(this, R.string.courseware_sync_cloud_success);
        stopTitleBtnAnim();
    }

    @Override
    public void onSyncFailed(String errMsg, String errCode) {
        // An empty error message falls back to the generic failure text.
        if (TextUtils.isEmpty(errMsg)) {
            ToastHelper.showShortToast(this, R.string.courseware_sync_cloud_failed);
        } else {
            ToastHelper.showShortToast(this, errMsg);
        }
        stopTitleBtnAnim();
    }

    @Override
    public void onNetworkError(String errCode) {
        ToastHelper.showShortToast(this, R.string.courseware_no_network_tip1);
        // Every outcome callback stops the animation, which lets the isRunning guard in
        // syncOnlineCourseware accept the next tap.
        stopTitleBtnAnim();
    }

    @Override
    public void showSyncingToast() {
        ToastHelper.showShortToast(this, R.string.courseware_syncing_file);
    }

    @Override
    public void startLoginActivity() {
        // Only shows a login prompt dialog; the sync is retried from onActivityResult when
        // REQUEST_CODE_LOGIN returns RESULT_OK.
        DialogUtil.showLoginTipDialog(this);
    }

    @Override
    public void startBtnAnim(AnimationDrawable animationDrawable, int position) {
        // The passed drawable and position are ignored; the title-bar animation field is what gets
        // started.
        startTitleBtnAnim();
    }
}
