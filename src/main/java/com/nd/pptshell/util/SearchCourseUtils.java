/*
 * Lists PowerPoint-style course files on external storage by querying the MediaStore files table
 * for paths containing ".ppt", ".pptx" or ".ndpx". Each row is then checked against the real file:
 * it must exist, must not be a directory, and its lowercase extension must be exactly one of those
 * three. Each match becomes a PPTCourseDownloadInfo with its path, size, directory flag and
 * modification time. A failed query yields an empty list rather than an error.
 */
package com.nd.pptshell.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.nd.pptshell.dao.PPTCourseDownloadInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SearchCourseUtils {
    private Context mContext;

    public SearchCourseUtils(Context context) {
        super();
        mContext = context;
    }

    public Cursor getEmptyCourso() {

        return null;
    }

    /**
     * Returns a new list, empty when the query fails or nothing matches; the cursor is closed once
     * every row has been read.
     */
    public List<PPTCourseDownloadInfo> getSearchCursor() {
        Cursor cursor = queryContent();
        List<PPTCourseDownloadInfo> fileInfoList = new ArrayList<>();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                    PPTCourseDownloadInfo fileIn = getFileInfo(filePath);
                    if (fileIn != null) {
                        String name = FileUtils.getFileName(fileIn.getPath()).toLowerCase();
                        // MediaStore DATE_MODIFIED is in seconds, so it is multiplied by 1000 to
                        // millisecond text, overriding the file's lastModified set in getFileInfo.
                        fileIn.setUpdateTime(cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED)) * 1000 + "");
                        int lastIndex = name.lastIndexOf(".");
                        if (lastIndex != -1 && !fileIn.isDir()) {
                            String temp = name.substring(lastIndex);
                            // The LIKE filter is broader than this check: "a.ppt.bak" matches
                            // '%.ppt%' in the query but is dropped here because its extension is
                            // ".bak".
                            if (".ppt".equals(temp) || ".pptx".equals(temp) || ".ndpx".equals(temp)) {
                                File f = new File(fileIn.getPath());
                                if (f.exists()) {
                                    fileInfoList.add(fileIn);
                                }
                            }
                        }
                    }
                }
                while (cursor.moveToNext());
            }
            cursor.close();
        }
        return fileInfoList;
    }

    private Cursor queryContent() {

        StringBuilder selection = new StringBuilder();

        String[] columns = new String[]{
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.DATE_MODIFIED,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.TITLE
        };

        // The "external" volume of MediaStore.Files covers all indexed file types, not only media.
        String volumeName = "external";
        Uri uri = MediaStore.Files.getContentUri(volumeName);

        selection.append("( " + MediaStore.Files.FileColumns.DATA + " like '%.ppt%')");
        selection.append("OR ( " + MediaStore.Files.FileColumns.DATA + " like '%.pptx%')");
        selection.append("OR ( " + MediaStore.Files.FileColumns.DATA + " like '%.ndpx%')");

        String select = selection.toString();

        Cursor cursor = null;

        try {
            cursor = mContext.getContentResolver().query(uri, columns, select, null, null);
            if (cursor != null) {
                System.out.println("cursor size =" + cursor.getCount());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return cursor;
    }

    /**
     * Uses '/' as the escape character for LIKE wildcards and doubles single quotes, so a LIKE
     * clause built with its output needs ESCAPE '/'. Example: "a_b" becomes "a/_b".
     */
    public static String sqliteEscape(String keyWord) {
        if (keyWord == null) {
            return null;
        }

        keyWord = keyWord.replace("/", "//");
        keyWord = keyWord.replace("'", "''");
        keyWord = keyWord.replace("[", "/[");
        keyWord = keyWord.replace("]", "/]");
        keyWord = keyWord.replace("%", "/%");
        keyWord = keyWord.replace("_", "/_");

        return keyWord;
    }

    /**
     * Returns null when the path does not exist. Size is stored as a float of the byte length and
     * update time as millisecond text.
     */
    public static PPTCourseDownloadInfo getFileInfo(String filePath) {
        PPTCourseDownloadInfo fileInfo = null;
        File file = new File(filePath);
        if (!file.exists()) {
            return fileInfo;
        }

        fileInfo = new PPTCourseDownloadInfo();
        fileInfo.setPath(filePath);
        fileInfo.setTotalBytes(Long.valueOf(file.length()).floatValue());
        fileInfo.setUpdateTime(file.lastModified() + "");
        fileInfo.setDir(file.isDirectory());
        return fileInfo;

    }

}
