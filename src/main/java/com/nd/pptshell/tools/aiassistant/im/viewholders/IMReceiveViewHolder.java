/*
 * Row for received messages. It shows either the reply text or, while the message is still
 * waiting, a progress indicator in its place.
 */
package com.nd.pptshell.tools.aiassistant.im.viewholders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.pptshell.R;
import com.nd.pptshell.R.id;
import com.nd.pptshell.tools.aiassistant.im.IMMessage;
import com.nd.pptshell.tools.aiassistant.im.IMStatesManager;
import com.nd.sdp.imapp.fix.Hack;

public class IMReceiveViewHolder extends BaseIMViewHolder {
    private ImageView iconIm;
    private TextView txtChatContent;
    private Context context;
    private RelativeLayout progressLayout;

    public IMReceiveViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_im_received, parent, false));
        context = parent.getContext();
        iconIm = (ImageView) itemView.findViewById(id.icon_im);
        txtChatContent = (TextView) itemView.findViewById(id.txt_chat_im);
        progressLayout = (RelativeLayout) itemView.findViewById(id.progress_layout);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void updateData(IMMessage data) {
        // The text is written whatever the state, so it is current but hidden while WAIT holds.
        txtChatContent.setText(data.contentTxt);
        // Only WAIT shows the progress layout, and SUCCESS and FAILED both show the text. Both
        // branches set both views, so a recycled holder keeps no leftover visibility.
        if (data.sendState == IMStatesManager.IMMessageState.WAIT.getValue()) {
            txtChatContent.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);
        } else {
            txtChatContent.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
        }
    }
}
