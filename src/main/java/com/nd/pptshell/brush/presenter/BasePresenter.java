/*
 * Lifecycle contract whose subscribe and unsubscribe each presenter implements.
 */
package com.nd.pptshell.brush.presenter;

public interface BasePresenter {
    void subscribe();

    void unsubscribe();
}
