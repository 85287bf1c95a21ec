package com.nd.cloudatlas;

/**
 * Told about each error the app reports.
 */
public interface CloudAtlasErrorCallback {
    void onError(int type, String message);
}
