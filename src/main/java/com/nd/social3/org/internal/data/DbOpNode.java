package com.nd.social3.org.internal.data;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.nd.social3.org.internal.bean.NodeInfoInternal;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Operations on table OrgSdkNode. A node's children are the rows whose parent_id is its id.
 */
public class DbOpNode {
    private final Dao<DbBeanNodeInfo, Long> mDao;

    DbOpNode(Dao<DbBeanNodeInfo, Long> dao) {
        mDao = dao;
    }

    public DbBeanNodeInfo queryForId(long nodeId) {
        try {
            return mDao.queryForId(nodeId);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Saves the node's fields, keeping the sync times a stored row has, and clears its delete tag. */
    public void createOrUpdateWithoutTime(DbBeanNodeInfo info) {
        DbBeanNodeInfo old = queryForId(info.getNodeId());
        if (old != null) {
            info.setUserUpdateTime(old.getUserUpdateTime());
            info.setNodeUpdateTime(old.getNodeUpdateTime());
            info.setTreeUpdateTime(old.getTreeUpdateTime());
            info.setNodeTreeUpdateTime(old.getNodeTreeUpdateTime());
        }
        info.setDeleteTagTime(0);
        try {
            mDao.createOrUpdate(info);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Tags every child of the node; children saved again lose the tag. */
    public void setDeleteTagTime(long parentId, long time) throws SQLException {
        set("parent_id", parentId, "delete_tag_time", time);
    }

    /** Deletes the children of the node still carrying the tag. */
    public void deleteByTagTime(long parentId, long time) throws SQLException {
        DeleteBuilder<DbBeanNodeInfo, Long> delete = mDao.deleteBuilder();
        delete.where().eq("parent_id", parentId).and().eq("delete_tag_time", time);
        delete.delete();
    }

    public void updateNodeUpdateTime(long nodeId, long time) throws SQLException {
        set("node_id", nodeId, "node_update_time", time);
    }

    public void updateUserUpdateTime(long nodeId, long time) throws SQLException {
        set("node_id", nodeId, "user_update_time", time);
    }

    public void updateNodeTreeUpdateTime(long nodeId, long time) throws SQLException {
        set("node_id", nodeId, "node_tree_update_time", time);
    }

    public void updateTreeUpdateTime(long nodeId, long time) throws SQLException {
        set("node_id", nodeId, "tree_update_time", time);
    }

    /** The oldest node-tree time among the children, or null without children. */
    public Long getChildMinNodeTreeUpdateTime(long nodeId) throws SQLException {
        Long min = null;
        for (DbBeanNodeInfo child : queryAllChildren(nodeId)) {
            min = min == null ? child.getNodeTreeUpdateTime() : Math.min(min, child.getNodeTreeUpdateTime());
        }
        return min;
    }

    /** The oldest tree time among the children, or null without children. */
    public Long getChildMinTreeUpdateTime(long nodeId) throws SQLException {
        Long min = null;
        for (DbBeanNodeInfo child : queryAllChildren(nodeId)) {
            min = min == null ? child.getTreeUpdateTime() : Math.min(min, child.getTreeUpdateTime());
        }
        return min;
    }

    public List<DbBeanNodeInfo> queryAllChildren(long nodeId) throws SQLException {
        return mDao.queryBuilder().where().eq("parent_id", nodeId).and().ne("node_id", nodeId).query();
    }

    /** A page of the node's children in seq order. */
    public List<NodeInfoInternal> queryPage(long nodeId, int offset, int limit) throws SQLException {
        List<DbBeanNodeInfo> rows = mDao.queryBuilder().orderBy("seq", true).offset((long) offset).limit((long) limit)
                .where().eq("parent_id", nodeId).and().ne("node_id", nodeId).query();
        List<NodeInfoInternal> result = new ArrayList<>();
        for (DbBeanNodeInfo row : rows) {
            result.add(DbUtil.toNodeInfo(row));
        }
        return result;
    }

    private void set(String whereColumn, long whereValue, String column, long value) throws SQLException {
        UpdateBuilder<DbBeanNodeInfo, Long> update = mDao.updateBuilder();
        update.updateColumnValue(column, value).where().eq(whereColumn, whereValue);
        update.update();
    }
}
