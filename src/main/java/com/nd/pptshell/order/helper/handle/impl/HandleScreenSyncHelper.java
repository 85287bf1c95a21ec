/*
 * Handles screen-sync messages. The first padding int chooses the command. Port and result values
 * are decoded and posted on the default EventBus as a ScreenSyncRemoteEvent and as an
 * AdhocPcPortEvent. A turn id is read from trailing JSON only when the PC supports screen
 * projection.
 */
package com.nd.pptshell.order.helper.handle.impl;

import android.util.Log;

import com.nd.pptshell.bean.AdhocPcPortEvent;
import com.nd.pptshell.bean.VersionInfo;
import com.nd.pptshell.event.ScreenSyncRemoteEvent;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.order.PPTShellControlScreenSync;
import com.nd.pptshell.order.helper.handle.AHandleHelper;
import com.nd.pptshell.socket.MsgHeader;
import com.nd.pptshell.util.ByteUtil;

import java.io.UnsupportedEncodingException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理同屏
 *
 */
public class HandleScreenSyncHelper extends AHandleHelper {

    private static final String TAG = "HandleScreenSyncHelper";
    private static final String TURN_ID = "turn_id";
    /**
     * Replaced on every handle call, so a new event carries only the values from the current
     * message.
     */
    private ScreenSyncRemoteEvent mRemoteEvent;

    @Override
    public void handle(MsgHeader header) {
        byte[] bufPadding = header.getPadding();

        PPTShellControlScreenSync value = PPTShellControlScreenSync.parseInt(ByteUtil.byte2Int(bufPadding, 0));
        mRemoteEvent = new ScreenSyncRemoteEvent(value);
        Log.i(TAG, "handle " + value);
        switch (value) {
            case MSA_PORT:
                // For MSA_PORT, bytes 4..7 hold the port, which is posted on its own without the
                // remote event.
                int port = ByteUtil.byte2Int(bufPadding, 4);
                Log.d(TAG, "@@@@ HandleScreenSyncHelper port:" + port);
                EventBus.getDefault().post(new AdhocPcPortEvent(port));
                break;
            case SCREENSYNC_RESULT:
                // The result int at offset 4 is passed on as its decimal string, and the port int
                // is read from offset 8.
                String result = String.valueOf(ByteUtil.byte2Int(bufPadding, 4));
                port = ByteUtil.byte2Int(bufPadding, 8);
                String turnId = null;

                if (GlobalParams.isSupportFunctionForPc(VersionInfo.TOOL_VERSION_POSITION.SCREEN_PROJECTION)) {
                    try {
                        // The JSON starts at byte 12 and the final byte is left out. For a 40-byte
                        // padding, 27 bytes are decoded, covering indices 12..38.
                        String temp = new String(bufPadding, 12, bufPadding.length-13, "UTF-8");
                        JSONObject jsonObject = new JSONObject(temp);
                        turnId = jsonObject.getString(TURN_ID);
                    } catch (UnsupportedEncodingException e) {
                        // On either parse failure turnId stays null, and the result and port are
                        // still posted.
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                mRemoteEvent.setResult(result);
                mRemoteEvent.setPort(port);
                mRemoteEvent.setTurnId(turnId);
                EventBus.getDefault().post(mRemoteEvent);
                // The same port is also posted as an AdhocPcPortEvent, as in the MSA_PORT case.
                EventBus.getDefault().post(new AdhocPcPortEvent(port));
                Log.i(TAG, "HandleScreenSyncHelper " + "SCREENSYNC_RESULT port " +port + " result " + result);
                break;
            case SCREENSYNC_STOP:
                // The stop event carries only the command value, because result, port and turn id
                // are never set on it.
                EventBus.getDefault().post(mRemoteEvent);
                break;
            default:
                break;
        }
    }
}
