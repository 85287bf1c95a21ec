package com.nd.social.rbac.bean;

import java.util.HashSet;
import java.util.Set;

/**
 * The resource codes a user may use: result code 0 when checked against the server, 1 when RBAC is off (all
 * granted), 2 for a guest.
 */
public class RbacResult {
    private int resultCode;
    private Set<String> resultResources = new HashSet<String>();

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public Set<String> getResultResources() {
        return resultResources;
    }

    public void setResultResources(Set<String> resultResources) {
        this.resultResources = resultResources;
    }
}
