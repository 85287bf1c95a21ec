// Stand-in for the Monet core library (com.velsavan.android.monet.core.LoadRequest, not served): one image request (source,
// target, options) and what became of it.
package com.velsavan.android.monet.core;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class LoadRequest<T> {
    private final LoadContext mLoadContext;
    private final String mUrl;
    private final int mRes;
    private T mTarget;
    private int mPlaceHolder;
    private int mError;
    private int mAnimId;
    private String mThumbnail;
    private boolean mCacheSource;
    private boolean mSkipMemoryCache;
    private boolean mCheckModify;
    private long mCheckDelay;
    private boolean mCheckScheduled;
    private final List<Object> mTransformations = new ArrayList<>();

    private volatile int mState;
    private volatile Object mResult;
    private volatile Exception mException;

    public LoadRequest(LoadContext loadContext, String url, int res) {
        mLoadContext = loadContext;
        mUrl = url;
        mRes = res;
    }

    /** Sends the request to the registered worker, which shows the image in the target. */
    public LoadRequest<T> into(T target) {
        WorkerManager manager = WorkerManager.getInstance();
        mTarget = manager.getTargetAdapterManager().adapt(target);
        manager.getLoadWorker().doRequest(this);
        return this;
    }

    public LoadContext getLoadContext() {
        return mLoadContext;
    }

    public boolean isUrlRequest() {
        return !TextUtils.isEmpty(mUrl);
    }

    public String getUrl() {
        return mUrl;
    }

    public int getRes() {
        return mRes;
    }

    public T getTarget() {
        return mTarget;
    }

    public int getPlaceHolder() {
        return mPlaceHolder;
    }

    public int getError() {
        return mError;
    }

    public int getAnimId() {
        return mAnimId;
    }

    public String getThumbnail() {
        return mThumbnail;
    }

    public boolean isCacheSource() {
        return mCacheSource;
    }

    public boolean isSkipMemoryCache() {
        return mSkipMemoryCache;
    }

    public List<Object> getTransformations() {
        return mTransformations;
    }

    public boolean isCheckModify() {
        return mCheckModify;
    }

    public long getCheckDelay() {
        return mCheckDelay;
    }

    /** True once, when the remote check is to be scheduled after the first shown result. */
    public synchronized boolean willCheckModify() {
        if (!mCheckModify || mCheckScheduled) {
            return false;
        }
        mCheckScheduled = true;
        return true;
    }

    public boolean hasCheckedRemote() {
        return mCheckScheduled;
    }

    /** A reloaded result is shown unless the request has failed meanwhile. */
    public boolean isShowResult() {
        return mException == null;
    }

    /** The target's request is this request's latest engine request (none stored yet counts as the same). */
    public boolean checkResult(Object targetRequest) {
        Object result = mResult;
        return result == null || result == targetRequest;
    }

    public void setState(int state) {
        mState = state;
    }

    public int getState() {
        return mState;
    }

    public void setResult(Object result) {
        mResult = result;
    }

    public void handleSuccess(LoadResult result) {
        mException = null;
    }

    public void handleError(Exception e) {
        mException = e;
    }

    public void handleProgress(long bytesRead, long contentLength) {
    }
}
