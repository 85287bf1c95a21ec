// Stand-in for askerov DynamicGrid's DynamicGridView (not served): a grid whose cells are moved by dragging in edit mode.
package org.askerov.dynamicgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class DynamicGridView extends GridView {

	public interface OnDragListener {
		void onDragStarted(int position);

		void onDragPositionsChanged(int oldPosition, int newPosition);
	}

	private OnDragListener mDragListener;
	private boolean mEditMode;
	private int mDragPosition = INVALID_POSITION;

	public DynamicGridView(Context context) {
		super(context);
	}

	public DynamicGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DynamicGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnDragListener(OnDragListener listener) {
		mDragListener = listener;
	}

	public void startEditMode(int position) {
		mEditMode = true;
		mDragPosition = position;
		if (mDragListener != null && position != INVALID_POSITION) {
			mDragListener.onDragStarted(position);
		}
	}

	public void stopEditMode() {
		mEditMode = false;
		mDragPosition = INVALID_POSITION;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mEditMode || mDragPosition == INVALID_POSITION) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				int target = pointToPosition((int) event.getX(), (int) event.getY());
				if (target != INVALID_POSITION && target != mDragPosition && getAdapter() instanceof BaseDynamicGridAdapter) {
					BaseDynamicGridAdapter adapter = (BaseDynamicGridAdapter) getAdapter();
					if (adapter.canReorder(target)) {
						if (mDragListener != null) {
							mDragListener.onDragPositionsChanged(mDragPosition, target);
						}
						adapter.reorderItems(mDragPosition, target);
						mDragPosition = target;
					}
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				stopEditMode();
				return true;
			default:
				return true;
		}
	}
}
