/*
 * Builds a top drawer from a GenericDrawerLayout that holds a title bar, a page-index label and
 * one ThumblistRecyclerView. When closed, the drawer reveals the title bar plus a horizontal
 * thumbnail strip. Opening switches the same list to vertical and scrolls it to the selected item,
 * and a full close switches it back to horizontal. Drawer states arrive through a
 * DrawerEventAdapter at an internal listener, which toggles the mask, divider, gradient and
 * indicator before passing the state to an optional outside listener. Item clicks update an
 * "n/total" label and then reach the outside click listener, and the strip can be hidden while
 * closed, which shrinks the revealed area by the strip's height.
 */
package com.nd.pptshell.thumblist;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.pptshell.thumb.ThumbnailView;
import com.nd.pptshell.titlebar.TitleBar;
import com.nd.pptshell.ui.GenericDrawerLayout;

/**
 * 组合以下控件：<br>
 * drawer、横向缩略图列表、纵向缩略图列表.<br>
 * 此控件不负责缩略图的更新和加载
 */
public class ThumblistDrawerView extends FrameLayout implements View.OnClickListener{

    private Context mContext;

    //加上pagebar的高度
    private final int PAGE_BAR_HEIGHT ;

    /**
     * This is the strip's height, which is both the list's layout height and the amount the reveal
     * size shrinks when the strip is hidden.
     */
    private final int HORIZONTAL_LIST_HEIGHT ;

    private View mRootView;

    private TextView tvPageIndex;

    private GenericDrawerLayout mDrawerLayout;

    private DrawerEventAdapter.DrawerStateListener drawerStateListener;

    private ThumblistRecyclerView thumblistView;

    private FrameLayout contentContainer;

    private View bottomMaskView, gradientBgView, drawerIndicator;

    private View mLlDropdown;

    private View mVDropdown;

    private TitleBar mTitleBar;

    private View devider;

    private ThumbListAdapter.OnItemClickListener onItemClickListener;

    /**
     * The caller's last expand or collapse choice is stored here and applied again on every
     * closeDrawer.
     */
    private boolean mIsThumbListVisibleWhenClosed = true;

    /**
     * Set in init to the title bar height plus HORIZONTAL_LIST_HEIGHT, which is the closed reveal
     * size while the strip is shown.
     */
    private int revealSize;

    /**
     * Used as the total in the page label, so it must match the count given to the list.
     */
    private int listItemCount;

    public ThumblistDrawerView(Context context) {
        this(context, null);
    }

    public ThumblistDrawerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThumblistDrawerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // The page bar height includes its top padding. It serves as the drawer's touch size in
        // both states and is added to the reveal sizes reported to callers.
        PAGE_BAR_HEIGHT = (int) context.getResources().getDimension(R.dimen.thumblist_pagebar_height) +
                (int) context.getResources().getDimension(R.dimen.thumblist_pagebar_padding_top);
        HORIZONTAL_LIST_HEIGHT = (int) context.getResources().getDimension(R.dimen.thumblist_horizontal_height);
        init(context);
    }

    /**
     * The count is saved here as well, because the list keeps its own copy and the label needs the
     * total.
     */
    public void loadData(int itemCount, final ThumbListAdapter.ThumbnailLoadingDelegate loadingDelegate) {
        this.listItemCount = itemCount;
        thumblistView.loadData(itemCount, loadingDelegate);
    }

    public void loadData(int itemCount, int presetWidth, int presetHeight, final ThumbListAdapter.ThumbnailLoadingDelegate loadingDelegate) {
        this.listItemCount = itemCount;
        thumblistView.loadData(itemCount, presetWidth, presetHeight, loadingDelegate);
    }

    public TitleBar getTitleBar() {
        return mTitleBar;
    }

    public ThumblistRecyclerView getThumblistView() {
        return thumblistView;
    }

    public void setOnItemClickListener(final ThumbListAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setDrawerStateListener(DrawerEventAdapter.DrawerStateListener drawerStateListener){
        this.drawerStateListener = drawerStateListener;
    }

    public void scrollToPosition(int pos){
        thumblistView.getLinearLayoutManager().scrollToPosition(pos);
    }

    /**
     * The label counts from 1, so position 2 of 10 items shows "3/10". This does not scroll the
     * list.
     */
    public void selectItem(int itemPosition) {
        thumblistView.selectItem(itemPosition);
        tvPageIndex.setText((itemPosition+1)+"/"+listItemCount);
    }

    public int getSelectedItem() {
        return thumblistView.getSelectedItem();
    }

    public void expandHorizontalList() {
        mIsThumbListVisibleWhenClosed = true;
        expandHorizontalListInner();
    }

    /**
     * Acting only when the visibility actually changes keeps repeated calls from changing the
     * reveal size twice.
     */
    private void expandHorizontalListInner() {
        if(thumblistView.getVisibility() == View.GONE){
            mDrawerLayout.setDrawerRevealSize(revealSize);
            mDrawerLayout.setMinDragSize(revealSize);
            thumblistView.setVisibility(View.VISIBLE);
        }
    }

    public void collapseHorizontalList() {
        mIsThumbListVisibleWhenClosed = false;
        collapseHorizontalListInner();
    }

    private void collapseHorizontalListInner() {
        if(thumblistView.getVisibility() == View.VISIBLE){
            thumblistView.setVisibility(View.GONE);
            // Since revealSize is the title height plus the strip height, the collapsed size is
            // just the title bar height.
            int size = revealSize - HORIZONTAL_LIST_HEIGHT;
            mDrawerLayout.setDrawerRevealSize(size);
            mDrawerLayout.setMinDragSize(size);
        }
    }

    public int getDrawerContentVisibility(){
        return mDrawerLayout.findViewById(R.id.contentLayout).getVisibility();
    }


    /**
     * With animation, the content's visibility changes only in onAnimationEnd. On hide, the
     * striped title background is set first and the shadow appears at the end, while on show, the
     * shadow goes first and the background is cleared at the end.
     */
    public void setDrawerContentVisibility(final int visibility, boolean animate) {
        final View contentLayout = mDrawerLayout.findViewById(R.id.contentLayout);
        if(visibility == View.VISIBLE) {
            if(animate) {
                mTitleBar.showShadow(false);
                startSlideInAnimation(contentLayout, new AnimListenerAdatper() {
                    public void onAnimationEnd(Animation animation) {
                        mTitleBar.setBackgroundDrawable(null);
                        contentLayout.setVisibility(visibility);
                    }
                });
            } else {
                contentLayout.setVisibility(visibility);
                mTitleBar.setBackgroundDrawable(null);
                mTitleBar.showShadow(false);
            }
            // Openability is checked by the dropdown click handling, so hiding the content also
            // blocks opening through a click.
            mDrawerLayout.setOpennable(true);
        } else {
            if(animate) {
                mTitleBar.setBackgroundResource(R.drawable.thumblist_bg_repeat);
                startSlideOutAnimation(contentLayout, new AnimListenerAdatper() {
                    public void onAnimationEnd(Animation animation) {
                        contentLayout.setVisibility(visibility);
                        mTitleBar.showShadow(true);
                    }
                });
            } else {
                contentLayout.setVisibility(visibility);
                mTitleBar.setBackgroundResource(R.drawable.thumblist_bg_repeat);
                mTitleBar.showShadow(true);
            }
            mDrawerLayout.setOpennable(false);

        }
    }

    public boolean isDrawerOpened() {
        return mDrawerLayout.isOpened();
    }


    public void openDrawer() {
        mDrawerLayout.open();
    }

    /**
     * Opening forces the list visible without changing the reveal size, so the stored choice is
     * applied again before closing. If the strip is collapsed, that means hiding the list and
     * shrinking to the title height.
     */
    public void closeDrawer() {
        if(mIsThumbListVisibleWhenClosed){
            expandHorizontalListInner();
        } else {
            collapseHorizontalListInner();
        }
        mDrawerLayout.close();
    }

    /**
     * When the strip is hidden the size drops by the strip height, for example revealSize +
     * PAGE_BAR_HEIGHT - HORIZONTAL_LIST_HEIGHT, which is the title height plus the page bar
     * height.
     */
    public int getCurrentDrawerRevealSize() {
        int height = revealSize + PAGE_BAR_HEIGHT;
        if(thumblistView.getVisibility() != View.VISIBLE){
            height -= HORIZONTAL_LIST_HEIGHT;
        }
        return height;
    }

    public int getDefaultDrawerRevealSize() {
        return revealSize + PAGE_BAR_HEIGHT;
    }

    /**
     * The methods are empty so that anonymous subclasses only need to override onAnimationEnd.
     */
    public static class AnimListenerAdatper implements Animation.AnimationListener{

        public void onAnimationStart(Animation animation) {

        }

        public void onAnimationEnd(Animation animation) {

        }

        public void onAnimationRepeat(Animation animation) {

        }

    }

    private void init(Context context){
        // Inflating with this view as parent attaches the layout, so findViewById on this view and
        // on mRootView search the same tree.
        mRootView = inflate(context, R.layout.thumblist_drawer_view, this);

        tvPageIndex = (TextView) mRootView.findViewById(R.id.tv_page_index);

        devider = mRootView.findViewById(R.id.devide_line);
        // The divider and gradient stay hidden while the drawer is closed and are shown in
        // onOpeningDrawer.
        devider.setVisibility(View.INVISIBLE);

        gradientBgView = mRootView.findViewById(R.id.view_gradient_bg);
        gradientBgView.setVisibility(INVISIBLE);

        bottomMaskView = mRootView.findViewById(R.id.bottom_mask_view);
        bottomMaskView.setOnClickListener(this);
        // The mask stays GONE until the drawer is fully opened, and a click on it closes the
        // drawer.
        bottomMaskView.setVisibility(View.GONE);

        drawerIndicator = mRootView.findViewById(R.id.drawer_indicator);


        mLlDropdown = mRootView.findViewById(R.id.ll_dropdown);
        mLlDropdown.setOnClickListener(this);
        mVDropdown = findViewById(R.id.v_dropdown);
        mVDropdown.setOnClickListener(this);

        mTitleBar = (TitleBar)mRootView.findViewById(R.id.titleBar);
        mTitleBar.showBackground(false);
        mTitleBar.showInlineStatusBar(true);

        // The title height pushes the gradient and the content container down so they start below
        // the title bar.
        int titleHeight = mTitleBar.getTitleBarHeight();
        MarginLayoutParams gradientBgLp = (MarginLayoutParams) gradientBgView.getLayoutParams();
        gradientBgLp.topMargin = titleHeight;

        contentContainer = (FrameLayout) mRootView.findViewById(R.id.fl_content_container);
        contentContainer.setPadding(0, titleHeight, 0, 0);

        // The closed drawer reveals the title bar plus the horizontal strip.
        revealSize = titleHeight + HORIZONTAL_LIST_HEIGHT;
        initDrawerLayout(revealSize, titleHeight);

        initThumblistRecylerView(context);
    }

    /**
     * The drawer takes the full screen height, and both its reveal size and its minimum drag size
     * start at revalSize. Dragging is turned off, so opening and closing go through the dropdown
     * and mask clicks, and the event adapter is given revealSize plus the page bar height.
     */
    private void initDrawerLayout(int revalSize, int titleHeight) {
        mDrawerLayout = (GenericDrawerLayout) mRootView.findViewById(R.id.drawer);
        ViewGroup.LayoutParams lp = mDrawerLayout.getLayoutParams();
        lp.height = ScreenUtils.getScreenHeight(mContext);
        mDrawerLayout.setDrawerGravity(Gravity.TOP);
        mDrawerLayout.setDrawerRevealSize(revalSize);
        mDrawerLayout.setMinDragSize(revalSize);
        mDrawerLayout.setTouchSizeOfClosed(PAGE_BAR_HEIGHT);
        mDrawerLayout.setTouchSizeOfOpened(PAGE_BAR_HEIGHT);
        DrawerEventAdapter drawerEventAdapter = new DrawerEventAdapter(mContext, revealSize + PAGE_BAR_HEIGHT, adapterListener);
        mDrawerLayout.setDrawerCallback(drawerEventAdapter);
        mDrawerLayout.setDragEnabled(false);
    }

    private DrawerEventAdapter.DrawerStateListener adapterListener = new DrawerEventAdapter.DrawerStateListener() {
        @Override
        public void onOpeningDrawer() {
            mTitleBar.showBackground(true);
            mTitleBar.showShadow(false);
            devider.setVisibility(View.VISIBLE);
            gradientBgView.setVisibility(View.VISIBLE);
            // Orientation and scroll position are set before the list is made visible, so the
            // vertical list opens on the selected item.
            thumblistView.setOrientation(LinearLayoutManager.VERTICAL);
            thumblistView.preciseScrollToPosition(thumblistView.getSelectedItem());
            thumblistView.setVisibility(View.VISIBLE);
            if(drawerStateListener != null){
                drawerStateListener.onOpeningDrawer();
            }
        }

        @Override
        public void onOpenedDrawer() {
            // The dim mask color is applied only once the drawer is fully open, and it is removed
            // as soon as closing starts.
            mDrawerLayout.setBackgroundResource(R.color.thumblist_drawer_mask_color);
            bottomMaskView.setVisibility(View.VISIBLE);
            // The indicator turns 180 degrees over 300 ms and turns back to 0 in onClosedDrawer.
            drawerIndicator.animate().rotation(180).setDuration(300).start();
            if(drawerStateListener != null){
                drawerStateListener.onOpenedDrawer();
            }
        }

        @Override
        public void onClosingDrawer() {
            mDrawerLayout.setBackgroundColor(Color.TRANSPARENT);
            bottomMaskView.setVisibility(View.GONE);
            if(drawerStateListener != null){
                drawerStateListener.onClosingDrawer();
            }
        }

        @Override
        public void onClosedDrawer() {
            devider.setVisibility(View.INVISIBLE);
            gradientBgView.setVisibility(View.INVISIBLE);
            // The list goes back to horizontal only after the close has finished, not while the
            // drawer is still closing.
            thumblistView.setOrientation(LinearLayoutManager.HORIZONTAL);
            drawerIndicator.animate().rotation(0).setDuration(300).start();
            if(drawerStateListener != null){
                drawerStateListener.onClosedDrawer();
            }
        }
    };

    private void initThumblistRecylerView(Context context){
        // The list is inflated without a parent, so its layout params come from addView. They give
        // it the strip height and a bottom margin of the page bar height plus 22 dp.
        thumblistView = (ThumblistRecyclerView) LayoutInflater.from(context).inflate(R.layout.thumblist_recycler_view, null);
        // 监听缩略图点击事件
        thumblistView.setOnItemClickListener(onThumblistItemClickListener);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, HORIZONTAL_LIST_HEIGHT);
        lp.setMargins(0, 0, 0, PAGE_BAR_HEIGHT+ScreenUtils.dp2px(mContext, 22));
        contentContainer.addView(thumblistView, lp);
    }

    private ThumbListAdapter.OnItemClickListener onThumblistItemClickListener = new ThumbListAdapter.OnItemClickListener() {
        @Override
        public void onClick(ThumbnailView view, int position) {
            // The label counts from 1 and is updated before the outer listener runs.
            tvPageIndex.setText((position+1)+"/"+listItemCount);
            if(onItemClickListener != null){
                onItemClickListener.onClick(view, position);
            }
        }
    };

    @Override
    public void onClick(View v) {
        // The mask only closes the drawer. The dropdown views close it when it is open and open it
        // only when setDrawerContentVisibility last allowed opening.
        if(v.getId() == R.id.bottom_mask_view){
            if(isDrawerOpened()){
                closeDrawer();
            }
        }else if(v.getId() == R.id.ll_dropdown || v.getId() == R.id.v_dropdown){
            if(isDrawerOpened()){
                closeDrawer();
            }else if(mDrawerLayout.isOpennable()){
                openDrawer();
            }
        }
    }

    private void startSlideInAnimation(View view, Animation.AnimationListener listener){
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.thumblist_anim_hrz_list_in);
        animation.setAnimationListener(listener);
        // Clearing first cancels a slide that is still running, so its end handler does not fire
        // after the new one starts.
        view.clearAnimation();
        view.startAnimation(animation);
    }

    private void startSlideOutAnimation(View view, Animation.AnimationListener listener){
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.thumblist_anim_hrz_list_out);
        animation.setAnimationListener(listener);
        view.clearAnimation();
        view.startAnimation(animation);
    }

}
