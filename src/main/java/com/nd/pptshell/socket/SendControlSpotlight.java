/*
 * Builds spotlight and magnifier control orders and passes each one to the socket helper, one
 * order per public call. Every order uses the control major type and the spotlight subtype. Orders
 * differ only in the command number and in any parameter bytes that follow it. The two
 * wrapMsgHeader overloads put the 4-byte command at the start of the padding and copy any
 * parameter bytes after it. Position updates fill the reusable point or delyMsBuffer array, and
 * that array is copied into a fresh padding before sending.
 */
package com.nd.pptshell.socket;

import com.nd.pptshell.order.PPTShellControlOrder;
import com.nd.pptshell.order.PPTShellControlSpotlight;
import com.nd.pptshell.order.PPTShellMajorOrder;
import com.nd.pptshell.util.ByteUtil;
import com.nd.sdp.imapp.fix.Hack;

public class SendControlSpotlight extends BaseSendOrderHelper {

    /**
     * Reused buffer for plain moves: x goes in bytes 0–3 and y in bytes 4–7. wrapMsgHeader copies
     * its contents into a new padding, so the array itself is never passed on to the socket
     * helper.
     */
    private byte[] point = new byte[8];   //这里的8 代表byte[] 长度为 2个float占空间
    /**
     * Reused buffer for addCoordinateV2: x in bytes 0–3, y in bytes 4–7 and the delay in bytes
     * 8–9, 10 bytes in all.
     */
    private byte[] delyMsBuffer = new byte[10]; //x, y, delayMs相关画笔聚光灯服务画笔功能
    public SendControlSpotlight(ISocketHelper mSocketHelper) {
        super(mSocketHelper);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Delegates to addCoordinate, which fills point and sends the move order at once.
     */
    public void SendSpotlightMove(float x, float y) {
        addCoordinate(x, y);
    }

    /** 聚光灯- 打开 */
    public void SendSpotlightOpen() {
        int major = PPTShellMajorOrder.ACTION_CONTROL.ordinal();
        int subtype = PPTShellControlOrder.CONTROL_M2P_SPOTLIGHT.ordinal();
        int cmd = PPTShellControlSpotlight.SPOTLIGHT_OPEN.ordinal();
        // With no parameters, the padding is exactly the 4 command bytes.
        MsgHeader msgHeader = wrapMsgHeader(major, subtype, cmd);
        mSocketHelper.sendOrder(msgHeader);
    }

    /** 聚光灯- 关闭 */
    public void SendSpotlightClose() {
        int major = PPTShellMajorOrder.ACTION_CONTROL.ordinal();
        int subtype = PPTShellControlOrder.CONTROL_M2P_SPOTLIGHT.ordinal();
        int cmd = PPTShellControlSpotlight.SPOTLIGHT_CLOSE.ordinal();
        MsgHeader msgHeader = wrapMsgHeader(major, subtype, cmd);
        mSocketHelper.sendOrder(msgHeader);
    }

    /** 聚光灯，打开放大镜  */
    public void SendSpotlightOpenLight() {

        int major = PPTShellMajorOrder.ACTION_CONTROL.ordinal();
        int subtype = PPTShellControlOrder.CONTROL_M2P_SPOTLIGHT.ordinal();
        int cmd = PPTShellControlSpotlight.SPOTLIGHT_OPEN_LIGHT.ordinal();
        MsgHeader msgHeader = wrapMsgHeader(major, subtype, cmd);
        mSocketHelper.sendOrder(msgHeader);
    }

    /** 聚光灯 关闭放大镜  */
    public void SendSpotlightCloseLight() {

        int major = PPTShellMajorOrder.ACTION_CONTROL.ordinal();
        int subtype = PPTShellControlOrder.CONTROL_M2P_SPOTLIGHT.ordinal();
        int cmd = PPTShellControlSpotlight.SPOTLIGHT_CLOSE_LIGHT.ordinal();
        MsgHeader msgHeader = wrapMsgHeader(major, subtype, cmd);
        mSocketHelper.sendOrder(msgHeader);
    }

    /** 聚光灯 切换聚光灯或者放大镜 */
    public void SendSpotlightSwitch(int type){

        int major = PPTShellMajorOrder.ACTION_CONTROL.ordinal();
        int subtype = PPTShellControlOrder.CONTROL_M2P_SPOTLIGHT.ordinal();
        int cmd = PPTShellControlSpotlight.SPOTLIGHT_SWITCH.ordinal();
        // The type value follows the command in the padding, as whatever bytes ByteUtil.int2Byte
        // produces for it.
        MsgHeader msgHeader = wrapMsgHeader(major, subtype, cmd, ByteUtil.int2Byte(type));
        mSocketHelper.sendOrder(msgHeader);
    }


    /** 修改聚光灯半径 */
    public void SendSpotlightChangeRaidus(float radius) {
        int major = PPTShellMajorOrder.ACTION_CONTROL.ordinal();
        int subtype = PPTShellControlOrder.CONTROL_M2P_SPOTLIGHT.ordinal();
        int cmd = PPTShellControlSpotlight.SPOTLIGHT_CHANGE.ordinal();
        // Uses the same SPOTLIGHT_CHANGE command as SendSpotlightChangeWH. Here the payload after
        // the command is one float (4 bytes); there it is two floats (8 bytes).
        MsgHeader msgHeader = wrapMsgHeader(major, subtype, cmd, ByteUtil.float2Byte(radius));
        mSocketHelper.sendOrder(msgHeader);
    }

    /** 修改聚光灯近似椭圆，宽高 */
    public void SendSpotlightChangeWH(float width, float height) {
        int major = PPTShellMajorOrder.ACTION_CONTROL.ordinal();
        int subtype = PPTShellControlOrder.CONTROL_M2P_SPOTLIGHT.ordinal();
        int cmd = PPTShellControlSpotlight.SPOTLIGHT_CHANGE.ordinal();
        // Width goes in bytes 0–3 and height in bytes 4–7, so the padding sent is 12 bytes:
        // command, width, height.
        byte[] params = new byte[8];
        byte[] widthBytes = ByteUtil.float2Byte(width);
        byte[] heightBytes = ByteUtil.float2Byte(height);
        System.arraycopy(widthBytes, 0, params, 0, 4);
        System.arraycopy(heightBytes, 0, params, 4, 4);
        MsgHeader msgHeader = wrapMsgHeader(major, subtype, cmd, params);
        mSocketHelper.sendOrder(msgHeader);
    }

    /**
     * 设置聚光灯所在位置
     *
     * @param x 聚光灯所在位置的 x 坐标,0~1
     * @param y 聚光灯所在位置的 y 坐标,0~1
     */
    private void addCoordinate(float x, float y) {
        // Each call overwrites both halves of point before sending, so no value from an earlier
        // move is carried over.
        System.arraycopy(ByteUtil.float2Byte(x), 0, point, 0, 4);
        System.arraycopy(ByteUtil.float2Byte(y), 0, point, 4, 4);
        sendMoveOrder();
    }

    /**
     * 向 ppt 端发送聚光灯位置调整指令
     */
    private void sendMoveOrder() {
        int major = PPTShellMajorOrder.ACTION_CONTROL.ordinal();
        int subtype = PPTShellControlOrder.CONTROL_M2P_SPOTLIGHT.ordinal();
        int cmd = PPTShellControlSpotlight.SPOTLIGHT_MOVE.ordinal();
        MsgHeader msgHeader = wrapMsgHeader(major, subtype, cmd, point);
        mSocketHelper.sendOrder(msgHeader);
    }

    /**
     * Copies exactly 4 bytes of the command, so ByteUtil.int2Byte must return at least 4 bytes.
     */
    private MsgHeader wrapMsgHeader(int major, int subtype, int cmd) {
        MsgHeader mPackage = MsgHeader.obtianMsgHeader();
        mPackage.setMajorType(major);
        mPackage.setSubtype(subtype);
        byte[] cmdarry = ByteUtil.int2Byte(cmd);
        byte[] padding = new byte[4];
        System.arraycopy(cmdarry, 0, padding, 0, 4);
        mPackage.setPadding(padding);
        return mPackage;
    }

    /**
     * Builds a padding of params.length + 4 bytes, with the command in bytes 0–3 and params from
     * byte 4 on. For example, the 8-byte point gives 12 bytes and the 10-byte delyMsBuffer gives
     * 14. params must not be null, because its length is read directly.
     */
    private MsgHeader wrapMsgHeader(int major, int subtype, int cmd, byte[] params) {
        MsgHeader mPackage = MsgHeader.obtianMsgHeader();
        mPackage.setMajorType(major);
        mPackage.setSubtype(subtype);
        int paramslen = params.length;
        byte[] cmdarry = ByteUtil.int2Byte(cmd);
        byte[] padding = new byte[paramslen + 4];
        System.arraycopy(cmdarry, 0, padding, 0, 4);
        System.arraycopy(params, 0, padding, 4, paramslen);
        mPackage.setPadding(padding);
        return mPackage;
    }

    /**
     * * 添加画笔焦点坐标
     *
     * @param x 聚光灯所在位置的 x 坐标,0~1
     * @param y 聚光灯所在位置的 y 坐标,0~1
     * @param delyMs 画笔相关<触屏设置点画笔信息后过多久开计时开始去除>
     */
    public void addCoordinateV2(float x, float y, int delyMs){
        System.arraycopy(ByteUtil.float2Byte(x), 0, delyMsBuffer, 0, 4);
        System.arraycopy(ByteUtil.float2Byte(y), 0, delyMsBuffer, 4, 4);
        // The delay is stored as two bytes, low byte first, so only its low 16 bits are sent. For
        // delyMs = 500 (0x01F4), byte 8 is 0xF4 and byte 9 is 0x01.
        delyMsBuffer[8]  = (byte) delyMs;
        delyMsBuffer[9] =  (byte) (delyMs >> 8) ;
        sendMoveOrderV2();
    }

    /**
     * 向 ppt 端发送聚光灯位置调整指令
     */
    private void sendMoveOrderV2() {
        int major = PPTShellMajorOrder.ACTION_CONTROL.ordinal();
        int subtype = PPTShellControlOrder.CONTROL_M2P_SPOTLIGHT.ordinal();
        int cmd = PPTShellControlSpotlight.SPOTLIGHT_MOVE.ordinal();
        // Sends the same SPOTLIGHT_MOVE command as sendMoveOrder; only the payload is longer, 10
        // bytes instead of 8, because it carries the delay.
        MsgHeader msgHeader = wrapMsgHeader(major, subtype, cmd, delyMsBuffer);
        mSocketHelper.sendOrder(msgHeader);
    }

    /**
     * Sends SPOTLIGHT_CHANGE_BY_FACTOR with the factor as one float after the command, giving 8
     * bytes of padding in all.
     */
    public void sendZoomOeder(float factor){
        int major = PPTShellMajorOrder.ACTION_CONTROL.ordinal();
        int subtype = PPTShellControlOrder.CONTROL_M2P_SPOTLIGHT.ordinal();
        int cmd = PPTShellControlSpotlight.SPOTLIGHT_CHANGE_BY_FACTOR.ordinal();
        byte[] params = new byte[4];
        byte[] tempValue = ByteUtil.float2Byte(factor);
        System.arraycopy(tempValue, 0, params, 0, 4);
        MsgHeader msgHeader = wrapMsgHeader(major, subtype, cmd, params);
        mSocketHelper.sendOrder(msgHeader);
    }
}
