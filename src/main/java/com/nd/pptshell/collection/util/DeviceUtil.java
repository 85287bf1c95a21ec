package com.nd.pptshell.collection.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.nd.pptshell.App;
import com.nd.pptshell.collection.bean.DeviceData;
import com.nd.pptshell.collection.bean.PhoneDeviceData;

/**
 * The device part of a collected event.
 */
public class DeviceUtil implements IBatteryCallBack {
    /** The battery level last reported (SavePowerUtil's battery receiver), -1 before any. */
    private static volatile int currentLevel = -1;

    @Override
    public void onCurrentLevel(int currentLevel) {
        DeviceUtil.currentLevel = currentLevel;
    }

    public static DeviceData getDeviceData(Context context) {
        DeviceData data = new DeviceData();
        data.setDeviceId(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        data.setModel(Build.MODEL);
        data.setBrand(Build.BRAND);
        data.setOsVersion(Build.VERSION.RELEASE);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        data.setResolution(dm.widthPixels + "*" + dm.heightPixels);
        try {
            data.setAppVersion(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (Exception e) {
            data.setAppVersion("");
        }
        return data;
    }

    /** This phone's device information for the PC, sent once the link is online. */
    public static PhoneDeviceData getPhoneDeviceDataToPc() {
        return new PhoneDeviceData(getDeviceData(App.context()));
    }
}
