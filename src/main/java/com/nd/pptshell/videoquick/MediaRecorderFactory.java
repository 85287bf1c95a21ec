package com.nd.pptshell.videoquick;

/**
 * Base of the recorder launchers; the keys of the extras the record screen reads and returns.
 */
public class MediaRecorderFactory {
    public static final String PARAM_RECORD_OPTION = "record_option";
    public static final String DATA_VIDEO_INFO = "video_info";
}
