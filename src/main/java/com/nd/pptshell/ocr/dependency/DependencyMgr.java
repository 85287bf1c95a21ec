package com.nd.pptshell.ocr.dependency;

import com.nd.pptshell.ocr.Constant;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the dependencies the host registers for the OCR module, by key.
 */
public class DependencyMgr {
    private static final DependencyMgr INSTANCE = new DependencyMgr();
    private final Map<String, Object> mDependencies = new HashMap<>();

    public static DependencyMgr getInstance() {
        return INSTANCE;
    }

    public synchronized void register(String key, Object dependency) {
        mDependencies.put(key, dependency);
    }

    public synchronized OcrDependency getOcrDependency() {
        return (OcrDependency) mDependencies.get(Constant.OCR_DEPENDENCY);
    }
}
