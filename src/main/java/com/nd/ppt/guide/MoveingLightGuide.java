/*
 * Puts a one-time animated highlight over a button and lets taps pass through to that button.
 * showScanBtnAnim and showPlayPptBtnAnim run only while their stored state is NONE. Each builds a
 * MoveLightView and keeps it in a static field, then schedules the private showMoveingLightAnim.
 * After a delay, that method sizes and places the overlay at dependView's position in dependView's
 * FrameLayout parent and starts its animation. The dismiss methods remove the overlay and clear
 * the field, which also cancels a show that is still waiting.
 */
package com.nd.ppt.guide;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.FrameLayout;

import com.nd.ppt.guide.storage.GuideStateStorage;
import com.nd.ppt.guide.view.MoveLightView;

public class MoveingLightGuide {

    /**
     * Milliseconds between a show call and the moment the overlay is positioned from dependView
     * and attached.
     */
    private static final int DELAY_SHOW_TIME = 1000;

    /**
     * Current scan overlay. The delayed task only attaches a view still held here or in
     * playPptMoveLightView, so clearing this field cancels a pending show.
     */
    private static MoveLightView scanMoveLightView;

    private static MoveLightView playPptMoveLightView;

    public MoveingLightGuide() {

    }

    /**
     * @param activity
     * @param dependView 被依赖的view
     * @param width      动画view宽度
     * @param height     动画view高度
     * @param offsetx    相对dependView x轴偏移量
     * @param offsety    相对dependView y轴偏移量
     */
    private static void showMoveingLightAnim(final Activity activity, final View dependView,
                                             final int width, final int height, final int offsetx, final int offsety, final MoveLightView moveLightView) {
        dependView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A view that was dismissed, or replaced by a newer show, before the delay ended
                // matches neither field and is dropped.
                if (moveLightView != scanMoveLightView && moveLightView != playPptMoveLightView) {
                    return;
                }
                final float x = dependView.getX();
                final float y = dependView.getY();
                int clientWidth = dependView.getMeasuredWidth();
                int clientHeight = dependView.getMeasuredHeight();
                // Non-positive sizes fall back to dependView's measured size. For example, width
                // WRAP_CONTENT (-2) keeps the measured width, while a height dimension of 48
                // replaces the measured height.
                if (width > 0) {
                    clientWidth = width;
                }
                if (height > 0) {
                    clientHeight = height;
                }
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(clientWidth, clientHeight);
                moveLightView.setLayoutParams(layoutParams);
                moveLightView.setClickable(false);

                // getX and getY are relative to dependView's parent, which is the same container
                // the overlay is added to, so the offsets apply in that space.
                moveLightView.setX(offsetx + x);
                moveLightView.setY(offsety + y);

                final FrameLayout container;
                ViewParent viewParent = dependView.getParent();
                // The overlay must share dependView's FrameLayout parent, and any other ViewGroup
                // type throws. A missing or non-ViewGroup parent leaves the overlay unattached,
                // with container null.
                if (viewParent != null && viewParent instanceof ViewGroup) {
                    if (viewParent instanceof FrameLayout) {
                        container = (FrameLayout) (viewParent);
                        container.addView(moveLightView);
                    } else {
                        throw new RuntimeException("dependView parent type must be FrameLayout.");
                    }
                } else {
                    container = null;
                }
                moveLightView.startAnim();
                // Tapping the overlay stops and removes it, then forwards the tap to dependView so
                // the covered button still responds.
                moveLightView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        moveLightView.stopAnim();

                        if (container != null) {
                            container.removeView(moveLightView);
                        }
                        dependView.performClick();
                    }
                });
            }
        }, DELAY_SHOW_TIME);
    }

    private static void showMoveingLightAnim(final Activity activity, final View dependView,
                                             final int width, final int height, final MoveLightView moveLightView) {
        showMoveingLightAnim(activity, dependView, width, height, 0, 0, moveLightView);
    }

    /**
     * Tries removal from the first child of the activity content view, then from whichever
     * FrameLayout currently holds the view. Any exception from a missing or differently typed view
     * is swallowed, so the call then does nothing.
     */
    public static void dismissMoveingLightAnim(Activity activity, MoveLightView moveLightView) {
        if (moveLightView != null) {
            try {
                ViewGroup contentView = (ViewGroup) activity.getWindow().getDecorView().findViewById(Window.ID_ANDROID_CONTENT);
                ViewGroup decortVewGroup = (ViewGroup) contentView.getChildAt(0);
                decortVewGroup.removeView(moveLightView);

                ViewParent parent = moveLightView.getParent();
                if (parent != null && parent instanceof FrameLayout) {
                    FrameLayout container = (FrameLayout) parent;
                    container.removeView(moveLightView);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * DONE is stored as soon as the show is scheduled, so a later call skips this guide even if it
     * was dismissed before the delay ended.
     */
    public static void showScanBtnAnim(Activity activity, View dependView) {
        int flag = GuideStateStorage.loadScanQRCodeState(activity);
        if (flag == GuideStateStorage.NONE) {
            scanMoveLightView = new MoveLightView(activity);
            scanMoveLightView.setAnimDrawableRes(R.drawable.ic_guide_qr_code_btn_light);
            int width = ViewGroup.LayoutParams.WRAP_CONTENT;
            int height = activity.getResources().getDimensionPixelSize(R.dimen.guide_scan_btn_height);
            showMoveingLightAnim(activity, dependView, width, height, scanMoveLightView);
            GuideStateStorage.saveScanQRCodeState(activity, GuideStateStorage.DONE);
        }
    }

    public static void showPlayPptBtnAnim(Activity activity, View dependView) {
        int flag = GuideStateStorage.loadPlayPptState(activity);
        if (flag == GuideStateStorage.NONE) {
            playPptMoveLightView = new MoveLightView(activity);
            playPptMoveLightView.setAnimDrawableRes(R.drawable.ic_guide_play_ppt_btn_light);
            int width = ViewGroup.LayoutParams.WRAP_CONTENT;
            int height = activity.getResources().getDimensionPixelSize(R.dimen.guide_play_ppt_btn_height);
            // Only the play overlay is shifted from dependView, and only vertically, by a
            // dimension resource.
            int offsety = activity.getResources().getDimensionPixelSize(R.dimen.guide_scan_moveing_light_offsety);
            showMoveingLightAnim(activity, dependView, width, height, 0, offsety, playPptMoveLightView);
            GuideStateStorage.savePlayPptState(activity, GuideStateStorage.DONE);
        }
    }

    /**
     * Clearing the field also makes a still-pending delayed show for this view return without
     * attaching it.
     */
    public static void dismissScanBtnAnim(Activity activity) {
        dismissMoveingLightAnim(activity, scanMoveLightView);
        scanMoveLightView = null;
    }

    public static void dismissPlayPptBtnAnim(Activity activity) {
        dismissMoveingLightAnim(activity, playPptMoveLightView);
        playPptMoveLightView = null;
    }
}
