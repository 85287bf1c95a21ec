package com.nd.pptshell.adhoc.interfaces;

/**
 * Function:屏幕同步Callback
 */
public interface IScreenSyncCallback {

    /**
     * 收到通知，投屏开始
     */
    void onScreencastStart();

    /**
     * 收到通知，投屏结束
     */
    void onScreencastStop();

    /**
     * 收到投屏结果
     *
     * @param result true：成功，false：失败
     */
    void onSyncResult(boolean result);

    /**
     * pc端停止投屏
     */
    void onStopFromPC();

    /**
     * 视频质量过低
     */
    void onLowVideoQuality();
}
