package com.nd.pptshell.user.register;

import com.nd.pptshell.MainScreenTest;
import static com.nd.pptshell.tools.ToolTestSupport.findText;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.pptshell.R;
import com.nd.pptshell.user.AccountTestSupport;
import com.nd.pptshell.user.countrycode.CountryCodeItem;
import com.nd.pptshell.user.countrycode.LetterView;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registering by phone (with the country-code picker and the SMS code) or by e-mail, which then starts the login. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    private final AccountTestSupport uc = new AccountTestSupport();

    @Before
    public void setUp() throws Exception {
        MainScreenTest.startApp();
        uc.start();
    }

    @After
    public void tearDown() {
        uc.stop();
    }

    @Test
    public void registerByPhoneStartsLoginWithTheNewAccount() throws Exception {
        final RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        final View panel = ((ViewGroup) activity.findViewById(R.id.register_container)).getChildAt(0);
        // The country-code picker: choose Hong Kong.
        panel.findViewById(R.id.country_v).findViewById(R.id.right_middle).performClick();
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View list = activity.findViewById(R.id.country_code_listview);
                return list != null && ((ListView) list).getAdapter().getCount() > 0;
            }
        });
        ListView codes = (ListView) activity.findViewById(R.id.country_code_listview);
        // The letter strip's last row, touched, shows the list's last letter and its countries.
        int rows = 0; // a row of the strip for each letter heading in the list
        for (int i = 0; i < codes.getAdapter().getCount(); i++) rows += ((CountryCodeItem) codes.getAdapter().getItem(i)).isSubTitle ? 1 : 0;
        LetterView strip = (LetterView) activity.findViewById(R.id.letter_view);
        long t = SystemClock.uptimeMillis();
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, (rows - 1) * (strip.getHeight() / rows) + 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(codes.getAdapter().getCount() - 1, codes.getLastVisiblePosition());
        for (int i = 0; i < codes.getAdapter().getCount(); i++) {
            CountryCodeItem item = (CountryCodeItem) codes.getAdapter().getItem(i);
            if ("Hong Kong".equals(item.country_name_en)) {
                codes.performItemClick(null, i, i);
            }
        }
        assertEquals("+852", ((UserEditView) panel.findViewById(R.id.account_v)).getCountryCode());
        edit(panel, R.id.account_v, "13900000002");
        panel.findViewById(R.id.check_code_v).findViewById(R.id.btn_get_code).performClick();
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return uc.server.smsCode("13900000002") != null;
            }
        });
        edit(panel, R.id.check_code_v, uc.server.smsCode("13900000002"));
        Intent next = registerAndAwaitLogin(activity, panel, "pass1234");
        assertEquals("13900000002", next.getStringExtra("user_account"));
        assertEquals("pass1234", next.getStringExtra("user_pwd"));
    }

    @Test
    public void wrongSmsCodeShowsItsErrorAndRegistersNothing() throws Exception {
        final RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        final View panel = ((ViewGroup) activity.findViewById(R.id.register_container)).getChildAt(0);
        edit(panel, R.id.account_v, "13900000003");
        panel.findViewById(R.id.check_code_v).findViewById(R.id.btn_get_code).performClick();
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return uc.server.smsCode("13900000003") != null;
            }
        });
        String wrong = uc.server.smsCode("13900000003").equals("000000") ? "111111" : "000000";
        edit(panel, R.id.check_code_v, wrong);
        edit(panel, R.id.pwd_view, "pass1234");
        edit(panel, R.id.confirm_pwd_view, "pass1234");
        panel.findViewById(R.id.btn_register).performClick();
        final TextView err = (TextView) panel.findViewById(R.id.tv_register_err);
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.getString(R.string.uc_component_sms_invalid).contentEquals(err.getText());
            }
        });
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertFalse(panel.findViewById(R.id.btn_register).isEnabled());
    }

    @Test
    public void registerByEmailStartsLoginWithTheNewAccount() throws Exception {
        final RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        findText(activity.getWindow().getDecorView(), activity.getString(R.string.register_tv_title_email)).performClick();
        View panel = ((ViewGroup) activity.findViewById(R.id.register_container)).getChildAt(0);
        edit(panel, R.id.account_v, "dora@example.com");
        Intent next = registerAndAwaitLogin(activity, panel, "pass5678");
        assertEquals("dora@example.com", next.getStringExtra("user_account"));
        assertTrue(uc.server.outbox().get(0).startsWith("to dora@example.com"));
    }

    /** Types the password twice, registers and waits for the screen it starts, which is the login. */
    private static Intent registerAndAwaitLogin(final RegisterActivity activity, View panel, String password) throws Exception {
        edit(panel, R.id.pwd_view, password);
        edit(panel, R.id.confirm_pwd_view, password);
        panel.findViewById(R.id.btn_register).performClick();
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private static void edit(View panel, int id, String text) {
        ((UserEditView) panel.findViewById(id)).setText(text);
    }
}
