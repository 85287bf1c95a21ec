/*
 * Lets the user draw with a brush or eraser on a shown image and keeps the strokes in a local
 * DrawPage for redrawing. The same strokes are streamed to the server through the image helper,
 * keyed by imageName. Each touch pointer opens a curve, tracked in mCurveTempMap from pointer id
 * to the curve's current point. Moves append points, and lifting the pointer closes the curve with
 * a final marker point. Points are divided by the view size and sent in batches of up to five as
 * brush or eraser move orders, depending on the mode; a curve's first point and its end marker are
 * flushed at once. Call setImageName and setScale before openBrush so orders name the right image
 * and stroke widths are scaled.
 */
package com.nd.pptshell.tools.picturecontrast.presenter.impl;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;

import com.nd.pptshell.order.PPTShellControlImageBrushOrder;
import com.nd.pptshell.order.helper.send.ASendControlImageHelper;
import com.nd.pptshell.socket.SendControlBrushOrder;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.tools.brush.model.BrushPointF;
import com.nd.pptshell.tools.brush.model.CurvePath;
import com.nd.pptshell.tools.brush.model.CurveProperty;
import com.nd.pptshell.tools.brush.model.DrawMode;
import com.nd.pptshell.tools.brush.model.DrawPage;
import com.nd.pptshell.tools.brush.other.BrushPointFHelper;
import com.nd.pptshell.tools.collection.DataAnalysisHelper;
import com.nd.pptshell.tools.picturecontrast.common.Variable;
import com.nd.pptshell.tools.picturecontrast.presenter.IImageShowPresenter;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.MotionEventUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageShowPresenter implements IImageShowPresenter.IPresenter {

    /**
     * Identifies the image in every order sent to the server.
     */
    private String imageName;
    /**
     * Returned from handleTouchEvent, so touches are consumed only between openBrush and
     * closeBrush.
     */
    private boolean isDraw;
    private Context mContext;
    /**
     * Image zoom factor; local stroke widths are divided by it and rounded up, e.g. width 9 at
     * scale 2 gives 5.
     */
    private float scale;
    private DrawMode mDrawMode = DrawMode.MODE_DEFAULT;

    private IImageShowPresenter.IView mView;

    /**
     * Colour and width come from a shared singleton, so they are shared with any other code using
     * CurveProperty.
     */
    private CurveProperty mCurveProperty = CurveProperty.getInstance();


    /**
     * Curves kept in view pixels for local drawing.
     */
    private DrawPage mDrawPage = new DrawPage();
    private Map<Integer, BrushPointF> mCurveTempMap = new HashMap<>();
    /**
     * Points already divided by the view size, waiting to be sent in a batch.
     */
    private List<BrushPointF> mBrushPointFBuffer = new ArrayList<>();

    public ImageShowPresenter(Context context, IImageShowPresenter.IView view) {
        mView = view;
        mContext = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }

    @Override
    public void setDrawMode(DrawMode mode) {
        mDrawMode = mode;
    }

    @Override
    public DrawMode getDrawMode() {
        return mDrawMode;
    }


    @Override
    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    @Override
    public void openBrush() {
        // Sends the current colour and width right after opening, so the server's brush matches
        // local settings.
        if (getBrushImageOrder() != null) {
            getBrushImageOrder().sendBrushOpen(imageName);
            getBrushImageOrder().sendBrushColor(imageName, mCurveProperty.getColor());
            getBrushImageOrder().sendBrushWidth(imageName, mCurveProperty.getWidth());
        }
        isDraw = true;
    }

    @Override
    public void closeBrush() {
        if (getBrushImageOrder() != null) {
            getBrushImageOrder().sendBrushClose(imageName);
        }
        // Local strokes are cleared without a clear order, and the mode returns to default.
        clear(false);
        isDraw = false;
        mDrawMode = DrawMode.MODE_DEFAULT;
    }

    /**
     * 设置颜色
     */
    @Override
    public void setColor(int color) {
        mCurveProperty.setColor(color);
        if (getBrushImageOrder() != null) {
            getBrushImageOrder().sendBrushColor(imageName, color);
        }
    }

    /**
     * 设置宽度
     */
    @Override
    public void setWidth(int width) {
        mCurveProperty.setWidth(width);
        if (getBrushImageOrder() != null) {
            getBrushImageOrder().sendBrushWidth(imageName, width);
        }
    }

    @Override
    public boolean handleTouchEvent(MotionEvent event) {
        // With multi-point drawing off, the raw action is used, so secondary-pointer down and up
        // events match no case.
        int action = 0;
        if (ConstantUtils.isSupportMultiPointDraw) {
            action = event.getActionMasked();
        } else {
            action = event.getAction();
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (isDraw) {
                    mView.shieldViewParentIntercept(true);
                }

                // Each new gesture drops open curves and any unsent points left from the previous
                // one.
                if (mCurveTempMap == null) {
                    mCurveTempMap = new HashMap<Integer, BrushPointF>();
                } else {
                    mCurveTempMap.clear();
                }

                if (mBrushPointFBuffer == null) {
                    mBrushPointFBuffer = new ArrayList<BrushPointF>();
                } else {
                    mBrushPointFBuffer.clear();
                }

                makeTempCurve(MotionEventUtils.getPointerId(event), event.getX(), event.getY());
                // 统计画笔/橡皮擦的使用
                if (mDrawMode == DrawMode.MODE_BRUSH) {
                    DataAnalysisHelper.getInstance().eventImageTransferEditBrush(1, 1, getColor(), getWidth(), 2, Variable.choosedImageList);
                } else if (mDrawMode == DrawMode.MODE_ERASER) {
                    DataAnalysisHelper.getInstance().eventImageTransferEditBrush(1, 2, getColor(), getWidth(), 2, Variable.choosedImageList);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Coordinates of the added pointer are truncated to whole pixels.
                makeTempCurve(MotionEventUtils.getPointerId(event), (int) event.getX(event.getActionIndex()),
                        (int) event.getY(event.getActionIndex()));
                break;
            case MotionEvent.ACTION_MOVE: {
                // With multi-point drawing off, only pointer index 0 is followed.
                int pointerCount = 1;
                if (ConstantUtils.isSupportMultiPointDraw) {
                    pointerCount = event.getPointerCount();
                }

                for (int i = 0; i < pointerCount; i++) {
                    BrushPointF p = mCurveTempMap.get(event.getPointerId(i));
                    // The loop stops at the first pointer without an open curve, skipping the
                    // pointers after it.
                    if (p == null) {
                        break;
                    }
                    float xi = event.getX(i);
                    float yi = event.getY(i);

                    // An unchanged position is skipped to avoid duplicate points.
                    if (xi == p.x && yi == p.y) {
                        continue;
                    }
                    // The map's own point object is updated in place, so the map always holds each
                    // curve's latest position.
                    p.x = xi;
                    p.y = yi;
                    mDrawPage.appendPoint(p);
                    addPointToBuffer(p, false);
                }
            }
            break;
            case MotionEvent.ACTION_POINTER_UP:
                removeTempCurve(MotionEventUtils.getPointerId(event), event.getX(event.getActionIndex()), event.getY(event.getActionIndex()));
                break;
            case MotionEvent.ACTION_UP:
                // Falls through into ACTION_CANCEL so the parent may intercept touches again after
                // either ending.
                removeTempCurve(MotionEventUtils.getPointerId(event), event.getX(), event.getY());
                if (mCurveTempMap != null) {
                    mCurveTempMap.clear();
                }
            case MotionEvent.ACTION_CANCEL:
                mView.shieldViewParentIntercept(false);
                break;
        }

        return isDraw;
    }

    /**
     * In modes other than brush or eraser, the curve id stays 0 and no curve is added. Eraser
     * curves are drawn locally in black, and the unscaled eraser width is sent at each curve
     * start. An initial marker is queued, then the first real point is flushed at once, so the
     * server gets the curve start without waiting for a full batch.
     */
    private void makeTempCurve(int pointId, float x, float y) {
        int curveId = 0;
        if (mDrawMode == DrawMode.MODE_BRUSH) {
            curveId = mDrawPage.addCurve(mDrawMode, mCurveProperty.getColor(),
                    (int) Math.ceil(mCurveProperty.getWidth() / scale));
        } else if (mDrawMode == DrawMode.MODE_ERASER) {
            curveId = mDrawPage.addCurve(mDrawMode, Color.BLACK, (int) Math.ceil(eraserWidth / scale));
            if (getBrushImageOrder() != null) {
                getBrushImageOrder().sendEraserWidthOrder(imageName, eraserWidth);
            }
        }

        BrushPointF p = BrushPointFHelper.createInitialPointF(curveId);
        mCurveTempMap.put(pointId, p);
        mDrawPage.appendPoint((int) x, (int) y, curveId);
        addPointToBuffer(p, false);
        p = new BrushPointF(x, y, curveId);
        addPointToBuffer(p, true);
    }

    /**
     * Pointers without an open curve are ignored. The last point is recorded, then the final
     * marker flushes the buffer immediately. In single-point mode, the finished curve's id is also
     * sent through the brush order helper.
     */
    private void removeTempCurve(int pointId, float x, float y) {
        BrushPointF p = mCurveTempMap.get(pointId);
        if (p == null) {
            return;
        }

        mDrawPage.appendPoint((int) x, (int) y, p.curveId);
        BrushPointF b = new BrushPointF(x, y, p.curveId);
        addPointToBuffer(b, false);

        BrushPointF finalPoint = BrushPointFHelper.createFinalPointF(p.curveId);
        addPointToBuffer(finalPoint, true);

        mCurveTempMap.remove(pointId);

        if (!ConstantUtils.isSupportMultiPointDraw) {
            if (getSendControlBrushOrder() != null) {
                getSendControlBrushOrder().sendBrushId(p.curveId);
            }
        }
    }

    /**
     * Marker points pass through as they are; others are divided by the view size, e.g. x 300 in a
     * 600-wide view becomes 0.5. The buffer is cleared after each flush even when the helper is
     * null or the mode is neither brush nor eraser, so those points are discarded.
     */
    private void addPointToBuffer(BrushPointF p, boolean sendImmediately) {
        BrushPointF handledPointF = new BrushPointF();
        if (BrushPointFHelper.isFinalPoint(p) || BrushPointFHelper.isInitialPoint(p)) {
            handledPointF = p;
        } else {
            handledPointF.x = p.x / mView.getWidth();
            handledPointF.y = p.y / mView.getHeight();
            handledPointF.curveId = p.curveId;
        }

        mBrushPointFBuffer.add(handledPointF);
        if (sendImmediately || mBrushPointFBuffer.size() >= 5) {
            if (getBrushImageOrder() != null) {
                if (mDrawMode == DrawMode.MODE_BRUSH) {
                    getBrushImageOrder().sendMoveOrder(imageName, mBrushPointFBuffer, PPTShellControlImageBrushOrder.MOVE_V2.ordinal());
                }
                if (mDrawMode == DrawMode.MODE_ERASER) {
                    getBrushImageOrder().sendMoveOrder(imageName, mBrushPointFBuffer, PPTShellControlImageBrushOrder.ERASER_MOVE.ordinal());
                }
            }
            mBrushPointFBuffer.clear();
        }
    }

    @Override
    public List<CurvePath> getLines() {
        return mDrawPage.getAllCurves();
    }


    @Override
    public int getColor() {
        return mCurveProperty.getColor();
    }

    @Override
    public int getWidth() {
        return mCurveProperty.getWidth();
    }


    @Override
    public void clear(boolean syncToServer) {
        // Clears local curves, open pointers and pending points and redraws; the server is told
        // only when syncToServer is true.
        mDrawPage.clear();
        mCurveTempMap.clear();
        mBrushPointFBuffer.clear();
        mView.refresh();
        if (syncToServer && getBrushImageOrder() != null) {
            getBrushImageOrder().sendBrushClear(imageName);
        }
    }

    private ASendControlImageHelper getBrushImageOrder() {
        // Fetched on every call and may be null, so each use checks it first.
        return TalkWithServer.getInstance().getSendControlImageHelper();
    }

    private SendControlBrushOrder getSendControlBrushOrder() {
        return TalkWithServer.getInstance().getSendControlBrushOrder();
    }

    /**
     * 默认的宽度
     */
    private static final int ERASER_WIDTH_DEFAULT = 60;
    /**
     * Eraser width in view pixels: sent unscaled to the server, but divided by scale for the local
     * curve.
     */
    private int eraserWidth = ERASER_WIDTH_DEFAULT;

    @Override
    public void setScale(float scale) {
        this.scale = scale;
    }

}
