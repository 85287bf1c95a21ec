package com.nd.component.utils;

import com.nd.component.upload.StartTimeUploadUtils;
import com.nd.smartcan.appfactory.defaultfactorybusiness.ApfEventBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Writes the valid start-time records as JSON files, one per app start, under rootPath/performance.
 */
public class PerformUtils {

    /** Fills jsonFiles with the written files; 0 when all were written, 2 on failure or when there is nothing to write. */
    public static int generateJsonFiles(String rootPath, List<File> jsonFiles) {
        List<StartTimeUploadUtils.MainBean> beans = StartTimeUploadUtils.getValidData();
        if (rootPath == null || beans.isEmpty()) {
            return 2;
        }
        File dir = new File(rootPath, "performance");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return 2;
        }
        try {
            for (StartTimeUploadUtils.MainBean bean : beans) {
                JSONArray events = new JSONArray();
                for (ApfEventBean e : bean.getEvents()) {
                    events.put(new JSONObject().put("name", e.name).put("begin", e.beginTime).put("end", e.endTime)
                            .put("cost", e.endTime - e.beginTime));
                }
                JSONObject json = new JSONObject().put("id", bean.getId()).put("cost", bean.getCostTime()).put("events", events);
                File file = new File(dir, "start_" + bean.getId() + ".json");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(json.toString().getBytes(StandardCharsets.UTF_8));
                }
                jsonFiles.add(file);
            }
        } catch (IOException | JSONException e) {
            return 2;
        }
        return 0;
    }
}
