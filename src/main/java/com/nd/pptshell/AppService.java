/*
 * Runs in the background and manages the phone's link to a PC, reacting to EventBus events,
 * connectivity changes and Bluetooth state changes. A StartLinkEvent leads to startLink. startLink
 * asks VersionSync which protocol versions are supported and builds an ordered queue of Connection
 * candidates, and tryAutoLinkToPc tries them one at a time. The shared connect callback either
 * finishes the link, starting adhoc dispatch and failing stale transfers, or moves on to the next
 * candidate. Disconnect events cancel transfers and leave the adhoc group. File-transfer events
 * update the static TransferFileManager and TransferFileUtil and report statistics, with global
 * state held in ConstantUtils, GlobalParams and AdhocConst.
 */
package com.nd.pptshell;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.nd.eci.sdk.utils.ServiceNotificationUtils;
import com.nd.pptshell.adhoc.AdhocManager;
import com.nd.pptshell.adhoc.bean.AdhocConnectType;
import com.nd.pptshell.adhoc.common.AdhocConst;
import com.nd.pptshell.adhoc.dispatch.AdhocDispatchManager;
import com.nd.pptshell.bean.StatisticaInfo;
import com.nd.pptshell.dao.TransferRecordInfo;
import com.nd.pptshell.daoutil.LinkInfoDaoUtil;
import com.nd.pptshell.daoutil.TransferRecordDaoUtil;
import com.nd.pptshell.event.ActiveDisconnectByPcEvent;
import com.nd.pptshell.event.ConnectFailureEvent;
import com.nd.pptshell.event.ConnectSuccessEvent;
import com.nd.pptshell.event.ConnectionInspectEvent;
import com.nd.pptshell.event.CreateLinkingEvent;
import com.nd.pptshell.event.DisconnectEvent;
import com.nd.pptshell.event.FileResumeReceiveExistEvent;
import com.nd.pptshell.event.FileTransferCancelEvent;
import com.nd.pptshell.event.FileTransferEnd;
import com.nd.pptshell.event.FileTransferUpProgressEvent;
import com.nd.pptshell.event.ImageTransferUploadStateEvent;
import com.nd.pptshell.event.IntoBackEvent;
import com.nd.pptshell.event.IntoFrontEvent;
import com.nd.pptshell.event.NetWorkConnectSuccessEvent;
import com.nd.pptshell.event.NetworkStateChangeEvent;
import com.nd.pptshell.event.PPTPlayStatusEvent;
import com.nd.pptshell.event.ReconnectEvent;
import com.nd.pptshell.event.RemotePCInfoEvent;
import com.nd.pptshell.event.StartLinkEvent;
import com.nd.pptshell.event.SwitchEvnEvent;
import com.nd.pptshell.event.TransferFileEvent;
import com.nd.pptshell.event.UserSavePowerEvent;
import com.nd.pptshell.experience.domain.factory.UserTaskBusinessFactory;
import com.nd.pptshell.fileintertransmission.adhoc.PPTECIFastFileHelper;
import com.nd.pptshell.fileintertransmission.common.Constant;
import com.nd.pptshell.fileintertransmission.common.TransferFileManager;
import com.nd.pptshell.fileintertransmission.util.FileTransferUtil;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.localeconfig.LocaleUtils;
import com.nd.pptshell.newui.MainNewActivity;
import com.nd.pptshell.socket.Connection;
import com.nd.pptshell.socket.ConnectionInspectController;
import com.nd.pptshell.socket.ConnectionType;
import com.nd.pptshell.socket.IConnection;
import com.nd.pptshell.socket.VersionSync;
import com.nd.pptshell.tools.collection.DataAnalysisHelper;
import com.nd.pptshell.tools.picturecontrast.presenter.impl.ImageTransferPresenter;
import com.nd.pptshell.tools.transferppt.model.TransferFileUtil;
import com.nd.pptshell.tools.transferppt.model.TransferStatus;
import com.nd.pptshell.util.CommonUtils;
import com.nd.pptshell.util.ConnectLogUtils;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.FilePathUtils;
import com.nd.pptshell.util.FileSizeUtil;
import com.nd.pptshell.util.FileUtils;
import com.nd.pptshell.util.HttpUtils;
import com.nd.pptshell.util.IpUtils;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.util.NetworkUtils;
import com.nd.pptshell.util.PPTShellFileType;
import com.nd.pptshell.util.PreferenceCache;
import com.nd.pptshell.util.PreferenceUtil;
import com.nd.pptshell.util.StatisticalUtil;
import com.nd.pptshell.util.SwitchLanguageUtil;
import com.nd.pptshell.util.ToastHelper;
import com.nd.pptshell.common.util.WifiConditionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;

/**
 * Registered with EventBus and with a connectivity/Bluetooth receiver for its whole life, from
 * onCreate to onDestroy; every subscriber runs on the main thread.
 */
public class AppService extends Service {
    /**
     * Intent extra keys read by onStartCommand: a true IS_START_LINKING starts a link, and
     * LINK_CONNECT_TYPE carries a StartLinkEvent.LinkType value, which defaults to QUICK_CONNECT
     * when absent.
     */
    public static final String IS_START_LINKING = "IS_START_LINKING";
    public static final String LINK_CONNECT_TYPE = "LINK_CONNECT_TYPE";
    private final String TAG = "AppService";
    private Handler handler;
    /**
     * Set only when a common-file download reaches STATE_START, then used as the begin time of the
     * download statistics reported later.
     */
    private long downdloadBeginTime;
    private boolean isLinking = false;
    private boolean isBluetooth;
    /**
     * Last link type received in a StartLinkEvent, passed on in every ConnectFailureEvent so
     * listeners know which kind of attempt failed.
     */
    private StartLinkEvent.LinkType mCurrentLinkType;

    /**
     * Candidate connections in priority order; tryAutoLinkToPc removes the head on each try,
     * getLinkWayListRunnable replaces the whole list, and onDestroy resets it to empty.
     */
    private List<Connection> linkWayList = new LinkedList<>();

    /**
     * A single worker thread, so network probes run off the main thread one after another; it is
     * shut down in onDestroy.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();

    /**
     * Static so the static getters below can hand these out without an instance; both are also
     * created on demand, so callers never get null.
     */
    private static TransferFileUtil mTransferFileUtil;
    private static TransferFileManager transferFileManager;
    private MyBroadcastReceiver receiver;
    private IntentFilter filter;
    /**
     * True only between the end of onCreate and the start of onDestroy; read through isAlive().
     */
    private boolean isAlive = false;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and is only driven through start
        // intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Applied before any other work so that strings this service loads later use the chosen
        // language.
        SwitchLanguageUtil.changeLanguage(this);
        Log.i(TAG, "onCreate");
        // 注册EventBus
        EventBus.getDefault().register(AppService.this);
        // 注册广播接收者
        receiver = new MyBroadcastReceiver();
        filter = new IntentFilter();
        // Connectivity changes drive the network flags and reconnect logic in MyBroadcastReceiver;
        // Bluetooth state changes reach its second branch.
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(receiver, filter);
        // Created in onCreate, so it is tied to the main thread's Looper.
        handler = new Handler();

        //创建一条启动App定义为"启动任务"的统计信息
        StatisticalUtil.getInstance().add(new StatisticaInfo(1000));
        // Posting defers the preference read until after onCreate has finished, rather than
        // running it inline.
        handler.post(new Runnable() {
            @Override
            public void run() {
                //检查用户设置的属性：是否开始屏幕显示屏蔽选项
                checkDisplayOptionsSet();
            }
        });

        // getTransferFileManager must run before updateTransferFileStatus, because that method
        // uses the transferFileManager field directly without a null check.
        mTransferFileUtil = new TransferFileUtil();
        getTransferFileManager();
        updateTransferFileStatus();
        isAlive = true;
        // Makes this instance reachable through App; onDestroy clears it again.
        App.getApp().setAppService(AppService.this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
        // Marked not alive and detached from App first, so other code stops using the instance
        // before teardown.
        isAlive = false;
        App.getApp().setAppService(null);
        // 反注册EventBus
        EventBus.getDefault().unregister(AppService.this);
        unregisterReceiver(receiver);
        // A fresh empty list drops any queued candidates so nothing further is tried.
        linkWayList = new LinkedList<>();
        // Ends the current PC connection through GlobalParams as part of shutdown.
        GlobalParams.disconnectConnection(true);
        executorService.shutdown();
        // mTransferFileUtil stays assigned after its thread exits, while transferFileManager is
        // nulled so the next getTransferFileManager call builds a new one.
        if (mTransferFileUtil != null) {
            mTransferFileUtil.exitThread();
        }
        if (transferFileManager != null) {
            transferFileManager.exitThread();
            transferFileManager = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        //设置前台服务变量
        ServiceNotificationUtils.makeServiceNotification(this);
        // With a null intent only the notification is set and no link is started.
        if (intent != null) {
            boolean isStartLink = intent.getBooleanExtra(IS_START_LINKING, false);
            if (isStartLink) {
                int linkTypeValue = intent.getIntExtra(LINK_CONNECT_TYPE,
                        StartLinkEvent.LinkType.QUICK_CONNECT.getValue());
                // parseValue turns the int extra back into a LinkType; the event is posted
                // normally, but its subscriber is sticky.
                EventBus.getDefault().post(new StartLinkEvent(StartLinkEvent.parseValue(linkTypeValue)));
            }
        }
        // START_NOT_STICKY: after the process is killed, the system does not recreate the service
        // until it is started again explicitly.
        return Service.START_NOT_STICKY;
    }

    // 检测节能模式
    private void checkSavePowerMode() {
        // 查看本地保存节能按钮的选中结果
        boolean enableSavePower = PreferenceUtil.getValue(this, "enableSavePowerOptions", false);

        if (enableSavePower == true) {
            EventBus.getDefault().post(new UserSavePowerEvent(true));
        }
    }

    //检查用户设置的属性：是否开启屏幕显示屏蔽选项
    private void checkDisplayOptionsSet() {

        // Defaults to true when the user never saved the option; the result goes into the static
        // ConstantUtils flag that other code reads.
        boolean isEnableDisplayOptions = PreferenceUtil.getValue(this, "enableDisplayOptions", true);
        if (isEnableDisplayOptions) {
            ConstantUtils.DISPLAY_OPTIONS_ENABLE = true;
        } else {
            ConstantUtils.DISPLAY_OPTIONS_ENABLE = false;
        }
        Log.i(TAG, TAG + " DISPLAY_OPTIONS_ENABLE " + ConstantUtils.DISPLAY_OPTIONS_ENABLE);
    }

    /**
     * 接收开始连接消息
     *
     * @param startLinkEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(StartLinkEvent startLinkEvent) {
        // Sticky subscription, so a StartLinkEvent posted before registration is still delivered
        // when onCreate registers.
        mCurrentLinkType = startLinkEvent.linkType;
        // Every type except SCAN_CONNECT starts linking at once. A scan first checks whether the
        // PC's environment (ConstantUtils.PC_EXT) needs a switch; if it does, only SwitchEvnEvent
        // is posted and no link starts.
        if (mCurrentLinkType != StartLinkEvent.LinkType.SCAN_CONNECT) {
            // Posted sticky before linking, so screens that subscribe later still learn that a
            // link is in progress.
            EventBus.getDefault().postSticky(new CreateLinkingEvent());
            startLink();
        } else {
            //获取环境切换管理器
            LocaleUtils instance = LocaleUtils.getInstance(getApplicationContext());
            //检查是否有需要切换的环境并切换
            boolean isNeedSwitch = instance.checkNeedSwitch(ConstantUtils.PC_EXT);

            if (isNeedSwitch) {
                Log.d("######", "检测到需要切换环境，PC对应环境：" + ConstantUtils.PC_EXT);
                //需要切换环境
                EventBus.getDefault().postSticky(new SwitchEvnEvent());
            } else {
                EventBus.getDefault().postSticky(new CreateLinkingEvent());
                startLink();
            }
        }
    }

    private void startLink() {
        Log.i("连接相关log", "--------------------------- 开始连接 ------------------------------");
        // Only one link attempt may run at a time. isLinking is cleared again only in
        // onConnectSuccess, or in tryAutoLinkToPc once every queued way has been tried or a try
        // throws, so a second start request in between is logged and dropped.
        synchronized (AppService.class) {
            if (isLinking) {
                Log.e(TAG, "开始连接失败，因为已经在连接中。", new Exception());
                return;
            }
            isLinking = true;
        }
        // Logs the public IP for connection diagnostics before any attempt.
        ConnectLogUtils.printPulibcIp();
        getLinkWayListRunnable();

    }

    /**
     * Tries the next queued candidate, or reports final failure when none remain. It is first
     * called once the candidate list is built, then again from onConnectFailure after each failed
     * try. For example, with [LAN, Bluetooth, Internet]: LAN fails, a 300 ms pause follows,
     * Bluetooth is tried, and so on; when Internet fails the list is empty, isLinking is cleared
     * and ConnectFailureEvent is posted.
     */
    private void tryAutoLinkToPc() {
        // 网络连接
        try {
            // Connection inspection is stopped before each try so it does not act on the
            // connection being replaced.
            ConnectionInspectController.stopInspect();
            if (linkWayList != null && linkWayList.size() > 0) {
                Connection connection = linkWayList.remove(0);
                // Recorded as the current connection before connect() runs, so code reading
                // GlobalParams during the attempt sees this candidate.
                GlobalParams.currentConnection = connection;
                connection.connect();
            } else {
                // 检测网络是否正常，以便于日志诊断
                if (PreferenceCache.getLogOpen(getApplicationContext())) {
                    checkNetwork();
                }

                Log.e(TAG, "已尝试所有连接方式，未能成功连接。");
                isLinking = false;
                EventBus.getDefault().postSticky(new ConnectFailureEvent(mCurrentLinkType));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "tryAutoLinkToPc error:" + e.getMessage());
            isLinking = false;
            EventBus.getDefault().postSticky(new ConnectFailureEvent(mCurrentLinkType));
        }
    }

    /**
     * Builds one callback that is shared by every candidate, then subscribes to the
     * protocol-version query. onNext or onError turns the answer into builders, attaches the
     * callback, keeps the connections that could be created, and starts tryAutoLinkToPc. A usable
     * answer can also arrive through onError, carried inside GetInfoSuccessException.
     */
    private void getLinkWayListRunnable() {
        final IConnection.ConnectCallback callback = new IConnection.ConnectCallback() {
            @Override
            public void onConnectSuccess() {
                // Cleared first so that a new startLink is accepted while the rest of the success
                // work runs.
                isLinking = false;
                ConstantUtils.init();
                EventBus.getDefault().postSticky(new ConnectSuccessEvent());
                Log.i("@@@@@", "onConnectSuccess");
                // Adhoc dispatch starts only after ConnectSuccessEvent is posted and uses the
                // connection now held in GlobalParams.
                startAdhocDispatch();
                // Play status is reset to not playing on each new link, and subscribers are told
                // the same.
                ConstantUtils.PPT_PLAY_STATUS = false;
                EventBus.getDefault().post(new PPTPlayStatusEvent(false, false));
                // 检测上次传输过程中App任务被杀的情况，如果有，则将相应的传输记录改为失败状态
                updateUploadStatus();
                //创建一条链接成功定义为"启动任务"的统计信息
                StatisticalUtil.getInstance().add(new StatisticaInfo(950));
                long operateEndTime = System.currentTimeMillis();
                // The ordinal of the negotiated protocol version is reported as the connection
                // method in analytics.
                int connectWay = GlobalParams.getProtoVersion().ordinal();
                // The retry and quick-connect flags are consumed once: each success report clears
                // its flag so a later link is not counted again.
                if (ConstantUtils.isTryAgainConn) {
                    DataAnalysisHelper.getInstance().eventConnectionTryAgain(
                            1, connectWay, ConstantUtils.operateBeginTime, operateEndTime);
                    ConstantUtils.isTryAgainConn = false;
                }
                if (ConstantUtils.isQuickConn) {
                    DataAnalysisHelper.getInstance().eventQuickConnect(1, getString(R.string.diagnosis_connect_success), connectWay,
                            ConstantUtils.operateBeginTime, operateEndTime);
                    ConstantUtils.isQuickConn = false;
                }
            }

            @Override
            public void onConnectFailure() {
                Log.e(TAG, "onConnectFailure");
                try {
                    // A short pause before the next candidate. It blocks whichever thread invokes
                    // onConnectFailure, then recurses into tryAutoLinkToPc.
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    Log.e(TAG, "", e);
                }
                tryAutoLinkToPc();
            }
        };
        VersionSync.getSupportProtoVersion(getPrivateIp()).subscribe(new Observer() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                List<Connection.Builder> builders = new ArrayList<Connection.Builder>();
                List<Connection> connections = new LinkedList<Connection>();
                // A GetInfoSuccessException carries a ready builder, and its type sets the order.
                // For INTERNET: LAN candidates (only on Wi-Fi), then Bluetooth, then that builder
                // last. For LAN: that builder first, then Bluetooth, then an internet builder with
                // the same protocol version. A builder of any other type adds nothing.
                if (e instanceof VersionSync.GetInfoSuccessException) {
                    VersionSync.GetInfoSuccessException getInfoSuccessException = (VersionSync.GetInfoSuccessException) e;
                    Connection.Builder builder = getInfoSuccessException.builder;
                    if (builder.connectionType == ConnectionType.INTERNET) {
                        if (NetworkUtils.isWifiConnected(App.context())) {
                            builders.addAll(VersionSync.getAllLanConnection(getPrivateIp(), builder.protoVersion));
                        }
                        builders.addAll(VersionSync.getBluetoohConnections());
                        builders.add(builder);
                    } else if (builder.connectionType == ConnectionType.LAN) {
                        builders.add(builder);
                        builders.addAll(VersionSync.getBluetoohConnections());
                        builders.add(VersionSync.getInternetConnection(builder.protoVersion));
                    }
                } else if (e instanceof RuntimeException) {
                    // Any other runtime failure falls back to the full default list for the known
                    // private IPs.
                    builders = VersionSync.getAllConnection(getPrivateIp());
                } else {
                    // For a checked throwable the builder list stays empty, so tryAutoLinkToPc
                    // immediately reports ConnectFailureEvent.
                    Log.e(TAG, "", e);
                }
                Log.i(TAG, Arrays.toString(builders.toArray()));
                for (Connection.Builder b : builders) {
                    b.connectCallback(callback);
                    Connection connection = b.create();
                    // create() may return null; such builders are skipped rather than queued.
                    if (connection != null) {
                        connections.add(connection);
                    }
                }
                // The list is replaced, not appended to, so candidates from an earlier attempt
                // never carry over.
                linkWayList = connections;
                tryAutoLinkToPc();
            }

            @Override
            public void onNext(Object o) {
                // The emitted value is not used; onNext always builds the full default list.
                List<Connection.Builder> builders = VersionSync.getAllConnection(getPrivateIp());
                List<Connection> connections = new LinkedList<Connection>();
                Log.i(TAG, Arrays.toString(builders.toArray()));
                for (Connection.Builder b : builders) {
                    b.connectCallback(callback);
                    Connection connection = b.create();
                    if (connection != null) {
                        connections.add(connection);
                    }
                }
                linkWayList = connections;
                tryAutoLinkToPc();
            }
        });
    }


    /**
     * 开始Adhoc连接
     */
    private void startAdhocDispatch() {
        // With no current connection the type falls back to NONE and the PC host stays null.
        Connection connection = GlobalParams.getConnection();
        ConnectionType type = ConnectionType.NONE;
        if (connection != null)
            type = connection.getConnectionType();
        String remoteIp = null;
        if (connection != null) {
            remoteIp = connection.getLanIp();
        }
        String deviceName = CommonUtils.getInstallationId();

        AdhocConst.pcHost = remoteIp;
        AdhocConst.deviceUniqueId = deviceName;
        // Passes the ConnectionType ordinal, so reordering that enum changes the value handed to
        // AdhocConnectType.parse.
        AdhocConst.connectType = AdhocConnectType.parse(type.ordinal());
        // All AdhocConst fields are set before start() so the dispatcher reads the values for this
        // link.
        AdhocConst.eciTransferRecievePath = FilePathUtils.TRANSFER_FILE_RECV_PATH;
        AdhocDispatchManager.getInstance().start();
        try {
            // Joins only when an adhoc instance exists; a RemoteException is printed and the link
            // is kept.
            if (AdhocManager.getInstance().getAdhoc() != null) {
                AdhocManager.getInstance().getAdhoc().join();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    //如果上次传输过程中APP任务被杀，则将相应的传输记录改为失败状态
    private void updateUploadStatus() {
        // Runs after each successful link. Transfers still marked TRANSFERING are marked failed,
        // WAIT and WAITPC entries are taken off the upload queue and marked failed, and every
        // other status is left as it is.
        Map<String, TransferStatus> status = mTransferFileUtil.getMapStatus();
        Iterator<Map.Entry<String, TransferStatus>> entries = status.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, TransferStatus> entry = entries.next();
            if (entry.getValue().equals(TransferStatus.TRANSFERING)) {
                mTransferFileUtil.setFailNotify(entry.getKey());
            } else if (entry.getValue().equals(TransferStatus.WAIT) || entry.getValue().equals(
                    TransferStatus.WAITPC)) {
                mTransferFileUtil.removeUploadQueen(entry.getKey());
                mTransferFileUtil.setFailNotify(entry.getKey());
            }
        }
    }

    //如果程序被杀，则将相应的传输记录改为失败状态
    private void updateTransferFileStatus() {
        // Runs once in onCreate. The stored state is an ordinal index into
        // TransferStatus.values(), so a value outside the enum's range would throw here.
        List<TransferRecordInfo> recordInfoList = TransferRecordDaoUtil.getTransferRecordInfoList();
        Map<Long, TransferStatus> status = new HashMap<>();
        Iterator<TransferRecordInfo> entries = recordInfoList.iterator();
        while (entries.hasNext()) {
            TransferRecordInfo entry = entries.next();
            // Keyed by task id, so when two records share an id the later one in the list wins.
            status.put(entry.getTTaskId(), TransferStatus.values()[entry.getTTransferState()]);
        }
        // The full status map is installed before any failure is set, so setFailNotify acts on
        // these entries.
        transferFileManager.setMapStatus(status);
        for (TransferRecordInfo entry : recordInfoList) {
            // Only TRANSFERING and WAIT records are failed here; WAITPC records keep their state,
            // unlike in updateUploadStatus.
            if (entry.getTTransferState() == TransferStatus.TRANSFERING.ordinal() || entry.getTTransferState() ==
                    TransferStatus.WAIT.ordinal()) {
                transferFileManager.setFailNotify(entry.getTTaskId());
            }
        }
    }

    // 保存Link信息
    private void saveLinkInfo() {
        // Stores the link information that LinkInfoDaoUtil reports as current.
        LinkInfoDaoUtil.insertLinkInfo(this, LinkInfoDaoUtil.getCurrentLinkInfo());
    }

    // 检测网络是否正常（日志诊断用）
    private void checkNetwork() {
        // Runs on the single-thread executor because it makes a blocking HTTP request.
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // Probes a public search page; the result only goes to the log and changes no
                // state.
                boolean result = HttpUtils.isConnect("http://www.baidu.com/s?wd=android&rn=1");
                if (result) {
                    Log.i(TAG, "访问百度正常");
                } else {
                    Log.i(TAG, "访问百度失败");
                }
            }
        });
    }

    // 收到进入后台事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntoBackEvent event) {
        // Records the foreground/background switch for analytics; true means the app went to the
        // background.
        DataAnalysisHelper.getInstance().eventSwitchBackground(true);
    }

    // 收到进入前台事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntoFrontEvent event) {
        DataAnalysisHelper.getInstance().eventSwitchBackground(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserSavePowerEvent event) {
    }

    // 收到PC信息后保存Link信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RemotePCInfoEvent event) {
        // The sticky copy is removed so the event is not redelivered to later subscribers, and the
        // link is saved once per post.
        EventBus.getDefault().removeStickyEvent(event);
        saveLinkInfo();
    }

    // 收到断开连接事件
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(DisconnectEvent disconnectEvent) {
        Log.w(TAG, "断开连接");
        // Disconnects first, then removes the sticky event so it is handled only once.
        disConnect();
        EventBus.getDefault().removeStickyEvent(disconnectEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ActiveDisconnectByPcEvent event) {
        Log.w(TAG, "PC主动断开连接");
        // A disconnect started by the PC gets the same cleanup as a local one.
        disConnect();
    }

    private void disConnect() {
        // Cancels every file transfer and any fast transfer, then, if an adhoc instance exists,
        // clears the turn id and addresses before leaving the group. The PC connection in
        // GlobalParams is not touched here.
        getTransferFileManager().cancelAllTransferFile();
        PPTECIFastFileHelper.getInstance().cancelFastTransfer();
        try {
            if (AdhocManager.getInstance().getAdhoc() != null) {
                AdhocManager.getInstance().setTurnId("");
                AdhocManager.getInstance().getAdhoc().clearAddrsAndTurnid();
                AdhocManager.getInstance().getAdhoc().disJoin();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    // 收到图片对比上传状态结果事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ImageTransferUploadStateEvent uploadStateEvent) {
        // Acts only when the top activity is still alive and is MainNewActivity; in every other
        // case the upload state is ignored.
        if (App.getApp().getTopActivity() != null && App.getApp().getTopActivity().get() != null && App.getApp().getTopActivity().get() instanceof MainNewActivity) {
            // 上传成功
            if (uploadStateEvent.uploadState == ImageTransferUploadStateEvent.UPLOAD_STATE.FINISH) {
                Log.d(TAG, "ImageTransferUploadStateEvent UPLOAD FINISH");

                //说明是正常上传完成，清除上传记录的逻辑
                ImageTransferPresenter.clearInstance();
            }
        }
    }

    /**
     * 获取私网ip，分段排序——1、本地无线网段对应IP列表——2、所有ip列表
     */
    private static List<byte[]> getPrivateIp() {
        // The returned list is empty when PRIVATE_IP is null. An exception while converting stops
        // the loop and returns the addresses converted so far. Empty strings are skipped, and
        // sortIpBySegment reorders the shared static array in place first.
        ArrayList<byte[]> result = new ArrayList<byte[]>();
        if (ConstantUtils.PRIVATE_IP != null) {
            try {
                sortIpBySegment();
                for (int i = 0, len = ConstantUtils.PRIVATE_IP.length; i < len; i++) {
                    String ipstr = ConstantUtils.PRIVATE_IP[i];
                    if (!TextUtils.isEmpty(ipstr)) {
                        byte[] ip = IpUtils.ip2byte(ipstr);
                        result.add(ip);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }


    /**
     * 根据当前本地无线网络IP地址段遍历私有IP获取对应的私网IP
     */
    private static String[] sortIpBySegment() {
        // Moves the first private IP that is in the device's Wi-Fi subnet to index 0 by swapping
        // it with the old first entry. For example, [A, B, C] where only C shares the subnet
        // becomes [C, B, A]. If the Wi-Fi IP or mask is unavailable, the array stays as it is.
        String localIp = WifiConditionUtils.getIp(App.context());
        String localMask = WifiConditionUtils.getMask(App.context());
        if (localIp != null && localMask != null) {
            for (int i = 0; i < ConstantUtils.PRIVATE_IP.length; i++) {
                String ip = ConstantUtils.PRIVATE_IP[i];
                if (ip != null && IpUtils.isIpInSameSegment(localIp, ip, localMask)) {
                    String tempIp = ConstantUtils.PRIVATE_IP[i];
                    ConstantUtils.PRIVATE_IP[i] = ConstantUtils.PRIVATE_IP[0];
                    ConstantUtils.PRIVATE_IP[0] = tempIp;
                    break;
                }
            }
            // Both paths return the same static array; getPrivateIp ignores the result and reads
            // ConstantUtils.PRIVATE_IP directly.
            return ConstantUtils.PRIVATE_IP;
        }
        return ConstantUtils.PRIVATE_IP;
    }

    public boolean isAlive() {
        return isAlive;
    }

    /**
     * Created on demand, so callers get an instance even before onCreate or after onDestroy.
     */
    public static TransferFileUtil getTransferFileUtil() {
        if (mTransferFileUtil == null) {
            mTransferFileUtil = new TransferFileUtil();
        }
        return mTransferFileUtil;
    }

    public static TransferFileManager getTransferFileManager() {
        if (transferFileManager == null) {
            transferFileManager = new TransferFileManager();
        }
        return transferFileManager;
    }

    class MyBroadcastReceiver extends BroadcastReceiver {
        /**
         * Connectivity broadcasts are sticky, so registering delivers the current state at once;
         * this flag keeps that first delivery from showing a toast.
         */
        private boolean isFirstChangeNetwork = true;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.w(TAG, "action = " + action);
            switch (action) {
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                    if (networkInfo != null) {
                        Log.i(TAG, networkInfo.toString());
                    }
                    // An explicit no-connectivity flag marks the network unavailable without
                    // looking at the NetworkInfo.
                    if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
                        ConstantUtils.IS_NETWORK_AVAILABLE = false;
                    } else {
                        NetworkInfo.State state = networkInfo != null ? networkInfo.getState() : null;
                        // Only a CONNECTED state counts as available; a missing NetworkInfo or any
                        // other state falls to the else branch and marks the network unavailable.
                        if (networkInfo != null && state == NetworkInfo.State.CONNECTED) {
                            EventBus.getDefault().post(new NetWorkConnectSuccessEvent());
                            ConstantUtils.IS_NETWORK_AVAILABLE = true;
                            Log.w(TAG, "IS_NETWORK_AVAILABLE = true");
                            switch (networkInfo.getType()) {
                                case ConnectivityManager.TYPE_WIFI:
                                    ConstantUtils.IS_WIFI_AVAILABLE = true;
                                    if (App.getApp().isAppInForeground() && !isFirstChangeNetwork) {
                                        ToastHelper.showShortToast(App.context(), R.string.connection_mobile);
                                        Log.i("VIDEO_TRANSFER_LOG", "已切换到Wi-Fi网络");
                                    }
                                    // On Wi-Fi or mobile, a ReconnectEvent is posted whenever no
                                    // PC link is active.
                                    if (!GlobalParams.isConnected()) {
                                        EventBus.getDefault().post(new ReconnectEvent());
                                        Log.i("VIDEO_TRANSFER_LOG", "ReconnectEvent");
                                    }
                                    break;
                                case ConnectivityManager.TYPE_MOBILE:
                                    ConstantUtils.IS_WIFI_AVAILABLE = false;
                                    if (App.getApp().isAppInForeground() && !isFirstChangeNetwork) {
                                        ToastHelper.showShortToast(App.context(), R.string.connection_wifi);
                                        Log.i("VIDEO_TRANSFER_LOG", "您已切换至运营商网络，请注意流量消耗");
                                    }
                                    if (!GlobalParams.isConnected()) {
                                        EventBus.getDefault().post(new ReconnectEvent());
                                        Log.i("VIDEO_TRANSFER_LOG", "ReconnectEvent");
                                    }
                                    break;
                                default:
                                    // Any other network type still counts as available but not as
                                    // Wi-Fi, and it never triggers a reconnect.
                                    ConstantUtils.IS_WIFI_AVAILABLE = false;
                                    break;
                            }
                            // Asks for the connection to be inspected after any network becomes
                            // connected.
                            EventBus.getDefault().post(new ConnectionInspectEvent());
                        } else {
                            ConstantUtils.IS_NETWORK_AVAILABLE = false;
                        }
                    }
                    // Posted for every connectivity broadcast, including the first one and
                    // including a change to a connected network.
                    EventBus.getDefault().post(new NetworkStateChangeEvent(ConstantUtils.IS_NETWORK_AVAILABLE));
                    Log.i(TAG, "网络状态更改");
                    isFirstChangeNetwork = false;
                    break;
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // A missing state extra reads as 0, which falls to the default branch and does
                    // nothing.
                    int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (blueState) {
                        case BluetoothAdapter.STATE_ON:
                            if (isBluetooth) {
                                isBluetooth = false;
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }

        }
    }

    // 网络不稳定处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NetworkStateChangeEvent event) {
        // Any connectivity change, whether the network was gained or lost, stops and cancels all
        // file transfers.
        Constant.isStopTransfer = true;
        getTransferFileManager().cancelAllTransferFile();
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FileResumeReceiveExistEvent fileResumeReceiveExistEvent) {
        // Priority 1 runs this before lower-priority subscribers. When the file already exists in
        // the receive folder, a completed download record is written with the file's current size,
        // the task is marked successful, and both tip counters go up by one.
        Log.i(TAG, "FileResumeReceiveExistEvent.fileName" + fileResumeReceiveExistEvent.fileToPc.getFile_name());
        if (fileResumeReceiveExistEvent.isExist) {
            Constant.isStopTransfer = false;
            File file = new File(FilePathUtils.TRANSFER_FILE_RECV_PATH + fileResumeReceiveExistEvent.fileToPc.getFile_name());
            TransferRecordInfo recordInfo = FileTransferUtil.createDownloadFileBean(fileResumeReceiveExistEvent.fileToPc.getTask_id(), "", fileResumeReceiveExistEvent.fileToPc.getFile_CRC(),
                    fileResumeReceiveExistEvent.fileToPc.getFile_name(), file.getAbsolutePath(), (long) FileSizeUtil.getFilesSize(file.getAbsolutePath()), true);
            FileTransferUtil.insertDownloadRecord(recordInfo);
            getTransferFileManager().setSuccessNotify(fileResumeReceiveExistEvent.fileToPc.getTask_id());
            FileTransferUtil.saveBubbleTipsNumber(this, FileTransferUtil.getBubbleTipsNumber(this) + 1);
            FileTransferUtil.saveMenuTipsNumber(this, FileTransferUtil.getMenuTipsNumber(this) + 1);
        }
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(FileTransferUpProgressEvent fileTransferUpProgressEvent) {
        Log.i(TAG, "FileTransferUpProgressEvent filename: " + fileTransferUpProgressEvent.fileName
                + " progressCss: " + fileTransferUpProgressEvent.progressCss);
        // An upload progress event that arrives while disconnected marks the task failed, but the
        // progress value is still stored.
        if (!GlobalParams.isConnected()) {
            getTransferFileManager().setFailNotify(fileTransferUpProgressEvent.taskId);
        }
        ConstantUtils.uplaodProgress = fileTransferUpProgressEvent.progressCss;
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onEvent(TransferFileEvent transferFileEvent) {
        // The first block handles only common files. While connected, START creates the record if
        // none exists and marks the task transferring, STATE_DATE does nothing, and STOP marks
        // success and bumps the tip counters; any event while disconnected fails the task.
        if (transferFileEvent.fileEntry == null) {
            Log.e(TAG, TAG + " TransferFileEvent FileEntry is Null");
        } else {
            Log.i(TAG, "TransferFileEvent task_id : " + transferFileEvent.fileEntry.task_id + " filename: "
                    + transferFileEvent.fileEntry.fileName + " event.state: " + transferFileEvent.state);
            if (PPTShellFileType.parseInt(transferFileEvent.fileEntry.fileType) == PPTShellFileType.FILE_TYPE_COMMON_FILE) {
                if (GlobalParams.isConnected()) {
                    if (transferFileEvent.state == TransferFileEvent.STATE_START) {
                        downdloadBeginTime = System.currentTimeMillis();
                        Constant.isStopTransfer = false;
                        // 下载开始
                        TransferRecordInfo recordInfo = TransferRecordDaoUtil.getTransferRecordByTaskId(transferFileEvent.fileEntry.task_id);
                        if (recordInfo == null) {
                            FileTransferUtil.insertDownloadRecord(FileTransferUtil.createDownloadFileBean(transferFileEvent.fileEntry.task_id, transferFileEvent.fileEntry.dentryId, transferFileEvent.fileEntry.crc,
                                    transferFileEvent.fileEntry.fileName, transferFileEvent.fileEntry.filePath, transferFileEvent.fileEntry.filelength, transferFileEvent.isDirect));
                        }
                        getTransferFileManager().setTransferNotify(transferFileEvent.fileEntry.task_id);
                    } else if (transferFileEvent.state == TransferFileEvent.STATE_DATE) {
                        // 下载完成
                    } else if (transferFileEvent.state == TransferFileEvent.STATE_STOP) {
                        // 下载成功
                        getTransferFileManager().setSuccessNotify(transferFileEvent.fileEntry.task_id);
                        FileTransferUtil.saveBubbleTipsNumber(this, FileTransferUtil.getBubbleTipsNumber(this) + 1);
                        FileTransferUtil.saveMenuTipsNumber(this, FileTransferUtil.getMenuTipsNumber(this) + 1);
                    }
                } else {
                    getTransferFileManager().setFailNotify(transferFileEvent.fileEntry.task_id);
                }
            }

            // Statistics cover both common and PPT files. A STOP while connected reports result 1;
            // any event while disconnected reports result 2, ending now and starting at
            // downdloadBeginTime.
            if (PPTShellFileType.parseInt(transferFileEvent.fileEntry.fileType) == PPTShellFileType.FILE_TYPE_COMMON_FILE || PPTShellFileType.parseInt(transferFileEvent.fileEntry.fileType) == PPTShellFileType.FILE_TYPE_PPT_FILE) {
                if (GlobalParams.isConnected()) {
                    long downloadEndTime = 0;
                    if (transferFileEvent.state == TransferFileEvent.STATE_STOP) {
                        downloadEndTime = System.currentTimeMillis();
                        eventDownloadFile(transferFileEvent.fileEntry.fileName, FileUtils.getFileExtension(transferFileEvent.fileEntry.fileName),
                                1, downdloadBeginTime, downloadEndTime);
                    }
                } else {
                    long downloadEndTime = System.currentTimeMillis();
                    eventDownloadFile(transferFileEvent.fileEntry.fileName, FileUtils.getFileExtension(transferFileEvent.fileEntry.fileName),
                            2, downdloadBeginTime, downloadEndTime);
                }
            }
        }
    }

    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(FileTransferEnd fileTransferEnd) {
        Log.i(TAG, "FileTransferEnd filename: " + fileTransferEnd.fileName
                + " isCSS: " + fileTransferEnd.isCSS + " isSuccess: " + fileTransferEnd.isSuccess);
        // The sticky copy is removed at once so each end event is handled only one time.
        EventBus.getDefault().removeStickyEvent(fileTransferEnd);
        // A successful CSS upload goes to waiting for the PC rather than to success. Every
        // failure, and a successful non-CSS upload, also reports statistics using the begin time
        // stored in ConstantUtils.
        if (fileTransferEnd.isCSS) {
            if (fileTransferEnd.isSuccess) {
                // CS上传完成，等待PC处理
                getTransferFileManager().setWaitPcNotify(fileTransferEnd.taskId);
            } else {
                // CS上传失败
                getTransferFileManager().setFailNotify(fileTransferEnd.taskId);
                long uplaodEndTime = System.currentTimeMillis();
                eventUploadFile(fileTransferEnd.fileName, FileUtils.getFileExtension(fileTransferEnd.fileName), getString(R.string.collect_upload_fail_by_cs), 2,
                        2, ConstantUtils.uplaoadBeginTime, uplaodEndTime);
            }
        } else {
            if (fileTransferEnd.isSuccess) {
                // 上传完成
                getTransferFileManager().setSuccessNotify(fileTransferEnd.taskId);
                long uplaodEndTime = System.currentTimeMillis();
                eventUploadFile(fileTransferEnd.fileName, FileUtils.getFileExtension(fileTransferEnd.fileName),
                        getString(R.string.collect_upload_sucess), 1, 2,
                        ConstantUtils.uplaoadBeginTime, uplaodEndTime);
            } else {
                // 上传失败
                getTransferFileManager().setFailNotify(fileTransferEnd.taskId);
                long uplaodEndTime = System.currentTimeMillis();
                eventUploadFile(fileTransferEnd.fileName, FileUtils.getFileExtension(fileTransferEnd.fileName),
                        getString(R.string.collect_upload_fail), 2, 2,
                        ConstantUtils.uplaoadBeginTime, uplaodEndTime);
            }
        }
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onEvent(FileTransferCancelEvent fileTransferCancelEvent) {
        // An unknown task id is ignored. For a known task, whether the file exists is only logged,
        // and the cancel is passed to the manager with the full record.
        TransferRecordInfo record = TransferRecordDaoUtil.getTransferRecordByTaskId(fileTransferCancelEvent.taskId);
        if (record != null) {
            if (!TextUtils.isEmpty(record.getTFilePath())) {
                File file = new File(record.getTFilePath());
                if (file.exists()) {
                    Log.d("@@@@@", "File Cancel File Exists:---" + file.getAbsolutePath());
                }
            }
            getTransferFileManager().uploadCancel(record);
        }
    }

    // 统计上传数据
    private void eventUploadFile(String fileName, String fileType, String result, int operateState, int tranSocketType,
                                 long beginTime, long endTime) {

        // Thin wrapper that reorders the arguments for the analytics helper; operateState and
        // tranSocketType are passed through unchanged.
        DataAnalysisHelper.getInstance().eventUploadFile(operateState, fileName,
                fileType, result, tranSocketType, beginTime, endTime);
    }

    // 统计接收文件数据
    private void eventDownloadFile(String fileName, String fileType, int operateState, long beginTime,
                                   long endTime) {
        // Thin wrapper for the receive-file analytics event.
        DataAnalysisHelper.getInstance().eventReceiveFile(operateState, fileName, fileType, beginTime, endTime);
    }

    private void firstUseFileTransferTaskSchedule() {
        // 首次使用文件传输
        UserTaskBusinessFactory.getInstance().getTaskScheduleBusiness().postUserTaskSchedule("101ppt_fileTranfer", null);
    }

    /**
     * Reflects whether a link attempt is in progress; it is written inside and outside the
     * class-level lock, and read here without it.
     */
    public boolean isLinking() {
        return isLinking;
    }
}
