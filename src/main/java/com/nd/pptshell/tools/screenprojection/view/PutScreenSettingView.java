/*
 * Builds the screen-projection toolbar, a row of tool buttons with start and stop buttons, and a
 * second row that holds the value pickers for the chosen tool. The constructor inflates the
 * layout, creates the pickers, wires the shared select-state listener and sizes the row for the
 * current orientation. When a radio button is toggled, changeSelectPosition keeps at most one of
 * them checked through previousSelectTools, and the second row is filled or cleared. After each
 * change to the buttons or the panel, the view posts an SPWindowSizeChangeEvent so the window
 * around it can resize. It registers with EventBus in the constructor, unregisters on detach, and
 * forwards clicks and picker changes to listeners set from outside.
 */
package com.nd.pptshell.tools.screenprojection.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.pptshell.R;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.event.SPMenuStateEvent;
import com.nd.pptshell.event.SPWindowSizeChangeEvent;
import com.nd.pptshell.tools.collection.DataAnalysisHelper;
import com.nd.pptshell.tools.screenprojection.global.SPToolsEnum;
import com.nd.pptshell.tools.screenprojection.interfaces.OnChildItemChangeListener;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.DeviceUtil;
import com.nd.pptshell.common.util.ScreenUtils;
import com.nd.sdp.imapp.fix.Hack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Both toggling a tool button and clicking the hide, start, stop or capture controls end up
 * calling onItemClickListener, so the host sees every interaction with one callback.
 */
public class PutScreenSettingView extends RelativeLayout implements View.OnClickListener {
    private final String TAG = getClass().getSimpleName();
    private OnItemClickListener onItemClickListener;

    private ImageView ivShowControl;
    private TextView btnStartPutScreen;
    private TextView btnStopPutScreen;

    private LinearLayout llSettingValueContainer;
    private View vDividerLine2;

    private LaserSizePickView cpCursorPickView;
    private ToolColorPickView brushColorPickView;
    private BrushSizePickView brushSizePickView;
    private EraserSizePickView esEraserPickView;
    private MagnifyGlassPickView mgMagnifyPickView;

    private ModelChooseButton cvCursorChoice;
    private ModelChooseButton cvZoomChoice;
    private ModelChooseButton cvBrushChoice;
    private ModelChooseButton cvEraserChoice;
    private ModelChooseButton cvWritingPadChoice;

    private TextView tvCaptureScreenChoice;

    private Context mContext;
    private View vLandRightDividerLine;
    private View vLandLeftDividerLine;
    /**
     * 当前选择的工具，初始为无
     */
    private SPToolsEnum previousSelectTools = SPToolsEnum.NONE;
    /**
     * Drives what isSettingViewVisible reports and what settingViewShowControl toggles.
     */
    private boolean isViewShow = true;
    //手动隐藏控制面板
    private boolean isViewManualHide = false;
    /**
     * Orientation seen at the last adaptation; onLayout compares it with the current one to run
     * screenSwitchAdaptation only on a real change.
     */
    private boolean isPort;

    public PutScreenSettingView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public PutScreenSettingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: the views must be inflated before the pickers and listeners are wired, and
     * the margins can only be set once the buttons exist. onChangeSelectStateListener is a field
     * initializer, so it is already set when initModelChooseClickEvent runs.
     */
    public PutScreenSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        isPort = ScreenUtils.getScreenOrientation(context);

        initView(context);
        initSettingValueView(context);
        initModelChooseClickEvent();
        screenSwitchAdaptation();
        EventBus.getDefault().register(this);
    }


    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_put_screen_setting, this, true);
        // The bar spans the parent's width and is only as tall as its rows, so hiding the second
        // row shrinks it.
        setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        ivShowControl = (ImageView) findViewById(R.id.iv_put_screen_tool_bar_hide_btn);
        btnStartPutScreen = (TextView) findViewById(R.id.btn_put_screen_start);
        btnStopPutScreen = (TextView) findViewById(R.id.btn_put_screen_stop);

        vDividerLine2 = findViewById(R.id.put_screen_divider_line_2);
        llSettingValueContainer = (LinearLayout) findViewById(R.id.ll_put_screen_setting_item_container);

        vLandLeftDividerLine = findViewById(R.id.v_put_screen_land_left_divider_line);
        vLandRightDividerLine = findViewById(R.id.v_put_screen_land_right_divider_line);

        cvCursorChoice = (ModelChooseButton) findViewById(R.id.cv_put_screen_cursor_choice);
        cvBrushChoice = (ModelChooseButton) findViewById(R.id.cv_put_screen_brush_choice);
        cvEraserChoice = (ModelChooseButton) findViewById(R.id.cv_put_screen_eraser_choice);
        cvZoomChoice = (ModelChooseButton) findViewById(R.id.cv_put_screen_zoom_choice);
        cvWritingPadChoice = (ModelChooseButton) findViewById(R.id.cv_put_screen_writing_pad_choice);
        tvCaptureScreenChoice = (TextView) findViewById(R.id.tv_put_screen_capture_screen_choice);

        // The default tag carries the tool enum that onChangeState reads back to learn which tool
        // was toggled. The writing-pad button gets no enum tag.
        cvCursorChoice.setTag(SPToolsEnum.CURSOR_POINTER);
        cvBrushChoice.setTag(SPToolsEnum.BRUSH);
        cvEraserChoice.setTag(SPToolsEnum.ERASER);
        cvZoomChoice.setTag(SPToolsEnum.MAGNIFY);

        //给具备弹框资格的几个Button打上tag，标识其为弹框的选择按钮
        cvCursorChoice.setTag(R.id.sp_radio_tag_key, true);
        cvBrushChoice.setTag(R.id.sp_radio_tag_key, true);
        cvEraserChoice.setTag(R.id.sp_radio_tag_key, true);

        ivShowControl.setOnClickListener(this);
        btnStartPutScreen.setOnClickListener(this);
        btnStopPutScreen.setOnClickListener(this);
        tvCaptureScreenChoice.setOnClickListener(this);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        boolean currentOrientation = ScreenUtils.getScreenOrientation(mContext);
        if (isPort != currentOrientation) {
            isPort = currentOrientation;
            screenSwitchAdaptation();
        }
    }

    /**
     * 屏幕切换适配
     */
    private void screenSwitchAdaptation() {
        if (!isPort) { //横屏
            // In landscape the start and stop buttons and the two divider lines are inset by equal
            // side margins. Example: a width of 1280 gives 1280 * 838 / 1280 = 838 and sideSpace
            // (1280 - 838) / 2 = 221. For 1920 it gives 1257 and 331, with integer division.
            int screenWidth = DeviceUtil.getWidth(mContext);
            int settingViewWidth = screenWidth * 838 / 1280;
            int sideSpace = (screenWidth - settingViewWidth) / 2;
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) btnStartPutScreen.getLayoutParams();
            layoutParams1.rightMargin = sideSpace;
            btnStartPutScreen.setLayoutParams(layoutParams1);

            layoutParams1 = (RelativeLayout.LayoutParams) btnStopPutScreen.getLayoutParams();
            layoutParams1.leftMargin = sideSpace;
            btnStopPutScreen.setLayoutParams(layoutParams1);

            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) vLandLeftDividerLine.getLayoutParams();
            layoutParams2.leftMargin = sideSpace;
            vLandLeftDividerLine.setLayoutParams(layoutParams2);
            vLandLeftDividerLine.setVisibility(View.VISIBLE);

            layoutParams2 = (LinearLayout.LayoutParams) vLandRightDividerLine.getLayoutParams();
            layoutParams2.rightMargin = sideSpace;
            vLandRightDividerLine.setLayoutParams(layoutParams2);
            vLandRightDividerLine.setVisibility(View.VISIBLE);

        } else {
            // In portrait the buttons get a fixed 6dp margin and the landscape divider lines are
            // hidden.
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) btnStartPutScreen.getLayoutParams();
            layoutParams1.rightMargin = ScreenUtils.dip2px(getContext(), 6);
            btnStartPutScreen.setLayoutParams(layoutParams1);

            layoutParams1 = (RelativeLayout.LayoutParams) btnStopPutScreen.getLayoutParams();
            layoutParams1.leftMargin = ScreenUtils.dip2px(getContext(), 6);
            btnStopPutScreen.setLayoutParams(layoutParams1);

            vLandLeftDividerLine.setVisibility(View.GONE);
            vLandRightDividerLine.setVisibility(View.GONE);
        }
    }

    /**
     * Clicks only when unchecked, so calling it never turns the brush off. The click goes through
     * the normal toggle path, which also updates the selection and the second row.
     */
    public void openBrushButton() {
        if (!cvBrushChoice.isChecked()) {
            cvBrushChoice.performClick();
        }
    }

    /**
     * The pickers are created once and reused; showSettingValueView only moves them in and out of
     * the container. The listener fields are still null here, so the pickers get real listeners
     * only once the matching setters are called.
     */
    private void initSettingValueView(Context context) {
        cpCursorPickView = new LaserSizePickView(context);
        // 默认选中第二个尺寸
        cpCursorPickView.setSelectPosition(1);
        cpCursorPickView.setOnChangeSizeListener(onChangeCursorPointerListener);

        brushColorPickView = new ToolColorPickView(context);
        // 默认选中第一个颜色
        brushColorPickView.setSelectPosition(0);
        brushColorPickView.setOnChangeColorListener(onChangeBrushColorListener);

        brushSizePickView = new BrushSizePickView(context);
        // 默认选中第二个尺寸
        brushSizePickView.setSelectPosition(1);
        brushSizePickView.setOnChangeSizeListener(onChangeBrushSizeListener);

        esEraserPickView = new EraserSizePickView(context);
        // 默认选中第二个尺寸
        esEraserPickView.setSelectPosition(1);
        esEraserPickView.setOnChangeSizeListener(onChangeEraserSizeListener);

        mgMagnifyPickView = new MagnifyGlassPickView(context);
        mgMagnifyPickView.setOnChangeMagnifyTimesListener(onChangeMagnifyTimesListener);
    }

    private void initModelChooseClickEvent() {
        cvCursorChoice.setOnChangeSelectStateListener(onChangeSelectStateListener);
        cvBrushChoice.setOnChangeSelectStateListener(onChangeSelectStateListener);
        cvEraserChoice.setOnChangeSelectStateListener(onChangeSelectStateListener);
        cvZoomChoice.setOnChangeSelectStateListener(onChangeSelectStateListener);
        cvWritingPadChoice.setOnChangeSelectStateListener(onChangeSelectStateListener);
    }

    /**
     * Shared by all five tool buttons. It runs the selection bookkeeping before the second-row
     * update, and only then posts the size event, so the event reflects the final checked states
     * and row contents.
     */
    private ModelChooseButton.OnChangeSelectStateListener onChangeSelectStateListener =
            new ModelChooseButton.OnChangeSelectStateListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                /**
                 * 工具按钮选中状态改变，单选按钮切换选中并显示或隐藏二级菜单
                 *
                 * @param isSelected 选中状态
                 */
                @Override
                public void onChangeState(View v, boolean isSelected) {
                    // The radio flag and the passive-cancel flag come from view tags, and their
                    // values are unboxed directly into boolean.
                    boolean isRadio = (boolean) v.getTag(R.id.sp_radio_tag_key);
                    boolean isPassiveCancel = (boolean) v.getTag(R.id.sp_passive_cancel_tag_key);
                    //若为单选，需要改变其他Button的选中状态
                    if (isRadio) {
                        SPToolsEnum selectToolsEnum = (SPToolsEnum) v.getTag();
                        changeSelectPosition(selectToolsEnum, isPassiveCancel);//设置当前按钮选中状态
                        //改变工具选中，需显示Value选择器
                        if (isSelected) {
                            // Checked shows the pickers for that tool; unchecked empties and hides
                            // the second row.
                            showSettingValueView(selectToolsEnum);
                        } else {
                            hideSettingValueView();
                        }
                    }
                    updateFloatViewStatus();
                    itemClickExtend(v, isSelected);
                }
            };

    /**
     * 改变选中的button。且只有CursorPointer、Brush、Eraser三个button才孕育二级菜单
     *
     * @param spToolsEnum      本次选中的工具
     * @param isPassiveCancel  是否为被动取消
     */
    private void changeSelectPosition(SPToolsEnum spToolsEnum, boolean isPassiveCancel) {
        //不相等代表切换工具
        if (!previousSelectTools.equals(spToolsEnum)) {
            // NONE and any other value have no case, so nothing is unchecked for them.
            switch (previousSelectTools) {
                case CURSOR_POINTER:
                    cvCursorChoice.cancelSelect();
                    break;
                case BRUSH:
                    cvBrushChoice.cancelSelect();
                    break;
                case ERASER:
                    cvEraserChoice.cancelSelect();
                    break;
                case MAGNIFY:
                    cvZoomChoice.cancelSelect();
                    break;
            }
        }

        // The stored tool changes when the tool differs, or when the same tool is toggled by the
        // user rather than cancelled passively. In that second case the same tool maps to NONE.
        if (!previousSelectTools.equals(spToolsEnum)
                || (previousSelectTools.equals(spToolsEnum) && !isPassiveCancel)) {
            previousSelectTools = previousSelectTools.equals(spToolsEnum) ? SPToolsEnum.NONE : spToolsEnum;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the hide arrow has its own handling; start, stop and capture clicks just reach
        // itemClickExtend, always with isCheck true.
        int i = v.getId();
        if (i == R.id.iv_put_screen_tool_bar_hide_btn) {
            // While the magnifying-glass status flag is set, the hide arrow does nothing itself,
            // though the click is still passed on below.
            if (!ConstantUtils.SPRO_MAGNIFYING_GLASS_STATUS) {
                // Records that the user hid the panel. Nothing here resets the flag, only
                // setViewManualHide.
                setViewManualHide(true);
                settingViewShowControl();
            }
        }
        itemClickExtend(v, true);
    }

    public void setStartBtnEnabled(boolean enabled) {
        btnStartPutScreen.setEnabled(enabled);
    }

    /**
     * 设置画笔、光标、写字板和截屏按钮的使能
     *
     * @param isEnabled 使能 true 可用 false 不可用
     */
    public void setToolsTabEnabled(boolean isEnabled) {
        cvBrushChoice.setEnabled(isEnabled);
        cvCursorChoice.setEnabled(isEnabled);
        cvWritingPadChoice.setEnabled(isEnabled);
        tvCaptureScreenChoice.setEnabled(isEnabled);
    }

    /**
     * Flips between hidden and shown based on isViewShow.
     */
    private void settingViewShowControl() {
        if (isViewShow) {
            hideSettingView();
        } else {
            showSettingView();
        }
    }

    /**
     * Sends the analytics event that matches the PPT play state, then clears the flag and posts
     * the size event so the host can collapse its window.
     */
    public void hideSettingView() {
        if (ConstantUtils.PPT_PLAY_STATUS) {
            DataAnalysisHelper.getInstance().eventScreenSyncPlayPptToolbarHide();
        } else {
            DataAnalysisHelper.getInstance().eventScreenSyncToolbarHide();
        }
        isViewShow = false;
        updateFloatViewStatus();
    }

    /**
     * Mirror of hideSettingView: sends the matching display analytics event, sets the flag, then
     * posts the size event.
     */
    public void showSettingView() {
        if (ConstantUtils.PPT_PLAY_STATUS) {
            DataAnalysisHelper.getInstance().eventScreenSyncPlayPptToolbarDisplay();
        } else {
            DataAnalysisHelper.getInstance().eventScreenSyncToolbarDisplay();
        }
        isViewShow = true;
        updateFloatViewStatus();
    }

    private void itemClickExtend(View view, boolean isCheck) {
        if (onItemClickListener != null) {
            onItemClickListener.onClick(view, isCheck);
        }
    }

    /**
     * Clears the pickers before hiding so no stale picker stays attached. The second divider goes
     * away with the row.
     */
    private void hideSettingValueView() {
        if (llSettingValueContainer.getChildCount() > 0) {
            llSettingValueContainer.removeAllViews(); // 清除
        }
        //Value布局为空或不显示时，分割线也为不显示
        if (vDividerLine2.getVisibility() == VISIBLE) {
            vDividerLine2.setVisibility(GONE);
        }
        if (llSettingValueContainer.getVisibility() == VISIBLE) {
            llSettingValueContainer.setVisibility(GONE);
        }
    }

    /**
     * The container is always cleared first, so switching tools replaces the pickers rather than
     * adding to them. Brush adds two pickers, size then color. A tool with no case leaves the row
     * visible but empty.
     */
    private void showSettingValueView(SPToolsEnum spToolsEnum) {
        if (llSettingValueContainer.getChildCount() > 0) {
            llSettingValueContainer.removeAllViews(); // 清除
        }
        if (llSettingValueContainer.getVisibility() != VISIBLE) {
            llSettingValueContainer.setVisibility(VISIBLE);
        }
        if (vDividerLine2.getVisibility() != VISIBLE) {
            vDividerLine2.setVisibility(VISIBLE);
        }
        switch (spToolsEnum) {
            case CURSOR_POINTER:
                llSettingValueContainer.addView(cpCursorPickView);
                break;
            case BRUSH:
                llSettingValueContainer.addView(brushSizePickView);
                llSettingValueContainer.addView(brushColorPickView);
                break;
            case ERASER:
                llSettingValueContainer.addView(esEraserPickView);
                break;
            case MAGNIFY:
                llSettingValueContainer.addView(mgMagnifyPickView);
                break;
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onClick(View view, boolean isCheck);
    }

    /**
     * Undoes the EventBus registration made in the constructor, so a detached view gets no more
     * menu events.
     */
    @Override
    protected void onDetachedFromWindow() {
        Log.i(TAG, "ScreenSync onDetachedFromWindow");
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, so touching the zoom button is allowed. Only a MAGNIFY close event
     * has an effect: the zoom button is unchecked with false passed to cancelSelect. Open events
     * and other tools are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SPMenuStateEvent event) {
        boolean isOpen = event.isOpen;
        SPToolsEnum toolsEnum = event.toolsEnum;
        switch (toolsEnum) {
            case MAGNIFY:
                if (!isOpen) {
                    cvZoomChoice.cancelSelect(false);
                }
                break;
        }
    }

    private OnChildItemChangeListener onChangeCursorPointerListener;

    /**
     * Stores the listener and also hands it to the picker, because the picker was given the null
     * field during construction.
     */
    public void setOnChangeCursorPointerListener(OnChildItemChangeListener onChangeCursorPointerListener) {
        this.onChangeCursorPointerListener = onChangeCursorPointerListener;
        cpCursorPickView.setOnChangeSizeListener(onChangeCursorPointerListener);
    }

    private OnChildItemChangeListener onChangeBrushColorListener;

    /**
     * As with the cursor listener, the picker's registration is replaced here.
     */
    public void setOnChangeBrushColorListener(OnChildItemChangeListener onChangeBrushColorListener) {
        this.onChangeBrushColorListener = onChangeBrushColorListener;
        brushColorPickView.setOnChangeColorListener(onChangeBrushColorListener);
    }

    private OnChildItemChangeListener onChangeBrushSizeListener;

    /**
     * Replaces the brush size picker's listener, which was null during construction.
     */
    public void setOnChangeBrushSizeListener(OnChildItemChangeListener onChangeBrushSizeListener) {
        this.onChangeBrushSizeListener = onChangeBrushSizeListener;
        brushSizePickView.setOnChangeSizeListener(onChangeBrushSizeListener);
    }

    private OnChildItemChangeListener onChangeEraserSizeListener;

    /**
     * Replaces the eraser picker's listener, which was null during construction.
     */
    public void setOnChangeEraserSizeListener(OnChildItemChangeListener onChangeEraserSizeListener) {
        this.onChangeEraserSizeListener = onChangeEraserSizeListener;
        esEraserPickView.setOnChangeSizeListener(onChangeEraserSizeListener);
    }

    private OnChildItemChangeListener onChangeMagnifyTimesListener;

    /**
     * Replaces the magnifier picker's listener, which was null during construction.
     */
    public void setOnChangeMagnifyTimesListener(OnChildItemChangeListener onChangeMagnifyTimesListener) {
        this.onChangeMagnifyTimesListener = onChangeMagnifyTimesListener;
        mgMagnifyPickView.setOnChangeMagnifyTimesListener(onChangeMagnifyTimesListener);
    }

    /**
     * 尺寸设置条显示
     *
     * @return true 二级菜单中尺寸选择显示
     */
    public boolean isSettingSizeViewVisible() {
        // True only when the second row is visible and holds at least one child that is a
        // ToolSizePickView. The loop stops at the first match.
        boolean rs = false;
        if (llSettingValueContainer.getVisibility() == VISIBLE) {
            for (int i = 0; i < llSettingValueContainer.getChildCount(); i++) {
                View childView = llSettingValueContainer.getChildAt(i);
                if (childView instanceof ToolSizePickView) {
                    rs = true;
                    break;
                }
            }
        }
        return rs;
    }

    /**
     * 颜色设置条显示
     *
     * @return true 二级菜单中颜色选择显示
     */
    public boolean isSettingColorViewVisible() {
        // Same scan as isSettingSizeViewVisible but for ToolColorPickView. In the code here only
        // the brush adds one.
        boolean rs = false;
        if (llSettingValueContainer.getVisibility() == VISIBLE) {
            for (int i = 0; i < llSettingValueContainer.getChildCount(); i++) {
                View childView = llSettingValueContainer.getChildAt(i);
                if (childView instanceof ToolColorPickView) {
                    rs = true;
                    break;
                }
            }
        }
        return rs;
    }

    /**
     * 控制面板显示
     *
     * @return true 一级菜单显示
     */
    public boolean isSettingViewVisible() {
        return isViewShow;
    }

    /**
     * Returns the currently selected radio tool, or NONE after the user unchecks it.
     */
    public SPToolsEnum getPreviousSelectTools() {
        return previousSelectTools;
    }

    /**
     * Unchecks the writing-pad button. That button has no radio tag, so the change only reaches
     * the size event and the host listener, if cancelSelect reports it through the select-state
     * listener.
     */
    public void cancelSelectWriteBoard() {
        if (cvWritingPadChoice != null) {
            cvWritingPadChoice.cancelSelect();
        }
    }

    public void setBrushBtnIconRes(int resId) {
        cvBrushChoice.setIconResource(resId);
    }

    public void setEraserBtnIconRes(int resId) {
        cvEraserChoice.setIconResource(resId);
    }

    /**
     * Sends four flags to whoever sizes the window: any of the five buttons checked, panel shown,
     * size picker shown, color picker shown. These are read live at posting time, so callers must
     * update the state first.
     */
    private void updateFloatViewStatus() {
        EventBus.getDefault().post(new SPWindowSizeChangeEvent(cvCursorChoice.isChecked() || cvBrushChoice.isChecked() ||
                cvEraserChoice.isChecked() || cvZoomChoice.isChecked() || cvWritingPadChoice.isChecked(),
                isSettingViewVisible(), isSettingSizeViewVisible(), isSettingColorViewVisible()));
    }

    public void setWhiteBoardBtnIconRes(int resId) {
        cvWritingPadChoice.setIconResource(resId);
    }

    public void setEraserTabEnabled(boolean enabled) {
        cvEraserChoice.setEnabled(enabled);
    }

    /**
     * Only stores the flag; it does not hide or show anything.
     */
    public void setViewManualHide(boolean viewManualHide) {
        isViewManualHide = viewManualHide;
    }


    public boolean isViewManualHide() {
        return isViewManualHide;
    }
}
