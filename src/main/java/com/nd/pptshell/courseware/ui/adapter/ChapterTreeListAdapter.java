package com.nd.pptshell.courseware.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.pptshell.R;
import com.nd.pptshell.courseware.pptcousesdk.restful.original.chapter.LcmsChapter;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.common.util.ScreenUtils;
import com.nd.smartcan.commons.util.language.CollectionUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The chapter tree of a teaching material: TreeListAdapter over LcmsChapter, whose whole tree
 * arrives in one answer.
 */
public class ChapterTreeListAdapter extends BaseAdapter {
    private final String TAG = getClass().getSimpleName(); // debug;

    private List<LcmsChapter> mCourseList;

    private List<LcmsChapter> mAllNodeList = new ArrayList<LcmsChapter>();
    private List<LcmsChapter> mShowNodeList = new ArrayList<LcmsChapter>();
    private List<String> mShowNodeIDList = new LinkedList<String>();

    private LcmsChapter mSelectedNode;
    private LayoutInflater mInflater;
    private Context mContext;

    //树回调函数
    private OnTreeCallBack mOnTreeCallBack;

    private int mExpandOnIcon = R.drawable.ic_courseware_tree_on;
    private int mExpandOffIcon = R.drawable.ic_courseware_tree_off;
    private int mLeafIcon = R.drawable.ic_courseware_tree_leaf;
    private int mJumpToPosition;

    private boolean mShowRoot = true; //是否显示根节点;

    public boolean getShowRoot() {
        return mShowRoot;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<LcmsChapter> getAllLoadNodeList() {
        return mAllNodeList;
    }

    public void setShowRoot(boolean show) {
        if (mShowRoot != show) {
            mShowRoot = show;
            setNodeListToShow();
            notifyDataSetChanged();
        }
    }


    /**
     * @param context    上下文
     * @param courseList 树数据源集合
     */
    public ChapterTreeListAdapter(Context context, List<LcmsChapter> courseList, boolean bShowRoot) {
        // With a null context only mContext is set; mInflater and mCourseList stay null and all
        // lists stay empty. Otherwise courseList must be non-null.
        mContext = context;
        if (context == null) {
            return;
        }
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The caller's list is kept by reference, so clearData empties the caller's list too.
        mCourseList = courseList;
        mShowRoot = bShowRoot;

        for (LcmsChapter node : courseList) {
            establishNodeList(node);
        }

        setNodeListToShow();
    }

    public void setOnTreeCallBack(OnTreeCallBack onTreeCallBack) {
        this.mOnTreeCallBack = onTreeCallBack;
    }

    /**
     * Depth-first pre-order flattening of the whole tree, ignoring expansion. Null nodes are
     * skipped, and a non-leaf must return a non-null getLevelItems. Calling this again appends the
     * nodes a second time.
     */
    public void establishNodeList(LcmsChapter node) {
        if (node != null) {
            mAllNodeList.add(node);
            if (!node.isLeaf()) {
                List<LcmsChapter> children = node.getLevelItems();
                int size = children.size();
                for (int i = 0; i < size; i++) {
                    establishNodeList(children.get(i));
                }
            }
        }
    }

    /**
     * Rebuilds the visible rows from scratch in pre-order, descending only into expanded non-leaf
     * nodes.
     */
    private void setNodeListToShow() {
        mShowNodeList.clear();
        mShowNodeIDList.clear();
        for (LcmsChapter node : mCourseList) {
            establishNodeListToShow(node);
        }
    }

    private void establishNodeListToShow(LcmsChapter node) {
        // Root rows are skipped only when mShowRoot is false; each pass appends to mShowNodeList
        // and mShowNodeIDList together, so the two lists stay index-aligned.
        if (mShowRoot || !mCourseList.contains(node)) {
            mShowNodeList.add(node);
            mShowNodeIDList.add(node.getIdentifier());
        }
        if (node != null) {
            if (node.getExpanded() && !node.isLeaf() && node.getLevelItems() != null) {
                List<LcmsChapter> children = node.getLevelItems();
                int size = children.size();
                for (int i = 0; i < size; i++) {
                    establishNodeListToShow(children.get(i));
                }
            }
        }
    }

    /**
     * Changes only the node's flag; callers must rebuild the visible list and notify the adapter.
     */
    private void changeNodeExpandOrFold(LcmsChapter node) {
        boolean flag = node.getExpanded();
        node.setExpanded(!flag);
    }

    public LcmsChapter getSelectorNode() {
        return mSelectedNode;
    }

    public int getCount() {
        return mShowNodeList.size();
    }

    public Object getItem(int position) {
        return mShowNodeList.get(position);
    }

    /**
     * Ids are row positions, so they are not stable across expand or collapse.
     */
    public long getItemId(int position) {
        return position;
    }

    public class Holder {
        public ImageView expandOrNot;
        public TextView description;
        public View line;
        public int lineHeight;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        Holder holder;
        // Recycled rows keep their old padding, visibility, margins and background, so every
        // branch below resets all of them.
        if (convertView != null) {
            view = convertView;
            holder = (Holder) view.getTag();
        } else {
            holder = new Holder();
            view = mInflater.inflate(R.layout.layout_courseware_tree_item, null);
            holder.expandOrNot = (ImageView) view.findViewById(R.id.iv_courseware_tree_item_expanded);
            holder.description = (TextView) view.findViewById(R.id.tv_courseware_tree_item_des);
            holder.line = view.findViewById(R.id.v_courseware_tree_item_line);
            holder.lineHeight = holder.line.getLayoutParams().height;
            view.setTag(holder);
        }

        final LcmsChapter node = mShowNodeList.get(position);

        if (node == null) {
            return null;
        }


        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.expandOrNot.getLayoutParams();
        int level = node.getLevel();
        int levelPadding = mContext.getResources().getDimensionPixelSize(R.dimen.treenode_icon_width);
        // With the root hidden, every row below it moves one indent left. Example: a 20px icon
        // width at level 2 gives a 60px margin with the root shown and 40px without.
        if (!mShowRoot && level > 0) {
            level--;
        }
        int leftPadding = levelPadding * (level + 1);
        lp.setMargins(leftPadding, 0, 0, 0);

        holder.expandOrNot.setLayoutParams(lp);

        //图标
        if (!node.isLeaf()) {//不是最后一级
            holder.expandOrNot.setImageResource(node.getExpanded() ?
                    this.mExpandOnIcon : this.mExpandOffIcon);
            holder.expandOrNot.setVisibility(View.VISIBLE);
            holder.description.setPadding(ScreenUtils.dip2px(mContext, 6), 0, 0, 0);

            RelativeLayout.LayoutParams lineLayoutParams = (RelativeLayout.LayoutParams) holder.line.getLayoutParams();
            lineLayoutParams.height = holder.lineHeight;
            if (node.getmParent() != null) {
                lineLayoutParams.setMargins(leftPadding, 0, 0, 0);
            } else {
                lineLayoutParams.setMargins(0, 0, 0, 0);
            }
            holder.line.setLayoutParams(lineLayoutParams);

            holder.line.setBackgroundColor(ContextCompat.getColor(mContext, R.color.courseware_tree_root_line_color));

            //设置选中的背景
            if (node == mSelectedNode) {
                view.setBackgroundColor(mContext.getResources().getColor(R.color.courseware_tree_item_color_s));
            } else {
                if (node.getmParent() != null) {
                    view.setBackgroundColor(ContextCompat.getColor(mContext, R.color.courseware_tree_child_item_bg));
                } else {
                    view.setBackgroundColor(Color.WHITE);
                }
            }

        } else {
            RelativeLayout.LayoutParams lineLayoutParams = (RelativeLayout.LayoutParams) holder.line.getLayoutParams();
            // A leaf under a chapter gets the leaf icon and an indented dotted line; a top-level
            // leaf is drawn like a root row.
            if (node.getmParent() != null) {
                holder.expandOrNot.setImageResource(this.mLeafIcon);
                holder.expandOrNot.setVisibility(View.VISIBLE);
                holder.description.setPadding(ScreenUtils.dip2px(mContext, 10), 0, 0, 0);
                lineLayoutParams.setMargins(leftPadding, 0, 0, 0);
                // The dotted line is 0.75dp tall.
                lineLayoutParams.height = ScreenUtils.dip2px(mContext, 0.75f);
                holder.line.setBackground(ContextCompat.getDrawable(mContext, R.drawable.img_dot_line));
            } else {
                holder.expandOrNot.setVisibility(View.GONE);
                holder.line.setBackgroundColor(ContextCompat.getColor(mContext, R.color.courseware_tree_root_line_color));
                holder.description.setPadding(ScreenUtils.dip2px(mContext, 29), 0, 0, 0);
                lineLayoutParams.setMargins(0, 0, 0, 0);
                lineLayoutParams.height = holder.lineHeight;
            }
            holder.line.setLayoutParams(lineLayoutParams);

            //设置选中的背景
            if (node == mSelectedNode) {
                view.setBackgroundColor(mContext.getResources().getColor(R.color.courseware_tree_item_color_s));
            } else {
                if (node.getmParent() != null) {
                    view.setBackgroundColor(ContextCompat.getColor(mContext, R.color.courseware_tree_child_item_bg));
                } else {
                    view.setBackgroundColor(Color.WHITE);
                }
            }
        }


        if (node.getmParent() == null) {
            holder.description.setTextColor(ContextCompat.getColor(mContext, R.color.courseware_tree_root_text_color));
        } else {
            holder.description.setTextColor(ContextCompat.getColor(mContext, R.color.courseware_tree_text_color));
        }

        //判断是否是最后一个子节点,最后一个子节点看不到虚线
        if (node.getmParent() != null && (((node.getLevelIndex() + 1) == node.getmParent().getLevelItems().size()))) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }

        //显示标题
        String title = (node.getTitle());
        holder.description.setText(title);

        // The listeners capture the bound position and read mShowNodeList only when clicked, so
        // they act on whichever node is at that index after any rebuild.
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LcmsChapter node = mShowNodeList.get(position);
                //单击收起展开
                onClickNodeExpandOrFoldIcon(node);
            }
        });
        holder.expandOrNot.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LcmsChapter node = mShowNodeList.get(position);
                //单击收起展开
                onClickNodeExpandOrFoldIcon(node);
            }
        });
        holder.description.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LcmsChapter node = mShowNodeList.get(position);
                doOnClick(node);
            }
        }));
        return view;
    }

    private boolean isLastChildNode(LcmsChapter node, int lev) {
        boolean last = true;
        LcmsChapter child = node, parent;
        for (int i = 0; i < lev; i++) {
            parent = child.getmParent();
            if (parent == null) break;
            if (i == lev - 1) {
                List<LcmsChapter> childList = parent.getLevelItems();
                if (childList != null && childList.size() > 0) {
                    last = childList.get(childList.size() - 1) == child;
                }
            } else {
                child = parent;
            }
        }
        return last;
    }

    public void doOnClick(LcmsChapter node) {

        setSelectorNode(node);
        setNodeExpandOrNot(node);
    }

    public void imitateDoOnClick(LcmsChapter node) {
        // The callback runs only for a collapsed node. This method does not set the expanded flag
        // itself, and the list is rebuilt after the callback returns.
        if (!node.getExpanded()) {
            if (mOnTreeCallBack != null) {
                mOnTreeCallBack.onNodeExpand(node);
            }
            setNodeListToShow();
            notifyDataSetChanged();
        }
    }


    public void setSelectorNode(LcmsChapter selNode) {
        setSelectorNode(selNode, true);
    }

    public void setSelectorNode(LcmsChapter selectNode, boolean isCallback) {
        mSelectedNode = selectNode;
        // mSelectedNode changes even when onSelectNode returns false; only the list refresh waits
        // on the callback's approval.
        if (mOnTreeCallBack == null || !isCallback || mOnTreeCallBack.onSelectNode(selectNode)) {
            Log.e(TAG, "last node:" + selectNode.getTitle());
            // A selected node that is not yet visible is appended at the end of the visible lists,
            // together with its expanded descendants, rather than at its tree position.
            if (!mShowNodeIDList.contains(selectNode.getIdentifier())) {//不存在
                establishNodeListToShow(selectNode);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Leaves are ignored. The callback sees the node after its flag has flipped and before the
     * list is rebuilt.
     */
    public void setNodeExpandOrNot(LcmsChapter selectorNode) {
        if (!selectorNode.isLeaf()) {
            changeNodeExpandOrFold(selectorNode);
            if (mOnTreeCallBack != null) {
                mOnTreeCallBack.onNodeExpandOrNot(selectorNode);
            }
            setNodeListToShow();
            notifyDataSetChanged();
        }
    }


    //展开所有父节点并返回该节点的位置
    public int setNodeShow(LcmsChapter selectorNode) {


        // Expands every ancestor so the node becomes visible, then returns its row in the rebuilt
        // list, or -1 if it is not shown.
        LcmsChapter node = selectorNode.getmParent();
        while (node != null) {
            node.setExpanded(true);
            node = node.getmParent();
        }
        setNodeListToShow();
        //需要获得对应item的坐标
        int position = 0;
        int size = mShowNodeList.size();
        for (int i = 0; i < size; i++) {
            if (selectorNode == mShowNodeList.get(i)) {
                break;
            }
            position++;
        }
        if (position >= mShowNodeList.size()) {
            position = -1;
        }

        notifyDataSetChanged();

        return position;
    }


    /**
     * 点击图标回调
     *
     * @param selectorNode 视为展开或收起
     */
    public boolean onClickNodeIcon(LcmsChapter selectorNode) {
        //视为,展开或收起
        return onClickNodeExpandOrFoldIcon(selectorNode);
    }

    /**
     * 点击箭头回调
     *
     * @param node 点击箭头处理
     */
    public boolean onClickNodeExpandOrFoldIcon(LcmsChapter node) {

        if (node.isLeaf()) {//最后一级,没有子课程
            return true;
        }
        changeNodeExpandOrFold(node);
        setNodeListToShow();
        notifyDataSetChanged();
        return true;
    }


    public interface OnTreeCallBack {

        //获得父节点
        public ArrayList<String> getParentIDList(String nodeIdentifier);

        //加载子节点
        public void onNodeExpand(LcmsChapter nodeExpand);

        //check node已经加载loaded 有子节点. 根据这个展开或者收起
        void onNodeExpandOrNot(LcmsChapter node);

        //选中某个课程节点的回调函数
        public boolean onSelectNode(LcmsChapter selectNode);
    }


    public void setExpandOnIcon(int expandOnIcon) {
        this.mExpandOnIcon = expandOnIcon;
    }

    public void setExpandOffIcon(int expandOffIcon) {
        this.mExpandOffIcon = expandOffIcon;
    }

    public void setLeafIcon(int leafIcon) {
        this.mLeafIcon = leafIcon;
    }

    //定位选择.
    public int locationSelection(String nodeIdPath, String nodePositionPath) {
        return locationSelection(nodeIdPath, nodePositionPath, false);
    }

    public int locationSelection(String nodeIdPath, String nodePositionPath, boolean isSelectCallback) {
        if (CollectionUtils.isEmpty(mCourseList) || TextUtils.isEmpty(nodeIdPath) || TextUtils.isEmpty(nodePositionPath)) {
            return 0;
        }
        int rsPosition = 0;
        LcmsChapter selectNode = null;
        List<LcmsChapter> courseList = mCourseList;
        // Both paths are "/"-separated, one segment per level. ids needs at least as many segments
        // as positions.
        String[] positions = nodePositionPath.split("/");
        String[] ids = nodeIdPath.split("/");
        int position = 0;
        try {
            // Single segment: a top-level index. A segment that fails to parse or is out of range
            // falls back to index 0.
            if (positions.length < 2) {
                if (positions.length == 1) {
                    rsPosition = Integer.valueOf(positions[0]);
                } else {
                    rsPosition = 0;
                }
                selectNode = courseList.get(rsPosition);
            }
        } catch (Exception e) {
            rsPosition = 0;
            selectNode = courseList.get(rsPosition);
        }
        for (int i = 0; (!CollectionUtils.isEmpty(courseList)) && positions.length > 1 && i < positions.length; i++) {
            // Outside the try, so a non-numeric segment here throws NumberFormatException to the
            // caller.
            position = Integer.valueOf(positions[i]);

            LcmsChapter course;

            try {
                course = courseList.get(position);
            } catch (IndexOutOfBoundsException exception) {
                // An index that is out of range at this level falls back to the first entry; the
                // identifier check below then decides which node matches.
                position = 0;
                course = courseList.get(position);
            }

            // If the node at that index has a different identifier, the current level is searched by
            // identifier.
            if (!course.getIdentifier().equals(ids[i])) {
                //若无法匹配对应的元素
                for (LcmsChapter nitem : courseList) {
                    if (nitem.getIdentifier().equals(ids[i])) {
                        rsPosition += nitem.getLevelIndex() + 1;
                        selectNode = nitem;
                        if (nitem.isLeaf()) {
                            break;
                        }
                        if (!nitem.getExpanded()) {
                            setNodeExpandOrNot(nitem);
                        }
                        courseList = nitem.getLevelItems();
                    }
                }
            } else {
                // rsPosition adds levelIndex + 1 per level. Example: levels matched at indexes 0,
                // 2 and 1 give 1 + 3 + 2 = 6.
                rsPosition += course.getLevelIndex() + 1;
                selectNode = course;
                if (course.isLeaf()) {
                    break;
                }
                // setNodeExpandOrNot flips the expanded state, so it is called only for a node
                // that is still collapsed.
                if (!course.getExpanded()) {
                    setNodeExpandOrNot(course);
                }
                courseList = course.getLevelItems();
            }
        }
        if (selectNode != null) {
            setSelectorNode(selectNode, isSelectCallback);
        }
        return rsPosition;
    }

    /**
     * Clears the caller's source list along with the adapter's lists.
     */
    public void clearData() {
        mCourseList.clear();
        mAllNodeList.clear();
        mShowNodeList.clear();
        mShowNodeIDList.clear();
        notifyDataSetChanged();
    }
}
