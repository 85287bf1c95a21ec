/*
 * Downloads a student's in-progress answer icon into the image receive directory and announces it
 * with a sticky StudentIconEvent.
 */
package com.nd.pptshell.socket.impl.googleprotobuf.transfile;

import com.nd.ppt.dbroadcast.entity.PPTShellCSFileTransferModule.PPTShellCSFileDownload;
import com.nd.pptshell.event.StudentIconEvent;
import com.nd.pptshell.util.FilePathUtils;
import com.nd.sdp.imapp.fix.Hack;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;

/**
 * 学生答题过程图标
 */

public class AnswerProgressIconFile extends AbsDownFile {
    public AnswerProgressIconFile() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String initSavePath(PPTShellCSFileDownload bean) {
        return resolveInBase(FilePathUtils.IMAGE_RECV_PATH, bean.getFileName());
    }

    /**
     * The joined path is returned as built, not in canonical form, and null means the name was
     * rejected.
     */
    private static String resolveInBase(String baseDir, String fileName) {
        String path = baseDir + "/" + fileName;
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // Appending the separator stops a sibling directory such as base-other from passing
            // the prefix test.
            if (target.startsWith(base.endsWith(File.separator) ? base : base + File.separator)) {
                return path;
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }

    @Override
    protected void onFileDownComplete(PPTShellCSFileDownload bean, String savePath) {
        StudentIconEvent event = new StudentIconEvent();
        event.name = bean.getFileName();
        event.path = getSavePath();
        // Sticky posting keeps the latest event, so a subscriber registered after the download
        // still receives it.
        EventBus.getDefault().postSticky(event);
    }
}
