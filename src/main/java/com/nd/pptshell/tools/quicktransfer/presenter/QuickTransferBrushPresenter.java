/*
 * Turns the touch events of one image view into brush curves. The curves are kept in a local
 * DrawPage for drawing on screen and are sent to the PC as points relative to the view's size.
 * Each finger that goes down opens its own curve, held in a map from pointer id to a temporary
 * point that carries the curve id and the last position. Moves update that point, and lifting the
 * finger closes the curve. subscribe() must run before any touch is handled, because the map and
 * the send buffer are created there.
 */
package com.nd.pptshell.tools.quicktransfer.presenter;

import android.view.MotionEvent;

import com.nd.pptshell.order.PPTShellControlImageBrushOrder;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.tools.brush.model.BrushPointF;
import com.nd.pptshell.tools.brush.model.CurvePath;
import com.nd.pptshell.tools.brush.model.CurveProperty;
import com.nd.pptshell.tools.brush.model.DrawMode;
import com.nd.pptshell.tools.brush.model.DrawPage;
import com.nd.pptshell.tools.brush.other.BrushPointFHelper;
import com.nd.pptshell.util.MotionEventUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:手机图片传输控制层实现
 */
public class QuickTransferBrushPresenter implements QuickTransferBrushContract.IPresenter {
    private DrawPage mDrawPage = new DrawPage();

    private Map<Integer, BrushPointF> mCurveTempMap;//Temporary buffer which contains the "PointerId" and its "Curved Temporary Point"

    private List<BrushPointF> mBrushPointFBuffer;//Buffer curved points

    /**
     * Shared color and width settings, read each time a new curve is opened.
     */
    private CurveProperty mCurveProperty = CurveProperty.getInstance();

    QuickTransferBrushContract.IView brushView;


    public QuickTransferBrushPresenter(QuickTransferBrushContract.IView view) {
        brushView = view;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The layout uses this, through the view's isClear(), to decide whether to show its
     * brush-clear option.
     */
    @Override
    public boolean isPointListEmpty() {
        return mDrawPage.getAllCurves().isEmpty();
    }

    /**
     * Clears only the local curves; nothing is sent to the PC here.
     */
    @Override
    public void clear() {
        mDrawPage.clear();
    }


    @Override
    public void handleTouchEventBrushMode(MotionEvent event) {
        // While the brush is off nothing is recorded, so no curve is opened or sent.
        if (!brushView.isBrushOn()) {
            return;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture starts with an empty map and buffer, so points left unsent from an
                // earlier gesture are dropped.
                if (mCurveTempMap == null) {
                    mCurveTempMap = new HashMap<>();
                } else {
                    mCurveTempMap.clear();
                }
                if (mBrushPointFBuffer != null) {
                    mBrushPointFBuffer.clear();
                }
                makeTempCurve(MotionEventUtils.getPointerId(event), event.getX(), event.getY());

                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The pointer that just went down is at getActionIndex(); getX() alone would give
                // the first pointer's position.
                makeTempCurve(MotionEventUtils.getPointerId(event), event.getX(event.getActionIndex()), event.getY(event.getActionIndex()));
                break;
            case MotionEvent.ACTION_MOVE:
                //没有移动的点不加入到路径中
                int count = event.getPointerCount();

                // One MOVE event carries every active pointer, and each is matched to its curve by
                // pointer id. A pointer whose position has not changed adds nothing, so with two
                // fingers down and one moving, only the moving finger's curve grows.
                for (int i = 0; i < count; i++) {
                    BrushPointF tmpPoint = mCurveTempMap.get(event.getPointerId(i));
                    float x = event.getX(i);
                    float y = event.getY(i);
                    if (x != tmpPoint.x || y != tmpPoint.y){
                        tmpPoint.x = x;
                        tmpPoint.y = y;
                        //Add to "Presenter/Activity Shows Path"
                        mDrawPage.appendPoint(tmpPoint);
                        //Add to PPT Sends Path
                        addPointToBuffer(tmpPoint, false);
                    }

                }
                break;
            case MotionEvent.ACTION_UP:
                // Once the last pointer's curve is closed, the map is emptied so that no pointer
                // id carries over to the next gesture.
                removeTempCurve(MotionEventUtils.getPointerId(event), event.getX(), event.getY());
                if (mCurveTempMap != null) {
                    mCurveTempMap.clear();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                removeTempCurve(MotionEventUtils.getPointerId(event), event.getX(event.getActionIndex()), event.getY(event.getActionIndex()));

                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture closes the curve of every pointer still down, so the PC gets
                // an end marker for each one.
                for (int i = 0; i < event.getPointerCount(); i++) {
                    removeTempCurve(event.getPointerId(i), event.getX(i), event.getY(i));
                }
                if (mCurveTempMap != null) {
                    mCurveTempMap.clear();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 每到手指按下的时候，创建一个虚拟的Path点，保证其有单独的一条线,
     * 并立即发送起始点和按下点
     *
     * @param pointerId 记录ID
     * @param x         按下点的X坐标
     * @param y         按下点的y坐标
     */
    private void makeTempCurve(int pointerId, float x, float y) {
        // The temporary point stored for this pointer keeps the new curve's id for later moves and
        // for closing the curve.
        int curveId = mDrawPage.addCurve(DrawMode.MODE_BRUSH, mCurveProperty.getColor(), mCurveProperty.getWidth());
        BrushPointF tempPoint = BrushPointFHelper.createInitialPointF(curveId);
        mCurveTempMap.put(pointerId, tempPoint);
        //加入按下点
        mDrawPage.appendPoint((int) x, (int) y, curveId);


        // The start marker is buffered first, then the down point with a flush, so the PC receives
        // both in one send.
        addPointToBuffer(tempPoint, false);
        addPointToBuffer(new BrushPointF(x, y, curveId), true);
    }

    /**
     * 每到手指松起来的时候，创建一个虚拟的Path点，保证其有单独的一条线,
     *
     * @param pointerId 记录ID
     * @param x         松起点的X坐标
     * @param y         松起点的y坐标
     */
    private void removeTempCurve(int pointerId, float x, float y) {
        // A pointer id with no open curve is ignored.
        BrushPointF tempPoint = mCurveTempMap.get(pointerId);
        if (tempPoint != null) {
            mDrawPage.appendPoint((int) x, (int) y, tempPoint.curveId);//加入结束点
            //先添加松起点，再添加终止点并立即发送
            addPointToBuffer(new BrushPointF(x, y, tempPoint.curveId), false);
            addPointToBuffer(BrushPointFHelper.createFinalPointF(tempPoint.curveId), true);
            mCurveTempMap.remove(pointerId);
        }
    }


    /**
     * 添加点到数组，普通点按View宽高换算成比例坐标；
     * 需要立即发送或者数组达到5个点时发送给PC并清空数组
     *
     * @param tempPoint
     */
    private void addPointToBuffer(BrushPointF tempPoint, boolean isDraw) {
        BrushPointF tmpPoint = new BrushPointF();
        // Start and end markers are passed through unchanged. Ordinary points are divided by the
        // view's size, so x = 540 in a 1080-pixel-wide view is sent as 0.5.
        if (BrushPointFHelper.isFinalPoint(tempPoint) || BrushPointFHelper.isInitialPoint(tempPoint)) {
            tmpPoint = tempPoint;
        } else {
            tmpPoint.x = tempPoint.x / brushView.width();
            tmpPoint.y = tempPoint.y / brushView.height();
            tmpPoint.curveId = tempPoint.curveId;
        }

        mBrushPointFBuffer.add(tmpPoint);

        // The buffer is sent when a flush is requested or once it holds five points. For example,
        // the fifth buffered move point triggers a send and empties the buffer.
        if (isDraw || mBrushPointFBuffer.size() >= 5) {
            TalkWithServer.getInstance().getSendControlImageHelper().sendMoveOrder(brushView.getFileName(), mBrushPointFBuffer, PPTShellControlImageBrushOrder.MOVE_V2.ordinal());
            mBrushPointFBuffer.clear();
        }
    }

    @Override
    public Collection<CurvePath> getPathList() {
        return mDrawPage.getAllCurves();
    }

    @Override
    public void subscribe() {
        mCurveTempMap = new HashMap<>();
        mBrushPointFBuffer = new ArrayList<>();
    }

    /**
     * The buffer is dereferenced without a null check, so this relies on an earlier subscribe().
     */
    @Override
    public void unsubscribe() {
        if (mCurveTempMap != null) {
            mCurveTempMap.clear();
        }
        mCurveTempMap = null;
        mBrushPointFBuffer.clear();
        mBrushPointFBuffer = null;
    }
}
