package com.nd.pptshell.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.pptshell.R;
import com.nd.pptshell.bean.HdMode;

import java.util.List;

/**
 * Rows of the HD image setting: the mode's label and a tick on the chosen one.
 */
public class HdSettingAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<HdMode> mModes;

    public HdSettingAdapter(Context context, List<HdMode> modes) {
        mContext = context;
        mModes = modes;
    }

    @Override
    public int getCount() {
        return mModes.size();
    }

    @Override
    public HdMode getItem(int position) {
        return mModes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_hd_setting, parent, false);
        }
        HdMode mode = mModes.get(position);
        ((TextView) convertView.findViewById(R.id.tv_hd_mode)).setText(mode.getMode());
        ((ImageView) convertView.findViewById(R.id.iv_hd_checked)).setVisibility(mode.isChecked() ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
