/*
 * Shows the answer progress detail screen by placing an AnswerProgressFragment in its layout
 * container. It records the screen orientation in the shared ConstantUtils.isLand flag, hiding the
 * system UI in landscape and showing it otherwise. Every touch goes first to the fragment's
 * gesture detector, and a close event ends the screen.
 */
package com.nd.pptshell;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;

import com.nd.pptshell.R.id;
import com.nd.pptshell.event.AnswerProcessCloseEvent;
import com.nd.pptshell.fragment.AnswerProgressFragment;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.sdp.imapp.fix.Hack;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// 答题进度详情
public class AnswerProgressActivity extends BaseActivity {

    public static final String tag = "AnswerProgressActivity";

    private AnswerProgressFragment mFragment;

    public AnswerProgressActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_progress);
        initView();
    }

    public void initView() {
        mFragment = new AnswerProgressFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(id.answer_progress_layout, mFragment, AnswerProgressFragment.class.getSimpleName());
        // Unlike commit(), this does not throw if the activity state has already been saved, but
        // the transaction can then be lost on restore.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any orientation other than landscape, including portrait, clears isLand and shows the
        // system UI.
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            ConstantUtils.isLand = true;
            hideSystemUI();
        }else{
            ConstantUtils.isLand = false;
            showSystemUI();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // mFragment is created in onCreate, so this relies on initView having run. If the detector
        // consumes the event, the views below never receive it.
        return mFragment.gestureDetector.onTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * As a sticky subscription, it also receives a close event posted before registration, so a
     * late-opened detail screen still closes.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(AnswerProcessCloseEvent event) {
        finish();
    }
}
