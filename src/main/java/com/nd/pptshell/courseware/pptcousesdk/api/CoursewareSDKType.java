/*
 * Constants shared by the courseware SDK. They cover integer type codes for broadcast messages and
 * download events, JSON-RPC error codes, keys for stored preferences and intent extras, cache and
 * download directory paths, and fixed request paths and filter item codes. The interface declares
 * only fields, so each one is implicitly public, static and final.
 */
package com.nd.pptshell.courseware.pptcousesdk.api;

public interface CoursewareSDKType {

	/**
	 * 消息广播类型是课程
	 */
	int COUSEWARE_TYPE_COURSE = 4000;
	
	/**
	 * 消息广播类型是PPT
	 */
	int COUSEWARE_TYPE_PPT = 4001;
	
	/**
	 * 消息广播类型是临时课件
	 */
	int COURSEWARE_TYPE_TEMP = 4003;
	
	/**
	 * 消息广播类型是技术版本
	 */
	int COURSEWARE_TYPE_TECHINFO = 4006;
	
	/**
	 * 消息广播类型是章节
	 */
	int COUSEWARE_TYPE_CHAPTER = 4004;
	
	/**
	 * 消息广播类型是从网盘获取ppt
	 */
	int COUSEWARE_TYPE_ADDRESS = 4005;
	
	/**
	 * 错误原因
	 */
	String ERROR_CODE = "ERROR_CODE";
	
	/**
	 * 请求课程错误
	 */
	int TYPE_COURSE_ERROR_JSONRPC = 505;
	
	/**
	 * 请求章节错误
	 */
	int TYPE_CHAPTER_ERROR_JSONRPC = 506;
	
	/**
	 * 获取PPT错误
	 */
	int TYPE_PPT_ERROR_JSONRPC = 507;
	
	/**
	 * 获取技术错误
	 */
	int TYPE_TECH_ERROR_JSONRPC = 508;

    /**
     * 获取云盘资源错误
     */
    int TYPE_CLOUD_RECOURCE_ERROR_JSONRPC = 509;
	
	/**
	 * 课程关键字的itemcode
	 */
	String COURSE_FILTER_FIELD = "$ON040000";

	/**
	 * Name that goes with the item code COURSE_FILTER_FIELD.
	 */
	String COURSE_FILTER_FIELD_NAME = "高中";
	
	/**
	 * 党课学习写死的学段itemcode
	 */
	String COURSE_FILTER_FIELD_DYJY = "$SB7900";

	/**
	 * Name that goes with the fixed item code COURSE_FILTER_FIELD_DYJY.
	 */
	String COURSE_FILTER_FIELD_NAME_DYJY = "党课学习";
	
	/**
	 * Storage key with a version suffix; values saved under any other key string are not read back
	 * through this one.
	 */
	String SP_KEY_TEMP_KEYWORD = "spKeyTemp_v2";
	
	/**
	 * Field names for one stored entry: ID, NAME, PATH, POSITION, THUMB and CONTENTPATH.
	 */
	String SP_KEY_FILED_ID = "ID";
	
	String SP_KEY_FILED_NAME = "NAME";
	
    String SP_KEY_FILTED_PATH = "PATH";
    
    String SP_KEY_FILTED_POSITION = "POSITION";
    
    String SP_KEY_FILTED_THUMB = "THUMB";
    
    String SP_KEY_FILTED_CONTENTPATH = "CONTENTPATH";
    
	String SP_KEY_CHAPER = "spKeyChapter";
	
	String SP_KEY_GRADLE = "spKeyGradle";
	
	String SP_KEY_SUBJECT = "spKeySubject";
	
    String SP_KEY_SELECTIONEDU = "spKeySelectionEdu";
	
	String SP_KEY_TECH = "spKeyTech";
    String SP_KEY_TECH_VERSION = "spKeyTechVersion";
    String SP_KEY_TECH_VERSION_IMAGLE = "spKeyTechVersionThumb";

	/**
	 * 请求PPT的参数
	 */
	String PPT_PAGE_SIZE = "ppt_page_size";


	/**
	 * 请求PPT的参数
	 */
	String PPT_TAG_NAME = "ppt_tag_name";

	/**
	 * 请求缓存
	 */
	String SP_COURSE_SDK_CACHE = "COURSE_SDK";
	
	/**
	 * 请求http缓存
	 */
	String REQUEST_HTTP_CACHE_PATH = "/pptcoursesdkcache/response";
	
	/**
	 * ppt下载
	 */
	String PPT_DOWNLOAD_URL = "DOWNLOADID_URL";
	
	/**
	 * ppt下载
	 */
	String PPT_DOWNLOAD_INTENT_KEY = "DOWNLOADID";
	
	/**
	 * PPT_DOWNLOAD_INTENT_KEY and DOWNLOADID hold the same string, so they name the same extra;
	 * the NAME and SIZE keys extend it with suffixes.
	 */
	String PPT_DOWNLOAD_NAME_INTENT_KEY = "DOWNLOADID_NAME";
	
	String PPT_DOWNLOAD_SIZE_INTENT_KEY = "DOWNLOADID_SIZE";
	/**
	 * ppt预览
	 */
	String PPT_IS_PREVIEW = "PPT_IS_PREVIEW";
	
	/**
	 * ppt下载
	 */
	String DOWNLOADID = "DOWNLOADID";
	
	/**
	 * ppt下载记录总大小
	 */
	String TOTAL_BYTES = "TOTAL_BYTES";
	
	/**
	 * ppt下载记录已完成大小
	 */
	String CURRENT_BYTES = "CURRENT_BYTES";
	
	/**
	 * ppt下载路径
	 */
	String PPT_DOWNLOAD_PATH = "/pptcoursesdk/download/";
	
	/**
	 * Download event codes use 3001–3008, apart from the 4000-series message types, the 505–509
	 * errors and 6001, so no two codes here are equal.
	 */
	int COUSEWARE_TYPE_DOWNLOAD_ADDTASK = 3001;
	
	int COUSEWARE_TYPE_DOWNLOAD_PAUSE = 3002;

	int COUSEWARE_TYPE_DOWNLOAD_PROGRESS = 3003;
	
	int COUSEWARE_TYPE_DOWNLOAD_PENDING = 3004;
	
	int COUSEWARE_TYPE_DOWNLOAD_COMPLETE = 3005;
	
	int COUSEWARE_TYPE_DOWNLOAD_TRAFFICEREMINDER = 3006;
	
	int COUSEWARE_TYPE_DOWNLOAD_LIST = 3007;
	
	int COUSEWARE_TYPE_DOWNLOAD_FAILURE = 3008;
	
	String PROJECT_NAME = "pptcoursesdk";

	String RESOURCE_ID_TWD ="/v0.6/coursewares/actions/query";

	/**
	 * Unlike RESOURCE_ID_TWD, this path carries its own query string, which fixes patternPath to
	 * K12.
	 */
	String RESOURCE_ID ="/v0.6/categories/relations?patternPath=K12";

    int CLOUD_TYPE_RESOURCE = 6001;

}
