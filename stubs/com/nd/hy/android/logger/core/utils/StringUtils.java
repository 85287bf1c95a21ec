// Stand-in for the maker's hy logger com.nd.hy.android.logger.core.utils.StringUtils.
package com.nd.hy.android.logger.core.utils;

public class StringUtils {
    /** The last {@code layer} dot-separated parts of a namespace, e.g. ("a.b.C", 2) gives "b.C". */
    public static String getTagLayer(String namespace, int layer) {
        if (namespace == null) {
            return "";
        }
        String[] parts = namespace.split("\\.");
        StringBuilder tag = new StringBuilder();
        for (int i = Math.max(0, parts.length - layer); i < parts.length; i++) {
            if (tag.length() > 0) {
                tag.append('.');
            }
            tag.append(parts[i]);
        }
        return tag.toString();
    }
}
