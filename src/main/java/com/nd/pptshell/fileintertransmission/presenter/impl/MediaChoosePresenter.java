/*
 * Lists the files of one document type for a chooser screen by querying MediaStore through a
 * support LoaderManager, then merges in files found in the transfer receive folder. The
 * constructor scans that folder once into per-type lists, and the two load methods set the shared
 * page number and start the loader. onLoadFinished turns cursor rows into TransferRecordInfo
 * records, merges the matching received list by creation time on page 0, and passes the result to
 * the view.
 */
package com.nd.pptshell.fileintertransmission.presenter.impl;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.nd.pptshell.dao.TransferRecordInfo;
import com.nd.pptshell.fileintertransmission.common.Constant;
import com.nd.pptshell.fileintertransmission.presenter.IMediaChoosePresenter;
import com.nd.pptshell.fileintertransmission.util.FileTransferUtil;
import com.nd.pptshell.util.FilePathUtils;
import com.nd.pptshell.util.FileUtils;
import com.nd.smartcan.commons.util.language.CollectionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * 多媒体文件选择页面Controller
 */
public class MediaChoosePresenter implements IMediaChoosePresenter.IPresenter {

    private static final int LOADER_ALL = 0x0;

    private IMediaChoosePresenter.IView view;
    private FragmentActivity activity;
    private Constant.DOCUMENT_TYPE docType;

    /**
     * Static, so it is shared by every instance and kept across presenters; loadRefreshMediaList
     * resets it and loadAppendMediaList increments it. At 0 results go to displayList, otherwise to
     * displayAppendingList.
     */
    private static int pageNum = 0;
    private boolean hasFolderGened = false;
    private static final int PAGE_SIZE = 1000;

    /**
     * Received-folder records bucketed by splitTransferFileByType, each kept newest first by
     * last-modified time. UNKNOWN files land in none of these lists, and any known type other than
     * image, audio or video goes to transferDocList.
     */
    private List<TransferRecordInfo> transferImageList = new ArrayList<>();
    private List<TransferRecordInfo> transferAudioList = new ArrayList<>();
    private List<TransferRecordInfo> transferVideoList = new ArrayList<>();
    private List<TransferRecordInfo> transferDocList = new ArrayList<>();

    /**
     * Throws IllegalArgumentException for a null view or activity. The receive folder is scanned
     * only here, so files that arrive later are missing from this instance's lists.
     */
    public MediaChoosePresenter(FragmentActivity activity, IMediaChoosePresenter.IView view, Constant.DOCUMENT_TYPE docType) {
        if (view == null) throw new IllegalArgumentException("The view param is not null!");
        if (activity == null) throw new IllegalArgumentException("The activity param is not null!");
        this.activity = activity;
        this.view = view;
        this.docType = docType;

        splitTransferFileByType();
    }


    @Override
    public void loadRefreshMediaList() {
        // Resetting to page 0 makes onLoadFinished read the cursor, merge received files and call
        // displayList. The loader ID is the document type's ordinal, and initLoader reuses an
        // existing loader with that ID instead of creating a new one.
        pageNum = 0;
        activity.getSupportLoaderManager().initLoader(docType.ordinal(), null, mLoaderCallback);
    }

    @Override
    public void loadAppendMediaList() {
        // Any page above 0 makes onLoadFinished skip the cursor rows and send an empty list to
        // displayAppendingList.
        pageNum++;
        activity.getSupportLoaderManager().initLoader(docType.ordinal(), null, mLoaderCallback);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        // Both load methods and onCreateLoader use activity, so none of them may run after this.
        activity = null;
    }


    /**
     * 多媒体文件异步加载容器
     */
    private LoaderManager.LoaderCallbacks<Cursor> mLoaderCallback = new LoaderManager.LoaderCallbacks<Cursor>() {
        // IMAGE_PROJECTION is the projection passed to the CursorLoader and read from the cursor
        // for every document type. Its index 3, DATE_ADDED, is also the sort column.
        private final String[] IMAGE_PROJECTION = {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.DATE_ADDED};
        private final String[] VIDEO_PROJECTION = {
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DATE_ADDED,
                MediaStore.Video.Media.DURATION};
        private final String[] AUDIO_PROJECTION = {MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.SIZE,
                MediaStore.Audio.Media.DATE_ADDED};
        String[] mediaProjection;

        // Picks the content URI from docType: audio, video and image use their own external
        // tables, and every other type, OTHER included, uses the external Files table. Only OTHER
        // adds a WHERE clause, matching paths that end in .doc, .docx, .xls, .xlsx, .ndpx, .ppt or
        // .pptx. Rows come back newest first by DATE_ADDED.
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {

            //指定数据源Uri
            Uri queryUri = null;
            if (docType.equals(Constant.DOCUMENT_TYPE.AUDIO)) {
                queryUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            } else if (docType.equals(Constant.DOCUMENT_TYPE.VIDEO)) {
                queryUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else if (docType.equals(Constant.DOCUMENT_TYPE.IMAGE)) {
                queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else {
                queryUri = MediaStore.Files.getContentUri("external");
            }


            // 指定单位内检索条件的语句
            String selection = null;
            if (docType.equals(Constant.DOCUMENT_TYPE.OTHER)) {
                selection = "(_data LIKE '%.doc' or _data LIKE '%.docx' or _data LIKE '%.xls' or _data LIKE '%.xlsx' or _data LIKE '%.ndpx' or _data LIKE '%.ppt' or _data LIKE '%.pptx')";
            }
            /**
             * Inner query parameters.
             */
            CursorLoader cursorLoader = new CursorLoader(activity, queryUri, /*Columns*/
                    IMAGE_PROJECTION, /*WHERE clause (optional)*/                                    /*SELECTION ARGS WHERE clause (optional)*/                 /*Sort order (optional)*/
                    selection, null, IMAGE_PROJECTION[3] + " DESC");

            return cursorLoader;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // Collects the accepted rows for any docType, not only images.
            List<TransferRecordInfo> tempImageList = new ArrayList<>();
            // The query is not paged: page 0 reads every row, so a later page reads none. A null
            // or empty cursor still sends an empty list to the view.
            if (pageNum == 0 && data != null && data.getCount() > 0) {
                data.moveToFirst();
                do {
                    //图片地址
                    String path = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[0]));
                    //标题
                    String name = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[1]));
                    long size = data.getLong(data.getColumnIndexOrThrow(IMAGE_PROJECTION[2]));
                    long createTime = data.getLong(data.getColumnIndexOrThrow(IMAGE_PROJECTION[3]));
                    // An empty display name falls back to the name taken from the path, because
                    // the type check below is derived from the name.
                    if (TextUtils.isEmpty(name)) {
                        name = FileUtils.getFileName(path);
                    }
                    Constant.DOCUMENT_TYPE fileType = FileTransferUtil.getFileType(name);
                    // A row is kept only if the file still exists on disk and its name-derived
                    // type is known. That type must also equal docType, unless docType is OTHER,
                    // which accepts any known type. Its size must be nonzero unless the type is
                    // IMAGE. For example, under OTHER a known non-image file of size 0 is dropped,
                    // while under IMAGE a zero-size image is kept.
                    if (FileUtils.isFileExist(path) &&
                            (docType == fileType && fileType != Constant.DOCUMENT_TYPE.UNKNOWN ||
                                    docType == Constant.DOCUMENT_TYPE.OTHER && fileType != Constant.DOCUMENT_TYPE.UNKNOWN)
                            && (size != 0 || fileType == Constant.DOCUMENT_TYPE.IMAGE)) {
                        TransferRecordInfo recordInfo = new TransferRecordInfo();
                        recordInfo.setTFileName(name);
                        recordInfo.setTFilePath(path);
                        recordInfo.setTFileSize(size);
                        // MediaStore DATE_ADDED is in seconds, so a 10-digit value is scaled to
                        // milliseconds to match the File.lastModified times of received files:
                        // 1500000000 becomes 1500000000000. A value with any other digit count is
                        // stored as it is.
                        if (String.valueOf(createTime).length() == 10){
                            createTime = createTime * 1000;
                        }
                        recordInfo.setTFileCreateTime(createTime);
                        // The stored type is docType's ordinal, so under OTHER every row is
                        // recorded as OTHER rather than as its own file type.
                        recordInfo.setTFileType(docType.ordinal());
                        tempImageList.add(recordInfo);
                    }

                } while (data.moveToNext());

            }
            //todo 截图文件存在重复的可能
            if (pageNum == 0) {
                // On page 0 the received list for docType is merged into the cursor rows by
                // creation time. The merge changes tempImageList in place, and that list is what
                // displayList receives.
                if (docType == Constant.DOCUMENT_TYPE.IMAGE) {
                    if (!CollectionUtils.isEmpty(transferImageList)) {
                        insertMediaList(tempImageList, transferImageList);
                    }
                } else if (docType == Constant.DOCUMENT_TYPE.AUDIO) {
                    if (!CollectionUtils.isEmpty(transferAudioList)) {
                        insertMediaList(tempImageList, transferAudioList);
                    }
                } else if (docType == Constant.DOCUMENT_TYPE.VIDEO) {
                    if (!CollectionUtils.isEmpty(transferVideoList)) {
                        insertMediaList(tempImageList, transferVideoList);
                    }
                } else if (docType == Constant.DOCUMENT_TYPE.OTHER) {
                    if (!CollectionUtils.isEmpty(transferDocList)) {
                        insertMediaList(tempImageList, transferDocList);
                    }
                }
                view.displayList(tempImageList);
            } else {
                view.displayAppendingList(tempImageList);
            }


        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    };

    /**
     * Runs once from the constructor. If the receive path is non-empty and exists, its entries are
     * sorted newest first, and each becomes a record whose type comes from its name.
     */
    private void splitTransferFileByType() {
        if (!TextUtils.isEmpty(FilePathUtils.TRANSFER_FILE_RECV_PATH)) {
            File file = new File(FilePathUtils.TRANSFER_FILE_RECV_PATH);
            if (file.exists()) {
                File[] files = file.listFiles();
                if (!CollectionUtils.isEmpty(files)) {
                    // Sorts by lastModified descending: when o1 is newer the difference is
                    // positive and -1 puts o1 first, so files at 2000 and 1000 come out as 2000,
                    // then 1000.
                    Arrays.sort(files, new Comparator<File>() {
                        @Override
                        public int compare(File o1, File o2) {
                            long diff = o1.lastModified() - o2.lastModified();
                            if (diff > 0)
                                return -1;
                            else if (diff == 0)
                                return 0;
                            else
                                return 1;//如果 if 中修改为 返回-1 同时此处修改为返回 1 排序就会是递减
                        }

                        public boolean equals(Object obj) {
                            return true;
                        }

                    });
                    for (File f : files) {
                        String path = f.getAbsolutePath();
                        String name = f.getName();
                        if (TextUtils.isEmpty(name)) {
                            name = FileUtils.getFileName(path);
                        }
                        Constant.DOCUMENT_TYPE fileType = FileTransferUtil.getFileType(name);
                        TransferRecordInfo recordInfo = new TransferRecordInfo();
                        recordInfo.setTFileName(name);
                        recordInfo.setTFilePath(path);
                        recordInfo.setTFileSize(f.length());
                        recordInfo.setTFileCreateTime(f.lastModified());
                        recordInfo.setTFileType(fileType.ordinal());

                        if (fileType == Constant.DOCUMENT_TYPE.IMAGE) {
                            transferImageList.add(recordInfo);
                        } else if (fileType == Constant.DOCUMENT_TYPE.AUDIO) {
                            transferAudioList.add(recordInfo);
                        } else if (fileType == Constant.DOCUMENT_TYPE.VIDEO) {
                            transferVideoList.add(recordInfo);
                        } else if (fileType == Constant.DOCUMENT_TYPE.UNKNOWN) {

                        } else {
                            transferDocList.add(recordInfo);
                        }
                    }
                }
            }
        }
    }

    /**
     * Merges targetList into resList by creation time, newest first, changing resList in place and
     * returning it. An empty resList simply takes all of targetList. Otherwise target records are
     * walked from last to first, and each is placed against a fixed snapshot of the original
     * resList. A record newer than the snapshot's first entry goes ahead of everything. A record
     * no newer than the snapshot's last entry goes at the snapshot's length. Any other record goes
     * right after entry i, where it is no newer than entry i and newer than entry i+1.
     */
    private List<TransferRecordInfo> insertMediaList(List<TransferRecordInfo> resList, List<TransferRecordInfo> targetList) {
        if (CollectionUtils.isEmpty(resList)) {
            resList.addAll(targetList);
        } else {
            List<TransferRecordInfo> tempResList = new ArrayList<>();
            tempResList.addAll(resList);
            for (int k = targetList.size() - 1; k >= 0; k--) {
                TransferRecordInfo targetBean = targetList.get(k);
                for (int i = 0; i < tempResList.size(); i++) {
                    long targetCreateTime = targetBean.getTFileCreateTime();
                    if (targetCreateTime > tempResList.get(0).getTFileCreateTime()) {
                        resList.add(0, targetBean);
                        break;
                    } else if (i == tempResList.size() - 1 && targetCreateTime <= tempResList.get(i).getTFileCreateTime()) {
                        resList.add(tempResList.size(), targetBean);
                        break;
                    } else if (targetCreateTime <= tempResList.get(i).getTFileCreateTime() && targetCreateTime > tempResList.get(i + 1).getTFileCreateTime()) {
                        resList.add(i + 1, targetBean);
                        break;
                    }
                }
            }
        }
        return resList;
    }
}
