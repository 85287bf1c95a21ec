package com.nd.social.rbac;

import com.nd.pptshell.StartTest;
import com.nd.pptshell.user.AccountTestSupport;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCUtil;
import com.nd.smartcan.appfactory.demo.ContainerApplication;
import com.nd.social.rbac.inner.RbacResourcesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/** Job 41: AppFactory tells the RBAC component of a sign-in: the user's resources are fetched anew. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContainerApplication.class)
public class RbacSignInTest {

    @Test
    public void signInAsksForFreshResources() throws Exception {
        StartTest.launch();
        AccountTestSupport uc = new AccountTestSupport();
        uc.start();
        uc.server.addAccount("13800000005", UCUtil.encryptMD5WithSalt("secret5"), "", "Eve");
        final CurrentUser[] user = AccountTestSupport.login("13800000005", "secret5");
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return user[0] != null;
            }
        });
        RbacResourcesManager resources = (RbacResourcesManager) RbacManager.instance().getResourceControl();
        assertEquals(true, field(resources, "mIsNeedGetDataFromServer"));
        uc.stop();
    }

    private static Object field(Object o, String name) throws Exception {
        Field f = RbacResourcesManager.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
