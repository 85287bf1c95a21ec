/*
 * Feeds a RecyclerView of chat rows from a list of IMMessage objects, choosing one of four holder
 * classes by each message's uiType code. getItemViewType returns that code and onCreateViewHolder
 * maps it back to a holder. Before handing a message to its holder, onBindViewHolder recomputes
 * which sent message carries the subtitle flag. Clicks from sent rows come back through
 * onSubTextClick and go on to the view control.
 */
package com.nd.pptshell.tools.aiassistant.im;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.nd.pptshell.tools.aiassistant.AIAssistantControl;
import com.nd.pptshell.tools.aiassistant.im.viewholders.BaseIMViewHolder;
import com.nd.pptshell.tools.aiassistant.im.viewholders.IMHintViewHolder;
import com.nd.pptshell.tools.aiassistant.im.viewholders.IMReceiveViewHolder;
import com.nd.pptshell.tools.aiassistant.im.viewholders.IMSendViewHolder;
import com.nd.pptshell.tools.aiassistant.im.viewholders.IMTitleViewHolder;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

public class IMAdapter extends RecyclerView.Adapter implements BaseIMViewHolder.OnItemClickListener {
    private ArrayList<IMMessage> dataList = null;
    /**
     * Index of the last SEND message found during the latest bind pass.
     */
    int lastMax = 0;

    @Override
    public void onSubTextClick(String keyWord) {
        // The control given to the constructor may be null, and in that case clicks are dropped.
        if (viewControl != null) {
            viewControl.subTitleClick(keyWord);
        }
    }

    /**
     * The caller's list is stored, not copied, so its later edits appear on the next bind. It must
     * be set before the adapter is asked for its item count.
     */
    public void setDataList(ArrayList<IMMessage> list) {
        this.dataList = list;
    }

    private AIAssistantControl.View viewControl;

    public IMAdapter(AIAssistantControl.View control) {
        viewControl = control;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Only send rows get this adapter as their click listener. A code that matches none of the
        // four values returns null.
        if (viewType == IMStatesManager.IMMessageUIType.SEND.getValue()) {
            holder = new IMSendViewHolder(parent);
            ((IMSendViewHolder) holder).setItemClickListener(this);
        } else if (viewType == IMStatesManager.IMMessageUIType.RECEIVE.getValue()) {
            holder = new IMReceiveViewHolder(parent);
        } else if (viewType == IMStatesManager.IMMessageUIType.HINT.getValue()) {
            holder = new IMHintViewHolder(parent);
        } else if (viewType == IMStatesManager.IMMessageUIType.TITLE.getValue()) {
            holder = new IMTitleViewHolder(parent);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IMMessage mes = dataList.get(position);

        int maxPos = 0;
        // Clears the flag on every SEND message and keeps the last one's index. For example, types
        // [TITLE, SEND, RECEIVE, SEND] clear indices 1 and 3 and leave maxPos at 3.
        for (int i = 0, size = dataList.size(); i < size; i++) {
            IMMessage imMessage = dataList.get(i);
            if (imMessage.uiType == IMStatesManager.IMMessageUIType.SEND.getValue()) {
                maxPos = i;
                lastMax = maxPos;
                dataList.get(lastMax).isShowSubText = false;
            }
        }
        // Marks only that last sent message. With no SEND message, maxPos stays 0 and the first
        // item is marked whatever its type.
        dataList.get(maxPos).isShowSubText = true;
        ((BaseIMViewHolder)holder).updateData(mes);
    }

    @Override
    public int getItemViewType(int position) {
        return dataList.get(position).uiType;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
