/*
 * Dispatches incoming socket messages to handlers by category. The static map pairs each major
 * order, keyed by its enum ordinal, with one shared handler instance, so a lookup by ordinal gives
 * the handler whose handle(MsgHeader) decodes that message's padding bytes.
 */
package com.nd.pptshell.order.helper.handle;

import android.util.SparseArray;

import com.nd.pptshell.order.PPTShellMajorOrder;
import com.nd.pptshell.order.helper.handle.impl.HandleControlHelper;
import com.nd.pptshell.order.helper.handle.impl.HandleProtocolHelper;
import com.nd.pptshell.order.helper.handle.impl.HandlePushDataHelper;
import com.nd.pptshell.order.helper.handle.impl.HandleSyncDataHelper;
import com.nd.pptshell.order.helper.handle.impl.HandleTransferFileHelper;
import com.nd.pptshell.order.helper.handle.impl.HandleTransferFileResumeHelper;
import com.nd.pptshell.order.helper.handle.impl.HandleTransferFileResumeV2Helper;
import com.nd.pptshell.order.helper.handle.impl.HandleUserHelper;
import com.nd.pptshell.socket.MsgHeader;
import com.nd.sdp.imapp.fix.Hack;

public abstract class AHandleHelper {
    /**
     * Keys are ordinal() values, so lookups must also use ordinal(), and reordering the
     * PPTShellMajorOrder constants changes which number each handler is stored under. An ordinal
     * with no entry gives null from SparseArray.get.
     */
    public static SparseArray<AHandleHelper> handleOrderMap = new SparseArray<>();

    static {
        // The map is filled once, at class initialization. Each handler is a single instance
        // shared by every message of its order, so any field a handler keeps is shared across
        // those messages.
        handleOrderMap.put(PPTShellMajorOrder.ACTION_USER.ordinal(), new HandleUserHelper());
        handleOrderMap.put(PPTShellMajorOrder.ACTION_CONTROL.ordinal(), new HandleControlHelper());
        handleOrderMap.put(PPTShellMajorOrder.ACTION_PUSH_DATA.ordinal(), new HandlePushDataHelper());
        handleOrderMap.put(PPTShellMajorOrder.ACTION_SYNC_DATA.ordinal(), new HandleSyncDataHelper());
        handleOrderMap.put(PPTShellMajorOrder.ACTION_TRANSFER_FILE.ordinal(), new HandleTransferFileHelper());
        handleOrderMap.put(PPTShellMajorOrder.ACTION_PROTOCOL.ordinal(), new HandleProtocolHelper());
        handleOrderMap.put(PPTShellMajorOrder.ACTION_TRANSFER_FILE_CONTINU.ordinal(), new HandleTransferFileResumeHelper());
        handleOrderMap.put(PPTShellMajorOrder.ACTION_TRANSFER_FILE_CONTINU_V2.ordinal(), new HandleTransferFileResumeV2Helper());

    }

    public AHandleHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    /**
     * The handlers in this package read a 4-byte action code at padding offset 0 and branch on it.
     * Nothing is returned, so results leave through EventBus posts or shared static state.
     */
    abstract public void handle(MsgHeader msgHeader);

}
