/*
 * Decides which video buttons appear for the shown slide and pauses the previously played video
 * when another one starts. setVideoInfo stores the page data. drawBtn turns each coordinate entry
 * into a VideoBtnModel numbered by its list position and hands it to the view. It does so only
 * when the stored page matches GlobalParams.showingThumbPageNum and ConstantUtils.PPT_PLAY_STATUS
 * is true. Button presenters report plays through onButtonStateChanged, and cleanData resets the
 * remembered index and clears the view.
 */
package com.nd.pptshell.tools.vedioplayer;

import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.tools.vedioplayer.videobutton.VideoBtnModel;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.sdp.imapp.fix.Hack;

public class VideoPlayPresenter implements IVideoPlayContract.Presenter {

    /**
     * 上次播放视频按钮编号
     */
    private int lastPlayIndex = -1;
    private PPTPageVideoInfo videoInfo;

    private IVideoPlayContract.view videoPlayView;


    public VideoPlayPresenter(IVideoPlayContract.view view) {
        videoPlayView = view;
        videoPlayView.setPresenter(this);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }

    @Override
    public void setVideoInfo(PPTPageVideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    @Override
    public synchronized void cleanData(boolean isPausePC) {
        // -1 means no button has played; resetting it keeps onButtonStateChanged from asking the
        // view to pause an index from the button list being cleared.
        lastPlayIndex = -1;
        videoPlayView.removeAllBtn(isPausePC);
    }

    @Override
    public void drawBtn() {
        if (videoInfo == null || videoInfo.coordinateList == null || videoInfo.coordinateList.isEmpty() || videoInfo.index != GlobalParams.showingThumbPageNum) {
            // 没有视频控制按钮
            return;
        }

        if (!ConstantUtils.PPT_PLAY_STATUS) {
            // 不是播放状态
            return;
        }

        if (videoInfo.coordinateList == null) {
            return;
        }

        // Index i becomes the button's view id and list position, and the PC order number after
        // the +1 in VideoBtnPresenter.
        for (int i = 0; i < videoInfo.coordinateList.size(); i++) {
            VideoBtnModel model = new VideoBtnModel();
            model.index = i;
            model.coordinateInfo = videoInfo.coordinateList.get(i);
            model.isPortrait = videoInfo.isPortrait;
            model.parentWidth = videoInfo.parentWidth;
            model.parentHeight = videoInfo.parentHeight;

            videoPlayView.drawBtn(model);
        }
    }

    @Override
    public synchronized void onButtonStateChanged(int index) {
        // Dereferences the stored list, so setVideoInfo must have supplied one; with a single
        // video there is nothing to pause, so no index is kept.
        if (videoInfo.coordinateList.size() == 1) {
            // 不需要暂停 不需要记录 上一次
            return;
        }
        // Example: button 0 played, then button 2 plays: 0 differs from 2, so button 0 is paused
        // and 2 is remembered; playing 2 again later pauses nothing.
        if (lastPlayIndex != -1) {
            if (lastPlayIndex != index) {
                // 看看是不是原来的按钮，不是原来的才有暂停
                videoPlayView.onPauseListener(lastPlayIndex);
            }
        }


        lastPlayIndex = index;
    }
}
