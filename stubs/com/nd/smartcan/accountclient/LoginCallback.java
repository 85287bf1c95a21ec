// Stand-in for the maker's UC account client: the result of an asynchronous login.
package com.nd.smartcan.accountclient;

import com.nd.smartcan.accountclient.core.AccountException;

public interface LoginCallback {
    void onSuccess(CurrentUser user);

    void onCanceled();

    void onFailed(AccountException e);
}
