/*
 * Turns interactive-class messages into UI actions on the device. onEvent branches first on the
 * feature type (quick answer, push screen, course training, random selection, roster) and then on
 * the command code. Depending on the command, it shows or dismisses dialogs, starts activities,
 * updates shared values in ConstantUtils and StudentDataManager, or re-posts a typed EventBus
 * event for screens to consume. Most payloads carry text after an 8-byte prefix in event.padding,
 * decoded as UTF-8 with a short trailer dropped. Three student commands may arrive split over
 * several messages: mergeData appends each chunk to a static buffer and raises a per-command flag
 * on the last chunk, after which onEvent parses the buffer and resets both.
 */
package com.nd.pptshell.tools.interactclass;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nd.pptshell.AnswerStudentListActivity;
import com.nd.pptshell.R;
import com.nd.pptshell.RandomDisplayActivity;
import com.nd.pptshell.RandomDrawingActivity;
import com.nd.pptshell.bean.RandomRange;
import com.nd.pptshell.bean.StudentInfo;
import com.nd.pptshell.bean.StudentTag;
import com.nd.pptshell.command.Command;
import com.nd.pptshell.event.AnswerProcessAllStudentInfoEvent;
import com.nd.pptshell.event.AnswerProcessCloseEvent;
import com.nd.pptshell.event.AnswerProcessCommitChangeEvent;
import com.nd.pptshell.event.AnswerProcessStudentChangedEvent;
import com.nd.pptshell.event.AnswerProcessStudentTagEvent;
import com.nd.pptshell.event.CloseMutexToolsEvent;
import com.nd.pptshell.event.InteractClassEvent;
import com.nd.pptshell.event.RandomRangeEvent;
import com.nd.pptshell.event.RandomStudentBeginEvent;
import com.nd.pptshell.event.RandomStudentCloseEvent;
import com.nd.pptshell.event.RandomStudentFailBeginEvent;
import com.nd.pptshell.event.RandomStudentFailOpenEvent;
import com.nd.pptshell.event.StudentAnswerContentEvent;
import com.nd.pptshell.order.PPTShellInteractClassTypeOrder;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.tools.answerprogress.StudentDataManager;
import com.nd.pptshell.tools.answerprogress.bean.AnswerDetail;
import com.nd.pptshell.tools.answerprogress.bean.AnswerDetailData;
import com.nd.pptshell.tools.answerprogress.bean.AnswerDetailDataInfo;
import com.nd.pptshell.tools.answerprogress.bean.AnswerLiveStatus;
import com.nd.pptshell.tools.answerprogress.bean.AnswerType;
import com.nd.pptshell.tools.answerprogress.bean.Student;
import com.nd.pptshell.util.AppUtils;
import com.nd.pptshell.util.ByteUtil;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.FilePathUtils;
import com.nd.pptshell.util.FileUtils;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.util.ToastHelper;
import com.nd.view.dialog.base.DialogLifeCycleManager;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseInteractHelper {
    /**
     * Operation codes read once from the Operate enum. onEvent compares event.cmd against them,
     * and the random_fail branch also compares its decoded fail type against open and begin.
     */
    private static final int open = PPTShellInteractClassTypeOrder.Operate.INTERACTCLASS_OPEN.getValue();
    private static final int close = PPTShellInteractClassTypeOrder.Operate.INTERACTCLASS_CLOSE.getValue();
    private static final int begin = PPTShellInteractClassTypeOrder.Operate.INTERACTCLASS_BEGIN.getValue();
    private static final int end = PPTShellInteractClassTypeOrder.Operate.INTERACTCLASS_END.getValue();
    private static final int btn_sate = PPTShellInteractClassTypeOrder.Operate.INTERACTCLASS_BTN_SATE.getValue();
    private static final int send_success = PPTShellInteractClassTypeOrder.Operate.INTERACTCLASS_SEND_SUCCESS.getValue();
    private static final int send_fail = PPTShellInteractClassTypeOrder.Operate.INTERACTCLASS_SEND_FAIL.getValue();
    private static final int nostudent = PPTShellInteractClassTypeOrder.Operate.INTERACTCLASS_NOSTUDENT.getValue();
    private static final int answer_rate = PPTShellInteractClassTypeOrder.Operate.INTERACTCLASS_ANSWER_RATE.getValue();
    private static final int exit = PPTShellInteractClassTypeOrder.Operate.INTERACTCLASS_EXIT.getValue();
    private static final int random_result = PPTShellInteractClassTypeOrder.Operate.INTERACTCLASS_RANDOM_RESULT.getValue();
    private static final int random_fail = PPTShellInteractClassTypeOrder.Operate.INTERACTCLASS_RANDOM_FAIL.getValue();
    private static final int answer_student_info = PPTShellInteractClassTypeOrder.Operate.INTERACTCLASS_ALL_STUDENTS.getValue();
    private static final int answer_student_change = PPTShellInteractClassTypeOrder.Operate.INTERACTCLASS_ANSWER_STUDENTS_CHANGE.getValue();
    private static final int answer_student_process_change = PPTShellInteractClassTypeOrder.Operate.INTERACTCLASS_ANSWER_PROCESS_CHANGE.getValue();
    private static final int answer_student_content = PPTShellInteractClassTypeOrder.Operate.INTERACTCLASS_ANSWER_STUDENTS_CONTENT.getValue();
    private static final int answer_student_tag = PPTShellInteractClassTypeOrder.Operate.INTERACTCLASS_ANSWER_STUDENTS_TAG.getValue();
    private static final int answer_type = PPTShellInteractClassTypeOrder.Operate.INTERACTCLASS_ANSWER_BEGIN_INFO.getValue();
    private static final int random_range_btn = PPTShellInteractClassTypeOrder.Operate.INTERACTCLASS_RANDOM_RANGE_BTN.getValue();
    private static final int student_list = PPTShellInteractClassTypeOrder.Operate.INTERACTCLASS_STUDENT_LIST.getValue();

    /**
     * Completion flags set by mergeData when the last chunk of a command arrives. The matching
     * onEvent branch parses its buffer only while its flag is true and then clears it, so the next
     * message starts a new sequence. Being static, these are shared by every instance.
     */
    private static boolean isFinshStudentAll = false;
    private static boolean isFinshStudentStateChange = false;
    private static boolean isFinshStudentProcessChange = false;
    /**
     * Accumulation buffers for chunked student data. Each holds the trimmed text of all chunks
     * received so far and is reset to empty once its branch has parsed it.
     */
    private static String resultStudentAll = "";
    private static String resultStudentStateChange = "";
    private static String resultStudentProcessChange = "";

    private static boolean isContentFirst = true;

    /**
     * Handles one incoming message, using the activity as the context for dialogs, intents and
     * toasts. The type blocks are separate if statements checked in turn; inside a block the first
     * matching command wins, and unmatched commands do nothing.
     */
    public void onEvent(InteractClassEvent event, Activity activity){

        /************************ 课堂测验 ***************************/
        if(event.type == PPTShellInteractClassTypeOrder.INTERACTCLASS_ANSWER.getValue()){
            // Mutex tools are told to close, tagged with QUICK_ANSWER, before the quick-answer
            // dialog is shown.
            if(event.cmd == begin){
                EventBus.getDefault().post(new CloseMutexToolsEvent(Command.QUICK_ANSWER));
                QuickAnswerTool.showQuickAnswering(activity);
            }else if(event.cmd == end){
                QuickAnswerTool.dismissQuickAnswering();
            }else if(event.cmd == close){
                // Close dismisses both quick-answer dialogs by their manager tags, whichever of
                // them is currently open.
                DialogLifeCycleManager manager = DialogLifeCycleManager.getInstance();
                manager.dismiss("QUICK_ANSWERING");
                manager.dismiss("QUICK_ANSWER_OPTION");
            }else if(event.cmd == btn_sate){
            }
        }

        /************************ 云推屏 ***************************/
        if(event.type == PPTShellInteractClassTypeOrder.INTERACTCLASS_PUSHSCREEN.getValue()){
            // 云推屏开始
            if(event.cmd == begin){
                //推屏中...
                PushScreenTool pushScreenTool = new PushScreenTool();
                // Each push-screen branch builds a fresh PushScreenTool, so no tool state carries
                // between messages.
                pushScreenTool.showPushScreenDoingDialog(activity);

            // 推屏成功
            }else if(event.cmd == send_success){
                //推屏成功
                PushScreenTool pushScreenTool = new PushScreenTool();
                pushScreenTool.showPushScreenSuccessDialog(activity);

            // 推屏失败
            }else if(event.cmd == send_fail){
                //推屏失败
                PushScreenTool pushScreenTool = new PushScreenTool();
                pushScreenTool.showPushScreenFailDialog(activity);

            // 没有学生
            }else if(event.cmd == nostudent){
                //推屏：没有学生在线
                PushScreenTool pushScreenTool = new PushScreenTool();
                pushScreenTool.showPushScreenNoStudentDialog(activity);

            // 关闭Dialog
            }else if(event.cmd == end || event.cmd == close){
                // End and close share this branch and dismiss whatever dialog is registered under
                // the push-screen tag.
                DialogLifeCycleManager.getInstance().dismiss("PushScreenDialog");
            // 按钮状态
            }else if(event.cmd == btn_sate){
                // The button state is the int read from offset 8, right after the prefix, and is
                // kept globally for the push-screen button.
                ConstantUtils.INTERACTCLASS_PUSH_SCREEN_BTN_STATE = ByteUtil.byte2Int(event.padding, 8);
            }
        }

        /************************ 学生练习 ***************************/
        if(event.type == PPTShellInteractClassTypeOrder.INTERACTCLASS_COURSE_TRAINING.getValue()){
            if(event.cmd == begin){
                // Begin only asks mutex tools to close, tagged with SEND_TASK; no dialog is shown
                // here.
                EventBus.getDefault().post(new CloseMutexToolsEvent(Command.SEND_TASK));
            /*** 题目类型 ***/
            }else if(event.cmd == answer_type){
                try {
                    // Text payload: skips the 8-byte prefix and drops the last 2 bytes, so a
                    // 40-byte padding decodes bytes 8 through 37, 30 bytes in all.
                    String result = new String(event.padding, 8, event.padding.length-10, "UTF-8");

                    Gson gson = new Gson();
                    AnswerType type = gson.fromJson(result, AnswerType.class);
                    // The stored question type is read later by the answer-content branch, which
                    // skips setting ConstantUtils.MD5 when it is composition.
                    ConstantUtils.INTERACTCLASS_ANSWER_TYPE = type.getQuestion_type();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            /*** 发送成功 ***/
            }else if(event.cmd == send_success){
                SendTaskTool sendTaskTool = new SendTaskTool();
                sendTaskTool.showSendTaskSuccessDialog(activity);

            /*** 发送失败 ***/
            }else if(event.cmd == send_fail){
                SendTaskTool sendTaskTool = new SendTaskTool();
                sendTaskTool.showSendTaskFailDialog(activity);

            /*** 没有学生 ***/
            }else  if(event.cmd == nostudent){
                SendTaskTool sendTaskTool = new SendTaskTool();
                sendTaskTool.showSendTaskNoStudentDialog(activity);

            /*** 按钮状态 ***/
            }else if(event.cmd == btn_sate){
                ConstantUtils.INTERACTCLASS_SEND_TASK_BTN_STATE = ByteUtil.byte2Int(event.padding,8);

            /*** 显示/隐藏作答进度 ***/
            }else if(event.cmd == answer_rate){
                // A value of 1 hides the progress and end dialogs and opens the answer list; any
                // other value posts a close event with the EndAPActivity state instead.
                int showOrhide  = ByteUtil.byte2Int(event.padding,8);
                Log.e("INTERACTCLASS",answer_rate + " | " + showOrhide);
                if(showOrhide == 1){
                    SendTaskTool sendTaskTool = new SendTaskTool();
                    sendTaskTool.hideProgressAndEndDialog();
                    activity.startActivity(new Intent(activity,AnswerStudentListActivity.class));

                }else{
                    AnswerProcessCloseEvent eventClose = new AnswerProcessCloseEvent(AnswerProcessCloseEvent.EndState.EndAPActivity);
                    EventBus.getDefault().post(eventClose);
                }

            /*** 退出学生练习 ***/
            }else if(event.cmd == end){
                // End posts the EndAP close state, distinct from the EndAPActivity state used when
                // answer progress is only hidden.
                AnswerProcessCloseEvent eventClose = new AnswerProcessCloseEvent(AnswerProcessCloseEvent.EndState.EndAP);
                EventBus.getDefault().post(eventClose);

            /*** 结束课堂练习 ***/
            }else if(event.cmd == exit){
                // Exit empties both the current and the previous answer-content lists and deletes
                // the received images. The next content reply then sees an empty previous list and
                // downloads every page again.
                SendTaskTool sendTaskTool = new SendTaskTool();
                sendTaskTool.hideExitTaskDialog();
                StudentDataManager.contentData.clear();
                StudentDataManager.contentDataLast.clear();

                if(FileUtils.isFileExist(FilePathUtils.IMAGE_CONTENT_RECV_PATH)){
                    FileUtils.delectFiles(FilePathUtils.IMAGE_CONTENT_RECV_PATH);
                }

            /*** 请求所有学生列表 ***/
            }else if(event.cmd == answer_student_info) {
                // The full student list may arrive in chunks. Each call appends one chunk, and
                // parsing waits until mergeData flags the last one.
                resultStudentAll = mergeData(event.padding,resultStudentAll,answer_student_info);
                if(isFinshStudentAll){
                    // A reply beginning with Failed carries its message after the first colon,
                    // e.g. Failed:no class gives no class. Without a colon, indexOf returns -1 and
                    // the whole text is used.
                    if(resultStudentAll.startsWith("Failed")){
                        String errorMsg = "";
                        int index = resultStudentAll.indexOf(":");
                        errorMsg = resultStudentAll.substring(index+1, resultStudentAll.length());

                        EventBus.getDefault().post(new AnswerProcessAllStudentInfoEvent(null,errorMsg));

                    }else{
                        try {
                            // The reply wraps the list in a students field, and only that array is
                            // handed to Gson. If the JSON does not parse, the merged text is
                            // passed to Gson unchanged.
                            JSONObject jsonObject = new JSONObject(resultStudentAll);
                            resultStudentAll = jsonObject.optJSONArray("students").toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Gson gson = new Gson();
                        ArrayList<Student> listStudent = gson.fromJson(resultStudentAll,new TypeToken<ArrayList<Student>>(){}.getType());
                        final AnswerProcessAllStudentInfoEvent eventInfo = new AnswerProcessAllStudentInfoEvent(listStudent,null);
                        EventBus.getDefault().post(eventInfo);
                    }
                    // Buffer and flag are reset on both the failure and the success path, so a
                    // later request starts accumulating from empty.
                    resultStudentAll = "";
                    isFinshStudentAll = false;
                }

            /*** 所有学生列表作答状态变化通知 ***/
            }else if(event.cmd == answer_student_change){
                // Same chunked handling as the full list; the unwrapped students array is posted
                // as a change event, and there is no Failed check.
                resultStudentStateChange = mergeData(event.padding,resultStudentStateChange,answer_student_change);
                if(isFinshStudentStateChange){
                    try {
                        JSONObject jsonObject = new JSONObject(resultStudentStateChange);
                        resultStudentStateChange = jsonObject.optJSONArray("students").toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Gson gson = new Gson();
                    ArrayList<Student> listStudent = gson.fromJson(resultStudentStateChange,new TypeToken<ArrayList<Student>>(){}.getType());
                    final AnswerProcessStudentChangedEvent eventInfo = new AnswerProcessStudentChangedEvent(listStudent);
                    EventBus.getDefault().post(eventInfo);
                    resultStudentStateChange = "";
                    isFinshStudentStateChange = false;
                }

            /*** 所有学生列表作答进度变化通知 ***/
            }else if(event.cmd == answer_student_process_change){
                resultStudentProcessChange = mergeData(event.padding,resultStudentProcessChange,answer_student_process_change);
                if(isFinshStudentProcessChange){
                    try {
                        // Round-tripping through JSONObject re-serializes the merged object before
                        // Gson maps it to AnswerLiveStatus. Unlike the two other chunked commands,
                        // the whole object is used rather than a students array.
                        JSONObject jsonObject = new JSONObject(resultStudentProcessChange);
                        resultStudentProcessChange = jsonObject.toString().trim();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Gson gson = new Gson();
                    AnswerLiveStatus answerProgress = gson.fromJson(resultStudentProcessChange, AnswerLiveStatus.class);
                    EventBus.getDefault().post(new AnswerProcessCommitChangeEvent(answerProgress));
                    resultStudentProcessChange = "";
                    isFinshStudentProcessChange = false;
                }

            /*** 获取学生作答信息 ***/
            }else if(event.cmd == answer_student_content){
                String result = "";
                try {
                    // This reply is not chunked: it is decoded in one piece with the same 8-byte
                    // prefix and 2-byte trailer, and stays empty if decoding fails.
                    result = new String(event.padding, 8, event.padding.length-10, "UTF-8");
                    Log.w("ResponseInteractHelper", result);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // Failure text is split at the first colon the same way as the student list, and
                // the error is posted with a null path and name.
                if(result.startsWith("Failed")){
                    String errorMsg = "";
                    int index = result.indexOf(":");
                    errorMsg = result.substring(index+1, result.length());

                    EventBus.getDefault().post(new StudentAnswerContentEvent(null,null,errorMsg));

                }else{
                    Gson gson = new Gson();
                    AnswerDetail answerProgress = gson.fromJson(result, AnswerDetail.class);

                    if(answerProgress != null){
                        AnswerDetailData dataInfo = answerProgress.getDataInfo();
                        if(dataInfo != null){
                            List<AnswerDetailDataInfo> data = dataInfo.getData();
                            // The decoded page list becomes the shared current content. data and
                            // StudentDataManager.contentData are the same list, so
                            // contentData.get(i) below is the same entry as info.
                            StudentDataManager.contentData = data;
                            // A missing or empty page list posts no event; only the shared content
                            // is replaced.
                            if(data != null && !data.isEmpty()){
                                List<String> pathList = new ArrayList<>();
                                // md5
                                String summaryStr = answerProgress.getSummary();

                                // The summary is a comma-separated list of per-page MD5 values in
                                // page order. Entry i goes to page i, so the summary must hold at
                                // least as many entries as there are pages.
                                String[] sumarys = summaryStr.split(",");
                                int len = data.size();
                                int lenLast = StudentDataManager.contentDataLast.size();
                                // With no previous content, every page path is queued for download
                                // and each page gets its file name.
                                if(lenLast == 0){ //上一次为空时还是要下载图片
                                    for(int i=0;i<len;i++){
                                        AnswerDetailDataInfo info = data.get(i);
                                        info.setMd5(sumarys[i]);
                                        pathList.add(info.getPath());

                                        String temp = info.getPath();
                                        String name = getFileName(temp);
                                        StudentDataManager.contentData.get(i).setFileName(name);
                                    }
                                }
                                else{
                                    // Otherwise each page reuses the local file of the first
                                    // previous page with the same MD5. For example, if new page 2
                                    // has the MD5 old page 0 had, it takes old page 0's local
                                    // path; a page with no match keeps an empty local path.
                                    for(int i=0;i<len;i++){
                                        AnswerDetailDataInfo info = data.get(i);
                                        info.setMd5(sumarys[i]);

                                        StudentDataManager.contentData.get(i).setMd5(sumarys[i]);
                                        for(int j=0;j<lenLast;j++){
                                            AnswerDetailDataInfo infoLast = StudentDataManager.contentDataLast.get(j);
                                            if(info.getMd5().equals(infoLast.getMd5())){
                                                StudentDataManager.contentData.get(i).setLocal(infoLast.getLocal());
                                                break;
                                            }
                                        }
                                        String temp = info.getPath();
                                        String name = getFileName(temp);
                                        StudentDataManager.contentData.get(i).setFileName(name);
                                    }
                                    int lenData = StudentDataManager.contentData.size();
                                    // Only pages still lacking a local file are queued, so
                                    // unchanged pages are not fetched again.
                                    for(int i=0;i<lenData;i++){
                                        AnswerDetailDataInfo info = StudentDataManager.contentData.get(i);
                                        if(TextUtils.isEmpty(info.getLocal())){
                                            pathList.add(info.getPath());
                                        }
                                    }
                                }

                                // The page count is published globally and the summary is cleared.
                                // MD5 takes the first page's value unless the question type is
                                // composition.
                                ConstantUtils.INTERACTCLASS_ANSWER_PAGE_NUM = len;
                                ConstantUtils.SUMMARY = "";
                                if(!ConstantUtils.INTERACTCLASS_ANSWER_TYPE.equals("composition")){
                                    ConstantUtils.MD5 = data.get(0).getMd5();
                                }
                                // Only the first queued path is requested from the server here,
                                // even when several pages need downloading.
                                if(pathList.size() != 0){
                                    TalkWithServer.getInstance().getSendInteractClassOrder().SendInteractCourseTrainingStudentsAnswerFile(pathList.get(0));
                                }
                                else{
                                    // Nothing to download. If the page count differs from the
                                    // previous reply, the first page's local file and name are
                                    // posted. With the same count, an event with empty path and
                                    // name is posted to refresh the answer details.
                                    if(len != lenLast){
                                        String name = StudentDataManager.contentData.get(0).getFileName();
                                        String path = StudentDataManager.contentData.get(0).getLocal();
                                        EventBus.getDefault().post(new StudentAnswerContentEvent(path,name,null));
                                    }
                                    else{
                                        //更新作答详情
                                        EventBus.getDefault().post(new StudentAnswerContentEvent("","",null));
                                    }
                                }
                            }
                        }else{
                            // A reply with no data info posts the same empty-path refresh event.
                            EventBus.getDefault().post(new StudentAnswerContentEvent("","",null));
                        }
                    }
                }

            }else if(event.cmd == answer_student_tag) {
                String result = "";
                try {
                    result = new String(event.padding, 8, event.padding.length-10, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // Any Failed reply maps to the localized failure string; the text after the prefix
                // is not used.
                if(result.startsWith("Failed")){
                    EventBus.getDefault().post(new AnswerProcessStudentTagEvent(null,AppUtils.getResource().getString(R.string.answer_progress_msg_failed)));

                }else{
                    Gson gson = new Gson();
                    StudentTag studentTag = gson.fromJson(result, StudentTag.class);

                    EventBus.getDefault().post(new AnswerProcessStudentTagEvent(studentTag,null));
                }

            }
        }

        /********************** 随机抽人 ************************/
        if(event.type == PPTShellInteractClassTypeOrder.INTERACTCLASS_RANDOM_SELECT.getValue()){
            if(event.cmd == begin){
                RandomStudentBeginEvent eventBegin = new RandomStudentBeginEvent();
                // Begin is posted sticky, so a subscriber that registers after this call still
                // receives it.
                EventBus.getDefault().postSticky(eventBegin);

            }else if(event.cmd == close){
                RandomStudentCloseEvent eventClose = new RandomStudentCloseEvent();
                EventBus.getDefault().post(eventClose);

            }else if(event.cmd == open){
                Intent intent = new Intent(activity, RandomDrawingActivity.class);
                // The drawing screen opens only while a presentation is playing; otherwise a toast
                // asks the user to play it.
                if(ConstantUtils.PPT_PLAY_STATUS){
                    activity.startActivity(intent);
                }
                else{
                    ToastHelper.showShortToast(activity, R.string.toast_please_play_ppt);
                }

            }else if(event.cmd == random_result){
                // 学生抽取结果
                ConstantUtils.RANDOM_BEGIN_LOADING = false;
                // The loading flag is cleared first, so it is off whatever the payload holds.
                String result = "";
                try {
                    result = new String(event.padding, 8, event.padding.length-10, "UTF-8");

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                Gson gson = new Gson();
                ArrayList<StudentInfo> listStudent = gson.fromJson(result,new TypeToken<ArrayList<StudentInfo>>(){}.getType());

                Intent intent = new Intent(activity, RandomDisplayActivity.class);
                // If Gson yields null, e.g. for an empty payload, the display screen still starts,
                // just without the random_list extra.
                if(listStudent != null){
                    intent.putParcelableArrayListExtra("random_list", listStudent);
                }
                activity.startActivity(intent);

            }else if(event.cmd == random_fail){

                byte[] padding = event.padding;
                // The fail type is the int at offset 8 and is matched against the open and begin
                // codes. An open failure sets the global flag, posts the message and shows a
                // dialog; a begin failure only posts the message; other types post nothing.
                int failTyep = ByteUtil.byte2Int(padding,8);
                // The message follows the header and the fail type, with the 2 trailing bytes
                // removed.
                String error = "";
                try {
                    error = new String(event.padding, 12, event.padding.length-12-2, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                if(failTyep == open){
                    ConstantUtils.RANDOM_FAIL_OPEN = true;
                    RandomStudentFailOpenEvent eventOpen = new RandomStudentFailOpenEvent();
                    eventOpen.errorMsg = error;
                    EventBus.getDefault().post(eventOpen);

                    SendRandomTool sendRandomTool = new SendRandomTool();
                    sendRandomTool.showRanddomFailDialog(activity,error);

                }else if(failTyep == begin){
                    RandomStudentFailBeginEvent eventBegin = new RandomStudentFailBeginEvent();
                    eventBegin.errorMsg = error;
                    EventBus.getDefault().post(eventBegin);
                }
            }else if(event.cmd == random_range_btn){
                String result = "";
                try {
                    // Same slice as the other text payloads, written as length minus 8 minus 2.
                    // The range is posted sticky for later subscribers and also kept in
                    // ConstantUtils.randomRange.
                    result = new String(event.padding, 8, event.padding.length-8-2, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Gson gson = new Gson();
                RandomRange randomRange = gson.fromJson(result,RandomRange.class);
                EventBus.getDefault().postSticky(new RandomRangeEvent(randomRange));
                ConstantUtils.randomRange = randomRange;

            }
        }

        /********************** 学生列表 ************************/
        if(event.type == PPTShellInteractClassTypeOrder.INTERACTCLASS_ROSTER.getValue()){
            if(event.cmd == student_list){
                String result = "";
                // The roster text drops only 1 trailing byte, unlike the 2 dropped elsewhere; for
                // a 50-byte padding the text is bytes 8 through 48.
                int length = event.padding.length-8-1;
                try {
                    result = new String(event.padding, 8,length , "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // An empty roster, including a failed decode, clears the stored names.
                if(TextUtils.isEmpty(result)){
                    ConstantUtils.students.clear();
                }else{
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Only the students array is kept for Gson; if the JSON does not parse,
                        // the raw text is handed to Gson as is.
                        result = jsonObject.optJSONArray("students").toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Gson gson = new Gson();
                    ArrayList<com.nd.pptshell.bean.Student> listStudent = gson.fromJson(result,new TypeToken<ArrayList<com.nd.pptshell.bean.Student>>(){}.getType());
                    // Names are replaced, not merged: the list is cleared and refilled with each
                    // student's nick name, and stays empty when the parse gives null or no
                    // entries.
                    ConstantUtils.students.clear();
                    if(listStudent != null && listStudent.size() > 0){
                        for (com.nd.pptshell.bean.Student student:listStudent){
                            ConstantUtils.students.add(student.getNickName());
                        }
                    }
                }
            }
        }
    }

    @NonNull
    private String getFileName(String temp) {
        // Takes the text after the last backslash, e.g. D:\answers\p1.jpg gives p1.jpg. A path
        // with no backslash gives an empty name rather than the whole path.
        int index = temp.lastIndexOf("\\");
        String name = "";
        if(index != -1){
            name = temp.substring(index+1);
        }
        return name;
    }

    public String mergeData(byte[] padding, String result, int cmd){

        // Chunk layout: the total at offset 8, the index of this chunk at offset 12, and UTF-8
        // text from offset 16 to the end with no trailer dropped. When index equals total, the
        // flag for that command is set. For example, with total 3 only the chunk whose index is 3
        // sets the flag, and earlier chunks just append.
        int size = ByteUtil.byte2Int(padding,8);
        int index = ByteUtil.byte2Int(padding,12);
        String temp = "";
        try {
            temp = new String(padding,16,padding.length-16,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Each chunk is trimmed before appending, so whitespace at chunk edges is lost. The merged
        // text is returned, and the caller stores it back into its buffer.
        result = result + temp.trim();

        // The flag is the only completion signal; the caller must clear both flag and buffer after
        // parsing, or the next chunk would be appended to old text and parsed at once.
        if(size == index){
            if(cmd == answer_student_info){
                isFinshStudentAll = true;
            }else if(cmd == answer_student_change){
                isFinshStudentStateChange = true;
            }else if(cmd == answer_student_process_change){
                isFinshStudentProcessChange = true;
            }
        }

        return result;

    }
}
