/*
 * Shows a full-screen, swipeable viewer over a list of pictures and lets the user select, edit or
 * upload them. The list comes from the launching intent's "image_list" extra. If that extra is
 * absent, the viewer uses the shared Variable.albumList and the album flag. Selection state lives
 * in the shared Variable.choosedImageList, choosedImageFlagList and choosedImageDatetimeList,
 * which are parallel lists kept aligned by index. Taps on the check icon post choose events, and
 * the icon is then recomputed from those lists. A finished edit puts the edited picture at the
 * front of the pager, and the right title button hands the selection to
 * Variable.imageTransferPresenter for upload.
 */
package com.nd.pptshell.tools.picturecontrast.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.pptshell.BaseActivity;
import com.nd.pptshell.R;
import com.nd.pptshell.bean.VersionInfo;
import com.nd.pptshell.dao.Picturebean;
import com.nd.pptshell.event.ImageConstractAlbumChooseEvent;
import com.nd.pptshell.event.ImageConstractUploadedChooseEvent;
import com.nd.pptshell.event.ImageContractEvent;
import com.nd.pptshell.event.Switch2UnConnectModeEvent;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.tools.collection.DataAnalysisHelper;
import com.nd.pptshell.tools.picturecontrast.common.Constant;
import com.nd.pptshell.tools.picturecontrast.common.Variable;
import com.nd.pptshell.tools.picturecontrast.interfaces.OnImageUploadOperateListener;
import com.nd.pptshell.tools.picturecontrast.ui.adapter.PictureViewAdapter;
import com.nd.pptshell.tools.picturecontrast.utils.SystemBarCompat;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.widget.CustomTitleBar;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ImageContractPicViewActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Kept so that initData can read the "position" extra after onCreate has taken the picture
     * list from the same intent.
     */
    private Intent intent;

    //views
    private CustomTitleBar titleBar;
    private ViewPager viewPager;
    private ImageView ivChecked;
    private TextView tvImageEdit;

    //data
    private int imageCount;
    /**
     * Only onPageSelected and the start value 0 set this, so it can lag the pager until the first
     * page-change callback.
     */
    private int currentPosition;
    private List<Picturebean> pictureList;
    private PictureViewAdapter pictureViewAdapter;
    /**
     * Stays -1 until an edit is launched; the launch stores the page being edited so
     * onActivityResult can deselect that picture's original path.
     */
    public int editedPicPosition = -1;

    /**
     * 图片列表的标记位。此处的图片列表是显示在activity的viewPager中
     */
    private Constant.ImageListFlag list_flag = Constant.ImageListFlag.UPLOADED_LIST;
    /**
     * 使用者在此activity中编辑过但尚未上传的图片的路径
     */
    public List<String> editedImgPath = new ArrayList<>();

    public ImageContractPicViewActivity() {
        // Boolean.FALSE unboxes to false, so the print never runs and the block only names
        // Hack.class; the anonymous classes below repeat the same guard.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_contract_pic_view);

        intent = getIntent();
        // getParcelableArrayListExtra returns null when the extra is missing. In that case
        // pictureList aliases Variable.albumList itself, so the insert in onActivityResult changes
        // the shared album list.
        pictureList = intent.getParcelableArrayListExtra("image_list");
        if (pictureList == null) {
            pictureList = Variable.albumList;
            //图片列表为最新的图片列表
            list_flag = Constant.ImageListFlag.ALBUM_LIST;
        }
        // initView must run first because initData uses titleBar and viewPager, which are only
        // looked up there.
        this.initView();
        initData();
    }

    public void initView() {
        SystemBarCompat.setImmersiveStatusBarColor(this, getResources().getColor(R.color.image_contract_pic_view_bar_bg));
        titleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        ivChecked = (ImageView) findViewById(R.id.iv_image_contract_item_img_check);
        tvImageEdit = (TextView) findViewById(R.id.tv_image_contract_item_img_edit);
        viewPager.addOnPageChangeListener(this);

        ivChecked.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // The guard avoids indexing into an empty list. Both choose events are posted so
                // the album view and the uploaded view can each update. The icon is then rebuilt
                // from the shared selection lists instead of being flipped locally.
                if (!CollectionUtils.isEmpty(pictureList)) {
                    Picturebean picturebean = pictureList.get(currentPosition);
                    //点击图片右上角的勾选状态
                    EventBus.getDefault().post(new ImageConstractAlbumChooseEvent(picturebean.getUp_path(), list_flag, picturebean.getUp_uploadDate()));
                    EventBus.getDefault().post(new ImageConstractUploadedChooseEvent(picturebean.getUp_path()));
                    setImageCheckState(currentPosition);
                    // The analytics call receives the 1-based page number, for example page index
                    // 2 is reported as 3.
                    DataAnalysisHelper.getInstance().eventImageTransferCheckPicOperate(Variable.isCheckPicbeforeUpload, Variable.choosedImageList.size(),
                            currentPosition + 1, 2, picturebean.getUp_path());
                }
            }
        });

        tvImageEdit.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                if (CollectionUtils.isEmpty(pictureList)) {
                    return;
                }
                Picturebean picturebean = pictureList.get(currentPosition);
                DataAnalysisHelper.getInstance().eventImageTransferImageEditInPhoto(1, 2, picturebean.getUp_path());
                Intent intent = new Intent(ImageContractPicViewActivity.this, ImageContractEditActivity.class);
                intent.putExtra("image_edit_path", picturebean.getUp_path());
                intent.putExtra("image_edit_page_index", 2);
                ImageContractPicViewActivity.this.startActivityForResult(intent, Constant.REQUEST_IMAGE_EDIT_VIEW);
                // This is recorded after the edit activity is started, so its result can find
                // which original to remove from the selection.
                editedPicPosition = currentPosition;
            }
        });
    }

    private void initData() {
        int position = intent.getIntExtra("position", 0);
        imageCount = pictureList.size();
        // fitsSystemWindows is turned on only for Lollipop and later and is cleared explicitly on
        // older releases.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            titleBar.setFitsSystemWindows(true);
        } else {
            titleBar.setFitsSystemWindows(false);
        }
        // Example: opening at position 2 of a 5-item list shows "3/5".
        titleBar.setMiddleTitle((position + 1) + "/" + pictureList.size());
        titleBar.setRightTitleColor(ContextCompat.getColorStateList(this, R.color.selector_image_contract_green_text_btn));
        titleBar.setRightTitleSize(19.0F);

        titleBar.setOnClickRightTitleListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                //如果没有选中任何图片，确认时上传当前图片
                OnImageUploadOperateListener operateListener = null;
                // A confirm listener is only built when nothing is selected, and it then uploads
                // the current page alone. With an existing selection, operateListener stays null
                // and the presenter gets the selection unchanged.
                if (Variable.choosedImageList.size() == 0) {
                    operateListener = new OnImageUploadOperateListener() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onConfirm() {
                            // All three parallel lists receive an entry so the same index points
                            // to one picture in each. The album flag and the 0L date are fixed
                            // values here, not read from the picture.
                            Variable.choosedImageList.add(pictureList.get(currentPosition).getUp_path());
                            Variable.choosedImageFlagList.add(Constant.ImageListFlag.ALBUM_LIST);//不精确
                            Variable.choosedImageDatetimeList.add(0L);//不精确
                            //此时点击点击上传，应运行后台不闪屏版新逻辑
                            boolean isSupportUploadAnim = GlobalParams.isSupportFunctionForPc(VersionInfo.TOOL_VERSION_POSITION.IMAGE_TRANSFER_FOR_UPLOAD_ANIM);
                            // The presenter starts the upload directly if the PC supports the
                            // upload animation or if no presentation is playing. Otherwise it
                            // opens the image show screen.
                            if (isSupportUploadAnim) {
                                Variable.imageTransferPresenter.startImageUpload();
                            } else {
                                if (!ConstantUtils.PPT_PLAY_STATUS) {
                                    Variable.imageTransferPresenter.startImageUpload();
                                } else {
                                    Variable.imageTransferPresenter.startImageShowActivity();
                                }
                            }
                        }
                    };
                }
                // If the presenter is null the tap does nothing, and uploadFuncPage is then not
                // changed either.
                if (Variable.imageTransferPresenter != null) {
                    Variable.uploadFuncPage = Variable.FUNC_PAGE.VIEW_PIC;
                    Variable.imageTransferPresenter.uploadChoosedImages(ImageContractPicViewActivity.this, operateListener);
                }
            }
        });

        pictureViewAdapter = new PictureViewAdapter(this, pictureList);
        viewPager.setAdapter(pictureViewAdapter);
        // A newly set adapter starts at item 0, so this call fires onPageSelected only when
        // position is not 0.
        viewPager.setCurrentItem(position);

        //初始化右上角的选中状态
        if (position == 0) {
            // For position 0 there is no onPageSelected callback, so the first page's icon is
            // initialised by hand here.
            setImageCheckState(0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // This callback is the only place currentPosition changes, which keeps the title, the icon
        // and the tap handlers on the visible page.
        this.currentPosition = position;
        titleBar.setMiddleTitle((position + 1) + "/" + imageCount);
        setImageCheckState(position);
        DataAnalysisHelper.getInstance().eventImageTransferCheckPicOperate(Variable.isCheckPicbeforeUpload, Variable.choosedImageList.size(),
                currentPosition + 1, 1, CollectionUtils.isEmpty(pictureList) ? "" : pictureList.get(position).getUp_path());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * 根据position来显示ivChecked的值
     *
     * @param position picture list position
     */
    private void setImageCheckState(int position) {
        // Any IndexOutOfBoundsException, from an empty picture list or selection lists of unequal
        // length, falls back to the unchecked icon.
        try {
            //setImageCheckState应该是负责检查当前图片的状态的，所以每次都先把它置为false，逻辑再覆盖它
            Variable.isCheckPicbeforeUpload = false;
            String imgPath = pictureList.get(position).getUp_path();
            // A match is found by path only. The flag and date stored at the same index then
            // decide whether the match counts for this list.
            int index = Variable.choosedImageList.indexOf(imgPath);

            //要检查的图片在已被选中的图片列表中已找到
            Long datetime = pictureList.get(position).getUp_uploadDate();
            if (index >= 0) {
                Long moleDateTime = Variable.choosedImageDatetimeList.get(index);
                Constant.ImageListFlag moleFlag = Variable.choosedImageFlagList.get(index);

                //再判断下编辑图片列表，已编辑的图片，在选中状态下要显示绿色
                if (!moleFlag.equals(list_flag) && !editedImgPath.contains(pictureList.get(position).getUp_path())) {

                    //若这张图片原本就不是最新截取的，则不显示选中勾
                    if (!moleFlag.equals(list_flag)) {
                        // The inner test repeats the outer condition, so within this branch the
                        // icon is always hidden.
                        ivChecked.setVisibility(View.GONE);
                    } else {
                        //最新截取的图片，显示待操作的指示
                        ivChecked.setImageResource(R.drawable.ic_image_contract_check_image_u);
                        ivChecked.setVisibility(View.VISIBLE);
                    }
                } else {
                    //已上传列表中的图片若上传时间不一致，则隐藏选中标志
                    if (moleFlag.equals(Constant.ImageListFlag.UPLOADED_LIST) && moleDateTime != null && !moleDateTime.equals(datetime)) {
                        ivChecked.setVisibility(View.GONE);
                    } else {
                        //已编辑或已上传图片，显示绿色已选中状态
                        ivChecked.setImageResource(R.drawable.ic_image_contract_check_image_c);
                        ivChecked.setVisibility(View.VISIBLE);
                        Variable.isCheckPicbeforeUpload = true;
                    }
                }
            } else {
                // Pictures not in the selection show the unchecked icon, which invites a tap to
                // select them.
                ivChecked.setImageResource(R.drawable.ic_image_contract_check_image_u);
                ivChecked.setVisibility(View.VISIBLE);
            }
        } catch (IndexOutOfBoundsException e) {
            ivChecked.setImageResource(R.drawable.ic_image_contract_check_image_u);
            ivChecked.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 切换到未连接模式时关闭页面
     *
     * @param event Switch2UnConnectModeEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Switch2UnConnectModeEvent event) {
        finish();
    }

    @Override
    protected void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);
        if (request == Constant.REQUEST_IMAGE_EDIT_VIEW) {
            // Any result other than RESULT_OK leaves the list untouched.
            if (result == RESULT_OK) {
                // The pager is hidden while the list is rebuilt and shown again at the end of this
                // branch.
                viewPager.setVisibility(View.GONE);

                // With RESULT_OK the edit screen is expected to return the new file path in
                // "image_edited_path".
                String editedImagePath = data.getStringExtra("image_edited_path");
                //如果已选中，需要先从列表中删描选中图片
                if (editedPicPosition != -1 && Variable.choosedImageList.contains(pictureList.get(editedPicPosition).getUp_path())) {
                    int removeIndex = Variable.choosedImageList.indexOf(pictureList.get(editedPicPosition).getUp_path());
                    // removeIndex is an int, so remove(int) deletes by position in all three
                    // lists, including the Long date list, and keeps them aligned.
                    Variable.choosedImageList.remove(removeIndex);
                    Variable.choosedImageFlagList.remove(removeIndex);
                    Variable.choosedImageDatetimeList.remove(removeIndex);
                }

                // The edited file is selected as an album picture with date 0L, which matches what
                // the upload confirm listener stores.
                EventBus.getDefault().post(new ImageConstractAlbumChooseEvent(editedImagePath, Constant.ImageListFlag.ALBUM_LIST, 0L));
                EventBus.getDefault().post(new ImageConstractUploadedChooseEvent(editedImagePath));

                //编辑后的图片放到列表首位
                Picturebean picturebean = new Picturebean();
                picturebean.setUp_path(editedImagePath);
                // Putting the edited picture at index 0 shifts every other page up by one.
                pictureList.add(0, picturebean);
                imageCount = pictureList.size();
                titleBar.setMiddleTitle(1 + "/" + imageCount);

                // The path is only remembered as edited while the selection is below
                // Constant.MAX_NUM. setImageCheckState uses that list to show a green check for
                // edited pictures.
                if (Variable.choosedImageFlagList.size() < Constant.MAX_NUM) {
                    editedImgPath.add(editedImagePath);
                }

                // If the adapter rejects the change notification with IllegalStateException, one
                // retry is scheduled 500 ms later and a second failure is only logged.
                try {
                    viewPager.getAdapter().notifyDataSetChanged();
                } catch (IllegalStateException e) {
                    com.nd.pptshell.util.Log.e(TAG, "onActivityResult getAdapter().notifyDataSetChanged()", e);
                    viewPager.postDelayed(new Runnable() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void run() {
                            try {
                                viewPager.getAdapter().notifyDataSetChanged();
                            } catch (IllegalStateException e) {
                                com.nd.pptshell.util.Log.e(TAG, "onActivityResult getAdapter().notifyDataSetChanged() again failed!", e);
                            }
                        }
                    }, 500);
                }
                // Moving off a non-zero page fires onPageSelected, which refreshes the title and
                // the icon. On page 0 no callback fires, so the new front picture's icon is
                // refreshed directly.
                if (currentPosition != 0) {
                    viewPager.setCurrentItem(0);
                } else {
                    //重新显示当前页的选中态
                    setImageCheckState(0);
                }
                viewPager.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed starts finishing the activity, but the analytics below still run on
        // the page shown last.
        super.onBackPressed();
        if (CollectionUtils.isEmpty(pictureList)) {
            return;
        }
        String picPath = pictureList.get(currentPosition).getUp_path();
        int index = Variable.choosedImageList.indexOf(picPath);
        // UNKNOW is reported when the current picture is not selected. Otherwise the flag stored
        // at its selection index is sent as an ordinal.
        Constant.ImageListFlag listFlag = Constant.ImageListFlag.UNKNOW;
        if (index >= 0) {
            listFlag = Variable.choosedImageFlagList.get(index);
        }
        DataAnalysisHelper.getInstance().eventImageTransferCheckPic(listFlag.ordinal(), 2, picPath);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ImageContractEvent event) {
        // Both CLOSE and CLOSE_WITHOUT_LIST close this viewer, and other event types are ignored.
        if (event.type == ImageContractEvent.Type.CLOSE || event.type == ImageContractEvent.Type.CLOSE_WITHOUT_LIST) {
            this.finish();
        }
    }
}
