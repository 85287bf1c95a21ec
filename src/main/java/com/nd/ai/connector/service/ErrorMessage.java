package com.nd.ai.connector.service;

import com.nd.ai.connector.AiErrorType;

import org.json.JSONObject;

import retrofit2.HttpException;

/**
 * An error of the AI services: code and message, made from an AiErrorType, an error body
 * ({"code":..,"message":..}) or any Throwable.
 */
public class ErrorMessage {
    private String code;
    private String msg;

    public ErrorMessage(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public static ErrorMessage parse(AiErrorType type) {
        return new ErrorMessage(type.getCode(), type.getMsg());
    }

    public static ErrorMessage parse(Throwable e) {
        if (e instanceof HttpException) {
            HttpException he = (HttpException) e;
            try {
                String body = he.response().errorBody().string();
                JSONObject json = new JSONObject(body);
                return new ErrorMessage(json.optString("code", String.valueOf(he.code())),
                        json.optString("message", he.message()));
            } catch (Exception ignored) {
                return new ErrorMessage(String.valueOf(he.code()), he.message());
            }
        }
        return new ErrorMessage(e == null ? "UNKNOWN" : e.getClass().getSimpleName(), e == null ? null : e.getMessage());
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return code + ": " + msg;
    }
}
