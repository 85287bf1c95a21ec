package com.nd.pptshell;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.nd.pptshell.util.ClickResponseHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * The app's activity base: common.base.BaseActivity (which loads BaseActivityProxy from this
 * package) plus the shared click throttle its subclasses use. A subclass with @Subscribe methods
 * receives its events from its first start to its destruction.
 */
public class BaseActivity extends com.nd.pptshell.common.base.BaseActivity {

    protected ClickResponseHelper clickResponseHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        clickResponseHelper = ClickResponseHelper.getInstance(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // after the subclass's onCreate, so one that registers itself there is left as it is
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (EventBusException e) {
            // a subclass without @Subscribe methods
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
