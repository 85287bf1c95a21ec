// Stand-in for Chris Banes' Android-PullToRefresh 2.1.1 (com.handmark.pulltorefresh.library, not served): pull gesture and refresh state, no header art.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

		boolean permitsPullFromStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean permitsPullFromEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public enum Orientation {
		VERTICAL, HORIZONTAL
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	private static final float FRICTION = 2.0f;

	private T mRefreshableView;
	private Mode mMode = Mode.PULL_FROM_START;
	private boolean mRefreshing;
	private OnRefreshListener<T> mOnRefreshListener;
	private final int mTouchSlop;
	private float mInitialMotion;
	private float mInitialOther;
	private boolean mIsBeingDragged;
	private boolean mPullFromStart;

	public PullToRefreshBase(Context context) {
		this(context, (AttributeSet) null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		init(context, attrs);
	}

	public PullToRefreshBase(Context context, Mode mode) {
		this(context, (AttributeSet) null);
		mMode = mode;
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? HORIZONTAL : VERTICAL);
		mRefreshableView = createRefreshableView(context, attrs);
		super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public abstract Orientation getPullToRefreshScrollDirection();

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullEnd();

	protected abstract boolean isReadyForPullStart();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final Mode getMode() {
		return mMode;
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final boolean isRefreshing() {
		return mRefreshing;
	}

	public final void setRefreshing() {
		if (!mRefreshing && mMode != Mode.DISABLED) {
			mRefreshing = true;
			if (mOnRefreshListener != null) {
				mOnRefreshListener.onRefresh(this);
			}
		}
	}

	public final void onRefreshComplete() {
		mRefreshing = false;
		scrollTo(0, 0);
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	private float primary(MotionEvent e) {
		return getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? e.getX() : e.getY();
	}

	private float other(MotionEvent e) {
		return getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? e.getY() : e.getX();
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		if (mMode == Mode.DISABLED || mMode == Mode.MANUAL_REFRESH_ONLY || mRefreshing) {
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mInitialMotion = primary(event);
				mInitialOther = other(event);
				mIsBeingDragged = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float diff = primary(event) - mInitialMotion;
				if (Math.abs(diff) > mTouchSlop && Math.abs(diff) > Math.abs(other(event) - mInitialOther)) {
					if (diff > 0 && mMode.permitsPullFromStart() && isReadyForPullStart()) {
						mIsBeingDragged = true;
						mPullFromStart = true;
					} else if (diff < 0 && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
						mIsBeingDragged = true;
						mPullFromStart = false;
					}
				}
				break;
			default:
				mIsBeingDragged = false;
				break;
		}
		return mIsBeingDragged;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (!mIsBeingDragged) {
			return false;
		}
		int scroll = Math.round((mInitialMotion - primary(event)) / FRICTION);
		switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
					scrollTo(scroll, 0);
				} else {
					scrollTo(0, scroll);
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mIsBeingDragged = false;
				int size = getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? getWidth() : getHeight();
				scrollTo(0, 0);
				// The refresh starts once the pull is beyond a tenth of the view in the permitted direction.
				if ((mPullFromStart ? -scroll : scroll) > size / 10) {
					setRefreshing();
				}
				return true;
			default:
				return true;
		}
	}
}
