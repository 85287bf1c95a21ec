/*
 * Second-level panel for a tool button that shows a colour grid, a size list, both, or a laser
 * colour list, depending on the settings in the button's action. getTopView builds the vertical
 * container once with a title, colour panel, divider and size panel. resetData reads the button's
 * SettingAttrs, picks one of four layouts and restores the selected positions. onItemClick writes
 * a new selection back into the same SettingAttr objects and reports it to viewListener as a
 * colour or size change for this button. A bottom back control and a section split height for the
 * background complete the panel.
 */
package com.nd.pptshell.toolsetting.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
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
import com.nd.pptshell.toolsetting.type.SizeType;
import com.nd.pptshell.toolsetting.view.setting.ToolSettingRightBase;
import com.nd.sdp.android.toolsetting.R;

import java.util.List;
import java.util.Locale;

/**
 * Right子容器颜色类面板
 */
public class ToolSettingRightChild extends ToolSettingRightBase implements
		SettingAttrClickListener {

	/**
	 * The three SettingAttr fields point at objects inside buttonAttr's action, so setSelectedPos
	 * below updates the button's own data.
	 */
	private ColorPanelView colorPanel;
	private SizePanelView sizePanel;
	private LaserColorPanelView laserColorPanel;
	private LinearLayout topLayoutContainer;
	private TextView titleText;
	private SettingAttr colorAttr;// 正常颜色数据
	private SettingAttr laserColorAttr;// 激光笔颜色数据
	private SettingAttr sizeAttr;
	private ImageView panelLine;

	public ToolSettingRightChild(Context context) {
		super(context);
	}

	public ToolSettingRightChild(Context context, @Nullable
	AttributeSet attrs) {
		super(context, attrs);
	}


	@Override
	protected void afterInit() {
	}

	@Override
	protected int getBottomHeight() {
		// Height of the bottom back area, taken from a dimension resource.
		return context
				.getResources()
				.getDimensionPixelSize(R.dimen.pptshell_toolsetting_right_child_bottom_height);
	}

	@Override
	protected View getTopView(LinearLayout.LayoutParams lp) {
		// The views created here are used by resetData, setPanelHeight and getSectionY, so this
		// must run before them.
		topLayoutContainer = new LinearLayout(context);
		topLayoutContainer.setOrientation(LinearLayout.VERTICAL);

		titleText = new TextView(context);
		// Initial title only; resetData replaces it.
		titleText.setText("橡皮擦设置");
		titleText.setGravity(Gravity.CENTER);
		titleText.setTextSize(14f);
		titleText.setEllipsize(TextUtils.TruncateAt.END);
		titleText.setTextColor(Color.parseColor("#6f6455"));
		titleText.setLines(1);
		int titleHeight = context.getResources().getDimensionPixelSize(
				R.dimen.pptshell_toolsetting_right_title_height);
		LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, titleHeight);
		tlp.gravity = Gravity.CENTER;
		// The title width is fixed to 68dp, overriding the MATCH_PARENT passed above.
		tlp.width = DensityUtil.dip2px(context, 68);
		topLayoutContainer.addView(titleText, tlp);

		colorPanel = new ColorPanelView(context);
		int p = DensityUtil.dip2px(context, 5);
		int pbt_color = DensityUtil.dip2px(context, 6);
		colorPanel.setPadding(p, 0, p, pbt_color);
		LinearLayout.LayoutParams clp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// Both weights are read as dimensions, so their ratio splits the leftover height between
		// the colour and size panels.
		clp.weight = context.getResources().getDimension(
				R.dimen.pptshell_toolsetting_right_color_weight);
		topLayoutContainer.addView(colorPanel, clp);

		panelLine = new ImageView(context);
		LinearLayout.LayoutParams ilp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		ilp.leftMargin = DensityUtil.dip2px(context, 5);
		ilp.rightMargin = DensityUtil.dip2px(context, 3);
		panelLine.setBackgroundResource(R.drawable.pptshell_toolsetting_line_hor);
		topLayoutContainer.addView(panelLine, ilp);

		sizePanel = new SizePanelView(context);
		// 12dp vertical padding suits the colour-plus-size layout; resetData sets it again per
		// mode.
		int padding = DensityUtil.dip2px(context, 12);
		resetSizePadding(padding);
		LinearLayout.LayoutParams slp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		slp.weight = context.getResources().getDimension(
				R.dimen.pptshell_toolsetting_right_size_weight);
		topLayoutContainer.addView(sizePanel, slp);

		colorPanel.setItemClickListener(this);
		sizePanel.setItemClickListener(this);

		return topLayoutContainer;
	}

	@Override
	public void resetData() {
		// With no action, a null list or an empty list, the panel keeps its previous state.
		if (null != buttonAttr && null != buttonAttr.getAction()) {
			List<SettingAttr> list = buttonAttr.getAction().getValues();
			if (null != list && list.size() > 0) {
				// 重置数据
				colorAttr = null;
				sizeAttr = null;
				laserColorAttr = null;
				// Only the first two entries are read. If two entries have the same type, the
				// later one wins, and attrs from an earlier call are cleared first.
				for (int i = 0; i < list.size() && i < 2; i++) {
					SettingAttr attr = list.get(i);
					SettingType type = SettingType.getTypeByCode(attr.getType());
					switch (type) {
						case SETTING_COLOR:
							colorAttr = attr;
							break;
						case SETTING_SIZE:
							sizeAttr = attr;
							break;
						case SETTING_LASER_COLOR:
							laserColorAttr = attr;
							break;
						default:
							break;
					}
				}
				//让判断当前语言是否是中文
				String name = "";
				// In a Chinese locale the title is the button name plus the setting string; in
				// other locales it is only the setting string.
				if(getCurrentLauguage().equals("zh")){
					name = buttonAttr.getEnableText().getName();
				}
				name += context.getString(R.string.pptshell_toolsetting_setting);
				titleText.setText(name);
				sizePanel.setEraser(false);
				titleText.setVisibility(View.VISIBLE);
				setBottomContainerShow(true);
				// 显示类型
				if (null != colorAttr && null != sizeAttr) {
					colorPanel.setVisibility(View.VISIBLE);
					panelLine.setVisibility(View.VISIBLE);
					sizePanel.setVisibility(View.VISIBLE);
					if (null != laserColorPanel) {
						laserColorPanel.setVisibility(View.GONE);
					}
					// 两个都显示
					setPanelHeight(colorPanel, LinearLayout.LayoutParams.MATCH_PARENT);
					setPanelHeight(sizePanel, LinearLayout.LayoutParams.MATCH_PARENT);
					int padding = DensityUtil.dip2px(context, 12);
					resetSizePadding(padding);
					colorPanel.setSelectedColor(colorAttr.getSelectedPos());
					sizePanel.initData(sizeAttr.getValues());
					sizePanel.setSizeSelected(sizeAttr.getSelectedPos());
				} else if (null == colorAttr && null != sizeAttr) {
					sizePanel.setEraser(true);
					// 只有橡皮擦
					colorPanel.setVisibility(View.GONE);
					panelLine.setVisibility(View.GONE);
					sizePanel.setVisibility(View.VISIBLE);
					if (null != laserColorPanel) {
						laserColorPanel.setVisibility(View.GONE);
					}
					setPanelHeight(sizePanel,
							DensityUtil.dip2px(context, 180));

					// Eraser mode uses -10dp padding so the size items spread over the 180dp
					// panel.
					int padding = DensityUtil.dip2px(context, -10);
					resetSizePadding(padding);

					sizePanel.initData(sizeAttr.getValues());
					sizePanel.setSizeSelected(sizeAttr.getSelectedPos());
				} else if (null != colorAttr && null == sizeAttr) {
					// 只有颜色
					colorPanel.setVisibility(View.VISIBLE);
					panelLine.setVisibility(View.GONE);
					sizePanel.setVisibility(View.GONE);

					if (null != laserColorPanel) {
						laserColorPanel.setVisibility(View.GONE);
					}
					setPanelHeight(colorPanel,
							DensityUtil.dip2px(context, 180));

					colorPanel.setSelectedColor(colorAttr.getSelectedPos());
				} else {
					// 激光笔颜色
					setBottomContainerShow(false);
					initLaserColor();
					laserColorPanel.setVisibility(View.VISIBLE);
					titleText.setVisibility(View.GONE);
					colorPanel.setVisibility(View.GONE);
					panelLine.setVisibility(View.GONE);
					sizePanel.setVisibility(View.GONE);

					laserColorPanel.setSelectedColor(laserColorAttr
							.getSelectedPos());
				}
			}
		}
	}

	/**
	 * 获取当前系统的语言环境
	 *
	 * @return 返回当前系统的语言环境  中文:"zh"  英文:"en"  德文:"de"
	 */
	private static String getCurrentLauguage() {
		// Returns the ISO 639 language code of the default locale, for example "zh" for any
		// Chinese locale.
		String mCurrentLanguage = Locale.getDefault().getLanguage();
		return mCurrentLanguage;
	}

	private void initLaserColor() {
		// The previous laser panel is removed first so repeated resetData calls don't stack
		// panels.
		topLayoutContainer.removeView(laserColorPanel);

		laserColorPanel = new LaserColorPanelView(context);
		laserColorPanel.setItemClickListener(this);
		int p = DensityUtil.dip2px(context, 6);
		laserColorPanel.setPadding(0, p, 0, p);
		LinearLayout.LayoutParams lclp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// 颜色少于四个时，每个颜色占屏幕高度的四分之一
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		// Fewer than four colours take a quarter of the screen height each. For example, with a
		// height of 1080 and 3 colours, 1080/4 = 270 and 270*3 = 810px; integer division runs
		// first.
		if (GlobalData.laserColorList.size() < 4) {
			lclp.height = dm.heightPixels / 4 * GlobalData.laserColorList.size();
		} else {
			lclp.height = LinearLayout.LayoutParams.MATCH_PARENT;
		}
		topLayoutContainer.addView(laserColorPanel, lclp);

	}

	/**
	 * Gives the panel and the whole top container the same height, so a single-panel layout
	 * shrinks to 180dp. Both params must already be LinearLayout params, which means the container
	 * must sit inside a LinearLayout.
	 */
	private void setPanelHeight(View panel, int height) {
		LinearLayout.LayoutParams clp = (LinearLayout.LayoutParams) panel
				.getLayoutParams();
		clp.height = height;
		LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) topLayoutContainer
				.getLayoutParams();
		llp.height = height;
	}

	private void resetSizePadding(int padding) {
		sizePanel.setPadding(0, padding, 0, padding);
	}

	@Override
	protected View getBottomView(RelativeLayout.LayoutParams lp) {
		// 这里需要特殊处理语言
		String back = context.getString(R.string.pptshell_toolsetting_back);
		View view = null;
		if(!back.isEmpty()){
			TextView tv = new TextView(context);
			tv.setTextSize(14);
			tv.setTextColor(Color.parseColor("#6f6455"));
			tv.setText(R.string.pptshell_toolsetting_back);
			tv.setCompoundDrawablePadding(DensityUtil.dip2px(context, 16));
			tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.pptshell_toolsetting_back_icon, 0);

			view = tv;
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null != viewListener) {
						viewListener.onBackClick();
					}
				}
			});
		}else{
			ImageView mv = new ImageView(context);
			mv.setImageResource(R.drawable.btn_back_horizontal);
			int padding = DensityUtil.dip2px(context, 9);
			mv.setPadding(padding, padding, padding, padding);
			view = mv;

			mv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null != viewListener) {
						viewListener.onBackClick();
					}
				}
			});
		}

		return view;
	}

	@Override
	protected BACKGROUND_STYLE getBackgroundStyle() {
		return BACKGROUND_STYLE.SECTION_STYLE;
	}

	@Override
	protected float getSectionY() {
		// The divider shows only in colour-plus-size mode, so the background section splits below
		// the title and colour panel. isShown is false while the view is detached, which gives 0.
		if (panelLine.isShown()) {
			return colorPanel.getHeight() + titleText.getHeight();
		} else {
			return 0;
		}
	}

	@Override
	public void onItemClick(SettingType settingType, int pos) {
		switch (settingType) {
			case SETTING_COLOR:
				// Tapping the already selected position sends nothing.
				if (null != colorAttr && colorAttr.getSelectedPos() != pos) {
					colorAttr.setSelectedPos(pos);
					if (null != viewListener) {
						viewListener.onColorChange(
								ColorType.parseColor(pos),
								ButtonType.getTypeByCode(buttonAttr.getType()));
					}
				}
				break;
			case SETTING_SIZE:
				if (null != sizeAttr && sizeAttr.getSelectedPos() != pos) {
					sizeAttr.setSelectedPos(pos);
					if (null != viewListener) {
						// The tapped position is used directly as the SizeType code.
						viewListener.onSizeChange(SizeType.getTypeByCode(pos),
								ButtonType.getTypeByCode(buttonAttr.getType()));
					}
				}
				break;
			case SETTING_LASER_COLOR:
				if (null != laserColorAttr
						&& laserColorAttr.getSelectedPos() != pos) {
					laserColorAttr.setSelectedPos(pos);
					if (null != viewListener) {

						ColorType colorType;
						// Laser positions 0 to 3 map to red, green, meteor and flower fire; any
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

						viewListener.onColorChange(
								colorType,
								ButtonType.getTypeByCode(buttonAttr.getType()));
					}
				}

				break;
			default:
				break;
		}

	}


}
