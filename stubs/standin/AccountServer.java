// Stand-in for the UC account cloud service (sessions, captcha, tokens, users, SMS, reset, third-party tokens, avatars) on 127.0.0.1.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nd.smartcan.accountclient.UCUtil;
import com.nd.smartcan.accountclient.utils.DesUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Keeps accounts, sessions, identify codes, SMS codes and tokens in memory and answers the account client's
 * requests from them. Sessions ask for an identify code while some account's last login failed; that account
 * needs the code until it logs in.
 * SMS codes and identify codes are printed (no phone or screen here) and can be read with smsCode/identifyCode.
 */
public class AccountServer {
    private static final Pattern IDENTIFY = Pattern.compile(".*/sessions/([^/]+)/identify_code");
    private static final Pattern TOKEN = Pattern.compile(".*/tokens/([^/]+)");
    /** The token paths: the UC API's (v0.93) and the older one the default account and courseware client use. */
    private static final Pattern TOKENS = Pattern.compile("/v0\\.93?/tokens");
    private static final Pattern USER = Pattern.compile(".*/users/(\\d+)");
    private static final Pattern AVATAR = Pattern.compile(".*/static/avatar/(\\d+)\\.png");
    private static final Pattern TASKS = Pattern.compile(".*/v0\\.1/tasklist/([^/]+)/tasks");
    /** The experience tasks (code, name, experience it gives, times it must be done). */
    private static final Object[][] TASK_CATALOGUE = {
            {"101ppt_firstUseMoblie", "First use of the phone app", 20, 1},
            {"101ppt_firstLogin", "First login", 20, 1},
            {"101ppt_fileTranfer", "Send a file to the PC", 10, 1},
            {"101ppt_linkMobile", "Connect the phone today", 5, 1}};
    private static final Pattern MAC = Pattern.compile("MAC id=\"([^\"]*)\",nonce=\"([^\"]*)\",mac=\"([^\"]*)\"");

    static class Account {
        long uid;
        String mobile, email, userName, org, password, nickName, sourcePlat, realName;
        byte[] avatar;
        int exp;
        final Map<String, Integer> taskSchedule = new HashMap<String, Integer>();
    }

    static class Session {
        String id, key, identifyCode;
        boolean identifyRequired;
    }

    static class Token {
        String accessToken, macKey;
        long uid;
    }

    private static final long CHANNEL_CN = 1;
    private static final long CHANNEL_GLOBAL = 2;

    private final SecureRandom random = new SecureRandom();
    private final Map<Long, Account> accounts = new HashMap<Long, Account>();
    private final Map<String, Session> sessions = new HashMap<String, Session>();
    private final Map<String, Token> tokens = new HashMap<String, Token>();
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    private final List<String> outbox = new ArrayList<String>();
    private long nextUid = 100001;
    private final Map<String, Boolean> failedLogins = new HashMap<String, Boolean>();
    /** Org ids by org name, given as an org first gets a user; each org's users sit in its root node. */
    private final Map<String, Long> orgIds = new HashMap<String, Long>();
    /** The third platforms' display names, by source_plat. */
    private static final String[][] PLATFORMS = {{"google", "Google"}, {"facebook", "Facebook"}, {"weixin", "WeChat"},
            {"qq", "QQ"}, {"sinawb", "Weibo"}};
    private static final Pattern LOGO = Pattern.compile("(\\w+)_logo");
    private HttpServer server;
    private Session lastSession;
    private static AccountServer started;

    {
        // The app's built-in default account (socket/UCDefaultUtils), which links the phone to a PC through the cloud.
        addAccount("default.user@mail.example", UCUtil.encryptMD5WithSalt("<PASSWORD>"), "", "PC link");
    }

    /** The account server this process started last (the start command's), or null. */
    public static synchronized AccountServer started() {
        return started;
    }

    /** Starts on 127.0.0.1 at the given port (0 picks a free one); returns the port. */
    public synchronized int start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        server = Http.start(port, "/", this::serve, (ex, e) -> Http.reply(ex, 500, Http.error("UC/INTERNAL_SERVER_ERROR", String.valueOf(e))));
        synchronized (AccountServer.class) {
            started = this;
        }
        return server.getAddress().getPort();
    }

    public void stop() {
        HttpServer s;
        synchronized (this) { // not held while stopping: a request in flight needs the lock to finish
            s = server;
            server = null;
        }
        if (s != null) s.stop(0);
    }

    /** Adds an account as registration would (the password as the client sends it: salted MD5). */
    public synchronized long addAccount(String loginName, String passwordDigest, String org, String nickName) {
        Account a = newAccount(org, passwordDigest, nickName);
        if (loginName.contains("@")) {
            a.email = loginName;
        } else if (loginName.matches("\\d+")) {
            a.mobile = loginName;
        } else {
            a.userName = loginName;
        }
        return a.uid;
    }

    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** The identify code of the newest session (what its captcha image shows). */
    public synchronized String lastIdentifyCode() {
        return lastSession == null ? null : lastSession.identifyCode;
    }

    public synchronized String nickName(long uid) {
        Account a = accounts.get(uid);
        return a == null ? null : a.nickName;
    }

    public synchronized List<String> outbox() {
        return new ArrayList<String>(outbox);
    }

    private synchronized void serve(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String override = ex.getRequestHeaders().getFirst("X-HTTP-Method-Override");
        if (override != null) {
            method = override;
        }
        String path = ex.getRequestURI().getPath();
        byte[] rawBody = Http.readAll(ex.getRequestBody());
        JsonObject body = parseBody(rawBody);
        System.out.println("[account-server] " + method + " " + ex.getRequestURI() + " " + (body.size() > 0 ? body : rawBody.length + " bytes"));
        Matcher m;
        if ("GET".equals(method) && (m = IDENTIFY.matcher(path)).matches()) {
            Session s = sessions.get(m.group(1));
            if (s == null) {
                Http.reply(ex, 404, Http.error("UC/SESSION_EXPIRED", "session not found"));
            } else {
                Http.reply(ex, 200, "image/png", image(s.identifyCode, Color.WHITE, 120));
            }
        } else if ("GET".equals(method) && (m = AVATAR.matcher(path)).matches()) {
            Account a = accounts.get(Long.parseLong(m.group(1)));
            if (a == null) {
                Http.reply(ex, 404, Http.error("UC/USER_NOT_EXIST", "no such user"));
            } else {
                Http.reply(ex, 200, "image/png", a.avatar != null ? a.avatar
                        : image("", new Color((int) (a.uid * 2654435761L) & 0xffffff), 120));
            }
        } else if ("PUT".equals(method) && (m = AVATAR.matcher(path)).matches()) {
            Token t = authorize(ex, method);
            Account a = accounts.get(Long.parseLong(m.group(1)));
            if (t == null || a == null || t.uid != a.uid) {
                Http.reply(ex, 403, Http.error("UC/AUTH_DENIED", "only the signed-in owner can change the avatar"));
            } else {
                a.avatar = rawBody;
                Http.reply(ex, 200, new JsonObject());
            }
        } else if ("POST".equals(method) && path.endsWith("/session")) {
            Session s = new Session();
            s.id = randomString(24);
            s.key = randomString(8);
            s.identifyCode = randomString(4).toUpperCase();
            s.identifyRequired = !failedLogins.isEmpty();
            sessions.put(s.id, s);
            lastSession = s;
            if (s.identifyRequired) {
                System.out.println("[account-server] identify code of session " + s.id + ": " + s.identifyCode);
            }
            JsonObject o = new JsonObject();
            o.addProperty("session_id", s.id);
            o.addProperty("session_key", s.key);
            o.addProperty("identify_code_required", s.identifyRequired);
            Http.reply(ex, 201, o);
        } else if ("POST".equals(method) && path.endsWith("/third_tokens")) {
            thirdToken(ex, body);
        } else if ("POST".equals(method) && TOKENS.matcher(path).matches()) {
            login(ex, body);
        } else if ("DELETE".equals(method) && (m = TOKEN.matcher(path)).matches()) {
            tokens.remove(m.group(1));
            Http.reply(ex, 200, new JsonObject());
        } else if ((m = USER.matcher(path)).matches() && ("GET".equals(method) || "PATCH".equals(method))) {
            Token t = authorize(ex, method);
            Account a = accounts.get(Long.parseLong(m.group(1)));
            if (t == null) {
                Http.reply(ex, 401, Http.error("UC/AUTH_INVALID_TOKEN", "invalid token"));
            } else if (a == null) {
                Http.reply(ex, 404, Http.error("UC/USER_NOT_EXIST", "no such user"));
            } else if ("PATCH".equals(method)) {
                if (t.uid != a.uid) {
                    Http.reply(ex, 403, Http.error("UC/AUTH_DENIED", "not your account"));
                    return;
                }
                if (body.has("nick_name")) {
                    a.nickName = str(body, "nick_name");
                }
                Http.reply(ex, 200, userJson(a));
            } else {
                Http.reply(ex, 200, userJson(a));
            }
        } else if ("POST".equals(method) && path.endsWith("/sms_codes")) {
            String mobile = str(body, "mobile");
            if (mobile == null || !mobile.matches("\\d{5,15}")) {
                Http.reply(ex, 400, Http.error("UC/PHONE_NUMBER_FORMAT_INVALID", "invalid mobile"));
                return;
            }
            int op = body.has("op_type") ? body.get("op_type").getAsInt() : 0;
            boolean exists = find(mobile, str(body, "org_name")) != null;
            if (op == 0 && exists) {
                Http.reply(ex, 400, Http.error("UC/PHONE_HAS_REGISTER", "mobile already registered"));
            } else if (op == 1 && !exists) {
                Http.reply(ex, 404, Http.error("UC/ACCOUNT_NOT_EXIST", "account does not exist"));
            } else {
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(mobile, code);
                System.out.println("[account-server] SMS code for " + mobile + ": " + code);
                Http.reply(ex, 201, new JsonObject());
            }
        } else if ("POST".equals(method) && path.endsWith("/users/email")) {
            String email = str(body, "email");
            if (email == null || !email.contains("@")) {
                Http.reply(ex, 400, Http.error("UC/INVALID_LOGIN_NAME", "invalid email"));
            } else if (!sessions.containsKey(str(body, "session_id"))) {
                Http.reply(ex, 400, Http.error("UC/SESSION_EXPIRED", "session expired"));
            } else if (find(email, str(body, "org_name")) != null) {
                Http.reply(ex, 400, Http.error("UC/EMAIL_HAS_REGISTER", "email already registered"));
            } else {
                Account a = newAccount(str(body, "org_name"), str(body, "password"), email.substring(0, email.indexOf('@')));
                a.email = email;
                outbox.add("to " + email + ": your account " + a.uid + " is registered");
                Http.reply(ex, 201, userJson(a));
            }
        } else if ("POST".equals(method) && path.endsWith("/users")) {
            String mobile = str(body, "mobile");
            String code = smsCodes.get(mobile);
            if (find(mobile, str(body, "org_name")) != null) {
                Http.reply(ex, 400, Http.error("UC/PHONE_HAS_REGISTER", "mobile already registered"));
            } else if (code == null || !code.equals(str(body, "sms_code"))) {
                Http.reply(ex, 400, Http.error("UC/SMS_INVALID", "wrong SMS code"));
            } else if (str(body, "password") == null) {
                Http.reply(ex, 400, Http.error("UC/PASSWORD_INVALID", "no password"));
            } else {
                smsCodes.remove(mobile);
                Account a = newAccount(str(body, "org_name"), str(body, "password"), str(body, "nick_name"));
                a.mobile = mobile;
                Http.reply(ex, 201, userJson(a));
            }
        } else if ("PUT".equals(method) && path.endsWith("/users/password/actions/reset")) {
            String mobile = str(body, "mobile");
            Account a = find(mobile, str(body, "org_name"));
            String code = smsCodes.get(mobile);
            if (a == null) {
                Http.reply(ex, 404, Http.error("UC/ACCOUNT_NOT_EXIST", "account does not exist"));
            } else if (code == null || !code.equals(str(body, "sms_code"))) {
                Http.reply(ex, 400, Http.error("UC/SMS_INVALID", "wrong SMS code"));
            } else if (str(body, "new_password") == null) {
                Http.reply(ex, 400, Http.error("UC/PASSWORD_INVALID", "no password"));
            } else if (str(body, "new_password").equals(a.password)) {
                Http.reply(ex, 400, Http.error("UC/PASSWORD_SAME", "same password"));
            } else {
                smsCodes.remove(mobile);
                a.password = str(body, "new_password");
                Http.reply(ex, 200, new JsonObject());
            }
        } else if ("POST".equals(method) && path.endsWith("/reset_by_email")) {
            Account a = find(str(body, "email"), str(body, "org_name"));
            if (a == null) {
                Http.reply(ex, 404, Http.error("UC/ACCOUNT_NOT_EXIST", "account does not exist"));
            } else {
                outbox.add("to " + a.email + ": reset link for account " + a.uid + " " + randomString(16));
                Http.reply(ex, 201, new JsonObject());
            }
        } else if ("POST".equals(method) && path.endsWith("/users/actions/check")) {
            check(ex, body);
        } else if (path.endsWith("/v0.1/levels/actions/query/accounts") || path.endsWith("/v0.1/c/usertasks/schedule")
                || TASKS.matcher(path).matches()) {
            experience(ex, method, path, body);
        } else if ("POST".equals(method) && path.endsWith("/visitor/channels/areas/maps")) {
            String area = str(body, "area_code"); // a locale tag such as zh_CN or en_US; its country is the area
            JsonObject o = new JsonObject();
            o.addProperty("area_code", area);
            o.addProperty("channel_id", area == null || area.substring(area.lastIndexOf('_') + 1).equalsIgnoreCase("CN")
                    ? CHANNEL_CN : CHANNEL_GLOBAL);
            Http.reply(ex, 200, o);
        } else if ("GET".equals(method) && path.endsWith("/visitor/login_platforms")) {
            String channel = ex.getRequestHeaders().getFirst("Channel-Id");
            String[] plats = String.valueOf(CHANNEL_GLOBAL).equals(channel)
                    ? new String[]{"google", "facebook"} : new String[]{"weixin", "qq", "sinawb"};
            JsonArray items = new JsonArray();
            for (int i = 0; i < plats.length; i++) {
                JsonObject it = new JsonObject();
                it.addProperty("id", i + 1);
                it.addProperty("platform_name", platformName(plats[i]));
                it.addProperty("source_plat", plats[i]);
                it.addProperty("platform_logo", plats[i] + "_logo"); // a content-service dentry id, as the real list gives
                items.add(it);
            }
            JsonObject o = new JsonObject();
            o.addProperty("count", plats.length);
            o.add("items", items);
            Http.reply(ex, 200, o);
        } else if ("GET".equals(method) && path.endsWith("/v0.1/download")) {
            String query = ex.getRequestURI().getQuery();
            String plat = query == null || !(m = LOGO.matcher(query)).find() ? null : platformName(m.group(1));
            if (plat == null) {
                Http.reply(ex, 404, Http.error("CS/DENTRY_NOT_FOUND", "no such dentry: " + query));
            } else { // a plain logo: the platform's initial on a colour of its own
                Http.reply(ex, 200, "image/png", image(plat.substring(0, 1), new Color(plat.hashCode() & 0x7f7f7f), 48));
            }
        } else if ("GET".equals(method) && path.endsWith("/server/time")) {
            long now = System.currentTimeMillis();
            JsonObject o = new JsonObject();
            o.addProperty("server_time", new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(new java.util.Date(now)));
            o.addProperty("ms_format", now);
            Http.reply(ex, 200, o);
        } else if ("GET".equals(method) && (path.endsWith("/thirdlogin/") || path.endsWith("/thirdlogin"))) {
            Http.reply(ex, 200, "text/html; charset=utf-8", webLoginPage(ex.getRequestURI().getQuery()).getBytes("UTF-8"));
        } else {
            Http.reply(ex, 404, Http.error("UC/REQUIRE_ARGUMENT", "no such resource: " + method + " " + path));
        }
    }

    /**
     * A login needs the identify code when its session asked for one or when the account's last login failed;
     * a session is optional (service accounts log in without one) and ends with a successful login.
     */
    private void login(HttpExchange ex, JsonObject body) throws IOException {
        String sid = str(body, "session_id");
        Session s = sid == null ? null : sessions.get(sid);
        String code = str(body, "identify_code");
        String name = str(body, "login_name");
        if (sid != null && s == null) {
            Http.reply(ex, 400, Http.error("UC/SESSION_EXPIRED", "session expired"));
            return;
        }
        boolean required = (s != null && s.identifyRequired) || failedLogins.containsKey(name);
        if (required && (code == null || code.isEmpty())) {
            Http.reply(ex, 400, Http.error("UC/IDENTIFY_CODE_REQUIRED", "identify code required"));
            return;
        }
        if (required && (s == null || !s.identifyCode.equalsIgnoreCase(code))) {
            Http.reply(ex, 400, Http.error("UC/IDENTIFY_CODE_INVALID", "wrong identify code"));
            return;
        }
        Account a = find(name, str(body, "org_name"));
        if (a == null) {
            failedLogins.put(name, true);
            Http.reply(ex, 404, Http.error("UC/ACCOUNT_NOT_EXIST", "account does not exist"));
        } else if (!a.password.equals(str(body, "password"))) {
            failedLogins.put(name, true);
            Http.reply(ex, 400, Http.error("UC/PASSWORD_NOT_CORRECT", "password not correct"));
        } else {
            failedLogins.remove(name);
            sessions.remove(sid);
            Http.reply(ex, 201, tokenJson(a));
        }
    }

    private void thirdToken(HttpExchange ex, JsonObject body) throws IOException {
        String openId = str(body, "open_id");
        String plat = str(body, "source_plat");
        if (openId == null || plat == null || str(body, "third_access_token") == null || str(body, "app_id") == null) {
            Http.reply(ex, 400, Http.error("UC/REQUIRE_ARGUMENT", "open_id, app_id, source_plat and third_access_token are required"));
            return;
        }
        String name = plat + ":" + openId;
        Account a = null;
        for (Account c : accounts.values()) {
            if (name.equals(c.userName)) {
                a = c;
            }
        }
        if (a == null) {
            a = newAccount(str(body, "org_name"), null, plat + " user");
            a.userName = name;
            a.sourcePlat = plat;
        }
        Http.reply(ex, 201, tokenJson(a));
    }

    private void check(HttpExchange ex, JsonObject body) throws IOException {
        Session s = sessions.get(str(body, "session_id"));
        if (s == null) {
            Http.reply(ex, 400, Http.error("UC/SESSION_EXPIRED", "session expired"));
            return;
        }
        try {
            Account a = find(DesUtil.decrypt(s.key, str(body, "login_name")), str(body, "org_name"));
            if (a == null) {
                Http.reply(ex, 404, Http.error("UC/ACCOUNT_NOT_EXIST", "account does not exist"));
                return;
            }
            JsonObject o = new JsonObject();
            o.addProperty("user_id", DesUtil.encrypt(s.key, String.valueOf(a.uid)));
            o.addProperty("mobile", a.mobile);
            o.addProperty("email", a.email);
            Http.reply(ex, 200, o);
        } catch (Exception e) {
            Http.reply(ex, 400, Http.error("UC/INVALID_ARGUMENT", "login_name cannot be decrypted"));
        }
    }

    /**
     * Level, task list and task progress of the MAC-signed user: a finished task adds its experience once; the level
     * is 1 + experience / 100.
     */
    private void experience(HttpExchange ex, String method, String path, JsonObject body) throws IOException {
        Token t = authorize(ex, method);
        Account a = t == null ? null : accounts.get(t.uid);
        if (a == null) {
            Http.reply(ex, 401, Http.error("UC/AUTH_INVALID_TOKEN", "invalid token"));
            return;
        }
        if (path.endsWith("/schedule")) {
            String code = str(body, "param");
            for (Object[] task : TASK_CATALOGUE) {
                if (task[0].equals(code)) {
                    int done = a.taskSchedule.containsKey(code) ? a.taskSchedule.get(code) : 0;
                    if (done < (Integer) task[3]) {
                        a.taskSchedule.put(code, done + 1);
                        if (done + 1 == (Integer) task[3]) {
                            a.exp += (Integer) task[2];
                        }
                    }
                    Http.reply(ex, 200, "application/json; charset=utf-8", "\"ok\"".getBytes("UTF-8"));
                    return;
                }
            }
            Http.reply(ex, 404, Http.error("TASK/NOT_EXIST", "no such task: " + code));
        } else if (path.endsWith("/accounts")) {
            JsonObject item = new JsonObject();
            int level = 1 + a.exp / 100;
            item.addProperty("exp", a.exp);
            item.addProperty("level", level);
            item.addProperty("level_exp", (level - 1) * 100);
            item.addProperty("next_level_exp", level * 100);
            item.addProperty("level_name", "Lv" + level);
            item.addProperty("bizid", str(body, "bizid"));
            JsonArray items = new JsonArray();
            items.add(item);
            JsonObject o = new JsonObject();
            o.addProperty("count", 1);
            o.add("items", items);
            Http.reply(ex, 200, o);
        } else {
            JsonArray items = new JsonArray();
            for (Object[] task : TASK_CATALOGUE) {
                int done = a.taskSchedule.containsKey(task[0]) ? a.taskSchedule.get(task[0]) : 0;
                int status = done >= (Integer) task[3] ? 1 : 0;
                String filter = ex.getRequestURI().getQuery();
                if (filter != null && filter.contains("status eq 0") && status != 0) {
                    continue;
                }
                JsonObject it = new JsonObject();
                it.addProperty("task_code", (String) task[0]);
                it.addProperty("task_name", (String) task[1]);
                it.addProperty("task_status", status);
                it.addProperty("schedule", done);
                it.addProperty("max_schedule", (Integer) task[3]);
                items.add(it);
            }
            JsonObject o = new JsonObject();
            o.addProperty("count", String.valueOf(items.size()));
            o.add("items", items);
            Http.reply(ex, 200, o);
        }
    }

    /**
     * The third platforms' web login page: "agreeing" passes a token for a per-browser open id back to the app
     * through the res.invoke bridge, as the real page does.
     */
    private String webLoginPage(String query) {
        String type = "unknown";
        if (query != null) {
            for (String kv : query.split("&")) {
                if (kv.startsWith("type=")) {
                    type = kv.substring(5).replaceAll("[^A-Za-z0-9_]", "");
                }
            }
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + type + " login</title></head><body>"
                + "<p>Log in with " + type + "</p><button id=\"agree\" onclick=\"agree()\">Agree</button><script>"
                + "function agree(){var id=localStorage.openId||(localStorage.openId=Math.random().toString(36).slice(2));"
                + "invoke({method:'passTokenToMobile',request:{open_id:id,app_id:'web',source_plat:'" + type + "',"
                + "third_access_token:Math.random().toString(36).slice(2)}});}"
                + "</script></body></html>";
    }

    /** A third platform's display name, or null for one the service does not know. */
    private static String platformName(String plat) {
        for (String[] p : PLATFORMS) {
            if (p[0].equals(plat)) {
                return p[1];
            }
        }
        return null;
    }

    private Account newAccount(String org, String password, String nickName) {
        Account a = new Account();
        a.uid = nextUid++;
        a.org = org == null ? "" : org;
        a.password = password;
        a.nickName = nickName;
        a.realName = nickName;
        if (!orgIds.containsKey(a.org)) {
            orgIds.put(a.org, 481036L + orgIds.size());
        }
        accounts.put(a.uid, a);
        return a;
    }

    /** An account by mobile, e-mail, user name or uid within an org (an empty org matches any). */
    private Account find(String loginName, String org) {
        if (loginName == null) {
            return null;
        }
        for (Account a : accounts.values()) {
            boolean orgMatches = org == null || org.isEmpty() || a.org.isEmpty() || a.org.equalsIgnoreCase(org);
            if (orgMatches && (loginName.equals(a.mobile) || loginName.equalsIgnoreCase(a.email)
                    || loginName.equals(a.userName) || loginName.equals(String.valueOf(a.uid)))) {
                return a;
            }
        }
        return null;
    }

    private JsonObject tokenJson(Account a) {
        Token t = new Token();
        t.accessToken = randomString(32);
        t.macKey = randomString(16);
        t.uid = a.uid;
        tokens.put(t.accessToken, t);
        JsonObject o = new JsonObject();
        o.addProperty("user_id", a.uid);
        o.addProperty("access_token", t.accessToken);
        o.addProperty("mac_key", t.macKey);
        o.addProperty("mac_algorithm", "hmac-sha-256");
        o.addProperty("refresh_token", randomString(32));
        o.addProperty("expires_at", new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
                .format(new java.util.Date(System.currentTimeMillis() + 7L * 24 * 3600 * 1000)));
        return o;
    }

    private JsonObject userJson(Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", a.uid);
        o.addProperty("user_name", a.userName);
        o.addProperty("nick_name", a.nickName);
        o.addProperty("mobile", a.mobile);
        o.addProperty("email", a.email);
        o.addProperty("isbind_mobile", a.mobile == null ? 0 : 1);
        o.addProperty("isbind_email", a.email == null ? 0 : 1);
        o.addProperty("source_plat", a.sourcePlat);
        JsonObject ex = new JsonObject();
        ex.addProperty("org_name", a.org);
        ex.addProperty("org_id", String.valueOf(orgIds.get(a.org)));
        ex.addProperty("node_name", (a.org.isEmpty() ? "personal" : a.org) + " users");
        ex.addProperty("real_name", a.realName != null ? a.realName
                : a.email != null ? a.email : a.mobile != null ? a.mobile : a.userName);
        o.add("org_exinfo", ex);
        return o;
    }

    private Token authorize(HttpExchange ex, String method) {
        String uri = ex.getRequestURI().getRawPath()
                + (ex.getRequestURI().getRawQuery() == null ? "" : "?" + ex.getRequestURI().getRawQuery());
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String host = ex.getRequestHeaders().getFirst("Host");
        // Clients sign a "$" in the query that their HTTP library may send as %24.
        String token = verifyMac(auth, method, uri, host);
        return tokens.get(token != null ? token : verifyMac(auth, method, uri.replace("%24", "$"), host));
    }

    /**
     * The access token of a valid MAC Authorization header (MAC id="token",nonce="..",mac="base64(HmacSHA256(mac_key,
     * nonce\nMETHOD\npath\nhost\n))"), else null. Other stand-in services check their callers with it.
     */
    public synchronized String verifyMac(String auth, String method, String uri, String host) {
        Matcher m = auth == null ? null : MAC.matcher(auth);
        if (m == null || !m.matches()) {
            return null;
        }
        Token t = tokens.get(m.group(1));
        if (t == null) {
            return null;
        }
        // Clients sign the host with or without its port; both are accepted.
        String bareHost = host == null ? null : host.replaceAll(":\\d+$", "");
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(t.macKey.getBytes("UTF-8"), "HmacSHA256"));
            for (String h : new String[]{host, bareHost}) {
                String data = m.group(2) + "\n" + method + "\n" + uri + "\n" + h + "\n";
                String expected = Base64.getEncoder().encodeToString(mac.doFinal(data.getBytes("UTF-8")));
                if (expected.equals(m.group(3))) {
                    return t.accessToken;
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /** The uid an access token was given to, or 0 for no such token. */
    public synchronized long userOf(String accessToken) {
        Token t = accessToken == null ? null : tokens.get(accessToken);
        return t == null ? 0 : t.uid;
    }

    private String randomString(int n) {
        String chars = "abcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    /** A picture 48 high and the width given: the text in black (white on a logo, 48 wide) over the background. */
    private static byte[] image(String text, Color background, int width) throws IOException {
        BufferedImage img = new BufferedImage(width, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(background);
        g.fillRect(0, 0, width, 48);
        g.setColor(width == 48 ? Color.WHITE : Color.BLACK);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 28));
        g.drawString(text, width == 48 ? 16 : 20, 34);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonObject parseBody(byte[] raw) throws IOException {
        String s = new String(raw, "UTF-8").trim();
        if (!s.startsWith("{")) {
            return new JsonObject();
        }
        JsonElement e = new JsonParser().parse(s);
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }
}
