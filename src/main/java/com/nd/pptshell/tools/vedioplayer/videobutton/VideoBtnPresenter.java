/*
 * Drives one video button. A tap toggles on the shared isPlaying flag. play and pause each update
 * the button look, set the flag and send the PC an order numbered from one. Only play reports back
 * to the page presenter, which may then pause the previous button; pause never reports, so that
 * pause does not loop back.
 */
package com.nd.pptshell.tools.vedioplayer.videobutton;

import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.tools.vedioplayer.IVideoPlayContract;
import com.nd.sdp.imapp.fix.Hack;

import org.jetbrains.annotations.NotNull;

public class VideoBtnPresenter implements IVideoBtnContract.Presenter {
    private VideoBtnModel model;
    private IVideoBtnContract.View view;
    private TalkWithServer talkWithServer;
    private IVideoPlayContract.Presenter mParentP;

    public VideoBtnPresenter(@NotNull VideoBtnModel model, @NotNull IVideoBtnContract.View view, @NotNull TalkWithServer talkWithServer, IVideoPlayContract.Presenter parent) {
        this.model = model;
        this.view = view;
        // Registers on the view first; the view only stores the reference, so the fields set
        // afterwards are ready before any click.
        this.view.setPresenter(this);
        mParentP = parent;
        this.talkWithServer = talkWithServer;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void toggleControlVideoPlay() {
        if (model.coordinateInfo.isPlaying) {
            pause();
        } else {
            play();
        }
    }

    @Override
    public synchronized void play() {
        view.play();

        model.coordinateInfo.isPlaying = true;
        // Example: the first button, index 0, is sent as video 1.
        talkWithServer.getSendControlVideoOrderHelper().sendPlayVideoOrder(model.index + 1);
        // Reported after this play order is sent, so any pause of the previous button goes out
        // after it.
        mParentP.onButtonStateChanged(model.index);
    }

    @Override
    public synchronized void pause() {
        view.pause();

        model.coordinateInfo.isPlaying = false;
        talkWithServer.getSendControlVideoOrderHelper().sendPauseVideoOrder(model.index + 1);
    }


    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }

}
