package com.nd.cloudatlas.persist;

/**
 * Where the SDK keeps its collected data and state between runs.
 */
public interface IPersist {
    int queryDataVersion();

    void saveDataVersion(int version);

    String queryCurrentEnv();

    void saveCurrentEnv(String env);

    String queryServeConfig();

    void saveServeConfig(String config);

    void deleteServeConfig();

    String queryCurrentData();

    void saveCurrentData(String data);

    void deleteCurrentData();

    String queryPendingData();

    void savePendingData(String data);

    void deletePendingData();

    String querySendingData();

    void saveSendingData(String data);

    void deleteSendingData();

    void forceSave();
}
