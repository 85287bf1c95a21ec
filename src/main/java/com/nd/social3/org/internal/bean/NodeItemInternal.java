/*
 * Holds one node entry with its id, name, object id and user_seq, filled by Jackson from
 * snake_case JSON keys or by the four-argument constructor, and read through the NodeItem getters.
 * Only the annotated fields bind and unknown keys are ignored. toString uses Util.obj2json and
 * falls back to Object's default string on IOException.
 */
package com.nd.social3.org.internal.bean;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.social3.org.NodeItem;
import com.nd.social3.org.internal.utils.Util;

import java.io.IOException;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE
)
public class NodeItemInternal implements NodeItem {
    
    @JsonProperty("node_id")
    private long mNodeId;
    @JsonProperty("node_name")
    private String mNodeName;
    @JsonProperty("obj_id")
    private long mObjId;
    /**
     * Stays 0 when the JSON has no user_seq key, since the no-argument constructor sets nothing.
     */
    @JsonProperty("user_seq")
    private int mUserSeq;

    public NodeItemInternal() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public NodeItemInternal(long nodeId, String nodeName, long objId, int userSeq) {
        this.mNodeId = nodeId;
        this.mNodeName = nodeName;
        this.mObjId = objId;
        this.mUserSeq = userSeq;
    }

    @Override
    public long getNodeId() {
        return mNodeId;
    }

    @Override
    public String getNodeName() {
        return mNodeName;
    }

    @Override
    public long getObjId() {
        return mObjId;
    }

    @Override
    public int getUserSeq() {
        return mUserSeq;
    }

    @Override
    public String toString() {
        String result;

        try {
            result = Util.obj2json(this);
        } catch (IOException e) {
            e.printStackTrace();
            result = super.toString();
        }
        return result;
    }
}
