/*
 * Maps one user's membership in a node to a row of OrgSdkNodeUser, whose string primary key joins
 * the user id and the node id. Jackson fills node_id, node_name, obj_id and user_seq from JSON.
 * The user id is not in the JSON and is supplied afterwards through generatedId, which also builds
 * the key, so mNodeId must already be set before that call.
 */
package com.nd.social3.org.internal.data;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.nd.sdp.imapp.fix.Hack;

@DatabaseTable(tableName = "OrgSdkNodeUser")
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE
)
public class DbBeanNodeUser {
    @DatabaseField(columnName = "node_user_id", id = true)
    private String mNodeUserId;
    @DatabaseField(columnName = "user_id", index = true)
    private long mUid;
    @JsonProperty("node_id")
    @DatabaseField(columnName = "node_id", index = true)
    private long mNodeId;
    @JsonProperty("node_name")
    @DatabaseField(columnName = "node_name")
    private String mNodeName;
    @JsonProperty("obj_id")
    @DatabaseField(columnName = "obj_id")
    private long mObjId;
    /**
     * Defaults to 100000 when the JSON has no user_seq key.
     */
    @JsonProperty("user_seq")
    @DatabaseField(columnName = "user_seq")
    private int mUserSeq = 100000;

    /**
     * Not mapped to JSON; set only through the package-private setDeleteTagTime.
     */
    @DatabaseField(columnName = "delete_tag_time")
    private long mDeleteTagTime;

    public DbBeanNodeUser() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public long getUid() {
        return mUid;
    }

    /**
     * Changes only the user id column; the key built by generatedId stays as it was.
     */
    public void setUid(long mUid) {
        this.mUid = mUid;
    }

    /**
     * Example: uid 7 with node id 42 gives the key "7,42". Called before the node id is set, it
     * gives "7,0", and a later setNodeId does not rebuild the key.
     */
    void generatedId(long uid) {
        mUid = uid;
        mNodeUserId = uid + "," + mNodeId;
    }

    String getNodeUserId() {
        return mNodeUserId;
    }

    String getNodeName() {
        return mNodeName;
    }

    long getObjId() {
        return mObjId;
    }

    public long getNodeId() {
        return mNodeId;
    }

    public int getUserSeq() {
        return mUserSeq;
    }

    public void setNodeId(long mNodeId) {
        this.mNodeId = mNodeId;
    }

    void setDeleteTagTime(long mDeleteTagTime) {
        this.mDeleteTagTime = mDeleteTagTime;
    }

    @Override
    public String toString() {
        return "DbBeanNodeUser{" +
                "mNodeUserId='" + mNodeUserId + '\'' +
                ", mUid=" + mUid +
                ", mNodeId=" + mNodeId +
                ", mNodeName='" + mNodeName + '\'' +
                ", mObjId=" + mObjId +
                ", mDeleteTagTime=" + mDeleteTagTime +
                '}';
    }
}
