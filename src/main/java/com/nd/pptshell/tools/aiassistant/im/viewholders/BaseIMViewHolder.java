/*
 * Common parent of the chat row holders. It supplies a no-op updateData and a click listener slot
 * that subclasses call into.
 */
package com.nd.pptshell.tools.aiassistant.im.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nd.pptshell.tools.aiassistant.im.IMMessage;
import com.nd.sdp.imapp.fix.Hack;

public class BaseIMViewHolder extends RecyclerView.ViewHolder implements IViewHolderHandler {
    /**
     * Null until setItemClickListener runs, so subclasses check it before calling.
     */
    protected OnItemClickListener itemClickListener;
    public interface OnItemClickListener {
        void onSubTextClick(String keyWord);
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public BaseIMViewHolder(View itemView) {
        super(itemView);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void updateData(IMMessage data) {

    }
}
