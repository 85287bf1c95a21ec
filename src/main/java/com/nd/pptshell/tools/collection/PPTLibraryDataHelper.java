/*
 * Reports cloud backup (sync) results for courseware. eventOnlineCoursewareSync and
 * eventLocalCoursewareSync are the entry points: each logs the generic sync event, then a second
 * event naming where the sync started. All three event methods build the same payload through
 * getCoursewareSyncInfoMap. Each event method stamps its own end time in seconds from the system
 * clock, so the paired flags can differ slightly in end time, while beginTime comes from the
 * caller for both.
 */
package com.nd.pptshell.tools.collection;

import android.content.Context;

import com.nd.pptshell.App;
import com.nd.pptshell.collection.CollectionManager;
import com.nd.pptshell.collection.bean.DataType;
import com.nd.pptshell.collection.bean.EnumEvent;
import com.nd.pptshell.util.FileSizeUtil;
import com.nd.pptshell.util.FileUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Map;

/**
 * ppt库页面埋点数据
 */

public class PPTLibraryDataHelper extends BaseDataHelper {

    public PPTLibraryDataHelper(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void eventCoursewareSync(boolean isBackupSuccess, String opTips, long beginTime, boolean isFirstBackup,
                                    String filename, long fileSize, int slideNum, String pptType) {
        // isCollect is passed as false, so collect_state is 2 for all three sync events.
        Map<String, Object> map = getCoursewareSyncInfoMap(isBackupSuccess, opTips, isFirstBackup, filename, fileSize,
                slideNum, pptType, false);

        // Dividing milliseconds by 1000 truncates to whole seconds, e.g. 12345 ms becomes 12 s.
        // beginTime is sent unchanged, so it must be in seconds too for the pair to match.
        long endTime = System.currentTimeMillis() / 1000; //单位s

        CollectionManager.addFlag(EnumEvent.EVENT_PPT_LIB_SYNC_CLOUD, mContext, map, beginTime, endTime,
                DataType.TPYE_DEVICE,
                DataType.TYPE_USER,
                DataType.TYPE_NETWORK);
    }

    public void eventCoursewareSyncFromList(boolean isBackupSuccess, String opTips, long beginTime, boolean isFirstBackup,
                                            String filename, long fileSize, int slideNum, String pptType) {
        Map<String, Object> map = getCoursewareSyncInfoMap(isBackupSuccess, opTips, isFirstBackup, filename, fileSize,
                slideNum, pptType, false);

        long endTime = System.currentTimeMillis() / 1000; //单位s

        CollectionManager.addFlag(EnumEvent.EVENT_PPT_LIB_SYNC_CLOUD_FROM_COURSE_LIST, mContext, map, beginTime, endTime,
                DataType.TPYE_DEVICE,
                DataType.TYPE_USER,
                DataType.TYPE_NETWORK);
    }

    public void eventCoursewareSyncFromDetail(boolean isBackupSuccess, String opTips, long beginTime, boolean isFirstBackup,
                                              String filename, long fileSize, int slideNum, String pptType) {
        Map<String, Object> map = getCoursewareSyncInfoMap(isBackupSuccess, opTips, isFirstBackup, filename, fileSize,
                slideNum, pptType, false);

        long endTime = System.currentTimeMillis() / 1000; //单位s

        CollectionManager.addFlag(EnumEvent.EVENT_PPT_LIB_SYNC_CLOUD_FROM_COURSE_DETAIL, mContext, map, beginTime, endTime,
                DataType.TPYE_DEVICE,
                DataType.TYPE_USER,
                DataType.TYPE_NETWORK);
    }

    public void eventOnlineCoursewareSync(boolean isBackupSuccess, String opTips, long beginTime, boolean isFirstBackup,
                                          String filename, long fileSize, int slideNum, String pptType, int position) {
        eventCoursewareSync(isBackupSuccess, opTips, beginTime, isFirstBackup, filename, fileSize, slideNum, pptType);
        // A negative position selects the detail variant and zero or more selects the list
        // variant: -1 logs detail, 0 logs list.
        if (position < 0) {
            eventCoursewareSyncFromDetail(isBackupSuccess, opTips, beginTime, isFirstBackup, filename, fileSize,
                    slideNum, pptType);
        } else {
            eventCoursewareSyncFromList(isBackupSuccess, opTips, beginTime, isFirstBackup, filename, fileSize,
                    slideNum, pptType);
        }
    }

    public void eventLocalCoursewareSync(boolean isBackupSuccess, String opTips, long beginTime, boolean isFirstBackup,
                                         String filename, long fileSize, int slideNum, String pptType, int position) {

        // Local courseware logs the generic event plus the detail variant; position does not
        // affect which one is chosen.
        eventCoursewareSync(isBackupSuccess, opTips, beginTime, isFirstBackup, filename, fileSize, slideNum, pptType);
        eventCoursewareSyncFromDetail(isBackupSuccess, opTips, beginTime, isFirstBackup, filename, fileSize,
                slideNum, pptType);
    }

    /***
     * 生成有ppt基本信息的map
     */
    private Map<String, Object> getCoursewareSyncInfoMap(boolean isBackupSuccess, String opTips, boolean isFirstBackup,
                                                         String filename, long fileSize, int slideNum, String ppt_state, boolean isCollect) {

        Map<String, Object> map = getPptNameMap();

        // Booleans are encoded as 1 for true and 2 for false, e.g. a successful first backup gives
        // operate_state 1 and sync_state 1, and a failed repeat gives 2 and 2.
        map.put("operate_state", isBackupSuccess ? 1 : 2);
        map.put("operate_tip", opTips);
        map.put("sync_state", isFirstBackup ? 1 : 2);
        // login_state is read from App.isLogin() when the map is built, not passed in.
        map.put("login_state", App.isLogin() ? 1 : 2);
        map.put("ppt_id", "");
        // If getPptNameMap already holds ppt_name, the filename replaces it.
        map.put("ppt_name", filename);
        // ppt_type comes from the filename's extension, while the pptType argument is stored under
        // ppt_state.
        map.put("ppt_type", FileUtils.getFileExtension(filename));
        map.put("ppt_size", FileSizeUtil.getHumanFileSize(fileSize));
        map.put("ppt_pagesize", slideNum);
        map.put("ppt_state", ppt_state);
        map.put("collect_state", isCollect ? 1 : 2);

        return map;
    }


}
