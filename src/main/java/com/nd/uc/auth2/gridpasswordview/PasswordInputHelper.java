package com.nd.uc.auth2.gridpasswordview;

/**
 * Collects digits from the number panel into the grid; a full grid is reported to the listener.
 */
public class PasswordInputHelper {
    private final GridPasswordView view;
    private final OnPasswordInputFinishListener listener;

    public interface OnPasswordInputFinishListener {
        void onInputFinish(String psw);
    }

    public PasswordInputHelper(GridPasswordView view, OnPasswordInputFinishListener listener) {
        this.view = view;
        this.listener = listener;
    }

    public void appendPassword(int digit) {
        String current = view.getPassWord();
        if (current.length() >= GridPasswordView.PASSWORD_LENGTH) {
            return;
        }
        String next = current + digit;
        view.setPassword(next);
        if (next.length() == GridPasswordView.PASSWORD_LENGTH && listener != null) {
            listener.onInputFinish(next);
        }
    }

    public void deletePassword() {
        String current = view.getPassWord();
        if (!current.isEmpty()) {
            view.setPassword(current.substring(0, current.length() - 1));
        }
    }

    public void clearPassword() {
        view.setPassword("");
    }
}
