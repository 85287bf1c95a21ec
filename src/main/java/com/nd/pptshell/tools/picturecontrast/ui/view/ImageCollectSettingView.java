/*
 * Horizontal, right-aligned toolbar of five tool buttons for rotate, brush, laser, spotlight and
 * ranking, inflated from a layout. Each click is mapped from the button's id to an ImageToolType
 * and passed to a single OperateTypeClickListener, if one is set. The owner configures each button
 * on its own through matching setters for visibility, image and enabled state. These setters work
 * on the buttons that initView binds during construction.
 */
package com.nd.pptshell.tools.picturecontrast.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nd.pptshell.R;
import com.nd.pptshell.tools.picturecontrast.bean.ImageToolType;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 作品实拍设置View
 */
public class ImageCollectSettingView extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private ImageView ivRotate;
    private ImageView ivBrush;
    private ImageView ivLaser;
    private ImageView ivSpotlight;
    private ImageView ivRanking;
    /**
     * Single receiver of tool selections; while it is null, clicks do nothing.
     */
    private OperateTypeClickListener clickListener;

    public ImageCollectSettingView(Context context) {
        // Constructors chain to the three-argument one, which calls initView; mContext is already
        // set there before the shorter constructors assign it again.
        this(context, null);
        mContext = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ImageCollectSettingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    public ImageCollectSettingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflation has to come before the findViewById calls, which look the buttons up inside
        // the inflated layout.
        LayoutInflater.from(mContext).inflate(R.layout.view_image_operate_setting, this, true);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.setLayoutParams(layoutParams);
        // The buttons line up left to right at the right edge, vertically centred.
        this.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        this.setOrientation(LinearLayout.HORIZONTAL);

        ivRotate = (ImageView) findViewById(R.id.iv_image_collect_setting_rotate);
        ivBrush = (ImageView) findViewById(R.id.iv_image_collect_setting_brush);
        ivLaser = (ImageView) findViewById(R.id.iv_image_collect_setting_laser);
        ivSpotlight = (ImageView) findViewById(R.id.iv_image_collect_setting_spotlight);
        ivRanking = (ImageView) findViewById(R.id.iv_image_collect_setting_ranking);

        ivRotate.setOnClickListener(this);
        ivBrush.setOnClickListener(this);
        ivLaser.setOnClickListener(this);
        ivSpotlight.setOnClickListener(this);
        ivRanking.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The id picks the tool type; a view that is not one of the five buttons is ignored.
        int i = v.getId();
        if (i == R.id.iv_image_collect_setting_rotate) {
            if (clickListener != null) {
                clickListener.onSelectedType(ImageToolType.ROTATE);
            }
        } else if (i == R.id.iv_image_collect_setting_brush) {
            if (clickListener != null) {
                clickListener.onSelectedType(ImageToolType.BRUSH);
            }
        } else if (i == R.id.iv_image_collect_setting_laser) {
            if (clickListener != null) {
                clickListener.onSelectedType(ImageToolType.LASER);
            }
        } else if (i == R.id.iv_image_collect_setting_spotlight) {
            if (clickListener != null) {
                clickListener.onSelectedType(ImageToolType.SPOTLIGHT);
            }
        } else if (i == R.id.iv_image_collect_setting_ranking) {
            if (clickListener != null) {
                clickListener.onSelectedType(ImageToolType.RANKING);
            }
        }
    }

    /**
     * 设置旋转工具是否显示
     */
    public void setRotateSettingVisible(int visible) {
        // Takes View.VISIBLE, INVISIBLE or GONE, as the other visibility setters do.
        ivRotate.setVisibility(visible);
    }

    /**
     * 设置画笔工具是否显示
     */
    public void setBrushSettingVisible(int visible) {
        ivBrush.setVisibility(visible);
    }

    /**
     * 设置激光笔工具是否显示
     */
    public void setLaserSettingVisible(int visible) {
        ivLaser.setVisibility(visible);
    }

    /**
     * 设置聚光灯工具是否显示
     */
    public void setSpotlightSettingVisible(int visible) {
        ivSpotlight.setVisibility(visible);
    }

    /**
     * 设置排序工具是否显示
     */
    public void setRankingSettingVisible(int visible) {
        // When ranking is hidden, the spotlight's right margin is halved with integer division,
        // e.g. 15 becomes 7. Each further GONE call halves it again, and a later VISIBLE call
        // leaves it unchanged.
        if (visible == GONE) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ivSpotlight.getLayoutParams();
            lp.rightMargin = lp.rightMargin / 2;
            ivSpotlight.setLayoutParams(lp);
        }
        ivRanking.setVisibility(visible);
    }

    /**
     * 设置旋转工具图片
     */
    public void setRotateSettingView(int resId) {
        // resId is a drawable resource id, as it is for the other image setters.
        ivRotate.setImageResource(resId);
    }

    /**
     * 设置画笔工具图片
     */
    public void setBrushSettingView(int resId) {
        ivBrush.setImageResource(resId);
    }

    /**
     * 设置激光笔工具图片
     */
    public void setLaserSettingView(int resId) {
        ivLaser.setImageResource(resId);
    }

    /**
     * 设置聚光灯工具图片
     */
    public void setSpotlightSettingView(int resId) {
        ivSpotlight.setImageResource(resId);
    }

    /**
     * 设置排序工具图片
     */
    public void setRankingSettingView(int resId) {
        ivRanking.setImageResource(resId);
    }

    /**
     * 设置旋转工具是否可用
     */
    public void setRotateSettingEnable(boolean isEnable) {
        // A disabled button no longer delivers clicks, so onClick is not reached for it; the
        // enabled state also drives any state-based drawable.
        ivRotate.setEnabled(isEnable);
    }

    /**
     * 设置画笔工具是否可用
     */
    public void setBrushSettingEnable(boolean isEnable) {
        ivBrush.setEnabled(isEnable);
    }

    /**
     * 设置激光笔工具是否可用
     */
    public void setLaserSettingEnable(boolean isEnable) {
        ivLaser.setEnabled(isEnable);
    }

    /**
     * 设置聚光灯工具是否可用
     */
    public void setSpotlightSettingEnable(boolean isEnable) {
        ivSpotlight.setEnabled(isEnable);
    }

    /**
     * 设置排序工具是否可用
     */
    public void setRankingSettingEnable(boolean isEnable) {
        ivRanking.setEnabled(isEnable);
    }

    /**
     * 选项点击监听
     */
    public interface OperateTypeClickListener {
        /**
         * Receives the ImageToolType that matches the clicked button.
         */
        void onSelectedType(ImageToolType toolType);
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setOperateTypeClickListener(OperateTypeClickListener listener) {
        clickListener = listener;
    }
}
