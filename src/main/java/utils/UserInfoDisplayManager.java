/*
 * Shows a user's display name, or custom user info, for a uid. It looks first in the in-memory
 * user cache and otherwise runs a synchronous cache lookup on an RxJava io thread. On a memory hit
 * the view is filled at once. On a miss it gets a default display immediately and is updated on
 * the main thread when the lookup emits. The singleton keeps no state between calls.
 */
package utils;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.nd.android.mycontact.common.UserHelper;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.utils.UCUserCacheManager;
import com.nd.smartcan.frame.exception.DaoException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserInfoDisplayManager {
    private static UserInfoDisplayManager ourInstance = new UserInfoDisplayManager();

    public static UserInfoDisplayManager getInstance() {
        return ourInstance;
    }

    private UserInfoDisplayManager() {
    }

    public interface OnShowUserDisplayNameListener {
        String getDisplayName(User user);
    }

    public interface OnGetUserInfoListener {
        void setDefaultDisplay(View view);

        void getUserInfo(View view, User user);
    }

    /**
     * Returns without touching the view when the listener is null. The view's tag is captured
     * before the async lookup so that, when the result arrives, it can be compared with the view's
     * tag at that moment.
     */
    public void displayUserInfo(@NonNull final TextView textView, final long uid, final String defaultDisplay, final OnShowUserDisplayNameListener onShowUserDisplayNameListener) {
        if (onShowUserDisplayNameListener == null) {
            return;
        }
        final Object tag = textView.getTag();
        final User user = UCUserCacheManager.getInstance().userInfoFromMemoryWithUid(uid);
        // On a memory miss the default text is shown now, and the fetched user replaces it later
        // on the main thread.
        if (user == null) {
            textView.setText(defaultDisplay);
            Observable.create(new Observable.OnSubscribe<User>() {
                @Override
                public void call(Subscriber<? super User> subscriber) {
                    try {
                        User user = UCUserCacheManager.getInstance().userInfoSyncWithUid(uid); //TODO 异常
                        subscriber.onNext(user);
                        subscriber.onCompleted();
                    } catch (DaoException e) {
                        e.printStackTrace();
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<User>() {


                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(User user) {
                    // With no captured tag the text is always replaced. With a tag it is replaced
                    // only while the view still carries an equal tag, so a view rebound and
                    // re-tagged before the lookup ends keeps its newer content.
                    if (tag == null) {
                        textView.setText(onShowUserDisplayNameListener.getDisplayName(user));
                    } else {
                        if (textView.getTag() != null && textView.getTag().equals(tag)) {
                            textView.setText(onShowUserDisplayNameListener.getDisplayName(user));
                        }
                    }
                }
            });
        } else {
            textView.setText(onShowUserDisplayNameListener.getDisplayName(user));
        }
    }

    /**
     * The uid in decimal serves as both the placeholder and the fallback for a null user; for
     * example, uid 1024 shows "1024".
     */
    public void displayUserName(TextView textView, long uid) {
        final String defaultDisplay = uid + "";
        displayUserInfo(textView, uid, defaultDisplay, new OnShowUserDisplayNameListener() {
            @Override
            public String getDisplayName(User user) {
                if (user != null) {
                    return UserHelper.getUserDisplayName(user);
                } else {
                    return defaultDisplay;
                }
            }
        });
    }

    /**
     * Uses the same cache-then-lookup flow as displayUserInfo, but hands the view and user to the
     * listener to render. No tag check is made here, so the listener gets this uid's result even
     * if the view has since been reused.
     */
    public void displayUserMoreInfo(final View view, final long uid, final OnGetUserInfoListener onGetUserInfoListener) {
        if (onGetUserInfoListener == null) {
            return;
        }
        final User user = UCUserCacheManager.getInstance().userInfoFromMemoryWithUid(uid);
        if (user == null) {
            onGetUserInfoListener.setDefaultDisplay(view);
            Observable.create(new Observable.OnSubscribe<User>() {
                @Override
                public void call(Subscriber<? super User> subscriber) {
                    try {
                        User user = UCUserCacheManager.getInstance().userInfoSyncWithUid(uid); //TODO 异常
                        subscriber.onNext(user);
                        subscriber.onCompleted();
                    } catch (DaoException e) {
                        e.printStackTrace();
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<User>() {


                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(User user) {
                    onGetUserInfoListener.getUserInfo(view, user);
                }
            });
        } else {
            onGetUserInfoListener.getUserInfo(view, user);
        }

    }
}
