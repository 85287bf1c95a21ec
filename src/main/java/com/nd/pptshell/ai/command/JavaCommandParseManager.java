package com.nd.pptshell.ai.command;

import com.nd.pptshell.ai.AiException;
import com.nd.pptshell.ai.bean.AIResultBean;
import com.nd.pptshell.ai.util.MacTokenUtils;

import java.util.List;
import java.util.Map;

/**
 * Blocking command parsing: text or an event source to an AIResultBean (call off the main thread).
 */
public abstract class JavaCommandParseManager {

    public abstract AIResultBean parseIntent(String appId, String userId, MacTokenUtils.MacToken macToken, String text,
                                             Map<String, List<String>> externalEntity) throws AiException;

    public abstract AIResultBean parseIntent(String appId, String userId, MacTokenUtils.MacToken macToken, String text) throws AiException;

    public abstract AIResultBean parseEventSource(String appId, String userId, MacTokenUtils.MacToken macToken, String eventSource) throws AiException;

    public abstract AIResultBean iflytekParseText(String text, String userId) throws AiException;

    public abstract AIResultBean superSmartPigChat(String text, String userId) throws AiException;
}
