/*
 * Contract for fetching a user's level account: it takes a query parameter bean and emits the
 * result through an RxJava Observable.
 */
package com.nd.pptshell.experience.data.dao;

import com.nd.pptshell.experience.data.bean.LevelAccountBean;
import com.nd.pptshell.experience.data.bean.QueryAccountParamBean;

import rx.Observable;

public interface IUserLevelPrivilegeDao {

    Observable<LevelAccountBean> getUserLevelAccount(QueryAccountParamBean paramBean);

}
