/*
 * Requests banner ad data from the server whose host is configured under the my-page URL key.
 * getBannerAdsInfo forwards its arguments to the Retrofit interface ITabBannerDao, whose
 * annotations turn them into two request headers, one path segment and three query parameters,
 * returning the reply as an Observable.
 */
package com.nd.pptshell.commonsdk.dao.impl;

import com.nd.pptshell.commonsdk.base.BaseRetrofitDao;
import com.nd.pptshell.commonsdk.bean.tabpage.BannerAdsInfo;
import com.nd.pptshell.commonsdk.common.CommonSdkConstant;
import com.nd.pptshell.commonsdk.common.UrlKey;
import com.nd.pptshell.commonsdk.dao.ITabDao;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public class TabBannerDao extends BaseRetrofitDao<TabBannerDao.ITabBannerDao> implements ITabDao {

    @Override
    protected String getBaseUrl() {
        // The Retrofit paths below are resolved against this host.
        return CommonSdkConstant.getBaseUrl(UrlKey.MYPAGE_REL_HOST);
    }

    @Override
    public Observable<BannerAdsInfo> getBannerAdsInfo(String Accept_Language, String sdpappid, String ads, String biz_type,int scope_type,int scope_id) {
        String args = getBaseUrl() +  ITabBannerDao.MYPAGE_V1 + "/ads/" + ads + "?" + "biz_type=" + biz_type + "&" +
                "scope_type=" + scope_type + "&" + "scope_id=" + scope_id;
        return getService().getBannerAdsInfo(Accept_Language, sdpappid, ads, biz_type,scope_type,scope_id);
    }

    public interface ITabBannerDao {
        String MYPAGE_V1 = "/v0.1";
        /**
         * For ads "home", biz_type "x", scope_type 1 and scope_id 2, the request is GET
         * /v0.1/ads/home?biz_type=x&scope_type=1&scope_id=2 with the Accept-Language and
         * sdp-app-id headers set from the first two arguments.
         */
        @GET(MYPAGE_V1 + "/ads/{name}")
        Observable<BannerAdsInfo> getBannerAdsInfo(@Header("Accept-Language") String Accept_Language, @Header("sdp-app-id") String sdpappid, @Path("name") String ads, @Query("biz_type") String biz_type,
                                                   @Query("scope_type") int scope_type,@Query("scope_id") int scope_id);
    }
}
