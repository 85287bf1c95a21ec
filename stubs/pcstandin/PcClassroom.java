// Stands in for the PC presentation program's interactive classroom (push screen, exercises, random pick, student list) and its edits of the deck, hooked into PcStandIn.
package pcstandin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A class of students on the PC. Answers the phone's class orders (CONTROL_M2P_INTERACTCLASS [type][op]...)
 * with class packets PUSH_P2M_INTERACTCLASS [type][op][data]: tells its button states when a phone comes
 * online, reports push screen and exercise sent, shows or hides the answer progress, draws students at random and
 * lists the class for the answer progress. Edits of the deck on the PC are pushed by a call.
 */
public class PcClassroom {
    static final int INTERACTCLASS = 12;
    static final int PUSHSCREEN = 2, TRAINING = 3, RANDOM = 8;
    static final int OPEN = 1, BEGIN = 3, BTN_STATE = 5, SEND_SUCCESS = 6, ANSWER_RATE = 9, RANDOM_RESULT = 12, ALL_STUDENTS = 14,
            PROCESS_CHANGE = 16, STUDENTS_CONTENT = 18, ANSWER_FILE_REQUEST = 19, FILE_TYPE_ANWSER_PROCESS_CONTENT = 8;
    static final int SYNC_DATA = 5, PPT_CHANGED = 2;
    final PcStandIn pc;
    /** The class: student names (all online). */
    public final List<String> students = new ArrayList<>(Arrays.asList("Ann Lee", "Ben Wu", "Cai Lin", "Dan Ma"));
    /** When the task was sent to the class (ms); each student has handed in an answer since. */
    volatile long taskSent = System.currentTimeMillis();

    PcClassroom(PcStandIn pc) {
        this.pc = pc;
    }

    /** A phone came online: push screen and exercise can be sent from the shown slide (state 1). */
    void onOnline(PcStandIn.Link link) {
        link.send(PcStandIn.PUSH, PcPresenterExtras.PUSH_INTERACTCLASS, packet(PUSHSCREEN, BTN_STATE, PcStandIn.le(1)));
        link.send(PcStandIn.PUSH, PcPresenterExtras.PUSH_INTERACTCLASS, packet(TRAINING, BTN_STATE, PcStandIn.le(1)));
    }

    /** An order from the phone; answers the class orders. */
    void onOrder(PcStandIn.Link link, int major, int sub, byte[] padding) {
        if (major != PcStandIn.CONTROL || sub != INTERACTCLASS || padding.length < 8) return;
        int type = PcStandIn.leInt(padding, 0), op = PcStandIn.leInt(padding, 4);
        byte[] reply = null;
        if ((type == PUSHSCREEN || type == TRAINING) && op == OPEN) {
            if (type == TRAINING) taskSent = System.currentTimeMillis();
            reply = packet(type, SEND_SUCCESS, new byte[0]);
        } else if (type == TRAINING && op == PROCESS_CHANGE) { // the class's progress: [last chunk][this chunk]{json}
            StringBuilder json = new StringBuilder("{\"elapsedTime\":" + (System.currentTimeMillis() - taskSent) / 1000
                    + ",\"finishedNum\":" + students.size() + ",\"offlineNum\":0,\"students\":[");
            for (int i = 0; i < students.size(); i++) {
                json.append(i == 0 ? "" : ",").append("{\"userId\":\"").append(1001 + i).append("\",\"status\":\"committed\",\"tag\":false,\"submitTime\":").append(taskSent).append('}');
            }
            PcStandIn.log("answer progress " + json + "]}");
            reply = packet(TRAINING, PROCESS_CHANGE, PcStandIn.cat(PcStandIn.le(0), PcStandIn.le(0), json.append("]}").toString().getBytes(StandardCharsets.UTF_8)));
        } else if (type == RANDOM && op == BEGIN && padding.length >= 12) {
            link.send(PcStandIn.PUSH, PcPresenterExtras.PUSH_INTERACTCLASS, packet(RANDOM, BEGIN, new byte[0]));
            reply = packet(RANDOM, RANDOM_RESULT, PcStandIn.cat(draw(PcStandIn.leInt(padding, 8)), new byte[2]));
        } else if (type == TRAINING && op == ANSWER_RATE && padding.length >= 12) {
            reply = packet(TRAINING, ANSWER_RATE, PcStandIn.le(PcStandIn.leInt(padding, 8))); // the progress shown (1) or hidden
        } else if (type == TRAINING && op == STUDENTS_CONTENT && padding.length > 8) { // {"uid":..}: the student's answer
            String uid = new com.google.gson.JsonParser().parse(PcFiles.cString(padding, 8)).getAsJsonObject().get("uid").getAsString();
            byte[] png = answer(uid);
            String md5 = md5(png), path = "answers\\" + uid + "_" + (md5 + "00000000").substring(0, 8) + ".png";
            String json = png == null ? "Failed:no such student " + uid
                    : "{\"uid\":\"" + uid + "\",\"summary\":\"" + md5 + "\",\"dataInfo\":{\"data\":[{\"path\":\"" + path.replace("\\", "\\\\") + "\",\"md5\":\"" + md5 + "\"}]}}";
            PcStandIn.log("answer of " + uid + ": " + json);
            reply = packet(TRAINING, STUDENTS_CONTENT, (json + "\0\0").getBytes(StandardCharsets.UTF_8));
        } else if (type == TRAINING && op == ANSWER_FILE_REQUEST && padding.length > 12) { // [format][path\0]: the answer's picture
            String path = PcFiles.cString(padding, 12), uid = path.replaceAll(".*\\\\([^_\\\\]+)_[^\\\\]*$", "$1");
            byte[] png = answer(uid);
            PcStandIn.log("answer file " + path + (png == null ? ": none" : ", " + png.length + " bytes"));
            if (png != null) link.sendFile(path.substring(path.lastIndexOf('\\') + 1), 0, png, FILE_TYPE_ANWSER_PROCESS_CONTENT);
        } else if (type == TRAINING && op == ALL_STUDENTS) {
            // one chunk: [last chunk index][this chunk index][json]
            reply = packet(TRAINING, ALL_STUDENTS, PcStandIn.cat(PcStandIn.le(0), PcStandIn.le(0), roster()));
        }
        if (reply != null) {
            PcStandIn.log("class packet type=" + type + " reply to op=" + op);
            link.send(PcStandIn.PUSH, PcPresenterExtras.PUSH_INTERACTCLASS, reply);
        }
    }

    /** The deck was edited on the PC: SYNC_DATA P2M_PPT_CHANGED; the phone asks whether to save. */
    public void deckChanged() {
        PcStandIn.log("deck changed on the PC");
        for (PcStandIn.Link l : pc.links) if (l.online) l.send(SYNC_DATA, PPT_CHANGED, null);
    }

    /** Draws count students at random: [{"nick_name":..}] */
    byte[] draw(int count) {
        List<String> pick = new ArrayList<>(students);
        Collections.shuffle(pick);
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < Math.min(count, pick.size()); i++) {
            sb.append(i == 0 ? "" : ",").append("{\"nick_name\":\"").append(pick.get(i)).append("\",\"sex\":\"1\"}");
        }
        return sb.append(']').toString().getBytes(StandardCharsets.UTF_8);
    }

    /** The class for the answer progress: {"students":[{"studentId":..,"studentNo":..,"studentName":..,"onlineStatus":true}]} */
    byte[] roster() {
        StringBuilder sb = new StringBuilder("{\"students\":[");
        for (int i = 0; i < students.size(); i++) {
            sb.append(i == 0 ? "" : ",").append("{\"studentId\":\"").append(1001 + i).append("\",\"studentNo\":\"").append(i + 1)
                    .append("\",\"studentName\":\"").append(students.get(i)).append("\",\"sex\":\"1\",\"onlineStatus\":true,\"seatNumberValue\":").append(i + 1).append('}');
        }
        return sb.append("]}").toString().getBytes(StandardCharsets.UTF_8);
    }

    /** A student's answer to the exercise of the slide shown: a page with the student's name and the slide. */
    byte[] answer(String uid) {
        int i;
        try {
            i = Integer.parseInt(uid) - 1001;
        } catch (NumberFormatException e) {
            return null;
        }
        if (i < 0 || i >= students.size()) return null;
        return PcStandIn.drawSlide(pc.page, pc.slides.size(), 640, 360, " " + students.get(i));
    }

    static String md5(byte[] data) {
        if (data == null) return "";
        try {
            return String.format("%032x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(data)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] packet(int type, int op, byte[] data) {
        return PcStandIn.cat(PcStandIn.le(type), PcStandIn.le(op), data);
    }
}
