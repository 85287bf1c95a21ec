/*
 * Turns actions recognized by the voice assistant into effects in the app. parseAction dispatches
 * an action string to page turning, stopping the show, assistant min/max orders sent through
 * TalkWithServer, or parseOpenOrCloseAction. That method maps a target id to EventBus events or PC
 * orders for each tool, and opening most tools also posts AiAssistantTakeUpEvent; isPullAiChatPage
 * reports exactly those ids. addRandomResult separately appends one randomly chosen speech item to
 * a recognition result. Tool state is read from shared ConstantUtils flags.
 */
package com.nd.pptshell.tools.aiassistant;

import com.alibaba.fastjson.JSON;
import com.nd.pptshell.App;
import com.nd.pptshell.R;
import com.nd.pptshell.ai.bean.AIResultBean;
import com.nd.pptshell.ai.bean.Semantic;
import com.nd.pptshell.command.Command;
import com.nd.pptshell.event.AiAssistantTakeUpEvent;
import com.nd.pptshell.event.CloseMutexToolsEvent;
import com.nd.pptshell.event.ExecuteCommandEvent;
import com.nd.pptshell.event.MagnifyingGlassStatusEvent;
import com.nd.pptshell.event.StartOCREvent;
import com.nd.pptshell.order.PPTShellControlPPTOrder;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.tools.Page.PageTool;
import com.nd.pptshell.tools.collection.DataAnalysisHelper;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AiParseAction {
    /**
     * Action strings are compared exactly, case included, in parseAction; for the open and close
     * pair, the tool comes in targetId.
     */
    public static final String APP_OPEN_TOOL = "App_Open_Tool"; // 打开   工具
    public static final String APP_CLOSE_TOOL = "App_Close_Tool"; // 关闭 工具

    private static final String PREV_PPT = "101PPT_Prev_PPT"; // 上一页
    private static final String NEXT_PPT = "101PPT_Next_PPT"; // 下一页

    private static final String JUMP_PPT = "PPTControl_Jump"; // 翻到第N页

    private static final String END_PALYING_PPT = "101PPT_EndPlaying_PPT"; // 结束播放PPT

    private static final String MINIMZIE = "Minimize";
    private static final String MAXIMIZE = "Maximize";

    public AiParseAction() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    // 给出的结果中随机加入一条台词
    public static AIResultBean addRandomResult(AIResultBean aiResult) {
        // Only a non-null result with at least one semantic entry is changed.
        if (null != aiResult && null != aiResult.getSemantic() && aiResult.getSemantic().size() > 0) {
            List<Semantic> mSemantic = aiResult.getSemantic();

            List<Semantic> mRandomSemantic = new ArrayList<Semantic>();
            boolean isRandom = false;
            for (Semantic item : mSemantic) {
                // An existing Random_3D_Say entry stops the scan and blocks adding another, so
                // calling this twice on the same result adds only one.
                if ("Random_3D_Say".equalsIgnoreCase(item.getIntent())) {
                    isRandom = true;
                    break;
                }

                if ("3D_Say".equalsIgnoreCase(item.getIntent())) {
                    mRandomSemantic.add(item);
                }
            }

            if (!isRandom && mRandomSemantic.size() > 0) {
                if (mRandomSemantic.size() > 1) {
                    Collections.shuffle(mRandomSemantic);
                }
                Semantic item = mRandomSemantic.get(0);

                // The JSON round trip makes a separate copy, so setIntent below changes the new
                // entry, not the 3D_Say item it came from.
                String itemStr = JSON.toJSONString(item);
                Semantic itemNew = JSON.parseObject(itemStr, Semantic.class);

                // For example, semantics [A 3D_Say, B other, C 3D_Say] end up as four entries, the
                // last a copy of A or C with intent Random_3D_Say.
                itemNew.setIntent("Random_3D_Say");
                aiResult.getSemantic().add(itemNew);

                mRandomSemantic.clear();
            }
        }
        // Returns the same object, changed in place; null or empty input comes back as given.
        return aiResult;
    }

    /**
     * action must not be null, since equals is called on it. A message is returned only when the
     * assistant is already in the requested min or max state; every other case, including JUMP_PPT
     * and unknown actions, returns an empty string.
     */
    public static String parseAction(String action, String targetId) {
        if (action.equals(APP_OPEN_TOOL)) {
            parseOpenOrCloseAction(targetId, true);
        } else if (action.equals(APP_CLOSE_TOOL)) {
            parseOpenOrCloseAction(targetId, false);
        } else if(action.equals(PREV_PPT)) {
            PageTool.toPrePage();
        } else if(action.equals(NEXT_PPT)) {
            PageTool.toNextPage();
        } else if(action.equals(JUMP_PPT)) {
            // 翻页跳转不做处理
        } else if(action.equals(END_PALYING_PPT)) {
            parseStartOrEndPlayingAction("");
        } else if(action.equals(MAXIMIZE)) {//最大化
            // AI_ASSISTANT_IS_MIN holds the assistant's current state; the order and analytics
            // event go out only when the state would change.
            if(!ConstantUtils.AI_ASSISTANT_IS_MIN){
                return App.context().getString(R.string.voice_assistant_max_already);
            }
            TalkWithServer.getInstance().getSendAiAssistantOrder().sendAiAssistantMax();
            DataAnalysisHelper.getInstance().eventAiAssistantVoiceInputMinOrMax(false);
        } else if(action.equals(MINIMZIE)) {//最小化
            if(ConstantUtils.AI_ASSISTANT_IS_MIN){
                return App.context().getString(R.string.voice_assistant_min_already);
            }
            TalkWithServer.getInstance().getSendAiAssistantOrder().sendAiAssistantMin();
            DataAnalysisHelper.getInstance().eventAiAssistantVoiceInputMinOrMax(true);
        }
        return "";
    }

    /**
     * targetId must not be null, and unknown ids do nothing. Toggle tools post the same
     * ExecuteCommandEvent for open and close, so they are guarded by their ConstantUtils status: a
     * close request while SPOTLIGHT_STATUS is already false posts nothing.
     */
    public static void parseOpenOrCloseAction(String targetId, boolean isOpen) {
        App.context();
        if (targetId.equals("\u653e\u5927\u955c")) {//放大镜
            if (isOpen) {
                // CloseMutexToolsEvent is posted before the command, so conflicting tools are
                // closed first.
                EventBus.getDefault().post(new CloseMutexToolsEvent(Command.MAGNIFYING_NEW));
                EventBus.getDefault().post(new ExecuteCommandEvent(Command.MAGNIFYING_NEW));
            } else {
                // Closing this tool posts a status event instead of the command, with no status
                // check.
                EventBus.getDefault().post(new MagnifyingGlassStatusEvent(false));
            }
            takeUpAiAssistanActivity(isOpen);
        } else if (targetId.equals("\u805a\u5149\u706f")) {//聚光灯
            if (ConstantUtils.SPOTLIGHT_STATUS != isOpen) {
                EventBus.getDefault().post(new CloseMutexToolsEvent(Command.SPOTLIGHT));
                EventBus.getDefault().post(new ExecuteCommandEvent(Command.SPOTLIGHT));
                takeUpAiAssistanActivity(isOpen);
            }
        } else if (targetId.equals("\u9ed1\u677f")) {//黑板
            if (ConstantUtils.BLACKBOARD_STATUS != isOpen) {
                // Unlike the other toggles, here the take-up event is posted before the tool
                // events.
                takeUpAiAssistanActivity(isOpen);
                EventBus.getDefault().post(new CloseMutexToolsEvent(Command.BLACKBOARD));
                EventBus.getDefault().post(new ExecuteCommandEvent(Command.BLACKBOARD));
            }
        } else if (targetId.equals("\u6bd4\u5fc3")) {//比心
            // The three branches sending PPTSC_LOVE, PPTSC_LIKE and PPTSC_BALLOON act only on open
            // and never post the take-up event.
            if(isOpen){
                TalkWithServer.getInstance().getSendControlPPTOrderHelper().sendControlPPTOrder(PPTShellControlPPTOrder.PPTSC_LOVE);
            }
        } else if (targetId.equals("\u70b9\u8d5e")) {//点赞
            if(isOpen){
                TalkWithServer.getInstance().getSendControlPPTOrderHelper().sendControlPPTOrder(PPTShellControlPPTOrder.PPTSC_LIKE);
            }
        } else if (targetId.equals("\u6c14\u7403")) {//气球
            if(isOpen){
                TalkWithServer.getInstance().getSendControlPPTOrderHelper().sendControlPPTOrder(PPTShellControlPPTOrder.PPTSC_BALLOON);
            }
        } else if (targetId.equals("\u6fc0\u5149\u7b14")) {//激光笔
            if (ConstantUtils.LASER_POINTER_STATUS != isOpen) {
                EventBus.getDefault().post(new CloseMutexToolsEvent(Command.LASER));
                EventBus.getDefault().post(new ExecuteCommandEvent(Command.LASER));
                takeUpAiAssistanActivity(isOpen);
            }
        } else if (targetId.equals("\u753b\u7b14")) {//画笔
            if (ConstantUtils.BRUSH_STATUS != isOpen) {
                EventBus.getDefault().post(new CloseMutexToolsEvent(Command.BRUSH));
                EventBus.getDefault().post(new ExecuteCommandEvent(Command.BRUSH));
                takeUpAiAssistanActivity(isOpen);
            }
        } else if (targetId.equals("\u9ed1\u5c4f")) {//黑屏
            if (ConstantUtils.BLACK_SCERRN_STATUS != isOpen) {
                EventBus.getDefault().post(new ExecuteCommandEvent(Command.BLACK_SCREEN));
                takeUpAiAssistanActivity(isOpen);
            }
        } else if (targetId.equals("\u89c6\u9891\u5feb\u4f20")) {//视频快传
            // No status check: the same event is posted for both open and close.
            EventBus.getDefault().post(new ExecuteCommandEvent(Command.QUICK_TRANSFER_VEDIO));
            takeUpAiAssistanActivity(isOpen);
        } else if (targetId.equals("\u56fe\u7247\u5feb\u4f20")) {//图片快传
            EventBus.getDefault().post(new ExecuteCommandEvent(Command.IMAGE_CONTRACT));
            takeUpAiAssistanActivity(isOpen);
        } else if (targetId.equals("\u6295\u5c4f")) {//投屏
            if (ConstantUtils.isSetupScreenProjection != isOpen) {
                EventBus.getDefault().post(new ExecuteCommandEvent(Command.PUT_SCREEN));
                takeUpAiAssistanActivity(isOpen);
            }
        } else if (targetId.equals("\u65e0\u7ebf\u9f20\u6807")) {//无线鼠标
            EventBus.getDefault().post(new ExecuteCommandEvent(Command.WIRELESS_MOUSE));
            takeUpAiAssistanActivity(isOpen);
        } else if (targetId.equals("\u624b\u673a\u8ddf\u62cd")) {//手机跟拍
            EventBus.getDefault().post(new ExecuteCommandEvent(Command.SCREEN_LIVE));
            takeUpAiAssistanActivity(isOpen);
        } else if (targetId.equals("\u4f20\u56fe\u8bc6\u5b57")) {//传图识字
            EventBus.getDefault().post(new StartOCREvent());
            takeUpAiAssistanActivity(isOpen);
        } else if (targetId.equals("\u53d1\u9001\u4efb\u52a1")) {//发送任务
            TalkWithServer.getInstance().getSendInteractClassOrder().SendInteractCourseTraining(isOpen);
            takeUpAiAssistanActivity(isOpen);
        } else if (targetId.equals("\u63a8\u5c4f")) {//推屏
            TalkWithServer.getInstance().getSendInteractClassOrder().SendInteractPushScreen(isOpen);
            takeUpAiAssistanActivity(isOpen);
        } else if (targetId.equals("\u62a2\u7b54")) {//抢答
            // Opening and closing send different orders here.
            if(isOpen){
                TalkWithServer.getInstance().getSendInteractClassOrder().SendInteractAnswerOpen();
            }else{
                TalkWithServer.getInstance().getSendInteractClassOrder().SendInteractAnswer(false);
            }
            takeUpAiAssistanActivity(isOpen);
        }
    }

    /**
     * 结束播放  PPT
     */
    public static void parseStartOrEndPlayingAction(String action) {
        // The action argument is ignored; every call sends the stop order.
        TalkWithServer.getInstance().getSendControlPPTOrderHelper().sendControlPPTOrder(PPTShellControlPPTOrder.PPTSC_STOP_PPT);
    }

    private static void takeUpAiAssistanActivity(boolean openOrClose) {
        // Only opening posts the take-up event.
        if (openOrClose) {
            EventBus.getDefault().post(new AiAssistantTakeUpEvent());
        } else {
            //不需要做任何响应，
        }
    }

    /**
     * Null-safe, since the constant is the receiver. Returns true for exactly the target ids whose
     * parseOpenOrCloseAction branch calls takeUpAiAssistanActivity; the three reaction ids and
     * unknown ids return false.
     */
    public static boolean isPullAiChatPage(String targetId) {
        if ("\u653e\u5927\u955c".equals(targetId)) {//放大镜
            return true;
        } else if ("\u805a\u5149\u706f".equals(targetId)) {//聚光灯
            return true;
        } else if ("\u9ed1\u677f".equals(targetId)) {//黑板
            return true;
        } else if ("\u6fc0\u5149\u7b14".equals(targetId)) {//激光笔
            return true;
        } else if ("\u753b\u7b14".equals(targetId)) {//画笔
            return true;
        } else if ("\u9ed1\u5c4f".equals(targetId)) {//黑屏
            return true;
        } else if ("\u89c6\u9891\u5feb\u4f20".equals(targetId)) {//视频快传
            return true;
        } else if ("\u56fe\u7247\u5feb\u4f20".equals(targetId)) {//图片快传
            return true;
        } else if ("\u6295\u5c4f".equals(targetId)) {//投屏
            return true;
        } else if ("\u65e0\u7ebf\u9f20\u6807".equals(targetId)) {//无线鼠标
            return true;
        } else if ("\u624b\u673a\u8ddf\u62cd".equals(targetId)) {//手机跟拍
            return true;
        } else if ("\u4f20\u56fe\u8bc6\u5b57".equals(targetId)) {//传图识字
            return true;
        } else if ("\u53d1\u9001\u4efb\u52a1".equals(targetId)) {//发送任务
            return true;
        } else if ("\u63a8\u5c4f".equals(targetId)) {//推屏
            return true;
        } else if ("\u62a2\u7b54".equals(targetId)) {//抢答
            return true;
        }
        return false;
    }
}
