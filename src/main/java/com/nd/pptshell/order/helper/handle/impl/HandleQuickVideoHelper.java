/*
 * Decodes video quick-control messages into events. The first four padding bytes hold the command,
 * mapped through PPTShellQuickVideoOrder.parseInt. Close, play, pause and stop forward the raw
 * padding; full-screen and normal-screen carry nothing; the volume, position and transfer commands
 * parse a UTF-8 JSON body that follows the command. Every event is posted sticky on the default
 * EventBus, so a subscriber that registers later still receives the last event of each type.
 * Padding under four bytes is dropped.
 */
package com.nd.pptshell.order.helper.handle.impl;

import com.google.gson.Gson;
import com.nd.pptshell.bean.VideoName;
import com.nd.pptshell.bean.VideoProgress;
import com.nd.pptshell.bean.VolumeProgress;
import com.nd.pptshell.event.QuickVideoCloseEvent;
import com.nd.pptshell.event.QuickVideoCurrentProgressEvent;
import com.nd.pptshell.event.QuickVideoDownLoadEndEvent;
import com.nd.pptshell.event.QuickVideoDownLoadErrorEvent;
import com.nd.pptshell.event.QuickVideoFullScreenEvent;
import com.nd.pptshell.event.QuickVideoNormalScreenEvent;
import com.nd.pptshell.event.QuickVideoPauseEvent;
import com.nd.pptshell.event.QuickVideoPlayEvent;
import com.nd.pptshell.event.QuickVideoProgressEvent;
import com.nd.pptshell.event.QuickVideoStopEvent;
import com.nd.pptshell.event.QuickVideoTransferStatusEvent;
import com.nd.pptshell.event.QuickVideoVolumeEvent;
import com.nd.pptshell.order.PPTShellQuickVideoOrder;
import com.nd.pptshell.order.helper.handle.AHandleHelper;
import com.nd.pptshell.socket.MsgHeader;
import com.nd.pptshell.util.ByteUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.io.UnsupportedEncodingException;

import org.greenrobot.eventbus.EventBus;

/**
 * 视频播放快捷控制协议
 */
public class HandleQuickVideoHelper extends AHandleHelper {

    public HandleQuickVideoHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void handle(MsgHeader msg) {
        byte[] padding = msg.getPadding();
        if (padding == null || padding.length < 4) {
            return;
        }
        int type = ByteUtil.byte2Int(padding, 0);
        // Shared by the position and current-position branches; it stays empty if decoding fails.
        String videoProgressStr = "";
        // Every Java platform must support UTF-8, so the UnsupportedEncodingException catches
        // exist only because this String constructor declares that exception.
        String charSet = "UTF-8";
        Gson gson = new Gson();
        switch (PPTShellQuickVideoOrder.parseInt(type)) {
            case MVO_CLOSE:
                QuickVideoCloseEvent videoCloseEvent = new QuickVideoCloseEvent();

                // The whole padding, command int included, is handed on, so subscribers decode any
                // further fields from offset 4 themselves.
                videoCloseEvent.padding = padding;

                EventBus.getDefault().postSticky(videoCloseEvent);
                break;
            case MVO_PLAY:
                QuickVideoPlayEvent videoPlayEvent = new QuickVideoPlayEvent();

                videoPlayEvent.padding = padding;

                EventBus.getDefault().postSticky(videoPlayEvent);
                break;
            case MVO_PAUSE:
                QuickVideoPauseEvent videoPauseEvent = new QuickVideoPauseEvent();

                videoPauseEvent.padding = padding;

                EventBus.getDefault().postSticky(videoPauseEvent);
                break;
            case MVO_STOP:
                QuickVideoStopEvent videoStopEvent = new QuickVideoStopEvent();

                videoStopEvent.padding = padding;

                EventBus.getDefault().postSticky(videoStopEvent);
                break;
            case MVO_VOLUME_CHANGE:
                // The JSON slice skips the 4-byte command and drops the last 2 bytes, giving a
                // length of padding.length - 6. For example, 30 bytes yield the 24-byte string at
                // offsets 4 to 27; under 6 bytes the length would be negative.
                if (padding.length < 6) {
                    break;
                }
                QuickVideoVolumeEvent videoVolumeEvent = new QuickVideoVolumeEvent();
                String videoVolumeProgressStr = "";
                try {

                    videoVolumeProgressStr = new String(padding, 4, padding.length - 6, charSet);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                VolumeProgress videoVolumeProgress = gson.fromJson(videoVolumeProgressStr, VolumeProgress.class);

                // volume_pos arrives as a string and is parsed to a long here. This step has no
                // catch, so a non-numeric value throws out of handle and no event is posted.
                videoVolumeEvent.volumeProgress = Long.parseLong(videoVolumeProgress.getVolume_pos());

                EventBus.getDefault().postSticky(videoVolumeEvent);

                break;
            case MVO_POSITION_CHANGE:
                // Same layout and slicing as the volume branch; play_position is parsed to a long
                // for QuickVideoProgressEvent.
                if (padding.length < 6) {
                    break;
                }
                QuickVideoProgressEvent videoProgressEvent = new QuickVideoProgressEvent();

                try {
                    videoProgressStr = new String(padding, 4, padding.length - 6, charSet);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                VideoProgress videoProgress = gson.fromJson(videoProgressStr, VideoProgress.class);

                videoProgressEvent.progress = Long.parseLong(videoProgress.getPlay_position());

                EventBus.getDefault().postSticky(videoProgressEvent);

                break;
            case MVO_FULLSCREEN:
                QuickVideoFullScreenEvent videoFullScreenEvent = new QuickVideoFullScreenEvent();

                EventBus.getDefault().postSticky(videoFullScreenEvent);

                break;
            case MVO_NORMAL_SCREEN:

                QuickVideoNormalScreenEvent videoNormalScreenEvent = new QuickVideoNormalScreenEvent();

                EventBus.getDefault().postSticky(videoNormalScreenEvent);

                break;
            // Uses the same payload as MVO_POSITION_CHANGE but posts a separate sticky event type,
            // so the latest value of each is kept apart.
            case MVO_CURRENT_POS:
                if (padding.length < 6) {
                    break;
                }
                try {
                    videoProgressStr = new String(padding, 4, padding.length - 6, charSet);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                VideoProgress videoCurrentProgress = gson.fromJson(videoProgressStr, VideoProgress.class);

                QuickVideoCurrentProgressEvent videoCurrentProgressEvent = new QuickVideoCurrentProgressEvent();

                videoCurrentProgressEvent.progress = Long.parseLong(videoCurrentProgress.getPlay_position());

                EventBus.getDefault().postSticky(videoCurrentProgressEvent);

                break;
            case MVO_TRANSFER_END:
                QuickVideoDownLoadEndEvent videoDownLoadEnd = new QuickVideoDownLoadEndEvent();

                try {
                    // With exactly 4 bytes the slice is skipped and the event carries no name.
                    // With 5 bytes the slice length is -1, the String constructor throws, and the
                    // generic catch below sets isError.
                    if (padding.length > 4) {
                        String videoDownProgressStr = new String(padding, 4, padding.length - 6, charSet);
                        videoDownLoadEnd.name = gson.fromJson(videoDownProgressStr, VideoName.class).getFile_name();
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    //设置状态为错误
                    videoDownLoadEnd.isError = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    //设置状态为错误
                    videoDownLoadEnd.isError = true;
                }
                // Posted on every path of this branch, so subscribers learn of failures through
                // isError, not through a missing event.
                EventBus.getDefault().postSticky(videoDownLoadEnd);

                break;
            case MVO_TRANSFER_ERROR:

                QuickVideoDownLoadErrorEvent videoDownLoadError = new QuickVideoDownLoadErrorEvent();
                try {
                    // Unlike the other JSON branches, this slice keeps the trailing 2 bytes
                    // (length padding.length - 4), which is never negative after the 4-byte check.
                    // Malformed JSON or a null parse result lands in the generic catch and sets
                    // isError.
                    String videoDownErrorProgressStr = new String(padding, 4, padding.length - 4, charSet);
                    videoDownLoadError.name = gson.fromJson(videoDownErrorProgressStr, VideoName.class).getFile_name();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    //设置状态为错误
                    videoDownLoadError.isError = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    //设置状态为错误
                    videoDownLoadError.isError = true;
                }
                EventBus.getDefault().postSticky(videoDownLoadError);

                break;
            case MVO_TRANSFER_STATUS:
                try {
                    String jsonStr = new String(padding, 4, padding.length - 4, charSet);
                    // The string is cut after the first '}' so bytes after the JSON object are not
                    // parsed. For example, {"a":1} followed by two extra bytes becomes {"a":1}.
                    // This assumes a flat object, since a nested one would be cut at its inner
                    // brace.
                    int lastPos = jsonStr.indexOf("}");
                    jsonStr = jsonStr.substring(0, lastPos + 1);
                    // Gson fills the event object directly from the JSON; any failure here is
                    // printed and no event is posted.
                    QuickVideoTransferStatusEvent quickVideoTransferStatusEvent = gson.fromJson(jsonStr, QuickVideoTransferStatusEvent.class);
                    EventBus.getDefault().postSticky(quickVideoTransferStatusEvent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

}
