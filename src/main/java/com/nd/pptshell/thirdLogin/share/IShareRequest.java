/*
 * Supplies a share's title, description, icon URL and link through its setShare* getters, and is
 * told when a platform's app is missing.
 */
package com.nd.pptshell.thirdLogin.share;

import com.nd.pptshell.thirdLogin.ThirdConstants;

public interface IShareRequest {
    String setShareTitle();

    String setShareDescription();

    String setShareIconUrl();

    String setShareUrl();

    /**
     * 在该回调中检测相应的应用是否安装
     */
    void onPackageUninstall(ThirdConstants.ShareType shareType);

}
