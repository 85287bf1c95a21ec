/*
 * Turns answer-progress events into dialog actions: the end state on each AnswerProcessCloseEvent
 * picks which SendTaskTool dialog to show or hide. When the slide show stops, an EndPPTPlay event
 * is posted, so stopping play uses the same teardown case as the other end states. execute does
 * nothing, so this command acts only through events received between create and destroy.
 */
package com.nd.pptshell.command;

import android.app.Activity;
import android.view.View;

import com.nd.pptshell.event.AnswerProcessCloseEvent;
import com.nd.pptshell.event.PPTPlayStatusEvent;
import com.nd.pptshell.tools.answerprogress.StudentDataManager;
import com.nd.pptshell.tools.interactclass.SendTaskTool;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AnswerProgressCommand extends BaseCommand {

    public AnswerProgressCommand(Activity activity, View fragmentHostView) {
        super(activity, fragmentHostView);
    }

    @Override
    public void execute() {
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(final AnswerProcessCloseEvent event) {

        SendTaskTool sendTaskTool = new SendTaskTool();
        // EndAPActivity and EndSendingDialog both show the end dialog with progress. EndAP and
        // EndPPTPlay reset the shown flag; the first shows the exit dialog and the second hides
        // all three dialogs. ReceivingAnswers shows the receiving dialog.
        switch (event.endState){
            case EndAPActivity:
                new SendTaskTool().showEndTaskDialogWithProgress(activity, false);
                break;
            case EndAP:
                StudentDataManager.setIsHasShowed(false);
                sendTaskTool.showExitTaskDialog(activity);
                break;
            case EndPPTPlay:

                StudentDataManager.setIsHasShowed(false);
                sendTaskTool.hideProgressAndEndDialog();
                sendTaskTool.hideRecvingTaskAnswerDialog();
                sendTaskTool.hideExitTaskDialog();

                break;
            case EndSendingDialog:
                new SendTaskTool().showEndTaskDialogWithProgress(activity, false);
                break;
            case ReceivingAnswers:
                new SendTaskTool().showRecvingTaskAnswerDialog(activity);
                break;
            default:
                break;


        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(final PPTPlayStatusEvent event) {
        // Only a stopped slide show matters. The event is posted non-sticky and reaches the
        // handler above only while this command is registered.
        if (!event.getStatus()) {

            AnswerProcessCloseEvent eventEnd = new AnswerProcessCloseEvent(AnswerProcessCloseEvent.EndState.EndPPTPlay);
            EventBus.getDefault().post(eventEnd);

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
