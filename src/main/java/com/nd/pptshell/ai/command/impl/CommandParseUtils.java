/*
 * Runs the synchronous remote calls behind command parsing: a text-to-intent parse, a skill match
 * on a parsed result, a third-party text parse and a chat reply. Each entry point checks its
 * arguments, builds a fresh OkHttpClient and Retrofit for its base URL, executes one
 * CommandParseRequestInterface call on the calling thread and maps the JSON reply into an
 * AIResultBean. invokeSmartPigParse copies the intent into event_identity, the field getSkill
 * requires, so its result can go straight to getSkill. Every failure leaves as an AiException: bad
 * input as INVALID_ARGUMENT, I/O errors as NETWORK_ERROR, anything else as UNKNOWN.
 */
package com.nd.pptshell.ai.command.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nd.pptshell.ai.AiErrorCode;
import com.nd.pptshell.ai.AiException;
import com.nd.pptshell.ai.EnvInfo;
import com.nd.pptshell.ai.bean.AIResultBean;
import com.nd.pptshell.ai.bean.SmartPigParseRequestBodyV2;
import retrofit2.converter.gson.GsonConverterFactory;
import com.nd.pptshell.ai.util.MD5;
import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class CommandParseUtils {
    private static final String Tag = "CommandParseUtils ";

    //第三方解析URL
    private static final String iflytekParseUrl = "http://openapi.xfyun.cn";
    private static final String iflytekAppId = "YOUR_IFLYTEK_APP_ID";
    private static final String iflytekApiKey = "YOUR_IFLYTEK_API_KEY";

    public CommandParseUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    //纯文本
    static AIResultBean invokeSmartPigParse(String appId, String userId, final String text, Map<String, List<String>> external_entity) throws AiException {

        // Text and appId are both required because they form the request body and the URL path;
        // only userId may be missing.
        if ((text == null || text.isEmpty()) || (appId == null || appId.isEmpty())) {
            String errorMsg = "AI SDK 命令解析，text或者appId为空";
            System.err.print(Tag + errorMsg);
            throw new AiException(AiErrorCode.INVALID_ARGUMENT, errorMsg);
        }
        // A missing userId falls back to the environment default, so the path segment is never
        // empty.
        if (userId == null || userId.isEmpty()) {
            userId = EnvInfo.getDefaultUserId();
        }
        // A new client is built per call; no Retrofit instance or connection pool is shared
        // between invocations.
        Retrofit retrofit = new Retrofit.Builder()
                .client(new OkHttpClient.Builder().build())
                .baseUrl(EnvInfo.getPersonalChatUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        Call<ResponseBody> call = CommandParseUtils.callSuperSmartPigParse(retrofit, appId, userId, text, external_entity);
        try {
            // execute() blocks until the reply arrives. No status check is made here, and Retrofit
            // leaves body() null for a non-2xx reply, so such a reply ends in the generic
            // Exception branch as UNKNOWN.
            retrofit2.Response<ResponseBody> response = call.execute();
            ResponseBody result = response.body();

            JSONObject resultJson = JSON.parseObject(result.string());
            AIResultBean iflytekWrapper = JSON.toJavaObject(resultJson, AIResultBean.class);
            // getSkill rejects a bean whose event_identity is empty, so the intent is copied into
            // it here; a reply without param throws a NullPointerException and becomes UNKNOWN.
            iflytekWrapper.getParam().setEvent_identity(iflytekWrapper.getParam().getIntent());
            return iflytekWrapper;
        } catch (IOException e) {
            String errorMsg = "AI SDK 命令解析-天晴猪语料解析网络访问异常";
            System.err.print(Tag + errorMsg);
            e.printStackTrace();
            throw new AiException(AiErrorCode.NETWORK_ERROR, errorMsg, e);
        } catch (Exception e) {
            String errorMsg = "AI SDK 命令解析-天晴猪语料解析异常";
            System.err.print(Tag + errorMsg);
            e.printStackTrace();
            throw new AiException(AiErrorCode.UNKNOWN, errorMsg, e);
        }
    }

    /**
     * Wraps the question and the optional external entities, which may be null, in the body of the
     * 0.2.1 chat endpoint.
     */
    private static Call<ResponseBody> callSuperSmartPigParse(Retrofit retrofit, String appId, String userId, final String text, Map<String, List<String>> external_entity) {

        CommandParseRequestInterface commandParseRequest = retrofit.create(CommandParseRequestInterface.class);
        SmartPigParseRequestBodyV2 bodyV2 = new SmartPigParseRequestBodyV2();
        bodyV2.setQuestion(text);
        bodyV2.setExternal_entity(external_entity);
        return commandParseRequest.superSmartPigParseV21(appId, userId, bodyV2);
    }

    /**
     * The sdp-app-id header always comes from EnvInfo, not from the bean.
     */
    private static Call<ResponseBody> callSkillParse(Retrofit retrofit, AIResultBean iflytekWrapper, String auth) {
        CommandParseRequestInterface commandParseRequest = retrofit.create(CommandParseRequestInterface.class);
        return commandParseRequest.getSkillV2(iflytekWrapper, auth, EnvInfo.getSdpAppId());
    }

    static AIResultBean getSkill(AIResultBean iflytekWrapper, String auth) throws AiException {
        // Skill matching is keyed on event_identity, so the bean, its param and a non-empty
        // event_identity are all required before any network work.
        if (iflytekWrapper == null || iflytekWrapper.getParam() == null || iflytekWrapper.getParam().getEvent_identity() == null || iflytekWrapper.getParam().getEvent_identity().isEmpty()) {
            String errorMsg = "AI SDK 命令解析-获取技能，aiResult或Param或eventSource为空";
            System.err.print(Tag + errorMsg);
            throw new AiException(AiErrorCode.INVALID_ARGUMENT, errorMsg);
        }
        Retrofit retrofit = new Retrofit.Builder()
                .client(new OkHttpClient.Builder().build())
                .baseUrl(EnvInfo.getSkillUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        Call<ResponseBody> call = CommandParseUtils.callSkillParse(retrofit, iflytekWrapper, auth);
        try {
            retrofit2.Response<ResponseBody> response = call.execute();
            // Only exactly 200 counts as success; any other status, other 2xx codes included, is
            // mapped to an AiErrorCode from the code and message.
            if (response.code() == 200) {
                ResponseBody result = response.body();
                JSONObject resultJson = JSON.parseObject(result.string());
                return JSON.toJavaObject(resultJson, AIResultBean.class);
            } else {
                int errorCode = response.code();
                String errorDetail = response.message();
                AiErrorCode code = AiErrorCode.getAiErrorCode(errorCode, errorDetail);
                throw new AiException(code, "AI SDK 命令解析-匹配技能HTTP访问返回异常");
            }
        } catch (AiException e) {
            throw e;
        } catch (IOException e) {
            String errorMsg = "AI SDK 命令解析-匹配技能网络访问异常";
            System.err.print(Tag + errorMsg);
            e.printStackTrace();
            throw new AiException(AiErrorCode.NETWORK_ERROR, errorMsg, e);
        } catch (Exception e) {
            String errorMsg = "AI SDK 命令解析-匹配技能解析异常";
            System.err.print(Tag + errorMsg);
            e.printStackTrace();
            throw new AiException(AiErrorCode.UNKNOWN, errorMsg, e);
        }
    }

    /**
     * Both text and userId are required; unlike the other entry points there is no default user
     * here.
     */
    static AIResultBean invokeIflytek(String text, String userId) throws AiException {

        if (text == null || text.isEmpty() || userId == null || userId.isEmpty()) {
            String errorMsg = "AI SDK 命令解析-第三方解析失败，text或userId为空";
            System.err.print(new StringBuilder().append(Tag).append(errorMsg).toString());
            throw new AiException(AiErrorCode.INVALID_ARGUMENT, errorMsg);
        }

        Retrofit retrofit = new Retrofit.Builder()
                .client(new OkHttpClient.Builder().build())
                .baseUrl(iflytekParseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        CommandParseRequestInterface commandParseRequest = retrofit.create(CommandParseRequestInterface.class);
        // A seconds timestamp is taken as the first ten digits of the millisecond clock, e.g.
        // 1234567890123 becomes "1234567890"; this holds while the clock has thirteen digits.
        String curTime = String.valueOf(System.currentTimeMillis()).substring(0, 10);
        String param = IflytekHeaderParam.getHeaderParamBase64(userId);
        // The checksum is MD5.MD5 over the API key, timestamp and Base64 parameter in that order,
        // so the same curTime and param strings must be the ones sent in the headers.
        final String checkSum = MD5.MD5(iflytekApiKey + curTime + param);
        okhttp3.RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), text);

        Call<ResponseBody> call = commandParseRequest.iflytekParse(requestBody, iflytekAppId, curTime, param, checkSum);
        try {
            retrofit2.Response<ResponseBody> response = call.execute();
            ResponseBody responseBody = response.body();
            String print = responseBody.string();
            // Only the intent of the first entry in the data array is read; a missing or empty
            // array throws and is reported as UNKNOWN.
            JSONObject resultJson = JSON.parseObject(print).getJSONArray("data").getJSONObject(0).getJSONObject("intent");
            AIResultBean iflytekWrapper = JSON.toJavaObject(resultJson, AIResultBean.class);
            iflytekWrapper.format();

            // A reply naming no service means the text was not understood; this PARSE_FAIL passes
            // through the AiException catch unchanged.
            if (iflytekWrapper.getService() == null) {
                throw new AiException(AiErrorCode.PARSE_FAIL, "AI SDK 命令解析-第三方解析失败: " + text);
            }
            return iflytekWrapper;
        } catch (AiException e) {
            throw e;
        } catch (IOException e) {
            String errorMsg = "AI SDK 命令解析-第三方解析网络访问异常 " + text;
            System.out.println(new StringBuilder().append(Tag).append(errorMsg).toString());
            e.printStackTrace();
            throw new AiException(AiErrorCode.NETWORK_ERROR, errorMsg, e);
        } catch (Exception e) {
            String errorMsg = "AI SDK 命令解析-第三方解析失败:" + text;
            System.out.println(new StringBuilder().append(Tag).append(errorMsg).toString());
            e.printStackTrace();
            throw new AiException(AiErrorCode.UNKNOWN, errorMsg, e);
        }
    }

    /**
     * The question goes out as a query parameter and only the answer field of the reply is kept,
     * wrapped by AIResultBean.getAnswerResult with the original text.
     */
    static AIResultBean invokeSmartPigChat(final String text, String userId) throws AiException {

        if (text == null || text.isEmpty()) {
            String errorMsg = "AI SDK 命令解析，text为空";
            System.err.print(Tag + errorMsg);
            throw new AiException(AiErrorCode.INVALID_ARGUMENT, errorMsg);
        }
        // As in invokeSmartPigParse, a missing userId falls back to the default.
        if (userId == null || userId.isEmpty()) {
            userId = EnvInfo.getDefaultUserId();
        }

        Retrofit retrofit = new Retrofit.Builder()
                .client(new OkHttpClient.Builder().build())
                .baseUrl(EnvInfo.getSmartPigChatUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        CommandParseRequestInterface commandParseRequest = retrofit.create(CommandParseRequestInterface.class);
        Call<okhttp3.ResponseBody> call = commandParseRequest.superSmartPigChat(text, userId);
        try {
            retrofit2.Response<ResponseBody> response = call.execute();
            ResponseBody result = response.body();
            return AIResultBean.getAnswerResult(text, JSON.parseObject(result.string()).getString("answer"));
        } catch (IOException e) {
            String errorMsg = "AI SDK 命令解析-天晴猪闲聊网络访问异常 " + text;
            System.out.println(Tag + errorMsg);
            e.printStackTrace();
            throw new AiException(AiErrorCode.NETWORK_ERROR, errorMsg, e);
        } catch (Exception e) {
            String errorMsg = "AI SDK 命令解析-天晴猪闲聊失败 " + text;
            System.out.println(Tag + errorMsg);
            e.printStackTrace();
            throw new AiException(AiErrorCode.UNKNOWN, errorMsg, e);
        }
    }

    /**
     * Header parameter block for the third-party parse; its public fields are what fastjson
     * serializes into the X-Param JSON.
     */
    public static class IflytekHeaderParam {

        /**
         * Set per request from the user id; scene and data_type keep their defaults for every
         * request built here.
         */
        public String auth_id;

        public String scene = "main";

        public String data_type = "text";

        public IflytekHeaderParam() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Builds the X-Param value: the user id passed through MD5.MD5 as auth_id, the object
         * turned into JSON, then Base64-encoded.
         */
        static String getHeaderParamBase64(String userId) {
            IflytekHeaderParam iflytekHeaderParam = new IflytekHeaderParam();
            iflytekHeaderParam.auth_id = MD5.MD5(userId);
            String iflytekHeaderParamStr = JSONObject.toJSONString(iflytekHeaderParam);
            return com.nd.pptshell.ai.util.Base64.encode(iflytekHeaderParamStr);
        }
    }
}
