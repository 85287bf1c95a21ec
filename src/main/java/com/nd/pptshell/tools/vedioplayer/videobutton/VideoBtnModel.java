/*
 * Per-button data built by the page presenter: list position, thumbnail size, orientation flag and
 * a reference to the slide's coordinate entry, whose isPlaying flag the button presenter updates
 * in place.
 */
package com.nd.pptshell.tools.vedioplayer.videobutton;

import com.nd.pptshell.tools.vedioplayer.VideoCoordinateInfo;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Description: PPT视频按钮事件model
 */
public class VideoBtnModel {

    public int index;// 按钮索引
    public int parentWidth;// 缩略图宽度
    public int parentHeight;// 缩略目标高
    public boolean isPortrait;// 是否为横屏
    public VideoCoordinateInfo coordinateInfo;// 视频坐标信息

    public VideoBtnModel() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
