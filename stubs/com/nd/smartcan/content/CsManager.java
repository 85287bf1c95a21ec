// Stand-in for the maker's content service client (com.nd.smartcan.content.CsManager): its base addresses and the
// download addresses of avatars and stored files.
package com.nd.smartcan.content;

public class CsManager {
    private static String sContentBaseUrl;
    private static String sContentDownBaseUrl;

    public static void setContentBaseUrl(String url) {
        sContentBaseUrl = url;
    }

    public static void setContentDownBaseUrl(String url) {
        sContentDownBaseUrl = url;
    }

    public static String getContentBaseUrl() {
        return sContentBaseUrl;
    }

    private static String downBase() {
        String base = sContentDownBaseUrl != null && !sContentDownBaseUrl.isEmpty() ? sContentDownBaseUrl : sContentBaseUrl;
        if (base == null) {
            base = "";
        }
        return base.endsWith("/") ? base : base + "/";
    }

    /** The avatar of a user at the given size (0: the original). */
    public static String getRealAvatar(long uid, String realm, int size) {
        return downBase() + "static/avatar/" + uid + ".png" + (size > 0 ? "?size=" + size : "");
    }

    /** The download address of a stored file: an absolute address stays as it is, a path or dentry id is resolved. */
    public static String getRealUrl(String session, String path, String dentryId, String serviceName, String size,
                                    String ext, String attachment) {
        if (path != null && (path.startsWith("http://") || path.startsWith("https://"))) {
            return path;
        }
        StringBuilder sb = new StringBuilder(downBase()).append("download?");
        sb.append(path != null ? "path=" + path : "dentryId=" + dentryId);
        if (size != null) {
            sb.append("&size=").append(size);
        }
        if (session != null) {
            sb.append("&session=").append(session);
        }
        return sb.toString();
    }
}
