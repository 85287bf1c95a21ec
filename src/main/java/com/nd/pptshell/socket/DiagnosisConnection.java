/*
 * Runs the normal Connection flow against one host and port and reports every stage to a diagnosis
 * callback. Each report is a line of text prefixed with the host and the protocol version. Socket
 * events arrive through DiagnosisSocketCallback, which reports first and then delegates to
 * Connection.SocketCallback. Once the socket is up, onSocketConnected either goes online directly
 * or first registers with the gate. Online, registration and timeout outcomes are each reported
 * before the base handling runs. Event-bus posting is overridden to do nothing.
 */
package com.nd.pptshell.socket;

import android.support.annotation.StringRes;

import com.nd.pptshell.App;
import com.nd.pptshell.R;
import com.nd.pptshell.socket.connection.ConnectionException;
import com.nd.pptshell.socket.connection.ProtoVersion;
import com.nd.pptshell.socket.impl.NetSocket;
import com.nd.pptshell.util.ConnectionDiagnosisUtils;

/**
 * 诊断页Socket连接
 */
public class DiagnosisConnection extends Connection {
    private static final String Tag = "DiagnosisConnection";
    private String host;            //连接IP地址
    private int port;               //端口号
    private ConnectionDiagnosisUtils.Callback diagnosisCallback;

    /**
     *
     * @param host                  连接IP地址
     * @param port                  端口号
     * @param connectionType        连接类型
     * @param protoVersion          协议版本
     * @param connectCallback       Socket连接状态接口
     * @param diagnosisCallback     诊断结果回调
     *
     * 此类继承Connection，初始化节点、控制服务逻辑和Connection无区别
     */
    public DiagnosisConnection(String host, int port, ConnectionType connectionType, ProtoVersion protoVersion, IConnection.ConnectCallback connectCallback, ConnectionDiagnosisUtils.Callback diagnosisCallback) {
        // The base constructor receives only the connect callback. Connection type and protocol
        // version are stored in the inherited fields, which the overrides below read.
        super(connectCallback);
        this.diagnosisCallback = diagnosisCallback;
        this.host = host;
        this.port = port;
        mConnectionType = connectionType;
        this.protoVersion = protoVersion;
    }

    @Override
    protected void timeout() {
        // Only LAN and INTERNET have a timeout message. For NONE or BLUETOOTH nothing is reported,
        // but the base timeout handling still runs.
        switch (mConnectionType) {
            case LAN:
                diagnosisCallback.info("[" + host + "]" + protoVersion.toString() + getText(R.string.diagnosis_online_timeout_lan));
                break;
            case INTERNET:
                diagnosisCallback.info("[" + host + "]" + protoVersion.toString() + getText(R.string.diagnosis_online_timeout_internet));
                break;
        }
        super.timeout();
    }

    /**
     * Left empty, so events from a diagnosis connection are never posted to the event bus;
     * postStickyEventBus below does the same.
     */
    @Override
    public void postEventBus(Object event) {

    }

    @Override
    public void postStickyEventBus(Object event) {

    }

    @Override
    public ConnectionType getConnectionType() {
        return mConnectionType;
    }

    @Override
    public ProtoVersion getProtoVersion() {
        return protoVersion;
    }


    @Override
    public void onOnlineSuccess() {
        diagnosisCallback.info("[" + host + "]" + protoVersion.toString() + getText(R.string.diagnosis_connect_success));
        super.onOnlineSuccess();
    }

    @Override
    public void onOnlineFailure() {
        diagnosisCallback.info("[" + host + "]" + protoVersion.toString() + getText(R.string.diagnosis_connect_fail));
        super.onOnlineFailure();
    }

    /**
     * After the base handling, the connection is marked as registered and the online request is
     * sent. For INTERNET, this puts the online step after gate registration.
     */
    @Override
    public void onRegister2ServerSuccess() {
        diagnosisCallback.info("[" + host + "]" + protoVersion.toString() + getText(R.string.diagnosis_server_register_success));
        super.onRegister2ServerSuccess();
        isRegisted2Server = true;
        sendOnline();
    }

    /**
     * Codes 2 to 5 have their own message. Any other code, such as 1 or 7, gets the
     * diagnosis_server_error_none text.
     */
    @Override
    public void onRegister2ServerFailure(int errorCode) {
        String errorText;
        switch (errorCode) {
            case 2:
                errorText = getText(R.string.diagnosis_server_error_2);
                break;
            case 3:
                errorText = getText(R.string.diagnosis_server_error_3);
                break;
            case 4:
                errorText = getText(R.string.diagnosis_server_error_4);
                break;
            case 5:
                errorText = getText(R.string.diagnosis_server_error_5);
                break;
            default:
                errorText = getText(R.string.diagnosis_server_error_none);
                break;
        }
        diagnosisCallback.info("[" + host + "]" + protoVersion.toString() + getText(R.string.diagnosis_server_register_fail) + ":" + errorText);
        super.onRegister2ServerFailure(errorCode);
    }

    /**
     * Goes online as LanConnection does, or first registers with the gate as InternetConnection
     * does, so the online reply (or its timeout) is what the diagnosis reports.
     */
    @Override
    public void onSocketConnected(IBaseSocket socketHelper) throws ConnectionException {
        super.onSocketConnected(socketHelper);
        if (mConnectionType == ConnectionType.INTERNET) {
            talkWithServer.sendGateConnect();
        } else {
            sendOnline();
        }
    }

    /**
     * The socket targets the host and port passed to the constructor, and DiagnosisSocketCallback
     * receives its events.
     */
    @Override
    public void initSocket() {
        mSocket = new NetSocket(host, port, getSocketCallback());
    }

    /**
     * Creates a new callback object on every call.
     */
    @Override
    protected SocketStatusListener getSocketCallback() {
        return new DiagnosisSocketCallback();
    }

    /**
     * Resolves a string resource through the application context, which lets this static helper
     * work without an instance.
     */
    private static String getText(@StringRes int strId) {
       return App.context().getString(strId);
    }

    /**
     * 需覆盖{@link Connection.SocketCallback} 以重新实现诊断结果回调
     */
    protected class DiagnosisSocketCallback extends Connection.SocketCallback {
        @Override
        public void onSuccess(String address, int port, IBaseSocket socket) {
            diagnosisCallback.info("[" + address + "]" + protoVersion.toString() + getText(R.string.diagnosis_socket_connect_success));
            super.onSuccess(address, port, socket);
        }

        @Override
        public void onFailure(String address, int port, Exception e) {
            // A null exception leaves the text after the separator empty, instead of printing
            // null.
            String errorText = "";
            if (e != null) {
                errorText = e.getMessage();
            }
            diagnosisCallback.info("[" + address + "]" + protoVersion.toString() + getText(R.string.diagnosis_socket_connect_fail) + "，" + errorText);
            super.onFailure(address, port, e);
        }

        @Override
        public void onClose(boolean isUser) {
            // onClose gets no address, so the host field from the constructor labels the message.
            diagnosisCallback.info("[" + host + "]" + protoVersion.toString() + getText(R.string.diagnosis_socket_connect_close));
            super.onClose(isUser);
        }
    }
}
