/*
 * Enumerates AI platform errors, pairing HTTP-style status codes from 400 to 503, and client-side
 * codes from 1000 up, with a fixed message. getAiErrorCode turns a status code and a server
 * message into one constant. The status picks a group, and for 400, 401 and 403 the message,
 * compared through equals, picks a specific member or else the group's default. toString renders
 * code, name and message, and AiException uses that text as its message prefix.
 */
package com.nd.pptshell.ai;

import com.nd.sdp.imapp.fix.Hack;

public enum AiErrorCode {
    BAD_REQUEST(400, "无效请求(默认)"),
    REQUIRE_ARGUMENT(400, "缺少参数"),
    INVALID_ARGUMENT(400, "无效参数(格式不对,长度过长或过短等)"),
    UNAUTHORIZED(401, "未授权(默认)"),
    AUTH_TOKEN_EXPIRED(401, "授权已过期"),
    AUTH_INVALID_TOKEN(401, "无效的授权(如token不存在、需要mac签名、mac签名无效、nonce无效、重复提交等)"),
    AUTH_INVALID_TIMESTAMP(401, "无效的时间戳，当时间戳与系统的差异大于5分钟后，产生该错误，客户端需要进行校时操作"),
    REQUEST_DENIED(403, "请求受限(默认)"),
    AUTH_DENIED(403, "授权受限（无权限或IP地址受限等）"),
    NOT_FOUND(404, "请求的路径不存在(默认)"),
    METHOD_NOT_ALLOWED(405, "请求的方法不支持"),
    NOT_ACCEPTABLE(406, "服务器无法提供请求时指定的数据响应格式"),
    UNSUPPORTED_MEDIA_TYPE(415, "服务器不支持请求所提交的数据格式"),
    REQUEST_RATE_LIMITED(429, "请求过于频繁"),
    INTERNAL_SERVER_ERROR(500, "服务器内部错误(默认)"),
    BAD_GATEWAY(502, "无效网关"),
    SERVICE_UNAVAILABLE(503, "服务不可用"),
    UNKNOWN(1000, "未知错误"),
    PARSE_FAIL(1001, "解析失败"),
    NETWORK_ERROR(1002, "网络访问异常");

    /**
     * Several constants share one value, for example four use 401, so the code alone does not
     * identify a constant.
     */
    private int code;
    private String message;

    AiErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
        // Boolean.FALSE unboxes to false, so this print never runs.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String toString() {
        // For example, NOT_FOUND renders as "404 AI/NOT_FOUND " followed by its message.
        return code + " AI/" + name() + " " + message;
    }

    public static AiErrorCode getAiErrorCode(int code, String message) {
        AiErrorCode aiErrorCode;
        // Any status not listed below, including 1000, 1001 and 1002, ends in UNKNOWN.
        switch (code) {
            // The message checks run before the fallback, so a message that matches neither name
            // yields BAD_REQUEST.
            case 400:
                if (equals(INVALID_ARGUMENT, message)) {
                    aiErrorCode = INVALID_ARGUMENT;
                } else if (equals(REQUIRE_ARGUMENT, message)) {
                    aiErrorCode = REQUIRE_ARGUMENT;
                } else {
                    aiErrorCode = BAD_REQUEST;
                }
                break;
            case 401:
                // The checks are exclusive, so their order only decides which test runs first; an
                // unmatched message gives UNAUTHORIZED.
                if (equals(AUTH_INVALID_TIMESTAMP, message)) {
                    aiErrorCode = AUTH_INVALID_TIMESTAMP;
                } else if (equals(AUTH_INVALID_TOKEN, message)) {
                    aiErrorCode = AUTH_INVALID_TOKEN;
                } else if (equals(AUTH_TOKEN_EXPIRED, message)) {
                    aiErrorCode = AUTH_TOKEN_EXPIRED;
                } else {
                    aiErrorCode = UNAUTHORIZED;
                }
                break;
            case 403:
                if (equals(AUTH_DENIED, message)) {
                    aiErrorCode = AUTH_DENIED;
                } else {
                    aiErrorCode = REQUEST_DENIED;
                }
                break;
            case 404:
                aiErrorCode = NOT_FOUND;
                break;
            case 405:
                aiErrorCode = METHOD_NOT_ALLOWED;
                break;
            case 406:
                aiErrorCode = NOT_ACCEPTABLE;
                break;
            case 415:
                aiErrorCode = UNSUPPORTED_MEDIA_TYPE;
                break;
            case 429:
                aiErrorCode = REQUEST_RATE_LIMITED;
                break;
            case 500:
                aiErrorCode = INTERNAL_SERVER_ERROR;
                break;
            case 502:
                aiErrorCode = BAD_GATEWAY;
                break;
            case 503:
                aiErrorCode = SERVICE_UNAVAILABLE;
                break;
            default:
                aiErrorCode = UNKNOWN;
                break;
        }
        return aiErrorCode;
    }

    /**
     * Matches when the constant's name with underscores removed equals the message with spaces
     * removed, ignoring case. INVALID_ARGUMENT becomes INVALIDARGUMENT and so matches "Invalid
     * Argument". Only spaces are stripped from the message, so a message containing underscores
     * does not match. A null message throws NullPointerException, which getAiErrorCode reaches
     * only for 400, 401 and 403.
     */
    public static boolean equals(AiErrorCode errorCode, String message) {
        return errorCode.name().replaceAll("_", "").equalsIgnoreCase(message.replaceAll(" ", ""));
    }
}
