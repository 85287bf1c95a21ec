package com.nd.social3.org;

import com.nd.pptshell.tools.ToolTestSupport;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.LoginResult;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.generate.ConfigFactory;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import standin.OrgServer;

/** The org stand-in server with its sample org, the app config as the start loads it, and user 1001 signed in. */
@RunWith(RobolectricTestRunner.class)
public abstract class OrgTestSupport {
    OrgServer server;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    @Before
    public void setUp() throws Exception {
        server = new OrgServer().withSampleData();
        server.start(OrgServer.PORT);
        // As the start does (the app, then AppfactoryMock): the generated config gives the org component its org_host.
        ToolTestSupport.startApp();
        AppFactory.instance().setJsonFactory(new ConfigFactory());
        for (String step : new String[]{"initializeCurrentEvn", "initializeProtocol"}) {
            Method m = AppFactory.class.getDeclaredMethod(step);
            m.setAccessible(true);
            m.invoke(AppFactory.instance());
        }
        UCManager.getInstance().convertLoginResultToCurUser(
                LoginResult.fromJson(new JSONObject("{\"user_id\":1001,\"access_token\":\"t\",\"mac_key\":\"k\"}")), null, null);
    }

    @After
    public void tearDown() {
        worker.shutdownNow();
        server.stop();
    }

    <T> T off(Callable<T> call) throws Exception {
        return worker.submit(call).get();
    }

    int served(String request) {
        return Collections.frequency(server.requests(), request);
    }
}
