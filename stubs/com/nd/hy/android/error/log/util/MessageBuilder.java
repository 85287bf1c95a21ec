// Stand-in for the maker's hy error-log SDK (com.nd.hy.android.error.log): builds the parts of an error report.
package com.nd.hy.android.error.log.util;

import android.content.Context;

import com.nd.hy.android.error.log.model.ErrorMessage;
import com.nd.hy.android.error.log.model.ErrorType;
import com.nd.hy.android.error.log.model.RequestMessage;
import com.nd.hy.android.error.log.model.ResourceMessage;
import com.nd.hy.android.error.log.model.ResourceType;

public class MessageBuilder {

    public static ErrorMessage buildErrorMessage(Context context, ErrorType type, String cause) {
        return ErrorMessage.builder().code(type.getCode()).message(type.getDesc()).cause(cause).build();
    }

    public static ResourceMessage buildResourceMessage(ResourceType type, String title, String id, String url) {
        return new ResourceMessage(type, title, id, url);
    }

    public static RequestMessage buildRequestMessage(String url, String method, String header, String body) {
        return new RequestMessage(url, method, header, body);
    }
}
