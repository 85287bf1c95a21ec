/*
 * Shows the subject tree from which a courseware subject is picked, inside a
 * CoursewareChapterDirActivity host. newInstance packs an optional subject map into the arguments,
 * and onCreate turns on auto-location only when that map is present. Once the view exists, the
 * grade in Constant.gradeId is requested. requestSubjectListData checks the grade and the network,
 * skips reloading for a grade it already holds, and otherwise asks the course manager for the
 * tree, using a sequence number to drop stale callbacks. Picking a leaf node writes the subject
 * fields into the shared Constant statics and moves the host activity on to the edition step.
 */
package com.nd.pptshell.courseware.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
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
 * 课件选择的学科树
 */

public class CoursewareSubjectFragment extends Fragment {

    private Context context;

    /**
     * Bundle key under which newInstance stores the wrapped subject map and onCreate reads it
     * back.
     */
    public static final String KEY_SUBJECT_MAP = "key_subject_map";
    private ListView lvSubjectTreeview;
    private FrameLayout flLoadingView;
    private TextView tvEmptyTip;
    private TextView tvEmptyTip2;
    private Button btOperate;
    /**
     * Grade of the last request still counted as loaded; "" means none, so the next call with any
     * grade reloads.
     */
    private String gradeId = "";
    private TreeListAdapter mTreeListAdapter;
    private Map<String, String> subjectMap;
    /**
     * When true, a freshly built tree scrolls to the node named by subjectMap's "PATH" and
     * "POSITION" entries.
     */
    private boolean autoLocation;//自动定位
    /**
     * Incremented once per network request; each callback compares its captured value against it.
     * For example, grade A sends seq 1 and grade B sends seq 2, so A's late response sees 1 != 2
     * and is ignored.
     */
    private int requestSeq;

    public CoursewareSubjectFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The map is wrapped in SerializableMap so the Bundle can carry it through putSerializable.
     */
    public static CoursewareSubjectFragment newInstance(Map<String, String> subjectMap) {
        CoursewareSubjectFragment fragment = new CoursewareSubjectFragment();
        Bundle bundle = new Bundle();
        SerializableMap<String> serializableMap = new SerializableMap<>();
        serializableMap.setMap(subjectMap);
        bundle.putSerializable(KEY_SUBJECT_MAP, serializableMap);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        // Needs arguments set by newInstance; a fragment built any other way has null arguments
        // and fails here. A null map inside the wrapper leaves auto-location off.
        subjectMap = ((SerializableMap) getArguments().getSerializable(KEY_SUBJECT_MAP)).getMap();
        if (subjectMap == null) {
            autoLocation = false;
        } else {
            autoLocation = true;
        }
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_courseware_dir_tree, container, false);
        lvSubjectTreeview = (ListView) view.findViewById(R.id.lv_courseware_dir_listview);
        flLoadingView = (FrameLayout) view.findViewById(R.id.fl_onloading_container);
        tvEmptyTip = (TextView) view.findViewById(R.id.tv_exception_empty_tip);
        tvEmptyTip2 = (TextView) view.findViewById(R.id.tv_exception_empty_tip2);
        btOperate = (Button) view.findViewById(R.id.bt_exception_operate_btn);
        // The header is added here, before any adapter is attached in requestSubjectListData or
        // initTreeListData, because ListView on older platforms rejects addHeaderView after
        // setAdapter.
        View headview = LayoutInflater.from(context).inflate(R.layout.layout_courseware_dir_tree_headview, null);
        lvSubjectTreeview.addHeaderView(headview);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so every view field the request touches is already bound.
        initData();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Forgets the loaded grade so that returning to the screen reloads even when the grade is
        // unchanged.
        gradeId = "";
    }

    private void initData() {
        requestSubjectListData(Constant.gradeId, autoLocation);
    }

    /**
     * 按年级请求学科树数据，不自动定位
     * 年级未改变时不重新加载，无数据时展示空提示
     */
    public void requestSubjectListData(String gradeId) {
        // Selections made after the first load never scroll to the preset subject.
        requestSubjectListData(gradeId, false);
    }

    public void requestSubjectListData(String gradeId, boolean autoLocation) {

        // context is set in onCreate; calls made before that are ignored.
        if (context == null) {
            return;
        }

        // An empty grade has nothing to ask for, so the empty-course page is shown instead.
        if (TextUtils.isEmpty(gradeId)) {
            showExceptionPage(Constant.PAGE_STATE.PAGE_STATE_EMPTY_COURSE);
            return;
        } else {
            // Without a connection the network page is shown and no request is made.
            if (WifiConditionUtils.isNetConnected(context)) {
            } else {
                showExceptionPage(Constant.PAGE_STATE.PAGE_STATE_NETWORK);
                return;
            }
        }

        hideEmptyView();
        this.autoLocation = autoLocation;
        // Same grade: the existing adapter is reused. It is re-attached if the list lost it, and
        // the list is shown only while no load is visible, so a request still in flight keeps it
        // hidden.
        if (this.gradeId.equals(gradeId) || TextUtils.isEmpty(gradeId)) {//年级ID未改变时，不需要重新加载数据
            if (mTreeListAdapter != null && lvSubjectTreeview.getAdapter() == null) {
                lvSubjectTreeview.setAdapter(mTreeListAdapter);
            }
            if (mTreeListAdapter != null && flLoadingView.getVisibility() != View.VISIBLE) {
                lvSubjectTreeview.setVisibility(View.VISIBLE);
            }
            return;
        }
        // The grade is recorded before the response arrives. A later call with the same grade
        // returns early until onStop clears it, or until this request fails, is cancelled or
        // comes back empty.
        this.gradeId = gradeId;
        // Captured as final so the anonymous callback can compare it with requestSeq later.
        final int seq = ++requestSeq;
        StringBuffer categoryBuf = new StringBuffer();
        // Builds the category path. With sectionId "$ON040000" and gradeId "G1" it gives "K12/G1";
        // with "DYJY" it gives just "DYJY"; any other section S gives "S/G1".
        if (Constant.sectionId.equals("$ON040000")) {//转换成后台接口对应的值
            categoryBuf.append("K12");
        } else {
            categoryBuf.append(Constant.sectionId);
        }
        if (!Constant.sectionId.equals("DYJY")) {//DYJY 不拼接年级
            categoryBuf.append("/");
            categoryBuf.append(gradeId);
        }
        // Loading covers the list, and the old tree's data is cleared so stale subjects never show
        // under the new grade.
        showLoading();
        lvSubjectTreeview.setVisibility(View.GONE);
        if (mTreeListAdapter != null) {
            mTreeListAdapter.clearData();
        }
        ICourseManager manager = new CourseManager.Builder(context).builder();
        manager.getCourseFromSubject(categoryBuf.toString(), new LcmsCourseManager.CourseCallBack() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onSuccess(JsonRpc course) {
                // A newer request has started since this one, so its UI updates win.
                if (seq != requestSeq) {
                    return;
                }
                hideLoading();
                // The fragment can lose its context while the request runs; the application
                // context is used for the toast instead.
                if (CoursewareSubjectFragment.this.context == null) {
                    ToastHelper.showShortToast(App.context(), R.string.courseware_chapter_dir_exception);
                    return;
                }
                // Only the items of the first result in the returned list are used as tree nodes.
                if (course != null && course.getBean() != null && (!CollectionUtils.isEmpty((List) course.getBean()))) {
                    initTreeListData(((LcmsCourseResult) ((List) course.getBean()).get(0)).getItems());
                } else {
                    // Clearing the grade lets the same grade be requested again rather than
                    // hitting the unchanged-grade shortcut.
                    CoursewareSubjectFragment.this.gradeId = "";
                    showExceptionPage(Constant.PAGE_STATE.PAGE_STATE_EMPTY_COURSE);
                }
            }

            @Override
            public void onFailed(Throwable e) {
                if (seq != requestSeq) {
                    return;
                }
                // A failure clears the grade the same way, so a retry with that grade reloads.
                CoursewareSubjectFragment.this.gradeId = "";
                showExceptionPage(Constant.PAGE_STATE.PAGE_STATE_EMPTY_COURSE);
                hideLoading();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onCanceled() {
                if (seq != requestSeq) {
                    return;
                }
                // A cancelled request is handled like a failure: the grade is cleared and the
                // empty-course page is shown.
                CoursewareSubjectFragment.this.gradeId = "";
                showExceptionPage(Constant.PAGE_STATE.PAGE_STATE_EMPTY_COURSE);
                hideLoading();
            }
        });
    }

    /**
     * Builds a new adapter for each response, replacing the one before it, and attaches it along
     * with the selection callback.
     */
    private void initTreeListData(List<LcmsCourse> nodeList) {

        if (context == null) {
            return;
        }
        //设置树节点
        mTreeListAdapter = new TreeListAdapter(context, nodeList, true);
        mTreeListAdapter.setOnTreeCallBack(new TreeListAdapter.OnTreeCallBack() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public boolean onSelectNode(final LcmsCourse node) {
                // Clicks that arrive after the fragment has detached are ignored and report false.
                if (context == null || getActivity() == null) {
                    return false;
                }
                // Only leaf nodes count as a choice; branch nodes fall through and still return
                // true.
                if (node.isLeaf()) {//选中
                    ((CoursewareChapterDirActivity) getActivity()).changeChoosedState(Constant.COURSEWARE_DIR.SUBJECT, true);
                    // These statics are shared state that the later directory steps read.
                    Constant.subjectId = node.getTarget().getNdNode();
                    Constant.subjectName = node.getTarget().getTitle();
                    Constant.subjectIdPath = CourseUtil.getNodeCodePath(node);
                    Constant.subjectIdPosition = CourseUtil.getNodeCodePosition(node);
                    Constant.subjectNamePath = CourseUtil.getNodeNamePath(node);
                    if (context == null) {
                        ToastHelper.showShortToast(App.context(), R.string.courseware_chapter_dir_exception);
                    } else {
                        ((CoursewareChapterDirActivity) getActivity()).switchCoursewareDir(Constant.COURSEWARE_DIR.EDITION);
                    }
                }
                return true;
            }

            @Override
            public void onNodeExpand(LcmsCourse node) {

            }

            @Override
            public void onNodeExpandOrNot(LcmsCourse node) {

            }

            @Override
            public ArrayList<String> getParentIDList(String codeId) {
                return null;
            }
        });

        lvSubjectTreeview.setAdapter(mTreeListAdapter);
        if (subjectMap != null && autoLocation) {
            // locationSelection turns the saved path and position into a list row for
            // setSelection.
            lvSubjectTreeview.setSelection(mTreeListAdapter.locationSelection(subjectMap.get("PATH"), subjectMap.get("POSITION")));
        }
        lvSubjectTreeview.setVisibility(View.VISIBLE);
    }

    public void showLoading() {
        // Only a GONE overlay is changed; one set to INVISIBLE stays as it is.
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
        if (tvEmptyTip.getVisibility() == View.GONE && context != null) {
            tvEmptyTip.setText(context.getString(R.string.courseware_dir_empty_tip, context.getString(R.string.courseware_grade)));
            tvEmptyTip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the empty tip, the second tip and the action button, checking each one separately.
     */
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

    /**
     * The list is always hidden. With no context, or for any other page state, nothing else is
     * shown.
     */
    private void showExceptionPage(final Constant.PAGE_STATE pageState){
        lvSubjectTreeview.setVisibility(View.GONE);
        if (context != null) {
            // Empty course: one tip with the empty icon; the second tip and the button are hidden.
            if (pageState == Constant.PAGE_STATE.PAGE_STATE_EMPTY_COURSE) {
                tvEmptyTip.setVisibility(View.VISIBLE);
                tvEmptyTip2.setVisibility(View.GONE);
                btOperate.setVisibility(View.GONE);
                tvEmptyTip.setText(context.getString(R.string.courseware_dir_empty_tip, context.getString(R.string.courseware_grade)));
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
                btOperate.setOnClickListener(new View.OnClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onClick(View view) {
                        CoursewareSubjectFragment.this.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                    }
                });
            }
        }

    }

}
