/*
 * Adapter for a grid of third-party login entries, showing each entry's name and a circular icon.
 * An entry with an empty logo string gets a bundled drawable, otherwise Glide loads a URL built by
 * buildIconUrl. Every cell is tagged with the section index given at construction, so a click
 * listener shared across grids can tell them apart.
 */
package com.nd.pptshell.user.thirdlogin.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.pptshell.R;
import com.nd.pptshell.thirdLogin.ThirdsServer;
import com.nd.pptshell.thirdLogin.thirdlogin.request.ThirdLoginItem;
import com.nd.pptshell.util.CircleDrawable;
import com.nd.pptshell.util.GlideCircleTransform;

import java.util.ArrayList;
import java.util.List;

public class ThirdsListAdapter extends BaseAdapter {

    private List<ThirdLoginItem> list = new ArrayList<>();
    private Context context;
    /**
     * Section index set as each cell's tag; 0 when the two-argument constructor is used.
     */
    private int layoutPos = 0;

    public ThirdsListAdapter(Context c, List<ThirdLoginItem> list) {
        this.list = list;
        this.context = c;
    }

    public ThirdsListAdapter(Context c, List<ThirdLoginItem> list, int pos) {
        this.list = list;
        this.context = c;
        this.layoutPos = pos;
    }

    public void setList(ArrayList<ThirdLoginItem> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ThirdLoginItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_third_login,
                    null);
        }
        TextView name = (TextView) convertView.findViewById(R.id.txt_login_name);
        ImageView icon = (ImageView) convertView.findViewById(R.id.iv_icon);
        ThirdLoginItem info = list.get(position);
        name.setText(info.platform_name);
        // With no logo, decode the local resource id and wrap it in CircleDrawable so it matches
        // the circle-cropped Glide icons.
        if (TextUtils.isEmpty(info.platform_logo)) {
            Bitmap bm_bitmap = BitmapFactory.decodeResource(context.getResources(), info.resId);
            CircleDrawable circleDrawable = new CircleDrawable(context.getResources(), bm_bitmap);
            icon.setImageDrawable(circleDrawable);
        }else {
            Glide.with(context).load(buildIconUrl(info.platform_logo))
                    .transform(new GlideCircleTransform(context))
                    .into(icon);
        }
        // The tag is the Integer section index, not the item position; the click callback already
        // supplies the item position.
        convertView.setTag(layoutPos);
        return convertView;
    }

    /**
     * Logos starting with http are used unchanged; anything else is treated as a dentry id on the
     * avatar server. E.g. base B and logo abc give Bdownload?dentryId=abc&size=160, so the base
     * has to end with a separator for the path to join.
     */
    private String buildIconUrl(String thirdInfo){
        String uri;
        if (TextUtils.isEmpty(thirdInfo))
        {
            uri = "";
        }
        else if(thirdInfo.startsWith("https") || thirdInfo.startsWith("http"))
        {
            uri = thirdInfo;
        }
        else
        {
            // The base URL is read on each call, so it follows whatever avatar server is
            // configured when the cell is bound.
            String url = ThirdsServer.getInstance().getAvatarUrl();
            StringBuffer buffer = new StringBuffer();
            buffer.append(url)
                    .append("download?")
                    .append("dentryId=" + thirdInfo)
                    .append("&size=160");
            uri = buffer.toString();
        }

        return uri;
    }
}
