// Stand-in for the maker's ELE video player SDK (com.nd.sdp.ele.android.video): the picture quality of a video source.
package com.nd.sdp.ele.android.video.core.model;

public enum Quality {
    SD, HD, FHD
}
