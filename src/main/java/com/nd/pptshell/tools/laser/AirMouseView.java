/*
 * Provides the touch surface for the air mouse. Holding it tells the listener to start pointing,
 * and releasing tells it to stop and sends the pointer end order to the server. While the finger
 * is down, an animation follows it, the control tip replaces the usage tip, and the hint image and
 * page buttons are hidden; release restores them. The page buttons turn slides and fade to half
 * opacity three seconds after the last click.
 */
package com.nd.pptshell.tools.laser;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.nd.pptshell.R;
import com.nd.pptshell.common.util.DensityUtil;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.tools.Page.PageTool;
import com.nd.pptshell.util.DeviceUtil;
import com.nd.sdp.imapp.fix.Hack;

public class AirMouseView extends FrameLayout implements View.OnClickListener {
	
	private Context context;

	private TextView tvTips;
	private ImageView imgTips;
    private RelativeLayout lottieLayoutView;
    private LottieAnimationView lottieAnimationView;
    private OnAirMouseViewListener airMouseViewListener;
    private ImageView btnLeft, btnRight;


    public void setAirMouseViewListener(OnAirMouseViewListener airMouseViewListener) {
		this.airMouseViewListener = airMouseViewListener;
	}
	
	public AirMouseView(Context context) {
		super(context);
		this.context = context;
		initView();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public AirMouseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public AirMouseView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initView();
	}

	/**
	 * handler posts to the main looper; handlerForAnimation uses the looper of the thread that
	 * runs initView.
	 */
	public Handler handler;
	public Handler handlerForAnimation;

    /**
     * Called by every constructor. It inflates the layout into this view, wires both page buttons
     * to onClick and converts the 82 dp animation offset to pixels.
     */
    public void initView()
	{
		handlerForAnimation=new Handler();
		handler = new Handler(context.getMainLooper());
		View v = View.inflate(context, R.layout.view_air_mouse_bg, this);
		tvTips = (TextView) v.findViewById(R.id.tv_tips);
		imgTips = (ImageView)v.findViewById(R.id.img_laser);

        lottieLayoutView = (RelativeLayout) v.findViewById(R.id.animation_layout);
        lottieAnimationView = (LottieAnimationView) v.findViewById(R.id.lottie_anime);
        deltaPos = DensityUtil.dip2px(context,82);

        btnLeft = (ImageView) v.findViewById(R.id.btn_left_page);
        btnLeft.setOnClickListener(this);
        btnRight = (ImageView) v.findViewById(R.id.btn_right_page);
        btnRight.setOnClickListener(this);
	}

    /**
     * Pixel offset subtracted from the touch point on both axes when placing the animation layout.
     */
    private int deltaPos = 0;
	
	/**
	 * Returns true for every event, so this view keeps getting the MOVE, UP and CANCEL events of a
	 * gesture it received.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		 if (event.getAction() == MotionEvent.ACTION_DOWN) {
             DeviceUtil.playVibrate(context,300);

             invalidate(event.getX(), event.getY());
			 if( airMouseViewListener != null) {
                 airMouseViewListener.onTouchView(true);
             }

             lottieLayoutView.setVisibility(View.VISIBLE);
             lottieLayoutView.setX(event.getX() - deltaPos);
             lottieLayoutView.setY(event.getY() - deltaPos);
             lottieAnimationView.playAnimation();

             tvTips.setText(context.getString(R.string.airmouse_control_tips));
             // After 2 s the tip is hidden only if it still shows the control text. A release in
             // between resets it to the usage tip, which then stays visible.
             handler.postDelayed(new Runnable() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void run() {
                                if(tvTips != null)
                                {
                                    CharSequence str=tvTips.getText();
                                    if(str.equals(context.getString(R.string.airmouse_control_tips)))
                                    {
                                        tvTips.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }, 2000);
             imgTips.setVisibility(View.GONE);
             btnLeft.setVisibility(View.GONE);
             btnRight.setVisibility(View.GONE);
         } else if (event.getAction() == MotionEvent.ACTION_UP||event.getAction()==MotionEvent.ACTION_CANCEL) {
             if (airMouseViewListener != null) {
                 airMouseViewListener.onTouchView(false);
             }

             lottieLayoutView.setVisibility(View.GONE);
             lottieAnimationView.pauseAnimation();

			 tvTips.setText(R.string.airmouse_tips);
             tvTips.setVisibility(View.VISIBLE);
             imgTips.setVisibility(View.VISIBLE);
             btnLeft.setVisibility(View.VISIBLE);
             btnRight.setVisibility(View.VISIBLE);

             //送结束标识
             TalkWithServer.getInstance().getSendControlLaserPointerOrder().sendEndOrderV2();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
             lottieLayoutView.setX(event.getX() - deltaPos);
             lottieLayoutView.setY(event.getY() - deltaPos);
		}
        return true;
	}
	
	private void invalidate(float x, float y) {

	}

    /**
     * Buttons are told apart by identity, and each click turns a page and restarts the fade timer.
     */
    @Override
    public void onClick(View v) {
        if(v == btnLeft) {
            PageTool.toPrePage();
            animationOfPageBtn();
        }
        else if(v == btnRight) {
            PageTool.toNextPage();
            animationOfPageBtn();
        }
    }

    /**
     * Restores full opacity at once and removes any pending fade, so repeated clicks keep pushing
     * the fade to 3 s after the last click.
     */
    public void animationOfPageBtn() {
        btnLeft.setImageAlpha(255);
        btnRight.setImageAlpha(255);
        handlerForAnimation.removeCallbacks(animationRunnable);
        handlerForAnimation.postDelayed(animationRunnable, 3000);
    }

    /**
     * Acts only if the left button is still fully opaque. It plays a 100 ms fade from 1 to 0.5 on
     * both buttons, then sets image alpha to 127, about half of 255, which keeps the dimmed look
     * after the animation ends.
     */
    private Runnable animationRunnable = new Runnable() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void run() {
            if(btnLeft.getImageAlpha() == 255) {
                Animation animation = new AlphaAnimation(1, 0.5f);
                animation.setDuration(100);
                btnLeft.startAnimation(animation);
                btnRight.startAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        btnLeft.setImageAlpha(127);
                        btnRight.setImageAlpha(127);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        }
    };

    /**
     * AirMouseLaser implements this. It is called with true on touch down and false on up or
     * cancel.
     */
    public interface OnAirMouseViewListener {
		void onTouchView(boolean isTouch);
	}
}
