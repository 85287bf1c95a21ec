/*
 * Shows one transferred image and draws its brush curves on top, passing touches to its own
 * QuickTransferBrushPresenter. onTouchEvent checks each event against the play status and the
 * shared control lock held through the callback. It then runs long-press detection, lock handling
 * and brush forwarding in that order, and redraws. The presenter's subscribe and unsubscribe
 * follow this view's attachment to its window. The layout that places this view stores three
 * matrices on it: the original and last ones are copied in and out, while the current one is
 * shared by reference.
 */
package com.nd.pptshell.tools.quicktransfer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.nd.pptshell.tools.brush.model.CurvePath;
import com.nd.pptshell.tools.quicktransfer.presenter.QuickTransferBrushContract;
import com.nd.pptshell.tools.quicktransfer.presenter.QuickTransferBrushPresenter;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.Log;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Collection;

/**
 * Description: 自定义画笔View，在图片之上绘制画笔的Path
 */
public class BrushImageView extends ImageView implements QuickTransferBrushContract.IView {
    private final String Tag = this.getClass().getSimpleName();
    /**
     * Reached only through the public constructor, which also sets the presenter and callback.
     */
    private BrushImageView(Context context) {
        super(context);
    }

    /**
     * The callback must not be null, because touch handling and bringThisToFront call it without a
     * check.
     */
    public BrushImageView(Context context, QuickTransferBrushContract.IView.Callback callback) {
        this(context);
        this.presenter = new QuickTransferBrushPresenter(this);
        this.callback = callback;
        initPaint();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private QuickTransferBrushContract.IPresenter presenter;

    private String mFileName;

    QuickTransferBrushContract.IView.Callback callback;

    private int mIndex = 0;

    public void setFileName(String fileName) {
        this.mFileName = fileName;
    }

    @Override
    public String getFileName() {
        return mFileName;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    public int getIndex() {
        return mIndex;
    }
    private Paint paint;
    /**
     * getOriginalMatrix and getLastMatrix return copies, and their setters copy in. currentMatrix
     * is stored and returned as the caller's own object.
     */
    private Matrix originalMatrix = new Matrix();
    private Matrix currentMatrix = new Matrix();
    private Matrix lastMatrix = new Matrix();
    private boolean isBrushOn = false;
    private static final int MSG_TRIGGER_LONG_CLICK = 1;
    private OnBrushViewLongClickListener mOnBrushViewLongClickListener;
    /**
     * (0, 0) means there has been no previous move in this gesture; it is reset on ACTION_UP or
     * ACTION_CANCEL.
     */
    PointF mPointDown = new PointF();
    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the view. The long-press listener is called here when the delayed message fires.
     */
    private Handler mHandler = new Handler() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_TRIGGER_LONG_CLICK:
                    if (mOnBrushViewLongClickListener != null){
                        mOnBrushViewLongClickListener.onBrushViewLongClick(BrushImageView.this);
                    }
                    break;
            }
        }
    };
    /**
     * Red, 4-pixel, anti-aliased stroke; each curve is drawn with the paint carried by its own
     * CurvePath.
     */
    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.RED);
        paint.setStrokeWidth(4);
    }
    @Override
    public void setPresenter(QuickTransferBrushContract.IPresenter presenter) {
        this.presenter = presenter;
    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Creates the presenter's pointer map and point buffer before any touch reaches it.
        presenter.subscribe();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        presenter.unsubscribe();
    }

    /**
     * 非播放状态直接消费事件；其他View被锁定时不处理；
     * 否则处理长按、控制锁和画笔事件
     *
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When not playing, every event is consumed and nothing else happens: no long press, no
        // lock and no brush.
        if(!ConstantUtils.PPT_PLAY_STATUS){
            return true;
        }
        // While another view holds the lock, returning false keeps this view out of the gesture.
        if(callback.hasAnyBrushViewLocked()&&!callback.isLocked(this)){
            return false;
        }
        dispatchLongClick(event);
        handleControlLock(event);
        boolean consumed = handleTouchEvent(event);
        // Redrawn after every event so that newly added curve points appear at once.
        invalidate();
        return consumed;
    }

    private boolean handleTouchEvent(MotionEvent event) {
        boolean consumed = false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                callback.bringToFront(this);
                break;
        }
        // With the brush off, false is returned, and when this happens on ACTION_DOWN Android
        // sends the rest of the gesture elsewhere.
        if (isBrushOn) {
            presenter.handleTouchEventBrushMode(event);
            consumed = true;
        }
        return consumed;
    }

    private void dispatchLongClick(MotionEvent event) {
        // getAction() keeps the pointer-index bits, so extra fingers' down and up events match no
        // case here.
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                Message msg = new Message();
                msg.what  = MSG_TRIGGER_LONG_CLICK;
                mHandler.removeMessages(MSG_TRIGGER_LONG_CLICK);
                // Only one long-press message is pending at a time. It fires after 800 ms unless
                // ACTION_UP, ACTION_CANCEL or movement removes it.
                mHandler.sendMessageDelayed(msg, 800);
                bringThisToFront();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mHandler.removeMessages(MSG_TRIGGER_LONG_CLICK);
                mPointDown.set(0f, 0f);
                break;
            case MotionEvent.ACTION_MOVE:
                // For example, moves to (100, 200) and then (100, 201) cancel the pending long
                // press, while repeated reports at the same spot leave it running.
                if(!mPointDown.equals(0f, 0f)){
                    // Cancels when x or y differs from the previous move.
                    if(event.getX() != mPointDown.x || event.getY() != mPointDown.y){
                        mHandler.removeMessages(MSG_TRIGGER_LONG_CLICK);
                    }
                }
                mPointDown.set(event.getX(), event.getY());
                break;
        }
    }

    private void handleControlLock(MotionEvent event) {
        // Only ACTION_DOWN takes the lock and only ACTION_UP or ACTION_CANCEL releases it.
        switch (event.getActionMasked()){
            case MotionEvent.ACTION_DOWN:
                callback.addControlLock(this);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                callback.releaseControlLock();
                break;
        }
    }

    /**
     * 先绘制图片，有Path的时候再绘制Path
     *
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // An exception while drawing the image is logged, and the curves are still drawn over it.
        try {
            super.onDraw(canvas);
        } catch (RuntimeException rex) {
            Log.e(Tag, "onDraw", rex);
        }

        Collection<CurvePath> curvePaths = presenter.getPathList();
        if (curvePaths == null || curvePaths.isEmpty()) {
            return;
        }
        for (CurvePath path : curvePaths) {
            // Curves without a paint are skipped.
            if (path.getPaint() != null) {
                canvas.drawPath(path.getPath(), path.getPaint());
            }
        }
    }

    /**
     * Clears only the local curves; the layout sends the matching clear to the PC separately.
     */
    public void clear() {
        presenter.clear();
        int size = presenter.getPathList().size();
        Log.i("", "@@@clear: size " + size);
        invalidate();
    }

    public boolean isClear() {
        return presenter.isPointListEmpty();
    }

    /**
     * The presenter divides points by this width and by the height below, so both are zero until
     * the view has been laid out.
     */
    @Override
    public float width() {
        return getWidth();
    }

    @Override
    public float height() {
        return getHeight();
    }

    @Override
    public boolean isBrushOn() {
        return isBrushOn;
    }

    public void setBrushOn(boolean isBrushOn) {
        this.isBrushOn = isBrushOn;
    }

    public interface OnBrushViewLongClickListener{
        void onBrushViewLongClick(BrushImageView view);
    }

    @Override
    public void bringThisToFront() {
        callback.bringToFront(this);
    }

    @Override
    public QuickTransferBrushContract.IView.Callback getCallback(){
        return this.callback;
    }
    public Matrix getOriginalMatrix() {
        return new Matrix(originalMatrix);
    }

    public void setOriginalMatrix(Matrix originalMatrix) {
        this.originalMatrix.set(originalMatrix);
    }

    /**
     * The returned Matrix is this view's own object, so changing it changes the view's current
     * matrix.
     */
    public Matrix getCurrentMatrix() {
        return currentMatrix;
    }

    public void setCurrentMatrix(Matrix currentMatrix) {
        this.currentMatrix = currentMatrix;
    }

    public Matrix getLastMatrix() {
        return new Matrix(lastMatrix);
    }

    public void setLastMatrix(Matrix lastMatrix) {
        this.lastMatrix.set(lastMatrix);
    }
    public void setOnBrushViewLongClickListener(OnBrushViewLongClickListener l){
        this.mOnBrushViewLongClickListener = l;
    }
}
