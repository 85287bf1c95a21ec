/*
 * Base layout for a tool settings panel with a main (right) and an auxiliary (left) toolbar. It
 * loads a panel's ButtonAttr lists from ToolAttrManager, hands them to subclass hooks, and turns
 * button clicks into ToolMessage broadcasts through ToolMessageDispatch. While attached to a
 * window it also listens on that dispatcher and updates attributes, icons and the secondary
 * setting panel from incoming messages. The current panel, init listener, secondary-panel flag,
 * chosen setting button and visibility are mirrored in static GlobalData, so another instance can
 * restore them with syncStateWhenOrientationChange. Subclasses supply the views, animations and
 * goForward/goBack navigation.
 */
package com.nd.pptshell.toolsetting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.nd.pptshell.toolsetting.annotation.MsgType;
import com.nd.pptshell.toolsetting.bean.ActionAttr;
import com.nd.pptshell.toolsetting.bean.ButtonAttr;
import com.nd.pptshell.toolsetting.bean.MagicCustomData;
import com.nd.pptshell.toolsetting.bean.SettingAttr;
import com.nd.pptshell.toolsetting.bean.ToolAttr;
import com.nd.pptshell.toolsetting.common.GlobalData;
import com.nd.pptshell.toolsetting.common.ToolAttrManager;
import com.nd.pptshell.toolsetting.common.ToolMessageDispatch;
import com.nd.pptshell.toolsetting.inter.IToolMessageListener;
import com.nd.pptshell.toolsetting.inter.ToolInitDataListener;
import com.nd.pptshell.toolsetting.inter.ToolSettingViewListener;
import com.nd.pptshell.toolsetting.model.ToolMessage;
import com.nd.pptshell.toolsetting.type.ActionType;
import com.nd.pptshell.toolsetting.type.BrushModeType;
import com.nd.pptshell.toolsetting.type.ButtonType;
import com.nd.pptshell.toolsetting.type.ColorType;
import com.nd.pptshell.toolsetting.type.DispatchType;
import com.nd.pptshell.toolsetting.type.MagicType;
import com.nd.pptshell.toolsetting.type.PanelType;
import com.nd.pptshell.toolsetting.type.SettingType;
import com.nd.pptshell.toolsetting.type.SizeType;
import com.nd.pptshell.toolsetting.uitls.ResourceUtil;
import com.nd.sdp.android.toolsetting.R;

import java.util.List;

public abstract class BaseToolSettingView extends RelativeLayout implements ToolSettingViewListener, IToolMessageListener {
    // 工具面板类型
    protected PanelType currentPanelType;
    // 是否可见
    private boolean childViewVisible;
    protected Context context;
    /**
     * showTime and dismissTime let the callback at the end of the dismiss animation tell whether
     * show() was called after dismiss() began.
     */
    private long showTime;
    private long dismissTime;

    public BaseToolSettingView(Context context) {
        this(context, null);
    }

    public BaseToolSettingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView runs inside the superclass constructor, before a subclass's own field initializers
     * have run, so implementations must not rely on those fields being set yet.
     */
    public BaseToolSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    /**
     * 初始化自定义View
     *
     * @param context 上下文环境
     */
    protected abstract void initView(Context context);

    /**
     * With a panel type, it loads that panel's data, makes it this view's current panel and clears
     * the local secondary flag. The global state is overwritten only when the panel differs from
     * GlobalData.currentPanelType, so re-initializing the same panel keeps the stored listener and
     * setting button. With null, it reloads this view's own current panel, which refreshUI relies
     * on.
     */
    public void initData(PanelType panelType, ToolInitDataListener listener) {
        ToolAttr pd;
        if (panelType != null) {
            pd = ToolAttrManager.getInstance(context).getPanelData(panelType);
            setCurrentPanelType(panelType);
            setChildViewVisible(false);
            if (GlobalData.currentPanelType != currentPanelType) {
                GlobalData.currentPanelType = panelType;
                GlobalData.toolInitDataListener = listener;
                GlobalData.isChildViewVisible = false;
                GlobalData.childViewButtonAttr = null;
            }
        } else {
            pd = ToolAttrManager.getInstance(context).getPanelData(currentPanelType);
        }
        // beforeInit receives the panel data, possibly null, before either toolbar is populated
        // from it.
        if (listener != null) {
            listener.beforeInit(pd);
        }
        // The right list feeds the main toolbar and the left list the auxiliary one. When no panel
        // data is found, both hooks receive null.
        List<ButtonAttr> buttonList = null, auxiliaryList = null;
        if (pd != null) {
            buttonList = pd.getRight();
            auxiliaryList = pd.getLeft();
        }
        initMainToolbarData(buttonList);
        initAuxiliaryToolbarData(auxiliaryList);
    }

    /**
     * Rebuilds both toolbars from the current panel's stored data without touching the global
     * panel, listener or secondary state.
     */
    public void refreshUI() {
        initData(null, null);
    }

    public void show() {
        showTime = System.currentTimeMillis();
        setVisibility(View.VISIBLE);
        startAuxiliaryToolbarAnim(true);
        startMainToolbarAnim(true, null);
    }

    /**
     * Closes the secondary panel immediately. It does so again when the main toolbar's exit
     * animation ends, in case the panel was reopened in the meantime.
     */
    public void dismiss() {
        dismissTime = System.currentTimeMillis();
        startAuxiliaryToolbarAnim(false);
        startMainToolbarAnim(false, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides the view only if no show() came after this dismiss(). For example, dismiss
                // at t=1000 followed by show at t=1200 leaves showTime 1200 not less than
                // dismissTime 1000, so the view stays visible.
                if (showTime < dismissTime) {
                    setVisibility(GONE);
                }
                if (isChildViewVisible()) {
                    goBack();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        if (isChildViewVisible()) {
            goBack();
        }
    }

    /**
     * Reports the panel from GlobalData, which is shared by all instances, not this view's
     * currentPanelType.
     */
    public PanelType getCurrentPanel() {
        return GlobalData.currentPanelType;
    }

    /**
     * Reads the shared flag, which can differ from this instance's private childViewVisible.
     */
    public boolean isInSecondarySettingPanel() {
        return GlobalData.isChildViewVisible;
    }

    /**
     * 横竖屏切换后同步状态
     */
    public void syncStateWhenOrientationChange() {
        // Re-runs initData with the globally stored panel and listener, then reopens or closes the
        // secondary panel and reapplies the recorded visibility, so a freshly created instance
        // matches the state left by the previous one.
        initData(GlobalData.currentPanelType, GlobalData.toolInitDataListener);
        if (GlobalData.isChildViewVisible) {
            goForward();
        } else {
            goBack();
        }
        if (GlobalData.visiblity != getVisibility()) {
            setVisibility(GlobalData.visiblity);
        }
    }

    // ToolSettingViewListener start
    @Override
    public void onLeftItemClick(ButtonAttr colorChild) {
        // Auxiliary clicks go straight to handleButtonClick, which itself ignores buttons without
        // an action.
        handleButtonClick(colorChild);
    }

    @Override
    public void onRightItemClick(ButtonAttr colorParent) {
        // Main toolbar buttons with no action are ignored here.
        if (colorParent.getAction() != null) {
            handleButtonClick(colorParent);
        }
    }

    @Override
    public void onColorChange(ColorType colorType, ButtonType buttonType) {
        // The icon changes only when a drawable named after the button and color is found (id
        // above 0). The color message is sent either way.
        int iconRes = findButtonIconResource(colorType, buttonType);
        if (iconRes > 0) {
            ToolAttrManager.getInstance(context).changeButtonIcon(buttonType, iconRes);
            updateButtonIcon(buttonType, iconRes);
        }
        // 发送消息
        ToolMessage message = ToolMessage.createColorMsg(colorType);
        // Outgoing messages are tagged with the global current panel so listeners can tell which
        // panel they came from.
        message.panelType = GlobalData.currentPanelType;
        message.btnType = buttonType;
        ToolMessageDispatch.getInstance().sendMessage(message);
    }

    @Override
    public void onSizeChange(SizeType sizeType, ButtonType buttonType) {
        // Same rule as onColorChange: the icon updates only on a found drawable, and the size
        // message is always sent.
        int iconRes = findButtonIconResource(sizeType, buttonType);
        if (iconRes > 0) {
            ToolAttrManager.getInstance(context).changeButtonIcon(buttonType, iconRes);
            updateButtonIcon(buttonType, iconRes);
        }
        // 发送消息
        ToolMessage message = ToolMessage.createSizeMsg(sizeType);
        message.panelType = GlobalData.currentPanelType;
        message.btnType = buttonType;
        ToolMessageDispatch.getInstance().sendMessage(message);
    }

    @Override
    public void onBrushModeChange(BrushModeType mode, ButtonType btnType) {
        // 发送消息
        ToolMessage message = ToolMessage.createModeMsg(mode);
        message.panelType = GlobalData.currentPanelType;
        message.btnType = btnType;
        ToolMessageDispatch.getInstance().sendMessage(message);
    }

    @Override
    public void onMagicTypeChange(MagicType magicType, ButtonType btnType) {
        // 发送消息
        ToolMessage message = ToolMessage.createMagicTypeMsg(magicType);
        message.panelType = GlobalData.currentPanelType;
        message.btnType = btnType;
        ToolMessageDispatch.getInstance().sendMessage(message);
    }

    @Override
    public void onCustomDataChange(Object data, ButtonType btnType) {
        // 发送消息
        ToolMessage message = ToolMessage.createCustomDataMsg(data);
        message.panelType = GlobalData.currentPanelType;
        message.btnType = btnType;
        ToolMessageDispatch.getInstance().sendMessage(message);
    }

    /**
     * 根据相关参数查找相应的图标
     *
     * @param colorType
     * @param buttonType
     * @return
     */
    private int findButtonIconResource(ColorType colorType, ButtonType buttonType) {
        int resId = 0;
        // Builds the drawable name toolsetting_<button>_enable_<color> from the enums' toString()
        // values and lowercases the whole string. For example, if they print BUTTON_PEN and C, the
        // name is toolsetting_button_pen_enable_c. Callers treat an id of 0 or less as not found.
        String name = new StringBuffer("toolsetting").append("_").append(buttonType.toString())
                .append("_").append("enable")
                .append("_").append(colorType.toString())
                .toString().toLowerCase();
        resId = ResourceUtil.getDrawableId(context, name);
        return resId;
    }

    /**
     * 根据相关参数查找相应的图标
     *
     * @param sizeType
     * @param buttonType
     * @return
     */
    private int findButtonIconResource(SizeType sizeType, ButtonType buttonType) {
        int resId = 0;
        // Same naming rule as the color variant, with the size type last. If the types print
        // BUTTON_ERASER and SIZE_SMALL, this yields toolsetting_button_eraser_enable_size_small,
        // the same resource parseSizeIcon uses.
        String name = new StringBuffer("toolsetting").append("_").append(buttonType.toString())
                .append("_").append("enable")
                .append("_").append(sizeType.toString())
                .toString().toLowerCase();
        resId = ResourceUtil.getDrawableId(context, name);
        return resId;
    }

    @Override
    public void onBackClick() {
        // Closes the secondary panel and replays the main toolbar's show animation.
        goBack();
        startMainToolbarAnim(true, null);
    }

    @Override
    public void onCloseClick() {
        ToolMessage msg = ToolMessage.createBtnClickMsg(ButtonType.BUTTON_CLOSE);
        msg.panelType = GlobalData.currentPanelType;
        ToolMessageDispatch.getInstance().sendMessage(msg);
    }

    @Override
    public void onStopPlayClick() {
        // Unlike the close message, the stop-play message is sent without a panel type.
        ToolMessage msg = ToolMessage.createBtnClickMsg(ButtonType.BUTTON_STOP_PLAY);
        ToolMessageDispatch.getInstance().sendMessage(msg);
    }
    // ToolSettingViewListener end

    // IToolMessageListener start

    /**
     * 接收Message消息
     *
     * @param message
     */
    @Override
    @MsgType(msgTypes = {DispatchType.UPDATE_STATUS, DispatchType.UPDATE_CUSTOM_UI,
            DispatchType.UPDATE_SWITCH_UI, DispatchType.UPDATE_SIZE_UI})
    public void onReceive(ToolMessage message) {
        switch (message.type) {
            case UPDATE_STATUS:
                // A panel switch first leaves any secondary panel, checking both the local and the
                // global flag, then loads the new panel. Other status updates change the stored
                // attributes and redraw only when this view shows the globally current panel.
                if (message.isSwitchPanel && message.panelType != null) {
                    if (isChildViewVisible() || isInSecondarySettingPanel()) {
                        goBack();
                    }
                    initData(message.panelType, null);
                } else {
                    ToolAttrManager.getInstance(context).changeData(message);
                    PanelType _panelType = GlobalData.currentPanelType;
                    if (_panelType != null && _panelType == currentPanelType) {
                        refreshUI();
                    }
                }
                break;
            case UPDATE_CUSTOM_UI:
                // The payload is cast without a check, so senders of UPDATE_CUSTOM_UI must put a
                // MagicCustomData in data.
                MagicCustomData data = (MagicCustomData) message.data;
                onRefreshCustomUI(data);
                break;
            case UPDATE_SWITCH_UI:
                // Requires both a panel and a button type. The secondary panel is closed if it is
                // open or the panel is changing, and then the panel is loaded. If the message
                // enables the eraser, the eraser icon is set from the size currently selected in
                // the eraser panel's size setting.
                if (message.panelType != null && message.btnType != null) {
                    if (isInSecondarySettingPanel() || (message.panelType != GlobalData.currentPanelType)) {
                        goBack();
                    }
                    initData(message.panelType, null);
                    // The stored selection index is mapped back to a SizeType through its code.
                    int position = ToolAttrManager.getInstance(context).querySettingSelected(PanelType.PANEL_ERASER,
                            ButtonType.BUTTON_ERASER, SettingType.SETTING_SIZE);
                    SizeType sizeType = SizeType.getTypeByCode(position);
                    if (message.isEraserEnable) {
                        int iconRes = parseSizeIcon(sizeType);
                        ToolAttrManager.getInstance(context).changeButtonIcon(ButtonType.BUTTON_ERASER, iconRes);
                        updateButtonIcon(ButtonType.BUTTON_ERASER, iconRes);
                    }
                    startMainToolbarAnim(true, null);
                    startAuxiliaryToolbarAnim(true);

                }
                break;
            case UPDATE_SIZE_UI:
                // Looks the button up in the main toolbar list of the message's panel. If found,
                // the new size index is stored on its matching setting and the button becomes the
                // chosen setting button. An open secondary panel is refreshed through goForward;
                // otherwise the button's own icon shows the size.
                ButtonAttr colorParent = getButtonAttr(message.panelType, message.btnType);
                if (colorParent != null) {
                    setSettingPos(colorParent, message.settingType, message.sizeType.getCode());
                    GlobalData.childViewButtonAttr = colorParent;
                    if (isInSecondarySettingPanel()) {
                        goForward();
                    } else {
                        // 更新按键尺寸
                        int iconRes = parseSizeIcon(message.sizeType);
                        ToolAttrManager.getInstance(context).changeButtonIcon(message.btnType, iconRes);
                        updateButtonIcon(message.btnType, iconRes);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Maps the three sizes to eraser icons. Any other value, including null, yields 0.
     */
    private int parseSizeIcon(SizeType sizeType) {
        int iconRes = 0;
        if (sizeType == SizeType.SIZE_SMALL) {
            iconRes = R.drawable.toolsetting_button_eraser_enable_size_small;
        } else if (sizeType == SizeType.SIZE_MIDDLE) {
            iconRes = R.drawable.toolsetting_button_eraser_enable_size_middle;
        } else if (sizeType == SizeType.SIZE_LARGE) {
            iconRes = R.drawable.toolsetting_button_eraser_enable_size_large;
        }
        return iconRes;
    }

    // IToolMessageListener end

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach means messages reach the view only
        // while it is in a window.
        ToolMessageDispatch.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ToolMessageDispatch.getInstance().removeListener(this);
    }

    @Override
    public void setVisibility(int visibility) {
        // Every visibility change is recorded globally so syncStateWhenOrientationChange can
        // restore it on another instance.
        GlobalData.visiblity = visibility;
        super.setVisibility(visibility);
    }

    public void clearData() {
        // Resets this view's panel and secondary flag, then the shared GlobalData.
        setCurrentPanelType(null);
        setChildViewVisible(false);
        GlobalData.clear();
    }

    protected void setCurrentPanelType(PanelType panelType) {
        this.currentPanelType = panelType;
    }

    protected void setChildViewVisible(boolean visible) {
        this.childViewVisible = visible;
    }

    protected boolean isChildViewVisible() {
        return childViewVisible;
    }

    /**
     * Base类中处理的按钮点击
     * 如果在子类中要修改处理方式则不要调用Base类中的此方法
     *
     * @param colorChild
     */
    protected void handleButtonClick(ButtonAttr colorChild) {
        // Buttons without an action do nothing. The action's code picks the behavior: CALLBACK
        // reports the click, SWITCH loads another panel, SETTING opens the secondary panel, and
        // SELECT toggles the button.
        if (colorChild.getAction() != null) {
            ButtonType btnType = ButtonType.getTypeByCode(colorChild.getType());
            ActionType type = ActionType.getTypeByCode(colorChild.getAction().getType());
            switch (type) {
                case ACTION_CALLBACK:
                    // 发送按钮点击消息
                    ToolMessage callBackMsg = ToolMessage.createBtnClickMsg(btnType);
                    callBackMsg.panelType = GlobalData.currentPanelType;
                    // Like the pen's own messages, it carries the pen's data (the magic brush's undo reads it).
                    callBackMsg.data = ToolAttrManager.getInstance(context).getCustomSettingData(PanelType.PANEL_PEN, ButtonType.BUTTON_PEN);
                    ToolMessageDispatch.getInstance().sendMessage(callBackMsg);
                    break;
                case ACTION_SWITCH:
                    PanelType switchType = PanelType.getTypeByCode(colorChild.getAction().getSwitchType());
                    // initData must run first. It updates GlobalData.currentPanelType when the
                    // target panel differs, so the switch message below carries the new panel.
                    initData(switchType, null);
                    ToolMessage swithMsg = ToolMessage.createSwitchMsg(btnType);
                    swithMsg.panelType = GlobalData.currentPanelType;
                    swithMsg.data = ToolAttrManager.getInstance(context).getCustomSettingData(PanelType.PANEL_PEN, ButtonType.BUTTON_PEN);
                    ToolMessageDispatch.getInstance().sendMessage(swithMsg);
                    startMainToolbarAnim(true, null);
                    startAuxiliaryToolbarAnim(true);
                    break;
                case ACTION_SETTING:
                    startMainToolbarAnim(true, null);
                    // The button is stored globally before goForward, so it is already in place
                    // whenever goForward runs and stays there for a later orientation sync.
                    GlobalData.childViewButtonAttr = colorChild;
                    goForward();
                    ToolMessage settingMsg = ToolMessage.createBtnClickMsg(btnType);
                    // The message is created with the clicked button's type, then relabeled as
                    // BUTTON_SETTING. Its panel type keeps other panels' listeners out.
                    settingMsg.btnType = ButtonType.BUTTON_SETTING;
                    settingMsg.panelType = GlobalData.currentPanelType;
                    ToolMessageDispatch.getInstance().sendMessage(settingMsg);
                    break;
                case ACTION_SELECT:
                    // Flips the selection on the attribute object itself, redraws from the current
                    // panel's data, and reports the new state. For example, clicking a selected
                    // button sends isSelected false.
                    boolean isSelected = !colorChild.isSelect();
                    colorChild.setSelect(isSelected);
                    refreshUI();
                    ToolMessage selectedMsg = ToolMessage.createSelectedMsg(btnType, isSelected);
                    selectedMsg.panelType = GlobalData.currentPanelType;
                    ToolMessageDispatch.getInstance().sendMessage(selectedMsg);
                    break;
            }
        }
    }

    @Override
    public void onButtonChange(ButtonType buttonType, int res) {
        // Ignores resource ids of 0 or less. Otherwise it records the icon in the manager before
        // updating the visible button.
        if (res > 0) {
            ToolAttrManager.getInstance(context).changeButtonIcon(buttonType, res);
            updateButtonIcon(buttonType, res);
        }
    }

    /**
     * 获得按钮属性集
     * @param panelType
     * @param btnType
     *
     * @return
     */
    private ButtonAttr getButtonAttr(PanelType panelType, ButtonType btnType) {
        ToolAttr pd = ToolAttrManager.getInstance(context).getPanelData(panelType);
        // Searches only the right (main toolbar) list and returns the first button whose type code
        // maps to btnType. It returns null when the panel, the list or a match is missing.
        if (pd != null && pd.getRight() != null) {
            for (ButtonAttr b : pd.getRight()) {
                if (ButtonType.getTypeByCode(b.getType()) == btnType) {
                    return b;
                }
            }
        }
        return null;
    }

    /**
     * @param buttonAttr  按钮
     * @param settingType 设置项类型
     * @param pos         选择的序号
     */
    private void setSettingPos(ButtonAttr buttonAttr, SettingType settingType, int pos) {
        // Only ACTION_SETTING buttons are touched. The first SettingAttr of the given type
        // receives the index, and nothing changes when no type matches.
        ActionAttr actionAttr = buttonAttr.getAction();
        if (actionAttr != null) {
            ActionType actionType = ActionType.getTypeByCode(actionAttr.getType());
            if (actionType == ActionType.ACTION_SETTING) {
                List<SettingAttr> colorValues = actionAttr.getValues();
                if (colorValues != null) {
                    for (SettingAttr colorValue : colorValues) {
                        if (SettingType.getTypeByCode(colorValue.getType()) == settingType) {
                            colorValue.setSelectedPos(pos);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * 初始化主工具栏上的按钮数据
     *
     * @param values 主工具栏上的按钮数据集
     */
    public abstract void initMainToolbarData(List<ButtonAttr> values);

    /**
     * 初始化副工具栏上的按钮数据
     *
     * @param values 副工具栏上的按钮数据集
     */
    public abstract void initAuxiliaryToolbarData(List<ButtonAttr> values);

    /**
     * 根据按钮类型来更新相应按钮上的图标
     *
     * @param buttonType 按钮类型
     * @param iconRes    图标ID
     */
    protected abstract void updateButtonIcon(ButtonType buttonType, int iconRes);

    /**
     * 进入二级设置界面
     */
    public abstract void goForward();

    /**
     * 退回到初始界面
     */
    public abstract void goBack();

    /**
     * 主工具栏相关动画,如显示与隐藏
     *
     * @param show 显示或隐藏
     * @param al   动画监听
     */
    protected abstract void startMainToolbarAnim(boolean show, Animation.AnimationListener al);

    /**
     * 辅助工具栏相关动画,如显示与隐藏
     *
     * @param show 显示或隐藏
     */
    protected abstract void startAuxiliaryToolbarAnim(boolean show);

    /**
     * 更新自定义界面
     *
     * @param data 魔术棒自定义数据源
     */
    public abstract void onRefreshCustomUI(MagicCustomData data);
}
