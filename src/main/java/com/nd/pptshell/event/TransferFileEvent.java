/*
 * Reports a file transfer as a TransFileEntry plus a state code, with an optional isDirect flag.
 */
package com.nd.pptshell.event;

import com.nd.pptshell.bean.TransFileEntry;
import com.nd.sdp.imapp.fix.Hack;

public class TransferFileEvent {
    /**
     * These are the state codes meant for the state field. The constructors store any int without
     * checking it against them.
     */
    public static final int STATE_START = 1;
    public static final int STATE_STOP = 2;
    public static final int STATE_DATE = 3;
    /**
     * 发送的文件
     */
    public TransFileEntry fileEntry;
    /**
     * 状态
     */
    public int state;
    public boolean isDirect;

    public TransferFileEvent(TransFileEntry fileEvent, int state) {
        this.fileEntry = fileEvent;
        this.state = state;
        // never true; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Chains to the two-argument constructor and then sets isDirect. Events built with that
     * constructor alone keep isDirect false.
     */
    public TransferFileEvent(TransFileEntry fileEvent, int state, boolean isDirect) {
        this(fileEvent,state);
        this.isDirect = isDirect;
    }
}
