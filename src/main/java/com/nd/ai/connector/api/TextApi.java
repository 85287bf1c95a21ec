/*
 * Extends EventApi for plain text. It resolves the dialogue app id, builds a TextApiParam with the
 * user id and the configured extra params, and sends it through the inherited invoke. Its wrapper
 * callback fills slot templates first. Only results whose dialogue message parses then reach the
 * caller as TYPE.TEXT and go on to manage.
 */
package com.nd.ai.connector.api;

import android.util.Log;

import com.nd.ai.connector.AiApiInstance;
import com.nd.ai.connector.AiConst;
import com.nd.ai.connector.AiContext;
import com.nd.ai.connector.AiErrorType;
import com.nd.ai.connector.AiManager;
import com.nd.ai.connector.api.text.AiApiResult;
import com.nd.ai.connector.api.text.TextApiParam;
import com.nd.ai.connector.service.ErrorMessage;

public class TextApi extends EventApi {
    private static final String Tag = "TextApi";
    private static TextApi instance = new TextApi();

    private TextApi() {
        super();
    }

    @AiApiInstance
    public static TextApi getInstance() {
        return instance;
    }

    public void invoke(String text, String dialoguedAppId,
                       final Callback callback) {
        // A null or whitespace-only id falls back to the init parameter's cmdParseAppId. Without
        // one, the caller gets AI_CONNECTOR_INIT_PARAM_ERROR and no request is sent.
        if (dialoguedAppId == null || "".equals(dialoguedAppId.trim())) {
            if (AiContext.aiInitParam != null && AiContext.aiInitParam.cmdParseAppId != null) {
                dialoguedAppId = AiContext.aiInitParam.cmdParseAppId;
            } else {
                if (callback != null) {
                    callback.onError(ErrorMessage.parse(AiErrorType.AI_CONNECTOR_INIT_PARAM_ERROR));
                }
                return;
            }
        }
        TextApiParam ta = TextApiParam.create(text, dialoguedAppId, AiConst.getUserId());
        if (AiContext.aiInitParam != null && AiContext.aiInitParam.connectorExtParams != null) {
            // Extra params are appended when the param already has a list; otherwise the
            // configured list itself is set.
            if (ta.getParams() != null) {
                ta.getParams().addAll(AiContext.aiInitParam.connectorExtParams);
            } else {
                ta.setParams(AiContext.aiInitParam.connectorExtParams);
            }
        }
        invoke(ta, new Callback() {
            @Override
            public void onError(ErrorMessage errorMessage) {
                if (callback != null) {
                    callback.onError(errorMessage);
                }
            }

            @Override
            public AiApiResult onResult(TYPE type, AiApiResult result) {
                // 模板替换
                if (result != null) {
                    // Slot substitution runs before the caller sees the result, so normValueExt
                    // and parameterExt are already filled.
                    result.replaceSlots();
                }
                if (result != null && result.getAiDialogueMessage() != null) {
                    if (callback != null) {
                        result = callback.onResult(TYPE.TEXT, result);
                    }
                } else {
                    // Returning null makes EventApi skip manage, and the caller's onResult is
                    // never called for such responses.
                    result = null;
                }
                return result;
            }
        });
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
}
