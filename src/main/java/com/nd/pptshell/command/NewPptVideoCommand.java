/*
 * Keeps a video-control overlay on the slide view in step with slide, presentation, play-status
 * and orientation events from EventBus. The constructor finds the play view, hooks a listener that
 * calls execute whenever a slide image loads, wires a VideoPlayView to its presenter, and attaches
 * the overlay container once the slide image has a nonzero size. Video details arrive in a sticky
 * VideoControlEvent, after which a pre-draw listener copies the slide size into them and redraws
 * the buttons. Events are only delivered between create, which registers with EventBus, and
 * destroy, which unregisters and drops the image listener.
 */
package com.nd.pptshell.command;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.nd.pptshell.R.id;
import com.nd.pptshell.common.bean.Size;
import com.nd.pptshell.event.OriChangeEvent;
import com.nd.pptshell.event.PPTChangeEvent;
import com.nd.pptshell.event.PPTPlayStatusEvent;
import com.nd.pptshell.event.PPTSwitchEvent;
import com.nd.pptshell.event.SlideChangeEvent;
import com.nd.pptshell.event.SlideTransCompleteEvent;
import com.nd.pptshell.event.VideoControlEvent;
import com.nd.pptshell.playview.PlayView;
import com.nd.pptshell.playview.listener.OnPptImageLoadedListener;
import com.nd.pptshell.tools.vedioplayer.IVideoPlayContract;
import com.nd.pptshell.tools.vedioplayer.PPTPageVideoInfo;
import com.nd.pptshell.tools.vedioplayer.VideoPlayPresenter;
import com.nd.pptshell.tools.vedioplayer.VideoPlayView;
import com.nd.pptshell.common.util.ScreenUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewPptVideoCommand extends BaseCommand{
    /**
     * Video details for the current page; null means there is nothing to size or pass to the view.
     * Set by VideoControlEvent and cleared when play status turns false.
     */
    private PPTPageVideoInfo pptPageVideoInfo;
    /**
     * The pre-draw listener last registered on the play view's observer; initPreDrawListener
     * removes it before adding a new one, so repeated calls do not stack listeners.
     */
    private PlayViewListener playViewListenerPort;
    private PlayViewListener playViewListenerLand;
    private PlayView playViewPort;

    private Size pptSize;

    private IVideoPlayContract.view videoPlayView;


    private void initVideoPlayController(){
        VideoPlayPresenter presenter = new VideoPlayPresenter(videoPlayView);
    }

    /**
     * Redraws the buttons each time a slide image finishes loading, so they follow the newly shown
     * slide.
     */
    private OnPptImageLoadedListener pptImageLoadedListener = new OnPptImageLoadedListener() {
        @Override
        public void onPptImageLoaded(PlayView playView, Size pptSize) {
            execute();
        }
    };

    public NewPptVideoCommand(Activity activity, View fragmentHostView) {
        super(activity, fragmentHostView);
        playViewPort = (PlayView) fragmentHostView.findViewById(id.playview);
        playViewPort.addOnPptImageLoadedListener(pptImageLoadedListener);
        videoPlayView = new VideoPlayView(activity);
        VideoPlayPresenter presenter = new VideoPlayPresenter(videoPlayView);
        videoPlayView.setPresenter(presenter);
        
        // The video controls can only be attached once the slide image has been laid out
        if (playViewPort.getPptImageView().getHeight() <= 0 || playViewPort.getPptImageView().getWidth() <= 0) {
        	// Global layout can fire before the image has a size, so the listener re-checks both
        	// dimensions and only then removes itself and adds the overlay, which keeps the
        	// container from being added twice.
        	playViewPort.getPptImageView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				
				@Override
				public void onGlobalLayout() {
					if (playViewPort.getPptImageView().getHeight() != 0 && playViewPort.getPptImageView().getWidth() != 0) {
						FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 
		        				FrameLayout.LayoutParams.MATCH_PARENT);
			        	lp.gravity = Gravity.CENTER;
						playViewPort.getPptImageView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
					    playViewPort.addToolScale(videoPlayView.getControlVideocontainerPort(), lp);
					}
				}
			});
		} else {
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 
	        		FrameLayout.LayoutParams.MATCH_PARENT);
	        lp.gravity = Gravity.CENTER;
	    	playViewPort.addToolScale(videoPlayView.getControlVideocontainerPort(), lp);
		}
    }

    /**
     * Clears the drawn controls, re-arms the sizing listener when video details are known, then
     * draws the buttons; the listener redraws again once it has the current slide size.
     */
    @Override
    public void execute() {
        videoPlayView.cleanData(false);

        if (pptPageVideoInfo != null){
            initPreDrawListener();
        }
        videoPlayView.drawBtn();
    }

    private void initPreDrawListener(){
        // Records the orientation at the moment of sizing so the view can lay out for it.
        pptPageVideoInfo.isPortrait = ScreenUtils.getScreenOrientation(activity);
    	ViewTreeObserver vto;
    	vto = playViewPort.getViewTreeObserver();
        vto.removeOnPreDrawListener(playViewListenerPort);
        pptSize = playViewPort.getPptSize();
        // With no slide size yet, no new listener is added and the buttons are drawn from whatever
        // details the view already holds.
        if (pptSize != null) {
			playViewListenerPort = new PlayViewListener(pptSize);
			vto.addOnPreDrawListener(playViewListenerPort);
		}
    }


    /**
     * Holds the slide size captured when it was created; on a pre-draw with details present, it
     * stores that size as the parent width and height, hands the details to the view and redraws.
     */
    public class PlayViewListener implements ViewTreeObserver.OnPreDrawListener{

        private Size size;
        public PlayViewListener(Size size){
            this.size = size;
        }

        @Override
        public boolean onPreDraw() {
            if(pptPageVideoInfo != null){
                pptPageVideoInfo.parentHeight=size.getHeight();
                pptPageVideoInfo.parentWidth=size.getWidth();
                Log.i("- -", "parentWidth:" + pptPageVideoInfo.parentWidth);
                Log.i("- -", "parentHeight:" + pptPageVideoInfo.parentHeight);
                videoPlayView.setVideoInfo(pptPageVideoInfo);
                videoPlayView.cleanData(true);
                videoPlayView.drawBtn();
                activity.getWindow().getDecorView().getViewTreeObserver().removeOnPreDrawListener(this);
            }
            // Returning true lets the pending draw go ahead.
            return true;
        }
    }


    /**
     * Being sticky, an event posted before registration is still delivered; removing it stops a
     * later registration from replaying the same details.
     */
    @Subscribe(sticky = true ,threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VideoControlEvent videoControlEvent){
        EventBus.getDefault().removeStickyEvent(VideoControlEvent.class);
        pptPageVideoInfo = videoControlEvent.videoInfo;
        initPreDrawListener();
        	// Forces a draw so the newly added pre-draw listener runs.
        	playViewPort.invalidate();
    }

    /**
     * A slide change only clears what is drawn and keeps the current details.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(SlideChangeEvent slideChangeEvent){
        videoPlayView.cleanData(false);
    }

    /**
     * Switching presentations also drops the details held by the view.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(PPTSwitchEvent pptSwitchEvent){
        videoPlayView.setVideoInfo(null);
        videoPlayView.cleanData(false);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(PPTChangeEvent pptChangeEvent){
        videoPlayView.setVideoInfo(null);
        videoPlayView.cleanData(false);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(PPTPlayStatusEvent pptPlayStatusEvent){
        // Status false means playback stopped, so the stored details are discarded in both the
        // field and the view.
        EventBus.getDefault().removeStickyEvent(pptPlayStatusEvent);
        if(!pptPlayStatusEvent.getStatus()){
            pptPageVideoInfo = null;
            videoPlayView.setVideoInfo(null);
            videoPlayView.cleanData(false);
        }
    }


    @Override
    public void create() {
        super.create();
        EventBus.getDefault().register(this);

    }

    @Override
    public void destroy() {
        super.destroy();
        EventBus.getDefault().unregister(this);
        playViewPort.removeOnPptImageLoadedListener(pptImageLoadedListener);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(SlideTransCompleteEvent slideChangeEvent){
    	// Waits 500 ms after the transition before redrawing.
    	new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				execute();
			}
		}, 500);

    }

    /**
     * The first switch to landscape redraws after a 500 ms delay and clears this flag; later
     * landscape switches and every portrait switch redraw at once.
     */
    boolean isFirstLand = true;
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OriChangeEvent slideChangeEvent){
    	if (slideChangeEvent.isLandscape) {
    		if (isFirstLand) {
    			new Handler().postDelayed(new Runnable() {
    				
    				@Override
    				public void run() {
    					execute();
    				}
    			}, 500);
    			isFirstLand = false;
			} else {
				execute();
			}
		} else
			execute();
        
    }


    private boolean isPortOrientation(){
        return ScreenUtils.isPortOrientation(activity);
    }

    private boolean isLandOrientation(){
        return !ScreenUtils.isPortOrientation(activity);
    }

}
