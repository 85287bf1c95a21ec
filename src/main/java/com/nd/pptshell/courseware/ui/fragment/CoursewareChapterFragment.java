/*
 * Shows the chapter tree of the teaching material whose id is in Constant.teachingMaterialId and
 * lets the user pick and confirm one chapter. Once the view exists it fetches the chapter list
 * through a CourseManager, builds a ChapterTreeListAdapter and, when a locating map was passed in,
 * scrolls to the chapter named by its PATH and POSITION entries. Picking a node fills the chapter
 * fields of Constant and enables the confirm button. Confirming fetches the list again, compares
 * the stored chapter with the picked one, records the whole selection, sets the activity result
 * and finishes the host. Empty, failed, cancelled or offline results switch to an exception page.
 */
package com.nd.pptshell.courseware.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.pptshell.App;
import com.nd.pptshell.R;
import com.nd.pptshell.courseware.bean.SerializableMap;
import com.nd.pptshell.courseware.common.Constant;
import com.nd.pptshell.courseware.pptcousesdk.CourseManager;
import com.nd.pptshell.courseware.pptcousesdk.CourseUtil;
import com.nd.pptshell.courseware.pptcousesdk.ICourseManager;
import com.nd.pptshell.courseware.pptcousesdk.LcmsCourseManager;
import com.nd.pptshell.courseware.pptcousesdk.restful.JsonRpc;
import com.nd.pptshell.courseware.pptcousesdk.restful.original.chapter.LcmsChapter;
import com.nd.pptshell.courseware.ui.activity.CoursewareChapterDirActivity;
import com.nd.pptshell.courseware.ui.adapter.ChapterTreeListAdapter;
import com.nd.pptshell.user.UserSubmitButton;
import com.nd.pptshell.common.util.ScreenUtils;
import com.nd.pptshell.util.ToastHelper;
import com.nd.pptshell.common.util.WifiConditionUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 课件章节目录
 */
public class CoursewareChapterFragment extends Fragment implements View.OnClickListener {
    /**
     * Argument key under which newInstance stores the wrapped locating map and from which onCreate
     * reads it back.
     */
    public static final String KEY_CHAPTER_MAP = "key_teaching_material_map";
    private ListView lvChapterTreeview;
    private List<LcmsChapter> chapterList;
    private ChapterTreeListAdapter mTreeListAdapter;
    private LinearLayout llComfirm;
    private FrameLayout flLoadingView;
    private TextView tvEmptyTip;
    private TextView tvEmptyTip2;
    private Button btOperate;
    private UserSubmitButton btConfirm;
    /**
     * Id of the material whose chapters are shown or loading. A display request for the same id
     * reuses the adapter instead of fetching. It is reset to "" on stop and on empty, failed or
     * cancelled results, so the next request fetches again.
     */
    private String teachingMaterialId = "";
    /**
     * True only when onCreate received a non-null map; the one-argument requestChapterListData
     * clears it so reloads from outside do not scroll.
     */
    private boolean autoLocation;
    /**
     * Node last picked in the tree; the confirm path shows the empty page instead of finishing
     * while this is null.
     */
    private LcmsChapter selectedChapter;
    /**
     * 需要定位的章节信息,使用 "PATH" 和 "POSITION" 两个键
     */
    private Map<String, String> chapterMap;
    private boolean isCheckFailure;
    /**
     * Taken in onCreate; most methods below return early when it is null.
     */
    private Context context;

    public CoursewareChapterFragment() {
        // Boolean.FALSE unboxes to false, so this body never runs; it only references Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * chapterMap may be null. It is wrapped in SerializableMap so it can go into the Bundle, and a
     * null map later turns auto-location off.
     */
    public static CoursewareChapterFragment newInstance(Map<String, String> chapterMap) {
        CoursewareChapterFragment newInstance = new CoursewareChapterFragment();
        Bundle params = new Bundle();
        SerializableMap<String> map = new SerializableMap<>();
        map.setMap(chapterMap);
        params.putSerializable(KEY_CHAPTER_MAP, map);
        newInstance.setArguments(params);
        return newInstance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        // Requires arguments set as newInstance does; with the plain constructor getArguments()
        // returns null and this line throws.
        chapterMap = ((SerializableMap) getArguments().getSerializable(KEY_CHAPTER_MAP)).getMap();
        if (chapterMap == null) {
            autoLocation = false;
        } else {
            autoLocation = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_courseware_dir_tree, container, false);
        lvChapterTreeview = (ListView) view.findViewById(R.id.lv_courseware_dir_listview);
        llComfirm = (LinearLayout) view.findViewById(R.id.ll_courseware_confirm);
        btConfirm = (UserSubmitButton) view.findViewById(R.id.bt_courseware_confirm);
        flLoadingView = (FrameLayout) view.findViewById(R.id.fl_onloading_container);
        tvEmptyTip = (TextView) view.findViewById(R.id.tv_exception_empty_tip);
        tvEmptyTip2 = (TextView) view.findViewById(R.id.tv_exception_empty_tip2);
        btOperate = (Button) view.findViewById(R.id.bt_exception_operate_btn);

        // Header and footer are added before any setAdapter call; the footer is only a 6dp spacer
        // under the last row.
        View headview = LayoutInflater.from(context).inflate(R.layout.layout_courseware_dir_tree_headview, null);
        lvChapterTreeview.addHeaderView(headview);
        View footview = new View(context);
        footview.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(context, 6)));
        lvChapterTreeview.addFooterView(footview);

        // The confirm bar stays hidden until a chapter list has loaded successfully.
        llComfirm.setVisibility(View.GONE);
        btConfirm.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing the cached id makes the next request after the fragment returns fetch again
        // instead of reusing the old adapter.
        teachingMaterialId = "";
    }

    private void initData() {
        // First load runs in display mode (isLoadShow true) for the material chosen in the earlier
        // step.
        requestChapterListData(Constant.teachingMaterialId, true);
    }

    /**
     * 外部请求,不自动定位
     */
    public void requestChapterListData(String teachingMaterialId) {
        // Clears auto-location before delegating, so a list loaded this way is not scrolled to the
        // passed-in chapter.
        autoLocation = false;
        requestChapterListData(teachingMaterialId, true);
    }

    /**
     * isLoadShow true means display mode: load and show the tree. False means confirm mode: fetch
     * again to check the picked chapter, then save and close the host activity.
     */
    public void requestChapterListData(String teachingMaterialId, final boolean isLoadShow) {
        if (context == null) {
            return;
        }
        // An empty id shows the empty-course page without checking the network.
        if (TextUtils.isEmpty(teachingMaterialId)) {
            showExceptionPage(Constant.PAGE_STATE.PAGE_STATE_EMPTY_COURSE);
            return;
        }
        if (WifiConditionUtils.isNetAvailable(context)) {
            hideEmptyView();
            // Confirm mode never takes this shortcut. In display mode with the cached id, the
            // existing adapter is reattached and the list shown, but only when no load is running,
            // so a repeat request during loading just returns.
            if ((this.teachingMaterialId.equals(teachingMaterialId) || TextUtils.isEmpty(teachingMaterialId)) && isLoadShow) {
                if (mTreeListAdapter != null && lvChapterTreeview.getAdapter() == null) {
                    lvChapterTreeview.setAdapter(mTreeListAdapter);
                }
                if (mTreeListAdapter != null && flLoadingView.getVisibility() != View.VISIBLE) {
                    lvChapterTreeview.setVisibility(View.VISIBLE);
                }
                return;
            }
            // The id is stored before the fetch, so repeat display requests for it hit the
            // shortcut above while the fetch runs.
            this.teachingMaterialId = teachingMaterialId;

            llComfirm.setVisibility(View.GONE);
            // Confirm stays disabled until a node is picked in the new tree.
            btConfirm.setEnabled(false);
            showLoading();
            // Old rows are cleared so a stale tree is not shown if the list becomes visible before
            // the new data arrives.
            if(mTreeListAdapter != null){
                mTreeListAdapter.clearData();
            }
            lvChapterTreeview.setVisibility(View.GONE);
            ICourseManager courseManager = new CourseManager.Builder(context).builder();
            courseManager.getCourseFromSubChapter(teachingMaterialId, new LcmsCourseManager.CourseCallBack() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onSuccess(JsonRpc course) {
                    // Display mode: build the tree from the result, or fall back to the empty
                    // page.
                    if (isLoadShow) {
                        hideLoading();
                        if (context != null) {
                            // A null result, null bean or empty list resets the cached id so a
                            // later request retries the fetch.
                            if (course == null || course.getBean() == null || CollectionUtils.isEmpty((List<LcmsChapter>)course.getBean())) {
                                CoursewareChapterFragment.this.teachingMaterialId = "";
                                showExceptionPage(Constant.PAGE_STATE.PAGE_STATE_EMPTY_COURSE);
                                return;
                            }
                            chapterList = (List<LcmsChapter>)course.getBean();
                            initTreeListData();
                            llComfirm.setVisibility(View.VISIBLE);
                        } else {
                            ToastHelper.showShortToast(App.context(), R.string.courseware_chapter_dir_exception);
                        }
                    } else {
                        // 获取对应的章节对象
                        if (course != null && course.getBean() != null && !CollectionUtils.isEmpty((List<LcmsChapter>)course.getBean()) && selectedChapter != null) {
                            LcmsChapter chapterNode = CourseUtil.getChapterByCode((List<LcmsChapter>)course.getBean(), Constant.chapterIdPath, Constant.chapterIdPosition);
                            try {
                                if (chapterNode != null && selectedChapter != null && TextUtils.equals(chapterNode.getIdentifier(), selectedChapter.getIdentifier())) {
                                    getActivity().setResult(Activity.RESULT_OK, null);
                                } else {
                                    // 章节有更新,重新设置学科信息和课件目录信息
                                    getActivity().setResult(Activity.RESULT_OK, new Intent());
                                }
                                // Runs in both branches, so the selection is always recorded
                                // before the activity closes.
                                saveMaterialInfo();
                                getActivity().finish();
                            } catch (NullPointerException e) {
                                ToastHelper.showShortToast(App.context(), R.string.courseware_chapter_dir_exception);
                                CoursewareChapterFragment.this.teachingMaterialId = "";
                                showExceptionPage(Constant.PAGE_STATE.PAGE_STATE_EMPTY_COURSE);
                                hideLoading();
                            }
                        } else {
                            CoursewareChapterFragment.this.teachingMaterialId = "";
                            showExceptionPage(Constant.PAGE_STATE.PAGE_STATE_EMPTY_COURSE);
                            hideLoading();
                        }
                    }
                }

                @Override
                public void onCanceled() {
                    // Cancel and failure end the same way: reset the cached id so a retry fetches
                    // again, and show the empty page.
                    CoursewareChapterFragment.this.teachingMaterialId = "";
                    showExceptionPage(Constant.PAGE_STATE.PAGE_STATE_EMPTY_COURSE);
                    hideLoading();
                }

                @Override
                public void onFailed(Throwable throwable) {
                    CoursewareChapterFragment.this.teachingMaterialId = "";
                    showExceptionPage(Constant.PAGE_STATE.PAGE_STATE_EMPTY_COURSE);
                    hideLoading();
                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            showExceptionPage(Constant.PAGE_STATE.PAGE_STATE_NETWORK);
        }
    }

    private void initTreeListData() {
        if (context == null) {
            return;
        }
        // A new adapter is built on every successful display load, replacing any earlier one.
        mTreeListAdapter = new ChapterTreeListAdapter(context, chapterList, true);
        mTreeListAdapter.setOnTreeCallBack(new ChapterTreeListAdapter.OnTreeCallBack() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public boolean onSelectNode(LcmsChapter nodeId) {
                // Returning false when detached leaves the selection unrecorded; true means the
                // picked node is now stored.
                if (context == null || getActivity() == null) {
                    return false;
                }
                ((CoursewareChapterDirActivity) getActivity()).changeChoosedState(Constant.COURSEWARE_DIR.CHAPTER, true);
                // These static fields are what the confirm path's lookup and saveMaterialInfo read
                // later.
                Constant.chapterId = nodeId.getIdentifier();
                Constant.chapterName = nodeId.getTitle();
                Constant.chapterIdPath = CourseUtil.getChapterNodePath(nodeId);
                Constant.chapterIdPosition = CourseUtil.getChapterNodePosition(nodeId);
                Constant.chapterNamePath = CourseUtil.getChapterNamePath(nodeId);
                btConfirm.setEnabled(true);
                selectedChapter = nodeId;
                return true;
            }

            @Override
            public void onNodeExpand(LcmsChapter nodeId) {

            }

            @Override
            public void onNodeExpandOrNot(LcmsChapter nodeId) {

            }

            @Override
            public ArrayList<String> getParentIDList(String childID) {
                return null;
            }
        });
        lvChapterTreeview.setAdapter(mTreeListAdapter);
        if (chapterMap != null && autoLocation) {
            // The adapter converts the stored path and position into a list position for
            // setSelection.
            lvChapterTreeview.setSelection(mTreeListAdapter.locationSelection(chapterMap.get("PATH"), chapterMap.get("POSITION")));
        }
        lvChapterTreeview.setVisibility(View.VISIBLE);
    }

    /**
     * 当用户选择节/课之后，保存教材基本信息
     */
    private void saveMaterialInfo() {
        // Every value comes from static Constant fields filled in by earlier selection steps, so
        // they must be set before confirm reaches this method.
        ICourseManager courseManager = new CourseManager.Builder(context).builder();
        courseManager.recordScholl(Constant.sectionId,"",Constant.sectionId,Constant.sectionName,"");
        courseManager.recordGradle(Constant.gradeIdPath,Constant.gradeIdPosition,Constant.gradeId,Constant.gradeName,Constant.gradeNamePath);
        courseManager.recordSubject(Constant.subjectIdPath,Constant.subjectIdPosition,Constant.subjectId,Constant.subjectName,Constant.subjectNamePath);
        courseManager.recordTeachingMaterial(Constant.teachingMaterialIdPath,Constant.teachingMaterialIdPosition,Constant.teachingMaterialId,Constant.teachingMaterialName,Constant.teachingMaterialNamePath);
        courseManager.recordChapter(Constant.chapterIdPath,Constant.chapterIdPosition,Constant.chapterId,Constant.chapterName,Constant.chapterNamePath);
        courseManager.recordTeachingMaterialThumb(Constant.teachingMaterialImg);
    }

    public void showLoading() {
        // Changes visibility only from GONE to VISIBLE; an INVISIBLE container is left as it is.
        if (flLoadingView.getVisibility() == View.GONE) {
            flLoadingView.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoading() {
        if (flLoadingView.getVisibility() == View.VISIBLE) {
            flLoadingView.setVisibility(View.GONE);
        }
    }

    private void showEmptyView() {
        if (context != null) {
            tvEmptyTip.setText(context.getString(R.string.courseware_dir_empty_tip, context.getString(R.string.courseware_edition)));
            tvEmptyTip.setVisibility(View.VISIBLE);
        }
    }

    private void hideEmptyView() {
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

    private void showExceptionPage(Constant.PAGE_STATE pageState) {
        // The list is hidden even when context is null, so no stale tree stays visible behind a
        // missing exception page.
        lvChapterTreeview.setVisibility(View.GONE);
        if (context == null) {
            return;
        }
        if (pageState == Constant.PAGE_STATE.PAGE_STATE_EMPTY_COURSE) {
            tvEmptyTip.setVisibility(View.VISIBLE);
            tvEmptyTip2.setVisibility(View.GONE);
            btOperate.setVisibility(View.GONE);
            tvEmptyTip.setText(context.getString(R.string.courseware_dir_empty_tip, context.getString(R.string.courseware_edition)));
            // The empty-course page shows only the first tip, with an icon above the text.
            tvEmptyTip.setCompoundDrawablesWithIntrinsicBounds(0 , R.drawable.ic_courseware_ppt_empty, 0, 0);
        } else if (pageState == Constant.PAGE_STATE.PAGE_STATE_NETWORK) {
            tvEmptyTip.setVisibility(View.VISIBLE);
            tvEmptyTip2.setVisibility(View.VISIBLE);
            btOperate.setVisibility(View.VISIBLE);
            tvEmptyTip.setText(R.string.courseware_no_network_tip1);
            tvEmptyTip.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_courseware_chapter_net_fail, 0, 0);
            tvEmptyTip2.setText(R.string.courseware_no_network_tip2);
            btOperate.setText(R.string.courseware_setting);
            // The network page also shows the second tip and a button that opens the system
            // wireless settings.
            btOperate.setTag(Constant.PAGE_STATE.PAGE_STATE_NETWORK);
            btOperate.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        requestChapterListData(Constant.teachingMaterialId, false);
    }
}
