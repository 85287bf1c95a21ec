/*
 * Opens and closes a full-screen drawing blackboard over the play view, driven both by the local
 * menu and by orders from the PC. Local toggles send an open or close order to the server and run
 * the same view setup or teardown that the PC's BLACKBOARD_OPEN and BLACKBOARD_CLOSE orders run.
 * The shared BLACKBOARD_STATUS flag guards each path, so an echo of the current state does
 * nothing. Other PC orders are queued through a main-thread Handler and reach the view only once
 * it is laid out wider than tall. The view is built lazily and dropped on close, and analytics
 * record timings measured from beginTime.
 */
package com.nd.pptshell.command;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.nd.pptshell.R;
import com.nd.pptshell.event.BlackboardClosedEvent;
import com.nd.pptshell.event.BlackboardRecvPcDataEvent;
import com.nd.pptshell.event.CloseMutexToolsEvent;
import com.nd.pptshell.event.SubjectToolDrawLine;
import com.nd.pptshell.event.UpdateMenuStateEvent;
import com.nd.pptshell.fragment.HostFragmentMenu.MenuOrder;
import com.nd.pptshell.order.PPTShellBlackboardOrder;
import com.nd.pptshell.playview.PlayView;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.tools.brush.model.BkModeType;
import com.nd.pptshell.tools.brush.view.BlackboardView;
import com.nd.pptshell.tools.collection.DataAnalysisHelper;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.util.PreferenceUtil;
import com.nd.pptshell.common.util.ScreenUtils;
import com.nd.pptshell.util.ToastHelper;
import com.nd.pptshell.view.dialog.HostFragmentDialog;
import com.nd.pptshell.widget.PageControlView;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BlackboardCommand extends BaseCommand {

    private static final String Tag = "BlackboardCommand";
    private BlackboardView mBlackboardView;
    private PlayView playViewLand;
    private PageControlView pageControlView;
    private View toolbarContainer;
    /**
     * Preferences key for the last blackboard mode reported by the PC; it is read for the
     * first-use dialog and for analytics, and written on BLACKBOARD_PAGE_INFO_MODE orders.
     */
    public static final String SHARE_LAST_BK_ID = "last_bk_id";
    private boolean isShow = true;
    /**
     * Start of a timed open or close. It is set by execute and again at the start of
     * onCloseBlackboard, and reported to analytics together with the end time.
     */
    private long beginTime;

    public BlackboardCommand(Activity activity, View fragmentHostView) {
        super(activity, fragmentHostView);
        playViewLand = (PlayView) fragmentHostView.findViewById(R.id.playview);
        toolbarContainer = fragmentHostView.findViewById(R.id.titlebar_toolbar_container_land);
        pageControlView = (PageControlView) fragmentHostView.findViewById(R.id.view_page_control);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Creates the view on first use and again after each close, because onCloseBlackboard sets the
     * field back to null; callers always get a non-null view.
     */
    public BlackboardView getBlackboardView() {
        if (mBlackboardView == null) {
            mBlackboardView = new BlackboardView(activity);
            mBlackboardView.setActivity(activity);
        }

        return mBlackboardView;
    }

    @Override
    public void execute() {
        beginTime = System.currentTimeMillis();
        onHandleBlackboardFunction();
    }


    /**
     * While the tools_first_used preference is true (true when unset) and the ScreenUtils
     * orientation check returns true, the user must confirm a landscape dialog before opening.
     * That path does not post the mutex event here, but onOpenBlackboard posts it anyway.
     */
    private void onHandleBlackboardFunction() {
        int lastBkId = getLastBkId();
        if (ConstantUtils.BLACKBOARD_STATUS) {
            closeBlackboard();
        } else if (ConstantUtils.PPT_PLAY_STATUS) {
            if (PreferenceUtil.getValue(activity, "tools_first_used", true)
                    && ScreenUtils.getScreenOrientation(activity)) {
                HostFragmentDialog dialogs = new HostFragmentDialog(activity);
                dialogs.showForceLandscapeDialog(R.string.dlg_start_blackboard, R.string.dlg_blackboard_landscape, lastBkId,
                        new Callback() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void callback() {
                                openBlackboard();
                            }
                        });
            } else {
                EventBus.getDefault().post(new CloseMutexToolsEvent(Command.BLACKBOARD));
                openBlackboard();
            }
        } else {
            ToastHelper.showLongToast(activity, activity.getString(R.string.toast_please_play_ppt));
        }
    }

    /**
     * Falls back to the BkModeType.NONE value when no mode has been stored yet.
     */
    private int getLastBkId() {
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(activity);
        return sharedPreferencesUtil.getInt(SHARE_LAST_BK_ID, BkModeType.NONE.getValue());
    }


    /**
     * Local teardown runs before the close order is sent; since onCloseBlackboard clears the flag,
     * a later BLACKBOARD_CLOSE echo from the PC is ignored.
     */
    private void closeBlackboard() {
        if (ConstantUtils.BLACKBOARD_STATUS) {
            onCloseBlackboard();
            TalkWithServer.getInstance().getSendControlBlackboardOrder().sendClose();

            ToastHelper.showShortToast(activity, activity.getResources().getString(R.string.toast_already_close_blackboard));
        }
    }

    /**
     * Sends the open order first, then builds the local view; a later BLACKBOARD_OPEN from the PC
     * finds the flag already set and is skipped.
     */
    private void openBlackboard() {
        if (!ConstantUtils.BLACKBOARD_STATUS) {
            TalkWithServer.getInstance().getSendControlBlackboardOrder().sendOpen();
            onOpenBlackboard();

            ToastHelper.showShortToast(activity, activity.getResources().getString(R.string.toast_already_open_blackboard));
        }
    }

    /**
     * Shared by local opens and PC opens; the flag check keeps the view from being added to the
     * play view twice. The forced landscape orientation is what the delayed data handler waits for
     * before drawing.
     */
    private void onOpenBlackboard() {
        if (!ConstantUtils.BLACKBOARD_STATUS) {
            playViewLand.addToolFullscreen(getBlackboardView());
            EventBus.getDefault().post(new CloseMutexToolsEvent(Command.BLACKBOARD));
            ConstantUtils.BLACKBOARD_STATUS = true;
            ScreenUtils.changeScreenOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            int menuId = MenuOrder.MENU_BLACKBOARD.getValue();
            EventBus.getDefault().post(new UpdateMenuStateEvent(menuId, true));
            getBlackboardView().

                    setOnBlackboardListener(

                            mOnBlackboardListener);

            getBlackboardView().setVisibility(View.VISIBLE);
            getBlackboardView().open();
            playViewLand.enterFullscreenMode();
            pageControlView.setVisibility(View.GONE);
            toolbarContainer.setVisibility(View.GONE);

            // For opens started by the PC, beginTime is whatever was last stored, or 0 if no local
            // press or close has happened yet.
            long endTime = System.currentTimeMillis();
            DataAnalysisHelper.getInstance().eventGotoBlackboard(getLastBkId(), beginTime, endTime);
        }
    }

    /**
     * Reset here, so the exit analytics cover only the teardown below.
     */
    private void onCloseBlackboard() {
        if (ConstantUtils.BLACKBOARD_STATUS) {
            beginTime = System.currentTimeMillis();

            ConstantUtils.BLACKBOARD_STATUS = false;
            EventBus.getDefault().post(new BlackboardClosedEvent());

            int menuId = MenuOrder.MENU_BLACKBOARD.getValue();
            EventBus.getDefault().post(new UpdateMenuStateEvent(menuId, false));
            getBlackboardView().close();

            getBlackboardView().setVisibility(View.GONE);
            playViewLand.exitFullScreenMode();
            pageControlView.setVisibility(View.VISIBLE);
            toolbarContainer.setVisibility(View.VISIBLE);
            // The field is nulled after removal, so the next open builds a fresh view through
            // getBlackboardView.
            playViewLand.removeToolFullscreen(getBlackboardView());
            mBlackboardView = null;

            long endTime = System.currentTimeMillis();
            DataAnalysisHelper.getInstance().eventExitBlackboard(getLastBkId(), beginTime, endTime);
        }
    }

    /**
     * The subscription is sticky, so an order posted before this command registers is still
     * delivered. Removing it on receipt stops it from being replayed on the next register. Orders
     * other than open and close are drawing data and go through the delayed handler.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BlackboardRecvPcDataEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        if (event.order == PPTShellBlackboardOrder.BLACKBOARD_OPEN.getValue()) {
            onOpenBlackboard();
        } else if (event.order == PPTShellBlackboardOrder.BLACKBOARD_CLOSE.getValue()) {
            onCloseBlackboard();
        } else {
            Log.i(Tag, "onEventMainThread, recv pc server data");
            syncPcData(event);

            // PAGE_INFO_MODE orders also carry the blackboard mode in flag; it is stored as the
            // last mode, so a flag of 2 is what getLastBkId returns afterwards.
            if (event.order == PPTShellBlackboardOrder.BLACKBOARD_PAGE_INFO_MODE.getValue()) {
                SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(activity);
                sharedPreferencesUtil.putInt(SHARE_LAST_BK_ID, event.flag);
            }
        }
    }

    /**
     * Any sticky copy is cleared. Lines from the subject tool are drawn only while the blackboard
     * is open; otherwise they are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SubjectToolDrawLine event) {
        EventBus.getDefault().removeStickyEvent(event);
        if (ConstantUtils.BLACKBOARD_STATUS) {
            getBlackboardView().addLine(event.color, event.width, event.list);
        }
    }


    /**
     * Closes for every tool except none, black screen and itself, so a black screen can sit on top
     * of an open blackboard.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseMutexToolsEvent event) {
        if (event.command != Command.NO_COMMAND && event.command != Command.BLACK_SCREEN
                && event.command != Command.BLACKBOARD) {
            closeBlackboard();
        }
    }

    @Override
    public void create() {
        super.create();
        EventBus.getDefault().register(this);
    }

    @Override
    public void destroy() {
        super.destroy();
        EventBus.getDefault().unregister(this);
        // Drops queued what==1 messages, which ends the handler's retry loop.
        mHandler.removeMessages(1);
    }

    /**
     * Message 1 carries a PC data event. If the view is not yet wider than tall (for example 0x0
     * before layout, or still portrait), the same object is queued again for another 100 ms,
     * retrying until the view is in landscape.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    BlackboardView blackboardView = getBlackboardView();
                    if (blackboardView != null && blackboardView.getWidth() > blackboardView.getHeight()) {
                        blackboardView.recvPcData(msg.obj);
                    } else {
                        sendDelayPcData(msg.obj);
                    }
                    break;
            }
        }
    };

    /**
     * 同步PC端的数据
     */
    private void syncPcData(BlackboardRecvPcDataEvent event) {
        // Every data event goes through the 100 ms delay, even when the view is already in
        // landscape.
        sendDelayPcData(event);
    }

    /**
     * 延迟处理pc端数据
     */
    private void sendDelayPcData(Object obj) {
        Message message = Message.obtain();
        message.what = 1;
        message.obj = obj;
        mHandler.sendMessageDelayed(message, 100);
    }

    /**
     * A close request from inside the blackboard view takes the full local close path: it notifies
     * the PC and shows a toast.
     */
    private BlackboardView.OnBlackboardListener mOnBlackboardListener = new BlackboardView.OnBlackboardListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void clockBlackboard() {
            closeBlackboard();
        }
    };
}
