/*
 * Runs a chat-style assistant screen where typed text or a hold-to-talk recording is handed to
 * VoiceRecognizeCallback, and replies come back as EventBus events that append to the static
 * AIAssistantPresenter.realMsgList before the RecyclerView is refreshed. State is shared through
 * that static list and through ConstantUtils flags: AI_ASSISTANT_ANALYSISING gates whether a PC
 * reply is accepted, AI_ASSISTANT_IS_MIN drives the zoom button, and AI_ASSISTANT_PULL decides
 * whether a reply collapses the screen. Recording follows a fixed order: ACTION_DOWN schedules
 * downRunable 300 ms later, the runnable starts recording only if the finger is still down and
 * AiHelper allows it, and a release after 300 ms either stops or cancels. Closing, collapsing and
 * switching to unconnected mode all finish the activity with the same slide-out animation.
 */
package com.nd.pptshell.tools.aiassistant;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.pptshell.App;
import com.nd.pptshell.BaseActivity;
import com.nd.pptshell.R;
import com.nd.pptshell.ai.voice.recognize.VoiceRecognizeManager;
import com.nd.pptshell.bean.VersionInfo;
import com.nd.pptshell.command.AiAssistantCommand;
import com.nd.pptshell.event.AiAssistantPcResponseEvent;
import com.nd.pptshell.event.AiAssistantTakeUpEvent;
import com.nd.pptshell.event.AiAssistantZoomEvent;
import com.nd.pptshell.event.AiAutoTimeEvent;
import com.nd.pptshell.event.AiResultEvent;
import com.nd.pptshell.event.AiVolumeEvent;
import com.nd.pptshell.event.CloseAiAssistantEvent;
import com.nd.pptshell.event.Switch2UnConnectModeEvent;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.titlebar.TitleBar;
import com.nd.pptshell.tools.aiassistant.im.IMAdapter;
import com.nd.pptshell.tools.aiassistant.im.IMMessage;
import com.nd.pptshell.tools.aiassistant.im.IMStatesManager;
import com.nd.pptshell.tools.aiassistant.talk.TalkFloatView;
import com.nd.pptshell.tools.collection.DataAnalysisHelper;
import com.nd.pptshell.tools.shortcutlaser.LongPressManager;
import com.nd.pptshell.ui.dialog.DialogBuilder;
import com.nd.pptshell.ui.dialog.IButton;
import com.nd.pptshell.user.uitls.EmojiFilter;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.DeviceUtil;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.util.NetworkUtils;
import com.nd.pptshell.util.ToastHelper;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

/**
 * Besides handling clicks, implements AIAssistantControl.View, whose hideNotifyInfoDlgTextView and
 * subTitleClick are overridden below and called through the presenter created with this activity.
 */
public class AiAssistantActivity extends BaseActivity implements View.OnClickListener, AIAssistantControl.View {

    private static final String TAG = "AiAssistantActivity";

    /**
     * Main-thread handler that delays downRunable; ACTION_DOWN removes any pending run before
     * posting, so only the latest press can start recording.
     */
    private Handler handler;

    private EditText editMsg; // editText

    private TextView tvSpeakHint; // 录音提示

    private ImageView speakBtn; // 录音按钮

    private RecyclerView recyclerView;

    private LinearLayout closeBtn; // 关闭按钮

    private LinearLayout takeUpBtn; //收起按钮

    private TextView tvZoom; //tv标题

    private ImageView ivZoom; //图片标题

    private ImageView settingBtn; // 设置按钮

    private ImageView sendButton; // 发送按钮

    /**
     * Its cancel state (isShowCancelView) decides on release whether recording is stopped for
     * recognition or cancelled.
     */
    private TalkFloatView talkFloatView; //录音弹窗

    private LinearLayoutManager linearLayoutManager;

    private IMAdapter msgAdapter;

    private View separatorBottom;   // 底部

    private RelativeLayout layoutNoNetwork;

    private TextView goSettingBtn;

    private AiAssistantSettingFragment aiAssistantSettingFragment;

    private TitleBar titleBar;

    /**
     * Holds the last close-confirmation dialog so hideNotifyInfoDlgTextView can dismiss it before
     * a new one is built.
     */
    private  Dialog dialog;

    private AIAssistantPresenter aiAssistantPresenter;

    /**
     * Assigned near the end of initView; updateListData and subTitleClick dereference it, so they
     * must not run before onCreate has finished initView.
     */
    private AiSoftInputHandler softInputHandler;//软件盘handler

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_assistant);
        handler = new Handler();
        // Created before initView because initView asks the presenter for the initial recycler
        // data.
        aiAssistantPresenter = new AIAssistantPresenter(this);
        initView();
        checkNetwork();

        // The message lists are static and outlive this activity, so a size difference means
        // messages were added beyond the initial ones; in that case the reopened screen jumps to
        // the newest message, otherwise it stays at the top.
        if (AIAssistantPresenter.realMsgList.size() != AIAssistantPresenter.initMsgList.size()) {
            recyclerView.scrollToPosition(msgAdapter.getItemCount() - 1);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        titleBar = (TitleBar) findViewById(R.id.tb_setting_titlebar);
        titleBar.setTitle(" ");
        titleBar.setRightButtonLevel(TitleBar.ButtonType.Secondary);
        titleBar.setSecondaryButtonText(getString(R.string.voice_assistant_close_assistant));
        titleBar.setLeftButtonDrawable(R.drawable.general_back_icon);
        titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {
                showCloseDialog();
            }
        });
        recyclerView = getViewById(R.id.recycler_view_talk_list);
        separatorBottom = getViewById(R.id.assistant_separator_bottom);
        closeBtn = getViewById(R.id.btn_close_layout);
        takeUpBtn = getViewById(R.id.btn_takeup_layout);
        tvZoom = getViewById(R.id.tv_zoom);
        ivZoom = getViewById(R.id.icon_takeup);
        settingBtn = getViewById(R.id.btn_assistant_setting);
        speakBtn = getViewById(R.id.btn_assistant_speak);
        sendButton = getViewById(R.id.btn_send);
        talkFloatView = getViewById(R.id.talk_float_view);
        layoutNoNetwork = getViewById(R.id.layout_no_network);
        goSettingBtn = getViewById(R.id.btn_go_setting);
        tvSpeakHint = getViewById(R.id.txt_speak_hint);
        editMsg = getViewById(R.id.edit_txt_chat);
        // Every character typed passes through EmojiFilter before reaching the text.
        editMsg.setFilters(new InputFilter[]{new EmojiFilter()});
        // Keeps the send button enabled only while the field holds text; beforeTextChanged can
        // only disable it, and the later callbacks set it from the text after the change, so the
        // final state follows the new content.
        editMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (TextUtils.isEmpty(s)) {
                    sendButton.setEnabled(false);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    sendButton.setEnabled(false);
                } else {
                    sendButton.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    sendButton.setEnabled(false);
                } else {
                    sendButton.setEnabled(true);
                }
            }
        });
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        closeBtn.setOnClickListener(this);
        takeUpBtn.setOnClickListener(this);
        settingBtn.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        goSettingBtn.setOnClickListener(this);
        // Registered here and again in onResume, and removed in onPause, so the interception is
        // active only while the screen is in the foreground.
        LongPressManager.getInstance(this).addInterceptView(speakBtn);
        speakBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float eventX = event.getX();
                float eventY = event.getY();
                // A press resets isUp, records the time and schedules downRunable 300 ms later, so
                // a tap shorter than 300 ms never starts a recording.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    isUp = false;
                    downTime = SystemClock.elapsedRealtime();
                    handler.removeCallbacks(downRunable);
                    handler.postDelayed(downRunable, 300);
                    startFingerMoveX = eventX;
                    startFingerMoveY = eventY;
                    speakBtn.setSelected(true);
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    isUp = true;
                    speakBtn.setSelected(false);
                    tvSpeakHint.setVisibility(View.VISIBLE);
                    // Releases under the 300 ms threshold skip all recording cleanup; for example,
                    // down at 1000 ms and up at 1200 ms gives 200, so only the button state and
                    // hint change.
                    if (SystemClock.elapsedRealtime() - downTime >= 300) {
                        // With the cancel view hidden and a recording running, the recording is
                        // stopped so recognition can finish and a loading item is shown; any other
                        // case cancels the recording.
                        if (!talkFloatView.isShowCancelView() && isStartRecord) {
                            VoiceRecognizeManager.getInstance().stopRecord();
                            isStartRecord = false;
                            new VoiceRecognizeCallback(AiAssistantActivity.this).showLoading(0);
                        } else {
                            VoiceRecognizeManager.getInstance().cancelRecord();
                            // A cancelled recording ends the analysis it started (onReady).
                            if (isStartRecord) {
                                // The chained assignment clears both the global analysing flag and
                                // the local recording flag in one step.
                                ConstantUtils.AI_ASSISTANT_ANALYSISING = isStartRecord = false;
                            }
                        }

                        ConstantUtils.recordEndTime = SystemClock.elapsedRealtime();
                        ConstantUtils.isInMainActivity = false;
                        talkFloatView.backToTalkView();
                        talkFloatView.dismissView();
                        scrollToLast();
                        // Posts AiAutoTimeEvent(0) to whatever subscribes to it, after the float
                        // view has been closed and the list scrolled to the end.
                        EventBus.getDefault().post(new AiAutoTimeEvent(0));
                    }
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Positive y means the finger moved up. With start y 500 and current y 400, y
                    // is 100, which is over 80, so while horizontal drift stays under 80 the
                    // cancel view appears and the recording is cancelled.
                    float x = startFingerMoveX - eventX;
                    float y = startFingerMoveY - eventY;
                    if (isStartRecord && Math.abs(x) < 80 && Math.abs(y) > 80 && y > 0) {
                        talkFloatView.showCancelView();
                        VoiceRecognizeManager.getInstance().cancelRecord();
                    }
                    // Moving back into the 80 by 80 box around the start point while the cancel
                    // view is showing restores the talk view and restarts a recording capped at 60
                    // 000 ms.
                    if (Math.abs(x) < 80 && Math.abs(y) < 80) {
                        if (talkFloatView.isShowCancelView()) {
                            talkFloatView.backToTalkView();
                            VoiceRecognizeManager.getInstance().startRecord(60 * 1000);
                        }
                    }
                    return true;
                }
                // Other actions are left unconsumed so the view can handle them normally.
                return false;
            }
        });

        //初始化数据
        msgAdapter = new IMAdapter(this);
        // The adapter is filled with whatever initRecyclerData returns; later refreshes only call
        // notifyDataSetChanged, so that list must be the one events modify.
        msgAdapter.setDataList(aiAssistantPresenter.initRecyclerData());
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setAdapter(msgAdapter);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Binds the input layout to the soft-input handler that later hides the keyboard and opens
        // the edit layout.
        softInputHandler=AiSoftInputHandler.with(this)
                .bindEditLayout(getViewById(R.id.include_input_layout))
                .build();
        talkFloatView.dismissView();

        // When the PC is already minimized, the button offers maximize, and the reverse; onClick
        // later reads this label to decide the direction.
        if (ConstantUtils.AI_ASSISTANT_IS_MIN){
            tvZoom.setText(getString(R.string.voice_assistant_max));
            ivZoom.setImageResource(R.drawable.icon_assistant_max);
        }else{
            tvZoom.setText(getString(R.string.voice_assistant_min));
            ivZoom.setImageResource(R.drawable.icon_assistant_min);
        }
    }

    // 添加加载
    private void showSendMsgLoading(){
        // The contains check adds the loading placeholder only once, even after repeated sends.
        // Setting the analysing flag is what lets a later PC reply be accepted, and posting
        // AiResultEvent makes the subscriber below refresh the list.
        if (!AIAssistantPresenter.realMsgList.contains(AIAssistantPresenter.loading)) {
            ConstantUtils.AI_ASSISTANT_ANALYSISING = true;
            AIAssistantPresenter.realMsgList.add(AIAssistantPresenter.loading);
            EventBus.getDefault().post(new AiResultEvent());
        }
    }

    // 获取视图
    private <T> T getViewById(int id) {
        // Unchecked cast: the type of the receiving field decides T, and a mismatched view type
        // fails with ClassCastException at that assignment.
        return (T) findViewById(id);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The null check covers a pause before initView has assigned the view.
        if (talkFloatView != null) {
            talkFloatView.dismissView();
        }
        LongPressManager.getInstance(this).removeInterceptView(speakBtn);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LongPressManager.getInstance(this).addInterceptView(speakBtn);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // On gaining focus, the bottom separator is shown only when the list is scrolled away from
        // its first item.
        if (hasFocus) {
            Log.i("onWindowFocusChanged", "onWindowFocusChanged");
            if (isRecyclerScrollable()) {
                showSeparator(true);
            } else {
                showSeparator(false);
            }
        }
    }

    // 检测当前网络连接状态
    private void checkNetwork() {
        // The network is checked only once, from onCreate; when offline, the list and recording
        // controls are hidden and the no-network layout with its settings button is shown.
        if (!NetworkUtils.isNetConnected(this)) {
            layoutNoNetwork.setVisibility(View.VISIBLE);
            separatorBottom.setVisibility(View.GONE);
            settingBtn.setVisibility(View.GONE);
            speakBtn.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            tvSpeakHint.setVisibility(View.GONE);

        } else {
            layoutNoNetwork.setVisibility(View.GONE);
            if (!isRecyclerScrollable()) {
            }
            separatorBottom.setVisibility(View.VISIBLE);
            settingBtn.setVisibility(View.VISIBLE);
            speakBtn.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            tvSpeakHint.setVisibility(View.VISIBLE);
        }
    }


    private void showSeparator(boolean isShow) {
        if (separatorBottom != null) {
            // INVISIBLE keeps the separator's space in the layout, while checkNetwork uses GONE to
            // remove it.
            separatorBottom.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Returns true only when the first fully visible item position is above 0, meaning the list is
     * scrolled past its top. It returns false without a layout manager or adapter, and for
     * positions 0 or -1 (no fully visible item); for example, with items 4 to 9 on screen it
     * returns true.
     */
    public boolean isRecyclerScrollable() {
        boolean isScrollble = false;
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (layoutManager == null || adapter == null) {
            return isScrollble;
        }

        int firstVisPos = layoutManager.findFirstCompletelyVisibleItemPosition();
        if (firstVisPos > 0) {
            isScrollble = true;
        }
        return isScrollble;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_assistant_setting) {
            goSettingFragment();
        } else if (id == R.id.btn_close_layout) {
            showCloseDialog();
        } else if (id == R.id.btn_takeup_layout) {
            // Min and max are sent to the PC only when its version supports the feature; otherwise
            // only a toast is shown.
            boolean isSupportMin=GlobalParams.isSupportFunctionForPc(VersionInfo.TOOL_VERSION_POSITION.AI_ASSISTANT_MIN);
            if(!isSupportMin){
                ToastHelper.showShortToast(this, R.string.version_too_low_tip);
            }else {
                // A label reading "min" means the PC is currently maximized, so this branch
                // minimizes it: swap label and icon, send the order, set the global flag and
                // record analytics. The other branch reverses each step and also resets the auto
                // timer.
                if (tvZoom.getText().toString().equals(getString(R.string.voice_assistant_min))) {
                    tvZoom.setText(getString(R.string.voice_assistant_max));
                    ivZoom.setImageResource(R.drawable.icon_assistant_max);
                    TalkWithServer.getInstance().getSendAiAssistantOrder().sendAiAssistantMin();
                    ConstantUtils.AI_ASSISTANT_IS_MIN=true;
                    DataAnalysisHelper.getInstance().eventAiAssistantMin();
                } else {
                    tvZoom.setText(getString(R.string.voice_assistant_min));
                    ivZoom.setImageResource(R.drawable.icon_assistant_min);
                    TalkWithServer.getInstance().getSendAiAssistantOrder().sendAiAssistantMax();
                    EventBus.getDefault().post(new AiAutoTimeEvent(0));
                    ConstantUtils.AI_ASSISTANT_IS_MIN=false;
                    DataAnalysisHelper.getInstance().eventAiAssistantMax();
                }
            }
        } else if (id == R.id.btn_send) {
            // Line breaks are removed before the empty check, so text made only of newlines is
            // treated as empty and shows the toast.
            String msg = editMsg.getText().toString().replace("\n", "");
            if (!TextUtils.isEmpty(msg)) {
                // The placeholder and analysing flag are set first, then the typed text is passed
                // to handleVoiceParse with an empty first argument.
                showSendMsgLoading();
                VoiceRecognizeCallback callback = new VoiceRecognizeCallback(AiAssistantActivity.this);
                callback.showLoading(VoiceRecognizeCallback.RIGHT);
                callback.handleVoiceParse("", msg);
            } else {
                ToastHelper.showShortToast(AiAssistantActivity.this, R.string.ocr_text_cannot_be_empty);
            }
        } else if (id == R.id.btn_go_setting) {
            goNetworkSetting();
        }
    }


    private void updateListData(){
        // Hides the keyboard, refreshes and scrolls to the end. The separator check waits 200 ms
        // on the main thread so the layout reflects the scroll before positions are measured; this
        // path only ever shows the separator, never hides it.
        softInputHandler.hideSoftInput();
        msgAdapter.notifyDataSetChanged();
        scrollToLast();
        AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
            @Override
            public void call() {
                if (isRecyclerScrollable())
                    showSeparator(true);
            }
        }, 200, TimeUnit.MILLISECONDS);
    }

    private void scrollToLast() {
        // Targets the last adapter position, which is item count minus one.
        recyclerView.scrollToPosition(msgAdapter.getItemCount() - 1);
    }


    private void goSettingFragment() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        // The fragment is created once and reused; its back callback routes through onBackPressed,
        // which pops the back stack while the fragment is shown.
        if (aiAssistantSettingFragment == null) {
            aiAssistantSettingFragment = new AiAssistantSettingFragment();
            aiAssistantSettingFragment.setOnFragmentCallBack(new OnFragmentCallBack() {
                @Override
                public void onBack() {
                    onBackPressed();
                }
            });
        }
        transaction.replace(R.id.fragment_layout, aiAssistantSettingFragment, AiAssistantSettingFragment.class.getSimpleName());
        // Adding to the back stack is what makes onBackPressed pop the settings page instead of
        // finishing the activity.
        transaction.addToBackStack(null);
        // Allows the commit even after the activity state has been saved, accepting that the
        // change may be lost if the state is restored.
        transaction.commitAllowingStateLoss();


    }

    private void goNetworkSetting() {
        Intent intent;
        try {
            // SDK_INT above 10 means API level 11 or later, which opens the general settings
            // screen; older levels open wireless settings. A missing settings activity only
            // produces a toast and a log entry.
            if (Build.VERSION.SDK_INT > 10) {  // 3.0以上打开设置界面，也可以直接用ACTION_WIRELESS_SETTINGS打开到wifi界面
                intent = new Intent(Settings.ACTION_SETTINGS);
            } else {
                intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
            }
            startActivity(intent);

        } catch (ActivityNotFoundException e) {
            ToastHelper.showShortToast(this, R.string.toast_cant_open_system_setting);
            Log.e(TAG, "ActivityNotFoundException", e);
        }


    }

    public void showCloseDialog() {
        // Dismisses any dialog already showing so only one confirmation is open at a time.
        hideNotifyInfoDlgTextView();
        DialogBuilder dialogBuilder = new DialogBuilder(this);
        dialogBuilder.setContent(getString(R.string.voice_assistant_close_ai_content));
        dialogBuilder.addButton(new IButton() {
            @Override
            public String getLabel() {
                return getString(R.string.dlg_no);
            }

            @Override
            public boolean isDefault() {
                return false;
            }

            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
            }
        });
        dialogBuilder.addButton(new IButton() {
            @Override
            public String getLabel() {
                return getString(R.string.dlg_yes);
            }

            @Override
            public boolean isDefault() {
                return true;
            }

            @Override
            public void onClick(Dialog dialog) {
                // Confirming clears the shared message list and posts CloseAiAssistantEvent, which
                // this activity also receives in onEventMainThread below, then finishes with
                // RESULT_OK.
                dialog.dismiss();
                if(AIAssistantPresenter.realMsgList!=null){
                    AIAssistantPresenter.realMsgList.clear();
                }
                EventBus.getDefault().post(new CloseAiAssistantEvent());
                setResult(Activity.RESULT_OK);
                finish();
                overridePendingTransition(0, R.anim.thumblist_anim_slide_out_top);
            }
        });
        dialog = dialogBuilder.build();
        dialog.show();
    }

    @Override
    public void hideNotifyInfoDlgTextView() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
                return;
            }
        }
    }

    @Override
    public void subTitleClick(String subTile) {
        // A tapped subtitle opens the edit layout prefilled with that subtitle text.
        softInputHandler.showEditLayout(subTile);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//总线模式
    public void onEventMainThread(CloseAiAssistantEvent event) {
        if(AIAssistantPresenter.realMsgList!=null){
            AIAssistantPresenter.realMsgList.clear();
        }
        finish();
        overridePendingTransition(0, R.anim.thumblist_anim_slide_out_top);
        ConstantUtils.AI_ASSISTANT_TIP=false;
        ConstantUtils.AI_ASSISTANT_STATUS=false;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)//总线模式
    public void onEvent(AiVolumeEvent event) {
        // Volumes below 20 are shown as 0; for example 15 becomes 0 and 35 stays 35. Because the
        // subscription is sticky, the latest volume is also delivered on registration.
        if (event.volume < 20) {
            event.volume = 0;
        }
        talkFloatView.setVolume(event.volume);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)//总线模式
    public void onEvent(AiResultEvent event) {
            // Every AiResultEvent, including the sticky last one, refreshes the list through
            // updateListData.
            updateListData();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)//总线模式
    public void onEvent(AiAssistantZoomEvent event) {
        // Returns early if the zoom views have not been assigned yet, for example when an event
        // arrives before initView has run.
        if (tvZoom == null || ivZoom == null) {
            return;
        }

        // isMax true means the PC shows the assistant maximized, so the button offers minimize.
        if (event.isMax) {
            tvZoom.setText(getString(R.string.voice_assistant_min));
            ivZoom.setImageResource(R.drawable.icon_assistant_min);
        } else {
            tvZoom.setText(getString(R.string.voice_assistant_max));
            ivZoom.setImageResource(R.drawable.icon_assistant_max);
        }
    }

    @Subscribe(sticky = true)
    public void onEvent(AiAssistantPcResponseEvent responseEvent) {
        EventBus.getDefault().removeStickyEvent(responseEvent);
        AiResultEvent event = new AiResultEvent();
        event.say3D = responseEvent.getContent();
        Log.d(TAG, event.say3D + "");
        synchronized (AIAssistantPresenter.realMsgList) {
            // A reply is accepted only when it is non-empty, the list has messages and a request
            // is pending; clearing the flag drops any further reply to the same request.
            if (!TextUtils.isEmpty(event.say3D) &&
                    AIAssistantPresenter.realMsgList.size() != 0 &&
                    ConstantUtils.AI_ASSISTANT_ANALYSISING) {
                ConstantUtils.AI_ASSISTANT_ANALYSISING = false;
                //移除AiAssistantPresenter.receiveLoading
                AIAssistantPresenter.realMsgList.remove(AIAssistantPresenter.receiveLoading);
                //构建Im对象
                AIAssistantPresenter.realMsgList.add(new IMMessage.Builder(IMStatesManager.IMMessageUIType.RECEIVE.getValue()).
                        setContentTxt(event.say3D).build());
                // After the received message is added, the device vibrates for 200 ms, the screen
                // collapses if a pull was requested, the auto timer resets, and the result event
                // makes the main-thread subscriber refresh the list.
                DeviceUtil.playVibrate(App.context(), 200);
                if (ConstantUtils.AI_ASSISTANT_PULL) {
                    EventBus.getDefault().post(new AiAssistantTakeUpEvent());
                }
                EventBus.getDefault().post(new AiAutoTimeEvent(0));
                EventBus.getDefault().post(event);
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)//总线模式
    public void onEventMainThread(Switch2UnConnectModeEvent event) {
        // Switching to unconnected mode closes the screen and reports usage from
        // AiAssistantCommand.beginTime to now, both in milliseconds.
        finish();
        overridePendingTransition(0, R.anim.thumblist_anim_slide_out_top);
        long t2 = System.currentTimeMillis();
        DataAnalysisHelper.getInstance().eventAiAssistantStrat(AiAssistantCommand.beginTime, t2);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)//总线模式
    public void onEvent(AiAssistantTakeUpEvent event) {
        // Clears the pull request so later replies do not collapse the screen again, then finishes
        // with RESULT_OK.
        ConstantUtils.AI_ASSISTANT_PULL=false;
        setResult(Activity.RESULT_OK);
        finish();
        overridePendingTransition(0, R.anim.thumblist_anim_slide_out_top);
    }

    @Override
    public void onBackPressed() {
       // With nothing on the back stack the activity finishes with RESULT_OK; otherwise the
       // settings fragment is popped. Any exception is only printed.
       try{
           FragmentManager supportFragmentManager = getSupportFragmentManager();
           if (supportFragmentManager.getBackStackEntryCount() == 0) {
               setResult(Activity.RESULT_OK);
               finish();
               overridePendingTransition(0, R.anim.thumblist_anim_slide_out_top);
           } else {
               supportFragmentManager.popBackStack();
           }
       }catch (Exception e){
           e.printStackTrace();
       }

    }

    /*  录音事宜  */
    float startFingerMoveX = 0;// 触摸时手指X坐标
    float startFingerMoveY = 0;// 触摸时手指Y坐标

    /**
     * Set from elapsedRealtime on ACTION_DOWN; the release compares against it using the same 300
     * ms threshold as the downRunable delay.
     */
    private long downTime;

    /**
     * Set only by downRunable and cleared when a recording is stopped or cancelled on release.
     */
    private boolean isStartRecord = false;

    /**
     * A release before 300 ms does not remove the pending runnable, so the isUp check is what
     * keeps a short tap from starting a recording.
     */
    private Runnable downRunable = new Runnable() {
        @Override
        public void run() {
            // 如果activity已经销毁了，就不要执行后续流程了
            if (isFinishing() || isUp) {
                return;
            }

            tvSpeakHint.setVisibility(View.GONE);
            // Recording starts and isStartRecord is set only when AiHelper allows it. The
            // ACTION_UP/ACTION_CANCEL and ACTION_MOVE branches rely on that flag.
            boolean isCanRecord = AiHelper.isCanRecord(AiAssistantActivity.this);
            if (isCanRecord) {
                ConstantUtils.recordBeginTime = SystemClock.elapsedRealtime();
                talkFloatView.showView();
                VoiceRecognizeManager.getInstance().startRecord(60 * 1000);
                isStartRecord = true;
            }
        }
    };

    /**
     * Written on ACTION_DOWN and on ACTION_UP or ACTION_CANCEL, and read by downRunable. Both run
     * on the main thread through the same handler.
     */
    private boolean isUp;


    /**
     * Implemented by this activity for the settings fragment, so the fragment's back action goes
     * through onBackPressed and pops the back stack.
     */
    public interface OnFragmentCallBack {
        void onBack();
    }
}
