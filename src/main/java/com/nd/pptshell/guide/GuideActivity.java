package com.nd.pptshell.guide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.nd.pptshell.fragment.AppGuideFragment;
import com.nd.pptshell.newui.MainNewActivity;

/**
 * First-launch guide: shows the guide pages and goes on to the main screen when they end.
 */
public class GuideActivity extends FragmentActivity implements AppGuideFragment.MyListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            AppGuideFragment fragment = new AppGuideFragment();
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }

    @Override
    public void onAttachFragment(android.support.v4.app.Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof AppGuideFragment) {
            ((AppGuideFragment) fragment).setListener(this);
        }
    }

    @Override
    public void onEnd() {
        startActivity(new Intent(this, MainNewActivity.class));
        finish();
    }

    @Override
    public void onPageChanged(int position) {
    }
}
