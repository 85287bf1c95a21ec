/*
 * Dims the screen for a power-saving mode by writing the system brightness settings, and restores
 * them when the mode is turned off or the app goes to the background. A battery receiver and a
 * 5-minute timer each prompt the user once to enable the mode by posting a
 * NotifySavePowerDialogEvent. Two content observers watch system brightness and brightness mode so
 * that changes made outside the app reset the recorded baseline. Changes arriving within 500 ms of
 * the app's own writes are ignored. The constructor registers everything, onIntoFront/onIntoBack
 * switch with visibility, and release() must be called to unregister the observers.
 */
package com.nd.pptshell.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

import com.nd.pptshell.R;
import com.nd.pptshell.collection.util.IBatteryCallBack;
import com.nd.pptshell.event.BrightnessEvent;
import com.nd.pptshell.event.NotifySavePowerDialogEvent;

import org.greenrobot.eventbus.EventBus;

//省电模式
public class SavePowerUtil {

    private static final String Tag = "SavePowerUtil";
    /**
     * Baseline brightness and mode captured at construction and refreshed only when an observer
     * reports a change outside the 500 ms window; setLight compares against these to decide what
     * to restore.
     */
    private int systemBrightness;//系统的亮度（无放大）
    private int systemMode;//系统的亮度模式（无放大）
    private BatteryReceiver batteryReceiver;
    private Context context;
    private BatteryAlgo batteryAlog;
    /**
     * Stamped just before the app writes settings; observer callbacks within CLICK_MAX_DURATION of
     * it are treated as echoes of the app's own write.
     */
    private long switchClickStartTime;
    private long switchClickStopTime;
    private IBatteryCallBack batteryCallBack;

    /**
     * 5 * 60 * 1000 = 300000 ms, passed directly to postDelayed, so the prompt fires 5 minutes
     * after arming.
     */
    private static final int TIMEOUT_SECOND = 5 * 60 * 1000;
    private Handler timeoutHandler;

    private long CLICK_MAX_DURATION = 500;

    public SavePowerUtil(Context context) {
        this.context = context;
        // Stamping here also makes observer callbacks in the first 500 ms after construction be
        // ignored.
        switchClickStartTime = System.currentTimeMillis();
        // Power-save always starts disabled for a new instance, whatever was saved under
        // "enableSavePowerOptions".
        ConstantUtils.SAVE_MODE_ENABLE = false;
        batteryAlog = new BatteryAlgo();
        systemMode = getScreenMode();
        systemBrightness = getScreenBrightness();
        timeoutHandler = new TimeOutHandler();
        // The observers were built with new Handler(), so construction must happen on a thread
        // with a Looper, and callbacks are delivered there.
        context.getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS), true, brightnessChangeListener);
        context.getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE), true, modeChangeListener);
        startListener();
        setBatteryCallBack(new com.nd.pptshell.collection.util.DeviceUtil());
    }

    public void setBatteryCallBack(IBatteryCallBack batteryCallBack) {
        this.batteryCallBack = batteryCallBack;
    }

    private void startListener() {
        // Skipped once the prompt has been shown, and the null check keeps repeated onIntoFront
        // calls from registering a second receiver or stacking timers.
        if (!ConstantUtils.hasTipIntoSavePowerMode && batteryReceiver == null) {
            batteryReceiver = new BatteryReceiver();
            IntentFilter filter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
            context.registerReceiver(batteryReceiver, filter);
            timeoutHandler.postDelayed(timeoutRunnable, TIMEOUT_SECOND);
        }

    }

    /**
     * Removing all callbacks and messages on null cancels the pending 5-minute prompt as well as
     * anything else posted to timeoutHandler.
     */
    private void stopListener() {
        if (batteryReceiver != null) {
            context.unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
        }
        timeoutHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Must be called before the context goes away; otherwise the receiver and both content
     * observers stay registered.
     */
    public void release() {
        stopListener();
        context.getContentResolver().unregisterContentObserver(brightnessChangeListener);
        context.getContentResolver().unregisterContentObserver(modeChangeListener);
    }

    public void onIntoFront() {
        if (ConstantUtils.SAVE_MODE_ENABLE) {
            setBlack();
        }
        startListener();
    }

    /**
     * The real brightness is restored while in the background, and onIntoFront dims again if the
     * mode is still enabled.
     */
    public void onIntoBack() {
        if (ConstantUtils.SAVE_MODE_ENABLE) {
            setLight();
        }
        stopListener();
    }

    //系统亮度的改变
    public void onSystemBrightnessChanged() {
        switchClickStopTime = System.currentTimeMillis();
        // Example: setBlack at t=1000 causes an observer callback at t=1100; 100 ≤ 500, so it is
        // ignored. A user slider change at t=5000 passes, turns power-save off, re-reads the
        // baseline and posts the new brightness.
        if (switchClickStopTime - switchClickStartTime > CLICK_MAX_DURATION) {
            ConstantUtils.SAVE_MODE_ENABLE = false;
            systemMode = getScreenMode();
            systemBrightness = getScreenBrightness();
            EventBus.getDefault().post(new BrightnessEvent(systemBrightness));
        }
    }

    //系统模式的改变
    public void onSystemModeChanged() {
        switchClickStopTime = System.currentTimeMillis();
        if (switchClickStopTime - switchClickStartTime > CLICK_MAX_DURATION) {
            ConstantUtils.SAVE_MODE_ENABLE = false;
            systemMode = getScreenMode();
            systemBrightness = getScreenBrightness();
            EventBus.getDefault().post(new BrightnessEvent(systemBrightness));
        }
    }

    //用户点击省电按钮开启省电模式
    public void onUserPowerEnable() {
        ConstantUtils.SAVE_MODE_ENABLE = true;
        PreferenceUtil.setValue(context, "enableSavePowerOptions", true);
        setBlack();
    }

    //用户点击省电按钮关闭省电模式
    public void onUserPowerDisable() {
        ConstantUtils.SAVE_MODE_ENABLE = false;
        PreferenceUtil.setValue(context, "enableSavePowerOptions", false);
        setLight();
    }

    private void setLight() {
        //亮度和模式都没变，则恢复原先记录的数值
        if (getScreenBrightness() == systemBrightness && systemMode == android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
            setWholeBrightness(PreferenceUtil.getValue(context, "OriginalBrightness", 250));
        } else {
            //亮度被改变了
            switchClickStartTime = System.currentTimeMillis();
            //为自动模式需要改为自动模式
            if (systemMode == android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                setScreenMode(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
            } else {
                setWholeBrightness(systemBrightness);
            }
        }
    }

    private void setBlack() {
        // Skipped only when brightness already reads 0 and the recorded mode is manual. Otherwise
        // the mode is switched before brightness is written to 10.
        if (getScreenBrightness() != 0 || systemMode != android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
            switchClickStartTime = System.currentTimeMillis();
            //为自动模式需要改为手动模式
            if (systemMode == android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                setScreenMode(android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            }
            setWholeBrightness(10);
        }
    }

    //设置系统亮度为手动调节
    public void setScreenMode() {
        try {
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //设置亮度模式
    public void setScreenMode(int type) {
        if (type == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC ||
                type == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
            try {
                Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                        type);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    //得到系统屏幕模式
    public int getScreenMode() {
        // Returns 0 when the setting cannot be read, which the callers treat like any other mode
        // value.
        int mode = 0;
        try {
            mode = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mode;
    }

    //设置屏幕亮度
    private void setWholeBrightness(int brightness) {
        try {
            // Writing system settings can throw without the write-settings permission; the
            // exception is only printed, so the brightness silently stays unchanged.
            android.provider.Settings.System.putInt(context.getContentResolver(),
                    android.provider.Settings.System.SCREEN_BRIGHTNESS, brightness);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取屏幕亮度
    private int getScreenBrightness() {
        // Returns 0 on read failure, which makes setBlack's "already dark" test see a brightness
        // of 0.
        int screenBrightness = 0;
        try {
            screenBrightness = android.provider.Settings.System.getInt(context.getContentResolver(),
                    android.provider.Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return screenBrightness;
    }

    /**
     * Synchronized because both the battery broadcast and the timeout can reach it. The listener
     * stops first, so neither trigger repeats. Setting hasTipIntoSavePowerMode makes the prompt
     * show at most once and keeps startListener from re-arming.
     */
    private synchronized void showDialog(String content, String leftBtn, String rightBtn) {
        stopListener();
        if (!ConstantUtils.SAVE_MODE_ENABLE && !ConstantUtils.hasTipIntoSavePowerMode) {
            ConstantUtils.hasTipIntoSavePowerMode = true;
            NotifySavePowerDialogEvent event = new NotifySavePowerDialogEvent();
            event.content = content;
            event.leftBtn = leftBtn;
            event.rightBtn = rightBtn;
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Re-arms the 5-minute prompt only while it has not yet been shown; it does not remove an
     * already pending runnable.
     */
    public void tipIntoSaveMode() {
        if (!ConstantUtils.hasTipIntoSavePowerMode) {
            timeoutHandler.postDelayed(timeoutRunnable, TIMEOUT_SECOND);
        }
    }

    public void tipCancel() {
        timeoutHandler.removeCallbacksAndMessages(null);
    }

    private class BatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Percent is computed from the level as adjusted by batteryAlog, while the callback
            // receives the raw level. Example: an adjusted value of 40 with scale 200 gives 40 *
            // 100 / 200 = 20, which triggers the prompt.
            int current = intent.getExtras().getInt("level");
            int total = intent.getExtras().getInt("scale");
            int currentModified = batteryAlog.getValue(current);
            int percent = currentModified * 100 / total;
            Log.i("tester", "BatteryReceiver current is " + current + " modified is " + currentModified + " total is " + total + " percent is " + percent);
            if (percent <= 20) {
                showDialog(context.getString(R.string.dlg_low_power),
                        context.getString(R.string.dlg_no), context.getString(R.string.dlg_yes));
            }
            batteryCallBack.onCurrentLevel(current);
        }
    }

    /**
     * Runs on timeoutHandler's thread 5 minutes after arming and shows the over-play prompt
     * through the same once-only path as the low-battery prompt.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            showDialog(context.getString(R.string.dlg_over_play),
                    context.getString(R.string.dlg_no), context.getString(R.string.dlg_yes));
        }
    };

    /**
     * Both observers were registered with notifyForDescendants true and only forward to the public
     * change handlers, where the ignore window is applied.
     */
    private ContentObserver brightnessChangeListener = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            onSystemBrightnessChanged();
        }
    };

    private ContentObserver modeChangeListener = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            onSystemModeChanged();
        }
    };

    /**
     * Plain Handler bound to the constructing thread's Looper; it exists so that
     * removeCallbacksAndMessages(null) clears only this class's timer.
     */
    private static class TimeOutHandler extends Handler {

    }
}
