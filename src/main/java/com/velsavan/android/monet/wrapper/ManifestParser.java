package com.velsavan.android.monet.wrapper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.velsavan.android.monet.core.LoadWorker;
import com.velsavan.android.monet.core.MonetLogger;

/**
 * Finds the LoadWorker declared in the manifest as application meta-data
 * {@code <meta-data android:name="<worker class>" android:value="MonetWorker"/>}; of several, the
 * one with the highest prior wins.
 */
class ManifestParser {
    private static final String WORKER_VALUE = "MonetWorker";

    private final Context mContext;

    ManifestParser(Context context) {
        mContext = context;
    }

    LoadWorker parse() {
        LoadWorker result = null;
        try {
            ApplicationInfo info = mContext.getPackageManager()
                    .getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null) {
                return null;
            }
            for (String key : metaData.keySet()) {
                if (WORKER_VALUE.equals(metaData.get(key))) {
                    LoadWorker worker = (LoadWorker) Class.forName(key).newInstance();
                    if (result == null || worker.getPrior() > result.getPrior()) {
                        result = worker;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException | ReflectiveOperationException e) {
            MonetLogger.e("parse LoadWorker FAIL!", e);
        }
        return result;
    }
}
