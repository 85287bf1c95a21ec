package com.nd.smartcan.appfactory.demo;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.nd.pptshell.appstart.AppStartDelegate;
import com.nd.pptshell.util.AppUtils;
import com.nd.smartcan.appfactory.ComponentEntryMgr;
import com.nd.smartcan.appfactory.businessInterface.IComponentEntryInterface;
import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.mockbase.MockClassDelegate;

import java.util.List;

/**
 * The application: it hands each lifecycle hook to AppStartDelegate. AppFactory itself is started
 * by SplashActivity.
 */
public class ContainerApplication extends Application implements IComponentEntryInterface {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        AppStartDelegate.getInstance().beforeCreate(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppUtils.init(this); // in every process: one that starts with a screen other than the launcher's (the crash screen) has it too
        AppStartDelegate.getInstance().onCreate(this);
        AppStartDelegate.getInstance().onCreateAllProcess(this);
    }

    @Override
    public void onTerminate() {
        AppStartDelegate.getInstance().onTerminate();
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        AppStartDelegate.getInstance().onLowMemory();
        super.onLowMemory();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MockClassDelegate.onConfigurationChanged(newConfig);
    }

    @Override
    public List<ComponentEntry> getComponentEntryList(String env) {
        return TextUtils.isEmpty(env) ? null : ComponentEntryMgr.instance().getComponentEntryList(env);
    }
}
