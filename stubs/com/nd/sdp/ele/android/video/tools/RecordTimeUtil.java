// Stand-in for the maker's ELE video player SDK (com.nd.sdp.ele.android.video): start times of the checks in progress, for the check log.
package com.nd.sdp.ele.android.video.tools;

import java.util.HashMap;
import java.util.Map;

public class RecordTimeUtil {
    private static final Map<String, Long> sStarts = new HashMap<>();

    public static synchronized void recordStart(String key) {
        sStarts.put(key, System.currentTimeMillis());
    }

    /** Milliseconds since recordStart(key), or -1 when it was not recorded. */
    public static synchronized long elapsed(String key) {
        Long start = sStarts.get(key);
        return start == null ? -1 : System.currentTimeMillis() - start;
    }

    public static synchronized void cleanRecordTime() {
        sStarts.clear();
    }
}
