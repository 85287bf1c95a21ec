/*
 * Works out how the current user signed in and maps it to an AccountType, which is emitted once on
 * the Android main thread after the lookup runs on an IO thread. As it maps, it writes three
 * static fields (platform label, icon text and icon drawable id) that callers read when they draw
 * the account. Those fields only hold this user's values once the observable has emitted. A null
 * user or an unknown platform gives the plain User type and the default icon. Users without
 * third-party login parameters are classed by their email or mobile binding.
 */
package com.nd.pptshell.user.thirdlogin;

import com.nd.pptshell.App;
import com.nd.pptshell.R;
import com.nd.pptshell.thirdLogin.UsManagerHelper;
import com.nd.pptshell.user.UserAccountView;
import com.nd.pptshell.util.AppUtils;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.core.AccountException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 获取当前用户认证方式
 */

public class UserThirdParties {

    /**
     * Set by getThirdPartyType: a localized name for QQ, WeChat and Weibo, App.getAccount() for
     * the other non-third-party paths, and empty when there is no user; the Google, Facebook and
     * Jiao branches do not assign it.
     */
    public static String thirdPlat = "";    //处理过的经判断的第三方平台
    /**
     * Non-empty only for the Jiao platforms, which pair the generic img_third_party drawable with
     * the login_tv_jiao text.
     */
    public static String thirdIconTxt = "";     //第三方图标中心的文字
    /**
     * Holds 0 until a subscription to getThirdPartyType has emitted.
     */
    public static int thirdIconResId;   //第三方图标资源id

    /**
     * Cold observable: nothing runs until someone subscribes, and each subscription reads the
     * current user again and rewrites the static fields. The fields are assigned inside flatMap
     * before Observable.just emits, so a subscriber's onNext on the main thread sees the fields
     * for the same user.
     */
    public static Observable<UserAccountView.AccountType>   getThirdPartyType() {
       return Observable.create(new Observable.OnSubscribe<CurrentUser>() {
            @Override
            public void call(Subscriber<? super CurrentUser> subscriber) {
                // A null current user is passed downstream as is and handled in the flatMap, not
                // turned into an error.
                CurrentUser us = UsManagerHelper.getUcNotChecked().getCurrentUser();
                subscriber.onNext(us);
                subscriber.onCompleted();
            }
        }).flatMap(new Func1<CurrentUser, Observable<UserAccountView.AccountType>>() {
            @Override
            public Observable<UserAccountView.AccountType> call(CurrentUser us) {
                UserAccountView.AccountType accType = UserAccountView.AccountType.User;
               // No signed-in user: reset all three fields so values from an earlier account do
               // not carry over.
               if (us == null) {
                   thirdIconResId = R.drawable.img_icon_user;
                   thirdIconTxt = "";
                   thirdPlat = "";
                   return Observable.just(accType);
               }
               // Third-party login parameters take precedence; only when they are absent is the
               // account classed by email or mobile binding.
               if (us.getThirdLoginParam() != null) {
                   // third  accountType
                   String platFormType = UsManagerHelper.getUcNotChecked().getCurrentUser()
                           .getThirdLoginParam()
                           .getPlatformType();
                   // Platform codes match exactly and are case-sensitive, e.g. "QQ" would miss the
                   // "qq" case and land in default, giving AccountType.User with thirdPlat =
                   // App.getAccount().
                   switch (platFormType) {
                       case "qq":
                           accType = UserAccountView.AccountType.QQ;
                           thirdIconResId = R.drawable
                                   .ic_account_qq;
                           thirdIconTxt = "";
                           thirdPlat = AppUtils.getResource().getString(R.string.thirdlogin_platform_qq_account);
                           break;
                       case "weixin":
                           accType = UserAccountView.AccountType.WeChat;
                           thirdIconResId = R.drawable.ic_account_wechat;
                           thirdIconTxt = "";
                           thirdPlat = AppUtils.getResource().getString(R.string.thirdlogin_platform_wechat_account);
                           break;
                       case "sinawb":
                           accType = UserAccountView.AccountType.Weibo;
                           thirdIconResId = R.drawable
                                   .ic_account_weibo;
                           thirdIconTxt = "";
                           thirdPlat = AppUtils.getResource().getString(R.string
                                   .thirdlogin_platform_weibo_account);
                           break;
                       // Only the icon fields change here, so thirdPlat keeps whatever the
                       // previous call left, which starts as empty.
                       case "google":
                           accType = UserAccountView.AccountType.Google;
                           thirdIconResId = R.drawable
                                   .ic_account_google;
                           thirdIconTxt = "";
                           break;
                       case "facebook":
                           accType = UserAccountView.AccountType.Facebook;
                           thirdIconResId =
                                   R.drawable.ic_account_facebook;
                           thirdIconTxt = "";
                           break;
                       // These four platform codes all map to Jiao with the same icon and text;
                       // another provider of this kind needs its own case.
                       case "gzjyc":
                           accType = UserAccountView.AccountType.Jiao;
                           thirdIconResId =
                                   R.drawable.img_third_party;
                           thirdIconTxt = AppUtils.getResource().getString(R.string
                                   .login_tv_jiao);
                           break;
                       case "EDUYUNCN":
                           accType = UserAccountView.AccountType.Jiao;
                           thirdIconResId =
                                   R.drawable.img_third_party;
                           thirdIconTxt = AppUtils.getResource().getString(R.string
                                   .login_tv_jiao);
                           break;
                       case "GUANGDONG":
                           accType = UserAccountView.AccountType.Jiao;
                           thirdIconResId =
                                   R.drawable.img_third_party;
                           thirdIconTxt = AppUtils.getResource().getString(R.string
                                   .login_tv_jiao);
                           break;
                       case "EDUYUNFJ":
                           accType = UserAccountView.AccountType.Jiao;
                           thirdIconResId =
                                   R.drawable.img_third_party;
                           thirdIconTxt = AppUtils.getResource().getString(R.string
                                   .login_tv_jiao);
                           break;
                       // Unrecognized platform codes are shown as a plain user labelled with the
                       // stored account.
                       default:
                           accType = UserAccountView.AccountType.User;
                           thirdIconResId = R.drawable.img_icon_user;
                           thirdIconTxt = "";
                           thirdPlat =App.getAccount();
                           break;
                   }
               }else {
                   // Email binding is checked before mobile, so a user with both is shown as
                   // Email. If neither is bound, accType stays User and the icon fields are reset to
                   // the plain user values.
                   try {
                       if (us.getUserInfo().getIsbindEmail() != 0) {
                           accType = UserAccountView.AccountType.Email;
                           thirdIconResId = R.drawable
                                   .ic_account_email;
                           thirdIconTxt = "";
                           thirdPlat = App.getAccount();

                       }else if(us.getUserInfo().getIsbindMobile() !=0){
                           accType=UserAccountView.AccountType.Phone;
                           thirdIconResId =R.drawable.ic_account_mobile;
                           thirdIconTxt = "";
                           thirdPlat = App.getAccount();
                       }else {
                           thirdIconResId = R.drawable.img_icon_user;
                           thirdIconTxt = "";
                           thirdPlat = App.getAccount();
                       }
                   } catch (AccountException e) {
                       e.printStackTrace();
                       thirdIconResId = R.drawable.img_icon_user;
                       thirdIconTxt = "";
                       thirdPlat = App.getAccount();
                   }
               }
               return Observable.just(accType);

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
   }

}
