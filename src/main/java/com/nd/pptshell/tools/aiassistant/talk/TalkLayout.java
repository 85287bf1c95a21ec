/*
 * Hosts the AI assistant's floating button, talk panel, hint view and speech button, all inflated
 * from one layout, and wires the button's touch events to voice recording. A tap opens
 * AiAssistantActivity. A long press starts recording and shows the talk panel, releasing stops the
 * recording and shows loading, and a cancel discards it. Drags of the button are sent to the
 * server as positions relative to this layout's size. As an IVoiceResult receiver it shows hint
 * text and passes volume levels to the talk panel.
 */
package com.nd.pptshell.tools.aiassistant.talk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.nd.pptshell.R;
import com.nd.pptshell.ai.aitalk.AIFloatButtonLayout;
import com.nd.pptshell.ai.aitalk.AIFloatTalkView;
import com.nd.pptshell.ai.aitalk.AIHintView;
import com.nd.pptshell.ai.aitalk.AISpeechButton;
import com.nd.pptshell.ai.voice.recognize.VoiceRecognizeManager;
import com.nd.pptshell.command.AiAssistantCommand;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.tools.aiassistant.AiAssistantActivity;
import com.nd.pptshell.tools.aiassistant.AiHelper;
import com.nd.pptshell.tools.aiassistant.VoiceRecognizeCallback;
import com.nd.pptshell.tools.collection.DataAnalysisHelper;
import com.nd.pptshell.tools.shortcutlaser.LongPressManager;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.Log;
import com.nd.sdp.imapp.fix.Hack;

/**
 * AI语音助手布局，包括浮球、讲话圆环和按钮
 */
public class TalkLayout extends RelativeLayout implements AiAssistantCommand.IVoiceResult {
    private AIFloatButtonLayout buttonLayout;
    private AIFloatTalkView talkLayout;
    private AIHintView aiHintView;
    private AISpeechButton aiSpeechButton;
    /**
     * Time of the last touchMoving call handled while isPcMove is false, used for the 12 ms send
     * gap.
     */
    private long mLastSendTime;
    /**
     * While true, touchMoving sends no positions; touchDown resets it to false at the start of
     * every touch.
     */
    public boolean isPcMove = false;
    private Context context;

    /**
     * Passed to startRecord on every long press that is allowed to record.
     */
    public static final int VadTimeOut = 60000;
    public TalkLayout(Context context) {
        super(context);
        initView(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public TalkLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TalkLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor calls this; every field used by the callbacks below is assigned here, so
     * the callbacks rely on it having run.
     */
    private void initView(Context context) {
        this.context = context;
        inflate(this.context, R.layout.layout_ai_layer, this);
        talkLayout = (AIFloatTalkView) findViewById(R.id.dialog_speech_talk);
        aiHintView = (AIHintView) findViewById(R.id.dialog_hint_talk);
        aiSpeechButton = (AISpeechButton) findViewById(R.id.speech_button);
        // Registers the speech button with the shared LongPressManager; removeInterceptView and
        // addInterceptView undo and redo this registration.
        LongPressManager.getInstance(context).addInterceptView(aiSpeechButton);
        buttonLayout = (AIFloatButtonLayout) findViewById(R.id.layout_talk);
        buttonLayout.setHintView(aiHintView);
        buttonLayout.setOperationCallback(new AIFloatButtonLayout.FloatOperationCallback() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public AISpeechButton.OnButtonTouch getButtonTouchListener() {
                return new AISpeechButton.OnButtonTouch() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onClick() {
                        //跳转到聊天窗口
                        context.startActivity(new Intent(context, AiAssistantActivity.class));
                        // The cast requires this view's context to be an Activity, otherwise a tap
                        // throws ClassCastException.
                        Activity activity = (Activity) context;
                        activity.overridePendingTransition(R.anim.thumblist_anim_slide_in_top, 0);
                    }
                    @Override
                    public void onLongClick() {
                        // If recording is not allowed, nothing is shown and recordBeginTime keeps
                        // its previous value.
                        boolean isCanRecord = AiHelper.isCanRecord(context);
                        if(isCanRecord) {
                            //开始录音, 记录录音的时间
                            ConstantUtils.recordBeginTime = SystemClock.elapsedRealtime();
                            buttonLayout.updateTalkHintLocation();
                            talkLayout.showView();
                            buttonLayout.afterShowTalkView();
                            // Cancels any drag in progress, so the held press does not keep moving
                            // the button while recording.
                            buttonLayout.getViewDragHelper().cancel();
                            VoiceRecognizeManager.getInstance().startRecord(TalkLayout.VadTimeOut);
                        }
                    }
                    @Override
                    public void onLongClickUp() {
                        //记录结束录音时间
                        ConstantUtils.recordEndTime = SystemClock.elapsedRealtime();
                        ConstantUtils.isInMainActivity = true;
                        talkLayout.dismissView();
                        buttonLayout.afterHideTalkView();
                        VoiceRecognizeManager.getInstance().stopRecord();
                        // Unlike touchCancel, a normal release stops the recording and shows a
                        // loading state on the right side.
                        new VoiceRecognizeCallback(context).showLoading(VoiceRecognizeCallback.RIGHT);
                    }
                    @Override
                    public void touchCancel() {
                        // A cancelled recording (its panel shows) ends the analysis it started (onReady).
                        if (talkLayout.getVisibility() == VISIBLE) {
                            ConstantUtils.AI_ASSISTANT_ANALYSISING = false;
                        }
                        talkLayout.dismissView();
                        buttonLayout.afterHideTalkView();
                        // cancelRecord is used instead of stopRecord, and no loading is shown.
                        VoiceRecognizeManager.getInstance().cancelRecord();
                    }
                    @Override
                    public void moveEnd() {
                        // Reports the finished move to the analytics helper.
                        DataAnalysisHelper.getInstance().eventAiAssistantMove();
                    }

                    @Override
                    public void touchDown() {
                        isPcMove = false;
                    }
                };
            }
            @Override
            public View getFloatTalkView() {
                return talkLayout;
            }
            @Override
            public View getFloatHintView() {
                return aiHintView;
            }
        });
        buttonLayout.setTouchCallback(new AIFloatButtonLayout.TouchCallback() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void touchMoving(float x, float y, boolean isEnd) {
                if (!isPcMove) {
                    // Converts pixels to a fraction of this layout, e.g. x = 540 in a layout 1080
                    // wide sends 0.5.
                    float xPer = x / getWidth();
                    float yPer = y / getHeight();

                    // A point is sent only when more than 12 ms have passed since the previous
                    // touchMoving call, or when the move ends. For example, calls at 0, 10 and 25
                    // ms send at 25 (gap 15) but not at 10 (gap 10).
                    if (System.currentTimeMillis() - mLastSendTime > 12 || isEnd) {
                        Log.d("aimove", "send x:" + xPer + "y:" + yPer);
                        TalkWithServer.getInstance().getSendAiAssistantOrder().sendAiRoleMovePoint(xPer, yPer, isEnd);
                    }
                    // Updated on every call while isPcMove is false, whether or not a point was
                    // sent.
                    mLastSendTime = System.currentTimeMillis();
                }
            }
        });
    }

    /**
     * Removes the registration made in initView; pair it with addInterceptView to register the
     * button again.
     */
    public void removeInterceptView() {
        LongPressManager.getInstance(context).removeInterceptView(aiSpeechButton);
    }

    public void addInterceptView() {
        LongPressManager.getInstance(context).addInterceptView(aiSpeechButton);
    }

    public AIFloatButtonLayout getButtonLayout() {
        return buttonLayout;
    }

    @Override
    public void onHint(String text) {
        // Hints are dropped unless the AI_ASSISTANT_TIP flag is set; the hint position is updated
        // before the text is shown.
        if (ConstantUtils.AI_ASSISTANT_TIP) {
            buttonLayout.updateTalkHintLocation();
            buttonLayout.showHintView(true, text);
        }
    }

    @Override
    public void onVolumne(int v) {
        // Forwards each volume level unchanged to the talk panel.
        talkLayout.setVolume(v);
    }
}
