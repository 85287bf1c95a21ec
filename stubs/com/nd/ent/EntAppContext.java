// Stand-in for the maker's ent SDK (com.nd.ent.EntAppContext): the application context the ent/org components share, with its Dagger module.
package com.nd.ent;

import android.app.Application;
import android.content.Context;

import com.nd.smartcan.frame.util.AppContextUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;
import javax.inject.Singleton;

import dagger.Provides;

public enum EntAppContext {
    instance;

    /** The context the app's frame holds, else the running application. */
    public Context getAppContext() {
        Context context = AppContextUtils.getContext();
        if (context == null) {
            try {
                context = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                throw new IllegalStateException("no application context", e);
            }
        }
        return context;
    }

    @Qualifier
    @Retention(RetentionPolicy.RUNTIME)
    public @interface AppContext {
    }

    @dagger.Module
    public static final class Module {
        @Provides
        @Singleton
        @AppContext
        Context getAppContext() {
            return instance.getAppContext();
        }
    }
}
