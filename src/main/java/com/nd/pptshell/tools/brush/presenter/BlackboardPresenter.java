/*
 * Connects a blackboard view to per-page drawing data and to the PC link. Local touches become
 * brush curves or eraser paths on the current page of mPageList. Brush points are normalized and
 * sent to the PC in small batches through TalkWithServer. Page, clear, size and shape messages
 * from the PC arrive through sycnData and are applied here. open() creates the per-pointer map and
 * the send buffer, and the page-change methods and brush MOVE handling use both without a null
 * check, so open() has to run first. Incoming shape data is decoded by a float-stream state
 * machine kept in fields across messages.
 */
package com.nd.pptshell.tools.brush.presenter;

import android.graphics.Point;
import android.view.MotionEvent;

import com.nd.pptshell.event.BlackboardRecvPcDataEvent;
import com.nd.pptshell.order.PPTShellBlackboardOrder;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.tools.brush.model.BkModeInfo;
import com.nd.pptshell.tools.brush.model.BkModeType;
import com.nd.pptshell.tools.brush.model.BrushPointF;
import com.nd.pptshell.tools.brush.model.CurvePath;
import com.nd.pptshell.tools.brush.model.CurveProperty;
import com.nd.pptshell.tools.brush.model.DrawMode;
import com.nd.pptshell.tools.brush.model.DrawPage;
import com.nd.pptshell.tools.brush.model.PageList;
import com.nd.pptshell.tools.brush.other.BrushPointFHelper;
import com.nd.pptshell.util.ByteUtil;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.util.MotionEventUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 黑板View的Presenter
 *
 */
public class BlackboardPresenter implements IBlackboardContract.IPresenter {
    private final static String TAG = BlackboardPresenter.class.getSimpleName();
    private IBlackboardContract.IView mBlackboardView;
    /**
     * Picked up by doTouchEvent on every event, so a mode change takes effect from the next touch.
     */
    private DrawMode mDrawMode = DrawMode.MODE_BRUSH;
    /**
     * Page being rebuilt from PC shape data. It is created only by a PAGE_INFO_MODE message and
     * set back to null at the end-of-page marker, so shape values received outside that window add
     * no curves.
     */
    private DrawPage mDrawPage;
    private PageList mPageList;
    private CurveProperty mCurveProperty;
    /**
     * Eraser touch points of the current gesture; emptied on ACTION_DOWN and after every erasePath
     * call.
     */
    private List<Point> mEraseList;

    /**
     * Last size passed to the view's drawSize. Both stay 0 until a PAGEINFO message with a
     * positive height, so redrawSize does nothing before then.
     */
    private int drawWidth;
    private int drawHeight;
    /**
     * Set when PAGEINFO resizes the board and reset by the end-of-page marker. While it is true,
     * savePcData scales coordinates by the stored drawWidth/drawHeight instead of the size the
     * view reports.
     */
    private boolean isJustNowOpenBlackboard;

    /**
     * Decoder state for PC shape data: 0 ignores values, 1 expects a page number, 2 a line width,
     * 3 a color, 4 an x and 5 a y. It lives in a field, so a stroke can continue across messages.
     */
    private int mRecvPcDataState = 0;
    private int mCurPcLineWidth = 5;
    private float mCurPcLineX = 0;
    private int mPage = 1;
    private int mRecCurveId = 0;

    /**
     * Pointer id to the point object that tracks that pointer's open curve. MOVE rewrites its x/y
     * in place, and its curveId links it to the page curve.
     */
    private Map<Integer, BrushPointF> mCurveTempMap;
    /**
     * Normalized points waiting to go to the PC; flushed at five entries or when a caller asks for
     * an immediate send.
     */
    private List<BrushPointF> mBrushPointFBuffer;

    /**
     * Incoming colors equal to this value are stored as eraser-mode curves. The comparison is made
     * on the raw value, before any alpha bits are added.
     */
    private static final int ERASER_COLOR = 0xfffffe;
    //构造方法初始化
    {
        // New local curves take their color and width from this shared instance.
        mCurveProperty = CurveProperty.getInstance();
        mPageList = new PageList();
        mEraseList = new ArrayList<>();
    }

    public BlackboardPresenter(IBlackboardContract.IView BlackboardView) {
        mBlackboardView = BlackboardView;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }

    /**
     * 打开黑板时，初始化操作模式为画笔模式，绘图数据列表
     */
    @Override
    public void open() {
        setDrawMode(DrawMode.MODE_BRUSH);
        mCurveTempMap = new HashMap<>();
        mBrushPointFBuffer = new ArrayList<>();
    }

    /**
     * 关闭黑板时，清除画板的所有数据
     */
    @Override
    public void close() {
        mPageList.clearAll();
        if(mCurveTempMap != null){
            mCurveTempMap.clear();
        }
        // The map is set to null, but the buffer is only emptied. ACTION_DOWN recreates the map,
        // while prePage, nextPage and addPage expect open() to have rebuilt it.
        mCurveTempMap = null;
        if(mBrushPointFBuffer != null){
            mBrushPointFBuffer.clear();
        }
    }

    /**
     * 设置操作模式
     */
    @Override
    public void setDrawMode(DrawMode mode) {
        this.mDrawMode = mode;
    }

    @Override
    public DrawMode getDrawMode() {
        return mDrawMode;
    }

    /**
     * 设置板书状态，并通知pc端
     */
    @Override
    public void setBkMode(BkModeType mode) {
        //通知PC端，改变当前页板书状态
        TalkWithServer.getInstance().getSendControlBlackboardOrder().sendModeOrder(mPageList.getCurPageNum(), mode.getValue());
    }

    /**
     * 获取板书状态
     *
     * @return
     */
    @Override
    public BkModeInfo getBkMode() {
        // Returns the mode stored for the current page. setBkMode only sends an order and leaves
        // this stored value unchanged; stored modes come from PAGE_INFO_MODE messages.
        return mPageList.getMode(mPageList.getCurPageNum());
    }

    /**
     * 设置总页面数
     */
    @Override
    public void setTotalPage(int total) {
        mPageList.setPageTotle(total);
    }

    /**
     * 获取总页面数
     */
    @Override
    public int getTotalPage() {
        return mPageList.getPageTotle();
    }

    /**
     * 设置当前页面数
     */
    @Override
    public void setCurrentPage(int index) {
        mPageList.setCurPageNum(index);
    }

    /**
     * 获取当前页码
     */
    @Override
    public int getCurrentPage() {
        return mPageList.getCurPageNum();
    }

    /**
     * 黑板上一页
     *
     * @return
     */
    @Override
    public boolean prePage() {
        // Drops tracked pointers and unsent points, so a stroke in progress is neither extended
        // nor sent on the new page. The page number is changed without a range check here, and the
        // method returns true in every case.
        mBrushPointFBuffer.clear();
        mCurveTempMap.clear();
        mPageList.setCurPageNum(mPageList.getCurPageNum() - 1);
        TalkWithServer.getInstance().getSendControlBlackboardOrder().sendPreOrder();
        return true;

    }

    /**
     * 黑板下一页
     *
     * @return
     */
    @Override
    public boolean nextPage() {
        mBrushPointFBuffer.clear();
        mCurveTempMap.clear();
        mPageList.setCurPageNum(mPageList.getCurPageNum() + 1);
        TalkWithServer.getInstance().getSendControlBlackboardOrder().sendNextOrder();
        return true;
    }

    /**
     * 黑板添加页面
     *
     * @param syncToServer
     */
    @Override
    public void addPage(boolean syncToServer) {
        mBrushPointFBuffer.clear();
        mCurveTempMap.clear();
        // Inserts after the current page and then moves onto it. For example, on page 2 of 3, the
        // total becomes 4, the current page becomes 3, and 3 is sent with the add order.
        mPageList.addPage(mPageList.getCurPageNum());
        mPageList.setPageTotle(mPageList.getPageTotle() + 1);
        mPageList.setCurPageNum(mPageList.getCurPageNum() + 1);
        if(syncToServer)
            TalkWithServer.getInstance().getSendControlBlackboardOrder().sendAddOrder(mPageList.getCurPageNum());
    }

    /**
     * 移除当前页面
     *
     * @return 返回 true 表示删除成功。 返回 false表示删除失败
     */
    @Override
    public boolean removePage() {
        boolean res = false;
        // With more than one page, the current page is removed and the current number is clamped
        // to the new total. Removing page 3 of 3 leaves total 2, and 3 is not below 2, so the
        // current page becomes 2. The removed number is what gets sent.
        if (mPageList.getPageTotle() > 1) {
            int removedPage = mPageList.getCurPageNum();
            mPageList.removePage(removedPage);
            mPageList.setPageTotle(mPageList.getPageTotle() - 1);
            mPageList.setCurPageNum(mPageList.getCurPageNum() < mPageList.getPageTotle() ? mPageList.getCurPageNum() : mPageList.getPageTotle());
            res = true;
            TalkWithServer.getInstance().getSendControlBlackboardOrder().sendRemoveOrder(removedPage);
        } else if (mPageList.getPageTotle() == 1
                && getLines() != null
                && getLines().size() > 0) {
            // A single page that has lines is emptied and its mode cleared instead of being
            // removed. A single empty page falls through, and the method returns false.
            mPageList.clear();
            mPageList.clearMode();
            TalkWithServer.getInstance().getSendControlBlackboardOrder().sendRemoveOrder(mPageList.getCurPageNum());
            res = true;
        }
        return res;
    }

    /**
     * 设置画笔颜色，同时通知PC端
     *
     * @param color
     */
    @Override
    public void setColor(int color, boolean syncToServer) {
        // Stored locally first; the order is sent only when syncToServer is true.
        mCurveProperty.setColor(color);
        if(syncToServer)
            TalkWithServer.getInstance().getSendControlBlackboardOrder().sendColorOrder(color);
    }

    /**
     * 设置画笔宽度，同时通知pc端
     *
     * @param width
     */
    @Override
    public void setWidth(int width, boolean syncToServer) {
        mCurveProperty.setWidth(width);
        if (syncToServer)
            TalkWithServer.getInstance().getSendControlBlackboardOrder().sendWidthOrder(width);
    }

    /**
     * 操作画板上的事件
     * 画笔，擦除两种操作
     *
     * @param event
     */
    @Override
    public void doTouchEvent(MotionEvent event) {
        // Any other mode leaves the event unhandled.
        switch (mDrawMode) {
            case MODE_BRUSH:
                doBrushMultiPointEvent(event);
                break;

            case MODE_ERASER:
                doEraserEvent(event);
                break;
        }
    }

    /**
     * 由pc端的board添加绘图路径
     *
     * @param color
     * @param width
     * @param list
     */
    @Override
    public void addLine(int color, int width, List<Point> list) {
        // An empty or null list adds nothing, so no empty curve is created.
        if (list == null || list.size() == 0) {
            return;
        }
        DrawPage curPage = mPageList.getCurPageRecord();
        // A curve in the eraser color is stored in eraser mode, with its points appended like any
        // other curve.
        DrawMode drawMode = color == ERASER_COLOR ? DrawMode.MODE_ERASER : DrawMode.MODE_BRUSH;
        int curveId = curPage.addCurve(drawMode, color, width);
        for (Point p : list) {
            curPage.appendPoint(p.x, p.y, curveId);
        }
        mBlackboardView.updateScreen();
    }

    /**
     * 通过手机事件生成绘图路径，适应多点
     */
    private void doBrushMultiPointEvent(MotionEvent event) {
        // getAction keeps pointer-index bits, so without multi-point support, events from
        // secondary pointers usually match no case. In that mode MOVE also handles only one
        // pointer.
        int action = event.getAction();
        if (ConstantUtils.isSupportMultiPointDraw) {
            action = event.getActionMasked();
        }
        DrawPage curPage = mPageList.getCurPageRecord();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture starts clean. The map is recreated if close() set it to null, and
                // leftover pointers and unsent points from an interrupted gesture are dropped.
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

            // The last pointer goes up. Its curve is closed first, and then any pointers still
            // tracked are forgotten.
            case MotionEvent.ACTION_UP:
                removeTempCurve(MotionEventUtils.getPointerId(event), event.getX(), event.getY());
                if (mCurveTempMap != null) {
                    mCurveTempMap.clear();
                }
                break;

            // Secondary pointers are read at their action index, and their coordinates are
            // truncated to int before the curve starts.
            case MotionEvent.ACTION_POINTER_DOWN:
                makeTempCurve(MotionEventUtils.getPointerId(event),
                        (int) event.getX(event.getActionIndex()),
                        (int) event.getY(event.getActionIndex()));
                break;

            case MotionEvent.ACTION_POINTER_UP:
                removeTempCurve(MotionEventUtils.getPointerId(event),
                        event.getX(event.getActionIndex()),
                        event.getY(event.getActionIndex()));
                break;

            case MotionEvent.ACTION_MOVE:
                int count = 1;
                if (ConstantUtils.isSupportMultiPointDraw) {
                    count = event.getPointerCount();
                }
                // The loop breaks at the first pointer with no open curve, so pointers after it in
                // the same event are skipped as well. Only moved coordinates are appended, which
                // avoids duplicate points when a pointer stays still.
                for (int i = 0; i < count; ++i) {
                    // The map is used without a null check, so MOVE depends on ACTION_DOWN or
                    // open() having created it.
                    BrushPointF preBrushPoint = mCurveTempMap.get(event.getPointerId(i));
                    if (preBrushPoint == null) {
                        break;
                    }
                    float x = event.getX(i);
                    float y = event.getY(i);
                    if (x != preBrushPoint.x || y != preBrushPoint.y) {
                        preBrushPoint.x = x;
                        preBrushPoint.y = y;
                        curPage.appendPoint(preBrushPoint);//将预处理获取的绘图点加入队列
                        addPointToBuffer(preBrushPoint, false);
                    }
                }
                break;
        }
    }

    /**
     * 新建一条曲线
     * 增加画板曲线，加入起始点
     *
     * @param pointerId
     * @param x
     * @param y
     */
    private void makeTempCurve(int pointerId, float x, float y) {
        // Starts a page curve with the current color and width. The returned id ties together the
        // local curve, the tracked point and the points sent to the PC.
        DrawPage page = mPageList.getCurPageRecord();
        int curveId = page.addCurve(DrawMode.MODE_BRUSH,
                mCurveProperty.getColor(),
                mCurveProperty.getWidth());
        // The marker point from the helper is kept as the pointer's tracked point. MOVE later
        // overwrites its x/y.
        BrushPointF brushPointF = BrushPointFHelper.createInitialPointF(curveId);

        mCurveTempMap.put(pointerId, brushPointF);
        page.appendPoint((int) x, (int) y, curveId);
        // Markers enter the buffer by reference. The immediate flush on the next line sends the
        // marker, together with the first real point, before MOVE rewrites the same object.
        addPointToBuffer(brushPointF, false);
        addPointToBuffer(new BrushPointF(x, y, curveId), true);
    }

    /**
     * 最后加入抬起点，之后删除
     *
     * @param pointerId
     * @param x
     * @param y
     */
    private void removeTempCurve(int pointerId, float x, float y) {
        // An untracked pointer id is ignored. Otherwise the lift point is added locally and sent,
        // and then the final marker flushes the buffer. The PC therefore receives the rest of the
        // stroke together with its end marker.
        DrawPage page = mPageList.getCurPageRecord();
        BrushPointF preBrushPoint = mCurveTempMap.get(pointerId);
        if (preBrushPoint != null) {
            page.appendPoint((int) x, (int) y, preBrushPoint.curveId);
            addPointToBuffer(new BrushPointF(x, y, preBrushPoint.curveId), false);
            addPointToBuffer(BrushPointFHelper.createFinalPointF(preBrushPoint.curveId), true);
            // Removing the entry stops a later MOVE with a reused pointer id from extending this
            // curve.
            mCurveTempMap.remove(pointerId);
        }
    }

    /**
     * Ordinary points are divided by the view size into fractions. For example, x=540 on a
     * 1080-wide view is sent as 0.5. Marker points pass through unchanged.
     */
    private void addPointToBuffer(BrushPointF point, boolean sendRightNow) {
        BrushPointF normalPointF = new BrushPointF();

        if (!BrushPointFHelper.isFinalPoint(point) && !BrushPointFHelper.isInitialPoint(point)) {
            normalPointF.x = point.x / mBlackboardView.width();
            normalPointF.y = point.y / mBlackboardView.height();
            normalPointF.curveId = point.curveId;
        } else {
            normalPointF = point;
        }
        mBrushPointFBuffer.add(normalPointF);
        // Four ordinary moves stay buffered, and the fifth triggers a send. Clearing the buffer
        // after each send keeps every batch separate.
        if (sendRightNow || mBrushPointFBuffer.size() >= 5) {
            TalkWithServer.getInstance().getSendControlBlackboardOrder().sendMoveOrder(mBrushPointFBuffer);
            mBrushPointFBuffer.clear();
        }
    }

    /**
     * 通过手机事件得到绘图路径：病生成该条绘图路径
     */
    private void doEraserEvent(MotionEvent event) {
        // Only the primary pointer's coordinates are used, and unmasked actions are used, so
        // secondary pointers do not add to the eraser path.
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mEraseList.clear();
                mEraseList.add(new Point(x, y));
                break;

            case MotionEvent.ACTION_MOVE:
                mEraseList.add(new Point(x, y));
                break;

            case MotionEvent.ACTION_UP:
                mEraseList.add(new Point(x, y));
                // The path is intersected and erased only when the finger lifts, not while it
                // moves.
                erasePath();
                break;

        }
    }

    /**
     * 将擦除路径与底稿相交，得到被擦出的线清单
     *
     * @return
     */
    @Override
    public List<Integer> erasePath() {
        List<Integer> finalResList = null;
        DrawPage curPage = mPageList.getCurPageRecord();
        // A null result removes nothing, and null is returned. Otherwise every listed curve is
        // deleted from the page and the same list is returned.
        List<Integer> res = curPage.intersect(mEraseList);
        if (res != null) {
            finalResList = res;
            for (Integer id : res) {
                curPage.removeCurve(id);
            }
        }
        // Cleared in both cases, so the next erase gesture starts with an empty path.
        mEraseList.clear();
        return finalResList;
    }

    /**
     * 删除某条绘图路径
     *
     * @param curveId 曲线id
     */
    @Override
    public void delete(int curveId) {
        DrawPage curPage = mPageList.getCurPageRecord();
        if (curPage != null) {
            curPage.removeCurve(curveId);
        }
    }

    /**
     * 得到当前黑板上的所有的绘图路径数据
     *
     * @return
     */
    @Override
    public Collection<CurvePath> getLines() {
        Collection<CurvePath> res = null;
        DrawPage curPage = mPageList.getCurPageRecord();
        if (curPage != null) {
            res = curPage.getAllCurves();
        }
        return res;
    }

    /**
     * 清除显示和pc绘图事件
     */
    @Override
    public void clear(boolean syncToServer) {
        // Redraws right after clearing. The PC is told only when syncToServer is true, and
        // PC-originated clears pass false.
        mPageList.clear();
        mBlackboardView.updateScreen();
        if (syncToServer)
            TalkWithServer.getInstance().getSendControlBlackboardOrder().sendClearOrder();
    }

    @Override
    public void clearAll() {
        mPageList.clearAll();
    }

    @Override
    public void sycnData(Object data) {
        recvPcData((BlackboardRecvPcDataEvent) data);
    }

    /**
     * 同步PC端黑板分辨率和比例，使依附在Activity View上的绘图View尺寸达到PC板书大小
     *
     */
    @Override
    public void redrawSize() {
        // Fits the PC aspect ratio into the screen. For example, for a 1600x900 PC board (1.78) on
        // a 1920x1200 screen (1.6), the PC ratio is wider, so width stays 1920 and height becomes
        // SCREEN_WIDTH/1.78, which is 1080 when SCREEN_WIDTH is 1920.
        if (drawWidth > 0 && drawHeight > 0) {
            Point curPoint = ConstantUtils.getScreenSizeInTime(mBlackboardView.getCurContext());
            int width = curPoint.x;// 默认宽度为横屏宽
            int height = curPoint.y; // 默认高度为横屏高
            float dummyW = (float) drawWidth;
            float dummyH = (float) drawHeight;
            float dummyrect = dummyW / dummyH;
            float rectf = (float) width / (float) height;
            // 等比例缩放宽高
            if (dummyrect > rectf) {
                // 按手机最大宽度适配
                height = (int) ((float) ConstantUtils.SCREEN_WIDTH / dummyrect);
            } else {
                // 按手机最大高度适配
                width = (int) ((float) ConstantUtils.SCREEN_HEIGHT * dummyrect);
            }

            // The view is resized only when the fitted size differs from the stored one.
            if (drawWidth != width || drawHeight != height) {//是否有改变
                mBlackboardView.drawSize(width, height);
                drawWidth = width;
                drawHeight = height;
            }
        }
    }

    /**
     * 接收PC端消息
     *
     * @param event
     */
    private void recvPcData(BlackboardRecvPcDataEvent event) {
        // The message order selects one branch, and unrecognized orders are ignored.
        if (event.order == PPTShellBlackboardOrder.BLACKBOARD_APPENDPAGE.getValue()) {
            // 添加页
            mPageList.addPage(event.curPageNum - 1);
            // event.curPageNum is the new page's number, so the page is inserted after the one
            // before it and then made current.
            mPageList.setPageTotle(mPageList.getPageTotle() + 1);
            mPageList.setCurPageNum(event.curPageNum);
            mBlackboardView.updateStateBar();

        } else if (event.order == PPTShellBlackboardOrder.BLACKBOARD_REMOVE_PAGE.getValue()) {// 删除页
            // As in removePage, a lone page is emptied rather than removed. Otherwise the removed
            // page comes from the message and the current page is clamped to the new total.
            if (mPageList.getPageTotle() == 1) {
                mPageList.clear();
                mPageList.clearMode();
            } else {
                mPageList.removePage(event.curPageNum);
                mPageList.setPageTotle(mPageList.getPageTotle() - 1);
                mPageList.setCurPageNum(event.curPageNum < mPageList.getPageTotle()
                        ? event.curPageNum : mPageList.getPageTotle());
            }
            mBlackboardView.updateStateBar();

        } else if (event.order == PPTShellBlackboardOrder.BLACKBOARD_BRUSH_CLR.getValue()) {// 清屏
            clear(false);
            mBlackboardView.updateScreen();

        } else if (event.order == PPTShellBlackboardOrder.BLACKBOARD_P2M_PAGEINFO.getValue()) { // 接收PC端传过来的页面数据
            // Page numbers are updated even when no resolution follows. The positive-height check
            // keeps the ratio division from using zero.
            setTotalPage(event.pageCount);
            setCurrentPage(event.curPageNum);
            mBlackboardView.updateStateBar();
            // 处理黑板比例——拿到分辨率后设置新尺寸//PC端板书
            if (event.height > 0 && ConstantUtils.SCREEN_HEIGHT > 0) {
                Point curPoint = ConstantUtils.getScreenSizeInTime(mBlackboardView.getCurContext());
                int width = curPoint.x;// 默认宽度为横屏宽
                int height = curPoint.y; // 默认高度为横屏高
                float dummyW = (float) event.width;
                float dummyH = (float) event.height;
                float dummyrect = dummyW / dummyH;
                float rectf = (float) width / (float) height;
                // 等比例缩放宽高
                if (dummyrect > rectf) {
                    // 按手机最大宽度适配
                    height = (int) ((float) ConstantUtils.SCREEN_WIDTH / dummyrect);
                } else {
                    // 按手机最大高度适配
                    width = (int) ((float) ConstantUtils.SCREEN_HEIGHT * dummyrect);
                }
                mBlackboardView.drawSize(width, height);
                // Makes incoming coordinates scale by this new size until the end-of-page marker.
                isJustNowOpenBlackboard = true;
                drawWidth = width;
                drawHeight = height;
            }

        } else if (event.order == PPTShellBlackboardOrder.BLACKBOARD_PAGE_INFO_MODE.getValue()) { // 页面数据
            setCurrentPage(event.curPageNum);

            BkModeInfo mode = new BkModeInfo();
            mode.setFlag(event.flag);
            // The count, size percentages and list are copied only when the flag is positive;
            // otherwise the mode keeps its defaults.
            if (event.flag > 0) {
                mode.setCount(event.count);
                mode.setHeightPercent(event.hPercent);
                mode.setWidthPercent(event.wPercent);
                mode.setList(event.list);
            }
            Log.w("####", "event.curPageNum = " + event.curPageNum + " event.flag = " + event.flag);
            mPageList.setMode(event.curPageNum, mode);

            // A fresh page is started with this mode to collect the PC strokes that follow; it
            // replaces page mPage at the end marker.
            mDrawPage = new DrawPage();
            mDrawPage.setMode(mode);

            mBlackboardView.updateStateBar();
            mBlackboardView.updateBackground();//请求重绘黑板背景

        } else if (event.order == PPTShellBlackboardOrder.BLACKBOARD_P2M_SHAPEINFO.getValue()) {// 画笔绘图数据
            // The payload is read as consecutive 4-byte floats. A value that truncates to -1..-4
            // is a control marker, and any other value is data for the current decoder state. For
            // example, -3, 2, -1, 3, c, 0.5, 0.25 sets page 2, then width 3 and color c, then the
            // point (0.5, 0.25).
            for (int n = 0; event.padding != null && n < event.padding.length; n += 4) {
                float curValue = ByteUtil.byte2Float(event.padding, n);
                if((int)curValue == -1){//宽度
                    mRecvPcDataState = 2;
                }else if((int)curValue == -2){//新的一笔
                    mRecvPcDataState = 0;
                }else if((int)curValue == -3){//页
                    mRecvPcDataState = 1;
                }else if((int)curValue == -4){//当前页结束
                    // End of page: decoding resets, and the collected page replaces page mPage. It
                    // becomes current only if the replace succeeds. The break ignores any bytes
                    // after the marker.
                    mRecvPcDataState = 0;
                    isJustNowOpenBlackboard = false;
                    if (mDrawPage != null) {
                        if(mPageList.replace(mPage, mDrawPage)){
                            setCurrentPage(mPage);
                            mBlackboardView.updateStateBar();//更新页码显示
                        }
                        mDrawPage = null;
                    }
                    break;
                }else{
                    savePcData(curValue);
                }

            }
        }
    }

    /**
     * Each case consumes one value and sets the state for the next one. After a color, states 4
     * and 5 alternate, so later values are read as x/y pairs until a marker arrives.
     */
    private void savePcData(float curValue){
        switch (mRecvPcDataState){
            case 1://页
                android.util.Log.i("####", "---------------- 页=" + (int)curValue );
                // Returns to the idle state, so values after the page number are ignored until a
                // width or stroke marker.
                mPage = (int)curValue;
                mRecvPcDataState = 0;
                break;
            case 2://一笔的线宽
                mCurPcLineWidth = (int)curValue;
                mRecvPcDataState = 3;
                break;
            case 3://这一笔的颜色
                if (mDrawPage != null) {
                    // The eraser test uses the raw value, and the stored color has its alpha
                    // forced to opaque. When no page is being collected, no curve is made, but the
                    // state still advances, and the coordinates that follow are dropped by the
                    // null check below.
                    int color = (int) curValue;
                    DrawMode drawMode = color == ERASER_COLOR ? DrawMode.MODE_ERASER : DrawMode.MODE_BRUSH;
                    mRecCurveId = mDrawPage.addCurve(drawMode, (0xff000000 | color), mCurPcLineWidth);
                }
                mRecvPcDataState = 4;
                break;
            case 4://x
                mCurPcLineX = curValue;
                mRecvPcDataState = 5;
                break;
            case 5://y
                int nH,nW;
                // nH ends up holding a width and nW a height. The stored size is used right after
                // a resize; otherwise the view's current size is used.
                if(isJustNowOpenBlackboard){
                    nH = drawWidth;
                    nW = drawHeight;
                }else{
                    nH = mBlackboardView.width();
                    nW = mBlackboardView.height();
                }
                // Fractions become pixels. For example, x=0.25 on a 1600-wide board gives 400.
                int nX = (int)((float)nH * mCurPcLineX);
                int nY = (int)((float)nW * curValue);
                if (mDrawPage != null) {
                    mDrawPage.appendPoint(nX, nY, mRecCurveId);
                }
                // Returns to expecting an x, so the next pair extends the same curve.
                mRecvPcDataState = 4;
                break;

        }
    }
}
