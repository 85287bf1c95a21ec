/*
 * Runs organisation-structure reads and writes against the local database on the thread of the
 * Looper it is built with, handling one message at a time. handleMessage picks an operation by
 * msg.what and hands it the OrgDbPayload in msg.obj. Each operation reads its inputs from
 * payload.mParam by key and puts its answer in mResult, or a SQLException in mException. It then
 * counts down mCountDownLatch in a finally block, so a waiting caller wakes whether or not the
 * query worked. Paged user and child-node reads and single-user reads first compare a stored
 * update time with the component's fixed time, and answer null when the cached rows are missing or
 * older than one day.
 */
package com.nd.social3.org.internal.data;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;

import com.nd.ent.ILog;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.social3.org.NodeInfo;
import com.nd.social3.org.UserInfo;
import com.nd.social3.org.internal.R;
import com.nd.social3.org.internal.bean.NodeInfoInternal;
import com.nd.social3.org.internal.bean.UserInfoInternal;
import com.nd.social3.org.internal.di.OrgCmp;
import com.nd.social3.org.internal.di.OrgDagger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 组织架构本地数据库处理类
 */
class OrgDbHandler extends Handler {
    private final static String TAG = "OrgDbHandler";
    /**
     * Read from OrgDagger when the handler is constructed, so the component must already be
     * available then; mILog on the next line is taken from it.
     */
    private final OrgCmp mOrgCmp = OrgDagger.instance.getOrgCmp();
    private final ILog mILog = mOrgCmp.getILog();

    OrgDbHandler(Looper looper) {
        super(looper);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The casts of msg.obj are unchecked generic casts, so a sender must pair each R.id code with
     * a payload whose result type matches the operation that fills it.
     */
    @Override
    public void handleMessage(Message msg) {
        //the operation is get user infos
        if (msg.what == R.id.org_db_get_user_infos) {
            OrgDbPayload<List<UserInfo>> setting = (OrgDbPayload<List<UserInfo>>) msg.obj;
            getUserInfos(setting);
        } else if (msg.what == R.id.org_db_get_user_info) {
            OrgDbPayload<UserInfo> setting = (OrgDbPayload<UserInfo>) msg.obj;
            getUserInfo(setting);
        } else if (msg.what == R.id.org_db_get_user_infos_by_uids) {
            OrgDbPayload<List<UserInfo>> setting = (OrgDbPayload<List<UserInfo>>) msg.obj;
            getUserInfosByUids(setting);
        } else if (msg.what == R.id.org_db_get_user_info_count) {
            OrgDbPayload<Long> setting = (OrgDbPayload<Long>) msg.obj;
            getUserInfoCount(setting);
        } else if (msg.what == R.id.org_db_get_node) {
            OrgDbPayload<NodeInfoInternal> setting = (OrgDbPayload<NodeInfoInternal>) msg.obj;
            getNode(setting);
        } else if (msg.what == R.id.org_db_get_nodes) {
            OrgDbPayload<List<NodeInfo>> setting = (OrgDbPayload<List<NodeInfo>>) msg.obj;
            getChildNodes(setting);
        } else if (msg.what == R.id.org_db_get_parent_nodes) {
            OrgDbPayload<List<Long>> setting = (OrgDbPayload<List<Long>>) msg.obj;
            getParentNodes(setting);
        } else if (msg.what == R.id.org_db_update_user_nick_name) {
            OrgDbPayload<UserInfo> setting = (OrgDbPayload<UserInfo>) msg.obj;
            updateNickName(setting);
        } else if (msg.what == R.id.org_db_update_user_ext_info) {
            OrgDbPayload<UserInfo> setting = (OrgDbPayload<UserInfo>) msg.obj;
            updateUserExtInfo(setting);
        } else {
            mILog.w(TAG, "未知操作！");
        }
    }

    /**
     * 获取本地存储的用户信息
     *
     * @param payload 请求参数
     */
    private void getUserInfos(OrgDbPayload<List<UserInfo>> payload) {
        // These keys must hold a Long, an Integer and an Integer; any other boxed type makes the
        // cast throw ClassCastException.
        Long nodeId = (Long) payload.getKey(payload.mParam, "nodeId");
        Integer offset = (Integer) payload.getKey(payload.mParam, "offset");
        Integer limit = (Integer) payload.getKey(payload.mParam, "limit");

        mILog.d(TAG, "getUserInfos, nodeId=[" + nodeId + "], offset=[" + offset + "], limit=[" + limit + "]");

        try {
            //节点内用户数据过期
            if (isUsersExpired(nodeId)) {
                payload.mResult = null;
            } else {
                // offset and limit go straight to queryPage, and the rows are copied into a new
                // list typed as the public UserInfo.
                List<UserInfoInternal> infos = DaoManager.getUserDb().queryPage(nodeId, offset, limit);
                payload.mResult = new ArrayList<UserInfo>(infos);
            }
        } catch (SQLException e) {
            payload.mException = e;
            e.printStackTrace();
        } finally {
            //结束访问数据库，把CountDownLatch的计数减1
            payload.mCountDownLatch.countDown();
        }
    }

    /**
     * 获取用户信息
     *
     * @param payload 请求参数
     */
    private void getUserInfo(OrgDbPayload<UserInfo> payload) {
        Long uid = (Long) payload.getKey(payload.mParam, "uid");

        mILog.d(TAG, "getUserInfo, uid=[" + uid + "]");

        try {
            // getUserInfoByUid answers null for a user that is absent or older than one day, so
            // mResult can be null with no exception set.
            payload.mResult = getUserInfoByUid(uid);
        } catch (SQLException e) {
            e.printStackTrace();
            payload.mException = e;
        } finally {
            //结束访问数据库，把CountDownLatch的计数减1
            payload.mCountDownLatch.countDown();
        }
    }

    /**
     * 获取用户信息
     *
     * @param payload 请求参数
     */
    private void getUserInfosByUids(OrgDbPayload<List<UserInfo>> payload) {
        List<Long> uids = (List<Long>) payload.getKey(payload.mParam, "uids");

        mILog.d(TAG, "getUserInfosByUids, uids=[" + uids + "]");

        try {
            // Example: uids [1, 2, 3] where user 2 is stale gives [info1, info3], in request
            // order. Each uid costs two queries. A SQLException on any uid leaves mResult unset,
            // dropping what was gathered so far.
            List<UserInfo> infos = new ArrayList<>(uids.size());
            //本地没有或已过期的用户不加入结果
            for (Long uid : uids) {
                UserInfo info = getUserInfoByUid(uid);
                if (info != null) {
                    infos.add(info);
                }
            }
            payload.mResult = infos;
        } catch (SQLException e) {
            e.printStackTrace();
            payload.mException = e;
        } finally {
            //结束访问数据库，把CountDownLatch的计数减1
            payload.mCountDownLatch.countDown();
        }
    }

    /**
     * 获取节点内用户数量
     *
     * @param payload 请求参数
     */
    private void getUserInfoCount(OrgDbPayload<Long> payload) {
        Long nodeId = (Long) payload.getKey(payload.mParam, "nodeId");
        mILog.d(TAG, "getUserInfoCount, nodeId=[" + nodeId + "]");

        try {
            // Unlike getUserInfos, no freshness check is made, so the count covers every stored
            // row for the node, stale or not.
            long count = DaoManager.getUserDb().countUsers(nodeId);
            payload.mResult = count;
        } catch (SQLException e) {
            e.printStackTrace();
            payload.mException = e;
        } finally {
            //结束访问数据库，把CountDownLatch的计数减1
            payload.mCountDownLatch.countDown();
        }
    }

    /**
     * 获取节点
     *
     * @param payload 请求参数
     */
    private void getNode(OrgDbPayload<NodeInfoInternal> payload) {
        Long nodeId = (Long) payload.getKey(payload.mParam, "nodeId");
        mILog.d(TAG, "getNode, nodeId=[" + nodeId + "]");

        try {
            // No expiry check here; the row is converted by DbUtil.toNodeInfo whatever its update
            // time.
            DbBeanNodeInfo dbInfo = DaoManager.getNodeDb().queryForId(nodeId);
            payload.mResult = DbUtil.toNodeInfo(dbInfo);
        } catch (SQLException e) {
            e.printStackTrace();
            payload.mException = e;
        } finally {
            //结束访问数据库，把CountDownLatch的计数减1
            payload.mCountDownLatch.countDown();
        }
    }

    /**
     * 获取子节点
     *
     * @param payload 请求参数
     */
    private void getChildNodes(OrgDbPayload<List<NodeInfo>> payload) {
        Long nodeId = (Long) payload.getKey(payload.mParam, "nodeId");
        Integer offset = (Integer) payload.getKey(payload.mParam, "offset");
        Integer limit = (Integer) payload.getKey(payload.mParam, "limit");

        mILog.d(TAG, "getChildNodes, nodeId=[" + nodeId + "], offset=[" + offset + "], limit=[" + limit + "]");
        try {
            //子节点数据过期
            if (isChildNodesExpired(nodeId)) {
                payload.mResult = null;
            } else {
                List<NodeInfoInternal> infos = DaoManager.getNodeDb().queryPage(nodeId, offset, limit);
                payload.mResult = new ArrayList<NodeInfo>(infos);
            }
        } catch (SQLException e) {
            payload.mException = e;
            e.printStackTrace();
        } finally {
            //结束访问数据库，把CountDownLatch的计数减1
            payload.mCountDownLatch.countDown();
        }
    }

    /**
     * 获取父级节点ID
     *
     * @param payload 请求参数
     */
    private void getParentNodes(OrgDbPayload<List<Long>> payload) {
        Long nodeId = (Long) payload.getKey(payload.mParam, "nodeId");

        mILog.d(TAG, "getParentNodes, nodeId=[" + nodeId + "]");

        payload.mCountDownLatch.countDown();
    }

    /**
     * 更新用户昵称
     *
     * @param payload 请求参数
     */
    private void updateNickName(OrgDbPayload<UserInfo> payload) {
        // The (long) cast unboxes the Object from getKey, so uid must be a non-null Long; an
        // Integer would throw ClassCastException.
        long uid = (long) payload.getKey(payload.mParam, "uid");
        String nickName = (String) payload.getKey(payload.mParam, "nick_name");

        mILog.d(TAG, "updateNickName, uid=[" + uid + "], nickName=[" + nickName + "].");

        try {
            DbBeanUserInfo user = DaoManager.getUserDb().queryForId(uid);
            // When no row has this uid, nothing is written and mResult is not assigned. The
            // SQLException below is printed and stored in mException.
            if (user != null) {
                user.setNickName(nickName);
                // mResult is built from the same in-memory bean that was written back, so the
                // caller sees the new nick name without another query.
                DaoManager.getUserDb().updateOnlyUser(user);
                payload.mResult = DbUtil.toUserInfo(user);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            payload.mException = e;
        } finally {
            //结束访问数据库，把CountDownLatch的计数减1
            payload.mCountDownLatch.countDown();
        }
    }

    /**
     * 更新个人扩展信息
     *
     * @param payload 请求参数
     */
    private void updateUserExtInfo(OrgDbPayload<UserInfo> payload) {
        long uid = (long) payload.getKey(payload.mParam, "uid");
        Map<String, Object> extInfo = (Map<String, Object>) payload.getKey(payload.mParam, "ext_info");

        mILog.d(TAG, "updateUserExtInfo, uid=[" + uid + "], ext_info=[" + extInfo.toString() + "].");

        try {
            DbBeanUserInfo user = DaoManager.getUserDb().queryForId(uid);
            if (user != null) {
                // The bean's extension data is changed by updateExtInfo, then the bean is written
                // back and converted for mResult.
                user.updateExtInfo(extInfo);
                DaoManager.getUserDb().updateOnlyUser(user);
                payload.mResult = DbUtil.toUserInfo(user);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            payload.mException = e;
        } finally {
            //结束访问数据库，把CountDownLatch的计数减1
            payload.mCountDownLatch.countDown();
        }
    }

    /**
     * 数据是否过期
     *
     * @param time 数据更新时间
     * @return true已过期，则需要网络请求。以及当本地数据库没有有效数据时，返回true
     */
    private boolean isExpired(long time) {
        //超过一天过期
        return mOrgCmp.getFixedTime() - time > 24 * 3600 * 1000;
    }

    /**
     * 判断子节点数据是否过期
     *
     * @return true已过期，则需要网络请求。以及当本地数据库没有有效数据时，返回true
     */
    private boolean isChildNodesExpired(long nodeId) throws SQLException {
        DbBeanNodeInfo dbBeanNodeInfo = DaoManager.getNodeDb().queryForId(nodeId);
        // Expired means getFixedTime minus the stored time exceeds 86,400,000 ms (24 * 3600 *
        // 1000). For example, a fixed time of 100,000,000 and a stored time of 10,000,000 differ
        // by 90,000,000, which counts as expired; a stored 20,000,000 differs by 80,000,000 and is
        // still fresh.
        return dbBeanNodeInfo == null || isExpired(dbBeanNodeInfo.getNodeUpdateTime());
    }

    /**
     * 判断节点内用户数据是否过期
     *
     * @return true已过期，则需要网络请求。以及当本地数据库没有有效数据时，返回true
     */
    private boolean isUsersExpired(long nodeId) throws SQLException {
        DbBeanNodeInfo dbBeanNodeInfo = DaoManager.getNodeDb().queryForId(nodeId);
        // Same rule as isChildNodesExpired, but applied to the node's user update time.
        return dbBeanNodeInfo == null || isExpired(dbBeanNodeInfo.getUserUpdateTime());
    }

    /**
     * 判断用户数据是否过期
     *
     * @return true已过期，则需要网络请求。以及当本地数据库没有有效数据时，返回true
     */
    private boolean isUserExpired(long uid) throws SQLException {
        DbBeanUserInfo dbBeanUserInfo = DaoManager.getUserDb().queryForId(uid);
        // Uses the single user's own update time, independent of any node's user update time.
        return dbBeanUserInfo == null || isExpired(dbBeanUserInfo.getUpdateTime());
    }

    /**
     * 查询指定uid的用户信息
     *
     * @param uid 查询uid
     * @return 如果在本地没有或者本地数据已过期，则返回null
     */
    @Nullable
    private UserInfo getUserInfoByUid(long uid) throws SQLException {
        UserInfoInternal info = null;
        //用户数据未过期
        if (!isUserExpired(uid)) {
            DbBeanUserInfo dbBeanUserInfo = DaoManager.getUserDb().queryForId(uid);
            info = DbUtil.toUserInfo(dbBeanUserInfo);
        }
        return info;
    }
}
