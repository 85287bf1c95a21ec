/*
 * Lets the user drag out a rectangle over an ImageView, then shows that region of a source bitmap
 * scaled by factor, centred in the ImageView's area, draggable, and with a close icon at the
 * top-right. Touches reach onTouchEvent's handling only after open() has switched the view on.
 * They go to actionDown, actionMove and actionUp, which update the selection corners, the creation
 * flag and the pan matrix. doRefresh then redraws into an offscreen bitmap that onDraw paints at
 * the ImageView's position. setBitmap and setImageview must be called before touches arrive, and
 * closed() or open() reset the matrices, path and creation flag through init().
 */
package com.nd.pptshell.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.nd.pptshell.R;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.util.MutexMonitor;
import com.nd.sdp.imapp.fix.Hack;

public class SPMagnifyingGlassView extends View implements MutexMonitor.Mutex {
    private static final String Tag = "SPMagnifyingGlassView";
    /**
     * Size of the normalised selection in view pixels, set when a magnifier is created; while
     * either is zero doCanvas skips the tinted fill.
     */
    private int magnifierW;
    private int magnifierH;
    /**
     * Where the selection drag began, in this view's coordinates; on creation the corners are
     * swapped as needed so these hold the top-left.
     */
    private int startX;
    private int startY;
    /**
     * Where the selection drag ended; compared with startX/startY by shouldCreateMagnifier.
     */
    private int endX;
    private int endY;
    //起点移动时的坐标值
    private int movesX;
    private int movesY;
    //终点移动时的坐标值
    private int moveX;
    private int moveY;
    /**
     * Last action handled; doCanvas chooses its drawing branch from it, so an action method must
     * run before each doCanvas.
     */
    private int motionEventAction;
    /**
     * Divisors for relXp/relYp; setBitmap sets them to the bitmap size, but onTouchEvent and
     * refresh overwrite them with the ImageView size before each use.
     */
    private int srcw;
    private int srch;
    private float relXp, relYp;
    //标记当前是否是放大模式
    private boolean onOroff;
    private Paint paint;
    private Paint mPaint;
    private Bitmap mBitmap;
    private Canvas canvas;
    private Path mPath = new Path();
    private Matrix matrix = new Matrix();
    //matrixTranslate 用来控制 canvas.drawBitmap()的参数
    private Matrix matrixTranslate = new Matrix();
    private int areaWidth;
    private int areaHeight;
    /**
     * False while a selection is still being dragged out, true once actionUp accepts one; init()
     * clears it.
     */
    private boolean isCreateMagnifier;
    /**
     * Copy of the source picture that selections are cropped from; bitmap1 holds the cropped
     * region that is drawn through matrixTranslate.
     */
    private Bitmap bitmap;
    private Bitmap bitmap1;
    private ImageView imageview;
    /**
     * Scale used when a magnifier is created and again in actionMove to compute the magnified
     * image's bounds.
     */
    private float factor = 2;
    /**
     * Pixel height of the system status bar, added to startY when cropping; it stays 0 unless the
     * single-argument constructor finds the dimension.
     */
    private int systemStatusBarHeight;
    private Bitmap bitmapClose;//放大镜关闭按钮的位图
    private AfterCreateListener afterCreateListener;
    private View.OnClickListener listener;
    /**
     * rectSrc covers the whole close icon; rectDst is where it is drawn, moved to the area's
     * top-right once a magnifier is shown.
     */
    private Rect rectSrc = new Rect();
    private Rect rectDst = new Rect();
    /**
     * Set by any move; an up with no move before it skips actionUp, so a bare tap neither ends a
     * selection nor changes the corners.
     */
    private boolean isMove = false;
    //放大镜的位置边界
    private float bLleft, bTop, bRight, bBottom;
    private Context mContext;

    /**
     * 放大镜创建之后的回调
     */
    public interface AfterCreateListener {
        void afterListener();
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public void setAfterCreateListener(
            AfterCreateListener afterCreateListener) {
        this.afterCreateListener = afterCreateListener;
    }

    public ImageView getImageview() {
        return imageview;
    }

    public void setImageview(ImageView imageview) {
        this.imageview = imageview;
    }

    public SPMagnifyingGlassView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
        loadCloseIcon(context);
    }

    public SPMagnifyingGlassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        loadCloseIcon(context);
    }

    private void loadCloseIcon(Context context) {
        // Reads the close icon and sizes both rectangles to it; if the drawable is missing
        // bitmapClose stays null.
        BitmapDrawable drawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_put_screen_magnify_close);
        if (drawable != null) {
            bitmapClose = drawable.getBitmap();
            rectSrc.set(0, 0, bitmapClose.getWidth(), bitmapClose.getHeight());
            rectDst.set(0, 0, bitmapClose.getWidth(), bitmapClose.getHeight());
        }
    }

    /**
     * Builds the blue, round-stroked outline paint plus a fresh path and fresh matrices, and
     * clears the creation flag; since open() and closed() call it too, this is what discards an
     * earlier magnifier's position.
     */
    private void init() {
        paint = new Paint();
        paint.setColor(Color.BLUE);
        paint.setStrokeWidth(2.0f);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.FILL);

        mPath = new Path();
        matrix = new Matrix();
        matrixTranslate = new Matrix();

        isCreateMagnifier = false;

    }

    public SPMagnifyingGlassView(Context context) {
        super(context);
        init();
        mContext = context;
        BitmapDrawable drawable = null;
        // Context.getDrawable(int) exists only from API 21, so older releases go through
        // Resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable = (BitmapDrawable) mContext.getDrawable(R.drawable.ic_put_screen_magnify_close);
        } else {
            drawable = (BitmapDrawable) mContext.getResources().getDrawable(R.drawable.ic_put_screen_magnify_close);
        }
        if (drawable == null) {
            Log.e(Tag, "R.drawable.ic_magnify_colse is NOT exist.");
        } else {
            bitmapClose = drawable.getBitmap();
        }
        rectSrc.set(0, 0, bitmapClose.getWidth(), bitmapClose.getHeight());
        rectDst.set(0, 0, bitmapClose.getWidth(), bitmapClose.getHeight());
        // Looks the height up among the platform's own dimension resources; an id of 0 means not
        // found and the height stays 0.
        int statusBarheightId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (statusBarheightId > 0) {
            systemStatusBarHeight = getResources().getDimensionPixelSize(statusBarheightId);//状态栏高度
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Stores an immutable RGB_565 copy, falling back to the given bitmap when copying throws or
     * returns null.
     */
    public void setBitmap(Bitmap bitmap) {
        try {
            this.bitmap = bitmap.copy(Bitmap.Config.RGB_565, false);
        } catch (Exception e) {
            this.bitmap = bitmap;
        }
        if (this.bitmap == null) {
            this.bitmap = bitmap;
        }
        srcw = this.bitmap.getWidth();
        srch = this.bitmap.getHeight();
    }

    public int getAreaWidth() {
        return areaWidth;
    }

    public void setAreaWidth(int areaWidth) {
        this.areaWidth = areaWidth;
    }

    public int getAreaHeight() {
        return areaHeight;
    }

    public void setAreaHeight(int areaHeight) {
        this.areaHeight = areaHeight;
    }

    public int getStartX() {
        return startX;
    }

    public void setStartX(int startX) {
        this.startX = startX;
    }

    public int getStartY() {
        return startY;
    }

    public void setStartY(int startY) {
        this.startY = startY;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean retVal = false;
        // The area is re-measured from the ImageView on each touch, so a layout change is picked
        // up before the next redraw.
        areaWidth = imageview.getWidth();
        areaHeight = imageview.getHeight();
        srcw = areaWidth;
        srch = areaHeight;
        if (onOroff) {
            retVal = true;
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    actionDown(event, 0, 0, false);
                    break;
                case MotionEvent.ACTION_MOVE:
                    isMove = true;
                    actionMove(event, 0, 0, false);
                    break;
                case MotionEvent.ACTION_UP:
                    if (isMove)//如果没有发生动作直接抬起不处理
                        actionUp(event, 0, 0, false);
                    isMove = false;
                    break;
            }
            // Redraws after each handled event, including unmatched actions such as cancel, which
            // leave motionEventAction unchanged.
            doRefresh();
        } else {
            // While closed the method returns false, leaving the event to other handlers.
            isMove = false;
        }

        return retVal;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap != null) {
            // mBitmap is laid out in the ImageView's coordinates, so it is drawn at the
            // ImageView's offset inside this view.
            canvas.drawBitmap(mBitmap, imageview.getLeft(), imageview.getTop(), null);
        }
    }

    /**
     * Returns src itself when the region is the whole bitmap at the origin, and null when width or
     * height is not positive. Otherwise it returns a new bitmap of that region, with a negative x
     * or y moved to 0 without shrinking the size. Bitmap.createBitmap throws if the region runs
     * past src's edges, and with recycle true src is recycled once a separate bitmap exists.
     */
    public Bitmap cropBitmap(Bitmap src, int x, int y, int width, int height, boolean recycle) {
        Bitmap dst = src;
        if (x != 0 || y != 0 || width != src.getWidth() || height != src.getHeight()) {
            if (x < 0){
                x = 0;
            }
            if (y < 0){
                y = 0;
            }
            if (width <= 0 || height <= 0){
                return null;
            }
            dst = Bitmap.createBitmap(src, x, y, width, height);
            if (recycle && dst != src) {
                src.recycle();
            }
        }
        return dst;
    }

    /*刷新*/
    private void doRefresh() {
        // doCanvas rebuilds mBitmap and invalidate() schedules onDraw to show it.
        doCanvas();
        invalidate();
    }

    /**
     * @param right  (width-right)/width 缩小的比例 (0,1]
     * @param bottom (height-bottom)/height 缩小的比例 (0,1]
     * @param pcToAndroid true 处理pc发送过来的onMessage消息  false 处理android的touch消息
     */
    private void actionMove(MotionEvent event, float right, float bottom, boolean pcToAndroid) {
        motionEventAction = MotionEvent.ACTION_MOVE;
        //拖动放大镜
        if (isCreateMagnifier) {
            // Panning: the finger's movement since the last event shifts matrixTranslate, clamped
            // so the magnified image keeps covering the area; bitmap1 must already be cropped.
            if (event != null && !pcToAndroid) {
                moveX = (int) event.getX();
                moveY = (int) event.getY();
                //matrixTranslate的上一个状态
                RectF r = new RectF();
                // Mapping an empty rect at the origin yields matrixTranslate's current offset,
                // which is the magnified image's top-left; its size is bitmap1's size times
                // factor.
                matrixTranslate.mapRect(r);
                bLleft = r.left;
                bTop = r.top;
                bRight = r.left + bitmap1.getWidth() * factor;
                bBottom = r.top + bitmap1.getHeight() * factor;
                // Delta relative to the anchor movesX/movesY.
                float x = moveX - movesX;
                float y = moveY - movesY;

                float rsLeft = bLleft + x;
                float rsRight = bRight + x;
                float rsTop = bTop + y;
                float rsBottom = bBottom + y;

                // If the image's right edge is already inside the area, horizontal movement is
                // blocked; otherwise a step that would push the left edge past 0 or the right edge
                // inside areaWidth is cut to land exactly on that border. Example: area 1000,
                // image from -100 to 1300, delta +150 gives rsLeft 50, so x becomes 100 and the
                // left edge stops at 0.
                if (areaWidth > bRight) {
                    x = 0;
                } else {
                    if (rsLeft > 0) {
                        x = 0 - bLleft;
                    }
                    if (rsRight < areaWidth) {
                        x = areaWidth - bRight;
                    }

                }

                // Same clamping vertically against areaHeight.
                if (areaHeight > bBottom) {
                    y = 0;
                } else {
                    if (rsTop > 0) {
                        y = 0 - bTop;
                    }
                    if (rsBottom < areaHeight)
                        y = areaHeight - bBottom;
                }

                matrixTranslate.postTranslate(x, y);
                Log.i("bitmap_actionMove", "moveX - movesX " + (moveX - movesX) + "  moveY - movesY " + (moveY - movesY));
                // Moving the anchor to the current point makes the next delta incremental rather
                // than relative to the down point.
                movesX = moveX;
                movesY = moveY;
                Log.i("bitmap_actionMove", "moveX " + moveX + " moveY" + moveY);
            }

        } else {
            //没有创建放大镜
            if (event != null && !pcToAndroid) {
                // Selection rectangle from the start point to the finger, shifted into ImageView
                // coordinates to match mBitmap.
                mPath.reset();
                mPath.moveTo(startX - imageview.getLeft(), startY - imageview.getTop());
                mPath.lineTo(startX - imageview.getLeft(), event.getY() - imageview.getTop());
                mPath.lineTo(event.getX() - imageview.getLeft(), event.getY() - imageview.getTop());
                mPath.lineTo(event.getX() - imageview.getLeft(), startY - imageview.getTop());
                mPath.close();

                // Finger position as a fraction of the area; x 300 in a 1200-wide ImageView at
                // left 0 gives 0.25.
                relXp = (event.getX() - imageview.getLeft()) / srcw;
                relYp = (event.getY() - imageview.getTop()) / srch;
            } else {
                // Without a usable event, the opposite corner comes from the right and bottom
                // fractions scaled by the ImageView size.
                mPath.reset();
                mPath.moveTo(startX - imageview.getLeft(), startY - imageview.getTop());
                mPath.lineTo(startX - imageview.getLeft(), (int) (imageview.getHeight() * bottom));
                mPath.lineTo((int) (imageview.getWidth() * right), (int) (imageview.getHeight() * bottom));
                mPath.lineTo((int) (imageview.getWidth() * right), startY - imageview.getTop());
                mPath.close();
            }
        }
    }

    private Boolean shouldCreateMagnifier() {
        // A drag of at least 20 pixels on either axis counts as a selection: 15 by 25 passes, 15
        // by 15 does not.
        if (Math.abs(endX - startX) >= 20 || Math.abs(endY - startY) >= 20) {
            return true;
        }
        return false;
    }

    /*手指抬起事件*/

    /**
     * @param right  (width-right)/width 缩小的比例 (0,1]
     * @param bottom (height-bottom)/height 缩小的比例 (0,1]
     * @param pcToAndroid true 处理pc发送过来的onMessage消息  false 处理android的touch消息
     */
    private void actionUp(MotionEvent event, float right, float bottom, boolean pcToAndroid) {
        motionEventAction = MotionEvent.ACTION_UP;
        // Only the selection phase handles an up; once a magnifier exists, the redraw works from
        // the stored corners.
        if (!isCreateMagnifier) {
            if (event != null && !pcToAndroid) {
                endX = (int) event.getX();
                endY = (int) event.getY();
            } else {
                endX = (int) (imageview.getWidth() * right + imageview.getLeft());
                endY = (int) (imageview.getHeight() * bottom + imageview.getTop());
            }
            // A drag that is too small returns here with the flag still false, so the next down
            // starts a new selection.
            if (shouldCreateMagnifier()) {
                isCreateMagnifier = true;
            } else
                return;
            // Swapping makes start the top-left corner whatever direction the drag went, so the
            // sizes below are non-negative.
            if (endX < startX) {
                int temp = endX;
                endX = startX;
                startX = temp;
            }
            if (endY < startY) {
                int temp = endY;
                endY = startY;
                startY = temp;
            }
            magnifierW = endX - startX;
            magnifierH = endY - startY;
            matrix.reset();
            // Both matrices scale by factor and then centre the result: with an area of 1000x600,
            // a 200x100 selection and factor 2, the 400x200 image is moved by 300 and 200.
            matrix.postScale(factor, factor);
            matrix.postTranslate((areaWidth - magnifierW * factor) * 1.0f / 2 * 1.0f, (areaHeight - magnifierH * factor) * 1.0f / 2 * 1.0f);
            // matrixTranslate is added to, not reset, so it relies on init() having left it as
            // identity; actionMove pans it afterwards.
            matrixTranslate.postScale(factor, factor);
            matrixTranslate.postTranslate((areaWidth - magnifierW * factor) * 1.0f / 2 * 1.0f, (areaHeight - magnifierH * factor) * 1.0f / 2 * 1.0f);
            if (event != null && !pcToAndroid) {
                relXp = (event.getX() - imageview.getLeft()) / srcw;
                relYp = (event.getY() - imageview.getTop()) / srch;
            }
        }
    }

    /*手指按下事件*/

    /**
     * @param left   width的比例 (0,1]
     * @param top    height的比例 (0,1]
     * @param pcToAndroid true 处理pc发送过来的onMessage消息  false 处理android的touch消息
     */
    private void actionDown(MotionEvent event, float left, float top, boolean pcToAndroid) {
        motionEventAction = MotionEvent.ACTION_DOWN;
        if (isCreateMagnifier) {
            if (event != null && !pcToAndroid) {
                // After creation, a down only records the drag anchor for actionMove.
                movesX = (int) event.getX();
                movesY = (int) event.getY();
            }
            // A down inside the close icon's square calls the click listener; the test uses this
            // view's coordinates.
            if (event != null && isInColseIocnRange(event.getX(), event.getY())) {
                if (listener != null) {//点击关闭按钮
                    listener.onClick(this);
                }
            }
        } else {
            if (event != null && !pcToAndroid) {
                // Before creation, a down starts a new selection at the finger.
                startX = (int) event.getX();
                startY = (int) event.getY();
                relXp = (event.getX() - imageview.getLeft()) / srcw;
                relYp = (event.getY() - imageview.getTop()) / srch;
            } else {
                // Without a usable event, the start comes from the left and top fractions of the
                // ImageView size plus its offset.
                startX = (int) (imageview.getWidth() * left + imageview.getLeft());
                startY = (int) (imageview.getHeight() * top + imageview.getTop());
            }
        }
    }

    private void doCanvas() {

        // A new ARGB bitmap of the area size is made on each refresh, so anything not drawn below
        // disappears; areaWidth and areaHeight must be positive.
        mBitmap = Bitmap.createBitmap(areaWidth, areaHeight, Bitmap.Config.ARGB_8888);

        canvas = new Canvas(mBitmap);

        // Once a magnifier exists, the area is cleared and then covered with the translucent
        // option_item_bg_pressed_transparent colour before the image is drawn.
        if (isCreateMagnifier && magnifierW != 0 && magnifierH != 0) {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);//绘制透明
            int color = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                color = getContext().getColor(R.color.option_item_bg_pressed_transparent);
            } else {
                color = getResources().getColor(R.color.option_item_bg_pressed_transparent);
            }
            canvas.drawColor(color);//绘制透明灰
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));//显示上层，下层颜色覆盖
        }

        if (motionEventAction == MotionEvent.ACTION_UP) {
            if (shouldCreateMagnifier() && magnifierW > 0 && magnifierH > 0) {//成功创建
                // Crops the selected region with startY shifted down by the status bar height;
                // this runs on each up-refresh while the stored corners pass the size checks, so
                // the crop is remade each time.
                bitmap1 = cropBitmap(bitmap, startX, systemStatusBarHeight + startY, magnifierW, magnifierH, false);
                if (bitmap1 != null) {
                    canvas.drawBitmap(bitmap1, matrixTranslate, null);
                    //添加关闭按钮
                    matrix.preTranslate(bitmap1.getWidth() - bitmapClose.getWidth(), 0);
                    rectDst.set(areaWidth - bitmapClose.getWidth(), 0, areaWidth, bitmapClose.getHeight());
                    canvas.drawBitmap(bitmapClose, rectSrc, rectDst, null);
                    matrix.preTranslate(-(bitmap1.getWidth() - bitmapClose.getWidth()), 0);
                } else {//裁剪失败，退出放大镜
                    // A null crop turns the view off and back on, which returns it to selection
                    // mode.
                    closed();
                    open();
                }
            }

            // The listener fires on each refresh after an up while a magnifier exists, not only
            // the first time.
            if (isCreateMagnifier && afterCreateListener != null) {
                afterCreateListener.afterListener();
            }


        } else if (motionEventAction == MotionEvent.ACTION_MOVE) {
            // While panning, the image is redrawn at its new offset and the icon stays at the
            // rectDst set by the last up or down redraw.
            if (isCreateMagnifier) {
                if (bitmap1 != null) {
                    canvas.drawBitmap(bitmap1, matrixTranslate, null);
                    //添加关闭按钮
                    matrixTranslate.preTranslate(bitmap1.getWidth() - bitmapClose.getWidth(), 0);
                    canvas.drawBitmap(bitmapClose, rectSrc, rectDst, null);
                    matrixTranslate.preTranslate(-(bitmap1.getWidth() - bitmapClose.getWidth()), 0);
                }
            } else {
                // Before creation, a move shows only the selection outline.
                canvas.drawPath(mPath, paint);
            }
        } else {
            // On down, or any other action, an existing magnifier is redrawn where it is.
            if (isCreateMagnifier && bitmap1 != null) {
                canvas.drawBitmap(bitmap1, matrixTranslate, null);
                //添加关闭按钮
                matrix.preTranslate(bitmap1.getWidth() - bitmapClose.getWidth(), 0);
                rectDst.set(areaWidth - bitmapClose.getWidth(), 0, areaWidth, bitmapClose.getHeight());
                canvas.drawBitmap(bitmapClose, rectSrc, rectDst, null);
                matrix.preTranslate(-(bitmap1.getWidth() - bitmapClose.getWidth()), 0);
            }
        }

    }

    public void closed() {
        onOroff = false;
        // init() clears the creation flag and the matrices, so the next open() starts a fresh
        // selection.
        init();
        if (areaWidth > 0 && areaHeight > 0) {
            // An empty bitmap replaces mBitmap, so onDraw paints nothing.
            mBitmap = Bitmap.createBitmap(areaWidth, areaHeight, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(mBitmap);
            if (isCreateMagnifier && magnifierW != 0 && magnifierH != 0) {
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);//绘制透明
                int color = 0;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    color = getContext().getColor(R.color.option_item_bg_pressed_transparent);
                } else {
                    color = getResources().getColor(R.color.option_item_bg_pressed_transparent);
                }
                canvas.drawColor(color);//绘制透明灰
                mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));//显示上层，下层颜色覆盖
            }
        }
        invalidate();
    }

    public void open() {
        // Switches touch handling on in selection mode; the offscreen bitmap is only rebuilt on
        // the next touch or refresh.
        onOroff = true;
        init();
        invalidate();
    }

    private void androidToPc() {}

    @Override
    public void close() {
        // The MutexMonitor.Mutex entry point; it does the same as closed().
        closed();
    }

    @Override
    public boolean isOpening() {
        // Reports whether open() is in effect.
        return onOroff;
    }

    /**
     * 刷新放大镜（参数当前未使用）
     *
     * @param left   画布宽高的left (0,1]
     * @param top    画布宽高的top (0,1]
     * @param right  画布宽高的的right (0,1]
     * @param bottom 画布宽高的bottom (0,1]
     */
    public void refresh(float left, float top, float right, float bottom) {
        // Re-measures the area, then replays down, move and up with no event, which takes the
        // fraction branches with every fraction 0, before redrawing.
        areaWidth = imageview.getWidth();
        areaHeight = imageview.getHeight();
        srcw = areaWidth;
        srch = areaHeight;
        actionDown(null, 0, 0, false);
        actionMove(null, 0, 0, false);
        actionUp(null, 0, 0, false);
        doRefresh();
    }

    /**
     * 判断关闭按钮的位置
     *
     * @param x
     * @param y
     * @return true 关闭按钮的位置   false 反之
     */
    public boolean isInColseIocnRange(float x, float y) {
        // The hit box is in this view's coordinates: the icon-sized square at the top-right of the
        // area last measured, offset by imageview's position as in onDraw().
        RectF rect = new RectF(areaWidth - bitmapClose.getWidth(), 0, areaWidth, bitmapClose.getHeight());
        rect.offset(imageview.getLeft(), imageview.getTop());
        return rect.contains(x, y);
    }

    /**
     * 设置图片放大的倍数
     *
     * @param factor
     */
    public void setFactor(float factor) {
        // Read when a magnifier is created and in each pan's bounds computation; the matrices are
        // not rescaled here.
        this.factor = factor;
    }


}
