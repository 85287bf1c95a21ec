package com.nd.social.rbac;

import com.nd.pptshell.StartTest;
import com.nd.pptshell.user.AccountTestSupport;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.UCUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.demo.ContainerApplication;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.social.rbac.inner.RbacResourcesManager;
import com.nd.social.rbacsdk.bean.ResourceList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import standin.RbacServer;

import static org.junit.Assert.assertEquals;

/** AppFactory tells the RBAC component of a sign-in; its resource event fetches the user's resources anew. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContainerApplication.class)
public class RbacSignInTest {

    /** README's example: each signed-in user asks for its resources and gets those the RBAC stand-in grants its role. */
    @Test
    public void eachSignedInUserGetsTheResourcesOfItsRole() throws Exception {
        StartTest.launch();
        AccountTestSupport uc = new AccountTestSupport();
        uc.start();
        new RbacServer().start(18098); // where the rbaccmp component's RBAC_URL points
        uc.server.addAccount("13800000006", UCUtil.encryptMD5WithSalt("secret6"), "", "Ada");
        uc.server.addAccount("13800000007", UCUtil.encryptMD5WithSalt("secret7"), "", "Bob");
        assertEquals(4, resourcesOf("13800000006", "secret6")); // the first user is the admin
        UCManager.getInstance().logoutForce();
        assertEquals(2, resourcesOf("13800000007", "secret7")); // a member
        uc.stop();
    }

    private static int resourcesOf(String account, String password) throws Exception {
        final CurrentUser[] user = AccountTestSupport.login(account, password);
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return user[0] != null;
            }
        });
        final RbacResourcesManager resources = (RbacResourcesManager) RbacManager.instance().getResourceControl();
        AppFactory.instance().triggerEvent(RuntimeEnvironment.getApplication(), "com.nd.rbac_resource_update", new MapScriptable());
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return field(resources, "mResourceList") != null;
            }
        });
        return ((ResourceList) field(resources, "mResourceList")).getItems().get(0).getResourceInfoList().size();
    }

    private static Object field(Object o, String name) throws Exception {
        Field f = RbacResourcesManager.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
