/*
 * Defines the MVP contract for the brush tool. BrushPresenter above implements IPresenter; it uses
 * IView's width and height to turn touch points into fractions from 0 to 1, and updateScreen to
 * redraw.
 */
package com.nd.pptshell.tools.brush.presenter;

import android.graphics.Point;
import android.view.MotionEvent;

import com.nd.pptshell.brush.event.BrushRecvPcDataEvent;
import com.nd.pptshell.tools.brush.model.CurvePath;
import com.nd.pptshell.tools.brush.model.DrawMode;

import core.mvpcomponent.BasePresenter;
import core.mvpcomponent.BaseView;

import java.util.List;

public interface IBrushContract {
    interface IView extends BaseView<IPresenter> {
         int width();
        int height();
        void updateScreen();
    }

    interface IPresenter extends BasePresenter {
        void setPartErasure(boolean open);//局部擦除
        void setScreenOrientation(boolean port);//竖屏还是横屏
        /**
         * The parameters are named width and height, but BrushPresenter stores them as x and y
         * divisors for its orientation rescaling.
         */
        void coordinateTransform(int width, int height);//坐标转换
        void setMode(DrawMode mode);
        DrawMode getMode();
        void setColor(int color);
        void setWidth(int width);
        /**
         * In BrushPresenter, this and setEraserSize set the same field.
         */
        void setEraserWidth(int width);
        void setLaserColor(int color);
        void setEraserSize(int size);
        boolean isShowLaserPointer();
        int getLaserPointerX();
        int getLaserPointerY();
        int doCancelEraser();
        void doTouchEvent(MotionEvent event);
        void addLine(int color, int width, List<Point> points);
        /**
         * BrushPresenter returns the removed curve ids, or null when its intersect call returns
         * null.
         */
        List<Integer> erasePath();
        void delete(int curveId);
        List<CurvePath> getLines();
        void clear(boolean syncWithServer);
        void open();
        void close();
        void syncPCData(BrushRecvPcDataEvent pcData);
    }
}
