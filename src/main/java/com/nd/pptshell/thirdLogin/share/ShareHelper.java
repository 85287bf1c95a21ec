package com.nd.pptshell.thirdLogin.share;

import android.app.Activity;
import android.content.Intent;

import com.nd.pptshell.thirdLogin.ThirdConstants;
import com.nd.smartcan.accountclient.UCUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * Shares a web page to QQ, QZone, WeChat, WeChat Moments or Weibo through umeng, after checking that the platform's
 * app is installed.
 */
public class ShareHelper implements IShare {
    private final Activity activity;
    private IShareCallback shareCallback;

    public ShareHelper(Activity activity) {
        this.activity = activity;
    }

    public void setShareCallback(IShareCallback callback) {
        shareCallback = callback;
    }

    @Override
    public void onShare(ThirdConstants.ShareType shareType, IShareRequest request) {
        String pkg = packageOf(shareType);
        if (pkg != null && !UCUtil.isApkInstalled(activity, pkg)) {
            request.onPackageUninstall(shareType);
            return;
        }
        UMWeb web = new UMWeb(request.setShareUrl());
        web.setTitle(request.setShareTitle());
        web.setDescription(request.setShareDescription());
        web.setThumb(request.setShareIconUrl());
        new ShareAction(activity).setPlatform(ThirdConstants.getShareMedia(shareType)).withMedia(web)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA media) {
                        if (shareCallback != null) {
                            shareCallback.onStart(ThirdConstants.getShareType(media));
                        }
                    }

                    @Override
                    public void onResult(SHARE_MEDIA media) {
                        if (shareCallback != null) {
                            shareCallback.onResult(ThirdConstants.getShareType(media));
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA media, Throwable t) {
                        if (shareCallback != null) {
                            shareCallback.onError(ThirdConstants.getShareType(media), t);
                        }
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA media) {
                        if (shareCallback != null) {
                            shareCallback.onCancel(ThirdConstants.getShareType(media));
                        }
                    }
                }).share();
    }

    @Override
    public void onActivityCallBack(int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }

    private static String packageOf(ThirdConstants.ShareType type) {
        switch (type) {
            case QQ:
            case QZONE:
                return "com.tencent.mobileqq";
            case WEIXIN:
            case WEIXIN_CIRCLE:
                return "com.tencent.mm";
            case WEIBO:
                return "com.sina.weibo";
            default:
                return null;
        }
    }
}
