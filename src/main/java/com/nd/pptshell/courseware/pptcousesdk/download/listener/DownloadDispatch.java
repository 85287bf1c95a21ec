/*
 * Callbacks reporting a download's state changes by long key: complete, failure with a code,
 * pause, pending, progress and traffic reminder.
 */
package com.nd.pptshell.courseware.pptcousesdk.download.listener;

/**
 * <p>
 * Description:下载状态分发
 * </p>
 *
 */
public interface DownloadDispatch {

    void complete(long key);

    void failure(long key, int responseCode);

    void pause(long key);

    void pending(long key);

    void progress(long key, int rate, int progress);

    void trafficReminder(long key);


}
