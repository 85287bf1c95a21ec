/*
 * Declares both sides of a brush layer. The view reports its file name, scaled size and brush
 * state and can move itself to the top. Its Callback lets a layer check, take or release a control
 * lock on BrushImageView layers and bring a layer to the front. The presenter exposes the paths,
 * clearing and brush-mode touch handling.
 */
package com.nd.pptshell.tools.quicktransfer.presenter;

import android.view.MotionEvent;

import com.nd.pptshell.tools.brush.model.CurvePath;
import com.nd.pptshell.tools.quicktransfer.view.BrushImageView;

import core.mvpcomponent.BasePresenter;
import core.mvpcomponent.BaseView;

import java.util.Collection;

public interface QuickTransferBrushContract {

    interface IView extends BaseView<IPresenter> {
        String getFileName();
        Callback getCallback();
        float width();            // 缩放后的数据
        float height();           // 缩放后的数据
        boolean isBrushOn();      // 画笔是否打开
        void bringThisToFront();  // 将画笔图层置于顶层
        interface Callback {
            boolean hasAnyBrushViewLocked();          // 是否有画笔被锁住了
            boolean isLocked(BrushImageView target);  // 画笔图层是否被锁住了
            void addControlLock(BrushImageView target);
            void releaseControlLock();
            void bringToFront(BrushImageView target);
        }
    }

    interface IPresenter extends BasePresenter {
        Collection<CurvePath> getPathList();
        boolean isPointListEmpty();   // 是否需要画笔消除动画
        void clear();
        void handleTouchEventBrushMode(MotionEvent event);
    }
}
