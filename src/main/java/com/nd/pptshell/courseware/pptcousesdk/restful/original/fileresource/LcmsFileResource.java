package com.nd.pptshell.courseware.pptcousesdk.restful.original.fileresource;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A file of the user's cloud disk, as the disk answers after adding a resource to a folder.
 */
public class LcmsFileResource {
    @JSONField(name = "id")
    private long id;
    @JSONField(name = "name")
    private String name;
    @JSONField(name = "parent_id")
    private long parentId;
    @JSONField(name = "res_id")
    private String resId;
    @JSONField(name = "res_type")
    private String resType;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public String getResType() {
        return resType;
    }

    public void setResType(String resType) {
        this.resType = resType;
    }
}
