package com.nd.pptshell.experience.data;

import com.nd.pptshell.experience.data.bean.LevelAccountBean;
import com.nd.pptshell.experience.data.bean.QueryAccountParamBean;
import com.nd.pptshell.experience.data.bean.TaskListBean;
import com.nd.pptshell.experience.data.bean.TaskScheduleBean;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * RequestApi
 * 等级数据接口
 */
public interface RequestApi {
    /**GET 请求方式*/
    String GET = "GET";
    /**POST 请求方式*/
    String POST = "POST";

    /**获取用户等级数值PATH*/
    String PATH_GET_USER_LEVEL_ACCOUNT = "v0.1/levels/actions/query/accounts";
    /**获取用户任务列表PATH*/
    String PATH_GET_USER_TASK_LIST = "v0.1/tasklist/" + "{taskListCode}" + "/tasks";
    /**提交用户任务操作PATH*/
    String PATH_POST_USER_TASK_SCHEDULE = "v0.1/c/usertasks/schedule";

    /**
     * 获取用户等级数值
     *
     * @param headersMap headersMap
     * @param paramBean paramBean
     * @return 用户等级数值
     */
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept:application/json", "Aceept-Language:zh-CN", "Aceept-Language:en-US" })
    @POST(PATH_GET_USER_LEVEL_ACCOUNT)
    Observable<LevelAccountBean> getUserLevelAccount(@HeaderMap Map<String, String> headersMap, @Body QueryAccountParamBean paramBean);

    /**
     * 获取用户任务列表数据
     *
     * @param token token
     * @param appId appId
     * @param listCode 列表code
     * @param filter $filter
     * @return 用户任务列表数据
     */
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept:application/json", "Aceept-Language:zh-CN", "Aceept-Language:en-US" })
    @GET(PATH_GET_USER_TASK_LIST)
    Observable<TaskListBean> getUserTaskList(@Header("Authorization") String token, @Header("sdp-app-id") String appId, @Path("taskListCode") String listCode, @Query("$filter") String filter);

    /**
     * 提交用户任务操作
     *
     * @param token token
     * @param appId appId
     * @param taskScheduleBean 用户操作bean
     * @return 提交结果
     */
    @Headers({"Content-Type: application/json;charset=utf-8", "Accept:application/json", "Aceept-Language:zh-CN", "Aceept-Language:en-US" })
    @POST(PATH_POST_USER_TASK_SCHEDULE)
    Observable<String> postUserTaskSchedule(@Header("Authorization") String token, @Header("sdp-app-id") String appId, @Body TaskScheduleBean taskScheduleBean);
}
