package com.nd.pptshell.courseware.pptcousesdk;

import com.nd.pptshell.courseware.common.Constant;
import com.nd.pptshell.courseware.pptcousesdk.dto.ppt.PPTCouseInfo;

/**
 * 课程管理类
 *
 */

public interface ICourseManager {

    /**
     * 销毁课程管理类
     */
    void destoryCourseManager();

    /**
     * 根据ID获取课程
     * @param id 课程id
     * @param callBack 返回接口
     */
    void getCourseDetailFromId(final String id, final LcmsCourseManager.CourseCallBack callBack);


    /**
     * 获取学段课程
     */
    void getCourseFromSchoolSelection(LcmsCourseManager.CourseCallBack callBack);

    /**
     * 获取K12段课程
     */
    void getCourseFromSchoolSelectionK12(LcmsCourseManager.CourseCallBack callBack);


    /**
     * 获取章节下的课件
     * @param chapterId 章节id
     * @param pageNum 页数
     * @param pageSize 页容量
     * @param callBack 返回接口
     */
    void getCourseFromChaptersPPT(String chapterId, int pageNum, int pageSize, final LcmsCourseManager.CourseCallBack callBack);

    /**
     * 获取年级课程
     * @param gradeId 年级id
     * @param callBack 返回接口
     */
    void getCourseFromGradle(String gradeId, LcmsCourseManager.CourseCallBack callBack);

    /**
     * 获取学科课程
     * @param subjectId 学科id
     * @param callBack 返回接口
     */
    void getCourseFromSubject(String subjectId, final LcmsCourseManager.CourseCallBack callBack);

    /**
     * 获取书籍课程
     * @param teachingMaterialId 课本id
     * @param callBack 返回接口
     */
    void getCourseFromTeachingMaterial(String teachingMaterialId, LcmsCourseManager.CourseCallBack callBack);


    /**
     * 获取更小单元的章节
     * @param teachingMaterialId 课本id
     * @param pageNum 页数
     * @param pageSize 页容量
     * @param callBack 返回接口
     */
    void getCourseFromSubTeachingMaterial(String teachingMaterialId, int pageNum, int pageSize, final LcmsCourseManager.CourseCallBack callBack);

    /**
     * 获取更小的章节
     * @param chapterId 章节Id
     * @param callBack 返回接口
     */
    void getCourseFromSubChapter(String chapterId, LcmsCourseManager.CourseCallBack callBack);

    /**
     * 从本地获取下载的课件
     * @param callBack 返回接口
     */
    void getCoursewareAddressFromLocal(LcmsCourseManager.CourseCallBack callBack);

    /**
     * 获取关键词课程
     * @param keyword 关键词
     * @param pageNum 也数
     * @param pageSize 页容量
     * @param callBack 返回接口
     */
    void getKeyworldFromPPT(String keyword, int pageNum, int pageSize, final LcmsCourseManager.CourseCallBack callBack);


    /**
     * 获取课件下载列表
     * @param callBack 返回接口
     */
    void findDownloadList(final LcmsCourseManager.CourseCallBack callBack);


    /**
     * 最近查看课程
     * @param callBack 返回接口
     */
    void fromRecentHistory(final LcmsCourseManager.CourseCallBack callBack);

    /**
     * 同步本地课件到云端
     * @param filePath 课件路径
     * @param which 来源
     * @param callBack 返回接口
     */
    void syncLocalCoursewareToCloud(String filePath, Constant.RES_TYPE which, LcmsCourseManager.CourseCallBack callBack);

    /**
     * 同步在线课件到云端
     * @param resId 课件id
     * @param which 课件来源
     * @param title 课件名字
     * @param callBack 返回接口
     */
   void syncOnlineCoursewareToCloud(String resId, Constant.RES_TYPE which, String title, long source, LcmsCourseManager.CourseCallBack callBack);

    /**
     * 增加下载课件的任务
     * @param course 课件
     * @param destDir 课件的存放路径
     * @return long 课件Id
     */
    long addTaskDownload(PPTCouseInfo course, String destDir);


    /**
     * 记录学段
     * @param name 名称
     * @param id schoolId
     */
    void recordScholl(String path, String position, String id, String name, String contentPath);


    /**
     * 记录年级
     */
    void recordGradle(String path, String position, String id, String name, String contentPath);

    /**
     * 记录学科
     */
    void recordSubject(String path, String position, String id, String name, String contentPath);

    /**
     * 记录教版
     */
    void recordTeachingVersion(String path, String position, String id, String name, String contentPath);

    /**
     * 记录课本
     */
    void recordTeachingMaterial(String path, String position, String id, String name, String contentPath);

    /**
     * 记录章节
     */
    void recordChapter(String path, String position, String id, String name, String contentPath);

    /**
     * 清空最近查看课程
     */
    int clearRecentHistory();

    /**
     * 通过记录Id删除最近查看课程
     */
    int deleteRecentHistoryById(String id);

    /**
     * 记录课本封面图片Url
     * @param url
     */
    void recordTeachingMaterialThumb(String url);



    /**
     * 根据id暂停下载课件
     * @param entityId 课件id
     * @param callBack 返回接口
     */
    void pause(long entityId, LcmsCourseManager.CourseCallBack callBack);

    /**
     * 根据id恢复下载课件
     * @param entityId 课件Id
     * @param callBack 返回接口
     */
    void breakpoint(long entityId, LcmsCourseManager.CourseCallBack callBack);


    /**
     * 根据id删除课件
     * @param entityId 课件id
     * @param callBack 返回接口
     */
    void remove(long entityId, LcmsCourseManager.CourseCallBack callBack);


    /**
     * 查看当前是否正在下载
     * @param id 课件id
     * @param path 课件路径
     */
    int findDownloading(String id, String path);


    /**
     * 开始下载课件，并设置监听
     * @param id 课件id
     * @param data 课件
     * @param callBack 返回接口
     */
    void download(String id, PPTCouseInfo data, LcmsCourseManager.DownloadCallBack callBack) ;


    /**
     * 注册下载监听
     * @param id 课件id
     * @param callBack 返回接口
     */
    void registerDownloadListener(final long id, final LcmsCourseManager.DownloadCallBack callBack);

    /**
     * 反注册下载监听
     * @param id 课件id
     */
    void unregisterDownloadListener(final long id);

}
