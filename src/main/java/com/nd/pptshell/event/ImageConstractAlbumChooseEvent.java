/*
 * Read-only holder for a chosen image path, its Constant.ImageListFlag and a boxed datetime, where
 * the private fields are set once and exposed only through getters.
 */
package com.nd.pptshell.event;

import com.nd.pptshell.tools.picturecontrast.common.Constant;
import com.nd.sdp.imapp.fix.Hack;

public class ImageConstractAlbumChooseEvent {
    private String path;
    private Constant.ImageListFlag imageListFlag;
    /**
     * Because this is a boxed Long, it can be null, and unboxing getDatetime() into a long would
     * then throw NullPointerException.
     */
    private Long datetime;

    public ImageConstractAlbumChooseEvent(String path, Constant.ImageListFlag imageListFlag, Long datetime) {
        this.path = path;
        this.imageListFlag = imageListFlag;
        this.datetime = datetime;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getPath() {
        return path;
    }

    public Constant.ImageListFlag getImageListFlag() {
        return imageListFlag;
    }

    public Long getDatetime() {
        return datetime;
    }
}
