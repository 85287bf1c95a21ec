/*
 * Deprecated handler whose handle method ignores the header and does nothing.
 */
package com.nd.pptshell.order.helper.handle.impl;

import com.nd.pptshell.order.helper.handle.AHandleHelper;
import com.nd.pptshell.socket.MsgHeader;

@Deprecated
public class HandleToolsHelper extends AHandleHelper {

    @Override
    public void handle(MsgHeader header) {
    }
}
