/*
 * Bridges media-control events from the default EventBus to an overlay on the play view and to the
 * per-id MediaStatus store in MediaStatusManager. create registers this command and four inner
 * listener objects and attaches the overlay; destroy reverses both steps. Sync-info events supply
 * the media rectangles the overlay draws, and tapping rectangle N opens MediaControlActivity for
 * the N-th resource id. Play, pause, resume, stop, volume and seek events update the stored status
 * for their id. A slide change, playback ending or a connection failure wipes that state, and all
 * but the connection failure also close the control screen.
 */
package com.nd.pptshell.command;

import android.app.Activity;
import android.content.Context;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import com.nd.pptshell.App;
import com.nd.pptshell.R;
import com.nd.pptshell.event.CloseMutexToolsEvent;
import com.nd.pptshell.event.ConnectFailureEvent;
import com.nd.pptshell.event.MediaControlAdjustVolumeEvent;
import com.nd.pptshell.event.MediaControlFullScreenEvent;
import com.nd.pptshell.event.MediaControlNormalScreenEvent;
import com.nd.pptshell.event.MediaControlPauseEvent;
import com.nd.pptshell.event.MediaControlPlayEvent;
import com.nd.pptshell.event.MediaControlResumeEvent;
import com.nd.pptshell.event.MediaControlRotateEvent;
import com.nd.pptshell.event.MediaControlSeekToEvent;
import com.nd.pptshell.event.MediaControlStopEvent;
import com.nd.pptshell.event.MediaControlSyncInfoEvent;
import com.nd.pptshell.event.PPTPlayStatusEvent;
import com.nd.pptshell.event.SlideChangeEvent;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.mediacontrol.MediaStatusManager;
import com.nd.pptshell.mediacontrol.model.MediaStatus;
import com.nd.pptshell.mediacontrol.ui.view.MediaControlOverlayView;
import com.nd.pptshell.playview.PlayView;
import com.nd.pptshell.tools.collection.DataAnalysisHelper;
import com.nd.pptshell.tools.mediacontrol.ui.activity.MediaControlActivity;
import com.nd.pptshell.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MediaControlCommand extends BaseCommand implements MediaControlOverlayView.OnRectClickListener {

	private View mHostView;
	private Context mContext;

	private PlayView mPlayView;

	private MediaControlOverlayView mOverlayView;

	/**
	 * Latest sync info, null until the first MediaControlSyncInfoEvent and again after clear;
	 * onRectClick indexes its res list, whose order matches the overlay rectangles.
	 */
	private MediaControlSyncInfoEvent mSyncInfoEvent;

	private OnMediaSyncInfoListener mMediaSyncInfoListener;

	private OnSlideChangeListener mOnSlideChangeListener;

	private OnMediaStartListener mOnMediaStartListener;

	private OnMediaPauseListener mOnMediaPauseListener;

	public MediaControlCommand(Activity hostActivity, View fragmentHostView) {
		super(hostActivity, fragmentHostView);

		mContext = hostActivity;
		mHostView = fragmentHostView;

		// The host view must contain R.id.playview, since create and destroy dereference mPlayView
		// without a null check.
		mPlayView = (PlayView) mHostView.findViewById(R.id.playview);
		mOverlayView = new MediaControlOverlayView(hostActivity);
		mOverlayView.setOnRectClickListener(this);

		mMediaSyncInfoListener = new OnMediaSyncInfoListener();
		mOnSlideChangeListener = new OnSlideChangeListener();
		mOnMediaStartListener = new OnMediaStartListener();
		mOnMediaPauseListener = new OnMediaPauseListener();
	}

	@Override
	public void create() {
		super.create();

		// EventBus throws if one object is registered twice, so these guards let create run
		// repeatedly; registering also delivers any pending sticky events at once, so the
		// slide-change listener comes first and a stale slide change clears state before the
		// sync-info listener receives its sticky event.
		if (!EventBus.getDefault().isRegistered(mOnSlideChangeListener)) {
			EventBus.getDefault().register(mOnSlideChangeListener);
		}
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		if (!EventBus.getDefault().isRegistered(mMediaSyncInfoListener)) {
			EventBus.getDefault().register(mMediaSyncInfoListener);
		}
		if (!EventBus.getDefault().isRegistered(mOnMediaStartListener)) {
			EventBus.getDefault().register(mOnMediaStartListener);
		}
		if (!EventBus.getDefault().isRegistered(mOnMediaPauseListener)) {
			EventBus.getDefault().register(mOnMediaPauseListener);
		}

		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// The overlay fills the play view; the same instance is removed in destroy, so it must not
		// be replaced between the two calls.
		mPlayView.addToolScale(mOverlayView, lp);
	}

	@Override
	public void destroy() {
		super.destroy();
		// Mirrors create, unregistering the same five subscribers and then detaching the overlay.
		if (EventBus.getDefault().isRegistered(mOnSlideChangeListener)) {
			EventBus.getDefault().unregister(mOnSlideChangeListener);
		}
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		if (EventBus.getDefault().isRegistered(mMediaSyncInfoListener)) {
			EventBus.getDefault().unregister(mMediaSyncInfoListener);
		}
		if (EventBus.getDefault().isRegistered(mOnMediaStartListener)) {
			EventBus.getDefault().unregister(mOnMediaStartListener);
		}
		if (EventBus.getDefault().isRegistered(mOnMediaPauseListener)) {
			EventBus.getDefault().unregister(mOnMediaPauseListener);
		}
		mPlayView.removeToolScale(mOverlayView);
	}

	@Override
	public void execute() {

	}

	@Override
	public void onRectClick(int position) {
		// Taps before any sync info, or with a sync event whose res list is null, are ignored.
		if (null == mSyncInfoEvent || null == mSyncInfoEvent.res) {
			return;
		}

		// The position must be a valid index; with three resources, position 3 is dropped here
		// instead of throwing.
		if (position < 0 || position >= mSyncInfoEvent.res.size()) {
			return;
		}

		MediaControlSyncInfoEvent.ResBean res = mSyncInfoEvent.res.get(position);
		MediaControlActivity.start(mContext, res.id);
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEvent(PPTPlayStatusEvent event) {
		// Consuming the sticky event keeps it from being replayed to a later registration, for
		// example on the next create.
		EventBus.getDefault().removeStickyEvent(event);
		if (!event.getStatus()) {// 如果PPT不在播放了，则清除所有状态，关闭Activity
			clear();
			finishMediaControlActivity();
		}
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEvent(ConnectFailureEvent event) {
		EventBus.getDefault().removeStickyEvent(event);
		clear();
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEvent(MediaControlResumeEvent event) {
		Log.d("@@@@@@", "收到视频Resume事件");
		EventBus.getDefault().removeStickyEvent(event);
		// Statuses are created lazily: an unknown id gets a fresh MediaStatus, which is then
		// stored under that id so later events update the same object.
		MediaStatus status = MediaStatusManager.getInstance().getStatus(event.id);
		if (null == status) {
			status = new MediaStatus();
		}
		status.setPlayStatus(MediaStatus.PlayStatus.RESUME);
		MediaStatusManager.getInstance().setStatus(event.id, status);
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEvent(MediaControlStopEvent event) {
		Log.d("@@@@@@", "收到视频Stop事件");
		EventBus.getDefault().removeStickyEvent(event);
		MediaStatus status = MediaStatusManager.getInstance().getStatus(event.id);
		if (null == status) {
			status = new MediaStatus();
		}
		status.setPlayStatus(MediaStatus.PlayStatus.STOP);
		// A stop also resets the stored position to 0, unlike pause, which keeps it.
		status.setCurrentPosition(0);
		MediaStatusManager.getInstance().setStatus(event.id, status);
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEvent(MediaControlAdjustVolumeEvent event) {
		EventBus.getDefault().removeStickyEvent(event);
		MediaStatus status = MediaStatusManager.getInstance().getStatus(event.id);
		if (null == status) {
			status = new MediaStatus();
		}
		status.setVolume(event.value);
		MediaStatusManager.getInstance().setStatus(event.id, status);
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEvent(MediaControlSeekToEvent event) {
		EventBus.getDefault().removeStickyEvent(event);
		MediaStatus status = MediaStatusManager.getInstance().getStatus(event.id);
		if (null == status) {
			status = new MediaStatus();
		}
		status.setCurrentPosition(event.value);
		MediaStatusManager.getInstance().setStatus(event.id, status);
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEvent(MediaControlRotateEvent event) {
		// Rotation is only consumed and logged; no stored state changes.
		EventBus.getDefault().removeStickyEvent(event);
		Log.d("@@@@@@", "收到视频Rotate事件");
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEvent(MediaControlFullScreenEvent event) {
		Log.d("@@@@@@", "收到视频FullScreen事件");
		EventBus.getDefault().removeStickyEvent(event);
		MediaStatusManager.getInstance().setFullScreen(true);
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEvent(MediaControlNormalScreenEvent event) {
		Log.d("@@@@@@", "收到视频Exit FullScreen事件");
		EventBus.getDefault().removeStickyEvent(event);
		MediaStatusManager.getInstance().setFullScreen(false);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(CloseMutexToolsEvent event) {
		// Only these six tools close the media control screen; other commands pass through. This
		// subscription is not sticky, so events posted while the command is unregistered are not
		// seen here.
		if (event.command == Command.MAGNIFYING || event.command == Command.MAGNIFYING_NEW ||
				event.command == Command.SPOTLIGHT || event.command == Command.BLACKBOARD ||
				event.command == Command.QUICK_ANSWER || event.command == Command.SEND_TASK) {
			finishMediaControlActivity();
		}
	}

	/**
	 * Resets all three layers of media state: the cached sync info, the overlay rectangles and
	 * every stored status.
	 */
	private void clear() {
		mSyncInfoEvent = null;
		mOverlayView.setRatioRectList(null);
		MediaStatusManager.getInstance().clearAllStatus();
	}

	// Closes the media control screen unless one of its dialogs is showing
	private void finishMediaControlActivity() {
		// Without an application instance there is no way to find the top activity, so nothing is
		// closed.
		if (App.getApp() == null) {
			return;
		}
		WeakReference<Activity> reference = App.getApp().getTopActivity();
		// The weak reference may already be cleared, which is treated like having no top activity.
		Activity topActivity = reference == null ? null : reference.get();
		// Only a MediaControlActivity that is on top and not already finishing is closed; if
		// another screen is on top, nothing happens.
		if (null != topActivity && topActivity instanceof MediaControlActivity && !topActivity.isFinishing()) {
			MediaControlActivity mediaControlActivity = (MediaControlActivity) topActivity;
			if (!mediaControlActivity.isFailureDialogShowing() && !mediaControlActivity.isLinkingDialogShowing() && !mediaControlActivity.isLoadingDialogShowing()) {
				topActivity.finish();
			}
		}
	}

	/**
	 * Inner (non-static) so its handler can write mSyncInfoEvent and reach the overlay of the
	 * enclosing command.
	 */
	public class OnMediaSyncInfoListener {

		@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
		public void onEvent(MediaControlSyncInfoEvent event) {
			Log.d("@@@@@@", "媒体位置，page：" + event.page);
			EventBus.getDefault().removeStickyEvent(event);
			// Stored before the null check, so a sync event with no res list still replaces the
			// old one and later taps are ignored.
			mSyncInfoEvent = event;

			if (null == event.res) {
				return;
			}

			// Rectangles are built in res order, so overlay index i maps back to res.get(i) in
			// onRectClick.
			List<RectF> rectList = new ArrayList<>();
			int size = event.res.size();
			for (int i = 0; i < size; i++) {
				MediaControlSyncInfoEvent.ResBean bean = event.res.get(i);
				RectF rectF = bean.positionToRectF();
				rectList.add(rectF);
			}

			mOverlayView.setRatioRectList(rectList);
		}
	}


	public class OnSlideChangeListener {
		@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
		public void onEvent(SlideChangeEvent event) {
			// Prints -1 for the command's page when no sync info is held.
			Log.d("@@@@@@", "切页：" + (GlobalParams.showingThumbPageNum - 1) + ",command中：" + (mSyncInfoEvent != null ? mSyncInfoEvent.page : -1));
			EventBus.getDefault().removeStickyEvent(event);
			// A slide change invalidates every rectangle and status, so everything is cleared and
			// the control screen is closed.
			clear();
			finishMediaControlActivity();
		}
	}

	public class OnMediaStartListener {

		@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
		public void onEvent(MediaControlPlayEvent event) {
			Log.d("@@@@@@", "收到Play事件：" + event.total_time + "," + event.volume);
			EventBus.getDefault().removeStickyEvent(event);
			MediaStatus status = MediaStatusManager.getInstance().getStatus(event.id);
			if (null == status) {
				status = new MediaStatus();
			}
			status.setPlayStatus(MediaStatus.PlayStatus.START);
			status.setDuration(event.total_time);
			status.setVolume(event.volume);
			MediaStatusManager.getInstance().setStatus(event.id, status);

			// Any popped value above 0 maps to 2, anything else to 1; for example 0 gives 1 and 3
			// gives 2. The first argument is 1 for play, against 2 in the pause handler.
			int collection = MediaStatusManager.getInstance().popCollection(event.id);
			int isFavorite = collection > 0 ? 2 : 1;
			DataAnalysisHelper.getInstance().eventMcChangePlayStatus(1, isFavorite);
		}
	}


	public class OnMediaPauseListener {

		@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
		public void onEvent(MediaControlPauseEvent event) {
			Log.d("@@@@@@", "收到视频Pause事件");
			EventBus.getDefault().removeStickyEvent(event);
			// Same lookup-or-create step as the other status handlers, keyed by the event id.
			MediaStatus status = MediaStatusManager.getInstance().getStatus(event.id);
			if (null == status) {
				status = new MediaStatus();
			}
			status.setPlayStatus(MediaStatus.PlayStatus.PAUSE);
			MediaStatusManager.getInstance().setStatus(event.id, status);

			// Uses the same 2-or-1 mapping as the play handler, reported with action 2.
			int collection = MediaStatusManager.getInstance().popCollection(event.id);
			int isFavorite = collection > 0 ? 2 : 1;
			DataAnalysisHelper.getInstance().eventMcChangePlayStatus(2, isFavorite);
		}
	}

}
