/*
 * Shows the list of file transfer records between this device and a connected PC, and starts
 * uploads to it. A TransferFilePresenter supplies the adapter for the record ListView; the
 * activity appends records to that shared adapter and scrolls to the end. Files to upload arrive
 * two ways: paths in the intent's "share_file_path" extra, which go through shareFilesToPc,
 * encapsulatedShareFile and shareMuitiFiles, and records chosen in FileTransferBrowseActivity,
 * which come back through Constant.choosedFileList into sendMultiFilesToPc. Both paths queue one
 * upload every 120 ms on a main-looper Handler. EventBus handlers on the main thread push upload
 * and download progress, resume checks, cancels and connection changes into the presenter or the
 * disconnect banner.
 */
package com.nd.pptshell.fileintertransmission.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.pptshell.AppService;
import com.nd.pptshell.BaseActivity;
import com.nd.pptshell.R;
import com.nd.pptshell.bean.TransFileEntry;
import com.nd.pptshell.bean.TransferFileV2;
import com.nd.pptshell.dao.TransferRecordInfo;
import com.nd.pptshell.daoutil.TransferRecordDaoUtil;
import com.nd.pptshell.event.CSDownloadProgressEvent;
import com.nd.pptshell.event.FileResumeReceiveExistEvent;
import com.nd.pptshell.event.FileResumeUploadExistEvent;
import com.nd.pptshell.event.FileTransferCancelEvent;
import com.nd.pptshell.event.FileTransferReUploadEvent;
import com.nd.pptshell.event.FileTransferUpProgressEvent;
import com.nd.pptshell.event.OutOfDiskSpace;
import com.nd.pptshell.event.Switch2UnConnectModeEvent;
import com.nd.pptshell.event.TransferFileEvent;
import com.nd.pptshell.event.UpLoadSatusEvent;
import com.nd.pptshell.fileintertransmission.common.Constant;
import com.nd.pptshell.fileintertransmission.presenter.ITransferFileContact;
import com.nd.pptshell.fileintertransmission.presenter.impl.TransferFilePresenter;
import com.nd.pptshell.fileintertransmission.ui.adapter.FileTransferRecordListAdapter;
import com.nd.pptshell.fileintertransmission.util.FileTransferUtil;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.newui.MainNewActivity;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.socket.impl.googleprotobuf.transfile.AbsDownFile;
import com.nd.pptshell.socket.impl.googleprotobuf.transfile.FileStateBean;
import com.nd.pptshell.titlebar.TitleBar;
import com.nd.pptshell.tools.collection.DataAnalysisHelper;
import com.nd.pptshell.ui.dialog.DialogBuilder;
import com.nd.pptshell.ui.dialog.IButton;
import com.nd.pptshell.ui.dialog.content.CheckText;
import com.nd.pptshell.util.CrcUtils;
import com.nd.pptshell.util.FilePathUtils;
import com.nd.pptshell.util.FileSizeUtil;
import com.nd.pptshell.util.FileUtils;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.util.NetworkUtils;
import com.nd.pptshell.util.PPTShellFileType;
import com.nd.pptshell.util.PreferenceUtil;
import com.nd.pptshell.util.ToastHelper;
import com.nd.pptshell.view.dialog.TrafficTipDialog;
import com.nd.smartcan.commons.util.language.CollectionUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 文件互传主页面
 */
public class FileTransferListActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "FileTransferListActivity";

    private TitleBar titleBar;

    private LinearLayout llTabLayout;
    private TextView tvTabAlbum;
    private TextView tvTabVideo;
    private TextView tvTabAudio;
    private TextView tvTabFile;

    private ListView lvRecordList;

    /**
     * Loading header for paging, inflated lazily on first use, added above the list while older
     * records are appended and removed right after.
     */
    private View headerView;

    /**
     * Banner shown while no PC is connected; tapping it opens MainNewActivity with its menu open.
     */
    private RelativeLayout rlDisconnLayout;

    /**
     * Owned by the presenter and taken from mPresenter.getAdapter(), so the activity and the
     * presenter work on the same data.
     */
    private FileTransferRecordListAdapter recordListAdapter;
    private ITransferFileContact.IPresenter mPresenter;

    /**
     * Paths from the share extra; replaced in onResume, read on an IO thread in
     * encapsulatedShareFile, and cleared once the last shared record has been queued for upload.
     */
    private ArrayList<String> shareUriList = new ArrayList<>();
    /**
     * Records built from shareUriList that passed the existence and checksum steps; set on the
     * main thread before the upload queue starts reading it.
     */
    private List<TransferRecordInfo> shareRecordList;
    /**
     * Bound to the main looper so the delayed upload runnables run on the UI thread and can check
     * isFinishing().
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Position in shareRecordList of the next record to upload; set back to 0 after the last one
     * is queued.
     */
    private int shareFileIndex = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_transfer_record_list);

        // initView must come first, because initData attaches the adapter to the ListView that
        // initView looks up.
        initView();
        initData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // onResume reads getIntent(), so the new intent must replace the old one here; otherwise
        // share paths delivered to a reused activity would never be seen.
        setIntent(intent);

    }
    /**
     * Position in Constant.choosedFileList of the next record sendMultiFilesToPc uploads; set back
     * to 0 when that list is finished or found empty.
     */
    private int i = 0;
    @Override
    protected void onResume() {
        super.onResume();
        // Also called when a download reports STATE_STOP, so the receive tip count is reset both
        // on return to this screen and at the end of each transfer.
        FileTransferUtil.clearReceiveTipsNumber();
        Intent intent = getIntent();
        if (intent != null) {
            // The extra is read on resume and then removed from the intent, so the same files are
            // shared only once. The field is only replaced when the extra holds paths.
            ArrayList<String> sharePaths = getIntent().getStringArrayListExtra("share_file_path");
            if (!CollectionUtils.isEmpty(sharePaths)) {
                getIntent().removeExtra("share_file_path");
                shareUriList = sharePaths;
                shareFilesToPc();
            }
        }
    }

    private void initView() {
        titleBar = (TitleBar) findViewById(R.id.tb_file_transfer_title_bar);
        llTabLayout = (LinearLayout) findViewById(R.id.ll_file_transfer_tab);

        tvTabAlbum = (TextView) findViewById(R.id.tv_file_transfer_tab_album);
        tvTabVideo = (TextView) findViewById(R.id.tv_file_transfer_tab_video);
        tvTabAudio = (TextView) findViewById(R.id.tv_file_transfer_tab_audio);
        tvTabFile = (TextView) findViewById(R.id.tv_file_transfer_tab_file);

        lvRecordList = (ListView) findViewById(R.id.lv_file_transfer_record_list);
        rlDisconnLayout = (RelativeLayout) findViewById(R.id.in_file_transfer_dis_connection);

        titleBar.showInlineStatusBar(true);
        titleBar.showLeftButton(true);
        titleBar.showBackButton(true);
        titleBar.setTitle(getString(R.string.file_transfer));
        titleBar.showRightButton(false);

        titleBar.setOnTitleBarLeftClickListener(new TitleBar.OnTitleBarLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });

        tvTabAlbum.setOnClickListener(this);
        tvTabVideo.setOnClickListener(this);
        tvTabAudio.setOnClickListener(this);
        tvTabFile.setOnClickListener(this);
        rlDisconnLayout.setOnClickListener(this);

        //根据是否连接电脑端，显示隐藏“连接断开”的提示布局
        if (GlobalParams.isConnected()) {
            rlDisconnLayout.setVisibility(View.GONE);
        } else {
            rlDisconnLayout.setVisibility(View.VISIBLE);
        }

        // Compares each firstVisibleItem with the value from the previous callback to tell scroll
        // direction; only a move toward the top can trigger paging.
        lvRecordList.setOnScrollListener(new AbsListView.OnScrollListener() {

            private int lastVisibleItemPosition;
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem > lastVisibleItemPosition) {
                    Log.i(TAG, "上滑");

                } else if (firstVisibleItem < lastVisibleItemPosition) {
                    Log.i(TAG, "下滑");
                    //下拉加载逻辑处理；
                    //1.判断是否已滚动到最顶部,现在列表中启示位置显示的item为第一项，firstVisibleItem=0为第一项
                    if (firstVisibleItem == 0 && mPresenter != null
                            && recordListAdapter.getCount() != mPresenter.getTotal()) {
                        // The pixel offset of the top child is saved so that, after older rows are
                        // inserted above, the same row can be put back at the same place on
                        // screen.
                        int top = 0;
                        View v = lvRecordList.getChildAt(0);
                        if (v != null) {
                            top = v.getTop();
                        }
                        //记录下之前的listview的item数
                        int beforeCount = recordListAdapter.getCount();
                        // 显示进度条
                        showPageLoadingView();
                        // afterCount is read right after this call, so the restored position only
                        // counts rows the presenter has put in the adapter by the time the call
                        // returns.
                        mPresenter.appendTransferRecordList();
                        //得到加载后listview的item数
                        int afterCount = recordListAdapter.getCount();
                        //据此推算出新加载的条目数
                        int selection = afterCount - beforeCount;

                        hidePageLoadingView();
                        //重新定位listview的显示位置
                        lvRecordList.setSelectionFromTop(selection, top);
                    }
                }
                // Updated on every callback, so direction is always judged against the immediately
                // preceding position.
                lastVisibleItemPosition = firstVisibleItem;
            }
        });
    }

    private void initData() {
        // The presenter receives this activity and the ListView, and everything below depends on
        // it existing, including the mPresenter calls in the event handlers.
        mPresenter = new TransferFilePresenter(this);
        mPresenter.setListView(lvRecordList);
        recordListAdapter = mPresenter.getAdapter();
        lvRecordList.setAdapter(recordListAdapter);

        // false skips notifyDataSetChanged because the adapter was just attached, but the delayed
        // scroll to the end is still scheduled.
        refreshRecordListView(false);
        // Passes every record now in the adapter; addRecordListData later passes only the records
        // it adds.
        mPresenter.filterPicData((List) recordListAdapter.getAllDatas(), false);
    }

    private void addPageLoadingView() {
        headerView = View.inflate(this, R.layout.item_file_transfer_header_loading, null);
    }

    private void showPageLoadingView() {
        if (headerView == null) {
            addPageLoadingView();
        }
        // An IllegalStateException from addHeaderView is ignored, so the animation below still
        // starts even when the header could not be added.
        try{
            lvRecordList.addHeaderView(headerView);
        }catch (IllegalStateException e){

        }

        Animation circle_anim = AnimationUtils.loadAnimation(this, R.anim.file_transfer_loading_anim);
        // A linear interpolator keeps the animation at a constant rate instead of easing in and
        // out.
        circle_anim.setInterpolator(new LinearInterpolator());
        if (circle_anim != null) {
            headerView.startAnimation(circle_anim);
        }
    }

    private void hidePageLoadingView() {
        // Does nothing if the header was never inflated; the animation is cleared before the view
        // is detached.
        if (headerView != null) {
            headerView.clearAnimation();
            lvRecordList.removeHeaderView(headerView);
        }
    }

    /**
     * 封装需要分享的文件
     */
    private void encapsulatedShareFile(){
        // Filled on the IO thread inside flatMap and read in onNext on the main thread; observeOn
        // makes that read happen only after the whole loop has finished.
        final List<TransferRecordInfo> recordInfoList = new ArrayList<>();
        // The emitted string is unused; it only starts the chain so the file work below runs on
        // Schedulers.io().
        Observable.just("")
                .flatMap(new Func1<String, Observable<Object>>() {
                    @Override
                    public Observable<Object> call(String s) {
                        // A single missing path ends the whole batch with an error, so onNext
                        // never runs and none of the files are listed or uploaded, although
                        // records inserted earlier in this loop remain stored.
                        for (String path:shareUriList) {
                            if (!FileUtils.isFileExist(path)) {
                                return Observable.error(new FileNotFoundException());
                            }
                            TransferRecordInfo recordInfo = FileTransferUtil.createUploadFileBean(path);
                            // When renameFormatFile yields an existing file, the stored file name
                            // and the record's name and path are switched to it; otherwise the
                            // record keeps the original path.
                            File newFile = FileUtils.renameFormatFile(new File(path));
                            if (newFile != null && FileUtils.isFileExist(newFile.getAbsolutePath())) {
                                //重名后需要更新File DB文件名
                                FileTransferUtil.updateFilenameInFileDB(FileTransferListActivity.this,
                                        newFile.getAbsolutePath(), recordInfo.getTFilePath());
                                recordInfo.setTFileName(newFile.getName());
                                recordInfo.setTFilePath(newFile.getAbsolutePath());
                            }

                            try {
                                // If the file cannot be read, the record is logged and skipped,
                                // so it is neither inserted nor uploaded.
                                recordInfo.setTFileCrc(CrcUtils.checksumBufferedInputStream(recordInfo.getTFilePath()));
                            } catch (IOException e) {
                                Log.w(TAG, "checksum failed: " + recordInfo.getTFilePath() + " " + e.getMessage());
                                continue;
                            }
                            // Each record is stored before it is added to the in-memory list, so
                            // every record the queue uploads already has a stored row.
                            FileTransferUtil.insertUploadRecord(FileTransferListActivity.this, recordInfo);
                            recordInfoList.add(recordInfo);
                        }



                        // Emits exactly one item after the loop, which makes onNext run once with
                        // the finished list.
                        return Observable.just(null);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only a missing file produces a toast; any other error ends the chain
                        // without a message.
                        if(e instanceof FileNotFoundException){
                            ToastHelper.showShortToast(FileTransferListActivity.this,R.string.transferppt_file_not_exist);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        addRecordListData(recordInfoList);
                        // Must be set before shareMuitiFiles, because the delayed runnable reads
                        // shareRecordList to find the next record.
                        shareRecordList = recordInfoList;
                        shareMuitiFiles();
                    }
                });
    }
    private void shareFilesToPc(){
        // The "enableLocalPptOptions" preference defaults to true and is rewritten by the checkbox
        // in showFileReceiveTipsDialog; while it is true, sharing over a non-Wi-Fi network first
        // asks through TrafficTipDialog and only proceeds from the dialog's callback.
        boolean isNotice = PreferenceUtil.getValue(mContext, "enableLocalPptOptions", true);
        if (!NetworkUtils.isWifiConnected(mContext) && isNotice) {
            TrafficTipDialog dialog = new TrafficTipDialog(this);
            dialog.showDialog(TrafficTipDialog.TRAFFIC_TIP_FUNC.PPT_TRANSFER, new com.nd.pptshell.command.Callback() {
                @Override
                public void callback() {
                    encapsulatedShareFile();
                }
            });
        }else{
            encapsulatedShareFile();
        }


    }
    /**
     * Uploads one record per run and reposts itself 120 ms later until every record is queued.
     * Example: three records are handed to the transfer manager at about 120, 240 and 360 ms, and
     * after the third the index, the path list and the intent extra are reset.
     */
    private void shareMuitiFiles(){
        // 延时依次上传文件
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the activity is finishing, the static chosen-file lists are cleared and no
                // further run is posted.
                if (isFinishing()) {
                    clearChoosedFile();
                } else if(shareRecordList!=null && shareRecordList.size()>0 &&shareFileIndex < shareRecordList.size()){
                    try {
                        TransferRecordInfo recordInfo = shareRecordList.get(shareFileIndex);
                        AppService.getTransferFileManager().uploadFile(recordInfo);
                        shareFileIndex++;
                        // 多文件上传队列
                        if (shareFileIndex == shareRecordList.size()) {
                            shareFileIndex = 0;
                            shareUriList.clear();
                            // Overwrites the extra with null so the same paths are not treated as
                            // new on a later read of the intent.
                            FileTransferListActivity.this.getIntent().putParcelableArrayListExtra("share_file_path", null);
                        } else {
                            shareMuitiFiles();
                        }
                    } catch (Exception e) {
                        // An exception here ends the queue, since the repost only happens on the
                        // success path.
                        e.printStackTrace();
                    }
                }
            }
        },120);
    }

    /**
     * Same 120 ms one-at-a-time pattern as shareMuitiFiles, but over Constant.choosedFileList with
     * the counter i, and each record is stored just before its upload rather than in a background
     * step.
     */
    private void sendMultiFilesToPc() {
        // 延时依次上传文件
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "sendMultiFilesToPc choosedFileList size: " + Constant.choosedFileList.size());
                if (isFinishing()) {
                    clearChoosedFile();
                } else {
                    if (!CollectionUtils.isEmpty(Constant.choosedFileList)) {
                        TransferRecordInfo recordInfo = Constant.choosedFileList.get(i);
                        FileTransferUtil.insertUploadRecord(FileTransferListActivity.this, recordInfo);
                        AppService.getTransferFileManager().uploadFile(recordInfo);
                        i++;
                        // 多文件上传队列
                        if (i == Constant.choosedFileList.size()) {
                            i = 0;
                            clearChoosedFile();
                        } else {
                            sendMultiFilesToPc();
                        }
                    } else {
                        i = 0;
                        clearChoosedFile();
                        Log.i(TAG, "sendMultiFilesToPc clearChoosedFile");
                    }
                }
            }
        }, 120);
    }
    /**
     * Empties the three static selection lists in Constant together, so none keeps entries from a
     * finished or abandoned upload.
     */
    public void clearChoosedFile(){
        Log.i(TAG, "clearChoosedFile");
        Constant.choosedFileList.clear();
        Constant.choosedImageList.clear();
        Constant.choosedPathList.clear();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The banner opens the main screen with its menu open; every other registered view is a
        // tab that opens the browse screen.
        if (id == R.id.in_file_transfer_dis_connection) {
            Intent intent = new Intent(FileTransferListActivity.this, MainNewActivity.class);
            intent.putExtra("is_menu_open", true);
            startActivity(intent);
        } else {
            int typeIndex;
            if (id == R.id.tv_file_transfer_tab_album) {
                typeIndex = Constant.RESOURCE_TYPE.RES_ALBUM.ordinal();
            } else if (id == R.id.tv_file_transfer_tab_video) {
                typeIndex = Constant.RESOURCE_TYPE.RES_VIDEO.ordinal();
            } else if (id == R.id.tv_file_transfer_tab_audio) {
                typeIndex = Constant.RESOURCE_TYPE.RES_AUDIO.ordinal();
            } else if (id == R.id.tv_file_transfer_tab_file) {
                typeIndex = Constant.RESOURCE_TYPE.RES_DOCUMENT.ordinal();
            } else {
                // Any other id falls back to the album type.
                typeIndex = Constant.RESOURCE_TYPE.RES_ALBUM.ordinal();
            }
            //跳转到浏览互传文件界面
            Intent intent = new Intent(FileTransferListActivity.this, FileTransferBrowseActivity.class);
            intent.putExtra(Constant.FILE_TYPE, typeIndex);
            // The result comes back in onActivityResult under REQUEST_FILE_BROWSE.
            startActivityForResult(intent, Constant.REQUEST_FILE_BROWSE);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static image list in Constant when this screen is destroyed.
        Constant.recordImageList.clear();
    }

    //处理上传端断点续传时PC端文件是否已存在的结果
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FileResumeUploadExistEvent event) {
        Log.i(TAG, "FileResumeUploadExistEvent isExist: " + event.isExist
                + " fileName: " + event.fileName + " taskid: " + event.taskId);
        // When the PC does not have the file, the upload is queued again as a resumable transfer;
        // when it does, the task is marked successful and counted as an upload success with
        // FileTransferBrowseActivity.uploadBegin as its start time.
        if (!event.isExist) {
            mPresenter.setUploadingFileInfo(event.taskId);
            //断点续传使用方式
            addBeanUpload(event);
        } else {
            //设置当前传输成功的文件随机码
            AppService.getTransferFileManager().setSuccessNotify(event.taskId);
            mPresenter.notifyStatus();

            long uplaodEndTime = System.currentTimeMillis();
            //埋点逻辑
            DataAnalysisHelper.getInstance().eventUploadFile(1, event.fileName,
                    FileUtils.getFileExtension(event.fileName),
                    getString(R.string.collect_upload_sucess), 1,
                    FileTransferBrowseActivity.uploadBegin, uplaodEndTime);
        }
    }

    //处理接收端断点续传时文件是否已存在的结果（粘性事件）

    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FileResumeReceiveExistEvent event) {
        Log.i(TAG, "FileResumeReceiveExistEvent.fileName "
                + event.fileToPc.getFile_name());
        // Only an existing file is added to the list here; for a missing file the prompt appears
        // only on a non-Wi-Fi network while the notice preference is on, and otherwise nothing is
        // done.
        if (event.isExist) {
            File file = new File(FilePathUtils.TRANSFER_FILE_RECV_PATH + event.fileToPc.getFile_name());
            createDownloadRecordData(event.fileToPc.getTask_id());
        }else{
                boolean isNotice = PreferenceUtil.getValue(mContext, "enableLocalPptOptions", true);
                if (!NetworkUtils.isWifiConnected(this) && isNotice) {
                    showFileReceiveTipsDialog(event.fileToPc);
                }
        }
        // Removing the sticky event stops it from being delivered again on a later registration.
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * 断点续传 添加传输列表
     */
    private void addBeanUpload(FileResumeUploadExistEvent event) {
        // Expects a stored record for event.taskId, since its fields are read without a check.
        FileStateBean fileStateBean = new FileStateBean();
        TransferRecordInfo recordInfo = TransferRecordDaoUtil.getTransferRecordByTaskId(event.taskId);
        fileStateBean.taskId = recordInfo.getTTaskId();
        fileStateBean.fileFullPath = recordInfo.getTFilePath();
        fileStateBean.filename = recordInfo.getTFileName();
        fileStateBean.filesize = recordInfo.getTFileSize();
        if (event.isResume) {
            // The resume offset from the PC is used only when event.isResume is set; otherwise the
            // bean keeps its default start position.
            fileStateBean.breakPointPos = event.startPos;
        }
        // The same value 13 is the fileType that the CSDownloadProgressEvent handler accepts.
        fileStateBean.filetype = 13;
        fileStateBean.isV2Transfer = true;
        fileStateBean.isBreakPointResume = true;
        fileStateBean.filecrc = event.crc;
        // The callbacks do not update the list themselves; the display is refreshed through
        // mPresenter.notifyStatus() right after the bean is added and by the status events.
        fileStateBean.listener = new AbsDownFile.TransListener() {
            @Override
            public void onComplete(FileStateBean bean) {
            }

            @Override
            public void onFailure(@Nullable FileStateBean bean, @NonNull Exception e) {
            }

            @Override
            public void onCancel(FileStateBean bean) {
                Log.i(TAG, "onCancel :");
            }

            @Override
            public void onProgress(long curPos) {

            }
        };
        AppService.getTransferFileManager().addBean(fileStateBean);
        mPresenter.notifyStatus();
    }

    /**
     * 创建被下载文件的记录在传输记录中
     */
    private void createDownloadRecordData(long task_id) {
        // Wraps the stored record in a one-element list so it takes the same route as any other
        // new record.
        TransferRecordInfo recordInfo = TransferRecordDaoUtil.getTransferRecordByTaskId(task_id);
        List<TransferRecordInfo> recordInfoList = new ArrayList<>();
        recordInfoList.add(recordInfo);
        addRecordListData(recordInfoList);
    }


    /**
     * Adds the records, notifies the adapter, schedules the scroll to the end and passes only
     * these records to filterPicData.
     */
    private void addRecordListData(List<TransferRecordInfo> recordInfoList) {
        recordListAdapter.addDatas(recordInfoList);
        refreshRecordListView(true);
        //刷新对应的MODE获取路径
        mPresenter.filterPicData((List) recordInfoList, false);
    }

    private void refreshRecordListView(boolean isNotify) {
        if (isNotify) {
            recordListAdapter.notifyDataSetChanged();
        }
        // The scroll runs 290 ms later and is skipped if the activity is finishing by then.
        lvRecordList.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    lvRecordList.setSelection(lvRecordList.getBottom());
                }
            }
        }, 290);
    }

    /**
     * 服务端上传文件文件上传进度的显示
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void onEvent(FileTransferUpProgressEvent event) {
        Log.i(TAG, "FileTransferUpProgressEvent filename: " + event.fileName
                + " progressCss: " + event.progressCss);
        // Progress is ignored while no PC is connected.
        if (GlobalParams.isConnected()) {
            mPresenter.setUploadingFileInfo(event.taskId);
            int progress;
            if (event.isCss) {
                progress = event.progressCss;
            } else {
                // Byte position over file size times 100, with float division so small fractions
                // are not lost. Example: 512000 of 2048000 bytes gives 0.25 * 100 = 25.
                progress = (int) (((float) event.progress / (float) mPresenter.getUploadingFileInfo().getTFileSize()) * 100);
            }
            mPresenter.setUploadingProgress(progress);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FileTransferCancelEvent event) {
        mPresenter.notifyStatus();
    }

    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void onEvent(OutOfDiskSpace event) {
        // 空间不足广播
        ToastHelper.showCustomToast(mContext,
                mContext.getResources().getString(R.string.transferppt_out_of_space_pc),
                R.drawable.toast_warning);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TransferFileEvent event) {
        TransFileEntry fileEntry = event.fileEntry;
        //客户端互传状态的显示
        if (fileEntry != null && PPTShellFileType.parseInt(fileEntry.fileType) == PPTShellFileType.FILE_TYPE_COMMON_FILE) {
            if (!GlobalParams.isConnected()) {
                return;
            }
            if (event.state == TransferFileEvent.STATE_START) { // 文件传输开始
                mPresenter.setdownloadingFileInfo(fileEntry.task_id);
                //断点续传从本地磁盘查询，该文件还是重新上传的，接收但是并没有在数据库中存储
                if (mPresenter.getdownloadingFileInfo() == null) {
                    createDownloadRecordData(fileEntry.task_id);
                }
            } else if (event.state == TransferFileEvent.STATE_DATE) {
                mPresenter.setdownloadingFileInfo(fileEntry.task_id);

                // Same percentage as uploads: received bytes over the stored file size times 100.
                int progress = (int) (((float) fileEntry.fileProgress / (float) mPresenter.getdownloadingFileInfo().getTFileSize()) * 100);
                Log.i(TAG, "显示进度：curpos: " + fileEntry.fileProgress + " progress：" + progress + " task_id : " + fileEntry.task_id + " filename: " + fileEntry.fileName);
                mPresenter.setDownloadingProgress(progress);
            } else if (event.state == TransferFileEvent.STATE_STOP) { // 文件传输结束
                FileTransferUtil.clearReceiveTipsNumber();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CSDownloadProgressEvent event) {
        Log.i(TAG, "CSDownloadProgressEvent filename: " + event.fileName
                + " progressCss: " + event.progress
        );
        // The progress value is taken as a ready percentage, and only for file type 13.
        if (event.fileType == 13) {
            mPresenter.setdownloadingFileInfo(event.taskId);
            mPresenter.setDownloadingProgress(event.progress);
        }
    }


    /**
     * 上传状态事件
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void onEvent(UpLoadSatusEvent event) {
        // mPresenter is only set in initData, so this sticky event is ignored if it arrives before
        // then.
        if (mPresenter != null) {
            mPresenter.notifyStatus();
        }
    }

    /**
     * 重新上传单个文件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FileTransferReUploadEvent event) {
        // A clone is changed and uploaded, so the record held by the event stays unchanged.
        TransferRecordInfo recordInfo = (TransferRecordInfo) event.recordInfo.clone();
        if (recordInfo != null) {
            // isInsertNewRecord 预览退回需要上传的文件，已经在列表显示了，无需再次插入记录。
            if (event.isInsertNewRecord) {
                List<TransferRecordInfo> recordInfoList = new ArrayList<>();
                //需要自动从新生成taskid,便于在为切换界面的时候可以查找到该文件记录
                recordInfo.setId(null);
                recordInfo.setTTaskId(FileTransferUtil.getTaskId());
                FileTransferUtil.insertUploadRecord(this, recordInfo);
                recordInfoList.add(recordInfo);
                addRecordListData(recordInfoList);
            }
            // The stop flag is cleared before uploading.
            Constant.isStopTransfer = false;
            AppService.getTransferFileManager().uploadFile(recordInfo);
        } else {
            ToastHelper.showCustomToast(mContext, mContext.getResources().getString(R.string.file_transfer_upload_error)
                    , R.drawable.toast_warning);
        }
    }

    @Override
    protected void onDisConnect() {
        Log.w(TAG, "显示连接失败对话框");
        disConnect();
    }
    @Override
    protected void onConnect() {
        // On reconnect the statuses are refreshed and the banner hidden.
        mPresenter.notifyStatus();
        rlDisconnLayout.setVisibility(View.GONE);
    }

    @Override
    public void onActiveDisconnectByPcEvent() {
        super.onActiveDisconnectByPcEvent();
        //如果是PC端主动断开，则无需弹出断开连接对话框
        disConnect();
    }

    private void disConnect() {
        rlDisconnLayout.setVisibility(View.VISIBLE);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Switch2UnConnectModeEvent event) {
        // Closes this screen when the app switches to unconnected mode.
        finish();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chosen records are shown first, then the queue stores and uploads them one by one,
        // and clears the list after the last one.
        if (requestCode == Constant.REQUEST_FILE_BROWSE && resultCode == RESULT_OK) {
            if (recordListAdapter != null) {
                Log.i(TAG, "onActivityResult choosedFileList size: " + Constant.choosedFileList.size());
                addRecordListData(Constant.choosedFileList);
                sendMultiFilesToPc();
            }
        }
    }

    /**
     * Asks before receiving a file over a non-Wi-Fi network; cancel only closes the dialog, and
     * confirm sends the check result to the PC and stores the checkbox.
     */
    public void showFileReceiveTipsDialog(final TransferFileV2 fileToPc) {

        DialogBuilder dialogBuilder = new DialogBuilder(this);
        String content = getString(R.string.file_transfer_file_receive_tips,
                FileSizeUtil.getHumanFileSize(fileToPc.getFile_Size()));
        final CheckText ct = new CheckText(mContext, content, mContext.getString(R.string.dlg_no_longer_remind)) {
            @Override
            public String getDefaultValue() {
                return "";
            }
        };
        dialogBuilder.setContent(ct);
        dialogBuilder.addButton(new IButton() {
            @Override
            public String getLabel() {
                return getString(R.string.global_cancel);
            }

            @Override
            public boolean isDefault() {
                return false;
            }

            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
            }
        });
        dialogBuilder.addButton(new IButton() {
            @Override
            public String getLabel() {
                return getString(R.string.file_transfer_transfer);
            }

            @Override
            public boolean isDefault() {
                return true;
            }

            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                sendCheckResultOrder(fileToPc);
                Boolean isCheck = ct.isCheck();
                // A ticked box sets the notice preference to false, which also stops the network
                // prompt in shareFilesToPc and in the receive-exist handler.
                if (isCheck) {
                    PreferenceUtil.setValue(mContext, "enableLocalPptOptions", false);
                } else {
                    PreferenceUtil.setValue(mContext, "enableLocalPptOptions", true);
                }

            }
        });
        try {
            // Errors from building or showing the dialog are printed and otherwise ignored.
            dialogBuilder.build().show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void sendCheckResultOrder(TransferFileV2 fileToPc) {
        // Sends the confirmation for this file through the TalkWithServer singleton.
        TalkWithServer.getInstance().sendCheckResultOrder(fileToPc);
    }

}
