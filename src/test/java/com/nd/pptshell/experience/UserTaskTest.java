package com.nd.pptshell.experience;

import com.nd.pptshell.MainScreenTest;
import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.nd.pptshell.R;
import com.nd.pptshell.experience.data.bean.TaskItemBean;
import com.nd.pptshell.experience.domain.common.UserTaskConfig;
import com.nd.pptshell.experience.domain.common.UserTaskConstant;
import com.nd.pptshell.experience.domain.common.UserTaskVariable;
import com.nd.pptshell.experience.domain.factory.UserTaskBusinessFactory;
import com.nd.pptshell.experience.domain.interfaces.Callback;
import com.nd.pptshell.localeconfig.LocaleAnalysis;
import com.nd.pptshell.user.AccountTestSupport;
import com.nd.pptshell.user.center.UserHomeActivity;
import com.nd.pptshell.user.login.UserLoginActivity;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.smartcan.accountclient.UCUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 40: with the task system on, a finished task raises the level the user home shows. */
@RunWith(RobolectricTestRunner.class)
public class UserTaskTest {
    private final AccountTestSupport uc = new AccountTestSupport();

    @After
    public void tearDown() {
        uc.stop();
    }

    @Test
    public void finishedTaskRaisesTheLevelTheUserHomeShows() throws Exception {
        MainScreenTest.startApp();
        uc.start();
        long uid = uc.server.addAccount("13800000004", UCUtil.encryptMD5WithSalt("secret4"), "", "Cid");
        uc.server.setExperience(uid, 1190);
        // The app's switch (AppStartDelegate passes false in the shipped build).
        UserTaskConfig.init(ConstantUtils.USER_TASK_APP_ID, LocaleAnalysis.getInstance().getCurrentState().OrgName, true);
        final Activity login = Robolectric.buildActivity(UserLoginActivity.class, new Intent()
                .putExtra(UserLoginActivity.USER_ACCOUNT, "13800000004").putExtra(UserLoginActivity.USER_PWD, "secret4"))
                .setup().get();
        // The login fetches the open tasks.
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing() && hasTask("101ppt_fileTranfer");
            }
        });
        // As AppService does after a file went to the PC.
        final String[] reported = new String[1];
        UserTaskBusinessFactory.getInstance().getTaskScheduleBusiness().postUserTaskSchedule("101ppt_fileTranfer", new Callback() {
            @Override
            public void onSuccess(Object o) {
                reported[0] = "ok";
            }

            @Override
            public void onError(Throwable throwable) {
                reported[0] = String.valueOf(throwable);
            }
        });
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reported[0] != null;
            }
        });

        final UserHomeActivity home = Robolectric.buildActivity(UserHomeActivity.class).setup().get();
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return home.findViewById(R.id.tv_slidingmenu_user_lv_single_digit_no) != null;
            }
        });
        // 1190 + 10 points: level 13.
        assertEquals(UserTaskConstant.LEVEL_NO_ICON.NO_1.getIconResId(), shadowOf(((ImageView) home.findViewById(
                R.id.tv_slidingmenu_user_lv_ten_digit_no)).getDrawable()).getCreatedFromResId());
        assertEquals(UserTaskConstant.LEVEL_NO_ICON.NO_3.getIconResId(), shadowOf(((ImageView) home.findViewById(
                R.id.tv_slidingmenu_user_lv_single_digit_no)).getDrawable()).getCreatedFromResId());
    }

    private static boolean hasTask(String code) {
        List<TaskItemBean> tasks = UserTaskVariable.taskItemList;
        if (tasks != null) {
            for (TaskItemBean t : tasks) {
                if (code.equals(t.getTaskCode())) {
                    return true;
                }
            }
        }
        return false;
    }
}
