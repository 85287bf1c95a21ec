/*
 * Builds the local course list on a background thread as soon as the presenter is created. Entries
 * come from SearchCourseUtils, the transfer receive folder and DownloadController tasks.
 * combineSysFileWithRecvFile merges these pairwise, so each later source replaces earlier entries
 * with the same path or file name, and the result is sorted newest first. The list is then filled
 * in from PPTInfoCache and stripped of preview files. The view receives it on the main thread and
 * switches to the empty state with the right button hidden when nothing is found.
 */
package com.nd.pptshell.courseware.ui.view;

import android.os.AsyncTask;

import com.liulishuo.filedownloader.DownloadController;
import com.liulishuo.filedownloader.PPTInfoCache;
import com.nd.pptshell.courseware.ui.activity.LocalCourseActivity;
import com.nd.pptshell.dao.PPTCourseDownloadInfo;
import com.nd.pptshell.tools.transferppt.model.PptMode;
import com.nd.pptshell.util.FilePathUtils;
import com.nd.pptshell.util.FileUtils;
import com.nd.pptshell.util.SearchCourseUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class LocalCoursePresenter implements ILocalCourseContract.IPresenter{

    private SearchCourseTask mTask;
    private ILocalCourseContract.IView mView;
    private SearchCourseUtils mSearchUtils;

    public LocalCoursePresenter(ILocalCourseContract.IView view){
        this.mView = view;
        // The search starts here, and its result reaches the view later through onPostExecute on
        // the main thread.
        mTask = new SearchCourseTask();
        mTask.execute();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void deleteCourse(PPTCourseDownloadInfo course) {

    }

    @Override
    public void setMode(PptMode mode) {

    }

    @Override
    public PptMode getMode() {
        return null;
    }

    /**
     * 把下载任务的List换成下载任务实体的list以便和App中的课件合并
     * @param downloadTaskList
     * @return
     */
    private List<PPTCourseDownloadInfo> DownloadTask2DownloadInfo(List<DownloadController.PptDownloadTask> downloadTaskList ){
        List<PPTCourseDownloadInfo> downloadCourseList = new ArrayList<PPTCourseDownloadInfo>();
        // Each task becomes an entry with only id, path, size, update time and url; the update
        // time is createTime as a decimal string, the form PptFileSortComparator parses.
        for (DownloadController.PptDownloadTask task : downloadTaskList) {
            PPTCourseDownloadInfo info = new PPTCourseDownloadInfo();
            info.setTaskId(task.taskId);
            info.setPath(task.targetFilePath);
            info.setTotalBytes(Integer.valueOf(task.totalBytes).floatValue());
            info.setUpdateTime(Long.valueOf(task.createTime).toString());
            info.setUrl(task.url);
            downloadCourseList.add(info);
        }

        return downloadCourseList;
    }


    /**
     * 搜索课件任务
     */
    private class SearchCourseTask extends AsyncTask<Void, List<PPTCourseDownloadInfo>,List<PPTCourseDownloadInfo>>{
        public SearchCourseTask() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<PPTCourseDownloadInfo> doInBackground(Void... params) {

            // Created lazily on the worker thread; the cast means mView has to be a
            // LocalCourseActivity.
            if (mSearchUtils == null) {
                mSearchUtils = new SearchCourseUtils((LocalCourseActivity) mView);
            }
            List<PPTCourseDownloadInfo> list = mSearchUtils.getSearchCursor();
            List<PPTCourseDownloadInfo> recvPptList = getPPTFileByPPTPath(FilePathUtils.TRANSFER_FILE_RECV_PATH);

            // 查询下载任务
            List<DownloadController.PptDownloadTask> downloadTaskList =  DownloadController.getAllTask();
            // Received files first replace cursor entries with the same path or file name; then
            // download tasks replace entries of that merged list the same way.
            List<PPTCourseDownloadInfo> nextList = combineSysFileWithRecvFile(recvPptList, list);
            nextList = combineSysFileWithRecvFile(DownloadTask2DownloadInfo(downloadTaskList), nextList);

            // 读取文件的详细信息
            for (PPTCourseDownloadInfo info : nextList) {
                // Looked up by path; entries with no cache entry keep only the fields set so far.
                PPTInfoCache.PPTInfoCacheBean cache = PPTInfoCache.getPPTInfo(info.getPath());

                if (null != cache) {
                    info.setEtag(cache.pptId);
                    info.setThumbile(cache.thumbPath);
                    info.setPptThumbileCount(cache.pageNum);
                    info.setHots(cache.isHot ? 1 : 0);
                }
            }

            // Preview files are removed last, after merging and sorting, so they do not reach the
            // view.
            return excludePreFileFromResult(nextList);
        }

        /**
         * 重绘
         * @param dataList
         */
        @Override
        protected void onPostExecute(List<PPTCourseDownloadInfo> dataList) {
            super.onPostExecute(dataList);
            mView.refreshLocalData(dataList);
            // combineSysFileWithRecvFile always returns a new list, so dataList is non-null here
            // and an empty result takes the empty-view branch.
            if (dataList.size() == 0) {
                mView.setEmptyView();
                mView.showRightButton(false);
            } else {
                mView.showRightButton(true);
            }
        }
    }


    private List<PPTCourseDownloadInfo> excludePreFileFromResult(List<PPTCourseDownloadInfo> resultList) {

        if( null == resultList){
            return resultList;
        }

        // The preview paths are copied into a new list before looping. For each one, only the
        // first entry whose File equals it is removed, so a second entry with that path stays.
        // File.equals compares the pathnames as given, not resolved files.
        List<String> allPreTmpFile = new ArrayList<>(DownloadController.getAllPreviewPath());
        for (String preFilePath : allPreTmpFile) {
            Iterator<PPTCourseDownloadInfo> iterator = resultList.iterator();
            while (iterator.hasNext()) {
                PPTCourseDownloadInfo fileInfo = iterator.next();
                File file1 = new File(preFilePath);
                File file2 = new File(fileInfo.getPath());

                if (file1.equals(file2)) {
                    iterator.remove();
                    break;
                }
            }
        }

        return resultList;
    }

    List<PPTCourseDownloadInfo> getPPTFileByPPTPath(String filePath) {
        File file = new File(filePath);
        List<PPTCourseDownloadInfo> result = new ArrayList<PPTCourseDownloadInfo>();
        // A missing folder gives an empty list; listFiles returns null when the path is not a
        // directory or cannot be read, which also leaves the list empty.
        if(false == file.exists()){
            return result;
        }
        File[] list = file.listFiles();
        if (list != null) {
            PPTCourseDownloadInfo fileInfo;
            for (File f : list) {
                String path = f.getAbsolutePath();
                String name = f.getName();
                long size = f.length();
                fileInfo = new PPTCourseDownloadInfo();
                fileInfo.setPath(path);

                fileInfo.setTotalBytes(((Long)size).floatValue());
                // Update time is lastModified in milliseconds as a string, the form the comparator
                // parses.
                fileInfo.setUpdateTime(""+f.lastModified());
                // Only the text from the last dot is compared, and case-sensitively: "a.pptx" is
                // kept, while "a.PPTX", "a.ppt.bak" and names without a dot are skipped.
                int lastIndex = name.lastIndexOf(".");
                if(lastIndex != -1) {
                    String temp = name.substring(lastIndex);
                    if (".ppt".equals(temp) || ".pptx".equals(temp) || ".ndpx".equals(temp)) {
                        result.add(fileInfo);
                    }
                }
            }
        }
        return result;
    }

    /**
     * PPT Comparator, sort by last modify date
     */
    private static class PptFileSortComparator implements Comparator<PPTCourseDownloadInfo> {

        private PptFileSortComparator() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public int compare(PPTCourseDownloadInfo lhs, PPTCourseDownloadInfo rhs) {
            // Newest first: lhs "100" against rhs "200" returns 1, so the older lhs sorts after.
            // Equal times give 0 only when the strings are identical, and a non-numeric time
            // throws NumberFormatException.
            return Long.parseLong(lhs.getUpdateTime()) < Long.parseLong(rhs.getUpdateTime()) ? 1 : lhs.getUpdateTime().equals(
                    rhs.getUpdateTime()) ? 0 : -1;
        }

    }


    /**
     * 把接收的文件夹的课件和本地下载的课件合并
     * @param recvPptList
     * @param sysList
     * @return
     */
    public List<PPTCourseDownloadInfo> combineSysFileWithRecvFile(List<PPTCourseDownloadInfo> recvPptList,
                                          List<PPTCourseDownloadInfo> sysList){
        // sysList is changed in place and must not be null; recvPptList is only read.
        List<PPTCourseDownloadInfo> resultList = new ArrayList<PPTCourseDownloadInfo>();
        if (recvPptList != null) {
            for (PPTCourseDownloadInfo recvInfo : recvPptList) {
                // Drops the first sysList entry whose path equals each received entry's path, so
                // the received copy is the one kept.
                for (int nIndex = 0; nIndex < sysList.size(); nIndex ++) {
                    PPTCourseDownloadInfo info = sysList.get(nIndex);
                    if (recvInfo.getPath().equals(info.getPath())) {
                        sysList.remove(nIndex);
                        break;
                    }
                }
            }

            // Also drops sysList entries whose FileUtils.getFileName value matches any received
            // entry, so two entries in different folders count as duplicates and only the received
            // one survives.
            clearRepeat(sysList, recvPptList);
        }

        // When recvPptList is null nothing is removed, and the result is a sorted copy of sysList.
        resultList.addAll(sysList);
        if (recvPptList != null) {
            resultList.addAll(recvPptList);
        }
        Collections.sort(resultList, new PptFileSortComparator());


        return resultList;
    }

    private void clearRepeat(List<PPTCourseDownloadInfo> sys, List<PPTCourseDownloadInfo> recv) {
        // Names of the received entries; List.contains makes the check below a linear scan for
        // each sys entry.
        List<String> nameList = new ArrayList<String>();
        for (PPTCourseDownloadInfo fileInfo : recv) {
            nameList.add(FileUtils.getFileName(fileInfo.getPath()));
        }

        Iterator<PPTCourseDownloadInfo> iterator = sys.iterator();
        while(iterator.hasNext()) {
            PPTCourseDownloadInfo fileInfo = iterator.next();
            if (nameList.contains(FileUtils.getFileName(fileInfo.getPath()))) {
                iterator.remove();
            }
        }
    }

}
