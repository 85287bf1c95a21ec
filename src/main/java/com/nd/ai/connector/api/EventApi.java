/*
 * Sends a TextApiParam through the connector service and passes a successful AiApiResult first to
 * the caller's callback, then to the shared AiManager. One instance is created up front and
 * returned by getInstance. invoke goes to request, which hands the Observable to
 * AiServiceManager.request. onSuccess calls manage on the runtime object, so a subclass's manage
 * override is the one that runs.
 */
package com.nd.ai.connector.api;

import android.annotation.SuppressLint;
import android.util.Log;

import com.nd.ai.connector.AiApiInstance;
import com.nd.ai.connector.AiManager;
import com.nd.ai.connector.api.text.AiApiResult;
import com.nd.ai.connector.api.text.TextApiParam;
import com.nd.ai.connector.service.AiServiceManager;
import com.nd.ai.connector.service.ErrorMessage;
import com.nd.ai.connector.service.RequestCallback;

import io.reactivex.Observable;

public class EventApi extends IAiApi {
    private static final String Tag = "EventApi";
    private static EventApi instance = new EventApi();
    protected EventApi () {
    }

    @AiApiInstance
    public static EventApi getInstance () {
        return instance;
    }

    public void invoke(TextApiParam text, Callback callback) {
        request(text, callback);
    }

    @Override
    public void cancel() {
    }

    @Override
    void manage(Object object) {
        if (!(object instanceof AiApiResult)) {
            Log.e(Tag, "Text托管失败");
            return;
        }

        AiApiResult result = (AiApiResult) object;
        AiManager.getInstance().push(result);
    }

    @SuppressLint("CheckResult")
    private void request(TextApiParam text, final Callback callback) {
        Observable<AiApiResult> ob = AiServiceManager.getConnectorApi().postRequestConnector(text);
        AiServiceManager.request(ob, new RequestCallback<AiApiResult>() {
            @Override
            public void onSuccess(AiApiResult aiApiResult) {
                if (callback != null) {
                    // The callback may replace the result or return null, and null stops it from
                    // reaching manage.
                    aiApiResult = callback.onResult(TYPE.EVENT, aiApiResult);
                }
                if (aiApiResult != null) {
                    // The EventApi.this qualifier reaches the outer instance from inside the
                    // anonymous callback.
                    EventApi.this.manage(aiApiResult);
                }
            }

            @Override
            public void onError(ErrorMessage e) {
                if (callback != null) {
                    // Errors go only to the callback, so with a null callback they are dropped.
                    callback.onError(e);
                }
            }
        });
    }
}
