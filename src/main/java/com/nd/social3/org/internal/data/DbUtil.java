package com.nd.social3.org.internal.data;

import com.nd.social3.org.internal.bean.NodeInfoInternal;
import com.nd.social3.org.internal.bean.NodeItemInternal;
import com.nd.social3.org.internal.bean.UserInfoInternal;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Turns database rows into the API beans; a missing row gives null.
 */
final class DbUtil {
    private DbUtil() {
    }

    static NodeInfoInternal toNodeInfo(DbBeanNodeInfo db) {
        if (db == null) {
            return null;
        }
        long seq = db.getSeq() == null || db.getSeq().isEmpty() ? 0L : Long.parseLong(db.getSeq());
        return new NodeInfoInternal(db.getNodeId(), db.getInstId(), db.getParentId(), db.getObjId(), db.getNodeName(),
                db.getNodeAlias(), db.getTypeCode(), db.getNodeNamePy(), db.getNodeNamePinyin(),
                new HashMap<String, Object>(), seq, null);
    }

    /** The user with the nodes the database links it to. */
    static UserInfoInternal toUserInfo(DbBeanUserInfo db) throws SQLException {
        if (db == null) {
            return null;
        }
        List<NodeItemInternal> items = new ArrayList<>();
        for (DbBeanNodeUser nu : DaoManager.getUserDb().queryNodesOfUser(db.getUid())) {
            items.add(new NodeItemInternal(nu.getNodeId(), nu.getNodeName(), nu.getObjId(), nu.getUserSeq()));
        }
        return db.toUserInfo(items);
    }
}
