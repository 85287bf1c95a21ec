/*
 * Follows the PC's thumbnail-update sequence, keyed by the action int at offset 0. START mirrors
 * the current thumbnail paths and clears the HD cache. NEW_THUMB points a slide at a mirrored
 * image or marks it dirty. END posts a non-sticky PPTThumbUpdateEvent(false), and PAGE_NUM sets
 * the page count. State is shared through the ThumbHelper singletons and
 * GlobalParams.pptTotalPageNum.
 */
package com.nd.pptshell.order.helper.handle.impl;

import com.nd.pptshell.event.PPTThumbUpdateEvent;
import com.nd.pptshell.event.PptPageCountChangeEvent;
import com.nd.pptshell.event.SlideTransCompleteEvent;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.order.PPTShellUpdatePPTThumbOrder;
import com.nd.pptshell.order.helper.handle.AHandleHelper;
import com.nd.pptshell.socket.MsgHeader;
import com.nd.pptshell.util.ByteUtil;
import com.nd.pptshell.util.HDThumbHelper;
import com.nd.pptshell.util.ThumbHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * 处理缩略图更新 order
 */
public class HandlePptImageUpdateHelper extends AHandleHelper {


    @Override
    public void handle(MsgHeader msgHeader) {
        byte[] padding = msgHeader.getPadding();
        int action = ByteUtil.byte2Int(padding, 0);
        PPTShellUpdatePPTThumbOrder order = PPTShellUpdatePPTThumbOrder.parseValue(action);
        switch (order) {
            case START:
                ThumbHelper.sharedInstance().makeThumbPathMirror();
                HDThumbHelper.sharedInstance().cleanThumb();
                // 开始更新缩略图 清除临时缓存
                break;
            case END:
                EventBus.getDefault().post(new PPTThumbUpdateEvent(false));
                // 发送事件
                break;
            case NEW_THUMB:
                // New thumbnails are ignored while the page count is zero, for example after a
                // PAGE_NUM of 0.
                if(GlobalParams.pptTotalPageNum != 0){
                    int slide_id = ByteUtil.byte2Int(padding, 4);
                    int new_id = ByteUtil.byte2Int(padding, 8);
                    // A new_id of 0 gives nothing to reuse, so the slide is only marked dirty.
                    if (new_id != 0) {
                        String result = ThumbHelper.sharedInstance().getThumbMirrorPath(new_id);
                        // A missing mirror path for new_id also leaves the slide dirty rather than
                        // pointing it at nothing.
                        if (result == null) {
                            ThumbHelper.sharedInstance().setThumbDirty( slide_id );
                        } else {
                            // For slide_id 3 and new_id 5, slide 3 takes the path found for 5 and
                            // a sticky SlideTransCompleteEvent(3) is posted.
                            ThumbHelper.sharedInstance().setThumbPath(slide_id, result);
                            EventBus.getDefault().postSticky(new SlideTransCompleteEvent(slide_id));
                        }
                    } else {
                        ThumbHelper.sharedInstance().setThumbDirty( slide_id );
                    }
                }
                break;
            case PAGE_NUM:
                int num = ByteUtil.byte2Int(padding, 4);
                GlobalParams.pptTotalPageNum = num;

                // An empty presentation resets the shown page and clears thumbnails before the
                // count-change event goes out, so subscribers see the cleared state.
                if(GlobalParams.pptTotalPageNum == 0){
                    GlobalParams.showingThumbPageNum = 0;
                    ThumbHelper.sharedInstance().cleanThumb();
                }

                EventBus.getDefault().post(new PptPageCountChangeEvent());
                break;
        }
    }

}
