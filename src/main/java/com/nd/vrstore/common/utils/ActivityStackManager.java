/*
 * Tracks open activities in a static list of weak references, so being listed does not by itself
 * keep an activity from being collected. putFragmentActivity adds an activity unless an equal live
 * one is already listed, and pullFragmentActivity drops its entry. closeActivities and
 * closeActivitiesBut finish the live activities. Entries whose activity was collected stay in the
 * list until it is cleared, and every method prints and swallows any exception raised while
 * walking the list.
 */
package com.nd.vrstore.common.utils;

import android.app.Activity;

import com.nd.sdp.imapp.fix.Hack;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActivityStackManager {

    private static List<WeakReference<Activity>> fragmentActivityList = new ArrayList<WeakReference<Activity>>();

    private ActivityStackManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Null is ignored. The duplicate check uses equals against each live entry, so registering the
     * same activity again adds no second entry.
     */
    public static void putFragmentActivity(Activity act) {
        if (null != act) {
            try {
                for (WeakReference<Activity> wr : fragmentActivityList) {
                    if (null != wr) {
                        Activity activity = wr.get();
                        if (null != activity) {
                            if (activity.equals(act)) {
                                return;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached only when no live entry matched, including after an exception cut the scan
            // short.
            fragmentActivityList.add(new WeakReference<Activity>(act));
        }
    }

    /**
     * Removes only the first matching entry and clears its reference. Returning right after the
     * remove matters, because continuing the for-each loop over the changed list would make its
     * iterator throw ConcurrentModificationException.
     */
    public static void pullFragmentActivity(Activity act) {
        if (null != act) {
            try {
                for (WeakReference<Activity> wr : fragmentActivityList) {
                    Activity activity = wr.get();
                    if (null != activity) {
                        if (activity.equals(act)) {
                            fragmentActivityList.remove(wr);
                            wr.clear();
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Finishes every live activity, then clears the list even if the loop failed part way, so
     * later calls start from an empty list.
     */
    public static void closeActivities() {
        try {
            Iterator<WeakReference<Activity>> iterator = fragmentActivityList.iterator();
            while (iterator.hasNext()) {
                WeakReference<Activity> wrf = iterator.next();
                if (null != wrf) {
                    Activity activity = wrf.get();
                    if (null != activity) {
                        activity.finish();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        fragmentActivityList.clear();
    }
    
    /**
     * Finishes every live activity not equal to act but leaves all entries in the list, finished
     * ones included. With a null act, equals never matches, so every live activity is finished.
     */
    public static void closeActivitiesBut(Activity act) {
        try {
            for (WeakReference<Activity> wr : fragmentActivityList) {
                if (null != wr) {
                    Activity activity = wr.get();
                    if (null != activity && !activity.equals(act)) {
                        activity.finish();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
