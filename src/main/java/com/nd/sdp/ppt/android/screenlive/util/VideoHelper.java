/*
 * Chooses a camera video size whose pixel area is at most 1280x720. getCameraSupportedSize opens
 * the default camera, reads its supported video sizes or, when none are reported separately, its
 * preview sizes, releases the camera and passes the list to matchSuitableSize, which picks the
 * entry with the largest area within that limit.
 */
package com.nd.sdp.ppt.android.screenlive.util;

import android.hardware.Camera;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * video helper.<br/>
 * 主要作用是根据当前设备硬件情况，设置video的输出大小。
 */
public class VideoHelper {
    public VideoHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 按设备获取摄像头支持的分辨率,优先支持720p的尺寸.
     */
    public static Camera.Size getCameraSupportedSize() {
        List<Camera.Size> sizes = null;
        Camera camera = null;
        try {
            // A missing camera or a failure while opening or reading parameters surfaces as a
            // RuntimeException, caught below, so the method returns null.
            camera = Camera.open();
            Camera.Parameters parameters = camera.getParameters();
            sizes = parameters.getSupportedVideoSizes();
            // Android returns null here when the camera has no video sizes separate from its
            // preview sizes, so preview sizes are used instead.
            if (sizes == null) {
                sizes = parameters.getSupportedPreviewSizes();
            }
            if (camera != null) {
                camera.release();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            if (camera != null) {
                camera.release();
            }
            return null;
        }
        return matchSuitableSize(sizes);
    }

    /**
     * 匹配相应的尺寸，返回itemSize
     * @param sizes (所有尺寸)
     * @return 可用的不大于720p的最大尺寸
     */
    public static Camera.Size matchSuitableSize(List<Camera.Size> sizes) {
        // Keeps areas up to 1280x720 (921600 pixels), picks the largest, then maps it back to a
        // Size. With no size at or under that area, null is returned.
        int len = sizes.size();
        int bestWidth = 1280;
        int bestHeight = 720;
        int bestSize = bestWidth * bestHeight;
        List<Integer> sortList = new ArrayList<>();
        for (int i = 0; i < len; i++) {
            Camera.Size size = sizes.get(i);
            int tempSize = size.width * size.height;
            // Example: 1920x1080, 1280x720 and 640x480 give 2073600 (dropped), 921600 and 307200,
            // so 921600 is matched.
            if (tempSize <= bestSize) {
                sortList.add(tempSize);
            }
        }

        Collections.sort(sortList);
        if (sortList.isEmpty()) {
            return null;
        }
        int index = sortList.size() - 1;
        int matchSize = sortList.get(index);

        // matchSize came from this list, so index is always reassigned here, replacing the
        // sortList position; with equal areas, such as 1280x720 and 960x960, the later entry wins.
        for (int i = 0; i < len; i++) {
            Camera.Size size = sizes.get(i);
            int tempSize = size.width * size.height;
            if (matchSize == tempSize) {
                index = i;
            }
        }

        return sizes.get(index);
    }

}
