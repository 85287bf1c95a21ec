/*
 * Drives one image view's drag, pinch zoom, double-tap zoom and quarter-turn rotation by keeping
 * the view's transform in a Matrix and copying its decomposed rotation, translation and scale onto
 * the view through zero-duration animators. Touch events flow from handleTouchEvent into move or
 * zoom, then into a bounds or centering correction. When a view name is set, each step is also
 * sent to the PC through the send helper from TalkWithServer. Moves and zooms coming back from the
 * PC are applied with toViewMove and toViewZoom. selfAdaptionScreen must run first, because it
 * fits and centers the view and captures the original matrix that resetView and rotateView restart
 * from.
 */
package com.nd.pptshell.tools.picturecontrast.presenter.impl;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.nd.pptshell.event.QuickTransferEvent;
import com.nd.pptshell.order.helper.send.ASendControlImageHelper;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.tools.picturecontrast.interfaces.OnScaleChangeListener;
import com.nd.pptshell.tools.picturecontrast.presenter.IImageContainerPresenter;

public class ImageContainerPresenter implements IImageContainerPresenter.IPresenter {

    private static final String Tag = ImageContainerPresenter.class.getSimpleName();

    private Context mContext;
    private IImageContainerPresenter.IView mView;
    /**
     * Multiplying the int sizes by this 1.0f makes the ratio divisions in selfAdaptionScreen
     * floating point; without it 4000 / 3000 would truncate to 1.
     */
    private float FLOAT_TYPE = 1.0f;

    /**
     * While this is null, no move, zoom or rotation is sent to the PC, because every send path
     * checks it.
     */
    private String viewName; // 发送给PC端的视图名
    /**
     * Fitted size of the view from selfAdaptionScreen; selfAdaptionAfterRotate reuses it with
     * width and height swapped.
     */
    private float originalWidth;
    private float originalHeight;

    /**
     * Fitted, centered and unrotated transform; resetView and every rotateView call rebuild from
     * it, so a rotation discards any pan or zoom.
     */
    private Matrix originalMatrix = new Matrix(); // 图片的原始矩阵值
    /**
     * The view's current transform: gestures, auto zoom and PC events post onto it, then push it
     * to the view with setMatrix2View.
     */
    private Matrix curMatrix = new Matrix(); // 图片的矩阵值
    /**
     * Finger positions from the previous event; move and zoom measure their deltas against them
     * and replace them only after a step is applied.
     */
    private PointF lastPoint0 = new PointF();// 上一次多点
    private PointF lastPoint1 = new PointF();

    /**
     * Gesture modes held in operateType; the values are only compared with each other.
     */
    private static final int NONE = 16, DRAG = 17, ZOOM = 18;

    private int operateType;// 运动模式 (NONE/DRAG/ZOOM)
    //最终缩放倍数（相对于原始图片）
    private float lastTotalScale = 0.7f;
    //当前缩放倍数（相对于上一次缩放倍数）
    private float curTotalScale = 1.0F;
    // 旋转角度
    private int degree = 0;
    // 旋转度数
    private int ONE_ROTATE = 90;
    // 最大角度（用于恢复初值）
    private int MAX_ANGLE = 360;

    /**
     * Limits for the pinch trackers in zoom and toViewZoom. lastTotalScale starts and resets at
     * 0.7, which is already at or below MIN_SCALE, so a pinch-in is rejected until the image has
     * been enlarged.
     */
    private static final float MIN_SCALE = 1.0F;
    private static final float MAX_SCALE = 2.0F;

    /**
     * 双击是否放大
     */
    private boolean isSupportDoubleClickZoom;
    /**
     * 是否屏蔽父控件拦截触摸
     */
    private boolean isShieldParentIntercept;
    /**
     * 是否是有第三个手指落在屏幕上
     */
    private boolean hasMoreThanThirdPoint;
    /**
     * 是否检查上下边界
     */
    private boolean isCheckTopAndBottom;
    /**
     * 是否检查左右边界
     */
    private boolean isCheckLeftAndRight;
    /**
     * 双击监听类
     */
    private GestureDetector mGestureDetector;
    /**
     * 是否正在自动缩放
     */
    private boolean isAutoScale;
    /**
     * 缩放变化回调
     */
    private OnScaleChangeListener onScaleChangeListener;

    /**
     * Builds the double-tap detector. A double tap animates the real matrix scale to MAX_SCALE, or
     * back to MIN_SCALE when it is already at the maximum.
     */
    public ImageContainerPresenter(Context context, IImageContainerPresenter.IView view) {
        mContext = context;
        mView = view;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Ignores taps while an AutoScaleRunnable chain is still running, so two chains
                // never scale the matrix at once.
                if (!isAutoScale) {
                    // The tap point is taken relative to the view's center; the int width is
                    // halved with integer division before the subtraction.
                    float x = e.getX() - (mView.getShowView().getWidth() / 2);
                    float y = e.getY() - (mView.getShowView().getHeight() / 2);
                    // Rounds to one decimal so that near-maximum scales count as maximum: 1.96
                    // gives round(19.6) = 20, so 2.0, and the tap shrinks the image.
                    float curScale = Math.round(getScale(curMatrix).x * 10) / 10f;
                    if (curScale < MAX_SCALE) {
                        // The first step runs 16 ms later on the Handler of the calling thread's
                        // Looper. The trackers jump to their end values at once, so a pinch during
                        // the animation clamps against the target.
                        new Handler().postDelayed(new AutoScaleRunnable(MAX_SCALE, x, y), 16);
                        lastTotalScale = MAX_SCALE;
                        curTotalScale = MAX_SCALE;
                        isAutoScale = true;
                    } else if (curScale >= MAX_SCALE) {
                        new Handler().postDelayed(new AutoScaleRunnable(MIN_SCALE, x, y), 16);
                        // Going back to minimum puts the trackers back to their starting pair of
                        // 0.7 and 1.0, the same values resetView and rotateView use.
                        lastTotalScale = 0.7f;
                        curTotalScale = 1.0F;
                        isAutoScale = true;
                    }
                }
                // Returning true marks the double tap as handled, so handleTouchEvent skips its
                // manual gesture code for that event.
                return true;
            }
        });
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }

    /**
     * Fits the image into the container while keeping its aspect ratio, then centers it. For a
     * 4000x3000 image in a 1080x1920 container, the ratio 1.333 is not below 0.5625, so width
     * becomes 1080 and height 810. A zero image height gives an infinite ratio, so the width
     * branch runs and the height becomes 0.
     */
    @Override
    public void selfAdaptionScreen(int containerWidth, int containerHeight, int imageWidth, int imageHeight) {

        // 原始控件大小
        float width = 0f;
        float height = 0f;
        float type = FLOAT_TYPE;
        //（1）适配显示屏
        // 照片宽高比
        float ratio = type * imageWidth / imageHeight;
        // 屏幕宽高比
        float ratioView = type * containerWidth / containerHeight;

        // A narrower image than the container is limited by height, and a wider one by width.
        if (ratio < ratioView) {
            // 以控件高度为主
            height = containerHeight;
            width = height * ratio;

        } else {
            // 以控件宽度为主
            width = containerWidth;
            height = width / ratio;
        }

        // Kept so that rotation can refit the swapped dimensions without asking the view again.
        originalWidth = width;
        originalHeight = height;
        // （2）控件显示大小修改为适配的大小
        mView.setViewLayout((int) width, (int) height);

        // （3）设置在屏幕中间
        float translateX = (containerWidth - width) / 2;
        float translateY = (containerHeight - height) / 2;
        // Continuing the example, translateY = (1920 - 810) / 2 = 555 and translateX = 0, which
        // centers the view.
        Matrix matrix = new Matrix();
        matrix.postTranslate(translateX, translateY);
        setMatrix2View(mView.getShowView(), matrix);

        // Both matrices are read back from the view after the fit, so the two start out equal.
        originalMatrix.set(mView.getViewMatrix());
        curMatrix.set(mView.getViewMatrix());
        mView.refreshView();
    }

    @Override
    public void resetView() {
        // Returns to the fitted state and clears the pinch trackers and the rotation counter, so
        // the next rotateView starts again from 90 degrees.
        setMatrix2View(mView.getShowView(), originalMatrix);
        curMatrix.set(originalMatrix);
        lastTotalScale = 0.7f;
        curTotalScale = 1.0F;
        degree = 0;
    }

    @Override
    public void setViewName(String viewName) {
        this.viewName = viewName;
    }

    @Override
    public void setIsShieldParentIntercept(boolean is) {
        this.isShieldParentIntercept = is;
    }

    @Override
    public void setIsSupportDoubleClickZoom(boolean is) {
        this.isSupportDoubleClickZoom = is;
    }

    /**
     * Routes a touch event. In shield mode, it only asks the parent not to intercept, and no
     * gesture is handled. Otherwise the double-tap detector sees the event first, when that
     * feature is on. It always returns true, so the event is consumed.
     */
    @Override
    public boolean handleTouchEvent(MotionEvent event) {
        if (isShieldParentIntercept) {
            mView.shieldParentIntercept(true);
        } else {
            // The manual gestures run when double-tap zoom is off, or when the detector did not
            // report the event as handled.
            if (!isSupportDoubleClickZoom || !mGestureDetector.onTouchEvent(event)) {
                // 图片的操作区域
                Rect viewRect = getViewArea();
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:// 第一个手指按下
                        // A single finger always starts a drag, whatever the zoom level.
                        operateType = DRAG;
                        // The parent is blocked only when the image overflows the container, so an
                        // image that fits lets the parent scroll.
                        if (viewRect.width() > mView.getContainerWidth()
                                || viewRect.height() > mView.getContainerHeight()) {
                            mView.shieldParentIntercept(true);// 父控件不拦截触摸
                        }
                        lastPoint0.set(event.getX(), event.getY());
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:// 之后的手指按下
                        // 最多能有两个触摸点生效
                        if (event.getPointerCount() == 2) {
                            // A second finger switches to pinch mode.
                            operateType = ZOOM;
                        }
                        if (event.getPointerCount() > 2) {
                            // A third or later finger stops all gestures until fingers lift.
                            operateType = NONE;
                        }
                        // Any multi-finger touch also blocks the parent, even when the image fits.
                        if (viewRect.width() > mView.getContainerWidth()
                                || viewRect.height() > mView.getContainerHeight()
                                || event.getPointerCount() > 1) {
                            mView.shieldParentIntercept(true);// 父控件不拦截触摸
                        }
                        // Re-baselines both points, so the first pinch move measures from where
                        // the second finger landed.
                        lastPoint0.set(event.getX(0), event.getY(0)); // 记录第一个点触摸点
                        lastPoint1.set(event.getX(1), event.getY(1));// 记录第二个触摸点
                        break;
                    case MotionEvent.ACTION_UP:// 最后一个手指离开屏幕
                        // Nothing is re-armed here; the next ACTION_DOWN sets the mode again.
                        operateType = NONE;
                        mView.shieldParentIntercept(false);// 父控件能够拦截触摸
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        mView.shieldParentIntercept(false);// 父控件能够拦截触摸
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 最多能有两个触摸点生效
                        if (event.getPointerCount() > 2) {
                            // Moves made while more than two fingers are down change nothing.
                            break;
                        }
                        if (operateType == DRAG) {
                            PointF curPoint0 = new PointF(event.getX(), event.getY());
                            move(curPoint0);
                        } else if (operateType == ZOOM) {
                            // After a third finger lifts, the remaining pointer indices may be
                            // different fingers, so this move only re-baselines them, which avoids
                            // a jump in scale.
                            if (hasMoreThanThirdPoint) {
                                lastPoint0.set(event.getX(0), event.getY(0));
                                lastPoint1.set(event.getX(1), event.getY(1));
                                hasMoreThanThirdPoint = false;
                                break;
                            }
                            PointF curPoint0 = new PointF(event.getX(0), event.getY(0));//1
                            PointF curPoint1 = new PointF(event.getX(1), event.getY(1));//2
                            zoom(curPoint0, curPoint1);
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_UP:// 有手指离开，仍有手指停留在屏幕上
                        // The count still includes the lifting finger. At 3, two fingers remain
                        // and pinching resumes after one re-baseline move.
                        if (event.getPointerCount() == 3) {
                            operateType = ZOOM;
                            hasMoreThanThirdPoint = true;
                        }
                        // At 2, one finger remains, but dragging does not resume until a new
                        // ACTION_DOWN.
                        if (event.getPointerCount() == 2) {
                            operateType = NONE;
                        }
                        break;
                }
            }
        }
        return true;
    }

    /**
     * 平移处理
     *
     * @param curPoint0 当前触点的坐标（经过触摸范围和变化后的值）
     */
    private void move(PointF curPoint0) {
        // Pans by the finger's delta. When the image already shows its edge in the main direction
        // of the drag, it hands the gesture back to the parent. It clamps afterwards so that no
        // gap opens at an edge.
        if (curPoint0 != null) {
            Rect viewRect = getViewArea();
            float differX = curPoint0.x - lastPoint0.x;
            float differY = curPoint0.y - lastPoint0.y;
            if (Math.abs(differX) > Math.abs(differY)) {
                // 第一种情况：水平移动 图片区域的操作区域的左右边已经移除显示区域，下一个水平方向的move事件要将图片区域显示出来
                // 向左移动，水平方向图片已经显示完全右侧右侧边界距离显示区域右侧大于0; 向右移动，水平方向图片左侧边界距离显示区域左侧小于0
                if ((viewRect.left >= 0 && differX > 0) || (viewRect.right <= mView.getContainerWidth() && differX < 0)) {
                    // Returns without updating lastPoint0, so the next move still measures from
                    // the older point.
                    mView.shieldParentIntercept(false);// 父控件能够拦截触摸
                    return;
                }
            } else {
                // 第二种情况：竖直移动 图片区域的操作区域的左右边已经移除显示区域，下一个水平方向的move事件要将图片区域显示出来
                // 向上移动，竖直方向图片已经显示完全下侧下侧边界距离显示区域下侧大于0; 向下移动，竖直方向图片上侧边界距离显示区域上侧小于0
                if ((viewRect.top >= 0 && differY > 0) || viewRect.bottom <= mView.getContainerHeight() && differY < 0) {
                    mView.shieldParentIntercept(false);// 父控件能够拦截触摸
                    return;
                }
            }
            // Edge clamping is enabled only on an axis where the image overflows the container.
            isCheckTopAndBottom = true;
            isCheckLeftAndRight = true;
            // 图片x轴和屏幕的大小
            if (viewRect.width() <= mView.getContainerWidth()) {
                // An axis that fits in the container does not pan, so the image stays centered on
                // that axis.
                differX = 0;
                isCheckLeftAndRight = false;
            }
            // y轴方向
            if (viewRect.height() <= mView.getContainerHeight()) {
                differY = 0;
                isCheckTopAndBottom = false;
            }
            curMatrix.postTranslate(differX, differY);
            setMatrix2View(mView.getShowView(), curMatrix);
            // 发送给PC端
            if (viewName != null) {
                // The PC receives the unclamped position first, then the clamped one from
                // checkBoundsByMove.
                sendMoveToPC();
            }
            checkBoundsByMove();
            // Replaces the reference with the new point object, which is never mutated afterwards.
            lastPoint0 = curPoint0;
        }
    }

    /**
     * 平移后的边界处理
     */
    private void checkBoundsByMove() {
        // Closes a gap between an image edge and the container edge. With top at 12, the image
        // shifts by -12 to meet the top. The bottom check runs second, so it wins when both edges
        // show a gap.
        Rect viewRect = getViewArea();
        float containerWidth = mView.getContainerWidth();
        float containerHeight = mView.getContainerHeight();
        // y轴方向
        float differY = 0;
        float differX = 0;
        if (viewRect.top >= 0 && isCheckTopAndBottom) {
            differY = -viewRect.top;
        }
        if (viewRect.bottom <= containerHeight && isCheckTopAndBottom) {
            differY = containerHeight - viewRect.bottom;
        }
        //x轴方向大小
        if (viewRect.left >= 0 && isCheckLeftAndRight) {
            differX = -viewRect.left;
        }
        if (viewRect.right <= containerWidth && isCheckLeftAndRight) {
            differX = containerWidth - viewRect.right;
        }
        // This translation can be zero, but the view is updated and the PC notified anyway.
        curMatrix.postTranslate(differX, differY);
        setMatrix2View(mView.getShowView(), curMatrix);
        // 发送给PC端
        if (viewName != null) {
            sendMoveToPC();
        }
    }

    /**
     * 发送数据给PC端
     */
    private void sendMoveToPC() {
        // Turns the translation into the view center as a fraction of the container, using the
        // unscaled layout size. A translation of 100, a view width of 600 and a container of 1000
        // give (100 + 300) / 1000 = 0.4.
        PointF pointF = getTrans(curMatrix);
        //移动后中心点占总屏幕宽度百分比
        float centerPercentX = (pointF.x + mView.getShowView().getWidth() / 2) / mView.getContainerWidth();
        //移动后中心点占总屏幕高度百分比
        float centerPercentY = (pointF.y + mView.getShowView().getHeight() / 2) / mView.getContainerHeight();
        // getBrushImageOrder is called up to twice; a null helper means nothing is sent.
        if (getBrushImageOrder() != null && viewName != null) {
            this.getBrushImageOrder().sendMove(viewName, centerPercentX, centerPercentY);
        }
    }

    /**
     * 缩放处理
     */
    private void zoom(PointF newPoint0, PointF newPoint1) {
        // Scales by the change in finger spacing, limited so that the total stays within MIN_SCALE
        // to MAX_SCALE. It then centers or clamps the image and reports the step to the PC.
        if (newPoint0 != null && newPoint1 != null) {
            // 没有移动时，不做处理
            if (hasNotZoomed(newPoint0, newPoint1)) {
                // Identical points would give a scale of exactly 1, so the view and PC update are
                // skipped.
                return;
            }
            // 两个手指点中点的坐标
            float midPointX = (newPoint0.x + newPoint1.x) / 2.0F;
            // The pinch midpoint becomes the pivot of this step.
            float midPointY = (newPoint0.y + newPoint1.y) / 2.0F;
            // 两个点上次触摸屏幕的点距离与这次的距离
            float originalDistance = distance(newPoint0, newPoint1);
            float lastDistance = distance(this.lastPoint0, this.lastPoint1);
            // 本次放大的倍数
            float scale = originalDistance / lastDistance;
            //总缩放已经到达最大倍数，而且还要继续放大
            if (lastTotalScale >= MAX_SCALE && scale > 1F) {
                // The view is told that the maximum was reached, but only when the user keeps
                // spreading at the limit.
                this.mView.tellViewScaleCondition();
            }
            // A pinch that pushes further past a limit already reached is dropped, and the last
            // points are not updated.
            if ((lastTotalScale >= MAX_SCALE && scale > 1F) || (lastTotalScale <= MIN_SCALE && scale < 1F)) {
                return;
            }
            // Example: with curTotalScale 1.8 and a step of 1.25, the product is 2.25, above
            // MAX_SCALE. The step becomes 2 / 1.8 ≈ 1.11, so the total lands on 2.
            curTotalScale = curTotalScale * scale;
            if (curTotalScale > MAX_SCALE) {
                scale = MAX_SCALE / lastTotalScale;
                lastTotalScale = MAX_SCALE;
                curTotalScale = lastTotalScale;
                this.mView.tellViewScaleCondition();
            } else if (curTotalScale < MIN_SCALE) {
                scale = MIN_SCALE / lastTotalScale;
                lastTotalScale = MIN_SCALE;
                curTotalScale = lastTotalScale;
            } else {
                lastTotalScale = curTotalScale;
            }
            // The pivot is the midpoint shifted by half the view's width and height.
            curMatrix.postScale(scale, scale, midPointX - mView.getShowView().getWidth() / 2,
                    midPointY - mView.getShowView().getHeight() / 2);
            setMatrix2View(mView.getShowView(), curMatrix);
            // 发送给PC端
            if (viewName != null) {
                sendZoomToPc(midPointX, midPointY, scale);
            }
            // Runs after the PC message, so the PC also receives the correcting move.
            checkBorderAndCenterWhenScale();

            // The baseline advances only when a scale step was applied.
            lastPoint0 = newPoint0;
            lastPoint1 = newPoint1;
        }
    }

    /**
     * 没有移动时
     */
    private boolean hasNotZoomed(PointF newPoint0, PointF newPoint1) {
        // Exact float comparison; any sub-pixel change counts as movement.
        return newPoint0.x == this.lastPoint0.x && newPoint0.y == this.lastPoint0.y && newPoint1.x == this.lastPoint1.x && newPoint1.y == this.lastPoint1.y;
    }

    /**
     * 获取两触点间距离
     */
    private float distance(PointF point0, PointF point1) {
        return (float) Math.sqrt(Math.pow(point0.x - point1.x, 2) + Math.pow(point0.y - point1.y, 2));
    }

    /**
     * For an axis where the image overflows, closes any edge gap. For an axis where it fits,
     * centers it: the offset equals the container center minus the image center. A container of
     * 1000 with a rect from 100 to 500 gives 500 - 500 + 200 = 200, which moves the center from
     * 300 to 500.
     */
    private void checkBorderAndCenterWhenScale() {
        Rect viewRect = getViewArea();
        float fowViewCenterX = 0.0F;
        float fowViewCenterY = 0.0F;
        int width = this.mView.getContainerWidth();
        int height = this.mView.getContainerHeight();
        if (viewRect.width() >= width) {
            if (viewRect.left >= 0) {
                fowViewCenterX = -viewRect.left;
            }

            if (viewRect.right <= width) {
                fowViewCenterX = (float) (width - viewRect.right);
            }
        }

        if (viewRect.height() >= height) {
            if (viewRect.top >= 0) {
                fowViewCenterY = -viewRect.top;
            }

            if (viewRect.bottom <= height) {
                fowViewCenterY = (float) (height - viewRect.bottom);
            }
        }

        // The check uses <=, so an image exactly as wide as the container is centered, which
        // overrides the edge result above.
        if (viewRect.width() <= width) {
            fowViewCenterX = (float) width * 0.5F - (float) viewRect.right + 0.5F * (float) viewRect.width();
        }

        if (viewRect.height() <= height) {
            fowViewCenterY = (float) height * 0.5F - (float) viewRect.bottom + 0.5F * (float) viewRect.height();
        }
        curMatrix.postTranslate(fowViewCenterX, fowViewCenterY);
        setMatrix2View(mView.getShowView(), curMatrix);
        // 发送给PC端
        if (viewName != null) {
            sendMoveToPC();
        }
    }

    /**
     * 发送数据给PC端
     */
    private void sendZoomToPc(float midPointX, float midPointY, float scale) {
        // The PC receives the pinch midpoint as a fraction of the container, and the same step
        // factor for both axes.
        float centerPercentX = midPointX / mView.getContainerWidth();
        float centerPercentY = midPointY / mView.getContainerHeight();
        if (getBrushImageOrder() != null && viewName != null) {
            this.getBrushImageOrder().sendZoom(viewName, centerPercentX, centerPercentY, scale, scale);
        }
    }

    /**
     * 接收移动数据
     */
    @Override
    public void toViewMove(QuickTransferEvent transferEvent) {
        // Applies a PC move. The center fraction is scaled to pixels and half the view's layout
        // size is subtracted to get a target translation. The matrix is then shifted by the
        // difference from its current translation, which reverses sendMoveToPC: 0.4 × 1000 - 300 =
        // 100.
        PointF moveCenter = transferEvent.getPoint();
        //已经换成百分比了
        moveCenter.x = moveCenter.x * mView.getContainerWidth();
        moveCenter.y = moveCenter.y * mView.getContainerHeight();
        PointF currentTrans = new PointF(moveCenter.x - mView.getShowView().getWidth() / 2,
                moveCenter.y - mView.getShowView().getHeight() / 2);
        //当前移动量
        PointF lastTrans = getTrans(this.curMatrix);
        curMatrix.postTranslate(currentTrans.x - lastTrans.x, currentTrans.y - lastTrans.y);
        setMatrix2View(mView.getShowView(), curMatrix);
    }

    /**
     * 接收缩放数据
     */
    @Override
    public void toViewZoom(QuickTransferEvent transferEvent) {
        // The two scale components from the PC are averaged, then limited exactly as in a local
        // pinch.
        PointF pcBackScale = transferEvent.getScalePoint();
        float scale = (pcBackScale.x + pcBackScale.y) / 2;
        //总缩放已经到达最大倍数，而且还要继续放大
        if (lastTotalScale >= MAX_SCALE && scale > 1F) {
            this.mView.tellViewScaleCondition();
        }
        if ((lastTotalScale >= MAX_SCALE && scale > 1F) || (lastTotalScale <= MIN_SCALE && scale < 1F)) {
            return;
        }
        curTotalScale = curTotalScale * scale;
        if (curTotalScale > MAX_SCALE) {
            scale = MAX_SCALE / lastTotalScale;
            lastTotalScale = MAX_SCALE;
            curTotalScale = lastTotalScale;
            this.mView.tellViewScaleCondition();
        } else if (curTotalScale < MIN_SCALE) {
            scale = MIN_SCALE / lastTotalScale;
            lastTotalScale = MIN_SCALE;
            curTotalScale = lastTotalScale;
        } else {
            lastTotalScale = curTotalScale;
        }
        // There is no border correction or echo to the PC here; the pivot is the mapped matrix
        // origin.
        PointF pointf = getViewCenter();
        float x = pointf.x;
        float y = pointf.y;
        curMatrix.postScale(scale, scale, x, y);
        setMatrix2View(mView.getShowView(), curMatrix);
    }

    /**
     * 获取控件中心点
     */
    private PointF getViewCenter() {
        // Mapping (0, 0) through an affine matrix gives its translation, so this returns the
        // transform's origin point.
        float[] dst = new float[2];
        curMatrix.mapPoints(dst, new float[]{0, 0});
        float x = dst[0];
        float y = dst[1];
        return new PointF(x, y);
    }

    /**
     * 获取图片的操作区域
     */
    private Rect getViewArea() {
        // getHitRect returns the view's bounds in its parent's coordinates, including its
        // transform; the container sizes are compared against these bounds.
        Rect viewArea = new Rect();
        mView.getShowView().getHitRect(viewArea);
        return viewArea;
    }

    /**************************************** 旋转 ******************************************************************************/

    /**
     * 旋转
     */
    @Override
    public void rotateView(boolean isSyncPc) {
        // Each call adds 90 degrees to a copy of the original matrix, so pan and zoom are dropped
        // and the pinch trackers are reset.
        Matrix matrix = new Matrix(originalMatrix);
        degree += ONE_ROTATE;
        // The counter wraps to 0 after four turns, so it only takes the values 0, 90, 180 and 270.
        if (degree == MAX_ANGLE) {
            degree = 0;
        }

        // At 90 and 270 degrees, the width and height swap, so the view has to be refitted. At 0
        // and 180 degrees, a plain rotation keeps the original fit.
        if (degree / ONE_ROTATE % 2 == 1) {
            selfAdaptionAfterRotate(matrix);
        } else {
            //旋转后就居中了
            PointF rotateAnchor = getRotateAnchor();
            // At 0 degrees, this rotation is a no-op, which returns the view to its fitted state.
            matrix.postRotate(degree, rotateAnchor.x, rotateAnchor.y);
            curMatrix.set(matrix);
            setMatrix2View(mView.getShowView(), matrix);
        }
        // Callers pass false when the rotation came from the PC, so it is not echoed back.
        if (isSyncPc) {
            rotateViewToPC();
        }
        lastTotalScale = 0.7f;
        curTotalScale = 1.0F;
    }

    /**
     * 图片旋转交换之后，又要图片显示的最佳视图
     *
     * @param matrix 原始矩阵值
     */
    private void selfAdaptionAfterRotate(Matrix matrix) {
        // （1）适配显示屏
        //照片宽高比（交换后）
        float ratio = FLOAT_TYPE * originalHeight / originalWidth;
        // Refits the rotated image into the container. For an original 1000x500 in a 1000x600
        // container, the swapped ratio 0.5 is below 1.667, so height is 600 and width 300. Both
        // factors come out at 0.6.
        float ratioView = FLOAT_TYPE * mView.getContainerWidth() / mView.getContainerHeight();
        // 创建控件显示大小
        float width;
        float height;
        if (ratio < ratioView) {
            // 以控件高度为主
            height = mView.getContainerHeight();
            width = height * ratio;

        } else {
            // 以控件宽度为主
            width = mView.getContainerWidth();
            height = width / ratio;
        }
        float sx = width / originalHeight;
        float sy = height / originalWidth;
        PointF rotateAnchor = getRotateAnchor();
        // Scale and rotation use the same anchor, so the view keeps its centering offset.
        matrix.postScale(sx, sy, rotateAnchor.x, rotateAnchor.y);
        matrix.postRotate(degree, rotateAnchor.x, rotateAnchor.y);
        curMatrix.set(matrix);
        setMatrix2View(mView.getShowView(), matrix);
    }

    /**
     * 当前矩阵对应的旋转锚点
     */
    private PointF getRotateAnchor() {
        // The centering translation from selfAdaptionScreen, computed in ints, so an odd
        // difference is truncated: (1000 - 499) / 2 = 250.
        float x = (mView.getContainerWidth() - mView.getShowView().getWidth()) / 2;
        float y = (mView.getContainerHeight() - mView.getShowView().getHeight()) / 2;
        return new PointF(x, y);
    }

    /**
     * 发送给PC端
     */
    private void rotateViewToPC() {
        if (this.getBrushImageOrder() != null && viewName != null) {
            // The rotation is always sent as one quarter turn (π/2) about the center fractions,
            // whatever the local degree.
            this.getBrushImageOrder().sendRotation(viewName, 0.5F, 0.5F, (float) (Math.PI / 2));
        }
    }

    /**
     * 获取发送命令操作类
     */
    private ASendControlImageHelper getBrushImageOrder() {
        // The helper comes from the shared TalkWithServer instance on each call.
        return TalkWithServer.getInstance().getSendControlImageHelper();
    }

    /**************************************** 工具类 ******************************************************************************/

    public void setMatrix2View(View view, Matrix matrix) {
        // Splits the matrix into rotation, translation and scale and sets them as view properties.
        // All five animators have zero duration and start together, so the values jump at once.
        // The listener then gets the scale pair.
        if (view != null && matrix != null) {
            // The angle is negated because getDegree returns the opposite sign of the matrix
            // rotation.
            float degree = getDegree(matrix);
            PointF scalePointF = getScale(matrix);
            PointF transPointF = getTrans(matrix);
            ObjectAnimator animatorRotation = ObjectAnimator.ofFloat(view, "rotation",
                    new float[]{0 - degree});
            ObjectAnimator animatorTranslationX = ObjectAnimator.ofFloat(view, "translationX",
                    new float[]{transPointF.x});
            ObjectAnimator animatorTranslationY = ObjectAnimator.ofFloat(view, "translationY",
                    new float[]{transPointF.y});
            ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(view, "scaleX",
                    new float[]{scalePointF.x});
            ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(view, "scaleY",
                    new float[]{scalePointF.y});

            animatorRotation.setDuration(0L);
            animatorTranslationX.setDuration(0L);
            animatorTranslationY.setDuration(0L);
            animatorScaleX.setDuration(0L);
            animatorScaleY.setDuration(0L);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(animatorRotation, animatorTranslationX,
                    animatorTranslationY, animatorScaleX, animatorScaleY);
            animatorSet.start();

            // The listener is notified of every transform change, not only of zoom steps.
            if (onScaleChangeListener != null) {
                onScaleChangeListener.onScaleChange(scalePointF);
            }
        }
    }

    /**
     * 获取视图的旋转度
     */
    public static float getDegree(Matrix matrix) {
        // For a rotation by θ, MSKEW_X is −s·sin θ and MSCALE_X is s·cos θ, so this gives −θ. For
        // 90 degrees, atan2(-1, 0) is −90.
        PointF p0 = getMatrixSkew(matrix);
        PointF p1 = getMatrixScale(matrix);
        float degree = (float) Math.toDegrees(Math.atan2(p0.x, p1.x));
        return degree;
    }

    /**
     * Gives scale free of rotation. With scale 2 rotated 90 degrees, MSCALE_X is 0 and MSKEW_Y is
     * 2, so cx is 2. It needs a non-null matrix, because the helpers return null for null.
     */
    public static PointF getScale(Matrix matrix) {
        PointF p0 = getMatrixSkew(matrix);
        PointF p1 = getMatrixScale(matrix);
        float cx = (float) Math.sqrt(p1.x * p1.x + p0.y * p0.y);
        float cy = (float) Math.sqrt(p1.y * p1.y + p0.x * p0.x);
        PointF result = new PointF(cx, cy);
        return result;
    }


    /**
     * Reads the translation entries; returns null for a null matrix.
     */
    public static PointF getTrans(Matrix matrix) {
        PointF result = null;
        if (matrix != null) {
            float[] values = new float[9];
            matrix.getValues(values);
            float cx = values[Matrix.MTRANS_X];
            float cy = values[Matrix.MTRANS_Y];
            result = new PointF(cx, cy);
        }
        return result;
    }

    /**
     * Returns the diagonal entries, which equal the scale only when there is no rotation.
     */
    public static PointF getMatrixScale(Matrix matrix) {
        PointF result = null;
        if (matrix != null) {
            float[] values = new float[9];
            matrix.getValues(values);
            float cx = values[Matrix.MSCALE_X];
            float cy = values[Matrix.MSCALE_Y];
            result = new PointF(cx, cy);
        }
        return result;
    }


    /**
     * Returns the skew entries; for a pure rotation these hold the sine terms.
     */
    public static PointF getMatrixSkew(Matrix matrix) {
        PointF result = null;
        if (matrix != null) {
            float[] values = new float[9];
            matrix.getValues(values);
            float cx = values[Matrix.MSKEW_X];
            float cy = values[Matrix.MSKEW_Y];
            result = new PointF(cx, cy);
        }
        return result;
    }

    @Override
    public void setOnScaleChangeListener(OnScaleChangeListener onScaleChangeListener) {
        this.onScaleChangeListener = onScaleChangeListener;
    }

    /**
     * Animates a double-tap zoom by steps of about 7 % every 16 ms until the scale passes the
     * target, then snaps to it exactly. From 1.0 to 2.0 it takes 11 steps (1.07^11 ≈ 2.105),
     * followed by a step of 2 / 2.105 ≈ 0.95.
     */
    private class AutoScaleRunnable implements Runnable {
        static final float BIGGER = 1.07f;
        static final float SMALLER = 0.93f;
        private float tmpScale;
        private float x;
        private float y;
        private float mTargetScale;

        /**
         * The direction is fixed once, from the scale at creation time.
         */
        AutoScaleRunnable(float targetScale, float x, float y) {
            this.mTargetScale = targetScale;
            this.x = x;
            this.y = y;
            PointF scale = getScale(curMatrix);
            if (scale.x < mTargetScale) {
                tmpScale = BIGGER;
            } else {
                tmpScale = SMALLER;
            }
        }

        @Override
        public void run() {
            // Each step scales about the tap point, then re-centers or clamps the image.
            curMatrix.postScale(tmpScale, tmpScale, x, y);
            setMatrix2View(mView.getShowView(), curMatrix);
            checkBorderAndCenterWhenScale();
            float currentScale = ImageContainerPresenter.getScale(curMatrix).x;
            // The chain continues until the scale reaches or passes the target in the chosen
            // direction.
            if ((tmpScale > 1f && currentScale < mTargetScale) || (tmpScale < 1f && mTargetScale < currentScale)) {
                new Handler().postDelayed(this, 16);
            } else {
                // The correcting factor removes any overshoot, so the final scale equals the
                // target.
                float deltaScale = mTargetScale / currentScale;
                curMatrix.postScale(deltaScale, deltaScale, x, y);
                setMatrix2View(mView.getShowView(), curMatrix);
                checkBorderAndCenterWhenScale();
                // Clearing the flag lets the next double tap start a new chain.
                isAutoScale = false;
            }
        }
    }
}
