/*
 * Opens ImageContractBrowseActivity for a result and then logs an analytics event that carries the
 * current play status. It needs only an activity. It has no host view and does no extra work in
 * create() or destroy().
 */
package com.nd.pptshell.command;

import android.app.Activity;
import android.content.Intent;

import com.nd.pptshell.tools.collection.DataAnalysisHelper;
import com.nd.pptshell.tools.picturecontrast.ui.activity.ImageContractBrowseActivity;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 图片快速对比
 */
public class ImageContractCommand extends BaseCommand {
    private final String Tag = getClass().getSimpleName();

    public ImageContractCommand(Activity activity) {
        // The base class gets a null host view, so this command must not rely on any view lookup.
        super(activity, null);
        this.activity = activity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    @Override
    public void execute() {
        Intent intent = new Intent(activity, ImageContractBrowseActivity.class);
        // The result comes back through the host activity's onActivityResult under request code
        // 228, so any handler there must check for this same value.
        activity.startActivityForResult(intent, 228);
        DataAnalysisHelper.getInstance().eventGotoImageQuick(ConstantUtils.PPT_PLAY_STATUS);
    }

    @Override
    public void create() {
        super.create();
    }

    @Override
    public void destroy() {
        super.destroy();
    }
}
