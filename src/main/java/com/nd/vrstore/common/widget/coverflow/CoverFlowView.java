/*
 * Wraps an auto-looping ViewPager and a circle page indicator, inflated from a layout, into one
 * frame and applies the cover-flow transformer to the pager. setAdapter uses the page count to
 * decide whether the indicator is shown and whether the auto loop runs. Touches that reach the
 * frame itself are forwarded to the pager.
 */
package com.nd.vrstore.common.widget.coverflow;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.vrstore.common.R;
import com.nd.vrstore.common.opensource.CirclePageIndicator;
import com.nd.vrstore.common.widget.AutoLoopViewPager;

public class CoverFlowView extends FrameLayout {
    private AutoLoopViewPager viewPager;

    /**
     * 页面指示器
     */
    private CirclePageIndicator pageIndicator;

    public CoverFlowView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public CoverFlowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoverFlowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Lets the children of this frame draw outside their own bounds.
        setClipChildren(false);

        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        inflate(context, R.layout.vs_cover_flow, this);
        // The layout must supply an AutoLoopViewPager under this id, or the cast fails with
        // ClassCastException.
        viewPager = (AutoLoopViewPager) findViewById(R.id.vs_viewpager);

        // Passing true makes ViewPager draw pages from last to first, so pages nearer the start
        // are drawn on top.
        viewPager.setPageTransformer(true, new CoverFlowTransformer(context));
        //将本视图收到的触摸事件转发给ViewPager
        setOnTouchListener(new OnTouchListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning the pager's result reports whether the pager consumed the event, so
                // swipes on the frame page the pager.
                return viewPager.dispatchTouchEvent(event);
            }
        });
        pageIndicator = (CirclePageIndicator) findViewById(R.id.vs_indicator);
    }

    public AutoLoopViewPager getViewPager() {
        return viewPager;
    }

    /**
     * With a null adapter or at most one page, the indicator is hidden and looping stops.
     * Otherwise up to 8 pages on each side are kept alive (20 pages give 8, 3 give 3), the pager
     * returns to page 0, and the indicator is bound before looping starts.
     */
    public void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        if (adapter == null || adapter.getCount() <= 1) {
            pageIndicator.setVisibility(GONE);
            viewPager.stopAutoLoop();
        } else {
            viewPager.setOffscreenPageLimit(Math.min(adapter.getCount(), 8));
            viewPager.setCurrentItem(0);
            pageIndicator.setViewPager(viewPager);
            pageIndicator.setVisibility(VISIBLE);
            viewPager.startAutoLoop();
        }
    }

    public void startAutoLoop(){
        viewPager.startAutoLoop();
    }

    public void stopAutoLoop(){
        viewPager.stopAutoLoop();
    }
}
