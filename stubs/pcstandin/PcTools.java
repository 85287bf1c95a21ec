// Stands in for the PC presentation program's tools side (spotlight, magnifier, blackboard, black screen, AI assistant, videos on slides), hooked into PcStandIn.
package pcstandin;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Its spotlight, magnifier and blackboard opened or closed on the PC and the videos on a slide
 * (PUSH_P2M_VIDEO_LIST [page][x y w h]...), pushed to every phone, the slide size of the show when it begins, and its tool collection when a phone comes online. The tool bits it reports on USER_ONLINE come from the system property
 * pcstandin.toolVersion (an older PC lacks some tools), else the given default. Answers the phone's black-screen
 * order (CONTROL_P2M_RESPONSE), its AI assistant status query (PUSH_P2M_AIASSISTANT GET_STATUS) and the tool requests
 * its assistant hands over (JSON_PROTOCOL_PARAM), and opens its
 * spotlight, magnifier, blackboard and AI assistant on the phone when its user opens them on the PC.
 */
public class PcTools {
    static final int PUSH_VIDEO_LIST = 8, PUSH_PLAY_SIZE = 22, PUSH_SPOTLIGHT = 13, PUSH_SYNC_TOOLS = 24,
            PUSH_MAGNIFIER = 12, PUSH_BLACKBOARD = 15, PUSH_AIASSISTANT = 40;
    static final int CONTROL_M2P_PPT = 1, CONTROL_P2M_RESPONSE = 8, CONTROL_M2P_AI_ASSISTANT = 28, PPTSC_BLACK_SCREEN = 7,
            AI_JSON_PROTOCOL_PARAM = 4, AI_SIZE_RESTORE = 8, AI_GET_STATUS = 11;
    final PcStandIn pc;
    /** Tools its AI assistant has opened on the PC, by the name the request gives. */
    final java.util.Set<String> openTools = java.util.concurrent.ConcurrentHashMap.newKeySet();
    /** The slide that holds a video (0: none); it is pushed with that slide. */
    volatile int videoPage;

    PcTools(PcStandIn pc) {
        this.pc = pc;
    }

    /** The show's slide size as played (PUSH_P2M_SLTDE_PLAY_SIZE [width][height][orientation]). */
    void onPlayBegin(PcStandIn.Link link) {
        link.send(PcStandIn.PUSH, PUSH_PLAY_SIZE, PcStandIn.cat(PcStandIn.le(1920), PcStandIn.le(1080), PcStandIn.le(0)));
    }

    /**
     * The PC's tool collection (PUSH_P2M_SYNC_TOOLS: ToolGroupCollection JSON and two trailing characters the
     * phone cuts): the menu group (99, MenuOrder ids) first, then the interactive class group (98,
     * PPTShellInteractClassTypeOrder ids) and the subject tool groups (PPTShellControlSubjectToolOrder ids).
     */
    void pushToolCollection(PcStandIn.Link link) {
        String[] groups = "zh".equals(System.getProperty("pcstandin.lang")) ? TOOL_GROUPS_ZH : TOOL_GROUPS;
        StringBuilder json = new StringBuilder("{\"isOldVersion\":false,\"isUpdate\":true,\"group\":[");
        for (int g = 0; g < groups.length; g++) {
            // an older PC offers its picture tool as 904 (the phone's gallery and camera app): -Dpcstandin.pictureTool=904
            String[] group = groups[g].replace(":916=", ":" + Integer.getInteger("pcstandin.pictureTool", 916) + "=").split(":");
            json.append(g == 0 ? "" : ",").append("{\"groupID\":").append(group[0]).append(",\"groupName\":\"")
                    .append(group[1]).append("\",\"items\":[");
            for (int t = 2; t < group.length; t++) {
                String[] tool = group[t].split("=");
                json.append(t == 2 ? "" : ",").append("{\"toolID\":").append(tool[0]).append(",\"toolName\":\"")
                        .append(tool[1]).append("\",\"visible\":true}");
            }
            json.append("]}");
        }
        json.append("]}\0\0");
        PcStandIn.log("tool collection: " + groups.length + " groups");
        link.send(PcStandIn.PUSH, PUSH_SYNC_TOOLS, json.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** "groupID:name:toolID=name:...": the menu group (99) holds the tools the toolbar places itself, group 96 the
     * PC's common tools it lists as they come (MenuOrder ids, run through Command.getCommandByMenuOrder). */
    static final String[] TOOL_GROUPS = {
            "99:Menu:700=Pen:902=Laser pointer:912=Send video:916=Send picture:917=Wireless mouse:918=Send file",
            "96:Common:914=Magnifier:502=Spotlight:503=Blackboard:913=Put screen:920=Screen live:905=Local PPT"
                    + ":901=Black screen:903=Calculator:600=Encourage:610=Encourage (new):10001=Air mouse:919=AI assistant",
            "98:Interactive class:2=Push screen:3=Send exercise:6=Quick answer:8=Random pick",
            "1000:Class tools:1001=Balance:1002=Driving ball:1003=Dice:1004=Plant trees:1005=Cut shapes:1006=Clock",
            "2000:Common tools:2002=Ruler:2003=Set square:2004=Isosceles set square:2005=Protractor:2006=Axes:2007=Compasses"
                    + ":2008=Point:2009=Line:2010=Angle:2011=Function curve",
            "3000:Plane shapes:3001=Equilateral triangle:3007=Acute triangle:3011=Circle:3012=Rectangle:3013=Square",
            "4000:Solids:4003=Sphere:4007=Cylinder:4008=Cone:4009=Cuboid:4010=Cube"};

    /** The same collection as a PC program in Chinese names it (pcstandin.lang=zh). */
    static final String[] TOOL_GROUPS_ZH = {
            "99:菜单:700=画笔:902=激光笔:912=发送视频:916=发送图片:917=无线鼠标:918=发送文件",
            "96:常用:914=放大镜:502=聚光灯:503=黑板:913=投屏:920=屏幕直播:905=本地 PPT"
                    + ":901=黑屏:903=计算器:600=鼓励:610=鼓励（新）:10001=空中鼠标:919=AI 助手",
            "98:互动课堂:2=屏幕广播:3=发布任务:6=抢答:8=随机选人",
            "1000:课时工具:1001=天平:1002=小球:1003=骰子:1004=植树问题:1005=图形分割:1006=时钟",
            "2000:常用工具:2002=直尺:2003=三角板:2004=等腰直角三角板:2005=量角器:2006=数轴:2007=圆规"
                    + ":2008=点:2009=线:2010=角:2011=函数曲线",
            "3000:平面图形:3001=等边三角形:3007=锐角三角形:3011=圆:3012=长方形:3013=正方形",
            "4000:立体图形:4003=球:4007=圆柱:4008=圆锥:4009=长方体:4010=正方体"};

    static int toolVersion(int dflt) {
        return Integer.getInteger("pcstandin.toolVersion", dflt);
    }

    /** The phone's orders it answers: black screen (the PC goes black and says so) and the AI assistant's status. */
    void onOrder(PcStandIn.Link link, int major, int sub, byte[] padding) {
        if (major != PcStandIn.CONTROL || padding.length < 4) return;
        int op = PcStandIn.leInt(padding, 0);
        if (sub == CONTROL_M2P_PPT && op == PPTSC_BLACK_SCREEN) {
            PcStandIn.log("screen black");
            link.send(PcStandIn.CONTROL, CONTROL_P2M_RESPONSE, PcStandIn.cat(PcStandIn.le(op), PcStandIn.le(1),
                    "{\"operid\":1}\0".getBytes(StandardCharsets.UTF_8)));
        } else if (sub == CONTROL_M2P_AI_ASSISTANT && op == AI_GET_STATUS) {
            PcStandIn.log("AI assistant status: 0 (normal)");
            link.send(PcStandIn.PUSH, PUSH_AIASSISTANT, PcStandIn.cat(PcStandIn.le(AI_GET_STATUS), PcStandIn.le(0))); // 0 normal
        } else if (sub == CONTROL_M2P_AI_ASSISTANT && op == AI_JSON_PROTOCOL_PARAM && padding.length > 4) {
            onAssistantRequest(link, PcFiles.cString(padding, 4));
        }
    }

    /**
     * A request the phone's assistant hands to the PC: it opens or closes the tool the request names (App_Open_Tool,
     * App_Close_Tool with a tool_name slot) and sends the request back as its answer (PUSH_P2M_AIASSISTANT
     * JSON_PROTOCOL_PARAM [4][json\0]), which the phone runs as the PC's.
     */
    void onAssistantRequest(PcStandIn.Link link, String json) {
        com.google.gson.JsonObject bean = new com.google.gson.JsonParser().parse(json).getAsJsonObject();
        String tool = null;
        com.google.gson.JsonObject param = bean.has("param") ? bean.getAsJsonObject("param") : null;
        if (param != null && param.has("slots")) {
            for (com.google.gson.JsonElement slot : param.getAsJsonArray("slots")) {
                if ("tool_name".equals(slot.getAsJsonObject().get("key").getAsString())) tool = slot.getAsJsonObject().get("normValue").getAsString();
            }
        }
        String intent = param != null && param.has("intent") ? param.get("intent").getAsString() : "";
        if (tool != null && intent.equals("App_Open_Tool")) openTools.add(tool);
        else if (tool != null && intent.equals("App_Close_Tool")) openTools.remove(tool);
        PcStandIn.log("AI assistant: " + intent + (tool == null ? "" : " " + tool) + "; open on the PC: " + openTools);
        link.send(PcStandIn.PUSH, PUSH_AIASSISTANT, PcStandIn.cat(PcStandIn.le(AI_JSON_PROTOCOL_PARAM), (json + '\0').getBytes(StandardCharsets.UTF_8)));
    }

    /** A slide was shown: the videos on it (video list and media resources), when it holds one. */
    void onSlide(int page) {
        if (page != videoPage) return;
        pushVideoList(page, 0.25f, 0.25f, 0.5f, 0.5f);
        pc.extras.pushMediaResource(page, page, 0.25f, 0.25f, 0.5f, 0.5f);
    }

    /** Its user opens or closes the spotlight, magnifier or blackboard on the PC. */
    void openOnPc(String tool, boolean open) {
        int sub = tool.equals("spotlight") ? PUSH_SPOTLIGHT : tool.equals("magnifier") ? PUSH_MAGNIFIER : tool.equals("blackboard") ? PUSH_BLACKBOARD : 0;
        if (sub == 0) {
            PcStandIn.log("? spotlight|magnifier|blackboard");
            return;
        }
        // SPOTLIGHT_OPEN 1 / SPOTLIGHT_CLOSE 7, MAGNIFIER_OPEN 1 / MAGNIFIER_TOGGLE 3, BLACKBOARD_OPEN 1 / BLACKBOARD_CLOSE 2
        push(sub, tool, open ? 1 : sub == PUSH_SPOTLIGHT ? 7 : sub == PUSH_MAGNIFIER ? 3 : 2);
    }

    /** Its user brings up the AI assistant on the PC (SIZE_RESTORE): the phone opens it too. */
    void openAssistant() {
        push(PUSH_AIASSISTANT, "AI assistant", AI_SIZE_RESTORE);
    }

    /** The videos of a slide: x, y, w, h of each as shares of the slide. */
    public void pushVideoList(int page, float... xywh) {
        PcStandIn.log("video list page " + page + ": " + xywh.length / 4 + " videos");
        ByteBuffer b = ByteBuffer.allocate(4 + 4 * xywh.length).order(ByteOrder.LITTLE_ENDIAN).putInt(page);
        for (float f : xywh) b.putFloat(f);
        for (PcStandIn.Link l : pc.links) if (l.online) l.send(PcStandIn.PUSH, PUSH_VIDEO_LIST, b.array());
    }

    private void push(int sub, String tool, int op, Number... args) {
        PcStandIn.log(tool + " op " + op + " " + java.util.Arrays.toString(args));
        ByteBuffer b = ByteBuffer.allocate(4 + 4 * args.length).order(ByteOrder.LITTLE_ENDIAN).putInt(op);
        for (Number n : args) {
            if (n instanceof Float) b.putFloat(n.floatValue());
            else b.putInt(n.intValue());
        }
        for (PcStandIn.Link l : pc.links) if (l.online) l.send(PcStandIn.PUSH, sub, b.array());
    }
}
