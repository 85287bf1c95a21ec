/*
 * Holds one cached transfer: its adhoc session id, the file's transfer metadata and an optional
 * progress listener. Receive entries carry no listener, so callers must check it for null.
 */
package com.nd.pptshell.fileintertransmission.adhoc;

import com.nd.pptshell.bean.TransferFileV2;
import com.nd.pptshell.util.FileTransferListener;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 传输文件缓存
 */
public class AdhocTransBean {
    public long sessionId;
    public TransferFileV2 transFile;
    public FileTransferListener listener;

    public AdhocTransBean(long sessionId, TransferFileV2 transFile, FileTransferListener listener) {
        this.sessionId = sessionId;
        this.transFile = transFile;
        this.listener = listener;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
