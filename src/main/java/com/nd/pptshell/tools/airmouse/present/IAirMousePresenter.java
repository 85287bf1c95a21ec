/*
 * Defines the air mouse's view–presenter contract: the view supplies a context, draws the pointer
 * at pixel coordinates and shows sensor start or stop, while the presenter takes the view, runs
 * sensors, handles touches and sensitivity.
 */
package com.nd.pptshell.tools.airmouse.present;

import android.content.Context;
import android.view.MotionEvent;

import core.mvpcomponent.BasePresenter;
import core.mvpcomponent.BaseView;

public interface IAirMousePresenter {

    interface IView extends BaseView<IPresenter> {

        void invalidate(float x, float y); // 移动鼠标

        Context getContext();

        void onSensorStart();

        void onSensorStop();


    }

    interface IPresenter<V extends IView> extends BasePresenter {

        void setView(V view);

        void startSensors();

        void stopSensors();

        void doTouchEvent(MotionEvent event);

        void setGyroSensitivity(float mMouse_x_sensitivity, float mMouse_y_sensitivity);
    }


}
