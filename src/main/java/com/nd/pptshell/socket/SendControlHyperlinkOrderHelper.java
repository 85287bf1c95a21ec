/*
 * Sends PPT hyperlink open and close requests. Each method builds a MsgHeader with ACTION_CONTROL
 * and CONTROL_M2P_PPT and writes an 8-byte payload: the command code, then the caller's index. It
 * then passes the message to the base class's socket helper.
 */
package com.nd.pptshell.socket;

import com.nd.pptshell.order.PPTShellControlOrder;
import com.nd.pptshell.order.PPTShellControlPPTOrder;
import com.nd.pptshell.order.PPTShellMajorOrder;
import com.nd.pptshell.util.ByteUtil;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 超链接指令发送类
 */
public class SendControlHyperlinkOrderHelper extends BaseSendOrderHelper {

    /**
     * 初始化组件
     *
     */
    public SendControlHyperlinkOrderHelper(ISocketHelper mSocketHelper) {
        super(mSocketHelper);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 打开超链接
     */
    public void sendOpenHyperlinkOrder(int index) {
        MsgHeader mPackage = MsgHeader.obtianMsgHeader();
        mPackage.setMajorType(PPTShellMajorOrder.ACTION_CONTROL.ordinal());
        mPackage.setSubtype(PPTShellControlOrder.CONTROL_M2P_PPT.ordinal());
        // The command code is the enum ordinal, so reordering PPTShellControlPPTOrder changes what
        // is sent. The index goes into bytes 4-7 without a range check.
        byte[] cmd = ByteUtil.int2Byte(PPTShellControlPPTOrder.PPTCTL_PLAY_HYPERLINKS.ordinal());
        byte[] pageNumByte = ByteUtil.int2Byte(index);
        byte[] padding = new byte[8];
        System.arraycopy(cmd, 0, padding, 0, 4);
        System.arraycopy(pageNumByte, 0, padding, 4, 4);
        mPackage.setPadding(padding);
        mSocketHelper.sendOrder(mPackage);
    }

    /**
     * 关闭超链接
     */
    public void sendCloseHyperlinkOrder(int index) {
        MsgHeader mPackage = MsgHeader.obtianMsgHeader();
        mPackage.setMajorType(PPTShellMajorOrder.ACTION_CONTROL.ordinal());
        mPackage.setSubtype(PPTShellControlOrder.CONTROL_M2P_PPT.ordinal());
        // Same layout as the open request; only the command constant differs.
        byte[] cmd = ByteUtil.int2Byte(PPTShellControlPPTOrder.PptCTL_CLOSE_HYPERLINKS.ordinal());
        byte[] pageNumByte = ByteUtil.int2Byte(index);
        byte[] padding = new byte[8];
        System.arraycopy(cmd, 0, padding, 0, 4);
        System.arraycopy(pageNumByte, 0, padding, 4, 4);
        mPackage.setPadding(padding);
        mSocketHelper.sendOrder(mPackage);
    }
}
