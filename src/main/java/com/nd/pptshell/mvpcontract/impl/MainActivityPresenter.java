/*
 * Presenter for the main activity that holds its view and a Handler; subscribe and
 * updateUserAvater do nothing, and unsubscribe asks the handler to remove callbacks.
 */
package com.nd.pptshell.mvpcontract.impl;

import android.os.Handler;

import com.nd.pptshell.mvpcontract.MainActivityContract;
import com.nd.sdp.imapp.fix.Hack;

public class MainActivityPresenter implements MainActivityContract.Presenter {

    private static final String TAG = MainActivityPresenter.class.getSimpleName();
    private MainActivityContract.View mView;

    private Handler handler;

    public MainActivityPresenter(MainActivityContract.View view){
        mView = view;
        // The no-argument Handler binds to the constructing thread's Looper, so the presenter must
        // be built on a thread that has one.
        handler = new Handler();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void updateUserAvater() {

    }

    @Override
    public void unsubscribe() {
        handler.removeCallbacks(null);
    }
}
