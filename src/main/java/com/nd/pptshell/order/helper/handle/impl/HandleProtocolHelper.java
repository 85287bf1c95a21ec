/*
 * Answers protocol-order messages from the PC through the TalkWithServer singleton. A handshake
 * (P2M_PROTOCOL) is confirmed back and may be followed by a ping, and a heartbeat (P2M_HEARTBEAT)
 * is answered with an echo. The subtype picks the branch, the major type is parsed only for the
 * log line, and other subtypes do nothing.
 */
package com.nd.pptshell.order.helper.handle.impl;

import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.order.PPTShellMajorOrder;
import com.nd.pptshell.order.PPTShellProtocolOrder;
import com.nd.pptshell.order.helper.handle.AHandleHelper;
import com.nd.pptshell.socket.ConnectionType;
import com.nd.pptshell.socket.MsgHeader;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.socket.connection.ProtoVersion;
import com.nd.pptshell.util.ByteUtil;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.util.LogUtils;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 协议握手与心跳处理器
 */
public class HandleProtocolHelper extends AHandleHelper {

    private static final String Tag = "HandleProtocolHelper";

    public HandleProtocolHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void handle(MsgHeader msg) {

        int subType = msg.getSubtype();
        PPTShellProtocolOrder protocolOrder = PPTShellProtocolOrder.parse(subType);
        PPTShellMajorOrder majorType = PPTShellMajorOrder.parseInt(msg.getMajorType());
        switch (protocolOrder) {
            case P2M_PROTOCOL:
                Log.w(Tag, "↓" + majorType + " | " + protocolOrder + LogUtils.paddingLog(msg.getPadding()));
                byte[] padding = msg.getPadding();
                // The first four bytes of padding are read as an int. Missing padding, or padding
                // shorter than 4 bytes, yields 0, which suppresses the ping below.
                int width = (padding != null && padding.length >= 4) ? ByteUtil.byte2Int(padding, 0) : 0;
                //发送协议确定成功状态，并发送ping
                TalkWithServer.getInstance().sendProtocol();
                // A ping is sent only when width is positive and the link is not protobuf2 over
                // the internet. For example, width 3 with VERSION_PROTOBUF2 on INTERNET sends no
                // ping, while the same width on another connection type does.
                if (width > 0 && (GlobalParams.getProtoVersion() != ProtoVersion.VERSION_PROTOBUF2 ||
                        GlobalParams.getConnectionType() != ConnectionType.INTERNET)) {
                    //发送ping
                    TalkWithServer.getInstance().ping();
                }
                break;
            case P2M_HEARTBEAT:
                //发送心跳包
                TalkWithServer.getInstance().sendEcho();
                Log.w(Tag, "↓心跳");

                break;
            default:
                break;
        }
    }
}
