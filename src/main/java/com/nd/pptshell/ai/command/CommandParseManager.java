package com.nd.pptshell.ai.command;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nd.pptshell.ai.AiErrorCode;
import com.nd.pptshell.ai.AiException;
import com.nd.pptshell.ai.bean.AIResultBean;
import com.nd.pptshell.ai.command.impl.JavaCommandParseManagerImpl;
import com.nd.pptshell.ai.util.MacTokenUtils;
import com.nd.pptshell.ai.util.UcUtils;
import com.nd.smartcan.accountclient.core.MacToken;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Parses what the user said into an AIResultBean on a worker thread, signed as the current UC user
 * (or the default account), and reports on the main thread.
 */
public class CommandParseManager {
    private static final CommandParseManager INSTANCE = new CommandParseManager();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static CommandParseManager getInstance() {
        return INSTANCE;
    }

    /**
     * @param semanticParam external entities, e.g. "NAME" → the students' names
     */
    public void parseText(final Context context, final String appId, final String text, final Map semanticParam,
                          final Callback callback) {
        new Thread("ai-parse") {
            @Override
            public void run() {
                try {
                    MacTokenUtils.MacToken macToken = toMacToken(UcUtils.getMacToken(context));
                    AIResultBean result = JavaCommandParseManagerImpl.getInstance().parseIntent(appId, UcUtils.getUid(),
                            macToken, text, toEntities(semanticParam));
                    deliver(callback, result, null);
                } catch (AiException e) {
                    deliver(callback, null, e);
                } catch (RuntimeException e) {
                    deliver(callback, null, new AiException(AiErrorCode.UNKNOWN, e.getMessage(), e));
                }
            }
        }.start();
    }

    /** Asks the chat service for an answer to text. */
    public void superSmartPigChat(final String text, final Callback callback) {
        new Thread("ai-chat") {
            @Override
            public void run() {
                try {
                    deliver(callback, JavaCommandParseManagerImpl.getInstance().superSmartPigChat(text, UcUtils.getUid()), null);
                } catch (AiException e) {
                    deliver(callback, null, e);
                } catch (RuntimeException e) {
                    deliver(callback, null, new AiException(AiErrorCode.UNKNOWN, e.getMessage(), e));
                }
            }
        }.start();
    }

    private void deliver(final Callback callback, final AIResultBean result, final AiException error) {
        if (callback == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.onError(error);
                } else {
                    callback.onResult(result);
                }
            }
        });
    }

    private static MacTokenUtils.MacToken toMacToken(MacToken token) {
        if (token == null) {
            return null;
        }
        MacTokenUtils.MacToken macToken = new MacTokenUtils.MacToken();
        macToken.setAccessToken(token.getAccessToken());
        macToken.setMacKey(token.getMacKey());
        return macToken;
    }

    private static Map<String, List<String>> toEntities(Map<?, ?> param) {
        if (param == null) {
            return null;
        }
        Map<String, List<String>> entities = new HashMap<>();
        for (Map.Entry<?, ?> e : param.entrySet()) {
            List<String> values = new ArrayList<>();
            if (e.getValue() instanceof Collection) {
                for (Object o : (Collection<?>) e.getValue()) {
                    values.add(String.valueOf(o));
                }
            } else if (e.getValue() != null) {
                values.add(String.valueOf(e.getValue()));
            }
            entities.put(String.valueOf(e.getKey()), values);
        }
        return entities;
    }

    public interface Callback {
        void onResult(AIResultBean aiResult);

        void onError(AiException e);
    }
}
