/*
 * Gives a RecyclerView adapter a load-more footer. One footer view is inflated lazily and reused.
 * The flag mbFinish selects between a spinning NdLoading with a loading hint and a hidden spinner
 * with a finished hint. State set before the footer's view holder exists is applied when
 * onCreateFooterViewHolder builds it; later changes go straight to the stored holder.
 */
package widgets.RecyclerView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.commonResource.R;
import com.nd.sdp.android.common.res.widget.NdLoading;

public abstract class LoadMoreRecycleViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerViewAdapterExt<VH> {


    private Context mContext;

    public LoadMoreRecycleViewAdapter(Context context) {
        mContext = context;
    }

    private View mDefaultFooterView;

    /**
     * The view is inflated without a parent, so its layout params may be null. In either case
     * width is forced to MATCH_PARENT and height to WRAP_CONTENT, so the footer spans the list.
     */
    public View getDefaultFooter() {
        if (mDefaultFooterView == null) {
            mDefaultFooterView = LayoutInflater.from(mContext).inflate(R.layout.common_load_more, null);
            ViewGroup.LayoutParams layoutParams = mDefaultFooterView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            mDefaultFooterView.setLayoutParams(layoutParams);
        }
        return mDefaultFooterView;
    }

    /**
     * False shows the loading state and true the finished state; showFooterView reads it.
     */
    protected boolean mbFinish;

    public void addDefaultFooterView() {
        mbFinish = false;
        addFooterView(getDefaultFooter());
        showFooterView();
    }

    public void setFinishFooterView() {
        mbFinish = true;
        addFooterView(getDefaultFooter());
        showFooterView();
    }

    /**
     * If a holder was ever created, its loading animation is stopped after the footer is removed.
     */
    public void removeDefaultFooterView() {
        removeFooterView();
        if (mDefaultFooterViewHolder != null) {
            mDefaultFooterViewHolder.mNdLoading.finishLoading(false, null);
        }

    }

    private DefaultFooterViewHolder mDefaultFooterViewHolder;

    @Override
    protected RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        // Each call replaces the stored holder, always wrapping the same cached footer view, then
        // applies the current mbFinish state.
        mDefaultFooterViewHolder = new DefaultFooterViewHolder(getDefaultFooter());
        showFooterView();
        return mDefaultFooterViewHolder;
    }

    /**
     * Has no effect until a holder exists; the state is applied later by onCreateFooterViewHolder.
     */
    private void showFooterView() {
        if (mDefaultFooterViewHolder != null) {
            if (mbFinish) {
                mDefaultFooterViewHolder.mNdLoading.setVisibility(View.GONE);
                mDefaultFooterViewHolder.mTVHint.setText(mContext.getString(R.string.social_common_finish));
            } else {
                mDefaultFooterViewHolder.mTVHint.setText(mContext.getString(R.string.common_load_more));
                mDefaultFooterViewHolder.mNdLoading.setVisibility(View.VISIBLE);
                mDefaultFooterViewHolder.mNdLoading.startLoading();
            }
        }
    }

    /**
     * Stops any running loading animation in the footer when the host is torn down.
     */
    public void onDestroy() {
        if (mDefaultFooterViewHolder != null) {
            mDefaultFooterViewHolder.mNdLoading.finishLoading(false, null);
        }
    }


    private static class DefaultFooterViewHolder extends RecyclerView.ViewHolder {
        public View mFooterView;
        public NdLoading mNdLoading;
        public TextView mTVHint;

        public DefaultFooterViewHolder(View itemView) {
            super(itemView);
            mFooterView = itemView;
            mNdLoading = (NdLoading) mFooterView.findViewById(R.id.ndLoading);
            mTVHint = (TextView) mFooterView.findViewById(R.id.txt_loading);
        }
    }


}
