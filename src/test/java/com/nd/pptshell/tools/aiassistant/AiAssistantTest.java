package com.nd.pptshell.tools.aiassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.nd.pptshell.tools.ToolTestSupport.await;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.nd.pptshell.R;
import com.nd.pptshell.ai.voice.recognize.VoiceRecognizeManager;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.tools.ToolTestSupport;
import com.nd.pptshell.tools.aiassistant.im.IMMessage;
import com.nd.pptshell.tools.aiassistant.talk.TalkLayout;
import com.nd.pptshell.user.AccountTestSupport;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.PreferenceCache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.List;

import pcstandin.PcStandIn;
import standin.AsrServer;
import standin.NluServer;

/**
 * A command typed or spoken in the assistant's chat is parsed by the NLU stand-in and its action reaches the PC;
 * a question gets the chat answer; spoken tool requests get the PC's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class AiAssistantTest {
    private final AccountTestSupport accounts = new AccountTestSupport();
    private final NluServer nlu = new NluServer();
    private final AsrServer asr = new AsrServer();
    private PcStandIn pc;

    @After
    public void tearDown() {
        ToolTestSupport.unlinkPc(pc);
        nlu.stop();
        asr.stop();
        System.clearProperty("baidu.asr.mic");
        System.clearProperty("baidu.asr.url");
        VoiceRecognizeManager.getInstance().destroy();
        accounts.stop();
    }

    private void setUpServices() throws Exception {
        ToolTestSupport.startApp();
        // The assistant works in Chinese (Settings, Language, 简体中文): the phone takes the PC's answers then.
        PreferenceCache.setLanguageType(RuntimeEnvironment.getApplication(), "zh");
        nlu.start(NluServer.PORT);
        accounts.startSignedIn("teacher", "secret");
        pc = ToolTestSupport.linkPc();
    }

    private static String last() {
        List<IMMessage> list = AIAssistantPresenter.realMsgList;
        return list.get(list.size() - 1).contentTxt;
    }

    @Test
    public void typedAndSpokenNextPageTurnThePcSlideQuestionIsAnsweredAndUnknownTextIsRefused() throws Exception {
        setUpServices();
        AiAssistantActivity activity = Robolectric.buildActivity(AiAssistantActivity.class).setup().get();
        EditText edit = activity.findViewById(R.id.edit_txt_chat);

        edit.setText("下一页");
        activity.findViewById(R.id.btn_send).performClick();
        await("next slide", () -> GlobalParams.showingThumbPageNum == 2);
        assertTrue(pc.received.stream().anyMatch(s -> s.startsWith("ACTION_CONTROL(2)/CONTROL_M2P_PPT(1) len=4 ints=[4]")));
        await("result to the PC", () -> pc.received.stream().anyMatch(s -> s.contains("CONTROL_M2P_AI_ASSISTANT") && s.contains("101PPT_Next_PPT")));
        assertEquals("好的，下一页", last());
        assertFalse(ConstantUtils.AI_ASSISTANT_ANALYSISING);

        // A question no rule matches is refused as unheard; nothing more reaches the PC.
        long orders = pc.received.stream().filter(s -> !s.contains("HEARTBEAT")).count(); // the link's heartbeats go on
        int messages = AIAssistantPresenter.realMsgList.size();
        edit.setText("sing me a song");
        activity.findViewById(R.id.btn_send).performClick();
        String refusal = activity.getString(R.string.voice_assistant_emety_voice);
        // the PC's late reply to the page turn may be listed too, so the refusal is looked for among the new messages
        await("refusal", () -> AIAssistantPresenter.realMsgList.stream().skip(messages).anyMatch(m -> refusal.equals(m.contentTxt)));
        Thread.sleep(300);
        assertEquals(orders, pc.received.stream().filter(s -> !s.contains("HEARTBEAT")).count());
        assertEquals(2, GlobalParams.showingThumbPageNum);

        // A question: the skill's reply is a template, so the chat answerer works it out.
        edit.setText("3加4等于几？");
        activity.findViewById(R.id.btn_send).performClick();
        await("chat answer", () -> "等于7".equals(last()));

        // By voice: holding the talk button records (the microphone stand-in plays a spoken "next page") and the
        // recogniser stand-in's text takes the same way, as AiAssistantCommand sets the recogniser up.
        System.setProperty("baidu.asr.url", "http://127.0.0.1:" + asr.start(0) + "/asr");
        Application app = RuntimeEnvironment.getApplication();
        System.setProperty("baidu.asr.mic", ToolTestSupport.speak("next page", new File(app.getCacheDir(), "next_page.wav")).getPath());
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        VoiceRecognizeManager.getInstance().init(app, new VoiceRecognizeCallback(app));
        ConstantUtils.AI_ASSISTANT_STATUS = true;
        View speak = activity.findViewById(R.id.btn_assistant_speak);
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        await("spoken next slide", () -> GlobalParams.showingThumbPageNum == 3);

        // A recording cancelled (the finger slid up, then lifted) ends the analysis it started: the next hold is answered.
        await("answered", () -> !ConstantUtils.AI_ASSISTANT_ANALYSISING);
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 200, 0));
        await("recording", () -> ConstantUtils.AI_ASSISTANT_ANALYSISING);
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, 50, 0));
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 50, 0));

        // A spoken tool request goes to the PC, which opens or closes its tool and sends it back; the chat shows the
        // reply. Held longer than the words, the words end at the release; twice, in the chat opened again each time.
        hold(Robolectric.buildActivity(AiAssistantActivity.class).setup().get().findViewById(R.id.btn_assistant_speak), "open the spotlight");
        await("spotlight", () -> "已打开聚光灯".equals(last()));
        hold(Robolectric.buildActivity(AiAssistantActivity.class).setup().get().findViewById(R.id.btn_assistant_speak), "close the spotlight");
        await("spotlight off", () -> "已关闭聚光灯".equals(last()));
    }

    /** Held, the main screen's floating talk button shows its meter (160 dp high: AIFloatButtonLayout's talkViewHeight). */
    @Test
    public void holdingTheFloatingTalkButtonShowsItsMeter() throws Exception {
        ToolTestSupport.startApp();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        TalkLayout layer = new TalkLayout(activity);
        activity.setContentView(layer);
        shadowOf(Looper.getMainLooper()).idle();
        View button = layer.findViewById(R.id.speech_button);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        View meter = layer.findViewById(R.id.dialog_speech_talk);
        assertTrue(meter.isShown());
        assertTrue(meter.getWidth() > 0 && meter.getHeight() > 0);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** A hold the system cancels (the touch taken away) ends like a release: the recording view closes, the button lets go. */
    @Test
    public void aHoldTheSystemCancelsClosesTheRecordingView() throws Exception {
        ToolTestSupport.startApp();
        Application app = RuntimeEnvironment.getApplication();
        System.setProperty("baidu.asr.mic", ToolTestSupport.speak("next page", new File(app.getCacheDir(), "next_page.wav")).getPath());
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        VoiceRecognizeManager.getInstance().init(app, new VoiceRecognizeCallback(app));
        AiAssistantActivity activity = Robolectric.buildActivity(AiAssistantActivity.class).setup().get();
        View speak = activity.findViewById(R.id.btn_assistant_speak);
        View recording = activity.findViewById(R.id.talk_float_view);
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.VISIBLE, recording.getVisibility());
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 1, 1, 0));
        assertEquals(View.GONE, recording.getVisibility());
        assertFalse(speak.isSelected());
    }

    /** Holds the talk button 1.5 s while the microphone stand-in plays these words. */
    private static void hold(View button, String words) throws Exception {
        System.setProperty("baidu.asr.mic", ToolTestSupport.speak(words, new File(RuntimeEnvironment.getApplication().getCacheDir(), "said.wav")).getPath());
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }
}
