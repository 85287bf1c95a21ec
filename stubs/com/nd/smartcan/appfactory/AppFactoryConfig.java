// Stand-in for the maker's AppFactory SDK (AppFactoryConfig): the context and plug-ins AppFactory starts with.
package com.nd.smartcan.appfactory;

import android.content.Context;

import com.nd.smartcan.appfactory.extend.impl.ShareExecutorsImp;
import com.nd.smartcan.appfactory.rn.impl.RnForApfImp;
import com.nd.smartcan.appfactory.rn.impl.RnForPrivateMethodImp;
import com.nd.smartcan.appfactory.script.webkit.impl.ApfInitHttpImp;
import com.nd.smartcan.appfactory.script.webkit.impl.HttpDownloadUtilImp;
import com.nd.smartcan.appfactory.script.webkit.impl.StatusBarUtilsImp;
import com.nd.smartcan.appfactory.script.webkit.impl.WebViewJsInterfaceImp;
import com.nd.smartcan.appfactory.script.webkit.impl.WebViewUtilsImp;
import com.nd.smartcan.appfactory.script.webkit.impl.WebviewForH5AppManagerImp;

import java.util.HashMap;
import java.util.Map;

public class AppFactoryConfig {
    public final Context context;
    private Context mContext;
    private final Map<Class<?>, Object> mPlugins;

    private AppFactoryConfig(Builder builder) {
        context = builder.context;
        mPlugins = builder.plugins;
    }

    public Context getContext() {
        return mContext != null ? mContext : context;
    }

    @SuppressWarnings("unchecked")
    public <T> T getPlugin(Class<T> type) {
        return (T) mPlugins.get(type);
    }

    public static class Builder {
        private final Context context;
        private final Map<Class<?>, Object> plugins = new HashMap<>();

        public Builder(Context context) {
            this.context = context;
        }

        private Builder put(Object plugin) {
            plugins.put(plugin.getClass(), plugin);
            return this;
        }

        public Builder WebviewForH5AppManager(WebviewForH5AppManagerImp p) { return put(p); }

        public Builder WebViewJsInterface(WebViewJsInterfaceImp p) { return put(p); }

        public Builder ApfInitHttp(ApfInitHttpImp p) { return put(p); }

        public Builder HttpDownloadUtil(HttpDownloadUtilImp p) { return put(p); }

        public Builder WebViewUtils(WebViewUtilsImp p) { return put(p); }

        public Builder StatusBarUtils(StatusBarUtilsImp p) { return put(p); }

        public Builder RnForApf(RnForApfImp p) { return put(p); }

        public Builder RnForPrivateMethod(RnForPrivateMethodImp p) { return put(p); }

        public Builder ShareExecutors(ShareExecutorsImp p) { return put(p); }

        public AppFactoryConfig build() {
            return new AppFactoryConfig(this);
        }
    }
}
