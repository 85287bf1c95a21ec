/*
 * Base type for AI request APIs. TYPE marks which API produced a result, and Callback lets callers
 * rewrite a result, or withhold it by returning null, before the subclass's manage handles it.
 */
package com.nd.ai.connector.api;

import com.nd.ai.connector.IAiManager;
import com.nd.ai.connector.api.text.AiApiResult;
import com.nd.ai.connector.service.ErrorMessage;

public abstract class IAiApi {

    protected IAiManager aiManager;

    public enum TYPE {
        TEXT, EVENT
    }

    public interface Callback {
        AiApiResult onResult(TYPE type, AiApiResult result);

        void onError(ErrorMessage error);
    }

    public void setAiManager(IAiManager iAiManager) {
        aiManager = iAiManager;
    }

    public abstract void cancel();

    abstract void manage(Object object);

}
