package com.nd.cloudatlas.utils;

import com.nd.cloudatlas.persist.IPersist;

/**
 * Drops stored data written by another version of the stored-data format.
 */
public final class VersionUpdater {
    public static final int DATA_VERSION = 1;

    private VersionUpdater() {
    }

    public static void updateIfNeeded(IPersist persist) {
        if (persist.queryDataVersion() != DATA_VERSION) {
            persist.deleteCurrentData();
            persist.deletePendingData();
            persist.deleteSendingData();
            persist.saveDataVersion(DATA_VERSION);
        }
    }
}
