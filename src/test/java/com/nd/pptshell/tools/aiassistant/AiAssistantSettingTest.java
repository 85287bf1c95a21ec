package com.nd.pptshell.tools.aiassistant;

import static com.nd.pptshell.tools.ToolTestSupport.await;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.ListView;

import com.nd.pptshell.R;
import com.nd.pptshell.order.PPTShellAiAssistantOrder;
import com.nd.pptshell.tools.ToolTestSupport;
import com.nd.pptshell.util.PreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pcstandin.PcStandIn;

/** Turning the assistant's voice feedback off in its settings is kept and tells the PC to stop speaking. */
@RunWith(RobolectricTestRunner.class)
public class AiAssistantSettingTest {
    private PcStandIn pc;

    @After
    public void tearDown() {
        ToolTestSupport.unlinkPc(pc);
    }

    @Test
    public void voiceFeedbackSwitchedOffIsStoredAndSentToThePc() throws Exception {
        ToolTestSupport.startApp();
        pc = ToolTestSupport.linkPc();
        AiAssistantActivity activity = Robolectric.buildActivity(AiAssistantActivity.class).setup().get();
        activity.findViewById(R.id.btn_assistant_setting).performClick();
        await("the settings", () -> activity.findViewById(R.id.lv_setting) != null);
        ListView list = activity.findViewById(R.id.lv_setting);
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.sb_settings_switchButton).performClick();

        assertFalse(PreferenceUtil.getValue(activity, "VOICE_FEEDBACK_OPEN", true));
        String order = "ints=[" + PPTShellAiAssistantOrder.CLOSE_SPEECH.getValue() + "]";
        await("close speech on the PC", () -> pc.received.stream().anyMatch(s -> s.contains("CONTROL_M2P_AI_ASSISTANT") && s.contains(order)));
    }
}
