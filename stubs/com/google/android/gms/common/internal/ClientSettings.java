// Stand-in for Google Play services (com.google.android.gms.common.internal.ClientSettings, not served): the account and scopes a
// Google API client was built with.
package com.google.android.gms.common.internal;

import android.accounts.Account;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

public final class ClientSettings {
    private static final Account DEFAULT_ACCOUNT = new Account("<<default account>>", "com.google");
    private final Account mAccount;
    private final Set<Scope> mScopes;

    public ClientSettings(Account account, Set<Scope> scopes) {
        mAccount = account;
        mScopes = scopes;
    }

    public Account getAccountOrDefault() {
        return mAccount != null ? mAccount : DEFAULT_ACCOUNT;
    }

    public Set<Scope> getAllRequestedScopes() {
        return mScopes;
    }
}
