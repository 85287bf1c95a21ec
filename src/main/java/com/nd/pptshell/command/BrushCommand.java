/*
 * Toggles a drawing overlay on top of the slide play view and keeps it in step with a connected PC
 * by sending brush orders through TalkWithServer. Shared static flags in ConstantUtils record
 * whether slides are playing, whether the brush is open and whether it is locked. Opening adds a
 * lazily created NewBrushView to the play view, reads the current pen size and color from
 * ToolAttrManager, and sends begin, width and color orders. Closing reverses these steps and sends
 * an end order. Tool-panel messages and EventBus events drive mode switches, clears, undo and page
 * sync, and button enablement is pushed back as UPDATE_STATUS messages. create() registers the
 * listeners and destroy() unregisters them.
 */
package com.nd.pptshell.command;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.nd.pptshell.R;
import com.nd.pptshell.brush.event.BrushRecvPcDataEvent;
import com.nd.pptshell.brush.event.LandOnTouchEvent;
import com.nd.pptshell.brush.model.DrawMode;
import com.nd.pptshell.brush.view.NewBrushView;
import com.nd.pptshell.common.bean.Size;
import com.nd.pptshell.event.BrushEvent;
import com.nd.pptshell.event.ChangeScreenOrientationEvent;
import com.nd.pptshell.event.CloseMutexToolsEvent;
import com.nd.pptshell.event.ExecuteCommandEvent;
import com.nd.pptshell.event.HideLandToolbarEvent;
import com.nd.pptshell.event.OnCloseToolInPortEvent;
import com.nd.pptshell.event.OnOpenToolInPortEvent;
import com.nd.pptshell.event.OriChangeEvent;
import com.nd.pptshell.event.SlideChangeEvent;
import com.nd.pptshell.event.SlideUpdatedEvent;
import com.nd.pptshell.event.SubjectToolDrawLine;
import com.nd.pptshell.event.UpdateMenuStateEvent;
import com.nd.pptshell.fragment.HostFragmentMenu.MenuOrder;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.order.PPTShellControlBrushOrder;
import com.nd.pptshell.playview.PlayView;
import com.nd.pptshell.playview.listener.OnPptImageLoadedListener;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.tools.collection.DataAnalysisHelper;
import com.nd.pptshell.toolsetting.annotation.MsgType;
import com.nd.pptshell.toolsetting.common.ToolAttrManager;
import com.nd.pptshell.toolsetting.common.ToolMessageDispatch;
import com.nd.pptshell.toolsetting.inter.IToolMessageListener;
import com.nd.pptshell.toolsetting.model.ToolMessage;
import com.nd.pptshell.toolsetting.type.ButtonType;
import com.nd.pptshell.toolsetting.type.DispatchType;
import com.nd.pptshell.toolsetting.type.PanelType;
import com.nd.pptshell.toolsetting.view.BaseToolSettingView;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.common.util.ScreenUtils;
import com.nd.pptshell.util.ToastHelper;
import com.nd.pptshell.widget.PptFloatingPalettes;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts in three listener roles: it receives tool-panel messages, landscape touch callbacks from
 * the brush view, and clicks on the lock button.
 */
public class BrushCommand extends BaseCommand implements IToolMessageListener, NewBrushView.OnLandTouchEventListenter, View.OnClickListener {

    private final static String Tag = "BrushCommand";

    private View fragmentHostView;
    private BaseToolSettingView toolSettingViewPort;
    private BaseToolSettingView toolSettingViewLand;
    private PlayView playView;
    private View lockBrushButton;
    /**
     * Pen width in setting units. It is sent to the PC unchanged and scaled with getWidthByRatio
     * before it is given to the view.
     */
    private int brushWidth;
    /**
     * Eraser setting size, such as 5, 10 or 20. changeOldWidth maps it to the width that is
     * actually drawn and sent.
     */
    private int eraserWidth;
    private int brushColor;
    private long beginTime;
    /**
     * Rendered slide size on this device, used as the numerator of the width ratio. It is null
     * until the brush first opens.
     */
    private Size pptSize;
    private String panColor;
    /**
     * Page last cleared by SlideUpdatedEvent. It starts at 0 and changes only while the brush is
     * open.
     */
    private int mPageIndex;
    /**
     * Limits usage analytics to the first stroke after opening the brush or after a size, color or
     * mode change.
     */
    private boolean isFisrtTouch = true;

    public BrushCommand(Activity activity, View fragmentHostView) {
        super(activity, fragmentHostView);
        this.fragmentHostView = fragmentHostView;
        playView = (PlayView) fragmentHostView.findViewById(R.id.playview);
        toolSettingViewPort = (BaseToolSettingView) fragmentHostView.findViewById(R.id.tool_setting_port);
        toolSettingViewLand = (BaseToolSettingView) fragmentHostView.findViewById(R.id.tool_setting_land);
    }

    /**
     * Null until getBrushView first runs, which onOpenBrush does. Methods that read this field
     * directly instead of calling getBrushView assume that has already happened.
     */
    private NewBrushView newBrushView;

    /**
     * Creates the view once, hidden, with this object as its landscape touch listener and with an
     * order sender attached. Later calls return the same instance.
     */
    private NewBrushView getBrushView() {
        if (newBrushView == null) {
            newBrushView = new NewBrushView(activity);
            newBrushView.setOnLandTouchEventListenter(this);
            newBrushView.setVisibility(View.GONE);
            newBrushView.setOnSendBrushOrderListener(new OnSendBrushOrderListenerImpl());
        }
        return newBrushView;
    }

    /**
     * Looks the palette button up again on every call, so after an OriChangeEvent the reference
     * and click listener point at the button currently in the host view. Its selected state
     * mirrors BRUSH_LOCK_STATUS.
     */
    private void initLockBrushButton() {
        PptFloatingPalettes floatingPalettes = (PptFloatingPalettes) fragmentHostView.findViewById(R.id.playview_top_floating_palettes);
        lockBrushButton = floatingPalettes.getLockButton();
        lockBrushButton.setVisibility(View.VISIBLE);
        lockBrushButton.setSelected(ConstantUtils.BRUSH_LOCK_STATUS);
        lockBrushButton.setOnClickListener(this);
    }

    @Override
    public void execute() {
        onHandleBrushFunction();
    }


    /**
     * Acts as a toggle. If the brush is open it closes; if slides are playing it opens; otherwise
     * a toast asks the user to start playing. beginTime marks the start of the duration reported
     * to analytics.
     */
    private void onHandleBrushFunction() {
        beginTime = System.currentTimeMillis();
        if (ConstantUtils.BRUSH_STATUS) {
            ToastHelper.showShortToast(activity, activity.getString(R.string.toast_close_brush));
            closeBrush();
        } else if (ConstantUtils.PPT_PLAY_STATUS) {
            openBrush();
        } else {
            ToastHelper.showLongToast(activity, activity.getString(R.string.toast_please_play_ppt));
        }
    }

    /**
     * Posts the orientation request before opening and hides the landscape toolbar after openBrush
     * has posted its own toolbar command.
     */
    private void positiveOpen() {
        EventBus.getDefault().post(new ChangeScreenOrientationEvent(0));
        ToastHelper.showShortToast(activity, activity.getString(R.string.toast_open_brush));
        openBrush();
        EventBus.getDefault().post(new HideLandToolbarEvent(true));
    }

    /**
     * The BRUSH_STATUS guard stops a second listener registration and a second begin order. The
     * begin order goes out before onOpenBrush sends width and color, so the PC receives begin
     * first.
     */
    private void openBrush() {
        if (!ConstantUtils.BRUSH_STATUS) {
            playView.addOnPptImageLoadedListener(pptImageLoadedListener);
            EventBus.getDefault().post(new OnOpenToolInPortEvent());
            getToolSettingView().initData(PanelType.PANEL_PEN, null);
            getToolSettingView().show();
            TalkWithServer.getInstance().getSendControlBrushOrder().sendBeginOrder();
            onOpenBrush();
            long endTime = System.currentTimeMillis();
            DataAnalysisHelper.getInstance().eventGotoBrush(beginTime, endTime);
        }
    }

    /**
     * Builds analytics fields: the file name, plus a direction code of 1 when ConstantUtils.isLand
     * is set and 2 otherwise.
     */
    @NonNull
    private Map<String, Object> buildMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("ppt_name", GlobalParams.pptFileName);
        int diection = 2;
        if (ConstantUtils.isLand) {
            diection = 1;
        }
        map.put("doc_diection", diection);
        return map;
    }

    /**
     * Both dimensions are set to MATCH_PARENT, so the overlay covers the scaled slide area.
     */
    private void onOpenBrush() {
        ViewGroup.LayoutParams bvLp = new ViewPager.LayoutParams();
        bvLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        bvLp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        playView.addToolScale(getBrushView(), bvLp);

        initLockBrushButton();
        // Drawing starts unlocked. Zoom is turned off so touches reach the brush view, and the
        // lock button is shown unselected.
        playView.setEnableZoom(false);
        lockBrushButton.setSelected(false);
        lockBrushButton.setVisibility(View.VISIBLE);

        //通知互斥模块
        EventBus.getDefault().post(new CloseMutexToolsEvent(Command.BRUSH));
        // The mutex event is posted before this flag is set. The handler in this class ignores
        // Command.BRUSH, so only other tools react to it.
        ConstantUtils.BRUSH_STATUS = true;
        newBrushView.setIsSynToPc(true);
        newBrushView.setBrushMode();
        newBrushView.open();
        // Passes false, so the local strokes are cleared without asking for the clear to be
        // synced. The call also disables the clear and eraser buttons because nothing is drawn
        // yet.
        clearBrushView(false);
        newBrushView.setVisibility(View.VISIBLE);
        pptSize = playView.getPptSize();
        // Reads the width and color of the current pen setting. panColor keeps the color's
        // description, which is used only in analytics calls.
        brushWidth = ToolAttrManager.getInstance(activity).getCurrentSettingSize(ButtonType.BUTTON_PEN).getWidth();
        brushColor = Color.parseColor(ToolAttrManager.getInstance(activity)
                .getCurrentSettingColor(ButtonType.BUTTON_PEN).getValue());
        panColor = ToolAttrManager.getInstance(activity)
                .getCurrentSettingColor(ButtonType.BUTTON_PEN).getDesc();
        newBrushView.setBrushColor(brushColor);
        // The view gets the width scaled to the local slide, while the PC gets the unscaled
        // setting width on the next line.
        newBrushView.setBrushWidth(getWidthByRatio(brushWidth));
        TalkWithServer.getInstance().getSendControlBrushOrder().sendWidthOrder(brushWidth);
        TalkWithServer.getInstance().getSendControlBrushOrder().sendColorOrder(brushColor);

        int menuId = MenuOrder.MENU_BRUSH.getValue();
        EventBus.getDefault().post(new UpdateMenuStateEvent(menuId, true));
        EventBus.getDefault().post(new ExecuteCommandEvent(Command.TOOLBAR_LAND_HIDE));
    }

    /**
     * Resets beginTime so the exit event reports the time spent closing. Everything below runs
     * only when the brush is open.
     */
    private void closeBrush() {
        beginTime = System.currentTimeMillis();
        if (ConstantUtils.BRUSH_STATUS) {
            playView.removeOnPptImageLoadedListener(pptImageLoadedListener);
            // Pops a secondary settings panel in portrait before the panel is dismissed and
            // cleared.
            closeGoBack();
            getToolSettingView().dismiss();
            getToolSettingView().clearData();
            EventBus.getDefault().post(new OnCloseToolInPortEvent());
            onCloseBrush();
            // Reset so the first stroke of the next session is reported again.
            isFisrtTouch = true;
            TalkWithServer.getInstance().getSendControlBrushOrder().sendEndOrder();
            long endTime = System.currentTimeMillis();
            DataAnalysisHelper.getInstance().eventExitBrush(beginTime, endTime);
        }
    }

    /**
     * Tears down only the view and the UI state. It sends no end order and does not dismiss the
     * tool panel; the CLOSE event uses this path alone, while closeBrush wraps it.
     */
    private void onCloseBrush() {
        if (ConstantUtils.BRUSH_STATUS) {
            ConstantUtils.BRUSH_STATUS = false;
            int menuId = MenuOrder.MENU_BRUSH.getValue();
            EventBus.getDefault().post(new UpdateMenuStateEvent(menuId, false));
            // Passes true to the view's clear, unlike the local-only clears elsewhere.
            clearBrushView(true);
            newBrushView.close();
            newBrushView.setVisibility(View.GONE);
            // Leaves the button selected and hidden, turns zoom back on, and resets the shared
            // lock flag for the next session.
            lockBrushButton.setSelected(true);
            lockBrushButton.setVisibility(View.GONE);
            playView.removeToolScale(getBrushView());
            playView.setEnableZoom(true);
            ConstantUtils.BRUSH_LOCK_STATUS = false;
            EventBus.getDefault().post(new ExecuteCommandEvent(Command.TOOLBAR_LAND_SHOW));
            EventBus.getDefault().post(new HideLandToolbarEvent(false));
        }
    }

    /**
     * POSITIVE_OPEN goes through positiveOpen, CLOSE only tears down the view, and AI_CLOSE runs
     * the full closeBrush, including the end order and panel dismissal.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BrushEvent event) {
        switch (event.type) {
            case POSITIVE_OPEN:
                positiveOpen();
                break;
            case CLOSE:
                onCloseBrush();
                break;
            case AI_CLOSE:
                closeBrush();
                break;
        }
    }

    /**
     * Any other tool opening closes the brush. This handler sends an end order even when the brush
     * is already closed, and closeBrush sends a second one only if BRUSH_STATUS is still true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseMutexToolsEvent event) {
        if (event.command != Command.BRUSH) {
            TalkWithServer.getInstance().getSendControlBrushOrder().sendEndOrder();
            closeBrush();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SubjectToolDrawLine event) {
        // Drops any sticky copy of the event so it is not replayed to later sticky subscribers.
        // The line is drawn only while the brush is open.
        EventBus.getDefault().removeStickyEvent(event);
        if (ConstantUtils.BRUSH_STATUS) {
            newBrushView.addLine(event.color, event.width, event.list);
        }
    }

    /**
     * Clamps a value to the range 0 to length. For example, -3 becomes 0, and 120 with a length of
     * 100 becomes 100.
     */
    private int validValue(int value, int length) {
        if (value < 0) {
            return 0;
        }
        if (value > length) {
            return length;
        }
        return value;
    }

    /**
     * Because the subscription is sticky, a stored orientation event is also delivered at
     * registration. The button is re-bound only while the brush is open.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OriChangeEvent event) {
        if (ConstantUtils.BRUSH_STATUS) {
            initLockBrushButton();
        }
    }

    /**
     * Clears only when the page differs and the brush is open. For example, with mPageIndex 3 and
     * the current page at 4, the view is cleared and the index becomes 4. Page changes while the
     * brush is closed leave the index unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SlideUpdatedEvent event) {
        if (mPageIndex != GlobalParams.pptCurPageNum) {
            if (ConstantUtils.BRUSH_STATUS) {
                clearBrushView(false);
                mPageIndex = GlobalParams.pptCurPageNum;
            }
        }
    }

    /**
     * Clears whenever the view exists, even while it is hidden. A sticky event delivered at
     * create() finds the view still null and does nothing.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(SlideChangeEvent event) {
        if (newBrushView != null) {
            clearBrushView(false);
        }
    }

    /**
     * Consumes the sticky event so it is applied only once. A page-sync order replays the PC's
     * strokes.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BrushRecvPcDataEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        if (event.order == PPTShellControlBrushOrder.BRUSH_PAGE_SYNC.ordinal()) {
            if (newBrushView != null) {
                newBrushView.syncPC(event);
            }
            // A non-empty padding array means the synced page has content, so clearing and erasing
            // become available.
            if(event.padding != null && event.padding.length > 0){
                enableButton(PanelType.PANEL_PEN, ButtonType.BUTTON_CLEAR, ButtonType.BUTTON_ERASER);
            }
        } else if (event.order == PPTShellControlBrushOrder.CLEAR.ordinal()) {
            if (newBrushView != null) {
                // A CLEAR order from the PC clears locally with false, like the other local-only
                // clears.
                clearBrushView(false);
            }
        }
    }

    @Override
    public void create() {
        super.create();
        // Registration here is what makes the subscribers and onReceive live, so create() must run
        // before any of those events are expected.
        EventBus.getDefault().register(this);
        ToolMessageDispatch.getInstance().addListener(this);
    }

    @Override
    public void destroy() {
        super.destroy();
        EventBus.getDefault().unregister(this);
        ToolMessageDispatch.getInstance().removeListener(this);
        // Resets the shared flag directly without the close sequence, so no end order is sent from
        // here.
        ConstantUtils.BRUSH_STATUS = false;
        getToolSettingView().dismiss();
        getToolSettingView().clearData();
    }

    /**
     * The annotation limits dispatch to these message types and to the pen and eraser panels.
     */
    @Override
    @MsgType(msgTypes = {DispatchType.PANEL_SWITCH, DispatchType.SIZE_CHANGE, DispatchType.COLOR_CHANGE, DispatchType.BUTTON_CLICK},
            panelTypes = {PanelType.PANEL_PEN, PanelType.PANEL_ERASER})
    public void onReceive(ToolMessage msg) {
        switch (msg.type) {
            case SIZE_CHANGE:
                if (msg.btnType == ButtonType.BUTTON_PEN) {
                    // Stores the unscaled pen width, gives the view the ratio-scaled width, and
                    // sends the unscaled width to the PC.
                    brushWidth = msg.sizeType.getWidth();
                    newBrushView.setBrushWidth(getWidthByRatio(brushWidth));
                    TalkWithServer.getInstance().getSendControlBrushOrder().sendWidthOrder(brushWidth);
                    DataAnalysisHelper.getInstance().eventBrushSizeSelect(sizeToAnalysisStr(brushWidth));
                } else if (msg.btnType == ButtonType.BUTTON_ERASER) {
                    eraserWidth = msg.sizeType.getWidth();
                    // Maps the eraser setting before use. For example, a setting of 10 becomes 60;
                    // the view gets 60 scaled, and the PC gets 60.
                    int tempWidth = changeOldWidth(eraserWidth);
                    newBrushView.setEraserWidth(getWidthByRatio(tempWidth));
                    TalkWithServer.getInstance().getSendControlBrushOrder().sendEraserWidthOrder(tempWidth);
                }
                isFisrtTouch = true;
                break;
            case COLOR_CHANGE:
                // Parses the color string into an ARGB int for both the view and the PC order. The
                // description is kept for analytics.
                brushColor = Color.parseColor(msg.colorType.getValue());
                newBrushView.setBrushColor(brushColor);
                TalkWithServer.getInstance().getSendControlBrushOrder().sendColorOrder(brushColor);
                panColor = msg.colorType.getDesc();
                DataAnalysisHelper.getInstance().eventBrushColorSelect(panColor);
                isFisrtTouch = true;
                break;
            case BUTTON_CLICK:
                if (msg.btnType == ButtonType.BUTTON_CLOSE) {
                    closeBrush();
                } else if (msg.btnType == ButtonType.BUTTON_CLEAR) {
                    // Clears with sync, switches the panel back to the pen, then re-applies pen
                    // mode and width.
                    clearBrushView(true);
                    ToolMessageDispatch.getInstance().sendMessage(ToolMessage.createSwitchPanelMsg(PanelType.PANEL_PEN));
                    setBrushMode();
                    DataAnalysisHelper.getInstance().eventBrushClean();
                } else if (msg.btnType == ButtonType.BUTTON_UNDO) {
                    // cancelEraser returns the number of eraser steps still undoable. A negative
                    // value means nothing could be undone, so only a toast is shown; 0 means this
                    // undo used the last step, so the undo button is disabled after the order is
                    // sent.
                    int updoSteps = newBrushView.cancelEraser();
                    if (updoSteps < 0) {
                        ToastHelper.showShortToast(activity, activity.getString(R.string.brush_eraser_not_cancel));
                    } else {
                        TalkWithServer.getInstance().getSendControlBrushOrder().executeUndoEraser();
                        if (updoSteps == 0) {
                            disableButton(PanelType.PANEL_ERASER, ButtonType.BUTTON_UNDO);
                        }
                    }
                    DataAnalysisHelper.getInstance().eventBrushUndo(sizeToAnalysisStr(eraserWidth));
                } else if (msg.btnType == ButtonType.BUTTON_REDO) {//   未实现
                }
                break;
            case PANEL_SWITCH:
                // Entering the eraser panel re-applies eraser mode and sets the undo button from
                // the view's current undo history.
                if (msg.btnType == ButtonType.BUTTON_ERASER) {
                    setEraserMode();
                    if (newBrushView.isEraserUndoable()) {
                        enableButton(PanelType.PANEL_ERASER, ButtonType.BUTTON_UNDO);
                    } else {
                        disableButton(PanelType.PANEL_ERASER, ButtonType.BUTTON_UNDO);
                    }
                    DataAnalysisHelper.getInstance().eventEraserSelect(sizeToAnalysisStr(eraserWidth));
                } else if (msg.btnType == ButtonType.BUTTON_PEN) {
                    setBrushMode();
                }
                break;
        }
    }

    /**
     * Reads the current eraser setting, maps it with changeOldWidth, scales it for the view and
     * sends the mapped width to the PC.
     */
    private void setEraserMode() {
        newBrushView.setEraserMode();
        eraserWidth = ToolAttrManager.getInstance(activity).getCurrentSettingSize(ButtonType.BUTTON_ERASER).getWidth();
        int tempWidth = changeOldWidth(eraserWidth);
        newBrushView.setEraserWidth(getWidthByRatio(tempWidth));
        TalkWithServer.getInstance().getSendControlBrushOrder().sendEraserWidthOrder(tempWidth);
        isFisrtTouch = true;
    }

    /**
     * Uses the pen panel's stored size rather than the current one, and leaves the color
     * unchanged.
     */
    private void setBrushMode() {
        newBrushView.setBrushMode();
        brushWidth = ToolAttrManager.getInstance(activity).getSettingSize(PanelType.PANEL_PEN, ButtonType.BUTTON_PEN).getWidth();
        newBrushView.setBrushWidth(getWidthByRatio(brushWidth));
        TalkWithServer.getInstance().getSendControlBrushOrder().sendWidthOrder(brushWidth);
        isFisrtTouch = true;
    }

    /**
     * On ACTION_DOWN the pen and eraser panels and other landscape tools are hidden while drawing.
     * ACTION_UP restores them.
     */
    @Override
    public void landOnTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                EventBus.getDefault().post(new LandOnTouchEvent(true));
                if (getToolSettingView().getCurrentPanel() == PanelType.PANEL_PEN ||
                        getToolSettingView().getCurrentPanel() == PanelType.PANEL_ERASER) {
                    getToolSettingView().dismiss();
                }
                LandToolbarCommand.showOrHideOther(true);
                break;
            case MotionEvent.ACTION_UP:
                closeGoBack();
                EventBus.getDefault().post(new LandOnTouchEvent(false));

                getToolSettingView().show();
                LandToolbarCommand.showOrHideOther(false);
                // After an eraser stroke there is something to undo. After a pen stroke there is
                // content to clear or erase.
                if (newBrushView.getMode() == DrawMode.MODE_ERASER) {
                    enableButton(PanelType.PANEL_ERASER, ButtonType.BUTTON_UNDO);
                } else {
                    enableButton(PanelType.PANEL_PEN, ButtonType.BUTTON_CLEAR, ButtonType.BUTTON_ERASER);
                    enableButton(PanelType.PANEL_ERASER, ButtonType.BUTTON_CLEAR);
                    // A pen stroke discards the eraser undo history, so undo covers only eraser
                    // strokes made since the last pen stroke.
                    if (newBrushView.isEraserUndoable()) {
                        newBrushView.clearEraserPaths();
                    }
                }
                // Reports usage once per session or setting change. The flag is cleared after
                // every ACTION_UP.
                if (isFisrtTouch) {
                    if (newBrushView.getMode() == DrawMode.MODE_ERASER) {
                        DataAnalysisHelper.getInstance().eventDeleteEraser(sizeToAnalysisStr(eraserWidth));
                    } else if (newBrushView.getMode() == DrawMode.MODE_BRUSH) {
                        DataAnalysisHelper.getInstance().eventBrushUse(sizeToAnalysisStr(brushWidth),
                                panColor);
                    }
                }
                isFisrtTouch = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                closeGoBack();
                break;
        }
    }


    /**
     * Acts only in portrait, and only when a secondary settings panel is open.
     */
    private void closeGoBack() {
        if (isPortOrientation()) {
            if (getToolSettingView().isInSecondarySettingPanel()) {
                getToolSettingView().goBack();
            }
        }
    }

    /**
     * Maps setting sizes to drawn eraser widths: 5 becomes 15, 10 becomes 60 and 20 becomes 100.
     * Any other value also falls back to 15.
     */
    private int changeOldWidth(int oldWidth) {
        int tempWidth = 15;
        if (oldWidth != 5) {
            if (oldWidth == 10) {
                tempWidth = 60;
            } else if (oldWidth == 20) {
                tempWidth = 100;
            }
        }
        return tempWidth;
    }

    /**
     * Scales width by the ratio of the local slide width to ConstantUtils.REMOTE_PPT_WIDTH,
     * rounded. For example, if the local slide is half as wide as the remote one, 10 becomes 5.
     * With no pptSize the width is returned unchanged.
     */
    private int getWidthByRatio(int width) {
        if (pptSize != null) {
            float localPptWidth = pptSize.getWidth();
            width = Math.round(width * localPptWidth / ConstantUtils.REMOTE_PPT_WIDTH);
        }
        return width;
    }

    /**
     * When a newly loaded slide image has a different size while the overlay is visible, both
     * widths are rescaled against the new size.
     */
    private OnPptImageLoadedListener pptImageLoadedListener = new OnPptImageLoadedListener() {
        @Override
        public void onPptImageLoaded(PlayView playView, Size newPptSize) {
            if (newBrushView != null && newBrushView.getVisibility() == View.VISIBLE) {
                if (newPptSize != null && !newPptSize.equals(pptSize)) {
                    pptSize = newPptSize;
                    newBrushView.setBrushWidth(getWidthByRatio(brushWidth));
                    int tempWidth = changeOldWidth(eraserWidth);
                    newBrushView.setEraserWidth(getWidthByRatio(tempWidth));

                    // Reuses the view's layout params, or creates them if none are set, and forces
                    // MATCH_PARENT again so the overlay follows the new slide size.
                    ViewGroup.LayoutParams bvLp = newBrushView.getLayoutParams();
                    if (bvLp == null) {

                        bvLp = new ViewPager.LayoutParams();
                    }
                    bvLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    bvLp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    newBrushView.setLayoutParams(bvLp);
                }
            }
        }
    };

    /**
     * Reads the field directly, so it needs the view to exist. After a clear there is nothing to
     * clear or erase, so those buttons are disabled on both panels.
     */
    private void clearBrushView(boolean syncToServer) {
        newBrushView.clear(syncToServer);
        disableButton(PanelType.PANEL_PEN, ButtonType.BUTTON_CLEAR, ButtonType.BUTTON_ERASER);
        disableButton(PanelType.PANEL_ERASER, ButtonType.BUTTON_CLEAR);
    }

    /**
     * Sends one UPDATE_STATUS message naming the panel and the buttons to enable.
     */
    private void enableButton(PanelType panel, ButtonType... enableButtons) {
        ToolMessage message = ToolMessage.createToolMessage(DispatchType.UPDATE_STATUS);
        message.panelType = panel;
        message.addEnableList(enableButtons);
        ToolMessageDispatch.getInstance().sendMessage(message);
    }

    /**
     * Counterpart of enableButton: sends one UPDATE_STATUS message naming the panel and the
     * buttons to disable.
     */
    private void disableButton(PanelType panelType, ButtonType... disableButtons) {
        ToolMessage message = ToolMessage.createToolMessage(DispatchType.UPDATE_STATUS);
        message.panelType = panelType;
        message.addDisableList(disableButtons);
        ToolMessageDispatch.getInstance().sendMessage(message);
    }

    @Override
    public void onClick(View v) {
        // Enabled zoom is treated as the locked state. Unlocking turns zoom off and shows the
        // panel; locking turns zoom on and hides the panel so gestures zoom the slide instead of
        // drawing.
        if (v == lockBrushButton) {
            if (playView.isEnableZoom()) {//释放涂鸦面板
                ConstantUtils.BRUSH_LOCK_STATUS = false;
                playView.setEnableZoom(false);
                lockBrushButton.setSelected(false);
                getToolSettingView().show();
                Toast.makeText(activity, R.string.brushview_release_brush_lock, Toast.LENGTH_SHORT).show();
                DataAnalysisHelper.getInstance().eventCloseLock(sizeToAnalysisStr(eraserWidth), sizeToAnalysisStr(brushWidth), panColor);
            } else {//锁定涂鸦面板
                ConstantUtils.BRUSH_LOCK_STATUS = true;
                playView.setEnableZoom(true);
                lockBrushButton.setSelected(true);
                getToolSettingView().dismiss();
                Toast.makeText(activity, R.string.brushview_enable_brush_lock, Toast.LENGTH_SHORT).show();
                DataAnalysisHelper.getInstance().eventOpenLock(sizeToAnalysisStr(eraserWidth), sizeToAnalysisStr(brushWidth), panColor);
            }
        }
    }

    private boolean isPortOrientation() {
        return ScreenUtils.isPortOrientation(activity);
    }

    private boolean isLandOrientation() {
        return !isPortOrientation();
    }

    /**
     * The view is picked at each call from the current orientation, so a show before a rotation
     * and a dismiss after it reach different views.
     */
    private BaseToolSettingView getToolSettingView() {
        return isPortOrientation() ? toolSettingViewPort : toolSettingViewLand;
    }

    /**
     * Turns the sizes 5, 10 and 20 into the three size labels used in analytics. Any other size
     * gives an empty string.
     */
    private String sizeToAnalysisStr(int size) {
        String itemName = "";
        if (size == 5) {
            itemName = "小";
        } else if (size == 10) {
            itemName = "中";
        } else if (size == 20) {
            itemName = "大";
        }
        return itemName;
    }

}
