/*
 * Adapts a list of FileInfo entries for a list view, showing each file's name and a display path
 * in a recycled row whose child views are cached in a ViewHolder. setData swaps in a list without
 * notifying the view, so callers have to call notifyDataSetChanged themselves afterwards. The
 * row's position doubles as its item ID.
 */
package com.nd.pptshell.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.pptshell.R;
import com.nd.pptshell.bean.FileInfo;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LocalPptListAdapter extends BaseAdapter {
    private Context mContext;
    public boolean flag = false;
    /**
     * Starts as an empty list so getCount returns 0 before setData is called.
     */
    private List<FileInfo> mDataList = new ArrayList<>();

    public LocalPptListAdapter(Context mContext) {
        this.mContext = mContext;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Keeps the caller's list by reference, so later changes to it show up on the next redraw;
     * null must not be passed since getCount calls size on it.
     */
    public void setData(List<FileInfo> mDataList) {
        this.mDataList = mDataList;
    }

    private static HashMap<Integer, Boolean> isSelected;

    private void initDate() {
        for (int i = 0; i < mDataList.size(); i++) {
            getIsSelected().put(i, false);
        }
    }


    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int i) {
        return mDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is the ID, so IDs are not stable after setData replaces the list.
        return i;
    }

    @SuppressLint("SdCardPath")
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        ViewHolder holder = null;

        // A row is inflated only when no recycled view is given; the ViewHolder stored as its tag
        // spares the findViewById calls when the row is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ppt_local_item, viewGroup, false);
            holder = new ViewHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_path = (TextView) convertView.findViewById(R.id.tv_path);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        FileInfo fileInfo = mDataList.get(position);
        holder.tv_title.setText(fileInfo.name);
        StringBuffer buffer = new StringBuffer(fileInfo.path);
        String s = "/storage/emulated/0/";
        String u = "/sdcard/";
        // Paths starting with the primary external storage mount are shown with the shorter
        // prefix, e.g. /storage/emulated/0/ppt/a.pptx becomes /sdcard/ppt/a.pptx.
        if (buffer.toString().contains(s)) {
            buffer = new StringBuffer();
            buffer.append(u);
            buffer.append(fileInfo.path.substring(s.length()));
        }
        holder.tv_path.setText(buffer.toString());

        return convertView;
    }

    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }


    /**
     * Holds a row's child views; getView fills only tv_title and tv_path.
     */
    public static class ViewHolder {
        public TextView tv_title;
        public TextView tv_path;
        public TextView tv_playtime;
        public ImageView iv_check_box;
        public CheckBox local_ppt_checkbox;

        public ViewHolder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
