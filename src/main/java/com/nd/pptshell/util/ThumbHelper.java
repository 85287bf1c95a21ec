package com.nd.pptshell.util;

import com.nd.pptshell.socket.TalkWithServer;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Paths of the slide thumbnails received from the PC, by page number (1-based). A missing page
 * is asked for from the PC once until its thumbnail arrives. While the PC updates the
 * thumbnails, a mirror keeps the paths as they were so renumbered slides find their images.
 */
public class ThumbHelper {
    private static ThumbHelper sharedInstance = null;

    // Key: page number Value: picture path
    private final HashMap<Integer, String> thumbstory = new HashMap<Integer, String>();
    private final HashMap<Integer, String> thumbMirror = new HashMap<Integer, String>();
    private final HashSet<Integer> requested = new HashSet<Integer>();

    private ThumbHelper() {
    }

    public static synchronized ThumbHelper sharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new ThumbHelper();
        }
        return sharedInstance;
    }

    public synchronized void setThumbPath(int page, String imagePath) {
        thumbstory.put(page, imagePath);
        requested.remove(page);
    }

    public String getThumbPath(int page) {
        return getThumbPath(page, true);
    }

    /**
     * The thumbnail path of the page, or null. With sync, a missing thumbnail is requested from
     * the PC (once until it arrives or is marked dirty).
     */
    public String getThumbPath(int page, boolean sync) {
        boolean request;
        String path;
        synchronized (this) {
            path = thumbstory.get(page);
            request = path == null && sync && requested.add(page);
        }
        if (request) {
            TalkWithServer.getInstance().getSendSyncDataOrder().sendRequestPPTThumbOrder(page);
        }
        return path;
    }

    /** Marks the page's thumbnail as out of date. */
    public synchronized void setThumbDirty(int page) {
        thumbstory.remove(page);
        requested.remove(page);
    }

    public synchronized void cleanThumb() {
        thumbstory.clear();
        requested.clear();
    }

    /** Keeps a copy of the current paths; the PC's update resolves its new ids against it. */
    public synchronized void makeThumbPathMirror() {
        thumbMirror.clear();
        thumbMirror.putAll(thumbstory);
    }

    public synchronized void setThumbmirrorPath(int page, String imagePath) {
        thumbMirror.put(page, imagePath);
    }

    public synchronized String getThumbMirrorPath(int page) {
        return thumbMirror.get(page);
    }
}
