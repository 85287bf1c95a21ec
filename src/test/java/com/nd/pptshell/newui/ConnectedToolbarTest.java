package com.nd.pptshell.newui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.nd.pptshell.R;
import com.nd.pptshell.thumblist.ThumblistDrawerView;
import com.nd.pptshell.util.ConstantUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The toolbar's controls lie on the screen with their labels: the tool tabs and list while playing, the box's buttons when stopped. */
@RunWith(RobolectricTestRunner.class)
public class ConnectedToolbarTest extends ConnectedScreenSupport {

    @Test
    public void theToolTabsListAndBoxButtonsShowOnScreenWithLabels() throws Exception {
        await("playing", () -> ConstantUtils.PPT_PLAY_STATUS);
        View playing = find(R.id.toolbar_play_view_port);
        TextView itTab = (TextView) playing.findViewById(R.id.it_tv);
        assertOnScreen(itTab);
        assertTrue(itTab.getText().length() > 0);
        itTab.performClick();
        await("tools list", () -> playing.findViewById(R.id.toolbar_view).isShown());
        assertOnScreen(playing.findViewById(R.id.toolbar_view));

        ThumblistDrawerView drawer = (ThumblistDrawerView) find(R.id.thumblist_view_port);
        TextView end = (TextView) drawer.getTitleBar().findViewById(R.id.titlebar_right_btn);
        assertEquals("End show on one line", 1, end.getLineCount());
        end.performClick();
        clickInLatestDialog(R.string.dlg_yes);
        await("stopped", () -> !ConstantUtils.PPT_PLAY_STATUS);
        View box = find(R.id.toolbar_unplay_view_port);
        assertOnScreen(box.findViewById(R.id.btn_left));
        assertOnScreen(box.findViewById(R.id.btn_right));
        assertTrue(((TextView) box.findViewById(R.id.btn_right)).getText().length() > 0);
    }

    @Test
    public void inLandscapeTheToolsDrawersLastRowLiesAboveTheTabsAndATapOpensItsTool() throws Exception {
        turnLandscape();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); // the turn resets the tabs
        find(R.id.radio_toolbar_it).performClick();
        android.support.v7.widget.RecyclerView list = find(R.id.toolbar_play_view_land).findViewById(R.id.recycler_view);
        await("tools list", () -> list.isShown() && list.getAdapter().getItemCount() > 0);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        await("Cube shown", () -> findText(list, "Cube") != null && findText(list, "Cube").isShown());
        View cube = findText(list, "Cube");
        int[] at = new int[2], tabs = new int[2];
        cube.getLocationInWindow(at);
        find(R.id.radiogroup_toggle_toolbar_land).getLocationInWindow(tabs); // the drawer lies over the notes
        assertTrue("Cube at " + at[1] + ", tabs at " + tabs[1], at[1] + cube.getHeight() <= tabs[1]);
        int from = pc.received.size();
        ConnectedDrawTest.stroke(main.getWindow().getDecorView(), at[0] + cube.getWidth() / 2f, at[1] + cube.getHeight() / 2f,
                at[0] + cube.getWidth() / 2f, at[1] + cube.getHeight() / 2f); // a finger's tap there
        awaitNewOrder(from, "CONTROL_M2P_SUBJECTTOOLS(11) len=8 ints=[4010,1]");
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi") // the Driver's phone
    public void inLandscapeTheCommonToolsColumnShowsWholeLabelsBelowThePageIndexAndATapOnBrushOpensIt() throws Exception {
        turnLandscape();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        find(R.id.radio_toolbar_common).performClick();
        View bar = find(R.id.toolbar_play_view_land), shade = bar.findViewById(R.id.masker_view), index = find(R.id.ppt_index_land);
        await("Brush shown", () -> findText(bar, "Brush") != null && findText(bar, "Brush").isShown() && shade.isShown());
        int[] at = new int[2], slot = new int[2];
        index.getLocationInWindow(at);
        shade.getLocationInWindow(slot);
        assertTrue("shade at " + slot[1] + ", index to " + (at[1] + index.getHeight()), slot[1] >= at[1] + index.getHeight());
        for (String name : new String[] {"Laser pointer", "Brush"}) { // each label its text's size tall, inside its slot
            TextView label = (TextView) findText(bar, name);
            View box = (View) label.getParent().getParent();
            label.getLocationInWindow(at);
            box.getLocationInWindow(slot);
            assertTrue(name + " at " + at[1] + "+" + label.getHeight() + " in slot " + slot[1] + "+" + box.getHeight(),
                    label.getHeight() >= label.getTextSize() && at[1] >= slot[1] && at[1] + label.getHeight() <= slot[1] + box.getHeight());
        }
        int from = pc.received.size();
        View brush = findText(bar, "Brush");
        brush.getLocationInWindow(at);
        float x = at[0] + brush.getWidth() / 2f, y = at[1] + brush.getHeight() / 2f;
        ConnectedDrawTest.stroke(main.getWindow().getDecorView(), x, y, x, y); // a finger's tap on the label
        awaitNewOrder(from, "CONTROL_M2P_BRUSH(3) len=4 ints=[7]");
    }

    /** Laid out with a size, and inside the screen. */
    private void assertOnScreen(View v) throws Exception {
        await("laid out " + v, () -> v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        View screen = main.getWindow().getDecorView();
        assertTrue(v + " at " + at[1] + " of " + screen.getHeight(), at[1] >= 0 && at[1] + v.getHeight() <= screen.getHeight());
    }
}
