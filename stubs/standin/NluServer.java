// Stand-in for the AI assistant's language services on 127.0.0.1: the intent parser (POST
// /v0.2.1/app/{appId}/user/{userId}/chat {question, external_entity}), the skill matcher (POST
// /v0.2/c/products/skills/events/actions, MAC-signed), the chat answerer (GET /newchat?question=) and the AI
// connector (POST /v0.1/c/connectors {text, app_id}, MAC-signed: both steps in one dialogue answer), matching
// questions against its own rule table. A question (a question word or mark) is a chat: its skill's reply is a
// template the phone cannot fill, so the phone asks the chat answerer, which works out the time, the date and sums.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NluServer {
    public static final int PORT = 18096;

    /**
     * One rule: a question pattern, the intent it means, the reply the phone shows; group 1 (if any) is the tool. Its
     * spoken form (JSGF, &lt;tool&gt; for a tool name) is what the speech stand-in (AsrServer) listens for.
     */
    static final class Rule {
        final Pattern pattern;
        final String intent, reply, spoken;

        Rule(String regex, String intent, String reply, String spoken) {
            this.pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
            this.intent = intent;
            this.reply = reply;
            this.spoken = spoken;
        }
    }

    static final Rule[] RULES = {
            new Rule("^(?:turn to the )?next (?:page|slide)$|^下一页$", "101PPT_Next_PPT", "好的，下一页", "[turn to the] next (page | slide)"),
            new Rule("^(?:turn to the )?previous (?:page|slide)$|^上一页$", "101PPT_Prev_PPT", "好的，上一页", "[turn to the] previous (page | slide)"),
            new Rule("^(?:end|stop) the (?:show|slideshow)$|^结束播放$", "101PPT_EndPlaying_PPT", "已结束播放", "(end | stop) the show"),
            new Rule("^minimi[sz]e$|^最小化$", "Minimize", "已最小化", "minimize"),
            new Rule("^maximi[sz]e$|^最大化$", "Maximize", "已最大化", "maximize"),
            new Rule("^open (?:the )?(.+)$|^打开(.+)$", "App_Open_Tool", "已打开{tool_name}", "open [the] <tool>"),
            new Rule("^close (?:the )?(.+)$|^关闭(.+)$", "App_Close_Tool", "已关闭{tool_name}", "close [the] <tool>"),
            new Rule("^(?:what|who|how|when|where|why)\\b.*|.*[?？]$|.*(?:吗|呢|几|什么|谁|多少).*", "Chat", "{answer}", "what (time | day) is it"),
    };

    /** English tool names the rules accept, by the tool names the app knows. */
    static final Map<String, String> TOOLS = new LinkedHashMap<>();

    static {
        TOOLS.put("brush", "画笔");
        TOOLS.put("laser pointer", "激光笔");
        TOOLS.put("magnifier", "放大镜");
        TOOLS.put("spotlight", "聚光灯");
        TOOLS.put("blackboard", "黑板");
        TOOLS.put("black screen", "黑屏");
    }

    private HttpServer server;

    public synchronized int start(int port) throws IOException {
        server = Http.start(port, "/", this::serve, (ex, e) -> Http.reply(ex, 500, Http.error("500", String.valueOf(e))));
        return server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if ("POST".equals(ex.getRequestMethod()) && path.matches("/v0\\.2(\\.1)?/app/[^/]+/user/[^/]+/chat")) {
            JsonObject body = new JsonParser().parse(Http.read(ex.getRequestBody())).getAsJsonObject();
            Http.reply(ex, 200, parse(body.get("question").getAsString().trim()));
        } else if ("POST".equals(ex.getRequestMethod()) && path.equals("/v0.2/c/products/skills/events/actions")) {
            if (!macSigned(ex)) {
                return;
            }
            JsonObject bean = new JsonParser().parse(Http.read(ex.getRequestBody())).getAsJsonObject();
            JsonObject answer = skill(bean);
            Http.reply(ex, answer == null ? 404 : 200, answer == null ? Http.error("SKILL_NOT_FOUND", "no skill for the event") : answer);
        } else if ("POST".equals(ex.getRequestMethod()) && path.equals("/v0.1/c/connectors")) {
            if (!macSigned(ex)) {
                return;
            }
            JsonObject request = new JsonParser().parse(Http.read(ex.getRequestBody())).getAsJsonObject();
            JsonObject bean = parse(request.get("text").getAsString().trim());
            JsonObject message = new JsonObject();
            message.addProperty("text", bean.get("text").getAsString());
            if (bean.get("rc").getAsInt() == 0) {
                JsonObject param = bean.getAsJsonObject("param");
                param.addProperty("event_identity", param.get("intent").getAsString());
                param.add("app_id", request.get("app_id"));
                message.add("semantic", skill(bean).get("semantic"));
                message.add("param", param);
            }
            JsonObject dialogue = new JsonObject();
            dialogue.add("message", message);
            JsonObject answer = new JsonObject();
            answer.addProperty("result", bean.get("rc").getAsInt() == 0);
            answer.addProperty("message", dialogue.toString());
            Http.reply(ex, 200, answer);
        } else if ("GET".equals(ex.getRequestMethod()) && path.equals("/newchat")) {
            String q = Http.query(ex.getRequestURI().getRawQuery(), "question");
            JsonObject o = new JsonObject();
            o.addProperty("answer", q == null || q.isEmpty() ? "你想聊什么？" : chat(q.trim()));
            Http.reply(ex, 200, o);
        } else {
            Http.reply(ex, 404, Http.error("NOT_FOUND", path));
        }
    }

    /** Whether the request is MAC-signed; if not, it is refused with 401. */
    private static boolean macSigned(HttpExchange ex) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("MAC id=")) {
            Http.reply(ex, 401, Http.error("AUTH_INVALID_TOKEN", "no MAC authorization"));
            return false;
        }
        return true;
    }

    /** The chat answer: a sum, the time or the date worked out, in the question's language; else what it heard. */
    static String chat(String q) {
        boolean zh = q.matches(".*\\p{IsHan}.*");
        Matcher sum = Pattern.compile("(-?\\d+)\\s*(?:\\+|plus|加)\\s*(-?\\d+)").matcher(q);
        java.time.LocalDateTime now = java.time.LocalDateTime.now();
        if (sum.find()) {
            return (zh ? "等于" : "It is ") + (Long.parseLong(sum.group(1)) + Long.parseLong(sum.group(2)));
        } else if (q.matches("(?i).*(?:what time|几点).*")) {
            return (zh ? "现在是" : "It is ") + String.format("%tR", now);
        } else if (q.matches("(?i).*(?:what day|date|几号|星期几).*")) {
            return (zh ? "今天是" : "Today is ") + String.format(zh ? "%tF" : "%1$tA, %1$tF", now);
        }
        return zh ? "你说的是“" + q + "”，我还在学习。" : "You said \"" + q + "\"; I am still learning.";
    }

    /** The intent of a question: service NDAI with the intent and its tool slot, or rc 4 without a service. */
    static JsonObject parse(String question) {
        JsonObject o = new JsonObject();
        o.addProperty("text", question);
        for (Rule r : RULES) {
            Matcher m = r.pattern.matcher(question);
            if (!m.matches()) {
                continue;
            }
            String tool = null;
            for (int g = 1; g <= m.groupCount() && tool == null; g++) {
                tool = m.group(g);
            }
            if (tool != null) {
                tool = TOOLS.getOrDefault(tool.trim().toLowerCase(Locale.ROOT), tool.trim());
            }
            o.addProperty("rc", 0);
            o.addProperty("service", "NDAI");
            JsonObject param = new JsonObject();
            param.addProperty("intent", r.intent);
            JsonArray slots = new JsonArray();
            if (tool != null) {
                slots.add(slot("tool_name", tool));
            }
            param.add("slots", slots);
            o.add("param", param);
            return o;
        }
        o.addProperty("rc", 4);
        o.add("param", new JsonObject());
        return o;
    }

    /** The skill for a parsed intent: the intent to run and the reply to show, as semantic entries. */
    static JsonObject skill(JsonObject bean) {
        JsonObject param = bean.getAsJsonObject("param");
        String intent = param == null || param.get("event_identity") == null ? null : param.get("event_identity").getAsString();
        for (Rule r : RULES) {
            if (r.intent.equals(intent)) {
                JsonArray semantic = new JsonArray();
                JsonObject run = new JsonObject();
                run.addProperty("intent", intent);
                run.add("slots", param.has("slots") ? param.get("slots") : new JsonArray());
                semantic.add(run);
                JsonObject say = new JsonObject();
                say.addProperty("intent", "Mobile_Say");
                JsonArray sayText = new JsonArray();
                sayText.add(slot("text", r.reply));
                say.add("slots", sayText);
                semantic.add(say);
                bean.add("semantic", semantic);
                bean.addProperty("rc", 0);
                return bean;
            }
        }
        return null;
    }

    private static JsonObject slot(String key, String value) {
        JsonObject s = new JsonObject();
        s.addProperty("key", key);
        s.addProperty("value", value);
        s.addProperty("normValue", value);
        return s;
    }
}
