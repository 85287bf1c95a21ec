/*
 * Reactive query for banner advertisement info filtered by app, class, user, position, count and
 * height.
 */
package com.nd.pptshell.commonsdk.dao;

import com.nd.pptshell.commonsdk.bean.tabpage.BannerAdsInfo;

import rx.Observable;

public interface ITabDao {

    Observable<BannerAdsInfo> getBannerAdsInfo(String appId, String classId,String userId, String position, int count, int height);
}
