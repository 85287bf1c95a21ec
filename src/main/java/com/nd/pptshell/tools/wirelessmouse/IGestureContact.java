/*
 * Defines the presenter contract, which takes pad motion events and button presses and reports to
 * an OnSendListener, and the view contract it reads back: vibration preference, left-button flag,
 * effect container and Context.
 */
package com.nd.pptshell.tools.wirelessmouse;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public interface IGestureContact {

    interface IPresenter {

        void wirelessMouseOpen();

        void wirelessMouseClose();

        void initWaterWave();

        void performVibrate();

        boolean handleGestureOnPad(MotionEvent event);

        void handleGestureOnLeftBtn();

        void rightBtnSingleClick();

        void scrollUpSingleClick();

        void scrollDownSingleClick();

        void setSendListener(OnSendListener listener);

        void setIsDragEvent();

        void resetPadStatus();

        /**
         * The fragment treats 1 as a drag in progress and clears it with resetPadStatus.
         */
        int getPadStatus();
    }

    interface IView {

        boolean getVibrateStatus();

        boolean getLeftBtnStatus();

        void setLeftBtnStatus(boolean status);

        FrameLayout getEffectContainer();

        Context getLocalContext();
    }
}
