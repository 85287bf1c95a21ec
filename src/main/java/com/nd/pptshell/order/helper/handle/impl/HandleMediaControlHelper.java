/*
 * Decodes a media-control message whose padding holds a 4-byte action code followed by UTF-8 JSON
 * text. The action is mapped to a PPTShellMediaControlOrder. Play, pause, resume, stop, resource
 * info, position and volume turn the JSON into an event object with a lazily created Gson.
 * Fullscreen, normal screen and rotate post an event with no payload. Every event goes out sticky
 * on the default EventBus; a message too short for an action is ignored, and a failed parse posts
 * nothing.
 */
package com.nd.pptshell.order.helper.handle.impl;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.nd.pptshell.event.MediaControlAdjustVolumeEvent;
import com.nd.pptshell.event.MediaControlFullScreenEvent;
import com.nd.pptshell.event.MediaControlNormalScreenEvent;
import com.nd.pptshell.event.MediaControlPauseEvent;
import com.nd.pptshell.event.MediaControlPlayEvent;
import com.nd.pptshell.event.MediaControlResumeEvent;
import com.nd.pptshell.event.MediaControlRotateEvent;
import com.nd.pptshell.event.MediaControlSeekToEvent;
import com.nd.pptshell.event.MediaControlStopEvent;
import com.nd.pptshell.event.MediaControlSyncInfoEvent;
import com.nd.pptshell.order.PPTShellMediaControlOrder;
import com.nd.pptshell.order.helper.handle.AHandleHelper;
import com.nd.pptshell.socket.MsgHeader;
import com.nd.pptshell.util.ByteUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 处理MediaControl Order
 */
public class HandleMediaControlHelper extends AHandleHelper {

    private String TAG = HandleMediaControlHelper.class.getSimpleName();

    /**
     * Created on the first successful-looking parse and reused afterwards, so it costs nothing for
     * payload-less actions.
     */
    private Gson mGson;

    @Override
    public void handle(MsgHeader msgHeader) {
        byte[] padding = msgHeader.getPadding();
        // Fewer than 4 bytes cannot hold the action int read at offset 0.
        if (padding == null || padding.length < 4) {
            return;
        }
        int action = ByteUtil.byte2Int(padding, 0);
        PPTShellMediaControlOrder order = PPTShellMediaControlOrder.match(action);
        String json;
        try {
            json = new String(padding, 4, padding.length - 4, "UTF-8");
            // Keeps text only up to the last closing brace, dropping trailing bytes after the
            // JSON; with no '}' lastIndexOf gives -1, substring(0, 0) yields "", and JSON-based
            // events are then not posted.
            json = json.substring(0, json.lastIndexOf("}") + 1);
        } catch (Exception e) {
            // On a decoding failure JSON-based events are dropped, but fullscreen, normal screen
            // and rotate still post because they carry no payload.
            json = "";
        }
        switch (order) {
            case PVMO_RESOURCE_INFO:
                dispatchEvent(json, MediaControlSyncInfoEvent.class);
                break;
            case PVMO_PLAY:
                dispatchEvent(json, MediaControlPlayEvent.class);
                break;
            case PVMO_PAUSE:
                dispatchEvent(json, MediaControlPauseEvent.class);
                break;
            case PVMO_RESUME:
                dispatchEvent(json, MediaControlResumeEvent.class);
                break;
            case PVMO_STOP:
                dispatchEvent(json, MediaControlStopEvent.class);
                break;
            case PVMO_FULLSCREEN:
                dispatchEvent(new MediaControlFullScreenEvent());
                break;
            case PVMO_NORMALSCREEN:
                dispatchEvent(new MediaControlNormalScreenEvent());
                break;
            case PVMO_ROTATE:
                dispatchEvent(new MediaControlRotateEvent());
                break;
            case PVMO_CURRENT_POS:
                dispatchEvent(json, MediaControlSeekToEvent.class);
                break;
            case PVMO_ADJUST_VOLUME:
                dispatchEvent(json, MediaControlAdjustVolumeEvent.class);
                break;
            default:
                break;
        }
    }

    /**
     * Parses first and posts only a non-null result, so empty or malformed JSON drops the event
     * silently.
     */
    private <T> void dispatchEvent(String json, Class<T> clazz) {
        T event = parseJson(json, clazz);
        dispatchEvent(event);
    }

    /**
     * postSticky keeps the latest event of each class, so a subscriber that registers later still
     * receives it.
     */
    private void dispatchEvent(Object event) {
        if (event != null) {
            EventBus.getDefault().postSticky(event);
        }
    }

    /**
     * Returns null for empty JSON, a null class or any Gson exception; callers treat null as "post
     * nothing".
     */
    private <T> T parseJson(String json, Class<T> clazz) {
        T t = null;
        if (!TextUtils.isEmpty(json) && clazz != null) {
            if (mGson == null) {
                mGson = new Gson();
            }
            try {
                t = mGson.fromJson(json, clazz);
            } catch (Exception e) {
                // 解析失败时返回 null
            }
        }
        return t;
    }
}
