/*
 * Public mutable record pairing a page index with its list of hyperlink coordinate entries; the
 * index starts at 0 and the list at null.
 */
package com.nd.pptshell.common.bean;

import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class PPTPageHyperlinkInfo {
    public int index;
    public List<HyperlinkCoordinateInfo> coordinateList;

    public PPTPageHyperlinkInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
