// Stand-in for the maker's security SDK (com.nd.smartcan.core.security.BeforeSendHandler): adds to each request's headers before it is sent.
package com.nd.smartcan.core.security;

import java.util.Map;

public interface BeforeSendHandler {
    void onBeforeSend(String url, Map<String, String> headers);
}
