/*
 * Wraps caller-supplied bytes in a magic-brush packet of major type ACTION_CONTROL and sends it
 * through the socket helper given at construction.
 */
package com.nd.pptshell.socket;

import com.nd.pptshell.order.PPTShellControlOrder;
import com.nd.pptshell.order.PPTShellMajorOrder;
import com.nd.pptshell.util.ByteUtil;
import com.nd.sdp.imapp.fix.Hack;

/**
 * magicBrush指令操作
 */
public class SendControlMagicBrush extends BaseSendOrderHelper {

    public SendControlMagicBrush(ISocketHelper mSocketHelper) {
        super(mSocketHelper);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 发送原始数据
     *
     * @param data 数据
     */
    public void SendRawData(byte[] data) {
        MsgHeader mPackage = MsgHeader.obtianMsgHeader();
        mPackage.setMajorType(PPTShellMajorOrder.ACTION_CONTROL.ordinal());
        mPackage.setSubtype(PPTShellControlOrder.CONTROL_M2P_MAGICBRUSH.ordinal());

        // The padding is int2Byte(1) followed by data unchanged. data must be non-null. The
        // leading 1 is sent as written rather than taken from an order enum.
        byte[] cmd = ByteUtil.int2Byte(1);
        byte[] padding = new byte[cmd.length + data.length];
        System.arraycopy(cmd, 0, padding, 0, cmd.length);
        System.arraycopy(data, 0, padding, cmd.length, data.length);
        mPackage.setPadding(padding);
        mSocketHelper.sendOrder(mPackage);
    }
}
