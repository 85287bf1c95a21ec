package com.nd.social.rbac.manager;

import java.util.Set;

/**
 * Receives the resource codes granted on a page, on the UI thread.
 */
public interface RabcGetResourceListener {
    void onGetResourceSuccess(Set<String> resources);

    void onGetResourceFailed(Throwable e);
}
