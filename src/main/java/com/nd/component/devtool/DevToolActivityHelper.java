package com.nd.component.devtool;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The developer tools' log files: the files under a log folder of the app's root directory on the sd card, their
 * content, and sending one to the user's own IM conversation.
 */
public class DevToolActivityHelper {
    private static final String IM_COMPONENT = "com.nd.social.im";

    private static File logDir(String dir) {
        return new File(AppContextUtils.getContext().getExternalFilesDir(null), dir);
    }

    /** The names of the files in the log folder dir, sorted; empty when there are none. */
    public static List<String> getLogFile(String dir) {
        List<String> names = new ArrayList<>();
        File[] files = logDir(dir).listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile()) {
                    names.add(f.getName());
                }
            }
        }
        String[] sorted = names.toArray(new String[0]);
        Arrays.sort(sorted);
        return new ArrayList<>(Arrays.asList(sorted));
    }

    public static File getLogFile(String dir, String fileName) {
        return new File(logDir(dir), fileName);
    }

    /** The text of a log file, or null when it cannot be read. */
    public static String getLogContent(String dir, String fileName) {
        try {
            return new String(Files.readAllBytes(getLogFile(dir, fileName).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** Asks the IM component to send the file to the user's own conversation; false when there is no file or no IM. */
    public static boolean sendFile2IM(File file) {
        if (file == null || !file.isFile() || !AppFactory.instance().componentExist(IM_COMPONENT)) {
            return false;
        }
        MapScriptable<String, Object> param = new MapScriptable<>();
        param.put("file_path", file.getPath());
        AppFactory.instance().triggerEvent(AppContextUtils.getContext(), "im_send_file_to_self", param);
        return true;
    }
}
