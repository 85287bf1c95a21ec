/*
 * Starts and stops PPT playback from the landscape play button and keeps the title bar and play
 * button in step with playback state. `execute` reads the global flags `PPT_PLAY_STATUS` and
 * `SOUND_RECORD_STATUS` to pick a dialog or an exit event. It never changes playback state itself.
 * The state change arrives as a sticky `PPTPlayStatusEvent`, which switches the views between
 * their playing and stopped forms and consumes the event. Events reach this object only between
 * `create`, which registers it with `EventBus`, and `destroy`, which unregisters it.
 */
package com.nd.pptshell.command;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nd.pptshell.event.CloseAiAssistantEvent;
import com.nd.pptshell.event.CloseMutexToolsEvent;
import com.nd.pptshell.event.PPTPlayRecordExitEvent;
import com.nd.pptshell.event.PPTPlayStatusEvent;
import com.nd.pptshell.event.RandomStudentCloseEvent;
import com.nd.pptshell.event.UpdateMenuStateEvent;
import com.nd.pptshell.fragment.HostFragmentMenu.MenuOrder;
import com.nd.pptshell.playview.PlayView;
import com.nd.pptshell.thumblist.R;
import com.nd.pptshell.titlebar.TitleBar;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.SwitchLanguageUtil;
import com.nd.pptshell.util.ToastHelper;
import com.nd.pptshell.view.dialog.HostFragmentDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayPptCommand extends BaseCommand {
    /**
     * Kept as a separate field for the language check in `onStartPlayPPT`. It holds the same
     * activity passed to the base class.
     */
    private Activity mActivity;

    private TitleBar titleBarPort;
    private PlayView playView;
    private Button stopPlayButtonPort;
    private TextView playButtonLand;

    public PlayPptCommand(Activity activity, View fragmentHostView) {
        super(activity, fragmentHostView);
        this.mActivity = activity;
        titleBarPort = (TitleBar) fragmentHostView.findViewById(R.id.titleBar);
        playView = (PlayView) fragmentHostView.findViewById(com.nd.pptshell.R.id.playview);
        // The title bar's right button serves as the portrait stop button. It is shown only while
        // playing.
        stopPlayButtonPort = titleBarPort.getRightButton();
        playButtonLand = (TextView) fragmentHostView.findViewById(com.nd.pptshell.R.id.play_btn_land);

        // 播放PPT
        playButtonLand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap runs the same path as executing the command from elsewhere.
                execute();
            }
        });

    }

    @Override
    public void execute() {
        onHandlePlayPPTFunction();
    }

    private void onHandlePlayPPTFunction() {
        HostFragmentDialog dialogs = new HostFragmentDialog(activity);
        // While playing but not recording, the user is asked to confirm the stop. While recording,
        // a record-exit event is posted instead of the dialog. When not playing, the user picks
        // how to play.
        if (ConstantUtils.PPT_PLAY_STATUS) {
            if (!ConstantUtils.SOUND_RECORD_STATUS) {
                dialogs.showStopPlayDialog();
            } else {
                // Posted sticky so that a subscriber registering later still receives it.
                EventBus.getDefault().postSticky(new PPTPlayRecordExitEvent());
            }
        } else {
            dialogs.showPlayWayDialog();
        }
    }

    // PPT播放状态通知
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(PPTPlayStatusEvent event) {
        // Removed at once so this status is not delivered again the next time a sticky subscriber
        // registers.
        EventBus.getDefault().removeStickyEvent(event);
        if (event.getStatus()) {
            // The toast appears only for a start the user caused. A start reported by other means
            // updates the views silently.
            if (event.isByUser()) { // 本地播放
                ToastHelper.showShortToast(activity, activity.getString(com.nd.pptshell.R.string.toast_playing));
            }
            onStartPlayPPT();
        } else {
            onStopPlayPPT(event.isByUser());
            // Stopping playback also closes any random-student tool and hides the force-landscape
            // dialog.
            RandomStudentCloseEvent eventClose = new RandomStudentCloseEvent();
            EventBus.getDefault().post(eventClose);

            HostFragmentDialog dialogs = new HostFragmentDialog(activity);
            dialogs.hideForceLandscapeDialog();

        }
    }

    private void onStartPlayPPT() {
        titleBarPort.showRightButton(true);
        stopPlayButtonPort.setText(com.nd.pptshell.R.string.dlg_end_player);

        // Chinese gets stop text plus a plain stop background. Other languages get only an icon
        // background, and the button text is left as it was.
        if (SwitchLanguageUtil.isChinese(mActivity)) {
            playButtonLand.setText(com.nd.pptshell.R.string.stop_play_land);
            playButtonLand.setBackgroundResource(com.nd.pptshell.R.drawable.btn_stop_play_land_selector);
        } else {
            playButtonLand.setBackgroundResource(com.nd.pptshell.R.drawable.btn_stop_play_land_with_icon_selector);
        }
        playView.setEnableZoom(true);
    }

    private void onStopPlayPPT(boolean isByUser) {
        // Zoom is reset before it is disabled, so the view does not stay zoomed after playback
        // ends.
        playView.resetZoomForLocal();
        titleBarPort.showRightButton(false);
        // Clears any stop text set in `onStartPlayPPT`, since the play background carries no text.
        playButtonLand.setText("");
        playButtonLand.setBackgroundResource(com.nd.pptshell.R.drawable.btn_play_land_selector);
        if (isByUser) {
            ToastHelper.showShortToast(activity, activity.getString(com.nd.pptshell.R.string.toast_play_over));
            // 结束播放的时候要关闭智能小助手
            EventBus.getDefault().post(new CloseAiAssistantEvent());
        }
        // 关闭工具
        EventBus.getDefault().post(new CloseMutexToolsEvent(Command.NO_COMMAND));
        // 更新menu状态
        EventBus.getDefault().post(new UpdateMenuStateEvent(MenuOrder.NONE.getValue(), false));
        // Disabled only after the close and menu events have been posted.
        playView.setEnableZoom(false);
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
    }

}
