/*
 * Offers heart, like and balloon encouragement effects through a menu dialog and sends the chosen
 * one as a PPTShellControlPPTOrder through TalkWithServer. Tapping an entry dismisses the menu,
 * sends the order, shows a one-icon confirmation dialog that closes itself after one second, and
 * records a statistics entry. create registers the command on the default EventBus and destroy
 * unregisters it. Between those two calls, a playback status event that is not true closes the
 * menu dialog. Exceptions from showing or dismissing dialogs are not caught here and reach the
 * caller.
 */
package com.nd.pptshell.command;

import android.app.Activity;
import android.view.View;

import com.nd.pptshell.R;
import com.nd.pptshell.bean.StatisticaInfo;
import com.nd.pptshell.event.PPTPlayStatusEvent;
import com.nd.pptshell.fragment.HostFragmentMenu.MenuOrder;
import com.nd.pptshell.order.PPTShellControlPPTOrder;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.util.L10NUtil;
import com.nd.pptshell.util.StatisticalUtil;
import com.nd.pptshell.view.dialog.DlgEncourageView;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

/**
 * 鼓励命令
 */
public class EncourageNewCommand extends BaseCommand {
    private static final String Tag = "EncourageCommand";

    /**
     * The menu dialog from the latest execute call, shared by the click handlers,
     * hideEncourageDialog and the EventBus handler.
     */
    private DlgEncourageView dlgEncourageView;

    public EncourageNewCommand(Activity activity, View fragmentHostView) {
        super(activity, fragmentHostView);
    }

    /**
     * Registers for PPTPlayStatusEvent. Because the subscription is sticky, the last posted status
     * is delivered right away. Calling create twice without destroy in between makes EventBus
     * throw, since the subscriber is already registered.
     */
    @Override
    public void create() {
        super.create();
        EventBus.getDefault().register(this);
    }

    @Override
    public void destroy() {
        super.destroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void execute() {
        showEncourageDialog();
    }



    private void showEncourageDialog() {
        dlgEncourageView = new DlgEncourageView(activity);
        dlgEncourageView.addSubItem(R.drawable.ppt_icon_love, activity.getString(R.string.dlg_heart));
        dlgEncourageView.getSubItem(activity.getString(R.string.dlg_heart)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlgEncourageView.dismiss();
                TalkWithServer.getInstance().getSendControlPPTOrderHelper().sendControlPPTOrder(
                        PPTShellControlPPTOrder.PPTSC_LOVE);
                showEncourageDialogIcon();

                StatisticalUtil.getInstance().add(new StatisticaInfo(MenuOrder.MENU_LOVE.getValue()));
            }
        });
        // The like and balloon entries are added only under tool configuration; otherwise the menu
        // holds just the heart entry.
        if (L10NUtil.getInstance().isToolConfig()) {
            dlgEncourageView.addSubItem(R.drawable.ppt_icon_like, activity.getString(R.string.dlg_like));
            dlgEncourageView.getSubItem(activity.getString(R.string.dlg_like)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dlgEncourageView.dismiss();
                    TalkWithServer.getInstance().getSendControlPPTOrderHelper().sendControlPPTOrder(
                            PPTShellControlPPTOrder.PPTSC_LIKE);
                    showConfettiDialogIcon();

                    StatisticalUtil.getInstance().add(new StatisticaInfo(MenuOrder.MENU_LIKE.getValue()));
                }
            });
            dlgEncourageView.addSubItem(R.drawable.ppt_icon_balloon, activity.getString(R.string.dlg_balloon));
            dlgEncourageView.getSubItem(activity.getString(R.string.dlg_balloon)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dlgEncourageView.dismiss();
                    TalkWithServer.getInstance().getSendControlPPTOrderHelper().sendControlPPTOrder(
                            PPTShellControlPPTOrder.PPTSC_BALLOON);
                    showColouredRibbonIcon();

                    StatisticalUtil.getInstance().add(new StatisticaInfo(MenuOrder.MENU_BALLOON.getValue()));
                }
            });
        }
        // Not wrapped in try/catch, so a failure to show propagates out of execute.
        dlgEncourageView.show();
    }

    private void showEncourageDialogIcon() {
        DlgEncourageView dlgEncourageView = new DlgEncourageView(activity);
        dlgEncourageView.addSubItem(R.drawable.ppt_icon_love, activity.getString(R.string.dlg_heart));
        dlgEncourageView.show();
        closeDlgEncourageViewDelayed(dlgEncourageView);
    }

    /**
     * Confirmation for the like entry: a dialog with only the like icon, closed automatically
     * after one second.
     */
    private void showConfettiDialogIcon() {
        DlgEncourageView dlgEncourageView = new DlgEncourageView(activity);
        dlgEncourageView.addSubItem(R.drawable.ppt_icon_like, activity.getString(R.string.dlg_like));
        dlgEncourageView.show();
        closeDlgEncourageViewDelayed(dlgEncourageView);
    }

    private void showColouredRibbonIcon() {
        DlgEncourageView dlgEncourageView = new DlgEncourageView(activity);
        dlgEncourageView.addSubItem(R.drawable.ppt_icon_balloon, activity.getString(R.string.dlg_balloon));
        dlgEncourageView.show();
        closeDlgEncourageViewDelayed(dlgEncourageView);
    }

    /**
     * Dismisses the given dialog one second later on the main thread. The isShowing check skips a
     * dialog that has already been closed.
     */
    private void closeDlgEncourageViewDelayed(final DlgEncourageView dlgEncourageView) {
        Scheduler.Worker w = AndroidSchedulers.mainThread().createWorker();
        w.schedule(new Action0() {
            @Override
            public void call() {
                if(dlgEncourageView != null && dlgEncourageView.getDialog().isShowing()) {
                    dlgEncourageView.dismiss();
                }
            }
        }, 1, TimeUnit.SECONDS);
    }

    /**
     * Called from outside and from the event handler. Clearing the field makes later calls do
     * nothing until execute builds a new menu.
     */
    public void hideEncourageDialog() {
        if(dlgEncourageView != null && dlgEncourageView.getDialog().isShowing()) {
            dlgEncourageView.dismiss();
        }
        dlgEncourageView = null;
    }


    /**
     * Sticky main-thread subscription: it runs on the UI thread, where dismissing a dialog is
     * allowed, and it also receives the most recent event at registration time. Any status other
     * than true closes the open menu; if the field is already null, nothing happens.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PPTPlayStatusEvent event) {
        if(event.getStatus() != true) {
            hideEncourageDialog();
        }
    }
}
