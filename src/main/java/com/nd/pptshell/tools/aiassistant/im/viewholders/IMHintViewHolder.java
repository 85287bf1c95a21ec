/*
 * Row for hint messages, showing the message's main text as a tool title with its subtitle text
 * beneath it.
 */
package com.nd.pptshell.tools.aiassistant.im.viewholders;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.pptshell.R;
import com.nd.pptshell.R.id;
import com.nd.pptshell.tools.aiassistant.im.IMMessage;
import com.nd.sdp.imapp.fix.Hack;

public class IMHintViewHolder extends BaseIMViewHolder {
    private TextView toolTitle;
    private TextView toolSubTitle;

    public IMHintViewHolder(ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row view to its parent itself.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_im_hint, parent, false));
        toolTitle = (TextView) itemView.findViewById(id.txt_tool_title);
        toolSubTitle = (TextView) itemView.findViewById(id.txt_tool_sub);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void updateData(IMMessage data) {
        // Both fields are written on every bind, so a recycled holder never keeps an earlier
        // message's text.
        toolTitle.setText(data.contentTxt);
        toolSubTitle.setText(data.subTxt);
    }
}
