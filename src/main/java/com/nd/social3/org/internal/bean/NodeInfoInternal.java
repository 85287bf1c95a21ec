/*
 * Holds one node's data read from JSON keyed by snake_case names such as node_id and parent_id,
 * and hands it out through the NodeInfo getters. Jackson binds only the annotated private fields,
 * because getter and setter auto-detection is off, and it skips unknown JSON keys instead of
 * failing the read. Instances come from Jackson through the no-argument constructor or from the
 * full constructor, and toString renders them through Util.obj2json.
 */
package com.nd.social3.org.internal.bean;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.social3.org.NodeInfo;
import com.nd.social3.org.internal.utils.Util;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE
)
public class NodeInfoInternal implements NodeInfo {
    @JsonProperty("inst_id")
    private long mInstId;
    @JsonProperty("node_id")
    private long mNodeId;
    @JsonProperty("parent_id")
    private long mParentId;
    @JsonProperty("obj_id")
    private long mObjId;
    @JsonProperty("node_name")
    private String mNodeName;
    @JsonProperty("node_alias")
    private String mNodeAlias;
    @JsonProperty("type_code")
    @Deprecated
    private String mTypeCode;
    @JsonProperty("node_name_py")
    private String mNodeNamePy;
    @JsonProperty("node_name_pinyin")
    private String mNodeNamePinyin;
    @JsonProperty("seq")
    private long mSeq;
    /**
     * Starts as an empty HashMap, so an object built without an ext_info key returns an empty map
     * rather than null.
     */
    @JsonProperty("ext_info")
    private Map<String, Object> mExtInfo = new HashMap<>();
    @JsonProperty("node_type")
    private String mNodeType;

    public NodeInfoInternal() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Entries of extInfo are copied into this object's own map, so later changes to the caller's
     * map do not show here. extInfo must not be null, because HashMap.putAll throws
     * NullPointerException on null.
     */
    public NodeInfoInternal(long nodeId, long instId, long parentId, long objId, String nodeName,
                            String nodeAlias, String typeCode, String nodeNamePy, String nodeNamePinyin,
                            Map<String, Object> extInfo, long seq, String nodeType) {
        this.mNodeId = nodeId;
        this.mInstId = instId;
        this.mParentId = parentId;
        this.mObjId = objId;
        this.mNodeName = nodeName;
        this.mNodeAlias = nodeAlias;
        this.mTypeCode = typeCode;
        this.mNodeNamePy = nodeNamePy;
        this.mNodeNamePinyin = nodeNamePinyin;
        this.mSeq = seq;
        mExtInfo.clear();
        mExtInfo.putAll(extInfo);
        this.mNodeType = nodeType;
    }

    @Override
    public long getInstId() {
        return mInstId;
    }

    @Override
    public long getNodeId() {
        return mNodeId;
    }

    @Override
    public long getParentId() {
        return mParentId;
    }

    @Override
    public long getObjId() {
        return mObjId;
    }

    @Override
    public String getNodeName() {
        return mNodeName;
    }

    @Override
    public String getNodeAlias() {
        return mNodeAlias;
    }

    @Deprecated
    @Override
    public String getTypeCode() {
        return mTypeCode;
    }

    @Override
    public String getNodeType() {
        return mNodeType;
    }

    @Override
    public String getNodeNamePy() {
        return mNodeNamePy;
    }

    @Override
    public String getNodeNamePinyin() {
        return mNodeNamePinyin;
    }

    @Override
    public long getSeq() {
        return mSeq;
    }

    /**
     * Returns the live map, not a copy, so a caller's changes alter this node's ext_info and what
     * toString prints.
     */
    public Map<String, Object> getExtInfo() {
        return mExtInfo;
    }

    @Override
    public String toString() {
        String result;

        // On IOException the stack trace is printed and Object's default class-and-hash string is
        // used instead, so toString never passes that exception on.
        try {
            result = Util.obj2json(this);
        } catch (IOException e) {
            e.printStackTrace();
            result = super.toString();
        }
        return result;
    }
}
