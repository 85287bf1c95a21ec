package com.nd.pptshell.courseware.pptcousesdk.interceptor;

import android.content.Context;

import com.nd.pptshell.courseware.pptcousesdk.common.VerificationLegalFromField;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends a request that carries the header "Domain-Name: cs_server" to the content server instead
 * of the courseware service; the header itself is dropped.
 */
public class BaseUrlConfigInterceptor implements Interceptor {
    public static final String DOMAIN_NAME = "Domain-Name";
    public static final String CS_SERVER = "cs_server";
    private final Context mContext;

    public BaseUrlConfigInterceptor(Context context) {
        mContext = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String domain = request.header(DOMAIN_NAME);
        if (domain == null) {
            return chain.proceed(request);
        }
        Request.Builder builder = request.newBuilder().removeHeader(DOMAIN_NAME);
        HttpUrl base = CS_SERVER.equals(domain) ? HttpUrl.parse(VerificationLegalFromField.getContentServerRoot() + "/") : null;
        if (base != null) {
            HttpUrl url = request.url();
            // The call's own versioned path ("/v0.1/upload"...) goes to the content server's root.
            String path = url.encodedPath();
            builder.url(url.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port())
                    .encodedPath(path.substring(Math.max(0, path.indexOf("/v0.")))).build());
        }
        return chain.proceed(builder.build());
    }
}
