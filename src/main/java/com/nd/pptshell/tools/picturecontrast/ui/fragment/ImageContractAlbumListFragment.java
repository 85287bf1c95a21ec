/*
 * Shows the device's local photo album as a four-column grid whose first cell opens the camera,
 * and lets the user toggle pictures into a shared selection held in the parallel Variable lists.
 * After the view is created it builds an AlbumChoosePresenter, checks storage permission and asks
 * the presenter to load. The presenter answers through displayList and displayAppendingList, which
 * fill imageList behind a blank camera placeholder at index 0. Selections from grid taps, EventBus
 * album-choose events and camera results all update the Variable lists together and report to the
 * hosting activity through Callback; onAttach registers with EventBus and onDetach unregisters and
 * clears the album data.
 */
package com.nd.pptshell.tools.picturecontrast.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.nd.pptshell.R;
import com.nd.pptshell.dao.Picturebean;
import com.nd.pptshell.event.ImageConstractAlbumChooseEvent;
import com.nd.pptshell.tools.collection.DataAnalysisHelper;
import com.nd.pptshell.tools.picturecontrast.common.Constant;
import com.nd.pptshell.tools.picturecontrast.common.Variable;
import com.nd.pptshell.tools.picturecontrast.interfaces.Callback;
import com.nd.pptshell.tools.picturecontrast.interfaces.OnItemClickListener;
import com.nd.pptshell.tools.picturecontrast.interfaces.OnRcvScrollListener;
import com.nd.pptshell.tools.picturecontrast.presenter.IAlbumChoosePresenter;
import com.nd.pptshell.tools.picturecontrast.presenter.impl.AlbumChoosePresenter;
import com.nd.pptshell.tools.picturecontrast.ui.activity.ImageContractCameraActivity;
import com.nd.pptshell.tools.picturecontrast.ui.activity.ImageContractPicViewActivity;
import com.nd.pptshell.tools.picturecontrast.ui.adapter.AlbumListAdapter;
import com.nd.pptshell.tools.picturecontrast.ui.view.DividerGridItemDecoration;
import com.nd.pptshell.util.ToastHelper;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *  拼图iPad端--本地图片(本地相册)
 */
public class ImageContractAlbumListFragment extends Fragment implements ViewPager.OnPageChangeListener, IAlbumChoosePresenter.IView {

    /**
     * Column count passed to the GridLayoutManager.
     */
    public static final int GRID_ITEM_NUM = 4;
    /**
     * These three request codes are matched in onRequestPermissionsResult to tell camera, write
     * and read answers apart.
     */
    private static final int CAMERA_REQUEST_CODE = 1;   //打开相机的requestCode
    private static final int STORAGE_WRITE_REQUEST_CODE = 2;   //写SD卡的requestCode
    private static final int STORAGE_READ_REQUEST_CODE = 3;   //读SD卡的requestCode
    public AlbumChoosePresenter albumChoosePresenter;
    private RecyclerView rvImageList;
    /**
     * Shared by reference with the adapter, so clearing or appending here followed by
     * notifyDataSetChanged redraws the grid; after displayList, index 0 holds a blank Picturebean
     * for the camera cell and album pictures start at index 1.
     */
    private List<Picturebean> imageList = new ArrayList<>();
    private AlbumListAdapter albumListAdapter;
    /**
     * Stays null when the hosting activity does not implement Callback, because the failed cast in
     * onViewCreated is caught and ignored.
     */
    private Callback callback;  //回调接口

    public ImageContractAlbumListFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Arguments are set only when a non-null bundle is given.
     */
    public static ImageContractAlbumListFragment getInstance(Bundle bundle) {
        ImageContractAlbumListFragment contentPageFragment = new ImageContractAlbumListFragment();
        if (bundle != null) {
            contentPageFragment.setArguments(bundle);
        }
        return contentPageFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Paired with the unregister in onDetach, so onEventMainThread receives album-choose
        // events only while attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_contract_album, container, false);
        rvImageList = (RecyclerView) view.findViewById(R.id.rvImageList);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try {
            callback = (Callback) getActivity();
        } catch (Exception e) {
        }

        // The presenter must exist before requestStoragePermission runs, because that call may
        // start the album load at once.
        albumChoosePresenter = new AlbumChoosePresenter(getActivity(), this);
        rvImageList.setLayoutManager(new GridLayoutManager(rvImageList.getContext(), GRID_ITEM_NUM));
        rvImageList.addItemDecoration(new DividerGridItemDecoration(getContext()));
        albumListAdapter = new AlbumListAdapter(getActivity(), imageList);
        rvImageList.setAdapter(albumListAdapter);

        albumListAdapter.setOnItemClickListener(new OnItemClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public int onCheckedClick(int position, Picturebean picturebean) {
                return checkedImage(picturebean.getUp_path(), Constant.ImageListFlag.ALBUM_LIST, picturebean.getUp_uploadDate());
            }

            @Override
            public void onImageClick(int position, Picturebean picturebean) {
                // Cell 0 is the camera placeholder, not a picture.
                if (position == 0) { //打开照相机
                    showCameraAction();
                } else { //预览
                    //  拼图统计：本地图片tab页（浏览），统计图片类型（本地图片=1图锅=2）
                    DataAnalysisHelper.getInstance().eventImageTransferCheckPic(Constant.ImageListFlag.ALBUM_LIST.ordinal(), 1, picturebean.getUp_path());
                    ArrayList<Picturebean> previewList = new ArrayList<>();
                    previewList.addAll(imageList);
                    previewList.remove(0);  //排除 相机
                    Intent intent = new Intent(getContext(), ImageContractPicViewActivity.class);
                    // The index is shifted down by one because the camera cell is left out, e.g.
                    // tapping grid cell 3 previews album picture 2; the callback then gets the
                    // grid position and the picture count without the placeholder.
                    intent.putExtra("position", position - 1);
                    startActivityForResult(intent, Constant.REQUEST_ALBUM_VIEW);
                    //通知预览的图片位置
                    callback.onPreviewChanged(position, imageList.size() - 1, true);
                }
            }
        });

        //android 6.0需要动态获取权限
        requestStoragePermission();

        rvImageList.addOnScrollListener(new OnRcvScrollListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onBottom() {
                super.onBottom();
            }
        });


    }
    /**
     * 申请SD卡读写权限
     */
    private void requestStoragePermission() {
        // Write permission gates the album load: if granted it loads now, otherwise
        // onRequestPermissionsResult loads it once the user grants.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    STORAGE_WRITE_REQUEST_CODE);
        } else {    //已经得到读写sd卡权限了
            albumChoosePresenter.loadRefreshAlbumList();    //刷新本地相册列表
        }

        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Unlike the write request, this one goes through the activity rather than the
            // fragment's own requestPermissions.
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    STORAGE_READ_REQUEST_CODE);
        }
    }

    /**
     * Toggles path in the shared selection. If present, its entry is removed from all three lists
     * and onImageUnselected fires; if absent and fewer than Constant.MAX_NUM are chosen, path,
     * flag and datetime (null becomes 0) are appended and onImageSelected fires. Returns 1 after
     * either change, and 0 for an empty path or when the limit blocks the add after a toast.
     */
    private int checkedImage(String path, Constant.ImageListFlag list_flag, Long datetime) {
        if (!TextUtils.isEmpty(path)) {
            int position = Variable.choosedImageList.indexOf(path);
            if (position >= 0) {
                // Flag and datetime are removed at the index found in choosedImageList, keeping
                // the three lists aligned entry for entry.
                Variable.choosedImageFlagList.remove(position);
                Variable.choosedImageDatetimeList.remove(position);
                Variable.choosedImageList.remove(path);
                //回调接口，反选某图
                if (callback != null) {
                    callback.onImageUnselected(path);
                }
            } else if (Constant.MAX_NUM <= Variable.choosedImageList.size()) {     //提示限定图片数范围
                ToastHelper.showLongToast(getActivity(), String.format(getString(R.string.image_contract_max_image_num), Constant.MAX_NUM));
                return 0;
            } else {
                Variable.choosedImageFlagList.add(list_flag);
                Variable.choosedImageDatetimeList.add(datetime == null ? 0 : datetime);
                Variable.choosedImageList.add(path); //添加选中的图片

                //回调接口，选中某图
                if (callback != null) {
                    callback.onImageSelected(path);
                }
            }
            return 1;
        }
        return 0;
    }

    /**
     * 打开相机
     */
    private void showCameraAction() {
        // Without camera permission it only asks; on a grant onRequestPermissionsResult calls this
        // method again.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST_CODE);
        } else {

            // The system capture intent only checks that some camera app can resolve it; the photo
            // itself is taken by ImageContractCameraActivity.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 判断是否有相机应用
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                //  拼图统计：进入内部相机
                DataAnalysisHelper.getInstance().eventImageTransferInterPhotograph();

                Intent cameraInent = new Intent(getContext(), ImageContractCameraActivity.class);
                startActivityForResult(cameraInent, Constant.REQUEST_CAMERA_VIEW);
            } else {
                Toast.makeText(getActivity(), "打开相机失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == Constant.REQUEST_CAMERA_VIEW && resultCode == Activity.RESULT_OK) {
            // The camera screen returns the saved photo's path in the "image_path" extra.
            String path = data.getStringExtra("image_path");
            // With a full selection a toast is shown and the add below is skipped; otherwise path,
            // ALBUM_LIST flag and a 0 datetime are appended together to keep the lists aligned.
            if (Constant.MAX_NUM <= Variable.choosedImageList.size()) {
                ToastHelper.showLongToast(getContext(), getString(R.string.image_contract_max_image_num, Constant.MAX_NUM));
            }

            if (Constant.MAX_NUM > Variable.choosedImageList.size()) {
                Variable.choosedImageList.add(path);  //添加拍照的图片
                Variable.choosedImageFlagList.add(Constant.ImageListFlag.ALBUM_LIST);
                Variable.choosedImageDatetimeList.add((long) 0);
            }

            //回调接口，追加最新拍摄的图片
            if (callback != null) {
                // The callback gets an empty path, and runs whether or not the photo was added.
                callback.onImageSelected("");
            }
        } else if (requestCode == Constant.REQUEST_ALBUM_VIEW && resultCode == Activity.RESULT_OK) {
            // Redraws the grid so changes made in the preview screen show at once.
            albumListAdapter.notifyDataSetChanged();  //立即刷新
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CAMERA_REQUEST_CODE:    //拍照权限申请
                //如果用户允许使用相机
                if (grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showCameraAction();
                } else {
                    ToastHelper.showShortToast(getContext(), R.string.image_contract_permission_camera_denied);
                }

                break;

            case STORAGE_WRITE_REQUEST_CODE: //读写存储卡权限申请
                if (grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //得到读取sd卡权限，读取信息
                    if(null != albumChoosePresenter) {
                        albumChoosePresenter.loadRefreshAlbumList();    //刷新本地相册列表
                    }
                } else {
                    Toast.makeText(getContext(), getString(R.string.image_contract_permission_storage_denied), Toast.LENGTH_SHORT).show();
                }
                break;


            case STORAGE_READ_REQUEST_CODE: //读存储卡权限申请
                // A granted read permission needs no further step here; only a denial is reported.
                if (grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    Toast.makeText(getContext(), getString(R.string.image_contract_permission_storage_denied), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Adds one to turn a pager page into a grid position past the camera cell.
     */
    @Override
    public void onPageSelected(int position) {
        //通知预览的图片位置
        callback.onPreviewChanged(position + 1, imageList.size() - 1, true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Runs on the main thread, toggles the event's picture with the same rules as a grid tap, then
     * redraws the grid if it exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImageConstractAlbumChooseEvent event) {
        //选中某图
        checkedImage(event.getPath(), event.getImageListFlag(), event.getDatetime());

        if (albumListAdapter!=null) {
            albumListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
        // Clears both the local and the shared album lists and unsubscribes the presenter, so a
        // reattached fragment shows nothing until a new load.
        if (imageList != null) {
            imageList.clear();
        }
        if (Variable.albumList != null) {
            Variable.albumList.clear();
        }
        albumChoosePresenter.unsubscribe();
    }

    @Override
    public void displayList(List<Picturebean> data) {
        // The placeholder is inserted on every call, so 5 loaded pictures give an imageList of 6;
        // Variable.albumList is replaced only when data is non-empty.
        imageList.clear();
        imageList.add(new Picturebean());
        if (!CollectionUtils.isEmpty(data)) {
            imageList.addAll(data);
            Variable.albumList.clear(); //清除旧的，重新赋新的相册进去
            Variable.albumList.addAll(data);
        }
        albumListAdapter.notifyDataSetChanged();

        if (callback != null) {
            callback.onLoadDataFinished();
        }
    }

    @Override
    public void displayAppendingList(List<Picturebean> data) {
        // Empty or null pages are ignored, so no redraw happens for them.
        if (!CollectionUtils.isEmpty(data)) {
            imageList.addAll(data);
            Variable.albumList.addAll(data);
            albumListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setPresenter(IAlbumChoosePresenter.IPresenter presenter) {
    }
}
