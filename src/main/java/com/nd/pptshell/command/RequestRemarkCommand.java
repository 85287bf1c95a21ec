/*
 * Asks the PC for the speaker notes of the slide currently shown and displays the reply in both a
 * portrait and a landscape remark view. execute clears and hides the views when the requested page
 * differs from the one the landscape view holds, then sends the request for
 * GlobalParams.showingThumbPageNum. The answer arrives as a PPTRemarkEvent on the main thread.
 * create registers with the default EventBus and destroy unregisters, so replies are handled only
 * between those two calls.
 */
package com.nd.pptshell.command;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.nd.pptshell.R;
import com.nd.pptshell.event.PPTRemarkEvent;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.remark.HorizontalRemarkView;
import com.nd.pptshell.remark.VerticalRemarkView;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.sdp.imapp.fix.Hack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RequestRemarkCommand extends BaseCommand {
    private VerticalRemarkView remarkVertical;
    private HorizontalRemarkView remarkHorizontal;

    public RequestRemarkCommand(Activity activity, View fragmentHostView) {
        super(activity, fragmentHostView);

        // Both views must exist in fragmentHostView; a missing one would be null and fail on first
        // use.
        remarkVertical = (VerticalRemarkView) fragmentHostView.findViewById(R.id.vrv_vertical_remark_port);
        remarkHorizontal = (HorizontalRemarkView) fragmentHostView.findViewById(R.id.rhv_remark_view_land);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void execute() {
        onHandlePrePageFunction();
    }

    private void onHandlePrePageFunction() {
        // The landscape view's index serves as the page both views last showed. When it still
        // matches, the old text stays visible until the reply replaces it.
        if (GlobalParams.showingThumbPageNum != remarkHorizontal.getIndex()) {
            // Clearing resets the portrait view to page 0 with empty text, so notes from another
            // slide are not shown while the request is pending.
            remarkVertical.setCustomText(0, "");
            remarkVertical.setVisibility(View.INVISIBLE);
            remarkHorizontal.setVisibility(View.GONE);
        }

        TalkWithServer.getInstance().getSendControlPPTOrderHelper().sendControlPPTRemarkOrder(GlobalParams.showingThumbPageNum);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PPTRemarkEvent pptRemarkEvent) {
        // Empty content is skipped entirely, which leaves the views as execute set them; content
        // must be non-null or this call throws.
        if (!pptRemarkEvent.content.equals("")) {
            //如果当前不是请求的页的备注内容，则不显示
            if (GlobalParams.showingThumbPageNum == pptRemarkEvent.pageCount) {
                Log.i("RequestRemarkCommand", "receive data:　" + pptRemarkEvent.content);

                String remarkNotes = "";
                if (TextUtils.isEmpty(pptRemarkEvent.content)) {
                    remarkNotes = "";
                } else {
                    // Each carriage return becomes a newline; for example, "a\r\nb" becomes
                    // "a\n\nb", so a CRLF line break turns into two line breaks.
                    remarkNotes = pptRemarkEvent.content.replaceAll("\r", "\n");//转义
                }

                remarkVertical.setCustomText(pptRemarkEvent.pageCount, remarkNotes);
                remarkHorizontal.setCustomText(pptRemarkEvent.pageCount, remarkNotes);
            }
        }

        // This check runs for every event, including empty or stale ones. It hides only the
        // portrait view while a drawing or pointer tool is active.
        if (ConstantUtils.BRUSH_STATUS || ConstantUtils.MAGNIFYING_GLASS_STATUS
                || ConstantUtils.SPOTLIGHT_STATUS || ConstantUtils.LASER_POINTER_STATUS) {
            remarkVertical.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void create() {
        super.create();

        EventBus.getDefault().register(this);
    }

    @Override
    public void destroy() {
        super.destroy();

        EventBus.getDefault().unregister(this);
    }
}
