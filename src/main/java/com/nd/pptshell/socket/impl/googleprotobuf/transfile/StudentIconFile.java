/*
 * Receives student icon images into the image-receive directory under their bare file names.
 * Completion appends an entry holding the sender's file name and the local save path to the shared
 * ConstantUtils.listStudentIconEvent list. It then posts a sticky StudentIconSyncEvent that
 * carries no data of its own; the entries live only in the list.
 */
package com.nd.pptshell.socket.impl.googleprotobuf.transfile;

import com.nd.ppt.dbroadcast.entity.PPTShellCSFileTransferModule;
import com.nd.pptshell.event.StudentIconEvent;
import com.nd.pptshell.event.StudentIconSyncEvent;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.FilePathUtils;
import com.nd.pptshell.util.Log;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class StudentIconFile extends AbsDownFile {

    public StudentIconFile() {
        // Never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    protected String initSavePath(PPTShellCSFileTransferModule.PPTShellCSFileDownload fileDownload) {
        return FilePathUtils.IMAGE_RECV_PATH + "/" + new File(fileDownload.getFileName()).getName();
    }

    protected void onFileDownComplete(PPTShellCSFileTransferModule.PPTShellCSFileDownload fileDownload, String savePath) {
        Log.i(Tag, "onFileDownComplete " + fileDownload.getFileName());
        StudentIconEvent studentIconEvent = new StudentIconEvent();
        studentIconEvent.name = fileDownload.getFileName();
        studentIconEvent.path = getSavePath();
        // Entries accumulate with each completed icon; nothing here removes them.
        ConstantUtils.listStudentIconEvent.add(studentIconEvent);
        EventBus.getDefault().postSticky(new StudentIconSyncEvent());
    }
}
