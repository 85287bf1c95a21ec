// Stand-in for the maker's hy plugin frame (com.nd.hy.android.plugin.frame): a one-value callback.
package com.nd.hy.android.plugin.frame.core.base;

public interface Callback<T> {
    void onCallback(T t);
}
