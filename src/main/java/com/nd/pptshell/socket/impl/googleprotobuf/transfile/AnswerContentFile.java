/*
 * Downloads a student's answer-content file into the image receive directory; when it arrives, it
 * posts a StudentAnswerContentEvent with the saved path and file name.
 */
package com.nd.pptshell.socket.impl.googleprotobuf.transfile;

import com.nd.ppt.dbroadcast.entity.PPTShellCSFileTransferModule.PPTShellCSFileDownload;
import com.nd.pptshell.event.StudentAnswerContentEvent;
import com.nd.pptshell.util.FilePathUtils;
import com.nd.sdp.imapp.fix.Hack;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;

/**
 * 答题内容过程
 */

public class AnswerContentFile extends AbsDownFile {

    public AnswerContentFile() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String initSavePath(PPTShellCSFileDownload bean) {
        return resolveInBase(FilePathUtils.IMAGE_RECV_PATH, bean.getFileName());
    }

    /**
     * Joins baseDir and fileName with a slash and returns the joined path only if its canonical
     * form lies inside the canonical base. For example, the name ../x.png resolves outside the
     * base and yields null, which makes autoDownloadFile skip the download. An IO error while
     * resolving also yields null.
     */
    private static String resolveInBase(String baseDir, String fileName) {
        String path = baseDir + "/" + fileName;
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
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
        // The event takes its path from getSavePath rather than from the savePath argument, and
        // its third value is null.
        EventBus.getDefault().post(new StudentAnswerContentEvent(getSavePath(), bean.getFileName(), null));

    }

}
