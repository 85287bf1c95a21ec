/*
 * Detects the soft keyboard from window layout changes and reacts to it. On every layout pass, a
 * global layout listener on the decor view recomputes the visible frame and decides whether the
 * keyboard is up. It reports each show or hide once to the listener, and while the keyboard stays
 * up it re-scrolls a registered ScrollView. Separately, callers can shrink or restore header views
 * with scaleSculpture and ask for the height left between the header and the keyboard.
 */
package com.nd.pptshell.user;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.nd.pptshell.R;
import com.nd.pptshell.common.util.DensityUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.ref.WeakReference;

/**
 * 处理键盘弹出机制
 */
public class SoftKeyboardTool {
    /**
     * Pixel sizes saved from the header views just before they are shrunk, so they can be restored
     * later; zero means nothing has been saved yet.
     */
    int bgSize = 0;
    int sculpSize = 0;
    int bigBgSize = 0;
    int scrollHeight = 0;
    int loadingSize = 0;
    /**
     * Bottom edge of the visible window frame, refreshed on every layout pass.
     */
    int bottomOfShow = 0;
    /**
     * Top of the usable area: the header height plus 45dp after scaleSculpture, or the listener's
     * title height when that is non-zero.
     */
    int topOfShow = 0;
    int scrollTo = 0;

    /**
     * Held weakly, so this tool does not keep the activity from being collected. The methods
     * dereference it without a check, so they need the activity to still be alive.
     */
    private WeakReference<Activity> act;
    private boolean isKeyBoardShow = false;
    private SoftKeyboardListener keyboardListener;
    /**
     * True from a reported show until the next reported hide, so each callback fires once per
     * change rather than on every layout pass.
     */
    private boolean isHasMove;
    private ScrollView scrollView;

    public interface SoftKeyboardListener {
        void onKeyboardShow();

        void onKeyboardHide();

        int titleHeight();

        int editorHeight();
    }


    public SoftKeyboardTool(final Activity act, SoftKeyboardListener keyboardListener) {
        this.act = new WeakReference<Activity>(act);
        this.keyboardListener = keyboardListener;
        act.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onGlobalLayout() {
                adjustWindow();
            }
        });
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void adjustWindow() {
        Rect r = new Rect();
        View rootView = act.get().getWindow().getDecorView().findViewById(android.R.id.content);
        rootView.getWindowVisibleDisplayFrame(r);
        int screenHeight = rootView.getRootView().getHeight();

        bottomOfShow = r.bottom;

        // Root height minus the visible frame's height. For example, a 1920px root with a frame
        // from 72 to 1100 gives 1920 - 1028 = 892, which reads as a keyboard; a frame from 72 to
        // 1920 gives 72.
        int softKeyboardHeight = screenHeight - (r.bottom - r.top);
        // Values of 400px or less count as bars rather than a keyboard, so the 72 from the status
        // bar in the example counts as no keyboard.
        if (softKeyboardHeight <= 400) {
            softKeyboardHeight = 0;
        }

        isKeyBoardShow = (softKeyboardHeight != 0);
        if (!isKeyBoardShow) {
            doKeyBoard(false);
        } else {
            doKeyBoard(true);

        }


    }

    private void doKeyBoard(boolean isKeyBoardShow) {
        if (isKeyBoardShow) {
            // The first layout pass with the keyboard up notifies the listener. Later passes while
            // it stays up only re-scroll the registered ScrollView.
            if (!isHasMove) {
                if (keyboardListener != null)
                    keyboardListener.onKeyboardShow();
                isHasMove = true;
            } else {
                if (scrollView != null) {
                    setFocusTO(scrollView);
                }
            }

        } else {
            if (isHasMove) {
                if (keyboardListener != null)
                    keyboardListener.onKeyboardHide();
                isHasMove = false;
            }
        }
    }


    /**
     * 当键盘弹出的时候缩小雕塑的大小
     */
    public void scaleSculpture(boolean isKeyBoardShow) {
        RelativeLayout.LayoutParams bgLayout = (RelativeLayout.LayoutParams) act.get().findViewById(R.id.layout_sculpture).getLayoutParams();
        RelativeLayout.LayoutParams sculpLayout = (RelativeLayout.LayoutParams) act.get().findViewById(R.id.iv_head_sculpture).getLayoutParams();
        RelativeLayout.LayoutParams bigBgLayout = (RelativeLayout.LayoutParams) act.get().findViewById(R.id.bg_title).getLayoutParams();
        RelativeLayout.LayoutParams loadingLayout = (RelativeLayout.LayoutParams) act.get().findViewById(R.id.progress_loading).getLayoutParams();
        float tmpBgSize;
        float tmpSculpSize;
        float tmpTopBgSize;
        float tmpLoadingSize;
        if (isKeyBoardShow) {
            tmpBgSize = 93.3f;
            tmpSculpSize = 52;
            tmpTopBgSize = 105;
            tmpLoadingSize = 56;
            // The current pixel sizes are saved before the fixed dp sizes replace them.
            this.bgSize = bgLayout.width;
            this.sculpSize = sculpLayout.width;
            this.bigBgSize = bigBgLayout.height;
            this.loadingSize = loadingLayout.width;
        } else {
            // Restoring before anything has been saved has nothing to put back, so the method
            // returns without touching the views.
            if (bgSize == 0)
                return;
            tmpBgSize = bgSize;
            tmpSculpSize = sculpSize;
            tmpTopBgSize = bigBgSize;
            tmpLoadingSize = loadingSize;
        }
        //bgsize
        bgLayout.width = getRightSize(isKeyBoardShow, tmpBgSize);
        bgLayout.height = getRightSize(isKeyBoardShow, tmpBgSize);
        act.get().findViewById(R.id.layout_sculpture).setLayoutParams(bgLayout);
        //sculp size
        sculpLayout.width = getRightSize(isKeyBoardShow, tmpSculpSize);
        sculpLayout.height = getRightSize(isKeyBoardShow, tmpSculpSize);
        act.get().findViewById(R.id.iv_head_sculpture).setLayoutParams(sculpLayout);
        //top big bg
        bigBgLayout.height = getRightSize(isKeyBoardShow, tmpTopBgSize);
        // Records the top of the free area as the header's new height plus 45dp, for
        // getScrollViewHeight.
        topOfShow = bgLayout.height + DensityUtil.dip2px(act.get(), 45);
        act.get().findViewById(R.id.bg_title).setLayoutParams(bigBgLayout);
        //loading
        loadingLayout.width = getRightSize(isKeyBoardShow, tmpLoadingSize);
        loadingLayout.height = getRightSize(isKeyBoardShow, tmpLoadingSize);
        act.get().findViewById(R.id.progress_loading).setLayoutParams(loadingLayout);

    }


    private int getRightSize(boolean isKeyBoardShow, float size) {
        // Shrink sizes are in dp and get converted to pixels; restored sizes are already pixels
        // and are only truncated.
        return isKeyBoardShow ? DensityUtil.dip2px(act.get(), size) : (int) size;
    }

    /**
     * 获取当前scrollView的高度
     */
    public int getScrollViewHeight() {
        // A non-zero title height from the listener overrides the header-based top and is kept in
        // topOfShow. For example, a bottom of 1100 and a title of 300 give 800.
        if (keyboardListener != null) {
            int titleH = keyboardListener.titleHeight();
            if (titleH != 0) {
                topOfShow = titleH;
            }
        }

        return bottomOfShow - topOfShow;
    }


    public int getBottomOfShow() {
        return bottomOfShow;
    }

    public void setScrollTo(int scrollTo) {
        this.scrollTo = scrollTo;
    }

    public boolean isKeyBoardShow() {
        return isKeyBoardShow;
    }

    public void setFocusTO(ScrollView v) {
        this.scrollView = v;
        // Stores the view for later layout passes, but scrolls now only if the keyboard is already
        // up.
        if (isKeyBoardShow)
            setFocusTO(v, scrollTo);
    }

    public void setFocusTO(ScrollView v, int which) {
        if (keyboardListener != null) {
            int editorHeight = keyboardListener.editorHeight();
            if (editorHeight != 0) {
                // Scrolls one editor height per step so that editor number "which" sits at the
                // top, with values of 1 or less clamped to 0; a zero editor height means no
                // scroll. For example, which 3 and editorHeight 150 scroll to y = 300.
                int realValue = which - 1 > 0 ? which - 1 : 0;
                v.smoothScrollTo(0, realValue * editorHeight);
            }

        }


    }

}
