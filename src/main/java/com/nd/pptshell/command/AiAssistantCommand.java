/*
 * Runs the voice assistant overlay during a slide show. execute checks play status and microphone
 * permission, then either asks the PC for the assistant's state or opens the assistant directly.
 * Opening shows the talk layout, launches the assistant activity and sends the open orders to the
 * PC. EventBus subscribers, live between create and destroy, feed volume, hints, drags, zoom and
 * PC replies into the talk layout and the shared ConstantUtils flags. A Handler timer minimises
 * the assistant once curAutoMinTime seconds pass without a reschedule. close and destroy both
 * clear the shared flags and message list, but close does so only while the assistant is open.
 */
package com.nd.pptshell.command;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.nd.pptshell.App;
import com.nd.pptshell.R;
import com.nd.pptshell.ai.voice.recognize.VoiceRecognizeManager;
import com.nd.pptshell.bean.Student;
import com.nd.pptshell.bean.VersionInfo;
import com.nd.pptshell.event.AiAssistantMoveEvent;
import com.nd.pptshell.event.AiAssistantMovingEvent;
import com.nd.pptshell.event.AiAssistantPcResponseEvent;
import com.nd.pptshell.event.AiAssistantStatusEvent;
import com.nd.pptshell.event.AiAssistantTakeUpEvent;
import com.nd.pptshell.event.AiAssistantZoomEvent;
import com.nd.pptshell.event.AiAutoRemoveTimerEvent;
import com.nd.pptshell.event.AiAutoTimeEvent;
import com.nd.pptshell.event.AiResultEvent;
import com.nd.pptshell.event.AiVolumeEvent;
import com.nd.pptshell.event.CloseAiAssistantEvent;
import com.nd.pptshell.event.OriChangeEvent;
import com.nd.pptshell.event.UpdateMenuStateEvent;
import com.nd.pptshell.fragment.HostFragmentMenu.MenuOrder;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.tools.aiassistant.AIAssistantPresenter;
import com.nd.pptshell.tools.aiassistant.AiAssistantActivity;
import com.nd.pptshell.tools.aiassistant.VoiceRecognizeCallback;
import com.nd.pptshell.tools.aiassistant.im.IMMessage;
import com.nd.pptshell.tools.aiassistant.im.IMStatesManager;
import com.nd.pptshell.tools.aiassistant.talk.TalkLayout;
import com.nd.pptshell.tools.collection.DataAnalysisHelper;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.DeviceUtil;
import com.nd.pptshell.util.PermissionUtils;
import com.nd.pptshell.util.PreferenceUtil;
import com.nd.pptshell.util.ToastHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AiAssistantCommand extends BaseCommand {

    /**
     * Set in openAiAssistant and read in close, which reports the begin and end times to
     * analytics.
     */
    public static long beginTime;
    private final static String Tag = "AI_Assistant";
    private TalkLayout talkLayout;
    private ArrayList<Student> students;
    private Handler handler;
    /**
     * When false, openAiAssistant still shows the assistant but skips sending the open order to
     * the PC.
     */
    private boolean isSendOpenToPc = true;
    /**
     * Cleared while a status query to the PC is pending, so repeated taps do nothing until
     * AiAssistantStatusEvent arrives and sets it back.
     */
    private boolean isBtnEntryEnable = true;
    /**
     * Delay in seconds before auto-minimise. It starts from a preference that defaults to 60 and
     * is replaced by any nonzero AiAutoTimeEvent.
     */
    private int curAutoMinTime;
    /**
     * Rechecks the auto-min preference when it fires, because the setting may have changed after
     * scheduling. It acts only if the assistant is not already minimised; the zoom event with
     * false then sets AI_ASSISTANT_IS_MIN in the zoom handler below.
     */
    private Runnable autoMinRunnable = new Runnable() {
        @Override
        public void run() {
            Boolean minStatus = PreferenceUtil.getValue(activity, "AI_ASSISTANT_AUTO_MIN", true);
            if (minStatus && !ConstantUtils.AI_ASSISTANT_IS_MIN) {
                TalkWithServer.getInstance().getSendAiAssistantOrder().sendAiAssistantMin();
                EventBus.getDefault().post(new AiAssistantZoomEvent(false));
            }
        }
    };

    /**
     * initAIView runs first so the handler and talk layout exist before any event or timer uses
     * them. The recognizer gets the application context, not the activity.
     */
    public AiAssistantCommand(Activity activity, View fragmentHostView) {
        super(activity, fragmentHostView);
        initAIView();
        Context appContext = activity.getApplicationContext();
        curAutoMinTime = PreferenceUtil.getValue(activity, "AI_ASSISTANT_AUTO_MIN_TIME", 60);
        VoiceRecognizeManager.getInstance().init(appContext, new VoiceRecognizeCallback(appContext));

    }

    /**
     * Checks run in this order: slide show playing, RECORD_AUDIO granted, assistant not yet open,
     * recorder usable. Only after all four does it either query the PC or open directly.
     */
    @Override
    public void execute() {
        if (!isBtnEntryEnable) {
            return;
        }
        if (ConstantUtils.PPT_PLAY_STATUS) {

            if (PermissionUtils.hasPermission(activity, Manifest.permission.RECORD_AUDIO)) {

                if (!ConstantUtils.AI_ASSISTANT_STATUS) {
                    if (PermissionUtils.checkRecorderPermission()) {
                        // An old PC build only triggers a warning toast; opening still goes ahead.
                        if (!GlobalParams.isSupportFunctionForPc(VersionInfo.TOOL_VERSION_POSITION.AI_ASSISTANT_NOT_COVER)) {
                            ToastHelper.showShortToast(activity, R.string.ppt_ai_not_cover_compatibility_tip);
                        }
                        boolean isSupportState = GlobalParams.isSupportFunctionForPc(VersionInfo.TOOL_VERSION_POSITION.AI_ASSISTANT_STATUS);
                        // If the PC can report its state, the assistant opens later from the
                        // AiAssistantStatusEvent handler, and entry is locked until then.
                        if (isSupportState) {
                            TalkWithServer.getInstance().getSendAiAssistantOrder().getAiAssistantStaus();
                            isBtnEntryEnable = false;
                        } else {
                            openAiAssistant();
                        }
                        // Starts the auto-min countdown in both paths, so in the query path it is
                        // already running before the assistant opens.
                        resetTimer();
                    } else {
                        ToastHelper.showShortToast(activity, R.string.toast_no_audio_permission);
                    }
                } else {
                    // Assistant already open: the activity is brought back without resending any
                    // open orders to the PC.
                    activity.startActivity(new Intent(activity, AiAssistantActivity.class));
                    activity.overridePendingTransition(R.anim.thumblist_anim_slide_in_top, 0);
                }
            } else {
                PermissionUtils.requestPermissions(activity, activity.getString(R.string.dlg_tv_record_permission), 273, new String[]{Manifest.permission.RECORD_AUDIO});

            }
        } else {
            ToastHelper.showLongToast(activity, activity.getString(R.string.toast_please_play_ppt));
        }
    }

    /**
     * The status flag is set first, so close and the status handler treat the assistant as open
     * from here on.
     */
    public void openAiAssistant() {
        beginTime = System.currentTimeMillis();
        ConstantUtils.AI_ASSISTANT_STATUS = true;
        this.talkLayout.setVisibility(View.VISIBLE);
        this.talkLayout.bringToFront();
        activity.startActivityForResult(new Intent(activity, AiAssistantActivity.class), 0xe5);
        activity.overridePendingTransition(R.anim.thumblist_anim_slide_in_top, 0);
        EventBus.getDefault().post(new UpdateMenuStateEvent(MenuOrder.MENU_AI_ASSISTANT.getValue(), true));
        // Speech feedback defaults to on when the preference is unset; the PC is told either way.
        Boolean isOpen = PreferenceUtil.getValue(activity, "VOICE_FEEDBACK_OPEN", true);
        if (isOpen) {
            TalkWithServer.getInstance().getSendAiAssistantOrder().sendAiAssistantOpenSpeech();
        } else {
            TalkWithServer.getInstance().getSendAiAssistantOrder().sendAiAssistantCloseSpeech();
        }
        if (isSendOpenToPc) {
            TalkWithServer.getInstance().getSendAiAssistantOrder().sendAiAssistantOpen();
        }
    }

    public void setSendOpenToPc(boolean isSendOpenToPc) {
        this.isSendOpenToPc = isSendOpenToPc;
    }

    /**
     * Moves the press-to-speak hint to the button layout's current position before showing it.
     */
    public void showTip() {
        this.talkLayout.getButtonLayout().updateTalkHintLocation();
        this.talkLayout.getButtonLayout().showHintView(true, activity.getString(R.string.voice_assistant_hint_press_speak));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final CloseAiAssistantEvent event) {
        close();
    }


    @Override
    public void create() {
        super.create();
        // Subscribers receive events only while registered. Sticky handlers also get the last
        // sticky event of their type at this point.
        EventBus.getDefault().register(this);
    }

    /**
     * Unlike close, this resets the shared flags every time and cancels the pending auto-min
     * runnable so it cannot fire after teardown.
     */
    @Override
    public void destroy() {
        super.destroy();
        EventBus.getDefault().post(new UpdateMenuStateEvent(MenuOrder.MENU_AI_ASSISTANT.getValue(), false));
        VoiceRecognizeManager.getInstance().destroy();
        EventBus.getDefault().unregister(this);
        this.handler.removeCallbacks(this.autoMinRunnable);
        ConstantUtils.AI_ASSISTANT_ANALYSISING = false;
        ConstantUtils.AI_ASSISTANT_PULL = false;
        if (AIAssistantPresenter.realMsgList != null) {
            AIAssistantPresenter.realMsgList.clear();
        }
        ConstantUtils.AI_ASSISTANT_TIP = false;
        ConstantUtils.AI_ASSISTANT_STATUS = false;
    }

    @Override
    public void close() {
        super.close();
        // Guarded by the open flag, so a second close neither resends the close order nor logs a
        // second analytics session.
        if (ConstantUtils.AI_ASSISTANT_STATUS) {
            this.talkLayout.setVisibility(View.GONE);
            EventBus.getDefault().post(new UpdateMenuStateEvent(MenuOrder.MENU_AI_ASSISTANT.getValue(), false));
            TalkWithServer.getInstance().getSendAiAssistantOrder().sendAiAssistantClose();
            if (AIAssistantPresenter.realMsgList != null) {
                AIAssistantPresenter.realMsgList.clear();
            }
            removeTimer();
            ConstantUtils.AI_ASSISTANT_TIP = false;
            ConstantUtils.AI_ASSISTANT_STATUS = false;
            ConstantUtils.AI_ASSISTANT_ANALYSISING = false;
            ConstantUtils.AI_ASSISTANT_PULL = false;
            long endTime = System.currentTimeMillis();
            DataAnalysisHelper.getInstance().eventAiAssistantStrat(beginTime, endTime);
        }
    }


    private void initAIView() {
        this.handler = new Handler();
        this.talkLayout = (TalkLayout) this.fragmentHostView.findViewById(R.id.talk_layout);
    }

    /**
     * Reply to the status query. Entry is re-enabled first. An EXITING PC only shows a toast; any
     * other state opens the assistant unless it is already open.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(final AiAssistantStatusEvent event) {
        isBtnEntryEnable = true;
        if (event.status == AiAssistantStatusEvent.AiStatus.EXITING) {
            ToastHelper.showShortToast(activity, R.string.voice_assistant_pc_closing);
            return;
        }
        if (!ConstantUtils.AI_ASSISTANT_STATUS) {
            openAiAssistant();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(final AiVolumeEvent event) {
        // Low readings are silenced, e.g. 15 becomes 0 while 20 passes through. The event object
        // itself is changed, so later readers of the sticky event see the clamped value.
        if (event.volume < 20) {
            event.volume = 0;
        }
        this.talkLayout.onVolumne(event.volume);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(final AiResultEvent event) {
        // An error message takes priority over the spoken reply text.
        if (!TextUtils.isEmpty(event.error)) {
            this.talkLayout.onHint(event.error);
        } else if (!TextUtils.isEmpty(event.say3D)) {
            this.talkLayout.onHint(event.say3D);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(final AiAutoTimeEvent event) {
        // A value of 0 keeps the current delay and only restarts the countdown, which is how the
        // PC response handler below uses it.
        if (event.sec != 0) {
            curAutoMinTime = event.sec;
        }
        resetTimer();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(final AiAutoRemoveTimerEvent event) {
        removeTimer();
    }


    /**
     * event.x and event.y are scaled by the layout size. In landscape, portrait-shaped dimensions
     * are swapped first, e.g. w=1080, h=1920 becomes 1920 by 1080, so x=0.5 gives 960.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(final AiAssistantMovingEvent event) {
        int w = this.talkLayout.getWidth();
        int h = this.talkLayout.getHeight();
        if (ConstantUtils.isLand) {
            if (w < h) {
                w = talkLayout.getHeight();
                h = talkLayout.getWidth();
            }
        }
        int x = (int) (w * event.x);
        int y = (int) (h * event.y);
        // Marks the move as driven by the PC, not by the user's own drag.
        this.talkLayout.isPcMove = true;
        this.talkLayout.getButtonLayout().move(x, y, ConstantUtils.isLand);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(final AiAssistantZoomEvent event) {
        // Maximising restarts the countdown. Minimising only records the state; the runnable
        // checks that flag before acting.
        if (event.isMax) {
            resetTimer();
            ConstantUtils.AI_ASSISTANT_IS_MIN = false;
        } else {
            ConstantUtils.AI_ASSISTANT_IS_MIN = true;
        }
    }

    /**
     * No thread mode is set, so this runs on the posting thread. The sticky event is removed so
     * each reply is handled only once.
     */
    @Subscribe(sticky = true)
    public void onEvent(AiAssistantPcResponseEvent responseEvent) {
        EventBus.getDefault().removeStickyEvent(responseEvent);
        AiResultEvent event = new AiResultEvent();
        event.say3D = responseEvent.getContent();
        // Locks the presenter's shared message list while the loading placeholder is swapped for
        // the reply.
        synchronized (AIAssistantPresenter.realMsgList) {
            // Acts only on a non-empty reply while an analysis is pending. Clearing the flag makes
            // later duplicates fall through.
            if ((!TextUtils.isEmpty(event.say3D)) && ConstantUtils.AI_ASSISTANT_ANALYSISING) {
                ConstantUtils.AI_ASSISTANT_ANALYSISING = false;
                if (AIAssistantPresenter.realMsgList.size() != 0) {
                    AIAssistantPresenter.realMsgList.remove(AIAssistantPresenter.receiveLoading);
                    AIAssistantPresenter.realMsgList.add(new IMMessage.Builder(IMStatesManager.IMMessageUIType.RECEIVE.getValue()).setContentTxt(event.say3D).build());
                    if (ConstantUtils.AI_ASSISTANT_PULL) {
                        EventBus.getDefault().post(new AiAssistantTakeUpEvent());
                    }
                }
                DeviceUtil.playVibrate(App.context(),200);
                // Restarts auto-min with the current delay; AiResultEvent then shows the reply
                // text as a hint.
                EventBus.getDefault().post(new AiAutoTimeEvent(0));
                EventBus.getDefault().post(event);
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(final AiAssistantMoveEvent event) {
        // Drags matter only while the assistant is maximised: a drag start cancels the countdown
        // and a drag end restarts it.
        if (!ConstantUtils.AI_ASSISTANT_IS_MIN) {
            if (event.isStart) {
                removeTimer();
            } else {
                resetTimer();
            }
        }

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final OriChangeEvent event) {
        // Only records the new orientation on the button layout; the layout itself applies it.
        talkLayout.getButtonLayout().isSwitchScreen = true;
        talkLayout.getButtonLayout().isLand = event.isLandscape;
    }


    /**
     * Removes before posting so only one runnable is ever queued, e.g. 60 seconds gives 60000 ms.
     * When the preference is off, nothing is scheduled or removed here.
     */
    private void resetTimer() {
        Boolean minStatus = PreferenceUtil.getValue(activity, "AI_ASSISTANT_AUTO_MIN", true);
        if (minStatus) {
            this.handler.removeCallbacks(this.autoMinRunnable);
            this.handler.postDelayed(this.autoMinRunnable, curAutoMinTime * 1000);
        }
    }

    /**
     * Gated by the same preference as resetTimer; when it is off, a queued runnable stays and
     * rechecks the preference itself.
     */
    private void removeTimer() {
        Boolean minStatus = PreferenceUtil.getValue(activity, "AI_ASSISTANT_AUTO_MIN", true);
        if (minStatus) {
            this.handler.removeCallbacks(this.autoMinRunnable);
        }
    }

    /**
     * Volume and hint callbacks, with the same method names the talk layout is called with above.
     */
    public interface IVoiceResult {

        void onVolumne(int db);

        void onHint(String msg);
    }
}
