package com.nd.social3.org.test.biz;

import android.content.Context;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.social3.org.NodeInfo;
import com.nd.social3.org.Org;
import com.nd.social3.org.UserInfo;
import com.nd.social3.org.test.UserManager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The test screens' user calls: each runs the org manager on the io scheduler and delivers the
 * result to the subscriber on the main thread.
 */
public class UserBiz {

    static <T> void run(Callable<T> call, Subscriber<T> subscriber) {
        Observable.fromCallable(call)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /** Signs the account out (old org path) and forgets the test uid. */
    public void logout(final Context context, Subscriber<Boolean> subscriber) {
        run(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                UCManager.getInstance().logoutForce();
                UserManager.getInstance(context).setCurrentUid(0L);
                return true;
            }
        }, subscriber);
    }

    public void getCurrentUserInfo(Context context, Subscriber<UserInfo> subscriber) {
        getUserInfo(UserManager.getInstance(context).getCurrentUid(), subscriber);
    }

    public void getUserInfo(final long uid, Subscriber<UserInfo> subscriber) {
        run(new Callable<UserInfo>() {
            @Override
            public UserInfo call() throws Exception {
                return Org.getIOrgManager().getUserInfo(0L, uid);
            }
        }, subscriber);
    }

    public void getUserInfoFromNet(final long uid, Subscriber<UserInfo> subscriber) {
        run(new Callable<UserInfo>() {
            @Override
            public UserInfo call() throws Exception {
                return Org.getIOrgManager().getUserInfoFromNet(uid);
            }
        }, subscriber);
    }

    public void getUserInfoMulti(final List<Long> uids, Subscriber<List<UserInfo>> subscriber) {
        run(new Callable<List<UserInfo>>() {
            @Override
            public List<UserInfo> call() throws Exception {
                return Org.getIOrgManager().getUserInfos(uids);
            }
        }, subscriber);
    }

    public void getSelectedOrg(Subscriber<NodeInfo> subscriber) {
        run(new Callable<NodeInfo>() {
            @Override
            public NodeInfo call() throws Exception {
                return Org.getIOrgManager().getSelectedOrgTypeNode();
            }
        }, subscriber);
    }

    public void updateNickName(Context context, final String nickName, Subscriber<UserInfo> subscriber) {
        run(new Callable<UserInfo>() {
            @Override
            public UserInfo call() throws Exception {
                return Org.getIOrgManager().updateCurrentNickName(nickName);
            }
        }, subscriber);
    }

    public void updateSignature(final String signature, Subscriber<UserInfo> subscriber) {
        run(new Callable<UserInfo>() {
            @Override
            public UserInfo call() throws Exception {
                return Org.getIOrgManager().updateCurrentSignature(signature);
            }
        }, subscriber);
    }

    public void updateExtInfo(Context context, final Map<String, Object> extInfo, Subscriber<UserInfo> subscriber) {
        run(new Callable<UserInfo>() {
            @Override
            public UserInfo call() throws Exception {
                return Org.getIOrgManager().updateCurrentUserExtInfo(extInfo);
            }
        }, subscriber);
    }
}
