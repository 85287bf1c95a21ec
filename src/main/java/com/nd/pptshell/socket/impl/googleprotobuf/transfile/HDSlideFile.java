/*
 * Downloads one high-definition slide thumbnail into a folder named after the current PPT, records
 * its path with HDThumbHelper under the slide index, and posts a sticky HDSlideTransCompleteEvent.
 */
package com.nd.pptshell.socket.impl.googleprotobuf.transfile;

import com.nd.ppt.dbroadcast.entity.PPTShellCSFileTransferModule.PPTShellCSFileDownload;
import com.nd.pptshell.event.HDSlideTransCompleteEvent;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.util.HDThumbHelper;
import com.nd.pptshell.util.Log;
import com.nd.sdp.imapp.fix.Hack;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;

/**
 * 高清幻灯片缩略图文件
 */

public class HDSlideFile extends AbsDownFile {

    public HDSlideFile() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String initSavePath(PPTShellCSFileDownload bean) {
        // The base directory is read from GlobalParams on every call, so it follows the
        // presentation set when the download starts. The two parts are joined with no separator
        // added.
        return resolveInBase(GlobalParams.pptHDSlidePath + GlobalParams.pptFileName, bean.getFileName());
    }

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
        // The request's file id serves as the thumbnail index, both for HDThumbHelper and for the
        // event.
        int index = bean.getFileID();
        HDThumbHelper.sharedInstance().setThumbPath(index, getSavePath());
        Log.i(Tag, "接收到高清缩略图: " + index);
        // Sticky posting lets a screen opened later still see the latest completed thumbnail.
        EventBus.getDefault().postSticky(new HDSlideTransCompleteEvent(index));
    }

}
