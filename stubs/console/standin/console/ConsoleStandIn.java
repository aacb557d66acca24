/*
 * Stand-in for the console server (the parents' web console that commands the tablets), which
 * cannot be had here. A small HTTP server on 127.0.0.1 that keeps its state in memory and answers
 * each call the app makes with the JSON shape the app reads, computed from the request's
 * parameters and that state. point() sets the app's server addresses to it.
 */
package standin.console;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zalvedex.oneheartb.api.ApiAsyncHttpClient;
import com.zalvedex.oneheartb.http.manager.RetrofitServiceManager;
import com.zalvedex.oneheartb.utils.TimeUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ConsoleStandIn {

    /** One call as the server saw it. */
    public static class Call {
        public final String api;
        public final Map<String, String> params;

        Call(String api, Map<String, String> params) {
            this.api = api;
            this.params = params;
        }
    }

    private HttpServer server;
    private final List<Call> calls = Collections.synchronizedList(new ArrayList<Call>());
    private final Map<String, Integer> refusals = new HashMap<String, Integer>();
    /** Tablet users by device (imei). */
    private final Map<String, JSONObject> usersByImei = new LinkedHashMap<String, JSONObject>();
    private int nextUserId = 1000;
    /** Parent and teacher accounts by user name. */
    private final Map<String, JSONObject> accounts = new LinkedHashMap<String, JSONObject>();
    /** The verification code last sent to each number (the SMS that a phone would read). */
    private final Map<String, String> codes = new HashMap<String, String>();
    private final java.util.Random random = new java.util.Random();
    private int nextAppId = 1;
    /** Push messages not yet confirmed, oldest first. */
    private final List<JSONObject> messages = new ArrayList<JSONObject>();
    private int nextPushId = 1;

    /** The system properties the console knows as a ROM's UI version. */
    public List<String> uiPropertyNames = new ArrayList<String>(Arrays.asList(
            "ro.build.version.emui", "ro.miui.ui.version.name", "ro.build.version.incremental"));
    /** The start-screen picture the console promotes: shown or not, its address and kind. */
    public boolean startScreenShow = false;
    public String startScreenImageUrl = "";
    public int startScreenType = 0;
    /** The service solution for the tablets: 1 available, 2 not available, 0 unknown model. */
    public int serviceSolution = 1;
    /** The setup data the console keeps for each tablet model (stubs/console/adaption-pages.json). */
    public JSONObject models = load("stubs/console/adaption-pages.json");
    public boolean serviceNoNeedSet = false;

    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                e.printStackTrace();
                reply(exchange, 500, "");
            }
        });
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Points the app's server settings at this server. */
    public void point() {
        String base = baseUrl();
        ApiAsyncHttpClient.CONSOLE_URL = base + "console/v3/ws/";
        ApiAsyncHttpClient.FILTER_URL = base + "filter/";
        ApiAsyncHttpClient.WEB_URL = base + "mcs_teacher/";
        ApiAsyncHttpClient.LOCATION_URL = base + "location/ip";
        RetrofitServiceManager.BASE_URL = base + "mcs_teacher/";
        TimeUtils.TIME_URL = base + "time";
    }

    /** The calls made so far, oldest first. */
    public List<Call> calls() {
        synchronized (calls) {
            return new ArrayList<Call>(calls);
        }
    }

    public List<Call> calls(String api) {
        List<Call> found = new ArrayList<Call>();
        for (Call call : calls()) {
            if (call.api.equals(api)) {
                found.add(call);
            }
        }
        return found;
    }

    /** From now on the given call answers with this status instead of 200. */
    public synchronized void refuse(String api, int status) {
        refusals.put(api, status);
    }

    /** Forgets the calls, the refusals and the users. */
    public synchronized void reset() {
        calls.clear();
        refusals.clear();
        usersByImei.clear();
        accounts.clear();
        codes.clear();
        messages.clear();
        startScreenShow = false;
        startScreenImageUrl = "";
        startScreenType = 0;
        serviceSolution = 1;
        serviceNoNeedSet = false;
        models = load("stubs/console/adaption-pages.json");
    }

    public synchronized JSONObject user(String imei) {
        return usersByImei.get(imei);
    }

    /** The account by its user name, or null. */
    public synchronized JSONObject account(String username) {
        return accounts.get(username);
    }

    /** A parent account, as registering makes one. */
    public synchronized JSONObject addParent(String username, String password) {
        return newAccount(username, password, "1");
    }

    /** A teacher account, as the school sets one up on the console. */
    public synchronized JSONObject addTeacher(String username, String password) {
        return newAccount(username, password, "2");
    }

    /** The verification code sent to the number, as its phone would read it. */
    public synchronized String codeFor(String mobile) {
        return codes.get(mobile);
    }

    /** A parent's action: a push message of the type (title) with its extras for the tablet user. */
    public synchronized String push(String userId, String title, Object extras) {
        JSONObject message = new JSONObject();
        message.put("pushId", "push-" + nextPushId++);
        message.put("title", title);
        message.put("userId", userId);
        message.put("extras", extras);
        messages.add(message);
        return message.getString("pushId");
    }

    /** The messages not confirmed yet. */
    public synchronized List<JSONObject> pending() {
        return new ArrayList<JSONObject>(messages);
    }

    /** The parent has bound the parent terminal (the WeChat service) to the account. */
    public synchronized void setBound(String username) {
        accounts.get(username).put("subscribeStatus", true);
    }

    /** The account with this id has bound the parent terminal. */
    private boolean isBound(String weProtectUserId) {
        for (JSONObject account : accounts.values()) {
            if (account.getString("weProtectUserId").equals(weProtectUserId)) {
                return account.getBooleanValue("subscribeStatus");
            }
        }
        return false;
    }

    /** The user's list under the key, made empty the first time. */
    private static JSONArray list(JSONObject user, String key) {
        if (user.getJSONArray(key) == null) {
            user.put(key, new JSONArray());
        }
        return user.getJSONArray(key);
    }

    /**
     * Merges the tablet's app list into the user's apps (a new app gets an id and category "0")
     * and answers the user's apps with the packages that have no icon yet.
     */
    private JSONObject syncApps(JSONObject user, JSONArray tabletApps) {
        JSONArray apps = user.getJSONArray("userAppList");
        for (Object item : tabletApps) {
            JSONObject tabletApp = (JSONObject) item;
            JSONObject app = null;
            for (Object known : apps) {
                if (((JSONObject) known).getString("packageName").equals(tabletApp.getString("packageName"))) {
                    app = (JSONObject) known;
                }
            }
            if (app == null) {
                app = new JSONObject();
                app.put("appId", nextAppId++);
                app.put("limitType", "0");
                app.put("iconUrl", "");
                app.put("userId", user.getString("userId"));
                apps.add(app);
            }
            app.put("packageName", tabletApp.getString("packageName"));
            app.put("appName", tabletApp.getString("appName"));
            app.put("appVersionName", tabletApp.getString("appVersionName"));
            app.put("appVersionCode", tabletApp.getString("appVersionCode"));
            app.put("installTime", tabletApp.getString("firstInstallTime"));
        }
        JSONArray needIcons = new JSONArray();
        for (Object app : apps) {
            if (((JSONObject) app).getString("iconUrl").isEmpty()) {
                needIcons.add(((JSONObject) app).getString("packageName"));
            }
        }
        JSONObject data = new JSONObject();
        data.put("userId", user.getString("userId"));
        data.put("urlPrefix", baseUrl());
        data.put("userAppList", apps);
        data.put("needIconList", needIcons);
        return data;
    }

    /** A test's own call: the account has paid for the service. */
    public synchronized void setPaid(String username) {
        accounts.get(username).put("adminStatus", "0");
    }

    // ---- Serving

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new LinkedHashMap<String, String>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(exchange.getRequestBody());
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8), params);
        } else if (type != null && type.startsWith("multipart/form-data")) {
            parseParts(body, type.substring(type.indexOf("boundary=") + 9), params);
        }
        String api = path.replaceFirst("^/(console/v3/ws|filter|mcs_teacher)/", "").replaceFirst("^/", "");
        String agent = exchange.getRequestHeaders().getFirst("User-Agent");
        params.put("model", agent == null ? "" : agent.substring(agent.lastIndexOf('/') + 1));
        params.put("ip", exchange.getRemoteAddress().getAddress().getHostAddress());
        calls.add(new Call(api, params));
        Integer refused;
        synchronized (this) {
            refused = refusals.get(api);
        }
        if (refused != null) {
            // An HTTP 5xx is a failed request; any other status is the console's answer.
            reply(exchange, refused >= 500 && refused < 600 ? refused : 200, ack(refused, "refused", null));
            return;
        }
        reply(exchange, 200, answer(api, params));
    }

    private synchronized String answer(String api, Map<String, String> p) {
        String imei = String.valueOf(p.get("imei"));
        switch (api) {
            case "try":
            case "logError":
                return ack(200, "ok", null);
            case "sys/cleanUserData":
                usersByImei.remove(imei);
                return ack(200, "ok", null);
            case "app/getUiPropertyName": {
                JSONObject data = new JSONObject();
                data.put("uiPropertyNameList", new JSONArray(new ArrayList<Object>(uiPropertyNames)));
                return ack(200, "ok", data);
            }
            case "admin/addUserInitForV40":
                return ack(200, "ok", newUser(imei));
            case "app/getStartScreen": {
                JSONObject data = new JSONObject();
                data.put("show", startScreenShow);
                data.put("imageUrl", startScreenImageUrl);
                data.put("type", startScreenType);
                return ack(200, "ok", data);
            }
            case "app/getPocily": {
                JSONObject data = new JSONObject();
                data.put("serviceSolution", serviceSolution);
                data.put("serviceNoNeedSet", serviceNoNeedSet);
                return ack(200, "ok", data);
            }
            case "app/addAbortRecord":
            case "admin/updateJGRegisterId":
                return ack(200, "ok", null);
            case "sys/connectToPushMessages": {
                JSONArray data = new JSONArray();
                for (JSONObject message : messages) {
                    if (message.getString("userId").equals(p.get("userId"))) {
                        data.add(message);
                    }
                }
                return ack(200, "ok", data);
            }
            case "notification/mobileControlNotificationConfirm":
                for (Object confirmed : JSON.parseArray(p.get("pushIds"))) {
                    String pushId = ((JSONObject) confirmed).getString("pushId");
                    for (java.util.Iterator<JSONObject> it = messages.iterator(); it.hasNext(); ) {
                        if (it.next().getString("pushId").equals(pushId)) {
                            it.remove();
                        }
                    }
                }
                return ack(200, "ok", null);
            case "location/ip": {
                // An IP location: addresses of this machine are the local network.
                JSONObject content = new JSONObject();
                content.put("address", (p.get("ip").startsWith("127.") ? "Local network " : "Unknown place ") + p.get("ip"));
                JSONObject answer = new JSONObject();
                answer.put("status", 0);
                answer.put("content", content);
                return answer.toJSONString();
            }
            case "user/uploadImage": {
                JSONObject data = new JSONObject();
                data.put("imageId", "image-" + nextPushId++);
                data.put("imageUrl", baseUrl() + "images/" + data.getString("imageId") + ".jpg");
                JSONObject image = new JSONObject();
                image.put("imageId", data.getString("imageId"));
                image.put("remark", p.get("remark"));
                image.put("address", p.get("address"));
                image.put("size", p.get("photo"));
                list(usersByImei.get(imei), "images").add(image);
                return ack(200, "ok", data);
            }
            case "app/getAdaptionPagesToApp":
                return ack(200, "ok", model(p).getJSONObject("pages"));
            case "app/getAdaptionPagesToAppSingle":
                for (Object item : model(p).getJSONArray("single")) {
                    if (((JSONObject) item).getString("step_order").equals(p.get("pageType"))) {
                        return ack(200, "ok", item);
                    }
                }
                return ack(200, "ok", null);
            case "app/getDeviceAppFilter":
                return ack(200, "ok", model(p).getJSONObject("filter"));
            case "app/getDeviceAntiUnintall": {
                JSONObject data = new JSONObject();
                data.put("uninstall", model(p).getIntValue("uninstall"));
                return ack(200, "ok", data);
            }
            case "app/setSecurityCode":
            case "app/updateSysAlertStatus":
                return ack(200, "ok", null);
            case "app/syncUserAppForV40":
                return ack(200, "ok", syncApps(usersByImei.get(imei), JSON.parseArray(p.get("appList"))));
            case "app/updateAppIcon":
                for (Object app : usersByImei.get(imei).getJSONArray("userAppList")) {
                    if (((JSONObject) app).getString("packageName").equals(p.get("packageName"))) {
                        ((JSONObject) app).put("iconUrl", "icons/" + p.get("packageName") + ".png");
                    }
                }
                return ack(200, "ok", null);
            case "app/updateUserAppCategoryNative": {
                JSONObject user = usersByImei.get(imei);
                for (Object info : JSON.parseArray(p.get("appInfos"))) {
                    for (Object app : user.getJSONArray("userAppList")) {
                        if (((JSONObject) app).getIntValue("appId") == ((JSONObject) info).getIntValue("appId")) {
                            ((JSONObject) app).put("limitType", ((JSONObject) info).getString("limitType"));
                        }
                    }
                }
                return ack(200, "ok", syncApps(user, new JSONArray()));
            }
            case "adminInfo/getAdminLoginStatus": {
                JSONObject data = new JSONObject();
                data.put("subscribeStatus", isBound(p.get("weProtectUserId")));
                return ack(200, "ok", data);
            }
            case "limit/applyTempTime": {
                if (!isBound(p.get("adminId"))) {
                    return ack(212, "the parent has not bound the parent terminal", null);
                }
                usersByImei.get(imei).put("tempTimeApplied", p.get("tempTime"));
                return ack(200, "sent", null);
            }
            case "user/addApply": {
                if (!isBound(p.get("adminId"))) {
                    return ack(212, "the parent has not bound the parent terminal", null);
                }
                JSONObject apply = new JSONObject();
                apply.put("applyId", "apply-" + nextPushId++);
                apply.put("appInfos", JSON.parseArray(p.get("appInfos")));
                apply.put("applyTime", p.get("applyTime"));
                list(usersByImei.get(imei), "applies").add(apply);
                JSONObject data = new JSONObject();
                data.put("applyId", new JSONArray(java.util.Collections.<Object>singletonList(apply.getString("applyId"))));
                return ack(200, "ok", data);
            }
            case "admin/loginForV40":
            case "admin/loginForClass":
                return login(p, api.endsWith("ForClass") ? "2" : "1");
            case "admin/addUserForV40":
            case "admin/addUserForClass": {
                JSONObject user = usersByImei.containsKey(imei) ? usersByImei.get(imei) : newUser(imei);
                user.put("nickname", p.get("nickname"));
                user.put("school", p.get("school"));
                user.put("grade", p.get("grade"));
                user.put("studentNo", p.get("studentNo"));
                user.put("adminId", p.get("adminId"));
                return ack(200, "ok", user);
            }
            case "app/syncUserAppForClass": {
                JSONObject user = usersByImei.get(imei);
                JSONObject data = new JSONObject();
                data.put("userId", user.getString("userId"));
                data.put("userAppList", user.getJSONArray("userAppList"));
                data.put("needIconList", new JSONArray());
                return ack(200, "ok", data);
            }
            case "app/syncLimitTime":
                return ack(200, "ok", usersByImei.get(imei).getJSONArray("limitTimeList"));
            case "admin/getCheckCode": {
                String mobile = p.get("username");
                if (accounts.containsKey(mobile)) {
                    return ack(42007, "registered", null);
                }
                return sendCode(mobile);
            }
            case "admin/getCheckCodeForV40": {
                String mobile = p.get("username");
                if (!accounts.containsKey(mobile)) {
                    return ack(40004, "not registered", null);
                }
                return sendCode(mobile);
            }
            case "admin/verifyCheckCode": {
                String code = codes.get(p.get("username"));
                JSONObject data = new JSONObject();
                data.put("verified", code != null && code.equals(p.get("checkCode")));
                return ack(200, "ok", data);
            }
            case "admin/registerForV40":
                if (accounts.containsKey(p.get("username"))) {
                    return ack(42007, "registered", null);
                }
                newAccount(p.get("username"), p.get("password"), "1");
                return ack(200, "ok", null);
            case "adminInfo/retrievePwd": {
                JSONObject account = accounts.get(p.get("username"));
                if (account == null) {
                    return ack(40004, "not registered", null);
                }
                account.put("password", p.get("password"));
                return ack(200, "ok", null);
            }
            default:
                return ack(404, "unknown call " + api, null);
        }
    }

    /** A parent ("1") or teacher ("2") account; a new account has not paid (admin status "1"). */
    private JSONObject newAccount(String username, String password, String type) {
        JSONObject account = new JSONObject();
        account.put("username", username);
        account.put("password", password);
        account.put("weProtectUserId", String.valueOf(nextUserId++));
        account.put("weProtectUserType", type);
        account.put("nickname", "");
        account.put("securityCode", "");
        account.put("adminStatus", "1");
        accounts.put(username, account);
        return account;
    }

    private String login(Map<String, String> p, String type) {
        JSONObject account = accounts.get(p.get("username"));
        if (account == null) {
            return ack(40004, "not registered", null);
        }
        if (!type.equals(account.getString("weProtectUserType"))) {
            return ack("2".equals(type) ? 41005 : 41006, "wrong kind of account", null);
        }
        if (!account.getString("password").equals(p.get("password"))) {
            return ack(40006, "wrong password", null);
        }
        // The console keeps the parent's password for the tablet as its MD5 hex.
        JSONObject admin = (JSONObject) account.clone();
        admin.put("password", md5(account.getString("password")));
        // 211: a parent who has not bound the parent terminal yet.
        return ack("1".equals(type) && !account.getBooleanValue("subscribeStatus") ? 211 : 200, "ok", admin);
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private String sendCode(String mobile) {
        if (mobile == null || !mobile.matches("^1\\d{10}$")) {
            return ack(41115, "invalid number", null);
        }
        codes.put(mobile, String.format("%06d", random.nextInt(1000000)));
        return ack(200, "ok", null);
    }

    /** A new student user for the device, with the console's default rest time each day. */
    private JSONObject newUser(String imei) {
        String userId = String.valueOf(nextUserId++);
        JSONObject user = new JSONObject();
        user.put("userId", userId);
        user.put("imei", imei);
        user.put("nickname", "");
        JSONArray limitTimes = new JSONArray();
        for (int day = 1; day <= 7; day++) {
            JSONObject time = new JSONObject();
            time.put("timeId", userId + "-" + day);
            time.put("userId", userId);
            time.put("day", day);
            time.put("startTime", "22:00");
            time.put("endTime", "07:00");
            time.put("type", "1");
            limitTimes.add(time);
        }
        user.put("limitTimeList", limitTimes);
        user.put("userAppList", new JSONArray());
        usersByImei.put(imei, user);
        return user;
    }

    private JSONObject model(Map<String, String> p) {
        JSONObject model = models.getJSONObject(p.get("model"));
        return model != null ? model : models.getJSONObject("default");
    }

    private static JSONObject load(String path) {
        try {
            return JSON.parseObject(new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(path)), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String ack(int status, String msg, Object data) {
        JSONObject ack = new JSONObject();
        ack.put("status", status);
        ack.put("msg", msg);
        if (data != null) {
            ack.put("data", data);
        }
        return JSON.toJSONString(ack);
    }

    private static void parse(String encoded, Map<String, String> into) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                into.put(key, value);
            } catch (Exception e) {
                into.put(pair, "");
            }
        }
    }

    /** Multipart fields: text parts by name, a file part as its size in bytes. */
    private void parseParts(byte[] body, String boundary, Map<String, String> into) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (headEnd < 0 || !name.find()) {
                continue;
            }
            String value = part.substring(headEnd + 4, Math.max(headEnd + 4, part.length() - 2));
            byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
            if (part.substring(0, headEnd).contains("filename=")) {
                into.put(name.group(1), String.valueOf(bytes.length));
            } else {
                into.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
