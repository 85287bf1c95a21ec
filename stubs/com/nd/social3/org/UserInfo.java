// Stand-in for the maker's org SDK API (com.nd.social3.org.UserInfo): an org user.
package com.nd.social3.org;

import java.util.Map;

public interface UserInfo {
    long getUid();

    String getNickName();

    String getRealName();

    String getSignature();

    String getDisplayName();

    Map<String, Object> getExtInfo();
}
