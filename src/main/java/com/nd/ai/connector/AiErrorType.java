package com.nd.ai.connector;

/**
 * Errors of the AI connector, with the code and message that ErrorMessage.parse carries.
 */
public enum AiErrorType {
    AI_CONNECTOR_INIT_UNAUTHORIZED("AI_CONNECTOR/INIT_UNAUTHORIZED", "permission denied"),
    AI_CONNECTOR_INIT_ERROR("AI_CONNECTOR/INIT_ERROR", "init failed"),
    AI_CONNECTOR_INIT_TIME_OUT("AI_CONNECTOR/INIT_TIME_OUT", "init timed out"),
    AI_CONNECTOR_INIT_PARAM_ERROR("AI_CONNECTOR/INIT_PARAM_ERROR", "init parameter missing");

    private final String code;
    private final String msg;

    AiErrorType(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
