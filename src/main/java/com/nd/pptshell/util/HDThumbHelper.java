package com.nd.pptshell.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;

/**
 * Handle high-definition thumbnail
 * 
 */
public class HDThumbHelper {
    private static HDThumbHelper sharedInstance = null;;
    private static final int HANDLER_HD = 1;

    // Key: page number Value: picture path
    private HashMap<Integer, String> thumbstory;

    /**
     * The handler runs on the main looper, so the delayed request is always sent from the main
     * thread, whichever thread called syncThumb.
     */
    private Handler handler = new Handler(Looper.getMainLooper())
    {
        {
            if (Boolean.FALSE)
            {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // Drop the request if the page on show changed during the delay, so only the page
            // still being shown is asked for.
            if(GlobalParams.showingThumbPageNum != msg.arg1){
                return ;
            }

            switch (msg.what)
            {
                case HANDLER_HD:
                    // Height is passed before width.
                    TalkWithServer.getInstance().getSendSyncDataOrder()
                                  .sendRequestPPTHDThumbOrder(msg.arg1, ConstantUtils.SCREEN_HEIGHT, ConstantUtils.SCREEN_WIDTH);
                    break;

            }
        }
    };

    private HDThumbHelper()
    {
        init();
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    /**
     * Singleton mode(note the multi-threaded environment)
     * 
     * @return Returning the only instance of HDThumbHelper
     */
    public static HDThumbHelper sharedInstance()
    {
        if (sharedInstance == null)
        {
            sharedInstance = new HDThumbHelper();
        }
        return sharedInstance;
    }

    /**
     * System initialization
     */
    private void init()
    {
        thumbstory = new HashMap<Integer, String>();
    }

    /**
     * Request the HD thumbnail of a page after a short delay.
     *
     * @param page The PPT page to sync the HD screenshot of.
     */
    public synchronized void syncThumb(int page)
    {
        // Clearing the pending message means calls within 1000 ms of each other result in a single
        // request for the last page.
        handler.removeMessages(HANDLER_HD);

        Message msg = Message.obtain();
        msg.what = HANDLER_HD;
        msg.arg1 = page;
        handler.sendMessageDelayed(msg, 1000);

    }

    /**
     * Set the path to the thumbnail
     * 
     * @param imagePath Thumbnail path
     */
    public void setThumbPath(int page, String imagePath)
    {
        thumbstory.put(page, imagePath);
    }

    /**
     * Obtain thumbnail path based page
     * 
     * @param page page Number (Client)
     * @return Return path to the thumbnail
     */
    public String getThumbPath(int page)
    {
        // A missing or dirty entry schedules a request and returns null, so callers must handle
        // null. The map is only filled through setThumbPath.
        String path = thumbstory.get(page);

        if (path == null)
        {
            syncThumb(page);
            return null;
        }

        return path;
    }

    /**
     * Mark the thumbnail has expired
     * 
     * @param page page number
     */
    public void setThumbDirty(int page)
    {
        thumbstory.remove(page);
    }

    /**
     * Empty thumbnail
     */
    public void cleanThumb()
    {
        thumbstory.clear();
    }
}
