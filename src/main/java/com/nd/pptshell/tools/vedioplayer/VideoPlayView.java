/*
 * Hosts the per-video buttons in one FrameLayout created for the activity and forwards the
 * contract's data calls to its presenter. That presenter arrives through setPresenter, which the
 * VideoPlayPresenter constructor calls. Each drawBtn(model) builds a VideoButton, positions it
 * against the container height and adds it to both the layout and childVideoBtns. It then attaches
 * a VideoBtnPresenter wired to the socket helper and back to the page presenter. Buttons are
 * appended in draw order, so a button's list position equals its model index, which
 * onPauseListener relies on. The port and land getters return the same container.
 */
package com.nd.pptshell.tools.vedioplayer;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.tools.vedioplayer.videobutton.VideoBtnModel;
import com.nd.pptshell.tools.vedioplayer.videobutton.VideoBtnPresenter;
import com.nd.pptshell.tools.vedioplayer.videobutton.VideoButton;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

public class VideoPlayView implements IVideoPlayContract.view {
    private Activity activity;
    private FrameLayout control_video_container_port;
    private ArrayList<View> childVideoBtns = new ArrayList<>();
    private int mHeightPort = 0;
    private IVideoPlayContract.Presenter videoPlayPresenter;

    public VideoPlayView(Activity activity) {
        this.activity = activity;
        this.control_video_container_port = new FrameLayout(activity);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    @Override
    public void drawBtn(VideoBtnModel m) {
        VideoButton button = new VideoButton(activity);
        int currHeight = control_video_container_port.getHeight();
        // Keeps the first nonzero container height; before layout getHeight() returns 0, so a
        // later call retries.
        if (mHeightPort == 0) {
            mHeightPort = currHeight;
        }
        button.setupView(m, mHeightPort);
        control_video_container_port.addView(button);
        childVideoBtns.add(button);

        // the presenter registers itself on the button
        new VideoBtnPresenter(m, button, TalkWithServer.getInstance(), videoPlayPresenter);
    }

    @Override
    public void removeAllBtn(boolean isPausePC) {
        int count = control_video_container_port.getChildCount();
        if (count > 0) {
            control_video_container_port.removeAllViews();
        }

        if (childVideoBtns != null && !childVideoBtns.isEmpty()) {
            // Pausing through each button's presenter also clears its isPlaying flag and sends a
            // pause order to the PC for that video.
            if (isPausePC) {
                for (int i = 0; i < childVideoBtns.size(); i++) {
                    View child = childVideoBtns.get(i);
                    VideoButton button = (VideoButton) child;
                    button.getPresenter().pause();
                }
            }
            childVideoBtns.clear();
        }
    }

    @Override
    public void onPauseListener(int index) {
        // Indexes by model index, valid only while the list still holds the buttons drawn for the
        // current page.
        View child = childVideoBtns.get(index);
        VideoButton button = (VideoButton) child;
        button.getPresenter().pause();
    }

    @Override
    public void setVideoInfo(PPTPageVideoInfo videoInfo) {
        videoPlayPresenter.setVideoInfo(videoInfo);
    }

    @Override
    public void cleanData(boolean isPausePC) {
        videoPlayPresenter.cleanData(isPausePC);
    }

    @Override
    public void drawBtn() {
        videoPlayPresenter.drawBtn();
    }

    @Override
    public void onButtonStateChanged(int index) {
        videoPlayPresenter.onButtonStateChanged(index);
    }

    @Override
    public View getControlVideocontainerPort() {
        return control_video_container_port;
    }

    @Override
    public View getControlVideoContainerLand() {
        return control_video_container_port;
    }

    @Override
    public void setPresenter(IVideoPlayContract.Presenter presenter) {
        // Rejects null at once instead of failing later inside one of the forwarding methods.
        if (presenter == null) {
            throw new NullPointerException();
        }
        this.videoPlayPresenter = presenter;
    }
}
