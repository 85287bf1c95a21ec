// Stand-in for the Monet core library (com.velsavan.android.monet.core.LoadWorker, not served): the engine that runs requests.
package com.velsavan.android.monet.core;

import android.graphics.Bitmap;

import com.velsavan.android.monet.core.key.IKeyGenerator;
import com.velsavan.android.monet.core.target.NonTarget;

import java.io.File;

public interface LoadWorker {
    Class getTargetClass();

    DiskCache getDiskCache();

    MemCache getMemCache();

    void doRequest(LoadRequest request);

    File downloadFile(LoadRequest request);

    int getPrior();

    void setKeyGenerator(IKeyGenerator keyGenerator);

    IKeyGenerator getKeyGenerator();

    void onTrimMemory(LoadContext ctx);

    Bitmap get(LoadRequest<NonTarget> loadRequest, int maxWidth, int maxHeight) throws Exception;
}
