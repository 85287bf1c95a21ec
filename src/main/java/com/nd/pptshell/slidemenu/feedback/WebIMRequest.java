package com.nd.pptshell.slidemenu.feedback;

import com.google.gson.Gson;
import com.nd.pptshell.localeconfig.LocaleAnalysis;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.smartcan.accountclient.UCManager;

import java.io.IOException;
import java.util.concurrent.Callable;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Requests to the WebIM customer-service back end (WebIMExtraServiceURL of the current
 * environment): the service account, the unread count and marking messages read. Every request
 * needs a signed-in user and fails with "USER_NO_LOGIN" otherwise.
 */
public class WebIMRequest {
    public static String sCustomerServiceId = "";
    private static WebIMRequest sInstance;
    private final OkHttpClient mClient = new OkHttpClient();
    private final Gson mGson = new Gson();

    public static synchronized WebIMRequest getInstance() {
        if (sInstance == null) {
            sInstance = new WebIMRequest();
        }
        return sInstance;
    }

    public Observable<WebIMCustomerService> getWebImCustomerServiceId() {
        return get("customer_service", null, WebIMCustomerService.class);
    }

    public Observable<WebIMUnReadResponse> getUnreadNum(String uid) {
        return get("unread", uid, WebIMUnReadResponse.class);
    }

    public Observable<WebIMResponse> getMessageResult() {
        return get("messages/read", null, WebIMResponse.class);
    }

    private <T> Observable<T> get(final String path, final String uid, final Class<T> type) {
        return Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                if (UCManager.getInstance().getCurrentUser() == null) {
                    throw new IllegalStateException("USER_NO_LOGIN");
                }
                String user = uid != null ? uid : String.valueOf(UCManager.getInstance().getCurrentUser().getUserId());
                HttpUrl url = HttpUrl.parse(LocaleAnalysis.getInstance().getCurrentState().WebIMExtraServiceURL + path).newBuilder()
                        .addQueryParameter("app_id", ConstantUtils.WEBIM_SDP_APP_ID)
                        .addQueryParameter("uid", user)
                        .addQueryParameter("customer_service_id", sCustomerServiceId)
                        .build();
                try (Response response = mClient.newCall(new Request.Builder().url(url).build()).execute()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + url.encodedPath());
                    }
                    return mGson.fromJson(response.body().string(), type);
                }
            }
        }).subscribeOn(Schedulers.io());
    }
}
