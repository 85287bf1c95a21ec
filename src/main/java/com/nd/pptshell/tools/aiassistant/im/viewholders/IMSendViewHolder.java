/*
 * Row for messages the user sent, with the user's avatar, the sent text, a clickable subtitle and
 * a progress indicator while sending. updateData fills the avatar first, then toggles text against
 * progress by state. Last, it decides the subtitle and clickability, which overrides the subtitle
 * visibility set just before.
 */
package com.nd.pptshell.tools.aiassistant.im.viewholders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.pptshell.R;
import com.nd.pptshell.R.id;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.tools.aiassistant.im.IMMessage;
import com.nd.pptshell.tools.aiassistant.im.IMStatesManager;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.GlideCircleTransform;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;

public class IMSendViewHolder extends BaseIMViewHolder {
    private ImageView iconImg;
    private TextView txtTalk;
    private TextView txtSub;
    private Context context;
    private RelativeLayout progressLayout;

    public IMSendViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_im_send, parent, false));
        iconImg = (ImageView) itemView.findViewById(id.icon_customer);
        txtTalk = (TextView) itemView.findViewById(id.txt_chat_customer);
        txtSub = (TextView) itemView.findViewById(id.txt_sub_title);
        progressLayout = (RelativeLayout) itemView.findViewById(id.progress_layout);
        // Both listeners pass the talk text, not the subtitle text. For example, tapping the
        // subtitle under "hello" delivers "hello" to the adapter.
        txtSub.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onSubTextClick(txtTalk.getText().toString());
                }
            }
        });
        txtTalk.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onSubTextClick(txtTalk.getText().toString());
                }
            }
        });
        context = parent.getContext();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void updateData(IMMessage data) {
        // When a user is signed in, the stored avatar is loaded and cropped to a circle, falling
        // back to the default drawable if loading fails. When no user is signed in, the default is
        // set directly.
        if (UCManager.getInstance().getCurrentUser() != null) {
            Glide.with(context)
                    .load(GlobalParams.userAvatar)
                    .transform(new GlideCircleTransform(context))
                    .error(R.drawable.ic_ai_def_avatar)
                    .into(iconImg);
        } else {
            iconImg.setImageResource(R.drawable.ic_ai_def_avatar);
        }

        // Any state other than WAIT, FAILED included, shows its own talk text and hides the
        // progress.
        if (data.sendState == IMStatesManager.IMMessageState.WAIT.getValue()) {
            // In WAIT the talk text is left as it was, which on a recycled holder may be an
            // earlier message's text, but it stays hidden.
            txtSub.setVisibility(View.GONE);
            txtTalk.setClickable(false);
            txtTalk.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);
        } else {
            txtSub.setVisibility(View.VISIBLE);
            txtTalk.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
            txtTalk.setText(data.contentTxt);
            // A null or empty subtitle leaves the view's previous text in place rather than
            // clearing it.
            if (data.subTxt != null &&!data.subTxt.isEmpty()) {
                txtSub.setText(data.subTxt);
            }
        }

        // This block runs last and overrides the subtitle visibility set above. The subtitle shows
        // and the text becomes tappable only for the flagged latest sent message, in SUCCESS,
        // while no analysis is running. For example, a FAILED message shows its text with no
        // subtitle and no tap.
        if (data.isShowSubText && data.sendState == IMStatesManager.IMMessageState.SUCCESS.getValue() && !ConstantUtils.AI_ASSISTANT_ANALYSISING) {
            txtSub.setVisibility(View.VISIBLE);
            txtTalk.setClickable(true);
        } else {
            txtSub.setVisibility(View.GONE);
            txtTalk.setClickable(false);
        }
    }
}
