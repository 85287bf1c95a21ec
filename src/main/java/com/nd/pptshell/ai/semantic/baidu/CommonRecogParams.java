package com.nd.pptshell.ai.semantic.baidu;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Recognition parameters from the preferences: each key stored there (with the types Baidu expects)
 * is passed to the engine.
 */
public class CommonRecogParams {
    protected final String[] stringParams = {"pid", "infile", "outfile"};
    protected final String[] intParams = {"vad.endpoint-timeout"};
    protected final String[] boolParams = {"accept-audio-volume", "accept-audio-data", "disable-punctuation"};

    public CommonRecogParams(Context context) {
    }

    public Map<String, Object> fetch(SharedPreferences sp) {
        Map<String, Object> map = new HashMap<>();
        Map<String, ?> all = sp.getAll();
        for (String key : stringParams) {
            if (all.get(key) != null) {
                map.put(key, String.valueOf(all.get(key)));
            }
        }
        for (String key : intParams) {
            if (all.get(key) != null) {
                map.put(key, Integer.parseInt(String.valueOf(all.get(key))));
            }
        }
        for (String key : boolParams) {
            if (all.get(key) != null) {
                map.put(key, Boolean.parseBoolean(String.valueOf(all.get(key))));
            }
        }
        return map;
    }
}
