/*
 * A singleton facade over LcmsCourseManager for browsing a courseware catalog by school stage,
 * grade, subject, teaching material and chapter, searching by keyword, fetching details, managing
 * downloads, and syncing courseware into the user's personal cloud. Most browse and search calls
 * build a query map and forward it, together with the caller's callback, to LcmsCourseManager. The
 * last browse position at each level and the search keyword history live in a private
 * SharedPreferences file named COURSE_SDK, which vaildSpIsnNull opens lazily. The two cloud-sync
 * methods chain RxJava observables on the io scheduler and deliver results on the Android main
 * thread. Builder creates the single instance, configuring OkHttp and Retrofit when none is
 * supplied, and destoryCourseManager clears it.
 */
package com.nd.pptshell.courseware.pptcousesdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.nd.pptshell.App;
import com.nd.pptshell.commonsdk.retrofit2.GsonConverterFactory;
import com.nd.pptshell.courseware.common.Constant;
import com.nd.pptshell.courseware.pptcousesdk.bean.UploadFileAccessBean;
import com.nd.pptshell.courseware.pptcousesdk.bean.UploadFileBean;
import com.nd.pptshell.courseware.pptcousesdk.bean.UploadResPropertyBean;
import com.nd.pptshell.courseware.pptcousesdk.bean.UserSpaceBean;
import com.nd.pptshell.courseware.pptcousesdk.common.KeyWorldsStore;
import com.nd.pptshell.courseware.pptcousesdk.common.VerificationLegalFromField;
import com.nd.pptshell.courseware.pptcousesdk.dto.ppt.PPTCouseInfo;
import com.nd.pptshell.courseware.pptcousesdk.interceptor.BaseUrlConfigInterceptor;
import com.nd.pptshell.courseware.pptcousesdk.interceptor.NetworkCacheInterceptor;
import com.nd.pptshell.courseware.pptcousesdk.parser.CloudRecourceParser;
import com.nd.pptshell.courseware.pptcousesdk.restful.JsonRpc;
import com.nd.pptshell.courseware.pptcousesdk.restful.original.fileresource.LcmsFileResource;
import com.nd.pptshell.thirdLogin.ThirdsServer;
import com.nd.pptshell.util.FileSizeUtil;
import com.nd.pptshell.util.FileUtils;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.User;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.HttpException;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 课件商城管理中心
 *
 */
public class CourseManager implements ICourseManager {
    public static final String TAG = "CourseManager";
    /**
     * The single shared instance. It is set only in Builder.builder and cleared by
     * destoryCourseManager, after which the next build creates a fresh one.
     */
    private static CourseManager mCourseManager;
    /**
     * Keyword history store over mSharePrefense. It is created lazily by getKeyworldFromPPT or
     * vaildKeyWordManagerIsnNull, and destoryCourseManager sets it to null.
     */
    KeyWorldsStore mKeyWorldsStore;
    private LcmsCourseManager mLcmsCourseManager;
    /**
     * Upper bound on saved search keywords. With the default 100, once the store reports 100
     * entries, getKeyworldFromPPT still runs the search but stops saving new keywords.
     */
    private int cacheKeyWorldsLimitCount = 100;
    /**
     * Holds the count most recently read from the keyword store in getKeyworldFromPPT; nothing
     * else reads it.
     */
    private int cacheKeyWorldsCount = 0;
    /**
     * Opened lazily by vaildSpIsnNull. Every method that touches it calls that first, so it is
     * never read while still null.
     */
    private SharedPreferences mSharePrefense;
    private Context mContext;
    /**
     * Result map reused across calls to getCoursewareAddressFromLocal and cleared at the start of
     * each one. It is keyed by preference key, and each value is the JSON object stored under that
     * key, parsed back into a map.
     */
    private Map<String,Map<String,String>> courseAddressCaches;

    /**
     * Called only from Builder.builder. It opens the preferences immediately, so the context
     * passed in must be non-null.
     */
    private CourseManager(LcmsCourseManager lcmsCourseManager, Context context) {
        mLcmsCourseManager = lcmsCourseManager;
        mContext = context;
        vaildSpIsnNull();
    }

    /**
     * Builder.builder calls this on every build, so the instance always uses the context of the
     * latest Builder.
     */
    public void setContext(Context context) {
        mContext = context;
    }

    @Override
    public void getCourseFromSchoolSelectionK12(LcmsCourseManager.CourseCallBack callBack) {
        // Asks for the course list under the fixed category id "K12". getCourseFromSchoolSelection
        // does the same with "KPRO".
        mLcmsCourseManager.getCourseList("K12", callBack);
    }

    void getCourseFromHightSelection(LcmsCourseManager.CourseCallBack callBack) {
        mLcmsCourseManager.getCourseFromHightSelection(callBack);
    }

    void getCourseFromOtherSelection(LcmsCourseManager.CourseCallBack callBack) {
        mLcmsCourseManager.getCourseFromOtherSelection(callBack);
    }

    @Override
    public void getCourseFromSchoolSelection(LcmsCourseManager.CourseCallBack callBack) {
        mLcmsCourseManager.getCourseList("KPRO", callBack);
    }

    @Override
    public void getCourseFromGradle(String schollSelectionId, LcmsCourseManager.CourseCallBack callBack) {
        // Two selection ids are routed to dedicated queries, and every other id is passed on as a
        // plain category id. A null id throws NullPointerException here, before any request is
        // made.
        if (schollSelectionId.equals("$ON040000")) {
            getCourseFromHightSelection(callBack);
        } else if (schollSelectionId.equals("DYJY")) {
            getCourseFromOtherSelection(callBack);
        } else {
            mLcmsCourseManager.getCourseList(schollSelectionId, callBack);
        }
        // This check on mContext runs only after the request has already been handed to
        // LcmsCourseManager.
        VerificationLegalFromField.checkObjectField(mContext, "Context");
    }

    @Override
    public void getCourseFromSubject(String gradleId, LcmsCourseManager.CourseCallBack callBack) {
        mLcmsCourseManager.getCourseList(gradleId, callBack);
    }

    @Override
    public void getCourseFromTeachingMaterial(String subjectId, LcmsCourseManager.CourseCallBack callBack) {
        mLcmsCourseManager.getCourseList(subjectId, callBack);
    }

    @Override
    public void getCourseFromSubTeachingMaterial(String teachingMaterialId, int startLimit, int endLimit, LcmsCourseManager.CourseCallBack callBack) {
        // include, coverage and category select the material, and relation, prop and words are
        // sent empty. The limit is wrapped in parentheses: startLimit 0 and endLimit 20 give
        // "(0,20)".
        Map<String, String> map = new HashMap<>();
        map.put("include", "TI,LC,CG");
        map.put("coverage", "Org/nd/");
        map.put("category", teachingMaterialId);
        map.put("relation", "");
        map.put("prop", "");
        map.put("words", "");
        map.put("limit", String.format("(%d,%d)", startLimit, endLimit));
        mLcmsCourseManager.getTeachingMaterial(map, callBack);
    }

    @Override
    public void getCourseFromSubChapter(String techingMeterialId, LcmsCourseManager.CourseCallBack callBack) {
        // Requests the chapter list for the material, passing the fixed second argument "none".
        mLcmsCourseManager.getChapterList(techingMeterialId, "none", callBack);
        vaildSpIsnNull();
    }

    @Override
    public void getCourseFromChaptersPPT(String chapterId, int startLimit, int endLimit, LcmsCourseManager.CourseCallBack callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("include", "TI,CG");
        map.put("coverage", "Org/nd/");
        map.put("category", "$F010003,$F060005,$F010004");
        // Restricts the search to resources associated with the chapter. A chapterId of "c1"
        // produces "chapters/c1$/ASSOCIATE".
        map.put("relation", String.format("chapters/%s$/ASSOCIATE", chapterId));
        map.put("words", "");
        map.put("custom", "ppts");
        map.put("limit", String.format("(%d,%d)", startLimit, endLimit));
        mLcmsCourseManager.getPPTSearchList(map, callBack);
        vaildSpIsnNull();
    }

    @Override
    public void getKeyworldFromPPT(String keyworld, int startLimit, int endLimit,
                                   LcmsCourseManager.CourseCallBack callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("include", "TI,CG");
        map.put("words", keyworld);
        map.put("coverage", "Org/nd/");
        map.put("category", "$F010003,$F060005,$F010004");
        map.put("custom", "ppts");
        // Unlike the chapter and material queries, this limit has no parentheses: startLimit 0 and
        // endLimit 20 give "0,20".
        map.put("limit", String.format("%d,%d", startLimit, endLimit));
        mLcmsCourseManager.getPPTSearchList(map, callBack);
        // The preferences must be open before the keyword store reads or writes them.
        vaildSpIsnNull();
        if (mKeyWorldsStore == null) {
            mKeyWorldsStore = new KeyWorldsStore();
        }
        // The search request has already been sent at this point. The keyword is recorded only
        // while the stored count is below the limit, so with the default of 100 and 100 entries
        // stored, nothing more is saved.
        cacheKeyWorldsCount = mKeyWorldsStore.getKeyWorldsCount(mSharePrefense);
        if (cacheKeyWorldsCount < cacheKeyWorldsLimitCount) {
            mKeyWorldsStore.saveKeyWord(keyworld, mSharePrefense);
        }
    }

    @Override
    public void getCourseDetailFromId(String uuid, LcmsCourseManager.CourseCallBack callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("include", "TI,LC,EDU,CG,CR");
        // Details are always requested with the en-US global language.
        map.put("global_lang", "en-US");
        mLcmsCourseManager.getPPTDetailById(map, uuid, callBack);
        vaildSpIsnNull();
    }

    @Override
    public void download(String locationPath, PPTCouseInfo info, LcmsCourseManager.DownloadCallBack callBack) {
        // IOException and InterruptedException are reported to the callback as a failure with
        // no download id (0) and the downloader's error status (-1).
        VerificationLegalFromField.checkObjectLive(mLcmsCourseManager);
        // Both checked exceptions are caught so they never reach the caller.
        try {
            mLcmsCourseManager.download(mContext, locationPath, info, callBack);
        } catch (IOException e) {
            e.printStackTrace();
            callBack.failure(0, -1);
        } catch (InterruptedException e) {
            e.printStackTrace();
            callBack.failure(0, -1);
        }

    }

    @Override
    public void destoryCourseManager() {
        // These checks run before anything is cleared. mKeyWorldsStore is cleared on the
        // singleton, and the singleton reference is dropped so the next Builder.builder constructs
        // a new instance.
        VerificationLegalFromField.checkObjectLive(mCourseManager);
        VerificationLegalFromField.checkObjectLive(mKeyWorldsStore);
        VerificationLegalFromField.checkObjectLive(mLcmsCourseManager);
        mCourseManager.mKeyWorldsStore = null;
        mCourseManager = null;
        // The LCMS manager is destroyed and then detached. Afterwards any method on this instance
        // that forwards to mLcmsCourseManager will hit a null reference.
        mLcmsCourseManager.destoryLcmsManager();
        mLcmsCourseManager = null;
    }

    @Override
    public void pause(long downlodId, LcmsCourseManager.CourseCallBack callBack) {
        // pause, breakpoint and remove check the LCMS manager first and then forward the download
        // id and callback to it.
        VerificationLegalFromField.checkObjectField(mLcmsCourseManager, "LCMS SDK");
        mLcmsCourseManager.pause(downlodId, callBack);
    }

    @Override
    public void breakpoint(long downlodId, LcmsCourseManager.CourseCallBack callBack) {
        VerificationLegalFromField.checkObjectField(mLcmsCourseManager, "LCMS SDK");
        mLcmsCourseManager.breakpoint(downlodId, callBack);
    }

    @Override
    public void remove(long downlodId, LcmsCourseManager.CourseCallBack callBack) {
        VerificationLegalFromField.checkObjectField(mLcmsCourseManager, "LCMS SDK");
        mLcmsCourseManager.remove(downlodId, callBack);
    }

    @Override
    public void getCoursewareAddressFromLocal(LcmsCourseManager.CourseCallBack callBack) {
        // Rebuilds the address map from every browse level recorded by the record methods below.
        vaildSpIsnNull();
        if (courseAddressCaches == null){
            courseAddressCaches = new HashMap<>();
        }else {
            courseAddressCaches.clear();
        }
        try {
            // Each key is read independently, and keys that are absent or hold an empty string are
            // skipped. The map therefore holds only the levels that were recorded.
            findCoursewareAddress("spKeyTechVersionThumb", mSharePrefense, courseAddressCaches);

            findCoursewareAddress("spKeySelectionEdu", mSharePrefense, courseAddressCaches);

            findCoursewareAddress("spKeyGradle", mSharePrefense, courseAddressCaches);

            findCoursewareAddress("spKeySubject", mSharePrefense, courseAddressCaches);

            findCoursewareAddress("spKeyTech", mSharePrefense, courseAddressCaches);

            findCoursewareAddress("spKeyTechVersion", mSharePrefense, courseAddressCaches);

            findCoursewareAddress("spKeyChapter", mSharePrefense, courseAddressCaches);
            // An empty result is delivered as a null payload rather than an empty map, both with
            // code 4005. No onComplete is sent on either path.
            if (courseAddressCaches.size() > 0) {
                callBack.onSuccess(new JsonRpc<Map<String,Map<String,String>>>("", 4005, courseAddressCaches));
            } else {
                callBack.onSuccess(new JsonRpc<Map<String,Map<String,String>>>("", 4005, null));
            }
        }catch (Exception e){
            e.printStackTrace();
            callBack.onFailed(e);
        }

    }


    @Override
    public void fromRecentHistory(LcmsCourseManager.CourseCallBack callBack) {
        try {
            // Makes sure both the keyword store and the preferences exist before the checks and
            // the read.
            vaildKeyWordManagerIsnNull();
            vaildSpIsnNull();
            VerificationLegalFromField.checkObjectField(mKeyWorldsStore, "KeyWorldStore");
            VerificationLegalFromField.checkObjectField(mSharePrefense, "SP");
            List<String> list = mKeyWorldsStore.getKeyWords(mSharePrefense);
            // Delivers the saved keyword list with code 4003 and then signals completion. Any
            // exception goes to onFailed instead.
            callBack.onSuccess(new JsonRpc<>("", 4003, list));
            callBack.onComplete();
        } catch (Exception e) {
            callBack.onFailed(e);
        }

    }

    @Override
    public int deleteRecentHistoryById(String keyworlds) {
        // Returns 1 when the keyword was removed without an exception and 0 on any exception.
        // clearRecentHistory uses the same convention.
        int result;
        try {
            vaildKeyWordManagerIsnNull();
            vaildSpIsnNull();
            mKeyWorldsStore.deleteKeyWord(keyworlds, mSharePrefense);
            result = 1;
        } catch (Exception e) {
            e.printStackTrace();
            result = 0;
        }
        return result;
    }

    @Override
    public int clearRecentHistory() {
        int result;
        try {
            vaildKeyWordManagerIsnNull();
            vaildSpIsnNull();
            mKeyWorldsStore.clear(mSharePrefense);
            result = 1;
        } catch (Exception e) {
            e.printStackTrace();
            result = 0;
        }
        return result;
    }

    @Override
    public long addTaskDownload(PPTCouseInfo couseInfo, String downloadPath) {
        // Stays 0 when adding the task throws, so callers can read 0 as "no task created".
        long id = 0;
        try {
            id = mLcmsCourseManager.addTaskDownload(mContext, couseInfo, downloadPath);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return id;
    }

    @Override
    public int findDownloading(String path, String position) {
        return 0;
    }

    @Override
    public void recordScholl(String path, String position, String id, String name, String contentPath) {
        // Each record method overwrites one JSON object under a fixed key, so only the latest
        // selection per level is kept. Every value first goes through converSpaceString, and
        // getCoursewareAddressFromLocal reads the objects back.
        vaildSpIsnNull();
        SharedPreferences.Editor editor = mSharePrefense.edit();
        Map<String, String> maps = new HashMap<>();
        maps.put("NAME", VerificationLegalFromField.converSpaceString(name));
        maps.put("ID", VerificationLegalFromField.converSpaceString(id));
        maps.put("PATH", VerificationLegalFromField.converSpaceString(path));
        maps.put("POSITION", VerificationLegalFromField.converSpaceString(position));
        maps.put("CONTENTPATH", VerificationLegalFromField.converSpaceString(contentPath));
        editor.putString("spKeySelectionEdu", JSON.toJSONString(maps));
        editor.commit();
    }

    @Override
    public void recordGradle(String path, String position, String id, String name, String contentPath) {
        vaildSpIsnNull();
        SharedPreferences.Editor editor = mSharePrefense.edit();
        Map<String, String> maps = new HashMap<>();
        maps.put("NAME", VerificationLegalFromField.converSpaceString(name));
        maps.put("ID", VerificationLegalFromField.converSpaceString(id));
        maps.put("PATH", VerificationLegalFromField.converSpaceString(path));
        maps.put("POSITION", VerificationLegalFromField.converSpaceString(position));
        maps.put("CONTENTPATH", VerificationLegalFromField.converSpaceString(contentPath));
        editor.putString("spKeyGradle", JSON.toJSONString(maps));
        editor.commit();
    }

    @Override
    public void recordSubject(String path, String position, String id, String name, String contentPath) {
        vaildSpIsnNull();
        SharedPreferences.Editor editor = mSharePrefense.edit();
        Map<String, String> maps = new HashMap<>();
        maps.put("NAME", VerificationLegalFromField.converSpaceString(name));
        maps.put("ID", VerificationLegalFromField.converSpaceString(id));
        maps.put("PATH", VerificationLegalFromField.converSpaceString(path));
        maps.put("POSITION", VerificationLegalFromField.converSpaceString(position));
        maps.put("CONTENTPATH", VerificationLegalFromField.converSpaceString(contentPath));
        editor.putString("spKeySubject", JSON.toJSONString(maps));
        editor.commit();
    }

    @Override
    public void recordTeachingMaterial(String path, String position, String id, String name, String contentPath) {
        vaildSpIsnNull();
        SharedPreferences.Editor editor = mSharePrefense.edit();
        Map<String, String> maps = new HashMap<>();
        maps.put("NAME", VerificationLegalFromField.converSpaceString(name));
        maps.put("ID", VerificationLegalFromField.converSpaceString(id));
        maps.put("PATH", VerificationLegalFromField.converSpaceString(path));
        maps.put("POSITION", VerificationLegalFromField.converSpaceString(position));
        maps.put("CONTENTPATH", VerificationLegalFromField.converSpaceString(contentPath));
        editor.putString("spKeyTech", JSON.toJSONString(maps));
        editor.commit();
    }

    @Override
    public void recordTeachingVersion(String path, String position, String id, String name, String contentPath) {
        // contentPath is accepted but not stored at this level, so the spKeyTechVersion entry has
        // only NAME, ID, PATH and POSITION.
        vaildSpIsnNull();
        SharedPreferences.Editor editor = mSharePrefense.edit();
        Map<String, String> maps = new HashMap<>();
        maps.put("NAME", VerificationLegalFromField.converSpaceString(name));
        maps.put("ID", VerificationLegalFromField.converSpaceString(id));
        maps.put("PATH", VerificationLegalFromField.converSpaceString(path));
        maps.put("POSITION", VerificationLegalFromField.converSpaceString(position));
        editor.putString("spKeyTechVersion", JSON.toJSONString(maps));
        editor.commit();
    }

    @Override
    public void recordChapter(String path, String position, String id, String name, String contentPath) {
        vaildSpIsnNull();
        SharedPreferences.Editor editor = mSharePrefense.edit();
        Map<String, String> maps = new HashMap<>();
        maps.put("NAME", VerificationLegalFromField.converSpaceString(name));
        maps.put("ID", VerificationLegalFromField.converSpaceString(id));
        maps.put("PATH", VerificationLegalFromField.converSpaceString(path));
        maps.put("POSITION", VerificationLegalFromField.converSpaceString(position));
        maps.put("CONTENTPATH", VerificationLegalFromField.converSpaceString(contentPath));
        editor.putString("spKeyChapter", JSON.toJSONString(maps));
        editor.commit();
    }

    @Override
    public void recordTeachingMaterialThumb(String path) {
        // Only the thumbnail path is kept, stored under the NAME field of the
        // spKeyTechVersionThumb entry.
        vaildSpIsnNull();
        SharedPreferences.Editor editor = mSharePrefense.edit();
        Map<String, String> maps = new HashMap<>();
        maps.put("NAME", VerificationLegalFromField.converSpaceString(path));
        editor.putString("spKeyTechVersionThumb", JSON.toJSONString(maps));
        editor.commit();
    }

    @Override
    public void syncOnlineCoursewareToCloud(final String uuid, final Constant.RES_TYPE resType, final String filename,
                                            final long fileSize, final LcmsCourseManager.CourseCallBack callBack){
        // A one-element array lets the copy step store the new resource id where the later steps
        // can read it.
        final String[] copyResId = {""};

        Map<String, String> map = new HashMap<>();
        map.put("include", "TI,LC,EDU,CG,CR");
        // The copy is assigned to the current user, with the OWNER relation.
        map.put("to", String.format("User/%s/OWNER", UCManager.getInstance().getCurrentUserId()));

        // Pipeline order: read the personal cloud space, check that the file fits, copy the
        // resource, rename the copy if needed, link it into the directory hierarchy, then emit the
        // server response to the subscriber.
        mLcmsCourseManager.initPersonalCloud()
            .flatMap(new Func1<UserSpaceBean, Observable<String>>() {
                @Override
                public Observable<String> call(UserSpaceBean userSpace) {
                    // Free space is capacity minus used space. With capacity 1000 and used 900,
                    // free space is 100, so a fileSize of 150 fails with an error whose message
                    // starts with "COURSE_ERROR".
                    long freeSpace = userSpace.getCapacity() - userSpace.getUsedSpace();
                    return fileSize <= freeSpace ? mLcmsCourseManager.copyResource(uuid, resType.getValue(), map) :
                            Observable.error(new RuntimeException("COURSE_ERROR" +
                                    App.context().getString(com.nd.pptshell.R.string.courseware_no_use_space)));
                }
            })
            .flatMap(new Func1<String, Observable<String>>() {
                @Override
                public Observable<String> call(String s) {
                    // The copy response is parsed as a PPTCouseInfo, and its identifier becomes
                    // the id used by the following steps.
                    PPTCouseInfo couseInfo = JSON.parseObject(s, PPTCouseInfo.class);
                    copyResId[0] = couseInfo.getIdentifier();
                    Observable observable;
                    // A title update is sent only when the file name contains special characters,
                    // using the formatted name without its extension. Otherwise an empty string
                    // keeps the chain going unchanged.
                    if (FileUtils.isExistsSpecialChar(filename)) {
                        UploadResPropertyBean updateInfoRequest = new UploadResPropertyBean();
                        updateInfoRequest.setTitle(FileUtils.getFileNameWithoutExtension(FileUtils.formatFileName(filename)));
                        observable = mLcmsCourseManager.updateResourceDB(copyResId[0], resType.getValue(), updateInfoRequest);
                    } else {
                        observable = Observable.just("");
                    }
                    return observable;
                }

            })
            .flatMap(new Func1<String, Observable<String>>() {
                @Override
                public Observable<String> call(String s) {
                    // The emitted string from the previous step is ignored; only the stored copy
                    // id is used.
                    return syncCoursewareDirHierarchy(copyResId[0], resType);
                }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    callBack.onComplete();
                }

                @Override
                public void onError(Throwable e) {
                    callBack.onFailed(e);
                }

                @Override
                public void onNext(String rs) {
                    // The final response is parsed as a cloud file resource. If the server-side
                    // name differs from the local name without extension, the resource is flagged
                    // as a repeated sync. For example, "Lesson.pptx" compared with "Lesson(1)"
                    // sets the flag to true.
                    JsonRpc<LcmsFileResource> jsonRpc = new CloudRecourceParser().parser(rs);
                    String oldName = FileUtils.getFileNameWithoutExtension(filename);
                    String newName = jsonRpc.getBean().getName();
                    CourseUtil.setResRepeatSyncStatus(uuid, !oldName.equals(newName));
                    callBack.onSuccess(jsonRpc);
                }
            });
    }

    @Override
    public void syncLocalCoursewareToCloud(final String filePath, final Constant.RES_TYPE resType, final LcmsCourseManager.CourseCallBack callBack) {
        // One-element arrays carry values between the pipeline stages and into the HTTP 400 retry
        // inside onError.
        final String[] recommendTitle = {""};
        final String[] uuid = {""};
        final String[] session = {""};
        final String[] distPath = {""};
        final long[] freeSpace = {0};

        Map<String, String> queryMap = new HashMap<>();
        // Asks the server for a recommended name for this file at the top level, parent id "0".
        queryMap.put("name", FileUtils.getFileNameWithoutExtension(filePath));
        queryMap.put("parent_id", "0");

        // Shared by the normal path and the HTTP 400 retry. It reports success with an empty
        // JsonRpc and reports completion through the callback.
        final Subscriber structureResSubscriber = new Subscriber<String>(){
            @Override
            public void onCompleted() {
                callBack.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                callBack.onFailed(e);
            }

            @Override
            public void onNext(String s) {
                callBack.onSuccess(new JsonRpc());
            }
        };


        mLcmsCourseManager.initPersonalCloud().flatMap(new Func1<UserSpaceBean, Observable<String>>() {
            @Override
            public Observable<String> call(UserSpaceBean userSpace) {
                // Free space is saved here and compared against the file size only after upload
                // access has been obtained.
                freeSpace[0] = userSpace.getCapacity() - userSpace.getUsedSpace();
                return mLcmsCourseManager.getRecommendName(queryMap);
            }
        }).flatMap(new Func1<String, Observable<UploadFileAccessBean>>() {
            @Override
            public Observable<UploadFileAccessBean> call(String s) {
                //检测文件名与返回的推荐名称是否相同
                String oldName = FileUtils.getFileNameWithoutExtension(filePath);
                // If the recommended name differs from the local name, the file path is flagged as
                // a repeated sync, matching the check on the online path.
                recommendTitle[0] = JSON.parseObject(s).getString("recommend_name");
                CourseUtil.setResRepeatSyncStatus(filePath, !oldName.equals(recommendTitle[0]));
                return mLcmsCourseManager.getUploadFileAccess(resType.getValue());
            }
        }).flatMap(new Func1<UploadFileAccessBean, Observable<UploadFileBean>>() {
            @Override
            public Observable<UploadFileBean> call(UploadFileAccessBean accessResponse) {
                // Upload access returns the new resource uuid, the upload session and the
                // destination path. All three are reused by later stages and by the retry.
                uuid[0] = accessResponse.getUuid();
                session[0] = accessResponse.getSession_id();
                distPath[0] = accessResponse.getDist_path();
                // A file larger than the saved free space fails with a "COURSE_ERROR" error
                // instead of starting an upload.
                long fileSize = (long) FileSizeUtil.getFilesSize(filePath);
                return fileSize <= freeSpace[0] ? mLcmsCourseManager.topSpeedUploadFile(session[0], filePath, distPath[0]) :
                        Observable.error(new RuntimeException("COURSE_ERROR" +
                                App.context().getString(com.nd.pptshell.R.string.courseware_no_use_space)));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Subscriber<UploadFileBean>() {
              // Left empty because completion is reported by structureResSubscriber once the
              // metadata and directory steps finish.
              @Override
              public void onCompleted() {
              }

              @Override
              public void onError(Throwable e) {
                  // An HTTP 400 from the fast upload falls back to a regular upload with the same
                  // session and destination path, followed by the same metadata step. Any other
                  // error goes straight to onFailed.
                  if (e instanceof HttpException) {
                      HttpException hex = (HttpException) e;
                      if (400 == hex.code()) {
                          mLcmsCourseManager.uploadFile(session[0], filePath, distPath[0]).flatMap(new Func1<UploadFileBean, Observable<String>>() {
                              @Override
                              public Observable<String> call(UploadFileBean uploadFileBean) {
                                  return structureResDataInCloud(uuid[0], recommendTitle[0], resType, uploadFileBean);
                              }
                          }).subscribeOn(Schedulers.io())
                          .observeOn(AndroidSchedulers.mainThread())
                          .subscribe(structureResSubscriber);
                      } else {
                          callBack.onFailed(e);
                      }
                  } else {
                      callBack.onFailed(e);
                  }
              }

              @Override
              public void onNext(UploadFileBean uploadFileBean) {
                  // A null upload result is reported as a missing file. Otherwise the resource
                  // record is created and linked in the directory.
                  if (uploadFileBean != null) {
                      structureResDataInCloud(uuid[0], recommendTitle[0], resType, uploadFileBean)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(structureResSubscriber);
                  } else {
                      callBack.onFailed(new FileNotFoundException(App.context().getString(com.nd.pptshell.R.string.courseware_sync_ppt_file_not_exists)));
                  }
              }
          });
    }


    /**
     * Builds the metadata record for a newly uploaded file. It is owned by and shared with the
     * current user, waits for transcoding, and points to the uploaded path.
     */
    private UploadResPropertyBean createResMetaData(String uuid, String title, Constant.RES_TYPE resType,
                                                    UploadFileBean uploadFileBean){
        UploadResPropertyBean request = new UploadResPropertyBean();
        request.setIdentifier(uuid);
        request.setTitle(title);
        request.setLanguage("zh_cn");
        request.setPreview(new HashMap<String, String>());

        //Life Cycle Field
        UploadResPropertyBean.LifeCycleBean lifeCycleBean = new UploadResPropertyBean.LifeCycleBean();
        lifeCycleBean.setStatus("TRANSCODE_WAITING");
        lifeCycleBean.setEnable(true);
        lifeCycleBean.setVersion("v0.1");
        lifeCycleBean.setCreator(String.valueOf(UCManager.getInstance().getCurrentUserId()));
        request.setLife_cycle(lifeCycleBean);

        //Tech Info Field
        UploadResPropertyBean.TechInfoBean techInfoBean = new UploadResPropertyBean.TechInfoBean();
        UploadResPropertyBean.TechInfoBean.HrefBean hrefBean = new UploadResPropertyBean.TechInfoBean.HrefBean();
        // The href and source entries are identical: both locate the file as "${ref-path}"
        // followed by the uploaded path, and both carry the inode's MIME type, MD5 and size.
        hrefBean.setLocation("${ref-path}" + uploadFileBean.getPath());
        hrefBean.setFormat(uploadFileBean.getInode().getMime());
        hrefBean.setMd5(uploadFileBean.getInode().getMd5());
        hrefBean.setSize(uploadFileBean.getInode().getSize());
        techInfoBean.setHref(hrefBean);
        UploadResPropertyBean.TechInfoBean.SourceBean sourceBean = new UploadResPropertyBean.TechInfoBean.SourceBean();
        sourceBean.setLocation("${ref-path}" + uploadFileBean.getPath());
        sourceBean.setFormat(uploadFileBean.getInode().getMime());
        sourceBean.setMd5(uploadFileBean.getInode().getMd5());
        sourceBean.setSize(uploadFileBean.getInode().getSize());
        techInfoBean.setSource(sourceBean);
        request.setTech_info(techInfoBean);


        //Coverage Field
        List<UploadResPropertyBean.CoveragesBean> coveragesBeans = new ArrayList<>();
        UploadResPropertyBean.CoveragesBean coveragesBean = new UploadResPropertyBean.CoveragesBean();
        coveragesBean.setTarget_type("User");
        try {
            // The coverage title falls back in order from user name to nick name, full nick name,
            // short nick name, and finally the numeric uid. On AccountException the title stays
            // unset while the other coverage fields are still filled in.
            User userInfo = UCManager.getInstance().getCurrentUser().getUserInfo();
            String targetTitle;
            if (!TextUtils.isEmpty(userInfo.getUserName())) {
                targetTitle = userInfo.getUserName();
            } else if (!TextUtils.isEmpty(userInfo.getNickName())) {
                targetTitle = userInfo.getNickName();
            } else if (!TextUtils.isEmpty(userInfo.getNickNameFull())) {
                targetTitle = userInfo.getNickNameFull();
            } else if (!TextUtils.isEmpty(userInfo.getNickNameShort())) {
                targetTitle = userInfo.getNickNameShort();
            } else {
                targetTitle = String.valueOf(userInfo.getUid());
            }
            coveragesBean.setTarget_title(targetTitle);
        } catch (AccountException e) {
            e.printStackTrace();
        }
        coveragesBean.setStrategy("SHAREING");
        coveragesBean.setTarget(String.valueOf(UCManager.getInstance().getCurrentUserId()));
        coveragesBeans.add(coveragesBean);
        request.setCoverages(coveragesBeans);

        UploadResPropertyBean.CategoriesBean categories = new UploadResPropertyBean.CategoriesBean();
        // Only ASSETS resources get asset-type and media-type taxon codes. Every other type is
        // sent with an empty categories object.
        if (resType.equals(Constant.RES_TYPE.ASSETS)) {
            List<UploadResPropertyBean.CategoriesBean.AssetsTypeBean> assetsTypeList = new ArrayList<>();
            UploadResPropertyBean.CategoriesBean.AssetsTypeBean docAssetsType =
                    new UploadResPropertyBean.CategoriesBean.AssetsTypeBean();
            docAssetsType.setTaxoncode("$RA0108");
            assetsTypeList.add(docAssetsType);
            categories.setAssets_type(assetsTypeList);

            List<UploadResPropertyBean.CategoriesBean.MediaTypeBean> mediaTypeList = new ArrayList<>();
            UploadResPropertyBean.CategoriesBean.MediaTypeBean txtAssetsType =
                    new UploadResPropertyBean.CategoriesBean.MediaTypeBean();
            txtAssetsType.setTaxoncode("$F010012");
            mediaTypeList.add(txtAssetsType);
            categories.setMediatype(mediaTypeList);
        }
        request.setCategories(categories);
        JSON.toJSONString(request);
        return request;
    }


    private Observable<String> structureResDataInCloud(final String uuid, final String title,
                                                       final Constant.RES_TYPE resType, final UploadFileBean uploadFileBean) {
        // Starting from just("") defers the metadata build until subscription, so it runs on the
        // scheduler chosen by the subscriber. After that the resource record is created and then
        // linked into the directory hierarchy.
        return Observable.just("")
                .flatMap(new Func1<String, Observable<UploadResPropertyBean>>() {
                    @Override
                    public Observable<UploadResPropertyBean> call(String s) {
                        return Observable.just(createResMetaData(uuid, title, resType, uploadFileBean));
                    }
                })
                .flatMap(new Func1<UploadResPropertyBean, Observable<String>>() {
                    @Override
                    public Observable<String> call(UploadResPropertyBean uploadResPropertyBean) {
                        return mLcmsCourseManager.createResourceDB(resType.getValue(), uploadResPropertyBean);
                    }
                })
                .flatMap(new Func1<String, Observable<String>>() {
                    @Override
                    public Observable<String> call(String s) {
                        return syncCoursewareDirHierarchy(uuid, resType);
                    }
                });
    }



    /**
     * Links the resource uuid into the user's cloud directory hierarchy, with a fixed third
     * argument of true.
     */
    private Observable<String> syncCoursewareDirHierarchy(String uuid,Constant.RES_TYPE resType){
        return mLcmsCourseManager.addFileDirRelationship(uuid,resType.getValue(),true);
    }

    public int findDownloading() {
        // Overload with no arguments that returns LcmsCourseManager's own value, unlike the
        // two-argument override.
        return mLcmsCourseManager.findDownloading();
    }

    @Override
    public void registerDownloadListener(long downloadId, LcmsCourseManager.DownloadCallBack callBack) {
        VerificationLegalFromField.checkObjectField(mLcmsCourseManager, "LCMS SDK");
        // The listener is registered with whichever context the latest Builder set.
        mLcmsCourseManager.addDownloadListener(mContext, downloadId, callBack);
    }

    public int getCacheKeyWorldsLimitCount() {
        return cacheKeyWorldsLimitCount;
    }

    /**
     * A new limit applies only to later saves. Keywords already stored above it are kept.
     */
    public void setCacheKeyWorldsLimitCount(int cacheKeyWorldsLimitCount) {
        this.cacheKeyWorldsLimitCount = cacheKeyWorldsLimitCount;
    }

    /**
     * Must run before any use of mSharePrefense. It opens the COURSE_SDK file in private mode
     * once, and later calls reuse the same instance.
     */
    void vaildSpIsnNull() {
        if (mSharePrefense == null) {
            mSharePrefense = mContext.getSharedPreferences("COURSE_SDK", Context.MODE_PRIVATE);
        }
    }

    void vaildKeyWordManagerIsnNull() {
        if (mKeyWorldsStore == null) {
            mKeyWorldsStore = new KeyWorldsStore();
        }
    }

    /**
     * Returns the stored string, or "" when the key is absent.
     */
    String fromShareprefenseToAddressCache(String key, SharedPreferences sp) {
        return sp.getString(key, "") == null ? null : sp.getString(key, "");
    }

    /**
     * The mSharePrefense parameter shadows the field. Absent or empty entries are skipped, and any
     * other entry is parsed as a JSON object and put into the map under its key, replacing an
     * earlier entry with the same key.
     */
    void findCoursewareAddress (String key, SharedPreferences mSharePrefense, Map<String, Map<String, String>> map) {
        if (fromShareprefenseToAddressCache(key, mSharePrefense) != null && !fromShareprefenseToAddressCache(key, mSharePrefense).equals("")) {
            Map maps = JSON.parseObject(fromShareprefenseToAddressCache(key, mSharePrefense));
            map.put(key, maps);
        }
    }


    @Override
    public void findDownloadList(LcmsCourseManager.CourseCallBack callBack) {
        VerificationLegalFromField.checkObjectField(mLcmsCourseManager, "LCMS SDK");
        mLcmsCourseManager.findDownloadList(callBack);
    }

    @Override
    public void unregisterDownloadListener(long downloadId) {
        VerificationLegalFromField.checkObjectField(mLcmsCourseManager, "LCMS SDK");
        mLcmsCourseManager.unregisterDownloadListener(downloadId);
    }

    /**
     * Collects connection settings and produces the shared CourseManager. Settings only take
     * effect on the build that actually creates the instance.
     */
    public static final class Builder {
        /**
         * HTTP response cache limit: 20 × 1024 × 1024 = 20,971,520 bytes.
         */
        private static final long cacheSize = 20 * 1024 * 1024;
        /**
         * This is static and replaced on each build that creates a CourseManager. An existing CourseManager keeps the manager
         * it was created with; a later build only swaps its context.
         */
        private static LcmsCourseManager lcmsCourseManager;
        /**
         * When VerificationLegalFromField.checkJsonString returns true for a credential, builder
         * substitutes a built-in default.
         */
        private String ucDefaultUser;
        private String ucDefaultPwd;
        private String baseUrl;
        private String ucHost;
        private String mCacheDir;
        private Context mContext;
        private Retrofit mRetrofit;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setUcDefaultUser(String ucDefaultUser) {
            this.ucDefaultUser = ucDefaultUser;
            return this;
        }

        public Builder setUcDefaultPwd(String ucDefaultPwd) {
            this.ucDefaultPwd = ucDefaultPwd;
            return this;
        }

        public Builder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder setUcHost(String ucHost) {
            this.ucHost = ucHost;
            return this;
        }

        /**
         * Writes the same field as setUcDefaultPwd, so whichever of the two is called last wins.
         */
        public Builder setUcPassword(String ucPassword) {
            this.ucDefaultPwd = ucPassword;
            return this;
        }

        public Builder setCacheDir(String cacheDir) {
            mCacheDir = cacheDir;
            return this;
        }

        public Builder setRetrofit(Retrofit retrofit) {
            this.mRetrofit = retrofit;
            return this;
        }

        public CourseManager builder() {
            // Once an instance exists, only the context is replaced. Every other Builder setting
            // is ignored.
            if (mCourseManager != null) {
                mCourseManager.setContext(mContext);
                return mCourseManager;
            }
            if (VerificationLegalFromField.checkJsonString(ucDefaultUser)) {
                ucDefaultUser = "demo.account@uc.example";
            }
            if (VerificationLegalFromField.checkJsonString(ucDefaultPwd)) {
                ucDefaultPwd = "UC_DEFAULT_PASSWORD";
            }
            if (VerificationLegalFromField.checkJsonString(baseUrl)) {
                // With no base URL given, the LifeCycleURL host from ThirdsServer is used.
                baseUrl = ThirdsServer.getInstance().getHostUrl(ThirdsServer.UrlType.LifeCycleURL);
            }
            if (VerificationLegalFromField.checkJsonString(ucHost)) {
                if (baseUrl.contains("http://")) {
                    ucHost = baseUrl.replace("http://", "");
                } else {
                    ucHost = baseUrl.replace("https://", "");
                }
            }

            // Without an explicit cache directory, the root of external storage is used.
            if (mCacheDir == null) {
                mCacheDir = Environment.getExternalStorageDirectory().getAbsolutePath();
            }
            if (mRetrofit == null) {
                // The response cache lives in pptcoursesdkcache/response under the cache
                // directory, created if missing.
                File file = new File(mCacheDir + "/pptcoursesdkcache/response");
                if (!file.exists()) {
                    file.mkdirs();
                }
                Cache cache = new Cache(file, cacheSize);
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                // Connect, write and read timeouts are 8 seconds each. NetworkCacheInterceptor is
                // installed as both an application and a network interceptor, and
                // BaseUrlConfigInterceptor as an application interceptor.
                builder
                        .connectTimeout(8, TimeUnit.SECONDS)
                        .writeTimeout(8, TimeUnit.SECONDS)
                        .readTimeout(8, TimeUnit.SECONDS)
                        .retryOnConnectionFailure(true)
                        .cache(cache).addInterceptor(new NetworkCacheInterceptor(mContext))
                        .addNetworkInterceptor(new NetworkCacheInterceptor(mContext))
                        .addInterceptor(new BaseUrlConfigInterceptor(mContext));
                OkHttpClient client = builder.build();
                // Retrofit tries converters in the order added, so String bodies go through the
                // scalars converter and other types through Gson. The RxJava adapter lets service
                // calls return Observables.
                mRetrofit = new Retrofit.Builder()
                        .client(client)
                        .baseUrl(baseUrl)
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();
            }
            VerificationLegalFromField.checkObjectField(mRetrofit, "Retrofit");
            VerificationLegalFromField.checkObjectField(mRetrofit, "Retrofit");
            try {
                // If the constructor throws, the exception is only printed and the static field
                // keeps whatever it held before.
                lcmsCourseManager = new LcmsCourseManager(ucDefaultUser, ucDefaultPwd, ucHost, mRetrofit, mCacheDir);
            } catch (Exception e) {
                e.printStackTrace();
            }
            VerificationLegalFromField.checkObjectField(lcmsCourseManager, "LCMS SDK");
            // The instance is created under the class lock, and the inner check prevents two
            // threads from each creating one.
            if (mCourseManager == null) {
                synchronized (CourseManager.class) {
                    if (mCourseManager == null) {
                        mCourseManager = new CourseManager(lcmsCourseManager, mContext);
                    }
                }
            }
            // Updates the context even on the path that just created the instance.
            mCourseManager.setContext(mContext);
            return mCourseManager;
        }
    }


}
