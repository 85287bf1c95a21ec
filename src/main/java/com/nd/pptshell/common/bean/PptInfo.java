/*
 * Holds a current index and a slide list in private fields, but the class offers no accessors, so
 * no other class can read or set them.
 */
package com.nd.pptshell.common.bean;

import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class PptInfo {
    private int currentIndex;

    private List<SlideInfo> slideInfoList;

    public PptInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
