package com.nd.pptshell.courseware.pptcousesdk.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Capacity and used bytes of the user's cloud disk, answered by the disk's init call.
 */
public class UserSpaceBean {
    @SerializedName("capacity")
    private long capacity;
    @SerializedName("used_space")
    private long usedSpace;

    public long getCapacity() {
        return capacity;
    }

    public void setCapacity(long capacity) {
        this.capacity = capacity;
    }

    public long getUsedSpace() {
        return usedSpace;
    }

    public void setUsedSpace(long usedSpace) {
        this.usedSpace = usedSpace;
    }
}
