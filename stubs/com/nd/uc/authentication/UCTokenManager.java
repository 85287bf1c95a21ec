// Stand-in for the maker's UC authentication SDK (com.nd.uc.authentication.UCTokenManager): holds the one listener for refused
// tokens; registering replaces the previous one.
package com.nd.uc.authentication;

public class UCTokenManager {
    private static final UCTokenManager INSTANCE = new UCTokenManager();
    private volatile OnInvalidTokenListener mListener;

    public static UCTokenManager getInstance() {
        return INSTANCE;
    }

    public void registerInvalidTokenListener(OnInvalidTokenListener listener) {
        mListener = listener;
    }
}
