// Stand-in for the maker's RBAC SDK (com.nd.social.rbacsdk): the user's granted resources and when they expire.
package com.nd.social.rbacsdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResourceList {
    @JsonProperty("items")
    private List<ResourceListItem> items = new ArrayList<ResourceListItem>();
    @JsonProperty("expire_time")
    private Date date;

    public List<ResourceListItem> getItems() {
        return items;
    }

    public Date getDate() {
        return date;
    }
}
