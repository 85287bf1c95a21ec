// Stand-in for the maker's hy error-log SDK (com.nd.hy.android.error.log): the resource part of a report.
package com.nd.hy.android.error.log.model;

public class ResourceMessage {
    public final ResourceType type;
    public final String title;
    public final String id;
    public final String url;

    public ResourceMessage(ResourceType type, String title, String id, String url) {
        this.type = type;
        this.title = title;
        this.id = id;
        this.url = url;
    }

    @Override
    public String toString() {
        return type + " " + title + " " + id + " " + url;
    }
}
