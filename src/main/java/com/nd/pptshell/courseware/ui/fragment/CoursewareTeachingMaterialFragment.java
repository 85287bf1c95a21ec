/*
 * Shows a tree of teaching-material editions for the subject held in Constant, fetched over the
 * network, and lets the user drill down until a material is picked, then switches the host
 * activity to the chapter page. The load starts in onViewCreated through
 * requestTeachingMaterialListData, which builds a category path from Constant's section, grade and
 * subject and fetches the top-level items. If Constant already names a known material node, that
 * node's sub-list is fetched first and the tree is built from its callback; otherwise the tree is
 * built at once. Selecting a node writes its name, code path and position into Constant, which
 * requestSubMaterialList then reads to build its request path. The subjectId field keeps the same
 * subject from being fetched twice and is cleared on stop and on every failed or empty load.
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
import com.nd.pptshell.courseware.pptcousesdk.restful.original.course.LcmsCourseTarget;
import com.nd.pptshell.courseware.pptcousesdk.restful.original.ppts.LcmsKeyWorld;
import com.nd.pptshell.courseware.pptcousesdk.restful.original.ppts.LcmsPPTResult;
import com.nd.pptshell.courseware.ui.activity.CoursewareChapterDirActivity;
import com.nd.pptshell.courseware.ui.adapter.TreeListAdapter;
import com.nd.pptshell.util.ToastHelper;
import com.nd.pptshell.common.util.WifiConditionUtils;
import com.nd.smartcan.commons.util.language.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 课件教材版本选择页
 */
@SuppressWarnings("unchecked")
public class CoursewareTeachingMaterialFragment extends Fragment {

    /**
     * True only when the arguments carried a non-null map, but each call to the two-argument
     * request method overwrites it; initTreeListData reads it together with teachingMaterialMap to
     * decide whether to scroll to the stored node.
     */
    private boolean autoLocation;

    /**
     * 自动定位教材节点所用的参数
     */
    private Map<String, String> teachingMaterialMap;

    /**
     * Bundle key under which newInstance stores the wrapped map and onCreate reads it back.
     */
    public static final String KEY_TEACHING_MATERIAL_MAP = "key_teaching_material_map";

    private ListView lvTeachingMaterialTreeview;//教材树形列表

    private FrameLayout flLoadingView;

    private Context context;

    private TextView tvEmptyTip;
    private TextView tvEmptyTip2;
    private Button btOperate;
    /**
     * Built in initTreeListData and kept across requests, so a repeat request for the loaded
     * subject can reattach it instead of fetching again.
     */
    private TreeListAdapter mTreeListAdapter;
    /**
     * Top-level items of the first result from the last successful fetch; the whole tree is
     * rebuilt from this list whenever a sub-list load runs with isRefresh.
     */
    private List<LcmsCourse> materialList;

    /**
     * Subject that is loaded or being loaded; empty means none, so the next request always
     * fetches.
     */
    private String subjectId = "";

    /**
     * The map is wrapped in SerializableMap because putSerializable needs a Serializable value; a
     * null map is allowed and turns auto-location off in onCreate.
     */
    public static CoursewareTeachingMaterialFragment newInstance(Map<String, String> teachingMaterialMap) {
        CoursewareTeachingMaterialFragment fragment = new CoursewareTeachingMaterialFragment();
        Bundle bundle = new Bundle();
        final SerializableMap<String> serializableMap = new SerializableMap<>();
        serializableMap.setMap(teachingMaterialMap);
        bundle.putSerializable(KEY_TEACHING_MATERIAL_MAP, serializableMap);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Several methods check this field for null before touching views or resources, and a
        // request made before onCreate does nothing.
        context = getContext();
        // Arguments are expected to come from newInstance; a null map inside the wrapper leaves
        // autoLocation false.
        final SerializableMap<String> serializableMap = (SerializableMap<String>) getArguments().getSerializable(KEY_TEACHING_MATERIAL_MAP);
        teachingMaterialMap = serializableMap.getMap();
        if (teachingMaterialMap == null) {
            autoLocation = false;
        } else {
            autoLocation = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_courseware_dir_tree, container, false);
        lvTeachingMaterialTreeview = (ListView) view.findViewById(R.id.lv_courseware_dir_listview);
        flLoadingView = (FrameLayout) view.findViewById(R.id.fl_onloading_container);
        tvEmptyTip = (TextView) view.findViewById(R.id.tv_exception_empty_tip);
        tvEmptyTip2 = (TextView) view.findViewById(R.id.tv_exception_empty_tip2);
        btOperate = (Button) view.findViewById(R.id.bt_exception_operate_btn);

        // Inflated with a null parent, so the header takes its layout params from the ListView it
        // is added to.
        View headview = LayoutInflater.from(context).inflate(R.layout.layout_courseware_dir_tree_headview, null);
        lvTeachingMaterialTreeview.addHeaderView(headview);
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
        // Clearing the subject makes the next request after the fragment returns fetch fresh data
        // instead of taking the same-subject shortcut.
        subjectId = "";
    }

    private void initData() {
        // The first load uses the subject stored in Constant and auto-locates only when a map was
        // passed in.
        requestTeachingMaterialListData(Constant.subjectId, autoLocation);
    }

    public void requestTeachingMaterialListData(String subjectId) {
        // Public overload for later subject changes, which never auto-locate.
        requestTeachingMaterialListData(subjectId, false);
    }

    /**
     * 加载教材目录数据
     */
    public void requestTeachingMaterialListData(String subjectId, boolean autoLocation) {
        // Null until onCreate runs, so a call before then is ignored.
        if (context == null) {
            return;
        }

        //检查科目id
        if (TextUtils.isEmpty(subjectId)) {
            showExceptionPage(Constant.PAGE_STATE.PAGE_STATE_EMPTY_COURSE);
            return;
        }

        // The network check runs before the same-subject check, so going offline shows the network
        // page even when the tree for this subject is already loaded.
        if (!WifiConditionUtils.isNetAvailable(context)) {
            showExceptionPage(Constant.PAGE_STATE.PAGE_STATE_NETWORK);
            return;
        }


        hideEmptyView();
        // Stored before the shortcut below, so the new flag also applies to the next
        // initTreeListData even when no fetch happens now.
        this.autoLocation = autoLocation;
        // Same subject: reattach the kept adapter if the list lost it, and show the list unless
        // the loading view is visible, which means the fetch for this subject is still running.
        if (this.subjectId.equals(subjectId) || TextUtils.isEmpty(subjectId)) {
            if (null != mTreeListAdapter && lvTeachingMaterialTreeview.getAdapter() == null) {
                lvTeachingMaterialTreeview.setAdapter(mTreeListAdapter);
            }
            if (null != mTreeListAdapter && flLoadingView.getVisibility() != View.VISIBLE) {
                lvTeachingMaterialTreeview.setVisibility(View.VISIBLE);
            }
            return;
        }
        // Recorded before the fetch, so a repeat call for this subject during the fetch takes the
        // shortcut instead of fetching again.
        this.subjectId = subjectId;

        // Category path: with sectionId "$ON040000", grade "G" and subject "S" the result is
        // "K12/G/S"; with sectionId "DYJY" the grade is left out, giving "DYJY/S".
        final StringBuffer categoryBuf = new StringBuffer();
        if (Constant.sectionId.equals("$ON040000")) {
            categoryBuf.append("K12");
        } else {
            categoryBuf.append(Constant.sectionId);
        }
        if (!Constant.sectionId.equals("DYJY")) {
            categoryBuf.append("/");
            categoryBuf.append(Constant.gradeId);
        }
        categoryBuf.append("/");
        categoryBuf.append(subjectId);

        showLoading();
        // The old list is hidden and its data cleared, so nodes from the previous subject never
        // show under the new one.
        lvTeachingMaterialTreeview.setVisibility(View.GONE);
        if (null != mTreeListAdapter) {
            mTreeListAdapter.clearData();
        }

        ICourseManager courseManager = new CourseManager.Builder(context).builder();
        courseManager.getCourseFromTeachingMaterial(categoryBuf.toString(), new LcmsCourseManager.CourseCallBack() {
            @Override
            public void onSuccess(JsonRpc course) {
                // The toast uses the application context because this fragment's context is gone.
                if (context == null) {
                    ToastHelper.showShortToast(App.context(), R.string.courseware_chapter_dir_exception);
                    return;
                }

                if (course != null && course.getBean() != null
                        && !CollectionUtils.isEmpty((List<LcmsCourseResult>) course.getBean())) {
                    // Only the items of the first result are used; any further results are
                    // ignored.
                    materialList = ((List<LcmsCourseResult>) course.getBean()).get(0).getItems();

                    // Looks up the node chosen earlier from the code path and position stored in
                    // Constant. If it is found, its values are written back into Constant and its
                    // children are fetched with isRefresh true, so the loading view stays up until
                    // that callback builds the tree.
                    LcmsCourse targetNode = CourseUtil.getCourseByCode(materialList, Constant.teachingMaterialIdPath, Constant.teachingMaterialIdPosition);
                    if (targetNode == null) {
                        hideLoading();
                        initTreeListData(materialList);
                    } else {
                        Constant.teachingMaterialName = targetNode.getTarget().getTitle();
                        Constant.teachingMaterialIdPath = CourseUtil.getNodeCodePath(targetNode);
                        Constant.teachingMaterialIdPosition = CourseUtil.getNodeCodePosition(targetNode);
                        Constant.teachingMaterialNamePath = CourseUtil.getNodeNamePath(targetNode);
                        requestSubMaterialList(targetNode, true);
                    }
                } else {
                    // Clearing the subject lets a retry for the same subject fetch again instead
                    // of taking the shortcut.
                    CoursewareTeachingMaterialFragment.this.subjectId = "";
                    showExceptionPage(Constant.PAGE_STATE.PAGE_STATE_EMPTY_COURSE);
                    hideLoading();
                }
            }

            @Override
            public void onFailed(Throwable e) {
                CoursewareTeachingMaterialFragment.this.subjectId = "";
                showExceptionPage(Constant.PAGE_STATE.PAGE_STATE_EMPTY_COURSE);
                hideLoading();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onCanceled() {
                CoursewareTeachingMaterialFragment.this.subjectId = "";
                showExceptionPage(Constant.PAGE_STATE.PAGE_STATE_EMPTY_COURSE);
                hideLoading();
            }
        });
    }

    /**
     * 初始化目录树形列表
     */
    private void initTreeListData(List<LcmsCourse> courseList) {
        if (context == null) {
            return;
        }

        // A new adapter replaces the old one on every build, so any expansion state in the old
        // adapter is lost.
        mTreeListAdapter = new TreeListAdapter(context, courseList, true, true);
        mTreeListAdapter.setOnTreeCallBack(new TreeListAdapter.OnTreeCallBack() {
            @Override
            public boolean onSelectNode(LcmsCourse node) {
                // Returning false tells the adapter the selection was not handled.
                if (context == null || getActivity() == null) {
                    return false;
                }
                ((CoursewareChapterDirActivity) getActivity()).changeChoosedState(Constant.COURSEWARE_DIR.EDITION, true);
                // The selection is written to Constant before any loading, because
                // requestSubMaterialList builds its path from teachingMaterialIdPath and the
                // chapter page reads these values.
                Constant.teachingMaterialName = node.getTarget().getTitle();
                Constant.teachingMaterialIdPath = CourseUtil.getNodeCodePath(node);
                Constant.teachingMaterialIdPosition = CourseUtil.getNodeCodePosition(node);
                Constant.teachingMaterialNamePath = CourseUtil.getNodeNamePath(node);
                // A leaf whose node id contains "$" still has sub-materials and is fetched; any
                // other leaf goes straight to chapters with its own id and image. A non-leaf is
                // fetched only once, while its sub-list is not yet loaded.
                if (node.isLeaf()) {
                    if (node.getTarget().getNdNode().indexOf("$") >= 0) {
                        requestSubMaterialList(node, false);
                    } else {
                        gotoChapterListPage(node.getTarget().getNdNode(), node.getImageUrl());
                    }
                } else if (!node.isLoadSubList()) {
                    requestSubMaterialList(node, false);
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
            public ArrayList<String> getParentIDList(String id) {
                return null;
            }
        });
        lvTeachingMaterialTreeview.setAdapter(mTreeListAdapter);

        // Scrolls only when a map was given and auto-location is on, passing the map's "PATH" and
        // "POSITION" values to the adapter.
        if (teachingMaterialMap != null && autoLocation) {
            lvTeachingMaterialTreeview.setSelection(mTreeListAdapter.locationSelection(teachingMaterialMap.get("PATH"), teachingMaterialMap.get("POSITION")));
        }
        lvTeachingMaterialTreeview.setVisibility(View.VISIBLE);
    }

    /**
     * 加载下级目录
     *
     * @param node      当前目录节点
     * @param isRefresh 是否刷新列表
     */
    private void requestSubMaterialList(final LcmsCourse node, final boolean isRefresh) {
        // Full path: with sectionId "X", gradeIdPath "GP", subjectIdPath "SP",
        // teachingMaterialIdPath "TP" and a root node, the result is "X/GP/SP/TP/". The grade is
        // left out when gradeIdPath is "DYJY_GRADE", and the trailing slash is left out for
        // non-root nodes or the "DYJY" section. The material part comes from Constant, so callers
        // set it for this node first.
        StringBuffer materialFullPath = new StringBuffer();
        if (Constant.sectionId.equals("$ON040000")) {

            materialFullPath.append("K12");
        } else {

            materialFullPath.append(Constant.sectionId);
        }
        materialFullPath.append("/");
        if (!Constant.gradeIdPath.equals("DYJY_GRADE")) {
            materialFullPath.append(Constant.gradeIdPath);
            materialFullPath.append("/");
        }

        materialFullPath.append(Constant.subjectIdPath);
        materialFullPath.append("/");
        materialFullPath.append(Constant.teachingMaterialIdPath);
        if (node.getParent() == null && !Constant.sectionId.equals("DYJY")) {
            materialFullPath.append("/");
        }

        ICourseManager courseManager = new CourseManager.Builder(context).builder();
        courseManager.getCourseFromSubTeachingMaterial(materialFullPath.toString(), 0, 1000, new LcmsCourseManager.CourseCallBack() {
            @Override
            public void onSuccess(JsonRpc course) {
                if (course != null && course.getBean() != null
                        && !CollectionUtils.isEmpty(((LcmsPPTResult) course.getBean()).getItems())) {
                    List<LcmsKeyWorld> keyWorldList = ((LcmsPPTResult) course.getBean()).getItems();
                    // More than one item means real children: they are built and shown under the
                    // node. Exactly one item is taken as the material itself, so the user goes to
                    // chapters with its identifier and its "fm" preview image.
                    if (keyWorldList.size() > 1) {
                        List<LcmsCourse> newCourseList = new ArrayList<>();
                        for (int i = 0; i < keyWorldList.size(); i++) {
                            newCourseList.add(createSubMaterialBean(node, keyWorldList.get(i), i));
                        }
                        // Children are inserted at index 0, ahead of any level items the node
                        // already has.
                        node.getLevelItems().addAll(0, newCourseList);
                        // isRefresh comes from the auto-location path of the initial load, so the
                        // whole tree is built now; on a user tap the adapter already exists and
                        // only this node is expanded.
                        if (isRefresh) {
                            hideLoading();
                            initTreeListData(materialList);
                        } else {
                            node.setLoadSubList(true);
                            mTreeListAdapter.setNodeExpandOrNot(node);
                        }
                    } else {
                        LcmsKeyWorld keyWorld = keyWorldList.get(0);
                        String image = "";
                        if (keyWorld.getPreview() != null && keyWorld.getPreview().size() != 0) {
                            image = keyWorld.getPreview().get("fm");
                        }

                        gotoChapterListPage(keyWorld.getIdentifier(), image);
                    }
                } else {
                    // An empty result sends a leaf to the chapter page with an empty id and image;
                    // a non-leaf is marked as loaded so tapping it again does not send another
                    // request.
                    if (node.isLeaf()) {
                        gotoChapterListPage("", "");
                    } else {
                        node.setLoadSubList(true);
                        if (isRefresh) {
                            hideLoading();
                            initTreeListData(materialList);
                        } else {
                            mTreeListAdapter.setNodeExpandOrNot(node);
                        }
                    }
                }
            }

            @Override
            public void onFailed(Throwable e) {
                // Only the initial auto-location path needs the tree built here; after a failed
                // user tap the current tree stays as it is.
                if (isRefresh) {
                    hideLoading();
                    initTreeListData(materialList);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onCanceled() {
                if (isRefresh) {
                    hideLoading();
                    initTreeListData(materialList);
                }
            }
        });
    }

    /**
     * 创建下级教材节点
     */
    private LcmsCourse createSubMaterialBean(LcmsCourse parent, LcmsKeyWorld keyWorld, int position) {
        // Builds a child node with the item's identifier, title, "fm" preview image, parent link
        // and index in the fetched list; onSelectNode later receives this node and builds code
        // paths from it.
        LcmsCourse lcmsCourse = new LcmsCourse();
        LcmsCourseTarget courseTarget = new LcmsCourseTarget();
        courseTarget.setNdNode(keyWorld.getIdentifier());
        courseTarget.setTitle(keyWorld.getTitle());
        lcmsCourse.setTarget(courseTarget);

        String image = "";
        if (keyWorld.getPreview() != null && keyWorld.getPreview().size() != 0) {
            image = keyWorld.getPreview().get("fm");
        }
        lcmsCourse.setImageUrl(image);
        lcmsCourse.setParent(parent);
        lcmsCourse.setLevelIndex(position);
        return lcmsCourse;
    }

    /**
     * Stores the chosen id and image in Constant for the chapter page, then asks the host activity
     * to switch; nothing happens if the activity is gone or finishing.
     */
    private void gotoChapterListPage(String materitalId, String imgPath) {
        if(getActivity() == null || getActivity().isFinishing()){
            return;
        }
        Constant.teachingMaterialId = materitalId;
        Constant.teachingMaterialImg = imgPath;
        if (context != null) {
            ((CoursewareChapterDirActivity) getActivity()).switchCoursewareDir(Constant.COURSEWARE_DIR.CHAPTER);
        } else {
            ToastHelper.showShortToast(App.context(), R.string.courseware_chapter_dir_exception);
        }
    }

    public void showLoading() {
        // Switches only between VISIBLE and GONE, so an INVISIBLE loading view is left as it is.
        if (flLoadingView.getVisibility() == View.GONE) {
            flLoadingView.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoading() {
        if (flLoadingView.getVisibility() == View.VISIBLE) {
            flLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * 空数据提示
     */
    private void showEmptyView() {
        if (tvEmptyTip.getVisibility() == View.GONE && context != null) {
            tvEmptyTip.setText(context.getString(R.string.courseware_dir_empty_tip, context.getString(R.string.courseware_subject)));
            tvEmptyTip.setVisibility(View.VISIBLE);
        }
    }

    private void hideEmptyView() {
        // Hides both tips and the button; each request calls this before showing the list or
        // loading.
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
     * 展示异常界面
     */
    private void showExceptionPage(Constant.PAGE_STATE pageState) {
        // The list is hidden even when context is null, before the early return.
        lvTeachingMaterialTreeview.setVisibility(View.GONE);
        if (context == null) {
            return;
        }
        // The empty-course state shows only the first tip with the empty icon; the network state
        // also shows the second tip and a button that opens the system wireless settings.
        if (pageState == Constant.PAGE_STATE.PAGE_STATE_EMPTY_COURSE) {
            tvEmptyTip.setVisibility(View.VISIBLE);
            tvEmptyTip2.setVisibility(View.GONE);
            btOperate.setVisibility(View.GONE);
            tvEmptyTip.setText(context.getString(R.string.courseware_dir_empty_tip, context.getString(R.string.courseware_subject)));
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
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                }
            });
        }
    }
}
