// Stand-in for the app's backend server (outside service): answers the app's api/* calls on 127.0.0.1 from backend-data.json and its own state.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Every answer is the envelope {"code":0,"msg":"…","data":…}. Accounts are keyed by WeChat
 * openid; a login or a change-token login opens a session token that the app sends back in the
 * "phead" header. Withdraw refusals come as code -1 with data.code 505/510/511/512.
 */
public class BackendServer {

    public static final Path DEFAULT_DATA = Paths.get("stubs/backend/backend-data.json");

    private final HttpServer server;
    private final JSONObject data;

    private final Map<String, List<Account>> accountsByOpenid = new HashMap<>();
    private final Map<String, Account> sessions = new HashMap<>();
    private final Map<String, Account> changeTokens = new HashMap<>();
    private long nextUserId = 1;

    private static class Account {
        long userId;
        String openid;
        String nickName;
        String avatarUrl;
        String deviceName;
        String inviteCode;
        long coin;
        LocalDate withdrawDay;
        double withdrawnToday;
        Set<Double> onceOptionsUsed = new HashSet<>();
    }

    private BackendServer(int port, Path dataFile) throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8), Feature.OrderedField);
        JSONObject accounts = data.getJSONObject("accounts");
        for (String openid : accounts.keySet()) {
            List<Account> list = new ArrayList<>();
            for (Object o : accounts.getJSONArray(openid)) {
                JSONObject a = (JSONObject) o;
                Account account = new Account();
                account.userId = a.getLongValue("userId");
                account.openid = openid;
                account.nickName = a.getString("nickName");
                account.avatarUrl = a.getString("avatarUrl");
                account.deviceName = a.getString("deviceName");
                account.inviteCode = a.getString("inviteCode");
                account.coin = a.getLongValue("coin");
                list.add(account);
                nextUserId = Math.max(nextUserId, account.userId + 1);
            }
            accountsByOpenid.put(openid, list);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on 127.0.0.1 (port 0 = a free port) with the starting data in stubs/backend/. */
    public static BackendServer start(int port) {
        return start(port, DEFAULT_DATA);
    }

    public static BackendServer start(int port, Path dataFile) {
        try {
            return new BackendServer(port, dataFile);
        } catch (IOException e) {
            throw new IllegalStateException("BackendServer could not start", e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Arguments: [port] [data file]. */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Path dataFile = args.length > 1 ? Paths.get(args[1]) : DEFAULT_DATA;
        BackendServer backend = start(port, dataFile);
        System.out.println("BackendServer listening on http://127.0.0.1:" + backend.getPort() + "/");
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        JSONObject answer;
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            JSONObject body = parse(readAll(exchange.getRequestBody()));
            JSONObject request = body.getJSONObject("data");
            if (request == null) {
                request = new JSONObject();
            }
            String token = parse(exchange.getRequestHeaders().getFirst("phead")).getString("token");
            answer = answer(path, request, token == null ? "" : token);
        } catch (Exception e) {
            answer = fail(500, "服务器出错：" + e);
        }
        byte[] bytes = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject answer(String path, JSONObject request, String token) {
        switch (path) {
            case "api/app/config":
                return ok(data.getJSONObject("appConfig"));
            case "api/app/tabs":
                return ok(data.getJSONArray("tabs"));
            case "api/app/upgrade":
                return upgrade(request);
            case "api/app/protocol":
                return ok(data.getJSONObject("protocolConfig"));
            case "api/ad/position":
                return adPosition(request);
            case "api/user/checkManyUser":
                return checkManyUser(request);
            case "api/user/login":
                return login(request);
            case "api/user/loginWithChangeToken":
                return loginWithChangeToken(request);
            case "api/user/logout":
                sessions.remove(token);
                return ok(null);
            case "api/user/info":
                return userInfo(sessions.get(token));
            case "api/withdraw/config":
                return withdrawConfig();
            case "api/withdraw":
                return withdraw(sessions.get(token), request);
            case "api/mail/info":
                JSONObject mail = new JSONObject(true);
                mail.put("messages", data.getJSONArray("mails"));
                return ok(mail);
            default:
                return fail(404, "接口不存在：" + path);
        }
    }

    private JSONObject upgrade(JSONObject request) {
        JSONObject latest = data.getJSONObject("latestVersion");
        String latestName = latest.getString("versionName");
        JSONObject result = new JSONObject(true);
        result.put("flag", compareVersions(latestName, request.getString("versionName")) > 0);
        result.put("versionName", latestName);
        result.put("content", latest.getString("content"));
        result.put("url", latest.getString("url"));
        return ok(result);
    }

    private JSONObject adPosition(JSONObject request) {
        String position = request.getString("position");
        JSONArray items = position == null ? null : data.getJSONObject("adPositions").getJSONArray(position);
        if (items == null) {
            return fail(404, "广告位不存在：" + position);
        }
        JSONObject result = new JSONObject(true);
        result.put("position", position);
        result.put("adConfig", items);
        return ok(result);
    }

    /** data.code 0: no account yet, 1: one account, 2: several, each listed with a changeToken. */
    private JSONObject checkManyUser(JSONObject request) {
        String openid = request.getString("wxOpenid");
        if (openid == null || openid.isEmpty()) {
            return fail(400, "缺少微信 openid");
        }
        List<Account> accounts = accountsByOpenid.getOrDefault(openid, new ArrayList<>());
        JSONArray list = new JSONArray();
        for (Account account : accounts) {
            JSONObject dto = new JSONObject(true);
            dto.put("userId", account.userId);
            dto.put("nickName", account.nickName);
            dto.put("deviceName", account.deviceName);
            dto.put("coin", account.coin);
            if (accounts.size() > 1) {
                String changeToken = newToken();
                changeTokens.put(changeToken, account);
                dto.put("changeToken", changeToken);
            }
            list.add(dto);
        }
        JSONObject result = new JSONObject(true);
        result.put("code", Math.min(accounts.size(), 2));
        result.put("userMessageDtos", list);
        return ok(result);
    }

    /** Logs in the openid's only account, or creates it; an openid with several accounts must pick one. */
    private JSONObject login(JSONObject request) {
        String openid = request.getString("wxOpenid");
        if (openid == null || openid.isEmpty()) {
            return fail(400, "缺少微信 openid");
        }
        List<Account> accounts = accountsByOpenid.computeIfAbsent(openid, k -> new ArrayList<>());
        if (accounts.size() > 1) {
            return fail(409, "该微信绑定了多个账号，请选择账号登录");
        }
        JSONObject inviteResponse = null;
        Account account;
        if (accounts.isEmpty()) {
            account = new Account();
            account.userId = nextUserId++;
            account.openid = openid;
            account.nickName = request.getString("wxNickName");
            account.avatarUrl = request.getString("wxAvatarUrl");
            account.deviceName = "";
            accounts.add(account);
            String inviteCode = request.getString("inviteCode");
            if (inviteCode != null && !inviteCode.isEmpty()) {
                boolean known = false;
                for (List<Account> list : accountsByOpenid.values()) {
                    for (Account other : list) {
                        if (other != account && inviteCode.equals(other.inviteCode)) {
                            known = true;
                        }
                    }
                }
                inviteResponse = new JSONObject(true);
                inviteResponse.put("code", known ? 1 : 2);
                inviteResponse.put("msg", known ? "邀请码绑定成功" : "邀请码无效");
            }
        } else {
            account = accounts.get(0);
        }
        String token = newToken();
        sessions.put(token, account);
        JSONObject result = new JSONObject(true);
        result.put("code", 0);
        result.put("token", token);
        result.put("checkInviteResponse", inviteResponse);
        return ok(result);
    }

    /** The chosen account's changeToken becomes its session token. */
    private JSONObject loginWithChangeToken(JSONObject request) {
        String changeToken = request.getString("changeToken");
        Account account = changeToken == null ? null : changeTokens.get(changeToken);
        if (account == null || !account.openid.equals(request.getString("wxOpenid"))) {
            return fail(403, "账号选择已失效，请重新登录");
        }
        changeTokens.remove(changeToken);
        sessions.put(changeToken, account);
        JSONObject result = new JSONObject(true);
        result.put("userId", account.userId);
        return ok(result);
    }

    private JSONObject userInfo(Account account) {
        JSONObject result = new JSONObject(true);
        result.put("login", account != null);
        if (account != null) {
            result.put("userId", account.userId);
            result.put("nickName", account.nickName);
            result.put("avatarUrl", account.avatarUrl);
            result.put("coin", account.coin);
        }
        return ok(result);
    }

    private JSONObject withdrawConfig() {
        JSONObject withdraw = data.getJSONObject("withdraw");
        JSONArray list = new JSONArray();
        for (Object o : withdraw.getJSONArray("options")) {
            JSONObject option = (JSONObject) o;
            JSONObject bean = new JSONObject(true);
            bean.put("money", option.getDoubleValue("money"));
            bean.put("coin", option.getLongValue("coin"));
            bean.put("tip", option.getString("tip"));
            bean.put("show", option.getBooleanValue("show"));
            list.add(bean);
        }
        JSONObject result = new JSONObject(true);
        result.put("everydayLimit", withdraw.getIntValue("everydayLimit"));
        result.put("withdrawList", list);
        return ok(result);
    }

    /**
     * Checks in order: a known option not yet used if once-only (else 512), the coin balance (505),
     * the day's total against everydayLimit (510 when reached, 511 when this amount would pass it).
     * Success deducts the option's coin.
     */
    private JSONObject withdraw(Account account, JSONObject request) {
        if (account == null) {
            return fail(401, "请先登录");
        }
        JSONObject withdraw = data.getJSONObject("withdraw");
        int everydayLimit = withdraw.getIntValue("everydayLimit");
        double amount = request.getDoubleValue("amount");
        JSONObject option = null;
        for (Object o : withdraw.getJSONArray("options")) {
            if (Math.abs(((JSONObject) o).getDoubleValue("money") - amount) < 1e-6) {
                option = (JSONObject) o;
            }
        }
        LocalDate today = LocalDate.now();
        if (!today.equals(account.withdrawDay)) {
            account.withdrawDay = today;
            account.withdrawnToday = 0;
        }
        JSONObject refusal = new JSONObject(true);
        if (option == null
                || (option.getBooleanValue("onlyOnce") && account.onceOptionsUsed.contains(option.getDoubleValue("money")))) {
            refusal.put("code", 512);
            return refuse("提现失败", refusal);
        }
        long cost = option.getLongValue("coin");
        if (account.coin < cost) {
            refusal.put("code", 505);
            return refuse("现金豆不足", refusal);
        }
        if (account.withdrawnToday >= everydayLimit - 1e-6) {
            refusal.put("code", 510);
            refusal.put("everydayLimit", everydayLimit);
            return refuse("今日提现已达上限", refusal);
        }
        if (account.withdrawnToday + amount > everydayLimit + 1e-6) {
            refusal.put("code", 511);
            refusal.put("surplusMoney", (int) Math.floor(everydayLimit - account.withdrawnToday + 1e-6));
            refusal.put("everydayLimit", everydayLimit);
            return refuse("超出今日提现额度", refusal);
        }
        account.coin -= cost;
        account.withdrawnToday += amount;
        if (option.getBooleanValue("onlyOnce")) {
            account.onceOptionsUsed.add(option.getDoubleValue("money"));
        }
        JSONObject result = new JSONObject(true);
        result.put("amount", amount);
        result.put("coin", account.coin);
        return ok(result);
    }

    private static JSONObject ok(Object payload) {
        JSONObject answer = new JSONObject(true);
        answer.put("code", 0);
        answer.put("msg", "success");
        answer.put("data", payload);
        return answer;
    }

    private static JSONObject fail(int code, String msg) {
        JSONObject answer = new JSONObject(true);
        answer.put("code", code);
        answer.put("msg", msg);
        return answer;
    }

    /** A business refusal that carries data: envelope code -1. */
    private static JSONObject refuse(String msg, JSONObject refusal) {
        JSONObject answer = fail(-1, msg);
        answer.put("data", refusal);
        return answer;
    }

    private static int compareVersions(String a, String b) {
        String[] x = (a == null ? "" : a).split("\\.");
        String[] y = (b == null ? "" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = Integer.compare(versionPart(x, i), versionPart(y, i));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static int versionPart(String[] parts, int i) {
        if (i >= parts.length) {
            return 0;
        }
        try {
            return Integer.parseInt(parts[i].trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static JSONObject parse(String text) {
        JSONObject json = text == null || text.trim().isEmpty() ? null : JSON.parseObject(text);
        return json == null ? new JSONObject() : json;
    }

    private static String readAll(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
}
