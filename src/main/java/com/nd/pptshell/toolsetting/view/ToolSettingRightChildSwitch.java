/*
 * Shows a laser-colour picker above an on/off switch as the second-level panel of a tool button,
 * and reports colour picks and switch changes to the inherited viewListener. resetData pulls the
 * laser-colour entry from the inherited buttonAttr's action values and rebuilds the colour panel
 * from it, so getTopView must already have created the container. checkChange restyles the switch
 * on every change, and setCheck lets callers sync its state without a callback. After the first
 * tap, each tap on the switch disables it for 500 ms.
 */
package com.nd.pptshell.toolsetting.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.pptshell.common.util.DensityUtil;
import com.nd.pptshell.toolsetting.bean.SettingAttr;
import com.nd.pptshell.toolsetting.common.GlobalData;
import com.nd.pptshell.toolsetting.inter.SettingAttrClickListener;
import com.nd.pptshell.toolsetting.type.ButtonType;
import com.nd.pptshell.toolsetting.type.ColorType;
import com.nd.pptshell.toolsetting.type.SettingType;
import com.nd.pptshell.toolsetting.view.setting.ToolSettingRightBase;
import com.nd.sdp.android.toolsetting.R;

import java.util.ArrayList;
import java.util.List;

import mylib.widget.SwitchButton;

/**
 * Description :自定义switch第二层交互,在主身上加一个switch按钮
 */
public class ToolSettingRightChildSwitch extends ToolSettingRightBase implements
        View.OnClickListener, SettingAttrClickListener {
    /**
     * Stored by initData and scanned by index in updateButtonIcon; resetData does not read it.
     */
    private List<SettingAttr> list;
    /**
     * Created empty in afterInit; updateButtonIcon only touches indices below its size.
     */
    private List<ViewHolder> holders;
    private int selectedPos = 0;
    private SwitchButton switchButton;
    /**
     * Rebuilt on each non-empty resetData, and the previous instance is removed from
     * topLayoutContainer first.
     */
    private LaserColorPanelView laserColorPanel;
    private LinearLayout topLayoutContainer;
    /**
     * The SETTING_LASER_COLOR entry found among the first two action values, or null when there is
     * none; its selected position drives the panel highlight and is updated by onItemClick.
     */
    private SettingAttr laserColorAttr;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds this view.
     */
    private Handler mHandler = new Handler();
    private boolean isDelay;//防止快速点击

    /**
     * Restyles the switch and forwards the new state only when a viewListener is set; with no
     * listener the drawables are left as they were.
     */
    CompoundButton.OnCheckedChangeListener onCheckedChangeListener =new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (viewListener != null) {
                checkChange(switchButton,isChecked);
                viewListener.onCheckCahnge(isChecked);
            }
        }
    };

    public ToolSettingRightChildSwitch(Context context) {
        super(context);
    }

    public ToolSettingRightChildSwitch(Context context,
                                       @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The list is kept only for icon updates; the panel itself is rebuilt from buttonAttr by
     * resetData.
     */
    public void initData(List<SettingAttr> list) {
        this.list = list;
        resetData();
    }

    public List<SettingAttr> getList() {
        return list;
    }

    @Override
    protected void afterInit() {
        holders = new ArrayList<>();
    }

    @Override
    protected int getBottomHeight() {
        return context.getResources()
                .getDimensionPixelSize(R.dimen.pptshell_toolsetting_right_main_bottom_height);
    }

    @Override
    protected View getTopView(LinearLayout.LayoutParams lp) {
        // Kept in a field because initLaserColor adds and removes the colour panel here, and
        // resetData relies on it having been created.
        topLayoutContainer = new LinearLayout(context);
        topLayoutContainer.setOrientation(LinearLayout.VERTICAL);
        return topLayoutContainer;
    }
    // 更新按钮icon
    void updateButtonIcon(ButtonType buttonType, @DrawableRes int iconRes){
        if(list == null || list.size() == 0){
            return;
        }
        // Entry i maps to holder i; an entry with no matching holder is skipped.
        for (int i = 0; i < list.size(); i++) {
            SettingAttr buttonAttr = list.get(i);
            if (buttonAttr.getType() ==  buttonType.getCode()){
                if (i < holders.size()) {
                    ViewHolder holder = holders.get(i);
                    holder.imageView.setImageResource(iconRes);
                }
            }
        }
    }
    @Override
    public void resetData() {
        // buttonAttr and its action come from the base class; a null or empty values list leaves
        // the current panel untouched.
        List<SettingAttr> listSetting = buttonAttr.getAction().getValues();
        if (null != listSetting && listSetting.size() > 0) {
            // Cleared before the scan so that a list without a laser entry leaves it null and the
            // panel gets no preset selection.
            laserColorAttr = null;
            // Only the first two values are checked; if both are laser entries, the second one
            // wins.
            for (int i = 0; i < listSetting.size() && i < 2; i++) {
                SettingAttr attr = listSetting.get(i);
                SettingType type = SettingType.getTypeByCode(attr.getType());
                switch (type) {
                    case SETTING_LASER_COLOR:
                        laserColorAttr = attr;
                        break;
                }
            }

            initLaserColor();
            laserColorPanel.setVisibility(VISIBLE);
        }
    }

    private void initLaserColor() {
        topLayoutContainer.removeView(laserColorPanel);
        laserColorPanel = new LaserColorPanelView(context);
        laserColorPanel.setItemClickListener(this);
        // The same 6 dp padding goes on top and bottom.
        int laserPaddingTop=DensityUtil.dip2px(context, 6);
        laserColorPanel.setPadding(0, laserPaddingTop, 0, laserPaddingTop);

        LinearLayout.LayoutParams lclp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        // With fewer than four colours, the panel gets a quarter of the screen height per colour,
        // and the division happens first. For example, a 1080 px tall screen with 3 colours gives
        // 1080 / 4 * 3 = 810 px. Four or more colours fill the parent.
        if (GlobalData.laserColorList.size() < 4) {
            lclp.height = dm.heightPixels / 4 * GlobalData.laserColorList.size();
        } else {
            lclp.height = LinearLayout.LayoutParams.MATCH_PARENT;
        }
        if (laserColorAttr != null) {
            laserColorPanel.setSelectedColor(laserColorAttr.getSelectedPos());
        }
        topLayoutContainer.addView(laserColorPanel, lclp);
    }

    @Override
    protected View getBottomView(RelativeLayout.LayoutParams lp) {
        View view = LayoutInflater.from(context).inflate(R.layout.pptshell_toolsetting_switch_land_view, null);
        // The switch is styled as off before the listener is attached, so no callback fires for
        // this initial state.
        switchButton = (SwitchButton) view.findViewById(R.id.sw_setting);
        //初始为关闭状态的按钮样式
        checkChange(switchButton,false);
        switchButton.setOnCheckedChangeListener(onCheckedChangeListener);
        switchButton.setOnClickListener(this);
        return view;
    }

    @Override
    protected BACKGROUND_STYLE getBackgroundStyle() {
        return BACKGROUND_STYLE.MAIN_STYLE;
    }

    @Override
    protected float getSectionY() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        // The first tap only swaps in the listener below. From then on, each tap disables the
        // switch and, unless a re-enable is already pending, schedules one 500 ms later that also
        // clears isDelay.
        if (v == switchButton) {
            //防止快速点击：点击后禁用按钮500ms
            isDelay=false;
            switchButton.setOnClickListener(new OnClickListener(){
                @Override
                public void onClick(View v) {
                    switchButton.setEnabled(false);
                    if (!isDelay) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isDelay = false;
                                switchButton.setEnabled(true);
                            }
                        },500);
                    }
                    isDelay=true;
                }
            });
        }
    }

    @Override
    public void onItemClick(SettingType type, int pos) {
        switch (type) {
            case SETTING_LASER_COLOR:
                // Acts only when the position differs from the stored one, so tapping the current
                // colour sends nothing; the stored position is updated even when there is no
                // viewListener.
                if (null != laserColorAttr
                        && laserColorAttr.getSelectedPos() != pos) {
                    laserColorAttr.setSelectedPos(pos);
                    if (null != viewListener) {
                        ColorType colorType;
                        // Panel positions 0 to 3 map to red, green, meteor and flower fire; any
                        // other position falls back to red.
                        switch (pos) {
                            case 0:
                                colorType = ColorType.COLOR_RED;
                                break;
                            case 1:
                                colorType = ColorType.COLOR_GREEN;
                                break;
                            case 2:
                                colorType = ColorType.COLOR_METEOR;
                                break;
                            case 3:
                                colorType = ColorType.COLOR_FLOWER_FIRE;
                                break;
                            default:
                                colorType = ColorType.COLOR_RED;
                                break;

                        }

                        // The button type passed along is looked up from the code of the inherited
                        // buttonAttr.
                        viewListener.onColorChange(colorType, ButtonType
                                .getTypeByCode(buttonAttr.getType()));
                    }
                }
                break;
        }
    }
    //根据开关状态更新按钮图片
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void checkChange(SwitchButton btnSwitch,boolean isCheck){
        // Swaps both the thumb and track drawables so the look matches isCheck; it does not change
        // the checked state itself.
        if (isCheck) {
            btnSwitch.setThumbDrawableRes(R.drawable.setting_switch_on);
            btnSwitch.setBackDrawableRes(R.drawable.bg_setting_switch_on);
        } else {
            btnSwitch.setThumbDrawableRes(R.drawable.setting_switch_off);
            btnSwitch.setBackDrawableRes(R.drawable.bg_setting_switch_off);
        }
    }

    //同步按钮状态，不触发监听
    public void setCheck (boolean isCheck){
        if (switchButton != null){
            // Detaching the listener first keeps setChecked from calling viewListener, so the
            // drawables are then set directly because the listener will not do it.
            switchButton.setOnCheckedChangeListener(null);
            switchButton.setChecked(isCheck);
            checkChange(switchButton,isCheck);
            switchButton.setOnCheckedChangeListener(onCheckedChangeListener);
        }
    }

    /**
     * Holds the views of one button slot, looked up by index in updateButtonIcon.
     */
    class ViewHolder {
        ImageView imageView;
        TextView textView;
        View selectedBg;
        View itemView;
    }

}
