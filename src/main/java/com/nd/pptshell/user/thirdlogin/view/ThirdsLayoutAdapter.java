/*
 * Adapter for a list of titled sections, each row showing a title and a nested grid of login
 * entries built by ThirdsListAdapter. One item-click listener is shared by all nested grids. Each
 * grid adapter is given its row position, which its cells carry as their view tag, so the shared
 * listener can tell which section a click came from.
 */
package com.nd.pptshell.user.thirdlogin.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.pptshell.R;

import java.util.ArrayList;

public class ThirdsLayoutAdapter extends BaseAdapter {

    private ArrayList<ThirdLoginLayoutInfo> list  = new ArrayList<>();
    private Context context;
    private AdapterView.OnItemClickListener onItemClickListener;

    public  ThirdsLayoutAdapter(Context c, ArrayList<ThirdLoginLayoutInfo> list) {
        this.context = c;
        // The list is kept by reference; neither this nor setList calls notifyDataSetChanged, so
        // the view refreshes only when the caller notifies it.
        this.list = list;
    }

    public void setList(ArrayList<ThirdLoginLayoutInfo> list) {
        this.list = list;
    }

    /**
     * getView copies the listener into each grid when its row is bound, so a later change reaches
     * only rows bound after it.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.onItemClickListener = itemClickListener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ThirdLoginLayoutInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Recycled rows are reused, but a new grid adapter is built on every bind so the grid
        // shows this position's items.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout
                    .item_layout_third_login, null);
        }
        TextView titleTxt = (TextView) convertView.findViewById(R.id.txt_third_title);
        titleTxt.setText(list.get(position).title);
        ThirdLoginGridView gridView = (ThirdLoginGridView) convertView.findViewById(R.id
                .gridview_third_login);
        gridView.setAdapter(new ThirdsListAdapter(context, list.get(position).items, position));
        // A transparent selector hides the default pressed highlight on grid cells.
        gridView.setSelector(new ColorDrawable(0));
        gridView.setOnItemClickListener(onItemClickListener);
        return convertView;
    }
}
