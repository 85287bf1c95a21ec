/*
 * Turns touch input on the brush view into drawn curves, streams them to the connected PC, and
 * rebuilds curves that the PC sends back. doTouchEvent dispatches by mDrawMode to the multi-touch
 * brush handler, the eraser handler or the laser handler. In the brush path, makeTempCurve starts
 * a curve for each pointer, move events append points to it, and removeTempCurve ends it;
 * addPointToBuffer batches normalized points for sending. With partial erasure on, strokes go to
 * separate portrait and landscape pages, and each point is mirrored into the other page using the
 * factors set by coordinateTransform; otherwise everything goes to mDrawPage. open() or a first
 * ACTION_DOWN must create the pointer map and send buffer before other touch events use them.
 */
package com.nd.pptshell.tools.brush.presenter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.util.Log;
import android.view.MotionEvent;

import com.nd.pptshell.brush.event.BrushRecvPcDataEvent;
import com.nd.pptshell.order.PPTShellControlBrushOrder;
import com.nd.pptshell.socket.SendControlBrushOrder;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.tools.brush.model.BrushPointF;
import com.nd.pptshell.tools.brush.model.CurvePath;
import com.nd.pptshell.tools.brush.model.CurveProperty;
import com.nd.pptshell.tools.brush.model.DrawMode;
import com.nd.pptshell.tools.brush.model.DrawPage;
import com.nd.pptshell.tools.brush.other.BrushPointFHelper;
import com.nd.pptshell.util.ByteUtil;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.DeviceUtil;
import com.nd.pptshell.util.MotionEventUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrushPresenter implements IBrushContract.IPresenter {
    private static final String TAG = BrushPresenter.class.getSimpleName();
    private IBrushContract.IView mBrushView;
    // 当前绘制模式
    private DrawMode mDrawMode = DrawMode.MODE_DEFAULT;
    private CurveProperty mCurveProperty = CurveProperty.getInstance();
    private DrawPage mDrawPage = new DrawPage();

    /**
     * Points of the current whole-curve eraser stroke, collected from down to up, intersected with
     * mDrawPage in erasePath and then cleared.
     */
    private List<Point> mEraseList = new ArrayList<>();     // 橡皮擦控制点坐标点
    /**
     * Maps each active pointer id to its live BrushPointF, whose x/y hold the last accepted
     * position and whose curveId is the curve it draws into.
     */
    private Map<Integer, BrushPointF> mCurveTempMap;        // 当前的曲线手指与曲线id对应表
    /**
     * Normalized points waiting to be sent; flushed at 5 entries or when a start or end marker
     * forces it.
     */
    private List<BrushPointF> mBrushPointFBuffer;
    private int mLaserColor;
    private int mEraserSize;
    private boolean showLaser;
    /**
     * Last touch position seen by the eraser or laser handler, returned as the laser pointer
     * position.
     */
    private int mCurX;
    private int mCurY;
    /**
     * Event time of the previous laser sample, used to compute the delay sent with each
     * coordinate.
     */
    private long lastDelyMs;
    private boolean openPartErasure;
    private boolean isPort = true;

    private DrawPage portDrawPage = new DrawPage();//竖屏画笔
    private DrawPage landDrawPage = new DrawPage();//横屏画笔
    private com.nd.pptshell.socket.SendControlBrushOrder mSendControlBrushOrder;
    private Context mContext;

    // PC端连过来接收数据专用
    private int mPage = 1;//当前页面数
    /**
     * Persists across syncPCData calls, so a stream split over several events resumes in the same
     * state.
     */
    private int mPcDataState = 0;//bit[2:0] 000--CMD. 001--Pagemax. 010--width. 011--Color. 100--X. 101--Y
    private int mCurPcLineWidth = 5;//画笔size
    /**
     * Curve that incoming PC points are appended to; replaced each time a color value arrives.
     */
    private int mRecCurveId = 0;// 当前pc接受板绘一笔id
    /**
     * X of the current PC point, held until its Y arrives.
     */
    private float mCurPcLineX = 0;

    /**
     * Starts with a fixed color and width 5; the mode stays MODE_DEFAULT, so touches are ignored
     * until setMode is called.
     */
    public BrushPresenter(IBrushContract.IView brushView, Context context) {
        mBrushView = brushView;
        mContext = context;
        // 初始化画笔颜色
        mCurveProperty.setColor(-1427644);
        mCurveProperty.setWidth(5);
    }

    @Override
    public void setPartErasure(boolean open) {
        openPartErasure = open;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }

    @Override
    public void open() {
        // close() nulls both collections and ACTION_DOWN recreates them if missing, but other
        // touch paths expect them to exist.
        mCurveTempMap = new HashMap<>();
        mBrushPointFBuffer = new ArrayList<>();
    }

    @Override
    public void close() {
        if (mCurveTempMap != null) {
            mCurveTempMap.clear();
            mCurveTempMap = null;
        }
        if (mBrushPointFBuffer != null) {
            mBrushPointFBuffer.clear();
            mBrushPointFBuffer = null;
        }
    }

    @Override
    public void setScreenOrientation(boolean port) {
        isPort = port;
    }

    /**
     * 坐标转换
     *
     */
    private int currentXCoordinate;
    private int currentYCoordinate;
    private int reverseXCoordinate;
    private int reverseYCoordinate;

    /**
     * Stores x and y as divisors for saveReverseCoordinatePoint and derives the target values:
     * reverseX is DeviceUtil.getHeight and reverseY is getWidth minus (getHeight - y). For
     * example, with getHeight 1920, getWidth 1080 and y = 1800, barHeight is 120 and reverseY is
     * 960.
     */
    @Override
    public void coordinateTransform(int x, int y) {
        this.currentXCoordinate = x;
        this.currentYCoordinate = y;
        int barHeight = DeviceUtil.getHeight(mContext) - y;
        this.reverseXCoordinate = DeviceUtil.getHeight(mContext);
        this.reverseYCoordinate = DeviceUtil.getWidth(mContext) - barHeight;
    }

    @Override
    public void setMode(DrawMode mode) {
        Log.i("BrushPresenter ", "mDrawMode44 " + mDrawMode.toString());
        mDrawMode = mode;
    }

    @Override
    public DrawMode getMode() {
        return mDrawMode;
    }

    @Override
    public void setColor(int color) {
        mCurveProperty.setColor(color);
    }

    @Override
    public void setWidth(int width) {
        mCurveProperty.setWidth(width);
    }

    @Override
    public void setEraserWidth(int width) {
        mEraserSize = width;
    }

    @Override
    public void setLaserColor(int color) {
        mLaserColor = color;
    }

    @Override
    public void setEraserSize(int size) {
        mEraserSize = size;
    }

    /**
     * True only while a finger is down in laser mode, because showLaser is set on ACTION_DOWN and
     * cleared on ACTION_UP.
     */
    @Override
    public boolean isShowLaserPointer() {
        Log.i("BrushPresenter ", "mDrawMode33 " + mDrawMode.toString());
        return mDrawMode == DrawMode.MODE_LASER_POINTER && showLaser;
    }

    @Override
    public int getLaserPointerX() {
        return mCurX;
    }

    @Override
    public int getLaserPointerY() {
        return mCurY;
    }

    @Override
    public int doCancelEraser() {
        // Redraws only when removeEraserCurve reports a positive count, and returns that count
        // unchanged.
        int result = mDrawPage.removeEraserCurve();
        if (result > 0) {
            mBrushView.updateScreen();
        }
        return result;
    }

    @Override
    public void doTouchEvent(final MotionEvent event) {
        Log.i("BrushPresenter ", "mDrawMode " + mDrawMode);
        // With partial erasure on, MODE_ERASER uses the curve-drawing path, so the eraser leaves
        // its own curve; otherwise it removes whole curves it crosses. MODE_DEFAULT ignores input.
        switch (mDrawMode) {
            case MODE_LASER_POINTER:
                doLaserPointEvent(event);
                break;
            case MODE_BRUSH:
                doBrushMultiPointEvent(event);
                break;
            case MODE_ERASER:
                if (openPartErasure) {
                    doBrushMultiPointEvent(event);
                } else {
                    doEraserEvent(event);
                }
                break;
            case MODE_DEFAULT:
                break;
            default:
                break;
        }
    }

    @Override
    public void addLine(int color, int width, List<Point> points) {
        // A null or empty list adds nothing, so no empty curve is created and no redraw happens.
        if (points == null || points.size() == 0) {
            return;
        }
        // All points go in order into one new brush curve; this is local only and nothing is sent
        // to the PC.
        int id = mDrawPage.addCurve(DrawMode.MODE_BRUSH, color, width);
        for (Point point : points) {
            mDrawPage.appendPoint(point.x, point.y, id);
        }
        mBrushView.updateScreen();
    }

    /**
     * 画笔多点触摸绘制
     */
    private void doBrushMultiPointEvent(final MotionEvent event) {
        int action;
        // Without multi-point support the raw action is used; it keeps the pointer-index bits, so
        // secondary-pointer events with a nonzero index match no case.
        if (ConstantUtils.isSupportMultiPointDraw) {
            action = event.getActionMasked();
        } else {
            action = event.getAction();
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // A new gesture discards any leftover pointer curves and unsent points.
                if (null == mCurveTempMap) {
                    mCurveTempMap = new HashMap<>();
                } else {
                    mCurveTempMap.clear();
                }
                if (null == mBrushPointFBuffer) {
                    mBrushPointFBuffer = new ArrayList<>();
                } else {
                    mBrushPointFBuffer.clear();
                }
                makeTempCurve(MotionEventUtils.getPointerId(event), event.getX(), event.getY());
            }
            break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                // Each secondary pointer gets its own curve keyed by pointer id; its coordinates
                // are truncated to int here.
                makeTempCurve(MotionEventUtils.getPointerId(event), (int) event.getX(event.getActionIndex()),
                        (int) event.getY(event.getActionIndex()));
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                int pointerCount;
                if (ConstantUtils.isSupportMultiPointDraw) {
                    pointerCount = event.getPointerCount();
                } else {
                    // Single-pointer builds process only index 0.
                    pointerCount = 1;
                }
                Log.i(TAG, "doBrushMultiPointEvent: pointcount " + pointerCount);
                for (int i = 0; i < pointerCount; i++) {
                    // After close() the map is null, so moves are ignored until the next
                    // ACTION_DOWN.
                    if (null == mCurveTempMap) {
                        break;
                    }
                    BrushPointF curve = mCurveTempMap.get(event.getPointerId(i));
                    // A pointer with no tracked curve ends the loop, so later pointers in the same
                    // event are not processed.
                    if (null == curve) {
                        break;
                    }
                    float x = event.getX(i);
                    float y = event.getY(i);
                    // Unchanged positions are skipped, so repeated MOVE events add no duplicate
                    // points.
                    if (x != curve.x || y != curve.y) {
                        curve.x = x;
                        curve.y = y;

                        // Partial erasure appends to the page for the current orientation and
                        // stores a rescaled copy in the other one. The copy is a new BrushPointF,
                        // so the live pointer state is not rescaled.
                        if (openPartErasure) {
                            if (isPort) {
                                portDrawPage.appendPoint(curve);
                                saveReverseCoordinatePoint(landDrawPage, new BrushPointF(curve.x, curve.y, curve.curveId));
                            } else {
                                landDrawPage.appendPoint(curve);
                                saveReverseCoordinatePoint(portDrawPage, new BrushPointF(curve.x, curve.y, curve.curveId));
                            }
                        } else {
                            mDrawPage.appendPoint(curve);
                            addPointToBuffer(curve, false);
                        }
                    }
                }
            }
            break;
            case MotionEvent.ACTION_UP: {
                // The first pointer's final position ends its curve, then all remaining pointer
                // entries are dropped.
                removeTempCurve(MotionEventUtils.getPointerId(event), event.getX(), event.getY());
                if (null != mCurveTempMap) {
                    mCurveTempMap.clear();
                }
            }
            break;
            case MotionEvent.ACTION_POINTER_UP: {
                removeTempCurve(MotionEventUtils.getPointerId(event), event.getX(event.getActionIndex()),
                        event.getY(event.getActionIndex()));
            }
            break;
            default:
                break;
        }
    }

    /**
     * @param page 用于接收翻转后的数据
     * @param base 用于保存原始数据，进行翻转
     */
    private void saveReverseCoordinatePoint(DrawPage page, BrushPointF base) {
        float curX = base.x * reverseXCoordinate / currentXCoordinate;
        float curY = base.y * reverseYCoordinate / currentYCoordinate;
        base.x = curX;
        base.y = curY;
        page.appendPoint(base);
    }

    /**
     * 起始曲线
     */
    private void makeTempCurve(int pointerId, float x, float y) {
        // Both pages get a matching curve, and the id returned by the portrait page is used for
        // points on both pages; in any mode other than brush or eraser, curveId stays -1.
        if (openPartErasure) {
            int curveId = -1;
            if (mDrawMode == DrawMode.MODE_BRUSH) {
                curveId = portDrawPage.addCurve(mDrawMode, mCurveProperty.getColor(), mCurveProperty.getWidth());
                landDrawPage.addCurve(mDrawMode, mCurveProperty.getColor(), mCurveProperty.getWidth());
            }

            if (mDrawMode == DrawMode.MODE_ERASER) {
                curveId = portDrawPage.addCurve(mDrawMode, Color.BLACK, mEraserSize);
                landDrawPage.addCurve(mDrawMode, Color.BLACK, mEraserSize);
            }

            // The map holds an initial-marker point; the real start point is appended separately
            // below.
            BrushPointF brushPointF = BrushPointFHelper.createInitialPointF(curveId);
            mCurveTempMap.put(pointerId, brushPointF);

            if (isPort) {
                portDrawPage.appendPoint((int) x, (int) y, curveId);
                saveReverseCoordinatePoint(landDrawPage, new BrushPointF(x, y, curveId));
            } else {
                landDrawPage.appendPoint((int) x, (int) y, curveId);
                saveReverseCoordinatePoint(portDrawPage, new BrushPointF(x, y, curveId));
            }

        } else {
            // In normal mode the initial marker is queued first, then the first real point forces
            // a flush, so the PC receives the curve start at once.
            int curveId = mDrawPage.addCurve(mDrawMode, mCurveProperty.getColor(), mCurveProperty.getWidth());
            BrushPointF brushPointF = BrushPointFHelper.createInitialPointF(curveId);
            mCurveTempMap.put(pointerId, brushPointF);
            mDrawPage.appendPoint((int) x, (int) y, curveId);
            addPointToBuffer(brushPointF, false);
            addPointToBuffer(new BrushPointF(x, y, curveId), true);
        }
    }

    private void removeTempCurve(int pointerId, float x, float y) {
        // Needs mCurveTempMap to be non-null; an untracked pointer id is ignored.
        BrushPointF brushPointF = mCurveTempMap.get(pointerId);
        if (brushPointF != null) {

            // Partial mode keeps the map entry; ACTION_UP clears the whole map afterwards, but a
            // POINTER_UP leaves it in place.
            if (openPartErasure) {

                if (isPort) {
                    portDrawPage.appendPoint((int) x, (int) y, brushPointF.curveId);
                    saveReverseCoordinatePoint(landDrawPage, new BrushPointF(x, y, brushPointF.curveId));
                } else {
                    landDrawPage.appendPoint((int) x, (int) y, brushPointF.curveId);
                    saveReverseCoordinatePoint(portDrawPage, new BrushPointF(x, y, brushPointF.curveId));
                }

            } else {
                mDrawPage.appendPoint((int) x, (int) y, brushPointF.curveId);
                addPointToBuffer(new BrushPointF(x, y, brushPointF.curveId), false);
                // The end marker forces a flush so the PC closes the curve immediately, and then
                // the pointer entry is removed.
                addPointToBuffer(BrushPointFHelper.createFinalPointF(brushPointF.curveId), true);
                mCurveTempMap.remove(pointerId);
                // In single-pointer builds the finished curve id is also sent separately.
                if (!ConstantUtils.isSupportMultiPointDraw) {
                    TalkWithServer.getInstance().getSendControlBrushOrder().sendBrushId(brushPointF.curveId);
                }
            }

        }
    }

    /**
     * Real points are divided by the view width and height to give fractions from 0 to 1; for
     * example, (540, 960) in a 1080x1920 view becomes (0.5, 0.5). Start and end markers pass
     * through unchanged. Flushed batches are sent as brush or eraser moves by mode, and in any
     * other mode they are discarded.
     */
    private void addPointToBuffer(BrushPointF point, boolean immediately) {
        BrushPointF buffer = new BrushPointF();
        if (!BrushPointFHelper.isFinalPoint(point) && !BrushPointFHelper.isInitialPoint(point)) {
            buffer.x = point.x / mBrushView.width();
            buffer.y = point.y / mBrushView.height();
            buffer.curveId = point.curveId;
        } else {
            buffer = point;
        }

        mBrushPointFBuffer.add(buffer);
        if (immediately || mBrushPointFBuffer.size() >= 5) {
            if (mDrawMode == DrawMode.MODE_BRUSH) {
                TalkWithServer.getInstance().getSendControlBrushOrder().sendMoveOrder(mBrushPointFBuffer);
            } else if (mDrawMode == DrawMode.MODE_ERASER) {
                TalkWithServer.getInstance().getSendControlBrushOrder().sendEraserMoveOrder(mBrushPointFBuffer);
            }
            mBrushPointFBuffer.clear();
        }
    }

    private void doEraserEvent(final MotionEvent event) {
        mCurX = (int) event.getX();
        mCurY = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // The (-1, -1) pair marks the stroke start for the PC before the first real point.
                addEraserMoveCoordinate(-1f, -1f);
                addEraserMoveCoordinate(event.getX(), event.getY());
                // The local list is reset after the start marker, so the erase path begins at this
                // point.
                mEraseList.clear();
                mEraseList.add(new Point(mCurX, mCurY));
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                addEraserMoveCoordinate(mCurX, mCurY);
                mEraseList.add(new Point(mCurX, mCurY));
                break;
            }
            case MotionEvent.ACTION_UP: {
                // The (-2, -2) end marker makes addEraserMoveCoordinate send the batch; erasePath
                // then removes the crossed curves locally.
                addEraserMoveCoordinate(-2f, -2f);
                mEraseList.add(new Point(mCurX, mCurY));
                erasePath();
                break;
            }
            default:
                break;
        }
    }

    private void doLaserPointEvent(final MotionEvent event) {
        mCurX = (int) event.getX();
        mCurY = (int) event.getY();

        // Laser data is sent only when partial erasure is off; otherwise only the local position
        // and visibility change.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                showLaser = true;
                if (!openPartErasure) {
                    // Seeding lastDelyMs with the down time gives the first sample a delay of 0.
                    lastDelyMs = event.getEventTime();
                    calculatorLaserPointPosion(event.getX(), event.getY(), lastDelyMs);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!openPartErasure) {
                    calculatorLaserPointPosion(event.getX(), event.getY(), (int) event.getEventTime());
                }
                break;
            case MotionEvent.ACTION_UP:
                showLaser = false;
                // 发送激光笔结束指令
                if (!openPartErasure) {
                    TalkWithServer.getInstance().getSendControlLaserPointerOrder().sendEndOrderV2();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public List<Integer> erasePath() {
        List<Integer> curves = mDrawPage.intersect(mEraseList);
        if (curves != null) {
            for (Integer id : curves) {
                mDrawPage.removeCurve(id);
                TalkWithServer.getInstance().getSendControlBrushOrder().sendEraseId(id);
            }
        }
        mEraseList.clear();
        return curves;
    }

    @Override
    public void delete(int curveId) {
        // Removes the curve locally only; no erase id is sent.
        mDrawPage.removeCurve(curveId);
    }

    @Override
    public List<CurvePath> getLines() {
        // With partial erasure, the page for the current orientation is returned instead of
        // mDrawPage.
        if (openPartErasure) {
            if (isPort) {
                return portDrawPage.getAllCurves();
            } else {
                return landDrawPage.getAllCurves();
            }
        } else {
            return mDrawPage.getAllCurves();
        }
    }

    /**
     * 清除当前当前所有图案
     *
     * @param syncWithServer 是否同步至服务端
     */
    @Override
    public void clear(boolean syncWithServer) {
        if (null != mDrawPage) {
            mDrawPage.clear();
        }
        portDrawPage.clear();
        landDrawPage.clear();
        if (null != mEraseList) {
            mEraseList.clear();
        }
        if (null != mCurveTempMap) {
            mCurveTempMap.clear();
        }
        if (null != mBrushPointFBuffer) {
            mBrushPointFBuffer.clear();
        }
        // A clear order goes to the PC only when requested and partial erasure is off; if the
        // sender is null, nothing is sent.
        if (syncWithServer) {
            if (!openPartErasure) {
                SendControlBrushOrder mSendControlBrushOrder = TalkWithServer.getInstance().getSendControlBrushOrder();
                if (null != mSendControlBrushOrder)
                    mSendControlBrushOrder.sendClearOrder();
            }
        }
    }

    // 封装橡皮擦移动坐标点消息
    private void addEraserMoveCoordinate(float x, float y) {
        // The start (-1, -1) and end (-2, -2) markers pass through unnormalized, and the end
        // marker also sends the accumulated batch; other points are scaled to view fractions.
        if (x == -1 && y == -1) {
            TalkWithServer.getInstance().getSendControlBrushOrder().addEraserCoordinate(x, y);
        } else if (x == -2 && y == -2) {
            TalkWithServer.getInstance().getSendControlBrushOrder().addEraserCoordinate(x, y);
            TalkWithServer.getInstance().getSendControlBrushOrder().sendEraserMoveOrder();
        } else {
            x = x / mBrushView.width();
            y = y / mBrushView.height();
            TalkWithServer.getInstance().getSendControlBrushOrder().addEraserCoordinate(x, y);
        }
    }

    // 激光笔数据上传
    private void calculatorLaserPointPosion(float xPoint, float yPoint, long delMs) {
        // 坐标转0-1
        float xRadio = xPoint / mBrushView.width();
        // A point outside the view is dropped: nothing is sent and lastDelyMs stays unchanged.
        float yRadio = yPoint / mBrushView.height();
        // 超过边界，则不处理
        if (xRadio > 1 || xRadio < 0 || yRadio > 1 || yRadio < 0) {
            return;
        }
        // The delay since the previous sample is capped at 20 ms; samples at 100 ms and 135 ms
        // give 35, which is sent as 20. A color order precedes every coordinate.
        int delTime = (int) (delMs - lastDelyMs);
        // 延迟最多取20ms
        if (delTime > 20) {
            delTime = 20;
        }

        lastDelyMs = delMs;
        // 发送激光笔颜色指令
        TalkWithServer.getInstance().getSendControlLaserPointerOrder().sendColorOrder(mLaserColor);
        TalkWithServer.getInstance().getSendControlLaserPointerOrder().addCoordinateV2(xRadio, yRadio, delTime);
    }

    /* PC端连接过来同步数据 */
    @Override
    public void syncPCData(BrushRecvPcDataEvent event) {
        // Only BRUSH_PAGE_SYNC orders are handled, with padding read as 4-byte floats. Negative
        // markers switch state, and -4 ends the batch, redraws the view and ignores any bytes
        // after it.
        if (event.order == PPTShellControlBrushOrder.BRUSH_PAGE_SYNC.ordinal()) {
            for (int nIndex = 0; null != event.padding && nIndex < event.padding.length; nIndex += 4) {
                float curValue = ByteUtil.byte2Float(event.padding, nIndex);
                if ((int) curValue == -1) {//下一个数据为画笔宽度
                    mPcDataState = 2;
                } else if ((int) curValue == -2) {//下一个数据控制CMD
                    mPcDataState = 0;
                } else if ((int) curValue == -3) {//下一个数据为页数
                    mPcDataState = 1;
                } else if ((int) curValue == -4) {//一组数据接收完毕
                    mPcDataState = 0;
                    mBrushView.updateScreen();
                    break;
                } else {
                    savePcData(curValue);
                }
            }

        }
    }

    /**
     * 根据状态，保存pc端传过来的画板数据
     */
    private void savePcData(float curValue) {
        // Width (state 2) leads to color (3), which creates a curve; then x (4) and y (5) append a
        // point and return to 4, so point pairs repeat until a marker. For example, after -1 the
        // values 5, c, 0.25, 0.5, 0.3, 0.6, -4 give a width-5 curve with two points. Values in
        // state 0 are ignored.
        switch (mPcDataState) {
            case 2://width
                mCurPcLineWidth = (int) curValue;
                mPcDataState = 3;
                break;
            case 3://color
                if (null != mDrawPage) {
                    // ORing with 0xff000000 forces full alpha on the PC color.
                    mRecCurveId = mDrawPage.addCurve(DrawMode.MODE_BRUSH, (int) curValue | 0xff000000, mCurPcLineWidth);
                }
                mPcDataState = 4;
                break;
            case 4://x
                mCurPcLineX = curValue;
                mPcDataState = 5;
                break;
            case 5://y
                // nH holds the view width and nW the view height, so x scales by width and y by
                // height; with width 800, x = 0.25 gives 200.
                int nH = mBrushView.width();
                int nW = mBrushView.height();
                int nX = (int) (mCurPcLineX * nH);
                int nY = (int) (nW * curValue);

                if (null != mDrawPage)
                    mDrawPage.appendPoint(nX, nY, mRecCurveId);
                mPcDataState = 4;
                break;
            case 1://Pagemax
                mPage = (int) curValue;
                mPcDataState = 0;
                break;
            default:
                break;
        }
    }

    /**
     * Orders curves by CurvePath's own compareTo.
     */
    private class SaveCurveOrderComparator implements Comparator<CurvePath> {

        @Override
        public int compare(CurvePath curvePath, CurvePath t1) {
            return curvePath.compareTo(t1);
        }
    }

}
