package com.nd.pptshell;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.nd.pptshell.util.ClickResponseHelper;

/**
 * The app's activity base: common.base.BaseActivity (which loads BaseActivityProxy from this
 * package) plus the shared click throttle its subclasses use.
 */
public class BaseActivity extends com.nd.pptshell.common.base.BaseActivity {

    protected ClickResponseHelper clickResponseHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        clickResponseHelper = ClickResponseHelper.getInstance(this);
        super.onCreate(savedInstanceState);
    }
}
