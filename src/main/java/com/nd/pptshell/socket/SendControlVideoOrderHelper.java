/*
 * Sends play, pause and stop orders for a video, chosen by the caller's index, under the PPT
 * subtype of control orders. The three methods differ only in which command ordinal they write
 * first. Each builds an 8-byte padding with the command in bytes 0–3 and the index in bytes 4–7,
 * then sends it straight away.
 */
package com.nd.pptshell.socket;

import com.nd.pptshell.order.PPTShellControlOrder;
import com.nd.pptshell.order.PPTShellControlPPTOrder;
import com.nd.pptshell.order.PPTShellMajorOrder;
import com.nd.pptshell.util.ByteUtil;
import com.nd.sdp.imapp.fix.Hack;

public class SendControlVideoOrderHelper extends BaseSendOrderHelper {

    public SendControlVideoOrderHelper(ISocketHelper mSocketHelper) {
        super(mSocketHelper);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    public void sendPlayVideoOrder(int index){
        MsgHeader mPackage = MsgHeader.obtianMsgHeader();
        mPackage.setMajorType(PPTShellMajorOrder.ACTION_CONTROL.ordinal());
        // Video commands use the PPT control subtype, not a subtype of their own.
        mPackage.setSubtype( PPTShellControlOrder.CONTROL_M2P_PPT.ordinal());
        byte[] cmd = ByteUtil.int2Byte(PPTShellControlPPTOrder.PPTSC_PLAY_VIDEO.ordinal());
        byte[] pageNumByte = ByteUtil.int2Byte(index);
        // Layout: the command ordinal, then the index, 4 bytes each.
        byte[] padding = new byte[8];
        System.arraycopy(cmd, 0, padding, 0, 4);
        System.arraycopy(pageNumByte, 0, padding, 4, 4);
        mPackage.setPadding(padding);
        mSocketHelper.sendOrder(mPackage);
    }

    /**
     * Same layout as sendPlayVideoOrder, with PPTSC_PAUSE_VIDEO as the command.
     */
    public void sendPauseVideoOrder(int index) {
        MsgHeader mPackage = MsgHeader.obtianMsgHeader();
        mPackage.setMajorType(PPTShellMajorOrder.ACTION_CONTROL.ordinal());
        mPackage.setSubtype( PPTShellControlOrder.CONTROL_M2P_PPT.ordinal());
        byte[] cmd = ByteUtil.int2Byte(PPTShellControlPPTOrder.PPTSC_PAUSE_VIDEO.ordinal());
        byte[] pageNumByte = ByteUtil.int2Byte(index);
        byte[] padding = new byte[8];
        System.arraycopy(cmd, 0, padding, 0, 4);
        System.arraycopy(pageNumByte, 0, padding, 4, 4);
        mPackage.setPadding(padding);
        mSocketHelper.sendOrder(mPackage);
    }

    /**
     * Same layout again, with PPTSC_STOP_VIDEO as the command.
     */
    public void sendStopVideoOrder(int index) {
        MsgHeader mPackage = MsgHeader.obtianMsgHeader();
        mPackage.setMajorType(PPTShellMajorOrder.ACTION_CONTROL.ordinal());
        mPackage.setSubtype( PPTShellControlOrder.CONTROL_M2P_PPT.ordinal());
        byte[] cmd = ByteUtil.int2Byte(PPTShellControlPPTOrder.PPTSC_STOP_VIDEO.ordinal());
        byte[] pageNumByte = ByteUtil.int2Byte(index);
        byte[] padding = new byte[8];
        System.arraycopy(cmd, 0, padding, 0, 4);
        System.arraycopy(pageNumByte, 0, padding,4,4);
        mPackage.setPadding(padding);
        mSocketHelper.sendOrder(mPackage);
    }

}
