/*
 * Lists album images in a four-column grid whose first cell is a camera entry, and lets the user
 * pick up to nine images or take a new photo. A MediaChoosePresenter loads the images once storage
 * permission is granted and hands them back through displayList and displayAppendingList. Picks
 * are toggled in the shared Constant.choosedImageList and reported to the host activity, which
 * must implement ChoosedFileCallback. Picks made elsewhere arrive as FileTransferAlbumChooseEvent
 * over EventBus. The EventBus registration and the callback are set up in onAttach, and the
 * registration is removed in onDetach.
 */
package com.nd.pptshell.fileintertransmission.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.pptshell.R;
import com.nd.pptshell.dao.TransferRecordInfo;
import com.nd.pptshell.event.FileTransferAlbumChooseEvent;
import com.nd.pptshell.fileintertransmission.common.Constant;
import com.nd.pptshell.fileintertransmission.interfaces.ChoosedFileCallback;
import com.nd.pptshell.fileintertransmission.interfaces.OnItemClickListener;
import com.nd.pptshell.fileintertransmission.presenter.IMediaChoosePresenter;
import com.nd.pptshell.fileintertransmission.presenter.impl.MediaChoosePresenter;
import com.nd.pptshell.fileintertransmission.ui.adapter.FileTransferAlbumListAdapter;
import com.nd.pptshell.fileintertransmission.util.PageCtrl;
import com.nd.pptshell.tools.picturecontrast.interfaces.OnRcvScrollListener;
import com.nd.pptshell.tools.picturecontrast.ui.view.DividerGridItemDecoration;
import com.nd.pptshell.util.FilePathUtils;
import com.nd.pptshell.util.FileUtils;
import com.nd.pptshell.util.ImageUtils;
import com.nd.pptshell.util.ToastHelper;
import com.nd.smartcan.commons.util.language.CollectionUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FileTransferAlbumListFragment extends Fragment implements IMediaChoosePresenter.IView {


    /**
     * Request code for the runtime camera permission, matched in onRequestPermissionsResult.
     */
    private static final int CAMERA_REQUEST_CODE = 1;
    public static final int GRID_ITEM_NUM = 4;

    private RecyclerView rvImageList;
    private FileTransferAlbumListAdapter albumListAdapter;
    /**
     * The adapter reads this list directly. displayList puts an empty placeholder record at index
     * 0 to stand for the camera cell.
     */
    private List<TransferRecordInfo> imageList = new ArrayList<>();
    /**
     * Set just before the camera is launched and read back in onActivityResult.
     */
    private String cameraPhotoPath;//拍摄照片的地址
    private TextView tvEmptyMedia;
    private ChoosedFileCallback callback;
    /**
     * Size of Constant.choosedPathList, read at each checkedImage call and used only for the
     * nine-image limit.
     */
    private int choosedFileSize;

    public MediaChoosePresenter albumChoosePresenter;


    public FileTransferAlbumListFragment() {
    }

    public static FileTransferAlbumListFragment newInstance() {
        return new FileTransferAlbumListFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // getContext() is the host activity here. A host that does not implement
            // ChoosedFileCallback fails the cast, and attaching aborts with a RuntimeException.
            callback = (ChoosedFileCallback) getContext();
        } catch (Exception e) {
            throw new RuntimeException(getContext().toString() + " must implement Callback");
        }
        // Paired with unregister in onDetach. Events can reach this fragment before its view and
        // adapter exist.
        EventBus.getDefault().register(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_file_transfer_media, container, false);
        rvImageList = (RecyclerView) view.findViewById(R.id.rv_file_transfer_media_list);
        tvEmptyMedia = (TextView) view.findViewById(R.id.tv_file_transfer_empty_media_data);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        albumChoosePresenter = new MediaChoosePresenter(getActivity(),this, Constant.DOCUMENT_TYPE.IMAGE);
        rvImageList.setLayoutManager(new GridLayoutManager(rvImageList.getContext(), GRID_ITEM_NUM));
        //设置分割线
        rvImageList.addItemDecoration(new DividerGridItemDecoration(getContext()));

        // On a first view this placeholder lands at index 0 and becomes the camera cell, which is
        // why onFileClick treats position 0 specially.
        imageList.add(new TransferRecordInfo());
        albumListAdapter = new FileTransferAlbumListAdapter(getActivity(), imageList);
        rvImageList.setAdapter(albumListAdapter);
        albumListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public int onCheckedClick(int position, TransferRecordInfo recordInfo) {
                // Returned to the adapter as 1 when the toggle was accepted and 0 otherwise.
                return checkedImage(recordInfo.getTFilePath());
            }

            @Override
            public void onFileClick(int position, TransferRecordInfo recordInfo) {
                if (position == 0) {
                    showCameraAction();//拍照
                } else {
                    checkedImage(recordInfo.getTFilePath());
                }
            }
        });
        // Without storage permission, the first load is deferred to onRequestPermissionsResult.
        // With it, the presenter loads straight away.
        if (ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    Constant.PERMISSIONS_STORAGE_REQUEST_CODE);
        } else {
            albumChoosePresenter.loadRefreshMediaList();
        }

        rvImageList.addOnScrollListener(new OnRcvScrollListener(){
            @Override
            public void onBottom(){
                super.onBottom();
            }

        });
    }
    /**
     * Toggles one path in Constant.choosedImageList and returns 1 if it was added or removed. It
     * returns 0 if the path is empty or the add is refused by the limit. The limit compares the
     * size of Constant.choosedPathList, read before the callback runs, and the callback hears of
     * every non-empty path even when the add is refused. Example: with nine entries in
     * choosedPathList, a new path returns 0 and is not added, while an already chosen path is
     * still removed and returns 1.
     */
    private int checkedImage(String path) {
        if (!TextUtils.isEmpty(path)) {

            choosedFileSize = Constant.choosedPathList.size();

            if (callback != null) {
                callback.onFileChecked(path, Constant.DOCUMENT_TYPE.IMAGE);
            }
            if (Constant.choosedImageList.contains(path)) {
                Constant.choosedImageList.remove(path);
            } else {
                if (9 <= choosedFileSize) {//是否超过9张
                    return 0;
                }
                Constant.choosedImageList.add(path);
            }
            return 1;

        }
        return 0;
    }

    /**
     * Without camera permission this only asks for it, and a grant in onRequestPermissionsResult
     * calls this method again. Otherwise the photo target is the system picture folder plus the
     * current time in milliseconds and .jpg, kept in cameraPhotoPath for onActivityResult.
     */
    private void showCameraAction() {
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA},
                    CAMERA_REQUEST_CODE);
        } else {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // resolveActivity returns null when no app can handle image capture, and a toast is
            // shown instead.
            if (cameraIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                cameraPhotoPath = FilePathUtils.getSystemPicturePath() + "/" + System.currentTimeMillis() + ".jpg";
                PageCtrl.startSysCameraActivity(getActivity(), cameraPhotoPath);
            } else {
                Toast.makeText(getActivity(), "打开相机失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == Constant.REQUEST_SYSTEM_CAMERA && resultCode == Activity.RESULT_OK) {
            // The result can arrive after the host has started finishing, and nothing is saved in
            // that case.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            // At nine or more picks this only warns. The photo is still saved and reported to the
            // callback below; only its add to the list is skipped.
            if (9 <= Constant.choosedImageList.size()) {
                ToastHelper.showLongToast(getContext(), getString(R.string.image_contract_max_image_num, 9));
            }
            int degree = ImageUtils.getBitmapDegress(cameraPhotoPath);
            String url = null;
            // A positive degree means the bitmap is rotated by that amount before insertion. A
            // zero or negative degree inserts the captured file as it is.
            if (degree > 0) {
                Bitmap bitmap = ImageUtils.rotateBitmapByDegress(cameraPhotoPath, degree);
                url = FileUtils.insertImage(getContext().getContentResolver(), bitmap, null, null);
            } else {
                try {
                    url = FileUtils.insertImage(getContext().getContentResolver(),
                            cameraPhotoPath, null, null);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
            String path = null;
            // A non-empty url from insertImage is turned into a Uri and resolved back to the file
            // that now holds the photo. That path is what gets selected.
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                File file = FileUtils.getFileByUri(getContext(), uri);
                path = file.getAbsolutePath();
                FileUtils.deleteFile(cameraPhotoPath);//由于插入了新创建的文件路径，将旧的拍照的文件删除
            } else {
                ToastHelper.showShortToast(getContext(), getString(R.string.image_contract_create_file_failed));
            }
            // path is still null here when insertion failed; the add and the callback below are
            // then skipped.
            if (path != null && 9 > Constant.choosedImageList.size()) {  //是否超过9张
                Constant.choosedImageList.add(path);
            }
            if (path != null && callback != null) {
                callback.onFileChecked(path, Constant.DOCUMENT_TYPE.IMAGE);
            }
        }
        // super runs for every request code, including the camera result handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CAMERA_REQUEST_CODE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showCameraAction();
                } else {
                    ToastHelper.showShortToast(getContext(), R.string.image_contract_permission_camera_denied);
                }
            }
            break;
            case Constant.PERMISSIONS_STORAGE_REQUEST_CODE: {
                // If request is cancelled, the result arrays are empty, as when another page's
                // request is still open; that is no denial, so nothing is shown.
                if (grantResults.length >= 1 && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {
                    // A granted storage permission triggers the first load that onViewCreated
                    // deferred.
                    if (albumChoosePresenter != null) {
                        albumChoosePresenter.loadRefreshMediaList();
                    }
                } else if (grantResults.length >= 1) {
                    Toast.makeText(getContext(),getString(R.string.image_contract_permission_storage_denied),Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }


    /**
     * Delivered on the main thread, so the grid can be refreshed directly. The result of
     * checkedImage is ignored, so a pick refused by the limit gives no feedback here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FileTransferAlbumChooseEvent event) {
        checkedImage(event.getPath());
        notifyDataSetChanged();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
        // The list is emptied and the presenter unsubscribed. A later onViewCreated adds the
        // placeholder again.
        if (imageList != null) {
            imageList.clear();
        }
        albumChoosePresenter.unsubscribe();

    }

    @Override
    public void setPresenter(IMediaChoosePresenter.IPresenter presenter) {
    }

    @Override
    public void displayList(List<TransferRecordInfo> list) {
        // A non-empty list replaces everything, with the camera placeholder re-added first.
        // onLoadDataFinished fires on every such call, not just the first. An empty list only
        // shows the empty-media text and leaves the current items in place.
        if (!CollectionUtils.isEmpty(list)) {
            tvEmptyMedia.setVisibility(View.GONE);
            imageList.clear();
            imageList.add(new TransferRecordInfo());
            imageList.addAll(list);
            notifyDataSetChanged();
            //第一次加载数据完成
            if (callback != null) {
                callback.onLoadDataFinished();
            }
        } else {
            tvEmptyMedia.setVisibility(View.VISIBLE);
            tvEmptyMedia.setText(getString(R.string.file_transfer_no_resource, getString(R.string.image_contract_album)));
        }
    }

    @Override
    public void displayAppendingList(List<TransferRecordInfo> list) {
        // Appended records go after the current ones with no placeholder, so the camera cell stays
        // at index 0.
        imageList.addAll(list);
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        // The adapter is null until onViewCreated, while EventBus events can already arrive after
        // onAttach.
        if (albumListAdapter != null)
            albumListAdapter.notifyDataSetChanged();
    }
}
