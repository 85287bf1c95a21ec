/*
 * Declares the Retrofit endpoints for a network-disk service: user space, folder listing,
 * recommended names, download links, rename, move, create and delete under the NETDISK_V1 prefix,
 * plus two resource-upload calls under NETDISK_V06. Each call returns an rx Observable, so no
 * request goes out until it is subscribed. NetdiskRetrofitDao supplies the base address and the
 * signed Authorization header.
 */
package com.nd.pptshell.commonsdk.dao;

import com.nd.pptshell.commonsdk.bean.netdisk.DownloadInfo;
import com.nd.pptshell.commonsdk.bean.netdisk.EntityList;
import com.nd.pptshell.commonsdk.bean.netdisk.FileItem;
import com.nd.pptshell.commonsdk.bean.netdisk.FileRelationBody;
import com.nd.pptshell.commonsdk.bean.netdisk.NdrResource;
import com.nd.pptshell.commonsdk.bean.netdisk.NdrUploadInfo;
import com.nd.pptshell.commonsdk.bean.netdisk.NetdiskFileBody;
import com.nd.pptshell.commonsdk.bean.netdisk.NetdiskFolderBody;
import com.nd.pptshell.commonsdk.bean.netdisk.RecommendName;
import com.nd.pptshell.commonsdk.bean.netdisk.UserSapce;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface INetdiskDao {

	String TENANT_NAME = "edu_public";

	String BIZ_NAME = "101ppt";

	/**
	 * Expands to "/v1.0/edu_public/101ppt/network_disk/"; endpoint paths are appended after its
	 * trailing slash.
	 */
	String NETDISK_V1 = "/v1.0/" + TENANT_NAME + "/" + BIZ_NAME + "/network_disk/";

	String NETDISK_V06 = "/v0.6";

	@GET(NETDISK_V1 + "users/{user_id}")
	Observable<UserSapce> getUserSpace(@Path("user_id") long userId);

	/**
	 * The newest-first ordering is fixed in the path, and Retrofit appends the id and $limit query
	 * values after it.
	 */
	@GET(NETDISK_V1 + "actions/list?$orderby=last_update desc")
	Observable<EntityList<FileItem>> getFileItems(@Query("id") String id, @Query("$limit") String size);

	@GET(NETDISK_V1 + "files/recommend_name")
	Observable<RecommendName> getRecommendName(@Query("parent_id") String parentId, @Query("name") String name);

	@GET(NETDISK_V1 + "files/downloadurl")
	Observable<DownloadInfo> getDownloadUrlByResId(@Query("id") String insResId);

	/**
	 * Targets the v0.6 resource API rather than the network_disk prefix; resType fills the path
	 * and renew=false is always sent.
	 */
	@GET(NETDISK_V06 + "/{res_type}/none/uploadurl?renew=false")
	Observable<NdrUploadInfo> getNdrUploadInfo(@Path("res_type") String resType, @Query("uid") long userId);

	/**
	 * The reply stays a raw Map because no typed body is declared; force_update=status is always
	 * sent.
	 */
	@POST(NETDISK_V06 + "/{res_type}/{uuid}?force_update=status")
	Observable<Map> postNdrRes(@Path("res_type") String resType, @Path("uuid") String uuid, @Body NdrResource ndrResource);

	@POST(NETDISK_V1 + "files?auto_rename=true")
	Observable<FileItem> postFileRelation(@Body FileRelationBody fileRelationBody);

	@PATCH(NETDISK_V1 + "folders")
	Observable<FileItem> patchFolderRename(@Body NetdiskFileBody folderBody);

	@PATCH(NETDISK_V1 + "files")
	Observable<FileItem> patchFileRename(@Body NetdiskFileBody folderBody);

	@PATCH(NETDISK_V1 + "files/actions/move")
	Observable<FileItem> patchFileMove(@Body NetdiskFileBody fileBody);

	@PATCH(NETDISK_V1 + "folders/actions/move")
	Observable<FileItem> patchFolderMove(@Body NetdiskFileBody folderBody);

	@POST(NETDISK_V1 + "folders")
	Observable<FileItem> postCreateFolder(@Body NetdiskFolderBody folderBody);

	/**
	 * The ids travel as a single id query value; clear=true is fixed, and Void means the
	 * subscriber only learns of success or error.
	 */
	@DELETE(NETDISK_V1 + "folders?clear=true")
	Observable<Void> delFolders(@Query("id") String ids);

	@DELETE(NETDISK_V1 + "files?clear=true")
	Observable<Void> delFile(@Query("id") String ids);
}
