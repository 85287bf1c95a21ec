/*
 * Handles a scanned QR code that carries Wi-Fi credentials. It shows the network name over a saved
 * background image and lets the user skip switching or join that network before the scan result is
 * processed. If Wi-Fi is already on, changeWifi registers changeWifiBroadcast, arms a timeout and
 * adds the network. If Wi-Fi is off, connectWifi registers connectWifiBroadcast and turns Wi-Fi
 * on, and the timeout and connect wait for the enabled broadcast. On success the receiver
 * unregisters itself and, after one second, passes scanQrResult to ScanQrUtil; on timeout, message
 * 263 shows a failure dialog that closes the page.
 */
package com.nd.pptshell;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.pptshell.event.ConnectSuccessEvent;
import com.nd.pptshell.event.Switch2UnConnectModeEvent;
import com.nd.pptshell.util.FilePathUtils;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.util.ScanQrUtil;
import com.nd.pptshell.common.util.WifiConditionUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QrCodeDealActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Log tag used by every Log call in this class.
     */
    private static final String Tag = "QrCodeDealActivity";

    private ImageView ivBackground, ivWifiSymbol;
    private TextView tvFindWifiHint, tvWifiName, tvConnectingWifiHint;

    //wifi相关
    private Button btnIgnoreChange, btnChangeWifi, btnConnectWifi;

    /**
     * wifiName and wifiCode come from index 0 and 1 of the "wifiInfo" extra; scanQrResult is the
     * raw scanned text, handled once Wi-Fi succeeds or the user skips switching.
     */
    private String wifiName, wifiCode, scanQrResult;
    private WifiManager mWifiManager;
    /**
     * Single configuration object that doConnect refills on each attempt before adding it as a
     * network.
     */
    private WifiConfiguration mWifiConfiguration;

    /**
     * Container 1 is shown when a network is already connected and holds the ignore and change
     * buttons; container 2 is shown otherwise and holds the connect button.
     */
    private RelativeLayout rlWifiOperateContainer1, rlWifiOperateContainer2;
    //判断是否真的切换wifi
    private boolean isWifiChanging;
    //wifi连接超时时间，毫秒
    private long connectWifiTimeout = 19000;
    //用于监听切换wifi的定时器
    private Timer wifiChangeOverTimer;
    //判断是否第一次连接wifi
    private boolean firstConnectWifi;
    //判断广播是否注册的变量
    private boolean isChangeWifiBroadcastRegistered;
    /**
     * The two registration flags guard unregisterReceiver, which throws IllegalArgumentException
     * for a receiver that is not registered.
     */
    private boolean isConnectWifiBroadcastRegistered;

    /**
     * Action that connectWifiBroadcast treats as the user refusing to turn Wi-Fi on; the page then
     * closes after 300 ms.
     */
    private static final String CANCEL_ENABLE_WIFI = "android.net.wifi.WIFI_DIALOG_CANCEL_ACTION";


    //用于监听连接wifi的定时器
    private Timer wifiConnectOverTimer;
    /**
     * Main-thread handler. Message 263 reports a timeout and 226 closes the page. The isFinishing
     * guard stops a dialog from being shown on a page that is already closing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isFinishing()) return;
            // Resets the icon to its first progress frame before asking the user to confirm the
            // failure.
            if (msg.what == 263) {//WiFi连接失败
                stopWifiConnectAnimation();
                ivWifiSymbol.setImageResource(R.drawable.wifi_connecting_progress1);
                showConnectWifiFailureDialog();
            }
            if (msg.what == 226) {//结束该页面
                finish();
            }
        }
    };

    /**
     * Receiver for the path where Wi-Fi was already on. A CONNECTED report counts as success only
     * if the connected network is wifiName and a CONNECTING state was seen first. Any other
     * CONNECTED report means the device is still on some network, so it disconnects and reconnects
     * to the target. WIFI_STATE_CHANGED is also registered but ignored here.
     */
    private BroadcastReceiver changeWifiBroadcast = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {//网络状态改变
                Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (null != parcelableExtra) {
                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    NetworkInfo.State state = networkInfo.getState();
                    if (state == NetworkInfo.State.CONNECTED) {
                        // Requiring isWifiChanging means a CONNECTED report that arrives before
                        // any CONNECTING state is not counted, even if the name already matches.
                        if (WifiConditionUtils.isConnectedSpecifiedWifi(QrCodeDealActivity.this, wifiName) && isWifiChanging) {
                            cancelTimer1();
                            stopWifiConnectAnimation();
                            ivWifiSymbol.setImageResource(R.drawable.wifi_connecting_progress16);
                            // The one-second delay keeps the last progress frame on screen before
                            // the scan result is handled. This Handler is not the field handler,
                            // so onDestroy does not remove the post; the isFinishing check covers
                            // a page closed in the meantime.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (isFinishing()) return;
                                    clearWork1();
                                    hanldeScanQrResult(scanQrResult);
                                }
                            }, 1000);
                        } else {
                            // Forces the current connection down so enableNetwork in doConnect can
                            // take over.
                            mWifiManager.disconnect();
                            // The timer field is null only after cancelTimer1. A new timeout is
                            // armed only then, so a running one is never stacked with a second.
                            if (wifiChangeOverTimer == null) {
                                startChangeWifiTimer();
                            }
                            doConnect();
                        }
                    } else if (state == NetworkInfo.State.CONNECTING) {
                        // Marks that a real switch has started, which unlocks the success branch
                        // above.
                        isWifiChanging = true;
                    }
                }
            }
        }
    };

    /**
     * Receiver for the path where Wi-Fi was off. It waits for Wi-Fi to turn on, then for the first
     * connection, and also handles the user declining to enable Wi-Fi.
     */
    private BroadcastReceiver connectWifiBroadcast = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {//wifi可用状态改变
                // A missing extra reads as 0 and is ignored. The timeout, animation and network
                // add start only once Wi-Fi reports enabled, so the time spent turning the radio
                // on is not counted.
                if (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0) == WifiManager.WIFI_STATE_ENABLED) {
                    Log.i(Tag, "wifi已经打开");
                    startConnectWifiTimer();
                    startWifiConnectAnimation();
                    doConnect();
                }
            } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {//网络状态改变
                Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (null != parcelableExtra) {
                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    NetworkInfo.State state = networkInfo.getState();
                    // firstConnectWifi is set in connectWifi and cleared here, so only the first
                    // CONNECTED report after enabling triggers the hand-off; later reports are
                    // ignored.
                    if (state == NetworkInfo.State.CONNECTED && firstConnectWifi) {
                        firstConnectWifi = false;
                        Log.i(Tag, "wifi连接成功");
                        cancelTimer2();
                        stopWifiConnectAnimation();
                        ivWifiSymbol.setImageResource(R.drawable.wifi_connecting_progress16);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (isFinishing()) return;
                                clearWork2();
                                hanldeScanQrResult(scanQrResult);
                            }
                        }, 1000);
                    }
                }
            } else if (CANCEL_ENABLE_WIFI.equals(intent.getAction())) {//不打开wifi
                // Declining: the timeout is stopped and the receiver released before message 226
                // closes the page 300 ms later.
                cancelTimer2();
                clearWork2();
                handler.sendEmptyMessageDelayed(226, 300);
            }
        }
    };

    /**
     * initView runs before initData because initData writes into views that initView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code_deal);

        initView();
        initData();
    }

    /**
     * Chooses which button container to show from whether any network is connected at launch.
     */
    private void initView() {
        ivBackground = (ImageView) findViewById(R.id.iv_qr_code_deal_bac);
        ivWifiSymbol = (ImageView) findViewById(R.id.iv_wifi_symbol);
        tvFindWifiHint = (TextView) findViewById(R.id.tv_find_wifi_hint);
        tvWifiName = (TextView) findViewById(R.id.tv_wifi_name);
        tvConnectingWifiHint = (TextView) findViewById(R.id.tv_connecting_wifi_hint);
        rlWifiOperateContainer1 = (RelativeLayout) findViewById(R.id.rl_wifi_operate_container1);
        rlWifiOperateContainer2 = (RelativeLayout) findViewById(R.id.rl_wifi_operate_container2);
        btnIgnoreChange = (Button) findViewById(R.id.btn_ignore_change_wifi);
        btnChangeWifi = (Button) findViewById(R.id.btn_change_wifi);
        btnConnectWifi = (Button) findViewById(R.id.btn_connect_wifi);

        if (WifiConditionUtils.isNetConnected(this)) {
            rlWifiOperateContainer1.setVisibility(View.VISIBLE);
            rlWifiOperateContainer2.setVisibility(View.GONE);
        } else {
            rlWifiOperateContainer1.setVisibility(View.GONE);
            rlWifiOperateContainer2.setVisibility(View.VISIBLE);
        }

        // The "connecting" hint stays hidden until a change or connect button is tapped.
        tvConnectingWifiHint.setVisibility(View.GONE);

        btnIgnoreChange.setOnClickListener(this);
        btnChangeWifi.setOnClickListener(this);
        btnConnectWifi.setOnClickListener(this);

    }

    /**
     * Reads the credentials and scan result from the launching intent and picks the timeout shared
     * by both timers. For example, with Wi-Fi already on the value is 9000, so changeWifi reports
     * failure 9 s after it starts; with Wi-Fi off it is 19000.
     */
    private void initData() {
        Intent intent = getIntent();
        String[] wifiInfo = intent.getStringArrayExtra("wifiInfo");
        scanQrResult = intent.getStringExtra("scanQrResult");
        if (wifiInfo != null && wifiInfo.length > 0) {
            wifiName = wifiInfo[0];
            wifiCode = wifiInfo[1];
        }
        // If the image file is missing or unreadable, decodeFile returns null and the layout's own
        // background stays.
        Bitmap backBitmap = BitmapFactory.decodeFile(FilePathUtils.OTHER_RECV_PATH + "Qrcode.jpg");
        if (backBitmap != null)
            ivBackground.setImageBitmap(backBitmap);
        if (WifiConditionUtils.isWifiEnable(this)) {
            connectWifiTimeout = 9000;
        } else {
            connectWifiTimeout = 19000;
        }
        tvWifiName.setText(wifiName);
        mWifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
        mWifiConfiguration = new WifiConfiguration();
        // Both timers are created in advance. cancelTimer1 and cancelTimer2 set them to null and
        // the start methods recreate them, because a cancelled java.util.Timer cannot schedule
        // again.
        wifiChangeOverTimer = new Timer();
        wifiConnectOverTimer = new Timer();
    }

    /**
     * Ignore handles the scan result right away without joining the network. Change and connect
     * both hide the buttons, show the "connecting" hint with the network name, and then choose a
     * path by whether Wi-Fi is enabled now.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_ignore_change_wifi) {// 忽略切换网络按钮
            hanldeScanQrResult(scanQrResult);
        } else if (id == R.id.btn_change_wifi || id == R.id.btn_connect_wifi) {//切换网络按钮
            rlWifiOperateContainer1.setVisibility(View.GONE);
            rlWifiOperateContainer2.setVisibility(View.GONE);
            tvFindWifiHint.setVisibility(View.GONE);
            // Opaque white text (ARGB 0xffffffff) for the network name while connecting.
            tvWifiName.setTextColor(0xffffffff);
            tvConnectingWifiHint.setVisibility(View.VISIBLE);
            String hint = getString(R.string.connecting_wifi_hint) + wifiName + "...";
            tvConnectingWifiHint.setText(hint);
            if (WifiConditionUtils.isWifiEnable(this)) {
                changeWifi();
            } else {
                connectWifi();
            }
        }
    }

    /**
     * Unregisters any receiver still registered, cancels both timers and drops pending 263/226
     * messages and posted timer runnables. This way nothing touches the page after it is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearWork1();
        cancelTimer1();
        clearWork2();
        cancelTimer2();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        stopWifiConnectAnimation();
    }

    /**
     * Cast assumes the resource is an animation-list; start is skipped if it is already running.
     */
    private void startWifiConnectAnimation() {
        ivWifiSymbol.setImageResource(R.drawable.wifi_connecting_progress_animate_list);
        AnimationDrawable animationDrawable = (AnimationDrawable) ivWifiSymbol.getDrawable();
        if (!animationDrawable.isRunning()) {
            animationDrawable.start();
        }
    }

    /**
     * Callers set a fixed progress frame right after this call, replacing the animation.
     */
    private void stopWifiConnectAnimation() {
        ivWifiSymbol.setImageResource(R.drawable.wifi_connecting_progress_animate_list);
        AnimationDrawable animationDrawable = (AnimationDrawable) ivWifiSymbol.getDrawable();
        if (animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
    }

    /**
     * The only button finishes the page, so a failed connection always ends this screen.
     */
    private void showConnectWifiFailureDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.dlg_connect_wifi_failure));
        builder.setPositiveButton(getString(R.string.dlg_confirm), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                QrCodeDealActivity.this.finish();
            }
        });
        builder.create().show();
    }

    /**
     * Removes any saved configuration with the same name so the new password applies, then adds
     * and enables a fresh one. SSID and key are wrapped in double quotes as WifiConfiguration
     * expects for plain-text values; for example, the name Office becomes "Office" with the
     * quotes. hiddenSSID lets the device probe for a network that does not broadcast its name.
     * enableNetwork with true disables other networks so the device moves to this one.
     */
    private void doConnect() {
        WifiConfiguration tempConfig = WifiConditionUtils.isExist(this, wifiName);
        if (tempConfig != null) {
            mWifiManager.removeNetwork(tempConfig.networkId);
        }

        if (mWifiConfiguration == null) {
            mWifiConfiguration = new WifiConfiguration();
        }
        mWifiConfiguration.hiddenSSID = true;
        mWifiConfiguration.SSID = "\"" + wifiName + "\"";
        mWifiConfiguration.preSharedKey = "\"" + wifiCode + "\"";
        mWifiConfiguration.status = WifiConfiguration.Status.ENABLED;

        int wifiId = mWifiManager.addNetwork(mWifiConfiguration);
        mWifiManager.enableNetwork(wifiId, true);
    }

    //切换网络
    public void changeWifi() {
        // The receiver is registered before doConnect so state changes caused by the connect are
        // not missed.
        registerChangeWifiBroadcast();
        startChangeWifiTimer();
        startWifiConnectAnimation();
        doConnect();
    }

    /**
     * Registers WIFI_STATE_CHANGED as well, though changeWifiBroadcast only acts on network state
     * changes.
     */
    private void registerChangeWifiBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        registerReceiver(changeWifiBroadcast, intentFilter);
        isChangeWifiBroadcastRegistered = true;
    }

    /**
     * TimerTask runs on the timer's own thread, so the failure work is posted to the main-thread
     * handler. It unregisters the receiver first so a late CONNECTED report cannot also report
     * success.
     */
    private void startChangeWifiTimer() {
        if (wifiChangeOverTimer == null)
            wifiChangeOverTimer = new Timer();
        wifiChangeOverTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        clearWork1();
                        handler.sendEmptyMessage(263);//切换wifi失败
                    }
                });
            }
        }, connectWifiTimeout);
    }

    /**
     * Cancels any pending timeout and sets the field to null so startChangeWifiTimer and the
     * receiver know to create a new timer.
     */
    private void cancelTimer1() {
        if (wifiChangeOverTimer != null) {
            wifiChangeOverTimer.cancel();
            wifiChangeOverTimer = null;
        }
    }

    /**
     * Sets the receiver to null after unregistering, so later calls, including those from
     * onDestroy, do nothing.
     */
    private void clearWork1() {
        if (changeWifiBroadcast != null && isChangeWifiBroadcastRegistered) {
            unregisterReceiver(changeWifiBroadcast);
            changeWifiBroadcast = null;
            isChangeWifiBroadcastRegistered = false;
        }
    }

    //连接网络
    public void connectWifi() {
        // onClick reaches this only when Wi-Fi is off, so setWifiEnabled causes the enabled
        // broadcast that drives the rest.
        firstConnectWifi = true;
        registerConnectWifiBroadcast();
        if (!WifiConditionUtils.isWifiEnable(this)) {
            Log.i(Tag, "打开wifi");
            mWifiManager.setWifiEnabled(true);
        }
    }

    /**
     * Adds the decline action next to the two Wi-Fi actions so one receiver handles the whole
     * enable-then-connect path.
     */
    private void registerConnectWifiBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(CANCEL_ENABLE_WIFI);
        registerReceiver(connectWifiBroadcast, intentFilter);
        isConnectWifiBroadcastRegistered = true;
    }

    /**
     * Same pattern as startChangeWifiTimer: work is posted to the main thread, the receiver is
     * released, then 263 shows the failure dialog.
     */
    private void startConnectWifiTimer() {
        if (wifiConnectOverTimer == null)
            wifiConnectOverTimer = new Timer();
        wifiConnectOverTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                Log.i(Tag, "执行定时器操作");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        clearWork2();
                        handler.sendEmptyMessage(263);
                    }
                });
            }
        }, connectWifiTimeout);
    }

    /**
     * Cancels and sets the field to null, mirroring cancelTimer1 for the connect path.
     */
    private void cancelTimer2() {
        if (wifiConnectOverTimer != null) {
            wifiConnectOverTimer.cancel();
            wifiConnectOverTimer = null;
        }
    }

    /**
     * Sets the receiver to null after unregistering, so this runs at most once.
     */
    private void clearWork2() {
        if (connectWifiBroadcast != null && isConnectWifiBroadcastRegistered) {
            Log.i(Tag, "注销广播接收器");
            unregisterReceiver(connectWifiBroadcast);
            connectWifiBroadcast = null;
            isConnectWifiBroadcastRegistered = false;
        }
    }

    /**
     * Sticky, so a success posted before this page subscribes still closes it. Removing the event
     * keeps it from being delivered again to a later subscriber.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ConnectSuccessEvent event) {//已经连接成功，关闭该页面
        Log.w(Tag,"finsh()");
        EventBus.getDefault().removeStickyEvent(event);
        finish();
    }

    /**
     * Does nothing for an empty result. ScanQrUtil decides if the text is a valid code: false
     * shows its failure dialog, true starts the link. This page stays open until an event or the
     * user closes it.
     */
    private void hanldeScanQrResult(String resultCode) {
        if (TextUtils.isEmpty(resultCode))
            return;
        Boolean isQrCode = ScanQrUtil.handleScanQrResult(resultCode);// 解析二维码数据
        if (!isQrCode) {
            ScanQrUtil.showScanFailureDialog(this);
        } else {
            ScanQrUtil.startCreateLink(this, true);
        }
    }

    /**
     * Non-sticky subscriber; any sticky copy of the event is removed as well before the page
     * closes.
     */
    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public void onEvent(Switch2UnConnectModeEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        finish();
    }

}
