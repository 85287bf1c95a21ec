/*
 * Runs a staged network connection diagnosis and reports progress through a caller-supplied
 * Callback. Each stage is a Runnable taken from the shared static queue diagnosisRunnables and
 * started on its own new thread. A stage decides which stages follow, queues them and calls
 * doNextDiagnosis, so the stages run one after another rather than in parallel. The path goes from
 * a network type check, to pinging the given LAN addresses, to socket connections to the reachable
 * ones in two protocol versions, then to an HTTP reachability check and connections to the gate
 * servers. When the queue runs dry, the end message is sent and onFinish is called.
 */
package com.nd.pptshell.util;

import com.nd.pptshell.common.util.WifiConditionUtils;

import android.support.annotation.StringRes;

import com.nd.pptshell.App;
import com.nd.pptshell.R;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.socket.ConnectionType;
import com.nd.pptshell.socket.DiagnosisConnection;
import com.nd.pptshell.socket.IConnection;
import com.nd.pptshell.socket.connection.ProtoVersion;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ConnectionDiagnosisUtils {
    private static final String CODE_MOBILE_ENV = "12";
    private static final String CODE_NO_LAN = "13";
    private static final String CODE_NETWORK_NA = "1111";
    private static final String Tag = "ConnectionDiagnosisUtils";

    // 诊断回调接口
    public static interface Callback {
        void info(String msg);
        void info(@StringRes int resId);
        void onFinish();
    }

    // 诊断子线程列表
    private static List<Runnable> diagnosisRunnables = new LinkedList<>();
    // 辅助判断是否在同一局域网内的IP地址列表
    private static String[] lanIps;
    // 调用类
    private static Callback callback;

    /**
     * Ping测试
     * @param remoteAddress 待测试IP地址
     * @return 若可访问，返回true；否则返回false
     */
    public static boolean ping(String remoteAddress) {
        boolean connect = false;
        try {
            InetAddress inetAddress = InetAddress.getByName(remoteAddress);
            // Waits at most 1000 ms; an unresolvable name throws UnknownHostException, which is an
            // IOException, so it is caught below and counted as a failed ping.
            boolean ret = inetAddress.isReachable(1000);

            if (ret) {
                connect = true;
                Log.i(Tag, "ping " + remoteAddress + " success.");
            } else {
                Log.i(Tag, "ping " + remoteAddress + " fail.");
            }
        } catch (IOException e) {
            Log.i(Tag, "ping " + remoteAddress + " fail.");
        }
        return connect;
    }

    /**
     * Ping测试
     * @param remoteAddresses 待测试IP地址数组
     * @return 返回可访问的IP地址列表
     */
    private static List<String> ping(String[] remoteAddresses) {
        List<String> availableAddress = new ArrayList<>();
        // Addresses are pinged one at a time and kept in input order. A null array throws here, so
        // lanIps must be non-null.
        for (String addr : remoteAddresses) {
            if (ping(addr)) {
                availableAddress.add(addr);
            }
        }
        return availableAddress;
    }

    /**
     * 启动连接诊断
     */
    public static void doConnectionDiagnosis(Callback callback, String[] lanIps) {
        // Both statics must be set before the first stage runs, since the stages read them instead
        // of taking parameters.
        ConnectionDiagnosisUtils.callback = callback;
        ConnectionDiagnosisUtils.lanIps = lanIps;

        callback.info(R.string.dlg_diagnosis_start);

        addAndDoNext(networkStatusDiagnosis());
    }

    private static void doNextDiagnosis() {
        // Ending happens only when nothing is queued. In the no-network branch, nothing new is
        // queued, so the run ends there.
        if (null == diagnosisRunnables || diagnosisRunnables.isEmpty()) {
            callback.info(getText(R.string.diagnosis_end));
            callback.onFinish();
        } else {
            // Stages start in FIFO order on a fresh thread each, so this method returns at once
            // and the next stage runs concurrently with the tail of the current one.
            Runnable runnable = diagnosisRunnables.remove(0);
            if (null != runnable) {
                new Thread(runnable).start();
            }
        }
    }

    /*
    诊断线程 开始
     */

    /**
     * 网络诊断：WIFI环境诊断，手机网络环境，无网络连接
     */
    private static Runnable networkStatusDiagnosis() {
        return new Runnable() {
            @Override
            public void run() {
                // Wi-Fi is checked first, so when both Wi-Fi and mobile data are available, the
                // LAN branch is taken.
                if (WifiConditionUtils.isWifiAvailable(App.context())) {
                    callback.info(R.string.dlg_diagnosis_wifi_env);

                    addAndDoNext(doLanDiagnosis());
                } else if (WifiConditionUtils.isMobileNetAvailable(App.context())) {
                    callback.info(R.string.dlg_diagnosis_mobile_env);

                    addAndDoNext(doInternetDiagnosis());
                } else {
                    callback.info(R.string.dlg_diagnosis_network_na);
                    doNextDiagnosis();
                }
            }
        };
    }

    /*
    局域网诊断分支
     */

    /**
     * 局域网诊断入口
     */
    private static Runnable doLanDiagnosis() {
        return new Runnable() {
            @Override
            public void run() {
                addAndDoNext(pingLanIpsRunnable());
            }
        };
    }

    private static Runnable pingLanIpsRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                List<String> canPingLanIps = ping(lanIps);
                // With no reachable LAN address, the socket tests are skipped and only the
                // internet checks run.
                if (canPingLanIps.isEmpty()) {
                    callback.info(R.string.dlg_diagnosis_no_lan);
                    addAndDoNext(doInternetDiagnosis());
                } else {
                    callback.info(R.string.dlg_diagnosis_same_lan);
                    addAndDoNext(doLanConnectDiagnosis(canPingLanIps));
                }
            }
        };
    }

    /**
     * 局域网连接诊断
     */
    private static Runnable doLanConnectDiagnosis(final List<String> ips) {
        return new Runnable() {
            @Override
            public void run() {
                // All PROTOBUF2 attempts are queued before any BYTE attempt. For example, ips [A,
                // B] queue A/PROTOBUF2, B/PROTOBUF2, A/BYTE, B/BYTE, then the internet diagnosis.
                for (String ip : ips) {
                    diagnosisRunnables.add(doLanConnectDiagnosis(ip, ProtoVersion.VERSION_PROTOBUF2));
                }
                for (String ip : ips) {
                    diagnosisRunnables.add(doLanConnectDiagnosis(ip, ProtoVersion.VERSION_BYTE));
                }
                diagnosisRunnables.add(doInternetDiagnosis());
                doNextDiagnosis();
            }
        };
    }

    /**
     * 局域网连接诊断
     */
    private static Runnable doLanConnectDiagnosis(final String ip, final ProtoVersion protoVersion) {
        return new Runnable() {
            @Override
            public void run() {
                final IConnection.ConnectCallback connectCallback = new IConnection.ConnectCallback() {
                    @Override
                    public void onConnectSuccess() {
                        callback.info("[" + ip + "]" + getText(R.string.diagnosis_can_be_connected));
                        // Success and failure both release the probe connection and advance, so an
                        // address that fails does not stop the remaining attempts.
                        GlobalParams.disconnectConnection(true);
                        doNextDiagnosis();
                    }

                    @Override
                    public void onConnectFailure() {
                        GlobalParams.disconnectConnection(true);
                        doNextDiagnosis();
                    }
                };

                // Connects to the fixed PRIVATE_PORT as a LAN connection. The stage ends only when
                // connectCallback fires, not when run returns.
                DiagnosisConnection connection = new DiagnosisConnection(ip, ConstantUtils.PRIVATE_PORT,
                        ConnectionType.LAN, protoVersion, connectCallback, callback);
                if (null == connection) {
                    callback.info("[" + ip + "]" + getText(R.string.diagnosis_connection_create_fail));
                    doNextDiagnosis();
                } else {
                    // Published before connect() so that the callbacks'
                    // GlobalParams.disconnectConnection call can tear down this probe.
                    GlobalParams.currentConnection = connection;
                    callback.info("[" + ip + "]" + protoVersion.toString() + getText(R.string.diagnosis_connect_start));
                    connection.connect();
                }
            }
        };
    }

    /*
    互联网连接诊断
     */

    private static Runnable doInternetDiagnosis() {
        return new Runnable() {
            @Override
            public void run() {
                callback.info(getText(R.string.diagnosis_internet_start));
                addAndDoNext(pingServerRunnable());
            }
        };
    }

    private static Runnable pingServerRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                // An HTTP check against a public search page stands for general internet access. A
                // false result reports internet unavailable and advances, which ends the run when
                // nothing else is queued.
                boolean isBaiduPingable = HttpUtils.isConnect("http://www.baidu.com/s?wd=android&rn=1");

                if (!isBaiduPingable) {
                    callback.info(getText(R.string.diagnosis_internet_na));
                    doNextDiagnosis();
                } else {
                    String connectAddr = "[" + ConstantUtils.GATE_NEW_SERVER_ADDRESS + "]"
                            + getText(R.string.diagnosis_new_proto);
                    // Queues two gate attempts in order: GATE_NEW_SERVER_ADDRESS with PROTOBUF2,
                    // then GATE_ADDRESS with BYTE.
                    diagnosisRunnables.add(doInternetConnectDiagnosis(ConstantUtils.GATE_NEW_SERVER_ADDRESS, ProtoVersion.VERSION_PROTOBUF2));

                    diagnosisRunnables.add(doInternetConnectDiagnosis(ConstantUtils.GATE_ADDRESS, ProtoVersion.VERSION_BYTE));

                    doNextDiagnosis();
                }
            }
        };
    }

    /**
     * 互联网连接诊断
     */
    private static Runnable doInternetConnectDiagnosis(final String ip, final ProtoVersion protoVersion) {
        return new Runnable() {
            @Override
            public void run() {
                final IConnection.ConnectCallback connectCallback = new IConnection.ConnectCallback() {
                    @Override
                    public void onConnectSuccess() {
                        // Unlike the LAN probe, no success message is sent from here; both
                        // outcomes just release the connection and move on.
                        GlobalParams.disconnectConnection(true);
                        doNextDiagnosis();
                    }

                    @Override
                    public void onConnectFailure() {
                        GlobalParams.disconnectConnection(true);
                        doNextDiagnosis();
                    }
                };
                // Uses GATE_PORT and the INTERNET type, where LAN probes use PRIVATE_PORT. The
                // callback also gets the diagnosis Callback for its own reports.
                DiagnosisConnection connection = new DiagnosisConnection(ip, ConstantUtils.GATE_PORT,
                        ConnectionType.INTERNET, protoVersion, connectCallback, callback);
                if (null == connection) {
                    callback.info("[" + ip + "]" + getText(R.string.diagnosis_connection_create_fail));
                    doNextDiagnosis();
                } else {
                    GlobalParams.currentConnection = connection;
                    connection.connect();
                }
            }
        };
    }

    /*
    诊断线程 结束
     */


    private static void addAndDoNext(Runnable runnable) {
        // Appending at the tail means stages queued earlier run before this one.
        diagnosisRunnables.add(runnable);
        doNextDiagnosis();
    }

    private static String getText(@StringRes int id) {
        // Resolves the resource through the application context, so it works from worker threads
        // without an Activity.
        return App.context().getString(id);
    }
}
