/*
 * Renders the configuration entries as rows, puts a check mark on the selected one and tracks
 * which row is selected. The selection starts at -1 and is resolved lazily in getView, where the
 * row whose config path matches the stored current config claims it, or row 0 does if nothing is
 * stored. The activity sets the selection on taps and reads it back through getSelectedInfo.
 */
package com.nd.pptshell.slidemenu.version;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.pptshell.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class VersionSwitchAdapter extends BaseAdapter {
    private Context context;
    private List<VersionConfigInfo> datas;
    /**
     * A value of -1 means not yet resolved; getView replaces it the first time a matching row is
     * drawn.
     */
    private int selectPos = -1;
    private VersionConfigInfo currentConfig;

    public VersionSwitchAdapter(Context context) {
        this.context = context;
        currentConfig = VersionSwitchManager.getInstance(context).getCurrentConfig();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setData(List<VersionConfigInfo> data) {
        this.datas = data;
    }

    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }

    public VersionConfigInfo getSelectedInfo() {
        // Guards against missing data and the unresolved -1, returning null instead of throwing.
        if (datas != null && selectPos >= 0 && selectPos < datas.size()) {
            return datas.get(selectPos);
        }
        return null;
    }

    @Override public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override public Object getItem(int position) {
        return datas.get(position);
    }

    @Override public long getItemId(int position) {
        return position;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        final VersionConfigInfo info = datas.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_version_switch_item, null);
            viewHolder = new ViewHolder();
            viewHolder.textView = (TextView)convertView.findViewById(R.id.tv_version_name);
            viewHolder.imageView = (ImageView)convertView.findViewById(R.id.iv_check);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        viewHolder.textView.setText(getTextByName(info.getText()));

        // Example: with no stored config, row 0 takes the selection; with stored path p, the row
        // whose config equals p takes it when drawn. If no row matches, selectPos stays -1 and no
        // check shows.
        if (selectPos == -1) { // 默认选择position
            if (currentConfig == null){ // 防止XML文件无默认
                selectPos = 0;
            } else if (info.getConfig().equals(currentConfig.getConfig())) {
                selectPos = position;
            }
        }
        viewHolder.imageView.setVisibility(selectPos == position ? View.VISIBLE : View.GONE);
        return convertView;

    }

    /**
     * 用于ListView item中string的国际化
     */
    public String getTextByName(String englishName) {

        String name = "";
        try {
            // If no string resource has this name, getIdentifier returns 0 and getString throws;
            // the exception is caught and an empty string is returned.
            int resId = context.getResources().getIdentifier(englishName, "string", context.getPackageName());
            name = context.getResources().getString(resId);
        } catch(Exception e) {
            e.printStackTrace();
        }

        return name;
    }

    class ViewHolder {
        ImageView imageView;
        TextView textView;

        ViewHolder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
