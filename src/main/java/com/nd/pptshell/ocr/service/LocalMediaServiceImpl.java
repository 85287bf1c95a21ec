/*
 * Lists device images from the Android media store through a support-library CursorLoader, newest
 * first, and turns each row into a Media holding its ID, path and display name. The LoaderManager
 * supplied at construction owns the loader's lifecycle and runs the query in the background.
 * retrieveImageList registers anonymous callbacks that build the list in onLoadFinished and hand
 * it to the caller's OnRetrieveCallback.
 */
package com.nd.pptshell.ocr.service;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.nd.pptshell.ocr.model.Media;

import java.util.ArrayList;
import java.util.List;

public class LocalMediaServiceImpl implements LocalMediaService {

    private Context mContext;
    private LoaderManager mLoaderManager;
    /**
     * A single fixed loader ID: initLoader reuses an existing loader with this ID instead of
     * starting a new query, so repeated calls share one loader.
     */
    private final int CURSOR_LOADER_ID = 0;

    public LocalMediaServiceImpl(Context context, LoaderManager loaderManager) {
        if (context == null) {
            throw new IllegalArgumentException("context must be not null.");
        }

        if (loaderManager == null) {
            throw new IllegalArgumentException("loaderManager must be not null.");
        }

        mContext = context;
        mLoaderManager = loaderManager;
    }

    @Override
    public void retrieveImageList(final OnRetrieveCallback callback) {
        mLoaderManager.initLoader(CURSOR_LOADER_ID, null, new LoaderManager.LoaderCallbacks<Cursor>() {

            private final String[] IMAGE_PROJECTION = new String[]{
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.DATE_ADDED,
                    MediaStore.Images.Media._ID
            };

            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                // initLoader above only ever passes CURSOR_LOADER_ID, so the null branch is not
                // reached from this class.
                if (id == CURSOR_LOADER_ID) {
                    // No selection is given, so all external images are queried; the sort key is
                    // IMAGE_PROJECTION[2], the DATE_ADDED column, which is queried but never
                    // copied into Media.
                    return new CursorLoader(mContext,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            IMAGE_PROJECTION, null, null, IMAGE_PROJECTION[2] + " DESC");          //按时间逆序
                }
                return null;
            }


            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
                List<Media> list = new ArrayList<>();
                boolean hasError = false;
                if (data != null) {
                    try {
                        // The count check is needed because the do-while reads the first row
                        // without checking the result of moveToFirst.
                        if (data.getCount() > 0) {
                            data.moveToFirst();
                            String path;
                            String displayName;
                            String id;
                            do {
                                path = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[0]));
                                displayName = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[1]));
                                id = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[3]));

                                Media media = new Media();
                                media.setId(id);
                                media.setPath(path);
                                media.setDisplayName(displayName);
                                list.add(media);

                            } while (data.moveToNext());
                        }
                    } catch (Exception ex) {
                        hasError = true;
                    }
                }

                if (hasError) {
                    if (callback != null) {
                        callback.onFailure();
                    }
                } else {
                    if (callback != null) {
                        callback.onSuccess(list);
                    }
                }
            }

            @Override
            public void onLoaderReset(Loader<Cursor> loader) {

            }
        });
    }

}
