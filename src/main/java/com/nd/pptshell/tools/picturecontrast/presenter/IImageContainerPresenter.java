/*
 * Declares the contract for a zoomable, movable image container. The presenter receives screen
 * touch events and PC-side zoom and move events, plus settings such as a name, rotation direction,
 * double-click zoom, parent-intercept shielding and a scale listener. The view reports its
 * container size, shown view and matrix, and takes calls to redraw, report its scale condition,
 * set its layout size and block or allow parent touch interception.
 */
package com.nd.pptshell.tools.picturecontrast.presenter;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

import com.nd.pptshell.event.QuickTransferEvent;
import com.nd.pptshell.tools.picturecontrast.interfaces.OnScaleChangeListener;

import core.mvpcomponent.BasePresenter;
import core.mvpcomponent.BaseView;

/**
 * This is the Presenter interface of ImageContainer
 * All the Presenter implement must extend this interface
 */
public interface IImageContainerPresenter {
    /**
     * This is the Presenter of ImageContainer
     */
    interface IPresenter extends BasePresenter {

        void resetView();

        void setViewName(String name);

        void rotateView(boolean isClockwise);

        void setIsShieldParentIntercept(boolean isShield);

        void setIsSupportDoubleClickZoom(boolean isSupport);

        void setOnScaleChangeListener(OnScaleChangeListener listener);

        void selfAdaptionScreen(int width, int height, int left, int top);

        /**
         * 触屏事件处理(触屏放大、移动)
         */
        boolean handleTouchEvent(MotionEvent event);

        /**
         * 处理PC端交互事件(放大、移动)
         */
        void toViewZoom(QuickTransferEvent event);
        /**
         * Both PC-side handlers take a QuickTransferEvent; the caller decides which of them an
         * event goes to.
         */
        void toViewMove(QuickTransferEvent event);
    }

    /**
     * This is the View of ImageContainer
     */
    interface IView extends BaseView<IPresenter> {
        void refreshView();

        int getContainerWidth();

        int getContainerHeight();

        View getShowView();

        Matrix getViewMatrix();

        void tellViewScaleCondition();

        void shieldParentIntercept(boolean isNeedIntercept);

        void setViewLayout(int width, int height);
    }
}
