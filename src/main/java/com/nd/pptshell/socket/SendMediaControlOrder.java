/*
 * Sends playback commands for one media item, picked by numeric id, under the control major order
 * and the VLC-media control sub-order. Each public method builds a small JSON object with "id",
 * plus "value" for volume and seek, and passes its text to sendCmdWithString. That method adds a
 * NUL terminator and hands the bytes to sendCmdWithByteArray, which wraps them with WrapData and
 * sends through the inherited socket helper. Any Exception thrown while building or sending is
 * printed and swallowed, so callers get no failure signal.
 */
package com.nd.pptshell.socket;

import com.nd.pptshell.order.PPTShellControlOrder;
import com.nd.pptshell.order.PPTShellMajorOrder;
import com.nd.pptshell.order.PPTShellMediaControlOrder;
import com.nd.sdp.imapp.fix.Hack;

import org.json.JSONObject;

/**
 * 文 件 名: SendMediaControlOrder.java
 * 描 述: 发送多媒体相关指令
 */
public class SendMediaControlOrder extends BaseSendOrderHelper{

    public SendMediaControlOrder(ISocketHelper mSocketHelper){
        super(mSocketHelper);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    private void sendCmdWithByteArray(int cmd, byte[] data){
        // Wire codes are enum ordinals, so reordering the constants in these enums changes what
        // the PC receives.
        int actionControl = PPTShellMajorOrder.ACTION_CONTROL.ordinal();
        int vlcMedia = PPTShellControlOrder.CONTROL_M2P_PPT_VLCMEDIA.ordinal();

        // A null payload selects the header-only wrap overload; every caller in this class passes
        // a non-null array.
        MsgHeader msgHeader = data != null ? WrapData.wrap(actionControl, vlcMedia,cmd,data) : WrapData.wrap(actionControl, vlcMedia,cmd);
        mSocketHelper.sendOrder(msgHeader);
    }

    /**
     * Appends a NUL so the receiver gets a terminated string; getBytes uses the platform default
     * charset. For example, {"id":5} becomes 8 bytes plus the NUL, 9 in all.
     */
    private void sendCmdWithString(int cmd, String data){
       sendCmdWithByteArray(cmd, (data + '\0').getBytes());
    }

    public void sendPlayCmd(long id){
        try {
            JSONObject data = new JSONObject();
            data.put("id", id);
            sendCmdWithString(PPTShellMediaControlOrder.PVMO_PLAY.value, data.toString());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void sendPauseCmd(long id){
        try {
            JSONObject data = new JSONObject();
            data.put("id", id);
            sendCmdWithString(PPTShellMediaControlOrder.PVMO_PAUSE.value, data.toString());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void sendResumeCmd(long id){
        try {
            JSONObject data = new JSONObject();
            data.put("id", id);
            sendCmdWithString(PPTShellMediaControlOrder.PVMO_RESUME.value, data.toString());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void sendStopCmd(long id){
        try {
            JSONObject data = new JSONObject();
            data.put("id", id);
            sendCmdWithString(PPTShellMediaControlOrder.PVMO_STOP.value, data.toString());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Volume goes in the shared "value" key, for example {"id":3,"value":40}.
     */
    public void sendAdjustVolumeCmd(long id, int volume){
        try {
            JSONObject data = new JSONObject();
            data.put("id", id);
            data.put("value", volume);
            sendCmdWithString(PPTShellMediaControlOrder.PVMO_ADJUST_VOLUME.value, data.toString());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The seek target is sent with the PVMO_CURRENT_POS code and carried in "value" next to "id".
     */
    public void sendSeekToCmd(long id, long position){
        try {
            JSONObject data = new JSONObject();
            data.put("id", id);
            data.put("value", position);
            sendCmdWithString(PPTShellMediaControlOrder.PVMO_CURRENT_POS.value, data.toString());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void sendEnterFullScreenCmd(long id){
        try {
            JSONObject data = new JSONObject();
            data.put("id", id);
            sendCmdWithString(PPTShellMediaControlOrder.PVMO_FULLSCREEN.value, data.toString());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void sendEnterNormalScreenCmd(long id){
        try {
            JSONObject data = new JSONObject();
            data.put("id", id);
            sendCmdWithString(PPTShellMediaControlOrder.PVMO_NORMALSCREEN.value, data.toString());
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
