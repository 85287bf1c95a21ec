/*
 * Retrofit service interface in which each method maps one HTTP call, and Retrofit builds the
 * implementation from the annotations. Course, chapter, subject and PPT queries return
 * Call<String>, leaving the raw body for the caller to run and parse. The cloud-drive methods
 * return RxJava Observables, some of String and some of bean types converted from the response.
 * Both upload methods take a session query parameter, and getUpFileAccess returns an
 * UploadFileAccessBean that carries a session_id.
 */
package com.nd.pptshell.courseware.pptcousesdk.api;

import com.nd.pptshell.courseware.pptcousesdk.bean.UploadFileAccessBean;
import com.nd.pptshell.courseware.pptcousesdk.bean.UploadFileBean;
import com.nd.pptshell.courseware.pptcousesdk.bean.UploadResPropertyBean;
import com.nd.pptshell.courseware.pptcousesdk.bean.UserSpaceBean;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

public interface RequestCourseApi {
	
	String PATCH = "PATCH";
	String POST = "POST";
	String GET = "GET";

	/**
	 * 获取ucAuthorization参数
	 */
	@HTTP(method = POST, path = "/v0.9/tokens", hasBody = true)
	Call<String> getUcAuthorization(@Body RequestBody requestBody);

	/**
	 * 通过Url获取章节
	 * The url is the whole chapters address; resType and id go with it as the mid and cid query
	 * parameters.
	 */
	@Headers("Content-Type: application/json;charset=utf-8")
	@GET
	Call<String> getChapter(@Url String url, @Header("Authorization") String bearer
			, @Query("mid") String resType, @Query("cid") String id);

	/**
	 * Overload with a relative path resolved against the Retrofit base URL. Here resType and id
	 * fill path segments instead of query parameters, and no Authorization header is sent.
	 */
	@Headers("Content-Type: application/json;charset=utf-8")
	@GET("v0.6/teachingmaterials/{mid}/chapters/{id}/subitems")
	Call<String> getChapter(@Path("mid") String resType, @Path("id") String id);

	/**
	 * 通过Path获取课程列表
	 */
	@Headers("Content-Type: application/json;charset=utf-8")
	@GET
	Call<String> getTeachingMaterial(@Url String path, @Header("Authorization") String bearer, @QueryMap Map<String, String> options);

	/**
	 * 获取课程列表
	 */
	@Headers("Content-Type: application/json;charset=utf-8")
	@GET("v0.6/teachingmaterials/actions/query")
	Call<String> getTeachingMaterial(@QueryMap Map<String, String> queryMap);

	/**
	 * Full-URL variant: the caller passes the whole address and the bearer value, and path goes
	 * out as the patternPath query parameter.
	 */
	@Headers("Content-Type: application/json;charset=utf-8")
	@GET
	Call<String> getSubjectCourse(@Url String url, @Header("Authorization") String bearer, @Query("patternPath") String path);

	/**
	 * Same query against the base URL, with no Authorization header.
	 */
	@Headers("Content-Type: application/json;charset=utf-8")
	@GET("v0.6/categories/relations")
	Call<String> getSubjectCourse(@Query("patternPath") String path);

	/**
	 * Authenticated through the bsyskey header instead of Authorization; each map entry becomes a
	 * query parameter.
	 */
	@GET("v0.7/coursewares/actions/query")
	@Headers("Content-Type: application/json;charset=utf-8")
	Call<String> getKeyWordFromPPT(@Header("bsyskey") String bsyskey,
                                   @QueryMap Map<String, String> queryMap);

	/**
	 * The uuid fills the path segment, and queryMap adds any further query parameters.
	 */
	@GET("v0.6/coursewares/{uuid}")
	@Headers("Content-Type: application/json;charset=utf-8")
	Call<String> getPptDetailByUUID(@Header("bsyskey") String bearer, @Path("uuid") String uuid, @QueryMap Map<String, String> queryMap);

	/* *****************************云盘代码开始********************************/
	String PATH_TOP_SPEED_UPLOAD_FILE = "v0.1/dentries/actions/quick";
	/**
	 * Sends a fixed Domain-Name header with the value cs_server; the caller's body goes out as
	 * given, and the response is converted to UploadFileBean.
	 */
	@Headers("Domain-Name:cs_server")
	@POST(PATH_TOP_SPEED_UPLOAD_FILE)
	Observable<UploadFileBean> topSpeedUploadFile(@Query("session") String sessionId, @Body RequestBody topUploadBody);

	String PATH_GET_RECOMMEND_NAME = "v1.0/edu_public/101ppt/network_disk/files/recommend_name";
	@Headers({"Content-Type: application/json;charset=utf-8", "Accept:application/json"})
	@GET(PATH_GET_RECOMMEND_NAME)
	Observable<String> getRecommendName(@Header("Authorization") String bearer, @QueryMap Map<String, String> queryMap);


	/**
	 * The path template already carries renew=false, and Retrofit appends uid after it, so a
	 * request for uid 42 ends with ?renew=false&uid=42.
	 */
	String PATH_GET_UPFILE_ACCESS = "v0.6/{res_type}/none/uploadurl?renew=false";
	@Headers({"Content-Type: application/json;charset=utf-8", "Accept:application/json"})
	@GET(PATH_GET_UPFILE_ACCESS)
	Observable<UploadFileAccessBean> getUpFileAccess(@Header("bsyskey") String bearer,
                                                     @Path("res_type") String resType,
                                                     @Query("uid") long uid);

	/**
	 * The long user id is turned into text for the path, so 1001 yields users/1001/actions/init.
	 */
	String PATH_INIT_PERSONAL_CLOUD = "v1.0/edu_public/101ppt/network_disk/users/{user_id}/actions/init";
	@Headers({"Content-Type: application/json;charset=utf-8", "Accept:application/json"})
	@POST(PATH_INIT_PERSONAL_CLOUD)
	Observable<UserSpaceBean> initPersonalCloud(@Header("Authorization") String bearer,
                                                @Path("user_id") long userId);

	String PATH_UPLOAD_FILE = "v0.1/upload";
	/**
	 * Multipart upload: name, path and scope go as text parts the caller builds. The unnamed part
	 * must be a ready MultipartBody.Part that carries its own name and file content.
	 */
	@Headers("Domain-Name:cs_server")
	@Multipart
	@POST(PATH_UPLOAD_FILE)
		Observable<UploadFileBean> uploadFile(@Query("session") String sessionId,
                                              @Part("name") RequestBody sessionKey,
                                              @Part("path") RequestBody resPath,
                                              @Part("scope") RequestBody resScope,
                                              @Part MultipartBody.Part body);

	/**
	 * This path template serves both updateResourceDB with PATCH and createResourceDB with POST;
	 * each sends the properties bean as the request body.
	 */
	String PATH_UPDATE_FILE_DB = "v0.6/{res_type}/{uuid}";
	@Headers({"Content-Type: application/json;charset=utf-8", "Accept:application/json"})
	@PATCH(PATH_UPDATE_FILE_DB)
	Observable<String> updateResourceDB(@Header("Authorization") String bearer,
                                        @Path("res_type") String resType,
                                        @Path("uuid") String uuid,
                                        @Body UploadResPropertyBean resProperty);

	/**
	 * The boolean query is sent as auto_rename=true or auto_rename=false.
	 */
	String PATH_ADD_FILE_DIR_RELATIONSHIP = "v1.0/edu_public/101ppt/network_disk/files";
	@Headers({"Content-Type: application/json;charset=utf-8", "Accept:application/json"})
	@POST(PATH_ADD_FILE_DIR_RELATIONSHIP)
	Observable<String> addFileDirRelationship(@Header("Authorization") String bearer,
                                              @Query("auto_rename") boolean isAutoRename,
                                              @Body RequestBody body);

	/**
	 * Each entry in dirParam is sent as a query parameter, next to the res_type and uuid path
	 * segments.
	 */
	String PATH_COPY_RESOURCE = "v0.6/{res_type}/{uuid}/actions/copy";
	@Headers({"Content-Type: application/json;charset=utf-8", "Accept:application/json"})
	@POST(PATH_COPY_RESOURCE)
	Observable<String> copyResource(@Header("Authorization") String bearer,
                                    @Path("res_type") String resType,
                                    @Path("uuid") String resUuid,
                                    @QueryMap Map<String, String> dirParam);

	@Headers({"Content-Type: application/json;charset=utf-8", "Accept:application/json"})
	@POST(PATH_UPDATE_FILE_DB)
	Observable<String> createResourceDB(@Header("Authorization") String bearer,
                                        @Path("res_type") String resType,
                                        @Path("uuid") String uuid,
                                        @Body UploadResPropertyBean resProperty);

/* *****************************云盘代码结束********************************/

}
