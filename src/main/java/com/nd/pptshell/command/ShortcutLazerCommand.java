/*
 * Runs a laser pointer that a long press opens and the release closes. The constructor gives a
 * TouchCallBack to the shared LongPressManager. On a long press it shows a FullScreenDialog over
 * the top activity and builds either an air-mouse or a touch laser. It then opens the laser with a
 * vibration and, in portrait, works out a touch frame around the finger. Moves go to the laser and
 * the dialog; the release plays an end animation, closes the laser and sends an end order to the
 * server. Between create and destroy, EventBus events such as network loss, connect failure,
 * disconnect or stopped playback close the laser without the animation.
 */
package com.nd.pptshell.command;

import android.app.Activity;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.nd.pptshell.App;
import com.nd.pptshell.R;
import com.nd.pptshell.event.ConnectFailureEvent;
import com.nd.pptshell.event.DisconnectEvent;
import com.nd.pptshell.event.NetworkStateChangeEvent;
import com.nd.pptshell.event.PPTPlayStatusEvent;
import com.nd.pptshell.laser.view.LaserPointView;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.tools.collection.DataAnalysisHelper;
import com.nd.pptshell.tools.laser.BaseShortcutLaser;
import com.nd.pptshell.tools.laser.ShortcutAirMouseLaser;
import com.nd.pptshell.tools.laser.ShortcutTouchLaser;
import com.nd.pptshell.tools.shortcutlaser.FullScreenDialog;
import com.nd.pptshell.tools.shortcutlaser.LongPressManager;
import com.nd.pptshell.tools.shortcutlaser.TouchCallBack;
import com.nd.pptshell.toolsetting.type.ButtonType;
import com.nd.pptshell.toolsetting.type.ColorType;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.DeviceUtil;
import com.nd.pptshell.common.util.ScreenUtils;
import com.nd.sdp.ppt.android.screenlive.RecordByCodecActivity;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShortcutLazerCommand extends BaseCommand {
    private static final String Tag = "AirMouseCommand";
    private LaserPointView laserPointView;
    /**
     * Replaced on every long press by initLaser, so it is null until the first long press;
     * closeShortCutLaser checks for null, the gesture callbacks do not.
     */
    private BaseShortcutLaser laser;
    private SharedPreferencesUtil sharedPreferencesUtil;
    /**
     * Set to a new dialog only when a top activity exists; otherwise the previous value, possibly
     * null, is kept, which is why most uses check it.
     */
    private FullScreenDialog dialog;
    /**
     * Top of the touch frame in screen pixels, computed only in portrait orientation.
     */
    private int frameTop;
    private int laserColor;
    /**
     * Elapsed-realtime stamp taken when the laser opens, paired with the release time in the close
     * report.
     */
    private long startTime;

    public ShortcutLazerCommand(Activity activity, View fragmentHostView) {
        super(activity, fragmentHostView);
        sharedPreferencesUtil = new SharedPreferencesUtil(activity);
        // The color is read only here, so each laser built later by this instance gets this value;
        // the default is the red color code.
        laserColor = sharedPreferencesUtil.getInt("last_color", ColorType.COLOR_RED.getCode());

        // Routes the long-press gestures that the shared LongPressManager tracks to this command.
        LongPressManager.getInstance(activity).setCallBack(new TouchCallBack() {
            @Override
            public void onLongClickListener(float x, float y) {
                startTime = SystemClock.elapsedRealtime();
                // The dialog is attached to whatever activity is on top, which may differ from the
                // host activity; a null result means no new dialog is made.
                Activity curAct = App.getApp().getTopActivity().get();
                if (curAct != null) {
                    dialog = new FullScreenDialog(curAct);
                }
                // The simple class name decides the laser type in initLaser; the host activity's
                // name is used when no top activity is found.
                showDialog(x, y, (curAct != null ? curAct : activity).getClass().getSimpleName());
                // 长按触发的事件
                laser.longClickEvent();

                // In portrait the frame of height frameH is centred on the touch y and clamped to
                // the screen, e.g. screen 1920, frameH 600: y=100 gives -200 then 0, y=1800 gives
                // 1500 then the limit 1320, y=900 gives 600.
                if (ScreenUtils.isPortOrientation(activity)) {
                    int frameH = getTouchModeHeight();
                    frameTop = (int) (y - frameH / 2);
                    if (frameTop < 0) {
                        frameTop = 0;
                    } else if (frameTop > ScreenUtils.getScreenHeight(activity) - frameH) {
                        frameTop = ScreenUtils.getScreenHeight(activity) - frameH;
                    }
                    // The clamped frame is handed to LongPressManager together with its height.
                    LongPressManager.getInstance(activity).setFrameTop(frameTop);
                    LongPressManager.getInstance(activity).setFrameHeight(frameH);
                }
                if (dialog != null) {
                    dialog.startAnima((int) x, (int) y);
                }
                // sdp数据上报
                DataAnalysisHelper.getInstance().eventLaserOpenShortcutLaser();
            }

            @Override
            public void onLongClickUpListener(float x, float y) {
                // The laser is closed before the end time is taken, so the reported duration
                // covers the close as well.
                closeLaser((int) x, (int) y);
                long endTime = SystemClock.elapsedRealtime();
                DataAnalysisHelper.getInstance().eventLaserCloseShortcutLaser(startTime, endTime);
            }

            @Override
            public void onTouchEvent(MotionEvent event) {
                //长按后滑动按钮事件
                laser.longClickMovingEvent();
                // Moves the dialog's animation view to follow the finger.
                dialog.setLottieLayoutViewPosition(event.getX(), event.getY());
            }

            @Override
            public void onStartLaser(float xRadio, float yRadio, long delayMs) {
                // The touch position arrives as ratios rather than pixels and is passed to the
                // laser together with the start delay.
                laser.touchModeStarLaser(xRadio, yRadio, delayMs);
            }

            @Override
            public void actionUpOrCancel(boolean isCancel, float x, float y) {
                // Only acts while the dialog is showing, and takes the short close path: no end
                // animation and no end order to the server, unlike the release.
                if (dialog != null && dialog.isShowing()) {
                    closeShortCutLaser();
                }
            }
        });
    }

    @Override
    public void execute() {

    }

    /**
     * The recording screen always gets a touch laser; elsewhere the stored "last_mode" decides,
     * defaulting to air mouse, and any stored code other than air mouse gives a touch laser. It
     * expects dialog to be set, since the touch laser is built on its layout and the tip text is
     * written to it.
     */
    private void initLaser(String activityName) {
        if (activityName.equals(RecordByCodecActivity.class.getSimpleName())) {//录制界面特殊处理，强制进入触屏模式，不响应air mouse
            laser = new ShortcutTouchLaser(activity, dialog.getLayout());
            dialog.setTip(activity.getString(R.string.shortcut_laser_touch_tips));
        } else {
            int lastMode = sharedPreferencesUtil.getInt("last_mode", ButtonType.BUTTON_AIR_MOUSE.getCode());
            if (lastMode == ButtonType.BUTTON_AIR_MOUSE.getCode()) {
                laser = new ShortcutAirMouseLaser(activity);
                dialog.setTip(activity.getString(R.string.shortcut_laser_longclik_and_rock_tips));
            } else {
                laser = new ShortcutTouchLaser(activity, dialog.getLayout());
                dialog.setTip(activity.getString(R.string.shortcut_laser_touch_tips));
            }
        }
        // Whichever laser was built takes the color read in the constructor.
        laser.setLaserColor(laserColor);
    }

    private void openLaser() {
        laser.openLaser();
        // A 300 ms vibration marks the moment the laser turns on.
        DeviceUtil.playVibrate(activity, 300);
    }

    /**
     * Order on release: the laser gets the up event, the dialog plays its end animation and is
     * dismissed 400 ms later so the animation can run, then the laser closes and the server is
     * told the pointer session ended.
     */
    private void closeLaser(int x, int y) {
        laser.longClickUpEvent();
        dialog.endAnima(x, y);
        // The current dialog is captured in a final local so the delayed dismiss hits this dialog
        // even if a later long press has already replaced the field.
        final FullScreenDialog closingDialog = dialog;
        // A Handler built without a Looper posts to the calling thread's looper, so this must run
        // on a thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (closingDialog != null) {
                    closingDialog.dismiss();
                }
            }
        }, 400);
        laser.beforeClose();
        laser.closeLaser();
        TalkWithServer.getInstance().getSendControlLaserPointerOrder().sendEndOrderV2();
    }

    /**
     * The dialog is shown and given its start position first, then the laser is built, prepared
     * with beforeOpen and opened; initLaser must come before any use of laser because it replaces
     * it.
     */
    private void showDialog(float x, float y, String activityName) {
        if (dialog != null) {
            dialog.show();
            dialog.setLottieLayoutViewStartPosition(x, y);
        }

        // 根据当前界面选择创建出的激光类型
        initLaser(activityName);
        // 激光类型调用
        laser.beforeOpen();
        // 打开激光调用
        openLaser();
    }

    /**
     * The remote screen height scaled to the local screen width, multiplied before dividing to
     * keep integer precision, e.g. remote height 1080, remote width 1920 and local width 1080
     * would give 1080*1080/1920 = 607 px.
     */
    private int getTouchModeHeight() {
        int height = ConstantUtils.REMOTE_SCREEN_HEIGHT * ScreenUtils.getScreenWidth(activity) / ConstantUtils.REMOTE_PPT_WIDTH;
        return height;
    }

    /**
     * Null-safe teardown used by the gesture cancel, the EventBus handlers and destroy; unlike
     * closeLaser it plays no animation and sends no end order.
     */
    private void closeShortCutLaser() {
        if (dialog != null) {
            dialog.dismiss();
        }

        if (laser != null) {
            laser.beforeClose();
            laser.closeLaser();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NetworkStateChangeEvent event) {
        // Closes only when the network reports it is unavailable; a network that comes back is
        // ignored.
        if (!event.netAvailable) {
            closeShortCutLaser();
        }
    }

    /**
     * Sticky, so a ConnectFailureEvent posted before register is delivered as soon as this command
     * registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConnectFailureEvent disconnectEvent) {
        closeShortCutLaser();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DisconnectEvent disconnectEvent) {
        closeShortCutLaser();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PPTPlayStatusEvent event) {
        // Closes only when the reported play status is false.
        if (!event.getStatus()) {
            closeShortCutLaser();
        }
    }

    @Override
    public void create() {
        super.create();
        // Subscriptions, and so the event-driven closing, exist only between create and destroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void destroy() {
        super.destroy();
        // The laser is closed before unregistering, while the command is still fully set up.
        closeShortCutLaser();
        EventBus.getDefault().unregister(this);
    }
}
