package com.nd.pptshell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.nd.pptshell.tools.ToolTestSupport;
import com.nd.pptshell.util.PreferenceCache;
import com.nd.smartcan.appfactory.demo.ContainerApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The legal statement in the chosen language, and the web page screen with its privacy buttons. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContainerApplication.class)
public class LegalStatementTest {

    private static String[] statement(String language) {
        MainScreenTest.startMain();
        PreferenceCache.setLanguageType(RuntimeEnvironment.getApplication(), language);
        LegalStatementActivity a = Robolectric.buildActivity(LegalStatementActivity.class).setup().get();
        return new String[]{((TextView) a.findViewById(R.id.statement_title)).getText().toString(),
                ((TextView) a.findViewById(R.id.tv_legal_statement)).getText().toString()};
    }

    @Test
    public void statementIsShownInTheChosenLanguage() {
        String[] zh = statement("zh");
        assertEquals("使用条款", zh[0]);
        assertTrue(zh[1].startsWith("使用本应用即表示您同意本条款。\n"));
    }

    @Test
    public void languageWithoutItsOwnTextFallsBackToEnglish() {
        assertEquals("Terms of Use", statement("bo")[0]);
    }

    @Test
    public void privacyPageLoadsItsUrlAndAgreeingIsStored() {
        MainScreenTest.startMain();
        App.getApp().setAgreePrivacy(false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoadUrlActivity.class)
                .putExtra(LoadUrlActivity.LOAD_URL, "https://app.example/private")
                .putExtra(LoadUrlActivity.TITTLE_TEXT, "Privacy Policy")
                .putExtra(LoadUrlActivity.FROM_PRIVACY, true);
        LoadUrlActivity page = Robolectric.buildActivity(LoadUrlActivity.class, intent).setup().get();
        WebView web = findWebView(page.findViewById(R.id.webview_container));
        assertEquals("https://app.example/private", shadowOf(web).getLastLoadedUrl());
        View buttons = page.findViewById(R.id.privacy_layout);
        assertEquals(View.VISIBLE, buttons.getVisibility());
        ToolTestSupport.findText(buttons, page.getString(R.string.privacy_dialog_agree)).performClick();
        assertTrue(App.getApp().isAgreePrivacy());
        assertTrue(page.isFinishing());

        LoadUrlActivity again = Robolectric.buildActivity(LoadUrlActivity.class, intent).setup().get();
        assertFalse(again.findViewById(R.id.privacy_layout).getVisibility() == View.VISIBLE);
    }

    static WebView findWebView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                WebView w = findWebView(((android.view.ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }
}
