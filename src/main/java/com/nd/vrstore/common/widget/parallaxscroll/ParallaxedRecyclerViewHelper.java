/*
 * Turns RecyclerView scroll callbacks into transforms of the topmost child. Each onScrolled call
 * runs one of two modes. Header mode offsets the first child by its scrolled-off distance.
 * Circular mode also gives that child a hardware layer and remembers it by adapter position, so
 * the previous first child can be reset when another takes its place. The factors and the mode are
 * read from the ParallaxScroll styleable; setAnimations and clearAnimations are the overridable
 * pair that apply and undo the transform.
 */
package com.nd.vrstore.common.widget.parallaxscroll;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.AbsListView;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.vrstore.common.R;

import java.lang.ref.WeakReference;

/**
 * 支持视差效果的RecycyViewHelper
 */
public class ParallaxedRecyclerViewHelper extends RecyclerView.OnScrollListener implements RecyclerView.OnChildAttachStateChangeListener {
    protected RecyclerView recyclerView;

    /**
     * Divisor for the vertical offset, read from XML with 1.9 as the default.
     */
    protected float parallaxFactor;
    /**
     * A value equal to DEFAULT_ALPHA_FACTOR (-1) leaves alpha untouched; any other value makes the
     * base setAnimations fade the view.
     */
    protected float alphaFactor;
    protected AbsListView.OnScrollListener listener;
    /**
     * Tag key checked in circular mode: a view whose tag under this key prints as "true" is reset
     * but not animated.
     */
    public static final int KEY_INGNORE_ANIM = -1606171423;
    public static final float DEFAULT_PARALLAX_FACTOR = 1.9f;
    public static final float DEFAULT_ALPHA_FACTOR = -1f;
    public static final boolean DEFAULT_IS_CIRCULAR = false;
    protected boolean isCircular;

    //第一个可见item的缓存,pair first为position,pair second为弱引用的view
    private Pair<Integer, WeakReference<View>> firstVisibleItem;

    protected ParallaxedRecyclerViewHelper(Context context, AttributeSet attrs, RecyclerView recyclerView) {
        parallaxFactor = DEFAULT_PARALLAX_FACTOR;
        alphaFactor = DEFAULT_ALPHA_FACTOR;
        listener = null;
        init(context, attrs, recyclerView);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    protected void init(Context context, AttributeSet attrs, RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ParallaxScroll);
        parallaxFactor = a.getFloat(R.styleable.ParallaxScroll_parallax_factor, DEFAULT_PARALLAX_FACTOR);
        alphaFactor = a.getFloat(R.styleable.ParallaxScroll_alpha_factor, DEFAULT_ALPHA_FACTOR);
        isCircular = a.getBoolean(R.styleable.ParallaxScroll_circular_parallax, DEFAULT_IS_CIRCULAR);
        a.recycle();
        // Seeds the cache with position -1 and no view, so the first circular pass that finds a
        // real first position records it.
        cache1stVisibleItem(-1, null);
    }

    protected void setOnScrollListener(AbsListView.OnScrollListener l) {
        listener = l;
    }

    protected void parallaxScroll() {
        if (isCircular) {
            circularParallax();
        } else {
            headerParallax();
        }
    }

    /**
     * 对第一个可见item进行视差滚动处理，并还原之前缓存的第一个item
     */
    private void circularParallax() {
        if (recyclerView.getChildCount() > 0) {
            View view = recyclerView.getChildAt(0);
            //第一个item的动画处理
            manageLayer(view, true);
            // Requires a LinearLayoutManager; getLayoutManager throws otherwise.
            int firstVisibleItemPosition = getLayoutManager().findFirstVisibleItemPosition();
            if (firstVisibleItemPosition != get1stVisibleViewPositionCache()){//不是同一个
                //还原上一个第一个item的参数
                View viewCached = get1stVisibleViewCache();
                // The cached view is held weakly and may already be gone; in that case only the
                // cache entry is replaced.
                if (viewCached != null) {
                    manageLayer(viewCached, false);
                    clearAnimations(viewCached);
                }

                this.cache1stVisibleItem(firstVisibleItemPosition, view);
            }
            final int topOffset = -view.getTop();
            //顶部已滑出或刚好对齐时进行动画，忽略的item只还原
            if (topOffset >= 0) {
                // Every first child is cleared, so an ignored item stays at its rest state while
                // any other item is then transformed.
                this.clearAnimations(view);
                if (!isIngonreItem(view)) {
                    this.setAnimations(view);
                }
            }
        }
    }

    /**
     * Calls setLayerType only when the view's current type differs; false maps to LAYER_TYPE_NONE.
     */
    private void manageLayer(View v, boolean enableHardware) {
        int layerType = View.LAYER_TYPE_NONE;
        if (enableHardware) {
            layerType = View.LAYER_TYPE_HARDWARE;
        }

        if (layerType != v.getLayerType()) {
            v.setLayerType(layerType, null);
        }
    }

    private boolean isIngonreItem(View view) {
        Object tag = view.getTag(KEY_INGNORE_ANIM);
        return tag != null ? "true".equals(tag.toString()) : false;
    }

    /**
     * 缓存位置和view
     */
    private synchronized void cache1stVisibleItem(int position, View view) {
        firstVisibleItem = Pair.create(position, new WeakReference<View>(view));
    }

    /**
     * Returns -1 when nothing is cached.
     */
    private synchronized int get1stVisibleViewPositionCache() {
        return firstVisibleItem != null ? firstVisibleItem.first : -1;
    }

    private synchronized View get1stVisibleViewCache() {
        if (firstVisibleItem != null && firstVisibleItem.second != null) {
            return firstVisibleItem.second.get();
        }
        return null;
    }

    /**
     * Unlike circularParallax, nothing is reset here and the ignore tag is not checked: the child
     * at index 0 is transformed whenever its top is at or above the list top.
     */
    private void headerParallax() {
        if (recyclerView.getChildCount() > 0) {
            final View firstView = recyclerView.getChildAt(0);
            final int topOffset = -firstView.getTop();
            if (topOffset >= 0) {
                this.setAnimations(recyclerView.getChildAt(0));
            }
        }
    }

    /**
     * With factor 1.9, a view scrolled 190 px past the top is pushed down 100 px, so it moves up
     * only 90 px. When alpha is enabled it is 100 / (offset × factor): factor 2 gives 0.5 at 100
     * px and 2 at 25 px, and the absolute value is applied.
     */
    protected void setAnimations(View view) {
        int topOffset = -view.getTop();

        view.setTranslationY(topOffset / parallaxFactor);
        if (alphaFactor != DEFAULT_ALPHA_FACTOR) {
            float value = topOffset <= 0 ? 1.0f : 100.0f / (topOffset * alphaFactor);
            view.setAlpha(Math.abs(value));
        }
    }

    protected void clearAnimations(View view) {
        view.setTranslationY(0);
        if (alphaFactor != DEFAULT_ALPHA_FACTOR) {
            view.setAlpha(1);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        parallaxScroll();
    }

    /**
     * GridLayoutManager, a subclass, also passes; any other manager, or none at all, throws
     * RuntimeException.
     */
    protected LinearLayoutManager getLayoutManager() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        if (!(layoutManager instanceof LinearLayoutManager)) {
            throw new RuntimeException("ParallaxedRecyclerViewHelper only suitable for RecyclerView with LinearLayoutManager");
        }
        return (LinearLayoutManager) layoutManager;
    }

    /**
     * Fires only when the helper is also added as a child attach listener, as
     * VsParallaxedRecyclerView does. A reused view then shows at rest until a scroll transforms
     * it.
     */
    @Override
    public void onChildViewAttachedToWindow(View view) {
        clearAnimations(view);
    }

    /**
     * Also drops the hardware layer that circular mode may have set.
     */
    @Override
    public void onChildViewDetachedFromWindow(View view) {
        clearAnimations(view);
        manageLayer(view,false);
    }
}
