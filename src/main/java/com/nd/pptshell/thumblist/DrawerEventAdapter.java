/*
 * Turns the drawer's continuous translation callbacks into four discrete events for a
 * DrawerStateListener: opening, opened, closing and closed. Direction comes from comparing each
 * translation with the previous one. Paired boolean flags make each event fire once per movement,
 * because each event re-arms the opposite one: opening re-arms closed, opened re-arms closing,
 * closing re-arms opened, and closed re-arms opening.
 */
package com.nd.pptshell.thumblist;

import android.content.Context;

import com.nd.pptshell.ui.GenericDrawerLayout;

public class DrawerEventAdapter extends GenericDrawerLayout.DrawerCallbackAdapter {
    // 状态回调监听器
    private DrawerStateListener drawerStateListener;
    /**
     * A distance of 20dp, converted to px in the constructor and compared against translation
     * minus the base offset.
     */
    private static final int DRAWER_OPEN_OFFSET = 20;
    private static final float OPENED_EDGE_FRACTION = 0.98f;

    // 该值表示触发opening的最小偏移值Translation(相对于drawer的初始位置)
    // opening事件在drawer开始移动时就发生，而openned事件在open状态后才回调的。
    private float minTranslationForOpenning;
    // 基准偏移值
    private float basicTransOffset;
    // 记录上次的值，用于比较当前的值变化，以判断当前事件是属于“open”还是“close”
    private float lastTranslation;

    private boolean isOpening = false;
    private boolean isClosing = false;
    private boolean isOpened = false;
    private boolean isClosed = false;

    public DrawerEventAdapter(Context context, int basicTransOffset,
            DrawerStateListener stateListener) {
        this.basicTransOffset = basicTransOffset;
        this.drawerStateListener = stateListener;
        this.minTranslationForOpenning = ScreenUtils.dp2px(context,
                DRAWER_OPEN_OFFSET);
    }

    @Override
    public void onTranslating(int gravity, float translation, float fraction) {
        // Distance from the drawer's base position. For example, with basicTransOffset 100 and
        // translation 130 it is 30, which fires opening only if 20dp came to fewer than 30px.
        float realTranslation = translation - basicTransOffset;

        if (translation > lastTranslation) { // translating to open
            if (realTranslation > minTranslationForOpenning && !isOpening) {
                isOpening = true;
                isClosed = false;
                drawerStateListener.onOpeningDrawer();
            }

            // A fraction at or above 0.98 counts as fully open.
            if (fraction >= OPENED_EDGE_FRACTION && !isOpened) {
                isOpened = true;
                isClosing = false;
                drawerStateListener.onOpenedDrawer();
            }
        } else if (translation < lastTranslation) { // translating to close
            // the closing state is checked before the closed state

            if (fraction < OPENED_EDGE_FRACTION && !isClosing) {
                isClosing = true;
                isOpened = false;
                drawerStateListener.onClosingDrawer();
            }

            // Closed fires once the drawer is back at or behind its base offset.
            if (realTranslation <= 0 && !isClosed) {
                isClosed = true;
                isOpening = false;
                drawerStateListener.onClosedDrawer();
            }
        }

        // Stored for the next comparison; an unchanged translation takes neither branch and fires
        // nothing.
        lastTranslation = translation;
    }

    public interface DrawerStateListener {
        void onOpeningDrawer();

        void onOpenedDrawer();

        void onClosingDrawer();

        void onClosedDrawer();
    }
}
