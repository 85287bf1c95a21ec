/*
 * Shows the images in Variable.choosedImageList in a ViewPager, one ImageContainerView per page,
 * and lets the user use brush, laser, spotlight and rotate tools on the current page while the
 * presenter is told about page changes. For a single image, when the PC lacks the upload-animation
 * function, the image is uploaded through SendImagesNewAsyncTask behind a progress mask. In that
 * case the tool buttons stay disabled until the callback has seen every index complete. EventBus
 * handlers, run on the main thread, take switch, rotate, move, zoom, minimize and close orders.
 * backType and showToolType record whether a tool is open and which one, so the back key, quitTool
 * and doQuitOperate can undo it.
 */
package com.nd.pptshell.tools.picturecontrast.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.pptshell.BaseActivity;
import com.nd.pptshell.R;
import com.nd.pptshell.bean.VersionInfo;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.event.ImageContractEvent;
import com.nd.pptshell.event.QuickTransferEvent;
import com.nd.pptshell.event.SpotlightRemoteEvent;
import com.nd.pptshell.event.Switch2UnConnectModeEvent;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.order.helper.send.ASendControlImageHelper;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.task.SendImagesNewAsyncTask;
import com.nd.pptshell.tools.brush.model.CurveProperty;
import com.nd.pptshell.tools.collection.DataAnalysisHelper;
import com.nd.pptshell.tools.picturecontrast.bean.ImageToolType;
import com.nd.pptshell.tools.picturecontrast.common.Variable;
import com.nd.pptshell.tools.picturecontrast.presenter.IImageCollectOperatePresenter;
import com.nd.pptshell.tools.picturecontrast.presenter.impl.ImageCollectOperatePresenter;
import com.nd.pptshell.tools.picturecontrast.ui.view.BlurBackgroundView;
import com.nd.pptshell.tools.picturecontrast.ui.view.ImageCollectMaskView;
import com.nd.pptshell.tools.picturecontrast.ui.view.ImageCollectSettingView;
import com.nd.pptshell.tools.picturecontrast.ui.view.ImageContainerView;
import com.nd.pptshell.tools.picturecontrast.ui.view.ImageOperateBrushSettingView;
import com.nd.pptshell.tools.picturecontrast.ui.view.ImageOperateBrushWidthCircleView;
import com.nd.pptshell.tools.picturecontrast.ui.view.ImageShowView;
import com.nd.pptshell.tools.picturecontrast.ui.view.SpotlightSettingView;
import com.nd.pptshell.tools.picturecontrast.utils.SystemBarCompat;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.common.util.DensityUtil;
import com.nd.pptshell.util.ImageUtils;
import com.nd.pptshell.util.ToastHelper;
import com.nd.pptshell.widget.CustomTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 图片演示——单图查看界面
 *
 */

public class ImageCollectOperateActivity extends BaseActivity implements IImageCollectOperatePresenter.IView {
    private static final String Tag = "ImageCollectOperateActivity";
    //toolbar
    private ImageCollectSettingView ivOperateSetting;//设置
    private TextView tvImageIndex;
    private CustomTitleBar backCurPage;//返回当前页面
    private ViewPager vpImageContent;
    /**
     * Indexed by pager position and filled in instantiateItem, so an entry stays null until its
     * page has been created; destroyItem removes the view from the pager but keeps the array
     * entry.
     */
    private ImageContainerView mImageViews[];
    private ImageCollectOperatePresenter mPresenter;
    /**
     * Assigned in initView as the same list object as Variable.choosedImageList, not a copy.
     */
    private List<String> imgPaths;
    /**
     * Built once by the presenter from imgPaths and indexed by page position; it names each page
     * view, is the key sent to toSwitchMode, and is searched by toSwitch to map a PC file name
     * back to a position.
     */
    private List<String> sendSuccessImageNames;

    private int totalNum;//总数
    /**
     * BACK while no tool is open; QUIT from showToolView until quitTool, and while QUIT the back
     * key quits the tool instead of leaving the screen.
     */
    private int backType;//返回类型
    private static final int BACK = 0;       //单关闭
    private static final int QUIT = 1;       //退出功能

    /**
     * When true, onCreate skips sendImagesToPC and a single image gets its tool buttons enabled at
     * once.
     */
    private boolean isSupportUploadAnim;//是否支持上传动画演示
    private RelativeLayout rlImageUploadingMask;//图片上传遮罩涂层
    private TextView tvImageUploadingPercent;//图片上传完成百分比
    private RelativeLayout rlUploadFailed;//上传失败页面
    /**
     * Index into mImageViews for the page the tools act on; updated by onPageSelected and
     * toSwitch, and compared with the new position to choose the page-turn direction logged for
     * analytics.
     */
    private int curImagePosition;//当前正在展示图片Index
    /**
     * Shared brush settings; initView reads its color and width so the brush view starts with the
     * last used values.
     */
    private CurveProperty mCurveProperty = CurveProperty.getInstance();

    //笔刷绘制
    private ImageOperateBrushSettingView brushSettingView;//笔刷设置view
    private ImageCollectMaskView curMaskView;//遮罩view
    /**
     * The three widths the popup offers; the values passed to setCurBrushWidth in the popup clicks
     * equal these.
     */
    private final int BRUSH_WIDTH_SMALL = 5;
    private final int BRUSH_WIDTH_MIDDLE = 10;
    private final int BRUSH_WIDTH_LARGE = 20;
    /**
     * Set to false each time the brush tool opens and toggled by drawModeClickListener.
     */
    private boolean isEraserMode;//是否是橡皮模式
    /**
     * Target of every tool; taken from mImageViews[curImagePosition] in onSelectedType, toRotate,
     * toMove and toZoom, so brush clicks act on the page that was current at the last of those
     * calls.
     */
    private ImageContainerView imageContainerView;
    /**
     * Last non-rotate tool chosen; onSelectedType never stores ROTATE here, and doQuitOperate
     * reads it to decide what to tear down.
     */
    private ImageToolType showToolType = ImageToolType.NONE;//当前所选择的功能类型
    private SpotlightSettingView spotlightSettingView;//聚光灯设置view

    //监听数据上传上传完成
    private List<SendImagesNewAsyncTask> sendImagesTaskList = new ArrayList<>();
    /**
     * Distinct indexes reported by onComplete; onFinish ends the batch only when its size equals
     * imgPaths.size().
     */
    private List<Integer> uploadedIndexList = new ArrayList<>();

    //pc端最小化页面
    private ViewStub vsMinimizeView;
    private BlurBackgroundView rlPCMinimized;
    /**
     * True while the minimized cover is shown; onBackPressed does nothing while it is set.
     */
    private boolean hasMinimized;
    private RelativeLayout rlOperateMainLayout;
    private Button btnUnfold;
    private CustomTitleBar closeDisplayOnMinimizedPage;

    //画笔样式选择框参数
    private static final int BRUSH_WIDTH_CHOSE_VIEW_WIDTH = 60;
    private static final int BRUSH_WIDTH_CHOSE_VIEW_HEIGHT = 165;
    private static final int BRUSH_WIDTH_CHOSE_VIEW_X_LOCATION = 65;//样式选择框x轴相对于view的偏移量
    private static final int BRUSH_WIDTH_CHOSE_VIEW_Y_LOCATION = 170;
    /**
     * Starts from mCurveProperty; a value other than 5, 10 or 20 is shown as the small width and
     * reset to 5 when the popup opens.
     */
    private int curBrushWidth;//当前设置的笔刷宽度
    /**
     * uploadBeginTime and uploadEndTime are in milliseconds; the logged duration is their
     * difference divided by 1000f, so a gap of 2500 ms logs 2.5.
     */
    private long uploadBeginTime;//开始上传时间
    private long uploadEndTime;//上传完成时间

    /**
     * Left empty because initView builds the presenter directly.
     */
    @Override
    public void setPresenter(Object presenter) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_collect_operate);
        // Decides between the local upload path with its progress mask and showing the tools at
        // once.
        isSupportUploadAnim = GlobalParams.isSupportFunctionForPc(VersionInfo.TOOL_VERSION_POSITION.IMAGE_TRANSFER_FOR_UPLOAD_ANIM);

        // Must run before sendImagesToPC, which reads imgPaths assigned in initView.
        initView();
        //发送图片到PC
        if (!isSupportUploadAnim) {
            // sendImagesToPC itself only acts when there is exactly one image.
            sendImagesToPC();
        }
    }

    private void initView() {
        SystemBarCompat.setStatusBarColor(this, this.getResources().getColor(R.color.black));
        // The list is shared by reference, so imgPaths and Variable.choosedImageList always hold
        // the same items.
        imgPaths = Variable.choosedImageList;
        // On a null or empty list it returns before the presenter, the views and the pager adapter
        // are set up.
        if (imgPaths == null || imgPaths.size() == 0) {
            return;
        }
        totalNum = imgPaths.size();
        mImageViews = new ImageContainerView[totalNum];
        mPresenter = new ImageCollectOperatePresenter(this);
        // Starting page from the "select" intent extra, 0 when absent.
        final int curSelect = getIntent().getIntExtra("select", 0);
        sendSuccessImageNames = mPresenter.getSendSuccessImageNames(imgPaths);
        backType = BACK;
        ivOperateSetting = (ImageCollectSettingView) findViewById(R.id.setting_image_collect_operate);
        vpImageContent = (ViewPager) findViewById(R.id.content_image_collect_operate);
        tvImageIndex = (TextView) findViewById(R.id.tv_index_image_collect_operate);
        backCurPage = (CustomTitleBar) findViewById(R.id.title_image_collect_operate_close);
        curMaskView = (ImageCollectMaskView) findViewById(R.id.draw_mask_view_image_collect_operate);
        spotlightSettingView = (SpotlightSettingView) findViewById(R.id.sv_spotlight_setting_view);
        rlImageUploadingMask = (RelativeLayout) findViewById(R.id.rl_one_image_uploading_mask);
        rlUploadFailed = (RelativeLayout) findViewById(R.id.rl_image_uploading_failed);
        tvImageUploadingPercent = (TextView) findViewById(R.id.tv_one_image_uploading_percent);
        brushSettingView = (ImageOperateBrushSettingView) findViewById(R.id.is_brush_setting_view);
        vsMinimizeView = (ViewStub) findViewById(R.id.vs_image_contract_minimize);
        rlOperateMainLayout = (RelativeLayout) findViewById(R.id.rl_image_contract_operate);

        //画笔工具最近设置的颜色和笔刷宽度
        brushSettingView.changeSelectPositionByColorValue(mCurveProperty.getColor());
        // Kept here so the width popup can mark the current width when it opens.
        curBrushWidth = mCurveProperty.getWidth();

        brushSettingView.setBrushSettingClickListener(brushSettingClickListener);
        ivOperateSetting.setRankingSettingVisible(View.GONE);
        ivOperateSetting.setOperateTypeClickListener(operateTypeClickListener);
        spotlightSettingView.setLightConditionListener(lightConditionListener);
        spotlightSettingView.setLightShapeListener(lightShapeListener);
        curMaskView.setSpotlightTouchEventListener(spotlightTouchEventListener);
        rlUploadFailed.setOnClickListener(onUploadFailedClickListener);

        //不支持动画直接显示原生界面
        if (totalNum == 1) {
            tvImageIndex.setVisibility(View.GONE);
            if (!isSupportUploadAnim) {
                ivOperateSetting.setRotateSettingView(R.drawable.ic_image_collect_rotate_unclick);
                ivOperateSetting.setBrushSettingView(R.drawable.ic_image_collect_brush_unclick);
                ivOperateSetting.setLaserSettingView(R.drawable.ic_image_collect_laser_unclick);
                ivOperateSetting.setSpotlightSettingView(R.drawable.ic_image_collect_spotlight_unclick);
                ivOperateSetting.setRotateSettingEnable(false);
                ivOperateSetting.setBrushSettingEnable(false);
                ivOperateSetting.setLaserSettingEnable(false);
                ivOperateSetting.setSpotlightSettingEnable(false);
                rlImageUploadingMask.setVisibility(View.VISIBLE);
            } else {
                ivOperateSetting.setRotateSettingView(R.drawable.ic_image_collect_rotate_selector);
                ivOperateSetting.setBrushSettingView(R.drawable.ic_image_collect_brush_selector);
                ivOperateSetting.setLaserSettingView(R.drawable.ic_image_collect_laser_selector);
                ivOperateSetting.setSpotlightSettingView(R.drawable.ic_image_collect_spotlight_selector);
                ivOperateSetting.setRotateSettingEnable(true);
                ivOperateSetting.setBrushSettingEnable(true);
                ivOperateSetting.setLaserSettingEnable(true);
                ivOperateSetting.setSpotlightSettingEnable(true);
                rlImageUploadingMask.setVisibility(View.GONE);
            }
        } else if (totalNum > 1) {
            tvImageIndex.setVisibility(View.VISIBLE);
        }
        //头部设置
        showBackView();
        // The label is 1-based: curSelect 2 with 5 images gives "3/5".
        String initPageIndex = (curSelect + 1) + "/" + totalNum;
        tvImageIndex.setText(initPageIndex);

        //多图展示
        final int lastPosition[] = {curSelect};
        vpImageContent.setAdapter(new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The container uses the application context, while its ImageShowView uses
                // mContext.
                ImageContainerView containerView = new ImageContainerView(getApplicationContext());
                containerView.setViewName(sendSuccessImageNames.get(position));
                containerView.setIsSupportDoubleClickZoom(false);
                containerView.setScaleListener(new ImageContainerView.ViewScaleListener() {
                    @Override
                    public void hasMaxScale() {
                        ToastHelper.showShortToast(mContext, R.string.image_contract_max_scale);
                    }
                });
                // Decodes the file scaled to 360 by 640; when decoding returns null the empty
                // container is not added to the pager but is still stored and returned.
                final Bitmap tempBitmap = ImageUtils.getBitmapBySize(imgPaths.get(position), 360, 640);
                if (tempBitmap != null) {
                    ImageShowView imageShowView = new ImageShowView(mContext);
                    imageShowView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    imageShowView.setFocusable(true);
                    imageShowView.setImageBitmap(tempBitmap);
                    imageShowView.setImageName(sendSuccessImageNames.get(position));
                    containerView.setShowView(imageShowView);
                    container.addView(containerView);
                }
                // Stored at its position so lookups by curImagePosition find this page.
                mImageViews[position] = containerView;
                return containerView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the view stored for this position, which is the object instantiateItem
                // returned.
                container.removeView(mImageViews[position]);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Page views serve as their own keys, matching what instantiateItem returns.
                return view == object;
            }

            @Override
            public int getCount() {
                return totalNum;
            }
        });
        vpImageContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reselecting the same page only refreshes the index text.
                if (lastPosition[0] != position) {
                    //数据分析调用
                    if (curImagePosition != position) {
                        DataAnalysisHelper.getInstance().eventImageTransferPageTurning(Variable.choosedImageList.size(),
                                position, curImagePosition > position ? 1 : 2, 2);
                    }

                    // Resets the page being left before lastPosition moves on; that page's entry
                    // in mImageViews must already exist.
                    mImageViews[lastPosition[0]].resetView();
                    lastPosition[0] = position;
                    // toSwitch sets curImagePosition before moving the pager, so a switch it asked
                    // for fails this test and is neither logged twice nor sent again through
                    // toSwitchMode.
                    if (curImagePosition != position && sendSuccessImageNames != null && sendSuccessImageNames.size() > 0) {
                        mPresenter.toSwitchMode(sendSuccessImageNames.get(position));
                    }
                    curImagePosition = position;
                }
                String curPageShow = (position + 1) + "/" + totalNum;
                tvImageIndex.setText(curPageShow);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // lastPosition already equals curSelect, so if this selection reaches onPageSelected it
        // only updates the label.
        vpImageContent.setCurrentItem(curSelect);
        // Margin in pixels between pages.
        vpImageContent.setPageMargin(20);
        // Syncs the tool target with the page actually shown.
        curImagePosition = vpImageContent.getCurrentItem();
        curMaskView.setFuncModuleIndex(1);
    }

    /**
     * pc端最小化页面view初始化
     */
    private void initMinimizeView() {
        // A ViewStub can be inflated only once, so atomizationCurView calls this only while
        // rlPCMinimized is still null.
        vsMinimizeView.inflate();
        rlPCMinimized = (BlurBackgroundView) findViewById(R.id.rl_pc_minimized_image_collect);
        btnUnfold = (Button) findViewById(R.id.btn_minimized_unfold_image_collect);
        closeDisplayOnMinimizedPage = (CustomTitleBar) findViewById(R.id.title_minimized_close_image_collect);
        btnUnfold.setOnClickListener(unfoldImageClickListener);
        //关闭展示
        setTitleView(closeDisplayOnMinimizedPage);
        closeDisplayOnMinimizedPage.setLeftTitleClickListener(v -> { hasMinimized = false; onBackPressed(); }); // the cover's Close ends the show (onBackPressed ignores a minimized show)
    }

    /**
     * 显示或隐藏聚光灯的设置按钮
     *
     * @param show true显示设置按钮，false隐藏设置按钮
     */
    private void isShowSpotlightSettingView(boolean show) {
        // Checking visibility first means the slide animation plays only on a real change, so
        // repeated calls with the same flag do nothing.
        if (show) {
            if (spotlightSettingView.getVisibility() != View.VISIBLE) {
                spotlightSettingView.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(mContext.getApplicationContext(),
                        R.anim.slide_in_bottom);
                spotlightSettingView.startAnimation(animation);
            }
        } else {
            if (spotlightSettingView.getVisibility() != View.GONE) {
                spotlightSettingView.setVisibility(View.GONE);
                Animation animation = AnimationUtils.loadAnimation(mContext.getApplicationContext(),
                        R.anim.slide_out_bottom);
                spotlightSettingView.startAnimation(animation);
            }
        }
    }

    /**
     * Hides the spotlight settings while a finger is down on the mask and shows them again on
     * release.
     */
    private ImageCollectMaskView.SpotlightTouchEventListener spotlightTouchEventListener = new ImageCollectMaskView.SpotlightTouchEventListener() {
        @Override
        public void isTouchDown(boolean is) {
            if (is) {
                isShowSpotlightSettingView(false);//隐藏聚光灯的设置按钮
            } else {
                isShowSpotlightSettingView(true);//显示聚光灯的设置按钮
            }

        }
    };

    /**
     * onMinimizeView unfold click listener
     */
    private View.OnClickListener unfoldImageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Hides the cover here, tells the presenter to undo the minimize and lets the back key
            // work again.
            rlPCMinimized.setVisibility(View.GONE);
            mPresenter.undoMinimize();
            hasMinimized = false;
        }
    };

    /**
     * Retries only index 0, the one image the upload path sends; the new task joins
     * sendImagesTaskList so onDestroy stops it as well, and uploadBeginTime keeps its first value.
     */
    private View.OnClickListener onUploadFailedClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SendImagesNewAsyncTask sendImagesNewAsyncTask = new SendImagesNewAsyncTask(
                    ImageCollectOperateActivity.this, sendImagesCallback);
            sendImagesNewAsyncTask.reUploadImage(imgPaths.get(0), 0);
            sendImagesTaskList.add(sendImagesNewAsyncTask);
        }
    };

    /**
     * 图片操作按钮的监听器
     */
    private ImageCollectSettingView.OperateTypeClickListener operateTypeClickListener = new ImageCollectSettingView.OperateTypeClickListener() {
        @Override
        public void onSelectedType(ImageToolType type) {
            // Picking a new tool while one is open first tears the old one down through
            // doQuitOperate, which must run before showToolType is overwritten; a rotate leaves
            // the open tool as it is.
            if (type != ImageToolType.ROTATE) {
                if (backType == QUIT) {
                    doQuitOperate();
                }
                showToolType = type;
            }
            // Every branch below works on the page current at the time of the click.
            imageContainerView = mImageViews[curImagePosition];
            switch (type) {
                case BRUSH:
                    showToolView(ImageToolType.BRUSH);
                    break;
                case LASER:
                    showToolView(ImageToolType.LASER);
                    break;
                case ROTATE:
                    // The user's rotate passes true, while the rotate order in toRotate passes
                    // false.
                    imageContainerView.rotateView(true);
                    break;
                case SPOTLIGHT:
                    showToolView(ImageToolType.SPOTLIGHT);
                    break;
                default:
                    break;
            }
        }
    };

    private SpotlightSettingView.LightConditionListener lightConditionListener = new SpotlightSettingView.LightConditionListener() {
        @Override
        public void lightCondition(boolean isOpen) {
            // Forwards the switch straight to the mask view.
            if (isOpen) {
                curMaskView.openLight();
            } else {
                curMaskView.closeLight();
            }
        }
    };

    private SpotlightSettingView.LightShapeListener lightShapeListener = new SpotlightSettingView.LightShapeListener() {
        @Override
        public void lightShape(boolean isCircular) {
            // Shape code 1 for a circle, 2 for the other shape.
            if (isCircular) {
                curMaskView.changeSpotlightShape(1);
            } else {
                curMaskView.changeSpotlightShape(2);
            }
        }
    };

    /**
     * 显示各工具view
     *
     * @param type 工具类型：笔刷，聚光灯，激光笔
     */
    private void showToolView(ImageToolType type) {
        // From here on the back key and the left title both call quitTool; the title bar restyling
        // below replaces the close button with the tool's quit button.
        backType = QUIT;
        backCurPage.setLeftIconVisible(View.GONE);
        backCurPage.setLeftTitleVisible(View.VISIBLE);
        backCurPage.setLeftTitleSize(19);
        backCurPage.setLeftTitleColor(ContextCompat.getColorStateList(this, R.color.selector_image_contract_white_edit_btn));
        backCurPage.setLeftTitleDrawable(getResources().getDrawable(R.drawable.ic_image_collect_quit_selector), 1);
        backCurPage.setLeftTitleMargin(DensityUtil.dip2px(mContext, 12), 0, 0, 0);
        backCurPage.setLeftTitleDrawablePadding(DensityUtil.dip2px(mContext, 12));
        backCurPage.setRightTitleColor(ContextCompat.getColorStateList(this, R.color.selector_image_contract_white_edit_btn));
        backCurPage.setRightTitleColor2(ContextCompat.getColorStateList(this, R.color.selector_image_contract_white_edit_btn));
        backCurPage.setLeftTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitTool();
            }
        });

        // The analytics call after the switch sends type.ordinal() - 1, so the value follows the
        // declaration order of ImageToolType.
        switch (type) {
            case BRUSH:
                // Drawing needs an ImageShowView; the parent-intercept shield set here is cleared
                // again in doQuitOperate.
                if ((imageContainerView != null) && (imageContainerView.getShowView() instanceof ImageShowView)) {
                    ((ImageShowView) imageContainerView.getShowView()).openBrush();
                    imageContainerView.setShieldParentIntercept(true);
                }
                brushSettingView.setVisibility(View.VISIBLE);
                brushSettingView.setSettingClickable(true);
                // quitTool compares the left title with these same strings to choose which exit
                // event to log, so each tool's title must stay distinct.
                backCurPage.setLeftTitle(getString(R.string.image_collect_operate_quit_brush));
                backCurPage.setRightTitleMargin(0, 0, DensityUtil.dip2px(mContext, 11), 0);
                backCurPage.setRightTitleSize(13);
                backCurPage.setRightTitleSize2(13);
                backCurPage.setRightTitle(getString(R.string.image_collect_operate_clear));
                backCurPage.setRightTitle2(getString(R.string.image_collect_operate_eraser));
                LinearLayout.LayoutParams rightTitle2Params = new LinearLayout.LayoutParams(
                        DensityUtil.dip2px(mContext, 65.5f), LinearLayout.LayoutParams.WRAP_CONTENT);
                rightTitle2Params.setMargins(DensityUtil.dip2px(mContext, 33), 0, 0, 0);
                backCurPage.setRightTitle2LayoutParam(rightTitle2Params);
                // Each opening starts in pen mode, matching the eraser label set just above.
                isEraserMode = false;
                backCurPage.setRightTitle_1_DrawablePadding(DensityUtil.dip2px(mContext, 5));
                backCurPage.setRightTitle_1_drawable(getResources().getDrawable(R.drawable.ic_image_collect_brush_clear_selector), 1);
                backCurPage.setRightTitle_1_ClickListener(brushClearClickListener);

                backCurPage.setRightTitle_2_DrawablePadding(DensityUtil.dip2px(mContext, 5));
                backCurPage.setRightTitle_2_drawable(getResources().getDrawable(R.drawable.ic_image_collect_operate_eraser_selector), 1);
                backCurPage.setRightTitle_2_ClickListener(drawModeClickListener);
                break;
            case LASER:
                backCurPage.setLeftTitle(getString(R.string.image_collect_quit_laser));
                spotlightSettingView.setVisibility(View.GONE);
                curMaskView.setVisibility(View.VISIBLE);
                // Global laser flag; doQuitOperate sets it back to false.
                ConstantUtils.LASER_POINTER_STATUS = true;
                curMaskView.openLaserMode();
                break;
            case SPOTLIGHT:
                backCurPage.setLeftTitle(getString(R.string.image_collect_quit_spotlight));
                spotlightSettingView.setVisibility(View.VISIBLE);
                curMaskView.setVisibility(View.VISIBLE);
                curMaskView.openSpotlightMode();
                break;
            default:
                break;
        }
        //数据分析调用
        DataAnalysisHelper.getInstance().eventImageTransferCheckSingleToolSetup(curImagePosition, type.ordinal() - 1,
                Variable.choosedImageList, 2);
    }

    private View.OnClickListener brushClearClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The event reads color and width from the view before clear(true) wipes the drawing.
            if (imageContainerView != null && imageContainerView.getShowView() instanceof ImageShowView) {
                //数据分析调用
                DataAnalysisHelper.getInstance().eventImageTransferEditBrush(1, 3,
                        ((ImageShowView) imageContainerView.getShowView()).getColor(),
                        ((ImageShowView) imageContainerView.getShowView()).getBrushWidth(), 2, Variable.choosedImageList);
                ((ImageShowView) imageContainerView.getShowView()).clear(true);
            }
        }
    };

    private View.OnClickListener drawModeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The second right button always shows the mode a click switches to: the eraser label
            // in pen mode and the brush label in eraser mode.
            if (isEraserMode) {
                //切换到笔刷模式
                isEraserMode = false;
                backCurPage.setRightTitle_2_drawable(getResources()
                        .getDrawable(R.drawable.ic_image_collect_operate_eraser_selector), 1);
                backCurPage.setRightTitle2(getString(R.string.image_collect_operate_eraser));
                // Color and width settings respond only in pen mode.
                brushSettingView.setSettingClickable(true);
                if (imageContainerView != null) {
                    if (imageContainerView.getShowView() instanceof ImageShowView) {
                        ((ImageShowView) imageContainerView.getShowView()).openBrush();
                        imageContainerView.setShieldParentIntercept(true);
                    }
                }
            } else {
                //切换到橡皮模式
                isEraserMode = true;
                backCurPage.setRightTitle_2_drawable(getResources()
                        .getDrawable(R.drawable.ic_image_collect_operate_brush_selector), 1);
                backCurPage.setRightTitle2(getString(R.string.tool_tv_brush));
                // Blocks color and width changes while erasing.
                brushSettingView.setSettingClickable(false);
                if (imageContainerView != null && imageContainerView.getShowView() instanceof ImageShowView) {
                    //数据分析调用
                    DataAnalysisHelper.getInstance().eventImageTransferEditBrush(1, 4,
                            ((ImageShowView) imageContainerView.getShowView()).getColor(),
                            ((ImageShowView) imageContainerView.getShowView()).getBrushWidth(), 2, Variable.choosedImageList);
                    ((ImageShowView) imageContainerView.getShowView()).openEraserMode();
                }

            }
        }
    };

    /**
     * 退出工具选择
     */
    private void quitTool() {

        // The open tool is found from the left title text that showToolView set, so only a
        // matching title logs an exit event.
        if (backCurPage.getLeftTitleCharSequence().equals(getString(R.string.image_collect_operate_quit_brush))) {

            //数据分析调用
            DataAnalysisHelper.getInstance().eventImageTransferExitBrush(1, Variable.choosedImageList, 2);

        } else if (backCurPage.getLeftTitleCharSequence().equals(getString(R.string.image_collect_quit_laser))) {

            //数据分析调用
            DataAnalysisHelper.getInstance().eventImageTransferExitLaser(1, Variable.choosedImageList);

        } else if (backCurPage.getLeftTitleCharSequence().equals(getString(R.string.image_collect_quit_spotlight))) {

            //数据分析调用
            DataAnalysisHelper.getInstance().eventImageTransferExitSpotlight(1, Variable.choosedImageList);

        }

        // The right buttons, brush settings, mask and spotlight settings are all hidden whichever
        // tool was open.
        backCurPage.setRightVisibility(View.GONE);
        backCurPage.setRightVisibility2(View.GONE);
        brushSettingView.setVisibility(View.GONE);
        curMaskView.setVisibility(View.GONE);
        spotlightSettingView.setVisibility(View.GONE);
        // showToolType is left unchanged, so a later quitTool, such as the one in toSwitch,
        // repeats the teardown for the last tool chosen.
        doQuitOperate();
        showBackView();
        backType = BACK;
    }

    /**
     * 退出工具后遮罩层的操作
     */
    private void doQuitOperate() {
        // showToolType never holds ROTATE, since onSelectedType leaves it unchanged for a rotate;
        // NONE falls through every branch.
        if (showToolType.equals(ImageToolType.BRUSH)) {
            // Closes drawing and clears the shield that showToolView set for the brush.
            if (imageContainerView != null && imageContainerView.getShowView() instanceof ImageShowView) {
                ((ImageShowView) imageContainerView.getShowView()).closeBrush();
                imageContainerView.setShieldParentIntercept(false);
            }
        } else if (showToolType.equals(ImageToolType.LASER)) {
            // Clears the global flag that the laser branch of showToolView set.
            ConstantUtils.LASER_POINTER_STATUS = false;
        } else if (showToolType.equals(ImageToolType.SPOTLIGHT)) {
            // Turns the spotlight off and puts its settings back to their start state.
            curMaskView.closeSpotlight();
            spotlightSettingView.resetView();
        }
    }

    /**
     * Hides the right buttons, then a single image gets the full close title while several images
     * show only the left icon; with no images only the hiding happens.
     */
    private void showBackView() {
        backCurPage.setRightVisibility(View.GONE);
        backCurPage.setRightVisibility2(View.GONE);
        if (totalNum == 1) {
            setTitleView(backCurPage);
        } else if (totalNum > 1) {
            backCurPage.setLeftTitleVisible(View.GONE);
            backCurPage.setLeftIconVisible(View.VISIBLE);
            backCurPage.setLeftIconMargin(DensityUtil.dip2px(this, 12), DensityUtil.dip2px(this, 5),
                    DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5));
        }

    }

    /**
     * 设置带关闭按钮的标题栏
     *
     * @param titleBar 要设置的标题栏
     */
    private void setTitleView(CustomTitleBar titleBar) {
        // The close title calls onBackPressed, so tapping it follows the same path as the back
        // key.
        titleBar.setLeftIconVisible(View.GONE);
        titleBar.setLeftTitleVisible(View.VISIBLE);
        titleBar.setLeftTitleMargin(DensityUtil.dip2px(this, 12), 0, 0, 0);
        titleBar.setLeftTitleDrawable(this.getResources().getDrawable(R.drawable.ic_image_collect_close_selector), 1);
        titleBar.setLeftTitleDrawablePadding(DensityUtil.dip2px(this, 12));
        titleBar.setLeftTitleSize(19);
        titleBar.setLeftTitleColor(ContextCompat.getColorStateList(this, R.color.selector_image_contract_white_edit_btn));
        titleBar.setLeftTitle(this.getResources().getString(R.string.image_collect_close));
        titleBar.setLeftTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * 切换模式
     *
     * @param event 切换为普通模式
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Switch2UnConnectModeEvent event) {
        // Leaves the screen on a switch to the unconnected mode.
        finish();
    }

    /**
     * 聚光灯的远程指令事件
     *
     * @param event 远程指令
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SpotlightRemoteEvent event) {
        // The first four orders only update the settings view; any other order is ignored.
        switch (event.order) {
            case SPOTLIGHT_SIZE_TIP:
                showSpotlightSizeTip(event.type);
                break;
            case SPOTLIGHT_OPEN_LIGHT:
                spotlightSettingView.setLight(true);
                break;
            case SPOTLIGHT_CLOSE_LIGHT:
                spotlightSettingView.setLight(false);
                break;
            case SPOTLIGHT_SWITCH:
                spotlightSettingView.setShape(event.type);
                break;
            case SPOTLIGHT_CLOSE:
                // Hides the spotlight views and restores the back view, but unlike quitTool it
                // leaves backType and showToolType unchanged.
                curMaskView.setVisibility(View.GONE);
                spotlightSettingView.setVisibility(View.GONE);
                spotlightSettingView.resetView();
                showBackView();
                break;
        }
    }

    /**
     * 聚光灯放大缩小提示
     */
    private void showSpotlightSizeTip(int type) {
        // Type 1 shows the minimum-size toast and 2 the maximum-size toast; other values show
        // nothing.
        if (type == 1) {
            ToastHelper.showShortToast(mContext, R.string.image_contract_spotlight_has_minimize);
        } else if (type == 2) {
            ToastHelper.showShortToast(mContext, R.string.image_contract_spotlight_has_max);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(QuickTransferEvent event) {
        // Each order is handled on the main thread; orders without a case are ignored.
        switch (event.getOrder()) {
            case QUICKTRANSFERTYPE_SINGLE_SWITCH:
                toSwitch(event.getFileName());
                break;
            case QUICKTRANSFERTYPE_MULTI_MODE:
                toMulti();
                break;
            case QUICKTRANSFERTYPE_DELETE:
                closeShow();
                break;
            case QUICKTRANSFERTYPE_ROTATION:
                toRotate();
                break;
            case QUICKTRANSFERTYPE_MINIMIZE_OPER:
                atomizationCurView(event.getMinMaxParam());
                break;
            case QUICKTRANSFERTYPE_MOVE:
                toMove(event);
                break;
            case QUICKTRANSFERTYPE_ZOOM:
                toZoom(event);
                break;
        }
    }

    private void toSwitch(String fileName) {
        // Maps the PC's file name back to a page position through the presenter.
        int position = mPresenter.getPositionByPcSelect(sendSuccessImageNames, fileName);
        //数据分析调用
        DataAnalysisHelper.getInstance().eventImageTransferPageTurning(Variable.choosedImageList.size(),
                position, curImagePosition > position ? 1 : 2, 1);
        // Set before setCurrentItem so onPageSelected treats the move as already handled.
        curImagePosition = position;
        vpImageContent.setCurrentItem(curImagePosition);
        // Called even when no tool is open, so every switch order returns the title bar to its
        // back state.
        quitTool();
    }

    private void toMulti() {
        // The multi order only finishes this screen.
        finish();
    }

    private void closeShow() {
        //数据分析调用
        DataAnalysisHelper.getInstance().eventImageTransferExitShow(Variable.choosedImageList, 1);
        // Logs the exit with source 1, where onBackPressed logs 2, then posts the close event and
        // finishes.
        startBrowseActivity();
    }

    private void toRotate() {
        // Rotate, move and zoom orders all retarget imageContainerView at the current page first.
        imageContainerView = mImageViews[curImagePosition];
        imageContainerView.rotateView(false);
    }

    private void atomizationCurView(int param) {
        // 1 minimizes and 2 restores; other values change nothing.
        if (param == 1) {    //最小化
            // The cover is built on the first minimize only and then reused.
            if (rlPCMinimized == null) {
                initMinimizeView();
            }
            // Blurs the main layout behind the cover before showing it.
            rlPCMinimized.blurBackgroundView(rlOperateMainLayout);
            rlPCMinimized.setVisibility(View.VISIBLE);
            hasMinimized = true;
        } else if (param == 2) {

            //还原当前页面
            if (rlPCMinimized != null) {
                rlPCMinimized.setVisibility(View.GONE);
            }
            hasMinimized = false;
        }
    }

    private void toMove(QuickTransferEvent event) {
        // Passes the whole event to the container, which reads the move from it.
        imageContainerView = mImageViews[curImagePosition];
        imageContainerView.toViewMove(event);
    }

    private void toZoom(QuickTransferEvent event) {
        // Passes the whole event to the container, which reads the zoom from it.
        imageContainerView = mImageViews[curImagePosition];
        imageContainerView.toViewZoom(event);
    }

    @Override
    public void onBackPressed() {
        //最小化时不响应返回
        if (!hasMinimized) {
            // With several images the presenter switches to multi mode; with one image the exit is
            // logged, the display closed, and startBrowseActivity's isFinishing check then keeps
            // it from calling finish again after super.onBackPressed.
            if (backType == BACK) {
                super.onBackPressed();
                if (totalNum == 1) {
                    //数据分析调用
                    DataAnalysisHelper.getInstance().eventImageTransferExitShow(Variable.choosedImageList, 2);
                    mPresenter.closeDisplay();
                    startBrowseActivity();
                } else if (totalNum > 1) {
                    //数据分析调用
                    DataAnalysisHelper.getInstance().eventImageTransferExitSingleImage(Variable.choosedImageList.size(),
                            curImagePosition, Variable.choosedImageList.get(curImagePosition));
                    mPresenter.toMultMode();
                }
            } else if (backType == QUIT) {
                quitTool();
            }
        }
    }

    /**
     * 画笔菜单按钮的监听器
     */
    private ImageOperateBrushSettingView.BrushSettingClickListener brushSettingClickListener = new ImageOperateBrushSettingView.BrushSettingClickListener() {
        @Override
        public void onSettingClickListener(ImageOperateBrushSettingView.BrushSettingType settingType, int param) {
            // COLOR applies the value to the current page at once, while WIDTH opens the popup and
            // applies the width only when a circle is clicked.
            switch (settingType) {
                case COLOR:
                    if (imageContainerView != null && imageContainerView.getShowView() instanceof ImageShowView) {
                        ((ImageShowView) imageContainerView.getShowView()).setColor(param);
                    }
                    break;
                case WIDTH:
                    showBrushWidthChoseView();
                    break;
            }
        }
    };

    /**
     * 设置笔刷宽度
     *
     * @param value 宽度的值
     */
    private void setCurBrushWidth(int value) {
        // Does nothing unless the tool target holds an ImageShowView.
        if (imageContainerView != null && imageContainerView.getShowView() instanceof ImageShowView) {
            ((ImageShowView) imageContainerView.getShowView()).setWidth(value);
        }
    }

    /**
     * 显示笔刷样式选择框
     */
    private void showBrushWidthChoseView() {
        // A new focusable popup is inflated on every call; the circle listeners dismiss it after a
        // choice.
        final View rootView = LayoutInflater.from(mContext).inflate(R.layout.view_image_operate_brush_width_chose, null);
        final PopupWindow widthChosePopupWindow = new PopupWindow(rootView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        final ImageOperateBrushWidthCircleView mWidthCircle1 = (ImageOperateBrushWidthCircleView) rootView.findViewById(R.id.io_brush_width_circle1);
        final ImageOperateBrushWidthCircleView mWidthCircle2 = (ImageOperateBrushWidthCircleView) rootView.findViewById(R.id.io_brush_width_circle2);
        final ImageOperateBrushWidthCircleView mWidthCircle3 = (ImageOperateBrushWidthCircleView) rootView.findViewById(R.id.io_brush_width_circle3);
        //根据保存值回显示当先选中的笔刷宽度
        switch (curBrushWidth) {
            case BRUSH_WIDTH_SMALL:
                mWidthCircle1.setSelected(true);
                curBrushWidth = BRUSH_WIDTH_SMALL;
                break;
            case BRUSH_WIDTH_MIDDLE:
                mWidthCircle2.setSelected(true);
                curBrushWidth = BRUSH_WIDTH_MIDDLE;
                break;
            case BRUSH_WIDTH_LARGE:
                mWidthCircle3.setSelected(true);
                curBrushWidth = BRUSH_WIDTH_LARGE;
                break;
            default:
                mWidthCircle1.setSelected(true);
                curBrushWidth = BRUSH_WIDTH_SMALL;
                break;
        }
        //设置监听
        mWidthCircle1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWidthCircle1.setSelected(true);
                mWidthCircle2.setSelected(false);
                mWidthCircle3.setSelected(false);
                // The literal equals BRUSH_WIDTH_SMALL, so the view and the saved value agree.
                setCurBrushWidth(5);
                curBrushWidth = BRUSH_WIDTH_SMALL;
                widthChosePopupWindow.dismiss();
            }
        });
        mWidthCircle2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWidthCircle2.setSelected(true);
                mWidthCircle1.setSelected(false);
                mWidthCircle3.setSelected(false);
                setCurBrushWidth(10);
                curBrushWidth = BRUSH_WIDTH_MIDDLE;
                widthChosePopupWindow.dismiss();
            }
        });
        mWidthCircle3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWidthCircle3.setSelected(true);
                mWidthCircle1.setSelected(false);
                mWidthCircle2.setSelected(false);
                setCurBrushWidth(20);
                curBrushWidth = BRUSH_WIDTH_LARGE;
                widthChosePopupWindow.dismiss();
            }
        });
        widthChosePopupWindow.setTouchable(true);
        widthChosePopupWindow.setBackgroundDrawable(ContextCompat.getDrawable(mContext,
                R.drawable.bg_image_operate_brush_width_select));
        // Offsets place the popup above the anchor: with a 300 by 100 pixel anchor at density 2, x
        // is 300 - 130 = 170 and y is -100 - 340 = -440.
        widthChosePopupWindow.showAsDropDown(brushSettingView,
                brushSettingView.getWidth() - DensityUtil.dip2px(mContext, BRUSH_WIDTH_CHOSE_VIEW_X_LOCATION),
                -brushSettingView.getHeight() - DensityUtil.dip2px(mContext, BRUSH_WIDTH_CHOSE_VIEW_Y_LOCATION));
        int width = DensityUtil.dip2px(mContext, BRUSH_WIDTH_CHOSE_VIEW_WIDTH);
        int height = DensityUtil.dip2px(mContext, BRUSH_WIDTH_CHOSE_VIEW_HEIGHT);
        // The size is fixed after showing, for example 120 by 330 pixels at density 2.
        widthChosePopupWindow.update(width, height);
    }

    /**
     * All view changes in these callbacks go through runOnUiThread and are skipped once the
     * activity is finishing; uploadedIndexList and the upload times are changed outside that.
     */
    private ASendControlImageHelper.SendImagesCallback sendImagesCallback = new ASendControlImageHelper.SendImagesCallback() {
        @Override
        public void onFinish(int total, int successCount, int failCount) {
            Log.i(Tag, "onFinish：" + total + " successCount: " + successCount + " failCount: " + failCount);
            // Counts distinct completed indexes against the image count: for one image,
            // onComplete(0) adds 0, so 1 equals 1 and the batch ends; without an earlier
            // onComplete the count stays 0 and nothing happens.
            if (uploadedIndexList.size() == imgPaths.size()) {
                //批量传输完成标志
                TalkWithServer.getInstance().getSendControlImageHelper().batchFinish(
                        TalkWithServer.getInstance().getSendControlImageHelper().getBatchCount());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Enables the tools that initView disabled for the upload path.
                        if (!isFinishing()) {
                            ivOperateSetting.setRotateSettingView(R.drawable.ic_image_collect_rotate_selector);
                            ivOperateSetting.setBrushSettingView(R.drawable.ic_image_collect_brush_selector);
                            ivOperateSetting.setLaserSettingView(R.drawable.ic_image_collect_laser_selector);
                            ivOperateSetting.setSpotlightSettingView(R.drawable.ic_image_collect_spotlight_selector);
                            ivOperateSetting.setRotateSettingEnable(true);
                            ivOperateSetting.setBrushSettingEnable(true);
                            ivOperateSetting.setLaserSettingEnable(true);
                            ivOperateSetting.setSpotlightSettingEnable(true);
                        }
                    }
                });
                // Logged as a success with the elapsed seconds.
                uploadEndTime = System.currentTimeMillis();
                float duration = (uploadEndTime - uploadBeginTime) / 1000f;
                //数据分析调用
                DataAnalysisHelper.getInstance().eventImageTransferUploadImage(
                        Variable.uploadFuncPage, duration, true, false,
                        Variable.isCheckPicbeforeUpload,getString(R.string.toast_upload_success),
                        Variable.choosedImageList);
            }
        }

        @Override
        public void onProgress(final int index, final long progress) {
            Log.i(Tag, "onProgress： index: " + index + " progress: " + progress);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        // The progress value is shown as given with a percent sign, so 42 becomes
                        // "42%".
                        String proValue = progress + "%";
                        tvImageUploadingPercent.setText(proValue);
                    }
                }
            });
        }

        @Override
        public void onComplete(final int index, final String path) {
            Log.i(Tag, "onComplete： index: " + index);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Skips an index beyond the image list as well as a finishing activity.
                    if (!isFinishing() && imgPaths != null && imgPaths.size() > index) {
                        rlImageUploadingMask.setVisibility(View.GONE);
                        rlUploadFailed.setVisibility(View.GONE);
                        mPresenter.saveUploadedImage(path);
                    }
                }
            });
            // Deduplicates indexes so a retry of the same image does not count twice toward the
            // batch total.
            if (!uploadedIndexList.contains(index)) {
                uploadedIndexList.add(index);
            }
        }

        @Override
        public void onFailure(int index, Exception e) {
            Log.e(Tag, "onFailure： index: " + index, e);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        // Replaces the progress mask with the failure panel, whose click starts a
                        // retry.
                        rlImageUploadingMask.setVisibility(View.GONE);
                        rlUploadFailed.setVisibility(View.VISIBLE);
                    }
                }
            });
            // Logged as a failure, timed from the first upload start.
            uploadEndTime = System.currentTimeMillis();
            float duration = (uploadEndTime - uploadBeginTime) / 1000f;
            //数据分析调用
            DataAnalysisHelper.getInstance().eventImageTransferUploadImage(
                    Variable.uploadFuncPage, duration, false, false,
                    Variable.isCheckPicbeforeUpload, getString(R.string.image_contract_upload_failed),
                    Variable.choosedImageList);
        }
    };

    /**
     * 发送图片到PC
     */
    private void sendImagesToPC() {
        // Uploads only when exactly one image was chosen, and stamps the start time first.
        if (imgPaths != null && imgPaths.size() == 1) {
            uploadBeginTime = System.currentTimeMillis();
            SendImagesNewAsyncTask sendImagesNewAsyncTask = new SendImagesNewAsyncTask(this, sendImagesCallback);
            sendImagesNewAsyncTask.sendCheckImagesExistsToPc();
            sendImagesTaskList.add(sendImagesNewAsyncTask);
        }
    }

    /**
     * 返回图片列表(发通知给前一页)
     */
    private void startBrowseActivity() {
        // Posts the close event before finishing, and finish is skipped when the activity is
        // already finishing.
        EventBus.getDefault().post(new ImageContractEvent(ImageContractEvent.Type.CLOSE_WITHOUT_LIST));
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops every non-null task, including those started by retries.
        super.onDestroy();
        for (SendImagesNewAsyncTask sendImagesNewAsyncTask : sendImagesTaskList) {
            if (sendImagesNewAsyncTask != null) {
                sendImagesNewAsyncTask.onDestory();
            }
        }

    }
}
