// Stand-in for the maker's RecyclerView adapter base with a footer view (widgets.RecyclerView), not served by any registry.
package widgets.RecyclerView;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * A RecyclerView adapter that can show one footer after the content items. Subclasses supply the
 * content through the *Content methods and the footer holder through onCreateFooterViewHolder.
 */
public abstract class RecyclerViewAdapterExt<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected static final int TYPE_FOOTER = Integer.MIN_VALUE;

    private View mFooterView;

    public abstract int getContentItemCount();

    public abstract VH onCreateContentViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindContentViewHolder(VH holder, int position);

    public int getContentItemViewType(int position) {
        return 0;
    }

    protected abstract RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType);

    /**
     * Adding the footer that is already shown only refreshes it.
     */
    public void addFooterView(View footerView) {
        if (mFooterView == null) {
            mFooterView = footerView;
            notifyItemInserted(getContentItemCount());
        } else {
            mFooterView = footerView;
            notifyItemChanged(getContentItemCount());
        }
    }

    public void removeFooterView() {
        if (mFooterView != null) {
            mFooterView = null;
            notifyItemRemoved(getContentItemCount());
        }
    }

    @Override
    public int getItemCount() {
        return getContentItemCount() + (mFooterView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (mFooterView != null && position == getContentItemCount()) {
            return TYPE_FOOTER;
        }
        return getContentItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return onCreateFooterViewHolder(parent, viewType);
        }
        return onCreateContentViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != TYPE_FOOTER) {
            onBindContentViewHolder((VH) holder, position);
        }
    }
}
