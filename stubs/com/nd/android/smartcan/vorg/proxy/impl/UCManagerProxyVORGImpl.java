// Stand-in for the maker's virtual organisation SDK: account calls made on behalf of the virtual organisation.
package com.nd.android.smartcan.vorg.proxy.impl;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.SMSOpType;

public class UCManagerProxyVORGImpl {

    public void sendSMSCodeToUser(String mobile, String orgName, SMSOpType type, String countryCode) throws AccountException {
        UCManager.getInstance().sendSMSCodeToUser(mobile, orgName, type, countryCode);
    }
}
