/*
 * Shows the chosen transfer images as thumbnails mirrored on a PC and lets the user apply a laser
 * pointer, a spotlight or medal ranking to them. onCreate either starts the upload batch itself
 * and keeps the tool buttons disabled until sendImagesCallback has seen every index complete, or,
 * when the PC supports the upload-animation feature, enables the tools and image taps at once. The
 * activity is the presenter's view: the presenter sends close, ranking and single-mode commands
 * and calls back into atomizationCurView, toSingleMode and closeCurPage. Together, backType and
 * hasMinimized decide what Back does. Every upload task is kept in sendImagesTaskList and released
 * in onDestroy.
 */
package com.nd.pptshell.tools.picturecontrast.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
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
import com.nd.pptshell.order.PPTShellImageControlMedalType;
import com.nd.pptshell.order.helper.send.ASendControlImageHelper;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.task.SendImagesNewAsyncTask;
import com.nd.pptshell.tools.collection.DataAnalysisHelper;
import com.nd.pptshell.tools.picturecontrast.bean.ImageToolType;
import com.nd.pptshell.tools.picturecontrast.common.Variable;
import com.nd.pptshell.tools.picturecontrast.presenter.IImageCollectShowPresenter;
import com.nd.pptshell.tools.picturecontrast.presenter.impl.ImageCollectShowPresenter;
import com.nd.pptshell.tools.picturecontrast.ui.view.BlurBackgroundView;
import com.nd.pptshell.tools.picturecontrast.ui.view.ImageCollectMaskView;
import com.nd.pptshell.tools.picturecontrast.ui.view.ImageCollectSettingView;
import com.nd.pptshell.tools.picturecontrast.ui.view.ImageRankingMaskView;
import com.nd.pptshell.tools.picturecontrast.ui.view.RankingImageView;
import com.nd.pptshell.tools.picturecontrast.ui.view.SpotlightSettingView;
import com.nd.pptshell.tools.picturecontrast.utils.SystemBarCompat;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.common.util.DensityUtil;
import com.nd.pptshell.util.ImageUtils;
import com.nd.pptshell.util.ToastHelper;
import com.nd.pptshell.widget.CustomTitleBar;
import com.nd.smartcan.commons.util.language.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Two images get a two-slot layout, three or more get a four-slot layout, and a single image
 * inflates no stub, so imageViews stays null.
 */
public class ImageCollectShowActivity extends BaseActivity implements IImageCollectShowPresenter.IView {

    private static final String Tag = "ImageCollectShowActivity";
    /**
     * Count of chosen paths. It picks the layout stub in initView and sizes the ranking mask.
     */
    private int imageNum;
    private CustomTitleBar backCurPage;
    private ImageCollectSettingView collectShowSettingView;

    private ImageCollectMaskView curMaskView;
    private SpotlightSettingView spotlightSettingView;
    /**
     * Slot views indexed by upload index. The length is 2 or 4, and entries can be null (slot 3
     * when only three images are chosen), so callback code checks hasSlotView first.
     */
    private RankingImageView[] imageViews;
    /**
     * The last tool picked in operateTypeClickListener. doQuitOperate reads it to undo the laser
     * flag or the spotlight state.
     */
    private ImageToolType showToolType = ImageToolType.NONE;
    /**
     * Holds the initial batch task and every per-image reupload task, so that onDestroy can
     * release them all.
     */
    private List<SendImagesNewAsyncTask> sendImagesTaskList = new ArrayList<>();//发送照片任务集合
    private ImageRankingMaskView rankingMaskView;
    private TextView tvRankingHint;

    private List<String> imgPaths;

    private ViewStub vsMinimizeView;
    private BlurBackgroundView rlPCMinimized;//pc端，最小化布局
    private Button btnUnfold;//最小化--展开按钮
    private CustomTitleBar closeImageHasMinimizedPage;//标题栏

    private ImageCollectShowPresenter mPresenter;

    private RelativeLayout rlShowMainLayout;
    /**
     * While true, onBackPressed does nothing. Only the minimized cover's own Close or the unfold
     * button clears it.
     */
    private boolean hasMinimized;//是否窗口最小化
    /**
     * CLOSE means Back leaves the whole show. QUIT means a tool is active, and Back only leaves
     * that tool.
     */
    private int backType;
    private static final int CLOSE = 0;//从相互传图界面退出
    private static final int QUIT = 1;//退出相互传图工具

    /**
     * Names the presenter derives from imgPaths. They are indexed like the slots and identify an
     * image in ranking and single-mode commands to the PC.
     */
    private List<String> sendSuccessImageName;

    /**
     * Distinct indices whose upload completed. onFinish compares its size with imgPaths to decide
     * whether the tools can be enabled.
     */
    private List<Integer> uploadedIndexList = new ArrayList<Integer>();
    private long uploadBeginTime;//上传开始时间
    private long uploadEndTime;//上传结束时间
    /**
     * True when the PC reports support for the upload-animation feature. In that case this screen
     * does not upload the images itself.
     */
    private boolean isSupportUploadAnim;

    /**
     * The key is the 1-based slot location and the value is the medal rank, 1 to 3.
     */
    private Map<Integer,Integer> medalMap = new HashMap<>();//奖牌结果集

    /**
     * Uploading starts before initView only when the PC lacks animation support. Callbacks reach
     * the views through runOnUiThread and guard on hasSlotView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_collect_show);
        isSupportUploadAnim = GlobalParams.isSupportFunctionForPc(VersionInfo.TOOL_VERSION_POSITION.IMAGE_TRANSFER_FOR_UPLOAD_ANIM);
        if(!isSupportUploadAnim){
            sendImagesToPC();
        }
        initView();
    }

    private void initView(){
        SystemBarCompat.setStatusBarColor(this,getResources().getColor(R.color.black));
        // Reads the shared static selection. On null or empty it returns before anything is wired,
        // which leaves mPresenter and all views null, so onBackPressed checks mPresenter for null.
        imgPaths = Variable.choosedImageList;
        if(imgPaths == null || imgPaths.size() == 0){
            return;
        }
        imageNum = imgPaths.size();
        mPresenter = new ImageCollectShowPresenter(this);
        // Fetched once. Later ranking results and image taps index this list by slot.
        sendSuccessImageName = mPresenter.getSendSuccessImageNames(imgPaths);
        // Each slot's bitmap is decoded through ImageUtils.getBitmapBySize with 360 and 640 as the
        // size limits.
        if(imageNum == 2){
            ViewStub vs = (ViewStub) findViewById(R.id.vs_two_pic_quick_transfer_image_collect_show);
            imageViews = new RankingImageView[2];
            // The listener must be set before inflate(), because the stub fires it during
            // inflation.
            vs.setOnInflateListener(new ViewStub.OnInflateListener() {
                @Override
                public void onInflate(ViewStub stub, View inflated) {
                    imageViews[0] = (RankingImageView) inflated.findViewById(R.id.iv_two_picture_collect_show_1);
                    imageViews[1] = (RankingImageView) inflated.findViewById(R.id.iv_two_picture_collect_show_2);

                    Bitmap tempBitmap0 = ImageUtils.getBitmapBySize(imgPaths.get(0), 360, 640);
                    // If decoding fails, the slot keeps no bottom image, but in this branch the
                    // reload listener is still attached.
                    if (tempBitmap0 != null) {
                        imageViews[0].setBottomImageBitmap(tempBitmap0);
                    }

                    Bitmap tempBitmap1 = ImageUtils.getBitmapBySize(imgPaths.get(1), 360, 640);
                    if (tempBitmap1 != null) {
                        imageViews[1].setBottomImageBitmap(tempBitmap1);
                    }

                    // Retrying hides the reload layout, shows progress and starts a fresh task for
                    // just this index. The task is added to the list so onDestroy releases it too.
                    imageViews[0].setOnUploadFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            imageViews[0].hideReloadLayout();
                            imageViews[0].showUploadingView();
                            SendImagesNewAsyncTask sendImagesNewAsyncTask = new SendImagesNewAsyncTask(ImageCollectShowActivity.this, sendImagesCallback);
                            sendImagesNewAsyncTask.reUploadImage(imgPaths.get(0), 0);
                            sendImagesTaskList.add(sendImagesNewAsyncTask);
                        }
                    });
                    imageViews[1].setOnUploadFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            imageViews[1].hideReloadLayout();
                            imageViews[1].showUploadingView();
                            SendImagesNewAsyncTask sendImagesNewAsyncTask = new SendImagesNewAsyncTask(ImageCollectShowActivity.this, sendImagesCallback);
                            sendImagesNewAsyncTask.reUploadImage(imgPaths.get(1), 1);
                            sendImagesTaskList.add(sendImagesNewAsyncTask);
                        }
                    });
                }
            });
            vs.inflate();
        }
        else if(imageNum>=3){
            ViewStub vs = (ViewStub) findViewById(R.id.vs_more_pic_quick_transfer_image_collect_show);
            // The length is 4 even for three images. Slot 3 stays null in that case.
            imageViews = new RankingImageView[4];
            vs.setOnInflateListener(new ViewStub.OnInflateListener() {
                @Override
                public void onInflate(ViewStub stub, View inflated) {
                    // These lookups go through the activity's view tree, which contains the
                    // freshly inflated layout.
                    imageViews[0] = (RankingImageView) findViewById(R.id.iv_more_picture_collect_show_1);
                    imageViews[1] = (RankingImageView) findViewById(R.id.iv_more_picture_collect_show_2);
                    imageViews[2] = (RankingImageView) findViewById(R.id.iv_more_picture_collect_show_3);
                    if(imageNum>3){
                        imageViews[3] = (RankingImageView) findViewById(R.id.iv_more_picture_collect_show_4);
                    }
                    // The i<=3 bound caps the loop at four slots. With six images, only indices 0
                    // to 3 get a bitmap and a listener, while imgPaths still holds all six.
                    for(int i=0;i<imageNum && i<=3;i++){
                        Bitmap tempBitmap = ImageUtils.getBitmapBySize(imgPaths.get(i), 360, 640);
                        // Unlike the two-image branch, here the reload listener is attached only
                        // when the bitmap decoded.
                        if (tempBitmap != null) {
                            imageViews[i].setBottomImageBitmap(tempBitmap);
                            // A copy is needed so that the anonymous click listener can capture
                            // the loop index.
                            final int finalI = i;
                            imageViews[i].setOnUploadFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    imageViews[finalI].hideReloadLayout();
                                    imageViews[finalI].showUploadingView();
                                    SendImagesNewAsyncTask sendImagesNewAsyncTask = new SendImagesNewAsyncTask(ImageCollectShowActivity.this, sendImagesCallback);
                                    sendImagesNewAsyncTask.reUploadImage(imgPaths.get(finalI), finalI);
                                    sendImagesTaskList.add(sendImagesNewAsyncTask);
                                }
                            });
                        }
                    }
                }
            });
            vs.inflate();
        }
        // The screen starts in CLOSE mode, so the first Back leaves the show.
        backType = CLOSE;
        backCurPage = (CustomTitleBar) findViewById(R.id.title_close_image_collect_show);
        collectShowSettingView = (ImageCollectSettingView) findViewById(R.id.setting_image_collect_show);
        // Rotating and drawing are not offered on this screen.
        collectShowSettingView.setRotateSettingVisible(View.GONE);
        collectShowSettingView.setBrushSettingVisible(View.GONE);
        // Without animation support, the tool buttons start with unclick drawables and disabled,
        // and the slots show progress. onFinish switches them to the selector drawables once every
        // index has uploaded. Otherwise they are enabled here and image taps are wired at once.
        if(!isSupportUploadAnim){
            collectShowSettingView.setLaserSettingView(R.drawable.ic_image_collect_laser_unclick);
            collectShowSettingView.setSpotlightSettingView(R.drawable.ic_image_collect_spotlight_unclick);
            collectShowSettingView.setRankingSettingView(R.drawable.ic_image_collect_show_ranking_unclick);
            collectShowSettingView.setLaserSettingEnable(false);
            collectShowSettingView.setSpotlightSettingEnable(false);
            collectShowSettingView.setRankingSettingEnable(false);

            showImagesUploadingView();
        }else{
            collectShowSettingView.setLaserSettingView(R.drawable.ic_image_collect_laser_selector);
            collectShowSettingView.setSpotlightSettingView(R.drawable.ic_image_collect_spotlight_selector);
            collectShowSettingView.setRankingSettingView(R.drawable.ic_image_collect_show_ranking_selector);
            collectShowSettingView.setLaserSettingEnable(true);
            collectShowSettingView.setSpotlightSettingEnable(true);
            collectShowSettingView.setRankingSettingEnable(true);

            performImagesClick();
        }

        collectShowSettingView.setOperateTypeClickListener(operateTypeClickListener);
        curMaskView = (ImageCollectMaskView) findViewById(R.id.draw_mask_image_collect_show);
        curMaskView.setSpotlightTouchEventListener(spotlightTouchEventListener);
        spotlightSettingView = (SpotlightSettingView) findViewById(R.id.spotlight_setting_image_collect_show);
        spotlightSettingView.setLightConditionListener(lightConditionListener);
        spotlightSettingView.setLightShapeListener(lightShapeListener);
        rankingMaskView = (ImageRankingMaskView) findViewById(R.id.ranking_mask_image_collect_show);
        tvRankingHint = (TextView) findViewById(R.id.tv_ranking_hint_image_collect_show);
        rankingMaskView.setRankingResultCallback(rankingResultCallback);
        //最小化相关布局
        vsMinimizeView = (ViewStub) findViewById(R.id.vs_image_contract_minimize);
        rlShowMainLayout = (RelativeLayout) findViewById(R.id.rl_image_contract_show);

        // The main title bar starts as a Close button that routes through onBackPressed.
        showBackView(backCurPage);
        curMaskView.setFuncModuleIndex(2);
    }

    /**
     * Inflated lazily on the first minimize. A ViewStub inflates only once, which is why
     * atomizationCurView checks rlPCMinimized for null before calling this.
     */
    private void initMinimizeView(){
        vsMinimizeView.inflate();
        rlPCMinimized = (BlurBackgroundView) findViewById(R.id.rl_pc_minimized_image_collect);
        btnUnfold = (Button) findViewById(R.id.btn_minimized_unfold_image_collect);
        btnUnfold.setOnClickListener(unfoldImageClickListener);
        closeImageHasMinimizedPage = (CustomTitleBar) findViewById(R.id.title_minimized_close_image_collect);
        showBackView(closeImageHasMinimizedPage);
        closeImageHasMinimizedPage.setLeftTitleClickListener(v -> { hasMinimized = false; onBackPressed(); }); // the cover's Close ends the show (onBackPressed ignores a minimized show)
    }

    /**
     * The intent is built once, with the slot index as the "select" extra. On click the tap is
     * logged with source value 2 and, if names are known, the presenter asks the PC to switch to
     * single mode for that image. The operate screen then opens either way.
     */
    private void perfromImageClick(View view,final int curSelect){
        final Intent intent = new Intent();
        intent.putExtra("select",curSelect);
        intent.setClass(this, ImageCollectOperateActivity.class);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataAnalysisHelper.getInstance().eventImageTransferCheckSingleImage(Variable.choosedImageList.size(),curSelect,2);
                // With a null or empty name list, the PC command is skipped, but
                // ImageCollectOperateActivity still starts.
                if(sendSuccessImageName!=null&&sendSuccessImageName.size()>0) {
                    mPresenter.toSingleMode(sendSuccessImageName.get(curSelect));
                }
                startActivity(intent);
            }
        });
    }

    /**
     * Hides the cover, asks the presenter to undo the minimize, and makes Back active again.
     */
    private View.OnClickListener unfoldImageClickListener = new View.OnClickListener() {//最小化--》展开
        @Override
        public void onClick(View v) {
            rlPCMinimized.setVisibility(View.GONE);
            mPresenter.undoMinimize();
            hasMinimized = false;
        }
    };

    /**
     * The spotlight panel hides while a finger is down on the mask and slides back when the finger
     * lifts.
     */
    private ImageCollectMaskView.SpotlightTouchEventListener spotlightTouchEventListener = new ImageCollectMaskView.SpotlightTouchEventListener() {
        @Override
        public void isTouchDown(boolean is) {
            if (is) {
                //隐藏聚光灯thumb面板
                isShowSpotlightSettingView(false);
            } else {
                //显示聚光灯thumb面板
                isShowSpotlightSettingView(true);
            }
        }
    };

    /**
     * The visibility check keeps the slide animation from replaying when the panel is already in
     * the requested state.
     */
    private void isShowSpotlightSettingView(boolean show) {
        if (show) {
            if (spotlightSettingView.getVisibility() != View.VISIBLE) {
                spotlightSettingView.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(mContext.getApplicationContext(), R.anim.slide_in_bottom);
                spotlightSettingView.startAnimation(animation);
            }
        } else {
            if (spotlightSettingView.getVisibility() != View.INVISIBLE) {
                spotlightSettingView.setVisibility(View.INVISIBLE);
                Animation animation = AnimationUtils.loadAnimation(mContext.getApplicationContext(), R.anim.slide_out_bottom);
                spotlightSettingView.startAnimation(animation);
            }
        }
    }

    /**
     * Picking a tool switches to QUIT mode and turns the title's left button into a quit button.
     * The title text set per tool is later compared in quitTool to choose the exit event to log.
     */
    private ImageCollectSettingView.OperateTypeClickListener operateTypeClickListener = new ImageCollectSettingView.OperateTypeClickListener() {
        @Override
        public void onSelectedType(ImageToolType type) {
            backType = QUIT;
            showToolType = type;
            backCurPage.setLeftTitleDrawable(getResources().getDrawable(R.drawable.ic_image_collect_quit_selector), 1);
            backCurPage.setLeftTitleClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    quitTool();
                }
            });
            switch (type) {
                case LASER:
                    backCurPage.setLeftTitle(getString(R.string.image_collect_quit_laser));
                    spotlightSettingView.setVisibility(View.INVISIBLE);
                    curMaskView.setVisibility(View.VISIBLE);
                    curMaskView.openLaserMode();
                    // A global flag that doQuitOperate clears when this tool is left.
                    ConstantUtils.LASER_POINTER_STATUS = true;
                    break;
                case SPOTLIGHT:
                    backCurPage.setLeftTitle(getString(R.string.image_collect_quit_spotlight));
                    spotlightSettingView.setVisibility(View.VISIBLE);
                    curMaskView.setVisibility(View.VISIBLE);
                    curMaskView.openSpotlightMode();
                    break;
                case RANKING:
                    backCurPage.setLeftTitle(getString(R.string.image_collect_quit_ranking));
                    tvRankingHint.setVisibility(View.VISIBLE);
                    spotlightSettingView.setVisibility(View.INVISIBLE);
                    // Ranking hides the drawing mask and shows the ranking mask, sized to
                    // imageNum.
                    curMaskView.setVisibility(View.GONE);
                    rankingMaskView.setVisibility(View.VISIBLE);
                    rankingMaskView.setCurPictureNum(imageNum);
                    break;
            }
            // The tool is logged as its enum ordinal minus one, with source value 2.
            DataAnalysisHelper.getInstance().eventImageTransferToolSetup(type.ordinal() - 1,Variable.choosedImageList,2);
        }
    };

    private SpotlightSettingView.LightConditionListener lightConditionListener = new SpotlightSettingView.LightConditionListener() {
        @Override
        public void lightCondition(boolean isOpen) {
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
            if (isCircular) {
                //PC端聚光灯形状:1：圆;2：矩形
                curMaskView.changeSpotlightShape(1);
            } else {
                curMaskView.changeSpotlightShape(2);
            }
        }
    };

    /**
     * location is 1-based. For example, location 2 with ranking 1 puts the gold medal on slot 1,
     * sends gold for sendSuccessImageName.get(1) and stores {2→1}. A ranking outside 1 to 3
     * changes no medal image and sends no command; it only removes the entry and logs a
     * cancellation.
     */
    private ImageRankingMaskView.RankingResultCallback rankingResultCallback = new ImageRankingMaskView.RankingResultCallback() {
        @Override
        public void backResult(int location, int ranking) {
            int pos = location-1;
            switch (ranking){
                case 1:
                    imageViews[pos].setMedalImageResource(R.drawable.ic_image_collect_show_ranking_no1);
                    mPresenter.sendRankingResult(sendSuccessImageName.get(pos), PPTShellImageControlMedalType.ICM_GOLD_MEDAL);
                    break;
                case 2:
                    imageViews[pos].setMedalImageResource(R.drawable.ic_image_collect_show_ranking_no2);
                    mPresenter.sendRankingResult(sendSuccessImageName.get(pos), PPTShellImageControlMedalType.ICM_SILVER_MEDAL);
                    break;
                case 3:
                    imageViews[pos].setMedalImageResource(R.drawable.ic_image_collect_show_ranking_no3);
                    mPresenter.sendRankingResult(sendSuccessImageName.get(pos), PPTShellImageControlMedalType.ICM_BRONZE_MEDAL);
                    break;
            }
            if(ranking>0 && ranking<4){//放置奖牌
                medalMap.put(location,ranking);
                DataAnalysisHelper.getInstance().eventImageTransferMedalsOperation(1,1,location,ranking,imgPaths.get(pos));
            }else{//取消奖牌
                medalMap.remove(location);
                DataAnalysisHelper.getInstance().eventImageTransferMedalsOperation(1,2,location,0,imgPaths.get(pos));
            }
        }
    };

    /**
     * Acts only while this activity is on top. Param 1 blurs the main layout into the cover and
     * shows it, param 2 hides the cover, and any other value is ignored.
     */
    @Override
    public void atomizationCurView(int param) {
        if (isActivityOnTop()) {
            if (param == 1) {
                if (rlPCMinimized == null) {
                    initMinimizeView();
                }
                rlPCMinimized.blurBackgroundView(rlShowMainLayout);
                rlPCMinimized.setVisibility(View.VISIBLE);
                hasMinimized = true;
            } else if (param == 2) {
                if (rlPCMinimized != null) {
                    rlPCMinimized.setVisibility(View.GONE);
                }
                hasMinimized = false;
            }
        }
    }

    /**
     * Leaving connected mode closes the screen outright.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Switch2UnConnectModeEvent event) {
        finish();
    }

    /**
     * PC transfer events are handled by the presenter, which may call back into the view methods
     * here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(QuickTransferEvent event) {
        mPresenter.handlePcEvent(event);
    }

    /**
     * Mirrors spotlight orders from the PC. SPOTLIGHT_CLOSE hides the mask and panel and restores
     * the Close button and CLOSE mode. The light and shape orders only update the panel's state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SpotlightRemoteEvent event) {
        switch (event.order) {
            case SPOTLIGHT_CLOSE:
                curMaskView.setVisibility(View.GONE);
                spotlightSettingView.setVisibility(View.INVISIBLE);
                spotlightSettingView.resetView();
                showBackView(backCurPage);
                backType = CLOSE;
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
            case SPOTLIGHT_SIZE_TIP:
                showSpotlightSizeTip(event.type);
                break;
        }
    }

    /**
     * Type 1 and type 2 each show their own size toast. Any other type shows nothing.
     */
    private void showSpotlightSizeTip(int type){
        if(type==1){
            ToastHelper.showShortToast(mContext,R.string.image_contract_spotlight_has_minimize);
        }else if(type == 2){
            ToastHelper.showShortToast(mContext,R.string.image_contract_spotlight_has_max);
        }
    }

    /**
     * A close triggered by the presenter goes straight to startBrowseActivity, without
     * closeDisplay or exit logging.
     */
    @Override
    public void closeCurPage() {
        startBrowseActivity();
    }

    /**
     * Single mode started from the PC. The presenter maps the file name to a slot position, and
     * the tap is logged with source value 1 instead of 2.
     */
    @Override
    public void toSingleMode(String fileName) {
        int selectPosition = mPresenter.getPCSelectPosition(sendSuccessImageName, fileName);
        DataAnalysisHelper.getInstance().eventImageTransferCheckSingleImage(Variable.choosedImageList.size(),selectPosition,1);
        Intent intent = new Intent();
        intent.putExtra("select", selectPosition);
        intent.setClass(this, ImageCollectOperateActivity.class);
        startActivity(intent);
    }

    /**
     * Left empty, because mPresenter is created directly in initView.
     */
    @Override
    public void setPresenter(Object presenter) {

    }

    /**
     * Which exit event gets logged depends on the title text, so it must match the strings set in
     * operateTypeClickListener. Afterwards all tool views are hidden, the tool state is undone,
     * and the Close button comes back.
     */
    private void quitTool() {
        if(backCurPage.getLeftTitleCharSequence().equals(getString(R.string.image_collect_quit_ranking))){
            // Ranking exit logs the medal count and the medal string from getMedalResult.
            DataAnalysisHelper.getInstance().eventImageTransferExitMedals(1,medalMap.size(),getMedalResult(),Variable.choosedImageList);
        }else if(backCurPage.getLeftTitleCharSequence().equals(getString(R.string.image_collect_quit_laser))){
            DataAnalysisHelper.getInstance().eventImageTransferExitLaser(2,Variable.choosedImageList);
        }else if(backCurPage.getLeftTitleCharSequence().equals(getString(R.string.image_collect_quit_spotlight))){
            DataAnalysisHelper.getInstance().eventImageTransferExitSpotlight(2,Variable.choosedImageList);
        }
        curMaskView.setVisibility(View.GONE);
        spotlightSettingView.setVisibility(View.INVISIBLE);
        rankingMaskView.setVisibility(View.GONE);
        tvRankingHint.setVisibility(View.GONE);
        doQuitOperate();
        showBackView(backCurPage);
        backType = CLOSE;
    }

    /**
     * Laser only needs its global flag cleared, while spotlight needs the mask light closed and
     * the panel reset.
     */
    private void doQuitOperate() {
        if (showToolType.equals(ImageToolType.LASER)) {
            ConstantUtils.LASER_POINTER_STATUS = false;
        } else if (showToolType.equals(ImageToolType.SPOTLIGHT)) {
            curMaskView.closeSpotlight();
            spotlightSettingView.resetView();
        }
    }

    /**
     * Gives a title bar the Close look, with a 12 dp margin and drawable padding converted through
     * DensityUtil. Its click routes through onBackPressed. It is used for both the main bar and
     * the minimized cover's bar.
     */
    private void showBackView(CustomTitleBar titleBar) {
        titleBar.setLeftIconVisible(View.GONE);
        titleBar.setLeftTitleVisible(View.VISIBLE);
        titleBar.setLeftTitleMargin(DensityUtil.dip2px(this, 12), 0, 0, 0);
        titleBar.setLeftTitleDrawable(getResources().getDrawable(R.drawable.ic_image_collect_close_selector), 1);
        titleBar.setLeftTitleDrawablePadding(DensityUtil.dip2px(this, 12));
        titleBar.setLeftTitleSize(19);
        titleBar.setLeftTitle(getResources().getString(R.string.image_collect_close));
        titleBar.setLeftTitleColor(ContextCompat.getColorStateList(this, R.color.selector_image_contract_white_edit_btn));
        titleBar.setLeftTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * super is never called, so Back never finishes the activity by itself. Leaving always goes
     * through startBrowseActivity.
     */
    @Override
    public void onBackPressed() {
        if (!hasMinimized) {
            if (backType == CLOSE) {
                //相互传图退出
                DataAnalysisHelper.getInstance().eventImageTransferExitShow(Variable.choosedImageList,2);
                if(mPresenter!=null) {
                    mPresenter.closeDisplay();
                }
                startBrowseActivity();
            } else if (backType == QUIT) {
                quitTool();
            }
        }
    }

    /**
     * Posts CLOSE_WITHOUT_LIST before finishing. The isFinishing check skips a second finish when
     * several close paths run.
     */
    private void startBrowseActivity(){
        EventBus.getDefault().post(new ImageContractEvent(ImageContractEvent.Type.CLOSE_WITHOUT_LIST));
        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * Records the start time used for the upload durations, then starts the batch with an
     * image-existence check sent to the PC.
     */
    private void sendImagesToPC() {
        uploadBeginTime = System.currentTimeMillis();
        SendImagesNewAsyncTask sendImagesNewAsyncTask = new SendImagesNewAsyncTask(this, sendImagesCallback);
        sendImagesNewAsyncTask.sendCheckImagesExistsToPc();
        sendImagesTaskList.add(sendImagesNewAsyncTask);
    }

    /**
     * Wires tap handlers to each non-null slot, using its array index as the selection.
     */
    private void performImagesClick() {
        if (imageViews != null) {
            for (int i = 0; i < imageViews.length; i++) {
                if (imageViews[i] != null) {
                    perfromImageClick(imageViews[i], i);
                }
            }
        }
    }

    /**
     * Returns early on a null or empty array, which is the case for a single image.
     */
    private void showImagesUploadingView() {
        if (CollectionUtils.isEmpty(imageViews)) {
            return;
        }
        for (int i = 0; i < imageViews.length; i++) {
            if (imageViews[i] != null) {
                imageViews[i].showUploadingView();
            }
        }
    }

    /**
     * With three images, for example, the array length is 4 but index 3 is null, so this returns
     * false for index 3.
     */
    private boolean hasSlotView(int index) {
        return imageViews != null && index >= 0 && index < imageViews.length && imageViews[index] != null;
    }

    /**
     * Each task, initial or retry, is told to stop through onDestory.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        for(SendImagesNewAsyncTask sendImagesNewAsyncTask:sendImagesTaskList){
            if (sendImagesNewAsyncTask != null) {
                sendImagesNewAsyncTask.onDestory();
            }
        }
    }

    /**
     * Receives progress, completion and failure for each image index from the upload tasks.
     */
    private ASendControlImageHelper.SendImagesCallback sendImagesCallback = new ASendControlImageHelper.SendImagesCallback() {

        @Override
        public void onFinish(int total, int successCount, int failCount) {
            Log.i(Tag,"onFinish：" + total + " successCount: " + successCount + " failCount: " + failCount);
            // Tools unlock only when every image has completed. For example, with three images and
            // indices {0,2} done nothing happens, and after index 1 completes the next onFinish
            // enables them.
            if(uploadedIndexList.size() == imgPaths.size()){//上传完成
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(!isFinishing()){
                            // Ends the batch on the shared send helper, passing the helper's own
                            // batch count.
                            TalkWithServer.getInstance().getSendControlImageHelper().batchFinish(TalkWithServer.getInstance().getSendControlImageHelper().getBatchCount());
                            collectShowSettingView.setLaserSettingView(R.drawable.ic_image_collect_laser_selector);
                            collectShowSettingView.setSpotlightSettingView(R.drawable.ic_image_collect_spotlight_selector);
                            collectShowSettingView.setRankingSettingView(R.drawable.ic_image_collect_show_ranking_selector);
                            performImagesClick();
                            collectShowSettingView.setLaserSettingEnable(true);
                            collectShowSettingView.setSpotlightSettingEnable(true);
                            collectShowSettingView.setRankingSettingEnable(true);
                        }
                    }
                });
            }
            uploadEndTime = System.currentTimeMillis();
            // Elapsed seconds since sendImagesToPC, for example 10000 ms to 12500 ms gives 2.5.
            float duration = (uploadEndTime - uploadBeginTime) / 1000f;//s
            DataAnalysisHelper.getInstance().eventImageTransferUploadImage(Variable.uploadFuncPage,duration,true,false,
                    Variable.isCheckPicbeforeUpload, ImageCollectShowActivity.this.getString(R.string.toast_upload_success),Variable.choosedImageList);
        }

        @Override
        public void onProgress(final int index,final long progress) {
            Log.i(Tag,"onProgress： index: " + index + " progress: " + progress);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(!isFinishing() && hasSlotView(index)){
                        // The raw progress value gets a percent sign, for example 42 becomes
                        // "42%".
                        String proValue = progress + "%";
                        imageViews[index].setUploadingPercent(proValue);
                    }
                }
            });
        }

        @Override
        public void onComplete(final int index,final String path) {//上传照片完成
            Log.i(Tag,"onComplete： index: " + index);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The index is checked against imgPaths before the presenter records the
                    // uploaded path.
                    if(!isFinishing() && imgPaths!=null && imgPaths.size()>index) {//将发送成功的名称保存
                        if (hasSlotView(index)) {
                            imageViews[index].hideUploadingView();
                        }
                        mPresenter.saveUploadedImage(path);
                    }
                }
            });
            // Recorded on the callback's thread, outside runOnUiThread. The contains check keeps a
            // retried image from being counted twice.
            if(!uploadedIndexList.contains(index)){
                uploadedIndexList.add(index);
            }
        }

        @Override
        public void onFailure(final int index,Exception e) {
            Log.i(Tag,"onFailure： index: " + index + " Exception: " + ((e != null && e.getMessage() != null) ? e.getMessage() : ""));
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Failure swaps the slot's progress view for the reload layout, whose click
                    // starts a retry task.
                    if(!isFinishing() && hasSlotView(index)) {
                        imageViews[index].hideUploadingView();
                        imageViews[index].showReloadLayout();
                    }
                }
            });
            // Failure is logged with its own duration and a failed flag.
            uploadEndTime = System.currentTimeMillis();
            float duration = (uploadEndTime - uploadBeginTime) / 1000f;//s
            DataAnalysisHelper.getInstance().eventImageTransferUploadImage(Variable.uploadFuncPage,duration,false,false,
                    Variable.isCheckPicbeforeUpload, ImageCollectShowActivity.this.getString(R.string.image_contract_upload_failed),Variable.choosedImageList);
        }
    };

    /**
     * Joins the medals as location-rank pairs in map iteration order. For example, {1→2, 3→1}
     * builds "1-2,3-1," and the trailing comma is cut to give "1-2,3-1". An empty map gives "".
     */
    private String getMedalResult(){
        if(medalMap.size()<=0){
            return "";
        }
        StringBuffer medalRes = new StringBuffer();
        for (Map.Entry<Integer, Integer> entry : medalMap.entrySet()) {
            medalRes.append(entry.getKey());
            medalRes.append("-");
            medalRes.append(entry.getValue());
            medalRes.append(",");
        }
        if(medalRes.length()<=0){
            return "";
        }
        return medalRes.substring(0,medalRes.length()-1);
    }
}
