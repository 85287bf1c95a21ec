/*
 * Feeds an ExpandableListView with document records grouped by type. groupList holds the group
 * titles, and childlist holds that group's records at the same index, so the two lists must line
 * up index for index. Group rows show the title, an expand arrow and divider lines; child rows
 * show a type icon, a name clipped to fit the screen, the size, the date and a check icon.
 * Selection is read from the shared Constant.choosedPathList by file path, and changes are
 * reported through the OnItemClickListener. Views are recycled, with their holders stored as view
 * tags.
 */
package com.nd.pptshell.fileintertransmission.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.pptshell.R;
import com.nd.pptshell.dao.TransferRecordInfo;
import com.nd.pptshell.fileintertransmission.common.Constant;
import com.nd.pptshell.fileintertransmission.interfaces.OnItemClickListener;
import com.nd.pptshell.fileintertransmission.util.PageCtrl;
import com.nd.pptshell.util.DateUtil;
import com.nd.pptshell.util.FileSizeUtil;
import com.nd.pptshell.common.util.ScreenUtils;
import com.nd.pptshell.widget.EllipsizeMiddleTextView;
import com.nd.smartcan.commons.util.language.CollectionUtils;

import java.util.List;

/**
 * 描述：文件中转站-列表-文档(doc pdf ndpx)-适配器
 */
public class FileTransferDocListAdapter extends BaseExpandableListAdapter {

    private List<String> groupList;
    /**
     * Indexed by group position; getChildrenCount and getChildView call
     * childlist.get(groupPosition), so there must be an entry for each group title.
     */
    private List<List<TransferRecordInfo>> childlist;
    private Context context;

    /**
     * 最大行数
     */
    public final int FILE_NAME_MAX_LINE = 2;


    public FileTransferDocListAdapter(Context context,
                                           List<String> groupList,
                                           List<List<TransferRecordInfo>> childlist) {
        super();
        this.context = context;
        this.groupList = groupList;
        this.childlist = childlist;
    }

    @Override
    public int getGroupCount() {
        // A null or empty groupList gives zero groups, so the list asks for no group or child
        // rows.
        return !CollectionUtils.isEmpty(groupList) ? groupList.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Only the outer list is checked for emptiness; otherwise the size of the entry at
        // groupPosition is returned.
        return  !CollectionUtils.isEmpty(childlist) ? childlist.get(groupPosition).size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return !CollectionUtils.isEmpty(groupList) ? groupList.get(groupPosition) : null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return !CollectionUtils.isEmpty(childlist) ? childlist.get(groupPosition).get(childPosition) : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are the sum of the two positions, and hasStableIds returns false, so the list
        // does not rely on these ids to track rows.
        return groupPosition + childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        // When groupList is null or empty, convertView is returned as passed in, with nothing
        // bound.
        if(!CollectionUtils.isEmpty(groupList)) {
            final String fileTypeName = groupList.get(groupPosition);
            GroupHolder groupHolder = null;
            if (convertView == null) {
                // Inflated with a null parent, so the layout root's own layout parameters are not
                // applied and the list supplies its own.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_file_transfer_doc_group, null);
                groupHolder = new GroupHolder(convertView);
                convertView.setTag(groupHolder);
            } else {
                // A recycled view already carries the GroupHolder that was set as its tag when it
                // was first inflated.
                groupHolder = (GroupHolder) convertView.getTag();
            }
            groupHolder.tvTypeName.setText(fileTypeName);
            // The arrow icon is set on every bind because a recycled group view may come from a
            // group in the other state.
            if (isExpanded) {
                groupHolder.ivExpandIcon.setImageResource(R.drawable.ic_courseware_tree_on);
            } else {
                groupHolder.ivExpandIcon.setImageResource(R.drawable.ic_courseware_tree_off);
            }
            // The top divider is hidden for the first group only. The bottom divider shows only
            // for the group whose index equals the last index of childlist; with three groups,
            // only group 2 gets it.
            if (groupPosition == 0) {
                groupHolder.vTopLine.setVisibility(View.GONE);
            } else {
                groupHolder.vTopLine.setVisibility(View.VISIBLE);
            }
            if (groupPosition == childlist.size() - 1) {
                groupHolder.vBottomLine.setVisibility(View.VISIBLE);
            } else {
                groupHolder.vBottomLine.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /** 显示最右边文件名的内部填充空间 */
    public final int OUTSIDE_FILENAME_PADDING = 113;
    @Override
    public View getChildView(final int groupPosition,final int childPosition, boolean isLastChild, View convertView,ViewGroup parent) {

        final ChildHolder childHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_file_transfer_file_choose, null);
            childHolder = new ChildHolder(convertView);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }

        // Both lookups run before the emptiness check below, so groupPosition and childPosition
        // must already be valid indices.
        final List<TransferRecordInfo> childItemList = childlist.get(groupPosition);
        final TransferRecordInfo recordInfo = childItemList.get(childPosition);

        if(!CollectionUtils.isEmpty(childlist) && !CollectionUtils.isEmpty(childItemList)) {

            // Tapping the type icon opens a preview using the record's type and path, without
            // changing the selection.
            childHolder.ivTypeImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PageCtrl.startDocPreviewActivity(context,recordInfo.getTFileType(),recordInfo.getTFilePath());
                }
            });

            // The check icon and the whole row both report onCheckedClick, so any tap on a
            // document row toggles selection rather than opening the file; the icon is redrawn
            // after the listener runs.
            childHolder.ivCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        // Only the index within the group is passed, so the same numbers repeat
                        // across groups; the record itself identifies the file.
                        listener.onCheckedClick(childPosition,recordInfo);
                        changeCheckBtnState(childHolder,recordInfo.getTFilePath());
                    }
                }
            });

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onCheckedClick(childPosition,recordInfo);
                        changeCheckBtnState(childHolder,recordInfo.getTFilePath());
                    }
                }
            });

            changeCheckBtnState(childHolder,recordInfo.getTFilePath());
            // Type values are compared with enum ordinals. WORD, EXCEL and PPT get their own
            // icons, and any other value, including other enum members, gets the last icon.
            if (recordInfo.getTFileType() == Constant.DOCUMENT_TYPE.WORD.ordinal()) {
                childHolder.ivTypeImg.setImageResource(R.drawable.ic_file_transfer_word);
            } else if (recordInfo.getTFileType() == Constant.DOCUMENT_TYPE.EXCEL.ordinal()) {
                childHolder.ivTypeImg.setImageResource(R.drawable.ic_file_transfer_excel);
            } else if (recordInfo.getTFileType() == Constant.DOCUMENT_TYPE.PPT.ordinal()) {
                childHolder.ivTypeImg.setImageResource(R.drawable.ic_file_transfer_ppt);
            } else {
                childHolder.ivTypeImg.setImageResource(R.drawable.ic_file_transfer_ndpx);
            }

            // The name gets the screen width minus 113 dp in pixels. For example, on a 1080 px
            // screen where 113 dp converts to 339 px, the name has 741 px over at most 2 lines.
            childHolder.tvFileName.setContentText(recordInfo.getTFileName(), ScreenUtils.getScreenWidth(context) - ScreenUtils.dip2px(context, OUTSIDE_FILENAME_PADDING), FILE_NAME_MAX_LINE);
            childHolder.tvFileSize.setText(FileSizeUtil.getHumanFileSize(recordInfo.getTFileSize()));
            // The creation time is formatted with the pattern year-month-day.
            childHolder.tvDatetime.setText(DateUtil.getDateFormatString(recordInfo.getTFileCreateTime(),"yyyy-MM-dd"));

            // The divider is hidden under the last child of each group and shown for the others;
            // it is reset on each bind because views are recycled.
            if(childPosition == childItemList.size() - 1){
                childHolder.vLine.setVisibility(View.GONE);
            }else{
                childHolder.vLine.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private void changeCheckBtnState(ChildHolder viewHolder, String path) {
        // Uses the same shared selection list as the other transfer adapters, and membership is by
        // exact path string.
        if(Constant.choosedPathList.contains(path)){
            viewHolder.ivCheck.setImageResource(R.drawable.ic_file_transfer_file_check_s);
        }else{
            viewHolder.ivCheck.setImageResource(R.drawable.ic_file_transfer_file_check);
        }
    }

    private class GroupHolder{
        public ImageView ivExpandIcon;
        public TextView tvTypeName;
        public View vTopLine;
        public View vBottomLine;
        public GroupHolder(View v){
            ivExpandIcon = (ImageView) v.findViewById(R.id.iv_file_transfer_item_expand_ic);
            tvTypeName = (TextView) v.findViewById(R.id.iv_file_transfer_item_doc_type_name);
            vTopLine = v.findViewById(R.id.iv_file_transfer_item_group_top_line);
            vBottomLine = v.findViewById(R.id.iv_file_transfer_item_group_bottom_line);
        }

    }

    private class ChildHolder{
        public ImageView ivCheck;
        public ImageView ivTypeImg;
        public EllipsizeMiddleTextView tvFileName;
        public TextView tvFileSize;
        public TextView tvDatetime;
        public View vLine;
        public ChildHolder(View v){
            ivCheck = (ImageView) v.findViewById(R.id.iv_file_transfer_item_file_check);
            ivTypeImg = (ImageView) v.findViewById(R.id.iv_file_transfer_item_file_img);
            tvFileName = (EllipsizeMiddleTextView) v.findViewById(R.id.iv_file_transfer_item_file_name);
            tvFileSize = (TextView) v.findViewById(R.id.iv_file_transfer_item_file_size);
            tvDatetime = (TextView) v.findViewById(R.id.iv_file_transfer_item_file_datetime);
            vLine = v.findViewById(R.id.v_file_transfer_item_child_line);
        }
    }

    /**
     * Null until setOnItemClickListener is called; until then the check and row click handlers do
     * nothing.
     */
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
