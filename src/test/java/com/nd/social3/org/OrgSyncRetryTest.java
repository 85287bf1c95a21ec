package com.nd.social3.org;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.nd.social3.org.internal.di.OrgDagger;
import com.nd.social3.org.internal.sync.IOrgSync;

import org.junit.Test;

public class OrgSyncRetryTest extends OrgTestSupport {

    @Test
    public void aLookupAfterAnUnfinishedSyncStartsANewRun() throws Exception {
        // A node the service will not list under the user's org instance: the run ends with the tree not synced.
        server.addNode(105, 3, 100, "新部门", "DEPT", 4);
        final IOrgManager manager = Org.getIOrgManager();
        IOrgSync sync = OrgDagger.instance.getOrgCmp().getIOrgSync();
        off(() -> manager.getUserInfo(0L, 1002L));
        for (int i = 0; i < 100 && sync.isSyncDataRunning(); i++) {
            Thread.sleep(100);
        }
        assertFalse(sync.isSynchronized());

        // The next lookup still answers, and starts a fresh run (the ended run's pool is shut down).
        assertEquals("王主任", off(() -> manager.getUserInfo(0L, 1003L)).getNickName());
        assertEquals(2, served("GET /v0.6/server_time"));
    }
}
