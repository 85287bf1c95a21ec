package com.nd.pptshell.courseware.pptcousesdk;

import android.content.Context;

import com.nd.pptshell.courseware.pptcousesdk.bean.UploadFileAccessBean;
import com.nd.pptshell.courseware.pptcousesdk.bean.UploadFileBean;
import com.nd.pptshell.courseware.pptcousesdk.bean.UploadResPropertyBean;
import com.nd.pptshell.courseware.pptcousesdk.bean.UserSpaceBean;
import com.nd.pptshell.courseware.pptcousesdk.dto.ppt.PPTCouseInfo;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import rx.Observable;

/**
 * 云盘、备课、课件、章节、内容信息
 *
 */

public interface ILcmsCourseManager {
    /**
     * Interface fields are implicitly public static final, so every implementer and caller shares
     * this one value.
     */
    String LIFE_CYCLE_BSY_KEY = "YOUR_LIFE_CYCLE_BSY_KEY";

    /**
     * 获取上传文件授权信息
     *
     * @param fileId
     * @return
     */
    Observable<UploadFileAccessBean> getUploadFileAccess(String fileId);

    /**
     * 上传文件
     *
     * @return
     */
    Observable<UploadFileBean> uploadFile(final String preparId, final String pptPath, final String title);

    /**
     * 直接上传文件
     *
     * @return
     */
    Observable<UploadFileBean> topSpeedUploadFile(String filePath, String fileName, String fileId) throws IOException, NoSuchAlgorithmException;

    /**
     * 建立Resource,文件和文件夹关系
     *
     * @return
     */
    Observable<String> addFileDirRelationship(String resourceId, final String fileId, final boolean useSource);

    /**
     * 创建远程数据库
     *
     * @return
     */
    Observable<String> createResourceDB(String resId, UploadResPropertyBean propertyBean);

    /**
     * 更新远程数据库
     *
     * @return
     */
    Observable<String> updateResourceDB(String resId, String title, UploadResPropertyBean propertyBean);

    /**
     * 云盘空间初始化
     *
     * @return
     */
    Observable<UserSpaceBean> initPersonalCloud();

    /**
     * @param fileDirId 获取文件夹下的列表
     * @param callBack
     */
    void getCourseList(String fileDirId, LcmsCourseManager.CourseCallBack callBack);

    /**
     * 获取某一个教科书
     *
     * @param params   LcmsConstants.TeachingMaterialParam.keyWord 关键字
     *                 LcmsConstants.TeachingMaterialParam.chapterCode 最后一级的章code
     *                 LcmsConstants.TeachingMaterialParam.subjectCode 学科code;
     *                 例如：语文 101语文;
     * @param callBack
     */
    void getTeachingMaterial(Map<String, String> params, LcmsCourseManager.CourseCallBack callBack);

    /**
     * 获取ppt列表
     *
     * @param params   ppt搜索参数
     *                 LcmsConstants.PPTSearchParam.chapterid,
     *                 LcmsConstants.PPTSearchParam.rank,
     *                 LcmsConstants.PPTSearchParam.aisummaryword,
     *                 LcmsConstants.PPTSearchParam.pagenum,
     *                 LcmsConstants.PPTSearchParam.pagesize
     * @param callBack
     */
    void getPPTSearchList(Map<String, String> params, LcmsCourseManager.CourseCallBack callBack);

    /**
     * 获取推荐词
     *
     * @param param subjectid
     */
    Observable<String> getRecommendName(Map<String, String> param);

    /**
     * 获取某一级下的章
     *
     * @param teachingId
     * @param courseId
     * @param callBack
     */
    void getChapterList(String teachingId, String courseId, LcmsCourseManager.CourseCallBack callBack);

    /**
     * 获取特殊年级，例如初中高中等
     *
     * @param callBack
     */
    void getCourseFromHightSelection(LcmsCourseManager.CourseCallBack callBack);

    /**
     * 获取特殊年级，例如初中高中等，目前不需要根据地经年级去分类
     *
     * @param callBack
     */
    void getCourseFromOtherSelection(LcmsCourseManager.CourseCallBack callBack);

    /**
     * 根据ID获取课程资源下载地址
     *
     * @param context  context
     * @param id       资源id
     * @param data     资源
     * @param callBack 返回接口
     */
    void download(Context context, String id, PPTCouseInfo data, LcmsCourseManager.DownloadCallBack callBack) throws IOException, InterruptedException;

    /**
     * 获取课件的下载状态
     *
     * @return
     */
    int findDownloading();

    /**
     * 添加下载任务
     *
     * @param context  context
     * @param pptCourseInfo
     */
    long addTaskDownload(Context context, PPTCouseInfo pptCourseInfo, String localPath) throws IOException, InterruptedException;

    /**
     * 暂停下载
     */
    void pause(long entityId, LcmsCourseManager.CourseCallBack callBack);

    /**
     * 断点续传
     */
    void breakpoint(long entityId, LcmsCourseManager.CourseCallBack callBack);

    /**
     * 移除下载任务
     *
     * @param entityId
     * @param callBack
     */
    void remove(long entityId, LcmsCourseManager.CourseCallBack callBack);

    /**
     * 获取下载列表
     *
     * @param callBack
     */
    void findDownloadList(LcmsCourseManager.CourseCallBack callBack);

    /**
     * 设置下载监听器
     *
     * @param entityId
     * @param callBack
     */
    void addDownloadListener(Context context, long entityId, LcmsCourseManager.DownloadCallBack callBack);

    /**
     * 反注册下载监听器
     *
     * @param entityId
     */
    void unregisterDownloadListener(long entityId);

    /**
     * 销毁lcms
     */
    void destoryLcmsManager();

    /**
     *
     * 资源云端复制
     */
    Observable<String> copyResource(String sourceId, String parentId, Map<String, String> map);

}
