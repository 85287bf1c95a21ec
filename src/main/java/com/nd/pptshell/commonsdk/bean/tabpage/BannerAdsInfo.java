package com.nd.pptshell.commonsdk.bean.tabpage;

/**
 * The banner ads of the my-page tab, as the ads service returns them.
 */
public class BannerAdsInfo {
}
