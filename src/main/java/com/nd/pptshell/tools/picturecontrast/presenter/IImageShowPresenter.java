package com.nd.pptshell.tools.picturecontrast.presenter;

import android.view.MotionEvent;

import com.nd.pptshell.tools.brush.model.CurvePath;
import com.nd.pptshell.tools.brush.model.DrawMode;

import core.mvpcomponent.BasePresenter;
import core.mvpcomponent.BaseView;

import java.util.List;

/**
 * This is the Presenter interface of ImageShow
 * All the Presenter implement must extend this interface
 */

public interface IImageShowPresenter {
    /**
     * This is the Presenter of ImageShow
     */
    interface IPresenter extends BasePresenter {
        void setImageName(String curImageName);
        /**
         * Takes a float scale factor, while stroke width and color are ints.
         */
        void setScale(float screenScale);

        void openBrush();
        void closeBrush();

        boolean handleTouchEvent(MotionEvent event);
        /**
         * The flag tells a clear sent from the PC apart from a local one.
         */
        void clear(boolean isPcClear);

        void setDrawMode(DrawMode drawMode);
        DrawMode getDrawMode();

        void setColor(int color);
        int getColor();

        void setWidth(int width);
        int getWidth();

        /**
         * The strokes drawn so far, as CurvePath objects.
         */
        List<CurvePath> getLines();
    }

    /**
     * This is the View of ImageShow
     */
    interface IView extends BaseView<IPresenter> {
        void refresh();
        /**
         * The drawable's size, which is separate from the view's own getWidth and getHeight.
         */
        int getDrawableWidth();
        int getDrawableHeight();
        int getWidth();
        int getHeight();
        void shieldViewParentIntercept(boolean isNeedIntercept);
    }
}
