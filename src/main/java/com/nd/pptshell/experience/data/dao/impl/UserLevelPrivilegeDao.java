/*
 * Queries the user's level account on the host configured under LEVEL4CULTURE_HOST. It signs a
 * POST over the accounts path, then sends the parameter bean with Authorization, sdp-app-id and,
 * when configured, vorg headers. The SDP app ID is checked twice: once synchronously, which throws
 * before any Observable exists, and again inside flatMap, where a missing authorization or app ID
 * becomes an onError instead.
 */
package com.nd.pptshell.experience.data.dao.impl;

import android.text.TextUtils;

import com.nd.pptshell.commonsdk.common.CommonSdkConstant;
import com.nd.pptshell.commonsdk.common.UrlKey;
import com.nd.pptshell.experience.data.bean.LevelAccountBean;
import com.nd.pptshell.experience.data.bean.QueryAccountParamBean;
import com.nd.pptshell.experience.data.common.CheckLegalOfField;
import com.nd.pptshell.experience.data.dao.IUserLevelPrivilegeDao;
import com.nd.pptshell.experience.domain.common.UserTaskConfig;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class UserLevelPrivilegeDao extends BaseDao implements IUserLevelPrivilegeDao {

    /**
     * Has no leading slash because getAuth adds one before signing.
     */
    private static String PATH_LEV_ACC = "v0.1/levels/actions/query/accounts";

    @Override
    public String getBaseUrl() {
        return CommonSdkConstant.getBaseUrl(UrlKey.LEVEL4CULTURE_HOST);
    }

    @Override
    public Observable<LevelAccountBean> getUserLevelAccount(final QueryAccountParamBean paramBean) {
        // Throws a NullPointerException on the caller's thread if the app ID is empty, before any
        // request is built.
        CheckLegalOfField.checkStringField(UserTaskConfig.getSdpAppId(), "sdpAppId");
        return getAuth("POST", PATH_LEV_ACC).flatMap(new Func1<String, Observable<LevelAccountBean>>() {
            @Override
            public Observable<LevelAccountBean> call(String authStr) {
                Observable<LevelAccountBean> resultBean;
                // An empty authorization comes from getAuth when there is no current user.
                if (TextUtils.isEmpty(authStr)) {
                    resultBean = Observable.error(new NullPointerException("Authorization cannot be empty"));
                } else if (TextUtils.isEmpty(UserTaskConfig.getSdpAppId())) {
                    resultBean = Observable.error(new NullPointerException("SDP-APP-ID cannot be empty"));
                } else {
                    Map<String, String> requestHead = new HashMap<>();

                    requestHead.put("Authorization", authStr);
                    requestHead.put("sdp-app-id", UserTaskConfig.getSdpAppId());
                    // The vorg header is added only when the virtual-org value is non-empty, so an
                    // unset value sends no header rather than an empty one.
                    String vorg = CommonSdkConstant.getValue(UrlKey.VIRTUAL_ORG);
                    if (!TextUtils.isEmpty(vorg)) {
                        requestHead.put("vorg", vorg);
                    }

                    // The service's Observable, fed with the header map and the bean, becomes the
                    // result of the flatMap.
                    resultBean = getService().getUserLevelAccount(requestHead, paramBean);
                }
                return resultBean;
            }
        });

    }
}
