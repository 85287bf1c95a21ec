/*
 * Declares both sides of the page-level video control. The view adds, removes and pauses per-video
 * buttons and exposes their container. The presenter holds the current slide's video info, decides
 * which buttons to draw and remembers which one was last played.
 */
package com.nd.pptshell.tools.vedioplayer;

import android.view.View;

import com.nd.pptshell.tools.vedioplayer.videobutton.VideoBtnModel;

import core.mvpcomponent.BasePresenter;
import core.mvpcomponent.BaseView;

public interface IVideoPlayContract {

    interface view extends BaseView<Presenter> {
        void setVideoInfo(PPTPageVideoInfo videoInfo);

        void cleanData(boolean isPausePC);

        void drawBtn();

        void drawBtn(VideoBtnModel model);

        /**
         * index is the button's position in the slide's coordinate list, which is also its model
         * index.
         */
        void onButtonStateChanged(int index);

        void onPauseListener(int index);

        void removeAllBtn(boolean isPausePC);

        View getControlVideocontainerPort();

        View getControlVideoContainerLand();
    }

    interface Presenter extends BasePresenter {

        void setVideoInfo(PPTPageVideoInfo videoInfo);

        void cleanData(boolean isPausePC);

        void drawBtn();

        void onButtonStateChanged(int index);
    }
}
