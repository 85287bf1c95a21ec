package com.nd.pptshell.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes the app's log lines to a file in the log directory. Each file starts with a header
 * naming the build, version, device and installation; openFile starts a new file (e.g. after the
 * old ones were zipped and sent).
 */
public class LogStorage {

    private static LogStorage sInstance;

    private String logDir;
    private String header;
    private Writer writer;
    private final SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
    private final SimpleDateFormat lineFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US);

    private LogStorage() {
    }

    public static synchronized LogStorage getInstance() {
        if (sInstance == null) {
            sInstance = new LogStorage();
        }
        return sInstance;
    }

    public synchronized void init(String logDir, String buildDate, String version, String device, String installationId) {
        this.logDir = logDir;
        this.header = "build: " + buildDate + "\nversion: " + version + "\ndevice: " + device
                + "\ninstallation: " + installationId + "\n";
        openFile();
    }

    public String getLogDir() {
        return logDir;
    }

    /** Closes the current file and starts a new one with the header. */
    public synchronized void openFile() {
        closeFile();
        if (logDir == null) {
            return;
        }
        File dir = new File(logDir);
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        File file = new File(dir, "log_" + fileNameFormat.format(new Date()) + ".txt");
        try {
            writer = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
            writer.write(header);
            writer.flush();
        } catch (IOException e) {
            closeFile();
        }
    }

    /** Appends one time-stamped line; nothing happens before init. */
    public synchronized void write(String line) {
        if (writer == null) {
            return;
        }
        try {
            writer.write(lineFormat.format(new Date()) + " " + line + "\n");
            writer.flush();
        } catch (IOException e) {
            closeFile();
        }
    }

    public synchronized void closeFile() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException ignored) {
            }
            writer = null;
        }
    }
}
