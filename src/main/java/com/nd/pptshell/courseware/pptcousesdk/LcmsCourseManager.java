/*
 * Manages course resources held on a remote library. Callback methods fetch course,
 * teaching-material, chapter, keyword-search and detail data through Retrofit, and each response
 * is turned into a JsonRpc by a matching parser. Those requests run asynchronously and report
 * onSuccess then onComplete for an HTTP 200, or onFailed otherwise. Downloads run through one
 * static CsDownloadManager, and every event it reports is mirrored into PPTCourseDownloadInfo rows
 * keyed by download id, with the DAO loaded lazily from App. The Rx methods first sign the request
 * URI with the current user's MAC token in getAuth, then flatMap into the matching
 * RequestCourseApi call.
 */
package com.nd.pptshell.courseware.pptcousesdk;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.nd.pptshell.App;
import com.nd.pptshell.courseware.pptcousesdk.api.Md5CompactUtil;
import com.nd.pptshell.courseware.pptcousesdk.api.RequestCourseApi;
import com.nd.pptshell.courseware.pptcousesdk.bean.UploadFileAccessBean;
import com.nd.pptshell.courseware.pptcousesdk.bean.UploadFileBean;
import com.nd.pptshell.courseware.pptcousesdk.bean.UploadResPropertyBean;
import com.nd.pptshell.courseware.pptcousesdk.bean.UserSpaceBean;
import com.nd.pptshell.courseware.pptcousesdk.common.VerificationLegalFromField;
import com.nd.pptshell.courseware.pptcousesdk.download.CsDownloadManager;
import com.nd.pptshell.courseware.pptcousesdk.download.ICsDownloadManager;
import com.nd.pptshell.courseware.pptcousesdk.download.listener.DownloadListener;
import com.nd.pptshell.courseware.pptcousesdk.dto.ppt.PPTCouseInfo;
import com.nd.pptshell.courseware.pptcousesdk.parser.ChapterParser;
import com.nd.pptshell.courseware.pptcousesdk.parser.CourseDetailParser;
import com.nd.pptshell.courseware.pptcousesdk.parser.CourseParser;
import com.nd.pptshell.courseware.pptcousesdk.parser.KeyWordParser;
import com.nd.pptshell.courseware.pptcousesdk.parser.TeachMaterialsParser;
import com.nd.pptshell.courseware.pptcousesdk.restful.JsonRpc;
import com.nd.pptshell.courseware.pptcousesdk.restful.original.course.LcmsCourseResult;
import com.nd.pptshell.dao.PPTCourseDownloadInfo;
import com.nd.pptshell.dao.PPTCourseDownloadInfoDao;
import com.nd.pptshell.socket.UCDefaultUtils;
import com.nd.pptshell.util.FileUtils;
import com.nd.pptshell.util.Log;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.MacToken;
import com.nd.smartcan.core.restful.Status;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import rx.Observable;
import rx.functions.Func1;

/**
 * <p>
 * Description:课件库管理类处理相关业务逻辑
 * </p>
 */

public class LcmsCourseManager implements ILcmsCourseManager {

	/**
	 * The three UC values are checked by the public request methods through vaildFiledIsNull.
	 * Apart from mUcHost, which getAuth signs against, this class reads them nowhere else.
	 */
	private String mUcDefaultUser;
	private String mUcDefaultPwd;
	private String mUcHost;
	/**
	 * Cache directory handed to the download manager with every download and every queued task.
	 */
	private String mCacheDir;

	/**
	 * Each request calls create on this instance to get a fresh RequestCourseApi proxy.
	 */
	private Retrofit mRetrofit;
    /**
     * Log tag used when MD5 hashing fails in topSpeedUploadFile.
     */
    public static final String TAG = LcmsCourseManager.class.getName();
	/**
	 * Created on first use by the two selection methods and kept for later calls.
	 */
	private CourseParser courseHightParser;

	/**
	 * List handed to the parser's generator methods; it is created empty on first use if still
	 * null.
	 */
	private List<LcmsCourseResult> mLcmsCourseResult;
	/**
	 * Static, so every instance shares one download manager. It is built from the Context of
	 * whichever download call runs first, and the control methods below do nothing until then.
	 */
	private static ICsDownloadManager csDownloadManager;
	/**
	 * Download-record DAO; it stays null until valideDownloadOperation fetches it from App.
	 */
	private PPTCourseDownloadInfoDao mCourseDownloadDao;


	/**
	 * Only stores the settings; no network or database work happens until a method is called.
	 */
	public LcmsCourseManager(String ucDefaultUser, String ucDefaultPwd,
			String ucHost, Retrofit retrofit,String cachePath) {
		mUcDefaultUser = ucDefaultUser;
		mUcDefaultPwd = ucDefaultPwd;
		mUcHost = ucHost;
		mRetrofit = retrofit;
		mCacheDir = cachePath;
	}

	/**
	 * Checks the three UC values, then queries courses for resourceType; the result reaches
	 * callBack asynchronously through requestCourseList.
	 */
	@Override
	public void getCourseList(String resourceType, final CourseCallBack callBack) {
		vaildFiledIsNull(mUcDefaultUser, callBack);
		vaildFiledIsNull(mUcDefaultPwd, callBack);
		vaildFiledIsNull(mUcHost, callBack);
		requestCourseList(resourceType, callBack);
	}

	/**
	 * Builds its result locally with no network call. The cached list goes through
	 * CourseParser.generator, and callBack receives onSuccess then onComplete on the calling
	 * thread.
	 */
	@Override
	public void getCourseFromHightSelection(final CourseCallBack callBack) {
		if (mLcmsCourseResult == null) {
			mLcmsCourseResult = new ArrayList<>();
		}
		if (courseHightParser == null) {
			courseHightParser = new CourseParser();
		}

		callBack.onSuccess(courseHightParser.generator(mLcmsCourseResult));
		callBack.onComplete();
	}

	/**
	 * Like getCourseList, but also requires a non-null parameter map, which is passed unchanged to
	 * the teaching-material endpoint.
	 */
	@Override
	public void getTeachingMaterial(Map<String, String> courseParas,
			CourseCallBack callBack) {
		vaildFiledIsNull(mUcDefaultUser, callBack);
		vaildFiledIsNull(mUcDefaultPwd, callBack);
		vaildFiledIsNull(mUcHost, callBack);
		vaildFiledObjIsNull(courseParas, callBack);
		requstTeachingMaterial(courseParas, callBack);

	}

	/**
	 * Checks the UC values plus resourceType and uuid, then requests that resource's chapters.
	 */
	@Override
	public void getChapterList(String resourceType, String uuid,
			CourseCallBack callBack) {
		vaildFiledIsNull(mUcDefaultUser, callBack);
		vaildFiledIsNull(mUcDefaultPwd, callBack);
		vaildFiledIsNull(mUcHost, callBack);
		vaildFiledIsNull(resourceType, callBack);
		vaildFiledIsNull(uuid, callBack);
		requestChapterList(resourceType, uuid, callBack);
	}

	/**
	 * The parameter is passed to getSubjectCourse as the resource type that getCourseList
	 * received.
	 */
	void requestCourseList(String keyworld, final CourseCallBack callBack) {
		RequestCourseApi courseApi = mRetrofit.create(RequestCourseApi.class);
		Call<String> call = courseApi.getSubjectCourse(keyworld);
		try {
			call.enqueue(new Callback<String>() {

				@Override
				public void onResponse(Call<String> call, Response<String> response) {
					// Success means only an HTTP status equal to Status.SUCCESS_OK's code. Any
					// other code, for example 404, reaches onFailed as a Throwable with message
					// "404", and onComplete is not called.
					if (response.code() == Status.SUCCESS_OK.getCode()) {
						callBack.onSuccess(new CourseParser().parser(response.body()));
						callBack.onComplete();
					} else {
						callBack.onFailed(new Throwable(
								String.valueOf(response.code())));
					}
				}

				@Override
				public void onFailure(Call<String> call, Throwable t) {
					callBack.onFailed(t);
				}

			});
		} catch (Exception ex) {
			// Catches exceptions thrown synchronously by enqueue itself; network errors arrive
			// later through onFailure instead.
			ex.printStackTrace();
			callBack.onFailed(new Throwable(""));
		}
	}

	/**
	 * Same flow as requestCourseList, with the body parsed by TeachMaterialsParser.
	 */
	void requstTeachingMaterial(Map<String, String> courseParas,
			final CourseCallBack callBack) {
		RequestCourseApi courseApi = mRetrofit.create(RequestCourseApi.class);
		Call<String> call = courseApi.getTeachingMaterial(courseParas);
		try {
			call.enqueue(new Callback<String>() {

				@Override
				public void onResponse(Call<String> call, Response<String> response) {
					if (response.code() == Status.SUCCESS_OK.getCode()) {
						callBack.onSuccess(new TeachMaterialsParser().parser(response.body()));
						callBack.onComplete();
					} else {
						callBack.onFailed(new Throwable(
								String.valueOf(response.code())));
					}
				}

				@Override
				public void onFailure(Call<String> call, Throwable t) {
					callBack.onFailed(t);
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
			callBack.onFailed(new Throwable(""));
		}
	}

	/**
	 * Same flow again: resourceType and uuid both go to getChapter, and ChapterParser builds the
	 * result.
	 */
	void requestChapterList(String resourceType, String uuid,
			final CourseCallBack callBack) {
		RequestCourseApi courseApi = mRetrofit.create(RequestCourseApi.class);
		Call<String> call = courseApi.getChapter(resourceType, uuid);
		try {
			call.enqueue(new Callback<String>() {

				@Override
				public void onResponse(Call<String> call, Response<String> response) {
					if (response.code() == Status.SUCCESS_OK.getCode()) {
						callBack.onSuccess(new ChapterParser().parser(response.body()));
						callBack.onComplete();
					} else {
						callBack.onFailed(new Throwable(
								String.valueOf(response.code())));
					}
				}

				@Override
				public void onFailure(Call<String> call, Throwable t) {
					callBack.onFailed(t);
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
			callBack.onFailed(new Throwable(""));
		}
	}

	// 关键字搜索PPT列表
	@Override
	public void getPPTSearchList(Map<String, String> courseParas,
			CourseCallBack callBack) {
		// Same checks as getTeachingMaterial before the keyword search is sent.
		vaildFiledIsNull(mUcDefaultUser, callBack);
		vaildFiledIsNull(mUcDefaultPwd, callBack);
		vaildFiledIsNull(mUcHost, callBack);
		vaildFiledObjIsNull(courseParas, callBack);
		requestKeyworldPPTList(courseParas, callBack);
	}

	// 根据pptid获取ppt详情

	public void getPPTDetailById(Map<String, String> courseParas, String uuid,
			CourseCallBack callBack) {

		// Also requires the uuid, which becomes part of the detail request.
		vaildFiledIsNull(mUcDefaultUser, callBack);
		vaildFiledIsNull(mUcDefaultPwd, callBack);
		vaildFiledIsNull(uuid, callBack);
		vaildFiledIsNull(mUcHost, callBack);
		vaildFiledObjIsNull(courseParas, callBack);
		requesPPTDetail(uuid, courseParas, callBack);

	}

	/**
	 * Delegates to downloadManager, where the record is inserted once the manager reports addTask.
	 */
	@Override
	public void download(Context context, String savePath, PPTCouseInfo info,
			DownloadCallBack callback) throws IOException, InterruptedException {
		downloadManager(context, info, savePath, callback);

	}

	/**
	 * Queues a download and writes its database record straight away. It returns the id the
	 * manager assigned, so the caller can attach a listener or control the task later.
	 */
	@Override
	public long addTaskDownload(Context context, PPTCouseInfo couseInfo,
			String savePath) throws IOException, InterruptedException {
		if (csDownloadManager == null) {
			csDownloadManager = new CsDownloadManager(context);
		}
		// Checks run before any work. A null path, a path that yields no file name after
		// fileFilterFromServer, or a missing tech_info, source or format fails in
		// VerificationLegalFromField before the task is added.
		VerificationLegalFromField.checkObjectField(savePath, "下载地址");
		String savePathFileName = VerificationLegalFromField.fileFilterFromServer(savePath);
		VerificationLegalFromField.checkStringField(savePathFileName, "文件名");
		VerificationLegalFromField.checkObjectField(couseInfo.getLcmsTeachInfo(), "tech_info");
		VerificationLegalFromField.checkObjectField(couseInfo.getLcmsTeachInfo().getSource(), "tech_info->source");
		VerificationLegalFromField.checkStringField(couseInfo.getLcmsTeachInfo().getSource().getFormat(), "tech_info->source->formate");

		// Loads the DAO now so that the insert below has one.
		valideDownloadOperation();
		// The converted path and the file name derived above are passed separately, together with
		// the source format.
		long id = csDownloadManager.addTaskDownloadId(context,
				VerificationLegalFromField.convertPPTCourseDownloadPath(savePath), mCacheDir,
				couseInfo.getLcmsTeachInfo().getSource().getFormat(),savePathFileName);
		// add data
		PPTCourseDownloadInfo downloadInfo = new PPTCourseDownloadInfo();
		downloadInfo.setDownloadId(id);
		// 缩略图的获取
		Iterator iter = couseInfo.getPreview().entrySet().iterator();
		// Takes whichever preview entry the map yields first as the thumbnail; for a HashMap that
		// is not insertion order. An empty preview map leaves the record without a thumbnail.
		if (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			downloadInfo.setThumbile((String) entry.getValue());
		}
		// Creation time is stored as epoch milliseconds in text form.
		downloadInfo.setCreateTime(String.valueOf(System.currentTimeMillis()));
		downloadInfo.setMetaType(couseInfo.getLcmsTeachInfo().getSource()
				.getFormat());
		// Expected size from the course metadata, stored as a float; progress events later
		// overwrite it with the total the manager reports.
		downloadInfo.setTotalBytes((float) couseInfo.getLcmsTeachInfo().getSource()
				.getSize());
		downloadInfo
				.setMd5(couseInfo.getLcmsTeachInfo().getSource().getMd5());
		// The row is keyed by download id, which every listener event uses to find it again.
		mCourseDownloadDao.insert(downloadInfo);
		return id;
	}

	/**
	 * Keyword search: the fixed id string and the caller's map go to getKeyWordFromPPT, and
	 * KeyWordParser builds the result.
	 */
	void requestKeyworldPPTList(Map<String, String> courseParas,
			final CourseCallBack callBack) {
		Call<String> call = mRetrofit.create(RequestCourseApi.class)
				.getKeyWordFromPPT("6ed3fc00-5a24-4daf-9700-42e044e872ee",
						courseParas);
		try {
			call.enqueue(new Callback<String>() {

				@Override
				public void onResponse(Call<String> call, Response<String> response) {
					if (response.code() == Status.SUCCESS_OK.getCode()) {
						callBack.onSuccess(new KeyWordParser().parser(response.body()));
						callBack.onComplete();
					} else {
						callBack.onFailed(new Throwable(
								String.valueOf(response.code())));
					}
				}

				@Override
				public void onFailure(Call<String> call, Throwable t) {
					callBack.onFailed(t);
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
			// Unlike the first three request methods, a synchronous failure here carries the
			// exception's message.
			callBack.onFailed(new Throwable(ex.getMessage()));
		}

	}

	// 获取ppt 详情数据
	void requesPPTDetail(String uuid, Map<String, String> courseParas,
			final CourseCallBack callBack) {
		// Detail request: the same fixed id string, the resource uuid and the parameter map go to
		// getPptDetailByUUID, and CourseDetailParser builds the result.
		Call<String> call = mRetrofit.create(RequestCourseApi.class)
				.getPptDetailByUUID("6ed3fc00-5a24-4daf-9700-42e044e872ee",
						uuid, courseParas);
		try {
			call.enqueue(new Callback<String>() {

				@Override
				public void onResponse(Call<String> call, Response<String> response) {
					if (response.code() == Status.SUCCESS_OK.getCode()) {
						callBack.onSuccess(new CourseDetailParser().parser(response.body()));
						callBack.onComplete();
					} else {
						callBack.onFailed(new Throwable(
								String.valueOf(response.code())));
					}
				}

				@Override
				public void onFailure(Call<String> call, Throwable t) {
					callBack.onFailed(t);
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
			callBack.onFailed(new Throwable(ex.getMessage()));
		}
	}

	/**
	 * Runs checkStringField on the value and routes only a NullPointerException to onFailed; any
	 * other exception type propagates to the caller.
	 */
	void vaildFiledIsNull(String fieldValue, CourseCallBack callBack) {

		try {
			VerificationLegalFromField.checkStringField(fieldValue, "");
		} catch (NullPointerException ex) {
			callBack.onFailed(ex);
		}
	}

	/**
	 * Object counterpart of vaildFiledIsNull, used for parameter maps.
	 */
	void vaildFiledObjIsNull(Object fieldValue, CourseCallBack callBack) {
		try {
			VerificationLegalFromField.checkObjectField(fieldValue, "");
		} catch (NullPointerException ex) {
			callBack.onFailed(ex);
		}
	}


	/**
	 * Result channel for the request methods. onSuccess and onComplete follow a parsed HTTP 200
	 * response, and onFailed carries validation, HTTP or transport errors.
	 */
	public interface CourseCallBack {
		void onComplete();

		void onSuccess(JsonRpc result);

		void onFailed(Throwable ex);

		void onCanceled();
	}

	@Override
	public void destoryLcmsManager() {
	}

	/**
	 * Reattaches reporting to an existing download id. It does nothing when no download manager
	 * has been created in this process.
	 */
	@Override
	public void addDownloadListener(Context context, long downloadId,
			final DownloadCallBack callback) {
		if (csDownloadManager != null) {
			csDownloadManager.addDownloadListener(context, downloadId,
					new DownloadListener() {

						@Override
						public void progress(long downloadId, int totalBytes,
								int currentBytes) {
							// progress, complete and failure load the DAO first, while pending and
							// pause update rows only if the DAO is already loaded.
							valideDownloadOperation();
							if (mCourseDownloadDao != null) {
								// Every row with this id is updated and reported, so two rows with
								// the same id give two callbacks; an id with no rows produces no
								// callback.
								List<PPTCourseDownloadInfo> downlodList = mCourseDownloadDao.queryBuilder()
										.where(PPTCourseDownloadInfoDao.Properties.DownloadId
												.eq(downloadId)).list();
								if (downlodList != null && downlodList.size() > 0) {
									for (PPTCourseDownloadInfo info : downlodList) {
										info.setCurrentBytes((float) currentBytes);
										info.setTotalBytes((float) totalBytes);
										// Status values set per event in this class: 1 pending, 2
										// progress, 4 pause, 8 complete, 16 failure.
										info.setStatus(2);
										mCourseDownloadDao.update(info);
										callback.progress(info.getDownloadId(),
												info);
									}
								}
							}

						}

						@Override
						public void complete(long downloadId) {
							valideDownloadOperation();
							if (mCourseDownloadDao != null) {
								List<PPTCourseDownloadInfo> downlodList = mCourseDownloadDao
										.queryBuilder()
										.where(PPTCourseDownloadInfoDao.Properties.DownloadId
												.eq(downloadId)).list();
								if (downlodList != null && downlodList.size() > 0) {
									for (PPTCourseDownloadInfo info : downlodList) {
										info.setStatus(8);
										mCourseDownloadDao.update(info);
										callback.complete(info.getDownloadId(),
												info);
									}
								}
							}
						
						}

						@Override
						public void failure(long downloadId, int errorCode) {
							valideDownloadOperation();
							if (mCourseDownloadDao != null) {
								List<PPTCourseDownloadInfo> downlodList = mCourseDownloadDao
										.queryBuilder()
										.where(PPTCourseDownloadInfoDao.Properties.DownloadId
												.eq(downloadId)).list();
								if (downlodList != null && downlodList.size() > 0) {
									for (PPTCourseDownloadInfo info : downlodList) {
										info.setStatus(16);
										// The numeric error code is stored as text, so 404 becomes
										// "404", while the callback receives the raw int.
										info.setErrorMsg(String.valueOf(errorCode));
										mCourseDownloadDao.update(info);
										callback.failure(info.getDownloadId(),
												errorCode);

									}
								}
							}

						}

						@Override
						public void pending(long downloadId) {
							if (mCourseDownloadDao != null) {
								List<PPTCourseDownloadInfo> downlodList = mCourseDownloadDao
										.queryBuilder()
										.where(PPTCourseDownloadInfoDao.Properties.DownloadId
												.eq(downloadId)).list();
								if (downlodList != null && downlodList.size() > 0) {
									for (PPTCourseDownloadInfo info : downlodList) {
										info.setStatus(1);
										mCourseDownloadDao.update(info);
										callback.pending(info.getDownloadId(),
												info);
									}
								}
							}

						}

						@Override
						public void pause(long downloadId) {

							if (mCourseDownloadDao != null) {
								List<PPTCourseDownloadInfo> downlodList = mCourseDownloadDao
										.queryBuilder()
										.where(PPTCourseDownloadInfoDao.Properties.DownloadId
												.eq(downloadId)).list();
								if (downlodList != null && downlodList.size() > 0) {
									for (PPTCourseDownloadInfo info : downlodList) {
										info.setStatus(4);
										mCourseDownloadDao.update(info);
										callback.pause(info.getDownloadId(),
												info);
									}
								}
							}
						}

						// Forwarded without touching the database.
						@Override
						public void trafficReminder() {
							callback.trafficReminder();
						}

						// This listener ignores addTask; rows are created by addTaskDownload or by
						// downloadManager's listener.
						@Override
						public void addTask(long downloadId) {

						}

					});
		}
	}

	public interface DownloadCallBack {
		void onSuccess(long downlodId, PPTCourseDownloadInfo downloadInfo);

		void progress(long downlodId, PPTCourseDownloadInfo downloadInfo);

		void pending(long downlodId, PPTCourseDownloadInfo downloadInfo);

		void complete(long downlodId, PPTCourseDownloadInfo downloadInfo);

		void pause(long downlodId, PPTCourseDownloadInfo downloadInfo);

		void failure(long downlodId, int errorCode);

		void trafficReminder();

		void addTask(long downlodId, PPTCourseDownloadInfo downloadInfo);

	}

	/**
	 * Starts a download directly and relies on its listener: the row is created when the manager
	 * calls addTask, and each later event updates it. The checks match addTaskDownload.
	 */
	public void downloadManager(Context context, PPTCouseInfo couseInfo,
			String savePath, final DownloadCallBack callBack)
			throws IOException, InterruptedException {
		if (csDownloadManager == null) {
			csDownloadManager = new CsDownloadManager(context);
		}
		VerificationLegalFromField.checkObjectField(savePath, "下载地址");
		String savePathFileName = VerificationLegalFromField.fileFilterFromServer(savePath);
		VerificationLegalFromField.checkStringField(savePathFileName, "文件名");
		VerificationLegalFromField.checkObjectField(couseInfo.getLcmsTeachInfo(), "tech_info");
		VerificationLegalFromField.checkObjectField(couseInfo.getLcmsTeachInfo().getSource(), "tech_info->source");
		VerificationLegalFromField.checkStringField(couseInfo.getLcmsTeachInfo().getSource().getFormat(), "tech_info->source->formate");

		// Unlike addTaskDownload, no id is returned, so callers learn it from the callbacks.
		csDownloadManager.download(context,
				VerificationLegalFromField.convertPPTCourseDownloadPath(savePath), mCacheDir,
				couseInfo.getLcmsTeachInfo().getSource().getFormat(), savePathFileName,
				new DownloadListener() {

					@Override
					public void progress(long downloadId, int totalBytes,
							int currentBytes) {
						// Same status updates as addDownloadListener, but each one also stamps
						// updateTime, and callbacks receive the listener's downloadId rather than
						// the row's own.
						valideDownloadOperation();
						if (mCourseDownloadDao != null) {
							List<PPTCourseDownloadInfo> downlodList = mCourseDownloadDao
									.queryBuilder()
									.where(PPTCourseDownloadInfoDao.Properties.DownloadId
											.eq(downloadId)).list();
							if (downlodList != null && downlodList.size() > 0) {
								for (PPTCourseDownloadInfo info : downlodList) {
									info.setCurrentBytes((float) currentBytes);
									info.setTotalBytes((float) totalBytes);
									info.setStatus(2);
									info.setUpdateTime(String.valueOf(System
											.currentTimeMillis()));
									mCourseDownloadDao.update(info);
									callBack.progress(downloadId, info);
								}
							}
						}
					}

					@Override
					public void complete(long downloadId) {
						valideDownloadOperation();
						if (mCourseDownloadDao != null) {
							List<PPTCourseDownloadInfo> downlodList = mCourseDownloadDao
									.queryBuilder()
									.where(PPTCourseDownloadInfoDao.Properties.DownloadId
											.eq(downloadId)).list();
							if (downlodList != null && downlodList.size() > 0) {
								for (PPTCourseDownloadInfo info : downlodList) {
									info.setStatus(8);
									info.setUpdateTime(String.valueOf(System
											.currentTimeMillis()));
									mCourseDownloadDao.update(info);
									callBack.complete(downloadId, info);
								}
							}
						}

					}

					@Override
					public void failure(long downloadId, int errorCode) {
						valideDownloadOperation();
						if (mCourseDownloadDao != null) {
							List<PPTCourseDownloadInfo> downlodList = mCourseDownloadDao
									.queryBuilder()
									.where(PPTCourseDownloadInfoDao.Properties.DownloadId
											.eq(downloadId)).list();
							if (downlodList != null && downlodList.size() > 0) {
								for (PPTCourseDownloadInfo info : downlodList) {
									info.setStatus(16);
									info.setErrorMsg(String.valueOf(errorCode));
									info.setUpdateTime(String.valueOf(System
											.currentTimeMillis()));
									mCourseDownloadDao.update(info);
									callBack.failure(downloadId, errorCode);

								}
							}
						}

					}

					@Override
					public void pending(long downloadId) {

						if (mCourseDownloadDao != null) {
							List<PPTCourseDownloadInfo> downlodList = mCourseDownloadDao
									.queryBuilder()
									.where(PPTCourseDownloadInfoDao.Properties.DownloadId
											.eq(downloadId)).list();
							if (downlodList != null && downlodList.size() > 0) {
								for (PPTCourseDownloadInfo info : downlodList) {
									info.setStatus(1);
									info.setUpdateTime(String.valueOf(System
											.currentTimeMillis()));
									mCourseDownloadDao.update(info);
									callBack.pending(downloadId, info);
								}
							}
						}

					}

					@Override
					public void pause(long downloadId) {

						if (mCourseDownloadDao != null) {
							List<PPTCourseDownloadInfo> downlodList = mCourseDownloadDao
									.queryBuilder()
									.where(PPTCourseDownloadInfoDao.Properties.DownloadId
											.eq(downloadId)).list();
							if (downlodList != null && downlodList.size() > 0) {
								for (PPTCourseDownloadInfo info : downlodList) {
									info.setStatus(4);
									info.setUpdateTime(String.valueOf(System
											.currentTimeMillis()));
									mCourseDownloadDao.update(info);
									callBack.pause(downloadId, info);
								}
							}
						}
					}

					@Override
					public void trafficReminder() {
						callBack.trafficReminder();
					}

					@Override
					public void addTask(long downloadId) {
						// The DAO is loaded here because this can be the first database use; the
						// row built below has the same fields as the one in addTaskDownload.
						valideDownloadOperation();
						PPTCourseDownloadInfo downloadInfo = new PPTCourseDownloadInfo();

						downloadInfo.setDownloadId(downloadId);
						// 缩略图的获取
						Iterator iter = couseInfo.getPreview().entrySet()
								.iterator();
						// The first entry the preview map yields becomes the thumbnail; an empty
						// map leaves it unset.
						if (iter.hasNext()) {
							Map.Entry entry = (Map.Entry) iter.next();
							downloadInfo.setThumbile((String) entry.getValue());
						}
						downloadInfo.setCreateTime(String.valueOf(System
								.currentTimeMillis()));
						downloadInfo.setMetaType(couseInfo.getLcmsTeachInfo()
								.getSource().getFormat());
						downloadInfo.setTotalBytes((float) couseInfo
								.getLcmsTeachInfo().getSource().getSize());

						downloadInfo.setMd5(couseInfo.getLcmsTeachInfo()
								.getSource().getMd5());

						mCourseDownloadDao.insert(downloadInfo);

					}

				});
	}

	/**
	 * Reads every stored download row and returns the list wrapped in a JsonRpc with code 3007,
	 * whether or not it is empty; database errors go to onFailed.
	 */
	@Override
	public void findDownloadList(final CourseCallBack callBack) {
		valideDownloadOperation();
		try {
			List<PPTCourseDownloadInfo> downlodList = mCourseDownloadDao
					.queryBuilder().list();
			if (downlodList != null && downlodList.size() > 0) {

				callBack.onSuccess(new JsonRpc<>("", 3007,
						downlodList));
			}else {
				callBack.onSuccess(new JsonRpc<>("", 3007,
						downlodList));
			}

		} catch (Exception e) {
			e.printStackTrace();
			callBack.onFailed(e);
		}

	}

	/**
	 * Passes the id to the manager's run method. Exceptions from it go to onFailed, and with no
	 * manager yet the call does nothing.
	 */
	@Override
	public void breakpoint(long downlodId, CourseCallBack callback) {
		if (csDownloadManager != null) {
			try {
				csDownloadManager.run(downlodId);
			} catch (Exception e) {
				e.printStackTrace();
				callback.onFailed(e);
			}
		}
	}

	/**
	 * Same shape as breakpoint, calling the manager's pause.
	 */
	@Override
	public void pause(long downlodId, CourseCallBack callback) {
		if (csDownloadManager != null) {
			try {
				csDownloadManager.pause(downlodId);
			} catch (Exception e) {
				e.printStackTrace();
				callback.onFailed(e);
			}
		}
	}

	/**
	 * Same shape, calling the manager's remove; the stored row is not deleted here.
	 */
	@Override
	public void remove(long downlodId, CourseCallBack callback) {
		if (csDownloadManager != null) {
			try {
				csDownloadManager.remove(downlodId);
			} catch (Exception e) {
				e.printStackTrace();
				callback.onFailed(e);
			}
		}
	}

	/**
	 * Fetches the DAO from the App singleton on first use; later calls keep the same instance.
	 */
	void valideDownloadOperation() {
		if (mCourseDownloadDao == null) {
			mCourseDownloadDao = App.getApp().getPPTCourseDownloadDao();
		}
	}

	/**
	 * Detaches the listener registered for this id if a manager exists.
	 */
	@Override
	public void unregisterDownloadListener(long downloadId) {
		if (csDownloadManager != null) {
			csDownloadManager.removeDownloadListener(downloadId);
		}

	}

	/**
	 * Count reported by the manager, or 0 before any download has created one.
	 */
	@Override
	public int findDownloading() {
		return csDownloadManager != null ? csDownloadManager.findDownloading()
				: 0;

	}

	/**
	 * Same local flow as getCourseFromHightSelection, but through generatorSubject.
	 */
	@Override
	public void getCourseFromOtherSelection(final CourseCallBack callBack) {
		if (mLcmsCourseResult == null) {
			mLcmsCourseResult = new ArrayList<>();
		}
		if (courseHightParser == null) {
			courseHightParser = new CourseParser();
		}

		callBack.onSuccess(courseHightParser.generatorSubject(mLcmsCourseResult));
		callBack.onComplete();

	}

	/**
	 * Builds the copy URI from its template, so resType "x" and uuid "u1" give
	 * "v0.6/x/u1/actions/copy", then signs it with params appended as a decoded query string.
	 */
	@Override
	public Observable<String> copyResource(String uuid, final String resType, final Map<String, String> params) {
		VerificationLegalFromField.checkStringField(uuid, "uuid");
		VerificationLegalFromField.checkObjectField(params, "params");
		final String uri = "v0.6/{res_type}/{uuid}/actions/copy"
				.replace("{res_type}", resType)
				.replace("{uuid}", uuid);
		// getAuth runs when this method is called, not on subscribe, so the token current at call
		// time is the one signed. The check inside call rejects an empty signature before the
		// request goes out.
		return getAuth("POST", appendUrlQueryParams(uri, params, true)).flatMap(new Func1<String, Observable<String>>() {
			@Override
			public Observable<String> call(String auth) {
				VerificationLegalFromField.checkStringField(auth, "Authorization");
				RequestCourseApi courseApi = mRetrofit.create(RequestCourseApi.class);
				return courseApi.copyResource(auth, resType, uuid, params);
			}
		});
	}


	/**
	 * Initialises the current user's cloud space. The uid is read once and used both in the signed
	 * path and in the request itself.
	 */
	@Override
	public Observable<UserSpaceBean> initPersonalCloud() {
		final long uid =  UCManager.getInstance().getCurrentUserId();
		// For uid 42 the path becomes "v1.0/edu_public/101ppt/network_disk/users/42/actions/init".
		final String uri = "v1.0/edu_public/101ppt/network_disk/users/{user_id}/actions/init".replace("{user_id}", String.valueOf(uid));
		return getAuth("POST", uri).flatMap(new Func1<String, Observable<UserSpaceBean>>() {
			@Override
			public Observable<UserSpaceBean> call(String auth) {
				VerificationLegalFromField.checkObjectField(auth, "Authorization");
				RequestCourseApi courseApi = mRetrofit.create(RequestCourseApi.class);
				return courseApi.initPersonalCloud(auth, uid);
			}
		});
	}

	/**
	 * Links a resource into the cloud file list. The signed URI carries auto_rename as a decoded
	 * query, for example "...files?auto_rename=true", and the JSON body names the resource with
	 * parent_id 0.
	 */
	@Override
	public Observable<String> addFileDirRelationship(final String uuid, final String resType, final boolean autoRename) {
		VerificationLegalFromField.checkStringField(uuid, "uuid");
		return getAuth("POST", appendUrlQueryParams("v1.0/edu_public/101ppt/network_disk/files", "auto_rename", String.valueOf(autoRename), true)).
				flatMap(new Func1<String, Observable<String>>() {
					@Override
					public Observable<String> call(String auth) {
						VerificationLegalFromField.checkObjectField(auth, "Authorization");
						JSONObject body = new JSONObject();
						body.put("parent_id", 0);
						body.put("res_id", uuid);
						body.put("res_type", resType);
						RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),body.toString());
						RequestCourseApi courseApi = mRetrofit.create(RequestCourseApi.class);
						return courseApi.addFileDirRelationship(auth, autoRename, requestBody);
					}
				});
	}

	/**
	 * Signs the URI with params appended but kept in Uri's encoded form, because encode is false
	 * here.
	 */
	@Override
	public Observable<String> getRecommendName(final Map<String, String> params) {
		VerificationLegalFromField.checkObjectField(params, "params");
		return getAuth("GET", appendUrlQueryParams("v1.0/edu_public/101ppt/network_disk/files/recommend_name", params, false)).flatMap(new Func1<String, Observable<String>>() {
			@Override
			public Observable<String> call(String auth) {
				VerificationLegalFromField.checkStringField(auth, "Authorization");
				RequestCourseApi courseApi = mRetrofit.create(RequestCourseApi.class);
				return courseApi.getRecommendName(auth, params);
			}
		});
	}

	/**
	 * Requests upload access without a MAC signature, sending the fixed id string, resType and the
	 * current user id.
	 */
	@Override
	public Observable<UploadFileAccessBean> getUploadFileAccess(String resType) {
		RequestCourseApi courseApi = mRetrofit.create(RequestCourseApi.class);
		return courseApi.getUpFileAccess("6ed3fc00-5a24-4daf-9700-42e044e872ee", resType, UCManager.getInstance().getCurrentUserId());
	}

	/**
	 * Attempts an upload by hash. For an existing file it sends path, name, scope 1 and the file's
	 * MD5 as JSON under the given session.
	 */
	@Override
	public Observable<UploadFileBean> topSpeedUploadFile(String session, String filePath, String uploadPath) {
		VerificationLegalFromField.checkStringField(session, "session");
		VerificationLegalFromField.checkStringField(filePath, "filePath");
		VerificationLegalFromField.checkStringField(uploadPath, "uploadPath");
		//获取文件md5信息
		if (FileUtils.isFileExist(filePath)) {
			JSONObject body = new JSONObject();
			body.put("path", uploadPath);
			body.put("name", FileUtils.getFileName(filePath));
			body.put("scope", 1);
			String md5 = "";
			// A hashing failure is only logged, and the request is still sent.
			try {
				md5 = Md5CompactUtil.getHash(filePath);
			} catch (IOException e) {
				Log.e(TAG, "topSpeedUploadFile", e);
			} catch (NoSuchAlgorithmException e) {
				Log.e(TAG, "topSpeedUploadFile", e);
			}
			body.put("md5", md5);
			RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),body.toString());
			RequestCourseApi courseApi = mRetrofit.create(RequestCourseApi.class);
			return courseApi.topSpeedUploadFile(session, requestBody);
		}
		// When the file is missing, the observable emits a single null item instead of calling the
		// API.
		return Observable.just(null);
	}

	/**
	 * Multipart upload of the file, with name, path and scope "1" as separate text parts. When the
	 * file is missing it returns null rather than an observable, so callers must check.
	 */
	@Override
	public Observable<UploadFileBean> uploadFile(String session, String filePath, String uploadPath) {
		if (FileUtils.isFileExist(filePath)) {
			File file = new File(filePath);
			String fileName = FileUtils.getFileName(filePath);
			RequestBody name = RequestBody.create(MediaType.parse("multipart/form-data"), fileName);
			RequestBody path = RequestBody.create(MediaType.parse("multipart/form-data"), uploadPath);
			RequestBody scope = RequestBody.create(MediaType.parse("multipart/form-data"), "1");
			RequestBody requestFile = RequestBody.create(MediaType.parse("application/octet-stream"), file);
			MultipartBody.Part body = MultipartBody.Part.createFormData("file",fileName, requestFile);
			RequestCourseApi courseApi = mRetrofit.create(RequestCourseApi.class);
			return courseApi.uploadFile(session, name, path, scope, body);
		}
		return null;
	}

	/**
	 * Creates a resource record at v0.6/{res_type}/{identifier}; the info bean's identifier fills
	 * both the signed path and the request.
	 */
	@Override
	public Observable<String> createResourceDB(final String resType, final UploadResPropertyBean info) {
		VerificationLegalFromField.checkObjectField(info, "info");
		final String uri = "v0.6/{res_type}/{uuid}"
				.replace("{res_type}", resType)
				.replace("{uuid}", info.getIdentifier());
		return getAuth("POST", uri).flatMap(new Func1<String, Observable<String>>() {
			@Override
			public Observable<String> call(String auth) {
				VerificationLegalFromField.checkStringField(auth, "Authorization");
				RequestCourseApi courseApi = mRetrofit.create(RequestCourseApi.class);
				return courseApi.createResourceDB(auth, resType, info.getIdentifier(), info);
			}
		});
	}

	/**
	 * PATCH counterpart of createResourceDB, with the uuid passed in by the caller instead of
	 * taken from info.
	 */
	@Override
	public Observable<String> updateResourceDB(final String uuid, final String resType, final UploadResPropertyBean info) {

		VerificationLegalFromField.checkStringField(uuid, "uuid");
		final String uri = "v0.6/{res_type}/{uuid}"
				.replace("{res_type}", resType)
				.replace("{uuid}", uuid);
		return getAuth("PATCH", uri).flatMap(new Func1<String, Observable<String>>() {
			@Override
			public Observable<String> call(String auth) {
				VerificationLegalFromField.checkStringField(auth, "Authorization");
				RequestCourseApi courseApi = mRetrofit.create(RequestCourseApi.class);
				return courseApi.updateResourceDB(auth, resType, uuid, info);
			}
		});
	}

	/**
	 * Convenience wrapper that puts one key and value into a map for the map version below.
	 */
	private String appendUrlQueryParams(String url, String paramkey, String paramValue, boolean encode) {
		Map<String, String> params = new HashMap<>();
		params.put(paramkey, paramValue);
		return appendUrlQueryParams(url, params, encode);
	}
	private String appendUrlQueryParams(String url, Map<String, String> params, boolean encode) {
		// An empty url yields an empty string; null or empty params leave the url as it is, so
		// getAuth signs the resource's own URI.
		if (TextUtils.isEmpty(url) || params == null || params.isEmpty()) {
			return TextUtils.isEmpty(url) ? "" : url;
		}
		// Uri.Builder percent-encodes each key and value as it appends them, so a value "a b"
		// becomes "a%20b". The query order follows the map's iteration order.
		Uri.Builder builder = Uri.parse(url).buildUpon();
		for(Map.Entry<String, String> entry : params.entrySet()){
			builder.appendQueryParameter(entry.getKey(), entry.getValue());
		}
		// With encode true the built string is decoded back, so "a%20b" returns as "a b".
		// copyResource and addFileDirRelationship sign this decoded form.
		return encode ? Uri.decode(builder.toString()) : builder.toString();
	}

	/**
	 * Computes a MAC Authorization value for the method and path against mUcHost, using the
	 * current user's access token and MAC key.
	 */
	public Observable<String> getAuth(String method, String uri) {
		MacToken macToken = UCManager.getInstance().getCurrentUser().getMacToken();
		// The path gains a leading slash before signing, so "v0.6/x/u1" is signed as "/v0.6/x/u1".
		String auth = UCDefaultUtils.getAuthorization(method, "/" + uri, mUcHost, macToken.getAccessToken(), macToken.getMacKey());
		// Wrapped in Observable.just so callers can flatMap into the API call; the value is
		// already computed at this point.
		return Observable.just(auth);
	}
}
