/*
 * Renders a list of string resource ids as TextViews inflated from the given item layout, giving a
 * fresh view on each call. The row at selectPosition gets the green selector color and all other
 * rows white.
 */
package com.nd.pptshell.tools.picturecontrast.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.pptshell.R;
import com.nd.pptshell.adapter.AbstractListAdapter;
import com.nd.sdp.imapp.fix.Hack;

public class FlashPopListAdapter extends AbstractListAdapter<Integer> {
    private int itemRes;
    /**
     * -1 matches no row, so no row is highlighted until a position is set.
     */
    private int selectPosition = -1;

    public FlashPopListAdapter(Context context, int itemRes) {
        super(context);
        this.itemRes = itemRes;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //生成对应数据项的视图（每次调用都返回一个新的对象）
        View view = LayoutInflater.from(mConext).inflate(itemRes, parent, false);

        // Each item is a string resource id, which setText(int) resolves to text.
        int textRes = mDataList.get(position);
        ((TextView) view).setText(textRes);

        //选中项与其他项的字体颜色处理
        if (selectPosition == position) {
            ((TextView) view).setTextColor(mConext.getResources().getColorStateList(R.color.selector_image_contract_green_text_btn));
        } else {
            ((TextView) view).setTextColor(Color.WHITE);
        }
        return view;
    }

    public void setSelectPosition(int selectPosition) {
        // Only stores the index; rows change color the next time getView runs.
        this.selectPosition = selectPosition;
    }
}
