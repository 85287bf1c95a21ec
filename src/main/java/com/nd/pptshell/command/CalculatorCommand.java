/*
 * Toggles the PC calculator from the menu. It sends the open or cancel order, then flips the
 * shared CALCULATOR_STATUS flag, updates the menu highlight and shows a toast. The flag changes as
 * soon as the order is sent, with no confirmation from the server and no check that a presentation
 * is playing.
 */
package com.nd.pptshell.command;

import android.app.Activity;
import android.view.View;

import com.nd.pptshell.R;
import com.nd.pptshell.event.UpdateMenuStateEvent;
import com.nd.pptshell.fragment.HostFragmentMenu.MenuOrder;
import com.nd.pptshell.order.PPTShellControlPPTOrder;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.ToastHelper;
import com.nd.sdp.imapp.fix.Hack;

import org.greenrobot.eventbus.EventBus;

public class CalculatorCommand extends BaseCommand {

    public CalculatorCommand(Activity activity, View fragmentHostView) {
        super(activity, fragmentHostView);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void execute() {
        TalkWithServer mTalkWithServer = TalkWithServer.getInstance();
        // The current flag alone picks the order, so each call flips the state; two quick calls
        // send open and then cancel.
        if (ConstantUtils.CALCULATOR_STATUS) {
            mTalkWithServer.getSendControlPPTOrderHelper().sendControlPPTOrder(PPTShellControlPPTOrder.PPTSC_CANCEL_CACL);
            onCloseCalculator();
        } else {
            mTalkWithServer.getSendControlPPTOrderHelper().sendControlPPTOrder(PPTShellControlPPTOrder.PPTSC_CACL);
            onStartCalculator();
        }
    }

    /**
     * Only local state changes here; execute has already sent the order.
     */
    private void onStartCalculator() {
        ConstantUtils.CALCULATOR_STATUS = true;

        int menuId = MenuOrder.MENU_CALCULATOR.getValue();
        EventBus.getDefault().post(new UpdateMenuStateEvent(menuId,true));

        String message = activity.getString(R.string.toast_already_open_calculator);
        ToastHelper.showShortToast(activity, message);
    }

    /**
     * Mirrors onStartCalculator, with the flag and the menu state set back to false.
     */
    private void onCloseCalculator() {
        ConstantUtils.CALCULATOR_STATUS = false;

        int menuId = MenuOrder.MENU_CALCULATOR.getValue();
        EventBus.getDefault().post(new UpdateMenuStateEvent(menuId,false));

        String message = activity.getString(R.string.toast_already_close_calculator);
        ToastHelper.showShortToast(activity, message);
    }
}
