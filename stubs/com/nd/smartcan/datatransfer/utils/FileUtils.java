// Stand-in for the maker's data transfer SDK (com.nd.smartcan.datatransfer.utils.FileUtils): file helpers.
package com.nd.smartcan.datatransfer.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class FileUtils {
    /** Copies source over target through file channels; false when it could not. */
    public static boolean fileChannelCopy(File source, File target) {
        try (FileChannel in = new FileInputStream(source).getChannel();
             FileChannel out = new FileOutputStream(target).getChannel()) {
            in.transferTo(0, in.size(), out);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
