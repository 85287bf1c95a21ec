/*
 * Toggles a black screen on the PC presentation from a menu command, keeping the shared
 * BLACK_SCERRN_STATUS flag, the menu highlight and toasts in step. Opening only sends the order to
 * the server; the flag turns on later, when a BlackScreenEvent arrives. Closing clears the flag at
 * once and then sends the cancel order. Event handlers are live only between create and destroy,
 * and any other tool announcing itself through CloseMutexToolsEvent closes the black screen.
 */
package com.nd.pptshell.command;

import android.app.Activity;
import android.view.View;

import com.nd.pptshell.R;
import com.nd.pptshell.event.BlackScreenEvent;
import com.nd.pptshell.event.CloseBlackScreenEvent;
import com.nd.pptshell.event.CloseMutexToolsEvent;
import com.nd.pptshell.event.UpdateMenuStateEvent;
import com.nd.pptshell.fragment.HostFragmentMenu.MenuOrder;
import com.nd.pptshell.order.PPTShellControlPPTOrder;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.tools.collection.DataAnalysisHelper;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.ToastHelper;
import com.nd.sdp.imapp.fix.Hack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BlackScreenCommand extends BaseCommand {

    public BlackScreenCommand(Activity activity, View fragmentHostView) {
        super(activity, fragmentHostView);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    @Override
    public void execute() {
        onHandleBlackScreenFunction();
    }


    /**
     * Close is checked first, so a second press while the screen is black turns it off; opening
     * needs a playing presentation, otherwise the user only gets a toast.
     */
    private void onHandleBlackScreenFunction() {
        if (ConstantUtils.BLACK_SCERRN_STATUS) {
            closeBlackScreen();
        } else if (ConstantUtils.PPT_PLAY_STATUS) {
            openBlackScreen();
        } else {
            ToastHelper.showLongToast(activity, activity.getString(R.string.toast_please_play_ppt));
        }
    }


    /**
     * Ignores its own BLACK_SCREEN announcement, which onOpenBlackScreen posts, so opening does
     * not immediately close itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseMutexToolsEvent event) {
        if (event.command != Command.BLACK_SCREEN) {
            closeBlackScreen();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseBlackScreenEvent event) {
        closeBlackScreen();
    }

    @Override
    public void create() {
        super.create();
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BlackScreenEvent event) {

        onOpenBlackScreen();
    }


    @Override
    public void destroy() {
        super.destroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The flag guard means repeated close requests from the menu, the mutex event or the close
     * event send the cancel order and log analytics only once.
     */
    private void closeBlackScreen() {
        if (ConstantUtils.BLACK_SCERRN_STATUS) {
            onCloseBlackScreen();
            TalkWithServer.getInstance().getSendControlPPTOrderHelper().sendControlPPTOrder(PPTShellControlPPTOrder.PPTSC_CANCEL_BLACK_SCREEN);
            DataAnalysisHelper.getInstance().eventCloseBlackScreen();
        }
    }

    /**
     * Leaves the flag false; onOpenBlackScreen sets it once the BlackScreenEvent comes back.
     */
    private void openBlackScreen() {
        if (!ConstantUtils.BLACK_SCERRN_STATUS) {
            TalkWithServer.getInstance().getSendControlPPTOrderHelper().sendControlPPTOrder(PPTShellControlPPTOrder.PPTSC_BLACK_SCREEN);
            DataAnalysisHelper.getInstance().eventOpenBlackScreen();
        }
    }

    /**
     * The mutex event is posted before the flag is set, which lets other tools close themselves;
     * this class's own handler skips the BLACK_SCREEN command.
     */
    private void onOpenBlackScreen() {
        EventBus.getDefault().post(new CloseMutexToolsEvent(Command.BLACK_SCREEN));
        ConstantUtils.BLACK_SCERRN_STATUS = true;
        int menuId = MenuOrder.MENU_BLACK_SCREEN.getValue();
        EventBus.getDefault().post(new UpdateMenuStateEvent(menuId,true));
        ToastHelper.showShortToast(activity, activity.getString(R.string.toast_opening_black_screen));
    }

    private void onCloseBlackScreen() {
        ConstantUtils.BLACK_SCERRN_STATUS = false;
        int menuId = MenuOrder.MENU_BLACK_SCREEN.getValue();
        EventBus.getDefault().post(new UpdateMenuStateEvent(menuId,false));
        ToastHelper.showShortToast(activity, activity.getString(R.string.toast_close_black_screen));
    }
}
