package com.nd.social3.org.test.util;

import android.content.Context;

import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.social3.org.internal.R;
import com.nd.social3.org.internal.di.OrgDagger;

public final class OrgUtil {
    private OrgUtil() {
    }

    /** The virtual org's name when the app runs on one, else the plain org label. */
    public static String getOrgLabel(Context context) {
        if (OrgDagger.instance.getOrgCmp().isVOrg()) {
            return VORGManager.getInstance().getVORGName();
        }
        return context.getString(R.string.org_label_org);
    }
}
