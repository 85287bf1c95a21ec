package com.nd.cloudatlas.persist;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the SDK's data in its own shared preferences file.
 */
public class SharedPreferencePersist implements IPersist {
    private static final String FILE = "cloudatlas_data";
    private final SharedPreferences sp;

    public SharedPreferencePersist(Context context) {
        sp = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private String get(String key) {
        return sp.getString(key, null);
    }

    private void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    private void delete(String key) {
        sp.edit().remove(key).apply();
    }

    @Override
    public int queryDataVersion() {
        return sp.getInt("data_version", 0);
    }

    @Override
    public void saveDataVersion(int version) {
        sp.edit().putInt("data_version", version).apply();
    }

    @Override
    public String queryCurrentEnv() {
        return get("current_env");
    }

    @Override
    public void saveCurrentEnv(String env) {
        put("current_env", env);
    }

    @Override
    public String queryServeConfig() {
        return get("serve_config");
    }

    @Override
    public void saveServeConfig(String config) {
        put("serve_config", config);
    }

    @Override
    public void deleteServeConfig() {
        delete("serve_config");
    }

    @Override
    public String queryCurrentData() {
        return get("current_data");
    }

    @Override
    public void saveCurrentData(String data) {
        put("current_data", data);
    }

    @Override
    public void deleteCurrentData() {
        delete("current_data");
    }

    @Override
    public String queryPendingData() {
        return get("pending_data");
    }

    @Override
    public void savePendingData(String data) {
        put("pending_data", data);
    }

    @Override
    public void deletePendingData() {
        delete("pending_data");
    }

    @Override
    public String querySendingData() {
        return get("sending_data");
    }

    @Override
    public void saveSendingData(String data) {
        put("sending_data", data);
    }

    @Override
    public void deleteSendingData() {
        delete("sending_data");
    }

    @Override
    public void forceSave() {
        sp.edit().commit();
    }
}
