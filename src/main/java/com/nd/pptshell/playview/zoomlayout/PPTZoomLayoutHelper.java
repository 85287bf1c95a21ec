/*
 * Sets up a ZoomLayout for slide viewing and forwards its gestures to registered listeners. The
 * constructor fixes the scale range at 1 to 5 and attaches double-tap, tap, pan, zoom, sliding and
 * touch handlers to the layout. Each tap and touch is wrapped in a TabEventInfo, with a converter
 * built from the layout's transform matrices, and offered to listeners in order until one returns
 * true. Pan and zoom progress is reported as the draw-rect centre in fractions of the view size;
 * reset(true) can mute these reports until the current pan or zoom ends.
 */
package com.nd.pptshell.playview.zoomlayout;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

import com.nd.pptshell.common.listener.OnTabListener;
import com.nd.pptshell.playview.listener.EventDelegate;
import com.nd.pptshell.playview.listener.OnGestureEventListener;
import com.nd.pptshell.playview.listener.OnTouchEventListener;

import java.util.ArrayList;
import java.util.List;

public class PPTZoomLayoutHelper {

    /**
     * These bounds are also the two targets of the double-tap toggle, and MIN_ZOOM_SCALE is where
     * reset returns to.
     */
    private static final float MIN_ZOOM_SCALE = 1.0f;
    private static final float MAX_ZOOM_SACLE = 5.0f;

    private ZoomLayout zoomLayout;
    /**
     * Both lists are created in init and called in insertion order. A listener added twice is
     * called twice.
     */
    private List<OnGestureEventListener> onGestureEventListeners;
    private List<OnTouchEventListener> mOnTouchEventListeners;

    /**
     * Set by reset(true) to skip onViewMove and onViewScale dispatch. Each flag is cleared only by
     * the matching onPanEnd or onZoomEnd from the layout.
     */
    private boolean interceptMoveEvent;
    private boolean interceptScaleEvent;

    public PPTZoomLayoutHelper(ZoomLayout zoomLayout) {
        this.zoomLayout = zoomLayout;
        init(zoomLayout);
    }

    public void setAllowZoom(boolean b) {
        zoomLayout.setAllowZoom(b);
    }

    public boolean isAllowZoom() {
        return zoomLayout.isAllowZoom();
    }

    public ZoomLayout getZoomLayout(){
        return zoomLayout;
    }

    public void reset() {
        reset(false);
    }

    /**
     * Returns the layout to scale 1 at position 0,0. Zoom is switched on just for these two calls,
     * then the caller's allowZoom value is put back, so reset leaves the user's zoom permission as
     * it was. Passing true mutes move and scale progress until the next pan or zoom end;
     * onViewScaleEnd is still sent.
     */
    public void reset(boolean interceptEventNofity) {
        interceptScaleEvent = interceptEventNofity;
        interceptMoveEvent = interceptEventNofity;

        boolean allowZoom = zoomLayout.isAllowZoom();
        if (!allowZoom){
            zoomLayout.setAllowZoom(true);
        }
        zoomLayout.setScale(MIN_ZOOM_SCALE, false);
        zoomLayout.moveTo(0, 0);
        zoomLayout.setAllowZoom(allowZoom);
    }

    public void addOnGestureEventListener(OnGestureEventListener listener) {
        if (onGestureEventListeners == null) {
            onGestureEventListeners = new ArrayList<>();
        }
        onGestureEventListeners.add(listener);
    }

    /**
     * List.remove removes only the first occurrence of a listener added more than once.
     */
    public void removeOnGestureEventListener(OnGestureEventListener listener) {
        if (onGestureEventListeners != null) {
            onGestureEventListeners.remove(listener);
        }
    }

    public void clearOnGestureEventListener() {
        if (onGestureEventListeners != null) {
            onGestureEventListeners.clear();
        }
    }

    public void addOnTouchEventListener(OnTouchEventListener listener) {
        if (mOnTouchEventListeners == null) {
            mOnTouchEventListeners = new ArrayList<>();
        }
        mOnTouchEventListeners.add(listener);
    }

    /**
     * Runs the delegate on every gesture listener; unlike tap dispatch, no listener can stop the
     * others. Callbacks must not add or remove gesture listeners, because the for-each over the
     * ArrayList would throw ConcurrentModificationException.
     */
    private void dispatchGestureEvent(EventDelegate<OnGestureEventListener> eventDelegate) {
        if (onGestureEventListeners != null) {
            for (OnGestureEventListener eventListener : onGestureEventListeners) {
                eventDelegate.action(eventListener);
            }
        }
    }

    /**
     * Runs only from the constructor; the listener lists it creates here start empty.
     */
    private void init(final ZoomLayout zoomLayout) {
        zoomLayout.setMaxScale(MAX_ZOOM_SACLE);
        zoomLayout.setMinScale(MIN_ZOOM_SCALE);
        onGestureEventListeners = new ArrayList<>();
        mOnTouchEventListeners = new ArrayList<>();

        zoomLayout.addOnDoubleTapListener(new ZoomLayout.OnDoubleTapListener(){
            @Override
            public boolean onDoubleTap(ZoomLayout view, ZoomLayout.TapInfo tapInfo) {
                // Toggle: at exactly 1.0 it animates to 5.0, at any larger scale (for example 2.3)
                // back to 1.0; scales below 1.0 are left unchanged. The double tap always counts
                // as handled.
                if (view.getScale() == MIN_ZOOM_SCALE) {
                    view.setScale(MAX_ZOOM_SACLE, true);
                } else if (view.getScale() > MIN_ZOOM_SCALE) {
                    view.setScale(MIN_ZOOM_SCALE, true);
                }
                return true;
            }
        });

        zoomLayout.addOnTapListener(new ZoomLayout.OnTapListener() {
            @Override
            public boolean onTap(View v, ZoomLayout.TapInfo tapInfo) {
                // v is cast to ZoomLayout, so the layout must pass itself as v. A fresh
                // TabEventInfo is built for each tap; the first listener returning true ends the
                // loop, and the tap is reported as intercepted.
                boolean intercept = false;
                if (onGestureEventListeners != null) {
                    Matrix[] matrixs = ((ZoomLayout) v).getCopyOfTransformMatrices();
                    OnTabListener.CoordinateConverter converter = OnTabListener.CoordinateConverter.obtain(matrixs);
                    OnTabListener.TabEventInfo tabEventInfo = new OnTabListener.TabEventInfo(v, tapInfo.getMotionEvent(), converter);
                    for (OnGestureEventListener eventListener : onGestureEventListeners) {
                        if (eventListener.onTab(tabEventInfo)) {
                            intercept = true;
                            break;
                        }
                    }
                }
                return intercept;
            }
        });

        zoomLayout.addOnPanListener(new ZoomLayout.OnPanListener() {
            @Override
            public void onPanBegin(ZoomLayout view) {
            }

            @Override
            public void onPan(ZoomLayout view) {
                // xp and yp are the draw-rect centre over the view size. For example, left -200
                // and right 1800 in a 1000-wide view give centerX 800, so xp is 0.8. The values
                // are final so the anonymous delegate can capture them.
                if (!interceptMoveEvent) {
                    RectF rectF = view.getDrawRect();
                    float centerX = (rectF.right + rectF.left) / 2.0f;
                    float centerY = (rectF.top + rectF.bottom) / 2.0f;
                    final float xp = centerX / view.getWidth();
                    final float yp = centerY / view.getHeight();
                    dispatchGestureEvent(new EventDelegate<OnGestureEventListener>() {
                        @Override
                        public void action(OnGestureEventListener target) {
                            target.onViewMove(xp, yp);
                        }
                    });
                }
            }

            @Override
            public void onPanEnd(ZoomLayout view) {
                // Clears only the move mute; a muted zoom stays muted until onZoomEnd.
                interceptMoveEvent = false;
            }
        });

        zoomLayout.addOnZoomListener(new ZoomLayout.OnZoomListener() {
            @Override
            public void onZoomBegin(ZoomLayout view, float scale) {
            }

            @Override
            public void onZoom(ZoomLayout view, final float scale) {
                // Uses the same centre-fraction formula as onPan and passes the layout's scale
                // through unchanged.
                if (!interceptScaleEvent) {
                    RectF rectF = view.getDrawRect();
                    float centerX = (rectF.right + rectF.left) / 2.0f;
                    float centerY = (rectF.top + rectF.bottom) / 2.0f;
                    final float xp = centerX / view.getWidth();
                    final float yp = centerY / view.getHeight();
                    dispatchGestureEvent(new EventDelegate<OnGestureEventListener>() {
                        @Override
                        public void action(OnGestureEventListener target) {
                            target.onViewScale(scale, xp, yp);
                        }
                    });
                }
            }

            @Override
            public void onZoomEnd(ZoomLayout view, final float scale) {
                // The mute is cleared before dispatch, and the end scale goes to every listener
                // even if progress was muted.
                interceptScaleEvent = false;
                dispatchGestureEvent(new EventDelegate<OnGestureEventListener>() {
                    @Override
                    public void action(OnGestureEventListener target) {
                        target.onViewScaleEnd(scale);
                    }
                });
            }
        });

        // Slides go to every gesture listener; none can consume them.
        zoomLayout.addOnSlidingListener(new ZoomLayout.OnSlidingListener() {
            @Override
            public void onSlidingLeft() {
                dispatchGestureEvent(new EventDelegate<OnGestureEventListener>() {
                    @Override
                    public void action(OnGestureEventListener target) {
                        target.onSlidingLeft();
                    }
                });
            }

            @Override
            public void onSlidingRight() {
                dispatchGestureEvent(new EventDelegate<OnGestureEventListener>() {
                    @Override
                    public void action(OnGestureEventListener target) {
                        target.onSlidingRight();
                    }
                });
            }
        });

        zoomLayout.addOnTouchListener(new ZoomLayout.OnTouchListener(){
            @Override
            public boolean onTouch(ZoomLayout zoomLayout, int action, ZoomLayout.TapInfo tapInfo) {
                // Works like the tap handler but for touch listeners. Each touch gets a fresh
                // converter from copies of the matrices, and the first listener returning true
                // marks the touch as intercepted.
                boolean intercept = false;
                if(mOnTouchEventListeners!=null){
                    Matrix[] matrixs = zoomLayout.getCopyOfTransformMatrices();
                    OnTabListener.CoordinateConverter converter = OnTabListener.CoordinateConverter.obtain(matrixs);
                    OnTabListener.TabEventInfo tabEventInfo = new OnTabListener.TabEventInfo(zoomLayout, tapInfo.getMotionEvent(), converter);
                    for(OnTouchEventListener listener : mOnTouchEventListeners){
                        if(listener.onTouch(tabEventInfo)){
                            intercept = true;
                            break;
                        }
                    }
                }
                return intercept;
            }
        });
    }

}
