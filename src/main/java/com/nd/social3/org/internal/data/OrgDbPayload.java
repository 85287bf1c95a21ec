package com.nd.social3.org.internal.data;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * One request to OrgDbHandler: its parameters, and the result or error the handler leaves. The
 * handler counts the latch down when it is done, and the caller waits on it.
 */
class OrgDbPayload<T> {
    final Map<String, Object> mParam = new HashMap<>();
    final CountDownLatch mCountDownLatch = new CountDownLatch(1);
    T mResult;
    Exception mException;

    OrgDbPayload<T> put(String key, Object value) {
        mParam.put(key, value);
        return this;
    }

    Object getKey(Map<String, Object> param, String key) {
        return param.get(key);
    }
}
