/*
 * Lets the user pick up to nine files across four pager tabs (album, video, audio, documents) and
 * returns to the caller once they are prepared for upload. The selection lives in static lists on
 * Constant (choosedFileList, choosedPathList, choosedImageList), which are shared with other
 * screens. This activity clears them on creation, on back press, on cancel and when the
 * disconnected banner is tapped. onFileChecked, the ChoosedFileCallback entry point, toggles
 * entries and refreshes the bottom bar, while the tab RadioGroup and the ViewPager drive each
 * other. On confirm, an optional mobile-data warning comes first; then each chosen file is renamed
 * and checksummed on an io thread before the activity finishes with RESULT_OK.
 */
package com.nd.pptshell.fileintertransmission.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.pptshell.BaseActivity;
import com.nd.pptshell.R;
import com.nd.pptshell.command.Callback;
import com.nd.pptshell.dao.TransferRecordInfo;
import com.nd.pptshell.event.Switch2UnConnectModeEvent;
import com.nd.pptshell.fileintertransmission.common.Constant;
import com.nd.pptshell.fileintertransmission.interfaces.ChoosedFileCallback;
import com.nd.pptshell.fileintertransmission.ui.adapter.FileTransferChoosedImgListAdapter;
import com.nd.pptshell.fileintertransmission.ui.fragment.FileTransferAlbumListFragment;
import com.nd.pptshell.fileintertransmission.ui.fragment.FileTransferAudioListFragment;
import com.nd.pptshell.fileintertransmission.ui.fragment.FileTransferDocListFragment;
import com.nd.pptshell.fileintertransmission.ui.fragment.FileTransferVideoListFragment;
import com.nd.pptshell.fileintertransmission.util.FileTransferUtil;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.newui.MainNewActivity;
import com.nd.pptshell.titlebar.TitleBar;
import com.nd.pptshell.tools.picturecontrast.interfaces.ImageLoader;
import com.nd.pptshell.tools.picturecontrast.ui.adapter.AlbrmViewPagerAdapter;
import com.nd.pptshell.tools.picturecontrast.ui.view.DividerGridItemDecoration;
import com.nd.pptshell.util.CrcUtils;
import com.nd.pptshell.util.FileSizeUtil;
import com.nd.pptshell.util.FileUtils;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.util.NetworkUtils;
import com.nd.pptshell.util.PreferenceUtil;
import com.nd.pptshell.util.ToastHelper;
import com.nd.pptshell.view.dialog.TrafficTipDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * @fileName : FileTransferBrowseActivity.java
 * @description : 文件传输选择浏览界面
 */

public class FileTransferBrowseActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, ChoosedFileCallback {

    public static final String TAG = "FileTransferBrowseActivity";
    //本次上传开始时间戳，单位毫秒
    public static long uploadBegin;
    private TitleBar titleBar;

    private RadioGroup rvTabGroup;
    private ViewPager vpImgViewPager;

    private RelativeLayout rlSelectedOperate;//选中图片列表
    private RelativeLayout rlDisconnLayout;
    private RecyclerView rvChoosedImgList;//底部选中图片横向列表
    private FileTransferChoosedImgListAdapter choosedImgListAdapter;
    private TextView tvComfirmBtn;
    private TextView tvChoosedSize;//选中总大小
    private TextView tvInterPreviewBtn;//内部预览

    private View vLoadingView;
    private TextView tvLoadingText;

    /**
     * Kept in step with the selection by adding or subtracting each file's size in onFileChecked;
     * clearChoosedFile does not touch it, so every caller that clears the lists also sets this to
     * 0 itself.
     */
    private long totalFileSize;//选择文件总大小

    private ArrayList<String> result = new ArrayList<>();

    /**
     * Glide-backed loader handed to the chosen-image strip adapter so thumbnails load from file
     * paths.
     */
    private ImageLoader loader = new ImageLoader() {
        @Override
        public void displayImage(Context context, String path, ImageView imageView) {
            Glide.with(context).load(path).into(imageView);
        }
    };


    private AlbrmViewPagerAdapter mViewPagerAdapter;
    /**
     * Page order here must match the RESOURCE_TYPE ordinals, because onPageSelected indexes
     * values()[position] and onCheckedChanged jumps to ordinal() positions.
     */
    private List<Fragment> mFragments;
    private FileTransferAlbumListFragment albumListFragment;
    private FileTransferVideoListFragment videoListFragment;
    private FileTransferAudioListFragment audioListFragment;
    private FileTransferDocListFragment officeListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_transfer_select_browse);
        // Must run before initView, which builds the pager adapter from mFragments.
        initFragments();
        initView();
        initdata();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    private void initView() {
        titleBar = (TitleBar) findViewById(R.id.tb_file_transfer_title_bar);
        titleBar.showInlineStatusBar(true);
        titleBar.setLeftButtonDrawable(R.drawable.img_back);
        titleBar.showLeftButton(true);
        titleBar.showBackButton(true);
        titleBar.setRightButtonLevel(TitleBar.ButtonType.Secondary);
        titleBar.setSecondaryButtonText(getString(R.string.global_cancel));
        titleBar.showRightButton(false);
        titleBar.setTitle(getString(R.string.file_transfer_choose_file));
        titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftClick() {
                FileTransferBrowseActivity.this.onBackPressed();
            }

            @Override
            public void onRightClick() {
                // Cancel clears the shared lists, tells all four fragments to redraw so their
                // check marks disappear, zeroes the size and refreshes the bottom bar.
                clearChoosedFile();
                albumListFragment.notifyDataSetChanged();
                videoListFragment.notifyDataSetChanged();
                officeListFragment.notifyDataSetChanged();
                audioListFragment.notifyDataSetChanged();
                totalFileSize = 0;
                modifyChoosedLayoutState();
                FileTransferBrowseActivity.this.titleBar.showRightButton(false);
            }
        });

        rvTabGroup = (RadioGroup) findViewById(R.id.rg_file_transfer_tab_group);
        tvComfirmBtn = (TextView) findViewById(R.id.tv_file_transfer_upload_btn);
        tvChoosedSize = (TextView) findViewById(R.id.tv_file_transfer_total_file_size);
        tvInterPreviewBtn = (TextView) findViewById(R.id.tv_file_transfer_inter_preview_btn);

        vpImgViewPager = (ViewPager) findViewById(R.id.vp_file_transfer_viewpager);
        rlSelectedOperate = (RelativeLayout) findViewById(R.id.rl_file_transfer_selected_images);

        rlDisconnLayout = (RelativeLayout) findViewById(R.id.in_file_transfer_dis_connection);
        rvChoosedImgList = (RecyclerView) findViewById(R.id.rv_file_transfer_choose_images);

        vLoadingView = findViewById(R.id.in_file_transfer_loading);
        tvLoadingText = (TextView) findViewById(R.id.tv_transfer_loading_text);
        //加载遮罩拦截点击
        vLoadingView.setBackgroundColor(3);
        // Being clickable lets the overlay consume taps, so the lists underneath cannot change the
        // selection while files are being prepared.
        vLoadingView.setClickable(true);
        tvLoadingText.setText(R.string.file_transfer_upload_init);

        rvChoosedImgList.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.HORIZONTAL, false));
        rvChoosedImgList.addItemDecoration(new DividerGridItemDecoration(this));
        // The strip is bound directly to the static Constant.choosedImageList, so it shows
        // whatever other code puts there once notifyDataSetChanged is called.
        choosedImgListAdapter = new FileTransferChoosedImgListAdapter(this, Constant.choosedImageList, loader);
        rvChoosedImgList.setAdapter(choosedImgListAdapter);

        rvTabGroup.setOnCheckedChangeListener(this);
        tvInterPreviewBtn.setOnClickListener(this);
        tvComfirmBtn.setOnClickListener(this);
        rlDisconnLayout.setOnClickListener(this);//无连接点击直接跳连接界面

        // A limit of 3 keeps the views of all four pages alive, whichever page is current.
        vpImgViewPager.setOffscreenPageLimit(3);
        vpImgViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Syncs the tab to the page; the resulting onCheckedChanged calls setCurrentItem
                // on the page already shown, which ViewPager ignores, so the two listeners do not
                // loop.
                rvTabGroup.check(Constant.RESOURCE_TYPE.values()[position].getResId());
                RelativeLayout.LayoutParams choosedImgListParams = (RelativeLayout.LayoutParams) rvChoosedImgList.getLayoutParams();
                // Only the album page shows the preview button and the thumbnail strip; on the
                // other pages the strip is collapsed to height 0 rather than hidden.
                if (position == Constant.RESOURCE_TYPE.RES_ALBUM.ordinal()) {
                    tvInterPreviewBtn.setVisibility(View.VISIBLE);
                    choosedImgListParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                } else {
                    tvInterPreviewBtn.setVisibility(View.GONE);
                    choosedImgListParams.height = 0;
                }
                rvChoosedImgList.setLayoutParams(choosedImgListParams);
                rvChoosedImgList.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mViewPagerAdapter = new AlbrmViewPagerAdapter(getSupportFragmentManager(), mFragments);
        vpImgViewPager.setAdapter(mViewPagerAdapter);

        //清空已选图片
        clearChoosedFile();

        // Start tab comes from the FILE_TYPE extra, defaulting to 0; it indexes values() directly,
        // so an index past the last type throws. For example, 2 checks the third type's tab, and
        // onCheckedChanged moves the pager there.
        int typeIndex = getIntent().getIntExtra(Constant.FILE_TYPE, 0);
        rvTabGroup.check(Constant.RESOURCE_TYPE.values()[typeIndex].getResId());
        // The label starts at 0 of 9; 9 is the fixed cap that onFileChecked enforces.
        tvComfirmBtn.setText(getString(R.string.file_transfer_comfirm, String.valueOf(0), String.valueOf(9)));
        // When there is no connection, the banner is shown, and tapping it leads to the main
        // screen through onClick.
        if (GlobalParams.isConnected()) {
            rlDisconnLayout.setVisibility(View.GONE);
        } else {
            rlDisconnLayout.setVisibility(View.VISIBLE);
        }
    }


    private void initdata() {

    }

    private void initFragments() {
        mFragments = new ArrayList<>();
        albumListFragment = FileTransferAlbumListFragment.newInstance();
        mFragments.add(albumListFragment);
        videoListFragment = FileTransferVideoListFragment.newInstance();
        mFragments.add(videoListFragment);

        audioListFragment = FileTransferAudioListFragment.newInstance();
        mFragments.add(audioListFragment);
        officeListFragment = FileTransferDocListFragment.newInstance();
        mFragments.add(officeListFragment);
    }

    /**
     * 修改底部布局状态
     */
    private void modifyChoosedLayoutState() {
        choosedImgListAdapter.notifyDataSetChanged();
        // The count comes from choosedFileList. Preview needs at least one file; confirm also
        // needs a live connection. For example, 3 files while disconnected gives a 3-of-9 label,
        // preview enabled and confirm disabled.
        int choosedNum = Constant.choosedFileList.size() ;
        tvComfirmBtn.setText(getString(R.string.file_transfer_comfirm, String.valueOf(choosedNum), String.valueOf(9)));
        if (choosedNum > 0) {
            tvInterPreviewBtn.setEnabled(true);
            tvComfirmBtn.setEnabled(GlobalParams.isConnected());
        } else {
            tvInterPreviewBtn.setEnabled(false);
            tvComfirmBtn.setEnabled(false);
        }
        // The size line is hidden at 0; otherwise the total is formatted by getHumanFileSize.
        if (totalFileSize > 0) {
            tvChoosedSize.setText(getString(R.string.file_transfer_choosed_file_size, FileSizeUtil.getHumanFileSize(totalFileSize)));
            tvChoosedSize.setVisibility(View.VISIBLE);
        } else {
            tvChoosedSize.setVisibility(View.GONE);
        }
    }


    public void addChoosedFile(String path, Constant.DOCUMENT_TYPE docType) {
        // Appends a record built from the path and the path itself, keeping the file list and path
        // list in parallel. There is no duplicate check here; onFileChecked guards that with
        // contains, and choosedImageList is not touched.
        TransferRecordInfo recordInfo = FileTransferUtil.createUploadFileBean(path);
        Constant.choosedFileList.add(recordInfo);
        Constant.choosedPathList.add(path);
        titleBar.showRightButton(true);
    }

    public void removeChoosedFile(String path, Constant.DOCUMENT_TYPE docType) {
        // Removes the first record whose type ordinal and path both match; the break right after
        // the removal stops the for-each before it iterates the modified list again.
        for (TransferRecordInfo recordInfo : Constant.choosedFileList) {
            if (recordInfo.getTFileType() == docType.ordinal()
                    && recordInfo.getTFilePath().equals(path)) {
                Constant.choosedFileList.remove(recordInfo);
                break;
            }
        }
        // The path entry is removed by path alone, independent of whether a record matched.
        Constant.choosedPathList.remove(path);
        if (Constant.choosedFileList.isEmpty()) {
            titleBar.showRightButton(false);
        }
    }

    public void clearChoosedFile() {
        // Empties the three shared lists only; adapters, fragments and totalFileSize are left for
        // the caller to refresh.
        Log.i(TAG, "clearChoosedFile");
        Constant.choosedFileList.clear();
        Constant.choosedImageList.clear();
        Constant.choosedPathList.clear();
    }

    /**
     * 开始上传文件
     */
    private void startUploadFile() {
        // The "enableLocalPptOptions" preference defaults to true. Off Wi-Fi with it on, the
        // traffic dialog appears and sendFilesToPc runs only from its callback; otherwise sending
        // starts at once.
        boolean isNotice = PreferenceUtil.getValue(mContext, "enableLocalPptOptions", true);
        if (!NetworkUtils.isWifiConnected(mContext) && isNotice) {
            TrafficTipDialog dialog = new TrafficTipDialog(this);
            dialog.showDialog(TrafficTipDialog.TRAFFIC_TIP_FUNC.PPT_TRANSFER, new Callback() {
                @Override
                public void callback() {
                    sendFilesToPc();
                }
            });
        } else {
            sendFilesToPc();
        }
    }

    /**
     * 重命名文件并发送到pc
     */
    private void sendFilesToPc() {
        // The overlay blocks input until finish; it is never hidden on this path because the
        // activity closes.
        showLoadingView();
        // The empty string only triggers one emission so that the map work runs on the io
        // scheduler.
        Observable.just("")
                .map(new Func1<String, Object>() {
                    @Override
                    public Object call(String s) {
                        for (int i = 0; i < Constant.choosedFileList.size(); i++) {
                            TransferRecordInfo recordInfo = Constant.choosedFileList.get(i);
                            // renameFormatFile may return a new file; only when it returns one
                            // that exists are the file database and the record's name and path
                            // switched to it.
                            File newFile = FileUtils.renameFormatFile(new File(recordInfo.getTFilePath()));
                            if (newFile != null && FileUtils.isFileExist(newFile.getAbsolutePath())) {
                                //重命名文件成功，需要更新本地文件数据库
                                FileTransferUtil.updateFilenameInFileDB(FileTransferBrowseActivity.this, newFile.getAbsolutePath(), recordInfo.getTFilePath());
                                //如果修改则继续更新
                                recordInfo.setTFileName(newFile.getName());
                                recordInfo.setTFilePath(newFile.getAbsolutePath());
                            }
                            // The CRC is computed after any rename, so it reads the file at its
                            // current path. A failure is printed and leaves that record's CRC
                            // unset, and the loop goes on to the next file.
                            try {
                                recordInfo.setTFileCrc(CrcUtils.checksumBufferedInputStream(recordInfo.getTFilePath()));
                                Constant.choosedFileList.set(i, recordInfo);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // No Intent data is attached; the prepared records remain in
                        // Constant.choosedFileList for whatever reads them next.
                        FileTransferBrowseActivity.this.setResult(RESULT_OK);
                        FileTransferBrowseActivity.this.finish();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_file_transfer_upload_btn) {//开始传输按钮
            // Stamped before the traffic dialog, so any time spent on that dialog counts toward
            // the upload duration.
            uploadBegin = System.currentTimeMillis();
            startUploadFile();
        } else if (id == R.id.tv_file_transfer_inter_preview_btn) {//内部预览按钮
            // The preview screen reads Constant.choosedImageList directly, so nothing is passed in
            // the Intent.
            startActivity(new Intent(this, FileTransferChoosedPicViewActivity.class));
        } else if (id == R.id.in_file_transfer_dis_connection) {//当前无连接界面
            // Same reset as the title bar cancel, done before opening the main screen with its
            // menu open.
            clearChoosedFile();
            albumListFragment.notifyDataSetChanged();
            videoListFragment.notifyDataSetChanged();
            officeListFragment.notifyDataSetChanged();
            audioListFragment.notifyDataSetChanged();
            totalFileSize = 0;
            modifyChoosedLayoutState();
            titleBar.showRightButton(false);
            Intent intent = new Intent(this, MainNewActivity.class);
            intent.putExtra("is_menu_open", true);
            startActivity(intent);
        }
    }

    @Override
    @SuppressLint("StringFormatMatches")
    public void onFileChecked(String path, Constant.DOCUMENT_TYPE docType) {
        // Null or empty paths are ignored without any UI change.
        if (!TextUtils.isEmpty(path)) {
            // A path already chosen is unselected; otherwise it is added, subject to the cap.
            if (Constant.choosedPathList.contains(path)) {//选中状态拿掉
                removeChoosedFile(path, docType);
                totalFileSize -= FileSizeUtil.getFilesSize(path);
            } else {//未选中状态
                //判断是否超过最大可选数量
                if (9 <= Constant.choosedPathList.size()) {
                    // With 9 paths already chosen, a tenth tap shows this toast and returns before
                    // touching the lists, the size or the bottom bar.
                    ToastHelper.showLongToast(this, getString(R.string.file_transfer_share_up_to_nine_files_at_most, 9));
                    return;
                }
                addChoosedFile(path, docType);
                // Size is read from disk on both add and remove. For example, adding a 2 MB file
                // and later removing it returns the total to 0, as long as the file did not change
                // in between.
                totalFileSize += FileSizeUtil.getFilesSize(path);
            }
            modifyChoosedLayoutState();
        }
    }


    @Override
    public void onLoadDataFinished() {
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful camera result, while the activity is not finishing, is forwarded to
        // the album fragment.
        if(requestCode == Constant.REQUEST_SYSTEM_CAMERA && resultCode == RESULT_OK && !this.isFinishing() && albumListFragment != null){
            albumListFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        Log.i(TAG, "onBackPressed clearChoosedFile");
        // Clearing before leaving means the shared lists do not carry this selection to the next
        // screen.
        clearChoosedFile();

        super.onBackPressed();
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Maps each tab id to its page; any other id leaves the pager as it is.
        if (i == R.id.rb_file_transfer_tab_album) {
            vpImgViewPager.setCurrentItem(Constant.RESOURCE_TYPE.RES_ALBUM.ordinal());
        } else if (i == R.id.rb_file_transfer_tab_video) {
            vpImgViewPager.setCurrentItem(Constant.RESOURCE_TYPE.RES_VIDEO.ordinal());

        } else if (i == R.id.rb_file_transfer_tab_audio) {
            vpImgViewPager.setCurrentItem(Constant.RESOURCE_TYPE.RES_AUDIO.ordinal());

        } else if (i == R.id.rb_file_transfer_tab_file) {
            vpImgViewPager.setCurrentItem(Constant.RESOURCE_TYPE.RES_DOCUMENT.ordinal());
        }

    }

    @Override
    public void onConnectFailureEvent() {
        super.onConnectFailureEvent();
        // Losing the connection shows the banner and disables confirm but keeps the selection.
        rlDisconnLayout.setVisibility(View.VISIBLE);
        tvComfirmBtn.setEnabled(false);
    }

    @Override
    public void onConnectSuccessEvent() {
        super.onConnectSuccessEvent();
        rlDisconnLayout.setVisibility(View.GONE);
        // On reconnect, confirm is enabled again only if something is chosen.
        tvComfirmBtn.setEnabled(Constant.choosedFileList.size() > 0);
    }

    @Override
    public void onActiveDisconnectByPcEvent() {
        super.onActiveDisconnectByPcEvent();
        // A disconnect started by the PC is handled the same way as a connection failure.
        rlDisconnLayout.setVisibility(View.VISIBLE);
        tvComfirmBtn.setEnabled(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Switch2UnConnectModeEvent event) {
        // Delivered on the main thread; switching to unconnected mode closes the picker without
        // setting a result.
        FileTransferBrowseActivity.this.finish();
    }


    /**
     * 显示加载遮罩
     */
    private void showLoadingView() {
        // Null-guarded because the overlay is looked up in initView.
        if (vLoadingView != null) {
            vLoadingView.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoadingView() {
        if (vLoadingView != null) {
            vLoadingView.setVisibility(View.GONE);
        }
    }
}
