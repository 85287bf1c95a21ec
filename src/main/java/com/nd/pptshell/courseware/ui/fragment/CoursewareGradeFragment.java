/*
 * Shows the grade tree for the study section held in Constant.sectionId, fetched through a
 * CourseManager and drawn by a TreeListAdapter in a ListView with a header row. onCreate reads an
 * optional grade map from the arguments, and its presence turns on auto-location, which scrolls
 * the list to a stored grade once data arrives. requestGradeListData first checks for an empty
 * section id and for network access. It then either re-attaches the cached adapter, when the id
 * matches the last one loaded, or clears the list and starts a new fetch. The sectionId field is
 * that cache key, and it is reset to "" in onStop and on every empty or failed result so the next
 * request loads again. Selecting a leaf node writes the grade fields into Constant and asks the
 * host CoursewareChapterDirActivity to switch to the subject page.
 */
package com.nd.pptshell.courseware.ui.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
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
import com.nd.pptshell.courseware.pptcousesdk.restful.original.course.LcmsCourse;
import com.nd.pptshell.courseware.pptcousesdk.restful.original.course.LcmsCourseResult;
import com.nd.pptshell.courseware.ui.activity.CoursewareChapterDirActivity;
import com.nd.pptshell.courseware.ui.adapter.TreeListAdapter;
import com.nd.pptshell.util.ToastHelper;
import com.nd.pptshell.common.util.WifiConditionUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 课件目录-年级目录TabFragment
 */
public class CoursewareGradeFragment extends Fragment {
    /**
     * Argument key under which newInstance stores the grade map wrapped in a SerializableMap;
     * onCreate reads it back with the same key.
     */
    public static final String KEY_GRADE_MAP = "key_grade_map";
    private Context context;

    private ListView lvGradeTreeview;
    private FrameLayout flLoadingView;
    private TextView tvEmptyTip;
    private TextView tvEmptyTip2;
    private Button btOperate;

    private TreeListAdapter mTreeListAdapter;
    /**
     * Section id of the data currently loaded, used as a cache key by requestGradeListData. The
     * empty string means nothing is cached, so any non-empty id starts a fetch.
     */
    private String sectionId = "";

    /**
     * Read only in initTreeListData, so it affects only a fresh fetch. requestGradeListData
     * overwrites it with its own argument before fetching.
     */
    private boolean autoLocation;
    /**
     * Expected to hold "PATH" and "POSITION" entries that are passed to
     * TreeListAdapter.locationSelection; may be null.
     */
    private Map<String, String> gradeMap;

    public CoursewareGradeFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static CoursewareGradeFragment newInstance(Map<String, String> gradeMap) {
        CoursewareGradeFragment fragment = new CoursewareGradeFragment();
        Bundle bundle = new Bundle();
        SerializableMap<String> map = new SerializableMap<>();
        map.setMap(gradeMap);
        bundle.putSerializable(KEY_GRADE_MAP, map);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        // Requires the fragment to be built through newInstance, because both the arguments bundle
        // and the stored map are used here without null checks.
        SerializableMap map = (SerializableMap) getArguments().getSerializable(KEY_GRADE_MAP);
        gradeMap = map.getMap();
        if (gradeMap == null) {
            autoLocation = false;
        } else {
            autoLocation = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_courseware_dir_tree, container, false);

        lvGradeTreeview = (ListView) view.findViewById(R.id.lv_courseware_dir_listview);
        flLoadingView = (FrameLayout) view.findViewById(R.id.fl_onloading_container);
        tvEmptyTip = (TextView) view.findViewById(R.id.tv_exception_empty_tip);
        tvEmptyTip2 = (TextView) view.findViewById(R.id.tv_exception_empty_tip2);
        btOperate = (Button) view.findViewById(R.id.bt_exception_operate_btn);

        //添加头布局
        View headview = LayoutInflater.from(context).inflate(R.layout.layout_courseware_dir_tree_headview, null);
        // The header is added before any adapter is set, because ListView on older platform
        // versions rejects addHeaderView after setAdapter. The adapter is attached later, in
        // initTreeListData or in the cache branch.
        lvGradeTreeview.addHeaderView(headview);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts only here because requestGradeListData reads and changes the views found
        // in onCreateView.
        initData();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing the cache key means that coming back to a stopped fragment forces a fresh
        // request, even for the same section.
        sectionId = "";
    }

    private void initData() {
        //请求当前所选学段的年级列表数据
        requestGradeListData(Constant.sectionId, autoLocation);
    }


    /**
     * 根据用户选择的所在学段请求年级列表数据
     *
     * @param sectionId 用户选择的所在学段id
     */
    public void requestGradeListData(String sectionId) {
        // Overload used from outside the fragment; it always passes false, so a new list is not
        // scrolled to the stored grade.
        requestGradeListData(sectionId, false);
    }

    /**
     * 根据用户选择的所在学段请求年级列表数据
     *
     * @param sectionId 用户选择的所在学段id
     */
    public void requestGradeListData(String sectionId, boolean autoLocation) {
        // The request is skipped entirely until onCreate has captured the context.
        if (context != null) {
            // An empty id shows the empty-course page without checking the network or touching the
            // cache.
            if (TextUtils.isEmpty(sectionId)) {
                showExceptionPage(Constant.PAGE_STATE.PAGE_STATE_EMPTY_COURSE);
                return;
            }
            //若网络未连接，显示异常页面
            if (!WifiConditionUtils.isNetAvailable(context)) {
                showExceptionPage(Constant.PAGE_STATE.PAGE_STATE_NETWORK);
                return;
            } else {
                hideEmptyView();
            }
            this.autoLocation = autoLocation;
            //若相同学段id则走缓存加载
            if (this.sectionId.equals(sectionId) || TextUtils.isEmpty(sectionId)) {
                if (mTreeListAdapter != null && lvGradeTreeview.getAdapter() == null) {
                    lvGradeTreeview.setAdapter(mTreeListAdapter);
                }
                // The list is revealed only when no loading view is showing, so a pending load is
                // not hidden behind stale rows.
                if (mTreeListAdapter != null && flLoadingView.getVisibility() != View.VISIBLE) {
                    lvGradeTreeview.setVisibility(View.VISIBLE);
                }
            } else {
                // The key is stored before the response arrives, so a repeat call for the same
                // section during the fetch takes the cache branch instead of sending a second
                // request.
                this.sectionId = sectionId;
                showLoading();
                lvGradeTreeview.setVisibility(View.GONE);
                if (mTreeListAdapter != null) {
                    // Clearing the old adapter keeps the previous section's grades from
                    // reappearing if the list is shown before the new data arrives.
                    mTreeListAdapter.clearData();
                }
                //根据不同的学段id获取目录树
                ICourseManager courseManager = new CourseManager.Builder(context).builder();
                // Each of onSuccess, onCanceled and onFailed hides the loading view. onComplete
                // does nothing.
                courseManager.getCourseFromGradle(sectionId, new LcmsCourseManager.CourseCallBack() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onSuccess(JsonRpc course) {
                        hideLoading();
                        //此处防止activity已销毁，等待网络恢复时回调onSuccess()时发生异常
                        if (context != null) {
                            //空数据状态页
                            if (course == null || course.getBean() == null
                                    || CollectionUtils.isEmpty((List) course.getBean())) {
                                //年级为空时
                                CoursewareGradeFragment.this.sectionId = "";
                                showExceptionPage(Constant.PAGE_STATE.PAGE_STATE_EMPTY_COURSE);
                                return;
                            }
                            // Only the first result is used, and the bean is assumed to be a list
                            // of LcmsCourseResult.
                            LcmsCourseResult courseResult = (LcmsCourseResult) ((List) course.getBean()).get(0);
                            List<LcmsCourse> courseList;
                            // The test reads the global Constant.sectionId, not the id passed in.
                            // For "KPRO" the tree starts one level lower, at the level items of
                            // the first item, which must exist.
                            if (Constant.sectionId.equals("KPRO")) {
                                //中等职业特殊处理
                                courseList = courseResult.getItems().get(0).getLevelItems();
                            } else {
                                courseList = courseResult.getItems();
                            }
                            initTreeListData(courseList);
                        } else {
                            ToastHelper.showShortToast(App.context(), R.string.courseware_chapter_dir_exception);
                        }
                    }

                    // Cancel and failure are handled like an empty result: clearing the cache key
                    // lets the next request for the same section retry instead of reusing the
                    // cache.
                    @Override
                    public void onCanceled() {
                        //年级为空时
                        CoursewareGradeFragment.this.sectionId = "";
                        showExceptionPage(Constant.PAGE_STATE.PAGE_STATE_EMPTY_COURSE);
                        hideLoading();
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        //年级为空时
                        CoursewareGradeFragment.this.sectionId = "";
                        showExceptionPage(Constant.PAGE_STATE.PAGE_STATE_EMPTY_COURSE);
                        hideLoading();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
            }
        }
    }

    /**
     * 初始化课件目录数据结构
     *
     * @param courseList 年级目录节点列表
     */
    private void initTreeListData(List<LcmsCourse> courseList) {
        // Each successful fetch builds a new adapter that replaces the previous one.
        if (context != null) {
            //初始化树形列表Adapter
            mTreeListAdapter = new TreeListAdapter(context, courseList, true);
            // Of the callbacks, only onSelectNode does any work; the expand hooks are empty and
            // getParentIDList returns null.
            mTreeListAdapter.setOnTreeCallBack(new TreeListAdapter.OnTreeCallBack() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onNodeExpand(LcmsCourse node) {

                }

                @Override
                public void onNodeExpandOrNot(LcmsCourse node) {

                }

                @Override
                public ArrayList<String> getParentIDList(String nodeID) {
                    return null;
                }

                // Returns true for any node while the fragment is attached and false otherwise.
                // Only a leaf node also commits the grade and moves on to the subject page.
                @Override
                public boolean onSelectNode(LcmsCourse node) {
                    boolean isAbleSelect = false;
                    //此处防止activity已销毁后通过getActivity().xx连带导致的空指针异常
                    if (context != null && getActivity() != null) {
                        //年级选择的是末级节点
                        if (node.isLeaf()) {
                            isAbleSelect = true;
                            //修改选择按钮状态
                            ((CoursewareChapterDirActivity) getActivity()).changeChoosedState(Constant
                                    .COURSEWARE_DIR.GRADE, true);
                            //设置所选年级信息
                            Constant.gradeName = node.getTarget().getTitle();
                            Constant.gradeId = node.getTarget().getNdNode();

                            // Inside this anonymous class, sectionId resolves to the fragment's
                            // field. When the leaf's node id equals that section id, for example
                            // both "S", the path is just "S/". Otherwise CourseUtil builds it from
                            // the node's chain.
                            Constant.gradeIdPath = sectionId.equals(Constant.gradeId) ? Constant.gradeId + "/" :
                                    CourseUtil.getNodeCodePath(node);
                            Constant.gradeIdPosition = CourseUtil.getNodeCodePosition(node);
                            //特殊处理中等职业的年级名称字段
                            if (!Constant.sectionId.equals("KPRO")) {
                                // For "KPRO" the name path is left empty, so later pages get no
                                // grade name chain for that section.
                                Constant.gradeNamePath = CourseUtil.getNodeNamePath(node);
                            } else {
                                Constant.gradeNamePath = "";
                            }
                            if (context != null) {
                                //载入课件目录的学科Fragment页
                                ((CoursewareChapterDirActivity) getActivity()).switchCoursewareDir(Constant
                                        .COURSEWARE_DIR.SUBJECT);
                            } else {
                                ToastHelper.showShortToast(App.context(), R.string.courseware_chapter_dir_exception);
                            }
                        } else {
                            isAbleSelect = true;
                        }
                    }
                    return isAbleSelect;
                }
            });
            // Setting the adapter here keeps the header that onCreateView already added.
            lvGradeTreeview.setAdapter(mTreeListAdapter);
            // Auto-location needs both a map and the flag. locationSelection turns the stored PATH
            // and POSITION strings into a list index for setSelection.
            if (gradeMap != null && autoLocation) {
                lvGradeTreeview.setSelection(mTreeListAdapter.locationSelection(gradeMap.get("PATH"), gradeMap.get
                        ("POSITION")));
            }
            lvGradeTreeview.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 展示加载提示
     */
    public void showLoading() {
        // Only GONE is changed to VISIBLE; an INVISIBLE loading view is left as it is.
        if (flLoadingView.getVisibility() == View.GONE) {
            flLoadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 关闭加载提示
     */
    public void hideLoading() {
        if (flLoadingView.getVisibility() == View.VISIBLE) {
            flLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示空提示
     */
    private void showEmptyView() {
        if (tvEmptyTip.getVisibility() == View.GONE && context != null) {
            tvEmptyTip.setText(context.getString(R.string.courseware_dir_empty_tip, context.getString(R.string
                    .courseware_section)));
            tvEmptyTip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏空提示
     */
    private void hideEmptyView() {
        // Called before each request that passes the network check, so a previous exception page
        // disappears before new data loads.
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
     * 展示异常页面
     */
    private void showExceptionPage(Constant.PAGE_STATE pageState) {
        // The list is hidden for any state, even when the context is null and no tip is shown.
        lvGradeTreeview.setVisibility(View.GONE);
        if (context != null) {
            if (pageState == Constant.PAGE_STATE.PAGE_STATE_EMPTY_COURSE) {
                tvEmptyTip.setVisibility(View.VISIBLE);
                tvEmptyTip2.setVisibility(View.GONE);
                btOperate.setVisibility(View.GONE);
                tvEmptyTip.setText(context.getString(R.string.courseware_dir_empty_tip, context.getString(R.string
                        .courseware_section)));
                // The arguments are the left, top, right and bottom drawables, so the icon sits
                // above the text.
                tvEmptyTip.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_courseware_ppt_empty, 0, 0);
            } else if (pageState == Constant.PAGE_STATE.PAGE_STATE_NETWORK) {
                tvEmptyTip.setVisibility(View.VISIBLE);
                tvEmptyTip2.setVisibility(View.VISIBLE);
                btOperate.setVisibility(View.VISIBLE);
                tvEmptyTip.setText(R.string.courseware_no_network_tip1);
                tvEmptyTip.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_courseware_chapter_net_fail, 0,
                        0);
                tvEmptyTip2.setText(R.string.courseware_no_network_tip2);
                btOperate.setText(R.string.courseware_setting);
                btOperate.setTag(Constant.PAGE_STATE.PAGE_STATE_NETWORK);

                // A new listener replaces the old one each time the network page is shown.
                btOperate.setOnClickListener(new View.OnClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onClick(View view) {
                        // Opens the system wireless settings. The catch keeps a device without
                        // such a screen from crashing, and the tap then simply does nothing.
                        try {
                            startActivity(new Intent(android.provider.Settings
                                    .ACTION_WIRELESS_SETTINGS));
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }
}
