/*
 * Handles the announcement of a newly opened presentation: page count at offset 0, UTF-8 file name
 * after it. It builds per-file slide and HD slide directories under the receive roots and empties
 * them, or creates them if they are missing. This happens only when a directory resolves inside
 * its root. It then resets the page count and both thumbnail caches and posts a switch event
 * followed by sticky slide-change and info events.
 */
package com.nd.pptshell.order.helper.handle.impl;

import com.nd.pptshell.event.PPTSwitchEvent;
import com.nd.pptshell.event.PptInfoEvent;
import com.nd.pptshell.event.SlideChangeEvent;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.order.helper.handle.AHandleHelper;
import com.nd.pptshell.socket.MsgHeader;
import com.nd.pptshell.util.ByteUtil;
import com.nd.pptshell.util.FilePathUtils;
import com.nd.pptshell.util.HDThumbHelper;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.util.ThumbHelper;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class HandlePptInfoHelper extends AHandleHelper {

    private static final String Tag = "HandlePptInfoHelper";

    @Override
    public void handle(MsgHeader msgHeader) {
        byte[] padding = msgHeader.getPadding();
        int pageNum = ByteUtil.byte2Int(padding, 0);
        int totalLen = padding.length;
        // Drops the 4-byte page count and one final byte; a 20-byte padding gives a 15-byte name
        // at offsets 4 to 18. Under 5 bytes the length is negative, the String constructor throws,
        // and the fallback name is used.
        int nameLen = totalLen - 1 - 4;

        try {
            GlobalParams.pptFileName = new String(padding, 4, nameLen, "utf-8");
        } catch (Exception e) {
            GlobalParams.pptFileName = "invaild";
        }

        // The file name comes straight from the message, so these paths are checked against their
        // roots before anything is deleted.
        GlobalParams.pptSlidePath = FilePathUtils.SLIDE_RECV_PATH + GlobalParams.pptFileName + "/";
        GlobalParams.pptHDSlidePath = FilePathUtils.HD_SLIDE_RECV_PATH + GlobalParams.pptFileName + "/";

        // 清理缩略图和高清缩略图文件夹
        if (isInsideDir(FilePathUtils.SLIDE_RECV_PATH, GlobalParams.pptSlidePath)) {
            // Only direct children are deleted; a non-empty subdirectory fails File.delete and is
            // just logged.
            deleteFileInDir(GlobalParams.pptSlidePath);
        } else {
            Log.e(Tag, "slide path outside of receive dir.");
        }
        if (isInsideDir(FilePathUtils.HD_SLIDE_RECV_PATH, GlobalParams.pptHDSlidePath)) {
            deleteFileInDir(GlobalParams.pptHDSlidePath);
        } else {
            Log.e(Tag, "hd slide path outside of receive dir.");
        }

        GlobalParams.pptTotalPageNum = pageNum;
        if (GlobalParams.pptTotalPageNum == 0) {
            GlobalParams.showingThumbPageNum = 0;
        }
        // Both caches are cleared whatever the page count, since their contents belong to the
        // previous file.
        ThumbHelper.sharedInstance().cleanThumb();
        HDThumbHelper.sharedInstance().cleanThumb();

        // 发送切换事件
        EventBus.getDefault().post(new PPTSwitchEvent());
        // The switch event is non-sticky, while the slide-change and info events stay sticky for
        // subscribers that register later.
        EventBus.getDefault().postSticky(new SlideChangeEvent());
        EventBus.getDefault().postSticky(new PptInfoEvent());
    }


    /**
     * Canonical paths resolve ".." and symbolic links. Requiring the separator after the base
     * rejects the base itself and siblings such as base "/recv" versus "/recvX". An IOException
     * counts as outside, so nothing is deleted.
     */
    private static boolean isInsideDir(String baseDir, String dirPath) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(dirPath).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * A missing directory is created so later writes have a place; an existing non-directory is
     * left untouched, and an empty directory returns at once.
     */
    private void deleteFileInDir(String dirPath) {
        File dirFile = new File(dirPath);
        if (!dirFile.exists()) {
            boolean ret = dirFile.mkdirs();
            if (!ret) {
                Log.e(Tag, "deleteFileInDir mkdirs fail.");
            }
        } else {
            if (dirFile.isDirectory()) {
                File[] childFiles = dirFile.listFiles();
                if (childFiles == null || childFiles.length == 0) {
                    return;
                }
                for (File childFile : childFiles) {
                    String name = childFile.getName();
                    File temp = new File( dirFile, name );
                    boolean ret = temp.delete();
                    if (!ret) {
                        Log.e(Tag, "deleteFileInDir delete " + temp.getName() + " fail.");
                    }
                }
            }
        }
    }
}
