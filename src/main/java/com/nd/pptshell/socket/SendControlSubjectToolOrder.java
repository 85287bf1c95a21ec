/*
 * Sends open and close orders for a subject tool chosen by the caller's type number. Each order
 * gets the control major type and the subject-tools subtype. It then gets an 8-byte padding that
 * holds the tool type followed by the open or close value.
 */
package com.nd.pptshell.socket;

import com.nd.pptshell.order.PPTShellControlOrder;
import com.nd.pptshell.order.PPTShellControlSubjectToolOrder;
import com.nd.pptshell.order.PPTShellMajorOrder;
import com.nd.pptshell.util.ByteUtil;
import com.nd.sdp.imapp.fix.Hack;

public class SendControlSubjectToolOrder extends BaseSendOrderHelper{

    public SendControlSubjectToolOrder(ISocketHelper mSocketHelper) {
        super(mSocketHelper);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private MsgHeader getSubjectToolMsgHeader(){
        MsgHeader mPackage = MsgHeader.obtianMsgHeader();
        mPackage.setMajorType(PPTShellMajorOrder.ACTION_CONTROL.ordinal());
        mPackage.setSubtype( PPTShellControlOrder.CONTROL_M2P_SUBJECTTOOLS.ordinal());
        return mPackage;
    }

    /**
     * Padding layout: bytes 0–3 hold the tool type (level3command) and bytes 4–7 hold the action
     * (level4command).
     */
    private MsgHeader getSubjectToolMsg(int level3command,int level4command){
        MsgHeader mPackage = getSubjectToolMsgHeader();
        byte[] subjectToolType = ByteUtil.int2Byte(level3command);
        byte[] subjectToolControlType = ByteUtil.int2Byte(level4command);
        byte[] padding = new byte[8];
        System.arraycopy(subjectToolType, 0, padding, 0, 4);
        System.arraycopy(subjectToolControlType, 0, padding, 4, 4);
        mPackage.setPadding(padding);
        return mPackage;
    }
    private MsgHeader openSubjectTool(int level3command){
        // The action comes from getValue() on the order enum, not from its ordinal as the command
        // numbers in the other helpers here do.
        return getSubjectToolMsg(level3command, PPTShellControlSubjectToolOrder.SUBJECTTOOL_OPEN.getValue());
    }
    private MsgHeader closeSubjectTool(int level3command){
       return getSubjectToolMsg(level3command, PPTShellControlSubjectToolOrder.SUBJECTTOOL_CLOSE.getValue());
    }
    /**
     * type is passed through unchecked as the tool type; sendClose does the same.
     */
    public void sendOpen(int type){
        mSocketHelper.sendOrder(openSubjectTool(type));
    }
    public void sendClose(int type){
        mSocketHelper.sendOrder(closeSubjectTool(type));
    }

}
