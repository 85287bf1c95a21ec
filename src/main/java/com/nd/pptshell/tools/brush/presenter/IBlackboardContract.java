/*
 * Defines the MVP contract for a paged blackboard, in which IView extends BaseView typed on
 * IPresenter and IPresenter extends BasePresenter, so each side refers to the other. The view
 * reports its drawing size and takes redraw, background, state-bar and size callbacks. The
 * presenter adds page navigation and counts, background mode, draw mode, color and width, adding,
 * erasing, deleting and clearing lines, and an untyped data sync entry point.
 */
package com.nd.pptshell.tools.brush.presenter;

import android.app.Activity;
import android.graphics.Point;
import android.view.MotionEvent;

import com.nd.pptshell.tools.brush.model.BkModeInfo;
import com.nd.pptshell.tools.brush.model.BkModeType;
import com.nd.pptshell.tools.brush.model.CurvePath;
import com.nd.pptshell.tools.brush.model.DrawMode;

import core.mvpcomponent.BasePresenter;
import core.mvpcomponent.BaseView;

import java.util.Collection;
import java.util.List;

public interface IBlackboardContract {

    interface IView extends BaseView<IPresenter> {
         int width();
        int height();
        void updateScreen();
        Activity getCurContext();
        void updateBackground();
        void updateStateBar();
        void drawSize(int width,int height);
    }

    interface IPresenter extends BasePresenter {
        BkModeInfo getBkMode();
        boolean nextPage();
        boolean prePage();
        void doTouchEvent(MotionEvent event);
        boolean removePage();
        void setCurrentPage(int currentPage);
        int getCurrentPage();
        int getTotalPage();
        void setTotalPage(int totalPage);
        void addPage(boolean saveCurrent);
        void setDrawMode(DrawMode mode);
        DrawMode getDrawMode();
        /**
         * These color and width setters take an extra isChange flag, unlike the single-argument
         * versions in the brush contract.
         */
        void setColor(int color,boolean isChange);
        void setWidth(int width,boolean isChange);
        void addLine(int color, int width, List<Point> points);
        List<Integer> erasePath();
        void delete(int curveId);
        Collection<CurvePath> getLines();
        void clear(boolean syncWithServer);
        void redrawSize();
        void open();
        void close();
        void clearAll();
        void setBkMode(BkModeType bkMode);


        void sycnData(Object data);
    }
}
