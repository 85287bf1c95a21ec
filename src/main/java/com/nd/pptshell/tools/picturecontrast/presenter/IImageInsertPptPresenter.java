package com.nd.pptshell.tools.picturecontrast.presenter;

import android.content.Context;

import com.nd.pptshell.tools.picturecontrast.interfaces.OnImageUploadOperateListener;

import core.mvpcomponent.BasePresenter;
import core.mvpcomponent.BaseView;

/**
 * This is the Presenter interface of ImageInsertPpt
 * All the Presenter implement must extend this interface
 */
public interface IImageInsertPptPresenter {
    /**
     * This is the Presenter of ImageInsertPpt
     */
    interface IPresenter extends BasePresenter {
        /**
         * Starting an upload, showing or hiding the animation, and running the task are separate
         * calls, so the caller decides their order.
         */
        void startImageUpload();
        void showUploadAnim();
        void hideUploadAnim();
        void executeUploadTask();
        /**
         * Reports the outcome through the listener, not through the view.
         */
        void uploadChoosedImages(Context context, OnImageUploadOperateListener listener);
        void displayFailedPage();
    }

    /**
     * This is the View of ImageInsertPpt
     */
    interface IView extends BaseView<IPresenter>{
        /**
         * The only view callback, so a success has to come through the upload listener.
         */
        void onUploadFailed();
    }
}
