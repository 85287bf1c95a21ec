/*
 * Checks whether the PC described by a LinkInfo can be reached. It tries the PC's LAN addresses
 * first and probes the public network only when none of them answers. The LAN probe runs on the
 * calling thread, and the public-network probe runs on the RxJava io scheduler. Either way, the
 * result goes to Callback.onSuccess or onFail, and by default both of these forward to the
 * OnComplete listener.
 */
package com.nd.pptshell.socket;

import android.text.TextUtils;

import com.nd.pptshell.App;
import com.nd.pptshell.dao.LinkInfo;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.util.NetworkUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

import rx.Observable;
import rx.Observer;
import rx.schedulers.Schedulers;

/**
 * 连接检测器
 */
public class ConnectionInspector {

    private static final String Tag = "ConnectionInspector";
    Socket socket;
    private LinkInfo linkInfo;
    Callback callback;

    public ConnectionInspector(LinkInfo linkInfo, Callback callback) {
        this.linkInfo = linkInfo;
        this.callback = callback;
    }

    /**
     * Blocks the caller for up to 2 seconds per LAN address. A LAN success skips the
     * public-network probe entirely.
     */
    public void start() {
        //检测内网成功，取消检测外网
        if (inspectLan()) {
            callback.onSuccess(this);
        } else {
            inspectInternet();
        }
    }

    /**
     * 检测外网
     */
    private void inspectInternet() {

        // A null or empty public IP leaves nothing to probe, so failure is reported at once on the
        // calling thread.
        String pubIp = linkInfo.getPublicIp();
        if (TextUtils.isEmpty(pubIp)) {
            Log.i(Tag, "[" + linkInfo.getPcName() + "]检测外网失败，无新协议外网IP");
            callback.onFail(this);
        } else {
            // An exception in any map step skips the remaining steps and ends in onError. Both
            // subscription and observation use the io scheduler, so the callback runs on that
            // scheduler, not the caller's thread.
            Observable observable = Observable.just(null)
                    //USER_KEY换成UC公有云的MAC TOKEN
                    .map(UCDefaultUtils.getMacTokenFunc(ConstantUtils.getAuthUrl()))
                    //连接controller服务得到controllerId
                    .map(UCDefaultUtils.getControllerIdFunc(pubIp))
                    //连接gate服务
                    .map(UCDefaultUtils.getServerInfo(pubIp))
                    .observeOn(Schedulers.io())
                    .subscribeOn(Schedulers.io());

            observable.subscribe(new Observer() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    Log.i(Tag, "[" + linkInfo.getPcName() + "]检测外网失败", e);
                    callback.onFail(ConnectionInspector.this);
                }

                @Override
                public void onNext(Object o) {
                    Log.i(Tag, "[" + linkInfo.getPcName() + "]检测外网成功");
                    callback.onSuccess(ConnectionInspector.this);
                }
            });
        }
    }

    /**
     * 检测内网
     */
    private boolean inspectLan() {
        boolean isConnect = false;
        String[] ipArray = null;

        // Without Wi-Fi or a stored private IP the LAN check reports false at once, and start()
        // moves on to the public-network probe.
        if (!NetworkUtils.isWifiConnected(App.context()) || linkInfo.getPrivateIp() == null) {
            return false;
        }
        ipArray = linkInfo.getPrivateIp().split("&");
        for (String ip : ipArray) {
            try {
                socket = new Socket();
                SocketAddress socketAddress = new InetSocketAddress(InetAddress.getByName(ip), ConstantUtils.PRIVATE_PORT);
                // A successful connect only shows that the private port is open. The socket is not
                // kept: the finally block closes it right after the break.
                socket.connect(socketAddress, 2 * 1000);
                isConnect = true;
                break;
            } catch (IOException e) {
                Log.i(Tag, "[" + linkInfo.getPcName() + "]检测内网连接时建立连接失败 " + ip);
                continue;
            } catch (NullPointerException e) {
                Log.i(Tag, "[" + linkInfo.getPcName() + "]连接检测被中断");
                continue;
            } finally {
                try {
                    if (socket != null) {
                        socket.close();
                    }
                } catch (IOException e) {

                }
            }
        }
        return isConnect;
    }

    /**
     * Subclasses override onSuccess or onFail to act on the result. Calling super keeps the
     * OnComplete notification, and if no listener is set nothing more happens.
     */
    public static abstract class Callback {
        private OnComplete onComplete;

        public void setOnComplete(OnComplete onComplete) {
            this.onComplete = onComplete;
        }

        public void onComplete(ConnectionInspector connectionInspector) {
            if (onComplete != null) {
                onComplete.onComplete(connectionInspector);
            }
        }

        public void onSuccess(ConnectionInspector connectionInspector) {
            onComplete(connectionInspector);
        }

        public void onFail(ConnectionInspector connectionInspector) {
            onComplete(connectionInspector);
        }
    }


    /**
     * Equality and hashCode both go by PC id, so two inspectors for the same PC count as
     * duplicates in sets and maps.
     */
    @Override
    public boolean equals(Object o) {
        boolean equals = false;
        if (o != null && o instanceof ConnectionInspector) {
            ConnectionInspector inspector = (ConnectionInspector) o;
            equals = inspector.linkInfo.getPcId().equals(linkInfo.getPcId());
        }
        return equals;

    }

    @Override
    public int hashCode() {
        return linkInfo.getPcId();
    }

    public interface OnComplete {
        void onComplete(ConnectionInspector connectionInspector);
    }

}
