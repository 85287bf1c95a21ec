package com.nd.sdp.ppt.android.screenlive.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the phone's videos from MediaStore, newest first, and adds recorded ones to it.
 */
public class VideoProvider implements IVideoProvider {
    private final Context mContext;

    public VideoProvider(Context context) {
        mContext = context;
    }

    @Override
    public List<VideoInfo> getList() {
        List<VideoInfo> list = new ArrayList<>();
        Cursor cursor = mContext.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DATE_TAKEN},
                null, null, MediaStore.Video.Media.DATE_TAKEN + " desc");
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(1);
                if (path != null && new File(path).exists()) {
                    list.add(new VideoInfo(cursor.getLong(0), path, cursor.getLong(2)));
                }
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * The newest video still on disk, or null.
     */
    public VideoInfo getRecentVideo() {
        List<VideoInfo> list = getList();
        return list.isEmpty() ? null : list.get(0);
    }

    public Uri insertVideoToMediaStore(Context context, String path, int width, int height) {
        File file = new File(path);
        long now = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, file.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATA, path);
        values.put(MediaStore.Video.Media.SIZE, file.length());
        values.put(MediaStore.Video.Media.DATE_TAKEN, now);
        values.put(MediaStore.Video.Media.DATE_ADDED, now / 1000);
        values.put(MediaStore.Video.Media.WIDTH, width);
        values.put(MediaStore.Video.Media.HEIGHT, height);
        return context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }
}
