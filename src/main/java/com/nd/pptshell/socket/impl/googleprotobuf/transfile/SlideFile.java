/*
 * Receives slide thumbnails for the current presentation into a folder named after
 * GlobalParams.pptFileName under the slide path. On completion the file ID serves as the slide
 * index: the saved path is registered with ThumbHelper as both the thumbnail and the mirror path,
 * then a sticky SlideTransCompleteEvent carries that index.
 */
package com.nd.pptshell.socket.impl.googleprotobuf.transfile;

import com.nd.ppt.dbroadcast.entity.PPTShellCSFileTransferModule;
import com.nd.pptshell.event.SlideTransCompleteEvent;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.util.ThumbHelper;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class SlideFile extends AbsDownFile {

    public SlideFile() {
        // Never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    protected String initSavePath(PPTShellCSFileTransferModule.PPTShellCSFileDownload fileDownload) {
        return GlobalParams.pptSlidePath + GlobalParams.pptFileName + "/" + new File(fileDownload.getFileName()).getName();
    }

    protected void onFileDownComplete(PPTShellCSFileTransferModule.PPTShellCSFileDownload fileDownload, String savePath) {

        // 获取索引
        int index = fileDownload.getFileID();

        //设置路径
        ThumbHelper.sharedInstance().setThumbPath(index, getSavePath());
        ThumbHelper.sharedInstance().setThumbmirrorPath(index, getSavePath());

        Log.i(Tag, "接收到缩略图: " + index);

        // Sticky, so a subscriber registering later still receives the most recent completion.
        EventBus.getDefault().postSticky(new SlideTransCompleteEvent(index));
    }
}
