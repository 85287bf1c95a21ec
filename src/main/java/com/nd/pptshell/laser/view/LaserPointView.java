/*
 * A transparent touch view that draws a filled dot under the finger while it is down and reports
 * each position as fractions of the view's measured size to an optional listener. onTouchEvent
 * stores the integer touch point and a drawing flag that onDraw reads, and it passes the float
 * point to calculatorLaserPoint. calculatorLaserPoint reports only points inside the view, with
 * the time since the previous report. Lifting or cancelling the gesture erases the dot and sends a
 * stop callback.
 */
package com.nd.pptshell.laser.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.nd.pptshell.laser.inter.OnLaserPointListener;
import com.nd.sdp.imapp.fix.Hack;

public class LaserPointView extends View {


    private Paint paint; /**画笔*/
    private int mCurX; /**当前坐标x*/
    private int mCurY; /**当前坐标y*/
    private boolean isStop = true; /**释放手指停止画图,反之画图*/
    private int laserColor = Color.parseColor("#F0552F"); /**激光笔的颜色*/
    private int laserWidth = 5; /**激光笔的宽度,可以由外部调用*/
    private OnLaserPointListener listener; /**接口*/
    private Context context; /**环境*/

    /**
     * Event time in milliseconds of the last reported point; it is set on ACTION_DOWN and then
     * advanced only when a point is actually reported.
     */
    private long lastDelayMs ;

    public LaserPointView(Context context) {
        super(context);
        init(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public LaserPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Both constructors call this. Color is applied in onDraw rather than here, so a setLaserColor
     * call shows on the next frame.
     */
    private void init(Context context) {

        setBackgroundColor(Color.TRANSPARENT);/**设置view板块完全透明*/
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    /**设置激光笔监听,由外部设置*/
    public void setLaserPointListener(OnLaserPointListener listener) {
        this.listener = listener;
    }

    /**设置激光笔的颜色,由外部设置*/
    public void setLaserColor(int laserColor) {
        this.laserColor = laserColor;
    }

    /**设置激光笔的宽度,由外部设置*/
    public void setLaserWidth(int laserWidth) {
        this.laserWidth = laserWidth;
    }

    /**
     * Always returns true, which consumes ACTION_DOWN so this view keeps receiving the same
     * gesture's MOVE, UP and CANCEL events.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mCurX = (int) event.getX();
        mCurY = (int) event.getY();
        isStop = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Seeding the time from the down event makes the first reported delay 0.
                lastDelayMs = event.getEventTime();
                calculatorLaserPoint(event.getX(),event.getY(),lastDelayMs);
                break;
            case MotionEvent.ACTION_MOVE:
                calculatorLaserPoint(event.getX(),event.getY(),event.getEventTime());
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // invalidate only schedules a redraw, so isStop is already true when onDraw runs
                // and the dot is erased.
                invalidate();
                if (listener != null) {
                    listener.onStopLaser();
                }
                isStop = true;
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isStop) {
            // Integer division: with width 5, 5/2 is 2, so the dot is centered 2 px up and left of
            // the touch, and its radius is 5+5=10 px.
            float x = (float) mCurX - laserWidth / 2;
            float y = (float) mCurY - laserWidth / 2;
            paint.setColor(laserColor);
            canvas.drawCircle(x, y, laserWidth+5, paint);
        }
    }

    /**计算此次激光笔实际事件 以及此次事件跟上次事件的时间差值*/
    private void calculatorLaserPoint(float curX, float curY,long delay) {
        int e_width = getMeasuredWidth();
        int e_height = getMeasuredHeight();
        // Before layout the measured size is 0, so returning here avoids dividing by zero.
        if(e_width<=0 || e_height<=0){
            return;
        }
        float xRadio = curX/e_width;
        float yRadio = curY/e_height;
        if(xRadio>1 || xRadio<0 ||yRadio>1 || yRadio<0){ //激光笔移动的位置超出可移动区域，此次位置不回调给上线程
            return;
        }
        // Delay is the gap since the last reported point, capped at 20: events 35 ms apart report
        // 20, and 12 ms apart report 12. Points skipped above leave lastDelayMs unchanged, so the
        // gap is counted from the last reported point.
        int multTime = (int)(delay-lastDelayMs);
        if(multTime > 20){
            multTime = 20;
        }
        lastDelayMs = delay;
        invalidate();
        if (listener != null) {
            listener.onStartLaser(xRadio,yRadio,multTime);
        }

    }

}
