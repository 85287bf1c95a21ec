/*
 * A transparent overlay that offers three medal icons for ranking pictures. Touching a medal
 * records its rank, loads its bitmap and hides the icons. It then turns on isRanking, so the
 * overlay intercepts the rest of the gesture and passes each event to an ImageOperatePresenter in
 * ranking mode. While the presenter reports isShowRanking, the medal is drawn centred on the
 * pointer. The presenter answers through rankingResult, which forwards the location and rank to
 * RankingResultCallback. refreshView restores the icons and ends ranking.
 */
package com.nd.pptshell.tools.picturecontrast.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nd.pptshell.R;
import com.nd.pptshell.tools.brush.model.DrawMode;
import com.nd.pptshell.tools.picturecontrast.presenter.IImageOperatePresenter;
import com.nd.pptshell.tools.picturecontrast.presenter.impl.ImageOperatePresenter;

public class ImageRankingMaskView extends RelativeLayout implements IImageOperatePresenter.IView, View.OnTouchListener {
    private RelativeLayout rlRankingContainer;
    private ImageView ranking_1;
    private ImageView ranking_2;
    private ImageView ranking_3;

    private IImageOperatePresenter.IPresenter mPresenter;

    /**
     * True until the first medal touch; that touch passes the overlay's laid-out size to the
     * presenter as the ranking area.
     */
    private boolean firstShow = true;

    /**
     * Bitmap and width of the medal being dragged, set when a medal is touched and cleared in
     * refreshView.
     */
    private Bitmap curMedal;
    private float curMedalSize;
    /**
     * Rank 1 to 3 of the touched medal, sent back with each ranking result.
     */
    private int curRanking;
    /**
     * While true, onInterceptTouchEvent takes every touch from the children so that onTouchEvent
     * receives it.
     */
    private boolean isRanking;
    private Context mContext;
    private RankingResultCallback rankingResultCallback;

    @Override
    public void setPresenter(IImageOperatePresenter.IPresenter presenter) {

    }

    public ImageRankingMaskView(Context context) {
        this(context, null);
        mContext = context;
    }

    public ImageRankingMaskView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    public ImageRankingMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mPresenter = new ImageOperatePresenter(this);
        mPresenter.setDrawMode(DrawMode.MODE_RANKING);
        isRanking = false;
        initView();
    }

    public void setCurPictureNum(int num) {
        // Passes the number of pictures to the presenter's ranking logic.
        mPresenter.setRankingPicNum(num);
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_ranking_mask_image_collect_show, this, true);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);
        setBackgroundColor(0x00000000);
        setGravity(Gravity.CENTER);

        rlRankingContainer = (RelativeLayout) findViewById(R.id.rl_image_collect_ranking_contain);
        ranking_1 = (ImageView) findViewById(R.id.iv_image_collect_show_ranking_1);
        ranking_2 = (ImageView) findViewById(R.id.iv_image_collect_show_ranking_2);
        ranking_3 = (ImageView) findViewById(R.id.iv_image_collect_show_ranking_3);

        ranking_1.setOnTouchListener(this);
        ranking_2.setOnTouchListener(this);
        ranking_3.setOnTouchListener(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // After a medal touch sets isRanking, later events in the same gesture are intercepted.
        // The medal view then receives a cancel, and the remaining moves and the lift reach
        // onTouchEvent.
        return isRanking;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the presenter; returning true keeps the rest of the gesture on this
        // view.
        mPresenter.doTouchEvent(event);
        if (mPresenter.getDrawMode() != DrawMode.MODE_DEFAULT) {
            invalidate();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // If the base draw throws, the exception is printed and the medal is not drawn for this
        // frame.
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (mPresenter.isShowRanking()) {
            if (curMedal != null && !curMedal.isRecycled()) {
                // curMedalSize is the bitmap width and is used for both offsets, which centres a
                // square medal on the pointer.
                float x = mPresenter.getCurPointerX() - curMedalSize / 2;
                float y = mPresenter.getCurPointerY() - curMedalSize / 2;
                canvas.drawBitmap(curMedal, x, y, null);
            }
        }
    }

    // 手势监听器，创建时加载对应名次的奖牌图片
    private class GestureListener implements GestureDetector.OnGestureListener {
        GestureListener(int ln) {
            // Creating a listener loads the medal drawable and replaces curMedal and curMedalSize.
            curMedal = BitmapFactory.decodeResource(getResources(), ln);
            curMedalSize = curMedal.getWidth();
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        /**
         * Starts ranking: it sets isRanking so the overlay intercepts touches, and it hides the
         * medal icons while a medal is being placed.
         */
        @Override
        public void onLongPress(MotionEvent e) {
            isRanking = true;

            rlRankingContainer.setVisibility(GONE);


        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The ranking area is set on the first touch, because the view has a size only after
        // layout.
        if (firstShow) {
            mPresenter.setRankingArea(getWidth(), getHeight());
            firstShow = false;
        }

        int id = v.getId();
        // Each event that reaches a medal selects that rank, loads its bitmap and starts ranking
        // at once; no long press is needed, because onLongPress is called directly.
        if (id == R.id.iv_image_collect_show_ranking_1) {//第一名
            curRanking = 1;
            new GestureListener(R.drawable.ic_image_collect_show_ranking_no1).onLongPress(event);
        } else if (id == R.id.iv_image_collect_show_ranking_2) {//第二名
            curRanking = 2;
            new GestureListener(R.drawable.ic_image_collect_show_ranking_no2).onLongPress(event);
        } else if (id == R.id.iv_image_collect_show_ranking_3) {//第三名
            curRanking = 3;
            new GestureListener(R.drawable.ic_image_collect_show_ranking_no3).onLongPress(event);
        }
        // Returning false lets the event go on to the medal's own handling; if that also declines,
        // it goes to this view's onTouchEvent.
        return false;
    }

    @Override
    public float getViewWidth() {
        return 0;
    }

    @Override
    public float getViewHeight() {
        return 0;
    }

    @Override
    public void refreshView() {
        rlRankingContainer.setVisibility(VISIBLE);
        curMedal = null;
        isRanking = false;
    }

    @Override
    public void rankingResult(int location) {
        if (rankingResultCallback != null) {
            rankingResultCallback.backResult(location, curRanking);
        }
    }

    public void setRankingResultCallback(RankingResultCallback rankingResult) {
        this.rankingResultCallback = rankingResult;
    }

    public interface RankingResultCallback {
        void backResult(int location, int ranking);
    }
}
