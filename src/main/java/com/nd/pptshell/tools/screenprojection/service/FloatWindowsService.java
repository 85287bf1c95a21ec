/*
 * Android service that shows the screen-projection overlay: a full-width tool bar window and a
 * canvas window, both anchored bottom-left, plus a floating button. onCreate() registers with
 * EventBus and builds the window parameters. It then creates the tool bar, then the canvas, which
 * is handed the tool bar, then the floating button, and finally adds both windows.
 * SPWindowSizeChangeEvent resizes the two windows and swaps between the tool bar and the floating
 * button. Disconnect and network events stop the service when the PC lacks screen-projection
 * support, and onDestroy() removes the windows and unregisters.
 */
package com.nd.pptshell.tools.screenprojection.service;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.nd.pptshell.R;
import com.nd.pptshell.bean.VersionInfo;
import com.nd.pptshell.common.view.floatview.FloatView;
import com.nd.pptshell.common.view.floatview.FloatViewBuilder;
import com.nd.pptshell.common.view.floatview.FloatViewNormalListener;
import com.nd.pptshell.common.view.floatview.FloatWindowUtils;
import com.nd.pptshell.event.ActiveDisconnectByPcEvent;
import com.nd.pptshell.event.DisconnectEvent;
import com.nd.pptshell.event.NetworkStateChangeEvent;
import com.nd.pptshell.event.SPWindowSizeChangeEvent;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.socket.ConnectionType;
import com.nd.pptshell.tools.screenprojection.view.PutScreenSettingView;
import com.nd.pptshell.tools.screenprojection.view.SPCanvasFloatView;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.DeviceUtil;
import com.nd.pptshell.util.Log;
import com.nd.sdp.imapp.fix.Hack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 投屏悬浮窗口服务
 */
public class FloatWindowsService extends Service {
    private final String TAG = this.getClass().getSimpleName();

    private WindowManager mWindowManager;
    /** 创建工具条窗口的窗口类*/
    private WindowManager.LayoutParams toolsViewLp;
    /** 画布创建的窗口类对象*/
    private WindowManager.LayoutParams canvasViewLp;
    /** 工具条类 */
    private PutScreenSettingView toolsFloatView;
    /** 画布类 */
    private SPCanvasFloatView spCanvasFloatView;
    private FloatView mFloatView;
    /**
     * Window type and flags are set in initWms(); both must be set before any LayoutParams below
     * is built.
     */
    private int windowType;
    private int windowFlag;
    /**
     * Heights in dp of the tool bar parts, converted to pixels with DeviceUtil.dp2px; the size and
     * colour rows are added to the base height when shown.
     */
    private static final int SETTING_VIEW_HEIGHT = 127;
    private static final int SETTING_COLOR_VALUE_VIEW_HEIGHT = 57;
    private static final int SETTING_SIZE_VALUE_VIEW_HEIGHT = 44;
    private static final int SETTING_VIEW_BTN_HEIGHT = 24;
    /**
     * Set true only in onDestroy() and reset in onCreate() and onStartCommand();
     * createCanvasFloatView() builds nothing while it is set.
     */
    private boolean isDestory;

    public FloatWindowsService() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "onCreate 启动FloatWindowsService");
        EventBus.getDefault().register(this);
        // Reset here because createCanvasFloatView(), called a few lines below, reads it.
        isDestory = false;
        initWms();
        createToolsFloatView();
        createCanvasFloatView();
        createFlowViewContainer();
        // A BadTokenException is swallowed, so the service keeps running without its windows; the
        // size-change handler then returns early because the views have no parent.
        try {
            addScreenProjectionView();
        } catch (WindowManager.BadTokenException exception) {
            // android.view.WindowManager$BadTokenException
        }


    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "onStartCommand intent值 : " + intent);
        isDestory = false;
        // Android passes a null intent when it restarts a service after its process was killed;
        // here that makes the service stop itself instead of showing the overlay again.
        if (intent == null) {
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    private void initWms() {
        windowType = FloatWindowUtils.getWindowType();
        // FLAG_FULLSCREEN | FLAG_LAYOUT_IN_SCREEN | FLAG_NOT_TOUCH_MODAL | FLAG_NOT_FOCUSABLE
        windowFlag = 1320;

        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(displayMetrics);
    }


    private void setWindowFullScreenInAndroidP(WindowManager.LayoutParams lp) {
        // SDK level 28 is Android 9, the first level with layoutInDisplayCutoutMode; older
        // versions leave the parameters untouched.
        if (Build.VERSION.SDK_INT >= 28) {
            // 允许窗口延伸到刘海区域
            lp.layoutInDisplayCutoutMode = 1;
        }
    }

    private void createCanvasFloatView() {
        Log.i(TAG, "ScreenSync createCanvasFloatView isDestory " + isDestory);
        if (!isDestory) {
            // The canvas starts at height 0, taking no screen space until a size-change event sets
            // its height.
            canvasViewLp = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, 0, windowType, windowFlag, 1);
            setWindowFullScreenInAndroidP(canvasViewLp);
            canvasViewLp.gravity = Gravity.LEFT | Gravity.BOTTOM;
            canvasViewLp.x = 0;
            canvasViewLp.y = 0;
            spCanvasFloatView = new SPCanvasFloatView(this);
            // The canvas needs the tool bar, which is why createToolsFloatView() runs first in
            // onCreate().
            spCanvasFloatView.setPsPutScreenSettingView(toolsFloatView);
        }
    }

    private void createToolsFloatView() {
        // The tool bar starts at the base height of 127 dp, full width, pinned to the bottom-left
        // corner.
        toolsViewLp = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                DeviceUtil.dp2px(this, SETTING_VIEW_HEIGHT), windowType, windowFlag, 1);
        setWindowFullScreenInAndroidP(toolsViewLp);
        toolsViewLp.gravity = Gravity.LEFT | Gravity.BOTTOM;
        toolsViewLp.x = 0;
        toolsViewLp.y = 0;
        toolsFloatView = new PutScreenSettingView(this);

    }

    private void createFlowViewContainer() {
        FloatViewBuilder builder = new FloatViewBuilder();
        builder.setContext(this.getApplicationContext());
        builder.setStyle(FloatViewBuilder.FlowStyle.WINDOW_STYLE);
        builder.setNormalResource(R.drawable
                .put_screen_float_btn);
        builder.setPressResource(R.drawable
                .put_screen_float_btn_c);

        builder.setIsSupportLongClick(false);
        builder.setTranslucentSec(60);
        builder.setListener(new FloatViewNormalListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onViewClick() {
                // Tapping the floating button reopens the tool bar and clears its manual-hide
                // flag, which the size-change handler checks before showing the button again.
                if (toolsFloatView != null) {
                    toolsFloatView.showSettingView();
                    toolsFloatView.setViewManualHide(false);
                }
            }
        });
        mFloatView = builder.build();
    }


    private void addScreenProjectionView() {
        if (mWindowManager != null) {
            try {
                // The canvas is added first and the tool bar second, so among windows of the same
                // type the tool bar is placed above the canvas.
                if (spCanvasFloatView != null && canvasViewLp != null) {
                    mWindowManager.addView(spCanvasFloatView, canvasViewLp);
                }
                if (toolsFloatView != null && toolsViewLp != null) {
                    mWindowManager.addView(toolsFloatView, toolsViewLp);
                }
            } catch (IllegalArgumentException ex) {
                // Both additions share one try, so if adding the canvas fails the tool bar is not
                // added either; the error is logged, not rethrown.
                Log.e(TAG, "addScreenProjectionView", ex);
            }
        }
    }

    /**
     * 投屏窗口布局发生变化，更新窗口大小
     *
     * @param event 变化事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SPWindowSizeChangeEvent event) {
        // Both windows must be attached, since updateViewLayout fails for a view that is not in
        // the window manager; otherwise the event is ignored.
        if (spCanvasFloatView.getParent() == null || toolsFloatView.getParent() == null) {
            return;
        }

        // The canvas is hidden during the two layout updates and shown again at the end.
        spCanvasFloatView.setVisibility(View.GONE);
        toolsViewLp.alpha = 1f;
        if (event.isVisibleCanvasView()) {
            // A visible canvas covers the full screen height; a hidden one is kept at 1 pixel
            // rather than removed, so it stays attached for later events.
            canvasViewLp.height = DeviceUtil.getHeight(getApplicationContext());
        } else {
            canvasViewLp.height = 1;
        }

        // Worked example: with the setting view, size row and colour row all visible the bar is
        // 127 + 44 + 57 = 228 dp; with only the size row it is 171 dp.
        float toolsViewHeight = SETTING_VIEW_HEIGHT;
        if (event.isVisibleSettingView()) {
            if (event.isVisibleSizeValueView()) {
                toolsViewHeight += SETTING_SIZE_VALUE_VIEW_HEIGHT;
            }
            if (event.isVisibleColorValueView()) {
                toolsViewHeight += SETTING_COLOR_VALUE_VIEW_HEIGHT;
            }
            if (mFloatView != null) {
                // While the tool bar is shown, the floating button is taken off screen so only one
                // control is visible.
                mFloatView.removeWmView();
            }

        } else {
            toolsViewHeight = 0;
            // A hidden bar gets height 0 and alpha 0; the floating button comes back only when
            // toolsFloatView reports it was hidden manually.
            toolsViewLp.alpha = 0f;
            if (mFloatView != null && toolsFloatView.isViewManualHide()) {
                mFloatView.showWmView();
            }
        }
        toolsViewLp.height = DeviceUtil.dp2px(this, toolsViewHeight);
        toolsViewLp.gravity = Gravity.LEFT | Gravity.BOTTOM;
        canvasViewLp.gravity = Gravity.LEFT | Gravity.BOTTOM;
        mWindowManager.updateViewLayout(spCanvasFloatView, canvasViewLp);
        mWindowManager.updateViewLayout(toolsFloatView, toolsViewLp);
        spCanvasFloatView.setVisibility(View.VISIBLE);

    }

    /**
     * 连接断开
     *
     * @param event 变化事件
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(final DisconnectEvent event) {
        Log.w(TAG, "用户断开连接");
        // The event is sticky, so it is removed once handled; otherwise a later registration would
        // receive the same disconnect again.
        EventBus.getDefault().removeStickyEvent(event);
        // 如果pc端不支持助手
        if (!GlobalParams.isSupportFunctionForPc(VersionInfo.TOOL_VERSION_POSITION.SCREEN_PROJECTION)) {
            // The service keeps running after a disconnect when the PC supports screen projection
            // and stops only when it does not.
            stopSelf();
        }
    }

    /**
     * PC端断开连接
     *
     * @param event 变化事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ActiveDisconnectByPcEvent event) {
        Log.w(TAG, "PC主动断开连接");
        if (!GlobalParams.isSupportFunctionForPc(VersionInfo.TOOL_VERSION_POSITION.SCREEN_PROJECTION)) {
            // Same rule as the disconnect handler: a PC that supports screen projection keeps the
            // overlay alive.
            stopSelf();
        }
    }

    /**
     * 处理数据连接异常的出动 （非局域网条件下）
     *
     * @param event 通知事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NetworkStateChangeEvent event) {
        //数据连接
        if (GlobalParams.getConnectionType() != ConnectionType.LAN) {
            // 如果pc端不支持助手
            if (!GlobalParams.isSupportFunctionForPc(VersionInfo.TOOL_VERSION_POSITION.SCREEN_PROJECTION)) {
                // Only non-LAN connections are checked; on LAN a network change leaves the service
                // running whatever the PC supports.
                stopSelf();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // createCanvasFloatView() reads this and builds nothing once it is set.
        isDestory = true;
        Log.i(TAG, "ScreenSync onDestroy 结束FloatWindowsService");
        // Clears the global flag that records the projection service as set up.
        ConstantUtils.isSetupScreenProjection = false;
        try {
            // Each window is removed only if it still has a parent, so a view whose addView failed
            // is not removed.
            if (toolsFloatView != null && toolsFloatView.getParent() != null) {
                mWindowManager.removeView(toolsFloatView);
            }
            if (spCanvasFloatView != null && spCanvasFloatView.getParent() != null) {
                mWindowManager.removeView(spCanvasFloatView);
            }
            if (mFloatView != null) {
                mFloatView.removeWmView();
            }
        } catch (IllegalArgumentException ex) {
            Log.e(TAG, "addScreenProjectionView", ex);
        }
        // Undoes the registration from onCreate(); without it EventBus would keep a reference to
        // the destroyed service.
        EventBus.getDefault().unregister(this);
    }


}
