/*
 * Builds the tool settings panel: a left auxiliary toolbar and a right container that shows either
 * the main toolbar or one second-level panel. Which second-level panel to show comes from
 * GlobalData.childViewButtonAttr and GlobalData.currentPanelType. goForward swaps the right
 * container's content for a switch panel or a factory-built panel and sets the container width.
 * goBack puts the main toolbar back, and both keep GlobalData.isChildViewVisible in step. Clicks
 * and check changes from the child views arrive through the listener callbacks and are passed to
 * the base class's button handling or sent as a ToolMessage.
 */
package com.nd.pptshell.toolsetting.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.nd.pptshell.common.util.DensityUtil;
import com.nd.pptshell.toolsetting.bean.ButtonAttr;
import com.nd.pptshell.toolsetting.bean.MagicCustomData;
import com.nd.pptshell.toolsetting.common.CustomSettingFactory;
import com.nd.pptshell.toolsetting.common.GlobalData;
import com.nd.pptshell.toolsetting.common.ToolMessageDispatch;
import com.nd.pptshell.toolsetting.model.ToolMessage;
import com.nd.pptshell.toolsetting.type.ActionType;
import com.nd.pptshell.toolsetting.type.ButtonType;
import com.nd.pptshell.toolsetting.type.ColorType;
import com.nd.pptshell.toolsetting.type.PanelType;
import com.nd.pptshell.toolsetting.view.setting.ToolSettingRightBase;
import com.nd.sdp.android.toolsetting.R;

import java.util.List;

public class ToolSettingMainView extends BaseToolSettingView {

	private LinearLayout rightContainer;
	private ToolSettingRightMain rightMain;
	private ToolSettingLeftView leftView;
	private ToolSettingRightBase rightChild;
	private ToolSettingRightChildSwitch rightChildSwitch;
	private View rightAnimLayout;

	/**
	 * Pixel widths of the right container: 78dp for the main toolbar, and 100dp (or 78dp for light
	 * buttons) for a child panel; goForward recomputes rightChildWidth on each call.
	 */
	private int rightMainWidth;
	private int rightChildWidth;


	public ToolSettingMainView(Context context) {
		super(context);

	}

	public ToolSettingMainView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public ToolSettingMainView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);

	}

	protected void initView(Context context) {

		rightMainWidth = DensityUtil.dip2px(context, 78.0F);

		rightChildWidth = DensityUtil.dip2px(context, 100.0F);

		setBackgroundColor(Color.TRANSPARENT);
		LayoutInflater.from(context).inflate(
				R.layout.pptshell_toolsetting_main_view, this);

		rightContainer = (LinearLayout) findViewById(R.id.right_container);
		rightAnimLayout = findViewById(R.id.right_animLayout);

		// 防止右边的空白区域响应事件到主工具框以下
		rightContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		// initRight adds rightMain to rightContainer, so both lookups above must come first; every
		// other public method here assumes initView has run.
		initLeft();
		initRight();
	}

	public void initMainToolbarData(List<ButtonAttr> list) {
		rightMain.initData(list);
	}

	public void initAuxiliaryToolbarData(List<ButtonAttr> list) {
		leftView.initData(list);
	}

	/**
	 * Drops the current child panel and restores the 78dp main toolbar. rightChildSwitch is not
	 * cleared, so setRightChildSwitchViewCheck can still reach the detached switch.
	 */
	public void goBack() {
		rightContainer.removeAllViews();
		rightChild = null;
		setRightWidth(rightMainWidth);
		rightContainer.addView(rightMain);
		setChildViewVisible(false);
		GlobalData.isChildViewVisible = false;
	}

	public void goForward() {

		// With no selected button this does nothing: the container keeps its content and the
		// visibility flag is unchanged.
		if (null != GlobalData.childViewButtonAttr) {

			rightContainer.removeAllViews();

			if (GlobalData.childViewButtonAttr.getType() == ButtonType.BUTTON_LIGHT
					.getCode()) {
				rightChildWidth = DensityUtil.dip2px(context, 78.0F);
			}else {
				rightChildWidth = DensityUtil.dip2px(context, 100.0F);
			}

			setRightWidth(rightChildWidth);
			// The light panel gets a new switch view on each call; initChildSwitch adds it to the
			// container before its custom data is applied.
			if (GlobalData.currentPanelType == PanelType.PANEL_LIGHT) {
				initChildSwitch();

				ButtonAttr light = GlobalData.childViewButtonAttr;
				if (null != light  && null != light.getAction()) {
					rightChildSwitch.setCustomData(light.getAction().getCustomData());
				}
			}else {
				// If the factory returns null, the container stays empty but is still marked
				// visible below.
				rightChild = (ToolSettingRightBase) CustomSettingFactory.getView(context, GlobalData.childViewButtonAttr,false);
				if (null != rightChild) {
					rightContainer.addView(rightChild);
					rightChild.setViewListener(this);

					ButtonAttr pen = GlobalData.childViewButtonAttr;
					if (null != pen && null != pen.getAction()){
						rightChild.setCustomData(pen.getAction().getCustomData());
					}
					// Custom data is set before initData so the panel can build from it.
					rightChild.initData(pen);
				}
			}

			setChildViewVisible(true);
			GlobalData.isChildViewVisible = true;
		}
	}
	/**
	 * 设置二级菜单checkbox的选中状态
	 * @param isCheck true:选中状态;false:未选中状态
	 */
	public void setRightChildSwitchViewCheck(boolean isCheck){
		if(null != rightChildSwitch){
			rightChildSwitch.setCheck(isCheck);
		}
	}

	@Override
	protected void updateButtonIcon(ButtonType type, int resid) {
		rightMain.updateButtonIcon(type, resid);
	}

	@Override
	public void onRightItemClick(ButtonAttr btn_enable) {

		// Items without an action are ignored.
		if (null != btn_enable.getAction()) {
			ActionType atype = ActionType.getTypeByCode(btn_enable.getAction().getType());
			// Setting actions widen the container to whatever rightChildWidth the last goForward
			// or initView left, before the base class handles the click.
			if(atype == ActionType.ACTION_SETTING) {
				//子菜单拓宽
				setRightWidth(rightChildWidth);
			}
			handleButtonClick(btn_enable);
		}

	}

	@Override
	public void onCheckCahnge(boolean isCheck) {
		ToolMessage msg = ToolMessage.createCheckMsg(ButtonType.BUTTON_CHECK);
		msg.panelType = GlobalData.currentPanelType;
		msg.isCheck = isCheck;
		ToolMessageDispatch.getInstance().sendMessage(msg);
	}

	@Override
	protected void startMainToolbarAnim(boolean isShow,Animation.AnimationListener listener) {
		Animation am = null;
		if (isShow) {
			am = AnimationUtils.loadAnimation(context,
					R.anim.pptshell_toolsetting_right_in);
		} else {
			am = AnimationUtils.loadAnimation(context,
					R.anim.pptshell_toolsetting_right_out);
		}
		// The listener is optional; a null listener just plays the animation.
		if (null != listener){
			am.setAnimationListener(listener);
		}

		// Clearing first cancels any running slide so a quick hide/show restarts cleanly.
		rightAnimLayout.clearAnimation();
		rightAnimLayout.startAnimation(am);

	}

	@Override
	protected void startAuxiliaryToolbarAnim(boolean isShow) {
		Animation am = null;
		if (isShow) {
			am = AnimationUtils.loadAnimation(context,
					R.anim.pptshell_toolsetting_left_in);
		} else {
			am = AnimationUtils.loadAnimation(context,
					R.anim.pptshell_toolsetting_left_out);
		}
		leftView.clearAnimation();
		leftView.startAnimation(am);

	}

	@Override
	public void onRefreshCustomUI(MagicCustomData customData) {
		// An open child panel refreshes itself; otherwise the pen icon at index 2 of the main
		// toolbar list is recoloured, which needs at least three buttons.
		if (null != rightChild) {
			rightChild.onRefreshCustomUI();
		}else {
			ButtonAttr pen = rightMain.getList().get(2);
			int resid = getPenEnableResid(customData);
			rightMain.updateButtonIcon(ButtonType.getTypeByCode(pen.getType()), resid);
		}

	}

	/**
	 * Maps the six pen colours to icons; any other colour type returns 0.
	 */
	private int getPenEnableResid(MagicCustomData customData){
		int resid = 0;
		if (customData.colorType == ColorType.COLOR_RED){
			resid = R.drawable.toolsetting_button_pen_enable_color_red;
		} else if (customData.colorType == ColorType.COLOR_BLACK){
            resid = R.drawable.toolsetting_button_pen_enable_color_black;
		} else if (customData.colorType == ColorType.COLOR_BLUE){
            resid = R.drawable.toolsetting_button_pen_enable_color_blue;
		} else if (customData.colorType == ColorType.COLOR_GREEN){
            resid = R.drawable.toolsetting_button_pen_enable_color_green;
		} else if (customData.colorType == ColorType.COLOR_YELLOW){
            resid = R.drawable.toolsetting_button_pen_enable_color_yellow;
		} else if (customData.colorType == ColorType.COLOR_WHITE){
            resid = R.drawable.toolsetting_button_pen_enable_color_white;
		}
		return resid;
	}

	private void initLeft() {
		leftView = (ToolSettingLeftView) findViewById(R.id.left_view);
		leftView.setViewListener(this);
	}

	private void initRight() {
		rightMain = new ToolSettingRightMain(context);
		rightMain.setViewListener(this);
		rightContainer.addView(rightMain);
	}

	private void initChildSwitch() {
		rightChildSwitch = new ToolSettingRightChildSwitch(context);
		rightChildSwitch.setViewListener(this);
		rightChildSwitch.initData(GlobalData.childViewButtonAttr);
		rightContainer.addView(rightChildSwitch);
	}

	/**
	 * Mutates the existing layout params in place; the width applies when the container is next
	 * laid out.
	 */
	private void setRightWidth(int width) {

		ViewGroup.LayoutParams lp = rightContainer.getLayoutParams();
		lp.width = width;

	}

}
