/*
 * Builds and stores transfer records for files sent to or received from the PC identified by
 * ConstantUtils.PC_ID, and keeps a few small counters in one private SharedPreferences file.
 * Upload records are built from a local path by createUploadFileBean and saved by
 * insertUploadRecord. Download records are built from values received for a task by
 * createDownloadFileBean and saved by insertDownloadRecord. Both paths stamp the current time and
 * share one stored last-shown time, so a record is flagged to show its date only when five minutes
 * have passed since the last flagged one. A file's extension decides its document type, which also
 * picks the MediaStore collection used when a renamed file's path is updated.
 */
package com.nd.pptshell.fileintertransmission.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.nd.pptshell.App;
import com.nd.pptshell.bean.VersionInfo;
import com.nd.pptshell.dao.TransferRecordInfo;
import com.nd.pptshell.daoutil.LinkInfoDaoUtil;
import com.nd.pptshell.daoutil.TransferRecordDaoUtil;
import com.nd.pptshell.fileintertransmission.common.Constant;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.socket.ConnectionType;
import com.nd.pptshell.tools.transferppt.model.TransferStatus;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.FileSizeUtil;
import com.nd.pptshell.util.FileUtils;
import com.nd.pptshell.util.Log;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 文件传播相关util
 */

public class FileTransferUtil {
    public final static String TAG = "FileTransferUtil";

    /**
     * 300 * 1000 = 300000 ms, the smallest gap between two records that both show their date.
     */
    public final static long FIVE_MIN_MILLISECONDS = 300 * 1000;

    public FileTransferUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Saves an upload record with the current time, the date flag, WAIT state and the PC id. The
     * stored last time moves only when this record shows its date, so the window runs from the
     * last record that displayed one, not from every insert. Example: with the last shown time at
     * 0, inserts at 200000 and 400000 ms give hidden, then shown (400000 - 0 >= 300000).
     */
    public static void insertUploadRecord(Context context, TransferRecordInfo transferRecordInfo) {
        Log.i(TAG, "insertUploadRecord filename: " + transferRecordInfo.getTFileName() + "taskid: " + transferRecordInfo.getTTaskId());
        long transferTime = System.currentTimeMillis();
        transferRecordInfo.setTTransferDatetime(transferTime);

        boolean isShowDateTime = isShowFileDateTime(context, transferTime);
        transferRecordInfo.setTIsShowDatetime(isShowDateTime);
        // Transfer state, file type and client type are all stored as enum ordinals, so reordering
        // those enums changes the meaning of saved rows.
        transferRecordInfo.setTTransferState(TransferStatus.WAIT.ordinal());
        transferRecordInfo.setTClientId(ConstantUtils.PC_ID);
        TransferRecordDaoUtil.insertTransferRecordInfo(transferRecordInfo);
        if (isShowDateTime) {
            saveLastFileDateTime(context, transferTime);
        }
    }

    /**
     * Stored as given; the timestamp and date flag were already set by createDownloadFileBean.
     */
    public static void insertDownloadRecord(TransferRecordInfo transferRecordInfo) {
        TransferRecordDaoUtil.insertTransferRecordInfo(transferRecordInfo);
    }

    /**
     * Builds an unsaved upload record with a fresh task id from getTaskId and the size from
     * FileSizeUtil cast to long. The direct flag is true only when the current connection type is
     * LAN.
     */
    public static TransferRecordInfo createUploadFileBean(String filePath) {
        TransferRecordInfo transferRecordInfo = new TransferRecordInfo();

        transferRecordInfo.setTTaskId(getTaskId());
        transferRecordInfo.setTFileName(FileUtils.getFileName(filePath));
        transferRecordInfo.setTFilePath(filePath);
        transferRecordInfo.setTFileType(getFileType(transferRecordInfo.getTFileName()).ordinal());
        transferRecordInfo.setTFileSize((long)FileSizeUtil.getFilesSize(filePath));
        transferRecordInfo.setTClientType(Constant.CLIENT_TYPE.MOBILE.ordinal());
        transferRecordInfo.setTClientId(ConstantUtils.PC_ID);
        transferRecordInfo.setTTransferState(TransferStatus.WAIT.ordinal());
        transferRecordInfo.setTIsDirect(GlobalParams.getConnectionType() == ConnectionType.LAN);

        return transferRecordInfo;
    }


    /**
     * Builds a download record without inserting it. It still saves the last-shown time when the
     * date flag is set, so calling it moves the five-minute window even if the record is never
     * stored.
     */
    public static TransferRecordInfo createDownloadFileBean(long taskId, String dentryId, long crc,
                                                            String fileName, String filePath, long fileSize,
                                                            boolean isDirect) {
        TransferRecordInfo transferRecordInfo = new TransferRecordInfo();

        transferRecordInfo.setTTaskId(taskId);
        transferRecordInfo.setTDentryId(dentryId);
        transferRecordInfo.setTFileName(fileName);
        // Keeps the directory of filePath and swaps in fileName: "/x/y/old.txt" with "new.txt"
        // gives "/x/y/new.txt"; with no "/" the index is -1 + 1 = 0 and the path is just fileName.
        transferRecordInfo.setTFilePath(filePath.substring(0, filePath.lastIndexOf("/") + 1) + fileName);
        transferRecordInfo.setTFileSize(fileSize);
        transferRecordInfo.setTFileCrc(crc);
        transferRecordInfo.setTFileType(getFileType(fileName).ordinal());
        transferRecordInfo.setTClientType(Constant.CLIENT_TYPE.PC.ordinal());
        transferRecordInfo.setTClientId(ConstantUtils.PC_ID);

        transferRecordInfo.setTClientname(LinkInfoDaoUtil.getLinkInfoById(ConstantUtils.PC_ID).getPcName());

        long transferTime = System.currentTimeMillis();
        transferRecordInfo.setTFileCreateTime(transferTime);
        transferRecordInfo.setTTransferDatetime(transferTime);

        boolean isShowDateTime = isShowFileDateTime(App.context(), transferTime);
        transferRecordInfo.setTIsShowDatetime(isShowDateTime);
        // The state is read from TransferRecordDaoUtil for this task id instead of being set to
        // WAIT.
        transferRecordInfo.setTTransferState(TransferRecordDaoUtil.getTransferStateByTaskId(taskId));
        transferRecordInfo.setTIsDirect(isDirect);
        if (isShowDateTime) {
            saveLastFileDateTime(App.context(), transferTime);
        }
        return transferRecordInfo;
    }

    /**
     * True when at least 300000 ms have passed since the stored time. Example: stored 1000000,
     * current 1299999 gives false, current 1300000 gives true.
     */
    public static boolean isShowFileDateTime(Context context, long currentTime) {
        long lastTime = getLastFileDateTime(context);
        if (currentTime - lastTime >= FIVE_MIN_MILLISECONDS) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns 0 when nothing has been saved yet, so the first check is true for any current time
     * of 300000 or more.
     */
    public static long getLastFileDateTime(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("sp_name_file_transfer",
                Context.MODE_PRIVATE);
        return sharedPreferences.getLong("sp_key_last_time_to_show", 0);
    }

    public static void saveLastFileDateTime(Context context, long currentTime) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("sp_name_file_transfer",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("sp_key_last_time_to_show", currentTime);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the next getLastFileDateTime already sees this value.
        editor.apply();
    }

    /**
     * Both tip counters default to 0 when never saved.
     */
    public static int getBubbleTipsNumber(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("sp_name_file_transfer",
                Context.MODE_PRIVATE);
        return sharedPreferences.getInt("sp_key_bubble_tips_number", 0);
    }

    public static void saveBubbleTipsNumber(Context context, int tipsNumber) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("sp_name_file_transfer",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("sp_key_bubble_tips_number", tipsNumber);
        editor.apply();
    }

    public static int getMenuTipsNumber(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("sp_name_file_transfer",
                Context.MODE_PRIVATE);
        return sharedPreferences.getInt("sp_key_menu_tips_number", 0);
    }

    public static void saveMenuTipsNumber(Context context, int tipsNumber) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("sp_name_file_transfer",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("sp_key_menu_tips_number", tipsNumber);
        editor.apply();
    }

    /**
     * Resets both tip counters to zero using the application context.
     */
    public static void clearReceiveTipsNumber() {
        FileTransferUtil.saveMenuTipsNumber(App.context(), 0);
        FileTransferUtil.saveBubbleTipsNumber(App.context(), 0);
    }

    /**
     * Maps a file name to a document type by its extension, compared in lower case, so an
     * extension of "DOCX" counts as WORD. A null or empty name, or any extension not listed, gives
     * UNKNOWN.
     */
    public static Constant.DOCUMENT_TYPE getFileType(String fileName) {

        Constant.DOCUMENT_TYPE documentType;

        if (TextUtils.isEmpty(fileName)) {
            documentType = Constant.DOCUMENT_TYPE.UNKNOWN;
        } else {
            String suffix = FileUtils.getFileExtension(fileName).toLowerCase();

            if (suffix.equals("doc") || suffix.equals("docx")) {
                documentType = Constant.DOCUMENT_TYPE.WORD;
            } else if (suffix.equals("xls") || suffix.equals("xlsx")) {
                documentType = Constant.DOCUMENT_TYPE.EXCEL;
            } else if (suffix.equals("ppt") || suffix.equals("pptx")) {
                documentType = Constant.DOCUMENT_TYPE.PPT;
            } else if (suffix.equals("ndpx")) {
                documentType = Constant.DOCUMENT_TYPE.NDPX;
            } else if (suffix.equals("jpg") || suffix.equals("jpeg") || suffix.equals("png")
                    || suffix.equals("bmp") || suffix.equals("webp")) {
                documentType = Constant.DOCUMENT_TYPE.IMAGE;
            } else if (suffix.equals("mp4") || suffix.equals("3gp") || suffix.equals("mkv")
                    || suffix.equals("webm")) {
                documentType = Constant.DOCUMENT_TYPE.VIDEO;
            } else if (suffix.equals("mp3") || suffix.equals("m4a") || suffix.equals("ogg")
                    || suffix.equals("wav") || suffix.equals("flac")) {
                documentType = Constant.DOCUMENT_TYPE.AUDIO;
            } else {
                documentType = Constant.DOCUMENT_TYPE.UNKNOWN;
            }
        }
        return documentType;
    }

    /**
     * Builds an id by concatenating the decimal digits of the current time in milliseconds with a
     * random six-digit number and parsing the result as a long. Example: time 1234567890123 and
     * random part 523000 give 1234567890123523000.
     */
    public static long getTaskId() {
        //生成随机6位数
        double Math_random = Math.random() * 9 + 1;
        Math_random = (Math_random * 100000);
        // Math.random() * 9 + 1 lies in [1, 10); times 100000 gives [100000, 1000000), and the
        // cast truncates to 100000..999999, always six digits.
        int Math_random_int = (int) Math_random;
        return Long.valueOf(System.currentTimeMillis() + String.valueOf(Math_random_int));
    }

    public static boolean isSupportFileTransferForPc() {
        // Asks GlobalParams whether the connected PC's tool version supports the file transfer
        // feature.
        return GlobalParams.isSupportFunctionForPc(VersionInfo.TOOL_VERSION_POSITION.FILE_TRANSFER);
    }

    /**
     * Audio, video and image names map to their own MediaStore collection; any other type, UNKNOWN
     * included, maps to the general files collection on the external volume.
     */
    public static Uri getContentUriByFilename(String filename) {
        Uri contentUri = null;

        Constant.DOCUMENT_TYPE documentType = getFileType(filename);

        if (documentType.equals(Constant.DOCUMENT_TYPE.AUDIO)) {
            contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        } else if (documentType.equals(Constant.DOCUMENT_TYPE.VIDEO)) {
            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else if (documentType.equals(Constant.DOCUMENT_TYPE.IMAGE)) {
            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else {
            contentUri = MediaStore.Files.getContentUri("external");
        }
        return contentUri;
    }

    /**
     * Updates the MediaStore rows whose DATA column equals oldPath, setting the display name and
     * DATA to the new path, and returns how many rows changed (0 if none matched). The collection
     * is chosen from the new name's type, so a rename that changes the type category searches a
     * different collection from the one the old file's type would pick.
     */
    public static int updateFilenameInFileDB(Context context, String newPath, String oldPath) {
        String filename = FileUtils.getFileName(newPath);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, filename);
        values.put(MediaStore.MediaColumns.DATA, newPath);
        int count = context.getContentResolver().update(getContentUriByFilename(filename), values, MediaStore.MediaColumns.DATA + "=?", new String[]{oldPath});
        return count;
    }

}
