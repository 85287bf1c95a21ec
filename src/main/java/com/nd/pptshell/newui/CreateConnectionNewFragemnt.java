/*
 * A connection screen lists saved PC links and checks which of them are reachable. It lets the
 * user rename, delete, reconnect or scan a QR code. On each resume, and on every
 * ConnectionInspectEvent, it builds one inspector per stored link; their callbacks mark list rows
 * connected or not on the UI thread. Quick connects copy a LinkInfo into ConstantUtils static
 * fields before ScanQrUtil.startCreateLink runs. The scan path asks for the camera permission
 * under type 260 and opens CaptureActivity once it is granted. Sticky EventBus events from other
 * screens can start a connect or a scan after a short Handler delay, and onDestroy cancels any
 * delay still pending.
 */
package com.nd.pptshell.newui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.nd.ppt.guide.MoveingLightGuide;
import com.nd.ppt.guide.PopupWindowGuide;
import com.nd.pptshell.collection.util.PcDeviceUtil;
import com.nd.pptshell.common.util.StringUtils;
import com.nd.pptshell.dao.LinkInfo;
import com.nd.pptshell.daoutil.LinkInfoDaoUtil;
import com.nd.pptshell.event.AutoConnectEvent;
import com.nd.pptshell.event.ConnectionInspectEvent;
import com.nd.pptshell.event.FeedbackMsgHintShowEvent;
import com.nd.pptshell.event.GoToScanActEvent;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.other.listener.MainActivityInteractionListener;
import com.nd.pptshell.slidemenu.feedback.WebIMBubblePopupWindow;
import com.nd.pptshell.socket.ConnectionInspectController;
import com.nd.pptshell.socket.ConnectionInspector;
import com.nd.pptshell.titlebar.TitleBar;
import com.nd.pptshell.tools.collection.DataAnalysisHelper;
import com.nd.pptshell.ui.ConnectListFragment;
import com.nd.pptshell.ui.connectlist.R;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.PermissionUtils;
import com.nd.pptshell.util.ScanQrUtil;
import com.nd.pptshell.util.ToastHelper;
import com.zbar.lib.CaptureActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CreateConnectionNewFragemnt extends ConnectListFragment implements View.OnClickListener, PermissionUtils.OnPermissionRequestCallBack, ConnectListFragment.OnHistoryActionListener, TitleBar.OnTitleBarClickListener {
    private static final String Tag = "CreateConnection";
    public static final String IS_FORCE_SCAN_CONN = "is_force_scan_conn";
    public static final String IS_FOROM_CONN = "isFromConnection";

    /**
     * Read from the IS_FORCE_SCAN_CONN argument in onViewCreated; when true the history list is
     * shown empty and the title bar only offers a back button that finishes the activity.
     */
    private boolean isForceScanConn;

    /**
     * Sent as the IS_FOROM_CONN extra to CaptureActivity; stays 2 unless force-scan mode sets it
     * to 1.
     */
    private int scanform = 2;


    private TitleBar titleBar;
    private Handler mHandler;
    /**
     * Set in onAttach, which throws unless the host activity implements the interface, and cleared
     * in onDetach; onLeftClick calls it without a null check.
     */
    MainActivityInteractionListener mainActivityInteractionListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate means sticky events can arrive before onViewCreated has set
        // titleBar, which is why the feedback handler checks titleBar for null.
        mHandler = new Handler();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops the delayed runnables from tryAutoTest (2000 ms), AutoConnectEvent (500 ms) and
        // GoToScanActEvent (200 ms) so none of them runs after the fragment is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setOnHistoryActionListener(this);
        if (getArguments() != null) {
            isForceScanConn = getArguments().getBoolean(IS_FORCE_SCAN_CONN);
        }
        List<LinkInfo> datas = LinkInfoDaoUtil.getLinkInfoList(getActivity());
        // Force-scan mode passes an empty list even when records exist, so no history rows are
        // shown.
        setConnectHistory(isForceScanConn ? new ArrayList<LinkInfo>() : datas);
        titleBar = (TitleBar) view.findViewById(R.id.titleBar);

        if(isForceScanConn){
            titleBar.showBackground(true);
            scanform = 1;
            //显示空状态栏
            titleBar.showInlineStatusBar(true);
            titleBar.setTitle(getString(com.nd.pptshell.R.string.connection_operations_guide));
            titleBar.showRightButton(false);
            titleBar.setLeftButtonDrawable(com.nd.pptshell.R.drawable.general_back_icon);
            titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {
                @Override
                public void onLeftClick() {
                    getActivity().finish();
                }

                @Override
                public void onRightClick() {

                }
            });
        }else{
            titleBar.setOnTitleBarClickListener(this);
            // The one-record bubble guide is shown only in normal mode, and only when exactly one
            // saved link exists.
            if(datas.size() == 1){
                PopupWindowGuide.showBubbleLinkOneRecord(getContext(),view.findViewById(com.nd.pptshell.R.id.connect_history_list_view));
            }
        }

        showScanBtnAnim(view);
        // 第三方应用启动时显示返回按钮，点击标题栏关闭页面
        if(GlobalParams.fromOtherAppLaunch && !GlobalParams.fromShortCutLaunch){
            titleBar.showBackButton(true);
            titleBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });

        }
        titleBar.showLogo(false);
    }

    private void showScanBtnAnim(View v) {
        View rlScanNoHistoryLayout = v.findViewById(R.id.scan_area_no_history);
        //发光指引
        MoveingLightGuide.showScanBtnAnim(getActivity(), rlScanNoHistoryLayout.findViewById(R.id.scan_btn));
    }

    @Override
    public void onResume() {
        super.onResume();
        connectionInspect();
        tryAutoTest();
    }

    //event----------------------------------------------------------------------------------
    @Subscribe
    public void onEvent(final ConnectionInspectEvent event) {
        connectionInspect();
    }


    /**
     * Each call reads the saved links again and hands a fresh set of inspectors to
     * ConnectionInspectController; an empty list gives an empty set.
     */
    public void connectionInspect() {
        Log.i(Tag, "开始自动检测连接");
        Log.i("VIDEO_TRANSFER_LOG", "开始自动检测连接");
        List<LinkInfo> linkInfos = LinkInfoDaoUtil.getLinkInfoList(getActivity());
        final HashSet<ConnectionInspector> connectionInspectors = new HashSet<>();
        for (final LinkInfo linkInfo : linkInfos) {
            ConnectionInspector.Callback callback = new ConnectionInspector.Callback() {
                @Override
                public void onSuccess(ConnectionInspector inspector) {
                    super.onSuccess(inspector);
                    updateItemConnect(true);
                }

                @Override
                public void onFail(ConnectionInspector inspector) {
                    super.onFail(inspector);
                    updateItemConnect(false);
                }

                // The result callback may run off the main thread, so the row update is posted
                // with runOnUiThread; it is skipped once getActivity() returns null after detach.
                private void updateItemConnect(final boolean isConnect) {
                    final Activity activity = getActivity();
                    if(activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // linkInfo is the loop variable captured by this callback, so each
                                // result updates the row of its own link id.
                                setItemConnect(linkInfo.getId(), isConnect);
                            }
                        });
                    }
                }
            };
            ConnectionInspector connectionInspector = new ConnectionInspector(linkInfo, callback);
            connectionInspectors.add(connectionInspector);
        }
        ConnectionInspectController.startInspect(connectionInspectors);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing here, at attach time, keeps a later onLeftClick from hitting a null listener.
        if(!(context instanceof MainActivityInteractionListener)){
            throw new IllegalArgumentException("activity must implements MainActivityInteractionListener");
        }
        mainActivityInteractionListener = (MainActivityInteractionListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mainActivityInteractionListener = null;
    }

    private void tryAutoTest() {
        //测试自动连接
        final String testQrCode = "";
        // When testQrCode has text, the same scan-result handling as a real scan runs after 2000
        // ms; a failed parse shows the failure dialog, and a good one starts a link.
        if (!TextUtils.isEmpty(testQrCode)) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Activity activity = getActivity();
                    // The runnable runs 2000 ms later, when the fragment may no longer be
                    // attached.
                    if (activity == null) {
                        return;
                    }
                    Boolean isCorrectScan = ScanQrUtil.handleScanQrResult(testQrCode);
                    if (!isCorrectScan) {
                        ScanQrUtil.showScanFailureDialog(getActivity());
                    } else {
                        ScanQrUtil.startCreateLink(getActivity(), false);
                    }
                }
            }, 2000);
        }
    }


    public void dealRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the grant results are passed on; this fragment is the callback that receives
        // onPermissionsGranted or onPermissionsDenied.
        PermissionUtils.dealRequestPermissionResult(requestCode, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestPermissionType) {
        switch (requestPermissionType) {
            case 257:
                ConstantUtils.initSd();
                ScanQrUtil.startCreateLink(getActivity(), true);
                break;
            // Type 260 is the one this fragment requests together with the CAMERA permission;
            // granting it opens the scanner, with request code 203, which onActivityResult checks.
            case 260:
                Intent intent=new Intent(getActivity(), CaptureActivity.class);
                intent.putExtra(IS_FOROM_CONN,scanform);//2：连接
                startActivityForResult(intent, 203);
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestPermissionType) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        switch (requestPermissionType) {
            // Type 257 is treated as required: the toast is shown, then the whole activity is
            // closed.
            case 257:
                ToastHelper.showShortToast(getActivity(), "访问设备存储用于存储PC端同步过来的图片，未允许该权限则无法正常使用pc连接同步功能");
                getActivity().finish();
                break;
            // A denied camera permission only shows a toast; the screen stays open.
            case 260:
                ToastHelper.showShortToast(getActivity(), com.nd.pptshell.R.string.toast_no_qrcode_permission);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.scan_btn) {//扫一扫之前先检测是否打开了摄像头权限
            PermissionUtils.requestPermissions(getActivity(), getString(com.nd.pptshell.R.string.dlg_tv_qrcode_permission), this, 260, new String[]{Manifest.permission.CAMERA});
        }else if(v.getId() == R.id.iv_connect_help_btn){
            // Request code 102 only triggers the guide-exit statistic in onActivityResult.
            startActivityForResult(new Intent(getContext(),CreateConnectionNewActivity.class),102);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The statistics run whatever resultCode the scanner or the guide returns.
        if(requestCode == 203){//扫描设备退出 统计
           DataAnalysisHelper.getInstance().eventExitScanConn();
        }else if(requestCode == 102){//扫描提示页退出
           DataAnalysisHelper.getInstance().eventExitScanGuide();
        }
    }

    @Override
    public void onRename(LinkInfo linkInfo, String newName) {
        Log.i(Tag, "onRename:" + newName);
        // The whole name is passed to subStringWithEmoji, from 0 to its length; if the result is
        // empty, the remark is cleared and the name shown falls back to pcName.
        newName = StringUtils.subStringWithEmoji(newName, 0, newName.length());
        if (!TextUtils.isEmpty(newName)) {
            linkInfo.setPcRemark(newName);
        } else {
            linkInfo.setPcName(linkInfo.getPcName());
            linkInfo.setPcRemark(null);
        }
        // The record is saved first and the list is then reloaded from storage, so the rows show
        // the stored state rather than the edited object.
        LinkInfoDaoUtil.insertLinkInfo(getActivity(), linkInfo);
        setConnectHistory(LinkInfoDaoUtil.getLinkInfoList(getActivity()));
        DataAnalysisHelper.getInstance().eventQuickRename(linkInfo.getPcName(),newName);
    }

    @Override
    public void onDelete(LinkInfo linkInfo) {
        Log.i(Tag, "onDelete");
        LinkInfoDaoUtil.deleteLinkInfo(getActivity(), linkInfo);
        setConnectHistory(LinkInfoDaoUtil.getLinkInfoList(getActivity()));
        // The statistic records the device id from PcDeviceUtil, together with the remark of the
        // deleted link, or its pcName when the remark is empty.
        String id = PcDeviceUtil.getPcDeviceData().getDeviceId();
        String name = linkInfo.getPcRemark();
        if(TextUtils.isEmpty(name)) {
            name = linkInfo.getPcName();
        }
        DataAnalysisHelper.getInstance().eventQuickDelConn(id,name);
    }

    @Override
    public void onConnect(LinkInfo linkInfo) {
        Log.i(Tag, "onConnect");
        if (TextUtils.isEmpty(linkInfo.getPrivateIp())) {
            ConstantUtils.PRIVATE_IP = null;
        } else {
            ConstantUtils.PRIVATE_IP = linkInfo.getPrivateIp().split("&");
        }
        ConstantUtils.PC_ID_V2 = linkInfo.getPublicIp();
        ConstantUtils.BLUETOOTH_MAC = linkInfo.getMac();
        ConstantUtils.PC_ID = linkInfo.getPcId();
        ConstantUtils.REMOTE_HOST_NAME = linkInfo.getPcName();
        ConstantUtils.REMOTE_HOST_NAME_REMARK = linkInfo.getPcRemark();
        ConstantUtils.PC_EXT = linkInfo.getExt();
        // All ConstantUtils connection fields above are assigned before this call;
        // operateBeginTime and isQuickConn are set only after it returns.
        ScanQrUtil.startCreateLink(getActivity(), false);
        ConstantUtils.operateBeginTime = System.currentTimeMillis();
        ConstantUtils.isQuickConn = true;
    }

    @Override
    public void onScan() {
        //立即开始扫描
        if (getActivity() != null && !getActivity().isFinishing()) {
            // Same request as the scan button: camera permission type 260, so a grant leads to
            // CaptureActivity through onPermissionsGranted.
            PermissionUtils.requestPermissions(getActivity(), getString(com.nd.pptshell.R.string.dlg_tv_qrcode_permission),
                    this, 260, new String[]{Manifest.permission.CAMERA});
        }

    }

    @Override
    public void onLeftClick() {
        com.nd.pptshell.util.Log.i(Tag, "onLeftClick");
        mainActivityInteractionListener.onTitleBarLeftClick();
    }

    @Override
    public void onRightClick() {
        com.nd.pptshell.util.Log.i(Tag, "onRightClick");
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FeedbackMsgHintShowEvent event) {
        // Removing the sticky event means it is handled once and not delivered again on the next
        // registration.
        EventBus.getDefault().removeStickyEvent(event);
        // sUnRead is a static count read at delivery time; with zero unread messages no bubble is
        // shown.
        if (FeedbackMsgHintShowEvent.sUnRead != 0 && titleBar != null) {
            WebIMBubblePopupWindow.getInstance().showPop(getActivity(), titleBar, FeedbackMsgHintShowEvent.sUnRead);
        }
    }
    /**
     * ppt助手外部打开通知
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final AutoConnectEvent event) {

        EventBus.getDefault().removeStickyEvent(event);
        // Nothing is scheduled when linkStr is empty or the activity is gone or finishing.
        if (!TextUtils.isEmpty(event.linkStr) && getActivity() != null && !getActivity().isFinishing()) {
            //创建连接
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        Gson gson = new Gson();
                        // Any parse failure is caught and printed, so bad JSON from outside never
                        // reaches onConnect.
                        LinkInfo linkInfo = gson.fromJson(event.linkStr, LinkInfo.class);
                        if (linkInfo != null) {
                            onConnect(linkInfo);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }, 500);
        }
    }
    /**
     * 跳转到扫码页面
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final GoToScanActEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        if (getActivity() != null && !getActivity().isFinishing()) {
            // onScan checks the activity again when it runs, since it may be finishing after the
            // 200 ms delay.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onScan();
                }
            }, 200);
        }
    }

}
