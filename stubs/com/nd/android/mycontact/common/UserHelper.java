// Stand-in for the maker's contact SDK (com.nd.android.mycontact.common.UserHelper): how a user's name is shown.
package com.nd.android.mycontact.common;

import android.text.TextUtils;

import com.nd.smartcan.accountclient.core.User;

public final class UserHelper {
    private UserHelper() {
    }

    /**
     * The nick name, else the account name, else the uid.
     */
    public static String getUserDisplayName(User user) {
        if (!TextUtils.isEmpty(user.getNickName())) {
            return user.getNickName();
        }
        if (!TextUtils.isEmpty(user.getUserName())) {
            return user.getUserName();
        }
        return String.valueOf(user.getUid());
    }
}
