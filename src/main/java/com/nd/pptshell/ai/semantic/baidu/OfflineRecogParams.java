package com.nd.pptshell.ai.semantic.baidu;

import java.util.HashMap;
import java.util.Map;

/**
 * Parameters of the offline command-word engine.
 */
public class OfflineRecogParams {
    private OfflineRecogParams() {
    }

    public static Map<String, Object> fetchOfflineParams() {
        Map<String, Object> map = new HashMap<>();
        map.put("decoder", 2);
        map.put("asr-base-file-path", "assets:///baidu_speech_grammar.bsg");
        return map;
    }
}
