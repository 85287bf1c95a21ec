package com.nd.social3.org.internal.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.social3.org.ValidInfo;

/**
 * The org service's answer about the current user: the org instance and the node its tree starts at.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ValidInfoInternal implements ValidInfo {
    @JsonProperty("inst_id")
    private long mInstId;
    @JsonProperty("user_id")
    private long mUid;
    @JsonProperty("root_node_id")
    private long mRootNodeId;

    public long getInstId() {
        return mInstId;
    }

    public long getUid() {
        return mUid;
    }

    public long getRootNodeId() {
        return mRootNodeId;
    }
}
