/*
 * Second-level bottom menu for one main-toolbar button. initData asks CustomSettingFactory for a
 * setting panel for the ButtonAttr and swaps it into the container. It then gives the panel the
 * listener, the action's custom data and the attr, in that order. When the current panel is the
 * light panel, it also adds a SwitchPanelView whose changes go to the view listener.
 * onRefreshCustomUI passes new custom data to the panel. With no panel and a pen button, it
 * instead turns the data's color type into a pen icon and reports it through onButtonChange.
 */
package com.nd.pptshell.toolsetting.view.portrait;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nd.pptshell.common.util.DensityUtil;
import com.nd.pptshell.toolsetting.bean.ButtonAttr;
import com.nd.pptshell.toolsetting.bean.MagicCustomData;
import com.nd.pptshell.toolsetting.common.CustomSettingFactory;
import com.nd.pptshell.toolsetting.common.GlobalData;
import com.nd.pptshell.toolsetting.inter.SettingSwitchClickListener;
import com.nd.pptshell.toolsetting.inter.ToolSettingViewListener;
import com.nd.pptshell.toolsetting.type.ButtonType;
import com.nd.pptshell.toolsetting.type.ColorType;
import com.nd.pptshell.toolsetting.type.PanelType;
import com.nd.pptshell.toolsetting.view.SwitchPanelView;
import com.nd.pptshell.toolsetting.view.setting.SettingChildBase;
import com.nd.sdp.android.toolsetting.R;

public class ToolSettingBottomChildView extends LinearLayout {

    /**
     * The panel made by the factory for the last attr, or null if the factory made none.
     */
    private SettingChildBase mChildView;
    private LinearLayout mSttingSwitch;
    private LinearLayout mContainer;
    /**
     * Set only by a light-panel initData and not cleared afterwards, even after the row is
     * emptied.
     */
    private SwitchPanelView switchPanelView;
    protected Context context;
    private ToolSettingViewListener viewListener;
    private ButtonAttr buttonAttr;

    public ToolSettingBottomChildView(Context context) {
        this(context, null);
    }//end ToolSettingBottomChildView

    public ToolSettingBottomChildView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }//end ToolSettingBottomChildView

    public ToolSettingBottomChildView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }//end ToolSettingBottomChildView

    private void init(Context context) {
        this.context = context;
        // Inflating with this as root attaches the layout, and the returned view is this layout.
        LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.toolsetting_bottom_child_view, this);
        mContainer = (LinearLayout) view.findViewById(R.id.ll_container);
        mSttingSwitch = (LinearLayout) view.findViewById(R.id.ll_setting_swtich);
    }//end init

    public void setViewListener(ToolSettingViewListener listener) {
        viewListener = listener;
    }//end setViewListener

    public void initData(ButtonAttr buttonAttr) {
        this.buttonAttr = buttonAttr;
        // When the factory returns null, the container is not cleared, so the previous panel stays
        // on screen.
        mChildView = (SettingChildBase) CustomSettingFactory.getView(context, buttonAttr, true);
        if (mChildView != null) {
            mContainer.removeAllViews();
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            mContainer.addView(mChildView, lp);
            // The panel gets its listener before initData fills it.
            mChildView.setViewListener(viewListener);
            // Actions are optional; without one, the panel receives no custom data.
            if(buttonAttr.getAction() != null) {
                mChildView.setCustomData(buttonAttr.getAction().getCustomData());
            }//end if
            mChildView.initData(buttonAttr);
        }//end if
        // The switch row is rebuilt on every call: filled for the light panel and emptied for any
        // other panel.
        if (GlobalData.currentPanelType == PanelType.PANEL_LIGHT) {
            mSttingSwitch.removeAllViews();
            // The switch gets a fixed 49dp height and is centered vertically.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 49));
            lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            switchPanelView = new SwitchPanelView(context);
            switchPanelView.setListener(new SettingSwitchClickListener() {
                @Override
                public void onCheckChange(boolean isCheck) {
                    // viewListener is called without a null check, so it must be set before the
                    // user toggles the switch.
                    viewListener.onCheckCahnge(isCheck);
                }//end onCheckChange
            });
            mSttingSwitch.addView(switchPanelView, lp);
        } else {
            mSttingSwitch.removeAllViews();
        }//end if
    }//end initData

    public void setSwichViewCheck(boolean isCheck) {
        // Does nothing until a light-panel initData has created the switch.
        if (switchPanelView != null) {
            switchPanelView.setCheck(isCheck);
        }//end if
    }//end setSwichViewCheck

    public void onRefreshCustomUI(MagicCustomData data, ButtonAttr attr) {
        if (mChildView != null) {
            mChildView.onRefreshCustomUI(data);
        } else {
            // Only pen buttons get an icon update here; other button types are ignored.
            ButtonType buttonType = ButtonType.getTypeByCode(attr.getType());
            if (buttonType == ButtonType.BUTTON_PEN) {
                int resid = getResid(data);
                viewListener.onButtonChange(buttonType, resid);
            }//end if
        }//end if
    }//end onRefreshCustomUI

    /**
     * 根据笔的颜色类型生成图片的id
     *
     * @param customData 自定义的数据
     */
    private int getResid(MagicCustomData customData) {
        // Color types other than the six below fall through and return 0, which is passed on
        // unchanged as the icon id; for example, COLOR_BLUE gives the blue enabled-pen drawable.
        int resid = 0;
        if (customData.colorType == ColorType.COLOR_RED) {
            resid = R.drawable.toolsetting_button_pen_enable_color_red;
        } else if (customData.colorType == ColorType.COLOR_BLACK) {
            resid = R.drawable.toolsetting_button_pen_enable_color_black;
        } else if (customData.colorType == ColorType.COLOR_BLUE) {
            resid = R.drawable.toolsetting_button_pen_enable_color_blue;
        } else if (customData.colorType == ColorType.COLOR_GREEN) {
            resid = R.drawable.toolsetting_button_pen_enable_color_green;
        } else if (customData.colorType == ColorType.COLOR_YELLOW) {
            resid = R.drawable.toolsetting_button_pen_enable_color_yellow;
        } else if (customData.colorType == ColorType.COLOR_WHITE) {
            resid = R.drawable.toolsetting_button_pen_enable_color_white;
        }//end if
        return resid;
    }//end getResid
}//end ToolSettingBottomChildView
