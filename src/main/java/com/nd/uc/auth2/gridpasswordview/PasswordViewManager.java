package com.nd.uc.auth2.gridpasswordview;

/**
 * Hands the result of the PIN page to whoever opened it.
 */
public class PasswordViewManager {
    private static final PasswordViewManager INSTANCE = new PasswordViewManager();
    private PasswordListener listener;

    public interface PasswordListener {
        void onSuccess(String password);

        void onCancel();
    }

    public static PasswordViewManager getInstance() {
        return INSTANCE;
    }

    public void setPasswordListener(PasswordListener listener) {
        this.listener = listener;
    }

    public void doPasswordSuccess(String password) {
        PasswordListener l = listener;
        listener = null;
        if (l != null) {
            l.onSuccess(password);
        }
    }

    public void doPasswordCancle() {
        PasswordListener l = listener;
        listener = null;
        if (l != null) {
            l.onCancel();
        }
    }
}
