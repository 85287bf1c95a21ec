/*
 * Composite ranking tile that inflates its own layout and exposes setters for a bottom image, an
 * optional medal image, an upload-progress overlay and an upload-failed retry layer. The one- and
 * two-argument constructors delegate to the three-argument one, so the child views are looked up
 * before any setter can run. Callers drive the overlays directly: they show or hide the progress
 * mask, push progress text into it, and toggle the failure layer and its click listener. The view
 * keeps no upload state of its own.
 */
package com.nd.pptshell.tools.picturecontrast.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.pptshell.R;
import com.nd.sdp.imapp.fix.Hack;

public class RankingImageView extends RelativeLayout {

    private Context mContext;

    private ImageView ivRankingBottomImage;
    private ImageView ivRankingMedalImage;
    private ImageContractLoadingView ivUploadingFlag;
    private RelativeLayout rlUploadingMask;
    private TextView tvUploadingPercent;
    private RelativeLayout rlUploadFailed;
    /**
     * Delegates through the two-argument constructor, so initView has already run by the time the
     * assignment below executes.
     */
    public RankingImageView(Context context) {
        this(context, null);
        mContext = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public RankingImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    public RankingImageView(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        // attachToRoot is true, so the layout's children become children of this view and the
        // findViewById calls below can reach them; every setter later dereferences these fields,
        // so the layout must contain all six ids with the matching view types.
        LayoutInflater.from(mContext).inflate(R.layout.view_image_collect_contain_ranking, this, true);

        ViewGroup.LayoutParams layParam = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Requests that this view fill its parent in both directions.
        setLayoutParams(layParam);

        ivRankingBottomImage = (ImageView) findViewById(R.id.iv_ranking_bottom_image);
        ivRankingMedalImage = (ImageView) findViewById(R.id.iv_ranking_medal_image);
        ivUploadingFlag = (ImageContractLoadingView) findViewById(R.id.iv_image_uploading_flag);
        rlUploadingMask = (RelativeLayout) findViewById(R.id.rl_image_uploading_mask);
        tvUploadingPercent = (TextView) findViewById(R.id.tv_image_uploading_percent);
        rlUploadFailed = (RelativeLayout) findViewById(R.id.rl_image_uploading_failed);

        // Returning true consumes every touch on the progress mask, so while it is shown taps
        // cannot reach the images or controls beneath it.
        rlUploadingMask.setOnTouchListener(new OnTouchListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }


    /**
     * 设置底部图片资源
     * @param resId
     */
    public void setBottomImageResource(int resId) {
        ivRankingBottomImage.setImageResource(resId);
    }

    /**
     * 设置底部图片bitmap
     * @param bitmap
     */
    public void setBottomImageBitmap(Bitmap bitmap) {
        ivRankingBottomImage.setImageBitmap(bitmap);
    }

    /**
     * 设置奖牌是否显示
     * @param visible
     */
    public void setIsMedalShow(int visible) {
        // Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE and passes it
        // straight through.
        ivRankingMedalImage.setVisibility(visible);
    }

    /**
     * 设置奖牌图片资源
     * @param resId
     */
    public void setMedalImageResource(int resId) {
        // Setting an image also forces the medal visible, so a medal hidden earlier through
        // setIsMedalShow reappears.
        ivRankingMedalImage.setVisibility(VISIBLE);
        ivRankingMedalImage.setImageResource(resId);
    }

    /**
     * 设置奖牌图片bitmap
     * @param bitmap
     */
    public void setMedalImageBitmap(Bitmap bitmap) {
        ivRankingMedalImage.setVisibility(VISIBLE);
        ivRankingMedalImage.setImageBitmap(bitmap);
    }

    /**
     * 设置当前上传进度
     * @param text
     */
    public void setUploadingPercent(String text) {
        tvUploadingPercent.setText(text);
    }

    /**
     * 显示上传进度View
     */
    public void showUploadingView() {
        rlUploadingMask.setVisibility(VISIBLE);
    }

    /**
     * 隐藏上传进度View
     */
    public void hideUploadingView() {
        // GONE rather than INVISIBLE, so the hidden mask takes no layout space.
        rlUploadingMask.setVisibility(GONE);
    }

    /**
     * 设置上传失败重试图点击
     * @param listener
     */
    public void setOnUploadFailedClickListener(OnClickListener listener) {
        rlUploadFailed.setOnClickListener(listener);
    }

    /**
     * 显示上传失败View
     */
    public void showReloadLayout() {
        rlUploadFailed.setVisibility(VISIBLE);
    }

    /**
     * 隐藏上传失败View
     */
    public void hideReloadLayout() {
        rlUploadFailed.setVisibility(GONE);
    }
}
