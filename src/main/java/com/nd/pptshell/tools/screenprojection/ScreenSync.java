/*
 * Drives phone-to-PC screen casting through one shared instance. After register(), a
 * connect-success event leads startConnPC to ask the PC to start syncing, sometimes after a
 * once-a-day mobile-network prompt. The PC's reply event then sets up the ad hoc link, arms a
 * 30-second timeout and binds ScreenCastService. Once the service binds, or the ad hoc link
 * reports success, sendAdhocCmd marks the command as sent, and the timeout handler checks that
 * mark. Camera preview frames are queued and pushed to the bound service by a single background
 * worker, while isRequestScreenSync and isSendScreenSyncCmd carry state between these paths.
 */
package com.nd.pptshell.tools.screenprojection;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.nd.pptshell.App;
import com.nd.pptshell.R;
import com.nd.pptshell.adhoc.AdhocManager;
import com.nd.pptshell.adhoc.bean.AdhocConnectType;
import com.nd.pptshell.adhoc.common.AdhocConst;
import com.nd.pptshell.adhoc.dispatch.AdhocDispatchManager;
import com.nd.pptshell.adhoc.dispatch.AdhocMsg;
import com.nd.pptshell.adhoc.dispatch.AdhocMsgMethodName;
import com.nd.pptshell.adhoc.dispatch.AdhocMsgType;
import com.nd.pptshell.adhoc.interfaces.IScreenSyncCallback;
import com.nd.pptshell.adhoc.interfaces.OnDlgBtnCallBack;
import com.nd.pptshell.bean.VersionInfo;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.util.CommonUtils;
import com.nd.pptshell.util.DateUtil;
import com.nd.pptshell.util.DeviceUtil;
import com.nd.pptshell.util.PreferenceUtil;
import com.nd.pptshell.event.ConnectSuccessEvent;
import com.nd.pptshell.event.ScreenSyncRemoteEvent;
import com.nd.pptshell.event.ScreenSyncTimeoutEvent;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.tools.screenprojection.util.DialogUtil;
import com.nd.pptshell.util.AndroidSystemUtil;
import com.nd.pptshell.util.NetworkUtils;
import com.nd.pptshell.util.ToastHelper;
import com.nd.pptshell.videoeditor.CameraPreviewCallbackManager;
import com.nd.pptshell.videoeditor.camera.ICamera;
import com.nd.screen.sdk.IScreencastCallback;
import com.nd.screen.sdk.IScreencastNotify;
import com.nd.screen.service.ScreenCastService;

import java.io.IOException;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机投屏控制类
 */
@SuppressLint("StringFormatInvalid")
public class ScreenSync {
    private static final String TAG = ScreenSync.class.getSimpleName();
    // 30秒内未与PC建立连接，超时中断
    private final int CHECK_CONNECTION_DELAY_TIME = 30 * 1000;
    /**
     * 手机投屏提示日期Key
     **/
    private final String SP_KEY_MOBILE_NET_TIPS_DATE = "mobile_net_tips_date";
    /**
     * 日期格式
     **/
    private final String PATTERN_YYYYMMDD = "yyyyMMdd";

    /**
     * Outer listener that the mobile-network dialog forwards each button and checkbox action to,
     * after its own handling; it may stay null.
     */
    private OnDlgBtnCallBack monetDialogCallBack;
    /**
     * Context used for toasts, screen size, preferences, the dialog and service binding. It must
     * be set through setParms or setContext before connecting, because start() and the toasts use
     * it directly.
     */
    private Context mContext;
    private ScreenSync() {
    }

    /**
     * Holder idiom: the instance is built when getInstance first touches Holder, and class
     * initialization makes that happen once.
     */
    private static class Holder {
        static ScreenSync instance = new ScreenSync();
    }

    public static ScreenSync getInstance() {
        return Holder.instance;
    }

    /**
     * 是否收到服务器返回的投屏命令
     */
    private boolean isRequestScreenSync;
    /**
     * 投屏功能ID
     */
    private int funcId;
    /**
     * 投屏功能Name
     */
    private String funcName;
    /**
     * 是否隐藏投屏手机提示
     **/
    private boolean isShowMobileNetTips;
    /**
     * 手机投屏提示Dialog展示方式
     **/
    private boolean isFloatDialog = true;
    /**
     * 投屏trunkid
     */
    private String turnId;
    /**
     * 投屏数据传输SDK
     */
    private IScreencastCallback screenCast = null;
    /**
     * 是否强制直播模式
     */
    private boolean hookStream;
    /**
     * Receives the sync result, the PC stop, casting start and stop, and low-quality notices;
     * every call site checks it for null first.
     */
    private IScreenSyncCallback screenSyncCallback;
    /**
     * 是否收到PC返回投屏协议
     */
    private boolean isSendScreenSyncCmd;
    /**
     * 投屏超时检测Handler，与PC建立连接成功后移除超时检测
     */
    private Handler screenConnectionHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs CHECK_CONNECTION_DELAY_TIME after setupAdhocService. If sendAdhocCmd has not
            // run since then, casting is stopped on the PC and ScreenSyncTimeoutEvent is posted.
            // Otherwise the flag is only reset to false, and no new delay is armed here, so a
            // later check needs another setupAdhocService.
            if (!isSendScreenSyncCmd) {
                Log.i(TAG, "ScreenSync handleMessage sync timeout");
                ToastHelper.showShortToast(mContext, mContext.getString(R.string.put_screen_connection_failed, funcName));
                ScreenSync.stopScreenSync();
                EventBus.getDefault().post(new ScreenSyncTimeoutEvent());
            } else {
                setSendScreenSyncCmd(false);
            }
        }
    };

    /**
     * Must run before startConnPC or any PC reply: funcName fills the toast strings and funcId is
     * sent with screenSyncStart.
     */
    public void setParms(Context context, int funcId, String funcName) {
        mContext = context;
        this.funcName = funcName;
        this.funcId = funcId;
    }

    public void register() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        AdhocDispatchManager.getInstance().register(this);
        CameraPreviewCallbackManager.getInstance().setCallBack(mCameraCallback);
    }

    private void start(int w, int h) {
        Log.i(TAG, "start()" + " w " + w + " h " + h + " uniqueId " + CommonUtils.getInstallationId());
        // Without a control channel to the PC, nothing is sent and the start request is dropped.
        if (TalkWithServer.getInstance().getSendControlScreenSync() != null) {
            TalkWithServer.getInstance().getSendControlScreenSync().screenSyncStart(w, h, CommonUtils.getInstallationId(), funcId);
        }
    }

    /**
     * 手机端向PC推送投屏数据
     */
    private void start() {
        // Current device size from DeviceUtil, sent as the casting size.
        int w = DeviceUtil.getWidth(mContext);
        int h = DeviceUtil.getHeight(mContext);
        start(w, h);
    }

    public void startConnPC() {
        Log.i(TAG, "startConnPC()");
        startConnPC(false);
    }

    /**
     * 手机推直播流到传统录播
     */
    public void setScreencastMode(boolean b) {
        // The mode is applied only while the service is bound; otherwise the call is just logged
        // and the value is not kept.
        if (screenCast == null) {
            Log.d(TAG, "screenCast.setScreencastMode : screenCast == null");
        } else {
            try {
                screenCast.setScreencastMode(b);
                Log.d(TAG, "screenCast.setScreencastMode : " + b);
            } catch (RemoteException e) {
                Log.e(TAG, "screenCast.setScreencastMode RemoteException ");
            }
        }
    }

    /**
     * 外网投屏前置检测手机网络状态，无线网络直接连接，移动网络弹窗询问用户
     *
     * @param isIgnoreLan 是否忽略同网
     */
    public void startConnPC(boolean isIgnoreLan) {
        Log.i(TAG, "startConnPC(isIgnoreLan) : " + isIgnoreLan);
        try {
            // Joins the ad hoc group first. The mobile-network branch below leaves it again before
            // showing the dialog, and the dialog's confirm joins again.
            if (AdhocManager.getInstance().getAdhoc() != null) {
                AdhocManager.getInstance().getAdhoc().join();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        boolean isLan = isLanNetwork();
        // Cases: on LAN and not ignored, casting starts at once; on LAN with isIgnoreLan true,
        // only the join above happens. Off LAN, the PC must support screen projection, and then
        // casting starts on Wi-Fi or when the prompt is not due today; otherwise the user is
        // asked.
        if (!isIgnoreLan && isLan) {
            start();
        } else if (!isLan) {
            if (!GlobalParams.isSupportFunctionForPc(VersionInfo.TOOL_VERSION_POSITION.SCREEN_PROJECTION)) {
                ToastHelper.showLongToast(mContext, mContext.getString(R.string.toast_net_not_on_same_lan, funcName));
            } else {
                // 非局域网内如果开启提示则隔天提示一次
                if (!isShowTipsDialogToday() || NetworkUtils.isWifiConnected(mContext)) {
                    start();
                } else {
                    try {
                        if (AdhocManager.getInstance().getAdhoc() != null) {
                            AdhocManager.getInstance().getAdhoc().disJoin();
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    showMoNetTipsDialog();
                }
            }
        }
    }

    /**
     * Reports the new width and height after rotation; like start, it drops the call when there is
     * no PC control channel.
     */
    public void changeScreenOrientation(int w, int h) {
        if (TalkWithServer.getInstance().getSendControlScreenSync() != null) {
            TalkWithServer.getInstance().getSendControlScreenSync().screenSyncChange(w, h, CommonUtils.getInstallationId());
        }
    }

    public void changeScreenOrientation() {
        int w = DeviceUtil.getWidth(mContext);
        int h = DeviceUtil.getHeight(mContext);
        changeScreenOrientation(w, h);
    }

    /**
     * P2P投屏核心建立连接
     */
    private void setupAdhocService(String turnId) {
        Log.i(TAG, "setupAdhocService() ");
        // Hands the turn id from the PC reply to the ad hoc layer, and starts the ad hoc service
        // only when no usable connection or binder exists.
        AdhocManager.getInstance().setTurnId(turnId);
        if (!AdhocManager.getInstance().isConnAvaialble() || AdhocManager.getInstance().getAdhoc() == null) {
            startAdhocService();
        }
        // 超时检测
        screenConnectionHandler.removeMessages(0);
        // Message.obtain() has what 0, so removeMessages(0) here and in stop() cancels any pending
        // check before a fresh 30000 ms one is armed.
        screenConnectionHandler.sendMessageDelayed(Message.obtain(), CHECK_CONNECTION_DELAY_TIME);
        setRequestScreenSync(true);
        // Binding leads to sendAdhocCmd through onServiceConnected, so isRequestScreenSync must
        // already be true or the command is skipped.
        startScreenService();
    }

    /**
     * Static so the timeout handler can call it; it only tells the PC to stop and leaves the local
     * flags and the ad hoc group untouched.
     */
    public static void stopScreenSync() {
        Log.i(TAG, "ScreenSync stopScreenSync");
        if (TalkWithServer.getInstance().getSendControlScreenSync() != null) {
            TalkWithServer.getInstance().getSendControlScreenSync().screenSyncStop();
        }
    }

    /**
     * Full local stop: cancels the pending timeout and clears the request flag, which suppresses
     * later sendAdhocCmd calls and low-quality toasts. It then tells the PC and leaves the ad hoc
     * group, while the service binding stays until stopScreenService.
     */
    public void stop() {
        Log.i(TAG, "ScreenSync stop");
        screenConnectionHandler.removeMessages(0);
        setRequestScreenSync(false);
        stopScreenSync();
        try {
            if (AdhocManager.getInstance().getAdhoc() != null) {
                AdhocManager.getInstance().getAdhoc().disJoin();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void unRegister() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        AdhocDispatchManager.getInstance().unRegister(this);
        // isThreadRun false ends the worker loop and cancel(true) interrupts it; a later preview
        // frame reaching the callback would submit a new worker.
        if (isThreadRun) {
            isThreadRun = false;
        }
        if (mFuture != null) {
            mFuture.cancel(true);
            mFuture = null;
        }
        screenDataQueue.clear();
        CameraPreviewCallbackManager.getInstance().onDestory();
    }

    private void startAdhocService() {
        Log.i(TAG, "startAdhocService");
        try {
            // Any exception from starting the ad hoc service is only logged.
            AdhocManager.getInstance().startAdhocService(mContext);
        } catch (Exception e) {
            Log.e(TAG, "startScreenService", e);
        }
    }

    private void startScreenService() {
        Log.i(TAG, "startScreenService");
        if (screenCast == null) {
            try {
                Intent intentScreencast = new Intent(mContext, ScreenCastService.class);
                // Binds only when no binder is held and the service is not already running, and
                // BIND_AUTO_CREATE creates the service if needed. If the service is already
                // running, no bind happens and screenCast stays null.
                if (!AndroidSystemUtil.isServiceRunning(App.context(), ScreenCastService.class.getName())) {
                    mContext.bindService(intentScreencast, mScreencastCon, Context.BIND_AUTO_CREATE);
                }
            } catch (Exception e) {
                Log.e(TAG, "startScreenService", e);
            }
        }
    }

    public void stopScreenService() {
        Log.i(TAG, "stopScreenService");
        try {
            if (mContext != null) {
                // unbindService throws IllegalArgumentException when this connection is not bound;
                // that exception is caught, and stopService and the clearing of screenCast are
                // then skipped.
                mContext.unbindService(mScreencastCon);
                mContext.stopService(new Intent(mContext, ScreenCastService.class));
                screenCast = null;
            }
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "unRegister", e);
        }
    }

    private void setRequestScreenSync(boolean isRequestScreenSync) {
        Log.i(TAG, "setRequestScreenSync： " + isRequestScreenSync);
        this.isRequestScreenSync = isRequestScreenSync;
    }

    public boolean isRequestScreenSync() {
        return isRequestScreenSync;
    }

    public IScreencastCallback getScreenCast() {
        return screenCast;
    }

    public void setScreenSyncCallback(IScreenSyncCallback screenSyncCallback) {
        this.screenSyncCallback = screenSyncCallback;
    }

    private void setSendScreenSyncCmd(boolean isSendScreenSyncCmd) {
        Log.i(TAG, "setSendScreenSyncCmd： " + isSendScreenSyncCmd);
        this.isSendScreenSyncCmd = isSendScreenSyncCmd;
    }

    public void setMonetDialogCallBack(OnDlgBtnCallBack monetDialogCallBack) {
        this.monetDialogCallBack = monetDialogCallBack;
    }

    /**
     * 更新手机投屏提示日期
     **/
    private void updateMobileNetTipsDate() {
        if (isShowMobileNetTips) {
            // Stores today as a yyyyMMdd number only when the dialog checkbox was ticked, which
            // keeps isShowTipsDialogToday false for the rest of that day.
            PreferenceUtil.setValue(mContext, SP_KEY_MOBILE_NET_TIPS_DATE, Long.valueOf(DateUtil.getDateFormatString(System.currentTimeMillis(), PATTERN_YYYYMMDD)).longValue());
        }
    }

    /**
     * 今天是否展示提示信息，每天第一次展示
     **/
    private boolean isShowTipsDialogToday() {
        long currentDate = Long.valueOf(DateUtil.getDateFormatString(System.currentTimeMillis(), PATTERN_YYYYMMDD));
        long mobileNetTipsDate = PreferenceUtil.getValue(mContext, SP_KEY_MOBILE_NET_TIPS_DATE, 0L);
        // Both sides are yyyyMMdd numbers, so a later day is always larger, and when nothing is
        // stored the default 0 makes the prompt due. If the stored value equals today's number,
        // the result is false and the dialog is skipped.
        return currentDate > mobileNetTipsDate;
    }

    private void showMoNetTipsDialog() {
        OnDlgBtnCallBack btnCallBack = new OnDlgBtnCallBack() {
            @Override
            public void onConfirmBtn() {
                // Confirm rejoins the ad hoc group that was left before the dialog, then sends the
                // start request.
                updateMobileNetTipsDate();
                try {
                    if (AdhocManager.getInstance().getAdhoc() != null) {
                        AdhocManager.getInstance().getAdhoc().join();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

                start();
                if (monetDialogCallBack != null) {
                    monetDialogCallBack.onConfirmBtn();
                }
            }

            @Override
            public void onCancelBtn() {
                updateMobileNetTipsDate();
                if (monetDialogCallBack != null) {
                    monetDialogCallBack.onCancelBtn();
                }
            }

            @Override
            public void onCheckedChanged(boolean isChecked) {
                // Only records the checkbox; the date is written when a button is pressed.
                isShowMobileNetTips = isChecked;
                if (monetDialogCallBack != null) {
                    monetDialogCallBack.onCheckedChanged(isChecked);
                }
            }
        };
        DialogUtil.showMoNetTipsDialog(mContext, isFloatDialog, btnCallBack);
    }

    public void connectSuccess() {
        Log.i(TAG, "连接成功 isLan: " + isLanNetwork());
        // On LAN the request flag is set here. Off LAN it is cleared and only set again when a
        // successful PC result arrives. startConnPC(true) then just joins on LAN and takes the
        // off-LAN path otherwise.
        setRequestScreenSync(isLanNetwork());
        startConnPC(true);
    }

    private boolean isLanNetwork() {
        // Reads the connection type held globally in AdhocConst.
        return AdhocConst.connectType == AdhocConnectType.LAN;
    }

    private void sendAdhocCmd() {
        // Sent only while a request is active; the payload is a JSON object with operator start
        // and mac set to the installation id.
        if (isRequestScreenSync) {
            try {
                JSONObject json = new JSONObject();
                json.put("operator", "start");
                json.put("mac", CommonUtils.getInstallationId());
                byte[] cmd = json.toString().getBytes();
                // Marked as sent before sending, so the pending timeout check treats the link as
                // established.
                setSendScreenSyncCmd(true);
                // TimeUnit.HOURS.toSeconds(1) is 3600, passed as the second argument.
                AdhocManager.getInstance().sendCmd(cmd, (int) TimeUnit.HOURS.toSeconds(1));
                Log.i(TAG, "sendCmd  uniqueId " + CommonUtils.getInstallationId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void setFloatDialog(boolean floatDialog) {
        isFloatDialog = floatDialog;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ScreenSyncRemoteEvent event) {
        Log.i(TAG, "请求投屏后PC端返回命令 ORDER: " + event.order);
        // Removed so a sticky reply is not delivered again on a later register.
        EventBus.getDefault().removeStickyEvent(event);
        switch (event.order) {
            case SCREENSYNC_RESULT: {
                Log.i(TAG, "端口号 " + event.getPort() + " turnid " + event.getTurnId());
                // Only the string 1 counts as success, and the callback below gets the result
                // either way.
                boolean isSuccess = event.getResult().equals("1");
                if (isSuccess) {
                    setupAdhocService(event.getTurnId());
                }
                if (screenSyncCallback != null) {
                    screenSyncCallback.onSyncResult(isSuccess);
                }
            }
            break;
            case SCREENSYNC_STOP: {
                Log.i(TAG, "SCREENSYNC_STOP");
                if (screenSyncCallback != null) {
                    screenSyncCallback.onStopFromPC();
                }
            }
            break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConnectSuccessEvent event) {
        // Same sticky removal as for the PC reply event.
        EventBus.getDefault().removeStickyEvent(event);
        Log.i(TAG, "连接成功 conntype: " + GlobalParams.getConnectionType());
        ScreenSync.this.connectSuccess();
    }

    @AdhocMsgType(type = AdhocMsgMethodName.ECI_LINK_SUCCESS)
    public void onAdhocLinkSuccessEvent(AdhocMsg msg) {
        Log.i(TAG, "onAdhocLinkSuccessEvent onConnectionAvaialble回调");
        sendAdhocCmd();
    }

    @AdhocMsgType(type = AdhocMsgMethodName.ECI_SEND_CMD)
    public void onAdhocSendCmdEvent(AdhocMsg msg) {
        Log.i(TAG, "onAdhocSendCmdEvent");
        sendAdhocCmd();
    }

    /**
     * Shared with the worker thread, hence volatile; it is set true on each new submission and
     * false by unRegister.
     */
    private volatile boolean isThreadRun;
    /**
     * 投屏采集帧数据
     */
    private LinkedBlockingQueue<byte[]> screenDataQueue = new LinkedBlockingQueue<>(20);
    /**
     * A single thread, so at most one worker drains the queue at a time.
     */
    private ExecutorService screenDataExecutorService = Executors.newFixedThreadPool(1);
    /**
     * Handle of the current worker, checked on each frame to decide whether to submit another.
     */
    private Future mFuture = null;
    /**
     * 视频预览帧回调
     */
    private ICamera.PreviewFrameCallback mCameraCallback = new ICamera.PreviewFrameCallback() {
        @Override
        public void onPreviewFrame(byte[] data, int width, int height) {
            // offer never blocks: when 20 frames are already queued, the new frame is dropped.
            screenDataQueue.offer(data);
            // Starts a worker only when none exists or the last one was cancelled or has finished.
            if (mFuture == null || mFuture.isCancelled() || mFuture.isDone()) {
                isThreadRun = true;
                mFuture = screenDataExecutorService.submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            while (isThreadRun) {
                                // poll returns null at once when the queue is empty, so the loop
                                // keeps re-checking isThreadRun without waiting.
                                byte[] screenData = screenDataQueue.poll();
                                if (screenData != null) {
                                    try {
                                        // Frames taken while the service is unbound are discarded.
                                        if (screenCast != null) {
                                            ScreenCastService.putScreencastData(screenCast, screenData);
                                        }
                                    } catch (RemoteException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // Runs when the loop ends normally and discards leftover frames.
                            screenDataQueue.clear();
                        } catch (CancellationException e) {
                        }
                    }
                });
            }
        }
    };

    private ServiceConnection mScreencastCon = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i(TAG, "ScreenCastService onServiceConnected");
            screenCast = IScreencastCallback.Stub.asInterface(service);
            try {
                // Registers casting notifications, applies the hookStream mode, then sends the ad
                // hoc start command now that a binder exists.
                screenCast.setScreencastNotify(new IScreencastNotify.Stub() {
                    @Override
                    public void onScreencastStart(int type, int bitrate, int fps, int isLive) throws RemoteException {
                        if (screenSyncCallback != null) {
                            screenSyncCallback.onScreencastStart();
                        }
                    }

                    @Override
                    public void onScreencastQos(int delay, int bitrate, boolean isLowQuality) throws RemoteException {
                        // Low quality is reported only while a request is active. The callback and
                        // toast are posted to the main looper because the notify may arrive on a
                        // binder thread.
                        if (isLowQuality && isRequestScreenSync) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (screenSyncCallback != null) {
                                        screenSyncCallback.onLowVideoQuality();
                                    }
                                    ToastHelper.showShortToast(mContext, mContext.getString(R.string.put_screen_network_poor, funcName));
                                }
                            });
                        }
                    }

                    @Override
                    public void onScreencastStop() throws RemoteException {
                        if (screenSyncCallback != null) {
                            screenSyncCallback.onScreencastStop();
                        }
                    }
                });
                screenCast.setScreencastMode(hookStream);
                sendAdhocCmd();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i(TAG, "screenservice onServiceDisconnected");
            // Cleared so startScreenService binds again and the worker stops forwarding frames.
            screenCast = null;
        }
    };

}
