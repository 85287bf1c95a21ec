/*
 * Process-wide singleton that holds per-media state keyed by a Long id. It keeps a map of
 * MediaStatus snapshots, a fullscreen flag, and a separate id-to-integer map whose entries are
 * taken out once. getStatus hands out copies, so a caller that edits a returned status must pass
 * it back through setStatus to keep the change. The status and fullscreen setters synchronize on
 * the instance, while putCollection, popCollection and isFullScreen do not.
 */
package com.nd.pptshell.mediacontrol;

import com.nd.pptshell.mediacontrol.model.MediaStatus;

import java.util.HashMap;
import java.util.Map;

public class MediaStatusManager {

    private static MediaStatusManager sInstance;
    private Map<Long, MediaStatus> mStatusMap;
    private Map<Long, Integer> mCollectionMap;

    private boolean mIsFullScreen;

    private MediaStatusManager() {
        mStatusMap = new HashMap<>();
        mCollectionMap = new HashMap<>();
    }

    /**
     * Creates the instance lazily on first call; the second null check inside the lock stops two
     * threads that both passed the outer check from each building an instance.
     */
    public static MediaStatusManager getInstance() {
        if (sInstance == null) {
            synchronized (MediaStatusManager.class) {
                if (sInstance == null) {
                    sInstance = new MediaStatusManager();
                }
            }
        }
        return sInstance;
    }

    public synchronized MediaStatus getStatus(Long id) {
        // A null or unknown id gives null; otherwise the caller receives a copy, so changing it
        // does not alter the stored entry.
        return id != null && mStatusMap.containsKey(id) ?
                mStatusMap.get(id).copy() : null;
    }

    public synchronized void setStatus(Long id, MediaStatus status) {
        mStatusMap.put(id, status);
    }

    public synchronized void clearStatus(Long id) {
        if (mStatusMap.containsKey(id)) {
            mStatusMap.remove(id);
        }
    }

    /**
     * Resets the fullscreen flag and drops every status, but leaves mCollectionMap as it is.
     */
    public synchronized void clearAllStatus() {
        mIsFullScreen = false;
        mStatusMap.clear();
    }

    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    public synchronized void setFullScreen(boolean fullScreen) {
        this.mIsFullScreen = fullScreen;
    }

    public void putCollection(Long key, Integer value) {
        mCollectionMap.put(key, value);
    }

    /**
     * The entry is removed, so a second pop for the same key returns 0. A null key or a missing
     * entry also gives 0, which cannot be told apart from a stored 0.
     */
    public int popCollection(Long key) {
        int result = 0;
        if (key != null) {
            Integer value = mCollectionMap.remove(key);
            if (value != null) {
                result = value;
            }
        }
        return result;
    }

}
