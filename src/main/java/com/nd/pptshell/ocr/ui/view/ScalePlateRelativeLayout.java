/*
 * A RelativeLayout that can be clipped to a rectangle and moved so its center sits at a given
 * point. Above KITKAT, clipping goes to View.setClipBounds. At lower levels the rectangle is
 * stored in mClipBounds and applied in draw, which is why drawing is forced on in init.
 * updatePosition waits until the view has a size, then clips it to its bottom 60dp strip and moves
 * it so that strip starts at the target rectangle's bottom edge.
 */
package com.nd.pptshell.ocr.ui.view;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.nd.pptshell.util.DeviceUtil;
import com.nd.pptshell.ocr.utils.ViewUtil;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 缩放面板，支持设置裁剪范围和位置
 *
 */
public class ScalePlateRelativeLayout extends RelativeLayout {
    /**
     * Manual clip rectangle, in view coordinates, used up to KITKAT; null means no clipping. It
     * holds its own copy, never the caller's Rect.
     */
    private Rect mClipBounds;

    public ScalePlateRelativeLayout(Context context) {
        super(context);
        init();
    }

    public ScalePlateRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScalePlateRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void init() {
        // 确保draw()会被调用，从而应用手动设置的裁剪范围
        setWillNotDraw(false);
    }

    /**
     * 手动实现clip逻辑
     *
     * @param canvas 画布
     */
    @Override
    public void draw(Canvas canvas) {
        // Clips before super.draw, so the background, the view's own drawing and its children are
        // all limited to the rectangle. Above KITKAT this field stays null and the platform clip
        // applies instead.
        if (mClipBounds != null) {
            canvas.clipRect(mClipBounds);
        }
        super.draw(canvas);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void setClipBounds(Rect clipBounds) {
        // Above KITKAT the framework handles storage, invalidation and clipping; below it, the
        // same behaviour is rebuilt here.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            super.setClipBounds(clipBounds);
        } else {
            if (clipBounds != null) {
                // An equal rectangle skips the redraw entirely.
                if (clipBounds.equals(mClipBounds)) {
                    return;
                }
                if (mClipBounds == null) {
                    invalidate();
                    mClipBounds = new Rect(clipBounds);
                } else {
                    // Invalidates the union of the old and new rectangles so both the revealed and
                    // the hidden areas repaint. Old (0,100,200,160) and new (0,120,220,180)
                    // invalidate (0,100,220,180).
                    invalidate(Math.min(mClipBounds.left, clipBounds.left),
                            Math.min(mClipBounds.top, clipBounds.top),
                            Math.max(mClipBounds.right, clipBounds.right),
                            Math.max(mClipBounds.bottom, clipBounds.bottom));
                    mClipBounds.set(clipBounds);
                }
            } else {
                // Clearing a clip that is already cleared does nothing.
                if (mClipBounds != null) {
                    invalidate();
                    mClipBounds = null;
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public Rect getClipBounds() {
        // At lower levels a copy is returned, so callers cannot change the stored rectangle.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT
                ? super.getClipBounds()
                : mClipBounds != null ? new Rect(mClipBounds) : null;
    }

    /**
     * Moves at once through a zero-duration animation and stays invisible until it ends, so the
     * view is not seen at its old place. x and y are the intended center: with width 200 and
     * height 300, a center of (500,400) puts the top-left corner at (400,250).
     */
    private void setPosition(float x, float y) {
        setVisibility(INVISIBLE);
        final float child_x = x - getWidth() / 2;
        final float child_y = y - getHeight() / 2;

        animate()
                .x(child_x)
                .y(child_y)
                .setDuration(0)
                .setListener(new Animator.AnimatorListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        setVisibility(VISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
    }

    /**
     * Both the clip rectangle and the offsets come from getWidth and getHeight, which are zero
     * before layout. In that case the work waits for the callback given to ViewUtil.getViewSize.
     */
    public void updatePosition(final RectF rect) {
        if (getWidth() == 0 || getHeight() == 0) {
            ViewUtil.getViewSize(this, new ViewUtil.OnLayoutCallback() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onLayout(int width, int height) {
                    setClipSizeAndPosition(rect);
                }
            });
        } else {
            setClipSizeAndPosition(rect);
        }
    }

    private void setClipSizeAndPosition(RectF rect) {
        // Keeps only the bottom 60dp of the view; the right edge is the view width and the bottom
        // is getBottom().
        setClipBounds(new Rect(0, getHeight() - DeviceUtil.dp2px(getContext(), 60), getWidth(), getBottom()));
        // The horizontal center goes to the rectangle's center. The top lands at rect.bottom -
        // height + 60dp, so the clipped strip begins at rect.bottom and reaches 60dp below it.
        setPosition(rect.left + rect.width() / 2, rect.bottom - (getHeight() / 2 - DeviceUtil.dp2px(getContext(), 60)));
    }
}
