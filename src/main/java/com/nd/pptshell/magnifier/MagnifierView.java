/*
 * Shows a dimmed, rounded overlay over a scaled slide image and cuts a movable, resizable
 * rectangle out of it, drawing a twice-enlarged crop of the image inside with a nine-patch frame
 * and four corner handles. Coordinates are kept relative to the view centre: onDraw translates the
 * canvas there, and touch points are shifted the same way. One finger drags the rectangle, a
 * finger starting on a corner handle resizes it around its centre, and two fingers pinch its width
 * and height. Each change is reported through OnTalkWithPcCallBack as a centre and size given as
 * fractions of the view. setShowingBitmap and setParentLayout (a FrameLayout) must come before
 * displayHighlightRegion, which decodes the images and attaches the view; closeHighlightRegion
 * detaches it and recycles them.
 */
package com.nd.pptshell.magnifier;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.nd.pptshell.common.bean.Size;
import com.nd.pptshell.util.DeviceUtil;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 普通照片缩放比例框
 */
public class MagnifierView extends View implements MutexMonitor.Mutex {
    private static final String Tag = "MagnifierView";
    /**
     * The only shape value setHighLightShapeType accepts.
     */
    public static final int SHAPE_RECT = 2;
    /**
     * BG_DIM and BG_BLACK double as indexes into mOverlayColor, so 0 picks grey300 and 1 picks
     * grey1000 for the mask.
     */
    public static final int BG_BLACK = 1;
    public static final int BG_DIM = 0;

    /**
     * Touch modes held in mStatus: DRAG after the first finger goes down, ZOOM once a second
     * finger is added or lifted, NONE after release.
     */
    private static final int NONE = 0;

    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    /**
     * Bounds on the highlight width and height in view pixels, set by initData and scaled by
     * screenChangeUpdateSize; the size checks treat them as exclusive.
     */
    private int maxWidth;
    private int minWidth;

    // 限制框的最大，最小尺寸
    private int maxHeight;
    private int minHeight;

    /**
     * Slide size from the constructor, read only by initData to turn 400 and 150 slide units into
     * view pixels.
     */
    private int pptWidth;
    private int pptHeight;


    private static final float ZOOM_MIN_DISTANCE = 60;
    /**
     * Half the side of the square hit box around each corner handle, so each box is 80 by 80
     * pixels.
     */
    private static final float ZOOM_RESOURCE_TOUCH_DISTANCE = 40;

    /**
     * Resource ids for the handles and frame; prepare uses the built-in drawables for any value of
     * 0 or below.
     */
    private int leftTopRes;
    private int leftBottomRes;
    private int rightTopRes;
    private int rightBottomRes;
    private int borderRes;

    /**
     * RGB_565 copy kept by setBitmap; drawing reads oldShowingBitmap instead.
     */
    private Bitmap bitmap;
    /**
     * Source image that prepare and screenChangeUpdateSize scale into cBitmap, so it must be set
     * before either runs.
     */
    private Bitmap oldShowingBitmap;

    /**
     * Size of the drawn area; half of each is the offset between touch coordinates and the centred
     * canvas.
     */
    public int viewHeight, viewWidth;

    // 图片的宽高
    private int srcw;
    private int srch;

    // 按视图尺寸缩放后的显示图片
    private Bitmap cBitmap;

    /**
     * Blank view-sized bitmap made in prepare and recycled in clearAllBitmap.
     */
    private Bitmap mBitmap;
    // 左上角圈圈图片
    private Bitmap mBitmapLeftTop;
    // 左下角圈圈图片
    private Bitmap mBitmapLeftBottom;
    // 右上角圈圈图片
    private Bitmap mBitmapRightTop;
    // 右下角圈圈图片
    private Bitmap mBitmapRightBottom;
    // 边框
    private Bitmap mBitmapBorder;
    /**
     * Fill paint used both to cut the highlight out of the mask (with DST_OUT set in onDraw) and,
     * with the mode cleared, to draw the handles.
     */
    private final Paint mPaint;

    /**
     * Index into mOverlayColor; changed only through setHLBackground.
     */
    private int currentBackground = BG_DIM;
    private int currentShape = SHAPE_RECT;

    private Paint paintBitmap;

    /**
     * Mask rectangle in centred coordinates, inset by a few dp; it also bounds where the highlight
     * centre and a resizing finger may go.
     */
    private RectF mBackGroundRect = new RectF();
    /**
     * The highlight rectangle: centre relative to the view centre, size in pixels, and four corner
     * points each with a radius and a touch box.
     */
    private SpotLightRect hlRect;

    /**
     * Set on ACTION_DOWN when the finger lands in a handle's touch box, cleared on ACTION_UP or
     * ACTION_CANCEL; it makes single-finger moves resize instead of drag.
     */
    private Boolean isInZoom = false;// 是否在缩放圆圈中
    private boolean isTouch = false;// 手指是否放到屏幕上。
    /**
     * When true, onDraw moves the centre by the latest drag delta; when false it draws at the
     * stored centre.
     */
    public boolean isMove = true;// 手动移动或才是缩放标志。
    /**
     * Last known positions of the first two pointers, refreshed on POINTER_DOWN and on each pinch
     * move.
     */
    private PointF lastMultiPoint0 = new PointF();
    private PointF lastMultiPoint1 = new PointF();
    /**
     * Event time of the last move or scale report.
     */
    private long lastDelyMs;

    private int mStatus = NONE;// 触屏Mode
    private Activity mContext;
    /**
     * True from ACTION_POINTER_DOWN until a pointer lifts; while true, moves skip the
     * single-finger drag and handle logic.
     */
    private boolean isMultiPoint = false;

    private OnRectCallBack onRectCallBack;
    private OnTalkWithPcCallBack callBack;
    private OnVisibilityCallback visibilityCallback;

    /**
     * Must be a FrameLayout: displayHighlightRegion and closeHighlightRegion cast it.
     */
    private View parentLayout;

    public Bitmap getShowingBitmap() {
        return oldShowingBitmap;
    }

    public void setShowingBitmap(Bitmap shotBitmap) {
        this.oldShowingBitmap = shotBitmap;
    }

    public void setParentLayout(View parentLayout) {
        this.parentLayout = parentLayout;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Keeps an RGB_565 copy when copying works, else the given bitmap itself, then records its
     * size; a null argument ends in a NullPointerException when the width is read.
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
        this.srcw = this.bitmap.getWidth();
        this.srch = this.bitmap.getHeight();
    }

    /**
     * Pixels by which the nine-patch frame extends past the cut-out on every side.
     */
    private int borderMargin = 5;
    /**
     * Corner radius of the rounded mask; the constructor replaces it with 6dp.
     */
    private int maskCorner = 12;

    public int getCurrentBackground() {
        return currentBackground;
    }

    /**
     * DST_OUT removes the destination where the source is opaque, so a rectangle drawn with it
     * punches a hole in the mask just drawn.
     */
    private static final PorterDuffXfermode X_FER_MODE = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);

    private Paint paintMask;

    /**
     * Builds the three paints, loads the two overlay colours, starts with the rectangle shape and
     * the black background without notifying anyone, and stores the slide size for initData.
     */
    public MagnifierView(Activity context, int pptWidth, int pptHeigth) {
        super(context);

        mContext = context;

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.FILL);

        paintMask = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintMask.setDither(true);
        paintMask.setStyle(Paint.Style.FILL);

        paintBitmap = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintBitmap.setDither(true);
        paintBitmap.setStyle(Paint.Style.STROKE);
        paintBitmap.setColor(Color.WHITE);

        // Index 0 is the dim colour and index 1 the black one, matching BG_DIM and BG_BLACK.
        mOverlayColor = new int[2];
        maskCorner = DeviceUtil.dp2px(context, 6);
        // Context.getColor(int) exists from API 23; older devices go through Resources.getColor.
        if (Build.VERSION.SDK_INT >= 23) {
            mOverlayColor[0] = getContext().getColor(R.color.grey300);
            mOverlayColor[1] = getContext().getColor(R.color.grey1000);

        } else {
            mOverlayColor[0] = getResources().getColor(R.color.grey300);
            mOverlayColor[1] = getResources().getColor(R.color.grey1000);

        }

        hlRect = new SpotLightRect();
        // Touches are still delivered while another window covers this view.
        setFilterTouchesWhenObscured(false);
        initView();
        // Starts on the black overlay; the false flag keeps the light order from being sent.
        lightClose();
        this.pptWidth = pptWidth;
        this.pptHeight = pptHeigth;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void initView() {
        setHighLightShapeType(SHAPE_RECT);
    }

    /**
     * 背景底色
     */
    public void setHLBackground(int bgVal, boolean notice) {
        // Values other than BG_DIM and BG_BLACK are ignored; with notice set, dim sends
        // sendLightOrder(true) and black sends sendLightOrder(false).
        if (bgVal == BG_DIM || bgVal == BG_BLACK) {
            this.currentBackground = bgVal;
            // invalidate only schedules a redraw, so the later assignments are in place before
            // onDraw reads currentBackground.
            invalidate();
            if (bgVal == BG_DIM) {
                if (notice) {
                    sendOpenLight();
                }
                currentBackground = BG_DIM;
            } else {
                currentBackground = BG_BLACK;
                if (notice) {
                    sendCloseLight();
                }
            }
        }
    }

    /**
     * In port mode the mask inset grows from 1dp to 3.5dp and drawZoomPoint neither draws the
     * handles nor updates their touch boxes.
     */
    private boolean isPortMode = false;
    /**
     * Factors screenChangeUpdateSize multiplies sizes by; 1 leaves them unchanged.
     */
    private float widthRatio = 1;
    private float heightRatio = 1;

    /**
     * 高亮区域
     */
    public void setHighLightShapeType(int type) {
        if (type == SHAPE_RECT) {
            this.currentShape = type;
            invalidate();
        }
    }


    public void setPortMode(boolean portMode) {
        isPortMode = portMode;
    }

    public void setViewSize(Size size) {
        this.viewHeight = size.getHeight();
        this.viewWidth = size.getWidth();
    }

    /**
     * Rescales everything by the ratios set beforehand; each call applies them again. The int
     * fields keep truncated results, e.g. width 1001 with ratio 0.5 becomes 500.
     */
    public void screenChangeUpdateSize() {
        viewWidth *= widthRatio;
        viewHeight *= heightRatio;

        setBackGroundRect(viewWidth, viewHeight);

        hlRect.setWidth((int) (hlRect.getWidth() * widthRatio));
        hlRect.setHeight((int) (hlRect.getHeight() * heightRatio));

        // Rebuilds the crop source at the new size, so oldShowingBitmap must still be usable here.
        cBitmap = Bitmap.createScaledBitmap(oldShowingBitmap, viewWidth, viewHeight, true);

        hlRect.setCenterX((int) (hlRect.getCenterX() * widthRatio));
        hlRect.setCenterY((int) (hlRect.getCenterY() * heightRatio));

        // The bounds scale with the view so the rectangle keeps the same relative limits.
        minWidth *= widthRatio;
        minHeight *= heightRatio;

        maxWidth *= widthRatio;
        maxHeight *= heightRatio;
    }

    public float getWidthRatio() {
        return widthRatio;
    }

    public void setWidthRatio(float widthRatio) {
        this.widthRatio = widthRatio;
    }

    public float getHeightRatio() {
        return heightRatio;
    }

    public void setHeightRatio(float heightRatio) {
        this.heightRatio = heightRatio;
    }

    /**
     * 显示高亮区域
     */
    public void displayHighlightRegion(Size size) {
        // A null size does nothing; otherwise all children of the parent are removed first, so a
        // non-positive size leaves the parent empty and this view detached.
        if (size != null) {

            this.setViewSize(size);
            FrameLayout anchorView = ((FrameLayout) parentLayout);
            anchorView.removeAllViews();
            // prepare must come first: it sets the mask rectangle, decodes the images and sets the
            // handle radii, and initData then places the rectangle using the view size.
            if (prepare(viewWidth, viewHeight)) {
                initData();
                // The view is added at exactly the given size, centred in the parent.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size.getWidth(), size.getHeight());
                lp.gravity = Gravity.CENTER;
                anchorView.addView(this, lp);
                this.invalidate();
            }


        }
    }

    /**
     * 关闭高亮区域
     */
    public void closeHighlightRegion() {
        // Detaches the view and recycles the handle, frame and blank bitmaps;
        // displayHighlightRegion must run again to decode them before the view is drawn.
        FrameLayout anchorView = ((FrameLayout) parentLayout);
        anchorView.removeView(this);

        clearAllBitmap();
        anchorView.invalidate();
    }

    /**
     * Each bitmap is checked for null and nulled after recycling, so repeated calls are harmless.
     */
    private void clearAllBitmap() {

        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
        if (mBitmapLeftTop != null) {
            mBitmapLeftTop.recycle();
            mBitmapLeftTop = null;
        }
        if (mBitmapLeftBottom != null) {
            mBitmapLeftBottom.recycle();
            mBitmapLeftBottom = null;
        }
        if (mBitmapRightTop != null) {
            mBitmapRightTop.recycle();
            mBitmapRightTop = null;
        }
        if (mBitmapRightBottom != null) {
            mBitmapRightBottom.recycle();
            mBitmapRightBottom = null;
        }
        if (mBitmapBorder != null) {
            mBitmapBorder.recycle();
            mBitmapBorder = null;
        }
        System.gc();
    }

    /**
     * 初始化相关的缩放，高亮区域数据
     */
    private void initData() {
        // Starting size is 400 slide units, the minimum 150 units and the maximum 80% of the view.
        // With viewWidth 1600 and pptWidth 1920: width 333, minWidth 125, maxWidth 1280.
        int width = (int) (viewWidth * (400f / pptWidth)); // 高亮框初始化宽度
        int height = (int) (viewHeight * (400f / pptHeight));// 高亮框初始化高度
        minWidth = (int) (viewWidth * (150f / pptWidth));// 缩放限制最小宽度
        minHeight = (int) (viewHeight * (150f / pptHeight));// 缩放限制最小高度
        maxWidth = (int) (viewWidth * (0.8));
        maxHeight = (int) (viewHeight * (0.8));
        hlRect.setWidth(width);
        hlRect.setHeight(height);
        // The rectangle starts centred on the view, which is (0, 0) in the translated canvas.
        hlRect.setCenterX(0);
        hlRect.setCenterY(0);
        hlRect.setPrevCenterX(0);
        hlRect.setPrevCenterY(0);
        // Resets the drag state so the next draw starts from the centre.
        currentX = 0;
        currentY = 0;
        // Corner handle centres are placed at the centre plus or minus half the size; refreshData
        // recomputes all four on every draw.
        float x = hlRect.getCenterX();
        float y = hlRect.getCenterY();
        x = x + hlRect.getWidth() / 2;
        y = y + hlRect.getHeight() / 2;
        hlRect.getRightBottomPoint().setCenterX(x);
        hlRect.getRightBottomPoint().setCenterY(y);
        x = hlRect.getCenterX();
        y = hlRect.getCenterY();
        x = x + hlRect.getWidth() / 2;
        y = y - hlRect.getHeight() / 2;
        hlRect.getRightTopPoint().setCenterX(x);
        hlRect.getRightTopPoint().setCenterY(y);
        x = hlRect.getCenterX();
        y = hlRect.getCenterY();
        x = x - hlRect.getWidth() / 2;
        y = y - hlRect.getHeight() / 2;
        hlRect.getLeftTopPoint().setCenterX(x);
        hlRect.getLeftTopPoint().setCenterY(y);
        x = hlRect.getCenterX();
        y = hlRect.getCenterY();
        x = x - hlRect.getWidth() / 2;
        y = y - hlRect.getHeight() / 2;
        hlRect.getLeftBottomPoint().setCenterX(x);
        hlRect.getLeftBottomPoint().setCenterY(y);

    }

    /**
     * 初始化背景图片和相关参数，载入各种主要应用图片
     */
    private Boolean prepare(int width, int height) {
        // Returns false for an empty size before anything is decoded, so callers skip initData and
        // layout.
        if (height <= 0 || width <= 0) {
            return false;
        }

        setBackGroundRect(width, height);

        mBitmapLeftTop = BitmapFactory.decodeResource(getResources(),
                (leftTopRes > 0) ? leftTopRes : R.drawable.ic_corner_lefttop_new);
        mBitmapLeftBottom = BitmapFactory.decodeResource(getResources(),
                (leftBottomRes > 0) ? leftBottomRes : R.drawable.ic_corner_leftbottom_new);
        mBitmapRightTop = BitmapFactory.decodeResource(getResources(),
                (rightTopRes > 0) ? rightTopRes : R.drawable.ic_corner_righttop_new);
        mBitmapRightBottom = BitmapFactory.decodeResource(getResources(),
                (rightBottomRes > 0) ? rightBottomRes : R.drawable.ic_corner_rightbottom_new);
        mBitmapBorder = BitmapFactory.decodeResource(getResources(),
                (borderRes > 0) ? borderRes : R.drawable.magnifer_border);
        mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        // The crop source is scaled to the view size so crop coordinates are plain view pixels.
        cBitmap = Bitmap.createScaledBitmap(oldShowingBitmap, width, height, true);

        // Each radius is half its handle image width and is used to centre the image on its corner
        // point.
        hlRect.getRightBottomPoint().setRadius(mBitmapRightBottom.getWidth() / 2);
        hlRect.getRightTopPoint().setRadius(mBitmapRightTop.getWidth() / 2);
        hlRect.getLeftTopPoint().setRadius(mBitmapLeftTop.getWidth() / 2);
        hlRect.getLeftBottomPoint().setRadius(mBitmapLeftBottom.getWidth() / 2);

        return true;
    }

    /**
     * Centred rectangle inset by tweak on every side: w 1600 with a tweak of 3px gives left -797
     * and right 797.
     */
    private void setBackGroundRect(int w, int h) {
        int tweak = DeviceUtil.dp2px(mContext, 1);
        if (isPortMode) {
            tweak = DeviceUtil.dp2px(mContext, 3.5f);
        }
        mBackGroundRect.left = 0 - w / 2 + tweak;
        mBackGroundRect.top = 0 - h / 2 + tweak;
        mBackGroundRect.right = w / 2 - tweak;
        mBackGroundRect.bottom = h / 2 - tweak;
    }

    /**
     * 生成放大图片的中间部分
     */
    private Bitmap createCenterBitmap(int x, int y) {
        // Cuts from cBitmap a piece half the highlight size starting at (x, y), trimmed to the
        // bitmap edges; returns null when nothing remains. Examples with half width 100: x -20
        // gives xx 0 and ww 80; with a bitmap 800 wide and x 750, the 50 pixels past the edge are
        // cut, leaving ww 50 at xx 750.
        int xx = x; // 起始坐标X
        int yy = y; // 起始坐标Y
        int ww = hlRect.getWidth() / 2; // 宽度
        int hh = hlRect.getHeight() / 2;// 高度
        Bitmap cb = null;
        if (xx < 0) {
            ww = ww - Math.abs(xx);
            xx = 0;
        }
        if ((hlRect.getWidth() / 2 + xx) > cBitmap.getWidth()) {
            ww = ww - Math.abs((hlRect.getWidth() / 2 + xx) - cBitmap.getWidth());
            xx = cBitmap.getWidth() - ww;
        }
        if (yy < 0) {
            hh = hh - Math.abs(yy);
            yy = 0;
        }
        if ((hlRect.getHeight() / 2 + yy) > cBitmap.getHeight()) {
            hh = hh - Math.abs((hlRect.getHeight() / 2 + yy) - cBitmap.getHeight());
            yy = cBitmap.getHeight() - hh;
        }
        if (xx >= 0 && yy >= 0 && ww > 0 && hh > 0) {
            cb = Bitmap.createBitmap(cBitmap, xx, yy, ww, hh);
        }
        return cb;
    }

    /**
     * 根据传进来的数据，动态生成透明图层，参考数据：中心点坐标
     */
    private void refreshData(float x, float y, int currentBackground, Canvas canvas) {
        // A centre outside the mask rectangle is pulled back to the last centre drawn and written
        // back into hlRect; before any draw that is (0, 0).
        if (!isInBackGroundRect(x, y)) {
            x = lastX;
            y = lastY;
            hlRect.setCenterX((int) x);
            hlRect.setCenterY((int) y);
        }

        float left = x - hlRect.getWidth() / 2;
        float top = y - hlRect.getHeight() / 2;
        float right = x + hlRect.getWidth() / 2;
        float bottom = y + hlRect.getHeight() / 2;

        // With DST_OUT set by onDraw, this rectangle erases the mask under the highlight.
        canvas.drawRect(left, top, right, bottom, mPaint);

        Bitmap cb = null;
        int xx = 0; // X坐标
        int yy = 0; // Y坐标
        float l = left;
        float r = right;
        float t = top;
        float b = bottom;
        // 按中心点所在象限截取图片并限制绘制范围
        if (x >= 0 && y >= 0) {
            xx = (int) (viewWidth / 2 + Math.abs(x) - hlRect.getWidth() / 4);
            yy = (int) (viewHeight / 2 + Math.abs(y) - hlRect.getHeight() / 4);
            if (right > (viewWidth / 2)) {
                r = (float) (viewWidth / 2);
            }
            if (bottom > (viewHeight / 2)) {
                b = (float) (viewHeight / 2);
            }
            cb = createCenterBitmap(xx, yy);
        } else if (x <= 0 && y >= 0) {
            xx = (int) (viewWidth / 2 - Math.abs(x) - hlRect.getWidth() / 4);
            yy = (int) (viewHeight / 2 + Math.abs(y) - hlRect.getHeight() / 4);
            if (left < -(viewWidth / 2)) {
                l = (float) -(viewWidth / 2);
            }
            if (bottom > (viewHeight / 2)) {
                b = (float) (viewHeight / 2);
            }
            cb = createCenterBitmap(xx, yy);
        } else if (x <= 0 && y <= 0) {
            xx = (int) (viewWidth / 2 - Math.abs(x) - hlRect.getWidth() / 4);
            yy = (int) (viewHeight / 2 - Math.abs(y) - hlRect.getHeight() / 4);
            if (left < -(viewWidth / 2)) {
                l = (float) -(viewWidth / 2);
            }
            if (top < -(viewHeight / 2)) {
                t = (float) -(viewHeight / 2);
            }
            cb = createCenterBitmap(xx, yy);
        } else if (x >= 0 && y <= 0) {
            xx = (int) (viewWidth / 2 + Math.abs(x) - hlRect.getWidth() / 4);
            yy = (int) (viewHeight / 2 - Math.abs(y) - hlRect.getHeight() / 4);
            if (right > (viewWidth / 2)) {
                r = (float) (viewWidth / 2);
            }
            if (top < -(viewHeight / 2)) {
                t = (float) -(viewHeight / 2);
            }
            cb = createCenterBitmap(xx, yy);
        }

        // When the crop is empty, only the cut-out is drawn: no image, frame or handles, and lastX
        // and lastY keep their old values.
        if (cb != null) {


            RectF rect = new RectF(l, t, r, b);
            if (cb != null) {
                canvas.drawBitmap(cb, null, rect, paintBitmap);
            }


            // The frame is drawn around the unclamped rectangle, widened by borderMargin.
            RectF mRectBorder = new RectF(left - borderMargin, top - borderMargin, right + borderMargin,
                    bottom + borderMargin);
            // 绘制九宫格
            NinePatch np = new NinePatch(mBitmapBorder, mBitmapBorder.getNinePatchChunk(), null);
            np.draw(canvas, mRectBorder);

            // Corners are rebuilt from the stored centre so the touch boxes set in drawZoomPoint
            // follow the rectangle.
            hlRect.getRightBottomPoint().setCenterX(hlRect.getCenterX() + hlRect.getWidth() / 2);
            hlRect.getRightBottomPoint().setCenterY(hlRect.getCenterY() + hlRect.getHeight() / 2);
            hlRect.getLeftBottomPoint().setCenterX(hlRect.getCenterX() - hlRect.getWidth() / 2);
            hlRect.getLeftBottomPoint().setCenterY(hlRect.getCenterY() + hlRect.getHeight() / 2);
            hlRect.getLeftTopPoint().setCenterX(hlRect.getCenterX() - hlRect.getWidth() / 2);
            hlRect.getLeftTopPoint().setCenterY(hlRect.getCenterY() - hlRect.getHeight() / 2);
            hlRect.getRightTopPoint().setCenterX(hlRect.getCenterX() + hlRect.getWidth() / 2);
            hlRect.getRightTopPoint().setCenterY(hlRect.getCenterY() - hlRect.getHeight() / 2);

            drawZoomPoint(canvas);
            // Remembered as the last valid centre for the pull-back at the start of refreshData.
            lastX = x;
            lastY = y;
        }
    }

    /**
     * In landscape mode draws the four handle images and sets each handle's touch box to a square
     * of 40 pixels either side of its point; the rectangle callback runs on every draw in either
     * mode.
     */
    private void drawZoomPoint(Canvas canvas) {
        if (!isPortMode) {
            // Clearing DST_OUT makes the handle images paint over the canvas instead of erasing
            // it.
            mPaint.setXfermode(null); // 取消所有背景蒙黑效果
            float offsetR = hlRect.getRightBottomPoint().getRadius();
            // Every handle is offset by the bottom-right radius, which assumes all four images
            // share one width.
            canvas.drawBitmap(mBitmapRightBottom, hlRect.getRightBottomPoint().getCenterX() - offsetR,
                    hlRect.getRightBottomPoint().getCenterY() - offsetR, mPaint);

            hlRect.getRightBottomPoint().getZoomRect().left = (int) (hlRect.getRightBottomPoint().getCenterX() - ZOOM_RESOURCE_TOUCH_DISTANCE);
            hlRect.getRightBottomPoint().getZoomRect().top = (int) (hlRect.getRightBottomPoint().getCenterY() - ZOOM_RESOURCE_TOUCH_DISTANCE);
            hlRect.getRightBottomPoint().getZoomRect().right = (int) (hlRect.getRightBottomPoint().getCenterX() + ZOOM_RESOURCE_TOUCH_DISTANCE);
            hlRect.getRightBottomPoint().getZoomRect().bottom = (int) (hlRect.getRightBottomPoint().getCenterY() + ZOOM_RESOURCE_TOUCH_DISTANCE);

            canvas.drawBitmap(mBitmapRightTop, hlRect.getRightTopPoint().getCenterX() - offsetR,
                    hlRect.getRightTopPoint().getCenterY() - offsetR, mPaint);

            hlRect.getRightTopPoint().getZoomRect().left = (int) (hlRect.getRightTopPoint().getCenterX() - ZOOM_RESOURCE_TOUCH_DISTANCE);
            hlRect.getRightTopPoint().getZoomRect().top = (int) (hlRect.getRightTopPoint().getCenterY() - ZOOM_RESOURCE_TOUCH_DISTANCE);
            hlRect.getRightTopPoint().getZoomRect().right = (int) (hlRect.getRightTopPoint().getCenterX() + ZOOM_RESOURCE_TOUCH_DISTANCE);
            hlRect.getRightTopPoint().getZoomRect().bottom = (int) (hlRect.getRightTopPoint().getCenterY() + ZOOM_RESOURCE_TOUCH_DISTANCE);

            canvas.drawBitmap(mBitmapLeftTop, hlRect.getLeftTopPoint().getCenterX() - offsetR,
                    hlRect.getLeftTopPoint().getCenterY() - offsetR, mPaint);
            hlRect.getLeftTopPoint().getZoomRect().left = (int) (hlRect.getLeftTopPoint().getCenterX() - ZOOM_RESOURCE_TOUCH_DISTANCE);
            hlRect.getLeftTopPoint().getZoomRect().top = (int) (hlRect.getLeftTopPoint().getCenterY() - ZOOM_RESOURCE_TOUCH_DISTANCE);
            hlRect.getLeftTopPoint().getZoomRect().right = (int) (hlRect.getLeftTopPoint().getCenterX() + ZOOM_RESOURCE_TOUCH_DISTANCE);
            hlRect.getLeftTopPoint().getZoomRect().bottom = (int) (hlRect.getLeftTopPoint().getCenterY() + ZOOM_RESOURCE_TOUCH_DISTANCE);

            canvas.drawBitmap(mBitmapLeftBottom, hlRect.getLeftBottomPoint().getCenterX() - offsetR,
                    hlRect.getLeftBottomPoint().getCenterY() - offsetR, mPaint);
            hlRect.getLeftBottomPoint().getZoomRect().left = (int) (hlRect.getLeftBottomPoint().getCenterX() - ZOOM_RESOURCE_TOUCH_DISTANCE);
            hlRect.getLeftBottomPoint().getZoomRect().top = (int) (hlRect.getLeftBottomPoint().getCenterY() - ZOOM_RESOURCE_TOUCH_DISTANCE);
            hlRect.getLeftBottomPoint().getZoomRect().right = (int) (hlRect.getLeftBottomPoint().getCenterX() + ZOOM_RESOURCE_TOUCH_DISTANCE);
            hlRect.getLeftBottomPoint().getZoomRect().bottom = (int) (hlRect.getLeftBottomPoint().getCenterY() + ZOOM_RESOURCE_TOUCH_DISTANCE);
        }

        if (onRectCallBack != null) {
            onRectCallBack.onDrawRect(hlRect);
        }
    }

    /**
     * 关键方法！原理：画布上刷一层蒙层，然后根据高亮区域在画布上挖出要出现的高亮区域，再把原图画在高亮区域内。
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 平移画布至屏幕居中点
        canvas.translate(viewWidth / 2, viewHeight / 2);

        // 创建蒙层
        paintMask.setColor(mOverlayColor[currentBackground]);

        canvas.drawRoundRect(mBackGroundRect, maskCorner, maskCorner, paintMask);

        // 设置高亮模式
        mPaint.setXfermode(X_FER_MODE);

        // 绘图方式
        float cx = 0;
        float cy = 0;
        // While dragging, the new centre is the stored centre plus the delta set by the latest
        // ACTION_MOVE.
        if (isMove) {
            // 手指拖动时更新矩形高亮区域的中心X、Y坐标。
            if (isBorder) {
                cx = currentX;
                cy = currentY;
            } else {
                cx = hlRect.getCenterX() + delta_x;
                cy = hlRect.getCenterY() + delta_y;
            }

            // 边界判断
            if (!isInBackGroundRect(cx, cy)) {
                isBorder = true;
            }
            isBorder = false;

            // 更新高亮区域中心点
            hlRect.setCenterX((int) cx);
            hlRect.setCenterY((int) cy);
            currentX = cx;
            currentY = cy;
        } else {
            // 放大缩小调用时
            cx = hlRect.getCenterX();
            cy = hlRect.getCenterY();
        }
        // refreshData may still pull the centre back if it left the mask.
        refreshData(cx, cy, currentBackground, canvas);
    }

    /**
     * 核心方法，负责对应高亮区域的一系列动作，重要！
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event marks a touch, clears the drag delta, hides the tool and is consumed by the
        // true return.
        isTouch = true;
        delta_x = 0;
        delta_y = 0;

        if (visibilityCallback != null) {
            visibilityCallback.hideTool();
        }
        PointF currentPos = new PointF(event.getX(), event.getY());
        // Shifted to the centred frame: view 1600 by 900 and a touch at (900, 450) gives (100, 0).
        float relative_x = currentPos.x - viewWidth / 2; // 相对于中心点坐标X
        float relative_y = currentPos.y - viewHeight / 2; // 相对于中心点坐标Y
        // ACTION_MASK strips the pointer index so POINTER_DOWN and POINTER_UP match for any
        // finger.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // 第一个点被按下
            case MotionEvent.ACTION_DOWN:

                isMultiPoint = false;
                lastMultiPoint0.set(event.getX(), event.getY());
                mStatus = DRAG;
                // 判断是否要围绕圈圈缩放
                if (isInZoomRect(relative_x, relative_y)) {
                    isInZoom = true;
                }
                // Starting point for the deltas of later moves.
                prev_x = relative_x;
                prev_y = relative_y;
                break;

            // 手指移动时事件
            case MotionEvent.ACTION_MOVE:

                PointF currPoint0;
                PointF currPoint1;
                if (mStatus == DRAG) {

                    // 单点触控（移动）
                    currPoint0 = new PointF(event.getX(0), event.getY(0));

                } else if (mStatus == ZOOM) {
                    // 多点触控（放大缩小）

                    if (event.getPointerCount() == 1) {
                        return true;
                    }
                    currPoint0 = new PointF(event.getX(0), event.getY(0));
                    currPoint1 = new PointF(event.getX(1), event.getY(1));

                    // 第一个指头的滑动距离
                    float center1 = distance(lastMultiPoint0, currPoint0);
                    // 第二个指头的滑动距离
                    float center2 = distance(lastMultiPoint1, currPoint1);

                    // The first pinch move only records the finger distance as a baseline.
                    if (lastDis == 0) {
                        lastDis = distance(currPoint0, currPoint1);
                    } else {
                        curDis = distance(currPoint0, currPoint1);
                        // The change in finger distance is added to both width and height: 300
                        // then 320 apart turns width 400 into 420, if 420 is strictly between the
                        // bounds.
                        float dis = curDis - lastDis;
                        // An unchanged distance returns without redrawing.
                        if (dis == 0) {
                            return true;
                        }
                        lastDis = curDis;

                        boolean b = false;

                        int w = hlRect.getWidth() + (int) dis;
                        int h = hlRect.getHeight() + (int) dis;

                        // Width and height are checked separately, so one can change while the
                        // other is stuck at a bound.
                        if ((w < maxWidth) && (w > minWidth)) {
                            hlRect.setWidth(w);
                            b = true;
                        }
                        if ((h < maxHeight) && (h > minHeight)) {
                            hlRect.setHeight(h);
                            b = true;
                        }
                        // Reported only when a dimension actually changed.
                        if (b) {
                            sendMoveOrScaleInfo(event.getEventTime());
                        }
                    }

                    lastMultiPoint0.set(currPoint0);
                    lastMultiPoint1.set(currPoint1);
                }

                // Only single-finger moves get here; a pinch in progress skips this block.
                if (!isMultiPoint) {
                    // 判断是否有要围绕圈圈缩放
                    if (isInZoom) {
                        // Clearing isMove makes onDraw keep the centre while the corner is
                        // dragged.
                        isMove = false;
                        refreshZoomPointPosition(relative_x, relative_y);
                        sendMoveOrScaleInfo(event.getEventTime());
                    } else {
                        // 点在实际高亮区域中滑动
                        isMove = true;
                        delta_x = relative_x - prev_x;
                        delta_y = relative_y - prev_y;
                        // A zero delta sends no report, but the screen is still refreshed.
                        if ((delta_x != 0) || (delta_y != 0)) {
                            sendMoveOrScaleInfo(event.getEventTime());
                        }
                        prev_x = relative_x;
                        prev_y = relative_y;
                    }
                }
                // Both drag and resize paths redraw so onDraw applies the new state.
                invalidate();

                break;
            // 第二个点离开时
            case MotionEvent.ACTION_POINTER_UP:
                // Clearing lastDis makes the next pinch start a fresh baseline.
                isMultiPoint = false;
                mStatus = ZOOM;
                lastDis = 0;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:

                isMultiPoint = true;
                // Records pointers 0 and 1, which need not include the finger just pressed.
                lastMultiPoint0.set(event.getX(0), event.getY(0));
                lastMultiPoint1.set(event.getX(1), event.getY(1));
                mStatus = ZOOM;

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // ACTION_UP and ACTION_CANCEL end every mode, and clearing isMove makes later
                // redraws keep the stored center.
                mStatus = NONE;
                isInZoom = false;
                isTouch = false;
                isMove = false;
                lastDis = 0;

                // Restores the tool hidden at the start of the gesture.
                if (visibilityCallback != null) {
                    visibilityCallback.showTool();
                }
                break;
        }

        return true;
    }

    /**
     * 0 means no pinch baseline yet.
     */
    float lastDis = 0;
    float curDis;

    /**
     * Straight-line distance: (0, 0) and (3, 4) give 5.
     */
    private float distance(PointF point0, PointF point1) {
        return (float) Math.sqrt(((point0.x - point1.x) * (point0.x - point1.x))
                + ((point0.y - point1.y) * (point0.y - point1.y)));
    }

    /**
     * 根据拖动的圆圈位置更新高亮区域的宽高
     */
    private void refreshZoomPointPosition(float x, float y) {
        // Sets the size to twice the finger's distance from the centre on each axis, so the
        // rectangle stays centred while the dragged corner follows the finger: centre (0, 0) and
        // finger (150, -100) give 300 by 200. Fingers outside the mask change nothing, and each
        // value is kept only if strictly between its bounds.
        float x0 = hlRect.getCenterX();
        float y0 = hlRect.getCenterY();
        if (isInBackGroundRect(x, y)) {
            int w = (int) (Math.abs(x - x0) * 2); // 宽度为起始中心点和至结束点的距离乘以2
            int h = (int) (Math.abs(y - y0) * 2); // 高度为起始中心点和至结束点的距离乘以2
            if ((w < maxWidth) && (w > minWidth)) {
                hlRect.setWidth(w);
            }
            if ((h < maxHeight) && (h > minHeight)) {
                hlRect.setHeight(h);
            }
        }
    }

    /**
     * 判断是否在左右上下四点圆圈的点击范围内
     */
    private boolean isInZoomRect(float x, float y) {
        // True when the point lies strictly inside any of the four handle touch boxes; points on a
        // box edge miss.
        float rbL = hlRect.getRightBottomPoint().getZoomRect().left;
        float rbR = hlRect.getRightBottomPoint().getZoomRect().right;
        float rbT = hlRect.getRightBottomPoint().getZoomRect().top;
        float rbB = hlRect.getRightBottomPoint().getZoomRect().bottom;
        Boolean isInRightBottomZoomRect = x > rbL && x < rbR && y > rbT && y < rbB;

        float rtL = hlRect.getRightTopPoint().getZoomRect().left;
        float rtR = hlRect.getRightTopPoint().getZoomRect().right;
        float rtT = hlRect.getRightTopPoint().getZoomRect().top;
        float rtB = hlRect.getRightTopPoint().getZoomRect().bottom;
        Boolean isInRightTopZoomRect = x > rtL && x < rtR && y > rtT && y < rtB;

        float ltL = hlRect.getLeftTopPoint().getZoomRect().left;
        float ltR = hlRect.getLeftTopPoint().getZoomRect().right;
        float ltT = hlRect.getLeftTopPoint().getZoomRect().top;
        float ltB = hlRect.getLeftTopPoint().getZoomRect().bottom;
        Boolean isInLeftTopZoomRect = x > ltL && x < ltR && y > ltT && y < ltB;

        float lbL = hlRect.getLeftBottomPoint().getZoomRect().left;
        float lbR = hlRect.getLeftBottomPoint().getZoomRect().right;
        float lbT = hlRect.getLeftBottomPoint().getZoomRect().top;
        float lbB = hlRect.getLeftBottomPoint().getZoomRect().bottom;
        Boolean isInLeftBottomZoomRect = x > lbL && x < lbR && y > lbT && y < lbB;

        return isInRightBottomZoomRect || isInRightTopZoomRect || isInLeftTopZoomRect || isInLeftBottomZoomRect;
    }

    /**
     * 判断是否在背景底色矩形内
     */
    private boolean isInBackGroundRect(float x, float y) {
        // Strict bounds: a point on the mask edge counts as outside.
        return x > mBackGroundRect.left && x < mBackGroundRect.right && y > mBackGroundRect.top
                && y < mBackGroundRect.bottom;
    }

    /**
     * Last centre set by the drag branch of onDraw.
     */
    private float currentX;
    private float currentY;
    /**
     * Previous touch point and current drag delta, in centred coordinates.
     */
    float prev_x = 0f;
    float prev_y = 0f;
    float delta_x;
    float delta_y;
    /**
     * Mask colours indexed by BG_DIM and BG_BLACK.
     */
    private int mOverlayColor[];
    /**
     * Last centre refreshData drew with, used to pull the rectangle back.
     */
    private float lastY;

    private float lastX;
    boolean isBorder = false;

    /**
     * close does nothing and isOpening always returns false.
     */
    @Override
    public void close() {

    }

    @Override
    public boolean isOpening() {
        return false;
    }

    /**
     * hideTool runs at the start of every touch event and showTool on ACTION_UP or ACTION_CANCEL.
     */
    public interface OnVisibilityCallback {

        public void hideTool();

        public void showTool();
    }

    public void setCallBack(OnTalkWithPcCallBack callBack) {
        this.callBack = callBack;
    }

    public void setVisibilityCallback(OnVisibilityCallback visibilityCallback) {
        this.visibilityCallback = visibilityCallback;
    }

    /**
     * 将矩形中心点坐标移动至指定位置（屏幕中心点为0，0）
     */
    public void updateCenterPoint(float x, float y) {
        // Inverse of the reported centre: fraction 0.75 of a 1600-pixel view becomes 400. It does
        // not redraw by itself.
        hlRect.setCenterX((int) ((x - 0.5f) * viewWidth));
        hlRect.setCenterY((int) ((y - 0.5f) * viewHeight));
    }

    /**
     * 将按比例给出的宽高信息设置到矩形内
     */
    public void updateWH(float w, float h) {
        // Fractions of the view size, without the min and max checks: 0.25 of 1600 gives 400.
        float widthFloat = w * viewWidth;
        float heightFloat = h * viewHeight;
        hlRect.setWidth((int) widthFloat);
        hlRect.setHeight((int) heightFloat);
    }

    /**
     * Dims the mask without sending a light order.
     */
    public void lightOpen() {
        setHLBackground(BG_DIM, false);
    }

    public void lightClose() {
        setHLBackground(BG_BLACK, false);
    }

    public boolean isTouch() {
        return isTouch;
    }

    /**
     * sendMoveOrder receives the centre as a fraction from the top-left and the size as fractions
     * of the view.
     */
    public interface OnTalkWithPcCallBack {

        /**
         * 调用关灭灯命令
         */
        public void sendLightOrder(boolean isOpen);

        /**
         * 调用矩形移动指令(双指缩放时，宽高信息也传进此命令)
         */
        public void sendMoveOrder(float x, float y, float w, float h);
    }

    /**
     * Without a callback the order is dropped.
     */
    private void sendOpenLight() {
        if (callBack != null) {
            callBack.sendLightOrder(true);
        }
    }

    private void sendCloseLight() {
        if (callBack != null) {
            callBack.sendLightOrder(false);
        }
    }

    private void sendUpdateCenterPoint(float x, float y, float w, float h) {
        if (callBack != null) {

            callBack.sendMoveOrder(x, y, w, h);
        }
    }

    /**
     * 发送移动或缩放消息。
     */
    private void sendMoveOrScaleInfo(long delyMs) {
        if ((int) (delyMs - lastDelyMs) > 20) {

        }

        // Turns the centred pixel values into fractions from the top-left: centre -400 in a
        // 1600-pixel view gives 0.25, width 400 gives 0.25.
        lastDelyMs = delyMs;
        float centerX = (hlRect.getCenterX() + viewWidth * 0.5f) / viewWidth;
        float centerY = (hlRect.getCenterY() + viewHeight * 0.5f) / viewHeight;
        float width = (float) hlRect.getWidth() / viewWidth;
        float height = (float) hlRect.getHeight() / viewHeight;

        sendUpdateCenterPoint(centerX, centerY, width, height);
    }

    /**
     * Gets the live rectangle the view keeps changing, on every draw.
     */
    public interface OnRectCallBack {
        public void onDrawRect(SpotLightRect hlRect);
    }

    public void setRectCallBack(OnRectCallBack onRectCallBack) {
        this.onRectCallBack = onRectCallBack;
    }

    /**
     * New ids take effect at the next prepare, that is the next displayHighlightRegion; 0 or below
     * keeps the built-in image.
     */
    public void setRectResource(int leftTop, int leftBottom, int rightTop, int rightBottom, int border) {

        this.leftTopRes = leftTop;
        this.leftBottomRes = leftBottom;
        this.rightTopRes = rightTop;
        this.rightBottomRes = rightBottom;
        this.borderRes = border;

    }
}
