/*
 * Shows and hides the prompts a host screen uses: a forced-landscape tip, stop-play, play-start
 * choice, sync-changes and an HD mode tip. Each show method builds its dialog with
 * com.nd.pptshell.ui.dialog.DialogBuilder and wires button callbacks that send orders through
 * TalkWithServer, post EventBus events, write preferences or record analytics. The dialog is then
 * shown inside a try/catch, so a failure to show is only printed. Two slots are tracked:
 * forceLandscapeDialog holds the tip, and dialog holds every other prompt. Most show methods first
 * clear the general slot, so at most one general prompt is tracked at a time.
 */
package com.nd.pptshell.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.LinearLayout;

import com.nd.pptshell.R;
import com.nd.pptshell.bean.StatisticaInfo;
import com.nd.pptshell.command.Callback;
import com.nd.pptshell.event.ChangeScreenOrientationEvent;
import com.nd.pptshell.order.PPTShellControlPPTOrder;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.tools.collection.DataAnalysisHelper;
import com.nd.pptshell.ui.dialog.IButton;
import com.nd.pptshell.ui.dialog.ITitle;
import com.nd.pptshell.ui.dialog.content.CheckText;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.PreferenceUtil;
import com.nd.pptshell.util.StatisticalUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.view.dialog.base.DialogLifeCycleManager;

import org.greenrobot.eventbus.EventBus;

public class HostFragmentDialog {
    private Activity activity;
    /**
     * Slot shared by the stop-play, play-start, sync and HD tip dialogs; hideDialog() dismisses it
     * and resets it to null, while a button click only dismisses it and leaves the reference in
     * place.
     */
    private Dialog dialog;
    /**
     * Kept apart from dialog so that setBackKeyOnclickLister can find the tip after it has been
     * shown.
     */
    private Dialog forceLandscapeDialog;

    public HostFragmentDialog(Activity act) {
        this.activity = act;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * title and content are string resource ids. beginTime is captured first so that both buttons
     * can report the interval from this call to the click. Both slots are cleared before building,
     * so this tip replaces anything else this object is tracking.
     */
    public void showForceLandscapeDialog(int title, int content, final int bKModeTypeId, final Callback callback) {
        final long beginTime = System.currentTimeMillis();
        hideDialog();
        hideForceLandscapeDialog();
        com.nd.pptshell.ui.dialog.DialogBuilder builder = new com.nd.pptshell.ui.dialog.DialogBuilder(activity);
        forceLandscapeDialog = builder.setTitle(activity.getString(title)).setContent(activity.getString(content))
                .addButton(new IButton() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public String getLabel() {
                        return activity.getString(R.string.dlg_understand);
                    }

                    @Override
                    public boolean isDefault() {
                        return false;
                    }

                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                        // Posts ChangeScreenOrientationEvent(0) before running the caller's
                        // callback; the second button does the same and differs only in also
                        // clearing the tools_first_used preference and in the analytics event it
                        // sends.
                        EventBus.getDefault().post(new ChangeScreenOrientationEvent(0));
                        callback.callback();
                        long endTime = System.currentTimeMillis();
                        DataAnalysisHelper.getInstance().eventBlackboardTipConfirm(bKModeTypeId, beginTime, endTime);
                    }
                }).addButton(new IButton() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public String getLabel() {
                        return activity.getString(R.string.dlg_no_more_hint);
                    }

                    @Override
                    public boolean isDefault() {
                        return true;
                    }

                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                        EventBus.getDefault().post(new ChangeScreenOrientationEvent(0));
                        // The preference is written before callback.callback(), so code reached
                        // through the callback already reads false.
                        setToolsUsed();
                        callback.callback();
                        long endTime = System.currentTimeMillis();
                        DataAnalysisHelper.getInstance().eventBlackboardTipUnPrompt(bKModeTypeId, beginTime, endTime);
                    }
                }).build();
        try {
            // If show() throws, the error is only printed and the method still goes on to attach
            // the cancel listener.
            forceLandscapeDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        setBackKeyOnclickLister(bKModeTypeId);
    }

    /**
     * Does nothing when no tip is tracked, and a later call replaces the earlier listener. The
     * listener fires only when the tip is cancelled, for example with the back key, and not when a
     * button dismisses it, because Dialog.dismiss() does not call the cancel listener.
     */
    public void setBackKeyOnclickLister(final int bKModeTypeId) {
        if (forceLandscapeDialog != null) {
            forceLandscapeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    System.currentTimeMillis();
                    DataAnalysisHelper.getInstance().eventCancelGotoBlackboard();
                }
            });
        }
    }

    /**
     * Also works when no tip exists; the slot is set to null even if dismiss threw, since the
     * helper catches the exception.
     */
    public void hideForceLandscapeDialog() {
        hideDialog(forceLandscapeDialog);
        forceLandscapeDialog = null;
    }

    /**
     * Dismisses only a dialog that is showing, and catches any exception from dismiss so that
     * callers can hide without checking state.
     */
    private void hideDialog(Dialog dialog) {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideDialog() {
        hideDialog(dialog);
        dialog = null;
    }

    private void setToolsUsed() {
        PreferenceUtil.setValue(activity, "tools_first_used", false);
    }

    /**
     * Replaces the general prompt with a horizontal No/Yes question. eventStopPlay at the end is
     * logged whether or not show() succeeded.
     */
    public void showStopPlayDialog() {
        hideDialog();
        com.nd.pptshell.ui.dialog.DialogBuilder builder = new com.nd.pptshell.ui.dialog.DialogBuilder(activity);
        builder.setTitle(new ITitle() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public String getTitle() {
                return activity.getString(R.string.dlg_end_player);
            }

            @Override
            public String getSubTitle() {
                return null;
            }

            @Override
            public int getColor() {
                return 0;
            }

            @Override
            public boolean isWarning() {
                return true;
            }
        });
        builder.setButtonOrientation(LinearLayout.HORIZONTAL);
        builder.setContent(activity.getResources().getString(R.string.dlg_end_play_enquire));
        builder.addButton(new IButton() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public String getLabel() {
                return activity.getResources().getString(R.string.dlg_no);
            }

            @Override
            public boolean isDefault() {
                return false;
            }

            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                DataAnalysisHelper.getInstance().eventStopPlayCancel();
            }
        });
        // The No button was already added to the same builder, so building after this Yes button
        // produces a dialog that holds both.
        dialog = builder.addButton(new IButton() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public String getLabel() {
                return activity.getResources().getString(R.string.dlg_yes);
            }

            @Override
            public boolean isDefault() {
                return true;
            }

            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                // Yes sends PPTSC_STOP_PPT first, then records StatisticaInfo(952) and the confirm
                // event; No only dismisses and logs the cancel event.
                TalkWithServer.getInstance().getSendControlPPTOrderHelper().sendControlPPTOrder(PPTShellControlPPTOrder.PPTSC_STOP_PPT);
                StatisticalUtil.getInstance().add(new StatisticaInfo(952));
                DataAnalysisHelper.getInstance().eventStopPlayConfirm();
            }
        }).build();
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        DataAnalysisHelper.getInstance().eventStopPlay();
    }

    /**
     * When ConstantUtils.DISPLAY_OPTIONS_ENABLE is false, no prompt appears: the dialog registered
     * as TWO_OPTIONS_DIALOG is dismissed and a play order with 0 is sent at once. That is the same
     * order the current-page button sends.
     */
    public void showPlayWayDialog() {
        final long beginTime = System.currentTimeMillis();
        if (ConstantUtils.DISPLAY_OPTIONS_ENABLE) {
            hideDialog();
            final com.nd.pptshell.ui.dialog.DialogBuilder dialogBuilder = new com.nd.pptshell.ui.dialog.DialogBuilder(activity);
            // This content item is itself a clickable option that sends sendPlayPPTOrder(1), while
            // the vertical button added below sends 0; both share beginTime for their analytics
            // interval.
            dialogBuilder.setContent(new IButton() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public String getLabel() {
                    return activity.getString(R.string.dlg_from_head);
                }

                @Override
                public boolean isDefault() {
                    return true;
                }

                @Override
                public void onClick(Dialog dialog) {
                    TalkWithServer.getInstance().getSendControlPPTOrderHelper().sendPlayPPTOrder(1);
                    dialog.dismiss();
                    long endTime = System.currentTimeMillis();
                    DataAnalysisHelper.getInstance().eventBeginPlayFromFirst(beginTime, endTime);
                }
            });
            dialogBuilder.showCancelButtonSection(activity.getString(R.string.dlg_cancel));
            // Cancelling only logs eventCancelPlay; no play order is sent.
            dialogBuilder.setOnClickCancel(new com.nd.pptshell.ui.dialog.DialogBuilder.OnClickCancel() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void OnCancelListener(Dialog dialog) {
                    DataAnalysisHelper.getInstance().eventCancelPlay();
                }
            });
            dialogBuilder.showAtBottom(true);
            dialogBuilder.setButtonOrientation(LinearLayout.VERTICAL);
            dialogBuilder.addButton(new IButton() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public String getLabel() {
                    return activity.getString(R.string.dlg_from_current_page);
                }

                @Override
                public boolean isDefault() {
                    return true;
                }

                @Override
                public void onClick(Dialog dialog) {
                    TalkWithServer.getInstance().getSendControlPPTOrderHelper().sendPlayPPTOrder(0);
                    dialog.dismiss();
                    long endTime = System.currentTimeMillis();
                    DataAnalysisHelper.getInstance().eventBeginPlayFromCurPage(beginTime, endTime);
                }
            });
            try {
                // This builder's show() returns the dialog itself. If it throws, dialog keeps the
                // null that hideDialog() left.
                dialog = dialogBuilder.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            DialogLifeCycleManager.getInstance().dismiss("TWO_OPTIONS_DIALOG");
            TalkWithServer.getInstance().getSendControlPPTOrderHelper().sendPlayPPTOrder(0);
            DataAnalysisHelper.getInstance().eventBeginPlay();
        }
    }

    /**
     * Horizontal No/Yes prompt in which both answers send sendSavePPTChangeOrder, with false for
     * No and true for Yes, and only Yes logs eventSyncProgress.
     */
    public void showSyncPPTDialog() {
        hideDialog();
        com.nd.pptshell.ui.dialog.DialogBuilder builder = new com.nd.pptshell.ui.dialog.DialogBuilder(activity);
        builder.setButtonOrientation(LinearLayout.HORIZONTAL);
        builder.setContent(activity.getResources().getString(R.string.dlg_synchronize_ppt_enquire));
        builder.addButton(new IButton() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public String getLabel() {
                return activity.getResources().getString(R.string.dlg_no);
            }

            @Override
            public boolean isDefault() {
                return false;
            }

            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                TalkWithServer.getInstance().getSendSyncDataOrder().sendSavePPTChangeOrder(false);
            }
        });
        dialog = builder.addButton(new IButton() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public String getLabel() {
                return activity.getResources().getString(R.string.dlg_yes);
            }

            @Override
            public boolean isDefault() {
                return true;
            }

            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                TalkWithServer.getInstance().getSendSyncDataOrder().sendSavePPTChangeOrder(true);
                DataAnalysisHelper.getInstance().eventSyncProgress();
            }
        }).build();
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showHdPPTTipDialog() {
        // Runs only while the general slot is empty, so any prompt still referenced there
        // suppresses the tip and repeated calls do not stack; the hideDialog() below is then a
        // no-op. A button click leaves the reference set, so the tip cannot appear again until
        // hideDialog() clears the slot, which showForceLandscapeDialog also does.
        if (dialog == null) {
            hideDialog();
            final com.nd.pptshell.ui.dialog.DialogBuilder builder = new com.nd.pptshell.ui.dialog.DialogBuilder(activity);
            final CheckText ct = new CheckText(activity, activity.getString(R.string.hd_mode_unwifi_tip),
                    activity.getString(R.string.dlg_no_longer_remind)) {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public String getDefaultValue() {
                    return "";
                }
            };
            builder.setContent(ct);
            dialog = builder.addButton(new IButton() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public String getLabel() {
                    return activity.getResources().getString(R.string.wireless_mouse_get_it);
                }

                @Override
                public boolean isDefault() {
                    return true;
                }

                @Override
                public void onClick(Dialog dialog) {
                    dialog.dismiss();
                    // A checked box stores hd_mode_unwifi_tip as false in preferences. In either
                    // case the in-memory flag HD_MODE_UNWIFI_TIP_FOR_APPCATION is cleared for the
                    // rest of the process.
                    Boolean isCheck = ct.isCheck();
                    if (isCheck) {
                        PreferenceUtil.setValue(activity, "hd_mode_unwifi_tip", false);
                    }
                    ConstantUtils.HD_MODE_UNWIFI_TIP_FOR_APPCATION = false;
                }
            }).build();
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
