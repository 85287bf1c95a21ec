/*
 * Callback base for file transfers: subclasses must implement complete with the finished
 * TransFileEntry, while the progress, failure and cancel hooks do nothing by default.
 */
package com.nd.pptshell.util;

import com.nd.pptshell.bean.TransFileEntry;
import com.nd.sdp.imapp.fix.Hack;

public abstract class FileTransferListener {
    public FileTransferListener() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void onProgerss(long progress) {

    }

    public void onFail(Exception e) {

    }

    public void onCancel() {

    }

    protected abstract void complete(TransFileEntry entry);
    public void onProgress(int progress){

    }

}
