package com.nd.pptshell.user.fogetpwd;

import com.nd.pptshell.MainScreenTest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.nd.pptshell.App;
import com.nd.pptshell.R;
import com.nd.pptshell.user.AccountTestSupport;
import com.nd.pptshell.user.login.UserLoginActivity;
import com.nd.pptshell.user.register.view.UserEditView;
import com.nd.smartcan.accountclient.UCUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Forgotten password reset by phone with the SMS code; the new password then logs in. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdTest {
    private final AccountTestSupport uc = new AccountTestSupport();

    @Before
    public void setUp() throws Exception {
        MainScreenTest.startApp();
        uc.start();
        uc.server.addAccount("13800000005", UCUtil.encryptMD5WithSalt("oldpass1"), "", "Eve");
    }

    @After
    public void tearDown() {
        uc.stop();
    }

    @Test
    public void resetByPhoneThenLogInWithTheNewPassword() throws Exception {
        final ForgetPwdNewAct forget = Robolectric.buildActivity(ForgetPwdNewAct.class).setup().get();
        ((UserEditView) forget.findViewById(R.id.account_edit)).setText("13800000005");
        forget.findViewById(R.id.btn_next).performClick();
        Intent reset = next(forget);
        assertEquals(ResetPwdNewAct.class.getName(), reset.getComponent().getClassName());

        final ResetPwdNewAct act = Robolectric.buildActivity(ResetPwdNewAct.class, reset).setup().get();
        View panel = act.findViewById(R.id.reset_phone_container);
        panel.findViewById(R.id.check_code_v).findViewById(R.id.btn_get_code).performClick();
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return uc.server.smsCode("13800000005") != null;
            }
        });
        ((UserEditView) panel.findViewById(R.id.check_code_v)).setText(uc.server.smsCode("13800000005"));
        ((UserEditView) panel.findViewById(R.id.pwd_view)).setText("newpass2");
        ((UserEditView) panel.findViewById(R.id.confirm_pwd_view)).setText("newpass2");
        panel.findViewById(R.id.btn_register).performClick();
        Intent login = next(act);
        assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("newpass2", login.getStringExtra(UserLoginActivity.USER_PWD));

        // The login screen logs in with what the reset handed it.
        final Activity loginAct = Robolectric.buildActivity(UserLoginActivity.class, login).setup().get();
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return loginAct.isFinishing();
            }
        });
        assertTrue(App.isLogin());
    }

    private static Intent next(final Activity activity) throws Exception {
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(activity).getNextStartedActivity();
    }
}
