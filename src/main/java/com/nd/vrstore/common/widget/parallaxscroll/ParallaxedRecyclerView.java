/*
 * A RecyclerView whose constructors all funnel into init. init builds a
 * ParallaxedRecyclerViewHelper from the XML attributes and registers it as a scroll listener, so
 * each scroll drives the parallax.
 */
package com.nd.vrstore.common.widget.parallaxscroll;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 支持视差效果的RecycyView
 */
public class ParallaxedRecyclerView extends RecyclerView {
    protected ParallaxedRecyclerViewHelper helper;

    public ParallaxedRecyclerView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ParallaxedRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ParallaxedRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Runs from the constructor, before subclass fields are set. An override replaces this
     * registration, so it must add the helper as a listener itself.
     */
    protected void init(Context context, AttributeSet attrs) {
        helper = new ParallaxedRecyclerViewHelper(context, attrs, this);
        super.addOnScrollListener(helper);
    }
}
