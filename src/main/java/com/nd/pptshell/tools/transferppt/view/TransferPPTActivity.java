/*
 * Shows the device's local presentation files, lets the user send one to the connected PC, and
 * offers a multi-select delete mode. Clicks, refreshes and checks are passed to a
 * TransferPPTPresenter built in onCreate, which owns the list data, adapter, mode and header view.
 * This screen mostly switches the title bar, delete bar and list decorations. A
 * FileResumeUploadExistEvent that reports a file as absent on the PC leads to addBean2Upload,
 * which queues a TransferPPTStateBean on the shared transfer utility. Main-thread EventBus
 * subscribers then handle progress, completion, disk-space and connection events, save per-file
 * percentages in the "UploadStatusPref" preferences and ask the presenter to refresh status.
 */
package com.nd.pptshell.tools.transferppt.view;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nd.pptshell.AppService;
import com.nd.pptshell.BaseActivity;
import com.nd.pptshell.R;
import com.nd.pptshell.bean.FileInfo;
import com.nd.pptshell.bean.StatisticaInfo;
import com.nd.pptshell.command.Callback;
import com.nd.pptshell.event.ActiveDisconnectByPcEvent;
import com.nd.pptshell.event.FileResumeUploadExistEvent;
import com.nd.pptshell.event.FileTransferEnd;
import com.nd.pptshell.event.FileTransferUpProgressEvent;
import com.nd.pptshell.event.OutOfDiskSpace;
import com.nd.pptshell.event.TransferPPTUploadSuccessEvent;
import com.nd.pptshell.event.UpLoadSatusEvent;
import com.nd.pptshell.fragment.HostFragmentMenu.MenuOrder;
import com.nd.pptshell.socket.impl.googleprotobuf.transfile.AbsDownFile;
import com.nd.pptshell.socket.impl.googleprotobuf.transfile.FileStateBean;
import com.nd.pptshell.titlebar.TitleBar;
import com.nd.pptshell.tools.collection.DataAnalysisHelper;
import com.nd.pptshell.tools.transferppt.model.PptMode;
import com.nd.pptshell.tools.transferppt.model.SelectedCallBack;
import com.nd.pptshell.tools.transferppt.model.TransferPPTStateBean;
import com.nd.pptshell.tools.transferppt.presenter.ITransferPPTContact;
import com.nd.pptshell.tools.transferppt.presenter.impl.TransferPPTPresenter;
import com.nd.pptshell.ui.dialog.DialogBuilder;
import com.nd.pptshell.ui.dialog.IButton;
import com.nd.pptshell.user.UserSubmitButton2;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.DeviceUtil;
import com.nd.pptshell.util.FileUtils;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.util.NetworkUtils;
import com.nd.pptshell.util.PreferenceUtil;
import com.nd.pptshell.util.StatisticalUtil;
import com.nd.pptshell.util.ToastHelper;
import com.nd.pptshell.view.dialog.TrafficTipDialog;
import com.nd.sdp.imapp.fix.Hack;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TransferPPTActivity extends BaseActivity implements View.OnClickListener,ITransferPPTContact.IView {

    private static String TAG = "TransferPPTActivity";
    /**
     * Name of the private preferences file that maps a file name to its last known upload
     * percentage. The progress handler writes 0 to 100 into it, and the end handler always writes
     * 100, whether or not the upload succeeded.
     */
    public static final String PREF_UPLOAD_STATUS = "UploadStatusPref";
    /**
     * Preference key read with a default of true. While it is true and the device is off Wi-Fi, a
     * traffic tip dialog must be confirmed before an upload is queued. Checking the box in the
     * traffic notice dialog stores false.
     */
    public static final String LOCAL_PPT_OPTIONS = "enableLocalPptOptions";
    private View mSearchView;
    /**
     * listShadow is shown in delete mode and listShadow2 in normal mode, and only when the list
     * holds more rows than fit on screen.
     */
    private View listShadow,listShadow2;
    private View mEmptyView;
    private ImageView ivDelete, ivEmpty;
    private TextView tvCancel;
    private TitleBar titleBar;
    /**
     * Supplied through setCallBack. setDeleteModeView calls it, so it must be set before delete
     * mode is entered.
     */
    private SelectedCallBack mCallBack;

    private PullToRefreshPinnedSectionListView ptrpsListView;
    private ITransferPPTContact.IPresenter mPresenter;
    private LinearLayout llDelContainer;
    private FrameLayout flLoadingView;
    private UserSubmitButton2 btnDelete;

    public SharedPreferences spUpload;
    /**
     * Name of the file currently uploading, or "" when none is. Progress events set it, a
     * transfer-end event clears it, onDestroy publishes it, and the cancel dialog passes it to the
     * presenter.
     */
    private String onUploadFileName = "";
    /**
     * CRC of the file named by the most recent progress event.
     */
    private long onUploadFileCrc;
    private EditText etSearch;
    /**
     * Kept in step with the presenter's PptMode.DELETE by setDeleteModeView and setNormalModeView.
     * The title bar handlers and the scroll shadow logic branch on it.
     */
    private boolean isInDeleteMode = false;
    /**
     * Set when an item is clicked in normal mode. It is later sent, with the current time, to
     * analytics when the PC reports that the file already exists.
     */
    private long uploadBeginTime;
    /**
     * Held in a field so the dialog's own button listeners can dismiss it.
     */
    private DlgTraficCostView dlgTraficNotice;

    public TransferPPTActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_ppt);
        // The presenter must exist before initUI runs, because initUI hands it the list view,
        // takes its adapter and asks it to install the search header. It receives this screen
        // twice: once as the constructor argument and once through setView.
        mPresenter = new TransferPPTPresenter(this);
        mPresenter.setView(this);
        initUI();
        // Records a usage statistic for the transfer-file menu entry every time this screen is
        // created.
        StatisticalUtil.getInstance().add(new StatisticaInfo(MenuOrder.MENU_TRANSFER_FILE.getValue()));
    }

    /**
     * Finds and wires every view. It builds the search header and the empty view off screen and
     * gives the header to the presenter. It sets up the title bar handlers, then the
     * pull-to-refresh, item-click and scroll listeners on the list.
     */
    private void initUI() {
        listShadow = findViewById(R.id.v_list_shadow_delete);
        listShadow2 = findViewById(R.id.v_list_shadow2);
        flLoadingView = (FrameLayout) findViewById(R.id.fl_onloading_container);
        llDelContainer = (LinearLayout) findViewById(R.id.ll_delete_container);
        // The delete container and batch delete button stay hidden until setDeleteModeView shows
        // them.
        llDelContainer.setVisibility(View.GONE);
        btnDelete = (UserSubmitButton2) findViewById(R.id.btn_batch_delete);
        btnDelete.setOnClickListener(this);
        btnDelete.setVisibility(View.GONE);
        mSearchView = LayoutInflater.from(this).inflate(R.layout.transfer_ppt_search_view, null);
        etSearch = (EditText) mSearchView.findViewById(R.id.et_transferppt_search);
        // The search field cannot take focus, so a tap opens PPTSearchActivity instead of a
        // keyboard.
        etSearch.setFocusable(false);
        etSearch.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TransferPPTActivity.this, PPTSearchActivity.class);
                // The presenter's current list is sent in the "pptResult" extra through a
                // Serializable cast, so that data must be serializable.
                intent.putExtra("pptResult", (Serializable) mPresenter.getData());
                startActivity(intent);
            }
        });
        ivDelete = (ImageView) mSearchView.findViewById(R.id.iv_transferppt_delete);
        ivDelete.setVisibility(View.GONE);
        tvCancel = (TextView) mSearchView.findViewById(R.id.tv_transferppt_search_cancel);
        tvCancel.setVisibility(View.GONE);

        titleBar = (TitleBar) findViewById(R.id.titleBar_transfer_ppt);
        titleBar.setLeftButtonDrawable(R.drawable.img_back);
        titleBar.showRightButton(true);
        titleBar.setRightButtonLevel(TitleBar.ButtonType.Secondary);
        // The right button starts with the "selected" label. setDeleteModeView compares against
        // this exact text to tell that it is leaving normal mode.
        titleBar.setSecondaryButtonText(getString(R.string.global_selected));
        titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onLeftClick() {
                if (isInDeleteMode) {
                    setNormalModeView();
                } else {
                    if(AppService.getTransferFileUtil().isTransfering()){
                        showCancelTaskDlg();
                    }else {
                        finish();
                    }
                }
            }

            @Override
            public void onRightClick() {
                if (isInDeleteMode) {
                    if (titleBar.getSecondaryButton().getText().equals(getResources().getString(R.string.transferppt_check_all))) {
                        setSelectTv(getResources().getString(R.string.transferppt_uncheck_all));
                        mPresenter.checkAll(true);
                    } else if (titleBar.getSecondaryButton().getText().equals(getResources().getString(R.string.transferppt_uncheck_all))) {
                        setSelectTv(getResources().getString(R.string.transferppt_check_all));
                        mPresenter.checkAll(false);
                    }
                } else {
                    setDeleteModeView();
                }
            }
        });
        titleBar.showLogo(false);
        titleBar.showBackground(true);
        titleBar.setTitle(getString(R.string.tool_tv_quick_transfer_ppt));

        ptrpsListView = (PullToRefreshPinnedSectionListView) findViewById(R.id.pull_to_refresh_listview);
        //Set UI.
        ptrpsListView.setVerticalScrollBarEnabled(true);//显示滚动条
        // setScrollBarSize exists only from API level 16.
        if (Build.VERSION.SDK_INT >= 16) {
            ptrpsListView.setScrollBarSize(10);//滚动条的宽度
        }
        ((PinnedSectionListView) ptrpsListView.getRefreshableView()).setShadowVisible(false);//取消滚动的阴影
        mPresenter.setListView(ptrpsListView);
        // Tapping the empty view's image reloads the local file list. The view only appears once
        // setEmptyView attaches it.
        mEmptyView = LayoutInflater.from(mContext).inflate(R.layout.transfer_ppt_empty_view, null);
        ivEmpty = (ImageView) mEmptyView.findViewById(R.id.iv_transferppt_emptyimage);
        ivEmpty.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View view) {
                mPresenter.getLocalPPT();
            }
        });
        ptrpsListView.getRefreshableView().setAdapter(mPresenter.getAdapter());
        mPresenter.setHeaderView(mSearchView);

        // Pulling the list down reloads the local file list from the presenter.
        ptrpsListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.getLocalPPT();
            }
        });

        ptrpsListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if(mPresenter.getMode() == PptMode.NORMAL){
                    uploadBeginTime = System.currentTimeMillis();
                    mPresenter.performItemClick(view, position);
                }else {
                    mPresenter.performItemCheck(view, position);
                }
            }
        });
        ptrpsListView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if(isInDeleteMode && totalItemCount > visibleItemCount){
                    listShadow.setVisibility(View.VISIBLE);
                }else if(!isInDeleteMode && totalItemCount > visibleItemCount){
                    listShadow2.setVisibility(View.VISIBLE);
                }else {
                    listShadow.setVisibility(View.GONE);
                    listShadow2.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Copies the in-progress file name, "" if nothing is uploading, into the static
        // ConstantUtils.ON_UPLOADING_PPT so it outlives this screen.
        ConstantUtils.ON_UPLOADING_PPT = onUploadFileName;
        finish();
    }

    @Override
    public void onBackPressed() {
        if(ptrpsListView.isRefreshing()){
            ptrpsListView.onRefreshComplete();
        }else if(AppService.getTransferFileUtil().isTransfering()){
            showCancelTaskDlg();
        }else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // Nothing happens unless clickResponseHelper.onClick() returns true. The first two cases
        // repeat the title bar handlers' logic for those view ids.
        if (clickResponseHelper.onClick()) {
            switch (view.getId()) {
                case R.id.iv_left_icon:
                    setNormalModeView();
                    break;
                case R.id.tv_right_commit:
                    if (titleBar.getSecondaryButton().getText().equals(getResources().getString(R.string.transferppt_check_all))) {
                        setSelectTv(getResources().getString(R.string.transferppt_uncheck_all));
                        mPresenter.checkAll(true);
                    } else if (titleBar.getSecondaryButton().getText().equals(getResources().getString(R.string.transferppt_uncheck_all))) {
                        setSelectTv(getResources().getString(R.string.transferppt_check_all));
                        mPresenter.checkAll(false);
                    }
                    break;
                case R.id.btn_batch_delete:
                        // Asks the user to confirm deletion, using the presenter's selected name
                        // and count.
                        showDeleteView(mPresenter.getSelectName(), mPresenter.getSelectedNum());
                    break;
            }
        }
    }

    /**
     * Only the first call from normal mode does the heavy switch, recognised by the "selected"
     * label. It stops any refresh, sets the presenter to DELETE, shows the delete bar and redraws
     * the rows. The title bar relabelling, the selection count update and hiding the search header
     * run on every call.
     */
    private void setDeleteModeView() {
        isInDeleteMode = true;
        if (titleBar.getSecondaryButton().getText().equals(getString(R.string.global_selected))) {
            ptrpsListView.onRefreshComplete();
            mPresenter.setMode(PptMode.DELETE);
            titleBar.showSecondaryButton(true);
            llDelContainer.setVisibility(View.VISIBLE);
            btnDelete.setVisibility(View.VISIBLE);
            mPresenter.getAdapter().notifyDataSetChanged();

        }
        titleBar.setLeftButtonLevel(TitleBar.ButtonType.TextType);
        titleBar.setLeftButtonText(getString(R.string.global_cancel));
        // After this line the right button reads "check all", which onRightClick and onClick use
        // as their starting state.
        titleBar.setSecondaryButtonText(getResources().getString(R.string.transferppt_check_all));
        mCallBack.showSelectedNum();
        mPresenter.controlHeaderView(mSearchView,false);


    }

    /**
     * Reverses delete mode. It sets the presenter to NORMAL, brings back the back arrow, the
     * "selected" label and the screen title, and hides the delete bar. It restores pull-from-start
     * refresh, shows the search header again and redraws the rows.
     */
    private void setNormalModeView() {
        isInDeleteMode = false;
        mPresenter.setMode(PptMode.NORMAL);
        titleBar.setLeftButtonLevel(TitleBar.ButtonType.ImageType);
        titleBar.setLeftButtonDrawable(R.drawable.img_back);
        titleBar.setSecondaryButtonText(getResources().getString(R.string.global_selected));
        titleBar.setTitle(getResources().getString(R.string.homepage_transfer_ppt));
        llDelContainer.setVisibility(View.GONE);
        btnDelete.setVisibility(View.GONE);
        ptrpsListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPresenter.controlHeaderView(mSearchView,true);
        mPresenter.getAdapter().notifyDataSetChanged();

    }

    @Override
    public void setPresenter(ITransferPPTContact.IPresenter iPresenter) {
        mPresenter = iPresenter;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bRet = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mPresenter.getMode() == PptMode.DELETE) {
                setNormalModeView();
                bRet = true;
            }
        }

        if (!bRet) {
            bRet = super.onKeyDown(keyCode, event);
        }
        return bRet;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.getLocalPPT();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public void setCallBack(SelectedCallBack selectedCallBack) {
        mCallBack = selectedCallBack;
    }


    @Override
    public void setelectedNum(int count) {
        titleBar.setTitle(String.format(mContext.getString(R.string.local_ppt_selected), count));
        //若选中数为0，则禁用删除按钮
        if (count != 0) {
            btnDelete.setEnabled(true);
            btnDelete.setClickable(true);
        } else {
            btnDelete.setEnabled(false);
            btnDelete.setClickable(false);
        }
    }

    @Override
    public String getOnUploadFile() {
        return onUploadFileName;
    }

    @Override
    public void setSelectVis(boolean cancel) {

    }

    @Override
    public void setNormalView() {
        setNormalModeView();
    }

    @Override
    public void setEmptyView() {
        titleBar.showSecondaryButton(false);
        ptrpsListView.setEmptyView(mEmptyView);
    }

    @Override
    public void showLoadingView(boolean show) {
        if (show) {
            flLoadingView.setVisibility(View.VISIBLE);
        } else {
            flLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setSelectTv(String str) {
        titleBar.setSecondaryButtonText(str);
    }

    @Override
    public void showSelection() {
        titleBar.showSecondaryButton(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final FileResumeUploadExistEvent event) {
        if (isActivityOnTop()) {
            if (!event.isExist) {
                mPresenter.setPPTInfo(event.fileName, event.crc);
                Log.i(TAG, "FileResumeUploadExistEvent.fileName" + event.fileName);
                boolean isNetWifi = NetworkUtils.isWifiConnected(mContext);
                // This value is only logged. The actual decision uses the stored value, which
                // defaults to true when it was never set.
                boolean isContains = PreferenceManager.getDefaultSharedPreferences(mContext).contains(TransferPPTActivity.LOCAL_PPT_OPTIONS);
                Log.i("LOCAL_PPT_OPTIONS ", " :  " + isContains);
                boolean mEnableChecked = PreferenceUtil.getValue(mContext,LOCAL_PPT_OPTIONS,true);
                if (!isNetWifi && mEnableChecked) {
                    TrafficTipDialog dialog = new TrafficTipDialog(this);
                    dialog.showDialog(TrafficTipDialog.TRAFFIC_TIP_FUNC.PPT_TRANSFER, new Callback() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void callback() {
                        	  addBean2Upload(event);
                        }
                    });
                } else {
                    addBean2Upload(event);
                }
            } else {
                ToastHelper.showCustomToast(mContext, mContext.getResources().getString(R.string.transferppt_upload_success, event.fileName), R.drawable.toast_warning);
                mPresenter.notifyStatus();
                long uplaodEndTime = System.currentTimeMillis();
                DataAnalysisHelper.getInstance().eventUploadFile(1, event.fileName, FileUtils.getFileExtension(event.fileName), getString(R.string.collect_upload_sucess), 1, uploadBeginTime,uplaodEndTime);
            }
        }
    }

    /**
     * Builds the upload request from the presenter's current PPT info (path, name, size) and the
     * event's CRC. It adds the request to the shared transfer queue, then refreshes the displayed
     * status.
     */
    private void addBean2Upload(final FileResumeUploadExistEvent event) {
        TransferPPTStateBean fileStateBean = new TransferPPTStateBean();
        fileStateBean.fileFullPath = mPresenter.getPPTInfo().path;
        fileStateBean.filename = mPresenter.getPPTInfo().name;
        fileStateBean.filesize = mPresenter.getPPTInfo().size;
        // Resumes from the PC-reported offset only for a resumable transfer. Otherwise
        // breakPointPos keeps the bean's default.
        if (event.isResume) {
            fileStateBean.breakPointPos = event.startPos;
        }
        // File type code 5 is set on every upload queued here.
        fileStateBean.filetype = 5;
        fileStateBean.isV2Transfer = true;
        fileStateBean.isBreakPointResume = true;
        fileStateBean.filecrc = event.crc;
        // The listener only logs on cancel. It leaves the other callbacks empty, and this screen
        // tracks progress and completion through EventBus events instead.
        fileStateBean.listener = new AbsDownFile.TransListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onComplete(FileStateBean fileStateBean) {
            }

            @Override
            public void onProgress(long current) {

            }

            @Override
            public void onFailure(@Nullable FileStateBean downFileStateBean, @NonNull Exception e) {

            }

            @Override
            public void onCancel(FileStateBean fileStateBean) {
                Log.i(TAG,"onCancel :");
            }
        };
        AppService.getTransferFileUtil().addBean(fileStateBean);
        mPresenter.notifyStatus();

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(FileTransferEnd event) {
        EventBus.getDefault().removeStickyEvent(event);
        SharedPreferences.Editor editor = getSharedPreferences(PREF_UPLOAD_STATUS, MODE_PRIVATE).edit();
        editor.putInt(event.fileName, 100);
        editor.commit();
        onUploadFileName = "";
        // For a CSS transfer, success only marks the file as waiting for the PC's notice. A
        // non-CSS success is final and shows a success toast. Either kind of failure is marked as
        // failed.
        if (event.isCSS) {
            if (event.isSuccess) {
                AppService.getTransferFileUtil().setWaitPcNotify(event.fileName);
            } else {
                AppService.getTransferFileUtil().setFailNotify(event.fileName);
            }
        } else {
            if (event.isSuccess) {
                AppService.getTransferFileUtil().setSuccessNotify(event.fileName);
                ToastHelper.showCustomToast(mContext, mContext.getResources().getString(R.string.transferppt_upload_success, event.fileName), R.drawable.toast_success);
            }else {
                AppService.getTransferFileUtil().setFailNotify(event.fileName);
            }
        }
        mPresenter.notifyStatus();
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(FileTransferUpProgressEvent event) {
        if (NetworkUtils.isNetConnected(mContext)) {
            onUploadFileName = event.fileName;
            mPresenter.getAdapter().setUploadingFileName(onUploadFileName);
            onUploadFileCrc = event.crc;
            FileInfo fileInfo = mPresenter.getOnProgressFile(event.fileName,event.crc);
            int progress;
            if (event.isCss) {
                progress = event.progressCss;
            } else {
                // A non-CSS event carries a byte count, turned into a truncated percentage of the
                // file size. For example, 2,500,000 of 10,000,000 bytes gives 25. A CSS event
                // already carries its percentage.
                progress = (int)((event.progress / (1.0f * fileInfo.size)) * 100);
            }
            mPresenter.setProgress(progress,event.fileName,event.crc);
            // commit writes synchronously, so the stored percentage matches what the presenter was
            // just given.
            SharedPreferences.Editor editor = getSharedPreferences(PREF_UPLOAD_STATUS, MODE_PRIVATE).edit();
            editor.putInt(event.fileName, progress);
            editor.commit();
        } else {
            String failMessage = mContext.getResources().getString(R.string.transferppt_upload_failed,event.fileName);
            ToastHelper.showCustomToast(mContext, failMessage + "", R.drawable.transfer_ppt_file_fail);
        }

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(OutOfDiskSpace event) {
        ToastHelper.showCustomToast(mContext, mContext.getResources().getString(R.string.transferppt_out_of_space_pc), R.drawable.toast_warning);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(TransferPPTUploadSuccessEvent event) {
        mPresenter.getLocalPPT();
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ActiveDisconnectByPcEvent event) {
        Log.w(TAG, "PC主动断开");
        mPresenter.notifyStatus();
    }

    @Override
    protected void onDisConnect() {
        Log.w(TAG, "显示连接失败对话框");
        mPresenter.notifyStatus();
    }

    @Override
    protected void onConnect() {
        mPresenter.notifyStatus();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(UpLoadSatusEvent event) {
        mPresenter.notifyStatus();
    }


    /**
     * The message names the single file in quotes when one item is selected, and otherwise formats
     * the count, so 3 gives transferppt_do_delete2 with 3. Cancel is the default button and only
     * dismisses. Delete dismisses and tells the presenter to remove every checked item.
     */
    private void showDeleteView(String fileName, int counts) {

        final DialogBuilder builder = new DialogBuilder(this);
        String content = "";
        if (counts == 1) {
            content = getResources().getString(R.string.transferppt_do_delete) + "\"" + fileName + "\"?";
        } else {
            content = String.format(mContext.getString(R.string.transferppt_do_delete2), counts);
        }
        builder.setContent(content);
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
            public void onClick(Dialog dialog) {
                dialog.dismiss();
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
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                mPresenter.delSelectedItems();
            }
        });

        // Any exception from showing the dialog is printed and swallowed, so it does not crash the
        // screen.
        try {
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Confirms before leaving during a transfer. Cancel only dismisses the dialog.
     */
    private void showCancelTaskDlg() {

        final DialogBuilder builder = new DialogBuilder(this);
        builder.setContent(getString(R.string.transferppt_cancel_all_tasks));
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
            public void onClick(Dialog dialog) {
                dialog.dismiss();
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
                return getString(R.string.dlg_confirm);
            }

            @Override
            public boolean isDefault() {
                return false;
            }

            @Override
            public void onClick(Dialog dialog) {
                // The queue is cancelled first, then the presenter is told about the file that was
                // uploading, and the screen closes last.
                AppService.getTransferFileUtil().cancelAllTask();
                mPresenter.uploadCancel2(onUploadFileName);
                dialog.dismiss();
                finish();
            }
        });

        try {
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An alternative cellular-data warning for one pending upload. Its checkbox stores
     * LOCAL_PPT_OPTIONS as false when checked and true when unchecked, which decides whether the
     * upload handler warns again. The right button queues the upload through addBean2Upload, and
     * the left button only dismisses.
     */
    public void showTraficNoticeDlg(final FileResumeUploadExistEvent event, String notice) {
        dlgTraficNotice = new DlgTraficCostView(mContext);
        dlgTraficNotice.setNoticeContent(notice);
        dlgTraficNotice.addCheckListener(new CompoundButton.OnCheckedChangeListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    PreferenceUtil.setValue(mContext, LOCAL_PPT_OPTIONS, false);
                } else {
                    PreferenceUtil.setValue(mContext, LOCAL_PPT_OPTIONS, true);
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
        // 40 px is converted to a density-dependent value before it is used as the text size of
        // both buttons.
        dlgTraficNotice.getBtnLeft().setTextSize(DeviceUtil.px2dp(mContext, 40.0F));
        dlgTraficNotice.getBtnRight().setTextSize(DeviceUtil.px2dp(mContext, 40.0F));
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
            public void onClick(View v) {
                dlgTraficNotice.dismiss();
                addBean2Upload(event);
            }
        });


        // As with the other dialogs, a failure in show is printed instead of being thrown.
        try {
            dlgTraficNotice.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
