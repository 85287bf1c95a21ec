/*
 * Draws a spotlight overlay: a mask colour fills an inset rounded rectangle, and a circular or
 * rectangular hole is cut through it. The user drags the hole with one finger and resizes it with
 * a pinch or, for the rectangle, with a corner handle. All shape geometry uses coordinates
 * relative to the view centre, because the off-screen canvas wrapping mBitmap is translated to its
 * middle. Each onDraw repaints that bitmap from the current shape state and copies it to the
 * screen. Local touch changes are reported through OnTalkWithPcCallBack as fractions of the view
 * size, while the update*, lightOpen and lightClose entry points apply incoming values without
 * sending anything back. displayHighlightRegion must run before the view draws, since it allocates
 * the bitmaps and adds the view to its parent; closeHighlightRegion later recycles those bitmaps.
 */
package nd.pptshell.spotlight;

import android.annotation.TargetApi;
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

import com.nd.pptshell.bean.SpotLightCircle;
import com.nd.pptshell.common.bean.Size;
import com.nd.pptshell.util.DeviceUtil;
import com.nd.pptshell.spotlight.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * The MutexMonitor.Mutex methods near the end hold no state: close does nothing and isOpening
 * returns false.
 */
public class SpotLightView extends View implements MutexMonitor.Mutex {

    private static final String Tag = "SpotLightView";

    /**
     * Shape codes accepted by setHighLightShapeType and setHighLightShapeTypeFromPC; both ignore
     * any other value.
     */
    public final static int SHAPE_CIRCLE = 1;
    public final static int SHAPE_RECT = 2;
    /**
     * Background codes double as indices into mOverlayColor, so only 0 and 1 are valid when
     * painting the mask.
     */
    public final static int BG_DIM = 0;
    public final static int BG_BLACK = 1;
    private int currentBackground = BG_DIM;
    private int currentShape = SHAPE_RECT;

    private final static float ZOOM_MIN_DISTANCE = 60;
    /**
     * Half the side of the square hit box placed around each rectangle corner handle, so each box
     * is 80 by 80 pixels.
     */
    private final static float ZOOM_RESOURCE_TOUCH_DISTANCE = 40;
    /**
     * Initial sizes come from the parent width: the circle radius is 10 percent of it, and the
     * rectangle side is 25 percent (this ratio times 2.5).
     */
    private final static float RADIUS_RATIO = 0.1f;

    /**
     * Touch modes: DRAG after the first finger goes down, ZOOM once a second finger joins, and
     * NONE after the gesture ends.
     */
    private final static int NONE = 0;
    private final static int DRAG = 1;
    private final static int ZOOM = 2;
    private final Paint mPaint;
    private Bitmap mBitmap;
    /**
     * With DST_OUT the source colour is ignored and its coverage erases the destination, so a
     * shape drawn with mPaint cuts a transparent hole in the mask already on the bitmap.
     */
    private final static PorterDuffXfermode X_FER_MODE = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    private View parentLayout;
    private Bitmap mBitmapLeftTop;
    private Bitmap mBitmapLeftBottom;
    private Bitmap mBitmapRightTop;
    private Bitmap mBitmapRightBottom;
    private Bitmap mBitmapZoomPoint;
    /**
     * Mask area in centre-relative coordinates, inset by a small shadow margin; it also bounds
     * where a shape centre or a dragged handle may go.
     */
    private RectF mBackGroundRect = new RectF();
    /**
     * Decided once per gesture on ACTION_DOWN: when the first touch lands in a handle hit box,
     * single-finger moves resize the shape instead of dragging it.
     */
    private Boolean isInZoom=false;

    private int viewWidth, viewHeight;
    private boolean isTouch = false;
    /**
     * Index BG_DIM holds the dim mask colour and BG_BLACK the dark one; the constructor reads both
     * from resources.
     */
    private int[] mOverlayColor;
    /**
     * First two pointer positions from the previous pinch step.
     */
    private PointF lastMultiPoint0 = new PointF();
    private PointF lastMultiPoint1 = new PointF();

    private Paint paintMask,paintBitmap,paintShadow;
    /**
     * Draws into mBitmap with its origin moved to the bitmap centre, so shape coordinates can be
     * negative.
     */
    private Canvas canvas;
    private int mStatus = NONE;

    private boolean isMultiPoint = false;
    private Bitmap mBitmapBorder;
    /**
     * The nine-patch border is drawn this many pixels outside the rectangular hole on every side.
     */
    private int borderMargin = 5;
    /**
     * Replaced by 6 dp in the constructor; used as the corner radius of the mask rectangle.
     */
    private int maskCorner = 12;
    private Activity mContext;
    /**
     * Portrait mode widens the mask inset and suppresses the rectangle corner handles.
     */
    private boolean isPortMode = false;

    /**
     * Scale factors that screenChangeUpdateSize applies to the view size, shapes and limits;
     * callers set both before calling it.
     */
    private float widthRatio=1.0f;
    private float heightRatio=1.0f;
    /**
     * Size limits in pixels, set by initData. For a 1000 by 600 view, minWidth and minHeight are
     * both 150 (both come from the width), maxWidth is 950 and maxHeight is 570.
     */
    private int minWidth, minHeight, maxWidth, maxHeight;
    private float maxRation=0.95f;
    private float minRation=0.15f;
    /**
     * Event time of the previous position message, used to compute the delay sent with the next
     * one.
     */
    private long lastDelyMs;

    /**
     * Must be a FrameLayout, since displayHighlightRegion and closeHighlightRegion cast it.
     */
    public void setParentLayout(View layout) {
        this.parentLayout = layout;
    }


    /**
     * Changes the shape and sends a shape order to the PC, which setHighLightShapeTypeFromPC does
     * not do. The bitmap is repainted on the next onDraw.
     */
    public void setHighLightShapeType(int shapeType) {
        if (shapeType == SHAPE_CIRCLE || shapeType == SHAPE_RECT) {
            currentShape = shapeType;
            sendUpdateType(currentShape);
        }
    }

    /**
     * Only affects later calls of setBackGroundRect and drawZoomPoint, so set it before
     * displayHighlightRegion for the inset to match.
     */
    public void setPortMode(boolean isPortMode) {
        this.isPortMode = isPortMode;
    }

    /**
     * Stores the pixel size that all fraction conversions and limits use; no bitmap is reallocated
     * here.
     */
    public void setViewSize(Size size) {
        this.viewHeight = size.getHeight();
        this.viewWidth = size.getWidth();
    }

    /**
     * Rescales everything by widthRatio and heightRatio. For example, a 1000 by 600 view with both
     * ratios at 0.5 becomes 500 by 300, and a rectangle centred at (200, -100) moves to (100,
     * -50). The circle radius follows heightRatio only. A fresh bitmap and canvas are created at
     * the new size, and the canvas is translated again because a new Canvas starts untransformed.
     * Corner handles are not scaled here; the next refresh recomputes them from the rectangle.
     */
    public void screenChangeUpdateSize() {
        viewWidth = (int) (viewWidth * widthRatio);
        viewHeight = (int) (viewHeight * heightRatio);
        setBackGroundRect(viewWidth,viewHeight);
        hlRect.setWidth((int) (hlRect.getWidth()*widthRatio));
        hlRect.setHeight((int) (hlRect.getHeight()*heightRatio));
        hlRect.setCenterX((int) (hlRect.getCenterX()*widthRatio));
        hlRect.setCenterY((int) (hlRect.getCenterY()*heightRatio));
        hlCircle.setRadius((int) (hlCircle.getRadius()*heightRatio));
        hlCircle.setCenterX((int) (hlCircle.getCenterX()*widthRatio));
        hlCircle.setCenterY((int) (hlCircle.getCenterY()*heightRatio));
        minWidth = (int) (minWidth*widthRatio);
        minHeight = (int)(minHeight*heightRatio);
        maxWidth = (int) (maxWidth*widthRatio);
        maxHeight = (int) (maxHeight*heightRatio);
        mBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(mBitmap);
        canvas.translate(viewWidth/2,viewHeight/2);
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
     * PC端更新接口，避免触发向PC发送消息循环（互相触发）
     */
    public void setHighLightShapeTypeFromPC(int shapeType) {
        if (shapeType == SHAPE_CIRCLE || shapeType == SHAPE_RECT) {
            currentShape = shapeType;
        }
    }

    /**
     * Repaints with the new mask colour. Only when isSendLight is true does it then send a light
     * order: true for BG_DIM, false for BG_BLACK. Codes other than the two backgrounds are
     * ignored.
     */
    public void setHLBackground(int background,boolean isSendLight) {

        if(background==BG_DIM||background==BG_BLACK) {
            currentBackground = background;
            // A zero move just repaints the off-screen bitmap; invalidate then asks onDraw to copy
            // it to the screen.
            refreshFocusRegionWithMove(0,0,currentBackground,currentShape);
            invalidate();

            if (background == BG_DIM) {

                if(isSendLight){
                    sendOpenLight();
                }
                currentBackground = BG_DIM;
            } else {
                currentBackground = BG_BLACK;
                if(isSendLight){
                    sendCloseLight();
                }
            }
        }
    }

    /**
     * Shows the spotlight inside parentLayout, which is emptied first. If the size has a positive
     * width and height, prepare allocates the bitmaps, initData resets the shapes, the view is
     * added centred at exactly that size, an open command goes to the PC and the first frame is
     * painted. A null size returns at once; a non-positive size leaves the parent empty and sends
     * nothing.
     */
    public void displayHighlightRegion(Size size) {
        if (size == null) {
            return;
        }
        setViewSize(size);
        FrameLayout anchorView =(FrameLayout) parentLayout;
        anchorView.removeAllViews();
        if (prepare(size)) {
            initData();
            // Overrides the radius initData took from the parent width; for a width of 960 the
            // product is just under 200 and truncates to 199.
            hlCircle.setRadius((int) (0.20833333 * size.getWidth()));
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size.getWidth(),size.getHeight());
            lp.gravity= Gravity.CENTER;
            anchorView.addView(this,lp);
            sendShapeInitialInfo();
            refreshFocusRegionWithMove(0,0,currentBackground,currentShape);
        }

    }


    /**
     * Removes the view, recycles every bitmap and sends the close command; displayHighlightRegion
     * must run again before the view can draw.
     */
    public void closeHighlightRegion() {
        FrameLayout anchorView =(FrameLayout) parentLayout;
        anchorView.removeView(this);
        clearAllBitmap();
        anchorView.invalidate();
        sendShapeReleaseInfo();
    }

    /**
     * Recycles each bitmap that exists and clears its field, so a second call finds nothing to
     * recycle; System.gc is only a request to the runtime.
     */
    private void clearAllBitmap() {
        if(mBitmap!=null) {
            mBitmap.recycle();
            mBitmap=null;
        }
        if(mBitmapLeftTop!=null){
            mBitmapLeftTop.recycle();
            mBitmapLeftTop = null;
        }
        if(mBitmapLeftBottom!=null) {
            mBitmapLeftBottom.recycle();
            mBitmapLeftBottom=null;
        }
        if(mBitmapRightTop!=null) {
            mBitmapRightTop.recycle();
            mBitmapRightTop=null;
        }
        if(mBitmapRightBottom!=null) {
            mBitmapRightBottom.recycle();
            mBitmapRightBottom=null;
        }
        if(mBitmapZoomPoint!=null) {
            mBitmapZoomPoint.recycle();
            mBitmapZoomPoint=null;
        }
        if(mBitmapBorder!=null) {
            mBitmapBorder.recycle();
            mBitmapBorder=null;
        }
        System.gc();
    }

    /**
     * Requires an Activity, which is kept for dp conversions. paintBitmap draws the white 8 px
     * circle outline, and paintShadow draws the thin grey rings on each side of it. Colours come
     * from Context.getColor on API 23 and above and from Resources.getColor below that, hence the
     * TargetApi(23).
     */
    @TargetApi(23)
    public SpotLightView(Activity context) {
        super(context);
        this.mContext= context;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.FILL);
        mOverlayColor = new int[2];

        paintMask = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintMask.setDither(true);
        paintMask.setStyle(Paint.Style.FILL);

        paintBitmap = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintBitmap.setDither(true);
        paintBitmap.setAntiAlias(true);
        paintBitmap.setStyle(Paint.Style.STROKE);
        paintBitmap.setColor(Color.WHITE);
        paintBitmap.setStrokeWidth(8f);

        maskCorner = DeviceUtil.dp2px(context,6);

        paintShadow = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintShadow.setDither(true);
        paintShadow.setAntiAlias(true);
        paintShadow.setStyle(Paint.Style.STROKE);
        paintShadow.setStrokeWidth(3f);
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.M){
            mOverlayColor[0] = getContext().getColor(R.color.grey300);
            mOverlayColor[1] = getContext().getColor(R.color.grey1000);
            paintShadow.setColor(getContext().getColor(R.color.grey));
        }else{
            mOverlayColor[0] = getResources().getColor(R.color.grey300);
            mOverlayColor[1] = getResources().getColor(R.color.grey1000);
            paintShadow.setColor(getResources().getColor(R.color.grey));
        }
        // Both shape objects are created once and reused across show and close cycles.
        hlCircle = new SpotLightCircle();
        hlRect = new SpotLightRect();
        this.setFilterTouchesWhenObscured(false);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns false and allocates nothing if either dimension is zero or negative. Otherwise it
     * decodes the corner and border drawables, using the ids from setRectResource when they are
     * positive and the defaults when they are not. It then allocates an ARGB_8888 bitmap of the
     * view size and sets each handle radius to half its bitmap width, so drawZoomPoint can centre
     * the bitmap on the corner.
     */
    private Boolean prepare(Size size) {
            viewHeight = size.getHeight();
            viewWidth = size.getWidth();

        if (viewHeight > 0 && viewWidth > 0) {
            setBackGroundRect(viewWidth, viewHeight);
            mBitmapLeftTop = BitmapFactory.decodeResource(getResources(),
                    leftTopRes > 0 ? leftTopRes : R.drawable.ic_corner_lefttop_new);
            mBitmapLeftBottom = BitmapFactory.decodeResource(getResources(),
                    leftBottomRes > 0 ? leftBottomRes : R.drawable.ic_corner_leftbottom_new);
            mBitmapRightTop = BitmapFactory.decodeResource(getResources(),
                    rightTopRes > 0 ? rightTopRes : R.drawable.ic_corner_righttop_new);
            mBitmapRightBottom = BitmapFactory.decodeResource(getResources(),
                    rightBottomRes > 0 ? rightBottomRes : R.drawable.ic_corner_rightbottom_new);
            mBitmapBorder = BitmapFactory.decodeResource(getResources(),borderRes > 0 ? borderRes : R.drawable.spotlight_border);
            mBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(mBitmap);
            hlRect.getRightBottomPoint().setRadius(mBitmapRightBottom.getWidth() / 2);
            hlRect.getRightTopPoint().setRadius(mBitmapRightTop.getWidth() / 2);
            hlRect.getLeftTopPoint().setRadius(mBitmapLeftTop.getWidth() / 2);
            hlRect.getLeftBottomPoint().setRadius(mBitmapLeftBottom.getWidth() / 2);
            // Moves the origin to the bitmap centre; every shape and hit-test coordinate in this
            // class relies on this.
            canvas.translate(viewWidth/2,viewHeight/2);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Insets the mask by 3.5 dp in portrait mode and 1 dp otherwise, around the centre origin. On
     * a screen where 1 dp is 2 px, a 1000 by 600 view gives (-498, -298) to (498, 298). Halves use
     * integer division, so an odd size loses a pixel.
     */
    private void setBackGroundRect(int viewWidth,int viewHeight) {
        int shadowDalt = 1;
        if(isPortMode){
            shadowDalt = DeviceUtil.dp2px(mContext,3.5f);
        }else{
            shadowDalt = DeviceUtil.dp2px(mContext,1f);
        }
        mBackGroundRect.left = 0 - viewWidth / 2 + shadowDalt;
        mBackGroundRect.top = 0 - viewHeight / 2 + shadowDalt;
        mBackGroundRect.right = viewWidth / 2 - shadowDalt;
        mBackGroundRect.bottom = viewHeight / 2 - shadowDalt;
    }

    private SpotLightCircle hlCircle;
    private SpotLightRect hlRect;


    /**
     * Resets both shapes to the view centre and sizes them from the parent's current laid-out
     * width. It also places the circle handle and corner handles and derives the size limits from
     * viewWidth and viewHeight.
     */
    private void initData() {
        hlCircle.setRadius((int) (parentLayout.getWidth() * RADIUS_RATIO));
        hlCircle.setCenterX(0);
        hlCircle.setCenterY(0);
        hlCircle.setPrevCenterX(0);
        hlCircle.setPrevCenterY(0);

        hlRect.setWidth((int) (parentLayout.getWidth() * RADIUS_RATIO * 2.5));
        hlRect.setHeight((int) (parentLayout.getWidth() * RADIUS_RATIO * 2.5));
        hlRect.setCenterX(0);
        hlRect.setCenterY(0);
        hlRect.setPrevCenterX(0);
        hlRect.setPrevCenterY(0);

        // The remembered centre used by zoom redraws also starts at the origin.
        currentX = 0;
        currentY = 0;

        // The circle handle sits on the circle at 45 degrees below and to the right of the centre;
        // for radius 100 it is offset by about 70.7 in both x and y.
        float x = (float) hlCircle.getCenterX();
        float y = (float) hlCircle.getCenterY();
        x = (float) (x + hlCircle.getRadius() * (1 / Math.sqrt(2)));
        y = (float) (y + hlCircle.getRadius() * (1 / Math.sqrt(2)));
        hlCircle.getZoomPoint().setCenterX(x);
        hlCircle.getZoomPoint().setCenterY(y);

        // minHeight is also taken from the width, so both minimums are equal.
        minWidth = (int)(viewWidth * minRation);
        minHeight = (int)(viewWidth * minRation);
        maxWidth = (int)(viewWidth * maxRation);
        maxHeight = (int)(viewHeight * maxRation);

        // Corner handle centres are recomputed on every refresh from the rectangle centre and
        // size, so these starting values only matter until the first frame.
        x = (float) hlRect.getCenterX();
        y = (float) hlRect.getCenterY();
        x = x + hlRect.getWidth() / 2;
        y = y + hlRect.getHeight() / 2;
        hlRect.getRightBottomPoint().setCenterX(x);
        hlRect.getRightBottomPoint().setCenterY(y);

        x = (float) hlRect.getCenterX();
        y = (float) hlRect.getCenterY();
        x = x + hlRect.getWidth() / 2;
        y = y - hlRect.getHeight() / 2;
        hlRect.getRightTopPoint().setCenterX(x);
        hlRect.getRightTopPoint().setCenterY(y);

        x = (float) hlRect.getCenterX();
        y = (float) hlRect.getCenterY();
        x = x - hlRect.getWidth() / 2;
        y = y - hlRect.getHeight() / 2;
        hlRect.getLeftTopPoint().setCenterX(x);
        hlRect.getLeftTopPoint().setCenterY(y);

        x = (float) hlRect.getCenterX();
        y = (float) hlRect.getCenterY();
        x = x - hlRect.getWidth() / 2;
        y = y - hlRect.getHeight() / 2;
        hlRect.getLeftBottomPoint().setCenterX(x);
        hlRect.getLeftBottomPoint().setCenterY(y);

    }
    /**
     * Last centre accepted by refreshFocusRegionWithMove; touch pinches and handle drags redraw
     * around it.
     */
    private float currentX,currentY;
    /**
     * Moves the active shape by the delta and repaints the whole off-screen frame. Only the new
     * centre is tested, and it must lie strictly inside mBackGroundRect. If it fails, nothing
     * changes and the bitmap keeps its previous frame, so a drag stops at the edge. If it passes,
     * both shapes take the new centre, truncated to int, so switching shape keeps the spot in
     * place.
     */
    private void refreshFocusRegionWithMove(float deltaX, float deltaY,int background,int shape) {
        float x,y;
        if(shape == SHAPE_RECT){
            x = hlRect.getCenterX();
            y = hlRect.getCenterY();
            x+=deltaX;
            y+=deltaY;
        }else{
            x = hlCircle.getCenterX();
            y = hlCircle.getCenterY();
            x+=deltaX;
            y+=deltaY;
        }
        if(isInBackGroundRect(x, y)){
            hlRect.setCenterX((int)x);
            hlRect.setCenterY((int)y);
            hlCircle.setCenterX((int)x);
            hlCircle.setCenterY((int)y);


            // Starts from a fully transparent bitmap, so the previous border and handles, which
            // can lie outside the mask, do not remain.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            // background must be BG_DIM or BG_BLACK, since it indexes the two-element colour
            // array.
            paintMask.setColor(mOverlayColor[background]);
            canvas.drawRoundRect(mBackGroundRect,maskCorner,maskCorner, paintMask);

            // From here mPaint erases; drawZoomPoint turns the mode off again before drawing the
            // handle bitmaps.
            mPaint.setXfermode(X_FER_MODE);

            if (shape == SHAPE_RECT) {

                // Half sizes use integer division, so an odd width such as 251 gives a hole 250
                // wide.
                canvas.drawRect(x - (hlRect.getWidth() / 2), y - (hlRect.getHeight() / 2), x + (hlRect.getWidth() / 2), y + (hlRect.getHeight() / 2),
                        mPaint);
                // Corner handle centres follow the rectangle corners; drawZoomPoint and the hit
                // test read them.
                hlRect.getRightBottomPoint().setCenterX(hlRect.getCenterX() + hlRect.getWidth() / 2);
                hlRect.getRightBottomPoint().setCenterY(hlRect.getCenterY() + hlRect.getHeight() / 2);
                hlRect.getLeftBottomPoint().setCenterX(hlRect.getCenterX() - hlRect.getWidth() / 2);
                hlRect.getLeftBottomPoint().setCenterY(hlRect.getCenterY() + hlRect.getHeight() / 2);
                hlRect.getLeftTopPoint().setCenterX(hlRect.getCenterX() - hlRect.getWidth() / 2);
                hlRect.getLeftTopPoint().setCenterY(hlRect.getCenterY() - hlRect.getHeight() / 2);
                hlRect.getRightTopPoint().setCenterX(hlRect.getCenterX() + hlRect.getWidth() / 2);
                hlRect.getRightTopPoint().setCenterY(hlRect.getCenterY() - hlRect.getHeight() / 2);
                float left = x - (hlRect.getWidth() / 2);
                float top = y - (hlRect.getHeight() / 2);
                float right = x + (hlRect.getWidth() / 2);
                float bottom = y + (hlRect.getHeight() / 2);

                // The border is stretched over the hole grown by borderMargin. A border resource
                // given to setRectResource must be a nine-patch, since its chunk is passed here.
                RectF rect = new RectF(left-borderMargin, top-borderMargin, right + borderMargin, bottom + borderMargin);
                NinePatch np = new NinePatch(mBitmapBorder, mBitmapBorder.getNinePatchChunk(), null);
                np.draw(canvas, rect);

            } else {
                // Erases the disk, then draws the white outline and grey rings 5 px outside and
                // inside it.
                canvas.drawCircle(x, y, hlCircle.getRadius(), mPaint);
                canvas.drawCircle(x, y, hlCircle.getRadius(), paintBitmap);
                canvas.drawCircle(x, y, hlCircle.getRadius() + 5, paintShadow);
                canvas.drawCircle(x, y, hlCircle.getRadius() - 5, paintShadow);

                // x1 and y1 are the 45-degree offset to a point on the circle, about 0.707 of the
                // radius.
                float x1 = (float) (hlCircle.getRadius() * (1 / Math.sqrt(2)));
                float y1 = (float) (hlCircle.getRadius() * (1 / Math.sqrt(2)));

                // The handle goes on the diagonal pointing back toward the view centre. Screen y
                // grows downward, so x > 0 with y < 0 is the upper right. For example, centre
                // (200, -100) with radius 100 puts the handle near (129.3, -29.3). A centre with x
                // > 0 and y == 0, or with x == 0 and y > 0, reaches the final branch.
                if (hlCircle.getCenterX() > 0 && hlCircle.getCenterY() < 0) { //第一象限
                    hlCircle.getZoomPoint().setCenterX(hlCircle.getCenterX() - x1);
                    hlCircle.getZoomPoint().setCenterY(hlCircle.getCenterY() + y1);
                } else if (hlCircle.getCenterX() <= 0 && hlCircle.getCenterY() <= 0) { //第二象限
                    hlCircle.getZoomPoint().setCenterX(hlCircle.getCenterX() + x1);
                    hlCircle.getZoomPoint().setCenterY(hlCircle.getCenterY() + y1);
                } else if (hlCircle.getCenterX() < 0 && hlCircle.getCenterY() > 0) { //第三象限
                    hlCircle.getZoomPoint().setCenterX(hlCircle.getCenterX() + x1);
                    hlCircle.getZoomPoint().setCenterY(hlCircle.getCenterY() - y1);
                } else if (hlCircle.getCenterX() > 0 && hlCircle.getCenterY() > 0) { //第四象限
                    hlCircle.getZoomPoint().setCenterX(hlCircle.getCenterX() - x1);
                    hlCircle.getZoomPoint().setCenterY(hlCircle.getCenterY() - y1);
                }else{
                    hlCircle.getZoomPoint().setCenterX(hlCircle.getCenterX() + x1);
                    hlCircle.getZoomPoint().setCenterY(hlCircle.getCenterY() + y1);
                }

            }
            

            // Handles are drawn last, so they sit over the mask and border.
            drawZoomPoint(canvas, shape);

            this.currentX = x;
            this.currentY = y;
        }

    }

    /**
     * Repaints like refreshFocusRegionWithMove but around the given absolute centre, without
     * moving either shape or updating currentX and currentY; it is used after a size change. If
     * that centre is not strictly inside the mask area, nothing is drawn.
     */
    private void refreshFocusRegionWithZoom(float x, float y,int background,int shape) {
        if(isInBackGroundRect(x, y)){
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            paintMask.setColor(mOverlayColor[background]);
            canvas.drawRoundRect(mBackGroundRect,maskCorner,maskCorner, paintMask);

            mPaint.setXfermode(X_FER_MODE);

            if (shape == SHAPE_RECT) {

                canvas.drawRect(x - (hlRect.getWidth() / 2), y - (hlRect.getHeight() / 2), x + (hlRect.getWidth() / 2), y + (hlRect.getHeight() / 2),
                        mPaint);
                hlRect.getRightBottomPoint().setCenterX(hlRect.getCenterX() + hlRect.getWidth() / 2);
                hlRect.getRightBottomPoint().setCenterY(hlRect.getCenterY() + hlRect.getHeight() / 2);
                hlRect.getLeftBottomPoint().setCenterX(hlRect.getCenterX() - hlRect.getWidth() / 2);
                hlRect.getLeftBottomPoint().setCenterY(hlRect.getCenterY() + hlRect.getHeight() / 2);
                hlRect.getLeftTopPoint().setCenterX(hlRect.getCenterX() - hlRect.getWidth() / 2);
                hlRect.getLeftTopPoint().setCenterY(hlRect.getCenterY() - hlRect.getHeight() / 2);
                hlRect.getRightTopPoint().setCenterX(hlRect.getCenterX() + hlRect.getWidth() / 2);
                hlRect.getRightTopPoint().setCenterY(hlRect.getCenterY() - hlRect.getHeight() / 2);

                float left = x - (hlRect.getWidth() / 2);
                float top = y - (hlRect.getHeight() / 2);
                float right = x + (hlRect.getWidth() / 2);
                float bottom = y + (hlRect.getHeight() / 2);
                int margin = (int) getResources().getDimension(R.dimen.margin_20_px);


                RectF rect = new RectF(left - borderMargin, top - borderMargin, right + borderMargin, bottom + borderMargin);
                NinePatch np = new NinePatch(mBitmapBorder, mBitmapBorder.getNinePatchChunk(), null);
                np.draw(canvas, rect);
            } else {
                canvas.drawCircle(x, y, hlCircle.getRadius(), mPaint);
                canvas.drawCircle(x, y, hlCircle.getRadius(), paintBitmap);
                canvas.drawCircle(x, y, hlCircle.getRadius() + 5, paintShadow);
                canvas.drawCircle(x, y, hlCircle.getRadius() - 5, paintShadow);
                float x1 = (float) (hlCircle.getRadius() * (1 / Math.sqrt(2)));
                float y1 = (float) (hlCircle.getRadius() * (1 / Math.sqrt(2)));

                if (hlCircle.getCenterX() > 0 && hlCircle.getCenterY() < 0) { //第一象限
                    hlCircle.getZoomPoint().setCenterX(hlCircle.getCenterX() - x1);
                    hlCircle.getZoomPoint().setCenterY(hlCircle.getCenterY() + y1);
                } else if (hlCircle.getCenterX() <= 0 && hlCircle.getCenterY() <= 0) { //第二象限
                    hlCircle.getZoomPoint().setCenterX(hlCircle.getCenterX() + x1);
                    hlCircle.getZoomPoint().setCenterY(hlCircle.getCenterY() + y1);
                } else if (hlCircle.getCenterX() < 0 && hlCircle.getCenterY() > 0) { //第三象限
                    hlCircle.getZoomPoint().setCenterX(hlCircle.getCenterX() + x1);
                    hlCircle.getZoomPoint().setCenterY(hlCircle.getCenterY() - y1);
                } else if (hlCircle.getCenterX() > 0 && hlCircle.getCenterY() > 0) { //第四象限
                    hlCircle.getZoomPoint().setCenterX(hlCircle.getCenterX() - x1);
                    hlCircle.getZoomPoint().setCenterY(hlCircle.getCenterY() - y1);
                }else{
                    hlCircle.getZoomPoint().setCenterX(hlCircle.getCenterX() + x1);
                    hlCircle.getZoomPoint().setCenterY(hlCircle.getCenterY() + y1);
                }
            }
            drawZoomPoint(canvas, shape);


        }
    }

    /**
     * Switches mPaint back to normal blending. Only for the rectangle outside portrait mode, it
     * then draws the four corner bitmaps centred on the corners and moves each hit box to an 80 by
     * 80 square around its corner. All four bitmaps are offset by the bottom-right handle radius.
     * For the circle, or in portrait mode, the boxes keep whatever values they last had. The rect
     * callback fires after each paint whatever the shape.
     */
    private void drawZoomPoint(Canvas canvas, int shape) {
        float radius;
        mPaint.setXfermode(null);
        if (shape == SHAPE_RECT &&!isPortMode) {
            radius = hlRect.getRightBottomPoint().getRadius();
            canvas.drawBitmap(mBitmapRightBottom, hlRect.getRightBottomPoint().getCenterX()-radius, hlRect.getRightBottomPoint().getCenterY()-radius,
                    mPaint);
            hlRect.getRightBottomPoint().getZoomRect().left = (int) (hlRect.getRightBottomPoint().getCenterX() - ZOOM_RESOURCE_TOUCH_DISTANCE);
            hlRect.getRightBottomPoint().getZoomRect().top = (int) (hlRect.getRightBottomPoint().getCenterY() - ZOOM_RESOURCE_TOUCH_DISTANCE);
            hlRect.getRightBottomPoint().getZoomRect().right = (int) (hlRect.getRightBottomPoint().getCenterX() + ZOOM_RESOURCE_TOUCH_DISTANCE);
            hlRect.getRightBottomPoint().getZoomRect().bottom = (int) (hlRect.getRightBottomPoint().getCenterY() + ZOOM_RESOURCE_TOUCH_DISTANCE);

            canvas.drawBitmap(mBitmapRightTop, hlRect.getRightTopPoint().getCenterX()-radius, hlRect.getRightTopPoint().getCenterY()-radius,
                    mPaint);
            hlRect.getRightTopPoint().getZoomRect().left = (int) (hlRect.getRightTopPoint().getCenterX() - ZOOM_RESOURCE_TOUCH_DISTANCE);
            hlRect.getRightTopPoint().getZoomRect().top = (int) (hlRect.getRightTopPoint().getCenterY() - ZOOM_RESOURCE_TOUCH_DISTANCE);
            hlRect.getRightTopPoint().getZoomRect().right = (int) (hlRect.getRightTopPoint().getCenterX() + ZOOM_RESOURCE_TOUCH_DISTANCE);
            hlRect.getRightTopPoint().getZoomRect().bottom = (int) (hlRect.getRightTopPoint().getCenterY() + ZOOM_RESOURCE_TOUCH_DISTANCE);

            canvas.drawBitmap(mBitmapLeftTop, hlRect.getLeftTopPoint().getCenterX()-radius, hlRect.getLeftTopPoint().getCenterY()-radius,
                    mPaint);
            hlRect.getLeftTopPoint().getZoomRect().left = (int) (hlRect.getLeftTopPoint().getCenterX() - ZOOM_RESOURCE_TOUCH_DISTANCE);
            hlRect.getLeftTopPoint().getZoomRect().top = (int) (hlRect.getLeftTopPoint().getCenterY() - ZOOM_RESOURCE_TOUCH_DISTANCE);
            hlRect.getLeftTopPoint().getZoomRect().right = (int) (hlRect.getLeftTopPoint().getCenterX() + ZOOM_RESOURCE_TOUCH_DISTANCE);
            hlRect.getLeftTopPoint().getZoomRect().bottom = (int) (hlRect.getLeftTopPoint().getCenterY() + ZOOM_RESOURCE_TOUCH_DISTANCE);

            canvas.drawBitmap(mBitmapLeftBottom, hlRect.getLeftBottomPoint().getCenterX()-radius, hlRect.getLeftBottomPoint().getCenterY()-radius,
                    mPaint);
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
     * Each frame regenerates the off-screen bitmap from the current state and copies it at the
     * view's top-left; the centre translation applies only to the off-screen canvas.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap != null) {
            refreshFocusRegionWithMove(0,0,currentBackground,currentShape);
        }
        canvas.drawBitmap(mBitmap, 0, 0, null);

    }

    float delta_x, delta_y, curDis;
    float prev_x = 0, prev_y = 0;
    float lastDis = 0;



    /**
     * Straight-line distance in pixels between two points.
     */
    private float distance(final PointF point0, final PointF point1) {
        return (float) Math.sqrt((point0.x - point1.x) * (point0.x - point1.x) + (point0.y - point1.y)
                * (point0.y - point1.y));
    }

    private OnTalkWithPcCallBack callBack;

    private OnVisibilityCallback visibilityCallback;

    /**
     * Consumes every event by returning true. Coordinates are first converted to centre-relative
     * form: in a 1000 by 600 view, a touch at (700, 200) becomes (200, -100). The tool is hidden
     * on any event and shown again on up or cancel.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        isTouch = true;
         if (visibilityCallback != null){
            visibilityCallback.hideTool();
        }

        PointF currentPos = new PointF(event.getX(), event.getY());

        float relative_x = currentPos.x - viewWidth/2;
        float relative_y = currentPos.y - viewHeight/2;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                isMultiPoint = false;
                lastMultiPoint0.set(event.getX(), event.getY());
                mStatus = NONE;
                mStatus = DRAG;
                // The hit boxes tested are those from the last painted frame.
                if(isInZoomRect(relative_x,relative_y,currentShape)){
                    isInZoom = true;
                }
                // Baseline for the first drag delta.
                prev_x = relative_x;
                prev_y = relative_y;
                break;

            // Ending the gesture clears the resize flag and the pinch baseline, so the next
            // gesture starts fresh.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mStatus = NONE;
                isInZoom = false;
                isTouch = false;
                lastDis = 0f;
                if (visibilityCallback != null){
                    visibilityCallback.showTool();
                }

                break;

            // Pointers 0 and 1 are recorded and pinch mode begins; a further finger records them
            // again.
            case MotionEvent.ACTION_POINTER_DOWN:
                lastMultiPoint0.set(event.getX(0), event.getY(0));
                lastMultiPoint1.set(event.getX(1), event.getY(1));
                mStatus = ZOOM;
                break;

            // Stays in pinch mode; resetting lastDis makes the next two-finger move take a new
            // baseline instead of jumping. With one finger left, the ZOOM branch below breaks out,
            // so that finger does not drag the shape until all fingers lift.
            case MotionEvent.ACTION_POINTER_UP:
                mStatus = ZOOM;

                lastDis = 0f;
                break;

            // Pinch zoom is handled first; single-finger drag or handle resize is handled in the
            // block after it.
            case MotionEvent.ACTION_MOVE:
                if (mStatus == DRAG) {
                    PointF currMultiPoint0 = new PointF(event.getX(0), event.getY(0));
                } else if (mStatus == ZOOM) {
                    // This break leaves the switch, skipping both the single-finger block and
                    // invalidate.
                    if (event.getPointerCount() == 1) {
                        break;
                    }
                    PointF currPoint0 = new PointF(event.getX(0), event.getY(0));
                    PointF currPoint1 = new PointF(event.getX(1), event.getY(1));

                    float scale0 = distance(lastMultiPoint0, currPoint0);
                    float scale1 = distance(lastMultiPoint1, currPoint1);
                    // The first move of a pinch only records the finger spacing; later moves add
                    // the change in spacing directly in pixels. For example, spacing going from
                    // 300 to 320 adds 20 to the circle radius, or 20 to both rectangle sides.
                    if (lastDis == 0) {
                        lastDis = distance(currPoint0, currPoint1);
                    } else {
                        curDis = distance(currPoint0, currPoint1);
                        float dis = curDis - lastDis;
                        lastDis = curDis;
                        // No change in spacing, so there is nothing to redraw or send.
                        if(dis==0){
                            break;
                        }
                        if(currentShape == SHAPE_CIRCLE){
                            int r = hlCircle.getRadius() + (int) dis;
                            // A step that would leave the open range is dropped, not clamped: for
                            // a 1000 by 600 view the radius must stay strictly between 75 and 285.
                            if (r < maxHeight/2 && r >minHeight/2) {
                                hlCircle.setRadius(r);
                            }
                        }else {
                            int w = hlRect.getWidth() + (int) dis;
                            int h = hlRect.getHeight() + (int) dis;
                            // Width and height are checked separately, so one side can keep
                            // growing after the other hits its limit.
                            if(w <maxWidth && w>minWidth){
                                hlRect.setWidth(w);
                            }
                            if(h <maxHeight && h>minHeight){
                                hlRect.setHeight(h);
                            }

                        }
                        // Repaints around the remembered centre, then reports the new size to the
                        // PC.
                        refreshFocusRegionWithZoom(currentX,currentY,currentBackground,currentShape);
                        sendShapeZoomInfo();
                    }
                    lastMultiPoint0.set(currPoint0);
                    lastMultiPoint1.set(currPoint1);
                }
                // In practice this runs with one pointer only in DRAG mode, since ZOOM with one
                // pointer broke out above.
                if (event.getPointerCount() == 1) {
                    if (isInZoom) {
                        refreshZoomPointPosition(relative_x,relative_y,currentShape);
                          refreshFocusRegionWithZoom(currentX,currentY,currentBackground,currentShape);
                          sendShapeZoomInfo();
                    } else {
                        // Moves by the finger's change since the last move, then sends the new
                        // centre with this event's time for the delay calculation.
                        delta_x = relative_x - prev_x;
                        delta_y = relative_y - prev_y;
                        refreshFocusRegionWithMove(delta_x,delta_y,currentBackground,currentShape);
                        sendShapePositionInfo(event.getEventTime());
                        // The baseline advances even when the move was refused at the edge, so the
                        // shape does not jump when the finger comes back.
                        prev_x = relative_x;
                        prev_y = relative_y;
                    }

                }
                invalidate();
                break;
        }
        return true;
    }


    /**
     * Resizes from a handle drag at centre-relative (x, y). For the rectangle, the handle acts
     * symmetrically about the fixed centre: with centre (0, 0) and the finger at (120, -90), the
     * size becomes 240 by 180 whichever corner was grabbed. For the circle, the radius becomes the
     * finger's distance from the centre. Fingers outside the mask area and sizes outside the open
     * min/max range are ignored.
     */
    private void refreshZoomPointPosition(float x, float y,int shape) {
        if(shape == SHAPE_RECT){
            float x0  = (float) hlRect.getCenterX();
            float y0 =(float) hlRect.getCenterY();
            if(isInBackGroundRect(x, y)){
                int w = (int)(2*Math.abs(x-x0));
                int h = (int)(2*Math.abs(y-y0));
                if(w <maxWidth && w>minWidth){
                    hlRect.setWidth(w);
                }
                if(h <maxHeight && h>minHeight){
                    hlRect.setHeight(h);
                }
            }

        }else if(shape ==SHAPE_CIRCLE){
            float x0  = (float) hlCircle.getCenterX();
            float y0 =(float) hlCircle.getCenterY();

            float x1  = hlCircle.getZoomPoint().getCenterX();
            float y1 = hlCircle.getZoomPoint().getCenterY();
            if(isInBackGroundRect(x, y)){
                float r = (float) Math.sqrt(Math.pow((x - x0), 2) +  Math.pow((y - y0), 2));
                if (r < maxHeight/2 && r>minHeight/2) {
                    hlCircle.setRadius((int) r);
                }
            }

        }

    }



    /**
     * True when the point is strictly inside any of the four corner boxes for the rectangle, or
     * inside the circle handle's box otherwise.
     */
    private boolean isInZoomRect(float x,float y,int shape) {
        Boolean isInZoomRect=false;
        if(shape ==SHAPE_RECT){
            float left = hlRect.getRightBottomPoint().getZoomRect().left;
            float right = hlRect.getRightBottomPoint().getZoomRect().right;
            float top = hlRect.getRightBottomPoint().getZoomRect().top;
            float bottom = hlRect.getRightBottomPoint().getZoomRect().bottom;
            Boolean isInRightBottomZoomRect = x > left && x < right && y > top && y < bottom;

            left = hlRect.getRightTopPoint().getZoomRect().left;
            right = hlRect.getRightTopPoint().getZoomRect().right;
            top = hlRect.getRightTopPoint().getZoomRect().top;
            bottom= hlRect.getRightTopPoint().getZoomRect().bottom;
            Boolean isInRightTopZoomRect = x > left && x < right && y > top && y < bottom;

            left = hlRect.getLeftTopPoint().getZoomRect().left;
            right = hlRect.getLeftTopPoint().getZoomRect().right;
            top = hlRect.getLeftTopPoint().getZoomRect().top;
            bottom = hlRect.getLeftTopPoint().getZoomRect().bottom;
            Boolean isInLeftTopZoomRect = x > left && x < right && y > top && y < bottom;

            left = hlRect.getLeftBottomPoint().getZoomRect().left;
            right = hlRect.getLeftBottomPoint().getZoomRect().right;
            top = hlRect.getLeftBottomPoint().getZoomRect().top;
            bottom = hlRect.getLeftBottomPoint().getZoomRect().bottom;
            Boolean isInLeftBottomZoomRect = x > left && x < right && y > top && y < bottom;
            isInZoomRect = isInRightBottomZoomRect||isInRightTopZoomRect||isInLeftTopZoomRect||isInLeftBottomZoomRect;
        }
        else{
            isInZoomRect =x > hlCircle.getZoomPoint().getZoomRect().left && x < hlCircle.getZoomPoint().getZoomRect().right
                    && y > hlCircle.getZoomPoint().getZoomRect().top && y < hlCircle.getZoomPoint().getZoomRect().bottom;
        }

        return isInZoomRect;
    }

    /**
     * Strict test in centre-relative coordinates; a point on the edge counts as outside.
     */
    private boolean isInBackGroundRect(float x, float y) {
        return x > mBackGroundRect.left && x < mBackGroundRect.right && y > mBackGroundRect.top && y < mBackGroundRect.bottom;
    }

    /**
     * With no callback set, every send is skipped.
     */
    public void setCallBack(OnTalkWithPcCallBack callBack) {
        this.callBack = callBack;
    }

    public void setVisibilityCallback(OnVisibilityCallback visibilityCallback) {
        this.visibilityCallback = visibilityCallback;
    }

    /**
     * Receives local changes for the PC. Position and size values are fractions of the view size:
     * centres run from 0 to 1 across each axis, the radius is divided by the view width, and width
     * and height are each divided by their own axis.
     */
    public interface OnTalkWithPcCallBack {
        void sendTurnOnOffOrder(boolean isOpen);

        void sendLightOrder(boolean isDark);

        void sendRadiusOrder(float radius);

        void sendWHOrder(float width,float height);

        void sendShapeOrder(int type);

        void sendMoveOrder(float x,float y);

        /**
         * delyMs is the time since the previous position message, capped at 20.
         */
        void sendMoveOrderV2(float x, float y, int delyMs);
    }

    /**
     * Called after each repaint with the rectangle, including while the circle is shown.
     */
    public interface OnRectCallBack {
        void onDrawRect(SpotLightRect rect);
    }

    public void setRectCallBack(OnRectCallBack onRectCallBack) {
        this.onRectCallBack = onRectCallBack;
    }

    private OnRectCallBack onRectCallBack;



    private int leftTopRes;
    private int leftBottomRes;
    private int rightTopRes;
    private int rightBottomRes;
    private int borderRes;


    /**
     * Ids of zero or less fall back to the default drawables. They are read only in prepare, so
     * set them before displayHighlightRegion.
     */
    public void setRectResource(int leftTop,int leftBottom,int rightTop,int rightBottom,int border){
        this.leftTopRes = leftTop;
        this.leftBottomRes = leftBottom;
        this.rightTopRes = rightTop;
        this.rightBottomRes = rightBottom;
        this.borderRes = border;
    }


    @Override
    public void close() {

    }

    @Override
    public boolean isOpening() {
        return false;
    }

    public void remoteOpen() {
    }

    public void remoteClose() {

    }

    private onCloseListener mClickListener;

    public void setOnCloseListener(onCloseListener l) {
        mClickListener = l;
    }


    /**
     * Shape change coming from the PC; it is not echoed back.
     */
    public void updateType(int type) {
        setHighLightShapeTypeFromPC(type);
    }

    /**
     * Sets the circle radius from a fraction of the view width. For a 1000 by 600 view, 0.5 gives
     * 500, which exceeds half the smaller side (300) and becomes 285. The result is then clamped
     * to the range 75 to 285, so 0.05 (50) becomes 75. Unlike touch resizing, values are clamped
     * rather than dropped, and nothing is sent back.
     */
    public void updateRadius(float proportion) {
        float newRadius = proportion*viewWidth;
        if(newRadius>Math.min(viewWidth/2,viewHeight/2)){
            newRadius = Math.min(viewWidth/2,viewHeight/2)*maxRation;
        }
        if (newRadius > maxHeight/2) {
            newRadius = maxHeight/2;
        }
        if (newRadius < minHeight/2) {
            newRadius = minHeight/2;
        }
        hlCircle.setRadius((int) newRadius);
        refreshFocusRegionWithZoom(hlCircle.getCenterX(),hlCircle.getCenterY(),currentBackground,currentShape);
        invalidate();
    }

    /**
     * Maps fractions from 0 to 1 to centre-relative pixels, the inverse of sendShapePositionInfo:
     * x = 0.75 in a 1000-wide view gives 250. Only the active shape is set here, and the repaint
     * copies the centre to the other shape. If the point lies outside the mask area, nothing is
     * repainted and the other shape keeps its old centre.
     */
    public void updateCenterPoint(float x,float y) {
        if (currentShape == SHAPE_RECT) {
            hlRect.setCenterX((int) ((x-0.5f) * viewWidth));
            hlRect.setCenterY((int) ((y-0.5f) * viewHeight));
        } else {
            hlCircle.setCenterX((int) ((x-0.5f) * viewWidth));
            hlCircle.setCenterY((int) ((y-0.5f) * viewHeight));
        }
        refreshFocusRegionWithMove(0,0,currentBackground,currentShape);
        invalidate();
    }


    /**
     * Sets the rectangle size from fractions of the view width and height, clamped inclusively to
     * the limits: 0.1 of a 1000-wide view gives 100, which becomes 150. Nothing is sent back.
     */
    public void updateWH(float newWidth,float newHeight) {
        float width = newWidth*viewWidth;
        float height = newHeight*viewHeight;
        if (width > maxWidth) {
            width = maxWidth;
        }
        if (width < minWidth) {
            width = minWidth;
        }
        hlRect.setWidth((int) width);
        if (height > maxHeight) {
            height = maxHeight;
        }
        if (height < minHeight) {
            height = minHeight;
        }
        hlRect.setHeight((int) height);
        refreshFocusRegionWithZoom(hlRect.getCenterX(),hlRect.getCenterY(),currentBackground,currentShape);
        invalidate();
    }


    /**
     * PC-driven background changes; isSendLight is false, so no light order is echoed.
     */
    public void lightOpen() {
        setHLBackground(BG_DIM,false);
    }

    public void lightClose() {
        setHLBackground(BG_BLACK,false);
    }

    private void sendOpenCommand() {
        if (callBack != null) {
            callBack.sendTurnOnOffOrder(true);
        }
    }

    private void sendCloseCommand() {
        if (callBack != null) {
            callBack.sendTurnOnOffOrder(false);
        }
    }

    private void sendOpenLight(){
        if(callBack!=null){
            callBack.sendLightOrder(true);
        }
    }

    private void sendCloseLight(){
        if(callBack!=null){
            callBack.sendLightOrder(false);
        }
    }

    private void sendUpdateRadiusCommand(float radius) {
        if (callBack != null) {
            callBack.sendRadiusOrder(radius);
        }
    }

    private void sendUpdateWH(float width,float height) {
        if (callBack != null) {
            callBack.sendWHOrder(width,height);
        }
    }

    private void sendUpdateType(int type) {
        if (callBack != null) {
            callBack.sendShapeOrder(type);
        }
    }


    private void sendUpdateCenterPoint(float x,float y) {
        if (callBack != null) {
            callBack.sendMoveOrder(x,y);
        }
    }

    private void sendUpdateCenterPointV2(float x, float y, int delyMs) {
        if (callBack != null) {
            callBack.sendMoveOrderV2(x, y, delyMs);
        }
    }

    /**
     * Opening the spotlight only sends the turn-on order.
     */
    private void sendShapeInitialInfo(){
        sendOpenCommand();
    }

    private void sendShapeReleaseInfo(){
        sendCloseCommand();
    }


    /**
     * Reports size as fractions: a radius of 200 in a 1000-wide view is sent as 0.2, and rectangle
     * width and height are each divided by their own axis.
     */
    private void sendShapeZoomInfo(){
        if (currentShape == SHAPE_CIRCLE) {
            float radius = (float)hlCircle.getRadius()/viewWidth;
            sendUpdateRadiusCommand(radius);
        } else if (currentShape == SHAPE_RECT) {
            float width = (float)hlRect.getWidth()/viewWidth;
            float height = (float)hlRect.getHeight()/viewHeight;
            sendUpdateWH(width,height);
        }
    }

    /**
     * The argument is the touch event time in milliseconds, and the delay sent is the gap since
     * the previous position message, capped at 20. For example, events at 1000 and 1012 ms send
     * 12, and the first message after construction measures from zero and so sends 20. The centre
     * is converted to fractions, so x = 250 in a 1000-wide view becomes 0.75.
     */
    private void sendShapePositionInfo(long delyMs){
        int dely = (int)(delyMs - lastDelyMs);
        if(dely>20){
            dely = 20;
        }
        lastDelyMs = delyMs;
        if (currentShape == SHAPE_CIRCLE) {
            float newX =  (hlCircle.getCenterX()+ 0.5f*viewWidth)/viewWidth;
            float newY = (hlCircle.getCenterY()+0.5f*viewHeight)/viewHeight;
            sendUpdateCenterPointV2(newX,newY, dely);
        } else if (currentShape == SHAPE_RECT) {
            float newX = (hlRect.getCenterX()+ 0.5f*viewWidth)/viewWidth;
            float newY = (hlRect.getCenterY()+0.5f*viewHeight)/viewHeight;
            sendUpdateCenterPointV2(newX,newY, dely);
        }
    }

    /**
     * hideTool runs on every touch event, and showTool runs when the gesture ends or is cancelled.
     */
    public interface OnVisibilityCallback {
        void hideTool();

        void showTool();
    }

    public interface onCloseListener {
        void onSpotLightClose();
    }

}
