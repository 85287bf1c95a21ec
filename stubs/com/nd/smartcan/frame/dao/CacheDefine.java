// Stand-in for the maker's frame SDK (com.nd.smartcan.frame.dao.CacheDefine): callbacks of a cached data retrieve.
package com.nd.smartcan.frame.dao;

import android.os.Handler;

public final class CacheDefine {
    private CacheDefine() {
    }

    public interface IDataRetrieveListener<T> {
        void onException(Exception e);

        void onCacheDataRetrieve(T data, boolean isExpired);

        void onServerDataRetrieve(T data);

        void done();

        /** The handler to call back on; null calls back on the worker thread. */
        Handler getCallBackLooperHandler();
    }
}
