/*
 * Builds interactive-classroom control packets and sends each one at once through the inherited
 * mSocketHelper: push screen, collective practice with its answer progress, the answer device and
 * random roll call. Every method sets the ACTION_CONTROL ordinal as major order and the
 * CONTROL_M2P_INTERACTCLASS ordinal as control order. It then picks a subtype and a detail
 * operation from PPTShellInteractClassTypeOrder through getValue() and passes them, with any extra
 * ints or a byte payload, to a WrapData.wrap overload that returns the MsgHeader. The class keeps
 * no state, so it does not check call order; open, select, end and restart are separate packets
 * the caller must send in the needed sequence. Text payloads are hand-built JSON or md5 strings
 * ending in a NUL character.
 */
package com.nd.pptshell.socket;

import com.nd.pptshell.order.PPTShellControlOrder;
import com.nd.pptshell.order.PPTShellInteractClassTypeOrder;
import com.nd.pptshell.order.PPTShellMajorOrder;
import com.nd.pptshell.tools.answerprogress.bean.AnswerDetail;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.util.PPTShellFileType;
import com.nd.sdp.imapp.fix.Hack;

import org.json.JSONObject;

import java.util.List;

/**
 * Description: 发送随机点名等互动消息.
 */

public class SendInteractClassOrderHelper extends BaseSendOrderHelper {

    public SendInteractClassOrderHelper(ISocketHelper socketHelper) {
        super(socketHelper);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 推屏
     *
     * @param openOrClose true 开始 false 结束
     */
    public void SendInteractPushScreen(boolean openOrClose) {
        // Major and control orders come from ordinal(), so they depend on where the constants are
        // declared. Subtype and detail come from getValue() instead.
        int majorOrder = PPTShellMajorOrder.ACTION_CONTROL.ordinal();
        int controlOrder = PPTShellControlOrder.CONTROL_M2P_INTERACTCLASS.ordinal();
        int subType = PPTShellInteractClassTypeOrder.INTERACTCLASS_PUSHSCREEN.getValue();
        // true maps to OPEN and false to END. The roll-call toggle further down uses CLOSE for
        // false instead.
        int detailType = openOrClose ? PPTShellInteractClassTypeOrder.Operate.INTERACTCLASS_OPEN
                .getValue() : PPTShellInteractClassTypeOrder.Operate.INTERACTCLASS_END.getValue();
        // This wrap overload takes only the four ints and no payload argument, and nothing is kept
        // after the packet is sent.
        MsgHeader msgHeader = WrapData.wrap(majorOrder, controlOrder, subType, detailType);
        mSocketHelper.sendOrder(msgHeader);
    }

    /**
     * 启动集体练习（打开/关闭）
     *
     * @param openOrClose true 打开 false 结束
     */
    public void SendInteractCourseTraining(boolean openOrClose) {
        int majorOrder = PPTShellMajorOrder.ACTION_CONTROL.ordinal();
        int controlOrder = PPTShellControlOrder.CONTROL_M2P_INTERACTCLASS.ordinal();
        int subType = PPTShellInteractClassTypeOrder.INTERACTCLASS_COURSE_TRAINING.getValue();
        // Same open/end choice as push screen, but under the collective-practice subtype.
        int detailType = openOrClose ? PPTShellInteractClassTypeOrder.Operate.INTERACTCLASS_OPEN
                .getValue() : PPTShellInteractClassTypeOrder.Operate.INTERACTCLASS_END.getValue();
        MsgHeader msgHeader = WrapData.wrap(majorOrder, controlOrder, subType, detailType);
        mSocketHelper.sendOrder(msgHeader);
    }

    /**
     * 发送退出集体练习
     */
    public void SendInteractCourseTrainingExit(){
        int majorOrder = PPTShellMajorOrder.ACTION_CONTROL.ordinal();
        int controlOrder = PPTShellControlOrder.CONTROL_M2P_INTERACTCLASS.ordinal();
        int subType = PPTShellInteractClassTypeOrder.INTERACTCLASS_COURSE_TRAINING.getValue();
        // Exit is a detail operation of its own, separate from the END sent by
        // SendInteractCourseTraining(false).
        int detailType = PPTShellInteractClassTypeOrder.Operate.INTERACTCLASS_EXIT.getValue();
        MsgHeader msgHeader = WrapData.wrap(majorOrder, controlOrder, subType, detailType);
        mSocketHelper.sendOrder(msgHeader);
    }

    /**
     * 答题器回答率（打开/关闭）
     *
     * @param openOrClose true 打开(1) false 关闭(2)
     */
    public void SendInteractCourseTrainingRate(boolean openOrClose) {
        int majorOrder = PPTShellMajorOrder.ACTION_CONTROL.ordinal();
        int controlOrder = PPTShellControlOrder.CONTROL_M2P_INTERACTCLASS.ordinal();
        int subType = PPTShellInteractClassTypeOrder.INTERACTCLASS_COURSE_TRAINING.getValue();
        int detailType = PPTShellInteractClassTypeOrder.Operate.INTERACTCLASS_ANSWER_RATE.getValue();
        // The on/off state goes as an extra int after the detail type: 1 turns the answer rate on,
        // 2 turns it off.
        int ord = openOrClose ? 1 : 2;
        MsgHeader msgHeader = WrapData.wrap(majorOrder, controlOrder, subType, detailType, ord);
        mSocketHelper.sendOrder(msgHeader);
    }

    /**
     * 请求所有学生信息
     */
    public void SendInteractCourseTrainingStudentsInfo() {
        int majorOrder = PPTShellMajorOrder.ACTION_CONTROL.ordinal();
        int controlOrder = PPTShellControlOrder.CONTROL_M2P_INTERACTCLASS.ordinal();
//        控制命令，请求作答进度学生属性
        int subType = PPTShellInteractClassTypeOrder.INTERACTCLASS_COURSE_TRAINING.getValue();
        int detailType = PPTShellInteractClassTypeOrder.Operate.INTERACTCLASS_ALL_STUDENTS.getValue();
        MsgHeader msgHeader = WrapData.wrap(majorOrder, controlOrder, subType, detailType);
        mSocketHelper.sendOrder(msgHeader);
    }

    /**
     * 获取作答进度排序的学生信息
     * */
    public void SendInteractCourseTrainingStudentsAnswerProcessChange() {
        int majorOrder = PPTShellMajorOrder.ACTION_CONTROL.ordinal();
        int controlOrder = PPTShellControlOrder.CONTROL_M2P_INTERACTCLASS.ordinal();
//        控制命令，请求作答进度学生属性
        int subType = PPTShellInteractClassTypeOrder.INTERACTCLASS_COURSE_TRAINING.getValue();
        // Uses the same subtype as the all-students request; only the detail operation differs,
        // and it asks for students ordered by answer progress.
        int detailType = PPTShellInteractClassTypeOrder.Operate.INTERACTCLASS_ANSWER_PROCESS_CHANGE.getValue();
        MsgHeader msgHeader = WrapData.wrap(majorOrder, controlOrder, subType, detailType);
        mSocketHelper.sendOrder(msgHeader);
    }

    /**
     * 感兴趣或者打开,关闭tag {"is_tag":tag, "id":"uid"}
     *
     * @param id 学生账号
     * @param tag true 感兴趣 false 取消感兴趣
     * */
    public void SendInteractCourseTrainingStudentsTag(boolean tag, String id) {
        int majorOrder = PPTShellMajorOrder.ACTION_CONTROL.ordinal();
        int controlOrder = PPTShellControlOrder.CONTROL_M2P_INTERACTCLASS.ordinal();
        int subType = PPTShellInteractClassTypeOrder.INTERACTCLASS_COURSE_TRAINING.getValue();
        int detailType = PPTShellInteractClassTypeOrder.Operate.INTERACTCLASS_ANSWER_STUDENTS_TAG.getValue();
        String param = "";
        // JSONObject.quote escapes the id and adds the quotes around it, so quotes or backslashes
        // stay valid JSON. Example: tag true with id ab"c gives {"is_tag":true,"id":"ab\"c"}. A
        // null id becomes the string "null" through String.valueOf and is sent as quoted text, not
        // as JSON null.
        if(tag) param = "{\"is_tag\":true,\"id\":" + JSONObject.quote(String.valueOf(id)) + "}";
        else param = "{\"is_tag\":false,\"id\":" + JSONObject.quote(String.valueOf(id)) + "}";
        // A trailing NUL marks the end of the string. getBytes then encodes the whole thing, NUL
        // included, with the platform default charset.
        param += "\0";
        byte[] data = param.getBytes();
        MsgHeader msgHeader = WrapData.wrap(majorOrder, controlOrder, subType, detailType, data);
        mSocketHelper.sendOrder(msgHeader);
    }

    /**
     * 请求学生作答内容
     *
     * <p>{
     * "uid":"00231ab",
     * "action":"do",
     * "summary": "TITLE",
     * "dataInfo": {"data":[{"md5":"xx"},..]}
     * }</p>
     */
    public void SendInteractCourseTrainingStudentsAnswerDetail(AnswerDetail answerDetail) {
        int majorOrder = PPTShellMajorOrder.ACTION_CONTROL.ordinal();
        int controlOrder = PPTShellControlOrder.CONTROL_M2P_INTERACTCLASS.ordinal();
//        控制命令，请求作答内容
        int subType = PPTShellInteractClassTypeOrder.INTERACTCLASS_COURSE_TRAINING.getValue();

        int detailType = PPTShellInteractClassTypeOrder.Operate.INTERACTCLASS_ANSWER_STUDENTS_CONTENT.getValue();
        // uid and summary are quoted the same way as the tag id. Only the first entry of
        // dataInfo's data list is read, so the request names a single md5 even when the detail
        // holds several.
        String param = "{\"uid\":" + JSONObject.quote(String.valueOf(answerDetail.getUid()))
                + ",\"action\":\"do\",\"summary\":"
                + JSONObject.quote(String.valueOf(answerDetail.getSummary())) + ",\"dataInfo\":{\"data\":[{\"md5\":"
                + JSONObject.quote(String.valueOf(
                        answerDetail.getDataInfo().getData().get(0).getMd5()))
                + "}]}}";
        // NUL-terminated like the tag request before being turned into bytes.
        param += "\0";
        byte[] data = param.getBytes();
        MsgHeader msgHeader = WrapData.wrap(majorOrder, controlOrder, subType, detailType, data);
        mSocketHelper.sendOrder(msgHeader);
    }

    /**
     * 请求学生作答富文本内容
     *
     * <p>{
     * "uid":"00231ab",
     * "action":"do",
     * "summary": "TITLE",
     * "params":"{\"page\":[],\"getall\":true}",
     * "dataInfo": {"data":[{"md5":"xx"},..]}
     * }</p>
     */
    public void SendInteractCourseTrainingStudentsAnswerCompsitionDetail(AnswerDetail answerDetail) {
        int majorOrder = PPTShellMajorOrder.ACTION_CONTROL.ordinal();
        int controlOrder = PPTShellControlOrder.CONTROL_M2P_INTERACTCLASS.ordinal();
//        控制命令，请求作答内容
        int subType = PPTShellInteractClassTypeOrder.INTERACTCLASS_COURSE_TRAINING.getValue();

        int detailType = PPTShellInteractClassTypeOrder.Operate.INTERACTCLASS_ANSWER_STUDENTS_CONTENT.getValue();
        // Same body as the plain answer-detail request plus a params key whose value is itself the
        // JSON text {"page":[],"getall":true}. That text is escaped so it travels as a string
        // inside the outer object.
        String param = "{\"uid\":" + JSONObject.quote(String.valueOf(answerDetail.getUid()))
                + ",\"action\":\"do\",\"summary\":"
                + JSONObject.quote(String.valueOf(answerDetail.getSummary()))
                + ",\"params\":\"{\\\"page\\\":[],\\\"getall\\\":true}\",\"dataInfo\":{\"data\":[{\"md5\":"
                + JSONObject.quote(String.valueOf(
                        answerDetail.getDataInfo().getData().get(0).getMd5()))
                + "}]}}";
        // Logs the body at warning level before the NUL is added.
        Log.w("SendInteractClassOrderHelper", param);
        param += "\0";
        byte[] data = param.getBytes();
        MsgHeader msgHeader = WrapData.wrap(majorOrder, controlOrder, subType, detailType, data);
        mSocketHelper.sendOrder(msgHeader);
    }

    /**
     * 请求学生作答内容(需要循环处理)
     * */
    public void SendInteractCourseTrainingStudentsAnswerFile(String type, List<String> md5list) {
        int majorOrder = PPTShellMajorOrder.ACTION_CONTROL.ordinal();
        int controlOrder = PPTShellControlOrder.CONTROL_M2P_INTERACTCLASS.ordinal();
        // 控制命令，请求作答内容
        int subType = PPTShellInteractClassTypeOrder.INTERACTCLASS_COURSE_TRAINING.getValue();
        //细类型
        int detailType = PPTShellInteractClassTypeOrder.Operate.INTERACTCLASS_ANSWER_FILE_REQUEST.getValue();
        //文件类型
        int format = 0;
        // type selects the file format: "icon" and "content" map to their file types, any other
        // value leaves format at 0, and a null type throws NullPointerException from equals.
        if (type.equals("icon"))
            format = PPTShellFileType.FILE_TYPE_ANWSER_PROCESS_ICON.getValue();
        else if (type.equals("content"))
            format = PPTShellFileType.FILE_TYPE_ANWSER_PROCESS_CONTENT.getValue();
        //文件路径
        String param = "";
        int listSize = md5list.size();
        for (int i = 0; i < listSize; i++) {
            // Each md5 is followed by a NUL, so ["a1","b2"] becomes a1\0b2\0, and an empty list
            // gives an empty payload.
            param += md5list.get(i) + "\0";
        }
        byte[] path = param.getBytes();

        // This overload puts the format int before the byte payload, unlike the JSON requests
        // above, which pass only bytes.
        MsgHeader msgHeader = WrapData.wrap(majorOrder, controlOrder, subType, detailType, format, path);
        mSocketHelper.sendOrder(msgHeader);
    }

    /**
     * 请求学生作答内容
     * */
    public void SendInteractCourseTrainingStudentsAnswerFile(String md5) {
        int majorOrder = PPTShellMajorOrder.ACTION_CONTROL.ordinal();
        int controlOrder = PPTShellControlOrder.CONTROL_M2P_INTERACTCLASS.ordinal();
        // 控制命令，请求作答内容
        int subType = PPTShellInteractClassTypeOrder.INTERACTCLASS_COURSE_TRAINING.getValue();
        //细类型
        int detailType = PPTShellInteractClassTypeOrder.Operate.INTERACTCLASS_ANSWER_FILE_REQUEST.getValue();
        //文件类型
        int format = PPTShellFileType.FILE_TYPE_ANWSER_PROCESS_CONTENT.getValue();
        //文件路径
        String param = md5 + "\0";
        // The single-md5 form always asks for the content format and sends the md5 plus one NUL. A
        // null md5 is sent as the text null.
        byte[] path = param.getBytes();

        MsgHeader msgHeader = WrapData.wrap(majorOrder, controlOrder, subType, detailType, format, path);
        mSocketHelper.sendOrder(msgHeader);
    }

    /**
     * 打开答题器
     */
    public void SendInteractAnswerOpen(){
        int majorOrder = PPTShellMajorOrder.ACTION_CONTROL.ordinal();
        int controlOrder = PPTShellControlOrder.CONTROL_M2P_INTERACTCLASS.ordinal();
        int subType = PPTShellInteractClassTypeOrder.INTERACTCLASS_ANSWER.getValue();
        int detailType = PPTShellInteractClassTypeOrder.Operate.INTERACTCLASS_OPEN.getValue();
        // Opening the answer device needs only the subtype and the OPEN operation, with no
        // payload.
        MsgHeader msgHeader = WrapData.wrap(majorOrder, controlOrder, subType, detailType);
        mSocketHelper.sendOrder(msgHeader);
    }

    /**
     * 发送答题器重新作答
     *
     * @param openOrClose true 重新作答 false 关闭
     */
    public void SendInteractAnswer(boolean openOrClose){
        int majorOrder = PPTShellMajorOrder.ACTION_CONTROL.ordinal();
        int controlOrder = PPTShellControlOrder.CONTROL_M2P_INTERACTCLASS.ordinal();
        int subType = PPTShellInteractClassTypeOrder.INTERACTCLASS_ANSWER.getValue();
        // true sends RESPONDER_RESTART and false sends CLOSE; opening the device is handled
        // separately by SendInteractAnswerOpen.
        int detailType = openOrClose ? PPTShellInteractClassTypeOrder.Operate.INTERACTCLASS_RESPONDER_RESTART
                .getValue() : PPTShellInteractClassTypeOrder.Operate.INTERACTCLASS_CLOSE.getValue();
        MsgHeader msgHeader = WrapData.wrap(majorOrder, controlOrder, subType, detailType);
        mSocketHelper.sendOrder(msgHeader);
    }

    /**
     * 发送随机点名
     *
     * @param openOrClose true 随机点名 false取消
     */
    public void SendInteractRandom(boolean openOrClose) {
        int majorOrder = PPTShellMajorOrder.ACTION_CONTROL.ordinal();
        int controlOrder = PPTShellControlOrder.CONTROL_M2P_INTERACTCLASS.ordinal();
        int subType = PPTShellInteractClassTypeOrder.INTERACTCLASS_RANDOM_SELECT.getValue();
        int detailType = openOrClose ? PPTShellInteractClassTypeOrder.Operate.INTERACTCLASS_OPEN
                .getValue() : PPTShellInteractClassTypeOrder.Operate.INTERACTCLASS_CLOSE.getValue();
        // Logs the name of the operation chosen above under a fixed tag, using the same condition.
        Log.v("随机点名", openOrClose == true ? "INTERACTCLASS_OPEN" : "INTERACTCLASS_CLOSE");
        MsgHeader msgHeader = WrapData.wrap(majorOrder, controlOrder, subType, detailType);
        mSocketHelper.sendOrder(msgHeader);
    }

    /**
     * 选择人员
     *
     * @param count 人数
     * @param sort 筛选方式
     */
    public void SendInteractRandomSelect(int count, int sort) {
        int majorOrder = PPTShellMajorOrder.ACTION_CONTROL.ordinal();
        int controlOrder = PPTShellControlOrder.CONTROL_M2P_INTERACTCLASS.ordinal();
        int subType = PPTShellInteractClassTypeOrder.INTERACTCLASS_RANDOM_SELECT.getValue();
        int detailType = PPTShellInteractClassTypeOrder.Operate.INTERACTCLASS_BEGIN.getValue();
        // count and sort follow the BEGIN detail type as two ints, in that order.
        MsgHeader msgHeader = WrapData.wrap(majorOrder, controlOrder, subType, detailType, count, sort);
        mSocketHelper.sendOrder(msgHeader);
    }

    /**
     * 选择人员（只带人数，不带筛选方式）
     *
     * @param count 人数
     */
    public void SendInteractRandomSelectOld(int count) {
        int majorOrder = PPTShellMajorOrder.ACTION_CONTROL.ordinal();
        int controlOrder = PPTShellControlOrder.CONTROL_M2P_INTERACTCLASS.ordinal();
        int subType = PPTShellInteractClassTypeOrder.INTERACTCLASS_RANDOM_SELECT.getValue();
        int detailType = PPTShellInteractClassTypeOrder.Operate.INTERACTCLASS_BEGIN.getValue();
        // Same BEGIN operation as SendInteractRandomSelect but with only the count int, so the
        // header carries one int fewer.
        MsgHeader msgHeader = WrapData.wrap(majorOrder, controlOrder, subType, detailType, count);
        mSocketHelper.sendOrder(msgHeader);
    }

    /**
     * 随机点名结束
     */
    public void SendInteractRandomEnd() {
        int majorOrder = PPTShellMajorOrder.ACTION_CONTROL.ordinal();
        int controlOrder = PPTShellControlOrder.CONTROL_M2P_INTERACTCLASS.ordinal();
        int subType = PPTShellInteractClassTypeOrder.INTERACTCLASS_RANDOM_SELECT.getValue();
        // END finishes the roll call and differs from the CLOSE that SendInteractRandom(false)
        // sends.
        int detailType = PPTShellInteractClassTypeOrder.Operate.INTERACTCLASS_END.getValue();
        MsgHeader msgHeader = WrapData.wrap(majorOrder, controlOrder, subType, detailType);
        mSocketHelper.sendOrder(msgHeader);
    }

    /**
     * 重新随机点名
     */
    public void SendInteractRandomRestart() {
        int majorOrder = PPTShellMajorOrder.ACTION_CONTROL.ordinal();
        int controlOrder = PPTShellControlOrder.CONTROL_M2P_INTERACTCLASS.ordinal();
        int subType = PPTShellInteractClassTypeOrder.INTERACTCLASS_RANDOM_SELECT.getValue();
        // Restart goes out as a single RANDOM_RESTART operation, not as END followed by a new
        // BEGIN.
        int detailType = PPTShellInteractClassTypeOrder.Operate.INTERACTCLASS_RANDOM_RESTART.getValue();
        MsgHeader msgHeader = WrapData.wrap(majorOrder, controlOrder, subType, detailType);
        mSocketHelper.sendOrder(msgHeader);
    }
}
