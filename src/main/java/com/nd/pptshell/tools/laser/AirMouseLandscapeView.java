/*
 * Turns the whole landscape view into a touch pad for the air mouse. Touch down vibrates, tells
 * the listener true, places and plays a Lottie animation offset from the finger, and swaps the tip
 * text, hiding it after 2000 ms if unchanged. Moves keep the animation under the finger. Up or
 * cancel tells the listener false, hides the animation, restores the tips and sends the laser end
 * order through TalkWithServer.
 */
package com.nd.pptshell.tools.laser;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.nd.pptshell.R;
import com.nd.pptshell.common.util.DensityUtil;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.util.DeviceUtil;

/**
 * 横屏下的空鼠触控视图，触摸时在触点显示激光动画
 */
public class AirMouseLandscapeView extends FrameLayout{
    private Context context;
    private AirMouseView.OnAirMouseViewListener airMouseViewListener;
    /**
     * Public handler on the main looper; it runs the delayed tip hiding.
     */
    public Handler handler;
    private TextView tvTips;

    private LottieAnimationView lottieAnimationView;
    /**
     * Offset in pixels subtracted from both touch coordinates. If dip2px gives 164 for 82 dp, a
     * touch at (500,300) puts the animation's top-left at (336,136).
     */
    private int deltaPos=0;
    private ImageView imgTips;
    public AirMouseLandscapeView(Context context) {
        super(context);
        this.context=context;
        initView();
    }

    public AirMouseLandscapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initView();
    }

    public AirMouseLandscapeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        initView();
    }

    public void setAirMouseViewListener(AirMouseView.OnAirMouseViewListener airMouseViewListener) {
        this.airMouseViewListener = airMouseViewListener;
    }

    /**
     * Called by every constructor; it inflates the layout into this FrameLayout before any lookup.
     */
    public void initView(){
        inflate(context, R.layout.view_air_mouse_land,this);
        handler=new Handler(context.getMainLooper());
        tvTips=findViewById(R.id.tv_tips);
        imgTips=findViewById(R.id.img_laser);
        lottieAnimationView=findViewById(R.id.animation_land_view);
        deltaPos= DensityUtil.dip2px(context,82);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction is compared unmasked, so secondary-pointer events match no branch but are
        // still consumed.
        if(event.getAction()==MotionEvent.ACTION_DOWN){
            DeviceUtil.playVibrate(context,300);
            invalidate(event.getX(),event.getY());
            if(airMouseViewListener!=null){
                airMouseViewListener.onTouchView(true);
            }
            lottieAnimationView.setVisibility(VISIBLE);
            lottieAnimationView.setX(event.getX()-deltaPos);
            lottieAnimationView.setY(event.getY()-deltaPos);
            lottieAnimationView.playAnimation();
            tvTips.setText(R.string.airmouse_control_tips);
            // The check below compares the current text. Example: lifting within 2000 ms resets
            // the text to airmouse_tips, so the runnable leaves the tip visible.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(tvTips!=null&&tvTips.getText().equals(context.getString(R.string.airmouse_control_tips))){
                        tvTips.setVisibility(GONE);
                    }
                }
            },2000);
            imgTips.setVisibility(GONE);
        }else if(event.getAction()==MotionEvent.ACTION_UP||event.getAction()==MotionEvent.ACTION_CANCEL){
            if(airMouseViewListener!=null){
                airMouseViewListener.onTouchView(false);
            }
            // Hidden first and then paused, so a new touch restarts it with playAnimation.
            lottieAnimationView.setVisibility(GONE);
            lottieAnimationView.pauseAnimation();
            tvTips.setText(R.string.airmouse_tips);
            tvTips.setVisibility(VISIBLE);
            imgTips.setVisibility(VISIBLE);
            // Sent on every up or cancel; this view sends no start order itself.
            TalkWithServer.getInstance().getSendControlLaserPointerOrder().sendEndOrderV2();
        }else if(event.getAction()==MotionEvent.ACTION_MOVE){
            lottieAnimationView.setX(event.getX()-deltaPos);
            lottieAnimationView.setY(event.getY()-deltaPos);
        }
        // Returns true for every action so the view keeps receiving the rest of the gesture.
        return true;
    }

    // 空实现
    private void invalidate(float x, float y) {
    }
}
