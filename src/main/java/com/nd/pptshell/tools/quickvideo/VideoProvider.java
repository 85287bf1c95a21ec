/*
 * Reads the device's external video library through MediaStore and turns each playable row into a
 * VideoInfo, newest first by date taken. Rows are dropped when the display name is empty or ends
 * in .rmvb, .asf, .wmv or .flv, when the file is missing, or when the duration is 0. A row whose
 * columns cannot be read is skipped silently. A null context or a null cursor gives an empty list.
 */
package com.nd.pptshell.tools.quickvideo;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.nd.pptshell.util.FileUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VideoProvider implements IVideoProvider {

    private Context context;

    public VideoProvider(Context context) {
        this.context = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    final String[] TNUMB_COLUMNS = new String[]{MediaStore.Video.Thumbnails.DATA,
            MediaStore.Video.Thumbnails.VIDEO_ID};

    @Override
    public List<VideoInfo> getList() {

        List<VideoInfo> list = new ArrayList<VideoInfo>();
        if (context != null) {
            ContentResolver localContentResolver = context.getContentResolver();
            // A null projection requests every column, and the sort order is DATE_TAKEN
            // descending.
            Cursor cursor = localContentResolver.query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    null,
                    null,
                    null,
                    String.format("%s desc", MediaStore.Video.Media.DATE_TAKEN));
            if (null == cursor) {
                return list;
            }
            while (cursor.moveToNext()) {
                // The try is inside the loop, so a failing row, such as one where
                // getColumnIndexOrThrow finds no column, skips only that row.
                try {
                boolean unSupport = false;
                int _id = cursor.getInt(
                        cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                String title = cursor
                        .getString(cursor
                                .getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
                String album = cursor
                        .getString(cursor
                                .getColumnIndexOrThrow(MediaStore.Video.Media.ALBUM));
                String artist = cursor
                        .getString(cursor
                                .getColumnIndexOrThrow(MediaStore.Video.Media.ARTIST));
                String displayName = cursor
                        .getString(cursor
                                .getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
                String mimeType = cursor
                        .getString(cursor
                                .getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE));
                String path = cursor
                        .getString(cursor
                                .getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                // The duration is read with getInt and then widened to long.
                long duration = cursor
                        .getInt(cursor
                                .getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                long size = cursor.getLong(cursor
                        .getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                long dateTaken = cursor.getLong(cursor
                        .getColumnIndexOrThrow(MediaStore.Video.Media.DATE_TAKEN));
                // 去除 rmvb、asf、wmv、flv
                if (!TextUtils.isEmpty(displayName)) {
                    // The lowercased name is what goes into VideoInfo, so later comparisons by
                    // display name see clip.mp4 for Clip.MP4, including the upload match in the
                    // list page.
                    displayName = displayName.toLowerCase(Locale.getDefault());
                    if (displayName.endsWith(".rmvb") || displayName.endsWith(".asf") || displayName.endsWith(".wmv") || displayName.endsWith(".flv")){
                        unSupport = true;
                    }
                }
                if (TextUtils.isEmpty(displayName)) {
                    unSupport = true;
                }
                // A row whose DATA path has no file on disk is treated like an unsupported format.
                if (!FileUtils.isFileExist(path)) {
                    unSupport = true;
                }
                // A duration of 0 and every unsupported case share this one skip, so the row never
                // reaches the list.
                if (0 == duration || unSupport) {
                    continue;
                }
                VideoInfo video = new VideoInfo(_id, title, album, artist,
                        displayName, mimeType, path, size, duration, dateTaken,
                        "");

                list.add(video);
                } catch (Exception e) {

                }

            }
            // Closed after the loop, because per-row exceptions are caught inside it.
            cursor.close();
        }
        return list;
    }
}
