// Stand-in for the maker's RBAC SDK (com.nd.social.rbacsdk): one resource a role grants.
package com.nd.social.rbacsdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResourceInfo {
    @JsonProperty("code")
    private String code;
    @JsonProperty("component_name")
    private String componentName;

    public String getCode() {
        return code;
    }

    public String getComponentName() {
        return componentName;
    }
}
