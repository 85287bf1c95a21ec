/*
 * Shows a document preview inside a reader view and lets the user upload, cancel or delete the
 * file, updating its buttons from transfer state that arrives as EventBus events. onCreate calls
 * initUI, which builds the presenter from intent extras and wires the views, then asks the
 * presenter to render the preview. The upload button calls the presenter, and a later
 * FileResumeUploadExistEvent either opens a mobile-data warning or queues a transfer bean with the
 * shared transfer utility. Status, progress and end events then switch between the cancel button
 * with a progress bar and the delete and upload buttons. Leaving through back or finish stops any
 * converter and clears the reader caches.
 */
package com.nd.pptshell.tools.transferppt.view;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.browser.officereader.Utils;
import com.nd.browser.officereader.ui.RootView;
import com.nd.pptshell.AppService;
import com.nd.pptshell.BaseActivity;
import com.nd.pptshell.R;
import com.nd.pptshell.event.FileResumeUploadExistEvent;
import com.nd.pptshell.event.FileTransferEnd;
import com.nd.pptshell.event.FileTransferUpProgressEvent;
import com.nd.pptshell.event.TransferPPTUploadSuccessEvent;
import com.nd.pptshell.event.UpLoadSatusEvent;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.socket.impl.googleprotobuf.transfile.AbsDownFile;
import com.nd.pptshell.socket.impl.googleprotobuf.transfile.FileStateBean;
import com.nd.pptshell.titlebar.TitleBar;
import com.nd.pptshell.tools.transferppt.model.TransferFileUtil;
import com.nd.pptshell.tools.transferppt.model.TransferPPTStateBean;
import com.nd.pptshell.tools.transferppt.model.TransferStatus;
import com.nd.pptshell.tools.transferppt.presenter.IPPTPreviewContact;
import com.nd.pptshell.tools.transferppt.presenter.impl.PPTPreviewPresenter;
import com.nd.pptshell.ui.dialog.DialogBuilder;
import com.nd.pptshell.ui.dialog.IButton;
import com.nd.pptshell.util.DeviceUtil;
import com.nd.pptshell.util.FileSizeUtil;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.util.NetworkUtils;
import com.nd.pptshell.util.PreferenceUtil;
import com.nd.pptshell.util.ToastHelper;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * PPT预览界面
 */
public class PPTPreviewActivity extends BaseActivity implements IPPTPreviewContact.IView {
    private static final String TAG = "PPTPreviewActivity";

    private static final int NDPX = 4;
    /**
     * Default value of the FILE_TYPE extra, and the filetype set on every upload and cancel bean
     * built here.
     */
    private static final int PPTX = 5;

    private int resultCode = 0x1001;
    /**
     * Name with suffix of the file the caller reports as uploading. initUI compares it with the
     * presenter's name to restore the transfer UI. It is null when the extra is absent.
     */
    private String onUploadFilename = "";
    /**
     * Preferences file that holds each file's last upload percentage, keyed by file name with
     * suffix.
     */
    public static final String PREF_UPLOAD_STATUS = "UploadStatusPref";
    private SharedPreferences spUpload;

    private IPPTPreviewContact.IPresenter mPresenter;
    private TitleBar titleBar;
    private ImageView imgUpload;
    private ImageView imgDelete;
    private ProgressBar pbProgress;
    private TextView titleTxt;

    private View rootView;

    /**
     * Reader view placed in officeHolder. It gets key events before the activity and is handed to
     * the presenter through getWordRootView.
     */
    protected RootView mRootview;

    /**
     * Created on the main thread at the end of initUI, so runnables posted to it from any thread
     * run on the main thread.
     */
    private Handler handler;
    private FrameLayout officeHolder;
    private LinearLayout llTopPanel;
    private LinearLayout llBottomPanel;

    private DlgTraficCostView dlgTraficNotice;

    public PPTPreviewActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initUI must run first: it inflates rootView for setContentView and creates mPresenter
        // for previewPPT.
        initUI();
        setContentView(rootView);
        mPresenter.previewPPT();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The presenter's temp file is deleted after the default back handling. The title bar's
        // left button also comes through here.
        mPresenter.deleteTempFile();
    }


    private void initUI() {
        spUpload = getSharedPreferences(PREF_UPLOAD_STATUS, MODE_PRIVATE);
        onUploadFilename = getIntent().getStringExtra("ON_UPLOAD_FILENAME");

        // File type and NDPX path are given to the presenter before any of its getters are used
        // below for the title and the name with suffix.
        mPresenter = new PPTPreviewPresenter(this);
        mPresenter.setFileType(getIntent().getIntExtra("FILE_TYPE", PPTX));
        mPresenter.setNdpxPath(getIntent().getStringExtra("NDPX_PATH"));
        mPresenter.setView(this);
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_preview_ppt, null);

        pbProgress = (ProgressBar) rootView.findViewById(R.id.pb_preview_upload_progressbar);
        mPresenter.setOrigProgress();

        imgDelete = (ImageView) rootView.findViewById(R.id.img_delete);
        imgUpload = (ImageView) rootView.findViewById(R.id.img_upload);

        titleTxt = (TextView) rootView.findViewById(R.id.title_preview);

        titleBar = (TitleBar) rootView.findViewById(R.id.titleBar_preview_ppt);
        titleBar.setLeftButtonText(getString(R.string.global_cancel));
        titleBar.setLeftButtonDrawable(R.drawable.img_back);
        titleBar.setRightButtonLevel(TitleBar.ButtonType.Secondary);
        titleBar.showSecondaryButton(false);
        titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onLeftClick() {
                PPTPreviewActivity.this.onBackPressed();
            }

            @Override
            public void onRightClick() {
                // The secondary button is shown only while this file is waiting or transferring,
                // so this cancels the upload. It flags the name for cancel notification, then asks
                // the server link to cancel a bean describing the same path, name and size. On
                // cancel the listener brings back the delete and upload buttons but leaves the
                // progress bar as it is.
                AppService.getTransferFileUtil().setCancelNotify(mPresenter.getFileNameWithSuffix());
                TransferPPTStateBean fileStateBean = new TransferPPTStateBean();
                fileStateBean.fileFullPath = mPresenter.getPPTInfo().path;
                fileStateBean.filename = mPresenter.getPPTInfo().name;
                fileStateBean.filesize = mPresenter.getPPTInfo().size;
                fileStateBean.filetype = PPTX;
                fileStateBean.isV2Transfer = true;
                fileStateBean.listener = new AbsDownFile.TransListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onComplete(FileStateBean filebean) {
                    }

                    @Override
                    public void onProgress(long currentSize) {
                    }

                    @Override
                    public void onFailure(@Nullable FileStateBean filebean, @NonNull Exception e) {
                    }

                    @Override
                    public void onCancel(FileStateBean filebean) {
                        titleBar.showSecondaryButton(false);
                        imgDelete.setVisibility(View.VISIBLE);
                        imgUpload.setVisibility(View.VISIBLE);
                        Log.i(TAG, "onCancel-!!!!!");

                    }
                };
                TalkWithServer.getInstance().cancelSendUploadFile(fileStateBean);

            }
        });

        titleBar.showLogo(false);
        titleBar.showBackground(true);
        // The title comes from the presenter, so this must follow setFileType and setNdpxPath.
        titleTxt.setText(mPresenter.getFileName());

        imgDelete.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View view) {
                showDeleteView(mPresenter.getFileNameWithSuffix());

            }
        });
        imgUpload.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View view) {
                // Upload goes ahead only when GlobalParams reports a connection. Otherwise a
                // network toast is shown and nothing is queued.
                if (GlobalParams.isConnected()) {
                    mPresenter.uploadPPTFile();
                } else {
                    ToastHelper.showCustomToast(mContext, mContext.getResources().getString(R.string.dlg_diagnosis_network_na), R.drawable.toast_warning);
                }

            }
        });

        mRootview = new PPTRootView(this, getIntent());
        llTopPanel = (LinearLayout) mRootview.findViewById(R.id.topbar);
        llBottomPanel = (LinearLayout) mRootview.findViewById(R.id.panelHolder);
        // The reader view's own top bar and bottom panel are hidden because this layout supplies
        // the title and the actions.
        llTopPanel.setVisibility(View.GONE);
        llBottomPanel.setVisibility(View.GONE);

        officeHolder = (FrameLayout) rootView.findViewById(R.id.fl_office_holder);
        officeHolder.addView(mRootview);

        //各种逻辑状态的显示
        if (onUploadFilename != null && onUploadFilename.equals(mPresenter.getFileNameWithSuffix())) {
            // Restores the state when the screen is reopened for the file that is uploading.
            // TRANSFERING shows cancel and progress. Any other status, including null for a name
            // missing from the map, shows delete and upload. When the names differ, nothing here
            // runs and the layout defaults stay.
            TransferStatus transferStatus = AppService.getTransferFileUtil().getMapStatus().get(onUploadFilename);
            if (TransferStatus.TRANSFERING.equals(transferStatus)) {
                titleBar.setSecondaryButtonText(mContext.getString(R.string.transferppt_cancel_upload));
                titleBar.showSecondaryButton(true);
                imgDelete.setVisibility(View.GONE);
                imgUpload.setVisibility(View.GONE);
                pbProgress.setVisibility(View.VISIBLE);
            } else {
                titleBar.showSecondaryButton(false);
                imgDelete.setVisibility(View.VISIBLE);
                imgUpload.setVisibility(View.VISIBLE);
                pbProgress.setVisibility(View.GONE);
            }
        }
        // Created last, so a FileTransferEnd event delivered before initUI finishes would find it
        // null.
        handler = new Handler();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // The reader view gets the key first. Unconsumed keys fall through to the default
        // handling; only an unconsumed back key stops the converter, as back finishes the activity.
        if (mRootview.onKeyDown(keyCode, event)) {
            ret = true;
        } else {
            // 关闭NDPX的文件解析线程
            if (keyCode == KeyEvent.KEYCODE_BACK && mPresenter.getAbsConverter() != null) {
                mPresenter.getAbsConverter().finish();
            }
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    public void setPresenter(IPPTPreviewContact.IPresenter presenter) {

    }

    @Override
    public Uri getUri() {
        // Content URI of the opened document, taken from the launching intent's data.
        return getIntent().getData();
    }

    @Override
    public ProgressBar getProgressBar() {
        return this.pbProgress;
    }

    @Override
    public RootView getWordRootView() {
        return mRootview;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TransferPPTUploadSuccessEvent event) {
        Log.i("TransferPPTUploadSuccessEvent", "上传成功");

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FileResumeUploadExistEvent event) {
        // Ignored unless this activity is on top, so a preview in the background neither prompts
        // nor queues.
        if (isActivityOnTop()) {
            // isExist true is treated as a finished upload and only shows the success toast. False
            // starts a new or resumed upload.
            if (!event.isExist) {
                Log.i(TAG, "FileResumeUploadExistEvent.fileName" + event.fileName);
                //检测是否是wifi 是否显示对话框
                boolean isWiFiConnected = NetworkUtils.isWifiConnected(mContext);
                // The flag defaults to true and is cleared by the dialog's checkbox. The warning
                // appears only when the device is off Wi-Fi and the flag is still on. In every
                // other case the file is queued at once.
                boolean isNoticeCost = PreferenceUtil.getValue(mContext, "enableLocalPptOptions", true);
                if (!isWiFiConnected && isNoticeCost) {
                    // The file size is formatted for display and put into the warning text.
                    String traficCost = mContext.getResources().getString(R.string.transferppt_traffic_detail, FileSizeUtil.getHumanFileSize(mPresenter.getPPTInfo().size));
                    showTraficNoticeDlg(event, traficCost);
                } else {
                    addBean2Upload(event);
                }

            } else {
                //文件已存在
                String prompt = mContext.getResources().getString(R.string.transferppt_upload_success, event.fileName);
                ToastHelper.showCustomToast(mContext, prompt, R.drawable.toast_success);
            }
        }
    }

    private void addBean2Upload(FileResumeUploadExistEvent event) {
        // Nothing is queued when the presenter has no file info.
        if (mPresenter.getPPTInfo() != null) {
            TransferPPTStateBean fileStateBean = new TransferPPTStateBean();
            fileStateBean.fileFullPath = mPresenter.getPPTInfo().path;
            fileStateBean.filename = mPresenter.getPPTInfo().name;
            fileStateBean.filesize = mPresenter.getPPTInfo().size;
            // breakPointPos is set only when the event asks to resume and otherwise keeps the
            // bean's default. isBreakPointResume is always true and the event's CRC is always
            // passed.
            if (event.isResume) {
                //开启断点续传 赋值断点位置
                fileStateBean.breakPointPos = event.startPos;
            }
            fileStateBean.filetype = PPTX;
            fileStateBean.isV2Transfer = true;
            fileStateBean.isBreakPointResume = true;// 开启断点续传的标志
            fileStateBean.filecrc = event.crc;
            fileStateBean.listener = new AbsDownFile.TransListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onComplete(FileStateBean fileBean) {

                }

                @Override
                public void onCancel(FileStateBean filebean) {
                    Log.i(TAG, "onCancel :" + "");
                }


                @Override
                public void onFailure(@Nullable FileStateBean filebean, @NonNull Exception e) {

                }

                @Override
                public void onProgress(long progress) {
                }
            };
            // The bean goes to the shared transfer utility, the same one whose status map initUI
            // and the UpLoadSatusEvent handler read.
            AppService.getTransferFileUtil().addBean(fileStateBean);
        }
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(FileTransferEnd event) {
        // The sticky event is removed first, so it is not delivered again to a later subscriber
        // such as a reopened preview.
        EventBus.getDefault().removeStickyEvent(event);
        // Delete and upload hide at once and come back about 1000 ms later through the delayed
        // runnable below.
        imgDelete.setVisibility(View.GONE);
        imgUpload.setVisibility(View.GONE);
        //延迟完成
        new Thread(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                // The runnable is posted from a worker thread, but handler belongs to the main
                // thread, so the views are changed on the main thread one second later.
                handler.postDelayed(new Runnable() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void run() {
                        titleBar.showSecondaryButton(false);
                        imgDelete.setVisibility(View.VISIBLE);
                        imgUpload.setVisibility(View.VISIBLE);
                    }
                }, 1000);
            }
        }).start();
        //成功
        String prompt = mContext.getResources().getString(R.string.transferppt_upload_success, event.fileName);
        // The success toast uses the file name carried by the event, not the presenter's name.
        ToastHelper.showCustomToast(this, prompt, R.drawable.toast_success);
        // 上传完成后, PPT自动切换到文件窗口播放
        TalkWithServer.getInstance().getSendControlPPTOrderHelper().sendNativePlayPPTOrder(event.fileName);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(FileTransferUpProgressEvent event) {
        // Progress is used only while the device has a network. Otherwise every progress event
        // shows an upload-failed toast.
        if (NetworkUtils.isNetConnected(mContext)) {
            // The match uses the name with suffix and equals(), so only this file's events update
            // this bar and are saved below.
            if (event.fileName.equals(mPresenter.getFileNameWithSuffix())) {
                //计算百分比
                int progress = (int) (((float) event.progress / mPresenter.getPPTInfo().size) * 100);
                // The percent above is bytes sent divided by file size in float, times 100,
                // truncated. For example, 5,242,880 of 10,485,760 gives 0.5, which becomes 50. A
                // zero size gives Infinity, which casts to Integer.MAX_VALUE, or NaN for 0/0,
                // which casts to 0.
                pbProgress.setProgress(progress);

                // The bar hides only when the computed percent is exactly 100.
                if (progress == 100) {
                    pbProgress.setVisibility(View.GONE);
                }
                Log.i(TAG, "进度 :" + progress + "%");

                //写入到sp文件中
                SharedPreferences.Editor editor = spUpload.edit();
                // Stored under the event's file name, which matched the name with suffix above.
                // commit writes synchronously on the main thread.
                editor.putInt(event.fileName, progress);
                editor.commit();
            }
        } else {
            //上传失败
            String prompt = mContext.getResources().getString(R.string.transferppt_upload_failed, event.fileName);
            ToastHelper.showCustomToast(mContext, "" + prompt, R.drawable.toast_failed);
        }

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(UpLoadSatusEvent event) {
        // Starts at CANCEL, so a missing transfer utility or no entry for this file shows the idle
        // buttons.
        TransferStatus mStatus = TransferStatus.CANCEL;
        TransferFileUtil transferFileUtil = AppService.getTransferFileUtil();

        if (transferFileUtil != null) {
            Map<String, TransferStatus> map = transferFileUtil.getMapStatus();
            // Every entry is checked against this file's name with suffix. With unique keys this
            // gives the same result as a direct map lookup.
            for (Map.Entry<String, TransferStatus> entry : map.entrySet()) {
                if (entry.getKey().equals(mPresenter.getFileNameWithSuffix())) {
                    mStatus = entry.getValue();
                }
            }
        }
        // Only WAIT and CANCEL change the UI. Any other status leaves the current buttons and bar
        // as they are.
        if (mStatus == TransferStatus.WAIT) {
            titleBar.setSecondaryButtonText(getString(R.string.transferppt_cancel_upload));
            titleBar.showSecondaryButton(true);
            imgDelete.setVisibility(View.GONE);
            imgUpload.setVisibility(View.GONE);
            //显示进度条
            pbProgress.setVisibility(View.VISIBLE);
        } else if (mStatus == TransferStatus.CANCEL) {
            titleBar.showSecondaryButton(false);
            imgDelete.setVisibility(View.VISIBLE);
            imgUpload.setVisibility(View.VISIBLE);
            pbProgress.setVisibility(View.GONE);
        }
    }

    /**
     * A new dialog is built on each call and kept in dlgTraficNotice so that the button listeners
     * can dismiss it. Upload queues the event's file, and Cancel only dismisses.
     */
    public void showTraficNoticeDlg(final FileResumeUploadExistEvent event, String content) {
        dlgTraficNotice = new DlgTraficCostView(PPTPreviewActivity.this);
        dlgTraficNotice.setNoticeContent(content);
        dlgTraficNotice.addCheckListener(new CompoundButton.OnCheckedChangeListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isEnable) {
                //该设置项用于判定是否需要弹出流量提示 true是需要再显示，false是不需要显示
                if (isEnable) {
                    // A checked box means do not warn again, so the stored flag is the inverse of
                    // the check state.
                    PreferenceUtil.setValue(mContext, "enableLocalPptOptions", false);
                } else {
                    PreferenceUtil.setValue(mContext, "enableLocalPptOptions", true);
                }

            }
        });

        dlgTraficNotice.setContentViewHeight(120);
        dlgTraficNotice.getTxtTitle().setText(getString(R.string.transferppt_traffic_notice));
        dlgTraficNotice.getTxtTitle().setTextColor(ContextCompat.getColor(mContext, R.color.transferppt_trafic_notice_color2));
        dlgTraficNotice.getTxtTitle().setVisibility(View.VISIBLE);
        dlgTraficNotice.getTxtDivider().setVisibility(View.GONE);
        dlgTraficNotice.getBtnLeft().setText(getString(R.string.dlg_cancel));
        dlgTraficNotice.getBtnRight().setText(getString(R.string.global_upload));
        // The 60 px size is converted to dp and passed as the text size of both buttons.
        dlgTraficNotice.getBtnLeft().setTextSize(DeviceUtil.px2dp(mContext, 60f));
        dlgTraficNotice.getBtnRight().setTextSize(DeviceUtil.px2dp(mContext, 60f));
        dlgTraficNotice.getBtnLeft().setTextColor(ContextCompat.getColor(mContext, R.color.searchppt_history_tag_text2));
        dlgTraficNotice.getBtnRight().setTextColor(ContextCompat.getColor(mContext, R.color.searchppt_history_tag_text2));

        dlgTraficNotice.getBtnLeft().setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View view) {
                dlgTraficNotice.dismiss();
            }
        });
        dlgTraficNotice.getBtnRight().setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View view) {
                //加入到上传序列中去
                dlgTraficNotice.dismiss();
                addBean2Upload(event);
            }
        });
        // Any exception from show is printed and swallowed. The upload is then not queued, because
        // only the dialog's Upload button queues it.
        try {
            dlgTraficNotice.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for confirmation with the file name in quotes. Cancel is the default button and only
     * dismisses. Delete removes the file through the presenter, then dismisses and finishes the
     * activity.
     */
    private void showDeleteView(String filename) {
        final DialogBuilder builder = new DialogBuilder(this);
        StringBuilder content = new StringBuilder();
        content.append(getString(R.string.transferppt_do_delete)).append("\"").append(filename).append("\"?");
        builder.setContent(content.toString());
        builder.addButton(new IButton() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public String getLabel() {
                return getString(R.string.dlg_cancel);
            }

            @Override
            public boolean isDefault() {
                return true;
            }

            @Override
            public void onClick(final Dialog dlg) {
                dlg.dismiss();
            }
        });
        builder.addButton(new IButton() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public String getLabel() {
                return getString(R.string.global_delete);
            }

            @Override
            public boolean isDefault() {
                return false;
            }

            @Override
            public void onClick(Dialog dlg) {
                mPresenter.deleteFile();
                dlg.dismiss();
                // finish also stops the converter and clears the reader caches, so the deleted
                // file's preview data does not remain.
                finish();
            }
        });

        builder.show();
    }

    @Override
    public void finish() {
        // Runs on every finish path, including delete and the default back handling. It stops the
        // converter if the presenter has one, then clears the ppt and pptx reader caches.
        super.finish();
        // 关闭NDPX的文件解析线程
        if (mPresenter.getAbsConverter() != null) {
            mPresenter.getAbsConverter().finish();
        }
        Utils.deleteCache("ppt");
        Utils.deleteCache("pptx");
    }
}
