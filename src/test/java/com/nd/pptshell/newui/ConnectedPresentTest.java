package com.nd.pptshell.newui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.nd.pptshell.R;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.playview.PlayView;
import com.nd.pptshell.thumblist.ThumblistDrawerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 15-18: presenting from the connected screen (HostNewFragment) against the PC stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ConnectedPresentTest extends ConnectedScreenSupport {

    @Test
    public void pcPushesReachPlayViewAndThumbnailsAndATapJumpsThePc() throws Exception {
        final PlayView playView = (PlayView) find(R.id.playview);
        await("slide image", () -> playView.getOriginalPptImageSize() != null && playView.getOriginalPptImageSize().getWidth() == 320);
        assertEquals(180, playView.getOriginalPptImageSize().getHeight());
        ThumblistDrawerView drawer = (ThumblistDrawerView) find(R.id.thumblist_view_port);
        final RecyclerView list = drawer.getThumblistView();
        assertEquals(3, list.getAdapter().getItemCount());

        pc.showPage(2);
        await("page 2", () -> GlobalParams.showingThumbPageNum == 2);
        assertEquals("2/3", ((TextView) find(R.id.ppt_index_land)).getText().toString());
        assertEquals(1, drawer.getSelectedItem());

        await("thumbnails laid out", () -> list.getChildCount() == 3);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        awaitOrder("ACTION_CONTROL(2)/CONTROL_M2P_PPT(1) len=8 ints=[5,3]");
        await("page 3", () -> GlobalParams.showingThumbPageNum == 3);
        assertTrue(pc.received.size() > 1);
    }
}
