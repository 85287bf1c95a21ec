package com.nd.ai.connector.behaviour;

import android.content.Context;

import com.nd.ai.connector.IAiManager;
import com.nd.ai.connector.api.text.AiApiResult;

/**
 * Something the connector does with an AI result (speak it, move the 3D role...). Modules that
 * provide one are found by class name; each reports when its init is done.
 */
public interface IAiBehaviour {

    enum TYPE {
        TTS, THREE_D
    }

    interface StatusCallback {
        void onInitSuccess();

        void onInitFailure();
    }

    void init(Context context);

    void destroy();

    void behave(Context context, AiApiResult result);

    void setAiManager(IAiManager aiManager);

    void setStatusCallback(StatusCallback callback);
}
