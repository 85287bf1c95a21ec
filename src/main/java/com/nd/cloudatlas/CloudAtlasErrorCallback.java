package com.nd.cloudatlas;

/**
 * Told about each error recorded by the SDK.
 */
public interface CloudAtlasErrorCallback {
    void reportInnerError(String errorInfo);
}
