package com.nd.pptshell.tools.picturecontrast.presenter;

import com.nd.pptshell.event.QuickTransferEvent;

import core.mvpcomponent.BasePresenter;
import core.mvpcomponent.BaseView;

import java.util.List;

/**
 * This is the Presenter interface of ImageCollectShow
 * All the Presenter implement must extend this interface
 */
public interface IImageCollectShowPresenter {
    /**
     * This is the Presenter of ImageCollectShow
     */
    interface IPresenter extends BasePresenter {
        /**
         * The send calls do nothing when there is no send helper. Incoming PC commands arrive
         * through handlePcEvent.
         */
        void closeDisplay();
        void undoMinimize();
        void toSingleMode(String fileName);
        List<String> getSendSuccessImageNames(List<String> filePaths);
        void saveUploadedImage(String path);

        /**
         * rankingResult is passed on as a raw Enum, so no particular enum type is checked here.
         */
        void sendRankingResult(String positiveFileName, Enum rankingResult);
        int getPCSelectPosition(List<String> hasSuccessUpload, String imageName);
        /**
         * Only a delete, minimize or single-mode order reaches the view. Any other order is
         * ignored.
         */
        void handlePcEvent(QuickTransferEvent event);
    }

    /**
     * This is the View of ImageCollectShow
     */
    interface IView extends BaseView {
        void closeCurPage();
        /**
         * Receives the event's min/max parameter unchanged.
         */
        void atomizationCurView(int minMaxParam);
        void toSingleMode(String fileName);
    }
}
