package com.nd.pptshell.tools.picturecontrast.presenter;

import core.mvpcomponent.BasePresenter;
import core.mvpcomponent.BaseView;

import java.util.List;

/**
 * This is the Presenter interface of ImageCollectOperate
 * All the Presenter implement must extend this interface
 */
public interface IImageCollectOperatePresenter {
    /**
     * This is the Presenter of ImageCollectOperate
     */
    interface IPresenter extends BasePresenter {
        /**
         * These calls only send commands to the PC. The view has no callbacks to receive results.
         */
        void closeDisplay();
        void undoMinimize();
        void toSwitchMode(String fileName);
        void toMultMode();

        void resetImage(String fileName);
        void deleteImage(String fileName);
        /**
         * Returns the file name part of each path, in the same order as the input.
         */
        List<String> getSendSuccessImageNames(List<String> filePaths);
        void saveUploadedImage(String path);
        /**
         * In the shown implementation, returns the index of the first match, or 0 when there is
         * none, so a miss looks like the first item.
         */
        int getPositionByPcSelect(List<String> successUploadImgPaths, String fileName);
    }

    /**
     * This is the View of ImageCollectOperate
     */
    interface IView extends BaseView {

    }
}
