/*
 * Declares the two halves of the multi-image quick-transfer screen. The view half is a container
 * of BrushImageView children that can be added, removed, placed by a Matrix and given a long-press
 * control dialog. The presenter half manages the bitmaps, touches, events from the PC and the
 * brush commands sent to it. QuickTransferLayout implements the view half and forwards its own
 * calls to the presenter.
 */
package com.nd.pptshell.tools.quicktransfer.presenter;

import android.graphics.Matrix;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.nd.pptshell.event.QuickTransferEvent;
import com.nd.pptshell.tools.quicktransfer.model.QuickTransferBitmap;
import com.nd.pptshell.tools.quicktransfer.view.BrushImageView;
import com.nd.pptshell.widget.HackImageView;

import core.mvpcomponent.BasePresenter;
import core.mvpcomponent.BaseView;

public interface QuickTransferContract {
    interface IView extends BaseView<IPresenter>{
        void addView(BrushImageView imageView);

        void removeAllViews();

        void removeView(View view);

        void invalidate();

        int getChildCount();

        void setVisibility(int visibility);

        void setMatrix2View(View view, Matrix matrix);

        void showControlDialog(BrushImageView imageView);
    }
    /**
     * Most methods take the IView to act on, so the presenter works on whichever layout is passed
     * in.
     */
    interface IPresenter extends BasePresenter{
        void resetLayout(IView view);

        void setView(IView view);

        BrushImageView getImageView(int i);

        QuickTransferBitmap getBitmap(int i);

        void setHackImageView(HackImageView hackImageView);

        void setWidthHeight(Point point);

        void setOffset(Point point);

        boolean handleTouchEvent(MotionEvent event);

        void clearAll(IView view);

        void clearAllLocal(IView view);

        void addPhoto(IView view, QuickTransferBitmap qtBitmap);

        int getBitmapCount();

        int getCurrentSelectIndex();

        void handlePcEvent(IView view, QuickTransferEvent event);

        void resetPcCurrent();

        void deletePcCurrent();

        void resetLocalCurrent(IView view);

        void deleteLocalCurrent(IView view);

        /**
         * These three methods are the brush commands that the layout's control dialog sends
         * alongside its local changes.
         */
        void sendBrushOpen();

        void sendBrushClose();

        void sendBrushClear();
    }
}
