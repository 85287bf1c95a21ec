/*
 * Shows an encouragement menu dialog and, when an entry is tapped, sends the matching effect order
 * through TalkWithServer. execute builds the menu. Each entry's click handler dismisses the menu,
 * sends one PPTShellControlPPTOrder, opens a one-icon confirmation dialog that a main-thread timer
 * closes after one second, and records a statistics entry. The menu dialog is kept in a field so
 * hideEncourageDialog can close it from outside, while the confirmation dialogs live only in
 * locals. Exceptions from showing or dismissing dialogs are caught and printed rather than thrown.
 */
package com.nd.pptshell.command;

import android.app.Activity;
import android.view.View;

import com.nd.pptshell.R;
import com.nd.pptshell.bean.StatisticaInfo;
import com.nd.pptshell.fragment.HostFragmentMenu.MenuOrder;
import com.nd.pptshell.order.PPTShellControlPPTOrder;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.util.L10NUtil;
import com.nd.pptshell.util.StatisticalUtil;
import com.nd.pptshell.view.dialog.DlgEncourageView;

import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public class EncourageCommand extends BaseCommand {
    private static final String Tag = "EncourageCommand";

    /**
     * Holds the menu dialog from the latest execute call; each call replaces it, and
     * hideEncourageDialog clears it.
     */
    private DlgEncourageView dlgEncourageView;

    public EncourageCommand(Activity activity, View fragmentHostView) {
        super(activity, fragmentHostView);
    }

    @Override
    public void execute() {
        showEncourageDialog();
    }

    /**
     * The applause entry is always added. The confetti and ribbon entries appear only when
     * L10NUtil reports tool configuration, so the menu has either one entry or three.
     */
    private void showEncourageDialog() {
        dlgEncourageView = new DlgEncourageView(activity);
        dlgEncourageView.addSubItem(R.drawable.control_icon_applause_new, activity.getString(R.string.dlg_applause));
        // Each entry's view is looked up by the same localized label string passed to addSubItem,
        // so the label text is the key that links the two calls.
        dlgEncourageView.getSubItem(activity.getString(R.string.dlg_applause)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is dismissed before the order is sent and before the confirmation
                // dialog opens, so only the one-icon dialog stays on screen.
                dlgEncourageView.dismiss();
                TalkWithServer.getInstance().getSendControlPPTOrderHelper().sendControlPPTOrder(
                        PPTShellControlPPTOrder.PPTSC_HANDCLAP);
                showEncourageDialogIcon();

                StatisticalUtil.getInstance().add(new StatisticaInfo(MenuOrder.MENU_APPLAUSE.getValue()));
            }
        });
        if(L10NUtil.getInstance().isToolConfig()) {
            dlgEncourageView.addSubItem(R.drawable.control_icon_chip_new, activity.getString(R.string.dlg_colored_chip));
            dlgEncourageView.getSubItem(activity.getString(R.string.dlg_colored_chip)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dlgEncourageView.dismiss();
                    TalkWithServer.getInstance().getSendControlPPTOrderHelper().sendControlPPTOrder(
                            PPTShellControlPPTOrder.PPTSC_CONFETTI);
                    showConfettiDialogIcon();

                    StatisticalUtil.getInstance().add(new StatisticaInfo(MenuOrder.MENU_CONFETTI.getValue()));
                }
            });
            dlgEncourageView.addSubItem(R.drawable.control_icon_ribbon_new, activity.getString(R.string.dlg_ribbon));
            dlgEncourageView.getSubItem(activity.getString(R.string.dlg_ribbon)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dlgEncourageView.dismiss();
                    TalkWithServer.getInstance().getSendControlPPTOrderHelper().sendControlPPTOrder(
                            PPTShellControlPPTOrder.PPTSC_CAIDAI);
                    showColouredRibbonIcon();

                    StatisticalUtil.getInstance().add(new StatisticaInfo(MenuOrder.MENU_RIBBON.getValue()));
                }
            });
        }
        // An exception from show is printed and swallowed, so execute returns normally with no
        // menu visible.
        try {
            dlgEncourageView.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Confirmation for applause: a fresh dialog holding only the applause icon, shown and then
     * handed to the one-second auto-close.
     */
    private void showEncourageDialogIcon() {
        DlgEncourageView dlgEncourageView = new DlgEncourageView(activity);
        dlgEncourageView.addSubItem(R.drawable.control_icon_applause_new, activity.getString(R.string.dlg_applause));
        try {
            dlgEncourageView.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        closeDlgEncourageViewDelayed(dlgEncourageView);
    }

    private void showConfettiDialogIcon() {
        DlgEncourageView dlgEncourageView = new DlgEncourageView(activity);
        dlgEncourageView.addSubItem(R.drawable.control_icon_chip_new, activity.getString(R.string.dlg_colored_chip));
        try {
            dlgEncourageView.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        closeDlgEncourageViewDelayed(dlgEncourageView);
    }

    private void showColouredRibbonIcon() {
        DlgEncourageView dlgEncourageView = new DlgEncourageView(activity);
        dlgEncourageView.addSubItem(R.drawable.control_icon_ribbon_new, activity.getString(R.string.dlg_ribbon));
        try {
            dlgEncourageView.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        closeDlgEncourageViewDelayed(dlgEncourageView);
    }

    /**
     * Schedules a dismiss one second later on the Android main thread through a new RxJava worker.
     * The isShowing check skips a dialog that was already closed in the meantime, so it is not
     * dismissed a second time.
     */
    private void closeDlgEncourageViewDelayed(final DlgEncourageView dlgEncourageView) {
        Scheduler.Worker w = AndroidSchedulers.mainThread().createWorker();
        w.schedule(new Action0() {
            @Override
            public void call() {
                if(dlgEncourageView != null && dlgEncourageView.getDialog().isShowing()) {
                    try {
                        dlgEncourageView.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, 1, TimeUnit.SECONDS);
    }

    /**
     * Closes the menu dialog only if it is still showing, then clears the field so a repeated call
     * does nothing. Confirmation dialogs are not affected because they are never stored.
     */
    public void hideEncourageDialog() {
        if(dlgEncourageView != null && dlgEncourageView.getDialog().isShowing()) {
            try {
                dlgEncourageView.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        dlgEncourageView = null;
    }
}
