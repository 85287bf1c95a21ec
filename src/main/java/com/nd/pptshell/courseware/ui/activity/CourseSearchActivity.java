package com.nd.pptshell.courseware.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.liulishuo.filedownloader.DownloadController;
import com.nd.pptshell.BaseActivity;
import com.nd.pptshell.R;
import com.nd.pptshell.courseware.common.Constant;
import com.nd.pptshell.courseware.pptcousesdk.CourseManager;
import com.nd.pptshell.courseware.pptcousesdk.CourseUtil;
import com.nd.pptshell.courseware.pptcousesdk.LcmsCourseManager;
import com.nd.pptshell.courseware.pptcousesdk.common.VerificationLegalFromField;
import com.nd.pptshell.courseware.pptcousesdk.dto.PPTCourseInfoDTO;
import com.nd.pptshell.courseware.pptcousesdk.dto.ppt.PPTCouseInfo;
import com.nd.pptshell.courseware.pptcousesdk.restful.JsonRpc;
import com.nd.pptshell.courseware.presenter.ISyncCloudContract;
import com.nd.pptshell.courseware.presenter.impl.SyncCloudPresenter;
import com.nd.pptshell.courseware.ui.adapter.CourseSearchAdapter;
import com.nd.pptshell.courseware.ui.util.DialogUtil;
import com.nd.pptshell.courseware.ui.view.CourseSearchPresenter;
import com.nd.pptshell.courseware.ui.view.ICourseSearchContract;
import com.nd.pptshell.dao.PPTCourseDownloadInfo;
import com.nd.pptshell.titlebar.TitleBar;
import com.nd.pptshell.tools.transferppt.model.TagMode;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.util.ToastHelper;
import com.nd.pptshell.common.util.WifiConditionUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description :  CourseSearchActivity
 */

public class CourseSearchActivity extends BaseActivity implements ICourseSearchContract.IView,
        View.OnClickListener, LcmsCourseManager.DownloadCallBack, ISyncCloudContract.IView {
    private String TAG = getClass().getName();
    private final String HOST = "resource.service.example";
    private final String RESOURCE_ID = "/v0.6/categories/relations?patternPath=K12";
    private final String RESOURCE_ID_TWD = "v0.6/coursewares/actions/query";
    private TitleBar titleBar;
    private EditText etSearch;
    private ImageView ivDelete;
    private TextView tvCancel;
    private TextView tvTagClear;
    private TextView tagDelFinish;
    private TagAdapter mTagAdapter;
    private TagFlowLayout mFlowLayout;
    private RelativeLayout rlHistoryColumn;
    private View mSearchView;
    private SwipeMenuListView mSwipeMenuListView;
    private LinearLayout llFootLayout;
    private CourseManager mCourseManager;
    private CourseSearchAdapter mCourseAdapter;
    private View loadingView;
    private ProgressBar pbFootviewProbar;
    private TextView tvFootviewText;
    private TextView tvEmptyTip;
    private TextView tvEmptyTip2;
    private Button btOperate;
    /**
     * Every result row fetched for the current key, in page order; its size is the offset of the
     * next page and is compared with totalCount to decide whether more pages remain.
     */
    private List<PPTCouseInfo> mData = new ArrayList<>();
    /**
     * The very list handed to mTagAdapter, so it is only mutated in place (add, remove, clear,
     * addAll) and then redrawn with notifyDataChanged; replacing the reference would detach the
     * tags from it.
     */
    private List<String> mSearchValues = new ArrayList<>();
    private List<String> origValues = new ArrayList<>();
    /**
     * Row position to the running sync icon animation of that row; while an entry exists, another
     * sync tap on the same row is ignored.
     */
    private Map<Integer, AnimationDrawable> menuAnimMap = new HashMap<>();
    private static final int PAGE_SIZE = 15;
    private String searchKey;
    /**
     * Total match count reported by the server for the current key, set on each successful page.
     */
    private int totalCount;
    /**
     * Offset of the page being requested; 0 means a fresh search, which shows the full loading
     * view and replaces mData instead of appending.
     */
    private int startLimit;
    private ICourseSearchContract.IPresenter mPresenter;
    private SyncCloudPresenter syncCloudPresenter;

    public CourseSearchActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initUI must run before searchHistoryAction, because the history callback touches
        // rlHistoryColumn, mFlowLayout, mSwipeMenuListView and mTagAdapter.
        setContentView(R.layout.activity_course_search);
        initUI();
        searchHistoryAction();
    }


    private void initUI() {
        mPresenter = new CourseSearchPresenter(this);
        syncCloudPresenter = new SyncCloudPresenter(this);
        syncCloudPresenter.subscribe();
        rlHistoryColumn = (RelativeLayout) findViewById(R.id.rl_search_column);
        tvEmptyTip = (TextView) findViewById(R.id.tv_exception_empty_tip);
        tvEmptyTip2 = (TextView) findViewById(R.id.tv_exception_empty_tip2);
        btOperate = (Button) findViewById(R.id.bt_exception_operate_btn);
        loadingView = findViewById(R.id.include_loadingview_search);
        mSearchView = findViewById(R.id.local_course_search);
        etSearch = (EditText) mSearchView.findViewById(R.id.et_transferppt_search);
        // Focus is requested before the focus listener below is attached, so this first focus does
        // not run the text-clearing branch.
        etSearch.requestFocus();
        etSearch.setOnTouchListener(new View.OnTouchListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each touch reloads history and rebuilds mCourseManager; returning false lets the
                // EditText still place the cursor and open the keyboard.
                searchHistoryAction();
                return false;
            }
        });
        etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus wipes the previous key and leaves tag delete mode, so the box
                // always starts empty when the user comes back to it.
                if (hasFocus) {
                    etSearch.setText("");
                    closeTagDelModeZ();
                }
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; any other action returns false for
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    closeTagDelModeZ();
                    searchKey = etSearch.getText().toString();

                    if (searchKey != null && searchKey.length() > 0) {
                        // Counts history entries that differ from the key; the key is new only if
                        // every entry differs. Example: history ["a","b"], key "b" gives diffNum 1
                        // against size 2, so nothing is added; with empty history 0 equals 0 and
                        // the key is added.
                        int diffNum = 0;
                        for (String value : mSearchValues) {
                            if (!value.equals(searchKey)) {
                                diffNum++;
                            }
                        }
                        if (mSearchValues.size() == diffNum) {
                            mSearchValues.add(searchKey);
                        }
                        mFlowLayout.getAdapter().notifyDataChanged();
                        if (!mSearchValues.isEmpty()) {
                            rlHistoryColumn.setVisibility(View.VISIBLE);
                        }
                        // A fresh search restarts paging, and clearing the animation map drops
                        // positions that belonged to the old result list.
                        startLimit = 0;
                        clearMenuBtnAnim();
                        searchCourseAction(searchKey);
                    } else {
                        ToastHelper.showCustomToast(mContext, mContext.getResources().getString(R.string.transferppt_search_empty), R.drawable.toast_warning);
                    }

                    // In both branches the history area is hidden so the results, loading or empty
                    // page take its place.
                    rlHistoryColumn.setVisibility(View.GONE);
                    mFlowLayout.setVisibility(View.GONE);
                    hideKeyboard();
                    return true;
                }
                return false;
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // All three watcher callbacks call setDeleteState; beforeTextChanged sees the old
                // text, but onTextChanged and afterTextChanged follow with the new text, so the
                // final state matches what is typed.
                setDeleteState(s);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                setDeleteState(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
                setDeleteState(s);
            }
        });
        tvCancel = (TextView) mSearchView.findViewById(R.id.tv_transferppt_search_cancel);
        tvCancel.setOnClickListener(this);
        ivDelete = (ImageView) mSearchView.findViewById(R.id.iv_transferppt_delete);
        // The clear icon stays hidden until setDeleteState finds text in the box.
        ivDelete.setVisibility(View.GONE);
        ivDelete.setOnClickListener(this);
        tagDelFinish = (TextView) findViewById(R.id.tv_transferppt_finish);
        tagDelFinish.setOnClickListener(this);
        tagDelFinish.setVisibility(View.GONE);
        tvTagClear = (TextView) findViewById(R.id.tv_transferppt_clear);
        tvTagClear.setOnClickListener(this);
        mFlowLayout = (TagFlowLayout) findViewById(R.id.tfl_search_history);
        // Builds one tag view per history string; its delete icon acts only in TagMode.DELETE and
        // its text starts a search only in TagMode.NORMAL, so one tap never does both.
        mTagAdapter = new TagAdapter<String>(mSearchValues) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public View getView(FlowLayout parent, final int position, final String s) {
                View historyItem = LayoutInflater.from(mContext).inflate(R.layout.transfer_ppt_search_history_item, null, false);
                ImageView iv = (ImageView) historyItem.findViewById(R.id.iv_search_history_delete);
                iv.setOnClickListener(new View.OnClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onClick(View v) {
                        if (mPresenter.getMode() == TagMode.DELETE) {
                            // Removal is by value, from both the in-memory list and the stored
                            // history, so the tag disappears at once and stays gone on reload.
                            mSearchValues.remove(s);
                            mCourseManager.deleteRecentHistoryById(s);
                            mFlowLayout.getAdapter().notifyDataChanged();
                        }
                    }
                });
                TextView tv = (TextView) historyItem.findViewById(R.id.tv_search_history_text);
                // Strings of 24 or more characters are shown as their first 12, "..." and their
                // last 12 (see setEllipse).
                tv.setText(setEllipse(s, 12));
                tv.setOnClickListener(new View.OnClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onClick(View v) {
                        if (mPresenter.getMode() == TagMode.NORMAL) {
                            rlHistoryColumn.setVisibility(View.GONE);
                            mFlowLayout.setVisibility(View.GONE);
                            // The key is read from the list by the position captured when this
                            // view was made, then put in the box with the cursor at its end.
                            searchKey = mSearchValues.get(position);
                            startLimit = 0;
                            searchCourseAction(searchKey);
                            etSearch.setText(searchKey);
                            etSearch.setSelection(searchKey.length());
                            hideKeyboard();
                        }
                    }
                });
                // Every notifyDataChanged rebuilds these views, so toggling the mode and notifying
                // is how the delete icons appear or hide.
                if (mPresenter.getMode() == TagMode.NORMAL) {
                    iv.setVisibility(View.INVISIBLE);
                } else {
                    iv.setVisibility(View.VISIBLE);
                }
                return historyItem;
            }
        };
        mFlowLayout.setAdapter(mTagAdapter);
        mSwipeMenuListView = (SwipeMenuListView) findViewById(R.id.lv_search_course);
        // Adds two menu items per row: index 0 syncs to the cloud with an animated icon, index 1
        // downloads; onMenuItemClick switches on these same indexes.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem syncItem = new SwipeMenuItem(
                        getApplicationContext());
                syncItem.setBackground(R.drawable.bg_courseware_sync_btn);
                syncItem.setWidth(getResources().getDimensionPixelSize(R.dimen.courseware_item_download_width));
                syncItem.setIcon(R.drawable.courseware_sync_menu_btn_anim);
                syncItem.setTitleColor(Color.WHITE);
                syncItem.setTitleSize(14);
                syncItem.setTitle(R.string.courseware_sync_dropbox);
                menu.addMenuItem(syncItem);
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                deleteItem.setBackground(R.color.courseware_item_download_color);
                deleteItem.setWidth(getResources().getDimensionPixelSize(R.dimen.courseware_item_download_width));
                deleteItem.setIcon(R.drawable.ic_courseware_item_download);
                deleteItem.setTitleColor(Color.WHITE);
                deleteItem.setTitleSize(14);
                deleteItem.setTitle(R.string.courseware_download);
                menu.addMenuItem(deleteItem);
            }
        };
        // The footer stays attached for good; its inner llFootLayout is shown or hidden to mark
        // paging state.
        View footview = LayoutInflater.from(this).inflate(R.layout.layout_courseware_list_footview, null);
        llFootLayout = (LinearLayout) footview.findViewById(R.id.ll_courseware_foot_layout);
        tvFootviewText = (TextView) footview.findViewById(R.id.tv_courseware_foot_text);
        pbFootviewProbar = (ProgressBar) footview.findViewById(R.id.pb_courseware_foot_probar);
        mSwipeMenuListView.addFooterView(footview);
        mSwipeMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long rowId) {
                DownloadController.downloadWithNotice(CourseSearchActivity.this, true, new DownloadController.Callback() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void confirm() {
                        if (null != mCourseAdapter && position < mCourseAdapter.getCount()) {
                            PPTCouseInfo info = mCourseAdapter.getItem(position);
                            // The download starts in both cases; when online the preview screen
                            // opens, otherwise the downloading screen opens with the returned
                            // download id.
                            int id = DownloadController.download(info, true);
                            if (WifiConditionUtils.isNetConnected(CourseSearchActivity.this)) {
                                CoursePreviewActivity.startCoursePreviewActivity(CourseSearchActivity.this, info.getIdentifier(), info.getPreview(), info.getTitle(), info.getLcmsTeachInfo().getSource().getSize(),
                                        VerificationLegalFromField.convertPPTCourseDownloadPath(info.getLcmsTeachInfo().getSource().getLocation()), info.getPreview().size(), CourseUtil.getPptTagName(info.getCategories()));
                            } else {
                                CourseDownloadingActivity.startCourseDownloadingActivity(mContext, id, true,
                                        VerificationLegalFromField.convertPPTCourseDownloadPath(info.getLcmsTeachInfo().getSource().getLocation()), info.getTitle(), info.getPreview().size(), CourseUtil.getPptTagName(info.getCategories()));
                            }
                        }
                    }
                });
            }
        });

        mSwipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Sync on index 0 runs only when no animation is tracked for this row. The icon is
                // stopped and passed to the presenter, which hands it back through startBtnAnim to
                // be started and recorded. It returns true while index 1 returns false, and the
                // sync callbacks close the menu later with smoothCloseMenu.
                final PPTCouseInfo item = mCourseAdapter.getItem(position);
                switch (index) {
                    case 0:
                        if (null == menuAnimMap.get(position)) {
                            AnimationDrawable animdrawable = (AnimationDrawable) (menu.getMenuItem(index).getIcon());
                            animdrawable.stop();
                            syncCloudPresenter.syncOnlineCoursewareToCloud(item.getIdentifier(), item.getTitle(),
                                    item.getLcmsTeachInfo().getSource().getSize(), item.getPreview().size(),
                                    CourseUtil.getPptTagName(item.getCategories()), position, animdrawable);
                        }
                        return true;
                    case 1:
                        // Download from the menu passes false where the row tap passes true, and
                        // opens no further screen.
                        DownloadController.downloadWithNotice(CourseSearchActivity.this, false, new DownloadController.Callback() {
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
                }
                return false;
            }
        });
        // set creator
        mSwipeMenuListView.setMenuCreator(creator);
        mSwipeMenuListView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);

        mCourseAdapter = new CourseSearchAdapter(this);
        mSwipeMenuListView.setAdapter(mCourseAdapter);
        mSwipeMenuListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int lastVisibleIndex;
            private int totalItemCount;

            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // The bottom is reached when first visible plus visible count equals the item
                // count, footer included. Example: 15 rows plus footer make 16 items; first 10
                // with 6 visible gives 16. If totalCount is 40 and 15 rows are loaded and nothing
                // is loading, the next request uses offset 15.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && lastVisibleIndex == totalItemCount) {
                    if (mData.size() < totalCount && !isLoading()) {
                        showFootview(FOOT_STATE.LOADING);
                        startLimit = mData.size();
                        searchCourseAction(searchKey);
                    } else if (mData.size() == totalCount && startLimit > 0 ) {
                        showFootview(FOOT_STATE.COMPLETE);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // These values are recorded on every scroll and then checked when scrolling stops.
                lastVisibleIndex = firstVisibleItem + visibleItemCount;
                this.totalItemCount = totalItemCount;
            }
        });
        initTitlebar();
    }

    private void initTitlebar() {
        // Hides the bar's buttons, logo and title, leaving only its background above the search
        // field.
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.showRightButton(false);
        titleBar.showLeftButton(false);
        titleBar.setTitle("");
        titleBar.showBackground(true);
        titleBar.showLogo(false);
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before any click is handled.
        hideKeyboard();
        int viewId = v.getId();
        if (viewId == R.id.tv_transferppt_search_cancel) {
            // Cancel finishes the activity after a 100 ms post to the main thread, not at once.
            new Handler().postDelayed(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void run() {
                    finish();
                }
            }, 100);
        } else if (viewId == R.id.iv_transferppt_delete) {
            etSearch.setText("");
        } else if (viewId == R.id.tv_transferppt_clear) {
            // The clear button has two labels: the delete label enters tag delete mode and
            // switches to "clear all"; pressing "clear all" wipes every entry and returns to
            // normal mode.
            if (tvTagClear.getText().equals(mContext.getString(R.string.global_delete))) {
                etSearch.clearFocus();
                mPresenter.setMode(TagMode.DELETE);
                tvTagClear.setText(R.string.transferppt_clear_all);
                tagDelFinish.setVisibility(View.VISIBLE);
                mFlowLayout.getAdapter().notifyDataChanged();
            } else {
                deleteAllHistoryData();
                // deleteAllHistoryData empties the list in place, so the flow layout is told to
                // redraw.
                mFlowLayout.onChanged();
                rlHistoryColumn.setVisibility(View.GONE);
                tvTagClear.setText(R.string.global_delete);
                tagDelFinish.setVisibility(View.GONE);
                mPresenter.setMode(TagMode.NORMAL);
            }
        } else if (viewId == R.id.tv_transferppt_finish) {
            closeTagDelModeZ();
        } else if (viewId == R.id.et_transferppt_search) {
            closeTagDelModeZ();
            etSearch.requestFocus();
            showKeyboard();
        }
    }

    /**
     * 关闭标签的删除模式
     */
    private void closeTagDelModeZ() {
        // Does nothing outside delete mode; otherwise it restores the normal mode, labels and tag
        // views.
        if (mPresenter.getMode() == TagMode.DELETE) {
            etSearch.requestFocus();
            mPresenter.setMode(TagMode.NORMAL);
            tvTagClear.setText(R.string.global_delete);
            tagDelFinish.setVisibility(View.GONE);
            mFlowLayout.getAdapter().notifyDataChanged();
        }
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
    }

    /**
     * 显示软键盘
     */
    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etSearch, InputMethodManager.SHOW_IMPLICIT);
    }

    private void setDeleteState(CharSequence s) {
        // The clear icon shows only when there is text.
        if (s != null && s.length() > 0) {
            ivDelete.setVisibility(View.VISIBLE);
        } else {
            ivDelete.setVisibility(View.GONE);
        }
    }

    /**
     * With len 12 and the fixed 24-character threshold, head and tail never overlap. Example: a
     * 30-character string gives characters 0 to 11, "...", then characters 18 to 29.
     */
    private String setEllipse(String searchStr, int len) {
        StringBuilder sb = new StringBuilder();
        int length = searchStr.length();
        if (length >= 24) {
            String firstStr = searchStr.substring(0, len);
            String lastStr = searchStr.substring(length - len, length);
            sb.append(firstStr).append("...").append(lastStr);
        } else {
            sb.append(searchStr);
        }

        return sb.toString();
    }

    /**
     * 根据关键字搜索课件
     *
     * @param value
     */
    private void searchCourseAction(final String value) {

        Log.i("onScrollStateChanged0", "startLimit: " + startLimit);
        // Without a network no request is made and the network page is shown right away.
        if (WifiConditionUtils.isNetAvailable(this)) {
            if (startLimit == 0) {
                // Later pages show only the footer spinner set by the scroll listener.
                setLoadingView();
            }
            mCourseManager.getKeyworldFromPPT(value, startLimit, PAGE_SIZE, new LcmsCourseManager.CourseCallBack() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onSuccess(JsonRpc course) {
                    hideFootview();
                    hideLoadingView();
                    // A bean with total 0 is treated like no bean and shows the empty page with
                    // the key.
                    if (course.getBean() != null && ((PPTCourseInfoDTO) course.getBean()).getTotal() > 0) {
                        if (startLimit == 0) {
                            mData.clear();
                            mCourseAdapter.clearData();
                        }

                        PPTCourseInfoDTO mCourseInfo = (PPTCourseInfoDTO) course.getBean();
                        totalCount = mCourseInfo.getTotal();
                        mData.addAll(mCourseInfo.getItems());
                        Log.i("onScrollStateChanged1", "totalCount: " + totalCount + " size " + mData.size());
                        // The adapter is given the whole accumulated list, not just the new page.
                        mCourseAdapter.initData(mData);
                        mSwipeMenuListView.setVisibility(View.VISIBLE);
                    } else {
                        mFlowLayout.setVisibility(View.GONE);
                        showExceptionPage(Constant.PAGE_STATE.PAGE_STATE_EMPTY_COURSE, value);
                    }
                }

                @Override
                public void onCanceled() {
                    hideFootview();
                }

                @Override
                public void onFailed(Throwable e) {
                    hideFootview();
                    // A failed later page only hides the footer; isLoading then turns false, so
                    // scrolling to the bottom again retries the same offset.
                    if (startLimit == 0) {
                        hideLoadingView();
                        showExceptionPage(Constant.PAGE_STATE.PAGE_STATE_NETWORK, "");
                    }
                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            showExceptionPage(Constant.PAGE_STATE.PAGE_STATE_NETWORK, "");
        }
    }

    private void searchHistoryAction() {
        // Each call builds a new manager and stores it, so searches and history deletes use
        // whichever manager this made last.
        mCourseManager = new CourseManager.Builder(this).setUcHost(HOST).builder();
        mCourseManager.fromRecentHistory(new LcmsCourseManager.CourseCallBack() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onSuccess(JsonRpc course) {
                if (course != null) {
                    if (course.getBean() != null) {
                        // The bean is cast to a list of strings without a check, and its entries
                        // are copied into mSearchValues so the tag adapter's list stays the same
                        // object.
                        origValues = (List<String>) course.getBean();
                        mSearchValues.clear();
                        mSearchValues.addAll(origValues);
                    }

                    // With history, the tag area replaces the result list and the empty tips; with
                    // none, only the column header is hidden.
                    if (!mSearchValues.isEmpty()) {
                        rlHistoryColumn.setVisibility(View.VISIBLE);
                        mFlowLayout.setVisibility(View.VISIBLE);
                        mSwipeMenuListView.setVisibility(View.GONE);
                        hideEmptyView();
                    } else {
                        rlHistoryColumn.setVisibility(View.GONE);
                    }
                    mTagAdapter.notifyDataChanged();
                }
            }

            @Override
            public void onCanceled() {
                Log.i("searchHistoryAction", "onCanceled: ");
            }

            @Override
            public void onFailed(Throwable e) {
                Log.i("searchHistoryAction", "onFailed: ");
            }

            @Override
            public void onComplete() {
                Log.i("searchHistoryAction", "onComplete: ");
            }
        });
    }

    private void deleteAllHistoryData() {
        // Each entry is removed from stored history one by one before the in-memory list is
        // cleared.
        for (String value : mSearchValues) {
            mCourseManager.deleteRecentHistoryById(value);
        }
        mSearchValues.clear();
    }

    @Override
    public void trafficReminder() {
    }

    @Override
    public void progress(long downloadId, PPTCourseDownloadInfo info) {

    }

    @Override
    public void addTask(long downloadId, PPTCourseDownloadInfo info) {

    }

    @Override
    public void pause(long downloadId, PPTCourseDownloadInfo info) {

    }

    @Override
    public void failure(long downloadId, int errorCode) {

    }

    @Override
    public void complete(long downloadId, PPTCourseDownloadInfo info) {

    }

    @Override
    public void pending(long downloadId, PPTCourseDownloadInfo info) {

    }

    @Override
    public void onSuccess(long downloadId, PPTCourseDownloadInfo info) {

    }

    /**
     * 显示loading页面
     */
    @Override
    public void setLoadingView() {
        hideEmptyView();
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Footer modes: LOADING shows a spinner with loading text, COMPLETE shows completion text
     * without a spinner.
     */
    private enum FOOT_STATE {
        LOADING, COMPLETE;

        FOOT_STATE() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * 隐藏loading页面
     */
    private void hideLoadingView() {
        loadingView.setVisibility(View.GONE);
    }

    private boolean isLoading() {
        // Either the full loading view or the footer being visible counts as a request in flight,
        // which keeps the scroll listener from starting a second request.
        return loadingView.getVisibility() == View.VISIBLE || llFootLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * 显示底布局
     *
     * @param footState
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

    /**
     * 隐藏底布局
     */
    private void hideFootview() {
        // Hides only the inner layout; the footer row itself stays in the list.
        if (llFootLayout.getVisibility() == View.VISIBLE) {
            llFootLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 搜索之后的识图页面
     *
     * @param pageState
     */
    private void showExceptionPage(Constant.PAGE_STATE pageState, String key) {
        // The empty-result page puts the key in its message and hides the button; the network page
        // shows a button that opens wireless settings, and its click listener is set again on each
        // call.
        if (pageState == Constant.PAGE_STATE.PAGE_STATE_EMPTY_COURSE) {

            tvEmptyTip.setVisibility(View.VISIBLE);
            tvEmptyTip2.setVisibility(View.VISIBLE);
            btOperate.setVisibility(View.GONE);

            tvEmptyTip.setText(getString(R.string.courseware_search_empty, key));
            tvEmptyTip.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_courseware_ppt_empty, 0, 0);
            tvEmptyTip2.setText(getString(R.string.courseware_search_tip));
        } else if (pageState == Constant.PAGE_STATE.PAGE_STATE_NETWORK) {
            tvEmptyTip.setVisibility(View.VISIBLE);
            tvEmptyTip2.setVisibility(View.VISIBLE);
            btOperate.setVisibility(View.VISIBLE);

            tvEmptyTip.setText(R.string.courseware_no_network_tip1);
            tvEmptyTip.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_courseware_chapter_net_fail, 0, 0);
            tvEmptyTip2.setText(R.string.courseware_no_network_tip2);

            btOperate.setText(R.string.courseware_setting);
            btOperate.setTag(Constant.PAGE_STATE.PAGE_STATE_NETWORK);
            btOperate.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View view) {
                    startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                }
            });
        }
    }

    /**
     * 隐藏空白页面
     */
    private void hideEmptyView() {
        // Each of the three views is hidden only if it is visible.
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
     * 开启同步按钮动画
     *
     * @param btnFrameAnim
     */
    private void startMenuBtnAnim(AnimationDrawable btnFrameAnim, int position) {
        // Does nothing when the drawable is null or already running. Otherwise it loops the frames
        // and records them under the row position, which blocks repeat sync taps on that row.
        if (null != btnFrameAnim && !btnFrameAnim.isRunning()) {
            btnFrameAnim.setOneShot(false);
            btnFrameAnim.start();
            menuAnimMap.put(position, btnFrameAnim);
        }
    }

    /**
     * 停止同步按钮动画
     *
     * @param location
     */
    private void stopMenuBtnAnim(int location) {
        // Acts only on a running animation: it stops, resets to frame 0 and removes the entry,
        // which lets the row be synced again.
        if (null != menuAnimMap) {
            AnimationDrawable btnFrameAnim = menuAnimMap.get(location);
            if (null != btnFrameAnim && btnFrameAnim.isRunning()) {
                btnFrameAnim.setOneShot(true);
                btnFrameAnim.stop();
                btnFrameAnim.selectDrawable(0);
                menuAnimMap.remove(location);
            }
        }
    }

    /**
     * 清空同步动画，目前用于搜索课件列表刷新时清空所有
     */
    private void clearMenuBtnAnim() {
        // Drops every tracked entry without stopping it, so the animations of rows from the old
        // list can no longer be stopped by position.
        menuAnimMap.clear();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful login result, the presenter's no-argument sync is called.
        if (requestCode == Constant.REQUEST_CODE_LOGIN &&
                resultCode == Activity.RESULT_OK) {
            syncCloudPresenter.syncOnlineCoursewareToCloud();
        }
    }

    @Override
    public void onSyncSuccess(String rsMsg) {
        // rsMsg carries the row position given to syncOnlineCoursewareToCloud; Integer.valueOf
        // throws NumberFormatException if it is not numeric.
        stopMenuBtnAnim(Integer.valueOf(rsMsg));
        mSwipeMenuListView.smoothCloseMenu();
        ToastHelper.showShortToast(this, R.string.courseware_sync_cloud_success);
    }

    @Override
    public void onSyncFailed(String errorMsg, String rsMsg) {
        // A server error message is shown as is when present; otherwise the generic failure text
        // is used.
        stopMenuBtnAnim(Integer.valueOf(rsMsg));
        mSwipeMenuListView.smoothCloseMenu();
        if (TextUtils.isEmpty(errorMsg)) {
            ToastHelper.showShortToast(this, R.string.courseware_sync_cloud_failed);
        } else {
            ToastHelper.showShortToast(this, errorMsg);
        }
    }

    @Override
    public void onNetworkError(String rsMsg) {
        // Same cleanup as success and failure: stop that row's animation and close the open menu
        // before the toast.
        stopMenuBtnAnim(Integer.valueOf(rsMsg));
        mSwipeMenuListView.smoothCloseMenu();
        ToastHelper.showShortToast(this, R.string.courseware_no_network_tip1);
    }

    @Override
    public void showSyncingToast() {
        ToastHelper.showShortToast(this, R.string.courseware_syncing_file);
    }

    @Override
    public void startLoginActivity() {
        // Shows a login tip dialog instead of opening a screen directly; a login reported to
        // onActivityResult with Constant.REQUEST_CODE_LOGIN and RESULT_OK runs the sync again.
        DialogUtil.showLoginTipDialog(this);
    }

    @Override
    public void startBtnAnim(AnimationDrawable animDrawable, int tag) {
        // The presenter calls this with the drawable and position it got in onMenuItemClick, and
        // this is where the row is recorded in menuAnimMap.
        startMenuBtnAnim(animDrawable, tag);
    }
}
