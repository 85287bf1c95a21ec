/*
 * Parallax RecyclerView that swaps in the Vs helper. Unlike its parent, it also registers that
 * helper for child attach and detach, so views are reset as they enter and leave the window.
 */
package com.nd.vrstore.common.widget.parallaxscroll;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 支持视差效果的VsRecyclerView
 */
public class VsParallaxedRecyclerView extends ParallaxedRecyclerView {
    public VsParallaxedRecyclerView(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public VsParallaxedRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VsParallaxedRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context, AttributeSet attrs) {
        helper = new VsParallaxedRecyclerViewHelper(context, attrs, this);
        super.addOnScrollListener(helper);
        super.addOnChildAttachStateChangeListener(helper);
    }
}
