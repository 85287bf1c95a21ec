// Stand-in for the maker's UC authentication SDK (com.nd.uc.authentication.UCAuthenticationManager): signs the current account out.
package com.nd.uc.authentication;

import com.nd.smartcan.accountclient.UCManager;

public class UCAuthenticationManager {
    private static final UCAuthenticationManager INSTANCE = new UCAuthenticationManager();

    public static UCAuthenticationManager getInstance() {
        return INSTANCE;
    }

    public void logout() {
        UCManager.getInstance().logoutForce();
    }
}
