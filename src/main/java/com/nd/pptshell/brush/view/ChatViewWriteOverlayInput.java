/*
 * Captures finger strokes and renders them as ink by stamping a scaled, recoloured node bitmap
 * along paths onto an off-screen bitmap, which onDraw copies to the screen. Touch events record
 * points into the current stroke and post DRAW_PATH messages that hold a snapshot of that stroke.
 * The handler then draws the newest segment, as a single node, a straight run or a quadratic
 * Bezier through midpoints, and grows the drawing-area rectangle. Point width falls as drawing
 * speed rises, and each step is limited relative to the last stamped point. After a lift, a
 * DRAW_FINISH message delayed one second hands the bitmap and all strokes to the listener and then
 * clears everything, unless a new touch cancels it first.
 */
package com.nd.pptshell.brush.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.nd.pptshell.brush.R;
import com.nd.pptshell.brush.presenter.IBrushContract;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 手写View （接受触屏输入，以贝塞尔曲线绘制笔迹）
 */
public class ChatViewWriteOverlayInput extends View implements IBrushContract.IView {
    /**
     * Pixel threshold: a move no larger than this on both axes is ignored, and it also sets node
     * spacing, one stamp per MOVE_LIMIT pixels along the longer axis.
     */
    public static final float MOVE_LIMIT = 1;

	/**
	 * Clearing fills the board with this value, and replaceBitmapColor treats any pixel not
	 * exactly equal to it as ink.
	 */
	private static final int BACKGROUND_COLOR = Color.TRANSPARENT;

    /**
     * 贝塞尔曲线的分段数
     */
    public static final int BAZIER_POINTS = 10;

    /**
     * 最大接受的输入,超限 判定为 等于对应最大支持
     */
    private static final int MAX_ACCEPT_INPUT_SIZE = 100;
    /**
     * 最小接受的输入,超限 判定为 等于对应最小支持
     */
    private static final int MIN_ACCEPT_INPUT_SIZE = 0;
    /**
     * 最小支持尺寸
     */
    private static final int MIN_SIZE = 20;
    /**
     * 默认标准尺寸
     */
    public static final int PAINT_SIZE_DEFAULT = 40;
    /**
     * 标准速度
     */
    private int mStandSpeed;
    /**
     * 标准粗细
     */
    private int mStandWidth;
    /**
     * 手写时的最大单步变粗情况
     */
    private float mMaxDelta;
    /**
     * 手写时（正常情况）最大的落笔粗细
     */
    private float mMaxWidth;
    /**
     * 手写时（正常情况）最小的落笔粗细
     */
    private float mMinWidth;
    // 画笔填充结点
    private Bitmap mNode;
    /**
     * Source rectangle covering the whole scaled node bitmap, mapped onto a per-point destination
     * square on every stamp.
     */
    private Rect mRect;
    /**
     * Node width after quarter scaling; getWidthSpeed divides by it, so speed is measured in node
     * widths per second.
     */
    private int mNodeWidth;
    // 当前画板的Bitmap和显示绘制的Paint
    private Bitmap mBitmap;
    /**
     * Canvas over mBitmap; it stays null until initBitmap runs with a non-zero view width, and
     * onDestroy sets it back to null.
     */
    private Canvas mCanvas;
    /**
     * One paint serves both node stamping and the screen copy, so its alpha of 200 is applied in
     * both draws.
     */
    private Paint mBitmapPaint;
    // 记录此次的手写动作
    private ArrayList<ChatWritePathPoint> mPathPoints;
    //记录所有的手写动作，按每笔计算
    private List<List<ChatWritePathPoint>> pointLists = new ArrayList<List<ChatWritePathPoint>>();
    // 坐标记录
    private float mLastX;
    private float mLastY;
    /**
     * Last stamped node, set by drawNode; each new segment starts here, so a stroke continues from
     * where ink actually ended rather than from the raw touch point.
     */
    private ChatWritePathPoint mLastPoint;
    // 记录时间、速度
    private long mLastTime;
    /**
     * Speed from the latest getWidthSpeed call; getNowWidthByLast also uses it to decide how far
     * width may change in one step.
     */
    private float mSpeed;

    // 屏幕宽高
    private int mScreenWidth;
    /**
     * Display size in pixels; the ink bitmap is allocated at this size, not at the view's size.
     */
    private int mScreenHeight;

    // 绘图完成的Listener
    private onDrawFinishListener mDrawFinishListener;

    /**
     * The same pointLists object passed here is emptied by clear() right after the callback
     * returns, so any strokes to keep must be copied inside the callback.
     */
    public interface onDrawFinishListener {
        void onDrawFinish(Bitmap bitmap, List<List<ChatWritePathPoint>> points);
    }

    /**
     * Delay in ms between a lift and DRAW_FINISH; any touch event in between removes the pending
     * message, so several strokes can land on one board.
     */
    private static final int HAND_UP_TO_DRAW = 1000;
    private static final int DRAW_FINISH = 0;
    /**
     * Draws the newest part of a stroke snapshot; arg1 marks a lift and arg2 the stroke's first
     * point.
     */
    private static final int DRAW_PATH = 1;

    public ChatViewWriteOverlayInput(Context context) {
        super(context);
        initAll();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ChatViewWriteOverlayInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAll();
    }

    /**
     * initSize must run before initCanvas because initBitmap allocates at mScreenWidth by
     * mScreenHeight; during construction getWidth() is still 0, so the ink bitmap is normally
     * created later by onDraw or onInit.
     */
    private void initAll() {
        initPaint();
        initSize();
        initCanvas();
    }

    private void initPaint() {
        mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mBitmapPaint.setAlpha(200);
    }

    private void initCanvas() {
        initBitmap();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode only reads the image dimensions, so the node can be sized at a quarter
        // before the full decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.drawable.im_chat_doodle_icon_node, options);
        mNodeWidth = options.outWidth / 4;//图片尺寸过大，降低一下
        final int nodeHeight = options.outHeight / 4;//图片尺寸过大，降低一下
        mRect = new Rect(0, 0, mNodeWidth, nodeHeight);
        // Full decode scaled to that quarter size; the result is then recoloured so every
        // non-transparent pixel becomes blue.
        mNode = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.im_chat_doodle_icon_node), mNodeWidth, nodeHeight, true);
        mNode = replaceBitmapColor(mNode,Color.BLUE);

        invalidate();
    }

    /**
     * Creates the ink bitmap only once the view has a non-zero width; otherwise mBitmap and
     * mCanvas keep their previous values, which may be null.
     */
    private void initBitmap() {
        if (getWidth() != 0) {
            mBitmap = Bitmap.createBitmap(mScreenWidth, mScreenHeight, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);
            // Clears no flags and sets anti-aliasing and bitmap filtering, so both are forced on
            // for every draw into this canvas.
            mCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            mCanvas.drawColor(BACKGROUND_COLOR);
        }
    }

    private void initSize() {
        mScreenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        // The default of 40 gives stand speed 30, max width 40, min width about 13.3 and a max
        // step of about 5.7.
        setSeize(ChatViewWriteOverlayInput.PAINT_SIZE_DEFAULT);
    }

    /**
     * Rebuilds the ink bitmap and node, dropping any ink on screen but leaving the recorded
     * strokes in pointLists.
     */
    public void onInit() {
        initCanvas();
    }

    public void setOnDrawFinishListener(onDrawFinishListener listener) {
        this.mDrawFinishListener = listener;
    }

    /**
     * Posts the whole stroke with isUp set so its tail gets drawn, then schedules DRAW_FINISH;
     * both go through the same handler, so the finish always follows the tail draw.
     */
    private void doUp() {
        sendDrawPathCommand(true, mPathPoints, false);
        handler.sendEmptyMessageDelayed(DRAW_FINISH, HAND_UP_TO_DRAW);
    }

    /**
     * Grows mDrawingArea to cover the point's node square, clamped to the view's right and bottom.
     * A top of 0 counts as unset and is replaced; left is replaced that way only for a stroke's
     * first point. Example: first point (50,60) at width 40 gives left 30, top 40, right 70,
     * bottom 80. A later point whose square has a negative left leaves left unchanged rather than
     * lowering it.
     */
    private void updateRectF(ChatWritePathPoint p, boolean isFirst) {
        RectF rectF = getRectF(p, 1);
        if (isFirst && mDrawingArea.left == 0) {
            mDrawingArea.left = (int) Math.max(rectF.left, 0);
        } else {
            if (rectF.left >= 0) {
                mDrawingArea.left = (int) Math.min(mDrawingArea.left, rectF.left);
            }
        }
        mDrawingArea.right = (int) Math.max(mDrawingArea.right, rectF.right);
        mDrawingArea.right = Math.min(mDrawingArea.right, getWidth());

        if (mDrawingArea.top == 0) {
            mDrawingArea.top = (int) rectF.top;
        } else {
            mDrawingArea.top = (int) Math.min(mDrawingArea.top, rectF.top);
        }
        mDrawingArea.bottom = (int) Math.max(mDrawingArea.bottom, rectF.bottom);
        mDrawingArea.bottom = Math.min(mDrawingArea.bottom, getHeight());
    }

    /**
     * Bounding box of ink drawn since the last clear; all zeros means nothing has been recorded
     * yet.
     */
    private Rect mDrawingArea = new Rect();

    @Override
    public void onDraw(Canvas canvas) {
        // Lazily creates the ink bitmap on the first draw after layout, or after onDestroy has
        // recycled it.
        if (mBitmap == null || mBitmap.isRecycled()) {
            initBitmap();
        }
        canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch cancels a pending DRAW_FINISH, so a stroke begun within the delay joins the
        // same board.
        handler.removeMessages(DRAW_FINISH);
        boolean result = false;
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                result = doDown(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // Jitter of at most MOVE_LIMIT on both axes returns early, leaving mLastX/mLastY
                // at the older position, so small steps add up until one exceeds the limit.
                if (Math.abs(x - mLastX) <= MOVE_LIMIT && Math.abs(y - mLastY) <= MOVE_LIMIT) {
                    return result;
                }
                doMove(x, y, mLastX, mLastY);
                break;
            case MotionEvent.ACTION_UP:
                doUp();
                break;
        }
        // These are updated on every action except an ignored move, UP included. DRAW_PATH is handled after this method
        // returns, so its isUp branch reads the lift position.
        mLastX = x;
        mLastY = y;
        // True only for ACTION_DOWN; returning true there makes the view receive the gesture's
        // later move and up events.
        return result;
    }

    /**
     * 处理落笔
     *
     * @param x 落笔的X
     * @param y 落笔的Y
     * @return true-已处理
     */
    private boolean doDown(float x, float y) {
        // Zero distance and zero time give speed 0, so a stroke always starts at the maximum
        // width.
        float width = getWidthSpeed(0, 0);
        ChatWritePathPoint p = new ChatWritePathPoint(x, y, width, 0);
        // Each stroke gets a fresh list that is also appended to pointLists, so later doMove calls
        // write straight into the recorded stroke.
        mPathPoints = new ArrayList<ChatWritePathPoint>();
        pointLists.add(mPathPoints);
        mPathPoints.add(p);
        mLastTime = System.currentTimeMillis();
        // isFirst marks the stroke start so updateRectF can reset the left edge.
        sendDrawPathCommand(false, mPathPoints, true);
        return true;
    }

    private void sendDrawPathCommand(boolean isUp, ArrayList<ChatWritePathPoint> points, boolean isFirst) {
        //用新建避免异步时读取的数据被修改
        ArrayList<ChatWritePathPoint> pathPoints = new ArrayList<ChatWritePathPoint>();
        pathPoints.addAll(points);
        Message message = handler.obtainMessage();
        message.what = DRAW_PATH;
        message.obj = pathPoints;
        // Flags travel in arg1/arg2 as 1 or 0 and are decoded in handleMessage.
        message.arg1 = isUp ? 1 : 0;
        message.arg2 = isFirst ? 1 : 0;

        handler.sendMessage(message);
    }

    /**
     * 处理移动笔迹
     * (1)移动距离过小则忽略 (2)计算速度相关的笔迹粗细,更新mSpeed
     * (3)获取此次的PathPoint并添加到笔迹记录中(mPathPoints) (4)发送绘制命令
     * (5)保存此次输入事件的时间 = 当前时间
     *
     * @param nowX
     * @param nowY
     * @param startX
     * @param startY
     */
    private void doMove(float nowX, float nowY, float startX, float startY) {
        long time = System.currentTimeMillis();
        if (Math.abs(nowX - startX) > MOVE_LIMIT || Math.abs(nowY - startY) > MOVE_LIMIT) {
            float distance = getDistance(startX, startY, nowX, nowY);
            // Time since the previous accepted point sets the speed. Example with size 40 and a
            // node width of 10: 30 px in 20 ms is 150 node widths per second, above stand speed
            // 30, so the point gets the minimum width of about 13.3.
            float width = getWidthSpeed(distance, time - mLastTime);
            ChatWritePathPoint point = new ChatWritePathPoint(nowX, nowY, width, distance);
            // Runs before the point is added, so the new width is compared with the last three
            // recorded points.
            checkWidth(width, point);
            mPathPoints.add(point);
            sendDrawPathCommand(false, mPathPoints, false);
            mLastTime = time;
        }
    }

    /**
     * Damps zig-zag widths once three points exist. If the last three form a dip (w3 > w2 <= w1)
     * and the new width is below w3, the point becomes w3 + 1; if they form a peak (w3 < w2 > w1)
     * and the new width is above w3, it becomes w3 - 1. Example: widths 30, 20, 25, then a new 22,
     * gives 31.
     */
    private void checkWidth(float width, ChatWritePathPoint point) {
        int size = mPathPoints.size();
        if (size > 2) {
            float lastW = mPathPoints.get(size - 1).width;
            float lastTwoW = mPathPoints.get(size - 2).width;
            float lastThreeW = mPathPoints.get(size - 3).width;
            if (lastW >= lastTwoW) {
                if (lastTwoW < lastThreeW && lastThreeW > width) {
                    point.width = lastThreeW + 1;
                }
            } else {
                if (lastTwoW > lastThreeW && lastThreeW < width) {
                    point.width = lastThreeW - 1;
                }
            }
        }
    }

    /**
     * Stores the speed in mSpeed and maps it to a width: below 1 gives mMaxWidth, above
     * mStandSpeed gives mMinWidth, and in between the width falls linearly. Example with size 40:
     * speed 15.5 gives 40 - (14.5/29) * 26.67, about 26.7.
     */
    private float getWidthSpeed(float distance, float timeDiff) {
        if (timeDiff == 0) {
            mSpeed = 0;
        } else {
            mSpeed = distance * 1000 / (mNodeWidth * timeDiff);
        }
        // 计算此次笔迹粗细
        float w;
        if (mSpeed < 1) {
            w = mMaxWidth; // 笔迹最粗
        } else if (mSpeed > mStandSpeed) {
            w = mMinWidth; // 笔迹最细
        } else {
            w = mMaxWidth - ((mSpeed - 1) / (mStandSpeed - 1)) * (mMaxWidth - mMinWidth); // 按比例计算笔迹粗细
        }
        return w;
    }


    /**
     * 画路径
     * --仅有一个点时直接绘制结点
     * --否则按points中的顺序绘制贝塞尔曲线
     *
     * @param isUp 当前状态,是否抬笔操作
     */
    private void drawPath(boolean isUp, ArrayList<ChatWritePathPoint> points) {
        int size = points.size();
        // A lone point comes from ACTION_DOWN, or from a lift with no moves, which stamps the same
        // node again.
        if (size == 1) { // 仅有一个点的情况
            ChatWritePathPoint p = points.get(0);
            drawNode(p);
        } else { // 画bezier曲线
            drawAllBazier(size, isUp, points);
        }
    }

    /**
     * Limits the change from the last stamped width to max(mSpeed/2, 1), capped at mMaxDelta.
     * Example with size 40 (cap about 5.71): at speed 4 the limit is 2, so a jump from 20 to 30
     * becomes 22. On a lift the limit is ignored: the width becomes 2 if the last width is below
     * the integer two thirds of mStandWidth (26 for 40), otherwise one less than the last. The
     * point is changed in place, and the snapshot shares point objects with mPathPoints, so the
     * recorded stroke sees the new width too.
     */
    private void getNowWidthByLast(ChatWritePathPoint lastPoint, ChatWritePathPoint point, boolean isUp) {
        float dw = point.width - lastPoint.width;
        float delta = Math.max(mSpeed / 2, 1);
        delta = Math.min(mMaxDelta, delta);
        if (dw > delta) {  // 太粗了，设为上次的值上限
            point.width = lastPoint.width + delta;
        } else if (dw < -delta) {// 太细了，按上次最大的值算
            point.width = lastPoint.width - delta;
        }
        if (isUp) {
            // 上次太细，不管历史，最后给个较细的值
            if (lastPoint.width < mStandWidth * 2 / 3) {
                point.width = 2;
            } else { // 否则比上次略细
                point.width = lastPoint.width - 1;
            }
        }
    }

    /**
     * Draws only the newest segment, starting from mLastPoint. With two points the run goes to
     * their midpoint, or to the end point on a lift. With three or more, a quadratic curve runs to
     * the midpoint of the last two points, using the second-to-last point as control, so
     * consecutive curves join at midpoints; a lift also adds a straight run to the final point.
     */
    private void drawAllBazier(int size, boolean isUp, ArrayList<ChatWritePathPoint> points) {
        ChatWritePathPoint point = points.get(size - 1);
        getNowWidthByLast(mLastPoint, point, isUp);
        if (size == 2) {
            //只有两个点，从上一个绘制点向两点中间绘制
            if (!isUp) {
                /*********** 只有2个点，画成伪贝塞尔曲线 **********************************/
                point = getCenter(mLastPoint, point);
                // The midpoint keeps the previous width, so the first segment shows no width jump.
                point.width = mLastPoint.width;
            }
            drawNodesBetweenPoints(mLastPoint, point, isUp);
        } else {
            /********* 三点成线，画贝塞尔曲线********************************************/
            ChatWritePathPoint lastLastPoint = points.get(size - 2);
            ChatWritePathPoint endPoint = getCenter(lastLastPoint, point);
            ChatWritePathPoint center = new ChatWritePathPoint(lastLastPoint.x, lastLastPoint.y, lastLastPoint.width, lastLastPoint.distance);
            drawBaizer(mLastPoint, endPoint, center);
            if (isUp) {
                drawNodesBetweenPoints(mLastPoint, point, isUp);
            }
        }
    }

    /**
     * Samples BAZIER_POINTS + 1 = 11 points at t = 0, 0.1, ..., 1 and fills each of the 10 gaps
     * with nodes, so the curve is stamped as short straight runs.
     */
    private void drawBaizer(ChatWritePathPoint startPoint, ChatWritePathPoint endPoint, ChatWritePathPoint center) {
        ArrayList<ChatWritePathPoint> bazierPoints = new ArrayList<ChatWritePathPoint>();
        int num = BAZIER_POINTS;
        for (int i = 0; i < num + 1; i++) {   // 获取2次贝塞尔曲线上的点
            ChatWritePathPoint p = getBazierPath(startPoint, endPoint, center, num, i);
            bazierPoints.add(p);
        }
        for (int i = 1; i < num + 1; i++) {
            drawNodesBetweenPoints(bazierPoints.get(i - 1), bazierPoints.get(i), false);
        }
    }

    /**
     * Averages position and width and sets distance to 0; for example, (0,0) at width 10 and
     * (10,20) at width 20 give (5,10) at width 15.
     */
    private ChatWritePathPoint getCenter(ChatWritePathPoint startPoint, ChatWritePathPoint endPoint) {
        ChatWritePathPoint center;
        center = new ChatWritePathPoint((startPoint.x + endPoint.x) / 2, (startPoint.y + endPoint.y) / 2,
                (startPoint.width + endPoint.width) / 2,
                0);
        return center;
    }

    /**
     * Stamps evenly spaced nodes from start to end inclusive, interpolating width along the way.
     * The count is the longer axis span divided by MOVE_LIMIT but at least 3, so the (num - 1)
     * divisor is never zero. Example: (0,0) to (10,4) gives 10 nodes about 1.11 px apart in x.
     * Identical positions stamp nothing.
     */
    private void drawNodesBetweenPoints(ChatWritePathPoint startPoint, ChatWritePathPoint endPoint, boolean isUp) {
        float detX = endPoint.x - startPoint.x;
        float detY = endPoint.y - startPoint.y;
        if (detX != 0 || detY != 0) {
            float detW = endPoint.width - startPoint.width;
            int num = Math.max(3, (int) (Math.max(Math.abs(detX), Math.abs(detY)) / MOVE_LIMIT));
            for (int i = 0; i < num; i++) {
                float x = startPoint.x + i * detX / (num - 1);
                float y = startPoint.y + i * detY / (num - 1);
                float width = startPoint.width + i * detW / (num - 1);
                ChatWritePathPoint p = new ChatWritePathPoint(x, y, width, 0);
                drawNode(p);
            }
        }
    }

    /**
     * Position follows the quadratic Bezier formula at t = index/num with center as the control
     * point, so at t = 0.5 it is 0.25 start + 0.5 center + 0.25 end; width blends the three widths
     * with weights (1 - t), t(1 - t) and t squared.
     */
    private ChatWritePathPoint getBazierPath(ChatWritePathPoint startPoint, ChatWritePathPoint endPoint, ChatWritePathPoint center, int num, int index) {
        float t = (float) index / num;
        float x = (1 - t) * (1 - t) * startPoint.x + 2 * t * (1 - t) * center.x + t * t * endPoint.x;
        float y = (1 - t) * (1 - t) * startPoint.y + 2 * t * (1 - t) * center.y + t * t * endPoint.y;
        float width = (1 - t) * startPoint.width + (1 - t) * t * center.width + t * t * endPoint.width;
        ChatWritePathPoint p = new ChatWritePathPoint(x, y, width, 0);
        return p;
    }

    /**
     * Stamps the node scaled into a square of side p.width centred on p, then records p as
     * mLastPoint; while the node is missing or recycled, nothing is drawn or recorded.
     */
    private void drawNode(ChatWritePathPoint p) {
        if (mNode != null && !mNode.isRecycled()) {
            if (mRect != null) {
                if (p != null) {
                    mCanvas.drawBitmap(mNode, mRect, getRectF(p, 1), mBitmapPaint);
                    invalidate();
                    mLastPoint = p;
                }
            }
        }
    }

    /**
     * Square of side width * s centred on the point; for example, (50,60) at width 40 with s 1
     * gives (30,40)-(70,80).
     */
    private RectF getRectF(ChatWritePathPoint p, float s) {
        float radius = p.width / 2 * s;
        float left = p.x - radius;
        float right = p.x + radius;
        float top = p.y - radius;
        float bottom = p.y + radius;
        RectF rectF = new RectF(left, top, right, bottom);
        return rectF;
    }

    /**
     * Euclidean distance; for example, (0,0) to (3,4) is 5.
     */
    protected float getDistance(float sX, float sY, float eX, float eY) {
        return (float) Math.sqrt((eX - sX) * (eX - sX) + (eY - sY) * (eY - sY));
    }

    //计算相关的系数
    private static final float COEFFICENT_WIDTH_DELTA = 1.0f / 7.0f;
    private static final float COEFFICENT_MAX_WIDTH = 1.0f;
    private static final float COEFFICENT_MIN_WIDTH = 1.0f / 3.0f;

    /**
     * Derives every width parameter from one size, with stand speed computed in integer
     * arithmetic; for example, size 60 gives stand speed 45, max width 60, min width 20 and a max
     * step of about 8.57.
     */
    public void setSeize(int size) {
        mStandWidth = size;
        mStandSpeed = size * 3 / 4;
        mMaxDelta = mStandWidth * COEFFICENT_WIDTH_DELTA;
        mMaxWidth = mStandWidth * COEFFICENT_MAX_WIDTH;
        mMinWidth = mStandWidth * COEFFICENT_MIN_WIDTH;
    }

    /**
     * 清除白板
     * <p>
     * 初始化 画布Canvas
     * 清除笔迹集合 pointLists
     * 重置绘制区域
     * 执行invalidate() 即 onDraw()
     */
    public void clear() {
        initCanvas();
        pointLists.clear();
        // Resetting to zeros lets updateRectF treat left and top as unset again.
        mDrawingArea = new Rect();
        invalidate();
    }

    /**
     * Recycles both bitmaps and removes pending messages, so no queued draw or finish runs
     * afterwards; onDraw recreates the ink bitmap if the view is drawn again.
     */
    public void onDestroy() {
        recycleBitmap(mBitmap);
        recycleBitmap(mNode);
        mCanvas = null;
        handler.removeMessages(DRAW_FINISH);
        handler.removeMessages(DRAW_PATH);
    }

    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Bound to the looper of the thread that constructs the view, so all drawing into mCanvas and
     * every listener call happen on that thread, in posting order.
     */
    protected Handler handler = new Handler() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            switch (what) {
                // Reached only when HAND_UP_TO_DRAW ms pass after a lift with no further touch.
                case DRAW_FINISH: {
                    if (mDrawFinishListener != null) {
                        mDrawFinishListener.onDrawFinish(mBitmap,pointLists);
                    }
                    clear();
                }
                break;
                case DRAW_PATH: {
                    ArrayList<ChatWritePathPoint> points = (ArrayList<ChatWritePathPoint>) msg.obj;
                    if (points != null && !points.isEmpty()) {
                        boolean isUp = msg.arg1 == 1;
                        // The newest point is taken before drawPath, which may change its width;
                        // it then feeds the drawing-area update.
                        ChatWritePathPoint point = points.get(points.size() - 1);
                        drawPath(isUp, points);
                        boolean isFirst = msg.arg2 == 1;
                        if (isUp) {
                            // doUp sends no point for ACTION_UP, so on a lift the area uses the
                            // lift position at the standard width.
                            point = new ChatWritePathPoint(mLastX, mLastY, mStandWidth, 0);
                        }
                        updateRectF(point, isFirst);
                    }
                }
                break;
            }
        }
    };

    @Override
    public void updateScreen() {
        invalidate();
    }

    @Override
    public int width() {
        return getWidth();
    }

    @Override
    public int height() {
        return getHeight();
    }

    @Override
    public void setBrushColor(int color) {

        //no use
    }

    /**
     * Truncates to int and maps the value through calculateSize, so widths 0-100 become sizes
     * 20-70.
     */
    @Override
    public void setBrushWidth(float width) {
        int nWidth=(int)width;
        setSeize(calculateSize(nWidth));
    }

    @Override
    public void clear(boolean syncToServer) {
        clear();
    }

    @Override
    public void open() {
        onInit();
    }

    @Override
    public void setPresenter(IBrushContract.IPresenter presenter) {

    }

    /**
     * Clamps to 0-100, then returns 20 + size/2 with integer division; for example, 35 gives 37,
     * 150 gives 70 and -5 gives 20.
     */
    private int calculateSize(int size){
        if(size > MAX_ACCEPT_INPUT_SIZE){
            size = MAX_ACCEPT_INPUT_SIZE;
        }else if (size < MIN_ACCEPT_INPUT_SIZE){
            size = MIN_ACCEPT_INPUT_SIZE;
        }
        return MIN_SIZE + size / 2;
    }

    /**
     * Returns a mutable ARGB_8888 copy in which every pixel not exactly transparent,
     * semi-transparent edges included, becomes newColor; the input bitmap is not modified. Pixels
     * are read and written one at a time, so cost grows with width times height.
     */
    public static Bitmap replaceBitmapColor(Bitmap oldBitmap,int newColor){
        Bitmap mBitmap = oldBitmap.copy(Bitmap.Config.ARGB_8888,true);
        int mBitmapWidth = mBitmap.getWidth();
        int mBitmapHeight = mBitmap.getHeight();
        int mArrayColorLengh = mBitmapWidth * mBitmapHeight;
        int[] pixels = new int[mArrayColorLengh];
        for (int i = 0; i < mBitmapHeight; i++) {
            for (int j = 0; j < mBitmapWidth; j++) {
                //获取Bitmap图片中每一个点的color颜色值
                int color = mBitmap.getPixel(j, i);
                //非透明的点替换为新颜色
                if(color != BACKGROUND_COLOR){
                    mBitmap.setPixel(j,i,newColor);
                }
            }
        }
        return mBitmap;
    }
}
