/*
 * Puts a media control overlay over a player: it inflates its layout, wires the play, exit and
 * orientation buttons and the position and volume seek bars, and routes touches on the overlay to
 * a gesture detector. Position and volume changes each go through a start, changing and stop
 * sequence. Start records a baseline and sets mAdjustType, changing clamps and writes to the
 * player only while that type is active, and stop reports the relative change to the
 * ActionCallback. update() pulls player state into the views and is never called from inside this
 * class. The isChangingVolume/isChangingPosition flags stay true for 300 ms after an adjustment
 * ends.
 */
package com.nd.pptshell.mediacontrol;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nd.pptshell.mediacontrol.model.MediaStatus.PlayStatus;
import com.nd.pptshell.mediacontrol.ui.view.PositionIndicatorView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * 音视频控制器组件
 */
public class MediaController extends FrameLayout implements IMediaController {
    /**
     * Which adjustment is in progress; changingPosition and changingVolume act only when it
     * matches, so a drag or gesture on one control cannot drive the other.
     */
    @SuppressWarnings("unused")
    private enum AdjustType {
        NONE,
        VOLUME,
        POSITION
    }

    private RelativeLayout mRlBottom;
    private ImageView mIvAction;
    private ImageView mIvVolume;
    private TextView mTvExit;
    private ImageView mIvOrientation;
    private TextView mTvPosition;
    private TextView mTvDuration;
    private SeekBar mSbPosition;
    private PositionIndicatorView mPositionIndicator;
    private RelativeLayout mRlVolume;
    private SeekBar mSbVolume;
    private View mVCenter;

    private ControlGestureDetector mControlGestureDetector;
    private ActionCallback mActionCallback;
    /**
     * Pending timers that clear the changing flags; kept so that a new adjustment can cancel a
     * pending clear before it fires.
     */
    private Subscription mUnlockChangingPositionSubscription;
    private Subscription mUnlockChangingVolumeSubscription;
    private Util mUtil;
    private IMediaController.MediaPlayer mPlayer;
    /**
     * Baselines captured when an adjustment starts; the stop methods subtract them to compute the
     * percent change.
     */
    private long mPositionWhenStartChange;
    private int mVolumeWhenStartChange;

    private AdjustType mAdjustType = AdjustType.NONE;
    /**
     * Rounds percents to two decimals; Locale.US symbols make the separator '.', so
     * Float.parseFloat can read the string back (0.1234 becomes ".12", then 0.12).
     */
    private DecimalFormat mDecimalFormat = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
    /**
     * Read through isChangingVolume/isChangingPosition and written through synchronized setters,
     * also from timer callbacks.
     */
    private boolean mIsChangingVolume;
    private boolean mIsChangingPosition;
    private final long CHANGING_UNLOCK_DELAY_MILLIS = 300;

    public MediaController(@NonNull Context context) {
        super(context);
        init();
    }

    public MediaController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MediaController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called by every constructor: inflates and wires the child views, then creates the gesture
     * detector and the overlay touch listener.
     */
    protected void init() {
        initView();
        initData();
    }

    private void initView() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.mc_layout_media_control, this, true);
        mVCenter = findViewById(R.id.v_center);
        mTvExit = (TextView) findViewById(R.id.tv_exit);
        mIvOrientation = (ImageView) findViewById(R.id.iv_orientation);
        mIvAction = (ImageView) findViewById(R.id.iv_action);
        mRlVolume = (RelativeLayout) findViewById(R.id.rl_volume);
        mIvVolume = (ImageView) findViewById(R.id.iv_volume);
        mSbVolume = (SeekBar) findViewById(R.id.sb_volume);
        mRlBottom = (RelativeLayout) findViewById(R.id.rl_bottom_pro);
        mTvPosition = (TextView) findViewById(R.id.tv_position);
        mSbPosition = (SeekBar) findViewById(R.id.sb_position);
        mTvDuration = (TextView) findViewById(R.id.tv_duration);
        mPositionIndicator = (PositionIndicatorView) findViewById(R.id.v_position_indicator);

        // 0–100 volume scale, matching the clamp in changingVolume and the divisor in
        // stopChangeVolume.
        mSbVolume.setMax(100);

        mIvAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button toggles on the player's status: PAUSE resumes, STOP or IDLE starts,
                // START or RESUME pauses. The callback is told after the player call, and any
                // other status does nothing.
                if (mPlayer != null) {
                    PlayStatus status = mPlayer.getCurrentStatus();
                    if (status == PlayStatus.PAUSE) {
                        // 恢复播放
                        mPlayer.resume();
                        if (mActionCallback != null) {
                            mActionCallback.onResume();
                        }
                    } else if (status == PlayStatus.STOP || status == PlayStatus.IDLE) {
                        // 开始播放
                        mPlayer.start();
                        if (mActionCallback != null) {
                            mActionCallback.onStart();
                        }
                    } else if (status == PlayStatus.START || status == PlayStatus.RESUME) {
                        // 暂停播放
                        mPlayer.pause();
                        if (mActionCallback != null) {
                            mActionCallback.onPause();
                        }
                    }
                }
            }
        });

        mSbPosition.setOnSeekBarChangeListener(new OnSeekBarChangeListenerAdapter() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean isFromUser) {
                // Only user drags seek, so the setProgress calls in updatePositionView do not feed
                // back into seekTo.
                if (isFromUser) {
                    changingPosition(progress);
                }
            }
        });

        mSbPosition.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Brackets a drag with start and stop; returning false lets the SeekBar still
                // handle the touch and report progress.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startChangePosition();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // false marks the change as a seek bar drag rather than a gesture.
                    stopChangePosition(false);
                }
                return false;
            }
        });

        mSbVolume.setOnSeekBarChangeListener(new OnSeekBarChangeListenerAdapter() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean isFromUser) {
                if (isFromUser) {
                    changingVolume(progress);
                }
            }
        });

        mSbVolume.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startChangeVolume();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    stopChangeVolume(false);
                }
                return false;
            }
        });

        mTvExit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActionCallback != null) {
                    mActionCallback.onExit();
                }
            }
        });

        // Only tells the callback which mode to enter; the icon changes on the next update() from
        // mPlayer.isFullScreen().
        mIvOrientation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer != null) {
                    if (!mPlayer.isFullScreen()) {
                        if (mActionCallback != null) {
                            mActionCallback.onEnterFullScreen();
                        }
                    } else {
                        if (mActionCallback != null) {
                            mActionCallback.onEnterNormalScreen();
                        }
                    }
                }
            }
        });
    }

    private void initData() {
        mControlGestureDetector = new ControlGestureDetector(getContext(),
                new ControlGestureDetector.OnControlListener() {
                    // Set on the first move of a gesture so that start runs once per gesture;
                    // cleared in onActionUp.
                    private boolean isStartChange;

                    @Override
                    public void onLeftOrRightMove(float dx) {
                        if (!isStartChange) {
                            startChangePosition();
                            isStartChange = true;
                        }
                        // dx is a percent of the duration added to the current position. For
                        // example, duration 200000 ms, position 50000 and dx 5 give 50000 + 10000
                        // = 60000. Each move starts from the position the last seek set.
                        long currentPosition = mPlayer.getCurrentPosition();
                        long duration = mPlayer.getDuration();
                        long position = (long) (currentPosition + duration * (dx / 100f));
                        changingPosition(position);
                    }

                    @Override
                    public void onUpOrDownMove(float dy) {
                        if (!isStartChange) {
                            startChangeVolume();
                            isStartChange = true;
                        }
                        // dy is added to the current volume in points, for example 40 + 3 = 43;
                        // changingVolume clamps the result to 0–100.
                        int volume = (int) (mPlayer.getVolume() + dy);
                        changingVolume(volume);
                    }

                    @Override
                    public void onMoveCancel() {
                    }

                    @Override
                    public void onActionUp() {
                        isStartChange = false;
                        // mAdjustType picks which stop to report. With NONE nothing was started,
                        // so nothing is reported.
                        if (mAdjustType == AdjustType.POSITION) {
                            stopChangePosition(true);
                        } else if (mAdjustType == AdjustType.VOLUME) {
                            stopChangeVolume(true);
                        }
                    }

                    @Override
                    public void onActionDown() {
                    }
                });
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch on the overlay goes to the detector, and its return value decides
                // whether the touch is consumed.
                return mControlGestureDetector.onTouchEvent(event);
            }
        });
    }

    /**
     * Supplies time formatting; while it is unset, formatTime returns an empty string.
     */
    public interface Util {
        String formatTime(String format, int seconds);
    }

    public interface ActionCallback {
        void onStart();

        void onPause();

        void onResume();

        void onStop();

        void onEnterFullScreen();

        void onExit();

        void onEnterNormalScreen();

        void onVolumeChange(int changeVolume, float percent, boolean isGesture);

        void onPositionChange(long changePosition, float percent, boolean isGesture);
    }

    /**
     * Cancelling the pending clear keeps the flag true across back-to-back drags. A false tag
     * makes the indicator default to the back icon, and unpressing lets changingPosition press the
     * bar on the first real move.
     */
    private void startChangePosition() {
        if (mPlayer != null) {
            cancelUnlockChangingPosition();
            setIsChangingPosition(true);
            setAdjustType(AdjustType.POSITION);
            mPositionWhenStartChange = mPlayer.getCurrentPosition();
            mSbPosition.setPressed(false);
            mPositionIndicator.setTag(false);
        }
    }

    /**
     * Requires a known duration (not negative, as with MediaPlayer's initial -1), a status other
     * than idle or stopped, and an active position adjustment. The target is then clamped to
     * 0..duration.
     */
    private void changingPosition(long progress) {
        if (mPlayer != null && mPlayer.getDuration() >= 0 && !isStopStatus()
                && mAdjustType == AdjustType.POSITION) {
            if (!mSbPosition.isPressed()) {
                mSbPosition.setPressed(true);
            }
            // 当滑动进度条时才显示位置提示器
            if (mPositionIndicator.getVisibility() != View.VISIBLE) {
                mPositionIndicator.setVisibility(View.VISIBLE);
            }
            long maxPosition = mPlayer.getDuration();
            progress = (long) adjustNumber(progress, 0, maxPosition);
            // The tag stores the seek direction as a Boolean, which updatePositionIndicator reads
            // back to pick the forward or back icon.
            mPositionIndicator.setTag(progress > mPlayer.getCurrentPosition());
            mPlayer.seekTo(progress);
        }
    }

    /**
     * Reports the current position and the net change as a fraction of the duration. For example,
     * start 30000, end 90000 and duration 600000 give 0.1. A zero duration leaves the percent at 0
     * and avoids division by zero. It then hides the indicator, clears the adjust type and
     * schedules the flag clear.
     */
    private void stopChangePosition(boolean isGesture) {
        if (mPlayer != null) {
            if (mActionCallback != null && !isStopStatus()) {
                float percent = 0;
                long currentPosition = mPlayer.getCurrentPosition();
                if (mPlayer.getDuration() > 0) {
                    percent = (currentPosition - mPositionWhenStartChange) * 1.0f / mPlayer.getDuration();
                    percent = Float.parseFloat(mDecimalFormat.format(percent));
                }
                mActionCallback.onPositionChange(mPlayer.getCurrentPosition(), percent, isGesture);
            }
            mSbPosition.setPressed(false);
            mPositionIndicator.setVisibility(View.GONE);
            setAdjustType(AdjustType.NONE);
            delayUnlockChangingPosition();
        }

    }

    /**
     * Clears the changing flag 300 ms after the adjustment stops; the timer callback runs off the
     * caller's thread.
     */
    private void delayUnlockChangingPosition() {
        cancelUnlockChangingPosition();
        mUnlockChangingPositionSubscription = Observable.timer(CHANGING_UNLOCK_DELAY_MILLIS, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        setIsChangingPosition(false);
                    }
                });
    }

    /**
     * Unsubscribes and drops a pending timer only if it has not already fired.
     */
    private void cancelUnlockChangingPosition() {
        if (mUnlockChangingPositionSubscription != null
                && !mUnlockChangingPositionSubscription.isUnsubscribed()) {
            mUnlockChangingPositionSubscription.unsubscribe();
            mUnlockChangingPositionSubscription = null;
        }
    }

    /**
     * Hides the position indicator, because a volume adjustment replaces any position feedback,
     * and records the starting volume.
     */
    private void startChangeVolume() {
        if (mPlayer != null) {
            cancelUnlockChangingVolume();
            setIsChangingVolume(true);
            mPositionIndicator.setVisibility(View.GONE);
            setAdjustType(AdjustType.VOLUME);
            mVolumeWhenStartChange = mPlayer.getVolume();
            mSbVolume.setPressed(false);
        }
    }

    private void changingVolume(int progress) {
        if (mPlayer != null && !isStopStatus() && mAdjustType == AdjustType.VOLUME) {
            mPositionIndicator.setVisibility(View.GONE);
            if (!mSbVolume.isPressed()) {
                mSbVolume.setPressed(true);
            }
            // Clamps to the bar's range; for example, 120 becomes 100 and -5 becomes 0.
            progress = (int) adjustNumber(progress, 0, 100);
            mPlayer.setVolume(progress);
        }
    }

    /**
     * The percent is relative to the fixed 100 scale, so no zero check is needed; going from 40 to
     * 55 gives 0.15.
     */
    private void stopChangeVolume(boolean isGesture) {
        if (mPlayer != null) {
            if (mActionCallback != null && !isStopStatus()) {
                int currentVolume = mPlayer.getVolume();
                float percent = Float
                        .parseFloat(mDecimalFormat.format(
                                (currentVolume - mVolumeWhenStartChange) * 1.0f / 100));
                mActionCallback.onVolumeChange(mPlayer.getVolume(), percent, isGesture);
            }
            mSbVolume.setPressed(false);
            setAdjustType(AdjustType.NONE);
            delayUnlockChangingVolume();
        }
    }

    private void delayUnlockChangingVolume() {
        cancelUnlockChangingVolume();
        mUnlockChangingVolumeSubscription = Observable.timer(CHANGING_UNLOCK_DELAY_MILLIS, TimeUnit
                .MILLISECONDS)
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        setIsChangingVolume(false);
                    }
                });
    }

    private void cancelUnlockChangingVolume() {
        if (mUnlockChangingVolumeSubscription != null
                && !mUnlockChangingVolumeSubscription.isUnsubscribed()) {
            mUnlockChangingVolumeSubscription.unsubscribe();
            mUnlockChangingVolumeSubscription = null;
        }
    }

    /**
     * These setters are synchronized because the timer callbacks call them from another thread.
     */
    private synchronized void setIsChangingVolume(boolean isChangingVolume) {
        mIsChangingVolume = isChangingVolume;
    }

    private synchronized void setIsChangingPosition(boolean isChangingPosition) {
        mIsChangingPosition = isChangingPosition;
    }

    private synchronized void setAdjustType(AdjustType adjustType) {
        mAdjustType = adjustType;
    }

    public void setUtil(Util util) {
        mUtil = util;
    }

    public boolean isChangingVolume() {
        return mIsChangingVolume;
    }

    public boolean isChangingPosition() {
        return mIsChangingPosition;
    }

    @Override
    public void setMediaPlayer(IMediaController.MediaPlayer player) {
        this.mPlayer = player;
    }

    /**
     * Adds this view to the container; a null container is ignored.
     */
    @Override
    public void attach(ViewGroup container) {
        if (container != null) {
            container.addView(this);
        }
    }

    /**
     * Set a ActionCallback for MediaController, you can receive what you
     * interested callback.
     */
    public void setActionCallback(ActionCallback actionCallback) {
        this.mActionCallback = actionCallback;
    }

    /**
     * Refreshes the play button, position bar, indicator, volume group and orientation icon from
     * the player's current state.
     */
    @Override
    public void update() {
        updateActionView();
        updatePositionView();
        updatePositionIndicator();
        updateVolumeView();
        updateOrientationView();
    }

    private void updateOrientationView() {
        if (mPlayer != null) {
            int orientationRes = !mPlayer.isFullScreen() ? R.drawable.mc_ic_full_screen :
                    R.drawable.mc_ic_normal_screen;
            mIvOrientation.setImageResource(orientationRes);
        }
    }

    /**
     * Runs only while the indicator is visible, which happens only after changingPosition has set
     * the Boolean tag that is cast here. Hiding it on STOP still lets this call update the text
     * and icon.
     */
    private void updatePositionIndicator() {
        if (mPlayer != null && mPositionIndicator.getVisibility() == View.VISIBLE) {
            if (mPlayer.getCurrentStatus() == PlayStatus.STOP) {
                mPositionIndicator.setVisibility(View.GONE);
            }
            mPositionIndicator.setPositionText(formatPositionTime(mPlayer.getCurrentPosition()));
            mPositionIndicator.setDurationText(formatPositionTime(mPlayer.getDuration()));
            boolean isForward = (boolean) mPositionIndicator.getTag();
            if (isForward) {
                mPositionIndicator.showForwardIcon();
            } else {
                mPositionIndicator.showBackIcon();
            }
        }
    }

    private void updateVolumeView() {
        if (mPlayer != null) {
            // A negative volume, such as MediaPlayer's initial -1, or an idle or stopped player
            // hides the whole volume group; 0 shows the mute icon.
            if (mPlayer.getVolume() >= 0 && !isStopStatus()) {
                mRlVolume.setVisibility(View.VISIBLE);
                int progress = mPlayer.getVolume();
                if (mSbVolume.getProgress() != progress) {
                    mSbVolume.setProgress(progress);
                }
                int volumeRes = progress == 0 ? R.drawable.mc_ic_mute_selector :
                        R.drawable.mc_ic_volume_selector;
                mIvVolume.setImageResource(volumeRes);
            } else {
                mRlVolume.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The bottom bar shows only when the duration is known and the player is active. Progress and
     * max are in milliseconds and are set only when they differ from the bar's values.
     */
    private void updatePositionView() {
        if (mPlayer != null) {
            if (mPlayer.getDuration() >= 0 && !isStopStatus()) {
                if (mPlayer.getCurrentStatus() == PlayStatus.STOP) {
                    mSbPosition.setProgress(0);
                    mSbPosition.setEnabled(false);
                } else {
                    mSbPosition.setEnabled(true);
                }
                mRlBottom.setVisibility(View.VISIBLE);
                long duration = mPlayer.getDuration();
                long currentPosition = mPlayer.getCurrentPosition();
                if (mSbPosition.getProgress() != currentPosition) {
                    mSbPosition.setProgress((int) currentPosition);
                }
                if (mSbPosition.getMax() != duration) {
                    mSbPosition.setMax((int) duration);
                }
                mTvPosition.setText(formatPositionTime(currentPosition));
                mTvDuration.setText(formatPositionTime(duration));
            } else {
                mRlBottom.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The play icon shows for idle, stopped and paused, and the pause icon while playing; any
     * other status keeps the current icon through the -1 marker.
     */
    private void updateActionView() {
        if (mPlayer != null) {
            PlayStatus playStatus = mPlayer.getCurrentStatus();
            int actionImageRes = -1;
            switch (playStatus) {
                case IDLE:
                case STOP:
                case PAUSE:
                    actionImageRes = R.drawable.mc_bt_play_selector;
                    break;
                case START:
                case RESUME:
                    actionImageRes = R.drawable.mc_bt_pause_selector;
                    break;
            }
            if (actionImageRes != -1) {
                mIvAction.setImageResource(actionImageRes);
            }
        }
    }

    /**
     * Calls destroy on the gesture detector when the view leaves its window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mControlGestureDetector.destroy();
    }

    /**
     * Empty implementations so that the listeners above override only onProgressChanged.
     */
    protected static class OnSeekBarChangeListenerAdapter implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    /**
     * Clamps n into [min, max]; for example, (150, 0, 100) gives 100.
     */
    private float adjustNumber(float n, float min, float max) {
        if (n < min) {
            n = min;
        } else if (n > max) {
            n = max;
        }
        return n;
    }

    /**
     * Durations of 3600 seconds or more use an hour pattern, so 3725 s takes "HH:mm:ss" and 125 s
     * takes "mm:ss"; Util renders the text.
     */
    private String formatTime(int timeSecond) {
        if (mUtil == null) {
            return "";
        } else {
            String format = timeSecond >= 60 * 60 ? "HH:mm:ss" : "mm:ss";
            return mUtil.formatTime(format, timeSecond);
        }
    }

    private String formatPositionTime(float millisPosition) {
        // Truncates to whole seconds; for example, 61999 ms becomes 61.
        int second = (int) (millisPosition / 1000);
        return formatTime(second);
    }

    /**
     * IDLE and STOP both count as stopped, which blocks adjustments and hides the bars. It
     * dereferences mPlayer, so callers check for null first.
     */
    private boolean isStopStatus() {
        PlayStatus status = mPlayer.getCurrentStatus();
        return status == PlayStatus.IDLE || status == PlayStatus.STOP;
    }
}
