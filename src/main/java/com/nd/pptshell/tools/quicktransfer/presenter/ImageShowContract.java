/*
 * Declares both sides of the full-screen picture display. The view exposes its image view, file
 * name, layout sizing, tool placement and closing. The presenter takes touch gestures, PC events
 * and brush commands, and also inherits the brush presenter methods.
 */
package com.nd.pptshell.tools.quicktransfer.presenter;

import android.content.res.Configuration;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.widget.ImageView;

import com.nd.pptshell.event.QuickTransferEvent;

import core.mvpcomponent.BasePresenter;
import core.mvpcomponent.BaseView;

public interface ImageShowContract {

	interface IView extends BaseView {
	
		void closeDisplay();

		String getFileName();

		ImageView getImageView();

		void setToolPosition(Configuration newConfig);

		void setLayoutSize(float w, float h);

	}

	/**
	 * In ImageShowPresenter, actionDown or multiActionDown must store the starting points before
	 * moveLocalCurrent or zoomAction runs, and scaleRebounce follows a pinch.
	 */
	interface IPresenter extends BasePresenter, QuickTransferBrushContract.IPresenter {

		void zoomAction(PointF currPoint0, PointF currPoint1);

		void sendCloseCommand();

		void sendBrushClear();

		void sendBrushOpen();

		void sendBrushClose();

		void saveAndUpdate(Matrix curMatrix);

		void actionDown(PointF currPoint0);

		void handlePcEvent(QuickTransferEvent event);

		void multiActionDown(PointF currPoint0, PointF currPoint1);

		void moveLocalCurrent(PointF currPoint);

		void scaleRebounce();

		void initScale(String path, Boolean auto);

		Matrix getMatrix();

	}

}
