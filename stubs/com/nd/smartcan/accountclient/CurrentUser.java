// Stand-in for the maker's UC account client: the signed-in user with its MAC token; reads and updates its record on the account service.
package com.nd.smartcan.accountclient;

import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.MacToken;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdLoginParam;

public class CurrentUser {
    private final long userId;
    private final MacToken macToken;
    private final IThirdLoginParam thirdLoginParam;
    private volatile User userInfo;

    CurrentUser(long userId, MacToken macToken, IThirdLoginParam thirdLoginParam) {
        this.userId = userId;
        this.macToken = macToken;
        this.thirdLoginParam = thirdLoginParam;
    }

    public long getUserId() {
        return userId;
    }

    public MacToken getMacToken() {
        return macToken;
    }

    /** The third platform's parameters when this user signed in through one, else null. */
    public IThirdLoginParam getThirdLoginParam() {
        return thirdLoginParam;
    }

    public User getUserInfo() throws AccountException {
        return getUserInfo(false);
    }

    /** The cached record, or a fresh one from the service when forced or not fetched yet. */
    public User getUserInfo(boolean forceRefresh) throws AccountException {
        if (forceRefresh || userInfo == null) {
            userInfo = UCManager.getInstance().fetchUser(userId, true);
        }
        return userInfo;
    }

    public void updateUserNickName(String nickName) throws AccountException {
        UcHttp.call("PATCH", UCManager.getInstance().getBaseUrl() + "users/" + userId,
                UcHttp.json("nick_name", nickName), macToken);
        User u = userInfo;
        if (u != null) {
            u.setNickName(nickName);
        }
    }
}
