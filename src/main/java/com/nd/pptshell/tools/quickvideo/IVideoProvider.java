/*
 * Declares one source that returns VideoInfo entries as a list.
 */
package com.nd.pptshell.tools.quickvideo;

import java.util.List;

public interface IVideoProvider {
    List<VideoInfo> getList();
}
