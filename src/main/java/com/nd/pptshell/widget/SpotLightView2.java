/*
 * Draws a spotlight overlay over a target view: a dim or black layer with a circular or
 * rectangular hole, a handle for resizing the hole, and a floating controller panel with shape and
 * light toggles. displayHighlightRegion sizes an off-screen bitmap to the target and attaches this
 * view and the panel to the parent FrameLayout. The refresh methods then repaint that bitmap, and
 * onDraw copies it to the screen. A touch drags the hole, or resizes it if the gesture starts on
 * the handle, and each change is sent through TalkWithServer as a fraction of the view size; the
 * public update methods apply the same fractions when they arrive. Shape centers and the handle
 * use coordinates whose origin is the view's center, and setParentLayout must be called before the
 * overlay is shown.
 */
package com.nd.pptshell.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.pptshell.R;
import com.nd.pptshell.bean.SpotLightCircle;
import com.nd.pptshell.bean.SpotLightRect;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.MutexMonitor;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Serves as the click listener for every control in the panel, and implements MutexMonitor.Mutex
 * with hooks that do nothing.
 */
public class SpotLightView2 extends View implements MutexMonitor.Mutex, View.OnClickListener {
    private final static String Tag = "SpotLightView";
    /**
     * Sets the starting size of both shapes from the parent width. The rectangle's side is twice
     * the radius, so a parent 1080 px wide gives radius 108 and a 216x216 rectangle.
     */
    private static final float RADIUS_RATIO = 0.1f;
    /**
     * A resize is accepted only when the finger is at least this many pixels from the shape center
     * on both axes.
     */
    private static final float ZOOM_MIN_DISTANCE = 60.0f;
    /**
     * Half the side of the square hit area around the handle, so the touchable square is 60x60 px.
     */
    private static final float ZOOM_RESOURCE_TOUCH_DISTANCE = 30.0f;
    private onCloseListener mClickListener;
    /**
     * With DST_OUT, whatever the paint covers is erased from the overlay, which cuts the
     * see-through hole.
     */
    private static final PorterDuffXfermode X_FER_MODE = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    private Activity mContext;
    private View parentLayout;
    private View mHighLightView;
    private Bitmap mBitmap;
    private Bitmap mBitmapZoomPoint;
    /**
     * Draws into mBitmap. prepare moves its origin to the bitmap center, so all shape drawing uses
     * center-relative coordinates.
     */
    private Canvas canvas;
    private SpotLightCircle hlCircle;
    private SpotLightRect hlRect;
    /**
     * Holds the last center accepted by refreshFocusRegionWithMove; the resize path redraws around
     * this point.
     */
    private float currentX;
    private float currentY;
    float delta_x;
    float delta_y;
    private long lastDelyMs;
    /**
     * These two values also index mOverlayColor, so they must stay 0 and 1.
     */
    public static final int BG_DIM = 0;
    public static final int BG_BLACK = 1;
    /**
     * These values are sent unchanged by sendUpdateType and accepted unchanged by updateType, so
     * the remote side must use the same numbers.
     */
    public static final int SHAPE_CIRCLE = 1;
    public static final int SHAPE_RECT = 2;
    private int currentBackground = BG_DIM;
    private int currentShape = SHAPE_CIRCLE;
    private int viewHeight;
    private int viewWidth;
    /**
     * Holds the view bounds in center-relative coordinates, filled in by prepare; centers and
     * resize points outside it are rejected.
     */
    private Rect mBackGroundRect = new Rect();
    /**
     * Set when a gesture starts on the handle, so its moves resize the shape instead of dragging
     * it.
     */
    private Boolean isInZoom = false;
    // //////////////////////////left controller layout//////////////////////////
    private RelativeLayout controllerLayout;
    private RelativeLayout rlShape;
    private RelativeLayout rlLight;
    private ImageView btnLight;
    private TextView tvShape;
    private TextView tvLight;
    private ImageView btnBackground;
    private ImageView btnClose; // Close button
    /**
     * Gap in pixels between the edge of the shape and the controller panel.
     */
    private int controllerLeftMargin = 20;
    private final Paint mPaint;
    /**
     * Holds two overlay colors, indexed by BG_DIM and BG_BLACK.
     */
    private int[] mOverlayColor; // 透明度

    public SpotLightView2(Activity context) {
        super(context);
        mContext = context;
        // Paint
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.FILL);
        // Background color
        mOverlayColor = new int[2];
        // Context.getColor(int) exists only from API 23, so older devices read the color through
        // Resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mOverlayColor[BG_DIM] = getContext().getColor(R.color.grey300);
            mOverlayColor[BG_BLACK] = getContext().getColor(R.color.grey1000);
        } else {
            mOverlayColor[BG_DIM] = getResources().getColor(R.color.grey300);
            mOverlayColor[BG_BLACK] = getResources().getColor(R.color.grey1000);
        }

        hlCircle = new SpotLightCircle();
        hlRect = new SpotLightRect();
        // MotionEvent reported directly to us.
        setFilterTouchesWhenObscured(false);
        initView();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Inflates the panel without a parent; displayHighlightRegion attaches it later. Each toggle
     * responds both on its icon and on its row.
     */
    private void initView() {
        LayoutInflater inflate = LayoutInflater.from(mContext);
        controllerLayout = (RelativeLayout) inflate.inflate(R.layout.view_spotlight_controller, null);
        rlShape = (RelativeLayout) controllerLayout.findViewById(R.id.rl_shape_part);
        rlLight = (RelativeLayout) controllerLayout.findViewById(R.id.rl_light_part);
        btnLight = (ImageView) controllerLayout.findViewById(R.id.lightBtn);
        tvShape = (TextView) controllerLayout.findViewById(R.id.tv_control_shape);
        tvLight = (TextView) controllerLayout.findViewById(R.id.tv_control_light);
        btnBackground = (ImageView) controllerLayout.findViewById(R.id.backgroundBtn);
        // controller listener
        btnLight.setOnClickListener(this);
        rlLight.setOnClickListener(this);
        rlShape.setOnClickListener(this);
        btnBackground.setOnClickListener(this);
    }

    public void setParentLayout(View parent) {
        this.parentLayout = parent;
    }

    /**
     * Switches the shape when the request comes from this device. The hole is redrawn at the same
     * center, then the new type and the matching size are both sent. Any value other than
     * SHAPE_CIRCLE or SHAPE_RECT is ignored.
     */
    public void setHighLightShapeType(int type) {
        if (type == SHAPE_CIRCLE || type == SHAPE_RECT) {
            currentShape = type;
            refreshFocusRegionWithMove(0, 0, currentBackground, currentShape);
            invalidate();
            sendUpdateType(currentShape);
            sendShapeZoomInfo();
        }
    }


    /**
     * Does the same switch for a change that arrived from the remote side, but sends nothing, so
     * the change does not go back to where it came from.
     */
    public void setHighLightShapeTypeFromPC(int type) {
        if (type == SHAPE_CIRCLE || type == SHAPE_RECT) {
            currentShape = type;
            refreshFocusRegionWithMove(0, 0, currentBackground, currentShape);
            invalidate();
        }
    }

    /**
     * Repaints with the chosen overlay color and updates the light toggle's icon and text. The
     * notice flag decides whether the server is told: BG_DIM sends the open-light command and
     * BG_BLACK the close-light command.
     */
    public void setHLBackground(int bgVal, boolean notice) {
        if (bgVal == BG_DIM || bgVal == BG_BLACK) {
            currentBackground = bgVal;
            refreshFocusRegionWithMove(0, 0, currentBackground, currentShape);
            invalidate();
            if (bgVal==BG_DIM) {
                if (notice){
                    sendOpenLight();
                }
                currentBackground = BG_DIM;
                btnBackground.setBackgroundResource(R.drawable.icon_spotlight_off);
                tvLight.setText(R.string.tool_spotlight_off);
            }else {
                currentBackground = BG_BLACK;
                btnBackground.setBackgroundResource(R.drawable.icon_spotlight_on);
                tvLight.setText(R.string.tool_spotlight_on);
                if (notice){
                    sendCloseLight();
                }
            }
        }
    }

    /**
     * Shows the overlay over v, with parentLayout as the container. If v has not been laid out
     * yet, prepare fails and nothing is added, although the parent has already been emptied.
     */
    public void displayHighlightRegion(View v) {
        this.mHighLightView = v;
        if (this.mHighLightView == null) {
            return;
        }
        FrameLayout anchorView = (FrameLayout)parentLayout;
        // Clears the container first, so calling this again leaves only one copy of this view and
        // one copy of the panel.
        anchorView.removeAllViews();
        if (prepare(mHighLightView)) {
            initData();
            // Replaces the radius set by initData with a share of the target width. For example, a
            // target 1080 px wide gives a radius of 225.
            hlCircle.setRadius((int) (0.20833333 * mHighLightView.getWidth()));
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(mHighLightView.getWidth(),
                    mHighLightView.getHeight());
            lp.gravity = Gravity.CENTER;
            View highlightView = this;
            anchorView.addView(highlightView, lp);
            // Add the controller layout into view.
            FrameLayout.LayoutParams lpController = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // Starting horizontal position of the panel: to the right of the circle by the margin.
            // The refresh call below moves it again through moveViewByLayout.
            lpController.leftMargin = hlCircle.getCenterX() + anchorView.getWidth() / 2 + hlCircle.getRadius() + controllerLeftMargin;
            lpController.gravity = Gravity.CENTER_VERTICAL;
            anchorView.addView(controllerLayout, lpController);

            sendShapeInitialInfo();
            // Always draws a circle here, even if currentShape was left at SHAPE_RECT by an
            // earlier session.
            refreshFocusRegionWithMove(0, 0, currentBackground, SHAPE_CIRCLE);
        }
    }

    /**
     * Takes the overlay and panel out of the parent, frees both bitmaps and tells the server the
     * spotlight is closed. displayHighlightRegion must run again to rebuild the bitmaps before
     * anything is drawn.
     */
    public void closeHighlightRegion() {
        FrameLayout anchorView = (FrameLayout)parentLayout;
        anchorView.removeView(this);
        anchorView.removeView(controllerLayout);
        clearAllBitmap();
        anchorView.invalidate();
        sendShapeReleaseInfo();
    }

    /**
     * Recycles the bitmaps and sets the fields to null, so the null check in onDraw skips drawing
     * afterwards.
     */
    private void clearAllBitmap() {
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
        if (mBitmapZoomPoint != null) {
            mBitmapZoomPoint.recycle();
            mBitmapZoomPoint = null;
        }
        System.gc();

    }

    /**
     * Resets both shapes to the center with their default sizes, and places each handle on its
     * shape's edge toward the lower right.
     */
    private void initData() {
        hlCircle.setRadius((int) (parentLayout.getWidth() * RADIUS_RATIO));
        hlCircle.setCenterX(0); 
        hlCircle.setCenterY(0);
        hlCircle.setPrevCenterX(0);
        hlCircle.setPrevCenterY(0);
        hlRect.setWidth((int) (parentLayout.getWidth() * RADIUS_RATIO * 2));
        hlRect.setHeight((int) (parentLayout.getWidth() * RADIUS_RATIO * 2));
        hlRect.setCenterX(0);
        hlRect.setCenterY(0);
        hlRect.setPrevCenterX(0);
        hlRect.setPrevCenterY(0);
        currentX = 0;
        currentY = 0;
        float x0_circle = hlCircle.getCenterX();
        float y0_circle = hlCircle.getCenterY();
        // Moves the handle to the 45-degree point of the circle: each axis is offset by r/√2, so a
        // radius of 108 gives an offset of about 76.4.
        float x_circle = (float) (x0_circle + hlCircle.getRadius() * (1.0 / Math.sqrt(2.0)));
        float y_circle = (float) (y0_circle + hlCircle.getRadius() * (1.0 / Math.sqrt(2.0)));
        hlCircle.getZoomPoint().setCenterX(x_circle);
        hlCircle.getZoomPoint().setCenterY(y_circle);
        float x0_rect = hlRect.getCenterX();
        float y0_rect = hlRect.getCenterY();
        float x_rect = x0_rect + hlRect.getWidth() / 2;
        float y_rect = y0_rect + hlRect.getHeight() / 2;
        hlRect.getZoomPoint().setCenterX(x_rect);
        hlRect.getZoomPoint().setCenterY(y_rect);

    }

    /**
     * 1. create bitmap and canvas. 2. move the canvas origin to the center
     */
    private Boolean prepare(View view) {
        viewHeight = view.getHeight();
        viewWidth = view.getWidth();
        // A view that has not been measured reports a size of zero. Returning false then stops
        // displayHighlightRegion before any bitmap is made.
        if (viewHeight <= 0 || viewWidth <= 0) {
            return false;
        }
        
        // Integer halving: a 1000x600 view gives (-500,-300,500,300). A 1081 px width gives ±540,
        // which leaves one pixel column outside the bounds.
        mBackGroundRect.left = 0 - viewWidth / 2;
        mBackGroundRect.top = 0 - viewHeight / 2;
        mBackGroundRect.right = viewWidth / 2;
        mBackGroundRect.bottom = viewHeight / 2;

        mBitmapZoomPoint = BitmapFactory.decodeResource(getResources(), R.drawable.zoombtn);
        mBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        canvas = new Canvas(mBitmap);
        // The handle's radius is half the handle image's width, so drawZoomPoint can center the
        // image on the handle point.
        hlCircle.getZoomPoint().setRadius(mBitmapZoomPoint.getWidth() / 2);
        hlRect.getZoomPoint().setRadius(mBitmapZoomPoint.getWidth() / 2);
        // After this translation, canvas point (0,0) is the bitmap center, which is the origin the
        // stored shape centers use.
        canvas.translate(viewWidth / 2, viewHeight / 2);
        return true;
    }

    /**
     * Adds (x, y) to the current shape's center and repaints the whole overlay. Passing (0,0) just
     * redraws in place, as the shape, background and remote-update callers do. If the new center
     * falls outside the view bounds, the move is dropped entirely: nothing changes and nothing is
     * drawn.
     */
    private void refreshFocusRegionWithMove(float x, float y, int bgVal, int shapeType) {
        float x0,y0;
        if (shapeType == SHAPE_RECT) {
            x0 = hlRect.getCenterX();
            y0 = hlRect.getCenterY();
            x0 = x0 + x;
            y0 = y0 + y;
        } else {
            x0 = hlCircle.getCenterX();
            y0 = hlCircle.getCenterY();
            x0 = x0 + x;
            y0 = y0 + y;
        }
        if(isInBackGroundRect(x0,y0)) {
            // Both shapes take the same center, so switching shape keeps the hole where it was.
            hlRect.setCenterX((int) x0);
            hlRect.setCenterY((int) y0);
            hlCircle.setCenterX((int) x0);
            hlCircle.setCenterY((int) y0);
            // The old content is cleared before the overlay color is filled in again; otherwise
            // the edge of the previous hole would stay visible through a semi-transparent color.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            canvas.drawColor(mOverlayColor[bgVal]);
            mPaint.setXfermode(X_FER_MODE);
            if (shapeType == SHAPE_RECT) {
                canvas.drawRect(x0 - hlRect.getWidth() / 2, y0 - hlRect.getHeight() / 2,
                        x0 + hlRect.getWidth() / 2, y0 + hlRect.getHeight() / 2, mPaint);
                // Puts the handle on the corner that faces the view center. Screen y grows
                // downward, so a center of (100,-50) is upper right, and the handle goes to the
                // lower-left corner (center.x - w/2, center.y + h/2).
                if (hlRect.getCenterX() > 0 && hlRect.getCenterY() < 0) { // 第一象限
                    hlRect.getZoomPoint().setCenterX(hlRect.getCenterX() - hlRect.getWidth() / 2);
                    hlRect.getZoomPoint().setCenterY(hlRect.getCenterY() + hlRect.getHeight() / 2);
                } else if (hlRect.getCenterX() <= 0 && hlRect.getCenterY() <= 0) { // 第二象限
                    hlRect.getZoomPoint().setCenterX(hlRect.getCenterX() + hlRect.getWidth() / 2);
                    hlRect.getZoomPoint().setCenterY(hlRect.getCenterY() + hlRect.getHeight() / 2);
                } else if (hlRect.getCenterX() < 0 && hlRect.getCenterY() > 0) { // 第三象限
                    hlRect.getZoomPoint().setCenterX(hlRect.getCenterX() + hlRect.getWidth() / 2);
                    hlRect.getZoomPoint().setCenterY(hlRect.getCenterY() - hlRect.getHeight() / 2);
                } else if (hlRect.getCenterX() > 0 && hlRect.getCenterY() > 0) {// 第四象限
                    hlRect.getZoomPoint().setCenterX(hlRect.getCenterX() - hlRect.getWidth() / 2);
                    hlRect.getZoomPoint().setCenterY(hlRect.getCenterY() - hlRect.getHeight() / 2);
                } else {
                    hlRect.getZoomPoint().setCenterX(hlRect.getCenterX() + hlRect.getWidth() / 2);
                    hlRect.getZoomPoint().setCenterY(hlRect.getCenterY() + hlRect.getHeight() / 2);
                }
                // Changes back to top-left coordinates for layout. The x value uses the parent
                // width and the y value uses this view's height.
                moveViewByLayout(controllerLayout, hlRect.getCenterX() + parentLayout.getWidth() / 2, 
                        hlRect.getCenterY() + viewHeight / 2, hlRect.getWidth() / 2);
            } else {
                canvas.drawCircle(x0, y0, hlCircle.getRadius(), mPaint);
                // Offset on each axis of the point at 45 degrees on the circle. For radius 100 it
                // is about 70.7, so a center at (0,0) puts the handle at about (70.7,70.7).
                float singleRadius = (float) (hlCircle.getRadius() * (1.0 / Math.sqrt(2.0)));
                if (hlCircle.getCenterX() > 0 && hlCircle.getCenterY() < 0) { // 第一象限
                    hlCircle.getZoomPoint().setCenterX(hlCircle.getCenterX() - singleRadius);
                    hlCircle.getZoomPoint().setCenterY(hlCircle.getCenterY() + singleRadius);
                } else if (hlCircle.getCenterX() <= 0 && hlCircle.getCenterY() <= 0) { // 第二象限
                    hlCircle.getZoomPoint().setCenterX(hlCircle.getCenterX() + singleRadius);
                    hlCircle.getZoomPoint().setCenterY(hlCircle.getCenterY() + singleRadius);
                } else if (hlCircle.getCenterX() < 0 && hlCircle.getCenterY() > 0) { // 第三象限
                    hlCircle.getZoomPoint().setCenterX(hlCircle.getCenterX() + singleRadius);
                    hlCircle.getZoomPoint().setCenterY(hlCircle.getCenterY() - singleRadius);
                } else if (hlCircle.getCenterX() > 0 && hlCircle.getCenterY() > 0) {// 第四象限
                    hlCircle.getZoomPoint().setCenterX(hlCircle.getCenterX() - singleRadius);
                    hlCircle.getZoomPoint().setCenterY(hlCircle.getCenterY() - singleRadius);
                } else {
                    hlCircle.getZoomPoint().setCenterX(hlCircle.getCenterX() + singleRadius);
                    hlCircle.getZoomPoint().setCenterY(hlCircle.getCenterY() + singleRadius);
                }
                moveViewByLayout(controllerLayout, hlCircle.getCenterX() + parentLayout.getWidth() / 2,
                        hlCircle.getCenterY() + viewHeight / 2, hlCircle.getRadius());
            }
            drawZoomPoint(canvas, shapeType);
            currentX = x0;
            currentY = y0;
        }
    }

    /**
     * Redraws with the current size at (x, y) without changing any stored center. Callers pass the
     * current center, so only the size changes. The handle is still placed from the stored
     * centers.
     */
    private void refreshFocusRegionWithZoom(float x, float y, int bgVal, int shapeType) {
        if(isInBackGroundRect(x,y)) {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            canvas.drawColor(mOverlayColor[bgVal]);
            mPaint.setXfermode(X_FER_MODE);
            if (shapeType == SHAPE_RECT) {
                canvas.drawRect(x - hlRect.getWidth() / 2, y - hlRect.getHeight() / 2,
                        x + hlRect.getWidth() / 2, y + hlRect.getHeight() / 2, mPaint);
                if (hlRect.getCenterX() > 0 && hlRect.getCenterY() < 0) { // 第一象限
                    hlRect.getZoomPoint().setCenterX(hlRect.getCenterX() - hlRect.getWidth() / 2);
                    hlRect.getZoomPoint().setCenterY(hlRect.getCenterY() + hlRect.getHeight() / 2);
                } else if (hlRect.getCenterX() <= 0 && hlRect.getCenterY() <= 0) { // 第二象限
                    hlRect.getZoomPoint().setCenterX(hlRect.getCenterX() + hlRect.getWidth() / 2);
                    hlRect.getZoomPoint().setCenterY(hlRect.getCenterY() + hlRect.getHeight() / 2);
                } else if (hlRect.getCenterX() < 0 && hlRect.getCenterY() > 0) { // 第三象限
                    hlRect.getZoomPoint().setCenterX(hlRect.getCenterX() + hlRect.getWidth() / 2);
                    hlRect.getZoomPoint().setCenterY(hlRect.getCenterY() - hlRect.getHeight() / 2);
                } else if (hlRect.getCenterX() > 0 && hlRect.getCenterY() > 0) {// 第四象限
                    hlRect.getZoomPoint().setCenterX(hlRect.getCenterX() - hlRect.getWidth() / 2);
                    hlRect.getZoomPoint().setCenterY(hlRect.getCenterY() - hlRect.getHeight() / 2);
                } else {
                    hlRect.getZoomPoint().setCenterX(hlRect.getCenterX() + hlRect.getWidth() / 2);
                    hlRect.getZoomPoint().setCenterY(hlRect.getCenterY() + hlRect.getHeight() / 2);
                }
                moveViewByLayout(controllerLayout, hlRect.getCenterX() + parentLayout.getWidth() / 2,
                        hlRect.getCenterY() + viewHeight / 2, hlRect.getWidth() / 2);
            } else {
                canvas.drawCircle(x, y, hlCircle.getRadius(), mPaint);
                float singleRadius = (float) (hlCircle.getRadius() * (1.0 / Math.sqrt(2.0)));
                if (hlCircle.getCenterX() > 0 && hlCircle.getCenterY() < 0) { // 第一象限
                    hlCircle.getZoomPoint().setCenterX(hlCircle.getCenterX() - singleRadius);
                    hlCircle.getZoomPoint().setCenterY(hlCircle.getCenterY() + singleRadius);
                } else if (hlCircle.getCenterX() <= 0 && hlCircle.getCenterY() <= 0) { // 第二象限
                    hlCircle.getZoomPoint().setCenterX(hlCircle.getCenterX() + singleRadius);
                    hlCircle.getZoomPoint().setCenterY(hlCircle.getCenterY() + singleRadius);
                } else if (hlCircle.getCenterX() < 0 && hlCircle.getCenterY() > 0) { // 第三象限
                    hlCircle.getZoomPoint().setCenterX(hlCircle.getCenterX() + singleRadius);
                    hlCircle.getZoomPoint().setCenterY(hlCircle.getCenterY() - singleRadius);
                } else if (hlCircle.getCenterX() > 0 && hlCircle.getCenterY() > 0) {// 第四象限
                    hlCircle.getZoomPoint().setCenterX(hlCircle.getCenterX() - singleRadius);
                    hlCircle.getZoomPoint().setCenterY(hlCircle.getCenterY() - singleRadius);
                } else {
                    hlCircle.getZoomPoint().setCenterX(hlCircle.getCenterX() + singleRadius);
                    hlCircle.getZoomPoint().setCenterY(hlCircle.getCenterY() + singleRadius);
                }
                moveViewByLayout(controllerLayout, hlCircle.getCenterX() + parentLayout.getWidth() / 2,
                        hlCircle.getCenterY() + viewHeight / 2, hlCircle.getRadius());
            }
            drawZoomPoint(canvas, shapeType);
        }
    }

    /**
     * Draws the handle image centered on the handle point, then saves a 60x60 hit square around
     * that point for isInZoomRect. Touches can only find the handle after a redraw has stored this
     * square.
     */
    private void drawZoomPoint(Canvas canvas, int shapeType) {
        // Clears the DST_OUT mode left by the hole drawing; otherwise the handle image would erase
        // the overlay instead of showing on it.
        mPaint.setXfermode(null);
        if (shapeType == SHAPE_RECT){
            canvas.drawBitmap(mBitmapZoomPoint, hlRect.getZoomPoint().getCenterX()
                    - hlRect.getZoomPoint().getRadius(), hlRect.getZoomPoint().getCenterY()
                    - hlRect.getZoomPoint().getRadius(), mPaint);
            hlRect.getZoomPoint().getZoomRect().left = (int) (hlRect.getZoomPoint().getCenterX() - ZOOM_RESOURCE_TOUCH_DISTANCE);
            hlRect.getZoomPoint().getZoomRect().top = (int) (hlRect.getZoomPoint().getCenterY() - ZOOM_RESOURCE_TOUCH_DISTANCE);
            hlRect.getZoomPoint().getZoomRect().right = (int) (hlRect.getZoomPoint().getCenterX() + ZOOM_RESOURCE_TOUCH_DISTANCE);
            hlRect.getZoomPoint().getZoomRect().bottom = (int) (hlRect.getZoomPoint().getCenterY() + ZOOM_RESOURCE_TOUCH_DISTANCE);
        } else if (shapeType == SHAPE_CIRCLE) {
            canvas.drawBitmap(mBitmapZoomPoint, hlCircle.getZoomPoint().getCenterX()
                    - hlCircle.getZoomPoint().getRadius(), hlCircle.getZoomPoint().getCenterY()
                    - hlCircle.getZoomPoint().getRadius(), mPaint);
            hlCircle.getZoomPoint().getZoomRect().left = (int) (hlCircle.getZoomPoint().getCenterX() - ZOOM_RESOURCE_TOUCH_DISTANCE);
            hlCircle.getZoomPoint().getZoomRect().top = (int) (hlCircle.getZoomPoint().getCenterY() - ZOOM_RESOURCE_TOUCH_DISTANCE);
            hlCircle.getZoomPoint().getZoomRect().right = (int) (hlCircle.getZoomPoint().getCenterX() + ZOOM_RESOURCE_TOUCH_DISTANCE);
            hlCircle.getZoomPoint().getZoomRect().bottom = (int) (hlCircle.getZoomPoint().getCenterY() + ZOOM_RESOURCE_TOUCH_DISTANCE);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draw the bitmap over the overlay.
        if (null != mBitmap) {
            // The bitmap matches the view size, so it is drawn at (0,0) without scaling.
            canvas.drawBitmap(mBitmap, 0, 0, null);
        }
    }

    // //////////////////////////Touch Event////////////////////////////////////////////////
    float prev_x = 0, prev_y = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 处理触摸事件
        if (!ConstantUtils.SPOTLIGHT_STATUS) { // Motion event is not needed when spotlight is closed
            // Returning false lets the touch pass to the views underneath while the spotlight is
            // off.
            return false;
        }
        int action = event.getAction();
        PointF currentPos = new PointF(event.getX(), event.getY());
        // Changes the touch point to center-relative coordinates, the same system as the shape
        // centers and the hit squares.
        float relative_x = currentPos.x - viewWidth / 2;
        float relative_y = currentPos.y - viewHeight / 2;
        
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (isInZoomRect(relative_x, relative_y,currentShape)) {
                    // isInZoom is set only here and cleared only on ACTION_UP or ACTION_CANCEL, so
                    // one gesture either resizes or moves, never both.
                    isInZoom = true;
                }
                this.prev_x = relative_x;
                this.prev_y = relative_y;
                break;
            
            case MotionEvent.ACTION_MOVE:
                if(isInZoom){
                    refreshZoomPointPosition(relative_x,relative_y,currentShape);
                    refreshFocusRegionWithZoom(currentX, currentY, currentBackground, currentShape);
                    sendShapeZoomInfo();
                }else{
                    // The move is the change since the last handled event: moving from (10,10) to
                    // (25,5) gives (15,-5). The previous point is updated only in this branch.
                    delta_x = relative_x - prev_x;
                    delta_y = relative_y - prev_y;
                    refreshFocusRegionWithMove(delta_x, delta_y, currentBackground, currentShape);
                    // Passes the event time so the send step can work out how long it has been
                    // since the previous send.
                    sendShapePositionInfo(event.getEventTime());
                    this.prev_x = relative_x;
                    this.prev_y = relative_y;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Ends any resize, so the next gesture decides again whether it is a resize or a
                // drag.
                isInZoom = false;
                break;
        }
        return true;
    }

    /**
     * Puts the panel beside the shape. hlx and hly are the shape center in top-left coordinates,
     * and hlr is its half-width or radius. The panel goes to the right if it fits, otherwise to
     * the left. Vertically it is centered on the shape, but kept from running past the top or
     * bottom edge.
     */
    private void moveViewByLayout(View view, int hlx, int hly, int hlr) {
        int const_height = mHighLightView.getHeight();
        int const_width = parentLayout.getWidth();
        int rlX = 0, rlY = 0;
        int cntV_height = controllerLayout.getHeight();
        int cntV_width = controllerLayout.getWidth();
        // Checks that the panel fits to the right: shape edge, plus margin, plus panel width, must
        // stay inside the parent width.
        if (hlx + hlr + controllerLeftMargin + cntV_width < const_width) {
            // If centering would push the panel above the top, its top edge lines up with the
            // shape center. If it would run past the bottom, its bottom edge lines up there
            // instead. For example, with a 300 px panel and hly=100, 100-150 is below 0, so
            // rlY=100.
            if(hly - cntV_height/2 <=0) { 
                rlY = hly;
            }else if(hly + cntV_height/2 >=const_height ) {
                rlY = hly - cntV_height;
            }else { 
                rlY = hly - cntV_height / 2;
            }
            rlX = hlx + hlr + controllerLeftMargin;
        } else {
            if(hly - cntV_height/2 <=0) { 
                rlY = hly;
            }else if(hly + cntV_height/2 >=const_height ) {
                rlY = hly - cntV_height;
            }else { 
                rlY = hly - cntV_height / 2;
            }
            // Left placement. For example, hlx=900, hlr=108 and a 100 px panel in a 1080 px parent
            // fail the right-side test (1128 ≥ 1080), so rlX = 900-108-20-100 = 672.
            rlX = hlx - hlr - controllerLeftMargin - cntV_width;
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
        lp.leftMargin = rlX;
        lp.topMargin = rlY;
        // Removing the gravity makes the margins count from the top-left corner of the parent.
        lp.gravity = FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY;
        view.setLayoutParams(lp);
    }

    // //////////////////////////Calcute"///////////////////////////////////////////////////
    private void refreshZoomPointPosition(float x, float y, int shapeType) { 
        // Resizes the shape from the finger position (x, y) while the handle is being dragged. The
        // finger must stay in the same diagonal quadrant around the center as the handle, at least
        // 60 px away on both axes, and inside the view bounds; otherwise the size does not change.
        if(shapeType == SHAPE_RECT){
            float x0_rect = hlRect.getCenterX();
            float y0_rect = hlRect.getCenterY();
            float x_rect = hlRect.getZoomPoint().getCenterX();
            float y_rect = hlRect.getZoomPoint().getCenterY();
            // Each of the four terms matches one handle quadrant with the finger on the same side.
            // For example, with the handle at lower right, a finger at (50,120) from the center
            // fails because 50 is less than 60.
            if ((x_rect > x0_rect && y_rect < y0_rect&& x > x0_rect + ZOOM_MIN_DISTANCE && y < y0_rect - ZOOM_MIN_DISTANCE) 
                    || (x_rect < x0_rect && y_rect < y0_rect && x < x0_rect - ZOOM_MIN_DISTANCE && y < y0_rect - ZOOM_MIN_DISTANCE)
                    || (x_rect < x0_rect && y_rect > y0_rect && x < x0_rect - ZOOM_MIN_DISTANCE && y > y0_rect + ZOOM_MIN_DISTANCE)
                    || (x_rect > x0_rect && y_rect > y0_rect && x > x0_rect + ZOOM_MIN_DISTANCE && y > y0_rect + ZOOM_MIN_DISTANCE)) { 
                if(isInBackGroundRect(x,y)){
                    // The finger marks a corner, so each side is twice the distance from the
                    // center on that axis. A finger at (90,120) from the center gives a 180x240
                    // rectangle.
                    int rect_width = (int) (Math.abs(x - x0_rect)* 2);
                    int rect_height = (int) (Math.abs(y - y0_rect)* 2);
                    hlRect.setWidth(rect_width);
                    hlRect.setHeight(rect_height);
                }
            }
        }else if(shapeType == SHAPE_CIRCLE){
            float x0_circle = hlCircle.getCenterX();
            float y0_circle = hlCircle.getCenterY();
            float x_circle = hlCircle.getZoomPoint().getCenterX();
            float y_circle = hlCircle.getZoomPoint().getCenterY();
            if ((x_circle > x0_circle && y_circle < y0_circle && x > x0_circle + ZOOM_MIN_DISTANCE && y < y0_circle - ZOOM_MIN_DISTANCE)
                    || (x_circle < x0_circle && y_circle < y0_circle && x < x0_circle - ZOOM_MIN_DISTANCE && y < y0_circle - ZOOM_MIN_DISTANCE)
                    || (x_circle < x0_circle && y_circle > y0_circle && x < x0_circle - ZOOM_MIN_DISTANCE && y > y0_circle + ZOOM_MIN_DISTANCE)
                    || (x_circle > x0_circle && y_circle > y0_circle && x > x0_circle + ZOOM_MIN_DISTANCE && y > y0_circle + ZOOM_MIN_DISTANCE)) { 
                if(isInBackGroundRect(x,y)){
                    // The radius is the straight-line distance from the center, so a finger at
                    // (90,120) gives a radius of 150.
                    float radius = (float) Math.sqrt(Math.pow((x - x0_circle),2) + Math.pow((y - y0_circle),2));
                    hlCircle.setRadius((int)radius);
                }
            }
        }
    }

    /**
     * Checks whether a center-relative point falls strictly inside the handle's hit square for the
     * given shape; any type other than SHAPE_RECT uses the circle's square.
     */
    private boolean isInZoomRect(float x, float y, int shapeType) {
        Boolean isInZoom = true;
        if(shapeType == SHAPE_RECT){
            if(!(x > hlRect.getZoomPoint().getZoomRect().left && x <hlRect.getZoomPoint().getZoomRect().right 
                    && y >hlRect.getZoomPoint().getZoomRect().top && y < hlRect.getZoomPoint().getZoomRect().bottom)) {
                isInZoom = false;
            }
        }else{
            if(!(x > hlCircle.getZoomPoint().getZoomRect().left && x <hlCircle.getZoomPoint().getZoomRect().right 
                    && y >hlCircle.getZoomPoint().getZoomRect().top && y < hlCircle.getZoomPoint().getZoomRect().bottom)) {
                isInZoom = false;
            }
        }
        return isInZoom;
    }
    
    private boolean isInBackGroundRect(float x, float y) {
        // The bounds are strict, so a point exactly on the view edge counts as outside.
        Boolean isInBG = (x > mBackGroundRect.left) && (x < mBackGroundRect.right) && (y > mBackGroundRect.top) && (y < mBackGroundRect.bottom);
        return isInBG;
    }

    /**
     * Both Mutex hooks do nothing here: close has no effect and isOpening always returns false.
     */
    @Override
    public void close() {
    }

    @Override
    public boolean isOpening() {
        return false;
    }
    
    public interface onCloseListener {
        public void onSpotLightClose();
    }

    public void setOnCloseListener(onCloseListener cl) {
        mClickListener = cl;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lightBtn:
            case R.id.rl_shape_part:
                // The shape toggle's icon and text show the shape being left: after switching from
                // circle to rectangle, the button shows the circle.
                if(currentShape == SHAPE_CIRCLE) { 
                    btnLight.setBackgroundResource(R.drawable.icon_spotlight_circle);
                    tvShape.setText(R.string.tool_spotlight_circle);
                    setHighLightShapeType(SHAPE_RECT);
                }else { 
                    btnLight.setBackgroundResource(R.drawable.icon_spotlight_rect);
                    tvShape.setText(R.string.tool_spotlight_rect);
                    setHighLightShapeType(SHAPE_CIRCLE);
                }
                break;
            case R.id.backgroundBtn:
            case R.id.rl_light_part:
                // Changes the icon and text straight away; setHLBackground then sets them to the
                // same values.
                if (currentBackground == BG_DIM){
                    tvLight.setText(R.string.tool_spotlight_on);
                    btnBackground.setBackgroundResource(R.drawable.icon_spotlight_on);
                    setHLBackground(BG_BLACK,true);
                } else {
                    tvLight.setText(R.string.tool_spotlight_off);
                    btnBackground.setBackgroundResource(R.drawable.icon_spotlight_off);
                    setHLBackground(BG_DIM,true);
                }
                break;
            default:
                break;
        }
    }
    
    public void remoteOpen() {
    }
    
    public void remoteClose() {
    }
    
    /**
     * Applies a shape type received from the remote side. setHighLightShapeTypeFromPC ignores
     * unknown values, but in the lines below any value other than SHAPE_CIRCLE sets currentShape
     * to SHAPE_RECT.
     */
    public void updateType(int type) {
        setHighLightShapeTypeFromPC(type);
        if (type == SHAPE_CIRCLE) {
            currentShape = SHAPE_CIRCLE;
            btnLight.setBackgroundResource(R.drawable.icon_spotlight_rect);
        }else{
            currentShape = SHAPE_RECT;
            btnLight.setBackgroundResource(R.drawable.icon_spotlight_circle);
        }
    }

    /**
     * The remote radius is a fraction of the view width, so 0.1 on a 1000 px view gives 100. This
     * reverses the scaling in sendShapeZoomInfo. The redraw uses whichever shape is current.
     */
    public void updateRadius(float radius) {
        float r = radius * viewWidth;
        hlCircle.setRadius((int)r);
        refreshFocusRegionWithZoom(hlCircle.getCenterX(), hlCircle.getCenterY(), currentBackground, currentShape);
        invalidate();
    }

    /**
     * Turns a center given as a fraction of the view (0 to 1) into center-relative pixels: x=0.25
     * on a 1000 px view gives -250. Only the current shape is set here; the redraw then copies the
     * center to the other shape, or leaves it unchanged if the point is outside the bounds.
     */
    public void updateCenterPoint(float x,float y){ 
        if(currentShape == SHAPE_RECT){
            hlRect.setCenterX((int) ((x - 0.5f) * viewWidth));
            hlRect.setCenterY((int) ((y - 0.5f) * viewHeight));
        }else{
            hlCircle.setCenterX((int) ((x - 0.5f) * viewWidth));
            hlCircle.setCenterY((int) ((y - 0.5f) * viewHeight));
        }
        refreshFocusRegionWithMove(0, 0, currentBackground, currentShape);
        invalidate();
    }

    /**
     * The remote width and height are fractions of the view width and height, so 0.2x0.5 on a
     * 1000x600 view gives 200x300.
     */
    public void updateWH(float width, float height) { 
        float w = width * viewWidth;
        float h = height * viewHeight;
        hlRect.setWidth((int)w);
        hlRect.setHeight((int)h);
        refreshFocusRegionWithZoom(hlRect.getCenterX(), hlRect.getCenterY(), currentBackground, currentShape);
        invalidate();
    }

    /**
     * Changes the overlay for a remote command and does not send it back.
     */
    public void lightOpen() { 
        setHLBackground(BG_DIM,false);
    }

    public void lightClose() { 
        setHLBackground(BG_BLACK,false);
    }

    // //////////////////////////////发送协议//////////////////////////////////////////
    private void sendOpenCommand() {
        TalkWithServer.getInstance().getSendControlSpotLightHelper().SendSpotlightOpen();
    }

    private void sendCloseCommand() {
        TalkWithServer.getInstance().getSendControlSpotLightHelper().SendSpotlightClose();
    }

    private void sendOpenLight() {
        TalkWithServer.getInstance().getSendControlSpotLightHelper().SendSpotlightOpenLight();
    }
    private void sendCloseLight() {
        TalkWithServer.getInstance().getSendControlSpotLightHelper().SendSpotlightCloseLight();
    }
    private void sendUpdateRadiusCommand(float radius) {
        TalkWithServer.getInstance().getSendControlSpotLightHelper().SendSpotlightChangeRaidus(radius);
    }

    private void sendUpdateWH(float width, float height) {
        TalkWithServer.getInstance().getSendControlSpotLightHelper().SendSpotlightChangeWH(width, height);
    }

    private void sendUpdateType(int type) {
        TalkWithServer.getInstance().getSendControlSpotLightHelper().SendSpotlightSwitch(type);
    }

    private void sendUpdateCenterPoint(float x, float y) {
        TalkWithServer.getInstance().getSendControlSpotLightHelper().SendSpotlightMove(x, y);
    }
    
    /**
     * Sends the point together with the delay since the previous point, through addCoordinateV2.
     */
    private void sendUpdateCenterPointV2(float x, float y, int delyMs) {
        TalkWithServer.getInstance().getSendControlSpotLightHelper().addCoordinateV2(x,y,delyMs);
    }
    // //////////////////////////////link to upper method///////////////////////////////////
    private void sendShapeInitialInfo() {
        sendOpenCommand();
    }

    private void sendShapeReleaseInfo() {
        sendCloseCommand();
    }

    /**
     * Scales the size down to fractions for sending: the circle radius divided by the view width,
     * or the rectangle width and height divided by the view width and height.
     */
    private void sendShapeZoomInfo() {
        if (currentShape == SHAPE_CIRCLE) {
            float radius = (float)hlCircle.getRadius()/viewWidth;
            sendUpdateRadiusCommand(radius);
        } else if(currentShape == SHAPE_RECT) {
            float width = (float)hlRect.getWidth()/viewWidth;
            float height = (float)hlRect.getHeight()/viewHeight;
            sendUpdateWH(width, height);
        }
    }

    /**
     * Sends the center as a fraction of the view size, together with the time since the previous
     * send.
     */
    private void sendShapePositionInfo(long delyMs) {
        int dely = (int) (delyMs - lastDelyMs);
        // The delay is capped at 20 ms. The first send after creation compares against zero, so it
        // always gets the cap.
        if(dely > 20) {
            dely = 20;
        }
        lastDelyMs = delyMs;
        float x, y;
        if (currentShape == SHAPE_CIRCLE) {
            // Moves the center back to top-left coordinates and divides by the size: a center of
            // -250 on a 1000 px view gives 0.25, the value updateCenterPoint turns back into -250.
            x = (hlCircle.getCenterX() + viewWidth * 0.5f) / viewWidth;
            y = (hlCircle.getCenterY() + viewHeight * 0.5f) / viewHeight;
            sendUpdateCenterPointV2(x, y, dely);
        } else if (currentShape == SHAPE_RECT) {
            x = (hlRect.getCenterX() + viewWidth * 0.5f) / viewWidth;
            y = (hlRect.getCenterY() + viewHeight * 0.5f) / viewHeight;
            sendUpdateCenterPointV2(x, y,dely);
        }
    }
}
