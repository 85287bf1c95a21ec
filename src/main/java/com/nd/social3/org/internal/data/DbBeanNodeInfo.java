/*
 * Maps one node to a row of the OrgSdkNode table through ORMLite and can also be filled by Jackson
 * from snake_case JSON. Fields with both annotations use the same name as JSON key and as column.
 * is_deleted and update_time come only from JSON and are not stored. The five time fields are
 * stored but never read from JSON, and they are the only fields with setters. The other values are
 * set only by Jackson, or by ORMLite when it reads a row.
 */
package com.nd.social3.org.internal.data;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.nd.sdp.imapp.fix.Hack;

@DatabaseTable(tableName = "OrgSdkNode")
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE
)
public class DbBeanNodeInfo {
    /**
     * Primary key of the row, so the table holds at most one row per node_id.
     */
    @JsonProperty("node_id")
    @DatabaseField(columnName = "node_id", id = true, index = true)
    private long mNodeId;
    @JsonProperty("inst_id")
    @DatabaseField(columnName = "inst_id")
    private long mInstId;
    @JsonProperty("parent_id")
    @DatabaseField(columnName = "parent_id")
    private long mParentId;
    @JsonProperty("obj_id")
    @DatabaseField(columnName = "obj_id")
    private long mObjId;
    @JsonProperty("node_name")
    @DatabaseField(columnName = "node_name")
    private String mNodeName;
    @JsonProperty("node_alias")
    @DatabaseField(columnName = "node_alias")
    private String mNodeAlias;
    @JsonProperty("type_code")
    @DatabaseField(columnName = "type_code")
    private String mTypeCode;
    @JsonProperty("node_name_py")
    @DatabaseField(columnName = "node_name_py")
    private String mNodeNamePy;
    @JsonProperty("node_name_pinyin")
    @DatabaseField(columnName = "node_name_pinyin")
    private String mNodeNamePinyin;
    /**
     * Kept as a String here, while NodeInfoInternal reads the same seq key as a long.
     */
    @JsonProperty("seq")
    @DatabaseField(columnName = "seq")
    private String mSeq;
    /**
     * Not a column: read from JSON only, so it is 0 on an object loaded from the table.
     */
    @JsonProperty("is_deleted")
    private int mIsDeleted;
    /**
     * Not a column either, so it is null on an object loaded from the table.
     */
    @JsonProperty("update_time")
    private String mUpdateTime;

    /**
     * Stored but not mapped to JSON, so on a Jackson-built object it is 0 until setUserUpdateTime
     * is called.
     */
    @DatabaseField(columnName = "user_update_time")
    private long mUserUpdateTime;//用户节点更新时间

    @DatabaseField(columnName = "node_update_time")
    private long mNodeUpdateTime;//机构更新时间

    @DatabaseField(columnName = "tree_update_time")
    private long mTreeUpdateTime;//组织架构更新时间

    @DatabaseField(columnName = "node_tree_update_time")
    private long mNodeTreeUpdateTime;//子节点更新时间

    /**
     * Like the four update times, it is 0 on a Jackson-built object until its setter is called.
     */
    @DatabaseField(columnName = "delete_tag_time")
    private long mDeleteTagTime;

    public long getNodeId() {
        return mNodeId;
    }


    public long getInstId() {
        return mInstId;
    }

    public long getParentId() {
        return mParentId;
    }


    public long getObjId() {
        return mObjId;
    }


    public String getNodeName() {
        return mNodeName;
    }

    public String getNodeAlias() {
        return mNodeAlias;
    }


    public String getTypeCode() {
        return mTypeCode;
    }

    public String getNodeNamePy() {
        return mNodeNamePy;
    }

    public String getNodeNamePinyin() {
        return mNodeNamePinyin;
    }

    public String getSeq() {
        return mSeq;
    }

    public int getIsDeleted() {
        return mIsDeleted;
    }

    public String getUpdateTime() {
        return mUpdateTime;
    }

    public long getUserUpdateTime() {
        return mUserUpdateTime;
    }

    public long getNodeUpdateTime() {
        return mNodeUpdateTime;
    }

    public long getTreeUpdateTime() {
        return mTreeUpdateTime;
    }

    public long getNodeTreeUpdateTime() {
        return mNodeTreeUpdateTime;
    }

    public long getDeleteTagTime() {
        return mDeleteTagTime;
    }

    public void setUserUpdateTime(long mUserUpdateTime) {
        this.mUserUpdateTime = mUserUpdateTime;
    }

    public void setNodeUpdateTime(long mNodeUpdateTime) {
        this.mNodeUpdateTime = mNodeUpdateTime;
    }

    public void setTreeUpdateTime(long mTreeUpdateTime) {
        this.mTreeUpdateTime = mTreeUpdateTime;
    }

    public void setNodeTreeUpdateTime(long mNodeTreeUpdateTime) {
        this.mNodeTreeUpdateTime = mNodeTreeUpdateTime;
    }

    public void setDeleteTagTime(long mDeleteTagTime) {
        this.mDeleteTagTime = mDeleteTagTime;
    }

    /**
     * Jackson and ORMLite both create instances through this no-argument constructor before
     * filling the fields.
     */
    public DbBeanNodeInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Lists every field, including the JSON-only and column-only ones, and builds the string
     * directly rather than through Util.obj2json.
     */
    @Override
    public String toString() {
        return "DbBeanNodeInfo{" +
                "mNodeId=" + mNodeId +
                ", mInstId=" + mInstId +
                ", mParentId=" + mParentId +
                ", mObjId=" + mObjId +
                ", mNodeName='" + mNodeName + '\'' +
                ", mNodeAlias='" + mNodeAlias + '\'' +
                ", mTypeCode='" + mTypeCode + '\'' +
                ", mNodeNamePy='" + mNodeNamePy + '\'' +
                ", mNodeNamePinyin='" + mNodeNamePinyin + '\'' +
                ", mSeq='" + mSeq + '\'' +
                ", mIsDeleted=" + mIsDeleted +
                ", mUpdateTime='" + mUpdateTime + '\'' +
                ", mUserUpdateTime=" + mUserUpdateTime +
                ", mNodeUpdateTime=" + mNodeUpdateTime +
                ", mTreeUpdateTime=" + mTreeUpdateTime +
                ", mNodeTreeUpdateTime=" + mNodeTreeUpdateTime +
                ", mDeleteTagTime=" + mDeleteTagTime +
                '}';
    }
}
