/*
 * Routes a chosen VideoInfo to the right page. An uploaded video opens the operation page. On a
 * LAN connection the file is served through UrlPlayHelper and the operation page opens with its
 * URL. On an internet connection the transfer page opens, after a mobile-data prompt when not on
 * Wi-Fi. remoteTransVideo sends the file through TalkWithServer and passes progress, completion,
 * failure, cancel and remaining time to the VideoTransferListener set by setListener. The two
 * reconnect methods repeat this branching after a dropped connection. Pages and dialogs all use
 * the weakly held Activity, and static helpers choose a camera recording size.
 */
package com.nd.pptshell.tools.quickvideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.nd.pptshell.App;
import com.nd.pptshell.R;
import com.nd.pptshell.bean.VersionInfo;
import com.nd.pptshell.command.Callback;
import com.nd.pptshell.util.NetworkUtils;
import com.nd.pptshell.util.PreferenceUtil;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.socket.ConnectionType;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.socket.impl.googleprotobuf.CSServerHelper;
import com.nd.pptshell.socket.impl.googleprotobuf.transfile.AbsDownFile;
import com.nd.pptshell.socket.impl.googleprotobuf.transfile.FileStateBean;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.CrcUtils;
import com.nd.pptshell.util.DateUtil;
import com.nd.pptshell.util.FileUtils;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.util.SendFileResumeHelper;
import com.nd.pptshell.util.ToastHelper;
import com.nd.pptshell.view.adapter.VideoAdapter;
import com.nd.pptshell.view.dialog.TrafficTipDialog;
import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 短视频辅助帮助类
 */
public class QuickVideoHelper {
	private static final String TAG = QuickVideoHelper.class.getName();

	public static final String IS_FINISH_PAGE = "is_finish_list_page";

	/**
	 * Held weakly so the helper does not keep the Activity alive; each use reads it through get(),
	 * which yields null once the Activity has been collected.
	 */
	private WeakReference<Activity> mContext;
	private long mDownloadRemainSeconds;//下载剩余的秒数(用于Resume继传的)
    private VideoTransferListener listener;

    public QuickVideoHelper(Activity context) {
        mContext = new WeakReference<>(context);
        // This branch never runs, because Boolean.FALSE unboxes to false; it only references
        // Hack.class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setListener(VideoTransferListener listener) {
        this.listener = listener;
    }

    /**
     * Log tag shared by the business and transfer logging in this class.
     */
    public static final String VIDEO_TRANSFER_LOG = "VIDEO_TRANSFER_LOG";
    /*------------------------业务相关------------------------*/
    public void QuickVideoBusiness(final VideoInfo videoInfo) {
		// Entry point when a video is picked, and the order of checks matters. An uploaded video
		// needs no connection check. A video that is not uploaded needs both the PC link
		// (GlobalParams.isConnected) and the phone's own network before the connection type is
		// read. Any type other than LAN or INTERNET gets the same toast as having no network.
		Log.i(VIDEO_TRANSFER_LOG, "videoName:" + videoInfo.getDisplayName());
		Log.i(VIDEO_TRANSFER_LOG, "videoSize:" + VideoAdapter.getDataSize(videoInfo.getSize()));
		Log.i(VIDEO_TRANSFER_LOG, "videoDuration:" + videoInfo.getDuration());
		Log.i(VIDEO_TRANSFER_LOG, "videoPath:" + videoInfo.getPath());
		if (videoInfo != null) {
			if (videoInfo.isUpload()) {//已上传，去操作页面
				gotoOperationActivity(videoInfo);
			} else {//未上传，先提示限制功能，再判断当前网络环境是否已连接
				if (!GlobalParams.isConnected() || !NetworkUtils.isNetConnected(App.context())) {//网络未连接
                    Activity context = mContext.get();
                    ToastHelper.showLongToast(context, context.getString(R.string.toast_notwork_disable));
				} else {//手机已连接网络
                    ConnectionType type = GlobalParams.getConnectionType();
                    // On LAN, startLive serves the local path through UrlPlayHelper, and the
                    // returned URL is stored on videoInfo so the operation page receives it in the
                    // intent extra.
                    if (type == ConnectionType.LAN) {//内网连接
                        Log.i(VIDEO_TRANSFER_LOG, "内网->URL播放！！！");
                        String url = startLive(videoInfo.getPath());
                        videoInfo.setUrl(url);
                        gotoOperationActivity(videoInfo);
                    } else if (type == ConnectionType.INTERNET) {//外网连接
                        Log.i(VIDEO_TRANSFER_LOG, "外网->传输！！！");
                        //外网连接,判断其网络状态是否为Wi-Fi环境
                        Activity context = mContext.get();
                        boolean isConnected = NetworkUtils.isWifiConnected(context);
                        boolean isNotice = PreferenceUtil.getValue(context, "enableQtvOptions", true);
                        // The prompt appears only when off Wi-Fi and "enableQtvOptions" is true,
                        // which is its default when unset. OK opens the transfer page; no cancel
                        // action is passed, so declining starts nothing and leaves the user on the
                        // current page.
                        if (!isConnected && isNotice) {//非Wi-Fi区域,做流量提示
                            Log.i(VIDEO_TRANSFER_LOG, "非Wi-Fi环境!!!");
                            //流量提示
                            showTrafficTipDialog(new Runnable() {
                                @Override
                                public void run() {//ok按钮
                                    gotoLoadingActivity(videoInfo);
                                }
                            }, null);
                        } else {
                            Log.i(VIDEO_TRANSFER_LOG, "Wi-Fi环境!!!");
                            gotoLoadingActivity(videoInfo);
                        }
                    } else {//没有网络连接
                        Activity context = mContext.get();
                        ToastHelper.showLongToast(context, context.getString(R.string.toast_notwork_disable));
                    }
				}
			}
		}
	}

    /**
     * 开始直播
     * @param path 视频文件路径
     */
    public static String startLive(String path) {
        // Delegates to the UrlPlayHelper singleton; callers store the returned URL on VideoInfo
        // for the operation page.
        String url = UrlPlayHelper.getInstance().start(path);
        Log.i(VIDEO_TRANSFER_LOG, url);
        return url;
    }

    /**
     * 结束直播
     */
    public static void stopLive() {
        // Stops what the singleton started through startLive.
        UrlPlayHelper.getInstance().stop();
    }

    /**
     * 获取该机器的相机支持的画面大小
     * @return 返回不超过1280x720的最大尺寸，相机打开失败或没有此类尺寸时返回null
     */
    public static Camera.Size getCameraSupportedSize(){
        List<Camera.Size> supportedVideoSizes;
        Camera camera = null;
        try {
            // Camera.open() opens the first back-facing camera and throws RuntimeException when
            // the camera service cannot be reached. The catch then releases any opened camera and
            // returns null.
            camera = Camera.open();//若获取后台Camera的method，则为open(i)
            Camera.Parameters parameters = camera.getParameters();
            supportedVideoSizes = parameters.getSupportedVideoSizes();
            // getSupportedVideoSizes returns null when the camera has no separate video output, so
            // the preview sizes are used instead.
            if (supportedVideoSizes == null) {
                supportedVideoSizes = parameters.getSupportedPreviewSizes();
            }
            if (camera != null) {
                // Released before matching, because only the size list is needed from here on.
                camera.release();
                camera = null;
            }
        } catch (RuntimeException e) {
            //AndroidRuntimeException: java.lang.RuntimeException: Fail to connect to camera service故在此try-catch起来
            e.printStackTrace();
            if (camera != null) {
                camera.release();
            }
            return null;
        }
        return matchSuitableSize(supportedVideoSizes);
    }

    /**
     * 尺寸选择
     */
    public static Camera.Size matchSuitableSize(List<Camera.Size> supportedVideoSizes){
        // Picks the largest size whose area is at most 1280*720 = 921600. For example, 1920x1080,
        // 1280x720 and 640x480 have areas 2073600, 921600 and 307200; the filter and sort give
        // [307200, 921600], the maximum 921600 is taken, and the second loop returns 1280x720.
        // Returns null when every size is larger.
        int len = supportedVideoSizes.size();
        int matchWidth = 1280, matchHeight = 720, matchSize = matchWidth * matchHeight;
        int index = 0;
        List<Integer> sizeIntList = new ArrayList<>();
        for (int i = 0; i < len; i++) {
            Camera.Size size = supportedVideoSizes.get(i);
            int theSize = size.width * size.height;
            if (theSize <= matchSize) {//小于或等于
                sizeIntList.add(theSize);
            }
        }
        Collections.sort(sizeIntList);
        if (sizeIntList.isEmpty()) {
            return null;
        }
        int theMatchSize = sizeIntList.get(sizeIntList.size() - 1);
        for (int i = 0; i < len; i++) {
            Camera.Size size = supportedVideoSizes.get(i);
            int theSize = size.width * size.height;
            // When several sizes share the winning area, such as 960x720 and 1280x540, the one
            // last in list order is returned, because index keeps being overwritten.
            if (theMatchSize == theSize) {
                index = i;
            }
        }
        return supportedVideoSizes.get(index);
    }

    /**
     * 输出Size尺寸
     */
    public static String cameraSizeToString(Iterable<Camera.Size> sizes) {
        // Joins the sizes as width x height separated by commas, e.g. "1280x720,640x480"; an empty
        // iterable gives "".
        StringBuilder s = new StringBuilder();
        for (Camera.Size size : sizes) {
            if (s.length() != 0)
                s.append(",");
            s.append(size.width).append('x').append(size.height);
        }
        return s.toString();
    }

    /*------------------------传输相关------------------------*/
	/**
	 * 外网文件远程传输
	 */
    public void remoteTransVideo(final VideoInfo videoInfo) {
        //-- 断点文件 crc，未计算时先计算
        try {
            // The CRC is computed only when it is not yet set (<= 0), so a resumed transfer reuses
            // the stored value. If reading the file fails, the send goes on with the old value.
            if (videoInfo.getCrc() <= 0) {
                videoInfo.setCrc(CrcUtils.checksumBufferedInputStream(videoInfo.getPath()));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        FileStateBean fileStateBean = new FileStateBean();
        fileStateBean.fileFullPath = videoInfo.getPath();
        fileStateBean.filename = videoInfo.getDisplayName();
        fileStateBean.filesize = videoInfo.getSize();
        fileStateBean.filetype = 10;
        // The resume fields are filled only for a resumed transfer; a fresh send keeps
        // FileStateBean's defaults for breakPointPos and isBreakPointResume.
        if (videoInfo.isResumeTransfer()) {//续传
            //-- 断点位置文件信息(可选)
            fileStateBean.breakPointPos = videoInfo.getBreakPointPos();
            //-- 是否断点续传
            fileStateBean.isBreakPointResume = true;
            //-- 断点文件crc校验
            fileStateBean.filecrc = videoInfo.getCrc();
        }
        fileStateBean.filecrc = videoInfo.getCrc();
		// Each transfer event is forwarded to the current listener. With no listener set the
		// events are dropped, except that progress is still logged.
		fileStateBean.listener = new AbsDownFile.TransListener() {
            @Override
            public void onProgress(long progress) {
                if (listener != null) {//进度回调
                    listener.onProgress(progress);
                }
                Log.e(VIDEO_TRANSFER_LOG, "progress:" + progress);
            }

            @Override
            public void onComplete(FileStateBean file) {
                if (listener != null) {
                    listener.onSuccess(file);
                }
            }

            @Override
            public void onFailure(@Nullable FileStateBean file, @NonNull Exception e) {
                if (listener != null) {
                    listener.onFailure(e);
                }
            }

            @Override
            public void onCancel(FileStateBean fileBean) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        };
        //需要计算剩余时间
        fileStateBean.isCalculateRemainTime = true;
        // Reset before each send, so the baseline in onRemainTime is taken afresh for this
        // transfer.
        mDownloadRemainSeconds = -1;
        fileStateBean.remainTimeListener = new AbsDownFile.OnRemainTimeListener() {
            @Override
            public void onRemainTime(long remainSeconds) {
                if (listener != null) {
                    // The first reported value is kept as a baseline; each report is shown as
                    // reported. The baseline is only captured while a listener is set.
                    if (mDownloadRemainSeconds == -1) {
                        mDownloadRemainSeconds = remainSeconds;
                    }
                    // The seconds are narrowed to int and formatted by DateUtil with the held
                    // Activity, then reach the listener as text.
                    listener.onRemainTime(DateUtil.getTimeStrBySecond((Context) mContext.get(), (int) remainSeconds));
                }
            }
        };
        // Hands the filled bean to TalkWithServer; the callbacks above fire later from that
        // transfer.
        TalkWithServer.getInstance().sendFileOrder(fileStateBean);
    }

    /**
     * 在传输过程中断网重连业务
     */
    public void offlineReconnectWhenVideoTransfer(final VideoInfo videoInfo) {
        // Called when the connection drops mid-transfer. On internet, an unfinished upload stops
        // CSServerHelper, clears the URL and resends through remoteTransVideo, behind the same
        // data prompt as QuickVideoBusiness. An uploaded video needs nothing. Any other connection
        // type closes the page and reopens the operation page with a fresh live URL.
        Log.i(VIDEO_TRANSFER_LOG, "offlineReconnectWhenVideoTransfer():断开连接重连业务!!!---------------");
        final Activity context = mContext.get();
        if (NetworkUtils.isNetConnected(App.context())) {//手机正常联网
            if (GlobalParams.getConnectionType() == ConnectionType.INTERNET) {//外网环境
                if (!videoInfo.isUpload()) {//未上传完成视频，去续传，已上传则不需要续传
                    CSServerHelper.getInstance().stop();
                    videoInfo.setUrl("");//重置URL
                    //判断当前网络状态
                    boolean isWifiConnected = NetworkUtils.isWifiConnected(context);
                    boolean isNotice = PreferenceUtil.getValue(context, "enableQtvOptions", true);
                    if (!isWifiConnected && isNotice) {//非Wi-Fi环境，做流量提示
                        showTrafficTipDialog(new Runnable() {
                            @Override
                            public void run() {//ok按钮
                                ToastHelper.showLongToast(context, context.getString(R.string.quick_video_upload_resume));
                                remoteTransVideo(videoInfo);
                            }
                        }, new Runnable() {//cancel按钮
                            @Override
                            public void run() {
                                Activity aty = mContext.get();
                                if (aty != null) {
                                    aty.finish();
                                }
                            }
                        });
                    } else {//Wi-Fi网络状态,不需要做流量提示了
                        ToastHelper.showLongToast(context, context.getString(R.string.quick_video_upload_resume));
                        remoteTransVideo(videoInfo);
                    }
                }
            } else {//内网环境
                //先关闭当前页面
                context.finish();
                String url = startLive(videoInfo.getPath());
                videoInfo.setUrl(url);
                gotoOperationActivity(videoInfo);
            }
        } else {//网络连接异常
            ToastHelper.showLongToast(context, context.getString(R.string.quick_video_connect_failure));
        }
    }

    /**
     * 在播放视频过程中断网重连业务
     */
    public void offlineReconnectWhenVideoPlay(final VideoInfo videoInfo) {
        // Branches like offlineReconnectWhenVideoTransfer, but reads network state from the
        // ConstantUtils.IS_NETWORK_AVAILABLE flag. On internet it closes the current page, clears
        // the URL and sends the video back through the transfer page, whether or not it was
        // uploaded.
        Log.i(VIDEO_TRANSFER_LOG, "offlineReconnectWhenVideoPlay():断开连接重连业务!!!---------------");
        final Activity context = mContext.get();
        if (ConstantUtils.IS_NETWORK_AVAILABLE) {//网络正常
            if (GlobalParams.getConnectionType() == ConnectionType.INTERNET) {
                //判断当前网络状态
                boolean isWifiConnected = NetworkUtils.isWifiConnected(context);
                boolean isNotice = PreferenceUtil.getValue(context, "enableQtvOptions", true);
                if (!isWifiConnected && isNotice) {//非Wi-Fi环境
                    //做流量提示业务
                    showTrafficTipDialog(new Runnable() {
                        @Override
                        public void run() {//ok按钮
                            //先关闭当前页面
                            context.finish();
                            videoInfo.setUrl("");//重置URL
                            gotoLoadingActivity(videoInfo);
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {//cancel按钮
                            Activity aty = mContext.get();
                            if (aty != null) {
                                aty.finish();
                            }
                        }
                    });
                } else {//Wi-Fi环境
                    //先关闭当前页面
                    context.finish();
                    videoInfo.setUrl("");//重置URL
                    gotoLoadingActivity(videoInfo);
                }
            } else {
                //先关闭当前页面
                context.finish();
                String url = startLive(videoInfo.getPath());
                videoInfo.setUrl(url);
                gotoOperationActivity(videoInfo);
            }
        } else {
            ToastHelper.showLongToast(context, context.getString(R.string.toast_notwork_disable));
        }
    }

    /**
     * 显示流量提示框
     * @param okRunnable 确认时执行
     * @param cancelRunnable 取消时执行
     */
    private void showTrafficTipDialog(final Runnable okRunnable, final Runnable cancelRunnable) {
        // The dialog is skipped when the Activity is gone or finishing, and then neither runnable
        // runs; either runnable may be null.
        Activity context = mContext.get();
        if (context != null && !context.isFinishing()) {
            TrafficTipDialog dialog = new TrafficTipDialog(context);
            // callback() runs the confirm action and onCancel() runs the cancel action.
            dialog.showDialog(TrafficTipDialog.TRAFFIC_TIP_FUNC.VIDEO_TRANSFER, new Callback() {
                @Override
                public void callback() {
                    if (okRunnable != null) {
                        okRunnable.run();
                    }
                }

                @Override
                public void onCancel() {
                    if (cancelRunnable != null) {
                        cancelRunnable.run();
                    }
                }
            });
        }
    }

    /**
	 * 断点续传时发给PC端是否存在文件指令
	 */
    public void sendCheckExistVideo(VideoInfo videoInfo) {
        //-- 文件crc
        long crc = 0L;
        // On IOException the CRC stays 0, and the check is still sent with that value.
        try {
            crc = CrcUtils.checksumBufferedInputStream(videoInfo.getPath());
        } catch (IOException e) {
            e.printStackTrace();
        }
        //-- 文件名
        String fileName = videoInfo.getDisplayName();
        //-- 文件类别
        int type = FileUtils.getFileType(fileName != null ? fileName.toLowerCase(Locale.getDefault()) : "");
        // The file type comes from the lower-cased display name, or from an empty string when the
        // name is null, and is sent together with the name and CRC.
        TalkWithServer.getInstance().sendResumeCheckExistOrder(fileName, type, crc);
	}

	/**
	 * 发送取消上传指令
	 */
    public void sendCancelUpload(VideoInfo videoInfo) {
        // Stops sending this path and name; on an internet connection the CSServerHelper link is
        // stopped as well.
        SendFileResumeHelper.stopSendFileToPc(videoInfo.getPath(), videoInfo.getDisplayName());
        if (GlobalParams.getConnectionType() == ConnectionType.INTERNET) {//外网
            CSServerHelper.getInstance().stop();
        }
	}


	/*------------------------UI相关------------------------*/

    /**
     * 直接进入传输页面
     */
    public void gotoLoadingActivity(VideoInfo videoInfo) {
        // A PC flagged as supporting REPORT_VIDEO_TRANSFER_PROGRESS gets
        // TransferLoadingNewActivity, and any other gets TransferLoadingActivity; both receive the
        // VideoInfo under "videoinfo".
        boolean isSupportReportProgress = GlobalParams.isSupportFunctionForPc(VersionInfo.TOOL_VERSION_POSITION.REPORT_VIDEO_TRANSFER_PROGRESS);
        Activity context = mContext.get();
        Intent intent = new Intent(context, isSupportReportProgress ? TransferLoadingNewActivity.class : TransferLoadingActivity.class);
        intent.putExtra("videoinfo", videoInfo);
        Log.i(VIDEO_TRANSFER_LOG, "getSize:" + videoInfo.getSize());
        // Started for result, so the launching Activity gets the outcome in onActivityResult with
        // request code 223; each goto method uses its own code, from 220 to 223.
        context.startActivityForResult(intent, 223);
    }

    /**
     * 直接进入列表页面
     */
    public void gotoListActivity(boolean isExitPageAfterActivityResult){
        Activity context = mContext.get();
        Intent intent = new Intent(context, VideoListActivity.class);
        // The flag is passed under IS_FINISH_PAGE for VideoListActivity to read.
        intent.putExtra(IS_FINISH_PAGE, isExitPageAfterActivityResult);
        context.startActivityForResult(intent, 220);
    }

    /**
     * 直接进入操作页面
     */
    public void gotoOperationActivity(VideoInfo videoInfo) {
        Activity context = mContext.get();
        Intent intent = new Intent(context, VideoOperationActivity.class);
        intent.putExtra("videoinfo", videoInfo);
        context.startActivityForResult(intent, 221);
    }

    /**
     * 直接进入小视频预览界面
     */
    public void gotoPreviewActivity(VideoInfo videoInfo) {
        Activity context = mContext.get();
        Intent intent = new Intent(context, VideoPreViewFragmentActivity.class);
        intent.putExtra("videoinfo", videoInfo);
        context.startActivityForResult(intent, 222);
    }

    /**
     * 快速视频传输监听器
     */
    public interface VideoTransferListener {
        /**
         * Called from the transfer callbacks in remoteTransVideo. Progress arrives as reported,
         * cancel and failure come without the bean, success carries the finished FileStateBean,
         * and remaining time arrives already formatted as text.
         */
        void onProgress(long progress);
        void onCancel();
        void onFailure(Exception e);
        void onSuccess(FileStateBean file);
        void onRemainTime(String remainTime);
    }
}
