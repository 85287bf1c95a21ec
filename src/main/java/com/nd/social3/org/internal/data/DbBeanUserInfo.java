package com.nd.social3.org.internal.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.nd.social3.org.UserInfo;
import com.nd.social3.org.internal.bean.NodeItemInternal;
import com.nd.social3.org.internal.bean.UserInfoInternal;
import com.nd.social3.org.internal.utils.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One row per user in table "OrgSdkUser". The ext info is kept as JSON text. The nodes the user
 * belongs to are not columns here: they go to "OrgSdkNodeUser" when the user is saved.
 */
@DatabaseTable(tableName = "OrgSdkUser")
public class DbBeanUserInfo {
    @DatabaseField(columnName = "user_id", id = true, index = true)
    private long mUid;
    @DatabaseField(columnName = "nick_name")
    private String mNickName;
    @DatabaseField(columnName = "real_name")
    private String mRealName;
    @DatabaseField(columnName = "signature")
    private String mSignature;
    @DatabaseField(columnName = "ext_info")
    private String mExtInfo;
    @DatabaseField(columnName = "update_time")
    private long mUpdateTime;

    private final List<DbBeanNodeUser> mNodeUsers = new ArrayList<>();

    DbBeanUserInfo() {
    }

    /** The user as read from the service, stamped with the time it was read. */
    public DbBeanUserInfo(UserInfo info, long updateTime) throws IOException {
        mUid = info.getUid();
        mNickName = info.getNickName();
        mRealName = info.getRealName();
        mSignature = info.getSignature();
        mExtInfo = Util.obj2json(info.getExtInfo() == null ? new HashMap<String, Object>() : info.getExtInfo());
        mUpdateTime = updateTime;
        if (info instanceof UserInfoInternal) {
            for (NodeItemInternal item : ((UserInfoInternal) info).getNodeItems()) {
                mNodeUsers.add(Util.json2obj(Util.obj2json(item), DbBeanNodeUser.class));
            }
        }
    }

    public long getUid() {
        return mUid;
    }

    public long getUpdateTime() {
        return mUpdateTime;
    }

    public void setNickName(String nickName) {
        mNickName = nickName;
    }

    public void setSignature(String signature) {
        mSignature = signature;
    }

    /** Puts the given entries over the stored ones. */
    public void updateExtInfo(Map<String, Object> extInfo) {
        Map<String, Object> map = getExtInfo();
        map.putAll(extInfo);
        try {
            mExtInfo = Util.obj2json(map);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    List<DbBeanNodeUser> getNodeUsers() {
        return mNodeUsers;
    }

    UserInfoInternal toUserInfo(List<NodeItemInternal> nodeItems) {
        return new UserInfoInternal(mUid, mNickName, mRealName, mSignature, getExtInfo(), nodeItems);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> getExtInfo() {
        try {
            return mExtInfo == null ? new HashMap<String, Object>() : Util.json2obj(mExtInfo, HashMap.class);
        } catch (IOException e) {
            return new HashMap<>();
        }
    }
}
