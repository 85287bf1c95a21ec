/*
 * Owns the single client connection to the bound AdhocService and turns its callbacks into
 * AdhocMsg items queued on AdhocDispatchManager. startAdhocService first starts and binds the
 * service; once the binder arrives, initAdhoc sets the logging, receive path and port, starts by
 * LAN address or by turn id, then joins. Later calls reuse the live binder to restart the link
 * instead of binding again. Connection state lives in isConnAvaialble, set by the availability
 * callback and cleared on close, disconnect or stop. quitAdhoc unbinds, stops the adhoc and
 * screencast services, and drops the singleton so the next getInstance builds a fresh manager.
 */
package com.nd.pptshell.adhoc;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Environment;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.nd.eci.sdk.IAdhoc;
import com.nd.eci.sdk.IAdhocCallback;
import com.nd.eci.sdk.service.AdhocService;
import com.nd.pptshell.adhoc.bean.AdhocConnectType;
import com.nd.pptshell.adhoc.common.AdhocConst;
import com.nd.pptshell.adhoc.dispatch.AdhocDispatchManager;
import com.nd.pptshell.adhoc.dispatch.AdhocMsg;
import com.nd.pptshell.adhoc.dispatch.AdhocMsgMethodName;
import com.nd.screen.sdk.IScreencastCallback;
import com.nd.screen.service.ScreenCastService;

import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class AdhocManager {
    private static final String TAG = "AdhocManager";
    private static AdhocManager instance;
    private boolean mAlreadyStartInit = false;
    private final String ADHOC_DIRECTORY = "/adhoc/";
    private final String ADHOC_LOG_FILE_NAME = "adhoc.log";

    /**
     * True only between onConnectionAvailable and the next onConnectionClosed, service disconnect
     * or stopAdhocConn.
     */
    private boolean isConnAvaialble;
    /**
     * Binder proxy, set in onServiceConnected and cleared in onServiceDisconnected. Every remote
     * call checks it for null first, so calls made before binding completes do nothing.
     */
    private IAdhoc adhoc;
    /**
     * Records whether bindService succeeded, so quitAdhoc only unbinds when the bind succeeded.
     */
    private boolean isBindSerivce = false;
    /**
     * Used only on the non-LAN path; while it is empty, connAdhocExtranet does nothing.
     */
    private String turnId;

    private IScreencastCallback screenCast = null;;

    /**
     * Lazily creates the shared instance. quitAdhoc resets it to null, so a call after quitting
     * returns a new manager with no binder.
     */
    public static AdhocManager getInstance() {
        if (null == instance) {
            synchronized (AdhocManager.class) {
                if (null == instance) {
                    instance = new AdhocManager();
                }
            }
        }
        return instance;
    }

    /**
     * With no binder yet, it starts and binds the service, and setup continues asynchronously in
     * onServiceConnected. With a binder, it only reconnects and queues an ECI_SEND_CMD message for
     * the dispatcher.
     */
    public void startAdhocService(Context context) {
        Log.d(TAG, "@@@@@ startAdhocService");
        if (null == adhoc) {
            Intent intent = new Intent(context, AdhocService.class);
            context.startService(intent);
            isBindSerivce = context.bindService(intent, mCon, Context.BIND_AUTO_CREATE);
        } else {
            if (AdhocConst.connectType == AdhocConnectType.LAN) {
                Log.i(TAG, "@@@@@ lanip: " + AdhocConst.pcHost + " port: " + AdhocConst.eciPort);
                try {
                    // The address is "host:port" from AdhocConst, the same format initAdhoc uses
                    // for the first start.
                    adhoc.restartByAddrs(AdhocConst.pcHost + ":" + AdhocConst.eciPort);
                    AdhocMsg msg = AdhocMsg.createMsg(AdhocMsgMethodName.ECI_SEND_CMD, null, 0);
                    AdhocDispatchManager.getInstance().queueMsg(msg);
                } catch (RemoteException e) {
                    Log.e(TAG, "restartByAddrs", e);
                }
            } else {
                connAdhocExtranet();
            }
        }
    }

    public void stopAdhocConn() {
        // The remote stop runs on an RxJava io worker so the caller does not wait on the IPC. The
        // flag below is cleared at once, before stop has run.
        Schedulers.io().createWorker().schedule(new Action0() {
            @Override
            public void call() {
                if (getAdhoc() != null) {
                    try {
                        getAdhoc().stop();
                    } catch (RemoteException e) {
                        Log.e(TAG, "stopScreenSync", e);
                    }
                }
            }
        });
        isConnAvaialble = false;
    }

    /**
     * Must be set before a non-LAN start or reconnect can take effect, since connAdhocExtranet
     * skips an empty id.
     */
    public void setTurnId(String turnId) {
        this.turnId = turnId;
    }

    /**
     * Applies the stored turn id to the service and queues ECI_SEND_CMD. onTurnException calls it
     * again to retry with the same id.
     */
    private void connAdhocExtranet() {
        Log.i(TAG, "@@@@@ connAdhocExtranet");
        if (null != adhoc && !TextUtils.isEmpty(turnId)) {
            try {
                Log.i(TAG, "@@@@@ setTurnId: " + turnId);
                adhoc.setTurnId(turnId);
                AdhocMsg msg = AdhocMsg.createMsg(AdhocMsgMethodName.ECI_SEND_CMD, null, 0);
                AdhocDispatchManager.getInstance().queueMsg(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void cancel(long sessionID) {
        if (null != adhoc) {
            try {
                adhoc.cancel(sessionID);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the session id from the service, or 0 when there is no binder or the remote call
     * throws. Later send callbacks carry this same session id.
     */
    public long eciFastTransferFile(String filePath, byte[] infoData) {
        long sessionId = 0;
        if (null != adhoc) {
            try {
                sessionId = adhoc.fastTransferFile(filePath, infoData, 1000);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return sessionId;
    }

    public IAdhoc getAdhoc() {
        return adhoc;
    }

    /**
     * Drops the command without notice when the service is not bound.
     */
    public void sendCmd(byte[] data, int timeOut) {
        try {
            if (null != adhoc) {
                adhoc.sendCmd(data, timeOut);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Bridges the bind lifecycle: on connect it stores the proxy and runs initAdhoc, and on
     * disconnect it clears both the proxy and the availability flag.
     */
    private ServiceConnection mCon = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            isConnAvaialble = false;
            adhoc = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "@@@@@ onServiceConnected");
            adhoc = IAdhoc.Stub.asInterface(service);
            initAdhoc();
        }
    };


    /**
     * The callback is registered first, so events raised by start or join reach mCallback. The log
     * path, receive path and port are set before the link is started.
     */
    private void initAdhoc() {
        Log.d(TAG, "@@@@@ initAdhoc");
        if (null != adhoc) {
            try {
                adhoc.setCallback(mCallback);
                adhoc.setLogPathAndName(Environment.getExternalStorageDirectory() + ADHOC_DIRECTORY, ADHOC_LOG_FILE_NAME);
                adhoc.setRecvFilePath(AdhocConst.eciTransferRecievePath);
                adhoc.setBroadcastPort(AdhocConst.eciPort);
                if (AdhocConst.connectType == AdhocConnectType.LAN) {
                    Log.i(TAG, "@@@@@ lanip: " + AdhocConst.pcHost + " port: " + AdhocConst.eciPort);
                    adhoc.startByAddrs(AdhocConst.pcHost + ":" + AdhocConst.eciPort);
                } else {
                    // Non-LAN mode starts without an address and then relies on the turn id. If
                    // turnId is still empty here, no id is applied until connAdhocExtranet runs
                    // again.
                    adhoc.start(null, 0);
                    connAdhocExtranet();
                }
                adhoc.join();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public AdhocManager() {

    }

    /**
     * Converts service events into AdhocMsg items on AdhocDispatchManager's queue; the callbacks
     * with empty bodies drop their events.
     */
    private IAdhocCallback mCallback = new IAdhocCallback.Stub() {

        @Override
        public void onTurnSuccess(String turnId) {
        }

        @Override
        public void onTurnException(String turnId, int errorCode) {
            Log.d(TAG, "@@@@@ onTurnException");
            connAdhocExtranet();
        }

        @Override
        public void onDataArriveProgress(long sessionID, int totalsize, int recvsize) throws RemoteException {
        }

        @Override
        public void onDataArriveException(long sessionID, int iErrCode, String err) throws RemoteException {
        }

        @Override
        public void onDataArriveComplete(long sessionID, byte[] data) throws RemoteException {


        }

        @Override
        public int onDataArriveBegin(long sessionID, byte[] data, int totalsize) throws RemoteException {

            return 1;
        }

        @Override
        public void onConnectionClosed(int reason) throws RemoteException {
            isConnAvaialble = false;
        }

        @Override
        public void onConnectionChanged(int iOnlineCount) throws RemoteException {

        }

        // Marks the link usable and notifies the dispatcher with ECI_LINK_SUCCESS; the online
        // count is not used.
        @Override
        public void onConnectionAvailable(int iOnlineCount) throws RemoteException {
            isConnAvaialble = true;
            AdhocMsg msg = AdhocMsg.createMsg(AdhocMsgMethodName.ECI_LINK_SUCCESS, null, 0);
            AdhocDispatchManager.getInstance().queueMsg(msg);
        }

        @Override
        public void onCmdArriveEx(long sessionID, byte[] data) throws RemoteException {

        }

        @Override
        public void onCmdArrive(long sessionID, byte[] data) throws RemoteException {

        }

        // Send events carry the session id returned by eciFastTransferFile, so listeners can match
        // them to a transfer; exceptions also carry the error code.
        @Override
        public void onSendException(long sessionID, int iErrCode, String err) throws RemoteException {
            AdhocMsg msg = AdhocMsg.createMsg(AdhocMsgMethodName.FILE_SEND_EXCEPTION, null, 0);
            msg.sessionID = sessionID;
            msg.errorCode = iErrCode;
            AdhocDispatchManager.getInstance().queueMsg(msg);
        }

        @Override
        public void onSendProgress(long sessionID, int progress) throws RemoteException {
            // The progress value goes into the message's int argument exactly as the service
            // reports it.
            AdhocMsg msg = AdhocMsg.createMsg(AdhocMsgMethodName.FILE_SEND_PROGRESS, null, progress);
            msg.sessionID = sessionID;
            AdhocDispatchManager.getInstance().queueMsg(msg);
        }

        @Override
        public void onSendComplete(long sessionID) throws RemoteException {
            AdhocMsg msg = AdhocMsg.createMsg(AdhocMsgMethodName.FILE_SEND_END, null, 0);
            msg.sessionID = sessionID;
            AdhocDispatchManager.getInstance().queueMsg(msg);
        }

        @Override
        public int onFileArriveBegin(long sessionID, String proj, byte[] data, int totalsize) throws RemoteException {
            // Queues the start with the incoming data and the proj string as fileName, then
            // returns 1 to the service.
            AdhocMsg msg = AdhocMsg.createMsg(AdhocMsgMethodName.FILE_RECIEVE_STATR, data, 0);
            msg.sessionID = sessionID;
            msg.fileName = proj;
            AdhocDispatchManager.getInstance().queueMsg(msg);
            return 1;
        }

        @Override
        public void onFileArriveProgress(long sessionID, int totalsize, int recvsize) throws RemoteException {
            // Only the received size is passed on and totalsize is dropped, so a listener wanting
            // a percentage has to get the total some other way.
            AdhocMsg msg = AdhocMsg.createMsg(AdhocMsgMethodName.FILE_RECIEVE_PROGRESS, null, recvsize);
            msg.sessionID = sessionID;
            AdhocDispatchManager.getInstance().queueMsg(msg);
        }

        @Override
        public void onFileArriveException(long sessionID, int iErrCode, String err) throws RemoteException {
            AdhocMsg msg = AdhocMsg.createMsg(AdhocMsgMethodName.FILE_RECIEVE_EXCEPTION, null, 0);
            msg.sessionID = sessionID;
            msg.errorCode = iErrCode;
            AdhocDispatchManager.getInstance().queueMsg(msg);
        }

        @Override
        public void onFileArriveComplete(long sessionID, String proj) throws RemoteException {
            AdhocMsg msg = AdhocMsg.createMsg(AdhocMsgMethodName.FILE_RECIEVE_END, null, 0);
            msg.sessionID = sessionID;
            AdhocDispatchManager.getInstance().queueMsg(msg);
        }
    };

    public boolean isConnAvaialble() {
        return isConnAvaialble;
    }

    public void setScreenCast(IScreencastCallback screenCast) {
        this.screenCast = screenCast;
    }

    public IScreencastCallback getScreenCast() {
        return screenCast;
    }

    /**
     * Does nothing when context is null. It unbinds before stopping the services, then clears the
     * screencast callback and resets the singleton, so a later getInstance starts from scratch.
     */
    public void quitAdhoc(Context context) {
        if(context != null) {
            if (isBindSerivce) {
                context.unbindService(mCon);
                isBindSerivce = false;
            }
            context.stopService(new Intent(context, AdhocService.class));
            context.stopService(new Intent(context, ScreenCastService.class));
            setScreenCast(null);
            instance = null;
        }
    }
}
