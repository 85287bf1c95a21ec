// Stand-in for the maker's UC authentication SDK (com.nd.uc.authentication.OnInvalidTokenListener): told when the signed-in
// user's token is refused.
package com.nd.uc.authentication;

public interface OnInvalidTokenListener {
    void onInvalidToken();
}
