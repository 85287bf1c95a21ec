/*
 * Carries one path, fixed at construction and readable only through the getter because the field
 * is private.
 */
package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

public class FileTransferAlbumChooseEvent {
    private String path;
    public FileTransferAlbumChooseEvent(String path) {
        this.path = path;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getPath() {
        return path;
    }
}
