/*
 * Exposes the command-parse operations through a single eagerly created instance that delegates to
 * CommandParseUtils. Text parsing is a two-step chain: the parse result goes on only when its
 * service is NDAI, then gets the app id and is sent with a MAC authorization to the skill
 * endpoint. Event sources skip the text parse and go straight to skill matching.
 */
package com.nd.pptshell.ai.command.impl;

import com.nd.pptshell.ai.AiErrorCode;
import com.nd.pptshell.ai.AiException;
import com.nd.pptshell.ai.EnvInfo;
import com.nd.pptshell.ai.bean.AIResultBean;
import com.nd.pptshell.ai.command.CommandServiceType;
import com.nd.pptshell.ai.command.JavaCommandParseManager;
import com.nd.pptshell.ai.util.MacTokenUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;
import java.util.Map;

public class JavaCommandParseManagerImpl extends JavaCommandParseManager {
    /**
     * Created at class load, so getInstance needs no locking.
     */
    private static final JavaCommandParseManagerImpl INSTANCE = new JavaCommandParseManagerImpl();

    private JavaCommandParseManagerImpl() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static JavaCommandParseManagerImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public AIResultBean parseIntent(String appId, String userId, MacTokenUtils.MacToken macToken, String text, Map<String, List<String>> externalEntity) throws AiException {
        AIResultBean resultBean = CommandParseUtils.invokeSmartPigParse(appId, userId, text, externalEntity);
        //判断当前语料解析是否是天晴猪的内部语料，如果是则继续走服务端匹配技能
        if (CommandServiceType.NDAI.name().equalsIgnoreCase(resultBean.getService())) {
            // The authorization is signed over this method, path and skill host, matching the path
            // getSkillV2 posts to, so these must change together.
            String uri = "/v0.2/c/products/skills/events/actions";
            String skillHost = EnvInfo.getSkillHost();

            String auth = MacTokenUtils.getAuthorization("POST", uri, skillHost, macToken);
            // getSkill sends the whole bean, so the caller's app id is set on its param before the
            // request.
            resultBean.getParam().setApp_id(appId);
            resultBean = CommandParseUtils.getSkill(resultBean, auth);
            return resultBean;
        } else {
            String errorMsg = "AI SDK 天晴猪语料解析，未解析出相对于语料。";
            System.err.println(errorMsg);
            throw new AiException(AiErrorCode.PARSE_FAIL, errorMsg);
        }
    }

    @Override
    public AIResultBean parseIntent(String appId, String userId, MacTokenUtils.MacToken macToken, String text) throws AiException {
       // Same chain with no external entities; the null map is placed on the request body as is.
       return parseIntent(appId, userId, macToken, text, null);
    }

    @Override
    public AIResultBean parseEventSource(String appId, String userId, MacTokenUtils.MacToken macToken, String eventSource) throws AiException {
        // Builds the bean straight from the event source, so no text parse runs before skill
        // matching.
        AIResultBean resultBean = AIResultBean.getEventSourceBean(eventSource, appId);
        String uri = "/v0.2/c/products/skills/events/actions";
        String skillHost = EnvInfo.getSkillHost();

        String auth = MacTokenUtils.getAuthorization("POST", uri, skillHost, macToken);
        resultBean = CommandParseUtils.getSkill(resultBean, auth);
        // A 200 reply with no semantic is treated as a parse failure rather than returned empty.
        if (resultBean.getSemantic() == null || resultBean.getSemantic().isEmpty()) {
            throw new AiException(AiErrorCode.PARSE_FAIL, "AI SDK 事件源解析失败，该事件源没有匹配到任何行为");
        }
        return resultBean;
    }

    @Override
    public AIResultBean iflytekParseText(String text, String userId) throws AiException {
        return CommandParseUtils.invokeIflytek(text, userId);
    }

    @Override
    public AIResultBean superSmartPigChat(String text, String userId) throws AiException {
        return CommandParseUtils.invokeSmartPigChat(text, userId);
    }
}
