package com.nd.pptshell.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.protobuf.ByteString;
import com.nd.ppt.dbroadcast.entity.ProtocolModule.CommonProtocol;
import com.nd.pptshell.commonsdk.db.DbOpenHelper;

import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** The saved PCs (connection history) in the app database, and the protobuf2 frame headers the link sends. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LinkInfoDaoTest {

    @Test
    public void savedPcRoundTripsThroughTheAppDatabase() {
        DaoSession session = new DaoMaster(new DbOpenHelper(RuntimeEnvironment.getApplication()).getWritableDb())
                .newSession(IdentityScopeType.None);
        LinkInfoDao dao = session.getLinkInfoDao();
        dao.insert(new LinkInfo(null, "PC-A", "192.0.2.7", null, "AA:BB", 42, 100L, "desk", "{}", 3, true));
        dao.insert(new LinkInfo(null, "PC-B", "192.0.2.8", null, null, 43, 200L, null, null, 1, null));

        List<LinkInfo> newestFirst = dao.queryBuilder().orderDesc(LinkInfoDao.Properties.Time).list();
        assertEquals("PC-B", newestFirst.get(0).getPcName());
        assertNull(newestFirst.get(0).getIsVisible());
        LinkInfo a = dao.queryBuilder().where(LinkInfoDao.Properties.PcId.eq(42)).unique();
        assertEquals("192.0.2.7", a.getPrivateIp());
        assertEquals("AA:BB", a.getMac());
        assertEquals("desk", a.getPcRemark());
        assertEquals(Integer.valueOf(3), a.getConnectTimes());
        assertTrue(a.getIsVisible());

        a.setPcRemark("lab");
        dao.update(a);
        assertEquals("lab", dao.load(a.getId()).getPcRemark());
        dao.delete(a);
        assertEquals(1, dao.count());
    }

    @Test
    public void frameHeadersKeepWhichFieldsWereSet() throws Exception {
        CommonProtocol sent = CommonProtocol.newBuilder()
                .setCommHeader(CommonProtocol.CommonHeader.newBuilder().setCommandId(0x30).setSeqId(7).setVersion(1))
                .setPPTHeader(CommonProtocol.PPTCommonHeader.newBuilder().setPPTShellType(2).setPPTShellId("5").setControllerType(3).setControllerId("9"))
                .setCommonData(ByteString.copyFromUtf8("x")).build();
        CommonProtocol got = CommonProtocol.parseFrom(sent.toByteArray());
        assertEquals(0x30, got.getCommHeader().getCommandId());
        assertEquals(7, got.getCommHeader().getSeqId());
        assertTrue(got.getCommHeader().hasVersion());
        assertFalse(got.getCommHeader().hasBizType());
        assertEquals("9", got.getPPTHeader().getControllerId());
        assertFalse(got.getPPTHeader().hasToControllerId());
        assertEquals(sent, got);
    }
}
