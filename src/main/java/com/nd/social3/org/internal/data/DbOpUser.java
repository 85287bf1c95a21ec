package com.nd.social3.org.internal.data;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.nd.social3.org.internal.bean.UserInfoInternal;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Operations on tables OrgSdkUser and OrgSdkNodeUser (which user is in which node, in what order).
 */
public class DbOpUser {
    private final Dao<DbBeanUserInfo, Long> mUserDao;
    private final Dao<DbBeanNodeUser, String> mNodeUserDao;

    DbOpUser(Dao<DbBeanUserInfo, Long> userDao, Dao<DbBeanNodeUser, String> nodeUserDao) {
        mUserDao = userDao;
        mNodeUserDao = nodeUserDao;
    }

    public DbBeanUserInfo queryForId(long uid) throws SQLException {
        return mUserDao.queryForId(uid);
    }

    /** Saves the user and its node links; saved links lose any delete tag. */
    public void createOrUpdate(DbBeanUserInfo info) {
        try {
            mUserDao.createOrUpdate(info);
            for (DbBeanNodeUser nodeUser : info.getNodeUsers()) {
                nodeUser.generatedId(info.getUid());
                nodeUser.setDeleteTagTime(0);
                mNodeUserDao.createOrUpdate(nodeUser);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Writes the user row alone. */
    public void updateOnlyUser(DbBeanUserInfo info) throws SQLException {
        mUserDao.update(info);
    }

    /** Tags every user link of the node; links saved again lose the tag. */
    public void setDeleteTagTime(long nodeId, long time) throws SQLException {
        UpdateBuilder<DbBeanNodeUser, String> update = mNodeUserDao.updateBuilder();
        update.updateColumnValue("delete_tag_time", time).where().eq("node_id", nodeId);
        update.update();
    }

    /** Deletes the node's user links still carrying the tag. */
    public void deleteByTagTime(long nodeId, long time) throws SQLException {
        DeleteBuilder<DbBeanNodeUser, String> delete = mNodeUserDao.deleteBuilder();
        delete.where().eq("node_id", nodeId).and().eq("delete_tag_time", time);
        delete.delete();
    }

    /** A page of the node's users in their order in the node. */
    public List<UserInfoInternal> queryPage(long nodeId, int offset, int limit) throws SQLException {
        List<DbBeanNodeUser> links = mNodeUserDao.queryBuilder().orderBy("user_seq", true).orderBy("user_id", true)
                .offset((long) offset).limit((long) limit).where().eq("node_id", nodeId).query();
        List<UserInfoInternal> result = new ArrayList<>();
        for (DbBeanNodeUser link : links) {
            UserInfoInternal user = DbUtil.toUserInfo(mUserDao.queryForId(link.getUid()));
            if (user != null) {
                result.add(user);
            }
        }
        return result;
    }

    public long countUsers(long nodeId) throws SQLException {
        return mNodeUserDao.queryBuilder().where().eq("node_id", nodeId).countOf();
    }

    List<DbBeanNodeUser> queryNodesOfUser(long uid) throws SQLException {
        return mNodeUserDao.queryForEq("user_id", uid);
    }
}
