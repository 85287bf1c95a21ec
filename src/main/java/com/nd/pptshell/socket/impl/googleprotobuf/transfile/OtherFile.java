/*
 * Saves received files of no special kind under the other-receive directory by their bare names;
 * completion triggers no further action.
 */
package com.nd.pptshell.socket.impl.googleprotobuf.transfile;

import com.nd.ppt.dbroadcast.entity.PPTShellCSFileTransferModule;
import com.nd.pptshell.util.FilePathUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;

public class OtherFile extends AbsDownFile {

    public OtherFile() {
        // Never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    protected String initSavePath(PPTShellCSFileTransferModule.PPTShellCSFileDownload fileDownload) {
        // getName() keeps only the last path segment, so a sender name like "docs/a.txt" is saved
        // as "a.txt".
        return FilePathUtils.OTHER_RECV_PATH + "/" + new File(fileDownload.getFileName()).getName();
    }

    protected void onFileDownComplete(PPTShellCSFileTransferModule.PPTShellCSFileDownload fileDownload, String savePath) {
    }
}
