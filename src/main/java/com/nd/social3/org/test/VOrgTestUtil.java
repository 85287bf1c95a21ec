package com.nd.social3.org.test;

import android.util.Log;

import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.social3.org.internal.di.OrgDagger;

/**
 * Logs the virtual org the app runs on, on a thread of its own.
 */
final class VOrgTestUtil {
    private static final String TAG = "OrgVOrgTest";

    private VOrgTestUtil() {
    }

    static void makeHttpCall() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.d(TAG, "vorg " + VORGManager.getInstance().getVOrganizationId() + " "
                            + VORGManager.getInstance().getVORGName() + ", isVOrg " + OrgDagger.instance.getOrgCmp().isVOrg());
                } catch (Exception e) {
                    Log.d(TAG, "vorg failed: " + e.getMessage());
                }
            }
        }, "org-vorg-test").start();
    }
}
