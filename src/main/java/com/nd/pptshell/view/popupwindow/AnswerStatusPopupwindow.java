/*
 * Shows a dropdown popup that lists four answer-progress filters (all, done, doing, offline) and
 * reports the chosen one to a listener the caller supplies. The constructor stores the context,
 * the listener and the current filter text, then initView builds the popup. initData turns the
 * four string resources into mStatusArray. The inner StatusListAdapter draws that list and hides
 * the row whose text matches the current filter. A tap on a row sends the matching resource id
 * back through OnStatusItemClicked. The resource-id array sets the order of both the shown text
 * and the reported ids.
 */
package com.nd.pptshell.view.popupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.pptshell.R;
import com.nd.pptshell.util.DeviceUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

public class AnswerStatusPopupwindow extends PopupWindow {
    private Context mContext;
    private OnStatusItemClicked statusItemClicked;
    private int popupWindowsWidth;
    /**
     * This array's order sets both the order of the rows and the id reported for each row
     * position. For example, position 1 reports answer_progress_done. Reordering the entries
     * changes both together.
     */
    private int[] mStringResId = new int[]{R.string.answer_progress_all,
            R.string.answer_progress_done,
            R.string.answer_progress_doing,
            R.string.answer_progress_off_line};
    private ArrayList<String> mStatusArray = new ArrayList<>();
    /**
     * Text of the filter that is currently active. Each row's text is compared with it, and the
     * matching row is hidden. When it is empty no row matches, so all four rows show.
     */
    private String curType = "";

    public AnswerStatusPopupwindow(Context context, String type, int popuwindowswidth, OnStatusItemClicked statusItemClickedListener) {
        super(context);
        this.mContext = context;
        this.statusItemClicked = statusItemClickedListener;
        this.popupWindowsWidth = popuwindowswidth;
        // curType has to be set before initView runs, because the adapter is created there and
        // takes its value.
        this.curType = type;
        initView();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public interface OnStatusItemClicked {
        /**
         * Receives one of the string resource ids from mStringResId, not the text that was shown.
         */
        public void onStatusChanged(int statusString);
    }

    private void initView() {
        // initData has to run first so that mStatusArray holds the four strings before the adapter
        // is given it.
        initData();
        View view = LayoutInflater.from(mContext).inflate(R.layout.popwindow_answer_status, null);
        ListView mPopupwindowsListView = (ListView) view.findViewById(R.id.lv_popupwindow_status);
        StatusListAdapter mListAdapter = new StatusListAdapter(mContext,curType);
        // The adapter keeps this same list object, not a copy.
        mListAdapter.setmStatusList(mStatusArray);
        mPopupwindowsListView.setAdapter(mListAdapter);
        mPopupwindowsListView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        mPopupwindowsListView.setFooterDividersEnabled(false);
        mPopupwindowsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes straight into mStringResId. This works because initData
                // added the strings in the same order. The hidden current-filter row keeps its
                // position, so the mapping stays lined up.
                statusItemClicked.onStatusChanged(mStringResId[position]);
            }
        });
        // Width and height are both fixed at 115dp, converted to pixels for this screen.
        setWidth(DeviceUtil.dp2px(mContext,115));
        setHeight(DeviceUtil.dp2px(mContext,115));
        //设置tab的弹窗响应屏幕的弹窗触摸事件
        setOutsideTouchable(true);
        // Together with outside touchability, focus lets the window take key input and be told
        // about taps outside its bounds.
        setFocusable(true);
        setContentView(view);
    }

    public class StatusListAdapter extends BaseAdapter {
        private ArrayList<String> mStatusList = new ArrayList<>();
        private String mType = "";
        private Context mListContext;

        public StatusListAdapter(Context context,String type) {
            this.mListContext = context;
            this.mType = type;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Replaces the adapter's list with the caller's list object, so later changes to that
         * object appear once the list refreshes.
         */
        public void setmStatusList(ArrayList<String> mStatusList) {
            this.mStatusList = mStatusList;
        }

        @Override
        public int getCount() {
            return mStatusList.size();
        }

        @Override
        public Object getItem(int position) {
            return mStatusList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are simply row positions. Nothing here reorders the list, so these ids stay
            // stable, which matches hasStableIds.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled. A new row is inflated only when there is no convertView, and its
            // child views are cached in a ViewHolder tag so that reuse skips findViewById.
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mListContext).inflate(R.layout.list_item_selector_status, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.tv_status = (TextView) convertView.findViewById(R.id.tv_pop_item_status);
                viewHolder.iv_line = (ImageView) convertView.findViewById(R.id.tv_pop_item_line);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tv_status.setText(mStatusList.get(position));
            // Visibility is set in both branches because a recycled row may still be GONE from
            // holding the hidden entry. For example, when curType equals the resolved "done" text,
            // row 1 hides its label and divider, while rows 0, 2 and 3 show theirs.
            if (mType.equals(mStatusList.get(position))){
                viewHolder.tv_status.setVisibility(View.GONE);
                viewHolder.iv_line.setVisibility(View.GONE);
            }else{
                viewHolder.tv_status.setVisibility(View.VISIBLE);
                viewHolder.iv_line.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        @Override
        public int getItemViewType(int position) {
            return 1;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public boolean isEmpty() {
            return mStatusList.isEmpty();
        }

        class ViewHolder {
            public TextView tv_status;
            public ImageView iv_line;

            ViewHolder() {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }
        }
    }

    /**
     * Resolves each resource id to its text through the context and appends it in array order. A
     * second call would append duplicates, so it runs only once, from initView.
     */
    private void initData() {
        for (int str : mStringResId) {
            mStatusArray.add(mContext.getString(str));
        }
    }

}
