package com.nd.pptshell.tools.picturecontrast.presenter;

import android.view.MotionEvent;

import com.nd.pptshell.tools.brush.model.DrawMode;

import core.mvpcomponent.BasePresenter;
import core.mvpcomponent.BaseView;

/**
 * This is the Presenter interface of ImageOperate
 * All the Presenter implement must extend this interface
 */
public interface IImageOperatePresenter {
    /**
     * This is the Presenter of ImageOperate
     */
    interface IPresenter extends BasePresenter {
        /**
         * 触屏事件处理
         */
        void doTouchEvent(MotionEvent event);

        /**
         * 获取绘制的类型
         */
        DrawMode getDrawMode();

        /**
         * 设置绘制的类型
         */
        void setDrawMode(DrawMode mode);

        /**
         * 打开排名界面
         */
        void openLight();

        /**
         * 开启聚光灯模式
         */
        void openSpotlight();

        /**
         * 关闭聚光灯模式
         */
        void closeSpotlight();

        /**
         * 关闭排名界面
         */
        void closeLight();

        /**
         * 获取形状类型
         */
        int getShapeType();

        /**
         * 改变聚光灯形状
         */
        void changeSpotlightShape(int shapeType);

        /**
         * 设置拍照参赛图片个数(外部方法)
         */
        void setRankingPicNum(int shootPicNumber);

        /**
         * 设置拍照区域(外部方法)
         */
        void setRankingArea(int bitMatrixWidth, int bitMatrixHeight);

        /**
         * 对应幕布参数
         * @return true--类型为幕布，且格式为排名格式
         */
        boolean isShowRanking();

        /**
         * Pointer position as floats, the same type as IView.getViewWidth and getViewHeight.
         */
        float getCurPointerX();
        float getCurPointerY();
        int getLightType();
    }

    /**
     * This is the View of ImageOperate
     */
    interface IView extends BaseView<IPresenter> {
        /**
         * Receives an image count as an int.
         */
        void rankingResult(int imgNumber);
        float getViewWidth();
        float getViewHeight();
        void refreshView();
    }
}
