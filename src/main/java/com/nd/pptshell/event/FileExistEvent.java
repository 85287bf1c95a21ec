/*
 * Pairs an existence flag with a file name, and both are stored as given, so the name may be null.
 */
package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 手机是否有文件的事件
 */
public class FileExistEvent {
    public boolean isExist;
    public String fileName;

    public FileExistEvent(boolean isExist, String name) {
        this.isExist = isExist;
        fileName = name;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
