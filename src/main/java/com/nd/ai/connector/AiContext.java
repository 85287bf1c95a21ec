package com.nd.ai.connector;

import android.content.Context;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Process-wide state of the AI connector: the application context, the init parameters and the
 * subscriptions to drop on destroy.
 */
public class AiContext {
    public static AiInitParam aiInitParam;
    private static Context sContext;
    private static CompositeDisposable sDisposables = new CompositeDisposable();

    private AiContext() {
    }

    public static void init(Context context) {
        sContext = context;
    }

    public static Context context() {
        return sContext;
    }

    public static synchronized void addDisposable(Disposable disposable) {
        if (sDisposables.isDisposed()) {
            sDisposables = new CompositeDisposable();
        }
        sDisposables.add(disposable);
    }

    public static synchronized void removeDisposable(Disposable disposable) {
        if (disposable != null) {
            sDisposables.remove(disposable);
        }
    }

    public static synchronized void dispose() {
        sDisposables.dispose();
    }
}
