/*
 * Shows previously uploaded pictures from UploadedPictureDaoUtil in a grid with section headers,
 * or a "no uploaded" text when none remain. flushUploadedListView reads the records, drops those
 * whose file is gone while deleting their MediaStore rows, then creates or refills the adapter and
 * toggles the empty text. Tapping a picture opens ImageContractPicViewActivity with the list and
 * position; the check handler returns 0 without changing anything. EventBus uploaded-choose events
 * and an OK preview result only redraw the adapter.
 */
package com.nd.pptshell.tools.picturecontrast.ui.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.pptshell.R;
import com.nd.pptshell.dao.Picturebean;
import com.nd.pptshell.daoutil.UploadedPictureDaoUtil;
import com.nd.pptshell.event.ImageConstractUploadedChooseEvent;
import com.nd.pptshell.tools.collection.DataAnalysisHelper;
import com.nd.pptshell.tools.picturecontrast.common.Constant;
import com.nd.pptshell.tools.picturecontrast.interfaces.OnItemClickListener;
import com.nd.pptshell.tools.picturecontrast.ui.activity.ImageContractPicViewActivity;
import com.nd.pptshell.tools.picturecontrast.ui.adapter.UploadListAdapter2;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.CollectionUtils;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Desc: 拼图iPad端-已上传相框
 * <p>
 */
public class ImageContractUploadedListFragment extends Fragment {

    private StickyGridHeadersGridView rvImageList;
    private List<Picturebean> uploadedPicList = new ArrayList<>();
    private UploadListAdapter2 uploadListAdapter;
    private TextView tvNoUploaded;
    /**
     * Saved in onAttach and used for the adapter and the content resolver; the null checks skip
     * that work before attach.
     */
    private Context context;

    public ImageContractUploadedListFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static ImageContractUploadedListFragment getInstance(Bundle bundle) {
        ImageContractUploadedListFragment contentPageFragment = new ImageContractUploadedListFragment();
        if (bundle != null) {
            contentPageFragment.setArguments(bundle);
        }
        return contentPageFragment;
    }

    @Override
    public void onAttach(Context cont) {
        super.onAttach(cont);
        context = cont;
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_contract_uploaded_list, container, false);
        rvImageList = (StickyGridHeadersGridView) view.findViewById(R.id.rvImageList);
        tvNoUploaded = (TextView) view.findViewById(R.id.tv_image_contract_no_uploaded);


        // Section headers scroll away with the pictures instead of pinning to the top.
        rvImageList.setAreHeadersSticky(false); //设置header不能置顶

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Reloads from the DAO on each view creation.
        flushUploadedListView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * load and show uploaded pictures.
     * <p/>
     * tip() : 展示前先要清除掉被删了的条目
     */
    public void flushUploadedListView() {
        // Replaces the field with a new filtered list rather than changing the old one.
        uploadedPicList = clearDeletedPictureFile(UploadedPictureDaoUtil.getUploadedPicInfoList());

        if (!CollectionUtils.isEmpty(uploadedPicList)) {
            // The adapter is built on the first non-empty load, and only once context is set;
            // later loads refill it with clear and addAll and reattach it if the grid has no
            // adapter.
            if (null == uploadListAdapter) {
                if (null != context) {
                    uploadListAdapter = new UploadListAdapter2 (
                            context, uploadedPicList,
                            R.layout.item_image_contract_pic_header,
                            R.layout.item_image_contract_pic);
                    rvImageList.setAdapter(uploadListAdapter);
                }
            } else {
                uploadListAdapter.clear();
                uploadListAdapter.addAll(uploadedPicList);
                if (null != rvImageList && null == rvImageList.getAdapter()) {
                    rvImageList.setAdapter(uploadListAdapter);
                }
            }

            // The empty text is hidden only when pictures exist, and shown again in the branch
            // below when none are left.
            if (null != tvNoUploaded && tvNoUploaded.getVisibility() == View.VISIBLE) {
                tvNoUploaded.setVisibility(View.GONE);
            }

        } else {
            if (null != tvNoUploaded && tvNoUploaded.getVisibility() == View.GONE) {
                tvNoUploaded.setVisibility(View.VISIBLE);
            }
            if (null != uploadListAdapter) {
                uploadListAdapter.clear();
            }
        }
        if (null != uploadListAdapter) {
            // Set again on each flush; the click reads the uploadedPicList field when tapped, so
            // it copies the newest filtered list.
            uploadListAdapter.setOnItemClickListener(new OnItemClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public int onCheckedClick(int position, Picturebean picturebean) {
                    return 0;
                }

                @Override
                public void onImageClick(int position, Picturebean picturebean) {
                    if (null != context) {
                        //  拼图统计：已上传tab页（浏览），统计图片类型（本地图片=1图锅=2）
                        DataAnalysisHelper.getInstance().eventImageTransferCheckPic(Constant.ImageListFlag.UPLOADED_LIST.ordinal(), 1, picturebean.getUp_path());

                        Intent intent = new Intent(context, ImageContractPicViewActivity.class);
                        // The position goes through unchanged because this grid has no camera
                        // cell, unlike the album list.
                        intent.putExtra("position", position);
                        ArrayList<Picturebean> list = new ArrayList<>();
                        list.addAll(uploadedPicList);
                        intent.putParcelableArrayListExtra("image_list", list);
                        startActivityForResult(intent, Constant.REQUEST_UPLOADED_VIEW);
                    }
                }

            });
        }
    }

    //过滤掉本地文件已被删除的图片，并删除其媒体库记录
    private List<Picturebean> clearDeletedPictureFile(List<Picturebean> picturebeanList) {
        // For 3 records with one missing file, 2 are returned and one MediaStore delete runs.
        List<Picturebean> newPicList = new ArrayList<>();
        for (Picturebean picturebean : picturebeanList) {
            File file = new File(picturebean.getUp_path());
            if (file.exists()) {
                newPicList.add(picturebean);
            } else {
                deletePictureData(picturebean.getUp_path());
            }
        }

        return newPicList;
    }

    /**
     * delete picture log from database where picture file deleted.
     *
     * @param path
     */
    private void deletePictureData(String path) {
        if (null != context) {
            ContentResolver resolver = context.getContentResolver();
            // Removes every external image row whose DATA column equals the missing file's path.
            resolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Images.Media.DATA + "=?", new String[]{path});
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == Constant.REQUEST_UPLOADED_VIEW && resultCode == Activity.RESULT_OK) {
            // Redraws the grid after the preview screen returns OK.
            uploadListAdapter.notifyDataSetChanged(); //立即刷新
        }


        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImageConstractUploadedChooseEvent event) {
        if (uploadListAdapter != null) {
            // Only redraws; the event's contents are not read.
            uploadListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the register in onAttach.
        EventBus.getDefault().unregister(this);
    }
}
