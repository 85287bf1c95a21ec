package com.nd.pptshell.tools.picturecontrast.presenter.impl;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.nd.pptshell.dao.Picturebean;
import com.nd.pptshell.tools.picturecontrast.presenter.IAlbumChoosePresenter;
import com.nd.pptshell.util.FileUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * This is the Presenter implement of AlbumChoose
 */
public class AlbumChoosePresenter implements IAlbumChoosePresenter.IPresenter {
    private FragmentActivity activity;

    private IAlbumChoosePresenter.IView view;

    private static final int PAGE_SIZE = 1000;

    private boolean hasFolderGened = false;

    /**
     * Static, so it is shared by every instance and kept across them until loadRefreshAlbumList
     * sets it back to 0. Any value other than 0 sends results to displayAppendingList.
     */
    private static int pageNum = 0;

    /**
     * Both arguments are required. A null view or activity throws IllegalArgumentException.
     */
    public AlbumChoosePresenter(FragmentActivity activity, IAlbumChoosePresenter.IView view) {
        if(null == view){
            throw new IllegalArgumentException("The view param is not null!");
        }

        if(null == activity){
            throw new IllegalArgumentException("The activity param is not null!");
        }

        this.activity = activity;
        this.view = view;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        // Only activity is cleared here, and both load methods use it, so they must not run after
        // unsubscribe.
        this.activity = null;
    }

    @Override
    public void loadRefreshAlbumList() {
        // If a loader with id LOADER_ALL already exists, initLoader reuses it and gives back its
        // last cursor instead of querying again.
        pageNum = 0;
        activity.getSupportLoaderManager().initLoader(LOADER_ALL, null, mLoaderCallback);
    }

    @Override
    public void loadAppendAlbumList() {
        // Incremented before loading so that onNext treats the result as an appended page. The
        // loader gives back the same whole-gallery cursor, so the appended page is empty.
        pageNum ++;
        activity.getSupportLoaderManager().initLoader(LOADER_ALL, null, mLoaderCallback);
    }

    private static final int LOADER_ALL = 0;
    private LoaderManager.LoaderCallbacks<Cursor> mLoaderCallback = new LoaderManager.LoaderCallbacks<Cursor>() {
        // The code reads columns by position: 0 is the path, 1 the display name, 2 the date used
        // for sorting, and 3 the id. Reordering this array changes what is read.
        private final String[] IMAGE_PROJECTION = {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media._ID};

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // Only LOADER_ALL creates a loader. Any other id returns null.
            if (id == LOADER_ALL) {
                // Queries external storage images, newest first by DATE_ADDED.
                CursorLoader cursorLoader = new CursorLoader(
                        activity,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        IMAGE_PROJECTION,
                        null,
                        null,
                        IMAGE_PROJECTION[2] + " DESC");
                return cursorLoader;
            }
            return null;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // The cursor is read before this method returns, while the loader still holds it, and
            // the result is delivered on the main thread, where the view is updated.
            Observable.just(data)
                    .map(new Func1<Cursor, List<Picturebean>>() {
                        @Override
                        public List<Picturebean> call(Cursor data) {
                            List<Picturebean> tempImageList = new ArrayList<>();
                            // The query is not paged: page 0 reads the whole gallery, so a later
                            // page reads no row, as every row is already shown. A null or empty
                            // cursor gives an empty list, which is still delivered to the view.
                            if (pageNum == 0 && data != null && data.getCount() > 0) {
                                // The cursor must be on the first row before the do/while reads
                                // it. The count check above makes that row exist.
                                data.moveToFirst();
                                do {
                                    String path = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[0]));
                                    String name = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[1]));
                                    String id = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[3]));

                                    Picturebean picturebean = new Picturebean();
                                    picturebean.setUp_id(id);
                                    picturebean.setUp_name(name);
                                    picturebean.setUp_path(path);

                                    // Leaves out files that FileUtils reports as unavailable and
                                    // paths ending in "gif". That check is a suffix match that
                                    // ignores case.
                                    if(FileUtils.isFileAvailable(path) && !picturebean.getUp_path().toLowerCase(Locale.ROOT).endsWith("gif")){
                                        tempImageList.add(picturebean);
                                    }
                                } while (data.moveToNext());
                            }

                            return tempImageList;
                        }
                    })
                    .subscribeOn(Schedulers.immediate())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<Picturebean>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // On error the current list is replaced with an empty one, even during
                            // an append.
                            view.displayList(new ArrayList<Picturebean>());
                        }

                        @Override
                        public void onNext(List<Picturebean> picturebeans) {
                            // Page 0 replaces the whole list, and later pages are appended.
                            if(pageNum == 0){
                                view.displayList(picturebeans);
                            }else{
                                view.displayAppendingList(picturebeans);
                            }
                        }
                    });


        }


        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }
    };
}
