/*
 * Shows the images in Variable.choosedImageList for review before they are uploaded. With more
 * than one image it builds a draggable grid once the container has been laid out, and with exactly
 * one it shows a single enlarged image instead. A drag sets isMoveImages, and the play button then
 * rewrites the three parallel shared lists (paths, flags, datetimes) in the grid's order before
 * asking Variable.imageTransferPresenter to upload. Removing grid items switches the layout as the
 * count falls. The @Subscribe handlers close the page on a disconnect or a close event, and a
 * first-launch guide tip takes the Back press until it is dismissed.
 */
package com.nd.pptshell.tools.picturecontrast.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.pptshell.BaseActivity;
import com.nd.pptshell.R;
import com.nd.pptshell.event.DisconnectEvent;
import com.nd.pptshell.event.ImageContractEvent;
import com.nd.pptshell.tools.collection.DataAnalysisHelper;
import com.nd.pptshell.tools.picturecontrast.common.Constant;
import com.nd.pptshell.tools.picturecontrast.common.Variable;
import com.nd.pptshell.tools.picturecontrast.interfaces.OnItemRemoveListener;
import com.nd.pptshell.tools.picturecontrast.ui.adapter.PicturePreviewAdapter;
import com.nd.pptshell.tools.picturecontrast.utils.SystemBarCompat;
import com.nd.pptshell.tools.shortcutlaser.LongPressManager;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.DeviceUtil;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.widget.CustomTitleBar;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import org.askerov.dynamicgrid.DynamicGridView;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>
 * 图片投屏预览页面
 */
public class ImageContractPreviewActivity extends BaseActivity {
    private static final String TAG = ImageContractPreviewActivity.class.getName();

    private CustomTitleBar titleBar;
    private DynamicGridView gvPreviewGridview;
    private PicturePreviewAdapter previewAdapter;
    private RelativeLayout rlLayout;
    private ImageView ivSinglePreviewImg;
    private TextView tvPlayBtn;
    private TextView tvSerialNum;
    private View vHorizontalLine;
    private RelativeLayout rlPreviewImgs;
    /**
     * Set by the first drag that changes positions and never reset; getNewSortImageList rewrites
     * the shared lists only when it is true, so without a drag the original order stands.
     */
    private boolean isMoveImages;
    private ViewStub vsPreviewTip;
    /**
     * Stays null unless the guide stub was inflated on first launch, which is why onBackPressed
     * checks it for null before reading its visibility.
     */
    private RelativeLayout rlPreviewTip;
    private Button btTipCancel;

    private static final int COLUNM_COUNT = 2;
    /**
     * 长按振动的时长
     */
    private static final long VIBRATE_DURATION = 50L;

    public ImageContractPreviewActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_contract_preview);

        initView();
    }

    public void initView() {
        SystemBarCompat.setStatusBarColor(this, Color.BLACK);

        rlLayout = (RelativeLayout) findViewById(R.id.rl_image_contract_preview);
        // Registers the root layout with LongPressManager; onDestroy removes the same view, so the
        // two calls must stay paired.
        LongPressManager.getInstance(this).addInterceptView(rlLayout);

        titleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        gvPreviewGridview = (DynamicGridView) findViewById(R.id.gv_image_contract_preview);
        ivSinglePreviewImg = (ImageView) findViewById(R.id.iv_image_contract_single_preview_image);
        tvSerialNum = (TextView) findViewById(R.id.tv_image_contract_serial_one);
        vHorizontalLine = findViewById(R.id.image_contract_preview_horizontal_line);
        rlPreviewImgs = (RelativeLayout) findViewById(R.id.rl_image_contract_preview_imgs);
        tvPlayBtn = (TextView) findViewById(R.id.tv_image_contract_play_btn);
        vsPreviewTip = (ViewStub) findViewById(R.id.vs_image_contract_preview_tip);

        titleBar.setRightTitleColor(getResources().getColorStateList(R.color.selector_image_contract_green_text_btn));
        titleBar.setRightTitleSize(19f);

        // The right title ends the preview with RESULT_OK, leaving the shared lists as they are
        // without uploading.
        titleBar.setOnClickRightTitleListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                //预览模式下‘完成’按钮click统计
                DataAnalysisHelper.getInstance().eventImageTransferPreviewEdit(0, 0, 3, "");

                setResult(RESULT_OK);
                finish();
            }
        });

        // The count picks the layout: above one gives the grid, exactly one gives the single image
        // view, and zero sets up neither, leaving only the play button wired.
        int chooseImageNum = Variable.choosedImageList.size();
        if (chooseImageNum > 1) {
            // With four images the right title is hidden, and with two the horizontal divider is
            // hidden.
            if (chooseImageNum == 4) {
                titleBar.setRightVisibility(View.GONE);
            } else if (chooseImageNum == 2) {
                vHorizontalLine.setVisibility(View.GONE);
            }

            // Posted so that it runs after layout, when rlPreviewImgs.getMeasuredHeight() gives
            // the container's real height instead of 0; the adapter takes that height when it is
            // built.
            rlPreviewImgs.post(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void run() {
                    previewAdapter = new PicturePreviewAdapter(getApplicationContext(), rlPreviewImgs.getMeasuredHeight()
                            , Variable.choosedImageList, 2);
                    gvPreviewGridview.setAdapter(previewAdapter);

                    gvPreviewGridview.setOnDragListener(new DynamicGridView.OnDragListener() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onDragStarted(int position) {
                        }

                        @Override
                        public void onDragPositionsChanged(int oldPosition, int newPosition) {

                            //预览模式下，图片拖动位置统计
                            DataAnalysisHelper.getInstance().eventImageTransferPreviewEdit(oldPosition + 1, newPosition + 1,
                                    1, (String) gvPreviewGridview.getAdapter().getItem(oldPosition));

                            Log.d(TAG, "onDragPositionsChanged：" + " oldPosition " + oldPosition + " newPosition " + newPosition);
                            isMoveImages = true;
                        }
                    });

                    gvPreviewGridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                            // A long press vibrates for 50 ms and puts the grid into edit mode
                            // starting at the pressed cell; returning true consumes the press.
                            DeviceUtil.playVibrate(mContext, VIBRATE_DURATION);
                            gvPreviewGridview.startEditMode(position);
                            return true;
                        }
                    });

                    previewAdapter.setOnItemRemoveListener(new OnItemRemoveListener() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onRemove(String imagePath) {
                            if (previewAdapter != null) {
                                //预览模式下,图片删除统计
                                DataAnalysisHelper.getInstance().eventImageTransferPreviewEdit(0, 0, 2, imagePath);

                                // Checked after a removal: if one image is left, it is loaded into
                                // the single view and the grid is hidden; if two are left, the
                                // divider is hidden.
                                if (previewAdapter.getItems().size() == 1) {
                                    Glide.with(ImageContractPreviewActivity.this)
                                            .load(previewAdapter.getItem(0).toString()).into(ivSinglePreviewImg);
                                    showSingleImageView();
                                } else if (previewAdapter.getItems().size() == 2) {
                                    vHorizontalLine.setVisibility(View.GONE);
                                }

                                // Right-title visibility is worked out again on every removal and
                                // is hidden only at exactly four items, so going from four to
                                // three shows it again.
                                if (previewAdapter.getItems().size() == 4) {
                                    titleBar.setRightVisibility(View.GONE);
                                } else {
                                    titleBar.setRightVisibility(View.VISIBLE);
                                }
                            }
                        }
                    });
                }
            });

            //首次进入显示引导
            if (ConstantUtils.firstLaunch) {
                // The stub is inflated here and its views are looked up only afterwards, because
                // they don't exist before the inflate.
                vsPreviewTip.inflate();

                rlPreviewTip = (RelativeLayout) findViewById(R.id.rl_image_contract_preview_tip);
                btTipCancel = (Button) findViewById(R.id.bt_image_contract_cancel_preview_tip);
                btTipCancel.setOnClickListener(new View.OnClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onClick(View v) {
                        rlPreviewTip.setVisibility(View.GONE);
                    }
                });

                // Clearing the flag means later openings skip the tip while it stays false.
                ConstantUtils.firstLaunch = false;
            }

        } else if (chooseImageNum == 1) {
            Glide.with(this)
                    .load(Variable.choosedImageList.get(0)).into(ivSinglePreviewImg);
            showSingleImageView();
        }

        tvPlayBtn.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // If no presenter is set, the button does nothing; otherwise the flags are set and
                // the lists reordered before the upload call, so the upload sees the new order.
                if (Variable.imageTransferPresenter != null) {
                    Variable.isCheckPicbeforeUpload = false;
                    Variable.uploadFuncPage = Variable.FUNC_PAGE.PREVIEW_PIC;
                    getNewSortImageList();
                    Variable.imageTransferPresenter.uploadChoosedImages(ImageContractPreviewActivity.this);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made in initView.
        LongPressManager.getInstance(this).removeInterceptView(rlLayout);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DisconnectEvent event) {
        // A disconnect closes the preview at once.
        finish();
    }

    /**
     * 显示单张图片预览View
     */
    private void showSingleImageView() {
        // Hides the grid container and shows the single image with its serial number.
        rlPreviewImgs.setVisibility(View.GONE);
        ivSinglePreviewImg.setVisibility(View.VISIBLE);
        tvSerialNum.setVisibility(View.VISIBLE);
    }

    /**
     * 获取按照顺序重新排列后的图片集合
     */
    private void getNewSortImageList() {
        // Walks the adapter's items in displayed order and finds each path's index in the old
        // choosedImageList, then takes the flag and datetime at that index, so all three lists
        // stay aligned. For example, old [a,b,c] shown as [c,a,b] gives indices 2,0,1 and flags
        // [f2,f0,f1]. A path that appears twice maps both entries to the first occurrence's flag
        // and datetime.
        List<String> newImageList = new ArrayList<>();
        List<Constant.ImageListFlag> newImageFlagList = new ArrayList<>();
        List<Long> newImageDatetimeList = new ArrayList<>();

        if (isMoveImages) {
            for (Object obj : previewAdapter.getItems()) {
                String path = (String) obj;
                int index = Variable.choosedImageList.indexOf(path);
                newImageList.add(path);
                newImageFlagList.add(Variable.choosedImageFlagList.get(index));
                newImageDatetimeList.add(Variable.choosedImageDatetimeList.get(index));
            }

            // The lists are cleared and refilled, so the Variable fields keep the same list
            // objects.
            Variable.choosedImageList.clear();
            Variable.choosedImageList.addAll(newImageList);
            Variable.choosedImageFlagList.clear();
            Variable.choosedImageFlagList.addAll(newImageFlagList);
            Variable.choosedImageDatetimeList.clear();
            Variable.choosedImageDatetimeList.addAll(newImageDatetimeList);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first dismisses a visible guide tip; only when none is visible does the page close
        // and report its images.
        if (rlPreviewTip != null && rlPreviewTip.getVisibility() == View.VISIBLE) {
            rlPreviewTip.setVisibility(View.GONE);
        } else {
            super.onBackPressed();

            //图片投屏页面结束时统计投屏图片
            DataAnalysisHelper.getInstance().eventImageTransferExitPreview(Variable.choosedImageList);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ImageContractEvent event) {
        // Only the CLOSE and CLOSE_WITHOUT_LIST types finish the page; other event types are
        // ignored.
        if (event.type == ImageContractEvent.Type.CLOSE || event.type == ImageContractEvent.Type.CLOSE_WITHOUT_LIST) {
            finish();
        }
    }
}
