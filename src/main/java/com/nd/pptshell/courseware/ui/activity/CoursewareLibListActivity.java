/*
 * Shows a paged list of courseware for the chapter that is cached on the device, with a chapter
 * header that collapses as the list scrolls. Each onResume reads the cached chapter map through
 * CourseManager, fills the header, then calls requestCoursewareListData, which loads PAGE_SIZE
 * items at offset startLimit. Scrolling to the bottom asks for the next page, using the adapter
 * count as the new offset. Each row's swipe menu starts either a cloud sync through
 * SyncCloudPresenter, which reports back through the IView callbacks, or a download through
 * DownloadController. When there is nothing to list, one of four exception pages (choose chapter,
 * empty, network, failure) replaces the list, and the operate button's tag decides what tapping it
 * opens.
 */
package com.nd.pptshell.courseware.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.bumptech.glide.Glide;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.liulishuo.filedownloader.DownloadController;
import com.nd.pptshell.BaseActivity;
import com.nd.pptshell.R;
import com.nd.pptshell.R.id;
import com.nd.pptshell.courseware.bean.SerializableMap;
import com.nd.pptshell.courseware.common.Constant;
import com.nd.pptshell.courseware.pptcousesdk.CourseManager;
import com.nd.pptshell.courseware.pptcousesdk.CourseUtil;
import com.nd.pptshell.courseware.pptcousesdk.ICourseManager;
import com.nd.pptshell.courseware.pptcousesdk.LcmsCourseManager;
import com.nd.pptshell.courseware.pptcousesdk.common.VerificationLegalFromField;
import com.nd.pptshell.courseware.pptcousesdk.dto.PPTCourseInfoDTO;
import com.nd.pptshell.courseware.pptcousesdk.dto.ppt.PPTCouseInfo;
import com.nd.pptshell.courseware.pptcousesdk.restful.JsonRpc;
import com.nd.pptshell.courseware.presenter.ISyncCloudContract;
import com.nd.pptshell.courseware.presenter.impl.SyncCloudPresenter;
import com.nd.pptshell.courseware.ui.adapter.CoursewareLibAdapter;
import com.nd.pptshell.courseware.ui.util.DialogUtil;
import com.nd.pptshell.courseware.ui.view.ObservableListView;
import com.nd.pptshell.event.FileDownloadCountEvent;
import com.nd.pptshell.titlebar.TitleBar;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.common.util.ScreenUtils;
import com.nd.pptshell.util.ToastHelper;
import com.nd.pptshell.common.util.WifiConditionUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.CollectionUtils;

import java.util.HashMap;
import java.util.Map;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description : 课件库列表界面
 */
public class CoursewareLibListActivity extends BaseActivity
        implements ObservableScrollViewCallbacks, View.OnClickListener,
        ISyncCloudContract.IView {

    private static final String TAG = "CoursewareLibListActivity";
    /**
     * Items asked for per request. With a total of 120, pages start at offsets 0, 50 and 100,
     * because each later offset is the number of rows already in the adapter.
     */
    private static final int PAGE_SIZE = 50;

    /**
     * Footer modes: LOADING shows the progress bar with loading text, COMPLETE hides the bar and
     * shows the end-of-list text.
     */
    private enum FOOT_STATE {
        LOADING, COMPLETE;

        FOOT_STATE() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    private TitleBar titleBar;
    private ObservableListView olvCoursewareListview;
    private FrameLayout flLoadingView;
    private View headerView;
    private LinearLayout llFootLayout;
    private ProgressBar pbFootviewProbar;
    private TextView tvFootviewText;
    private TextView tvEmptyTip;
    private TextView tvEmptyTip2;
    private Button btOperate;
    private CoursewareLibAdapter coursewareLibAdapter;
    private ConstraintLayout clChapterLayout;
    private TextView chapterClassText;
    private TextView chapterEditionText;
    private ImageView chapterImageView;
    private TextView chapterSubjectText;
    private TextView chapterTitleTextView;
    private TextView chapterClassPath;
    private TextView chapterSubjectPath;
    private TextView chapterEditionPath;
    /**
     * When false, the next successful cache read in initData fills the header but skips the list
     * request once, then sets this back to true. It is cleared by onActivityResult when the
     * chapter picker returns data.
     */
    private boolean isLoadCourseData = true;
    /**
     * Offset of the next page request. 0 means a first page, which shows the full-screen loader
     * and passes false as the adapter's second argument. A value above 0 means a later page,
     * loaded while the footer spinner is shown.
     */
    private int startLimit;
    /**
     * Total reported by the server for the current chapter. The scroll listener compares it with
     * the adapter count to decide whether another page exists.
     */
    private int totalCount;
    /**
     * Chapter of the last request. Together with startLimit it lets requestCoursewareListData skip
     * a reload when the same chapter is asked for again at offset 0.
     */
    private String chapterId = "";
    /**
     * Cached chapter selection, keyed by level ("spKeyGradle", "spKeySubject", "spKeyTech",
     * "spKeyChapter", "spKeyTechVersionThumb"). Each inner map holds fields such as "NAME",
     * "CONTENTPATH" and "ID". It is also handed to the chapter picker in onClick.
     */
    private Map<String, Map<String, String>> cacheCourseMap;
    /**
     * Maps a list position to its running sync icon animation. A position present here has a sync
     * in flight, so the swipe menu ignores a second sync tap on it until stopMenuBtnAnim removes
     * the entry.
     */
    private Map<Integer, AnimationDrawable> menuAnimMap = new HashMap<>();
    /**
     * True after the last touch ended in an UP scroll state, false after DOWN; set in
     * onUpOrCancelMotionEvent.
     */
    private boolean isUpOrDown = false;
    private SyncCloudPresenter syncCloudPresenter;

    public CoursewareLibListActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The layout must be set before initView looks up its views. The presenter gets this activity
     * as its view, so its results come back through onSyncSuccess, onSyncFailed and the other
     * IView methods. Data loading is left to onResume so that it runs again after each return from
     * another screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_courseware_lib_list);
        syncCloudPresenter = new SyncCloudPresenter(this);
        syncCloudPresenter.subscribe();
        initView();
    }

    /**
     * Runs after onActivityResult when coming back from the chapter picker, so the flags set there
     * are already in place when initData reads the cache.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initHeadViewLocation();
        // The header stays hidden until the cache read succeeds, so a chapter that is no longer
        // cached is never shown; initData makes it visible again.
        clChapterLayout.setVisibility(View.GONE);
        initData();
    }

    /**
     * Binds views and wires every listener once. The title bar gets back, search and local-course
     * buttons, the list gets a footer, a two-item swipe menu, item clicks and paging on scroll.
     */
    private void initView() {
        flLoadingView = (FrameLayout) findViewById(id.fl_onloading_container);
        olvCoursewareListview = (ObservableListView) findViewById(id.olv_courseware_listview);
        clChapterLayout = (ConstraintLayout) findViewById(id.cl_courseware_chapter_layout);
        titleBar = (TitleBar) findViewById(id.tb_courseware_title_bar);
        tvEmptyTip = (TextView) findViewById(id.tv_exception_empty_tip);
        tvEmptyTip2 = (TextView) findViewById(id.tv_exception_empty_tip2);
        btOperate = (Button) findViewById(id.bt_exception_operate_btn);
        chapterClassText = (TextView) findViewById(id.tv_courseware_chapter_class);
        chapterEditionText = (TextView) findViewById(id.tv_courseware_chapter_edition);
        chapterImageView = (ImageView) findViewById(id.iv_courseware_chapter_img);
        chapterSubjectText = (TextView) findViewById(id.tv_courseware_chapter_subject);
        chapterClassPath = (TextView) findViewById(id.tv_courseware_chapter_class_path);
        chapterSubjectPath = (TextView) findViewById(id.tv_courseware_chapter_subject_path);
        chapterEditionPath = (TextView) findViewById(id.tv_courseware_chapter_edition_path);
        chapterTitleTextView = (TextView) findViewById(id.tv_courseware_chapter_title);
        titleBar.showInlineStatusBar(true);
        titleBar.showLeftButton(true);
        titleBar.showBackButton(true);
        titleBar.setTitle(getString(R.string.courseware_lib));
        titleBar.showRightButton(true);
        titleBar.showPlayButton(true);
        titleBar.setPlayButtonIcon(R.drawable.titlebar_local_course);
        titleBar.setBackButtonListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                CoursewareLibListActivity.this.finish();
            }
        });
        titleBar.setPlayButtonListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), LocalCourseActivity.class);
                startActivity(intent);
            }
        });
        titleBar.setRightButtonLevel(TitleBar.ButtonType.ImageType);
        titleBar.setRightButtonDrawable(R.drawable.titlebar_course_search);
        ImageView rightButton = titleBar.getImageButton();
        // Padding and background are cleared so the search icon fills the image button with no
        // default button chrome.
        rightButton.setPadding(0, 0, 0, 0);
        titleBar.getImageButton().setBackground(null);
        titleBar.getImageButton().setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), CourseSearchActivity.class);
                startActivity(intent);
            }
        });
        // Sets the starting count; later changes arrive through onEventMainThread.
        titleBar.setPlayText(DownloadController.getDownloadingCount());

        // set listener
        olvCoursewareListview.setScrollViewCallbacks(this);
        // The footer is added here and the spacer header in requestCoursewareListData, both before
        // the adapter is first set on the list.
        View footview = LayoutInflater.from(this).inflate(R.layout.layout_courseware_list_footview, null);
        llFootLayout = (LinearLayout) footview.findViewById(id.ll_courseware_foot_layout);
        tvFootviewText = (TextView) footview.findViewById(id.tv_courseware_foot_text);
        pbFootviewProbar = (ProgressBar) footview.findViewById(id.pb_courseware_foot_probar);

        // add footview
        olvCoursewareListview.addFooterView(footview);
        // Builds two menu items for every row. Their order matters: index 0 is sync (its icon is
        // an AnimationDrawable that onMenuItemClick casts and animates), and index 1 is download.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem syncItem1 = new SwipeMenuItem(getApplicationContext());
                syncItem1.setBackground(R.drawable.bg_courseware_sync_btn);
                syncItem1.setWidth(getResources().getDimensionPixelSize(R.dimen.courseware_item_download_width));
                syncItem1.setIcon(R.drawable.courseware_sync_menu_btn_anim);
                syncItem1.setTitleColor(Color.WHITE);
                syncItem1.setTitleSize(14);
                syncItem1.setTitle(R.string.courseware_sync_dropbox);
                menu.addMenuItem(syncItem1);
                SwipeMenuItem syncItem2 = new SwipeMenuItem(getApplicationContext());
                syncItem2.setBackground(R.color.courseware_item_download_color);
                syncItem2.setWidth(getResources().getDimensionPixelSize(R.dimen.courseware_item_download_width));
                syncItem2.setIcon(R.drawable.ic_courseware_item_download);
                syncItem2.setTitleColor(Color.WHITE);
                syncItem2.setTitleSize(14);
                syncItem2.setTitle(R.string.courseware_download);
                menu.addMenuItem(syncItem2);
            }
        };
        olvCoursewareListview.setMenuCreator(creator);
        // Rows reveal the menu only when swiped to the left.
        olvCoursewareListview.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
        olvCoursewareListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Position 0 is the spacer header, so item index is position - 1, and the footer's
                // position, count + 1, is rejected. With 50 items, positions 1..50 map to items
                // 0..49 and position 51 is the footer.
                if (position > 0 && position <= coursewareLibAdapter.getCount()) {   // position > header count && <= item count
                    final PPTCouseInfo couseInfo = coursewareLibAdapter.getItem(position - 1);
                    // All work happens in confirm. The download starts first, so its taskId can be
                    // handed to the downloading screen. Online, the preview screen opens with the
                    // course's preview list, size and tag; offline, the downloading screen opens
                    // instead.
                    DownloadController.downloadWithNotice(CoursewareLibListActivity.this, true, new DownloadController.Callback() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void confirm() {
                            int taskId = DownloadController.download(couseInfo, true);
                            if (WifiConditionUtils.isNetConnected(CoursewareLibListActivity.this)) {
                                CoursePreviewActivity.startCoursePreviewActivity(CoursewareLibListActivity.this,
                                        couseInfo.getIdentifier(),
                                        couseInfo.getPreview(),
                                        couseInfo.getTitle(),
                                        couseInfo.getLcmsTeachInfo().getSource().getSize(),
                                        VerificationLegalFromField.convertPPTCourseDownloadPath(couseInfo.getLcmsTeachInfo().getSource().getLocation()),
                                        couseInfo.getPreview().size(),
                                        CourseUtil.getPptTagName(couseInfo.getCategories()));
                            } else {
                                CourseDownloadingActivity.startCourseDownloadingActivity(mContext, taskId, true,
                                        VerificationLegalFromField.convertPPTCourseDownloadPath(couseInfo.getLcmsTeachInfo().getSource().getLocation()),
                                        couseInfo.getTitle(),
                                        couseInfo.getPreview().size(),
                                        CourseUtil.getPptTagName(couseInfo.getCategories()));
                            }
                        }
                    });

                }
            }
        });
        olvCoursewareListview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                boolean btnClicked = false;
                // The swipe-menu position is used as the adapter index directly, with no header
                // offset; it also becomes the presenter's tag.
                final PPTCouseInfo item = coursewareLibAdapter.getItem(position);
                switch (index) {
                    case 0:
                        // A position with an animation already in the map is syncing, so this tap
                        // only returns true. The icon is stopped first because startMenuBtnAnim
                        // skips an animation that is already running. The presenter starts it
                        // again through startBtnAnim.
                        if (menuAnimMap.get(position) == null) {
                            AnimationDrawable animdrawable = (AnimationDrawable) menu.getMenuItem(index).getIcon();
                            animdrawable.stop();
                            syncCloudPresenter.syncOnlineCoursewareToCloud(item.getIdentifier(),
                                    CourseUtil.getPptTitle(item),
                                    item.getLcmsTeachInfo().getSource().getSize(),
                                    item.getPreview().size(),
                                    CourseUtil.getPptTagName(item.getCategories()),
                                    position, animdrawable);
                        }
                        // Returning true keeps the menu open so the spinning icon stays visible.
                        // The sync callbacks close it with smoothCloseMenu. The download branch
                        // returns false, which lets the menu close at once.
                        btnClicked = true;
                        break;
                    case 1:
                        DownloadController.downloadWithNotice(CoursewareLibListActivity.this, false, new DownloadController.Callback() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void confirm() {
                                DownloadController.download(item, false);
                            }
                        });
                        break;
                    default:
                        break;
                }
                return btnClicked;
            }
        });
        olvCoursewareListview.setOnScrollListener(new AbsListView.OnScrollListener() {

            // Written by onScroll and read when scrolling stops. totalItemCount counts the header
            // and footer as well as the courseware rows.
            private int lastVisibleIndex;
            private int totalItemCount;

            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if (coursewareLibAdapter != null && scrollState == SCROLL_STATE_IDLE) {  // list view不再滚动了
                    // True when the footer row is on screen. With 1 header, 50 items and 1 footer,
                    // totalItemCount is 52, and first=40 with visible=12 gives 52.
                    if (lastVisibleIndex == totalItemCount) {    // 目前是否滚动到了listview的底部
                        if (coursewareLibAdapter.getCount() < totalCount) {
                            // isLoading is true while either the full-screen loader or the footer
                            // is visible. This blocks a second page request until the callbacks
                            // hide them.
                            if (!isLoading()) {
                                showFootview(FOOT_STATE.LOADING);
                                // The next page starts right after the rows already loaded: 50
                                // rows means offset 50.
                                startLimit = coursewareLibAdapter.getCount();
                                requestCoursewareListData(chapterId);
                            }
                        } else if (coursewareLibAdapter.getCount() == totalCount) {
                            // startLimit > 0 means more than one page was loaded, so a list that
                            // fit in a single page never shows the "complete" footer.
                            if (startLimit > 0) {
                                showFootview(FOOT_STATE.COMPLETE);
                            }
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                this.lastVisibleIndex = firstVisibleItem + visibleItemCount;
                this.totalItemCount = totalItemCount;
            }
        });
        clChapterLayout.setOnClickListener(this);
        btOperate.setOnClickListener(this);
    }

    /**
     * Posted so it runs after layout, when the title bar has a measured height; before layout
     * getMeasuredHeight returns 0. The header then rests just below the title bar.
     */
    private void initHeadViewLocation() {
        clChapterLayout.post(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                clChapterLayout.setY(titleBar.getMeasuredHeight());
            }
        });
    }

    /**
     * Reads the cached chapter selection and either shows the choose-chapter page (no cache) or
     * fills the header and requests the first page for the cached chapter's "ID". Failure and
     * cancel only hide the loader, so the header stays hidden as set in onResume.
     */
    private void initData() {
        hideExceptionPage();
        try {
            // A NullPointerException thrown inside this try, while the manager is built or the
            // read is started, hides the loader and shows the failure page.
            ICourseManager courseManager = new CourseManager.Builder(this).builder();
            courseManager.getCoursewareAddressFromLocal(new LcmsCourseManager.CourseCallBack() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onSuccess(JsonRpc courseware) {
                    if (courseware.getBean() == null) {    // 缓存不存在
                        showExceptionPage(Constant.PAGE_STATE.PAGE_STATE_CHOOSE_CHAPTER);
                    } else {    // 取出缓存显示
                        // The bean is cast to the nested level map without checks. Every level key
                        // read below must exist, or the inner get is called on null.
                        cacheCourseMap = (Map<String, Map<String, String>>) courseware.getBean();
                        chapterClassText.setText(getName(cacheCourseMap, "spKeyGradle"));
                        chapterClassPath.setText(getNamePath(cacheCourseMap, "spKeyGradle"));
                        chapterSubjectText.setText(getName(cacheCourseMap, "spKeySubject"));
                        chapterSubjectPath.setText(getNamePath(cacheCourseMap, "spKeySubject"));
                        chapterEditionText.setText(getName(cacheCourseMap, "spKeyTech"));
                        chapterEditionPath.setText(getNamePath(cacheCourseMap, "spKeyTech"));
                        chapterTitleTextView.setText(getName(cacheCourseMap, "spKeyChapter"));
                        chapterImageView.setImageResource(R.drawable.ic_courseware_tm_default);
                        Glide.with(CoursewareLibListActivity.this)
                                .load(Uri.parse(VerificationLegalFromField.convertPPTCourseDownloadPath(getName(cacheCourseMap,
                                        "spKeyTechVersionThumb"))))
                                .bitmapTransform(new RoundedCornersTransformation(CoursewareLibListActivity.this,
                                        ScreenUtils.dip2px(CoursewareLibListActivity.this, 8.0F), 0))
                                .placeholder(R.drawable.ic_courseware_tm_default)
                                .error(R.drawable.ic_courseware_tm_default)
                                .into(chapterImageView);
                        clChapterLayout.setVisibility(View.VISIBLE);
                        // Resets to a first-page request. If the chapter ID equals chapterId,
                        // requestCoursewareListData just re-shows the existing list without a
                        // network call.
                        startLimit = 0;
                        if (isLoadCourseData) {
                            requestCoursewareListData(cacheCourseMap.get("spKeyChapter").get("ID"));
                        } else {
                            isLoadCourseData = true;
                        }
                    }
                }

                // Reads the "NAME" entry of one level; the level key must be present in the map.
                private String getName(Map<String, Map<String, String>> courseware, String keyName) {
                    return courseware.get(keyName).get("NAME");
                }

                // A null or empty "CONTENTPATH" becomes "", so the path label is cleared rather
                // than left with old text.
                private String getNamePath(Map<String, Map<String, String>> courseware, String keyName) {
                    String result = courseware.get(keyName).get("CONTENTPATH");
                    if (TextUtils.isEmpty(result)) {
                        result = "";
                    }
                    return result;
                }

                @Override
                public void onFailed(Throwable e) {
                    hideLoading();
                }

                @Override
                public void onCanceled() {
                    hideLoading();
                }

                @Override
                public void onComplete() {

                }
            });
        } catch (NullPointerException e) {
            hideLoading();
            showExceptionPage(Constant.PAGE_STATE.PAGE_STATE_FAILURE);
        }
    }

    /**
     * Offline, the network page is shown and nothing else happens. Online, a request for the same
     * chapter at offset 0 only re-shows the list. Any other request records the chapter and loads
     * PAGE_SIZE items from startLimit, showing the full-screen loader only for offset 0.
     */
    public void requestCoursewareListData(String id) {
        if (WifiConditionUtils.isNetAvailable(this)) {
            // Example: back from the picker with the same chapter, initData sets startLimit to 0
            // and passes the same ID, so this branch is taken and the loaded rows are kept.
            if (this.chapterId.equals(id) && startLimit <= 0) {
                showCourseListview();
            } else {
                this.chapterId = id;
                if (startLimit == 0) {
                    showLoading("");
                }
                ICourseManager courseManager = new CourseManager.Builder(this).builder();
                courseManager.getCourseFromChaptersPPT(id, startLimit, PAGE_SIZE, new LcmsCourseManager.CourseCallBack() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onSuccess(JsonRpc course) {
                        // Both loaders are hidden before the result is checked, so isLoading turns
                        // false and the scroll listener can request again after any outcome.
                        hideLoading();
                        hideFootview();
                        if (course == null || course.getBean() == null) {
                            showExceptionPage(Constant.PAGE_STATE.PAGE_STATE_EMPTY_COURSE);
                            return;
                        }
                        PPTCourseInfoDTO mCourseInfo = (PPTCourseInfoDTO) course.getBean();
                        if (!CollectionUtils.isEmpty(mCourseInfo.getItems())) {     // 数据不为空
                            totalCount = mCourseInfo.getTotal();
                            // Spacer header created once: its height is the chapter info height
                            // plus the title bar height, so the first row starts below the title
                            // bar and the chapter header that sit over the list.
                            if (headerView == null) {
                                headerView = new View(CoursewareLibListActivity.this);
                                AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                                        getResources().getDimensionPixelOffset(R.dimen.courseware_chapter_info_height) + titleBar.getMeasuredHeight());
                                headerView.setLayoutParams(params);
                                olvCoursewareListview.addHeaderView(headerView);
                            }
                            // The first successful page creates the adapter. Later results are
                            // passed to loadData, with the flag true only for pages after the
                            // first.
                            if (coursewareLibAdapter == null) {
                                coursewareLibAdapter = new CoursewareLibAdapter(CoursewareLibListActivity.this, mCourseInfo.getItems());
                                olvCoursewareListview.setAdapter(coursewareLibAdapter);
                            } else {
                                coursewareLibAdapter.loadData(mCourseInfo.getItems(), startLimit > 0);
                            }
                            showCourseListview();
                        } else {
                            // An empty page clears the adapter so rows from an earlier chapter are
                            // not kept behind the empty page.
                            if (coursewareLibAdapter != null) {
                                coursewareLibAdapter.clearData();
                                coursewareLibAdapter.notifyDataSetChanged();
                            }
                            showExceptionPage(Constant.PAGE_STATE.PAGE_STATE_EMPTY_COURSE);
                        }
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        hideLoading();
                        hideFootview();
                    }

                    @Override
                    public void onCanceled() {
                        hideLoading();
                        hideFootview();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
            }
        } else {
            showExceptionPage(Constant.PAGE_STATE.PAGE_STATE_NETWORK);
        }
    }

    /**
     * Hides the list and sets the tip texts, icon and button for one state. The button's tag is
     * read back in onClick: FAILURE tags the button CHOOSE_CHAPTER, so it opens the chapter
     * picker. EMPTY_COURSE hides the button and leaves its tag as it was. The loader is not
     * touched here.
     */
    private void showExceptionPage(Constant.PAGE_STATE pageState) {
        olvCoursewareListview.setVisibility(View.GONE);
        if (pageState == Constant.PAGE_STATE.PAGE_STATE_CHOOSE_CHAPTER) {
            tvEmptyTip.setVisibility(View.VISIBLE);
            tvEmptyTip2.setVisibility(View.GONE);
            btOperate.setVisibility(View.VISIBLE);
            tvEmptyTip.setText(R.string.courseware_choose_chapter_tip);
            tvEmptyTip.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_courseware_chapter_unselected, 0, 0);
            btOperate.setText(R.string.courseware_choose);
            btOperate.setTag(Constant.PAGE_STATE.PAGE_STATE_CHOOSE_CHAPTER);
        } else if (pageState == Constant.PAGE_STATE.PAGE_STATE_EMPTY_COURSE) {
            tvEmptyTip.setVisibility(View.VISIBLE);
            tvEmptyTip2.setVisibility(View.GONE);
            btOperate.setVisibility(View.GONE);
            tvEmptyTip.setText(R.string.courseware_no_resource_in_this_section);
            tvEmptyTip.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_courseware_ppt_empty, 0, 0);
        } else if (pageState == Constant.PAGE_STATE.PAGE_STATE_NETWORK) {
            tvEmptyTip.setVisibility(View.VISIBLE);
            tvEmptyTip2.setVisibility(View.VISIBLE);
            btOperate.setVisibility(View.VISIBLE);
            tvEmptyTip.setText(R.string.courseware_no_network_tip1);
            tvEmptyTip.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_courseware_chapter_net_fail, 0, 0);
            tvEmptyTip2.setText(R.string.courseware_no_network_tip2);
            btOperate.setText(R.string.courseware_setting);
            btOperate.setTag(Constant.PAGE_STATE.PAGE_STATE_NETWORK);
        } else if (pageState == Constant.PAGE_STATE.PAGE_STATE_FAILURE) {
            tvEmptyTip.setVisibility(View.VISIBLE);
            tvEmptyTip2.setVisibility(View.GONE);
            btOperate.setVisibility(View.VISIBLE);
            tvEmptyTip.setText(R.string.courseware_directory_failure);
            tvEmptyTip.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_courseware_chapter_failure, 0, 0);
            btOperate.setText(R.string.courseware_choose);
            btOperate.setTag(Constant.PAGE_STATE.PAGE_STATE_CHOOSE_CHAPTER);
        }
    }

    /**
     * Hides only the tips and the button; the list is made visible again by showCourseListview,
     * not here.
     */
    private void hideExceptionPage() {
        if (tvEmptyTip.getVisibility() == View.VISIBLE) {
            tvEmptyTip.setVisibility(View.GONE);
        }
        if (tvEmptyTip2.getVisibility() == View.VISIBLE) {
            tvEmptyTip2.setVisibility(View.GONE);
        }
        if (btOperate.getVisibility() == View.VISIBLE) {
            btOperate.setVisibility(View.GONE);
        }
    }

    /**
     * Loops the icon until stopped and records it under its position, which marks that row as
     * syncing. An animation that is already running is neither restarted nor recorded again.
     */
    private void startMenuBtnAnim(AnimationDrawable frameAnim, int position) {
        if (frameAnim != null && !frameAnim.isRunning()) {
            frameAnim.setOneShot(false);
            frameAnim.start();
            menuAnimMap.put(position, frameAnim);
        }
    }

    /**
     * Turns the icon back to a still first frame and drops the position from the map, which allows
     * a new sync for that row. Nothing changes if no running animation is recorded for the
     * position.
     */
    private void stopMenuBtnAnim(int position) {
        if (menuAnimMap != null) {
            AnimationDrawable animdrawable = menuAnimMap.get(position);
            if (animdrawable != null && animdrawable.isRunning()) {
                animdrawable.setOneShot(true);
                animdrawable.stop();
                animdrawable.selectDrawable(0);  // 选择第一张帧动画
                menuAnimMap.remove(position);
            }
        }
    }

    @Override
    public void showLoading(String msg) {     // 显示加载
        if (flLoadingView.getVisibility() == View.GONE) {
            flLoadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {   // 隐藏加载
        if (flLoadingView.getVisibility() == View.VISIBLE) {
            flLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * The scroll listener uses this as its busy flag: a first-page load shows flLoadingView, a
     * later page shows the footer.
     */
    private boolean isLoading() {
        return flLoadingView.getVisibility() == View.VISIBLE ||
                llFootLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * The footer stays visible in both modes; only hideFootview, called from the page request
     * callbacks, removes it.
     */
    private void showFootview(FOOT_STATE footState) {
        if (footState.equals(FOOT_STATE.LOADING)) {
            tvFootviewText.setText(R.string.courseware_loading);
            pbFootviewProbar.setVisibility(View.VISIBLE);
        } else {
            tvFootviewText.setText(R.string.courseware_complete);
            pbFootviewProbar.setVisibility(View.GONE);
        }
        llFootLayout.setVisibility(View.VISIBLE);
    }

    private void hideFootview() {
        if (llFootLayout.getVisibility() == View.VISIBLE) {
            llFootLayout.setVisibility(View.GONE);
        }
    }

    private void showCourseListview() {
        if (olvCoursewareListview.getVisibility() == View.GONE) {
            olvCoursewareListview.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chapter picker is started from onClick. A null result with RESULT_OK
        // means the chapter was left unchanged.
        if (requestCode == Constant.REQUEST_CODE_CHAPTER_DIR) {    //重新选择了章节
            // With returned data, the flag makes the onResume that follows fill the header but
            // skip one list request.
            if (resultCode == RESULT_OK) {
                if (data == null) {      // 还是当前章节用户没有修改
                    startLimit = 0;
                } else {
                    isLoadCourseData = false;
                    showExceptionPage(Constant.PAGE_STATE.PAGE_STATE_FAILURE);
                }
            }
        } else if (requestCode == Constant.REQUEST_CODE_LOGIN) {
            // After RESULT_OK on REQUEST_CODE_LOGIN, the no-argument sync is started.
            if (resultCode == RESULT_OK) {
                syncCloudPresenter.syncOnlineCoursewareToCloud();
            }
        }
    }

    /**
     * Keeps the chapter header on screen but lets it slide up by at most
     * courseware_chapter_hide_able_height. With a title height T=100 and H=150: scrollY 0 gives
     * Y=100, scrollY 120 gives Y=-20, and scrollY 300 would give -200 but is clamped to T-H=-50.
     */
    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        int titleHeight = titleBar.getMeasuredHeight();
        scrollY -= titleHeight;     // scoll会滚动整个title+scrollView
        Log.i("onScrollChanged", "Y轴的坐标：" + scrollY);
        int offsetHeight = getResources().getDimensionPixelOffset(R.dimen.courseware_chapter_hide_able_height);
        int offsetHeightWithTitle = -offsetHeight + titleHeight;
        if (offsetHeightWithTitle > -scrollY) {
            clChapterLayout.setY(offsetHeightWithTitle);
        } else {
            clChapterLayout.setY(-scrollY);
        }
    }

    @Override
    public void onDownMotionEvent() {

    }

    /**
     * Delivered on the main thread, so the title bar can be updated directly with the new download
     * count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FileDownloadCountEvent event) {
        titleBar.setPlayText(event.count);
    }

    /**
     * Only records the direction in isUpOrDown; other states are logged.
     */
    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        if (scrollState == ScrollState.DOWN) {
            isUpOrDown = false;
            Log.i("onUpOrCancelMotionEvent", "向下滚动");
        } else if (scrollState == ScrollState.UP) {
            isUpOrDown = true;
            Log.i("onUpOrCancelMotionEvent", "向上滚动");
        } else {
            Log.i("onUpOrCancelMotionEvent", "停止滚动");
        }
    }

    /**
     * The chapter header opens the picker with the cached map wrapped in a SerializableMap under
     * "key_full_chapter_info_map". The operate button acts on the tag set by showExceptionPage:
     * NETWORK opens wireless settings, any other tag opens the picker with no map. Both picker
     * paths return through onActivityResult with REQUEST_CODE_CHAPTER_DIR.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.cl_courseware_chapter_layout) {
            Intent intent = new Intent(CoursewareLibListActivity.this, CoursewareChapterDirActivity.class);
            SerializableMap<Map<String, String>> serializableMap = new SerializableMap();
            serializableMap.setMap(cacheCourseMap);
            intent.putExtra("key_full_chapter_info_map", serializableMap);
            startActivityForResult(intent, Constant.REQUEST_CODE_CHAPTER_DIR);
        } else if (id == R.id.bt_exception_operate_btn) {
            Constant.PAGE_STATE pageState = (Constant.PAGE_STATE) view.getTag();
            if (pageState == Constant.PAGE_STATE.PAGE_STATE_NETWORK) {
                startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
            } else {
                Intent intent = new Intent(CoursewareLibListActivity.this, CoursewareChapterDirActivity.class);
                startActivityForResult(intent, Constant.REQUEST_CODE_CHAPTER_DIR);
            }
        }
    }

    /**
     * The tag is the list position given to syncOnlineCoursewareToCloud, parsed back to an int; a
     * non-numeric tag would throw NumberFormatException. Stopping the animation frees the row for
     * another sync, and closing the menu ends the open state kept by onMenuItemClick.
     */
    @Override
    public void onSyncSuccess(String tag) {
        stopMenuBtnAnim(Integer.valueOf(tag));
        olvCoursewareListview.smoothCloseMenu();
        ToastHelper.showShortToast(this, R.string.courseware_sync_cloud_success);
    }

    /**
     * Same clean-up as success; a null or empty message falls back to the generic failure text.
     */
    @Override
    public void onSyncFailed(String msg, String tag) {
        stopMenuBtnAnim(Integer.valueOf(tag));
        olvCoursewareListview.smoothCloseMenu();
        if (TextUtils.isEmpty(msg)) {
            ToastHelper.showShortToast(this, R.string.courseware_sync_cloud_failed);
        } else {
            ToastHelper.showShortToast(this, msg);
        }
    }

    @Override
    public void showSyncingToast() {
        ToastHelper.showShortToast(this, R.string.courseware_syncing_file);
    }

    /**
     * Same position clean-up as the other sync outcomes, followed by the no-network toast.
     */
    @Override
    public void onNetworkError(String tag) {
        stopMenuBtnAnim(Integer.valueOf(tag));
        olvCoursewareListview.smoothCloseMenu();
        ToastHelper.showShortToast(this, R.string.courseware_no_network_tip1);
    }

    /**
     * Shows the login tip dialog rather than starting a login screen from here.
     */
    @Override
    public void startLoginActivity() {
        DialogUtil.showLoginTipDialog(this);
    }

    /**
     * The presenter passes back the sync icon drawable (tag1) and the list position (tag) it was
     * given; they go to startMenuBtnAnim unchanged.
     */
    @Override
    public void startBtnAnim(AnimationDrawable tag1, int tag) {
        startMenuBtnAnim(tag1, tag);
    }
}
