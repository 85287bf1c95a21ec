/*
 * Decides whether audio recording may begin, checking network, the audio permission, recorder
 * access, and whether an analysis is already running.
 */
package com.nd.pptshell.tools.aiassistant;

import android.Manifest;
import android.content.Context;

import com.nd.pptshell.R;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.NetworkUtils;
import com.nd.pptshell.util.PermissionUtils;
import com.nd.pptshell.util.ToastHelper;
import com.nd.sdp.imapp.fix.Hack;

public class AiHelper {
    public AiHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Checks run in that order, and the first failure shows its toast and returns false, so at
     * most one message appears; the result is true only when all four pass.
     */
    public static boolean isCanRecord(Context ctx) {
        if (!NetworkUtils.isNetConnected(ctx)) {
            ToastHelper.showShortToast(ctx, R.string.toast_net_can_not_connection);
        } else if (!PermissionUtils.hasPermission(ctx, Manifest.permission.RECORD_AUDIO)) {
            ToastHelper.showShortToast(ctx, R.string.toast_no_audio_permission);
        } else if (!PermissionUtils.checkRecorderPermission()) {
            ToastHelper.showShortToast(ctx, R.string.toast_no_audio_permission);
        } else if (ConstantUtils.AI_ASSISTANT_ANALYSISING) {
            ToastHelper.showShortToast(ctx, R.string.voice_assistant_try_again_lager);
        } else {
            return true;
        }
        return false;
    }
}
