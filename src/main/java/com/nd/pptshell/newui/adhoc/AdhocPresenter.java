/*
 * Binds the adhoc network and its file-transfer dispatch to a caller's lifecycle. create stores
 * the context, registers the file-transfer helper with AdhocDispatchManager and subscribes this
 * presenter to EventBus. When an AdhocPcPortEvent arrives, its port is written to
 * AdhocConst.eciPort and the adhoc service is started with the stored context. destroy stops the
 * connection, quits the adhoc network, unregisters the helper, stops screen sync when present and
 * unsubscribes. create must run before any port event or destroy, since both use the context.
 */
package com.nd.pptshell.newui.adhoc;

import android.content.Context;
import android.util.Log;

import com.nd.pptshell.adhoc.AdhocManager;
import com.nd.pptshell.adhoc.common.AdhocConst;
import com.nd.pptshell.adhoc.dispatch.AdhocDispatchManager;
import com.nd.pptshell.bean.AdhocPcPortEvent;
import com.nd.pptshell.fileintertransmission.adhoc.PPTECIFastFileHelper;
import com.nd.pptshell.tools.screenprojection.ScreenSync;
import com.nd.sdp.imapp.fix.Hack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 自主网Presenter
 */

public class AdhocPresenter {
    /**
     * Null until create runs; used when starting the service and when quitting the adhoc network.
     */
    private Context context;
    /**
     * One helper instance is fetched at construction, so the same object is registered in create
     * and unregistered in destroy.
     */
    private PPTECIFastFileHelper fileTransEvent = PPTECIFastFileHelper.getInstance();

    public AdhocPresenter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void create(Context context) {
        this.context = context;
        AdhocDispatchManager.getInstance().register(fileTransEvent);
        // EventBus throws if an object registers twice, so this guard lets create be called again
        // safely.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void destroy() {
        AdhocManager.getInstance().stopAdhocConn();
        AdhocManager.getInstance().quitAdhoc(context);
        AdhocDispatchManager.getInstance().unRegister(fileTransEvent);
        if (ScreenSync.getInstance() != null) {
            ScreenSync.getInstance().stopScreenService();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * 收到PC端口，设置端口并启动自主网服务
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AdhocPcPortEvent event) {
        Log.d("AdhocPresenter", "@@@@@ AdhocPcPortEvent:" + event.port);

        try {
            // The port is stored before the service starts. If starting throws, the error is only
            // logged and the new port stays set.
            AdhocConst.eciPort = event.port;
            AdhocManager.getInstance().startAdhocService(context);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("AdhocPresenter", "启动自主网服务失败", e);
        }
    }

}
