/*
 * Data holder for one slide: its page number, thumbnail size, an orientation flag and the list of
 * video rectangles that the presenter turns into buttons.
 */
package com.nd.pptshell.tools.vedioplayer;

import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * Description: PPT播放到一页时集合
 */
public class PPTPageVideoInfo {
    public int index;// 第几页
    public int parentWidth;// 缩略图宽度
    public int parentHeight;// 缩略目标高
    public boolean isPortrait;// 是否为横屏
    public List<VideoCoordinateInfo> coordinateList;// 页里面的视频坐标信息

    public PPTPageVideoInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
