/*
 * Carries a play command for one media item: its id, total time, current volume and a numeric type
 * code that MediaType can decode.
 */
package com.nd.pptshell.event;

/**
 * 播放
 */

public class MediaControlPlayEvent {
    public long id;
    public int total_time;
    public int volume;//当前音量
    public int type;//1为视频；2为音频

    public enum MediaType {
        NONE(0), VIDEO(1), AUDIO(2);
        public int value;

        MediaType(int i) {
            this.value = i;
        }

        /**
         * Checks each constant in turn, so an unknown code such as 5 yields NONE rather than null.
         */
        public static MediaType match(int v) {
            for (MediaType type : MediaType.values()) {
                if (type.value == v) {
                    return type;
                }
            }
            return NONE;
        }
    }
}
