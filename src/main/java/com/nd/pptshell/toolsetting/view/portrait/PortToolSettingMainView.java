/*
 * Hosts the portrait tool-setting screen: an auxiliary toolbar at the top and a bottom container
 * that holds either the main toolbar or its second-level menu. initView inflates the layout and
 * makes this view the listener of all three bars. The child menu is created up front, but only
 * goForward puts it into the container; goBack restores the main toolbar. Both moves update
 * setChildViewVisible and GlobalData.isChildViewVisible. Toolbar data, icon updates, animations
 * and the light-panel switch state are passed to the matching child views. A switch change is
 * turned into a ToolMessage and sent through ToolMessageDispatch.
 */
package com.nd.pptshell.toolsetting.view.portrait;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.nd.pptshell.toolsetting.bean.ButtonAttr;
import com.nd.pptshell.toolsetting.bean.MagicCustomData;
import com.nd.pptshell.toolsetting.common.GlobalData;
import com.nd.pptshell.toolsetting.common.ToolMessageDispatch;
import com.nd.pptshell.toolsetting.model.ToolMessage;
import com.nd.pptshell.toolsetting.type.ButtonType;
import com.nd.pptshell.toolsetting.view.BaseToolSettingView;
import com.nd.sdp.android.toolsetting.R;

import java.util.List;

public class PortToolSettingMainView extends BaseToolSettingView implements View.OnClickListener {

    private ViewGroup bottomContainer;
    private ToolSettingTopView topView;
    private ToolSettingBottomView bottomView;//主菜单
    private ToolSettingBottomChildView bottomChildView;//二级菜单

    public PortToolSettingMainView(Context context) {
        this(context, null);
    }//end PortToolSettingMainView

    public PortToolSettingMainView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }//end PortToolSettingMainView

    public PortToolSettingMainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }//end PortToolSettingMainView

    @Override
    protected void initView(Context context) {
        // Inflating with this as root attaches the layout directly, so the lookups below search
        // inside this view.
        View view = View.inflate(context, R.layout.toolsetting_portrait_view, this);
        bottomContainer = (ViewGroup) view.findViewById(R.id.toolsetting_bottom_container);
        topView = (ToolSettingTopView) view.findViewById(R.id.toolsetting_top_view);
        topView.setViewListener(this);
        initBottomView(context);
    }//end initView

    private void initBottomView(Context context) {
        // Both bottom views are created once and reused; only bottomView goes into the container
        // at start.
        bottomView = new ToolSettingBottomView(context);
        bottomView.setViewListener(this);

        bottomChildView = new ToolSettingBottomChildView(context);
        bottomChildView.setViewListener(this);
        bottomContainer.addView(bottomView);
    }//end initBottomView

    @Override
    public void initMainToolbarData(List<ButtonAttr> dataList) {
        bottomView.initData(dataList);
    }

    @Override
    public void initAuxiliaryToolbarData(List<ButtonAttr> dataList) {
        topView.initData(dataList);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void goBack() {
        // The container holds one bottom view at a time, so it is emptied before the other is
        // added.
        bottomContainer.removeAllViews();
        bottomContainer.addView(bottomView);
        setChildViewVisible(false);
        GlobalData.isChildViewVisible = false;
    }

    @Override
    public void goForward() {
        // With no pending ButtonAttr nothing changes, and the main toolbar stays shown.
        if (GlobalData.childViewButtonAttr != null) {
            bottomContainer.removeAllViews();
            bottomContainer.addView(bottomChildView);
            // The child view is rebuilt for the button stored in GlobalData after it is attached
            // to the container.
            bottomChildView.initData(GlobalData.childViewButtonAttr);
            setChildViewVisible(true);
            GlobalData.isChildViewVisible = true;
        }
    }

    @Override
    protected void updateButtonIcon(ButtonType buttonType, int iconRes) {
        bottomView.updateButtonIcon(buttonType, iconRes);
    }

    @Override
    protected void startMainToolbarAnim(boolean isShow, Animation.AnimationListener listener) {
        int animRes = isShow ? R.anim.pptshell_toolsetting_bottom_in : R.anim.pptshell_toolsetting_bottom_out;
        Animation animation = AnimationUtils.loadAnimation(context, animRes);
        animation.setAnimationListener(listener);
        // Clearing first stops any running animation, so a quick show-then-hide starts the new
        // animation from its beginning.
        bottomContainer.clearAnimation();
        bottomContainer.startAnimation(animation);
    }

    @Override
    protected void startAuxiliaryToolbarAnim(boolean isShow) {
        int animRes = isShow ? R.anim.pptshell_toolsetting_top_in : R.anim.pptshell_toolsetting_top_out;
        Animation animation = AnimationUtils.loadAnimation(context, animRes);
        topView.clearAnimation();
        topView.startAnimation(animation);
    }

    @Override
    public void onRefreshCustomUI(MagicCustomData data) {
        if (bottomChildView != null) {
            // The data is paired with the third main-toolbar button (index 2), which the child
            // view uses when it has no setting panel of its own.
            ButtonAttr attr = bottomView.getmList().get(2);
            bottomChildView.onRefreshCustomUI(data, attr);
        }//end if
    }//end onRefreshCustomUI

    /**
     * 开关切换事件
     */
    @Override
    public void onCheckCahnge(boolean isCheck) {
        ToolMessage msg = ToolMessage.createCheckMsg(ButtonType.BUTTON_CHECK);
        // panelType tells the receiver which panel's switch changed.
        msg.panelType = GlobalData.currentPanelType;
        msg.isCheck = isCheck;
        ToolMessageDispatch.getInstance().sendMessage(msg);
    }//end onCheckCahnge

    public void setBottomChildSwitchViewCheck(boolean isCheck) {
        bottomChildView.setSwichViewCheck(isCheck);
    }

}
