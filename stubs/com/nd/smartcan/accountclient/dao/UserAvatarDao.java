// Stand-in for the maker's UC account client: where a user's avatar is served.
package com.nd.smartcan.accountclient.dao;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;

public class UserAvatarDao {
    /** The full-size avatar address; null when it cannot be formed. */
    public String getRealAvatar(long uid, String realm) {
        try {
            String url = UCManager.getInstance().getAvatarWithUid(uid, realm, 0);
            return url.split("\\?")[0];
        } catch (AccountException e) {
            return null;
        }
    }
}
