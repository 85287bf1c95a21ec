/*
 * Fills language-setting rows with a language name, its translated name, and a tick image that is
 * shown only for a checked entry. Each row's views are found once, kept in a ViewHolder stored as
 * the row's tag, and reused when the list view recycles the row.
 */
package com.nd.pptshell.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.pptshell.R;
import com.nd.pptshell.bean.LanguageInfo;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class LanguageSettingAdapter extends ArrayAdapter<LanguageInfo> {

    private int resourceId;
    private List<LanguageInfo> list;
    public LanguageSettingAdapter(Context context, int textViewResourceId,
							List<LanguageInfo> objects) {
	    super(context, textViewResourceId, objects);
	    resourceId = textViewResourceId;
	    // Keeps the list passed to the constructor so getView can read each entry's isChecked
	    // field.
	    list = objects;
	    if (Boolean.FALSE) {
	        System.out.println(Hack.class);
	    }
    }

    @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        LanguageInfo languageInfo  = getItem(position);
        View view;
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with a null parent, so the root layout's layout parameters from the XML are
            // not applied.
            view = LayoutInflater.from(getContext()).inflate(resourceId, null);
            viewHolder = new ViewHolder();
            viewHolder.languageName = (TextView) view.findViewById(R.id.tv_switch);
            viewHolder.translateName = (TextView) view.findViewById(R.id.tv_language);
            viewHolder.languageImage = (ImageView) view.findViewById(R.id.iv_tick);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.languageName.setText(languageInfo.getName());
        viewHolder.translateName.setText(languageInfo.getTranslateName());
        // The checked state is read from the stored list, while the other fields come from getItem
        // for the same position.
        if (list.get(position).isChecked)
        {
            viewHolder.languageImage.setImageResource(languageInfo.getImageId());
            viewHolder.languageImage.setVisibility(View.VISIBLE);
        } else {
            // Recycled rows may still show a tick from an earlier entry, so unchecked rows must
            // hide it explicitly.
            viewHolder.languageImage.setVisibility(View.GONE);
        }
        return view;
    }

    class ViewHolder {
        TextView languageName;
        TextView translateName;
        ImageView languageImage;

        ViewHolder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
