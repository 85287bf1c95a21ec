/*
 * Turns a page count into RecyclerView items, each drawn by a ThumbnailView built for the current
 * PresentType, and keeps decoded bitmaps in an LruCache keyed by present type and position. A bind
 * shows the cached bitmap, or shows a loading view and schedules a load pass. That pass runs on
 * the main thread 500 ms later and asks the ThumbnailLoadingDelegate to load each laid-out row
 * that has no bitmap yet. The caller answers through setThumbnailByPosition, which puts the
 * decoded image into the view and into the cache. loadData must come first to set the item count
 * and the delegate, and the RecyclerView must use a LinearLayoutManager because both the load pass
 * and findViewByPosition cast to it.
 */
package com.nd.pptshell.thumblist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.nd.pptshell.thumb.ThumbnailView;
import com.nd.pptshell.thumb.ThumbnailView.PresentType;
import com.nd.pptshell.thumb.ThumnaiViewFactory;

/**
 * 职责:<br>
 * 缩略图{@link ThumbnailView}的复用，位图的缓存和加载.
 *
 */
public class ThumbListAdapter extends RecyclerView.Adapter<TLViewHolder> {
    /** 没有项被选中 */
    private final static int NONE = -1;

    private Context mContext;

    /** 当前选中的项 */
    private int mCurrentSelectItemIndex = NONE;
    /** 总项数 */
    private int mItemCount;

    /**
     * Bound to the main looper, so the posted load pass runs on the UI thread and can touch views.
     */
    private Handler mHandler;
    private RecyclerView mRecyclerView;

    private ThumbnailLoadingDelegate thumbnailLoadingDelegate;

    private PresentType presentType;

    private LruCache<String, Bitmap> lruCache;

    private OnItemClickListener onItemClickListener;

    private int loadingImageResource;

    /**
     * While true, reloadThumb posts nothing, and a pass that is already running skips its loads
     * unless the list shows its first or last item.
     */
    private boolean isScrolling;

    /**
     * The preset sizes are handed to every view at bind time, and they stay 0 when loadData is
     * called without sizes.
     */
    private int presetItemHeight;

    private int presetItemWidth;

    public ThumbListAdapter(Context context, RecyclerView recyclerView, PresentType presentType) {
        mContext = context;
        mRecyclerView = recyclerView;
        this.presentType = presentType;
        mHandler = new Handler(Looper.getMainLooper());
        initCache();
    }

    public void setLoadingImageResource(int resId){
        this.loadingImageResource = resId;
    }

    public void setScrolling(boolean isScrolling) {
        this.isScrolling = isScrolling;
        // Each change cancels the pending pass, and switching back to false posts a new one, so
        // rows skipped during the scroll get loaded once it stops.
        reloadThumb();
    }

    private void initCache() {
        if (lruCache == null) {

            // 计算可使用的最大内存
            final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

            // 取八分之一的可用内存作为缓存
            final int cacheSize = maxMemory / 8;

            // Both the limit and sizeOf are in KB, so the units match. For example, a 256 MB heap
            // gives 262144 KB and a 32768 KB cache, and a 400x300 ARGB_8888 bitmap of 480000 bytes
            // counts as 468, so about 70 of them fit.
            lruCache = new LruCache<String, Bitmap>(cacheSize) {

                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    // 重写此方法来衡量每张图片的大小，默认返回图片数量。
                    return bitmap.getByteCount() / 1024;
                }
            };
        }
    }

    @Override
    public int getItemViewType(int position) {
        // There is only one view type at a time, so switchToPresentType makes every holder get
        // recreated with a view of the new type.
        return presentType.intValue();
    }

    @Override
    public TLViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PresentType presentType = PresentType.fromInt(viewType);
        ThumbnailView view = ThumnaiViewFactory.create(mContext, presentType);
        view.setLoadingImageResource(loadingImageResource);
        return new TLViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TLViewHolder holder, final int position) {
        final ThumbnailView view = holder.thumbnailView;
        // Views are recycled, so the preset size, the selection and the page number are reset on
        // every bind.
        view.presetSize(presetItemWidth, presetItemHeight);
        if (mCurrentSelectItemIndex == position) {
            view.setSelected(true);
        } else {
            view.setSelected(false);
        }

        // PORTRAIT_HORIZONTAL shows only the 1-based page number. The other types also show the
        // total, so position 4 of 10 items shows page 5 with total 10.
        if(presentType == PresentType.PORTRAIT_HORIZONTAL){
            view.setPageIndex(position + 1);
        } else {
            view.setPageIndex(position + 1, getItemCount());
        }

        // The listener captures the bound position and is replaced on every bind, so a recycled
        // view reports its current position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 更新当前选中项
                ThumbnailView lastSelectedView = findViewByPosition(mCurrentSelectItemIndex);
                // A visible old selection is cleared directly. An off-screen one is rebound
                // through notifyItemChanged so that its next bind clears it, and NONE needs
                // nothing.
                if(lastSelectedView != null){
                    lastSelectedView.setSelected(false);
                }else if(mCurrentSelectItemIndex != NONE){
                    notifyItemChanged(mCurrentSelectItemIndex);
                }

                mCurrentSelectItemIndex = position;
                v.setSelected(true);
                if (onItemClickListener != null) {
                    onItemClickListener.onClick((ThumbnailView) v, position);
                }
            }
        });

        // The key includes the current present type, so bitmaps cached under another type are
        // never reused here.
        Bitmap bitmap = getCache(position);
        if (bitmap != null && !bitmap.isRecycled()) {
            view.setImageBitmap(bitmap, true);
        } else {
            view.showLoadingView();
            // A view left showing the loading state depends on a later pass calling the delegate
            // for this position.
            reloadThumb();
        }
    }

    private Runnable mLoadThumbRun = new Runnable() {

        @Override
        public void run() {
            LinearLayoutManager lm = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            int fp = lm.findFirstVisibleItemPosition();
            int lp = lm.findLastVisibleItemPosition();
            // 滚动过程不加载缩略图
            if (thumbnailLoadingDelegate != null && (!isScrolling||fp == 0||lp == mItemCount-1)) {
                // This scans positions from fp - 1 to lp. For example, fp 3 and lp 7 give rows 2
                // to 7, and each row is loaded only if it is laid out, within the item count and
                // not yet cached.
                for (int i = fp - 1; i < lp + 1; i++) {
                    if (i >= 0 && i < mItemCount) {
                        View view = lm.findViewByPosition(i);
                        if (view != null) {
                            Bitmap bitmap = getCache(i);
                            if (bitmap == null || bitmap.isRecycled()) {
                                // The delegate can be asked again for the same row on later passes
                                // until setThumbnailByPosition caches a bitmap for it.
                                thumbnailLoadingDelegate.loadThumbnail((ThumbnailView) view, i);
                            }
                        }
                    }
                }
            }
        }

    };

    private void reloadThumb() {
        // Removing the callback before posting means a burst of binds within 500 ms leads to a
        // single pass.
        mHandler.removeCallbacks(mLoadThumbRun);
        if(!isScrolling){
            mHandler.postDelayed(mLoadThumbRun, 500);
        }
    }

    @Override
    public int getItemCount() {
        return mItemCount;
    }

    /**
     * 根据位置设置缩略图
     * 
     * @param position
     * @param bitmap
     */
    @Deprecated
    public void setThumbnailByPosition(int position, Bitmap bitmap) {
        // A bitmap for a row that is not visible is dropped and only logged.
        ThumbnailView thumbnailView = findViewByPosition(position);
        if (thumbnailView != null) {
            thumbnailView.setImageBitmap(bitmap);
            this.addCache(position, thumbnailView.getImageBitmap());
        } else {
            Log.i("@@", "thumbnailview = null, setThumbnailByPosition=" + position);
        }
    }

    public void setThumbnailByPosition(int position, String path) {
        ThumbnailView thumbnailView = findViewByPosition(position);
        if (thumbnailView != null) {
            // The file is decoded synchronously on the calling thread, and the result is cached
            // only when the row is visible.
            thumbnailView.setImageBitmap(BitmapFactory.decodeFile(path));
            // This caches what the view actually holds, so later binds of this row reuse it
            // without asking the delegate.
            this.addCache(position, thumbnailView.getImageBitmap());
        } else {
            Log.i("@@", "thumbnailview = null, setThumbnailByPosition=" + position);
        }
    }

    public void switchToPresentType(PresentType presentType) {
        this.presentType = presentType;
        // The full refresh rebinds every row with the new view type and its own cache keys.
        notifyDataSetChanged();
    }

    public PresentType getPresentType() {
        return presentType;
    }

    public int getSelectedItem() {
        return mCurrentSelectItemIndex;
    }

    /**
     * This uses the same clear-then-set steps as a click, with notifyItemChanged for rows that are
     * off screen, but it does not call the click listener.
     */
    public void selectItem(int itemPosition){
        ThumbnailView lastSelectedView = findViewByPosition(mCurrentSelectItemIndex);
        if(lastSelectedView != null){
            lastSelectedView.setSelected(false);
        }else if(mCurrentSelectItemIndex != NONE){
            notifyItemChanged(mCurrentSelectItemIndex);
        }
        mCurrentSelectItemIndex = itemPosition;
        ThumbnailView curSelectedView = findViewByPosition(itemPosition);
        if(curSelectedView != null){
            curSelectedView.setSelected(true);
        }else{
            notifyItemChanged(itemPosition);
        }
    }

    public ThumbnailView findViewByPosition(int position) {
        LinearLayoutManager lm = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int fp = lm.findFirstVisibleItemPosition();
        int lp = lm.findLastVisibleItemPosition();
        // Only positions between the first and last visible items are looked up. Anything outside
        // that range returns null, even if it is laid out.
        if (position >= fp && position <= lp && position < getItemCount()) {
            return (ThumbnailView) lm.findViewByPosition(position);
        }
        return null;
    }

    /**
     * 加载数据
     * 
     * @param itemCount
     */
    public void loadData(int itemCount, ThumbnailLoadingDelegate loadingDelegate) {
        loadData(itemCount, 0, 0, loadingDelegate);
    }

    public void loadData(int itemCount, int presetWidth, int presetHeight, ThumbnailLoadingDelegate loadingDelegate) {
        // clear(false) resets the selection, the cache and pending posts, and it skips its own
        // full refresh because notifyDataSetChanged follows.
        clear(false);
        this.mItemCount = itemCount;
        this.thumbnailLoadingDelegate = loadingDelegate;
        this.presetItemWidth = presetWidth;
        this.presetItemHeight = presetHeight;
        notifyDataSetChanged();
    }

    /**
     * 清空缩略图列表
     */
    public void clear(boolean notify) {
        mCurrentSelectItemIndex = NONE;
        // The removal is reported with the old mItemCount, before loadData replaces it.
        notifyItemRangeRemoved(0, mItemCount);
        lruCache.evictAll();
        // A null token drops every pending post on this handler, including a scheduled load pass.
        mHandler.removeCallbacksAndMessages(null);
        if(notify)
            notifyDataSetChanged();
    }

    public void setThumbnailLoadingDelegate(ThumbnailLoadingDelegate thumbnailLoadingDelegate) {
        this.thumbnailLoadingDelegate = thumbnailLoadingDelegate;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private void addCache(int position, Bitmap bitmap) {
        // The key joins the type value and the position, so type 1 at position 5 gives "1:5", and
        // different present types never share entries.
        String key = presentType.intValue() + ":" + position;
        lruCache.put(key, bitmap);
    }

    private Bitmap getCache(int position) {
        String key = presentType.intValue() + ":" + position;
        return lruCache.get(key);
    }

    private void removeCache(int position) {
        String key = presentType.intValue() + ":" + position;
        lruCache.remove(key);
    }

    public interface OnItemClickListener {
        public void onClick(ThumbnailView view, int position);
    }

    /**
     * The implementation is expected to deliver its result later through setThumbnailByPosition.
     */
    public interface ThumbnailLoadingDelegate {
        void loadThumbnail(ThumbnailView view, int position);
    }
}
