package com.nd.pptshell.commonsdk.base;

import com.nd.pptshell.commonsdk.interceptor.RespCheckInterceptor;
import com.nd.pptshell.commonsdk.retrofit2.GsonConverterFactory;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * Base of the Retrofit DAOs: builds the service interface S against getBaseUrl(), adding the
 * headers of getHeader to every request.
 */
public abstract class BaseRetrofitDao<S> {
    private S mService;

    protected abstract String getBaseUrl();

    /** Headers for one request; subclasses add to this map. */
    protected Map<String, String> getHeader(Request request) {
        return new LinkedHashMap<String, String>();
    }

    @SuppressWarnings("unchecked")
    public synchronized S getService() {
        if (mService == null) {
            Class<?> c = getClass();
            while (c.getSuperclass() != BaseRetrofitDao.class) {
                c = c.getSuperclass();
            }
            Class<S> service = (Class<S>) ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments()[0];
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    Map<String, String> header = getHeader(request);
                    Request.Builder builder = request.newBuilder();
                    if (header != null) {
                        for (Map.Entry<String, String> e : header.entrySet()) {
                            builder.header(e.getKey(), e.getValue());
                        }
                    }
                    return chain.proceed(builder.build());
                }
            }).addInterceptor(new RespCheckInterceptor()).build();
            String base = getBaseUrl();
            mService = new Retrofit.Builder().baseUrl(base.endsWith("/") ? base : base + "/").client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build().create(service);
        }
        return mService;
    }
}
