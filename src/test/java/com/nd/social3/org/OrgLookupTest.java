package com.nd.social3.org;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.nd.social3.org.internal.di.OrgDagger;

import org.junit.Test;

import java.util.List;

public class OrgLookupTest extends OrgTestSupport {

    @Test
    public void usersAndNodesComeFromCacheThenDatabaseThenService() throws Exception {
        final IOrgManager manager = Org.getIOrgManager();
        // Nothing synced yet: the first read goes to the service and starts the sync of the user's tree.
        assertEquals("李老师", off(() -> manager.getUserInfo(0L, 1002L)).getNickName());
        assertEquals(1, served("GET /v0.6/users/1002"));
        for (int i = 0; i < 100 && !OrgDagger.instance.getOrgCmp().getIOrgSync().isSynchronized(); i++) {
            Thread.sleep(100);
        }
        assertTrue(OrgDagger.instance.getOrgCmp().getIOrgSync().isSynchronized());

        // Synced user and node: from the database, no request.
        UserInfo zhang = off(() -> manager.getUserInfo(0L, 1001L));
        assertEquals("张老师", zhang.getNickName());
        assertEquals("教师", zhang.getExtInfo().get("title"));
        assertEquals("语文组", off(() -> manager.getNode(103L)).getNodeName());
        assertEquals(0, served("GET /v0.6/users/1001"));
        assertEquals(0, served("GET /v0.6/nodes/103"));
        // Then from memory.
        assertNotNull(manager.getUserInfoFromMemory(1001L));
        off(() -> manager.getUserInfo(0L, 1002L));
        assertEquals(1, served("GET /v0.6/users/1002"));

        // Outside the synced tree: the database has nothing, the service answers.
        assertEquals("钱老师", off(() -> manager.getUserInfo(0L, 2001L)).getNickName());
        assertEquals("外校", off(() -> manager.getNode(900L)).getNodeName());
        assertEquals(1, served("GET /v0.6/users/2001"));
        assertEquals(1, served("GET /v0.6/nodes/900"));
        List<UserInfo> both = off(() -> manager.getUserInfos(java.util.Arrays.asList(2001L, 1003L)));
        assertEquals(2001L, both.get(0).getUid());
        assertEquals("王主任", both.get(1).getNickName());
        assertFalse(server.requests().contains("POST /v0.6/users/actions/query"));
    }
}
