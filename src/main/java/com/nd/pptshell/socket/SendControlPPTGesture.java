/*
 * Sends slide pan, zoom and reset gestures to the peer as ACTION_CONTROL and
 * CONTROL_M2P_SLIDE_OPER orders. Each public method picks a PPTShellControlGesture command and
 * packs its float arguments into a byte array. One of two wrapMsgHeader overloads then prefixes
 * the 4-byte command, and the message goes straight to mSocketHelper.sendOrder. No state is kept
 * between calls.
 */
package com.nd.pptshell.socket;

import com.nd.pptshell.order.PPTShellControlGesture;
import com.nd.pptshell.order.PPTShellControlOrder;
import com.nd.pptshell.order.PPTShellMajorOrder;
import com.nd.pptshell.util.ByteUtil;
import com.nd.pptshell.util.Log;

public class SendControlPPTGesture extends BaseSendOrderHelper {
    public SendControlPPTGesture(ISocketHelper mSocketHelper) {
        super(mSocketHelper);
    }

    /**
     * Reset has no parameters, so the payload is the command word alone.
     */
    public void SendPPTGestureReset(){
        int major = PPTShellMajorOrder.ACTION_CONTROL.ordinal();
        int subtype = PPTShellControlOrder.CONTROL_M2P_SLIDE_OPER.ordinal();
        int cmd = PPTShellControlGesture.PSO_RESET.ordinal();
        MsgHeader msgHeader = wrapMsgHeader(major, subtype, cmd);
        mSocketHelper.sendOrder(msgHeader);
    }

    /**
     * The wire order differs from the argument order: center x at offset 0, center y at 4 and
     * scale at 8, giving a 16-byte padding with the command.
     */
    public void SendPPTGestureZoom(float scale, float cx, float cy){
        Log.i("SendPPTGestureZoom", "scale " + scale + " center.x"+ cx + "center.y" + cy);
        byte[] zoom = new byte[12];

        int major = PPTShellMajorOrder.ACTION_CONTROL.ordinal();
        int subtype = PPTShellControlOrder.CONTROL_M2P_SLIDE_OPER.ordinal();
        int cmd = PPTShellControlGesture.PSO_ZOOM.ordinal();
        System.arraycopy(ByteUtil.float2Byte(cx),0, zoom, 0 ,4);
        System.arraycopy(ByteUtil.float2Byte(cy),0, zoom, 4 ,4);
        System.arraycopy(ByteUtil.float2Byte(scale),0, zoom, 8 ,4);

        MsgHeader msgHeader = wrapMsgHeader(major, subtype, cmd, zoom);
        mSocketHelper.sendOrder(msgHeader);
    }

    /**
     * Payload is dx then dy as two 4-byte floats, 12 bytes including the command.
     */
    public void SendPPTGestureMove(float dx, float dy){
        Log.i("SendPPTGestureMove", " center.x"+ dx + "center.y" + dy);
        byte[] point = new byte[8];
        int major = PPTShellMajorOrder.ACTION_CONTROL.ordinal();
        int subtype = PPTShellControlOrder.CONTROL_M2P_SLIDE_OPER.ordinal();
        int cmd = PPTShellControlGesture.PSO_MOVE.ordinal();
        System.arraycopy(ByteUtil.float2Byte(dx),0, point, 0 ,4);
        System.arraycopy(ByteUtil.float2Byte(dy),0, point, 4 ,4);
        MsgHeader msgHeader = wrapMsgHeader(major, subtype, cmd, point);
        mSocketHelper.sendOrder(msgHeader);
    }

    /**
     * Command-only form: a 4-byte padding that holds just the encoded command, used by reset.
     */
    private MsgHeader wrapMsgHeader(int major, int subtype, int cmd){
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
     * Copies the command into bytes 0-3 and params after it; a 12-byte zoom array, for example,
     * yields 16 bytes. params must be non-null.
     */
    private MsgHeader wrapMsgHeader(int major, int subtype, int cmd, byte[] params){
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
}
