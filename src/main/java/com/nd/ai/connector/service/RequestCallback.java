package com.nd.ai.connector.service;

/**
 * Result of an AI service request, delivered on the main thread.
 */
public interface RequestCallback<T> {
    void onSuccess(T t);

    void onError(ErrorMessage errorMessage);
}
