/*
 * Single-method contract through which an implementation returns a list of VideoInfo entries.
 */
package com.nd.sdp.ppt.android.screenlive.provider;

import java.util.List;

/**
 * Video Info Handler.
 */
public interface IVideoProvider {

    List<VideoInfo> getList();

}
