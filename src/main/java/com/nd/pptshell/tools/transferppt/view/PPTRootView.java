/*
 * Reader root view for presentations that turns off the base view's display-mode toggle and panel
 * show and hide by overriding them with empty bodies.
 */
package com.nd.pptshell.tools.transferppt.view;

import android.content.Context;
import android.content.Intent;

import com.nd.browser.officereader.ui.WordExcelRootView;
import com.nd.sdp.imapp.fix.Hack;

/**
 * PPT根视图 重写部分基类方法
 */
public class PPTRootView extends WordExcelRootView {
    public PPTRootView(Context context, Intent aIntent) {
        super(context, aIntent);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void toggleDisplayMode() {

    }

    @Override
    public void showPanel() {

    }

    @Override
    public void hidePanel() {

    }


}
