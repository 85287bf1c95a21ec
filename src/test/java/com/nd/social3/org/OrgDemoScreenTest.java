package com.nd.social3.org;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.social3.org.internal.R;
import com.nd.social3.org.test.HomeActivity;
import com.nd.social3.org.test.view.activity.orgs.UserOrgsTestActivity;
import com.nd.social3.org.test.view.activity.user.UserActivity;
import com.nd.social3.org.test.view.activity.user.UserCacheTestActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class OrgDemoScreenTest extends OrgTestSupport {

    @Test
    public void homeOpensTheUserScreenShowingTheSignedInUser() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals("Organisation test", ((TextView) home.findViewById(R.id.title)).getText().toString());
        home.findViewById(R.id.right_view).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), next.getComponent().getClassName());

        UserActivity user = Robolectric.buildActivity(UserActivity.class, next).setup().get();
        TextView nick = (TextView) user.findViewById(R.id.nick_name);
        for (int i = 0; i < 100 && nick.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("nickName:张老师 (1001)", nick.getText().toString());
        assertEquals("signature:教书育人", ((TextView) user.findViewById(R.id.signature)).getText().toString());
    }

    @Test
    public void nodeTestScreenQueriesTheTypedNode() throws Exception {
        UserOrgsTestActivity screen = Robolectric.buildActivity(UserOrgsTestActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.uid)).setText("101");
        screen.findViewById(R.id.get_node_info).performClick();
        TextView json = (TextView) screen.findViewById(R.id.orgs_json);
        for (int i = 0; i < 100 && json.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(json.getText().toString(), json.getText().toString().contains("教学部"));
    }

    @Test
    public void userCacheScreenClearsTheCacheWithTheUidFieldEmpty() {
        UserCacheTestActivity screen = Robolectric.buildActivity(UserCacheTestActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.search_uid)).setText("");
        screen.findViewById(R.id.clear_user_cache).performClick();
        assertEquals("清空缓存用户", ShadowToast.getTextOfLatestToast());
    }
}
