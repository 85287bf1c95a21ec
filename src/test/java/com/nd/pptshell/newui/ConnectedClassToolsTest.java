package com.nd.pptshell.newui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nd.pptshell.AnswerProgressActivity;
import com.nd.pptshell.AnswerStudentListActivity;
import com.nd.pptshell.R;
import com.nd.pptshell.RandomDisplayActivity;
import com.nd.pptshell.RandomDrawingActivity;
import com.nd.pptshell.titlebar.TitleBar;
import com.nd.pptshell.util.ConstantUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The toolbar's class tools and the PC's class packets, with the screens they open, against the PC stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ConnectedClassToolsTest extends ConnectedScreenSupport {

    private Intent awaitStarted(final Class<? extends Activity> screen) throws Exception {
        final Intent[] started = new Intent[1];
        await(screen.getSimpleName(), () -> (started[0] = shadowOf(main).getNextStartedActivity()) != null
                && started[0].getComponent().getClassName().equals(screen.getName()));
        return started[0];
    }

    private void awaitDialogText(final int textRes) throws Exception {
        await("dialog " + main.getString(textRes), () -> ShadowDialog.getLatestDialog() != null
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(textRes)) != null);
    }

    @Test
    public void pushScreenFromTheToolbarReachesThePcWhichReportsItSent() throws Exception {
        await("playing and the PC's button state", () -> ConstantUtils.PPT_PLAY_STATUS && ConstantUtils.INTERACTCLASS_PUSH_SCREEN_BTN_STATE == 1);
        tapClassTool(R.string.push_screen);
        awaitOrder("ACTION_CONTROL(2)/CONTROL_M2P_INTERACTCLASS(12) len=8 ints=[2,1]");
        awaitDialogText(R.string.push_screen_success);
    }

    @Test
    public void randomPickDrawsOnThePcAndShowsTheDrawnStudents() throws Exception {
        await("playing", () -> ConstantUtils.PPT_PLAY_STATUS);
        tapClassTool(R.string.random_people);
        awaitOrder("ACTION_CONTROL(2)/CONTROL_M2P_INTERACTCLASS(12) len=8 ints=[8,1]");
        RandomDrawingActivity drawing = Robolectric.buildActivity(RandomDrawingActivity.class, awaitStarted(RandomDrawingActivity.class)).setup().get();

        // the count picker: 2 of a class of 4
        drawing.findViewById(R.id.random_number_port).performClick();
        drawing.findViewById(R.id.random_number_2).performClick();
        Thread.sleep(600); // the screens take one tap per half second
        drawing.findViewById(R.id.random_start).performClick();
        awaitOrder("ACTION_CONTROL(2)/CONTROL_M2P_INTERACTCLASS(12) len=16 ints=[8,3,2,");
        Intent result = awaitStarted(RandomDisplayActivity.class);
        org.robolectric.android.controller.ActivityController<RandomDisplayActivity> shown =
                Robolectric.buildActivity(RandomDisplayActivity.class, result).setup();
        RandomDisplayActivity display = shown.get();
        RecyclerView list = (RecyclerView) display.findViewById(R.id.rv_list);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("every drawn student shows", 2, list.getChildCount());
        for (int i = 0; i < 2; i++) {
            assertTrue("a name inside the list", list.getChildAt(i).getRight() <= list.getWidth());
            assertTrue("a cell inside the list", list.getChildAt(i).getBottom() <= list.getHeight());
        }
        assertTrue("each in its own row", list.getChildAt(0).getBottom() <= list.getChildAt(1).getTop());
        assertNotNull(findText(display.getWindow().getDecorView(),
                result.<com.nd.pptshell.bean.StudentInfo>getParcelableArrayListExtra("random_list").get(0).getNick_name()));
        View name = display.findViewById(R.id.tv_name);
        assertTrue("the name fits its row", name.getBottom() <= ((View) name.getParent()).getHeight());
        // the phone turns: the same screen lays the drawn students out for landscape (one column)
        org.robolectric.RuntimeEnvironment.setQualifiers("+land");
        shown.configurationChange(new android.content.res.Configuration(display.getResources().getConfiguration()));
        RecyclerView turned = (RecyclerView) shown.get().findViewById(R.id.rv_list);
        assertEquals(RecyclerView.VERTICAL, ((android.support.v7.widget.GridLayoutManager) turned.getLayoutManager()).getOrientation());

        int from = pc.received.size();
        Thread.sleep(600); // the screens take one tap per half second
        display.findViewById(R.id.random_close).performClick();
        awaitNewOrder(from, "ints=[8,2]");
    }

    @Test
    public void anExerciseSentFromTheToolbarShowsItsProgressListingTheClassAndAStudentOpensTheirProgress() throws Exception {
        await("playing and the PC's button state", () -> ConstantUtils.PPT_PLAY_STATUS && ConstantUtils.INTERACTCLASS_SEND_TASK_BTN_STATE == 1);
        tapClassTool(R.string.send_task);
        awaitOrder("ACTION_CONTROL(2)/CONTROL_M2P_INTERACTCLASS(12) len=8 ints=[3,1]");
        awaitDialogText(R.string.sending_an_exercise_succeeds);
        awaitDialogText(R.string.progress_of_the_answer); // the next dialog, once that one goes
        clickInLatestDialog(R.string.progress_of_the_answer);
        awaitOrder("ACTION_CONTROL(2)/CONTROL_M2P_INTERACTCLASS(12) len=12 ints=[3,9,1]");
        AnswerStudentListActivity students = Robolectric.buildActivity(AnswerStudentListActivity.class, awaitStarted(AnswerStudentListActivity.class)).setup().get();
        awaitOrder("ACTION_CONTROL(2)/CONTROL_M2P_INTERACTCLASS(12) len=8 ints=[3,14]");
        final RecyclerView list = (RecyclerView) students.findViewById(R.id.rv_student_list_by_number);
        await("the class listed", () -> list.getAdapter().getItemCount() == 4 && list.getChildCount() == 4);
        pc.classroom.handIn("Ben Wu", 2); // on the PC's console: Ben hands in two pages
        awaitOrder("ACTION_CONTROL(2)/CONTROL_M2P_INTERACTCLASS(12) len=8 ints=[3,16]");
        // sorted by name: the list lays out under its pinned letter header
        students.findViewById(R.id.btn_sort_by_name).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("A", ((android.widget.TextView) students.findViewById(R.id.item_header_text)).getText().toString());
        assertEquals("Ann Lee", ((android.widget.TextView) students.findViewById(R.id.tv_pinyin_name)).getText().toString());
        students.findViewById(R.id.btn_sort_by_number).performClick();
        await("the grid laid out again", () -> list.findViewHolderForAdapterPosition(1) != null); // the PC's progress may refresh it

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent progress = shadowOf(students).getNextStartedActivity();
        assertEquals(AnswerProgressActivity.class.getName(), progress.getComponent().getClassName());
        assertEquals("Ben Wu", progress.getStringExtra("studentname"));
        int from = pc.received.size();
        org.robolectric.android.controller.ActivityController<AnswerProgressActivity> answer =
                Robolectric.buildActivity(AnswerProgressActivity.class, progress).setup();
        awaitNewOrder(from, "1002"); // Ben's answer is asked for
        // it asks for landscape; the phone turns and the same screen shows its landscape side
        org.robolectric.RuntimeEnvironment.setQualifiers("+land");
        answer.configurationChange(new android.content.res.Configuration(org.robolectric.RuntimeEnvironment.getApplication().getResources().getConfiguration()));
        assertEquals(android.view.View.VISIBLE, answer.get().findViewById(R.id.ap_land_layout).getVisibility());
        await("the first of Ben's two pages", () -> "1/2".equals(((android.widget.TextView) answer.get().findViewById(R.id.tv_index_land)).getText().toString()));

        // Ann handed in nothing: the PC answers an empty summary, which her screen shows as no update; the phone is
        // sideways already, so no change comes: her screen opens in its landscape layout, Mark and Refresh shown
        answer.pause().stop().destroy();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        AnswerProgressActivity ann = Robolectric.buildActivity(AnswerProgressActivity.class, shadowOf(students).getNextStartedActivity()).setup().get();
        assertTrue("Mark shown", ann.findViewById(R.id.ap_land_flag_marker).isShown());
        assertTrue("Refresh shown", ann.findViewById(R.id.ap_land_btn_refresh).isShown());
        await("no update", () -> main.getString(R.string.toast_no_update).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));

        // finishing the answer progress ends the exercise on the PC
        ((TitleBar) students.findViewById(R.id.asl_titleBar)).getRightButton().performClick();
        awaitOrder("ACTION_CONTROL(2)/CONTROL_M2P_INTERACTCLASS(12) len=8 ints=[3,4]");
    }

    @Test
    public void theStatusFilterShowsItsRowsOnAPanelAndATappedRowFiltersTheClass() throws Exception {
        await("playing and the PC's button state", () -> ConstantUtils.PPT_PLAY_STATUS && ConstantUtils.INTERACTCLASS_SEND_TASK_BTN_STATE == 1);
        tapClassTool(R.string.send_task);
        awaitDialogText(R.string.progress_of_the_answer);
        clickInLatestDialog(R.string.progress_of_the_answer);
        AnswerStudentListActivity students = Robolectric.buildActivity(AnswerStudentListActivity.class, awaitStarted(AnswerStudentListActivity.class)).setup().get();
        final RecyclerView list = (RecyclerView) students.findViewById(R.id.rv_student_list_by_number);
        await("the class listed", () -> list.getAdapter().getItemCount() == 4);
        pc.classroom.handIn("Ben Wu", 2);
        awaitOrder("ACTION_CONTROL(2)/CONTROL_M2P_INTERACTCLASS(12) len=8 ints=[3,16]");

        students.findViewById(R.id.tv_answer_type).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle(); // the popup's window laid out
        View panel = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertNotNull("the rows lie on a panel, not on the grid", panel.getBackground());
        View row = findText(panel, students.getString(R.string.answer_progress_done));
        ConnectedDrawTest.tap(row); // a finger on the row's middle
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300)); // a list takes its tap a moment after the lift
        assertEquals(students.getString(R.string.answer_progress_done), ((android.widget.TextView) students.findViewById(R.id.tv_answer_type)).getText().toString());
        assertEquals("only Ben, who handed in", 1, list.getAdapter().getItemCount());
    }
}
