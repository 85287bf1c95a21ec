// Stand-in for the view holder of the mylib adapter helper library (com.github.withliyh mylib), not served by any registry.
package mylib.viewholder;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Holds one inflated item view and caches its child views by id.
 */
public class BaseViewHolder {
	private final SparseArray<View> mViews = new SparseArray<>();
	private final View mConvertView;
	private int mPosition;

	public BaseViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		mConvertView.setTag(this);
		mPosition = position;
	}

	/**
	 * Reuses the holder kept in convertView's tag, or inflates a new item view.
	 */
	public static BaseViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		if (convertView == null) {
			return new BaseViewHolder(context, parent, layoutId, position);
		}
		BaseViewHolder holder = (BaseViewHolder) convertView.getTag();
		holder.mPosition = position;
		return holder;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (T) view;
	}

	public View getConvertView() {
		return mConvertView;
	}

	public int getPosition() {
		return mPosition;
	}

	public BaseViewHolder setImageResource(int viewId, int resId) {
		ImageView view = getView(viewId);
		view.setImageResource(resId);
		return this;
	}
}
