package com.nd.pptshell.slidemenu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.nd.pptshell.MainScreenTest;
import com.nd.pptshell.R;
import com.nd.pptshell.localeconfig.LocaleAnalysis;
import com.nd.pptshell.newui.MainNewActivity;
import com.nd.pptshell.newui.SideMenuTest;
import com.nd.pptshell.slidemenu.feedback.UserFeedbackActivity;
import com.nd.pptshell.user.AccountTestSupport;
import com.nd.pptshell.widget.RightCheckBoxView;
import com.nd.smartcan.appfactory.demo.ContainerApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.FeedbackServer;

/** Feedback from the side menu reaches the feedback service, which stores it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContainerApplication.class)
public class FeedbackTest {
    private final FeedbackServer server = new FeedbackServer();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void submittedFeedbackIsStoredByTheService() throws Exception {
        MainNewActivity main = MainScreenTest.startMain();
        LocaleAnalysis.getInstance().getCurrentState().FEEDBACK_SERVER_URL = "http://127.0.0.1:" + server.start(0) + "/";
        SideMenuTest.clickMenuItem(main, main.getString(R.string.sidebar_feedback));
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(UserFeedbackActivity.class.getName(), open.getComponent().getClassName());
        UserFeedbackActivity screen = Robolectric.buildActivity(UserFeedbackActivity.class, open).setup().get();

        ((RightCheckBoxView) screen.findViewById(R.id.checkBox_1)).getCheckBox().setChecked(true);
        ((RightCheckBoxView) screen.findViewById(R.id.checkBox_3)).getCheckBox().setChecked(true);
        ((EditText) screen.findViewById(R.id.et_contact_way)).setText("user@example.org");
        screen.findViewById(R.id.btn_submit).performClick();

        AccountTestSupport.waitFor(() -> server.feedbacks().size() == 1 && screen.isFinishing());
        JsonObject stored = server.feedbacks().get(0);
        assertEquals("A|C|", stored.get("prbType").getAsString());
        assertEquals("user@example.org", stored.get("contacContent").getAsString());
    }
}
