/*
 * Parses the padding as JSON into a ToolGroupCollection and posts it as a sticky event. If the
 * JSON is malformed, it shows a failure toast on the main thread and logs the error.
 */
package com.nd.pptshell.order.helper.handle.impl;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nd.pptshell.App;
import com.nd.pptshell.R;
import com.nd.pptshell.order.helper.handle.AHandleHelper;
import com.nd.pptshell.socket.MsgHeader;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.util.ToastHelper;
import com.nd.pptshell.view.dialog.dlgsubjecttoolview.model.ToolGroupCollection;

import org.greenrobot.eventbus.EventBus;

/**
 *
 *  处理同步工具
 */
public class HandleSyncToolsHelper extends AHandleHelper {
    private static final String Tag = "HandleSyncToolsHelper";




    @Override
    public void handle(MsgHeader header) {
        byte[] bufPadding = header.getPadding();
        // Uses the platform default charset. The existing trim then drops the last two characters
        // before parsing.
        String info = new String(bufPadding);

        //去除多余字符数据后进行解析
        info = info.substring(0, info.length() - 2);
        Log.i(Tag, "tool group:" + info);

        try {
            Gson gson = new Gson();
            ToolGroupCollection groupCollection = gson.fromJson(info, ToolGroupCollection.class);

            // The parsed collection object itself is the sticky event, so subscribers receive it
            // by its type.
            EventBus.getDefault().postSticky(groupCollection);
        } catch (JsonSyntaxException e) {
            // Posted to the main Looper, so the toast is shown from the main thread whichever
            // thread runs handle.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ToastHelper.showShortToast(App.context(), R.string.toast_sync_tool_fail);
                }
            });
            Log.e(Tag, "", e);
        }
    }
}
