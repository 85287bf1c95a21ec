package com.nd.pptshell.ai.semantic.baidu;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Online recognition: the preference parameters, with the volume reported.
 */
public class OnlineRecogParams extends CommonRecogParams {

    public OnlineRecogParams(Context context) {
        super(context);
    }

    @Override
    public Map<String, Object> fetch(SharedPreferences sp) {
        Map<String, Object> map = super.fetch(sp);
        if (!map.containsKey("accept-audio-volume")) {
            map.put("accept-audio-volume", true);
        }
        return map;
    }
}
