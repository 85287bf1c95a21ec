package com.nd.pptshell.tools.aiassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.nd.pptshell.App;
import com.nd.pptshell.R;
import com.nd.pptshell.appstart.AppStartDelegate;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.socket.Connection;
import com.nd.pptshell.socket.ConnectionType;
import com.nd.pptshell.socket.IConnection;
import com.nd.pptshell.socket.connection.ProtoVersion;
import com.nd.pptshell.tools.aiassistant.im.IMMessage;
import com.nd.pptshell.user.AccountTestSupport;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.smartcan.accountclient.LoginCallback;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.businessInterface.IJsonFactory;
import com.nd.smartcan.appfactory.generate.G_app_app;
import com.nd.smartcan.accountclient.UCUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import pcstandin.PcStandIn;
import standin.NluServer;

/** Job 46: a question typed in the assistant's chat is parsed by the NLU stand-in and its action reaches the PC. */
@RunWith(RobolectricTestRunner.class)
public class AiAssistantTest {
    private final AccountTestSupport accounts = new AccountTestSupport();
    private final NluServer nlu = new NluServer();
    private PcStandIn pc;

    @After
    public void tearDown() {
        if (GlobalParams.currentConnection != null) GlobalParams.currentConnection.disconnect(true);
        GlobalParams.currentConnection = null;
        if (pc != null) pc.stop();
        nlu.stop();
        accounts.stop();
    }

    static void await(String what, Callable<Boolean> cond) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.call()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    private void setUpServices() throws Exception {
        // As the start does (SplashActivity.initMyApp).
        AppStartDelegate.getInstance().initLocale();
        App.InstanceApp(RuntimeEnvironment.getApplication());
        App.getApp().attachBaseContext(RuntimeEnvironment.getApplication());
        App.getApp().onCreate();
        // As the start does (AppfactoryMock): the generated app config (G_app_app) becomes the environment.
        AppFactory.instance().setJsonFactory(new IJsonFactory() {
            @Override
            public Map<String, Object> getJsonMap(String path) {
                return "app/app".equals(path) ? new G_app_app().createMap() : null;
            }

            @Override
            public List<Object> getJsonList(String path) {
                return null;
            }
        });
        Method m = AppFactory.class.getDeclaredMethod("initializeCurrentEvn");
        m.setAccessible(true);
        m.invoke(AppFactory.instance());
        nlu.start(NluServer.PORT);

        accounts.start();
        UCManager.getInstance().setBaseUrl(accounts.base + "v0.93/");
        accounts.server.addAccount("teacher", UCUtil.encryptMD5WithSalt("secret"), "local", "Teacher");
        final CurrentUser[] user = new CurrentUser[1];
        UCManager.getInstance().login("teacher", "secret", null, "local", null, null, null, new LoginCallback() {
            @Override
            public void onSuccess(CurrentUser currentUser) {
                user[0] = currentUser;
            }

            @Override
            public void onCanceled() {
            }

            @Override
            public void onFailed(AccountException e) {
                throw new AssertionError(e);
            }
        });
        await("login", () -> user[0] != null);

        pc = new PcStandIn(0, 0, 3);
        pc.start();
        final AtomicInteger result = new AtomicInteger();
        Connection c = new Connection.Builder().protoVersion(ProtoVersion.VERSION_BYTE).connectionType(ConnectionType.LAN)
                .host("127.0.0.1").port(pc.getPort()).connectCallback(new IConnection.ConnectCallback() {
                    public void onConnectSuccess() {
                        result.set(1);
                    }

                    public void onConnectFailure() {
                        result.set(2);
                    }
                }).create();
        GlobalParams.currentConnection = c;
        c.connect();
        await("presentation", () -> result.get() == 1 && GlobalParams.pptTotalPageNum == 3 && GlobalParams.showingThumbPageNum == 1);
    }

    private static String last() {
        List<IMMessage> list = AIAssistantPresenter.realMsgList;
        return list.get(list.size() - 1).contentTxt;
    }

    @Test
    public void typedNextPageTurnsThePcSlideAndUnknownTextIsRefused() throws Exception {
        setUpServices();
        AiAssistantActivity activity = Robolectric.buildActivity(AiAssistantActivity.class).setup().get();
        EditText edit = activity.findViewById(R.id.edit_txt_chat);

        edit.setText("next page");
        activity.findViewById(R.id.btn_send).performClick();
        await("next slide", () -> GlobalParams.showingThumbPageNum == 2);
        assertTrue(pc.received.stream().anyMatch(s -> s.startsWith("ACTION_CONTROL(2)/CONTROL_M2P_PPT(1) len=4 ints=[4]")));
        await("result to the PC", () -> pc.received.stream().anyMatch(s -> s.contains("CONTROL_M2P_AI_ASSISTANT") && s.contains("101PPT_Next_PPT")));
        assertEquals("好的，下一页", last());
        assertFalse(ConstantUtils.AI_ASSISTANT_ANALYSISING);

        // A question no rule matches is refused as unheard; nothing more reaches the PC.
        int orders = pc.received.size(), messages = AIAssistantPresenter.realMsgList.size();
        edit.setText("sing me a song");
        activity.findViewById(R.id.btn_send).performClick();
        await("refusal", () -> AIAssistantPresenter.realMsgList.size() > messages);
        assertEquals(activity.getString(R.string.voice_assistant_emety_voice), last());
        Thread.sleep(300);
        assertEquals(orders, pc.received.size());
        assertEquals(2, GlobalParams.showingThumbPageNum);
    }
}
