/*
 * Records screen-sync analytics events through CollectionManager.addFlag. Every public method
 * sends one EnumEvent constant, the inherited mContext and the map from getPptNameDirectionMap,
 * tagged with the same four DataType values. The methods form two parallel groups: one for plain
 * screen sync and one for screen sync while a presentation plays. Within each group, the
 * tips-confirm method is the only one that adds its own entry to the map before sending.
 */
package com.nd.pptshell.tools.collection;

import android.content.Context;

import com.nd.pptshell.collection.CollectionManager;
import com.nd.pptshell.collection.bean.DataType;
import com.nd.pptshell.collection.bean.EnumEvent;

import java.util.Map;

/**
 * Holds no state of its own. Each call builds its payload at call time from whatever
 * getPptNameDirectionMap returns at that moment.
 */
public class PutScreenDataHelper extends BaseDataHelper{


    /**
     * Passes the context up to BaseDataHelper, and every event method reads it back through the
     * inherited mContext.
     */
    public PutScreenDataHelper(Context mContext) {
        super(mContext);
    }

    /**
     * Returns nothing and hands no result from addFlag back to the caller, so whether the event is
     * kept is decided entirely inside CollectionManager.
     */
    public void eventScreenSyncInterFunc(){
        // The four DataType arguments repeat identically in every method here, so changing the tag
        // set for one event means editing that call alone.
        CollectionManager.addFlag(EnumEvent.EVENT_SCREEN_SYNC_INTER_FUNC,mContext,getPptNameDirectionMap(),DataType.TPYE_DEVICE,DataType.TYPE_USER,DataType.TYPE_PCDEVICE,DataType.TYPE_PCUSER);

    }

    public void eventScreenSyncBegin(){
        CollectionManager.addFlag(EnumEvent.EVENT_SCREEN_SYNC_BEGIN,mContext,getPptNameDirectionMap(),DataType.TPYE_DEVICE,DataType.TYPE_USER,DataType.TYPE_PCDEVICE,DataType.TYPE_PCUSER);

    }

    public void eventScreenSyncProjectionConfirm(){
        CollectionManager.addFlag(EnumEvent.EVENT_SCREEN_SYNC_MEDIA_PROJECTION_CONFIRM,mContext,getPptNameDirectionMap(),DataType.TPYE_DEVICE,DataType.TYPE_USER,DataType.TYPE_PCDEVICE,DataType.TYPE_PCUSER);

    }

    public void eventScreenSyncExit(){
        CollectionManager.addFlag(EnumEvent.EVENT_SCREEN_SYNC_EXIT,mContext,getPptNameDirectionMap(),DataType.TPYE_DEVICE,DataType.TYPE_USER,DataType.TYPE_PCDEVICE,DataType.TYPE_PCUSER);

    }

    public void eventScreenSyncQuit(){
        CollectionManager.addFlag(EnumEvent.EVENT_SCREEN_SYNC_QUIT,mContext,getPptNameDirectionMap(),DataType.TPYE_DEVICE,DataType.TYPE_USER,DataType.TYPE_PCDEVICE,DataType.TYPE_PCUSER);

    }

    /**
     * Sends the confirm event with the user's checkbox choice: isCheck true is recorded as true
     * under today_no_remind_state, and false as false.
     */
    public void eventScreenSyncMonetTipsConfirm(boolean isCheck){
        Map<String,Object> map = getPptNameDirectionMap();
        // Puts the key into the map that getPptNameDirectionMap returned before passing it on, so
        // that map must be mutable; an unmodifiable map would make put throw
        // UnsupportedOperationException.
        map.put("today_no_remind_state",isCheck);
        CollectionManager.addFlag(EnumEvent.EVENT_SCREEN_SYNC_MONET_TIPS_CONFIRM,mContext,map,DataType.TPYE_DEVICE,DataType.TYPE_USER,DataType.TYPE_PCDEVICE,DataType.TYPE_PCUSER);
    }

    public void eventScreenSyncMonetTipsCancel(){
        CollectionManager.addFlag(EnumEvent.EVENT_SCREEN_SYNC_MONET_TIPS_CANCEL,mContext,getPptNameDirectionMap(),DataType.TPYE_DEVICE,DataType.TYPE_USER,DataType.TYPE_PCDEVICE,DataType.TYPE_PCUSER);
    }

    public void eventScreenSyncToolbarHide(){
        CollectionManager.addFlag(EnumEvent.EVENT_SCREEN_SYNC_TOOL_BAR_HIDE,mContext,getPptNameDirectionMap(),DataType.TPYE_DEVICE,DataType.TYPE_USER,DataType.TYPE_PCDEVICE,DataType.TYPE_PCUSER);
    }

    public void eventScreenSyncToolbarDisplay(){
        CollectionManager.addFlag(EnumEvent.EVENT_SCREEN_SYNC_TOOL_BAR_DISPLAY,mContext,getPptNameDirectionMap(),DataType.TPYE_DEVICE,DataType.TYPE_USER,DataType.TYPE_PCDEVICE,DataType.TYPE_PCUSER);
    }



    /**
     * Starts the play-presentation group, which has the same payload and tags as the plain group
     * above and differs only in the EnumEvent constant, so the event alone tells the two flows
     * apart.
     */
    public void eventScreenSyncPlayPptInterFunc(){
        CollectionManager.addFlag(EnumEvent.EVENT_SCREEN_SYNC_PLAYPPT_INTER_FUNC,mContext,getPptNameDirectionMap(),DataType.TPYE_DEVICE,DataType.TYPE_USER,DataType.TYPE_PCDEVICE,DataType.TYPE_PCUSER);

    }

    public void eventScreenSyncPlayPptBegin(){
        CollectionManager.addFlag(EnumEvent.EVENT_SCREEN_SYNC_PLAYPPT_BEGIN,mContext,getPptNameDirectionMap(),DataType.TPYE_DEVICE,DataType.TYPE_USER,DataType.TYPE_PCDEVICE,DataType.TYPE_PCUSER);

    }

    public void eventScreenSyncPlayPptProjectionConfirm(){
        CollectionManager.addFlag(EnumEvent.EVENT_SCREEN_SYNC_PLAYPPT_MEDIA_PROJECTION_CONFIRM,mContext,getPptNameDirectionMap(),DataType.TPYE_DEVICE,DataType.TYPE_USER,DataType.TYPE_PCDEVICE,DataType.TYPE_PCUSER);

    }

    public void eventScreenSyncPlayPptExit(){
        CollectionManager.addFlag(EnumEvent.EVENT_SCREEN_SYNC_PLAYPPT_EXIT,mContext,getPptNameDirectionMap(),DataType.TPYE_DEVICE,DataType.TYPE_USER,DataType.TYPE_PCDEVICE,DataType.TYPE_PCUSER);

    }

    public void eventScreenSyncPlayPptQuit(){
        CollectionManager.addFlag(EnumEvent.EVENT_SCREEN_SYNC_PLAYPPT_QUIT,mContext,getPptNameDirectionMap(),DataType.TPYE_DEVICE,DataType.TYPE_USER,DataType.TYPE_PCDEVICE,DataType.TYPE_PCUSER);

    }

    /**
     * Mirrors eventScreenSyncMonetTipsConfirm for the play-presentation flow and uses the same
     * today_no_remind_state key, so both confirm events carry the choice under one name.
     */
    public void eventScreenSyncPlayPptMonetTipsConfirm(boolean isCheck){
        Map<String,Object> map= getPptNameDirectionMap();
        map.put("today_no_remind_state",isCheck);
        CollectionManager.addFlag(EnumEvent.EVENT_SCREEN_SYNC_PLAYPPT_MONET_TIPS_CONFIRM,mContext,map,DataType.TPYE_DEVICE,DataType.TYPE_USER,DataType.TYPE_PCDEVICE,DataType.TYPE_PCUSER);
    }

    public void eventScreenSyncPlayPptMonetTipsCancel(){
        CollectionManager.addFlag(EnumEvent.EVENT_SCREEN_SYNC_PLAYPPT_MONET_TIPS_CANCEL,mContext,getPptNameDirectionMap(),DataType.TPYE_DEVICE,DataType.TYPE_USER,DataType.TYPE_PCDEVICE,DataType.TYPE_PCUSER);
    }

    public void eventScreenSyncPlayPptToolbarHide(){
        CollectionManager.addFlag(EnumEvent.EVENT_SCREEN_SYNC_PLAYPPT_TOOL_BAR_HIDE,mContext,getPptNameDirectionMap(),DataType.TPYE_DEVICE,DataType.TYPE_USER,DataType.TYPE_PCDEVICE,DataType.TYPE_PCUSER);
    }

    /**
     * Last event of the group; like the others it takes no parameters and sends only the shared
     * map and tags.
     */
    public void eventScreenSyncPlayPptToolbarDisplay(){
        CollectionManager.addFlag(EnumEvent.EVENT_SCREEN_SYNC_PLAYPPT_TOOL_BAR_DISPLAY,mContext,getPptNameDirectionMap(),DataType.TPYE_DEVICE,DataType.TYPE_USER,DataType.TYPE_PCDEVICE,DataType.TYPE_PCUSER);
    }


}
