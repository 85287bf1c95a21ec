/*
 * Starts the screen recording feature and bridges the ScreenSync service and the recording page
 * through EventBus. On API 21 and above, execute registers this object, posts an event that closes
 * conflicting tools, configures the shared ScreenSync instance and launches RecordByCodecActivity
 * 50 ms later; on older releases it only shows a toast. ScreenLiveEvent messages from the
 * recording page start or stop syncing with the PC. A stop is delayed 600 ms through a handler and
 * is dropped if a start arrives in between. Disconnect events are re-posted as screen live events,
 * and the other events become analytics calls or toasts. Registration lasts until a
 * ScreenLiveUnregisterEvent arrives.
 */
package com.nd.pptshell.command;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.nd.pptshell.R;
import com.nd.pptshell.adhoc.interfaces.IScreenSyncCallback;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.event.ActiveDisconnectByPcEvent;
import com.nd.pptshell.event.CloseMutexToolsEvent;
import com.nd.pptshell.event.DisconnectEvent;
import com.nd.pptshell.event.Switch2UnConnectModeEvent;
import com.nd.pptshell.fragment.HostFragmentMenu.MenuOrder;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.tools.collection.DataAnalysisHelper;
import com.nd.pptshell.tools.screenprojection.ScreenSync;
import com.nd.pptshell.tools.screenprojection.util.DialogUtil;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.ToastHelper;
import com.nd.pptshell.videoeditor.event.MediaRecordExceptionEvent;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.ppt.android.screenlive.RecordByCodecActivity;
import com.nd.sdp.ppt.android.screenlive.event.PcCloseEvent;
import com.nd.sdp.ppt.android.screenlive.event.PcDisconnectEvent;
import com.nd.sdp.ppt.android.screenlive.event.ScreenLiveCancelScreenSyncEvent;
import com.nd.sdp.ppt.android.screenlive.event.ScreenLiveCloseEvent;
import com.nd.sdp.ppt.android.screenlive.event.ScreenLiveConfirmExitRecordEvent;
import com.nd.sdp.ppt.android.screenlive.event.ScreenLiveEvent;
import com.nd.sdp.ppt.android.screenlive.event.ScreenLiveFinishRecordEvent;
import com.nd.sdp.ppt.android.screenlive.event.ScreenLivePermissionFailedEvent;
import com.nd.sdp.ppt.android.screenlive.event.ScreenLiveStartRecordEvent;
import com.nd.sdp.ppt.android.screenlive.event.ScreenLiveTimeTooShortEvent;
import com.nd.sdp.ppt.android.screenlive.event.ScreenLiveUnregisterEvent;
import com.nd.sdp.ppt.android.screenlive.event.UnConnectModeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScreenLiveCommand extends BaseCommand {
    private final String TAG = "ScreenLiveCommand";
    /**
     * Milliseconds, with two uses: the delay before a requested stop takes effect, and the minimum
     * gap between a stop and a later start that reconnects.
     */
    private final int DELAY_TIME = 600;
    /**
     * Milliseconds between configuring ScreenSync in execute and launching the recording activity.
     */
    private final int START_RECORD_PAGE_DELAY_TIME = 50;

    private ScreenSync screenSync;

    /**
     * Set true by a stop event and false by a start event. The delayed stop message reads it when
     * it fires, so a start in between cancels the stop.
     */
    private boolean isStopScreenSync;
    private Handler stopScreenSyncHandler;
    private Handler startRecordPageHandler;
    /**
     * Wall-clock milliseconds. endTimestamp starts at 0, so the first start always passes the gap
     * check.
     */
    private long startTimestamp;
    private long endTimestamp;

    public ScreenLiveCommand(final Activity activity, View fragmentHostView) {
        super(activity, fragmentHostView);

        // The no-argument Handler binds to the looper of the thread running the constructor, so
        // this command must be built on a thread with a looper, such as the main thread.
        stopScreenSyncHandler = new Handler() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The sync is stopped and unregistered only if no start arrived after the stop
                // that queued this message.
                if (isStopScreenSync) {
                    Log.i(TAG, "handleMessage stop sync");
                    if (screenSync != null) {
                        screenSync.stop();
                        screenSync.unRegister();
                    }
                    // The tips dialog is destroyed even when screenSync is null.
                    DialogUtil.destroyMoNetTipsDialog();
                }
            }
        };

        startRecordPageHandler = new Handler() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                activity.startActivity(new Intent(activity, RecordByCodecActivity.class));
            }
        };
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void execute() {
        if (Build.VERSION.SDK_INT >= 21) {
            // execute can run more than once, and EventBus throws if the same subscriber is
            // registered twice, so registration is checked first.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }

            EventBus.getDefault().post(new CloseMutexToolsEvent(Command.SCREEN_LIVE));

            //延迟显示录制界面
            initScreenSync();
            // destroy sets this handler to null, so an execute after destroy sets up the sync but
            // never opens the recording page.
            if (startRecordPageHandler != null) {
                startRecordPageHandler.sendEmptyMessageDelayed(0, START_RECORD_PAGE_DELAY_TIME);
            }

            if (ConstantUtils.PPT_PLAY_STATUS) {
                DataAnalysisHelper.getInstance().eventLivePlayPptInterFunc();
            } else {
                DataAnalysisHelper.getInstance().eventLiveInterFunc();
            }

        } else {
            // Below API 21 nothing is registered or configured.
            ToastHelper.showLongToast(activity,
                    activity.getString(R.string.screen_projection_version_too_low, activity.getString(R.string.tool_screen_live)));
        }
    }

    @Override
    public void create() {
        super.create();
    }

    private void initScreenSync() {
        screenSync = ScreenSync.getInstance();
        screenSync.setParms(activity, MenuOrder.MENU_SCREEN_LIVE.getValue(), activity.getString(R.string.tool_screen_live));
        screenSync.setFloatDialog(false);

        // Only onStopFromPC acts: it forwards the PC's stop as a PcCloseEvent. The other callbacks
        // are empty.
        screenSync.setScreenSyncCallback(new IScreenSyncCallback() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onSyncResult(boolean success) {
            }

            @Override
            public void onLowVideoQuality() {
            }

            @Override
            public void onStopFromPC() {
                EventBus.getDefault().post(new PcCloseEvent());
            }

            @Override
            public void onScreencastStart() {

            }

            @Override
            public void onScreencastStop() {

            }
        });
    }

    @Override
    public void destroy() {
        // Nulling this handler blocks later launches. The stop handler is kept, and the EventBus
        // registration is not touched here.
        startRecordPageHandler.removeCallbacksAndMessages(null);
        startRecordPageHandler = null;

        stopScreenSyncHandler.removeCallbacksAndMessages(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ScreenLiveUnregisterEvent screenLiveUnregisterEvent) {
        // This is the only place where this object unregisters from EventBus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ScreenLiveEvent screenLiveEvent) {
        Log.i(TAG, "ScreenLiveEvent ConnectionType: " + GlobalParams.getConnectionType());

        // Only START starts syncing; every other status is handled as a stop.
        if (screenLiveEvent.screenSyncStatus.equals(ScreenLiveEvent.ScreenSyncStatus.START)) {
            startTimestamp = System.currentTimeMillis();
            //停止kill对话框的Handler
            isStopScreenSync = false;

            //连接成功，才开始同步
            if (GlobalParams.isConnected()) {
                if (screenSync != null) {
                    //距上次停止同步超过 DELAY_TIME 才重新开始同步
                    if (startTimestamp - endTimestamp > DELAY_TIME) {
                        screenSync.setContext(screenLiveEvent.context);
                        screenSync.register();
                        screenSync.setScreencastMode(true);
                        screenSync.startConnPC();
                        // 交给 ScreenSync 后置空事件中的 context
                        screenLiveEvent.context = null;
                    }
                }
            } else {
                // When not connected, a toast is shown and no sync starts, though isStopScreenSync
                // has already been cleared.
                ToastHelper.showShortToast(activity, R.string.ppt_sl_sync_failed);
            }
        } else {
            endTimestamp = System.currentTimeMillis();
            //设为已停止连接状态
            isStopScreenSync = true;
            // The stop is only queued; the handler performs it after DELAY_TIME unless a start
            // clears the flag first.
            stopScreenSyncHandler.sendEmptyMessageDelayed(0, DELAY_TIME);
        }
    }


    // 粘性事件，处理后移除
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(DisconnectEvent event) {
        // A sticky event is delivered again on each later registration, so removing it stops an
        // old disconnect from being replayed to the next screen live session.
        EventBus.getDefault().removeStickyEvent(event);
        EventBus.getDefault().post(new PcDisconnectEvent());
        Log.w(TAG, "用户断开连接");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ActiveDisconnectByPcEvent event) {
        // Both a user disconnect and a disconnect started by the PC reach the recording page as
        // the same PcDisconnectEvent.
        EventBus.getDefault().post(new PcDisconnectEvent());
        Log.w(TAG, "PC主动断开连接");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Switch2UnConnectModeEvent event) {
        EventBus.getDefault().post(new UnConnectModeEvent());
    }

    @SuppressLint({"StringFormatInvalid", "StringFormatMatches"})
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ScreenLiveTimeTooShortEvent event) {
        // The minimum recording time from the event is formatted into the toast text.
        ToastHelper.showShortToast(activity,
                activity.getString(R.string.recorder_min_time_limit, event.getMinRecordTime()));
    }

    /**
     * 关闭录屏页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ScreenLiveCloseEvent event) {
        // PPT_PLAY_STATUS chooses between the analytics variant used while a presentation plays
        // and the plain variant; the handlers below follow the same split.
        if (ConstantUtils.PPT_PLAY_STATUS) {
            DataAnalysisHelper.getInstance().eventLivePlayPptExitFunc(event.duration);
        } else {
            DataAnalysisHelper.getInstance().eventLiveExitFunc(event.duration);
        }
    }

    /**
     * 开始录屏
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ScreenLiveStartRecordEvent event) {
        if (ConstantUtils.PPT_PLAY_STATUS) {
            DataAnalysisHelper.getInstance().eventLivePlayPptBeginRecord(event.modeIndex);
        } else {
            DataAnalysisHelper.getInstance().eventLiveBeginRecord(event.modeIndex);
        }
    }

    /**
     * 录屏成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ScreenLiveFinishRecordEvent event) {
        if (ConstantUtils.PPT_PLAY_STATUS) {
            // All five recording details are read from event.info, so info must be non-null here
            // and in the two handlers that follow.
            DataAnalysisHelper.getInstance().eventLivePlayPptFinishRecord(event.info.getVideoName(), event.info.getVideoSize(), event.info.getVideoTime(), event.info.getFlashMode(), event.info.getOpDuration());
        } else {
            DataAnalysisHelper.getInstance().eventLiveFinishRecord(event.info.getVideoName(), event.info.getVideoSize(), event.info.getVideoTime(), event.info.getFlashMode(), event.info.getOpDuration());
        }
    }

    /**
     * 停止录屏
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ScreenLiveConfirmExitRecordEvent event) {
        if (ConstantUtils.PPT_PLAY_STATUS) {
            DataAnalysisHelper.getInstance().eventLivePlayPptConfirmExitRecord(event.info.getVideoName(), event.info.getVideoSize(), event.info.getVideoTime(), event.info.getFlashMode(), event.info.getOpDuration());
        } else {
            DataAnalysisHelper.getInstance().eventLiveConfirmExitRecord(event.info.getVideoName(), event.info.getVideoSize(), event.info.getVideoTime(), event.info.getFlashMode(), event.info.getOpDuration());
        }
    }

    /**
     * 取消录屏
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ScreenLiveCancelScreenSyncEvent event) {
        if (ConstantUtils.PPT_PLAY_STATUS) {
            DataAnalysisHelper.getInstance().eventLivePlayPptCancelScreenSyncForPc(event.info.getVideoName(), event.info.getVideoSize(), event.info.getVideoTime(), event.info.getFlashMode(), event.info.getOpDuration());
        } else {
            DataAnalysisHelper.getInstance().eventLiveCancelScreenSyncForPc(event.info.getVideoName(), event.info.getVideoSize(), event.info.getVideoTime(), event.info.getFlashMode(), event.info.getOpDuration());
        }
    }

    /**
     * 录制出错时提示
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MediaRecordExceptionEvent event) {
        ToastHelper.showShortToast(activity, R.string.recorder_record_video_failed);
    }

    /**
     * 申请权限失败
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ScreenLivePermissionFailedEvent event) {
        ToastHelper.showShortToast(activity, R.string.permission_exception_occurred);
    }
}
