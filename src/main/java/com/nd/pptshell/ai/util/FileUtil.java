package com.nd.pptshell.ai.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * File helpers of the speech recognition: which files can be recognised, the temporary PCM file
 * beside a source file, and splitting a file into numbered parts.
 */
public class FileUtil {
    private static final List<String> AUDIO_TYPES = Arrays.asList(
            "pcm", "wav", "mp3", "m4a", "aac", "amr", "ogg", "flac", "3gp", "wma");
    private static final String TEMP_MARK = ".recog_temp";

    private FileUtil() {
    }

    /** True when path is an existing file of an audio type (or raw PCM). */
    public static boolean isFilePrefixLegal(String path) {
        if (path == null || !new File(path).isFile()) {
            return false;
        }
        int dot = path.lastIndexOf('.');
        return dot >= 0 && AUDIO_TYPES.contains(path.substring(dot + 1).toLowerCase(Locale.ROOT));
    }

    /** The temporary file made from source, beside it, with the given extension (e.g. ".pcm"). */
    public static String getTempFilePath(String source, String extension) {
        return source + TEMP_MARK + extension;
    }

    /** The path without its extension, used as the name stem of the parts. */
    public static String getFilePrefix(String path) {
        int dot = path.lastIndexOf('.');
        int slash = path.lastIndexOf(File.separatorChar);
        return dot > slash ? path.substring(0, dot) : path;
    }

    /** Splits path into parts of at most partSize bytes named prefix_0.pcm, prefix_1.pcm... */
    public static List<String> splitFile(String path, int partSize, String prefix) {
        List<String> parts = new ArrayList<>();
        try {
            split(path, partSize, prefix, parts);
        } catch (IOException e) {
            throw new IllegalStateException("cannot split " + path, e);
        }
        return parts;
    }

    private static void split(String path, int partSize, String prefix, List<String> parts) throws IOException {
        FileInputStream in = new FileInputStream(path);
        try {
            byte[] buf = new byte[partSize];
            int index = 0;
            while (true) {
                int len = 0;
                int n;
                while (len < partSize && (n = in.read(buf, len, partSize - len)) > 0) {
                    len += n;
                }
                if (len == 0) {
                    break;
                }
                String part = prefix + "_" + index++ + ".pcm";
                FileOutputStream out = new FileOutputStream(part);
                try {
                    out.write(buf, 0, len);
                } finally {
                    out.close();
                }
                parts.add(part);
                if (len < partSize) {
                    break;
                }
            }
        } finally {
            in.close();
        }
    }

    public static boolean deleteFile(String path) {
        File file = path == null ? null : new File(path);
        return file != null && (!file.exists() || file.delete());
    }

    /** Deletes the temporary PCM file made from source. */
    public static boolean deleteTempFile(String source) {
        return deleteFile(getTempFilePath(source, ".pcm"));
    }
}
