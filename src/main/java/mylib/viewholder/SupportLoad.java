/*
 * Callbacks that update a BaseViewHolder as a load starts, succeeds or fails, plus a factory that
 * builds that holder.
 */
package mylib.viewholder;

import android.content.Context;
import android.view.ViewGroup;

public interface SupportLoad {
	void onLoading(BaseViewHolder holder);

	void onLoadSuccess(BaseViewHolder holder);

	void onLoadFailure(BaseViewHolder holder);

	BaseViewHolder createHolder(Context context, ViewGroup parent);
}
