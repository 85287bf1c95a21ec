package com.nd.social3.org.test;

import android.util.Log;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;

/**
 * Reads the current user from the account service (UC), on a thread of its own, to the log.
 */
final class UC093TestUtil {
    private static final String TAG = "OrgUC093Test";

    private UC093TestUtil() {
    }

    static void makeHttpCall() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                long uid = UCManager.getInstance().getCurrentUserId();
                try {
                    User user = UCManager.getInstance().getUserById(uid, null, true);
                    Log.d(TAG, "uc user " + uid + ": " + user.getNickName() + ", org " + user.getOrganization().getOrgId());
                } catch (Exception e) {
                    Log.d(TAG, "uc user " + uid + " failed: " + e.getMessage());
                }
            }
        }, "org-uc-test").start();
    }
}
