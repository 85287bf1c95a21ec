/*
 * Positions a drawer below a scan area once real sizes are known. After inflation, and again on
 * each configuration change, refreshView registers a global layout listener. That listener
 * measures the scan area with its icon holder hidden and uses the collapsed height as the drawer's
 * top margin. It then restores the icon holder and sets the drawer's reveal size from the height
 * that remains. mInitialized ensures that only the first listener to run after a refresh does this
 * work.
 */
package com.nd.pptshell.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.nd.pptshell.ui.connectlist.R;
import com.nd.sdp.imapp.fix.Hack;

public class FragmentRootView extends FrameLayout {

    ScanAreaView mScanAreaHasHistory;
    GenericDrawerLayout mGenericDrawerLayout;

    private boolean mInitialized = false;

    public FragmentRootView(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public FragmentRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FragmentRootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both lookups must succeed before the layout listener runs, since it uses both views
        // without null checks.
        mScanAreaHasHistory = (ScanAreaView) findViewById(R.id.scan_area_has_history);
        mGenericDrawerLayout = (GenericDrawerLayout) findViewById(R.id.genericdrawerlayout);
        refreshView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        refreshView();
    }

    private void refreshView() {
        // Clearing the flag lets the next listener recompute. If several refreshes queue listeners
        // before one layout pass, only the first one to run does the work.
        mInitialized = false;
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onGlobalLayout() {
                // Removing the listener at once makes each registration fire a single time instead
                // of on every later layout.
                getViewTreeObserver().removeGlobalOnLayoutListener(this);

                if (!mInitialized){
                    final int height = getMeasuredHeight();
                    int offset = 0;

                    final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mGenericDrawerLayout.getLayoutParams();

                    //修改 topMargin
                    final View scalImageView = mScanAreaHasHistory.findViewById(R.id.iconHolderView);
                    // Keeps the scan area's current width exactly but allows its height to be at
                    // most its current height, so it can shrink while the icon holder is gone.
                    final int width = MeasureSpec.makeMeasureSpec(mScanAreaHasHistory.getMeasuredWidth(), MeasureSpec.EXACTLY);
                    final int h = MeasureSpec.makeMeasureSpec(mScanAreaHasHistory.getMeasuredHeight(), MeasureSpec.AT_MOST);
                    // With the icon holder GONE, the measured height covers only the remaining
                    // children, and that height becomes the drawer's top margin.
                    scalImageView.setVisibility(View.GONE);
                    mScanAreaHasHistory.measure(width, h);
                    offset = mScanAreaHasHistory.getMeasuredHeight();
                    lp.topMargin=offset;
                    // The scan area is re-measured with the icon visible, so its measured height
                    // is full again for the reveal calculation and later layout.
                    scalImageView.setVisibility(View.VISIBLE);
                    mScanAreaHasHistory.measure(width, h);

                    int touchSize = getContext().getResources().getDimensionPixelSize(R.dimen.drawer_touch_size);
                    // For example, a root 1800 px tall, a scan area of 700 px and a touch size of
                    // 60 px give a reveal size of 1040 px.
                    int revealSize = height - mScanAreaHasHistory.getMeasuredHeight() - touchSize;
                    mGenericDrawerLayout.setDrawerRevealSize(revealSize);
                    mInitialized = true;
                }
            }
        });

    }

}
