// Stand-in for the maker's hy error-log SDK (com.nd.hy.android.error.log): the request part of a report.
package com.nd.hy.android.error.log.model;

public class RequestMessage {
    public final String url;
    public final String method;
    public final String header;
    public final String body;

    public RequestMessage(String url, String method, String header, String body) {
        this.url = url;
        this.method = method;
        this.header = header;
        this.body = body;
    }

    @Override
    public String toString() {
        return method + " " + url;
    }
}
