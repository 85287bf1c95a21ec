/*
 * Hosts the image picker: a two-page ViewPager with an album fragment and an uploaded-list
 * fragment, a tab strip kept in step with it, a four-column grid of chosen images, and an action
 * bar with preview and upload buttons. Chosen paths live in the shared Variable lists. The
 * fragments report changes through Callback, and each report redraws the grid, updates the count
 * and enables the buttons only while something is chosen. Upload goes through
 * Variable.imageTransferPresenter, and preview opens ImageContractPreviewActivity for a result.
 * Events from the event bus close the screen or reset the selection after an upload.
 */
package com.nd.pptshell.tools.picturecontrast.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.nd.pptshell.BaseActivity;
import com.nd.pptshell.R;
import com.nd.pptshell.bean.VersionInfo;
import com.nd.pptshell.event.ImageConstractAlbumChooseEvent;
import com.nd.pptshell.event.ImageContractEvent;
import com.nd.pptshell.event.Switch2UnConnectModeEvent;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.newui.MainNewActivity;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.titlebar.TitleBar;
import com.nd.pptshell.tools.collection.DataAnalysisHelper;
import com.nd.pptshell.tools.picturecontrast.common.Constant;
import com.nd.pptshell.tools.picturecontrast.common.Variable;
import com.nd.pptshell.tools.picturecontrast.interfaces.Callback;
import com.nd.pptshell.tools.picturecontrast.interfaces.ImageLoader;
import com.nd.pptshell.tools.picturecontrast.presenter.impl.ImageTransferPresenter;
import com.nd.pptshell.tools.picturecontrast.ui.adapter.AlbrmViewPagerAdapter;
import com.nd.pptshell.tools.picturecontrast.ui.adapter.ChoosedImgListAdapter;
import com.nd.pptshell.tools.picturecontrast.ui.fragment.ImageContractAlbumListFragment;
import com.nd.pptshell.tools.picturecontrast.ui.fragment.ImageContractUploadedListFragment;
import com.nd.pptshell.tools.picturecontrast.ui.view.DividerGridItemDecoration;
import com.nd.pptshell.util.FileUtils;
import com.nd.pptshell.user.register.view.RegisterTab;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.smartcan.commons.util.language.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 图片传输选择图片界面；
 */
public class ImageContractBrowseActivity extends BaseActivity implements RegisterTab.OnTabChangeListener, View.OnClickListener, Callback {

    private RegisterTab registerTab;
    private ViewPager vpImgViewPager; // ViewPager
    /**
     * Page 0 of mFragments and of the tab strip is the album list; page 1 is the uploaded list.
     */
    private ImageContractAlbumListFragment albumListFragment;
    private ImageContractUploadedListFragment uploadedListFragment;
    private AlbrmViewPagerAdapter mViewPagerAdapter;
    private List<Fragment> mFragments;

    private RelativeLayout rlSelectedOperate; // 已选择图片操 bar
    private TextView tvUploadBtn, tvInterPreviewBtn, tvChoosedNum; // 操作栏上的几个按钮

    public static final String INTENT_RESULT = "result";
    private ArrayList<String> result = new ArrayList<>();

    private RecyclerView rvChoosedImgList; // 选择图片列表
    private ChoosedImgListAdapter choosedImgListAdapter;
    private TitleBar titleBar;

    // 图片加载方式
    private ImageLoader loader = new ImageLoader() {
        @Override
        public void displayImage(Context context, String path, ImageView imageView) {
            Glide.with(context)
                    .load(path)
                    .into(imageView);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_contract_pic_selector);

        // Must run before initView, because initView builds the pager adapter from mFragments.
        initFragments();
        initView();

        //检查sdcard
        if (!FileUtils.isSdCardAvailable())
            Toast.makeText(this, getString(R.string.image_contract_sdcard_disable), Toast.LENGTH_SHORT).show();

        ImageTransferPresenter.getInstance();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void initView() {
        // tool bar
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.showInlineStatusBar(true);
        titleBar.setLeftButtonDrawable(R.drawable.img_back);
        titleBar.showLogo(false);
        titleBar.showRightButton(false);
        titleBar.setTitle("");
        titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftClick() {
                // Routes to onBackPressed, which opens MainNewActivity rather than doing the
                // default back step.
                onBackPressed();
            }

            @Override
            public void onRightClick() {
            }
        });

        // tab view
        registerTab = (RegisterTab) findViewById(R.id.register_tab);
        registerTab.initView(
                getString(R.string.image_contract_album),
                getString(R.string.image_contract_uploaded));
        registerTab.setTabChangeListener(this);

        // 操作按钮
        tvUploadBtn = (TextView) findViewById(R.id.tv_image_contract_upload_btn);
        tvInterPreviewBtn = (TextView) findViewById(R.id.tv_image_contract_inter_preview_btn);
        tvChoosedNum = (TextView) findViewById(R.id.tv_image_contract_choosed_num);

        vpImgViewPager = (ViewPager) findViewById(R.id.vp_image_contract_viewpager);

        rlSelectedOperate = (RelativeLayout) findViewById(R.id.rl_image_contract_selected_images);
        // Shown from the start; onLoadDataFinished also shows it once album data is present.
        rlSelectedOperate.setVisibility(View.VISIBLE);

        // 选择图片列表
        rvChoosedImgList = (RecyclerView) findViewById(R.id.rv_image_contract_choose_images);
        rvChoosedImgList.setLayoutManager(new GridLayoutManager(rvChoosedImgList.getContext(), 4));
        rvChoosedImgList.addItemDecoration(new DividerGridItemDecoration(this));
        // Built over the shared Variable.choosedImageList; later updates only call
        // notifyDataSetChanged rather than supplying a new list.
        choosedImgListAdapter = new ChoosedImgListAdapter(this, Variable.choosedImageList, loader);
        rvChoosedImgList.setAdapter(choosedImgListAdapter);

        // 设置事件
        tvInterPreviewBtn.setOnClickListener(this);
        tvUploadBtn.setOnClickListener(this);

        vpImgViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping moves the tab highlight; tabChange handles the other direction, a tab
                // tap moving the page.
                registerTab.setSelect(position, false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mViewPagerAdapter = new AlbrmViewPagerAdapter(getSupportFragmentManager(), mFragments);
        vpImgViewPager.setAdapter(mViewPagerAdapter);

        //进入工具界面之后，要清除数据
        clearChoosedImageData();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Switch2UnConnectModeEvent event) {
        // Leaving connected mode closes the picker.
        finish();
    }

    private void initFragments() {
        mFragments = new ArrayList<>();
        albumListFragment = ImageContractAlbumListFragment.getInstance(null);
        mFragments.add(albumListFragment);
        uploadedListFragment = ImageContractUploadedListFragment.getInstance(null);
        mFragments.add(uploadedListFragment);
    }


    /**
     * Recomputes everything from the shared list. With 3 chosen the count shows "3" and preview,
     * upload and count are enabled; with 0 it shows "0" and all three are disabled.
     */
    private void modifyChoosedNumBtnState() {
        choosedImgListAdapter.notifyDataSetChanged();
        int choosedNum = Variable.choosedImageList.size();
        this.tvChoosedNum.setText(String.valueOf(choosedNum));

        if (choosedNum > 0) {
            tvInterPreviewBtn.setEnabled(true);
            tvUploadBtn.setEnabled(true);
            tvChoosedNum.setEnabled(true);

        } else {
            tvInterPreviewBtn.setEnabled(false);
            tvUploadBtn.setEnabled(false);
            tvChoosedNum.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_image_contract_upload_btn) { // 上传
            // Nothing happens if no presenter is set. The two flags are set before
            // uploadChoosedImages so they are already in place when the presenter runs.
            if (Variable.imageTransferPresenter != null) {
                Variable.isCheckPicbeforeUpload = false;
                Variable.uploadFuncPage = Variable.FUNC_PAGE.BROWER_PIC;
                Variable.imageTransferPresenter.uploadChoosedImages(this);
            }
        } else if (i == R.id.tv_image_contract_inter_preview_btn) { // 预览
            // 数据埋点
            DataAnalysisHelper.getInstance().eventImageTransferInterPreview(Variable.choosedImageList.size());

            // 预览
            startActivityForResult(new Intent(this, ImageContractPreviewActivity.class), Constant.REQUEST_IMAGE_PREVIEW_VIEW);
        }
    }

    @Override
    public void onImageSelected(String path) {
        // Both selection callbacks rebuild state from the shared list rather than from the given
        // path.
        this.modifyChoosedNumBtnState();
    }

    @Override
    public void onImageUnselected(String path) {
        this.modifyChoosedNumBtnState();

    }

    @Override
    public void onPreviewChanged(int select, int index, boolean isSuc) {

    }

    @Override
    public void onLoadDataFinished() {
        if (!CollectionUtils.isEmpty(Variable.albumList))
            rlSelectedOperate.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results for the album or uploaded request codes are passed on, each to
        // its own fragment; super runs for every result.
        if (requestCode == Constant.REQUEST_ALBUM_VIEW && resultCode == RESULT_OK) {
            albumListFragment.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == Constant.REQUEST_UPLOADED_VIEW && resultCode == RESULT_OK) {
            uploadedListFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void clearChoosedImageData() {
        // The three shared selection lists are cleared together, so none keeps entries for images
        // that are no longer chosen.
        Variable.choosedImageList.clear();
        Variable.choosedImageFlagList.clear();
        Variable.choosedImageDatetimeList.clear();
    }

    @Override
    public void onBackPressed() {
    	// Opens the main screen instead of calling super; this activity is not finished here.
    	Intent intent = new Intent(this, MainNewActivity.class);
    	startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter singleton is cleared unless all three conditions hold: a batch is still
        // sending, no slideshow is playing, and the PC lacks the upload-animation feature.
        // Example: batch running, not playing, feature unsupported, so the presenter is kept.
        if(!TalkWithServer.getInstance().getSendControlImageHelper().isBatchRunning() ||
                ConstantUtils.PPT_PLAY_STATUS ||
                GlobalParams.isSupportFunctionForPc(VersionInfo.TOOL_VERSION_POSITION.IMAGE_TRANSFER_FOR_UPLOAD_ANIM))
            ImageTransferPresenter.clearInstance();

    }

    @Override
    public void tabChange(int pos) {
        // Tab index equals page index, so it maps directly.
        vpImgViewPager.setCurrentItem(pos);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ImageContractEvent event){
        if(event.type == ImageContractEvent.Type.CLOSE){
            finish();
        }else if(event.type == ImageContractEvent.Type.CLOSE_WITHOUT_LIST){

            clearChoosedImageData();
            modifyChoosedNumBtnState();
            EventBus.getDefault().post(new ImageConstractAlbumChooseEvent(null, Constant.ImageListFlag.UNKNOW, 0L));
            // The uploaded list is refreshed only while the fragment exists and the activity is
            // not finishing.
            if (uploadedListFragment != null && !isFinishing())
                uploadedListFragment.flushUploadedListView();
        }

    }
}
