/*
 * Turns touch events on an image view into laser-pointer, spotlight or ranking actions, chosen by
 * the mode passed to setDrawMode. Laser and spotlight positions become fractions of the view size
 * (0 to 1). They are streamed with a delay since the previous point, clamped to 0–20 ms, through
 * socket helpers fetched from the TalkWithServer singleton; each call is skipped when the helper
 * is null. The spotlight keeps drag-versus-pinch state across events. Ranking mode tracks the
 * finger and, on release, maps the drop point to a picture slot from 1 to 4 and reports it to the
 * view. setRankingArea and setRankingPicNum must be called first for a release to yield a result.
 */
package com.nd.pptshell.tools.picturecontrast.presenter.impl;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.nd.pptshell.socket.SendControlLaserPointerOrder;
import com.nd.pptshell.socket.SendControlSpotlight;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.tools.brush.model.DrawMode;
import com.nd.pptshell.tools.picturecontrast.presenter.IImageOperatePresenter;
import com.nd.sdp.imapp.fix.Hack;

public class ImageOperatePresenter implements IImageOperatePresenter.IPresenter {
    private static final String TAG = "ImageOperatePresenter";
    /**
     * Spotlight gesture states held in spotlightOperateType: no gesture, one-finger move, or
     * two-finger pinch.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    /**
     * doTouchEvent ignores every event while the mode is MODE_DEFAULT or any mode other than
     * laser, spotlight or ranking.
     */
    private DrawMode mDrawMode = DrawMode.MODE_DEFAULT;

    private IImageOperatePresenter.IView mView;

    /**
     * Last pointer position in view pixels, updated only in laser and ranking mode and exposed
     * through getCurPointerX/Y.
     */
    private float curX;
    private float curY;


    /**
     * 激光笔
     */
    private boolean showLaser;
    /**
     * Event time of the last laser point sent; the next point's delay is measured from it.
     */
    private long lastDelayMs;

    /**
     * 聚光灯
     */
    private int spotlightOperateType;
    /**
     * Event time of the last spotlight position sent, kept apart from the laser clock.
     */
    private long spotlightDelayMs;
    /**
     * Finger position at the previous drag event; the centre moves by the difference from it
     * rather than jumping to the finger.
     */
    private float spotlightLastX;
    private float spotlightLastY;
    /**
     * Spotlight centre in view pixels; drag moves keep it within 0..view width and 0..view height.
     */
    private float spotlightCentX;
    private float spotlightCentY;

    /**
     * Finger positions at the previous pinch step, used as the baseline for the next scale ratio.
     */
    private PointF spotlightMultPoint0 = new PointF();
    private PointF spotlightMultPoint1 = new PointF();

    /**
     * Centre saved when the pinch starts and restored when the pinch drops back to one finger.
     */
    private float beforeZoomSpotlightCenterX;
    private float beforeZoomSpotlightCenterY;
    /**
     * Set when a pinch ends, so the first move after it skips the drag delta; spotlightLastX/Y
     * still hold the pre-pinch finger position and applying that delta would jump the spotlight.
     */
    private boolean spotlightHasZoom = false;

    private int shapeType = 2;
    /**
     * lightType is 1 after openLight and 2 after closeLight.
     */
    private int lightType = 1;

    /**
     * 四分屏
     */
    private int rankingWidthArea;
    private int rankingHeightArea;
    /**
     * Number of pictures being ranked; only 2, 3 and 4 produce a result.
     */
    private int curRankingPicNum;

    /**
     * True while a finger is down in ranking mode.
     */
    private boolean showRanking;

    public ImageOperatePresenter(IImageOperatePresenter.IView view) {
        mView = view;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }

    @Override
    public void setDrawMode(DrawMode mode) {
        mDrawMode = mode;
    }

    @Override
    public DrawMode getDrawMode() {
        return mDrawMode;
    }

    @Override
    public float getCurPointerX() {
        return curX;
    }

    @Override
    public float getCurPointerY() {
        return curY;
    }

    @Override
    public boolean isShowRanking() {
        // True only while in ranking mode with a finger down, so the view shows the ranking
        // indicator during the drag alone.
        return mDrawMode == DrawMode.MODE_RANKING && showRanking;
    }

    @Override
    public void setRankingArea(int width, int height) {
        rankingWidthArea = width;
        rankingHeightArea = height;
    }

    @Override
    public void setRankingPicNum(int num) {
        curRankingPicNum = num;
    }

    @Override
    public void doTouchEvent(MotionEvent event) {
        switch (mDrawMode) {
            case MODE_LASER_POINTER:
                doLaserEvent(event);
                break;
            case MODE_SPOTLIGHT:
                doSpotlightEvent(event);
                break;
            case MODE_RANKING:
                doRankingEvent(event);
                break;
        }
    }

    /**
     * Uses the unmasked action, so secondary-pointer events match no case and only the primary
     * finger drives the laser.
     */
    private void doLaserEvent(MotionEvent event) {
        curX = event.getX();
        curY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                showLaser = true;
                // Resetting the clock to the down time makes the first point's delay 0.
                lastDelayMs = event.getEventTime();
                calculatorLaserPointPosition(event.getX(), event.getY(), lastDelayMs);
                break;
            case MotionEvent.ACTION_MOVE:
                calculatorLaserPointPosition(event.getX(), event.getY(), event.getEventTime());
                break;
            case MotionEvent.ACTION_UP:
                showLaser = false;
                // On release, an end order closes the laser stroke on the server.
                if (getLaserPointerOrder() != null) {
                    getLaserPointerOrder().sendEndOrderV2();
                }
                break;
        }
    }

    /**
     * Sends the point as fractions of the view size, e.g. x 540 in a 1080-wide view gives 0.5.
     * Points outside the view are dropped, and lastDelayMs is then left unchanged.
     */
    private void calculatorLaserPointPosition(float x, float y, long delayMs) {
        float xRadio = x / mView.getViewWidth();
        float yRadio = y / mView.getViewHeight();
        if (xRadio > 1 || xRadio < 0 || yRadio > 1 || yRadio < 0) {
            return;
        }

        // Example: events 35 ms apart send 20; an earlier timestamp sends 0.
        int tempDelay = (int) (delayMs - lastDelayMs);
        if (tempDelay > 20) {
            tempDelay = 20;
        } else if (tempDelay < 0) {
            tempDelay = 0;
        }

        lastDelayMs = delayMs;

        if (getLaserPointerOrder() != null) {
            getLaserPointerOrder().addCoordinateV2(xRadio, yRadio, tempDelay);
        }
    }

    private SendControlLaserPointerOrder getLaserPointerOrder() {
        return TalkWithServer.getInstance().getSendControlLaserPointerOrder();
    }

    /**
     * Action is masked so that a second finger's down and up are recognised as pinch events.
     */
    private void doSpotlightEvent(MotionEvent event) {
        float tempCurX = event.getX();
        float tempCurY = event.getY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // A new touch starts a drag and places the centre directly at the finger.
                spotlightOperateType = DRAG;

                spotlightLastX = tempCurX;
                spotlightLastY = tempCurY;

                spotlightCentX = tempCurX;
                spotlightCentY = tempCurY;

                changeSpotlightPosition(spotlightCentX, spotlightCentY, event.getEventTime());
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger switches to pinch; only pointers 0 and 1 are measured, even if
                // more fingers land.
                spotlightOperateType = ZOOM;

                spotlightMultPoint0.set(event.getX(0), event.getY(0));
                spotlightMultPoint1.set(event.getX(1), event.getY(1));

                beforeZoomSpotlightCenterX = spotlightCentX;
                beforeZoomSpotlightCenterY = spotlightCentY;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The count still includes the lifting finger, so 2 means the gesture returns to a
                // single finger.
                if (event.getPointerCount() == 2) {
                    spotlightHasZoom = true;

                    spotlightOperateType = DRAG;

                    spotlightCentX = beforeZoomSpotlightCenterX;
                    spotlightCentY = beforeZoomSpotlightCenterY;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (spotlightOperateType == DRAG) {
                    if (spotlightHasZoom) {
                        spotlightHasZoom = false;
                    } else {
                        // Example: centre (100,100), last finger (200,200), now (210,195) gives
                        // centre (110,95), then it is clamped to the view bounds.
                        spotlightCentX = spotlightCentX + tempCurX - spotlightLastX;
                        spotlightCentY = spotlightCentY + tempCurY - spotlightLastY;

                        if (spotlightCentX <= 0) {
                            spotlightCentX = 0;
                        }
                        if (spotlightCentX > mView.getViewWidth()) {
                            spotlightCentX = mView.getViewWidth();
                        }

                        if (spotlightCentY <= 0) {
                            spotlightCentY = 0;
                        }
                        if (spotlightCentY > mView.getViewHeight()) {
                            spotlightCentY = mView.getViewHeight();
                        }
                    }

                    // The centre is resent on every drag move, including the first one after a
                    // pinch, which only re-baselines the finger position.
                    changeSpotlightPosition(spotlightCentX, spotlightCentY, event.getEventTime());

                    spotlightLastX = tempCurX;
                    spotlightLastY = tempCurY;
                } else if (spotlightOperateType == ZOOM) {
                    doSpotlightZoom(new PointF(event.getX(0), event.getY(0)), new PointF(event.getX(1), event.getY(1)));
                }
                break;
            case MotionEvent.ACTION_UP:
                // Later moves are ignored until the next down.
                spotlightOperateType = NONE;
                break;
        }
    }

    @Override
    public void openSpotlight() {
        if (getSpotlightOrder() != null) {
            getSpotlightOrder().SendSpotlightOpen();
        }
    }

    @Override
    public void closeSpotlight() {
        if (getSpotlightOrder() != null) {
            getSpotlightOrder().SendSpotlightClose();
        }
    }

    @Override
    public void openLight() {
        lightType = 1;
        if (getSpotlightOrder() != null) {
            getSpotlightOrder().SendSpotlightOpenLight();
        }
    }

    @Override
    public void closeLight() {
        lightType = 2;
        if (getSpotlightOrder() != null) {
            getSpotlightOrder().SendSpotlightCloseLight();
        }
    }

    @Override
    public void changeSpotlightShape(int type) {
        shapeType = type;
        if (getSpotlightOrder() != null) {
            getSpotlightOrder().SendSpotlightSwitch(type);
        }
    }

    /**
     * The delay is clamped to 0–20 ms like the laser delay. The centre is divided by the view size
     * without a range check, so an initial down position is sent as-is.
     */
    private void changeSpotlightPosition(float newX, float newY, long delayMs) {
        int tempDelay = (int) (delayMs - spotlightDelayMs);
        if (tempDelay > 20) {
            tempDelay = 20;
        } else if (tempDelay < 0) {
            tempDelay = 0;
        }

        spotlightDelayMs = delayMs;

        float newCenterX = newX / mView.getViewWidth();
        float newCenterY = newY / mView.getViewHeight();
        if (getSpotlightOrder() != null) {
            getSpotlightOrder().addCoordinateV2(newCenterX, newCenterY, tempDelay);
        }
    }

    /**
     * Sends the change since the previous step, not since the pinch began: a finger distance going
     * from 100 to 120 sends 1.2. The current points then become the new baseline.
     */
    private void doSpotlightZoom(PointF curP0, PointF curP1) {
        if (curP0 == null || curP1 == null) {
            return;
        }
        float lastDistance = distance(spotlightMultPoint0, spotlightMultPoint1);
        float curDistance = distance(curP0, curP1);
        float scale = curDistance / lastDistance;
        if (getSpotlightOrder() != null) {
            getSpotlightOrder().sendZoomOeder(scale);
        }
        spotlightMultPoint0 = curP0;
        spotlightMultPoint1 = curP1;
    }

    private float distance(PointF p1, PointF p2) {
        return (float) Math.sqrt((p1.x - p2.x) * (p1.x - p2.x) + (p1.y - p2.y) * (p1.y - p2.y));
    }

    private SendControlSpotlight getSpotlightOrder() {
        return TalkWithServer.getInstance().getSendControlSpotLightHelper();
    }

    /**
     * Uses the unmasked action like the laser handler. On release, the view is refreshed before
     * the drop slot is computed.
     */
    private void doRankingEvent(MotionEvent event) {
        curX = event.getX();
        curY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                showRanking = true;
                break;
            case MotionEvent.ACTION_MOVE:
                showRanking = true;
                break;
            case MotionEvent.ACTION_UP:
                showRanking = false;
                mView.refreshView();
                calculateRankingArea((int) event.getX(), (int) event.getY());
                break;
        }
    }

    /**
     * 计算落点的位置
     */
    private void calculateRankingArea(int posX, int posY) {
        // Slots are 1 top-left, 2 top-right, 3 bottom-left and 4 bottom-right; with 2 pictures
        // they are the left and right halves at full height. Comparisons are strict, so a point on
        // an edge or midline reports nothing. Example: area 1000x800 with 4 pictures, drop at
        // (600,300): 600>500 and 300<400 gives 2. With 3 pictures, the bottom-right quadrant
        // reports nothing.
        if (curRankingPicNum == 2) {
            if (posX > 0 && posX < rankingWidthArea / 2 && posY > 0 && posY < rankingHeightArea) {
                mView.rankingResult(1);
            } else if (posX > rankingWidthArea / 2 && posX < rankingWidthArea && posY > 0 && posY < rankingHeightArea) {
                mView.rankingResult(2);
            }
        } else if (curRankingPicNum == 3) {
            if (posX > 0 && posX < rankingWidthArea / 2 && posY > 0 && posY < rankingHeightArea / 2) {
                mView.rankingResult(1);
            } else if (posX > rankingWidthArea / 2 && posX < rankingWidthArea && posY > 0 && posY < rankingHeightArea / 2) {
                mView.rankingResult(2);
            } else if (posX > 0 && posX < rankingWidthArea / 2 && posY > rankingHeightArea / 2 && posY < rankingHeightArea) {
                mView.rankingResult(3);
            }
        } else if (curRankingPicNum == 4) {
            if (posX > 0 && posX < rankingWidthArea / 2 && posY > 0 && posY < rankingHeightArea / 2) {
                mView.rankingResult(1);
            } else if (posX > rankingWidthArea / 2 && posX < rankingWidthArea && posY > 0 && posY < rankingHeightArea / 2) {
                mView.rankingResult(2);
            } else if (posX > 0 && posX < rankingWidthArea / 2 && posY > rankingHeightArea / 2 && posY < rankingHeightArea) {
                mView.rankingResult(3);
            } else if (posX > rankingWidthArea / 2 && posX < rankingWidthArea && posY > rankingHeightArea / 2 && posY < rankingHeightArea) {
                mView.rankingResult(4);
            }
        }
    }

    @Override
    public int getShapeType() {
        return shapeType;
    }

    @Override
    public int getLightType() {
        return lightType;
    }
}
