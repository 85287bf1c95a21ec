/*
 * Read-only holder for one path, set in the constructor and reachable only through its getter.
 */
package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

public class ImageConstractUploadedChooseEvent {
    private String path;

    public ImageConstractUploadedChooseEvent(String path) {
        this.path = path;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getPath() {
        return path;
    }
}
