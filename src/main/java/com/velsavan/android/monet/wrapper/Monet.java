/*
 * Provides a process-wide singleton that sets up loading once and then hands out loaders and cache
 * keepers. The first call to get parses the manifest for a LoadWorker and registers it with
 * WorkerManager, along with an adapter manager built for the worker's target class. It then
 * creates the instance around the application context. with() builds a new Loader on each call,
 * while memory() and disk() take their keepers from the single shared LoadOption.
 */
package com.velsavan.android.monet.wrapper;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;
import com.velsavan.android.monet.core.LoadContext;
import com.velsavan.android.monet.core.LoadWorker;
import com.velsavan.android.monet.core.MonetLogger;
import com.velsavan.android.monet.core.WorkerManager;
import com.velsavan.android.monet.core.key.IKeyGenerator;
import com.velsavan.android.monet.core.target.LoadTargetAdapterManager;

public class Monet {

    private Context mContext;
    private LoadOption mLoadOption;
    /**
     * Volatile so that the double-checked locking in get publishes a fully constructed instance to
     * other threads.
     */
    private static volatile Monet sMonet;

    private Monet(Context context) {
        mContext = context;
        mLoadOption = new LoadOption();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static Monet get(Context context) {
        if (sMonet == null) {
            synchronized (Monet.class) { //双重校验锁定
                if (sMonet == null) {
                    // Keeps the application context rather than the caller's, so the singleton
                    // does not hold on to an Activity passed in.
                    context = context.getApplicationContext();
                    MonetLogger.confAppDebug(context);
                    LoadWorker loadWorker = new ManifestParser(context).parse();
                    // When the manifest yields no worker, nothing is registered but the instance
                    // is still created.
                    if (loadWorker != null) {
                        WorkerManager.getInstance().setLoadWorker(loadWorker);
                        LoadTargetAdapterManager loadTargetAdapterManager = new LoadTargetAdapterManager(context, loadWorker.getTargetClass());
                        WorkerManager.getInstance().setTargetAdapterManager(loadTargetAdapterManager);
                    }
                    sMonet = new Monet(context);
                }
            }
        }
        return sMonet;
    }

    public void setKeyGenerator(IKeyGenerator keyGenerator) {
        // Relies on get having registered a worker from the manifest.
        WorkerManager.getInstance().getLoadWorker().setKeyGenerator(keyGenerator);
    }

    public static Loader with(Context context) {
        // Each Loader wraps the caller's own context, not the application context held by the
        // singleton.
        return get(context).createLoader(context);
    }

    private Loader createLoader(Context context) {
        return new Loader(new LoadContext(context));
    }

    public MemoryKeeper memory() {
        return mLoadOption.getMemoryKeeper(mContext);
    }

    public DiskKeeper disk() {
        return mLoadOption.getDiskKeeper(mContext);
    }
}
