/*
 * Pairs the brush presenter and view contracts. IPresenter adds drawing, eraser and sync
 * operations to the subscribe and unsubscribe lifecycle, and IView is a BaseView typed to
 * IPresenter. Presenter calls set stroke colour, width and mode, take MotionEvents through
 * doTouchEvent and return recorded curves as CurvePath lists. The view side reports its own width
 * and height and has setters for brush colour and width.
 */
package com.nd.pptshell.brush.presenter;

import android.graphics.Point;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.nd.pptshell.brush.event.BrushRecvPcDataEvent;
import com.nd.pptshell.brush.listener.OnSendBrushOrderListener;
import com.nd.pptshell.brush.model.CurvePath;
import com.nd.pptshell.brush.model.DrawMode;
import com.nd.pptshell.brush.view.BaseView;

import java.util.Collection;
import java.util.List;

/*
 * @desc 画笔功能 mvp-架构
 */
public interface IBrushContract {
    interface IPresenter extends BasePresenter {


        /**
         * 坐标系转换
         */
        void coordinateTransform(int width, int height);

        /**
         * @desc 设置画笔颜色
         */
        void setColor(int color);

        /**
         * @desc 设置画笔宽度
         */
        void setWidth(int witdh);

        /**
         * @desc 设置画笔样式
         */
        void setMode(DrawMode mode);

        /**
         * @desc 获取画笔录制数据
         */
        List<CurvePath> getLines();

        /**
         * @desc 删除对应画笔
         */
        void delete(int curveId);

        /**
         * @desc 清除所有画笔
         */
        void clear(boolean needSyn);

        /**
         * 开始画笔
         */
        void open();

        /**
         * 关闭画笔
         */
        void close();


        void doTouchEvent(MotionEvent event);

        /**
         * 设置屏幕旋转方向
         */
        void setScreenOrientation(boolean isVertical);

        /**
         * 画下一条线
         */
        void addLine(int id, int color, List<Point> points);

        DrawMode getMode();

        /**
         * Registers an OnSendBrushOrderListener, the only listener hook in this contract.
         */
        void setOnSendBrushOrderListener(OnSendBrushOrderListener listener);

        /**
         * 设置橡皮擦宽度
         *
         * @param width 橡皮擦宽度
         */
        void setEraserWidth(int width);

        void clearEraserPaths();

        Collection<PointF> getEraserPoints();

        List<Integer> erasePath();

        void onLayoutComplete();

        boolean isShowEraser();

        boolean isEraserUndoable();

        int doCancelEraser();

        void setIsSynToPcBySocket(boolean isSynToPcBySocket);

        void syncPCData(BrushRecvPcDataEvent event);
    }

    interface IView extends BaseView<IPresenter> {

        void updateScreen();

        /**
         * Takes the same needSyn flag as the presenter's clear.
         */
        void clear(boolean needSyn);

        void setBrushColor(int color);

        /**
         * Takes the width as a float, whereas the presenter's setWidth takes an int.
         */
        void setBrushWidth(float width);

        void open();

        int width();

        int height();
    }
}
