/*
 * Remote-control screen for one media item playing on the connected server. start() passes the
 * media id, and onCreate reads it, builds a MediaView with a MediaController, restores the last
 * known state from MediaStatusManager, then registers for sticky EventBus events. Incoming play,
 * pause, volume and seek events change the view only when their id matches this screen's media,
 * while full-screen, normal-screen and disconnect events apply regardless of id. In the other
 * direction, mActionCallback turns user actions on the controller into server commands for the
 * same id and posts debounced analytics for volume and position changes.
 */
package com.nd.pptshell.tools.mediacontrol.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.Window;
import android.view.WindowManager;

import com.nd.pptshell.R;
import com.nd.pptshell.common.base.BaseActivity;
import com.nd.pptshell.event.MediaControlAdjustVolumeEvent;
import com.nd.pptshell.event.MediaControlFullScreenEvent;
import com.nd.pptshell.event.MediaControlNormalScreenEvent;
import com.nd.pptshell.event.MediaControlPauseEvent;
import com.nd.pptshell.event.MediaControlPlayEvent;
import com.nd.pptshell.event.MediaControlResumeEvent;
import com.nd.pptshell.event.MediaControlRotateEvent;
import com.nd.pptshell.event.MediaControlSeekToEvent;
import com.nd.pptshell.event.MediaControlStopEvent;
import com.nd.pptshell.event.Switch2UnConnectModeEvent;
import com.nd.pptshell.mediacontrol.MediaController;
import com.nd.pptshell.mediacontrol.MediaStatusManager;
import com.nd.pptshell.mediacontrol.MediaView;
import com.nd.pptshell.mediacontrol.model.MediaStatus;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.titlebar.TitleBarUtils;
import com.nd.pptshell.tools.collection.DataAnalysisHelper;
import com.nd.pptshell.util.DateUtil;
import com.nd.pptshell.util.SameEventFilterHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MediaControlActivity extends BaseActivity {

    /**
     * Id of the media this screen controls; it is 0 when the intent carried none, and canControl
     * compares each event's id against it.
     */
    private long mMediaId;
    private MediaView mMediaView;
    private MediaController mMediaController;
    private MediaStatus mInitStatus;
    /**
     * Both handlers are created on the first volume or position change and reused afterwards; each
     * stays null if the user never makes that kind of change.
     */
    private SameEventFilterHandler mAdjustVolumeEventHandler;
    private SameEventFilterHandler mAdjustPositionEventHandler;

    /**
     * Does nothing when context or mediaId is null; the boxed id is unboxed and stored as a long
     * extra under media_id.
     */
    public static void start(Context context, Long mediaId) {
        if (context == null || mediaId == null) {
            return;
        }
        Intent intent = new Intent(context, MediaControlActivity.class);
        intent.putExtra("media_id", mediaId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        //全屏（需要在super.onCreate()和setContentView()之前执行）
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_control);

        mMediaId = getIntent().getLongExtra("media_id", 0);

        //初始化UI
        initView();
        //初始化数据
        initData();
        // Registered once the view and id are set, as pending sticky events are handled at once.
        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        TitleBarUtils.requestFullScreen(this);
    }

    @Override
    protected void onDestroy() {
        // The handlers are null-checked because the action callback only creates them on demand.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mAdjustPositionEventHandler != null) {
            mAdjustPositionEventHandler.release();
        }
        if (mAdjustVolumeEventHandler != null) {
            mAdjustVolumeEventHandler.release();
        }
    }

    private void initView() {
        // The controller gets its time formatter and action callback before it is attached to the
        // view.
        mMediaView = (MediaView) findViewById(R.id.media_view);
        //媒体控制器
        mMediaController = new MediaController(this);
        //工具类
        mMediaController.setUtil(new MediaController.Util() {
            @Override
            public String formatTime(String pattern, int second) {
                return DateUtil.getTimeStrBySecond(pattern, second);
            }
        });
        //事件回调
        mMediaController.setActionCallback(mActionCallback);
        //给媒体控制器添加事件
        mMediaView.setMediaController(mMediaController);
    }

    private void initData() {
        // The status may be null for an id the manager holds nothing for; restoreMediaStatus then
        // applies only the screen mode.
        mInitStatus = MediaStatusManager.getInstance().getStatus(mMediaId);
        restoreMediaStatus(mInitStatus);
    }

    private void restoreMediaStatus(MediaStatus initStatus) {
        if (initStatus != null) {
            if (initStatus.getPlayStatus() != null) {
                // For START the duration is set before start(); the other states only switch the
                // view's play mode.
                switch (initStatus.getPlayStatus()) {
                    case START:
                        mMediaView.setDuration(initStatus.getDuration());
                        mMediaView.start();
                        break;
                    case PAUSE:
                        mMediaView.pause();
                        break;
                    case RESUME:
                        mMediaView.resume();
                        break;
                    case STOP:
                        mMediaView.stop();
                        break;
                }
            }
            // Volume, duration and position are applied after the play state for every non-null
            // status, so a START status sets the duration twice.
            mMediaView.setVolume(initStatus.getVolume());
            mMediaView.setDuration(initStatus.getDuration());
            mMediaView.seekTo(initStatus.getCurrentPosition());
        }
        //根据当前的全屏状态设置显示方式
        if (MediaStatusManager.getInstance().isFullScreen()) {
            mMediaView.setFullScreen();
        } else {
            mMediaView.setNormalScreen();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(MediaControlPlayEvent event) {
        // Removing the sticky copy first keeps EventBus from delivering the same event again when
        // a subscriber registers later, such as a new instance of this activity.
        EventBus.getDefault().removeStickyEvent(event);
        // Total time and volume from the event are set before start() so the view starts with
        // them.
        if (canControl(event.id)) {
            mMediaView.setDuration(event.total_time);
            mMediaView.setVolume(event.volume);
            mMediaView.start();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(MediaControlPauseEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        if (canControl(event.id)) {
            mMediaView.pause();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(MediaControlResumeEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        if (canControl(event.id)) {
            mMediaView.resume();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(MediaControlStopEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        if (canControl(event.id)) {
            mMediaView.stop();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(MediaControlAdjustVolumeEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        // While the controller reports a volume change in progress, the server's value is dropped
        // so that it does not overwrite the one the user is setting.
        if (canControl(event.id) && !mMediaController.isChangingVolume()) {
            mMediaView.setVolume(event.value);
        }
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(MediaControlSeekToEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        // Position follows the same rule: server seeks are ignored during a local position change.
        if (canControl(event.id) && !mMediaController.isChangingPosition()) {
            mMediaView.seekTo(event.value);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(MediaControlRotateEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        if (!canControl(event.id)) {
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(MediaControlFullScreenEvent event) {
        // Screen-mode events are not filtered by media id, so they apply to whatever this screen
        // shows.
        EventBus.getDefault().removeStickyEvent(event);
        mMediaView.setFullScreen();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(MediaControlNormalScreenEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        mMediaView.setNormalScreen();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(Switch2UnConnectModeEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        // Leaving connected mode closes this screen.
        finish();
    }

    private boolean canControl(long mediaId) {
        // Exact id match; with no media_id extra, mMediaId is 0 and only events carrying id 0
        // pass.
        return mMediaId == mediaId;
    }

    /**
     * Receives user actions from MediaController; each one forwards a command for mMediaId to the
     * server through TalkWithServer.
     */
    private MediaController.ActionCallback mActionCallback = new MediaController.ActionCallback() {
        // Start records collection value 1 and pause records 2 before sending; resume, stop and
        // the screen modes only send.
        @Override
        public void onStart() {
            //记录采集数据
            MediaStatusManager.getInstance().putCollection(mMediaId, 1);
            TalkWithServer.getInstance().getSendMediaControlOrder().sendPlayCmd(mMediaId);
        }

        @Override
        public void onPause() {
            //记录采集数据
            MediaStatusManager.getInstance().putCollection(mMediaId, 2);
            TalkWithServer.getInstance().getSendMediaControlOrder().sendPauseCmd(mMediaId);
        }

        @Override
        public void onResume() {
            TalkWithServer.getInstance().getSendMediaControlOrder().sendResumeCmd(mMediaId);
        }

        @Override
        public void onStop() {
            TalkWithServer.getInstance().getSendMediaControlOrder().sendStopCmd(mMediaId);
        }

        @Override
        public void onEnterFullScreen() {
            TalkWithServer.getInstance().getSendMediaControlOrder().sendEnterFullScreenCmd(mMediaId);
        }

        @Override
        public void onEnterNormalScreen() {
            TalkWithServer.getInstance().getSendMediaControlOrder().sendEnterNormalScreenCmd(mMediaId);
        }

        @Override
        public void onVolumeChange(final int volume, final float percent, final boolean changeByGesture) {
            // The server command goes out on every change; only the analytics call below goes
            // through the 500 ms handler.
            TalkWithServer.getInstance().getSendMediaControlOrder().sendAdjustVolumeCmd(mMediaId, volume);
            if (mAdjustVolumeEventHandler == null) {
                mAdjustVolumeEventHandler = new SameEventFilterHandler(500);
            }
            //防抖动处理
            mAdjustVolumeEventHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (changeByGesture) {
                        // A percent above 0 passes 1 as the first argument, and 0 or below passes
                        // 2; for example 0.2 gives 1 and -0.2 gives 2.
                        DataAnalysisHelper.getInstance().eventMcAdjustVolumeByGesture(percent > 0 ? 1 : 2, percent, 2);
                    } else {
                        DataAnalysisHelper.getInstance().eventMcAdjustVolume(percent, 2);
                    }
                }
            });
        }

        @Override
        public void onPositionChange(final long position, final float percent, final boolean changeByGesture) {
            TalkWithServer.getInstance().getSendMediaControlOrder().sendSeekToCmd(mMediaId, position);
            if (mAdjustPositionEventHandler == null) {
                mAdjustPositionEventHandler = new SameEventFilterHandler(500);
            }
            //防抖动处理
            mAdjustPositionEventHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (changeByGesture) {
                        // The mapping is the reverse of volume: a percent above 0 gives 2, and 0
                        // or below gives 1.
                        DataAnalysisHelper.getInstance().eventMcAdjustPositionByGesture(percent > 0 ? 2 : 1, percent, 2);
                    } else {
                        DataAnalysisHelper.getInstance().eventMcAdjustPosition(percent, 2);
                    }
                }
            });
        }

        @Override
        public void onExit() {
            // Finishing here leads to onDestroy, which unregisters from EventBus and releases the
            // handlers.
            finish();
        }
    };

    /**
     * 屏幕方向是否是锁定的
     *
     * @return 是否锁定
     */
    private boolean isScreenOrientationLock() {
        // Locked means the system auto-rotate setting reads 0; any other value counts as unlocked.
        boolean locked = false;
        try {
            locked = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) == 0;
        } catch (Exception e) {
            //无法读取自动旋转设置时按未锁定处理
        }
        return locked;
    }
}
