package com.nd.pptshell.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.nd.pptshell.common.base.BaseActivity;
import com.nd.pptshell.util.ClickResponseHelper;

/**
 * Fragment base: keeps the host context and the shared click throttle, and shows loading through
 * the host BaseActivity.
 */
public class BaseFragment extends Fragment {

    protected Context mContext;
    protected ClickResponseHelper clickResponseHelper;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        clickResponseHelper = ClickResponseHelper.getInstance(context);
    }

    public void showLoading(String msg) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoading(msg);
        }
    }

    public void hideLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideLoading();
        }
    }
}
