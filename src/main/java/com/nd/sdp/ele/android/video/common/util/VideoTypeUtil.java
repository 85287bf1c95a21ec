/*
 * Maps a media URL to a file extension by checking, in a fixed order, whether the URL ends with a
 * known extension or contains it before a "?".
 */
package com.nd.sdp.ele.android.video.common.util;

import com.nd.sdp.imapp.fix.Hack;

public class VideoTypeUtil {
    public VideoTypeUtil() {
        // Boolean.FALSE unboxes to false, so this print never runs.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }

    }

    public static String getVideoType(String videoUrl) {
        String typeString;
        // The first match wins, so "a.mp4?b.flv" gives ".mp4". Matching is case-sensitive, and an
        // unknown type gives "".
        if(!videoUrl.endsWith(".mp4") && !videoUrl.contains(".mp4?")) {
            if(!videoUrl.endsWith(".f4v") && !videoUrl.contains(".f4v?")) {
                if(!videoUrl.endsWith(".flv") && !videoUrl.contains(".flv?")) {
                    if(!videoUrl.endsWith(".mp3") && !videoUrl.contains(".mp3?")) {
                        typeString = "";
                    } else {
                        typeString = ".mp3";
                    }
                } else {
                    typeString = ".flv";
                }
            } else {
                typeString = ".f4v";
            }
        } else {
            typeString = ".mp4";
        }

        return typeString;
    }
}
