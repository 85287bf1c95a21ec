// Stand-in for the Monet core library (com.velsavan.android.monet.core.WorkerManager, not served): holds the registered worker
// and target adapters.
package com.velsavan.android.monet.core;

import com.velsavan.android.monet.core.target.LoadTargetAdapterManager;

public final class WorkerManager {
    private static final WorkerManager INSTANCE = new WorkerManager();
    private volatile LoadWorker mLoadWorker;
    private volatile LoadTargetAdapterManager mTargetAdapterManager;

    public static WorkerManager getInstance() {
        return INSTANCE;
    }

    public void setLoadWorker(LoadWorker loadWorker) {
        mLoadWorker = loadWorker;
    }

    public LoadWorker getLoadWorker() {
        return mLoadWorker;
    }

    public void setTargetAdapterManager(LoadTargetAdapterManager manager) {
        mTargetAdapterManager = manager;
    }

    public LoadTargetAdapterManager getTargetAdapterManager() {
        return mTargetAdapterManager;
    }
}
