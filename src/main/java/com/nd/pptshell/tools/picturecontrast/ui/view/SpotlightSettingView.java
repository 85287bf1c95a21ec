/*
 * Bar of two toggle buttons for a spotlight: one switches the light on and off, the other switches
 * its shape between circle and rectangle. Two boolean fields hold the current state, and each
 * button's click listener flips its flag, swaps the button icon and reports the new state to an
 * optional listener. setLight, setShape and resetView update the same flags and icons from code
 * without notifying the listeners, so the bar can be synced to an outside state without echoing it
 * back. The defaults are light on and rectangular shape.
 */
package com.nd.pptshell.tools.picturecontrast.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nd.pptshell.R;
import com.nd.sdp.imapp.fix.Hack;

public class SpotlightSettingView extends RelativeLayout {

    private Context mContext;

    private ImageView ivLightSwitch;
    private ImageView ivShapeChange;

    /**
     * 灯光开关
     */
    private boolean isLightClosed;

    /**
     * 灯光的形状是否为圆形(默认为矩形)
     */
    private boolean isCircularShape;

    private LightConditionListener conditionListener;

    private LightShapeListener shapeListener;

    /**
     * Toggles the light: when it was off it becomes on, the button shows the close-light icon and
     * the listener gets true; when it was on it becomes off, the button shows the open-light icon
     * and the listener gets false.
     */
    private OnClickListener switchLightClickListener = new OnClickListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onClick(View v) {
            if (isLightClosed) {
                isLightClosed = false;
                ivLightSwitch.setImageDrawable(getResources().getDrawable(R.drawable.ic_image_collect_spotlight_close_light_selector));
                if (conditionListener != null) {
                    conditionListener.lightCondition(true);
                }
            } else {
                isLightClosed = true;
                ivLightSwitch.setImageDrawable(getResources().getDrawable(R.drawable.ic_image_collect_spotlight_open_light_selector));
                if (conditionListener != null) {
                    conditionListener.lightCondition(false);
                }
            }
        }
    };

    /**
     * Toggles the shape the same way: switching to circle shows the square-shape icon and calls
     * lightShape(true); switching back to rectangle shows the circular-shape icon and calls
     * lightShape(false).
     */
    private OnClickListener changeShapeClickListener = new OnClickListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onClick(View v) {
            if (isCircularShape) {
                isCircularShape = false;
                ivShapeChange.setImageDrawable(getResources().getDrawable(R.drawable.ic_image_collect_spotlight_circular_shape_selector));
                if (shapeListener != null) {
                    shapeListener.lightShape(false);
                }
            } else {
                isCircularShape = true;
                ivShapeChange.setImageDrawable(getResources().getDrawable(R.drawable.ic_image_collect_spotlight_square_shape_selector));
                if (shapeListener != null) {
                    shapeListener.lightShape(true);
                }
            }
        }
    };

    public SpotlightSettingView(Context context) {
        this(context, null);
        mContext = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public SpotlightSettingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    public SpotlightSettingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(context);
    }

    /**
     * init view
     * @param context
     */
    private void initView(Context context) {

        LayoutInflater.from(context).inflate(R.layout.view_image_collect_spotlight_setting, this, true);
        ivLightSwitch = (ImageView) findViewById(R.id.iv_spotlight_light_switch);
        ivShapeChange = (ImageView) findViewById(R.id.iv_spotlight_change_shape);

        // Fills the parent, with a black background and children centred vertically.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);
        setBackgroundColor(Color.BLACK);
        setGravity(Gravity.CENTER_VERTICAL);

        // The click handlers are attached only after both image views are assigned, since each
        // handler updates its own image view.
        ivLightSwitch.setOnClickListener(switchLightClickListener);
        ivShapeChange.setOnClickListener(changeShapeClickListener);
    }

    /**
     * set light condition
     * @param condition
     */
    public void setLight(boolean condition) {
        // Swaps the icon only when the requested state differs from the current one, and never
        // calls conditionListener, so a value received from elsewhere is not reported back; true
        // means light on.
        if (condition) {
            if (isLightClosed) {
                isLightClosed = false;
                ivLightSwitch.setImageDrawable(getResources().getDrawable(R.drawable.ic_image_collect_spotlight_close_light_selector));
            }
        } else {
            if (!isLightClosed) {
                isLightClosed = true;
                ivLightSwitch.setImageDrawable(getResources().getDrawable(R.drawable.ic_image_collect_spotlight_open_light_selector));
            }
        }
    }

    /**
     * set light shape
     * @param type >>1--圆形 2--矩形
     */
    public void setShape(int type) {
        // 1 selects circle and 2 rectangle; any other value leaves the shape and icon unchanged.
        // Like setLight, this does not notify shapeListener.
        if (type == 1) {
            if (!isCircularShape) {
                isCircularShape = true;
                ivShapeChange.setImageDrawable(getResources().getDrawable(R.drawable.ic_image_collect_spotlight_square_shape_selector));
            }
        } else if (type == 2) {
            if (isCircularShape) {
                isCircularShape = false;
                ivShapeChange.setImageDrawable(getResources().getDrawable(R.drawable.ic_image_collect_spotlight_circular_shape_selector));
            }
        }

    }

    /**
     * reset SpotlightView
     */
    public void resetView() {
        // Restores the defaults unconditionally, light on and rectangle with matching icons, and
        // makes no listener callbacks.
        isLightClosed = false;
        ivLightSwitch.setImageDrawable(getResources().getDrawable(R.drawable.ic_image_collect_spotlight_close_light_selector));
        isCircularShape = false;
        ivShapeChange.setImageDrawable(getResources().getDrawable(R.drawable.ic_image_collect_spotlight_circular_shape_selector));
    }

    /**
     * Null stops light callbacks; the click handler checks for null before calling.
     */
    public void setLightConditionListener(LightConditionListener listener) {
        conditionListener = listener;
    }

    public void setLightShapeListener(LightShapeListener listener) {
        shapeListener = listener;
    }

    public interface LightConditionListener {
        /**
         * light condition
         * @param condition
         */
        void lightCondition(boolean condition);
    }

    public interface LightShapeListener {
        /**
         * light shape
         * @param isCircularShape
         */
        void lightShape(boolean isCircularShape);
    }
}
