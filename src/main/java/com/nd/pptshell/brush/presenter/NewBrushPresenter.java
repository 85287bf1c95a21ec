/*
 * Turns touch events into brush and eraser strokes kept in DrawPage objects, and rebuilds strokes
 * sent from the PC as a stream of floats. With socket sync on, strokes go into mDrawPage and their
 * points are normalized to the view size, batched, and passed to the OnSendBrushOrderListener.
 * With sync off, nothing is sent: each point goes into the page for the current orientation
 * (portDrawPage or landDrawPage), and a copy scaled by the coordinateTransform values goes into
 * the other page. Touch state lives in per-pointer maps that ACTION_DOWN rebuilds.
 * onLayoutComplete rescales the stored strokes when the view size changes between orientations.
 */
package com.nd.pptshell.brush.presenter;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;

import com.nd.pptshell.brush.config.BrushGlobalConfig;
import com.nd.pptshell.brush.event.BrushRecvPcDataEvent;
import com.nd.pptshell.brush.listener.OnSendBrushOrderListener;
import com.nd.pptshell.brush.listener.OnSendBrushOrderListenerAdapter;
import com.nd.pptshell.brush.model.BrushPointF;
import com.nd.pptshell.brush.model.CurvePath;
import com.nd.pptshell.brush.model.CurveProperty;
import com.nd.pptshell.brush.model.DrawMode;
import com.nd.pptshell.brush.model.DrawPage;
import com.nd.pptshell.brush.other.BrushPointFHelper;
import com.nd.pptshell.common.bean.Size;
import com.nd.pptshell.util.ByteUtil;
import com.nd.pptshell.util.DeviceUtil;
import com.nd.pptshell.common.util.MotionEventUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 画笔/橡皮擦Presenter
 */
public class NewBrushPresenter implements IBrushContract.IPresenter{

    private static final String           TAG                       = NewBrushPresenter.class.getSimpleName();

    /**
     * Last touch position in the single-pointer eraser path, truncated to whole pixels.
     */
    private int                           mCurX;
    private int                           mCurY;
    /**
     * Stroke width given to eraser curves created from touch input.
     */
    private int                           mEraserSize;
    private long                          lastDelyMs;
    private boolean                       showLaser;
    private int                           mLaserColor;
    /**
     * True from ACTION_DOWN to ACTION_UP in the multi-point handler; isShowEraser also requires
     * eraser mode.
     */
    private boolean                       isErasing;
    /**
     * Each value is the live point for that pointer; its x and y are overwritten on every move,
     * and its curveId links it to the page curve.
     */
    private Map<Integer, BrushPointF>     mCurveTempMap;    // 正在绘制的曲线集合  Integer: pointer id
    /**
     * Current position of each active pointer, used to draw the eraser marker; getEraserPoints
     * exposes its values view directly.
     */
    private Map<Integer, PointF>          eraserPointsMap;
    /**
     * Normalized points waiting to be sent; addPointToBuffer flushes it at five entries or when
     * forced.
     */
    private List<BrushPointF>             mBrushPointFBuffer;
    /**
     * Set only by coordinateTransform; saveReverseCoordinatePoint divides by these, so it needs
     * nonzero values first.
     */
    private int                           currentXCoordinate;
    private int                           currentYCoordinate;
    /**
     * Target size for the scaled copy kept in the page of the other orientation.
     */
    private int                           reverseXCoordinate;
    private int                           reverseYCoordinate;
    private IBrushContract.IView          mBrushView;
    private DrawMode                      mDrawMode                 = DrawMode.MODE_DEFAULT;
    /**
     * When false, strokes use portDrawPage and landDrawPage instead of mDrawPage, and touch
     * strokes are not sent.
     */
    private boolean                       isSynToPcBySocket         = true;                   // 是否使用Socket同步PC数据
    private CurveProperty                 mCurveProperty            = CurveProperty.getInstance();
    /**
     * Page used while syncing by socket; PC strokes, erasePath, delete and addLine work only on
     * this page.
     */
    private DrawPage                      mDrawPage                 = new DrawPage();
    /**
     * Touch points of one single-pointer eraser gesture, hit-tested against mDrawPage in
     * erasePath.
     */
    private List<Point>                   mEraseList                = new ArrayList<>();
    private boolean                       isPort                    = true;                   //是否是竖屏
    /**
     * Offline pages: each point drawn on one is also stored, rescaled, on the other, so either
     * orientation can be shown.
     */
    private DrawPage                      portDrawPage              = new DrawPage();
    private DrawPage                      landDrawPage              = new DrawPage();
    private OnSendBrushOrderListener      onSendOrderListener       = new OnSendBrushOrderListenerAdapter();

    /**
     * RGB value without alpha; a PC curve in this color is rebuilt as an eraser curve.
     */
    private final static int              ERASER_COLOR              = 0xFFFFFE;
    /**
     * View size keyed by Configuration orientation constant, filled in by onLayoutComplete.
     */
    private SparseArray<Size>             orientationSize           = new SparseArray<>();
    private Context                       mContext;

    private int mPage = 1;//接收PC页面
    private int mPcDataState = 0;//记录当前接受状态,0表示未有状态,1表示当前信息表示页面,2表示当前消息代表线宽,3表示接收下一个消息代表收颜色,
    // 4表示当前表示线上点的x坐标,5表示当前表示线上点的y坐标
    private int mCurPcLineWidth = 5;//PC画笔的线宽值
    private int mRecCurveId = 0;//当前PC画笔的id
    private float mCurPcLineX = 0f;//当前传递的PCX坐标点

    /**
     * Sets default brush color and width on the CurveProperty instance; they stay until setColor
     * or setWidth.
     */
    public NewBrushPresenter(IBrushContract.IView brushView, Context context){
        mBrushView = brushView;
        mContext = context;
        mCurveProperty.setColor(0xFFFF3E3E);
        mCurveProperty.setWidth(5);
    }

    @Override
    public void setOnSendBrushOrderListener(OnSendBrushOrderListener listener){
        onSendOrderListener = listener;
    }

    @Override
    public void setIsSynToPcBySocket(boolean isSynToPcBySocket){
        this.isSynToPcBySocket = isSynToPcBySocket;
    }

    @Override
    public void subscribe(){
    }

    @Override
    public void unsubscribe(){

    }

    /**
     * Creates fresh collections; getEraserPoints dereferences eraserPointsMap, so this (or a first
     * ACTION_DOWN) must come before it.
     */
    @Override
    public void open(){
        mCurveTempMap = new HashMap<>();
        mBrushPointFBuffer = new ArrayList<>();
        eraserPointsMap = new HashMap<>();
    }

    @Override
    public void close(){
        if (mCurveTempMap != null){
            mCurveTempMap.clear();
        }
        if (mBrushPointFBuffer != null){
            mBrushPointFBuffer.clear();
        }
        if (eraserPointsMap != null){
            eraserPointsMap.clear();
        }
    }

    @Override
    public void setScreenOrientation(boolean isPort){
        this.isPort = isPort;
    }

    @Override
    public void coordinateTransform(int xCoordinate, int yCoordinate){
        currentXCoordinate = xCoordinate;
        currentYCoordinate = yCoordinate;
        int portCoordinateY = DeviceUtil.getHeight(mContext) - yCoordinate;
        reverseXCoordinate = DeviceUtil.getHeight(mContext);
        reverseYCoordinate = DeviceUtil.getWidth(mContext) - portCoordinateY;
    }

    @Override
    public void setMode(DrawMode mode){
        mDrawMode = mode;
    }

    @Override
    public DrawMode getMode(){
        return mDrawMode;
    }

    @Override
    public void setColor(int color){
        mCurveProperty.setColor(color);
    }

    @Override
    public void setWidth(int width){
        mCurveProperty.setWidth(width);
    }

    @Override
    public void setEraserWidth(int width){
        mEraserSize = width;
    }

    @Override
    public int doCancelEraser(){
        int back = mDrawPage.removeEraserCurve();
        if (back >= 0){
            mBrushView.updateScreen();
        }
        return back;
    }

    @Override
    public boolean isEraserUndoable(){
        return mDrawPage.isEraserUndoable();
    }

    @Override
    public void clearEraserPaths(){
        mDrawPage.clearEraserPaths();
    }

    @Override
    public void doTouchEvent(MotionEvent event){
        Log.i("BrushPresenter ", "mDrawMode " + mDrawMode);
        switch (mDrawMode){
            case MODE_BRUSH:
                doBrushMultiPointEvent(event);
                break;
            case MODE_ERASER:
                if (BrushGlobalConfig.isSupportMultiPointDraw){
                    if (getLines().size() > 0){
                        doBrushMultiPointEvent(event);
                    }
                } else{
                    doEraserEvent(event);
                }
                break;
        }
    }

    @Override
    public void addLine(int color, int width, List<Point> pointList){
        if (pointList == null || pointList.size() == 0) return;
        int id = mDrawPage.addCurve(DrawMode.MODE_BRUSH, color, width);
        for (Point p : pointList){
            mDrawPage.appendPoint(p.x, p.y, id);
        }
        mBrushView.updateScreen();
    }

    @Override
    public boolean isShowEraser(){
        return mDrawMode == DrawMode.MODE_ERASER && isErasing;
    }

    @Override
    public Collection<PointF> getEraserPoints(){
        return eraserPointsMap.values();
    }
    /**
     * =============================================================================================
     * 多点笔刷绘画
     * =============================================================================================
     */

    private void doBrushMultiPointEvent(MotionEvent event){
        int action;
        if (BrushGlobalConfig.isSupportMultiPointDraw){
            action = event.getActionMasked();
        } else{
            action = event.getAction();
        }

        switch (action){
            // A new gesture resets every per-pointer map and the send buffer, then opens a curve
            // and an eraser marker for the first pointer.
            case MotionEvent.ACTION_DOWN:
                if (mCurveTempMap == null){
                    mCurveTempMap = new HashMap<>();
                } else{
                    mCurveTempMap.clear();
                }
                if (mBrushPointFBuffer == null){
                    mBrushPointFBuffer = new ArrayList<>();
                } else{
                    mBrushPointFBuffer.clear();
                }

                makeTempCurve(MotionEventUtils.getPointerId(event), event.getX(), event.getY());

                if (eraserPointsMap == null){
                    eraserPointsMap = new HashMap<>();
                } else{
                    eraserPointsMap.clear();
                }

                addEraserPoint(MotionEventUtils.getPointerId(event), event.getX(), event.getY());
                isErasing = true;
                break;
            // Closes the last pointer's curve, then clears both maps, dropping entries for any
            // pointer whose curve was not closed.
            case MotionEvent.ACTION_UP:
                removeTempCurve(MotionEventUtils.getPointerId(event), event.getX(), event.getY());
                if (mCurveTempMap != null){
                    mCurveTempMap.clear();
                }
                isErasing = false;
                removeEraserPoint(MotionEventUtils.getPointerId(event));
                if (eraserPointsMap != null){
                    eraserPointsMap.clear();
                }
                break;
            // pointCount stays 1 without multi-point support, so only pointer index 0 is read.
            case MotionEvent.ACTION_MOVE:
                int pointCount = 1;
                if (BrushGlobalConfig.isSupportMultiPointDraw){
                    pointCount = event.getPointerCount();
                }
                Log.i(TAG, "doBrushMultiPointEvent: pointcount " + pointCount);

                for (int i = 0; i < pointCount; ++i){
                    if (mCurveTempMap == null || eraserPointsMap == null) break;
                    BrushPointF tmpPoint = mCurveTempMap.get(event.getPointerId(i));
                    // break, not continue: a pointer with no temp curve ends the loop, so later
                    // pointers in this event are skipped.
                    if (tmpPoint == null) break;

                    float curX = event.getX(i);
                    float curY = event.getY(i);

                    // The eraser marker follows the finger even when the stroke point is
                    // unchanged.
                    updateEraserPoint(event.getPointerId(i), curX, curY);

                    // Identical consecutive positions are skipped so no duplicate points are
                    // stored or sent.
                    if (curX != tmpPoint.x || curY != tmpPoint.y){
                        tmpPoint.x = curX;
                        tmpPoint.y = curY;
                        // Offline: the point goes to the current orientation's page, and a fresh
                        // copy is scaled into the other; continue skips sending.
                        if (!isSynToPcBySocket){
                            if (isPort){
                                portDrawPage.appendPoint(tmpPoint);
                                saveReverseCoordinatePoint(landDrawPage, new BrushPointF(tmpPoint.x,tmpPoint.y, tmpPoint.curveId));
                            } else{
                                landDrawPage.appendPoint(tmpPoint);
                                saveReverseCoordinatePoint(portDrawPage, new BrushPointF(tmpPoint.x,tmpPoint.y, tmpPoint.curveId));
                            }
                            continue;
                        }
                        mDrawPage.appendPoint(tmpPoint);
                        addPointToBuffer(tmpPoint, false);
                    }
                }
                break;
            // The new pointer's coordinates are truncated to int before being passed on as floats.
            case MotionEvent.ACTION_POINTER_DOWN:
                makeTempCurve(MotionEventUtils.getPointerId(event), (int) event.getX(event.getActionIndex()), (int) event.getY(event.getActionIndex()));
                addEraserPoint(MotionEventUtils.getPointerId(event), event.getX(event.getActionIndex()), event.getY(event.getActionIndex()));
                break;
            case MotionEvent.ACTION_POINTER_UP:
                removeTempCurve(MotionEventUtils.getPointerId(event), event.getX(event.getActionIndex()), event.getY(event.getActionIndex()));
                removeEraserPoint(MotionEventUtils.getPointerId(event));
                break;
        }
    }

    private void addEraserPoint(int pointerId, float x, float y){
        PointF tmpPoint = new PointF(x, y);
        eraserPointsMap.put(pointerId, tmpPoint);
    }

    /**
     * Expects an entry for pointerId; the move loop reaches it only for pointers whose temp curve
     * exists, and both are made together.
     */
    private void updateEraserPoint(int pointerId, float x, float y){
        PointF tmpPoint = eraserPointsMap.get(pointerId);
        if (x != tmpPoint.x || y != tmpPoint.y){
            tmpPoint.x = x;
            tmpPoint.y = y;
        }
    }

    private void removeEraserPoint(int pointerId){
        eraserPointsMap.remove(Integer.valueOf(pointerId));
    }

    /**
     * Scales each axis by reverse/current size and mutates the given point, so callers pass a new
     * copy. Example: current 1080x1920, reverse 1920x1080: (540, 960) becomes (960, 540).
     */
    private void saveReverseCoordinatePoint(DrawPage drawPage, BrushPointF portTmpPoint){
        float portX = portTmpPoint.x * reverseXCoordinate / currentXCoordinate;
        float portY = portTmpPoint.y * reverseYCoordinate/ currentYCoordinate;
        portTmpPoint.x = portX;
        portTmpPoint.y = portY ;
        drawPage.appendPoint(portTmpPoint);
    }

    /**
     * 临时曲线制作
     */
    private void makeTempCurve(int pointerId, float mX, float mY){
        int curveId = -1;
        if (!isSynToPcBySocket){

            if (mDrawMode == DrawMode.MODE_BRUSH){
                // Both pages get a curve, but only portDrawPage's id is kept and used for points
                // on both pages.
                curveId = portDrawPage.addCurve(mDrawMode, mCurveProperty.getColor(), mCurveProperty.getWidth());
                landDrawPage.addCurve(mDrawMode, mCurveProperty.getColor(), mCurveProperty.getWidth());
            }
            if (mDrawMode == DrawMode.MODE_ERASER){
                curveId = portDrawPage.addCurve(mDrawMode, 0xFF000000, mEraserSize);
                landDrawPage.addCurve(mDrawMode, 0xFF000000, mEraserSize);
            }

            BrushPointF tmpPoint = BrushPointFHelper.createInitialPointF(curveId);
            mCurveTempMap.put(pointerId, tmpPoint);
            if (isPort){
                portDrawPage.appendPoint((int) mX, (int) mY, curveId);
                saveReverseCoordinatePoint(landDrawPage, new BrushPointF(mX,mY,curveId));
            } else{
                landDrawPage.appendPoint((int) mX, (int) mY, curveId);
                saveReverseCoordinatePoint(portDrawPage, new BrushPointF(mX,mY,curveId));
            }
            return;
        }
        if (mDrawMode == DrawMode.MODE_BRUSH){
            curveId = mDrawPage.addCurve(mDrawMode, mCurveProperty.getColor(), mCurveProperty.getWidth());
        }
        if (mDrawMode == DrawMode.MODE_ERASER){
            curveId = mDrawPage.addCurve(mDrawMode, 0xFF000000, mEraserSize);
        }

        BrushPointF tmpPoint = BrushPointFHelper.createInitialPointF(curveId);
        mCurveTempMap.put(pointerId, tmpPoint);
        mDrawPage.appendPoint((int) mX, (int) mY, curveId);
        // The start marker is buffered, then the first real point is forced out, so the PC learns
        // of the curve at once.
        addPointToBuffer(tmpPoint, false);
        addPointToBuffer(new BrushPointF(mX, mY, curveId), true);
    }

    /**
     * Appends the lift position as the curve's last point; does nothing for pointers with no temp
     * curve.
     */
    private void removeTempCurve(int pointerId, float upX, float upY){
        BrushPointF tmpPoint = mCurveTempMap.get(pointerId);
        if (tmpPoint == null) return;
        if (!isSynToPcBySocket){
            if (isPort){
                portDrawPage.appendPoint((int) upX, (int) upY, tmpPoint.curveId);
                saveReverseCoordinatePoint(landDrawPage, new BrushPointF(upX,upY, tmpPoint.curveId));
            } else{
                landDrawPage.appendPoint((int) upX, (int) upY, tmpPoint.curveId);
                saveReverseCoordinatePoint(portDrawPage, new BrushPointF(upX,upY, tmpPoint.curveId));
            }
            return;
        }

        mDrawPage.appendPoint((int) upX, (int) upY, tmpPoint.curveId);
        addPointToBuffer(new BrushPointF(upX, upY, tmpPoint.curveId), false);
        // The end marker forces a flush, so no points of a finished curve stay in the buffer.
        addPointToBuffer(BrushPointFHelper.createFinalPointF(tmpPoint.curveId), true);
        mCurveTempMap.remove(Integer.valueOf(pointerId));
        // Single-pointer mode also reports the finished curve id to the listener.
        if (!BrushGlobalConfig.isSupportMultiPointDraw){
            onSendOrderListener.onSendBrushId(tmpPoint.curveId);
        }
    }

    /**
     * Start and end markers are buffered as they are; other points are copied and divided by view
     * size. Example: view 1000x500, point (250, 100) is sent as (0.25, 0.2).
     */
    private void addPointToBuffer(BrushPointF brushPoint, boolean isForceSend){
        BrushPointF copyPoint = new BrushPointF();
        if (BrushPointFHelper.isFinalPoint(brushPoint) || BrushPointFHelper.isInitialPoint(brushPoint)){
            copyPoint = brushPoint;
        } else{
            copyPoint.x = brushPoint.x / mBrushView.width();
            copyPoint.y = brushPoint.y / mBrushView.height();
            copyPoint.curveId = brushPoint.curveId;
        }

        mBrushPointFBuffer.add(copyPoint);
        // Batches points: sends only at five entries unless forced.
        if ((!isForceSend) && mBrushPointFBuffer.size() < 5){
            return;
        }
        // In modes other than brush and eraser, the buffer is cleared without sending.
        if (mDrawMode == DrawMode.MODE_BRUSH){
            onSendOrderListener.onSendMoveOrder(mBrushPointFBuffer);
        } else if (mDrawMode == DrawMode.MODE_ERASER){
            onSendOrderListener.onSendEraserMoveOrder(mBrushPointFBuffer);
        }
        // The listener gets this same list, which is emptied right after the call.
        mBrushPointFBuffer.clear();
    }

    /**
     * =============================================================================================
     * ======================================橡皮擦相关==============================================
     * =============================================================================================
     */
    private void doEraserEvent(MotionEvent event){
        mCurX = (int) event.getX();
        mCurY = (int) event.getY();
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // Start sentinel and first point are sent before the old point list is cleared,
                // then the list restarts with the down point.
                addEraserMoveCoordinate(-1, -1);
                addEraserMoveCoordinate(event.getX(), event.getY());
                mEraseList.clear();
                mEraseList.add(new Point(mCurX, mCurY));
                break;
            case MotionEvent.ACTION_MOVE:
                addEraserMoveCoordinate(mCurX, mCurY);
                mEraseList.add(new Point(mCurX, mCurY));
                break;
            case MotionEvent.ACTION_UP:
                addEraserMoveCoordinate(-2, -2);
                mEraseList.add(new Point(mCurX, mCurY));
                erasePath();
                break;
        }
    }

    @Override
    public List<Integer> erasePath(){
        List<Integer> cidList = mDrawPage.intersect(mEraseList);
        if (cidList != null){
            for (Integer id : cidList){
                mDrawPage.removeCurve(id);
                onSendOrderListener.onSendEraseId(id);
            }
        }
        mEraseList.clear();
        return cidList;
    }

    @Override
    public void delete(int cid){
        mDrawPage.removeCurve(cid);
    }


    @Override
    public List<CurvePath> getLines(){
        if (isSynToPcBySocket) return mDrawPage.getAllCurves();
        if (isPort) return portDrawPage.getAllCurves();
        return landDrawPage.getAllCurves();
    }

    @Override
    public void clear(boolean isNeedSync){
        if (mDrawPage != null){
            mDrawPage.clear();
        }

        portDrawPage.clear();
        landDrawPage.clear();

        if (mEraseList != null){
            mEraseList.clear();
        }
        if (mCurveTempMap != null){
            mCurveTempMap.clear();
        }
        if (mBrushPointFBuffer != null){
            mBrushPointFBuffer.clear();
        }

        // 需要通知PC清空数据
        if (isNeedSync && isSynToPcBySocket){
            onSendOrderListener.onSendClearOrder();
        }
    }

    /**
     * -1,-1 and -2,-2 are sentinels passed through unscaled; the end sentinel also triggers
     * sending the collected coordinates. Other values are normalized, e.g. 300 on a 600-wide view
     * becomes 0.5.
     */
    private void addEraserMoveCoordinate(float x, float y){
        if (x == -1 && y == -1){
            onSendOrderListener.onAddEraserCoordinate(x, y);
        } else if (x == -2 && y == -2){
            onSendOrderListener.onAddEraserCoordinate(x, y);
            onSendOrderListener.onSendEraserMoveOrder();
        } else{
            float eraserPcX = x / mBrushView.width();
            float eraserPcY = y / mBrushView.height();

            onSendOrderListener.onAddEraserCoordinate(eraserPcX, eraserPcY);
        }
    }

    @Override
    public void syncPCData(BrushRecvPcDataEvent event){
        if (event.order != 0x0f){
            return;
        }
        byte[] pcData = event.padding;
        int nIndex = 0;
        while (pcData != null && nIndex < pcData.length){
            float curValue = ByteUtil.byte2Float(pcData, nIndex);
            if ((int) curValue == -1){
                mPcDataState = 2;
            } else if ((int) curValue == -2){
                mPcDataState = 0;
            } else if ((int) curValue == -3){
                mPcDataState = 1;
            } else if ((int) curValue == -4){
                mPcDataState = 0;
                mBrushView.updateScreen();
                return;
            } else{
                savePcData(curValue);
            }
            nIndex += 4;
        }

    }

    /**
     * 接受PC数据，5为一组，1表示PC页面，2表示PC数据后面的画笔是线宽值
     * 3表示PC数据后面的画笔是颜色值，4表示PC数据后面的画笔表示X坐标，5表示PC数据后面的画笔表示Y坐标
     */
    private void savePcData(float pcData){
        switch (mPcDataState){
            case 1:
                mPage = (int) pcData;
                mPcDataState = 0;
                break;
            case 2:
                mCurPcLineWidth = (int) pcData;
                mPcDataState = 3;
                break;
            case 3:
                if (mDrawPage != null){
                    DrawMode recMode;
                    int pcColor = (int) pcData;
                    if (pcColor == ERASER_COLOR){
                        recMode = DrawMode.MODE_ERASER;
                    } else{
                        recMode = DrawMode.MODE_BRUSH;
                    }
                    // Alpha is forced opaque; eraser curves from the PC keep the PC color instead
                    // of black.
                    mRecCurveId = mDrawPage.addCurve(recMode, 0xFF000000| pcColor, mCurPcLineWidth);
                }
                mPcDataState = 4;
                break;
            case 4:
                mCurPcLineX = pcData;
                mPcDataState = 5;
                break;
            case 5:
                int curViewW = mBrushView.width();
                int curViewH = mBrushView.height();
                int pointX = (int) (mCurPcLineX * curViewW);
                int pointY = (int) (pcData * curViewH);
                if (mDrawPage != null){
                    mDrawPage.appendPoint(pointX,pointY,mRecCurveId);
                }
                mPcDataState = 4;
                break;
        }
    }

    @Override
    public void onLayoutComplete(){
        int orientation = mContext.getResources().getConfiguration().orientation;
        Size curSize = new Size(mBrushView.width(), mBrushView.height());
        orientationSize.put(orientation, curSize);
        int anotherOrientation = isPort ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
        Size anotherSize = orientationSize.get(anotherOrientation);
        if (anotherSize != null){
            float widthDivider = curSize.getWidth() * 1.0f / anotherSize.getWidth();
            float heightDivider = curSize.getHeight() * 1.0f / anotherSize.getHeight();
            transformCordinateAfterOrientationChange(widthDivider, heightDivider);
        }
    }

    /**
     * Rebuilds each curve from a copy of its points, since the list and path are cleared first.
     * Stroke widths scale only by the width ratio, and points are rounded to whole pixels.
     */
    private void transformCordinateAfterOrientationChange(float widthDivider, float heightDivider){
        List<CurvePath> curvesList = getLines();
        Collection<PointF> pointList = getEraserPoints();
        for (CurvePath curve : curvesList){
            Point[] pointArray = new Point[curve.getPointList().size()];
            curve.getPointList().toArray(pointArray);
            curve.getPointList().clear();
            curve.resetPath();

            curve.setDrawingWidth(curve.getDrawingWidth() * widthDivider);
            curve.setEraserWidth(curve.getEraserWidth() * widthDivider);
            for (Point point : pointArray){
                int newX = Math.round(point.x * widthDivider);
                int newY = Math.round(point.y * heightDivider);
                curve.addPoint(newX, newY);
            }
        }

        // Mutates the PointF objects inside eraserPointsMap through its values view.
        for (PointF point : pointList){
            point.x = Math.round(point.x * widthDivider);
            point.y = Math.round(point.y * heightDivider);
        }
    }

}
