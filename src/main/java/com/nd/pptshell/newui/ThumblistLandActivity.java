/*
 * Shows the slides of the current presentation as a grid of thumbnails in landscape. Tapping one
 * tells the server to jump to that page and closes the screen. The grid is built 150 ms after
 * onCreate by updateThumbList, which sizes cells from the local PPT dimensions and registers this
 * activity as the delegate that supplies each cell's image through loadThumbnail. GlobalParams
 * holds the page count and the 1-based current page that drive loading and selection, so each step
 * between pages and 0-based grid positions adds or subtracts one. Main-thread EventBus handlers
 * reselect on slide change, swap in single thumbnails as their transfers complete, and rebuild the
 * grid on info, page-count or size changes.
 */
package com.nd.pptshell.newui;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.nd.pptshell.BaseActivity;
import com.nd.pptshell.R;
import com.nd.pptshell.event.PptInfoEvent;
import com.nd.pptshell.event.PptPageCountChangeEvent;
import com.nd.pptshell.event.PptSizeChangeEvent;
import com.nd.pptshell.event.SlideChangeEvent;
import com.nd.pptshell.event.SlideTransCompleteEvent;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.thumb.ThumbnailView;
import com.nd.pptshell.thumblist.GridThumblistRecyclerView;
import com.nd.pptshell.thumblist.ThumbListAdapter;
import com.nd.pptshell.titlebar.TitleBar;
import com.nd.pptshell.tools.collection.DataAnalysisHelper;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.util.ThumbHelper;
import com.nd.sdp.imapp.fix.Hack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 横屏状态下 的 缩略图
 */

public class ThumblistLandActivity extends BaseActivity implements ThumbListAdapter.ThumbnailLoadingDelegate {
    /**
     * Log tag used when a thumbnail-update notification arrives.
     */
    private static final String Tag = "ThumblistLandActivity";

    private TitleBar mTitleBar;

    public ThumblistLandActivity() {
        // Boolean.FALSE unboxes to false, so this body never runs; the same guard recurs in every
        // constructor and anonymous class below.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_thumblist_land);

        // The title bar id is taken from the thumblist module's R class, not this package's R.
        mTitleBar = (TitleBar) findViewById(com.nd.pptshell.thumblist.R.id.titleBar);

        mTitleBar.showBackground(true);
        mTitleBar.showShadow(false);
        mTitleBar.showInlineStatusBar(false);
        mTitleBar.setTitle(getResources().getString(R.string.thumb_list));

        mTitleBar.showRightButton(false);
        mTitleBar.setLeftButtonDrawable(R.drawable.general_back_icon);

        // The left button closes the screen through the overridden finish, so the slide-out
        // animation plays. The right button is hidden and its click does nothing.
        mTitleBar.setOnTitleBarClickListener(new com.nd.pptshell.titlebar.TitleBar.OnTitleBarClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {


            }
        });

        // Assigned here, before the delayed runnable and the event handlers dereference it. It
        // starts with the generic placeholder, which a PptInfoEvent may later switch.
        gridview = (GridThumblistRecyclerView) findViewById(R.id.thumblistGridview);
        gridview.setLoadingImageResource(R.drawable.ppt_default);

        gridview.setOnItemClickListener(
                new ThumbListAdapter.OnItemClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onClick(ThumbnailView itemView, int position) {

                        // Grid positions are 0-based and pages 1-based. Tapping the third cell
                        // (position 2) stores page 3 as the showing page and sends a skip order
                        // for page 3.
                        GlobalParams.showingThumbPageNum = position + 1;
                        TalkWithServer.getInstance().getSendControlPPTOrderHelper().
                                sendControlPPTSkipOrder(GlobalParams.showingThumbPageNum);

                        // finish only schedules the close, so the analytics call after it still
                        // runs.
                        ThumblistLandActivity.this.finish();
                        DataAnalysisHelper.getInstance().eventGotoPage(2,
                                ConstantUtils.PPT_PLAY_STATUS);
                    }
                }
        );

        gridview.setOnScrollListener(new RecyclerView.OnScrollListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reports one preview-flip analytics event each time scrolling comes to rest,
                // rather than on every intermediate scroll state.
                if(newState == RecyclerView.SCROLL_STATE_IDLE)
                {
                    DataAnalysisHelper.getInstance().eventLandscapeFlipPreview(ConstantUtils.PPT_PLAY_STATUS);
                }
            }
        });

        // 延迟渲染
        new Handler().postDelayed(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                // The Handler was created on the main thread in onCreate, so the grid is filled on
                // the UI thread 150 ms after creation.
                updateThumbList();
            }
        }, 150);


        hideSystemUI();
    }
    /**
     * Null until onCreate assigns it. Only the PptInfoEvent handler checks it for null.
     */
    GridThumblistRecyclerView gridview;
    /**
     * PPT信息变更，重新加载缩略图列表
     */
    private void updateThumbList() {
        // Passing this as the delegate makes the grid call loadThumbnail for each cell. The
        // selection then follows the 1-based showing page: page 5 selects and scrolls to index 4.
        int widthSize = ConstantUtils.LOCAL_PPT_WIDTH;
        int heightSize = ConstantUtils.LOCAL_PPT_HEIGHT;
        gridview.loadData(GlobalParams.pptTotalPageNum, widthSize, heightSize, this);

        gridview.selectItem(GlobalParams.showingThumbPageNum - 1);
        gridview.scrollToPosition(GlobalParams.showingThumbPageNum - 1);
    }


    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    public void loadThumbnail(ThumbnailView imageView, int serial) {
        // serial is the 0-based cell index, while thumbnail paths are looked up by 1-based page,
        // so cell 0 asks for page 1. A null path leaves the cell showing its loading view, which
        // SlideTransCompleteEvent can later replace by position.
        String thumbPath = ThumbHelper.sharedInstance().getThumbPath(serial + 1, true);

        if (thumbPath != null){
            // 从文件加载缩略图
            imageView.setImageBitmap(BitmapFactory.decodeFile(thumbPath));
        } else {
            // 显示加载中视图
            imageView.showLoadingView();
        }
    }

    // 收到 SlideChangeEvent 通知，处理ppt翻页事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SlideChangeEvent eSlideCgng){
        // The event's own fields are not read. The position comes from
        // GlobalParams.showingThumbPageNum, so a page-5 change selects and scrolls to index 4.
        gridview.selectItem(GlobalParams.showingThumbPageNum - 1);
        gridview.scrollToPosition(GlobalParams.showingThumbPageNum - 1);
    }

    // 收到缩略图更新通知
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SlideTransCompleteEvent event){
        Log.i(Tag, "收到缩略图更新通知 " + event.pageNum);

        // The event carries a 1-based page, so page 1 updates cell 0. The image is decoded from
        // the file path returned for that page.
        String thumbPath = ThumbHelper.sharedInstance().getThumbPath(event.pageNum, false);
        gridview.setThumbnailByPosition(event.pageNum - 1, BitmapFactory.decodeFile(thumbPath));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PptInfoEvent event) {
        // Removing the sticky event keeps EventBus from redelivering it to a later subscriber.
        EventBus.getDefault().removeStickyEvent(event);

        updateThumbList();

        if ((gridview != null) && (!TextUtils.isEmpty(GlobalParams.pptFileName))) {
            // File names ending in "ndpx" get the ndpx placeholder, and all others get the default
            // one.
            int resId =  GlobalParams.pptFileName.endsWith("ndpx") ? R.drawable.ppt_default_ndpx : R.drawable.ppt_default;
            gridview.setLoadingImageResource(resId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PptPageCountChangeEvent event) {
        // A changed page count rebuilds the whole grid so the cell count matches
        // GlobalParams.pptTotalPageNum.
        updateThumbList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final PptSizeChangeEvent event) {
        updateThumbList();
    }

    @Override
    public void finish() {
        super.finish();
        // The 0 means no enter animation for the screen behind. The thumblist slides out toward
        // the top.
        overridePendingTransition(0, R.anim.thumblist_anim_slide_out_top);
    }
}
