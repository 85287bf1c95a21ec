/*
 * Shows the device's images in a four-column grid and passes taps to the host activity, which must
 * implement OnActionCallback. After the view is created, the adapter is built first and
 * read-storage permission is requested next. LocalMediaService loads the image list into the
 * adapter only when that permission is granted. The request is made on the activity, so the host
 * must route its permission results to dealRequestPermissionsResult. The take-picture and
 * multi-select flags may be set before or after the fragment is added, and the adapter gets them
 * once its view is built.
 */
package com.nd.pptshell.ocr.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nd.pptshell.common.util.PermissionUtils;
import com.nd.pptshell.ocr.R;
import com.nd.pptshell.ocr.adapter.AlbumAdapter;
import com.nd.pptshell.ocr.dependency.DependencyMgr;
import com.nd.pptshell.ocr.model.Media;
import com.nd.pptshell.ocr.service.LocalMediaService;
import com.nd.pptshell.ocr.service.LocalMediaServiceImpl;
import com.nd.pptshell.ocr.ui.view.GridItemDecoration;

import java.util.List;

/**
 * 选择手机相册图片的页面。
 */
public class AlbumFragment extends BaseFragment {

    private RecyclerView mRvPictureList;
    private AlbumAdapter mAlbumAdapter;
    /**
     * Created in onCreate with this fragment's loader manager, and used only to load the image
     * list once storage permission is granted.
     */
    private LocalMediaService mLocalMediaService;

    /**
     * Values set before the fragment is added are kept here and handed to the adapter in initView;
     * once added, the setters keep them here and also pass them to the adapter directly.
     */
    private boolean mIsShowTakePictureButton;
    private boolean mIsCanMultiSelect;

    /**
     * The host activity, cast in onAttach; every adapter tap is forwarded to it.
     */
    private OnActionCallback mOnActionCallback;

    /**
     * 外部存储访问权限的请求码。
     */
    public static final int REQUEST_CODE_READ_EXTERNAL_STORAGE_PERMISSION = 0x01;

    /**
     * 回调接口。
     */
    public interface OnActionCallback {

        /**
         * 点击拍照回调。
         */
        void onTakePictureClick();

        /**
         * 选择图片回调。
         * @param position 选择图片Position值
         * @param media 所选择的图片
         */
        void onPictureClick(int position, Media media);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ocr_fragment_album;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before any view exists, so it is ready by the time a permission grant calls
        // loadPictureList.
        mLocalMediaService = new LocalMediaServiceImpl(getContext(), getLoaderManager());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The fragment cannot report taps without a host that implements the callback, so
        // attaching to any other context throws at once.
        if (!(context instanceof OnActionCallback)) {
            throw new RuntimeException("host activity must implements AlbumFragment.OnActionCallback");
        }
        mOnActionCallback = (OnActionCallback) context;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initView must run first: a grant can load the list straight away, and loadPictureList
        // writes into mAlbumAdapter.
        initView();
        initData();
    }

    private void initView() {
        mRvPictureList = findViewById(R.id.rv_picture_list);
        mRvPictureList.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mRvPictureList.addItemDecoration(new GridItemDecoration(getContext()));

        mAlbumAdapter = new AlbumAdapter(getContext());
        // Forwards both adapter events unchanged to the host; the null checks guard taps that
        // arrive while no host is set.
        mAlbumAdapter.setOnActionCallback(new AlbumAdapter.OnActionCallback() {
            @Override
            public void onTakePictureClick() {
                if (mOnActionCallback != null) {
                    mOnActionCallback.onTakePictureClick();
                }
            }

            @Override
            public void onPictureClick(int position, Media media) {
                if (mOnActionCallback != null) {
                    mOnActionCallback.onPictureClick(position, media);
                }
            }
        });
        // Applies flags that the setters stored before this view existed.
        mAlbumAdapter.setIsCanMultiSelect(mIsCanMultiSelect);
        mAlbumAdapter.setIsShowTakePictureButton(mIsShowTakePictureButton);

        mRvPictureList.setAdapter(mAlbumAdapter);
    }

    private void initData() {
        requestPermissions();
    }

    private void requestPermissions() {
        // The request goes through the activity, so its result reaches mPermissionRequestCallBack
        // only if the host calls dealRequestPermissionsResult.
        PermissionUtils.requestPermissions(getActivity(), getString(R.string.dlg_tv_sd_permission),
                mPermissionRequestCallBack, REQUEST_CODE_READ_EXTERNAL_STORAGE_PERMISSION, new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE
                });
    }

    private void loadPictureList() {
        // On success the returned list becomes the adapter's data; on failure nothing is done and
        // the grid keeps what it shows.
        mLocalMediaService.retrieveImageList(new LocalMediaService.OnRetrieveCallback() {
            @Override
            public void onSuccess(List<Media> mediaList) {
                mAlbumAdapter.setDataList(mediaList);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Used both for the initial request and by dealRequestPermissionsResult, and it ignores any
     * request code other than this fragment's storage code.
     */
    private PermissionUtils.OnPermissionRequestCallBack mPermissionRequestCallBack = new PermissionUtils
            .OnPermissionRequestCallBack() {
        @Override
        public void onPermissionsGranted(int requestCode) {
            if (requestCode == REQUEST_CODE_READ_EXTERNAL_STORAGE_PERMISSION) {
                //读外置存储权限获取成功
                loadPictureList();
            }
        }

        @Override
        public void onPermissionsDenied(int requestCode) {
            // On denial the user only gets a toast; the grid stays empty and no new request is
            // made here.
            if (requestCode == REQUEST_CODE_READ_EXTERNAL_STORAGE_PERMISSION) {
                //读外置存储权限被拒绝
                DependencyMgr.getInstance().getOcrDependency().showToast(getContext(),
                        getString(R.string.toast_no_read_photo_permission));
                return;
            }
        }
    };

    /**
     * 处理权限的请求结果，供外部页面调用。
     */
    public void dealRequestPermissionsResult(int requestCode,
                                             @NonNull String[] permissions,
                                             @NonNull int[] grantResults) {
        // Hosts call this from their own permission-result handler; only the request code and
        // grant results are used, not the permissions array.
        PermissionUtils.dealRequestPermissionResult(requestCode, grantResults, mPermissionRequestCallBack);
    }

    /**
     * 设置是否显示拍照Button。
     * @param isShowTakePictureButton true表示显示、false表示不显示
     */
    public void setIsShowTakePictureButton(boolean isShowTakePictureButton) {
        // Before the fragment is added the value is only stored, and initView applies it; once
        // added it is also pushed to the live adapter.
        if (!isAdded()) {
            this.mIsShowTakePictureButton = isShowTakePictureButton;
        } else {
            this.mIsShowTakePictureButton = isShowTakePictureButton;
            mAlbumAdapter.setIsShowTakePictureButton(isShowTakePictureButton);
        }
    }

    /**
     * 设置当前是否可以多选图片。
     * @param isCanMultiSelect true表示可以、false表示不可以
     */
    public void setIsCanMultiSelect(boolean isCanMultiSelect) {
        // Same pattern as setIsShowTakePictureButton: stored before add, then stored and pushed to
        // the adapter afterwards.
        if (!isAdded()) {
            this.mIsCanMultiSelect = isCanMultiSelect;
        } else {
            this.mIsCanMultiSelect = isCanMultiSelect;
            mAlbumAdapter.setIsCanMultiSelect(isCanMultiSelect);
        }
    }

}
