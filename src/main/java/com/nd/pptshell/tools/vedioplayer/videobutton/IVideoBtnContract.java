/*
 * Contract for one video button: the view only switches its play or pause look, while the
 * presenter toggles, plays or pauses and informs the PC.
 */
package com.nd.pptshell.tools.vedioplayer.videobutton;

import core.mvpcomponent.BasePresenter;
import core.mvpcomponent.BaseView;

public interface IVideoBtnContract {

    interface View extends BaseView<Presenter> {
        void play();

        void pause();
        Presenter getPresenter();
    }

    interface Presenter extends BasePresenter {
        void toggleControlVideoPlay();

        void play();

        void pause();
    }

}
