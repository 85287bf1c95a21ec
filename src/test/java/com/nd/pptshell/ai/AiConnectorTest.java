package com.nd.pptshell.ai;

import static com.nd.pptshell.tools.ToolTestSupport.await;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.nd.ai.connector.AiContext;
import com.nd.ai.connector.AiInitParam;
import com.nd.ai.connector.AiManager;
import com.nd.ai.connector.api.IAiApi;
import com.nd.ai.connector.api.TextApi;
import com.nd.ai.connector.api.text.AiApiResult;
import com.nd.ai.connector.service.AiServiceManager;
import com.nd.ai.connector.service.ErrorMessage;
import com.nd.ai.connector.service.RequestCallback;
import com.nd.pptshell.tools.ToolTestSupport;
import com.nd.pptshell.user.AccountTestSupport;

import java.lang.reflect.Field;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.NluServer;

/**
 * The AI connector as a library (README): started with the dialogue app, a text goes to the connector service (the
 * NLU stand-in) and comes back as the dialogue's intent and reply; without the app id nothing is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class AiConnectorTest {
    private final AccountTestSupport accounts = new AccountTestSupport();
    private final NluServer nlu = new NluServer();
    private AiApiResult result;
    private ErrorMessage error;

    @After
    public void tearDown() {
        AiManager.getInstance().destroy();
        nlu.stop();
        accounts.stop();
    }

    private final IAiApi.Callback callback = new IAiApi.Callback() {
        @Override
        public AiApiResult onResult(IAiApi.TYPE type, AiApiResult r) {
            result = r;
            return r;
        }

        @Override
        public void onError(ErrorMessage e) {
            error = e;
        }
    };

    @Test
    public void textComesBackAsTheDialoguesIntentAndReplyOnceStartedWithItsApp() throws Exception {
        ToolTestSupport.startApp();
        nlu.start(NluServer.PORT);
        accounts.startSignedIn("teacher", "secret");

        TextApi.getInstance().invoke("下一页", null, callback);
        assertEquals("AI_CONNECTOR/INIT_PARAM_ERROR", error.getCode());

        Application app = RuntimeEnvironment.getApplication();
        AiInitParam param = new AiInitParam();
        param.cmdParseAppId = "ppt";
        AiManager.getInstance().init(app, param);
        TextApi.getInstance().invoke("下一页", null, callback);
        await("answer", () -> result != null);
        assertEquals("101PPT_Next_PPT", result.getIntentParam().getIntent());
        assertEquals("好的，下一页", result.getSemanticSoltsByIntent("Mobile_Say").get(0).getNormValue());
    }

    @Test
    public void aRequestThatEndsLeavesNoSubscriptionHeld() throws Exception {
        ToolTestSupport.startApp();
        final String[] answer = new String[1];
        AiServiceManager.request(Observable.just("answer"), new RequestCallback<String>() {
            @Override
            public void onSuccess(String s) {
                answer[0] = s;
            }

            @Override
            public void onError(ErrorMessage e) {
                error = e;
            }
        });
        Field held = AiContext.class.getDeclaredField("sDisposables");
        held.setAccessible(true);
        await("answer", () -> answer[0] != null);
        await("request ended", () -> ((CompositeDisposable) held.get(null)).size() == 0);
    }
}
