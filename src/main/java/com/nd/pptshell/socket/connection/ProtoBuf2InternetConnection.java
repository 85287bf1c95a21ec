/*
 * Internet connection for the second protobuf protocol; it connects to gate values fetched at
 * runtime rather than to the constructor's host and port. connect requires a V2 PC id and then
 * runs UCDefaultUtils.prepareConnect. A result from that call starts the connect thread, and an
 * error is passed on by its code. Each failure goes through connectFail(int) before the base
 * failure handling runs.
 */
package com.nd.pptshell.socket.connection;

import android.text.TextUtils;

import com.nd.pptshell.socket.ConnectStatus;
import com.nd.pptshell.socket.IConnection;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.socket.UCDefaultUtils;
import com.nd.pptshell.socket.impl.googleprotobuf.command.UnRegCommand;
import com.nd.pptshell.util.CloudAtlasUtils;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.HttpUtils;
import com.nd.pptshell.util.Log;

import rx.Observer;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class ProtoBuf2InternetConnection extends InternetConnection {
    // region 构造函数
    public ProtoBuf2InternetConnection(String host, int port, IConnection.ConnectCallback connectCallback) {
        super(host, port, connectCallback);
    }
    // endregion


    @Override
    public void connect() {
        connectStatus = ConnectStatus.CONNECTING;

        // 如果PCID为空，则无法连接
        if (TextUtils.isEmpty(ConstantUtils.PC_ID_V2)) {
            Log.e("连接相关log", "无新协议V2的PCID，连接失败。");
            connectFail(ConnectionRuntimeException.ERROR_CODE_SHELL_ID);
            return;
        }

        // 建立连接之前，先进行连接前的准备工作，获得服务器信息
        UCDefaultUtils.prepareConnect().subscribe(new Observer() {
            @Override
            public void onCompleted() {
                // do nothing
            }

            @Override
            public void onError(Throwable e) {
                Log.e("连接相关log", "外网新协议V2从服务端获取数据失败", e);
                ConnectionRuntimeException re = (ConnectionRuntimeException)e;
                connectFail(re.errorCode);
            }

            @Override
            public void onNext(Object o) {
                // On success, host and port are replaced by the gate values. These are the fields
                // initSocket reads, so they must be set before the connect thread starts.
                Log.i("连接相关log", "外网新协议V2从服务端获取数据成功，开始连接");

                // 重置服务器信息
                host = ConstantUtils.GATE_NEW_SERVER_ADDRESS;
                port = ConstantUtils.GATE_PORT_V2;

                // 正式开始连接
                startConnectThread();
            }
        });
    }

    /**
     * Reports errorCode as an event named by its decimal text, so 9003 becomes "9003". It then
     * calls the base connectFail at once, without waiting for the report.
     */
    protected void connectFail(final int errorCode) {
        // For the server-info, controller-id and mac-token codes, the report runs on an IO worker
        // and only after a blocking probe of a fixed URL shows the network is reachable. Any other
        // code, such as 9004, is reported directly on the calling thread.
        if (ConnectionRuntimeException.ERROR_CODE_SERVER_INFO == errorCode
                || ConnectionRuntimeException.ERROR_CODE_CONTROLLER_ID == errorCode
                || ConnectionRuntimeException.ERROR_CODE_MACTOKEN == errorCode) {
            // 仅在网络可用时上报这些错误
            Schedulers.io().createWorker().schedule(new Action0() {
                @Override
                public void call() {
                    if (HttpUtils.isConnect("http://www.baidu.com/s?wd=android&rn=1")) {
                        CloudAtlasUtils.onEvent("" + errorCode);
                    }
                }
            });
        } else {
            CloudAtlasUtils.onEvent("" + errorCode);
        }
        super.connectFail();
    }

    @Override
    public void disconnect(boolean isFromUser) {
        // 给服务器发送注销命令
        if (connectStatus == ConnectStatus.CONNECTED) {
            UnRegCommand unRegCommand = new UnRegCommand();
            TalkWithServer.getInstance().sendOrder(unRegCommand);
        }
        super.disconnect(isFromUser);
    }

    @Override
    public ProtoVersion getProtoVersion() {
        return ProtoVersion.VERSION_PROTOBUF2;
    }
}
