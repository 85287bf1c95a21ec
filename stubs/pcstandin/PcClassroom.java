// Stands in for the PC presentation program's interactive classroom (push screen, exercises, random pick, student list) and its edits of the deck, hooked into PcStandIn.
package pcstandin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A class of students on the PC. Answers the phone's class orders (CONTROL_M2P_INTERACTCLASS [type][op]...)
 * with class packets PUSH_P2M_INTERACTCLASS [type][op][data]: tells its button states when a phone comes
 * online, reports push screen and exercise sent, shows or hides the answer progress, draws students at random, lists
 * the class for the answer progress, keeps the teacher's mark per student and the answers handed in on its console
 * (handIn), from which it builds the progress and each student's answer pages. Edits of the deck on the PC are pushed by a call.
 */
public class PcClassroom {
    static final int INTERACTCLASS = 12;
    static final int PUSHSCREEN = 2, TRAINING = 3, RANDOM = 8;
    static final int OPEN = 1, BEGIN = 3, BTN_STATE = 5, SEND_SUCCESS = 6, ANSWER_RATE = 9, RANDOM_RESULT = 12, ALL_STUDENTS = 14,
            STUDENTS_CHANGE = 15, PROCESS_CHANGE = 16, STUDENTS_TAG = 17, STUDENTS_CONTENT = 18, ANSWER_FILE_REQUEST = 19, ANSWER_BEGIN_INFO = 20, FILE_TYPE_ANWSER_PROCESS_CONTENT = 8;
    /** The type of the task it sends: its students hand in answers of pages, which the app shows with a page counter
     * for "composition" (any other type shows one page). */
    static final String QUESTION_TYPE = "composition";
    static final int SYNC_DATA = 5, PPT_CHANGED = 2;
    final PcStandIn pc;
    /** The class: student names (all online). */
    public final List<String> students = new ArrayList<>(Arrays.asList("Ann Lee", "Ben Wu", "Cai Lin", "Dan Ma"));
    /** When the task was sent to the class (ms). */
    volatile long taskSent = System.currentTimeMillis();
    /** The answers handed in since: student index -> {pages, when (ms)}. */
    final Map<Integer, long[]> handedIn = new ConcurrentHashMap<>();
    /** The students (ids) the teacher has marked. */
    final Set<String> marked = ConcurrentHashMap.newKeySet();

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
            if (type == TRAINING) {
                taskSent = System.currentTimeMillis();
                handedIn.clear();
                marked.clear();
                link.send(PcStandIn.PUSH, PcPresenterExtras.PUSH_INTERACTCLASS, packet(TRAINING, ANSWER_BEGIN_INFO,
                        ("{\"question_type\":\"" + QUESTION_TYPE + "\"}\0\0").getBytes(StandardCharsets.UTF_8)));
            }
            reply = packet(type, SEND_SUCCESS, new byte[0]);
        } else if (type == TRAINING && op == PROCESS_CHANGE) {
            reply = progress();
        } else if (type == TRAINING && op == STUDENTS_TAG && padding.length > 8) { // {"is_tag":..,"id":uid}: marks or unmarks
            com.google.gson.JsonObject tag = new com.google.gson.JsonParser().parse(PcFiles.cString(padding, 8)).getAsJsonObject();
            String uid = tag.get("id").getAsString();
            boolean ours = index(uid) >= 0;
            if (ours && tag.get("is_tag").getAsBoolean()) marked.add(uid);
            else marked.remove(uid);
            PcStandIn.log("mark of " + uid + (ours ? ": " + marked.contains(uid) : ": no such student"));
            link.send(PcStandIn.PUSH, PcPresenterExtras.PUSH_INTERACTCLASS, packet(TRAINING, STUDENTS_TAG,
                    ((ours ? tag.toString() : "Failed:no such student " + uid) + "\0\0").getBytes(StandardCharsets.UTF_8)));
            if (ours) reply = progress();
        } else if (type == RANDOM && op == BEGIN && padding.length >= 12) {
            link.send(PcStandIn.PUSH, PcPresenterExtras.PUSH_INTERACTCLASS, packet(RANDOM, BEGIN, new byte[0]));
            reply = packet(RANDOM, RANDOM_RESULT, PcStandIn.cat(draw(PcStandIn.leInt(padding, 8)), new byte[2]));
        } else if (type == TRAINING && op == ANSWER_RATE && padding.length >= 12) {
            reply = packet(TRAINING, ANSWER_RATE, PcStandIn.le(PcStandIn.leInt(padding, 8))); // the progress shown (1) or hidden
        } else if (type == TRAINING && op == STUDENTS_CONTENT && padding.length > 8) { // {"uid":..}: the student's answer
            String uid = new com.google.gson.JsonParser().parse(PcFiles.cString(padding, 8)).getAsJsonObject().get("uid").getAsString();
            StringBuilder summary = new StringBuilder(), data = new StringBuilder();
            byte[] png;
            for (int page = 1; (png = answer(uid, page)) != null; page++) { // a picture a page handed in
                String md5 = md5(png), path = "answers\\" + uid + "_" + page + "_" + md5.substring(0, 8) + ".png";
                summary.append(page == 1 ? "" : ",").append(md5);
                data.append(page == 1 ? "" : ",").append("{\"path\":\"").append(path.replace("\\", "\\\\")).append("\",\"md5\":\"").append(md5).append("\"}");
            }
            String json = index(uid) < 0 ? "Failed:no such student " + uid // nothing handed in: an empty summary and no pages
                    : "{\"uid\":\"" + uid + "\",\"summary\":\"" + summary + "\"" + (data.length() == 0 ? "" : ",\"dataInfo\":{\"data\":[" + data + "]}") + "}";
            PcStandIn.log("answer of " + uid + ": " + json);
            reply = packet(TRAINING, STUDENTS_CONTENT, (json + "\0\0").getBytes(StandardCharsets.UTF_8));
        } else if (type == TRAINING && op == ANSWER_FILE_REQUEST && padding.length > 12) { // [format][path\0]: the answer's picture
            String path = PcFiles.cString(padding, 12);
            String[] name = path.substring(path.lastIndexOf('\\') + 1).split("_"); // uid_page_md5.png
            byte[] png = name.length == 3 && name[1].matches("[0-9]+") ? answer(name[0], Integer.parseInt(name[1])) : null;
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

    /** The class for the answer progress: {"students":[{"studentId":..,"studentNo":..,"studentName":..,"onlineStatus":true,..}]} */
    byte[] roster() {
        StringBuilder sb = new StringBuilder("{\"students\":[");
        for (int i = 0; i < students.size(); i++) sb.append(i == 0 ? "" : ",").append(record(i));
        return sb.append("]}").toString().getBytes(StandardCharsets.UTF_8);
    }

    /** A student as the PC knows it: name, seat, mark and the pages handed in (finishPage). */
    String record(int i) {
        long[] in = handedIn.getOrDefault(i, new long[2]);
        return "{\"studentId\":\"" + (1001 + i) + "\",\"studentNo\":\"" + (i + 1) + "\",\"studentName\":\"" + students.get(i)
                + "\",\"sex\":\"1\",\"onlineStatus\":true,\"seatNumberValue\":" + (i + 1) + ",\"finishPage\":" + in[0]
                + ",\"isTag\":" + marked.contains(String.valueOf(1001 + i)) + ",\"submitTime\":" + in[1] + "}";
    }

    /** The class's progress from the answers handed in: INTERACTCLASS_ANSWER_PROCESS_CHANGE [last chunk][this chunk]{json}. */
    byte[] progress() {
        StringBuilder json = new StringBuilder("{\"elapsedTime\":" + (System.currentTimeMillis() - taskSent) / 1000
                + ",\"finishedNum\":" + handedIn.size() + ",\"offlineNum\":0,\"students\":[");
        for (int i = 0; i < students.size(); i++) {
            long[] in = handedIn.getOrDefault(i, new long[2]);
            json.append(i == 0 ? "" : ",").append("{\"userId\":\"").append(1001 + i).append("\",\"status\":\"").append(in[1] > 0 ? "committed" : "writing")
                    .append("\",\"tag\":").append(marked.contains(String.valueOf(1001 + i))).append(",\"submitTime\":").append(in[1]).append(",\"finishPage\":").append(in[0]).append('}');
        }
        PcStandIn.log("answer progress " + json + "]}");
        return packet(TRAINING, PROCESS_CHANGE, PcStandIn.cat(PcStandIn.le(0), PcStandIn.le(0), json.append("]}").toString().getBytes(StandardCharsets.UTF_8)));
    }

    /** Its console: a student hands in an answer of that many pages; the phones get the student and the class's progress. */
    public void handIn(String name, int pages) {
        int i = students.indexOf(name);
        if (i < 0 || pages < 1) {
            PcStandIn.log("? answer NAME PAGES, NAME one of " + students);
            return;
        }
        handedIn.put(i, new long[]{pages, System.currentTimeMillis()});
        PcStandIn.log(name + " hands in " + pages + " page(s)");
        byte[] student = ("{\"students\":[" + record(i) + "]}").getBytes(StandardCharsets.UTF_8);
        for (PcStandIn.Link l : pc.links) {
            if (!l.online) continue;
            l.send(PcStandIn.PUSH, PcPresenterExtras.PUSH_INTERACTCLASS, packet(TRAINING, STUDENTS_CHANGE, PcStandIn.cat(PcStandIn.le(0), PcStandIn.le(0), student)));
            l.send(PcStandIn.PUSH, PcPresenterExtras.PUSH_INTERACTCLASS, progress());
        }
    }

    /** The index of the student with that id (1001, 1002, ...), or -1. */
    int index(String uid) {
        try {
            int i = Integer.parseInt(uid) - 1001;
            return i < students.size() ? i : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Page page (1..) of a student's answer as handed in: a picture naming the page of the pages and the student; null
     * when the student handed in no such page. */
    byte[] answer(String uid, int page) {
        int i = index(uid);
        long pages = i < 0 ? 0 : handedIn.getOrDefault(i, new long[2])[0];
        if (page < 1 || page > pages) return null;
        return PcStandIn.drawSlide(page, (int) pages, 640, 360, " " + students.get(i));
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
