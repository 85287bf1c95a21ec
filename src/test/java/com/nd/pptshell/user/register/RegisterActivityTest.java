package com.nd.pptshell.user.register;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.nd.pptshell.R;
import com.nd.pptshell.user.AccountTestSupport;
import com.nd.pptshell.user.login.UserLoginActivity;
import com.nd.pptshell.user.register.view.UserEditView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 36: registering by phone with the SMS code the account server sent, which then starts the login. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    private final AccountTestSupport uc = new AccountTestSupport();

    @Before
    public void setUp() throws Exception {
        uc.start();
    }

    @After
    public void tearDown() {
        uc.stop();
    }

    @Test
    public void registerByPhoneStartsLoginWithTheNewAccount() throws Exception {
        final RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        View panel = ((ViewGroup) activity.findViewById(R.id.register_container)).getChildAt(0);
        edit(panel, R.id.account_v, "13900000002");
        panel.findViewById(R.id.check_code_v).findViewById(R.id.btn_get_code).performClick();
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return uc.server.smsCode("13900000002") != null;
            }
        });
        edit(panel, R.id.check_code_v, uc.server.smsCode("13900000002"));
        edit(panel, R.id.pwd_view, "pass1234");
        edit(panel, R.id.confirm_pwd_view, "pass1234");
        panel.findViewById(R.id.btn_register).performClick();
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13900000002", next.getStringExtra("user_account"));
        assertEquals("pass1234", next.getStringExtra("user_pwd"));
    }

    private static void edit(View panel, int id, String text) {
        ((UserEditView) panel.findViewById(id)).setText(text);
    }
}
