/*
 * Renders the current user's level badge and avatar frame from a level account fetched in the
 * background. Both public methods follow the same path when the task system is on: they return
 * early for a null layout, build a query for the current user with limit 20, fetch the account on
 * the IO scheduler, and post the view work to the Activity's UI thread from onNext. Only the first
 * account item's level is used. Its tens digit picks the background icon, and for the badge its
 * digits also pick number images. When the task system is off, the badge layout is hidden and the
 * head frame is left untouched.
 */
package com.nd.pptshell.experience.domain.business.impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nd.pptshell.experience.R;
import com.nd.pptshell.experience.data.bean.AccountItemBean;
import com.nd.pptshell.experience.data.bean.LevelAccountBean;
import com.nd.pptshell.experience.data.bean.QueryAccountParamBean;
import com.nd.pptshell.experience.data.dao.IUserLevelPrivilegeDao;
import com.nd.pptshell.experience.data.factory.UserTaskDaoFactory;
import com.nd.pptshell.experience.domain.business.IUserLevelPrivilegeBusiness;
import com.nd.pptshell.experience.domain.common.UserTaskConfig;
import com.nd.pptshell.experience.domain.common.UserTaskConstant;
import com.nd.pptshell.experience.util.CollectionUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 用户等级特权业务逻辑实现
 *
 */
public class UserLevelPrivilegeBusiness implements IUserLevelPrivilegeBusiness {

    private final String TAG = "UserLevelPrivilegeBusiness";

    public UserLevelPrivilegeBusiness() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns at once and fills the layout later on the UI thread. If context is not an Activity,
     * neither a result nor an error changes the layout, because both reach the view only through
     * runOnUiThread.
     */
    @Override
    public void showLevelAndBadge(final Context context, final LinearLayout layoutView) {
        // 判断是否需要调用任务系统
        if (UserTaskConfig.isIsSchedule()) {
            // A null layout means no request is made at all, since there would be nothing to fill.
            if (layoutView == null) {
                return;
            }
            CurrentUser currentUser = UCManager.getInstance().getCurrentUser();
            // Stays 0 when there is no current user, and the request is still sent with that id.
            long userId = 0L;
            if (currentUser != null) {
                userId = currentUser.getUserId();
            }
            QueryAccountParamBean param = new QueryAccountParamBean();
            param.set$limit(20);
            param.setBizid(String.valueOf(userId));
            IUserLevelPrivilegeDao levelPrivilegeDao = UserTaskDaoFactory.getInstance().getUserLevelPrivilegeDao();
            Observable<LevelAccountBean> observable = levelPrivilegeDao.getUserLevelAccount(param);
            // subscribeOn moves the fetch to the IO scheduler. With no observeOn, the callbacks
            // below also run off the main thread, which is why every view change is posted through
            // runOnUiThread.
            observable.subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<LevelAccountBean>() {

                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        @SuppressLint("LongLogTag")
                        public void onCompleted() {
                            Log.i(TAG, "onCompleted");
                        }

                        @Override
                        @SuppressLint("LongLogTag")
                        public void onError(Throwable e) {
                            Log.e(TAG, "onError", e);
                            // On failure the whole badge is hidden. This also needs an Activity to
                            // reach the UI thread.
                            if (context instanceof Activity) {
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        layoutView.setVisibility(View.GONE);
                                    }
                                });
                            }
                        }

                        @Override
                        @SuppressLint("LongLogTag")
                        public void onNext(final LevelAccountBean accountBean) {
                            Log.i(TAG, "onNext");
                            if (context instanceof Activity) {
                                Activity activity = (Activity) context;
                                activity.runOnUiThread(new Runnable() {

                                    {
                                        if (Boolean.FALSE) {
                                            System.out.println(Hack.class);
                                        }
                                    }

                                    @Override
                                    public void run() {
                                        // Clears the previous badge first so repeated calls don't
                                        // stack copies. Because inflate with attachToRoot true
                                        // returns layoutView itself, the two lookups below search
                                        // the newly added children.
                                        layoutView.removeAllViews();
                                        View view = LayoutInflater.from(context).inflate(R.layout.layout_account_level_number, layoutView, true);
                                        ImageView tvTenDigitNum = (ImageView) view.findViewById(R.id.tv_slidingmenu_user_lv_ten_digit_no);
                                        ImageView tvSingleDigitNum = (ImageView) view.findViewById(R.id.tv_slidingmenu_user_lv_single_digit_no);
                                        // These defaults show a plain "1" with no tens digit when
                                        // the account has no items. A level of three or more
                                        // digits also keeps these defaults, because only lengths 1
                                        // and 2 are handled.
                                        int tenDigitNum = 0;
                                        int singleDigitNum = 1;
                                        if (!CollectionUtils.isEmpty(accountBean.getAccountItemBeans())) {
                                            AccountItemBean accountItemBean = accountBean.getAccountItemBeans().get(0);
                                            int level = accountItemBean.getLevel();
                                            String levelStr = String.valueOf(level);
                                            int count = levelStr.length();
                                            // Example: level 7 gives tens 0 and units 7, and level
                                            // 37 gives tens 3 and units 7.
                                            if (count == 1) {
                                                singleDigitNum = level;
                                            } else if (count == 2) {
                                                tenDigitNum = level / 10;
                                                singleDigitNum = level % 10;
                                            }
                                        }
                                        // Only tens digits 1 to 5 have their own background. Level
                                        // 37 uses LEVEL_ICON entry 3, while levels below 10 or
                                        // from 60 upward fall back to entry 0.
                                        if (tenDigitNum > 0 && tenDigitNum < 6) {
                                            layoutView.setBackgroundResource(UserTaskConstant.LEVEL_ICON.values()[tenDigitNum].getIconResId());
                                        } else {
                                            layoutView.setBackgroundResource(UserTaskConstant.LEVEL_ICON.values()[0].getIconResId());
                                        }
                                        // The tens image is shown for any tens digit from 1 to 9
                                        // and hidden otherwise. Level 7 shows one digit, and level
                                        // 72 shows LEVEL_NO_ICON entries 7 and 2 while keeping the
                                        // background at entry 0.
                                        if (tenDigitNum > 0 && tenDigitNum < 10) {
                                            tvTenDigitNum.setVisibility(View.VISIBLE);
                                            tvTenDigitNum.setImageResource(UserTaskConstant.LEVEL_NO_ICON.values()[tenDigitNum].getIconResId());
                                        } else {
                                            tvTenDigitNum.setVisibility(View.GONE);
                                        }
                                        // A units digit of 0, as in level 40, takes the else
                                        // branch and uses entry 0.
                                        if (singleDigitNum > 0 && singleDigitNum < 10) {
                                            tvSingleDigitNum.setImageResource(UserTaskConstant.LEVEL_NO_ICON.values()[singleDigitNum].getIconResId());
                                        } else {
                                            tvSingleDigitNum.setImageResource(UserTaskConstant.LEVEL_NO_ICON.values()[0].getIconResId());
                                        }
                                    }
                                });
                            }
                        }
                    });
        } else if (layoutView != null) {
            // With the task system off, the badge is hidden instead of being filled.
            layoutView.setVisibility(View.GONE);
        }
    }

    /**
     * Runs the same fetch as showLevelAndBadge, but uses only the level's tens digit. On error it
     * only logs, so a failure leaves the frame's background as it was.
     */
    @Override
    public void showHeadFrame(final Context context, final RelativeLayout layoutView) {
        // 判断是否需要调用任务系统
        if (UserTaskConfig.isIsSchedule()) {
            if (layoutView == null) {
                return;
            }
            CurrentUser currentUser = UCManager.getInstance().getCurrentUser();
            long userId = 0L;
            if (currentUser != null) {
                userId = currentUser.getUserId();
            }
            QueryAccountParamBean param = new QueryAccountParamBean();
            param.set$limit(20);
            param.setBizid(String.valueOf(userId));
            IUserLevelPrivilegeDao levelPrivilegeDao = UserTaskDaoFactory.getInstance().getUserLevelPrivilegeDao();
            Observable<LevelAccountBean> observable = levelPrivilegeDao.getUserLevelAccount(param);
            observable.subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<LevelAccountBean>() {

                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        @SuppressLint("LongLogTag")
                        public void onCompleted() {
                            Log.i(TAG, "onCompleted");
                        }

                        @Override
                        @SuppressLint("LongLogTag")
                        public void onError(Throwable e) {
                            Log.e(TAG, ";onError", e);
                        }

                        @Override
                        @SuppressLint("LongLogTag")
                        public void onNext(final LevelAccountBean accountBean) {
                            Log.i(TAG, "onNext");
                            if (context instanceof Activity) {
                                Activity activity = (Activity) context;
                                activity.runOnUiThread(new Runnable() {

                                    {
                                        if (Boolean.FALSE) {
                                            System.out.println(Hack.class);
                                        }
                                    }

                                    @Override
                                    public void run() {
                                        // Stays 0 for an empty account list, a one-digit level, or
                                        // a level of three or more digits, and all of these get
                                        // the default frame.
                                        int tenDigitNum = 0;
                                        if (!CollectionUtils.isEmpty(accountBean.getAccountItemBeans())) {
                                            AccountItemBean accountItemBean = accountBean.getAccountItemBeans().get(0);
                                            int level = accountItemBean.getLevel();
                                            String levelStr = String.valueOf(level);
                                            int count = levelStr.length();
                                            if (count != 1) {
                                                if (count == 2) {
                                                    tenDigitNum = level / 10;
                                                }
                                            }
                                        }
                                        // Example: level 42 gives tens digit 4 and
                                        // AVATAR_FRAME_ICON entry 4, while level 9 or level 65
                                        // uses entry 0.
                                        if (tenDigitNum > 0 && tenDigitNum < 6) {
                                            layoutView.setBackgroundResource(UserTaskConstant.AVATAR_FRAME_ICON.values()[tenDigitNum].getIconResId());
                                        } else {
                                            layoutView.setBackgroundResource(UserTaskConstant.AVATAR_FRAME_ICON.values()[0].getIconResId());
                                        }
                                    }
                                });
                            }
                        }
                    });
        }
    }

}
