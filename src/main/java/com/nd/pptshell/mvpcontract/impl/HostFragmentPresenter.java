/*
 * Runs an idle check for the host screen. A background Timer ticks once per second, and a counter
 * in its task climbs until it reaches ten. The tick after that posts a UserOperaNothingEvent on
 * the default EventBus and restarts the count. Callers reset the counter on user activity, and
 * start and stop replace or tear down the timer. The remaining methods pass toolbar and view
 * lookups straight through to the view.
 */
package com.nd.pptshell.mvpcontract.impl;

import android.widget.FrameLayout;

import com.nd.pptshell.event.UserOperaNothingEvent;
import com.nd.pptshell.mvpcontract.HostFragmentContract;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.widget.HackImageView;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class HostFragmentPresenter implements HostFragmentContract.Presenter {

    private static final String TAG = HostFragmentPresenter.class.getSimpleName();
    HostFragmentContract.View mView;

    private Timer mUserOperaTimer;
    private UserTimerTask mUserOperaNothingTask;

    public HostFragmentPresenter(HostFragmentContract.View view){
        mView = view;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }

    /**
     * Holds the count of idle ticks; one instance belongs to each started timer and is discarded
     * on stop.
     */
    static class UserTimerTask extends TimerTask{
        private int userOperaLast = 0;
        public static final int MAX_COUNT = 10;
        private final Object lockObj = new Object();

        UserTimerTask() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public void resetUserOperaLast()
        {
            // The lock is needed because run executes on the Timer thread while resets arrive from
            // the caller's thread.
            synchronized (lockObj)
            {
                userOperaLast = 0;
            }
        }
        @Override
        public void run() {

            synchronized (lockObj)
            {
                // Worked example: ticks at 1 s through 10 s raise the count from 0 to 10, so
                // without a reset the event fires on the 11 s tick, and any reset restarts that
                // run of eleven ticks.
                if(userOperaLast >= MAX_COUNT)
                {
                    // Posted from the Timer thread, so subscribers using the default thread mode
                    // receive it off the main thread.
                    EventBus.getDefault().post(new UserOperaNothingEvent());
                    userOperaLast = 0;
                    Log.i(TAG, "UserOperaNothingEvent");
                }
                else
                {
                    userOperaLast ++;
                }
            }
        }
    }

    @Override
    public void startUserOperaCheckTimer() {
        // Stopping first means repeated starts never leave an older timer ticking alongside the
        // new one.
        stopUserOperaCheckTimer();
        mUserOperaTimer = new Timer();
        mUserOperaNothingTask = new UserTimerTask();
        mUserOperaTimer.schedule(mUserOperaNothingTask, 1000, 1000);
    }

    @Override
    public void stopUserOperaCheckTimer() {
        if(null != mUserOperaNothingTask)
        {
            // A cancelled Timer cannot be scheduled again, which is why start always builds a
            // fresh Timer and task.
            mUserOperaNothingTask.cancel();
            mUserOperaNothingTask = null;
        }

        if(null != mUserOperaTimer)
        {
            mUserOperaTimer.cancel();
            mUserOperaTimer = null;
        }
    }

    @Override
    public void resetUserOperaLast() {
        // Does nothing while no timer is running.
        if(null != mUserOperaNothingTask)
        {
            mUserOperaNothingTask.resetUserOperaLast();
        }
    }

    @Override
    public void hideToolbar() {
        mView.hideToolBar();
    }

    @Override
    public FrameLayout getContainer() {
        return mView.getContainer();
    }

    @Override
    public HackImageView getImageView() {
        return mView.getImageView();
    }
}
