/*
 * Row for title entries, inflated from view_im_title.
 */
package com.nd.pptshell.tools.aiassistant.im.viewholders;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.pptshell.R;
import com.nd.pptshell.R.id;
import com.nd.pptshell.tools.aiassistant.im.IMMessage;
import com.nd.sdp.imapp.fix.Hack;

public class IMTitleViewHolder extends BaseIMViewHolder {
    private TextView hintTitle;

    public IMTitleViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_im_title, parent, false));
        hintTitle = (TextView) itemView.findViewById(id.txt_tool_title);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void updateData(IMMessage data) {
        // The base updateData is empty, so binding applies nothing from the message and the row
        // keeps what the inflated layout shows.
        super.updateData(data);
    }
}
