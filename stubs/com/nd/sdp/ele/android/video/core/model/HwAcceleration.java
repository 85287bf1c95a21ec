// Stand-in for the maker's ELE video player SDK (com.nd.sdp.ele.android.video): hardware decoding setting.
package com.nd.sdp.ele.android.video.core.model;

public enum HwAcceleration {
    HW_ACCELERATION_DISABLED, HW_ACCELERATION_DECODING, HW_ACCELERATION_FULL
}
