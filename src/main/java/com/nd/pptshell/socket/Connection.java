/*
 * Manages one link to the PC side over LAN, internet or Bluetooth. connect() marks the link
 * CONNECTING, calls initSocket() and connects the socket on a new thread while a timer bounds the
 * wait. Socket events come back through SocketCallback: on success it rebuilds the TalkWithServer
 * around the socket helper, and on failure or close it routes to connectFail() or close(). The
 * online reply settles the attempt, with onOnlineSuccess() moving the link to CONNECTED. The
 * ConnectCallback is taken and cleared under the object's lock, so it fires at most once. The
 * nested Builder picks the concrete subclass from protocol version and link type.
 */
package com.nd.pptshell.socket;

import android.text.TextUtils;

import com.nd.android.smartcan.network.util.IpUtils;
import com.nd.pptshell.App;
import com.nd.pptshell.event.ConnectFailureEvent;
import com.nd.pptshell.event.DisconnectEvent;
import com.nd.pptshell.event.StartLinkEvent;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.socket.connection.BluetoothConnection;
import com.nd.pptshell.socket.connection.ByteLanConnection;
import com.nd.pptshell.socket.connection.ConnectionException;
import com.nd.pptshell.socket.connection.ProtoBuf2InternetConnection;
import com.nd.pptshell.socket.connection.ProtoBuf2LanConnection;
import com.nd.pptshell.socket.connection.ProtoVersion;
import com.nd.pptshell.socket.impl.NetSocket;
import com.nd.pptshell.thirdLogin.UsManagerHelper;
import com.nd.pptshell.util.ConnectLogUtils;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.util.NetworkUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * Connection基类
 */
public abstract class Connection implements IConnection, Comparable<Connection>,
        IConnection.Register2ServerCallback, IConnection.OnlineCallback {
    /**
     * Set by the Builder after construction and null until then; connectionTimeout, getLanIp and
     * compareTo all read it.
     */
    protected ConnectionType mConnectionType;
    /**
     * Goes to CONNECTING in connect(), to CONNECTED only in onOnlineSuccess(), and back to
     * DISCONNECT in close(); connectFail and SocketCallback.onClose branch on it.
     */
    protected ConnectStatus connectStatus = ConnectStatus.DISCONNECT;

    /**
     * Replaced with a fresh instance each time the socket connects (onSocketConnected), so a
     * reference taken earlier from getTalkWithServer still points at the previous one.
     */
    protected TalkWithServer talkWithServer;
    /**
     * One-shot: set to null as soon as either success or failure is delivered.
     */
    protected IConnection.ConnectCallback mConnectCallback;
    /**
     * Reset to false in close(); read through isRegister2Server().
     */
    protected boolean isRegisted2Server = false;
    private boolean isOnline = false;
    protected ProtoVersion protoVersion = ProtoVersion.VERSION_PROTOBUF2;

    /**
     * Created by initSocket() before each connect thread starts; getLanIp casts it to NetSocket
     * for LAN links.
     */
    protected IBaseSocket mSocket;

    protected Connection(IConnection.ConnectCallback connectCallback) {
        talkWithServer = new TalkWithServer();
        this.mConnectCallback = connectCallback;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private Timer connectionTimer;

    /**
     * Timeout in seconds: 5 for an internet link on ProtoBuf2, otherwise 3. For example, a LAN
     * ProtoBuf2 link gets 3, so the timer fires after 3 * 1000 = 3000 ms.
     */
    private int connectionTimeout() {
        return (ConnectionType.INTERNET == mConnectionType
                && protoVersion == ProtoVersion.VERSION_PROTOBUF2) ? 5 : 3;
    }

    @Override
    public void connect() {
        Log.i("连接相关log", getInfo() + "开始连接.协议版本:" + protoVersion.toString());
        connectStatus = ConnectStatus.CONNECTING;
        startConnectThread();
    }

    /**
     * initSocket runs on the caller's thread, so mSocket exists before the worker reads it. The
     * timer is armed on the worker just before mSocket.connect() and runs until onOnlineSuccess or
     * close stops it, so it covers both the socket connect and the online reply.
     */
    protected void startConnectThread() {
        initSocket();

        new Thread() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                startTimoutTimer();
                mSocket.connect();
            }
        }.start();
    }

    @Override
    public void disconnect(boolean closeByUser) {
        Log.i("连接相关log", getInfo() + "断开连接");
        close(closeByUser);
    }

    /**
     * Returns early when a different Connection is the global current one, so a stale link closing
     * late does not reset state or post events for the active link.
     */
    private void close(boolean isFromUser) {
        Log.i("连接相关log", getInfo() + "close()");
        if (GlobalParams.getConnection() != null && !GlobalParams.getConnection().equals(this)) {
            Log.w("连接相关log", "当前连接实例不同,不通知Close操作");
            return;
        }

        // Status is captured before the reset because only a link that had reached CONNECTED posts
        // DisconnectEvent and may request a reconnect; a failed attempt just resets its state.
        ConnectStatus preConnectionStatus = connectStatus;
        connectStatus = ConnectStatus.DISCONNECT;
        talkWithServer.close(isFromUser);
        stopTimeoutTimer();
        isRegisted2Server = false;
        isOnline = false;

        if (preConnectionStatus != ConnectStatus.CONNECTED) {
            return;
        }
        postEventBus(new DisconnectEvent(isFromUser));
        // 用户主动断开时不自动重连
        if (isFromUser) {
            return;
        }
        try {
            Thread.sleep(100);
        } catch (InterruptedException ignore) {
        }

        // With neither mobile data nor Wi-Fi up, a sticky failure event is posted instead of a
        // reconnect request; EventBus keeps sticky events for subscribers that register later.
        boolean isDataConnected = NetworkUtils.isMobileDataConnected(App.context());
        boolean isWifiConnected = NetworkUtils.isWifiConnected(App.context());
        if (!isDataConnected && !isWifiConnected) {
            postStickyEventBus(new ConnectFailureEvent());
            return;
        }

        Log.i("连接相关log", "数据连接情况:" + isDataConnected);
        Log.i("连接相关log", "WiFi连接情况:" + isWifiConnected);

        postStickyEventBus(new StartLinkEvent()); // 判断网络环境成功后,通知连接服务进行重新连接
        Log.e("连接相关log", "非用户主动断开，尝试重连");
    }

    /**
     * Ends the current attempt as a failure. It does nothing once the status is DISCONNECT. When
     * called while CONNECTING, close() posts no DisconnectEvent and requests no reconnect, since
     * it only does those for CONNECTED.
     */
    protected void connectFail() {
        Log.i("连接相关log", getInfo() + "connectFail()");
        IConnection.ConnectCallback callback;
        synchronized (this) {
            if (connectStatus == ConnectStatus.DISCONNECT) {
                return;
            }
            // Taken and cleared under the lock, so a callback gets at most one of
            // onConnectFailure or onConnectSuccess.
            callback = mConnectCallback;
            mConnectCallback = null;
        }
        // Outside the lock: closing takes the socket helper's lock, whose threads call back here.
        disconnect(false);
        if (callback != null) {
            callback.onConnectFailure();
        }
    }

    /**
     * Cancels any earlier timer first, so only one timeout is pending; the Timer's own thread
     * calls timeout() after connectionTimeout() seconds.
     */
    private void startTimoutTimer() {
        stopTimeoutTimer();
        Log.i("连接相关log", getInfo() + "startTimoutTimer() 开启超时计时器");
        connectionTimer = new Timer();
        connectionTimer.schedule(new TimerTask() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                timeout();
            }
        }, connectionTimeout() * 1000);
    }

    /**
     * Runs on the Timer thread and goes through connectFail, which does nothing if the link has
     * already been closed.
     */
    protected void timeout() {
        Log.e("连接相关log", getInfo() + "发送上线包后，等待响应超时" +
                " 协议版本:" + protoVersion.toString());
        connectFail();
    }

    private void stopTimeoutTimer() {
        Log.i("连接相关log", getInfo() + "stopTimeoutTimer() 停止超时计时器");
        if (connectionTimer != null) {
            connectionTimer.cancel();
        }
    }

    /**
     * Accepted only while CONNECTING, so a reply arriving after a timeout or close is dropped. The
     * timer is stopped and the status changed in the same locked block that takes the callback.
     */
    @Override
    public void onOnlineSuccess() {
        Log.i("连接相关log", "7.3.1.1.1.1.2.1，" + getInfo() + "在PC端上线成功");
        IConnection.ConnectCallback callback;
        synchronized (this) {
            if (connectStatus != ConnectStatus.CONNECTING) {
                return;
            }
            stopTimeoutTimer();
            isOnline = true;
            connectStatus = ConnectStatus.CONNECTED;
            callback = mConnectCallback;
            mConnectCallback = null;
        }
        // Called outside the lock, as in connectFail.
        if (callback != null) {
            callback.onConnectSuccess();
        }
    }

    @Override
    public void onOnlineFailure() {
        Log.i("连接相关log", "7.3.1.1.1.1.2.1，" + getInfo() + "在PC端上线失败");
        connectFail();
    }

    /**
     * Registration results are not acted on at this level.
     */
    @Override
    public void onRegister2ServerSuccess() {
    }

    @Override
    public void onRegister2ServerFailure(int result) {
    }

    /**
     * Sends App.getAccount() with isLogin 1 when a current user exists, else 0. The connect timer
     * keeps running until onOnlineSuccess stops it or it fires.
     */
    public void sendOnline() {
        Log.i("连接相关log", "7.3.1.1.1，发送上线消息包");
        int isLogin = 0;
        if (UsManagerHelper.getUcNotChecked().getCurrentUser() != null) {
            isLogin = 1;
        }
        talkWithServer.getSendUserOrderHelper().sendUserOnlineOrder(App.getAccount(), isLogin);
    }

    /**
     * Binds a new TalkWithServer to the connected socket helper. A ConnectionException thrown by
     * init is turned into connectFail by SocketCallback.onSuccess.
     */
    public void onSocketConnected(IBaseSocket socketHelper) throws ConnectionException {
        talkWithServer = new TalkWithServer();
        talkWithServer.init(socketHelper);
    }

    /**
     * Returns null for any non-LAN link; for LAN it relies on mSocket being a NetSocket.
     */
    public String getLanIp() {
        return mConnectionType == ConnectionType.LAN ? ((NetSocket) mSocket).getHost() : null;
    }

    /**
     * Each call returns a new SocketCallback bound to this Connection.
     */
    protected SocketStatusListener getSocketCallback() {
        return new SocketCallback();
    }

    public ConnectStatus getConnectStatus() {
        return connectStatus;
    }

    public boolean isRegister2Server() {
        return isRegisted2Server;
    }

    /**
     * Log prefix built from socket, type and status. For example, with no socket yet on a LAN link
     * that is connecting, it gives "[HOST NULL][NetType:LAN][Connection:CONNECTING]".
     */
    public String getInfo() {
        StringBuilder sb = new StringBuilder();
        if (mSocket == null) {
            sb.append("[HOST NULL]");
        } else {
            sb.append(mSocket.getInfo());
        }
        sb.append("[NetType:").append(mConnectionType).append("]");
        sb.append("[Connection:").append(connectStatus).append("]");
        return sb.toString();
    }

    public TalkWithServer getTalkWithServer() {
        return talkWithServer;
    }

    public void postEventBus(Object event) {
        EventBus.getDefault().post(event);
    }

    public void postStickyEventBus(Object event) {
        EventBus.getDefault().postSticky(event);
    }

    public void setProtoVersion(ProtoVersion protoVersion) {
        this.protoVersion = protoVersion;
    }

    public void setConnectionType(ConnectionType mConnectionType) {
        this.mConnectionType = mConnectionType;
    }

    /**
     * A higher protoVersion ordinal sorts first; within the same version, a lower connection-type
     * ordinal sorts first. For example, with version ordinals 2 (this) and 0 (another), the result
     * is 0 - 2 = -2, so this sorts before another.
     */
    @Override
    public int compareTo(Connection another) {
        return protoVersion.ordinal() == another.protoVersion.ordinal()
                ? mConnectionType.ordinal() - another.mConnectionType.ordinal()
                : another.protoVersion.ordinal() - protoVersion.ordinal();
    }

    /**
     * Turns socket events into Connection state changes, reading and changing the outer instance's
     * state.
     */
    protected class SocketCallback implements SocketStatusListener {

        protected SocketCallback() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onStart(String host, int port) {
            Log.i("连接相关log", "6，" + getInfo() + "socket连接开始回调");
        }

        @Override
        public void onSuccess(String host, int port, IBaseSocket socketHelper) {
            Log.i("连接相关log", "6，" + getInfo() + "socket连接成功回调");
            // Host and port are stored globally in ConstantUtils before the TalkWithServer is
            // built.
            ConstantUtils.CONNECT_HOST = host;
            ConstantUtils.CONNECT_PORT = port;
            try {
                onSocketConnected(socketHelper);
            } catch (ConnectionException e) {
                Log.e("连接相关log", "初始化连接失败", e);
                connectFail();
            }

        }

        @Override
        public void onFailure(String host, int port, Exception e) {
            Log.i("连接相关log", "6，" + getInfo() + "socket连接失败回调", e);
            // For LAN failures, the host is pinged through ConnectLogUtils before the attempt is
            // failed.
            if (mConnectionType == ConnectionType.LAN)
                ConnectLogUtils.ping(host);
            connectFail();
        }

        @Override
        public void onClose(boolean isFromUser) {
            Log.i("连接相关log", getInfo() + "socket关闭回调");
            // While CONNECTING, a close counts as a failed attempt. Once CONNECTED, it goes to
            // close(), which may post DisconnectEvent and request a reconnect. When already
            // DISCONNECT, for example after close() has run, nothing happens.
            switch (connectStatus) {
                case CONNECTING:
                    connectFail();
                    break;
                case CONNECTED:
                    Connection.this.close(isFromUser);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Collects parameters, and create() picks the subclass from them; protoVersion and
     * connectionType are public fields as well as settable through the chained methods.
     */
    public static class Builder {
        public ProtoVersion protoVersion;
        public ConnectionType connectionType;
        private IConnection.ConnectCallback connectCallback;
        private String host;
        private int port;
        private String bluetoothMac;

        public Builder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public Builder connectCallback(IConnection.ConnectCallback connectCallback) {
            this.connectCallback = connectCallback;
            return this;
        }

        public Builder connectionType(ConnectionType connectionType) {
            this.connectionType = connectionType;
            return this;
        }

        public Builder protoVersion(ProtoVersion protoVersion) {
            this.protoVersion = protoVersion;
            return this;
        }

        public Builder host(String SERVER_HOST) {
            this.host = SERVER_HOST;
            return this;
        }

        public Builder port(int port) {
            this.port = port;
            return this;
        }

        /**
         * A null or empty array gives an empty host, which checkSocketParam then rejects for LAN
         * links.
         */
        public Builder host(byte[] hostAddress) {
            if (hostAddress == null || hostAddress.length <= 0) {
                this.host = "";
            } else {
                this.host = IpUtils.binaryArray2Ipv4Address(hostAddress);
            }
            return this;
        }

        public Builder bluetoothMac(String bluetoothMac) {
            this.bluetoothMac = bluetoothMac;
            return this;
        }

        /**
         * Returns null instead of throwing for any invalid combination: missing parameters,
         * ProtoBuf1, internet on the byte protocol, or no instance built. The version and type are
         * then copied onto the new instance.
         */
        public Connection create() {
            Connection connection = null;
            try {
                checkConnectionParam();
                switch (protoVersion) {
                    case VERSION_BYTE:
                        if (connectionType == ConnectionType.INTERNET) {
                            Log.i("连接相关log", "已不支持旧协议外网连接");
                            return null;
                        }
                        connection = createProtoByte();
                        break;
                    case VERSION_PROTOBUF1:
                        throw new ConnectionException("不支持新协议V1");
                    case VERSION_PROTOBUF2:
                        connection = createProtoBuf2();
                        break;
                }
                if (connection == null) throw new ConnectionException(this.toString());
                connection.setProtoVersion(protoVersion);
                connection.setConnectionType(connectionType);
            } catch (ConnectionException e) {
                Log.e("连接相关log", "创建Connection时，发生异常", e);
                return null;
            }
            return connection;
        }

        /**
         * Bluetooth returns at once; internet ignores host and port and uses the gate address and
         * port from ConstantUtils.
         */
        private Connection createProtoBuf2() throws ConnectionException {
            Connection connection = null;
            switch (connectionType) {
                case BLUETOOTH:
                    connection = createBluetooth();
                    return connection;
                case LAN:
                    checkSocketParam();
                    connection = new ProtoBuf2LanConnection(host, port, connectCallback);
                    break;
                case INTERNET:
                    connection = new ProtoBuf2InternetConnection(
                            ConstantUtils.GATE_NEW_SERVER_ADDRESS,
                            ConstantUtils.GATE_PORT,
                            connectCallback);
                    break;
            }
            return connection;
        }

        private Connection createProtoByte() throws ConnectionException {
            Connection connection = null;
            switch (connectionType) {
                case BLUETOOTH:
                    connection = createBluetooth();
                    break;
                case LAN:
                    checkSocketParam();
                    connection = new ByteLanConnection(host, port, connectCallback);
                    break;
                case INTERNET:
                    Log.i("连接相关log", "已不支持旧协议外网连接");
                    break;
            }
            return connection;
        }

        private void checkConnectionParam() throws ConnectionException {
            if (protoVersion == null
                    || connectionType == null
                    || connectCallback == null) {
                throw new ConnectionException("协议版本 或 连接类型 或 连接回调 为空");
            }
        }

        private void checkSocketParam() throws ConnectionException {
            // A port of 0 counts as unset.
            if (TextUtils.isEmpty(host) || port == 0) {
                throw new ConnectionException("Socket连接参数有误" + this.toString());
            }
        }

        private void checkBluetoothParam() throws ConnectionException {
            if (TextUtils.isEmpty(bluetoothMac)) {
                throw new ConnectionException("蓝牙MAC不存在，初始化连接失败");
            }
        }

        private Connection createBluetooth() throws ConnectionException {
            checkBluetoothParam();
            return new BluetoothConnection(bluetoothMac, connectCallback) {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                // Reads the Builder's protoVersion field at call time, so it reflects any later
                // change made through this Builder.
                @Override
                public ProtoVersion getProtoVersion() {
                    return protoVersion;
                }
            };
        }

        @Override
        public String toString() {
            return "Builder{" +
                    "connectCallback=" + connectCallback +
                    ", connectionType=" + connectionType +
                    ", protoVersion=" + protoVersion +
                    ", SERVER_HOST='" + host + '\'' +
                    ", port=" + port +
                    ", bluetoothMac='" + bluetoothMac + '\'' +
                    '}';
        }
    }
}
