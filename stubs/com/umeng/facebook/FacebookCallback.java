// Stand-in for Umeng's Facebook SDK (com.umeng.facebook.FacebookCallback): outcome of a Facebook dialog.
package com.umeng.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
