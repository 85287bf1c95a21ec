/*
 * Remote-control screen for a video that plays on a connected PC. Each local action (play, pause,
 * seek, volume, rotate, full screen, close) is sent as a command through TalkWithServer's
 * SendQuickVideoDataOrder. Changes made on the PC arrive as EventBus events that update the same
 * widgets. The screen holds a portrait and a landscape copy of the controls and writes to both at
 * once, so switching layouts shows current state. Orientation can be changed by the sensor
 * listener, by the full-screen buttons or by PC events; a set of flags stops a forced orientation
 * from being undone by the sensor and stops a PC-requested change from being sent back to the PC.
 * Volume follows a vertical drag on the right of the screen or the landscape volume bar, and sends
 * are throttled.
 */
package com.nd.pptshell.tools.quickvideo;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nd.pptshell.BaseActivity;
import com.nd.pptshell.R;
import com.nd.pptshell.bean.VersionInfo;
import com.nd.pptshell.event.ConnectSuccessEvent;
import com.nd.pptshell.event.QuickVideoCloseEvent;
import com.nd.pptshell.event.QuickVideoCurrentProgressEvent;
import com.nd.pptshell.event.QuickVideoFullScreenEvent;
import com.nd.pptshell.event.QuickVideoNormalScreenEvent;
import com.nd.pptshell.event.QuickVideoPauseEvent;
import com.nd.pptshell.event.QuickVideoPlayEvent;
import com.nd.pptshell.event.QuickVideoProgressEvent;
import com.nd.pptshell.event.QuickVideoStopEvent;
import com.nd.pptshell.event.QuickVideoVolumeEvent;
import com.nd.pptshell.event.Switch2UnConnectModeEvent;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.socket.SendQuickVideoDataOrder;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.titlebar.TitleBar;
import com.nd.pptshell.titlebar.statusbar.StatusBarCompat;
import com.nd.pptshell.tools.collection.DataAnalysisHelper;
import com.nd.pptshell.ui.dialog.DialogBuilder;
import com.nd.pptshell.ui.dialog.IButton;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.DateUtil;
import com.nd.pptshell.util.Log;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 快播视频播放页面
 */
public class VideoOperationActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = VideoOperationActivity.class.getName();
    private TextView tvPlaying;
    private TextView tvPlayingLand;
    private TextView tvCurtime;
    private TextView tvTotalTime;
    private TextView tvTotalTimeLand;
    private TextView tvCurtimeLand;
    private SeekBar sbProgress;
    private SeekBar sbProgressLand;
    private ImageView btnPlay;
    private ImageView btnPlayLand;
    private RelativeLayout containerLand;
    private RelativeLayout containerPort;
    private GifImageView gifImageView;
    private GifDrawable gifDrawable;
    private GifDrawable gifDrawableLand;
    private GifImageView gifImageViewLand;
    private RelativeLayout rlAnima;
    private VideoInfo videoInfo;
    private ImageView btnLock;
    private boolean isLock = false;
    private ImageView ivAnim;
    private ImageView ivAnimLand;

    /**
     * Local idea of play state; onClickPlay uses it to decide whether the next tap pauses or
     * plays, and the PC play, pause and stop events overwrite it.
     */
    private boolean isPlaying = false;
    private boolean isStop = false;
    private SeekBar sbVolumeland;
    /**
     * Volume at the start of the current drag, or -1 when no drag is in progress; onVolumeSlide
     * adds the drag offset to this baseline rather than to the live bar value.
     */
    private int curVolume = -1;
    public GestureDetector gestureDetector;
    private RelativeLayout rlOperationBarLand;
    private RelativeLayout rlVolume;
    /**
     * True while a touch gesture is in progress; while set, volume values pushed from the PC are
     * ignored so they do not fight the user's drag.
     */
    private boolean isTouch = false;
    private OrientationEventListener mOrientationListener;
    /**
     * Orientation this screen last requested or accepted, which the sensor listener compares
     * against to avoid repeating the same request.
     */
    private boolean mIsLand = false;
    /**
     * Set when a button or PC event forces an orientation; while set, the sensor listener waits
     * for the device to be physically turned to match before it resumes switching automatically.
     */
    private boolean mClick = false;
    private boolean mClickLand = true; // 判断是否能横屏
    private boolean mClickPort = true; // 判断是否能竖屏
    /**
     * Set by the PC full-screen and normal-screen events so that onConfigurationChanged does not
     * send the same change back to the PC; it is cleared after each configuration change.
     */
    private boolean mIsPcSync = false;

    private TitleBar mTitleBar;
    private Handler mVolumeBarHandler;

    private TextView mTvPlayTips;
    private ImageView mIvVolume;
    private ImageView mIvExitFullScreen;
    private ImageView mIvEnterFullScreen;
    private LinearLayout mLlVolumeGuide;
    private Handler mGuideHandler;
    /**
     * Shared-preferences key whose true value means the volume guide has already been shown or
     * made unnecessary.
     */
    private final String TAG_VOLUME_GUIDE = "tag_volume_guide";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_operation);
        videoInfo = (VideoInfo) getIntent().getSerializableExtra("videoinfo");
        initView();
        initData();
        if (isScreenChange()) {
            landscape();
        } else {
            portrait();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        startPlay();
    }

    /**
     * 开始播放
     */
    private void startPlay() {
        SendQuickVideoDataOrder hepler = TalkWithServer.getInstance().getmSendQuickVideoDataOrder();
        if (videoInfo != null) {
            if (TextUtils.isEmpty(videoInfo.getUrl())) {
                hepler.sendQuickVideoOpen(2, videoInfo.getDisplayName());
            } else {
                hepler.sendQuickVideoOpen(1, videoInfo.getUrl());
            }
        }
    }

    /**
     * Looks up the portrait controls inside containerPort and the landscape ones inside
     * containerLand, so each layout gets its own widgets with the same roles. The landscape
     * container starts hidden until onCreate picks a layout.
     */
    private void initView() {
        mTvPlayTips = (TextView) findViewById(R.id.tv_play_tips);
        mIvExitFullScreen = (ImageView) findViewById(R.id.iv_exit_full_screen);
        mIvExitFullScreen.setOnClickListener(this);
        mIvEnterFullScreen = (ImageView) findViewById(R.id.iv_enter_full_screen);
        mIvEnterFullScreen.setOnClickListener(this);
        containerPort = (RelativeLayout) findViewById(R.id.rl_operation_port);
        containerLand = (RelativeLayout) findViewById(R.id.rl_operation_land);
        containerLand.setVisibility(View.GONE);
        rlAnima = (RelativeLayout) findViewById(R.id.rl_anima);
        btnPlay = (ImageView) containerPort.findViewById(R.id.iv_play);
        btnPlay.setOnClickListener(this);
        btnPlayLand = (ImageView) containerLand.findViewById(R.id.iv_play_land);
        btnPlayLand.setOnClickListener(this);
        tvCurtime = (TextView) containerPort.findViewById(R.id.tv_current_time_land);
        tvCurtime = (TextView) containerPort.findViewById(R.id.tv_current_time);
        tvTotalTime = (TextView) containerPort.findViewById(R.id.tv_total_time);
        tvCurtimeLand = (TextView) containerLand.findViewById(R.id.tv_current_time_land);
        tvTotalTimeLand = (TextView) containerLand.findViewById(R.id.tv_total_time_land);
        tvPlaying = (TextView) containerPort.findViewById(R.id.tv_playing);
        tvPlayingLand = (TextView) containerLand.findViewById(R.id.tv_playing_land);
        sbProgress = (SeekBar) containerPort.findViewById(R.id.sb_progress);
        gifImageView = (GifImageView) containerPort.findViewById(R.id.iv_anim);
        gifImageViewLand = (GifImageView) containerLand.findViewById(R.id.iv_anim_land);
        // Both progress bars share one listener, which keeps them in step.
        sbProgress.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        sbProgressLand = (SeekBar) containerLand.findViewById(R.id.sb_progress_land);
        sbProgressLand.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        sbVolumeland = (SeekBar) findViewById(R.id.sb_volume_land);
        mIvVolume = (ImageView) findViewById(R.id.iv_volume);

        mLlVolumeGuide = (LinearLayout) findViewById(R.id.ll_volume_guide);

        sbVolumeland.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                SendQuickVideoDataOrder hepler = TalkWithServer.getInstance().getmSendQuickVideoDataOrder();
                hepler.sendQuickVideoVolume(progress);
                setVolumeBarVisibleThenGone();
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setVolumeBarVisibleThenGone();
            }
        });
        btnLock = (ImageView) containerLand.findViewById(R.id.iv_lock);
        btnLock.setOnClickListener(this);
        rlOperationBarLand = (RelativeLayout) containerLand.findViewById(R.id.rl_operation_bar);
        rlVolume = (RelativeLayout) findViewById(R.id.rl_volume);

        // 音量控制监听
        gestureDetector = new GestureDetector(mContext, new VolumeGestureListener());
        // The orientation listener is enabled here and disabled in onDestroy.
        startListener();
        initTitleBar();
    }

    /**
     * The right title-bar button asks the PC to rotate the video; the back button goes through
     * onBackPressed and so shows the exit confirmation.
     */
    private void initTitleBar() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitle("");
        mTitleBar.showLogo(false);
        mTitleBar.showBackButton(true);
        mTitleBar.showRightButton(true);
        mTitleBar.setRightButtonLevel(TitleBar.ButtonType.ImageType);
        mTitleBar.setRightButtonDrawable(R.drawable.qv_bt_rotate_90_selector);
        mTitleBar.getImageButton().setPadding(0, 0, 0, 0);
        mTitleBar.getImageButton().setBackground(null);
        mTitleBar.setBackButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTitleBar.getImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendQuickVideoDataOrder hepler = TalkWithServer.getInstance().getmSendQuickVideoDataOrder();
                hepler.sendQuickVideoRotate();
            }
        });
    }


    /**
     * Shows the total time as mm:ss from the millisecond duration (for example 125000 ms gives
     * "02:05"), and hides the rotate button when the connected PC does not support video rotation.
     */
    public void initData() {
        tvCurtime.setText("00:00");
        tvCurtimeLand.setText("00:00");
        final String totalTime = DateUtil.getTimeStrByMillisSecond("mm:ss", videoInfo.getMillisecondDuration());
        tvTotalTime.setText(totalTime);
        tvTotalTimeLand.setText(totalTime);
        boolean isSupportRotate = GlobalParams.isSupportFunctionForPc(VersionInfo.TOOL_VERSION_POSITION.VIDEO_ROTATE);
        mTitleBar.getImageButton().setVisibility(isSupportRotate ? View.VISIBLE : View.GONE);
        showVolumeGuide();
    }

    /**
     * 注册listner
     */
    private final void startListener() {

        // Maps sensor angles to layouts: 0 to 30 and 330 and above count as portrait, 230 to 310
        // as landscape. Other angles, including the unknown value reported when the device lies
        // flat, change nothing. Nothing happens while the screen is locked.
        mOrientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int rotation) {

                if (!isLock) {
                    if ((rotation >= 0) && (rotation <= 30) || (rotation >= 330)) {
                        // Trace after the exit-full-screen button (mIsLand false, mClickPort
                        // false, mClick true): a landscape reading fails the check mIsLand ||
                        // mClickPort and is ignored. The first portrait reading clears mClick and
                        // restores mClickPort, and automatic switching resumes.
                        if (mClick) {
                            if (!mIsLand || mClickLand) {
                                mClickPort = true;
                                mClick = false;
                                mIsLand = false;
                            }
                        } else {
                            if (mIsLand) {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                mIsLand = false;
                                mClick = false;
                            }
                        }
                    } else if ((rotation >= 230) && (rotation <= 310)) {
                        // Trace after the enter-full-screen button (mIsLand true, mClickLand
                        // false): portrait readings fail the check !mIsLand || mClickLand and keep
                        // landscape. Once the device is really held landscape, this branch clears
                        // mClick, and turning back to portrait then requests portrait again.
                        if (mClick) {
                            if (mIsLand || mClickPort) {
                                mClickLand = true;
                                mClick = false;
                                mIsLand = true;
                            }
                        } else {
                            if (!mIsLand) {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                mIsLand = true;
                                mClick = false;
                            }
                        }
                    }
                }

            }
        };

        mOrientationListener.enable();
    }

    @Override
    public void finish() {
        super.finish();
        QuickVideoHelper.stopLive();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mOrientationListener.disable();
        mOrientationListener = null;
        cancelShowVolumeGuide(false);
        cancelVolumeBarHandlerEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ConstantUtils.isLand = true;
            landscape();
            if (!mIsPcSync) {
                SendQuickVideoDataOrder hepler = TalkWithServer.getInstance().getmSendQuickVideoDataOrder();
                hepler.sendQuickVideoFullScreen();
            }
        } else {
            ConstantUtils.isLand = false;
            portrait();
            if (!mIsPcSync) {
                SendQuickVideoDataOrder hepler = TalkWithServer.getInstance().getmSendQuickVideoDataOrder();
                hepler.sendQuickVideoNormalScreen();
            }
        }
        mIsPcSync = false;
    }

    /**
     * 横屏模式
     */
    private void landscape() {

        hideSystemUI();
        mTitleBar.showInlineStatusBar(false);
        containerLand.setVisibility(View.VISIBLE);
        containerPort.setVisibility(View.GONE);

    }

    /**
     * 竖屏模式
     */
    private void portrait() {

        // On API 23 and later, SYSTEM_UI_FLAG_LIGHT_STATUS_BAR is added to the existing flags so
        // the status-bar icons are drawn dark over the translucent bar.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            StatusBarCompat.translucentStatusBar(this, true);
            int lFlags = getWindow().getDecorView().getSystemUiVisibility();
            getWindow().getDecorView().setSystemUiVisibility(lFlags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        mTitleBar.showInlineStatusBar(true);
        containerPort.setVisibility(View.VISIBLE);
        containerLand.setVisibility(View.GONE);
    }

    /**
     * Passing true requests portrait and false requests landscape.
     */
    private void changeScreenOrientation(boolean flag) {
        if (flag) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void onClick(View v) {
        // Returns early when clickResponseHelper refuses the click.
        if (!clickResponseHelper.onClick()) {
            return;
        }
        int i = v.getId();
        if (i == R.id.iv_enter_full_screen) {
            mIsPcSync = false;
            mClick = true;
            // The layout is switched before the orientation is requested, so the controls change
            // at once. mClickLand false makes the sensor listener keep landscape until the device
            // is really turned.
            landscape();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mIsLand = true;
            mClickLand = false;

        } else if (i == R.id.iv_exit_full_screen) {
            // Mirrors the full-screen branch for portrait. mClickPort false keeps portrait until
            // the sensor reports a portrait angle.
            mIsPcSync = false;
            mClick = true;
            portrait();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mIsLand = false;
            mClickPort = false;
        } else if (i == R.id.iv_play || i == R.id.iv_play_land) {
            onClickPlay();
        } else if (i == R.id.iv_lock) {
            onClickLock();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        isTouch = true;
        boolean result = true;
        result = gestureDetector.onTouchEvent(event);
        if (!result) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                    curVolume = -1;
                    isTouch = false;
                    break;
            }
            result = super.onTouchEvent(event);
        }
        return result;
    }

    private class VolumeGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (isLock || e1 == null || e2 == null) {
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
            float mOldX = e1.getX(), mOldY = e1.getY();
            int y = (int) e2.getRawY();
            Display disp = getWindowManager().getDefaultDisplay();
            int windowWidth = disp.getWidth();
            int windowHeight = disp.getHeight();
            if (mOldX > windowWidth * 3.0 / 5) {// 右侧滑动调节音量
                onVolumeSlide((mOldY - y) / windowHeight);
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return super.onDown(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return super.onSingleTapUp(e);
        }
    }


    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * 点击锁定
     */
    public void onClickLock() {
        if (isLock) {
            btnLock.setImageResource(R.drawable.qv_icon_unlock_selector);
            isLock = false;
            unlockOperation();
        } else {
            btnLock.setImageResource(R.drawable.qv_icon_lock_selector);
            isLock = true;
            lockOperation();
        }
        DataAnalysisHelper.getInstance().eventQvLockScreen(ConstantUtils.PPT_PLAY_STATUS);
    }

    /**
     * 锁定后操作
     */
    public void lockOperation() {
        mTitleBar.setVisibility(View.GONE);
        rlOperationBarLand.setVisibility(View.GONE);
    }

    /**
     * 解锁后操作
     */
    public void unlockOperation() {
        mTitleBar.setVisibility(View.VISIBLE);
        rlOperationBarLand.setVisibility(View.VISIBLE);
    }


    /**
     * 点击播放暂停
     */
    public void onClickPlay() {
        DataAnalysisHelper.getInstance().eventQvVideoPlay(ConstantUtils.PPT_PLAY_STATUS);
        SendQuickVideoDataOrder hepler = TalkWithServer.getInstance().getmSendQuickVideoDataOrder();
        if (isPlaying) {

            btnPlayLand.setBackgroundResource(R.drawable.qv_bt_preview_land_selector);
            btnPlay.setBackgroundResource(R.drawable.qv_bt_preview_selector);
            mTvPlayTips.setText(getString(R.string.quick_video_click_play));
            isPlaying = false;
            tvPlaying.setText(getResources().getString(R.string.video_pause));
            tvPlayingLand.setText(getResources().getString(R.string.video_pause));
            hepler.sendQuickVideoPause();
            gifDrawable.stop();
            gifDrawableLand.stop();
            sbProgress.setEnabled(true);
            sbProgressLand.setEnabled(true);
        } else {
            btnPlayLand.setBackgroundResource(R.drawable.qv_bt_stop_land_selector);
            btnPlay.setBackgroundResource(R.drawable.qv_bt_stop_selector);
            mTvPlayTips.setText(getString(R.string.quick_video_click_pause));
            isPlaying = true;

            tvPlaying.setText(getResources().getString(R.string.video_playing));
            tvPlayingLand.setText(getResources().getString(R.string.video_playing));
            try {
                gifDrawable = new GifDrawable(getResources(), R.drawable.gif_playing);
                gifImageView.setImageDrawable(gifDrawable);
                gifDrawableLand = new GifDrawable(getResources(), R.drawable.gif_playing_land);
                gifImageViewLand.setImageDrawable(gifDrawableLand);

            } catch (IOException e) {
                e.printStackTrace();
            }
            hepler.sendQuickVideoPlay();
            sbProgress.setEnabled(true);
            sbProgressLand.setEnabled(true);
        }
    }

    private SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Progress is sent to the PC multiplied by 1000: bar position 37 goes out as 37000.
            // Received progress values are divided by the same factor.
            int progress = seekBar.getProgress() * 1000;
            SendQuickVideoDataOrder hepler = TalkWithServer.getInstance().getmSendQuickVideoDataOrder();
            hepler.sendQuickVideoProgress(progress);
            DataAnalysisHelper.getInstance().eventQvVideoSeek(ConstantUtils.PPT_PLAY_STATUS);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Fires for user drags and for PC-driven updates alike, so the time labels always
            // follow the bar. Setting the other bar calls back here, but that call sets the first
            // bar to its unchanged value, which ends the echo.
            int curTime = getVideoTimeSeconds(progress);
            final String time = DateUtil.getTimeStrBySecond("mm:ss", curTime);
            tvCurtime.setText(time);
            tvCurtimeLand.setText(time);
            if (seekBar == sbProgress && sbProgressLand != null) {
                sbProgressLand.setProgress(progress);
            }
            if (seekBar == sbProgressLand && sbProgress != null) {
                sbProgress.setProgress(progress);
            }
        }
    };

    /**
     * 返回时间(秒)
     */
    private int getVideoTimeSeconds(int progress) {
        // Treats progress as a percentage of the millisecond duration: 50 of a 200000 ms video
        // gives 0.5 times 200000 / 1000 = 100 seconds, shown as "01:40".
        long total = videoInfo.getMillisecondDuration();
        float progressPer = (float) progress / 100;
        return Math.round(total * progressPer / 1000);
    }

    /**
     * 返回进度条进度
     */
    private int getSeekBarProgress(long time) {
        // Inverse of getVideoTimeSeconds: 30000 ms of a 120000 ms video gives 25. The division is
        // done in float, so a zero duration does not throw.
        long total = videoInfo.getMillisecondDuration();
        float progressPer = (float) time / total;
        return (int) (progressPer * 100);
    }

    /**
     * 判断屏幕是否旋转
     */
    public boolean isScreenChange() {
        // Any orientation other than landscape, including square or undefined, counts as portrait.
        Configuration mConfiguration = this.getResources().getConfiguration(); // 获取设置的配置信息
        int ori = mConfiguration.orientation; // 获取屏幕方向
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            return true;
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            return false;
        }
        return false;
    }

    /**
     * index is shared between onVolumeSlide and delayedSendTask, so a delayed send always carries
     * the newest value. heplerV and handler are made when the activity object is constructed, so
     * the handler uses the looper of the thread that creates the activity.
     */
    int index;
    long lastUpdateTime = 0;
    SendQuickVideoDataOrder heplerV = TalkWithServer.getInstance().getmSendQuickVideoDataOrder();
    Handler handler = new Handler();

    private void onVolumeSlide(float percent) {
        // The baseline is read from the volume bar once per drag and stays fixed until ACTION_UP
        // resets curVolume to -1.
        if (curVolume == -1) {
            curVolume = sbVolumeland.getProgress();
            if (curVolume < 0) {
                curVolume = 0;
            }
        }
        // Example: baseline 40 and fraction 0.25 give 65. Fraction -0.6 gives -20, which is
        // clamped to 0; results above 100 are clamped to 100.
        index = (int) (percent * 100) + curVolume;
        if (index > 100) {
            index = 100;
        } else if (index < 0) {
            index = 0;
        }
        sbVolumeland.setProgress(index);
        mIvVolume.setImageResource(index > 0 ? R.drawable.qv_icon_volume_on : R.drawable.qv_icon_volume_off);
        // Throttling: the value is sent at once if more than 500 ms have passed since the last
        // immediate send. Otherwise only one delayed send is kept, rescheduled 50 ms after each
        // move, so the final value of a fast drag still reaches the PC.
        handler.removeCallbacks(delayedSendTask); // 清除之前的任务
        if (System.currentTimeMillis() - lastUpdateTime > 500) {
            if (heplerV != null) {
                heplerV.sendQuickVideoVolume(index);
            }
            lastUpdateTime = System.currentTimeMillis();
        } else {
            handler.postDelayed(delayedSendTask, 50);
        }

        // Using the volume gesture counts as having learned it, so the guide is hidden and never
        // shown again.
        cancelShowVolumeGuide(true);

        mLlVolumeGuide.setVisibility(View.GONE);
    }

    private Runnable delayedSendTask = new Runnable() {
        @Override
        public void run() {
            if (heplerV != null) {
                heplerV.sendQuickVideoVolume(index);
            }

        }
    };

    private void showExitDialog() {
        // beginTime is taken when the dialog opens, so the reported span covers how long the user
        // took to confirm. Cancel only dismisses; confirm finishes the screen and then tells the
        // PC to close.
        long beginTime = System.currentTimeMillis();
        DialogBuilder builder = new DialogBuilder(this);
        builder.setContent(getString(R.string.dlg_exit_video_play_ensure)).addButton(new IButton() { // 取消
                    @Override
                    public boolean isDefault() {
                        return false;
                    }

                    @Override
                    public String getLabel() {
                        return getString(R.string.dlg_cancel);
                    }

                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                }
        ).addButton(new IButton() { // 确认
                    @Override
                    public boolean isDefault() {
                        return true;
                    }

                    @Override
                    public String getLabel() {
                        return getString(R.string.dlg_confirm);
                    }

                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                        finish();
                        SendQuickVideoDataOrder hepler = TalkWithServer.getInstance().getmSendQuickVideoDataOrder();
                        hepler.sendQuickVideoClose();
                        long endTime = System.currentTimeMillis();
                        DataAnalysisHelper.getInstance().eventCancelExitVideoQuick(ConstantUtils.PPT_PLAY_STATUS, beginTime, endTime);
                        DataAnalysisHelper.getInstance().eventQvEnsureClosePcPlay(ConstantUtils.PPT_PLAY_STATUS);
                    }
                }
        ).show();
    }

    /**
     * 关闭
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(QuickVideoCloseEvent event) {
        // Each sticky handler removes its event first, so the same command is not delivered again
        // to a later subscriber.
        EventBus.getDefault().removeStickyEvent(event);
        Log.i("VIDEO_TRANSFER_LOG", "QuickVideoCloseEvent():收到PC命令->关闭!!!");
        finish();
    }

    /**
     * 播放
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(QuickVideoPlayEvent event) {
        // Same UI change as a local play tap, but no command is sent, because the PC already
        // changed state.
        EventBus.getDefault().removeStickyEvent(event);
        Log.i("VIDEO_TRANSFER_LOG", "QuickVideoPlayEvent():收到PC命令->播放!!!");
        btnPlayLand.setBackgroundResource(R.drawable.qv_bt_stop_land_selector);
        btnPlay.setBackgroundResource(R.drawable.qv_bt_stop_selector);
        mTvPlayTips.setText(getString(R.string.quick_video_click_pause));
        try {
            gifDrawable = new GifDrawable(getResources(), R.drawable.gif_playing);
            gifImageView.setImageDrawable(gifDrawable);
            gifDrawableLand = new GifDrawable(getResources(), R.drawable.gif_playing_land);
            gifImageViewLand.setImageDrawable(gifDrawableLand);
        } catch (IOException e) {
            e.printStackTrace();
        }
        isPlaying = true;
        sbProgress.setEnabled(true);
        sbProgressLand.setEnabled(true);
        tvPlaying.setText(getResources().getString(R.string.video_playing));
        tvPlayingLand.setText(getResources().getString(R.string.video_playing));
    }

    /**
     * 停止
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(QuickVideoStopEvent event) {
        // Resets the UI to the start and disables both progress bars until a local play tap
        // enables them again. It also unlocks the screen so the title bar and controls come back.
        Log.i("VIDEO_TRANSFER_LOG", "QuickVideoStopEvent():收到PC命令->停止!!!");
        EventBus.getDefault().removeStickyEvent(event);
        btnPlayLand.setBackgroundResource(R.drawable.qv_bt_preview_land_selector);
        btnPlay.setBackgroundResource(R.drawable.qv_bt_preview_selector);
        mTvPlayTips.setText(getString(R.string.quick_video_click_play));
        if (gifDrawable != null) {
            gifDrawable.stop();
        }
        if (gifDrawableLand != null) {
            gifDrawableLand.stop();
        }

        isPlaying = false;
        sbProgress.setProgress(0);
        sbProgressLand.setProgress(0);

        tvCurtime.setText("00:00");
        tvCurtimeLand.setText("00:00");
        sbProgress.setEnabled(false);
        sbProgressLand.setEnabled(false);

        tvPlaying.setText("");
        tvPlayingLand.setText("");

        if (isLock) {
            btnLock.setImageResource(R.drawable.qv_icon_unlock_selector);
            isLock = false;
            unlockOperation();
        }
    }

    /**
     * 暂停
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(QuickVideoPauseEvent event) {
        // Like the stop event, but the position and the enabled progress bars are kept so the user
        // can seek while paused.
        Log.i("VIDEO_TRANSFER_LOG", "QuickVideoPauseEvent():收到PC命令->暂停!!!");
        EventBus.getDefault().removeStickyEvent(event);
        btnPlayLand.setBackgroundResource(R.drawable.qv_bt_preview_land_selector);
        btnPlay.setBackgroundResource(R.drawable.qv_bt_preview_selector);
        mTvPlayTips.setText(getString(R.string.quick_video_click_play));
        if (gifDrawable != null) {
            gifDrawable.stop();
        }
        if (gifDrawableLand != null) {
            gifDrawableLand.stop();
        }

        isPlaying = false;
        tvPlaying.setText(getResources().getString(R.string.video_pause));
        tvPlayingLand.setText(getResources().getString(R.string.video_pause));
    }

    /**
     * 音量
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(QuickVideoVolumeEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        // Ignored while the user is dragging, so a value echoed from the PC does not make the bar
        // jump under the finger.
        if (!isTouch) {
            sbVolumeland.setProgress((int) event.volumeProgress);
            setVolumeBarVisibleThenGone();
        }
    }

    /**
     * 进度设置
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(QuickVideoProgressEvent event) {
        Log.i("VIDEO_TRANSFER_LOG", "QuickVideoProgressEvent():收到PC命令->进度调整!!!");
        EventBus.getDefault().removeStickyEvent(event);
        // The PC value is divided by 1000 to get a bar percentage: 25000 gives 25. The shown time
        // takes that share of getDuration() and treats the result as seconds, so a duration of 240
        // gives 60 s, shown as "01:00".
        float progress = (float) event.progress * 1.0f / 1000;
        sbProgress.setProgress((int) progress);
        sbProgressLand.setProgress((int) progress);
        int second = (int) (videoInfo.getDuration() * (progress / 100));
        String time = DateUtil.getDateFormatString(second * 1000L,
                "mm:ss");
        tvCurtime.setText(time);
        tvCurtimeLand.setText(time);
    }

    /**
     * 全屏播放
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(QuickVideoFullScreenEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        // Same steps as the enter-full-screen button, except that mIsPcSync is set so the
        // resulting configuration change is not sent back to the PC.
        mIsPcSync = true;
        mClick = true;
        landscape();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        mIsLand = true;
        mClickLand = false;
    }

    /**
     * 正常播放
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(QuickVideoNormalScreenEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        // Portrait counterpart of the full-screen event, with mIsPcSync set for the same reason.
        mIsPcSync = true;
        mClick = true;
        portrait();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mIsLand = false;
        mClickPort = false;
    }

    /**
     * 设置当前进度
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(QuickVideoCurrentProgressEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        Log.i("VIDEO_TRANSFER_LOG", "QuickVideoCurrentProgressEvent():收到PC命令->同步进度（每3秒一次）!!!");
        // The cast applies before the division, so this is integer division: 42999 gives bar
        // position 42.
        int progress = (int) event.progress / 1000;
        sbProgress.setProgress(progress);
        sbProgressLand.setProgress(progress);
    }

    /**
     * 连接成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConnectSuccessEvent event) {
        Log.i("VIDEO_TRANSFER_LOG", "连接成功!!!");
        // Not sticky: the link made before this page opened is no reconnect (it reopened the page, and the PC
        // fetched the video twice). Only URL videos are reopened after a reconnect. The sticky event is removed
        // only on this branch, so for local files it stays sticky.
        if (!TextUtils.isEmpty(videoInfo.getUrl())) {
            EventBus.getDefault().removeStickyEvent(event);
            SendQuickVideoDataOrder hepler = TalkWithServer.getInstance().getmSendQuickVideoDataOrder();
            hepler.sendQuickVideoClose();
            hideLinkRelDialog();
            QuickVideoHelper helper = new QuickVideoHelper(this);
            helper.offlineReconnectWhenVideoPlay(videoInfo);
        }
    }

    /**
     * 退去连接模式
     */
    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public void onEvent(Switch2UnConnectModeEvent event) {
        // Leaving connected mode closes the screen; finish also stops the live session.
        EventBus.getDefault().removeStickyEvent(event);
        Log.i("VIDEO_TRANSFER_LOG", "Switch2UnConnectModeEvent():关闭页面!!!");
        finish();
    }

    /**
     * 设置音量条显示0.5s后隐藏
     */
    private void setVolumeBarVisibleThenGone() {
        // Any pending hide is removed first, so repeated calls keep the bar visible until 500 ms
        // after the last one. The hide is skipped when the activity is finishing.
        if (mVolumeBarHandler == null) {
            mVolumeBarHandler = new Handler(Looper.getMainLooper());
        }
        mVolumeBarHandler.removeCallbacksAndMessages(null);
        rlVolume.setVisibility(View.VISIBLE);
        mVolumeBarHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    rlVolume.setVisibility(View.GONE);
                }
            }
        }, 500);
    }

    /**
     * 取消音量条的定时事件
     */
    private void cancelVolumeBarHandlerEvent() {
        if (mVolumeBarHandler != null) {
            mVolumeBarHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 展示音量引导
     */
    private void showVolumeGuide() {

        // Runs only while the preference is unset. After 100 ms the guide is shown, and 3 seconds
        // later it is hidden and the preference is set. If the activity is destroyed earlier, the
        // preference stays unset and the guide can show again.
        if (mLlVolumeGuide != null) {
            final SharedPreferencesUtil sp = new SharedPreferencesUtil(this);
            final boolean hasGuide = sp.getBoolean(TAG_VOLUME_GUIDE);

            if (!hasGuide) {
                if (mGuideHandler == null) {
                    mGuideHandler = new Handler(Looper.getMainLooper());
                }
                mGuideHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mGuideHandler.removeCallbacksAndMessages(null);
                        if (!isFinishing()) {
                            mLlVolumeGuide.setVisibility(View.VISIBLE);
                        }

                        mGuideHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isFinishing()) {
                                    mLlVolumeGuide.setVisibility(View.GONE);
                                }
                                sp.putBoolean(TAG_VOLUME_GUIDE, true);
                            }
                        }, 3 * 1000);
                    }
                }, 100);

            }
        }
    }

    private void cancelShowVolumeGuide(boolean isNeverGuide) {


        // Always drops pending guide steps; the preference is set only when isNeverGuide is true,
        // as it is after a volume gesture.
        final SharedPreferencesUtil sp = new SharedPreferencesUtil(this);

        if (mGuideHandler != null) {
            mGuideHandler.removeCallbacksAndMessages(null);
        }
        if (isNeverGuide) {
            sp.putBoolean(TAG_VOLUME_GUIDE, true);
        }


    }

}
