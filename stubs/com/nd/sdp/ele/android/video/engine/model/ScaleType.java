// Stand-in for the maker's ELE video player SDK (com.nd.sdp.ele.android.video): how the picture fits the view.
package com.nd.sdp.ele.android.video.engine.model;

public enum ScaleType {
    FitOriginal, FitFill, FitXY, FitCenter
}
