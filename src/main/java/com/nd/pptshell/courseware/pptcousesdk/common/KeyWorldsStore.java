package com.nd.pptshell.courseware.pptcousesdk.common;

import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * Search keywords kept in the courseware preferences as a JSON array, newest first.
 */
public class KeyWorldsStore {
    static final String KEY = "spKeyKeyWorlds";

    public List<String> getKeyWords(SharedPreferences sp) {
        String json = sp.getString(KEY, "");
        List<String> list = json.isEmpty() ? null : JSON.parseArray(json, String.class);
        return list == null ? new ArrayList<String>() : list;
    }

    public int getKeyWorldsCount(SharedPreferences sp) {
        return getKeyWords(sp).size();
    }

    /** A keyword searched again moves to the front instead of standing twice. */
    public void saveKeyWord(String keyWord, SharedPreferences sp) {
        if (keyWord == null || keyWord.trim().isEmpty()) {
            return;
        }
        List<String> list = getKeyWords(sp);
        list.remove(keyWord);
        list.add(0, keyWord);
        save(list, sp);
    }

    public void deleteKeyWord(String keyWord, SharedPreferences sp) {
        List<String> list = getKeyWords(sp);
        list.remove(keyWord);
        save(list, sp);
    }

    public void clear(SharedPreferences sp) {
        sp.edit().remove(KEY).commit();
    }

    private void save(List<String> list, SharedPreferences sp) {
        sp.edit().putString(KEY, JSON.toJSONString(list)).commit();
    }
}
