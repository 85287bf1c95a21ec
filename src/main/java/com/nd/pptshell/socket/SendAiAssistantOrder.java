/*
 * Sends digital-human assistant control messages through the socket helper inherited from
 * BaseSendOrderHelper. Every method uses the same routing: major ACTION_CONTROL and minor
 * CONTROL_M2P_AI_ASSISTANT, both taken as enum ordinals. The methods differ in the type code from
 * PPTShellAiAssistantOrder.getValue(), and two of them also add a byte payload. WrapData.wrap
 * turns these values into a MsgHeader, which is passed straight to sendOrder. No state is kept
 * between calls, so the methods can be called in any order.
 */
package com.nd.pptshell.socket;

import com.nd.pptshell.order.PPTShellAiAssistantOrder;
import com.nd.pptshell.order.PPTShellControlOrder;
import com.nd.pptshell.order.PPTShellMajorOrder;
import com.nd.pptshell.util.ByteUtil;
import com.nd.sdp.imapp.fix.Hack;

public class SendAiAssistantOrder extends BaseSendOrderHelper {
    private final static String Tag = "SendAiAssistantOrder";

    public SendAiAssistantOrder(ISocketHelper mSocketHelper) {
        super(mSocketHelper);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 数字人助手开
     */
    public void sendAiAssistantOpen() {
        // Major and minor are ordinals, so their values follow the declaration order of those
        // enums. The type instead uses the enum's own getValue() code.
        int major = PPTShellMajorOrder.ACTION_CONTROL.ordinal();
        int minor = PPTShellControlOrder.CONTROL_M2P_AI_ASSISTANT.ordinal();
        int type = PPTShellAiAssistantOrder.OPEN.getValue();
        // No payload: the message carries only the three routing values.
        MsgHeader msgHeader = WrapData.wrap(major, minor, type);
        mSocketHelper.sendOrder(msgHeader);
    }

    /**
     * 数字人助手闭
     */
    public void sendAiAssistantClose() {
        int major = PPTShellMajorOrder.ACTION_CONTROL.ordinal();
        int minor = PPTShellControlOrder.CONTROL_M2P_AI_ASSISTANT.ordinal();
        int type = PPTShellAiAssistantOrder.CLOSE.getValue();
        MsgHeader msgHeader = WrapData.wrap(major, minor, type);
        mSocketHelper.sendOrder(msgHeader);
    }

    /**
     * 下载3D资源
     */
    public void sendAiAssistantDownLoad3DRes() {
        int major = PPTShellMajorOrder.ACTION_CONTROL.ordinal();
        int minor = PPTShellControlOrder.CONTROL_M2P_AI_ASSISTANT.ordinal();
        int type = PPTShellAiAssistantOrder.DOWNDLOAD_3D_RESOURCE.getValue();
        MsgHeader msgHeader = WrapData.wrap(major, minor, type);
        mSocketHelper.sendOrder(msgHeader);
    }

    /**
     * Sends a JSON_PROTOCOL_PARAM message whose payload is the string's bytes exactly as given.
     * The text is not checked or framed here.
     */
    public void sendAiAssistantDatatoPc(String data) {
        int major = PPTShellMajorOrder.ACTION_CONTROL.ordinal();
        int minor = PPTShellControlOrder.CONTROL_M2P_AI_ASSISTANT.ordinal();
        int type = PPTShellAiAssistantOrder.JSON_PROTOCOL_PARAM.getValue();
        // getBytes() with no argument encodes with the platform default charset. A null data
        // throws NullPointerException before anything is sent.
        byte[] padding = data.getBytes();
        MsgHeader msgHeader = WrapData.wrap(major, minor, type, padding);
        mSocketHelper.sendOrder(msgHeader);
    }

    /**
     * 打开语音
     */
    public void sendAiAssistantOpenSpeech() {
        int major = PPTShellMajorOrder.ACTION_CONTROL.ordinal();
        int minor = PPTShellControlOrder.CONTROL_M2P_AI_ASSISTANT.ordinal();
        int type = PPTShellAiAssistantOrder.OPEN_SPEECH.getValue();
        MsgHeader msgHeader = WrapData.wrap(major, minor, type);
        mSocketHelper.sendOrder(msgHeader);
    }

    /**
     * 关闭语音
     */
    public void sendAiAssistantCloseSpeech() {
        int major = PPTShellMajorOrder.ACTION_CONTROL.ordinal();
        int minor = PPTShellControlOrder.CONTROL_M2P_AI_ASSISTANT.ordinal();
        int type = PPTShellAiAssistantOrder.CLOSE_SPEECH.getValue();
        MsgHeader msgHeader = WrapData.wrap(major, minor, type);
        mSocketHelper.sendOrder(msgHeader);
    }

    /**
     * 数字人助手界面最大化
     */
    public void sendAiAssistantMax() {
        int major = PPTShellMajorOrder.ACTION_CONTROL.ordinal();
        int minor = PPTShellControlOrder.CONTROL_M2P_AI_ASSISTANT.ordinal();
        // The maximise request is sent with the SIZE_RESTORE type code.
        int type = PPTShellAiAssistantOrder.SIZE_RESTORE.getValue();
        MsgHeader msgHeader = WrapData.wrap(major, minor, type);
        mSocketHelper.sendOrder(msgHeader);
    }

    /**
     * 数字人助手界面最小化
     */
    public void sendAiAssistantMin() {
        int major = PPTShellMajorOrder.ACTION_CONTROL.ordinal();
        int minor = PPTShellControlOrder.CONTROL_M2P_AI_ASSISTANT.ordinal();
        // The minimise request is sent with the SIZE_ZOOM type code.
        int type = PPTShellAiAssistantOrder.SIZE_ZOOM.getValue();
        MsgHeader msgHeader = WrapData.wrap(major, minor, type);
        mSocketHelper.sendOrder(msgHeader);
    }

    /**
     * 获取ai主播开关状态
     */
    public void getAiAssistantStaus() {
        int major = PPTShellMajorOrder.ACTION_CONTROL.ordinal();
        int minor = PPTShellControlOrder.CONTROL_M2P_AI_ASSISTANT.ordinal();
        // This method returns nothing; it only sends the GET_STATUS request.
        int type = PPTShellAiAssistantOrder.GET_STATUS.getValue();
        MsgHeader msgHeader = WrapData.wrap(major, minor, type);
        mSocketHelper.sendOrder(msgHeader);
    }

    /**
     * 发送触碰点的坐标给PC端解析
     *
     * @param x      x坐标
     * @param y      y坐标
     * @param isLast 是否为最后一个点
     */
    public void sendAiRoleMovePoint(float x, float y, boolean isLast) {
        int major = PPTShellMajorOrder.ACTION_CONTROL.ordinal();
        int minor = PPTShellControlOrder.CONTROL_M2P_AI_ASSISTANT.ordinal();
        int type = PPTShellAiAssistantOrder.MOVE_ING.getValue();
        // Fixed 12-byte payload of three 4-byte fields: x at offset 0, y at offset 4 and the
        // last-point flag at offset 8.
        byte[] padding = new byte[3 * 4];

        System.arraycopy(ByteUtil.float2Byte(x), 0, padding, 0, 4);
        System.arraycopy(ByteUtil.float2Byte(y), 0, padding, 4, 4);
        // isLast is sent as a full 4-byte int, 1 or 0, not as a single byte. For example, a final
        // point at (120.5, 40) gives float 120.5, float 40, int 1.
        System.arraycopy(ByteUtil.int2Byte(isLast ? 1 : 0), 0, padding, 8, 4);
        MsgHeader msgHeader = WrapData.wrap(major, minor, type, padding);
        mSocketHelper.sendOrder(msgHeader);
    }
}
