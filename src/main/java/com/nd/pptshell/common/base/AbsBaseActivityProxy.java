/*
 * Base for activity proxies. It keeps the activity handed to onCreate and sends touch events back
 * to BaseActivity's own super dispatch. Going back to the super dispatch stops a loop, since
 * BaseActivity.dispatchTouchEvent itself calls the proxy.
 */
package com.nd.pptshell.common.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;

public abstract class AbsBaseActivityProxy implements IBaseActivityProxy {

    protected Activity mActivity;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, Activity activity) {
        mActivity=activity;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Before onCreate, or for an activity that is not a BaseActivity, the event is not
        // dispatched and false is returned.
        if (mActivity != null && mActivity instanceof BaseActivity) {
            return ((BaseActivity) mActivity).activitySuperDispatchTouchEvent(ev);
        }

        return false;
    }

}
