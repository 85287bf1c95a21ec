/*
 * Opens the video recording screen and the video preview screen by building intents that carry
 * their extras. The recording path rejects a null activity or option and an invalid size, then
 * starts the recorder for a result. The preview path passes a local file path under the
 * "localPath" key.
 */
package com.nd.pptshell.tools.quickvideo.mediarecorder;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.nd.android.sdp.common.photoviewpager.iml.ImageLoaderIniter;
import com.nd.pptshell.tools.quickvideo.VideoRecordPreViewFragmentActivity;
import com.nd.pptshell.videoquick.MediaRecorderFactory;
import com.nd.pptshell.videoquick.bean.VideoInfo;
import com.nd.pptshell.videoquick.internal.RecorderOption;
import com.nd.sdp.imapp.fix.Hack;

public class MediaRecorderFactoryNew extends MediaRecorderFactory {

    private static final String TAG = "MediaRecorderFactory";

    public static final String DATA_VIDEO_INFO = "video_info";//录制的视频信息
    public static final String PARAM_RECORD_OPTION = "record_option"; //视频录制参数

    static {
        // Runs once when the class is loaded, before any static method here can run.
        ImageLoaderIniter.INSTANCE.init();
    }

    public MediaRecorderFactoryNew() {
        // Boolean.FALSE unboxes to false, so nothing is ever printed when an instance is
        // constructed.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 录制视频
     *
     * @param activity    视频达成的activity
     * @param recordOpt   录制的设置信息
     * @param requestCode 录制完成后返回的code
     * @return true 表示成功启动录制; false 表示启动录制失败,可能参数为空或者录制的视频高宽不合法
     */
    public static boolean toRecordVideoActivity(Activity activity, RecorderOption recordOpt, int requestCode) {
        // A null videoInfo means the DATA_VIDEO_INFO extra is never added.
        return toRecordVideoActivity(activity, recordOpt, null, requestCode);
    }

    /**
     * 录制视频
     *
     * @param activity     视频达成的activity
     * @param recordOption 录制的设置信息
     * @param videoInfo    视频信息,不为空时传递给录制页面
     * @param requestCode  录制完成后返回的code
     * @return true 表示成功启动录制; false 表示启动录制失败
     */
    public static boolean toRecordVideoActivity(Activity activity, RecorderOption recordOption, VideoInfo videoInfo, int requestCode) {
        // Either one being null returns false without starting anything.
        if (activity == null || recordOption == null) {
            return false;
        }

        // An invalid width or height is logged and returns false, so no screen is opened.
        if (!recordOption.checkIsValidSize()) {
            Log.i(TAG, "RecorderOption Size is invalid width=" + recordOption.getVideoWidth() + ", height=" + recordOption.getVideoHeight());
            return false;
        }

        Intent intent = new Intent(activity, MediaRecorderActivityNew.class);
        intent.putExtra(PARAM_RECORD_OPTION, recordOption);
        if (videoInfo != null) {
            intent.putExtra(DATA_VIDEO_INFO, videoInfo);
        }
        // True only means the start was requested; the outcome comes back to the caller's
        // onActivityResult with this requestCode.
        activity.startActivityForResult(intent, requestCode);

        return true;
    }

    public static void playVideo(FragmentActivity activity, String localPath) {
        Intent intent = new Intent(activity, VideoRecordPreViewFragmentActivity.class);
        // Opens the preview with no transition animation.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // The path is not checked and is passed through as given, including null.
        intent.putExtra("localPath", localPath);
        activity.startActivity(intent);
    }

    @Deprecated
    public static void playVideo(FragmentActivity activity, String localPath, String errMsg) {
        // errMsg is ignored.
        playVideo(activity, localPath);
    }
}
