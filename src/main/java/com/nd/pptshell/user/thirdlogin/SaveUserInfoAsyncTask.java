/*
 * Fetches the signed-in user's profile and avatar address on a background thread, then on the main
 * thread stores the login state, nickname, head icon and account name in App and reports to the
 * callback. doInBackground fills mUser and mAvatarUrl, and onPostExecute reads them once the work
 * ends. saveUserInfo runs only when both values were obtained.
 */
package com.nd.pptshell.user.thirdlogin;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.nd.pptshell.App;
import com.nd.pptshell.R;
import com.nd.pptshell.thirdLogin.ThirdsServer;
import com.nd.pptshell.thirdLogin.UsManagerHelper;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCEnv;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.command.CommandCallback;

/**
 * 保存用户信息的后台任务
 */

public class SaveUserInfoAsyncTask extends AsyncTask<CurrentUser, Integer, Boolean> {

    /**
     * Written by doInBackground on the worker thread and read by onPostExecute on the main thread;
     * AsyncTask runs the two in that order, so no locking is used.
     */
    User mUser;
    String mAvatarUrl;
    String mAccountName;
    CommandCallback<String> callback;

    public SaveUserInfoAsyncTask(String accountName,CommandCallback<String> callback) {
        this.mAccountName = accountName;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(CurrentUser... params) {
        // The CurrentUser argument is only null-checked; the user info itself is read from the UC
        // helper's current user.
        if (params == null || params[0] == null) {
            return false;
        }

        // An AccountException from either lookup makes the task return false, which onPostExecute
        // turns into onFail.
        try {
            mUser = UsManagerHelper.getUcNotChecked().getCurrentUser().getUserInfo(true);
            mAvatarUrl = UsManagerHelper.getUcNotChecked().getAvatarWithUid(mUser.getUid(), null, 80);
        } catch (AccountException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);

        // Success needs a true result, a user and a non-empty avatar address; anything else yields
        // onFail with the localized save-failed message. callback is called without a null check,
        // so a callback must be supplied.
        if (aBoolean && mUser != null && !TextUtils.isEmpty(mAvatarUrl)) {
            saveUserInfo(mAccountName, mUser, mAvatarUrl);
            callback.onSuccess(mAccountName);
        } else {
            callback.onFail(new RuntimeException(App.context().getString(R.string.user_info_save_failed)));
        }

    }

    /**
     * Appending the current time makes the head icon address differ on every save.
     */
    private void saveUserInfo(String accountName, User user, String headIconUrl) {
        App.setLogin(true);
        // nick name
        String nickName = user.getNickName();
        // head icon
        String head = headIconUrl + "&time=" + System.currentTimeMillis();
        // Outside PreProduct, everything before the first "static" is replaced with ThirdsServer's
        // avatar base. For example, base "B/" and head "X/static/a?s&time=5" give
        // "B/static/a?s&time=5". Only this branch stores the head icon.
        if(UsManagerHelper.getUcNotChecked().getEnv()!=UCEnv.PreProduct){
            String temp = ThirdsServer.getInstance().getAvatarUrl();
            int index = head.indexOf("static");
            head = temp+head.substring(index);
            App.setHeadIcon(head);
        }
        // nick name
        App.setNickName(nickName);
        // An empty accountName leaves the stored last account unchanged.
        if (!TextUtils.isEmpty(accountName)) {
            App.setLastAccount(accountName);
        }
        //  本地保存用户名
       if(UsManagerHelper.getUcNotChecked().getCurrentUser().getThirdLoginParam()!=null) {
           // For a third-party login the stored account is UserThirdParties.thirdPlat instead of
           // the typed account name.
           App.setAccount(UserThirdParties.thirdPlat);
       }else {
           App.setAccount(accountName);
       }


    }
}
