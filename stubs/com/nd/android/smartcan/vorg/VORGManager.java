// Stand-in for the maker's virtual organisation SDK (com.nd.android.smartcan.vorg.VORGManager): the configured virtual
// organisation, whose name goes as the "vorg" header on the app's signed requests while logging in on it.
package com.nd.android.smartcan.vorg;

import com.nd.smartcan.core.security.BeforeSendHandler;
import com.nd.smartcan.core.security.SecurityDelegate;

import com.nd.smartcan.frame.exception.DaoException;

import java.util.Map;

public class VORGManager {
    private static final VORGManager INSTANCE = new VORGManager();

    private String mVorgName;
    private long mVorgId;
    private String mBaseUrl;
    private final BeforeSendHandler mBeforeHandler = new BeforeSendHandler() {
        @Override
        public void onBeforeSend(String url, Map<String, String> headers) {
            if (mVorgName != null && !mVorgName.isEmpty()) {
                headers.put("vorg", mVorgName);
            }
        }
    };

    public static VORGManager getInstance() {
        return INSTANCE;
    }

    /** The config value is the organisation's name, or "id:name". */
    public void initVORGManager(String vorg) {
        int sep = vorg == null ? -1 : vorg.indexOf(':');
        if (sep > 0 && vorg.substring(0, sep).matches("\\d+")) {
            mVorgId = Long.parseLong(vorg.substring(0, sep));
            mVorgName = vorg.substring(sep + 1);
        } else {
            mVorgId = vorg != null && vorg.matches("\\d+") ? Long.parseLong(vorg) : 0L;
            mVorgName = vorg;
        }
    }

    public void setBaseUrl(String baseUrl) {
        mBaseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }

    public void setLoginOnVORG(boolean on) {
        if (on) {
            SecurityDelegate.getInstance().addBeforeSendHandler(mBeforeHandler);
        } else {
            SecurityDelegate.getInstance().deleteBeforeSendHandler(mBeforeHandler);
        }
    }

    public long getVOrganizationId() throws DaoException {
        return mVorgId;
    }

    public String getVORGName() {
        return mVorgName;
    }
}
