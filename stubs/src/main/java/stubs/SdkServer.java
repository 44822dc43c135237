/*
 * Stand-in for the SDK's own server, which is not available here and is not rebuilt. It answers the
 * SDK's requests on this machine's loopback, computing every answer from the requests and its own
 * state: games and their keys, accounts, SMS codes, orders, real-name records and push items. It
 * checks each request's sign as the SDK makes it, and exchanges the account payload with the same
 * cipher as the SDK (AES/ECB/PKCS5Padding, key MD5(game key), Base64). Nothing pays an order but a
 * test's own call to markPaid, and no SMS is sent: only a test's call reads the code back.
 *
 * Start: mvn -q -pl stubs compile exec:java   (port 18723, or the first argument)
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SdkServer implements HttpHandler {
    public static final int PORT = 18723;
    /** game id to the key the game passes to doInit */
    private final Map<String, String> games = new HashMap<>();
    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Map<String, String>> orders = new LinkedHashMap<>();
    private final Map<String, Boolean> paid = new HashMap<>();
    private final List<JSONObject> pushQueue = new ArrayList<>();
    private final List<Map<String, String>> requests = new ArrayList<>();
    private final Random random = new Random();
    private HttpServer server;
    private boolean channelMode;
    private JSONObject update;
    private JSONObject authConf;
    private boolean initDialog;
    private boolean loginDialog;
    private boolean exitGames;
    private String activationCode;

    static class Account {
        String uid, uname, pwd, mobile, token;
        boolean auth, adult, activated;
        int age;
    }

    public SdkServer() {
        games.put("1001", "YOUR_APP_KEY");
        games.put("1002", "H5_APP_KEY");
    }

    public static void main(String[] args) throws Exception {
        new SdkServer().start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
        System.out.println("SDK stand-in server on http://127.0.0.1:" + (args.length > 0 ? args[0] : PORT));
    }

    public synchronized SdkServer start(int port) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    // ==================== a test's own calls ====================

    public synchronized void reset() {
        accounts.clear();
        smsCodes.clear();
        orders.clear();
        paid.clear();
        pushQueue.clear();
        requests.clear();
        channelMode = false;
        update = null;
        authConf = null;
        initDialog = loginDialog = exitGames = false;
        activationCode = null;
    }

    /** true: the channel path (device type "0"); false: the SDK's own login and pay (type "1") */
    public synchronized void setChannelMode(boolean channel) {
        channelMode = channel;
    }

    public synchronized void setUpdate(boolean force, String desc) throws JSONException {
        update = new JSONObject().put("state", force ? "1" : "0").put("desc", desc);
    }

    public synchronized void setAuthConf(JSONObject conf) {
        authConf = conf;
    }

    public synchronized void setDialogs(boolean atInit, boolean atLogin) {
        initDialog = atInit;
        loginDialog = atLogin;
    }

    /** the exit recommendation: three games (display type 2) instead of the ad image (type 1) */
    public synchronized void setExitGames(boolean games) {
        exitGames = games;
    }

    /** login answers ask for activation, and this code activates the account */
    public synchronized void setActivationCode(String code) {
        activationCode = code;
    }

    /** an account as registration makes it: the password is kept as the MD5 the SDK sends */
    public synchronized void addAccount(String uname, String password, String mobile) throws Exception {
        create(uname, hex(MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8))), mobile);
    }

    public synchronized String smsCode(String mobile, String type) {
        return smsCodes.get(mobile + "|" + type);
    }

    public synchronized void markPaid(String orderNo) {
        paid.put(orderNo, true);
    }

    public synchronized void queuePush(JSONObject item) {
        pushQueue.add(item);
    }

    public synchronized String lastOrderNo() {
        String last = null;
        for (String no : orders.keySet()) {
            last = no;
        }
        return last;
    }

    /** the parameters of every request to that path, oldest first */
    public synchronized List<Map<String, String>> requests(String path) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> r : requests) {
            if (path.equals(r.get("_path"))) {
                list.add(r);
            }
        }
        return list;
    }

    // ==================== HTTP ====================

    @Override
    public void handle(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
            InputStream in = exchange.getRequestBody();
            params.putAll(parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
            byte[] body;
            String type = "application/json; charset=utf-8";
            if (path.startsWith("/api/")) {
                body = api(path, params, base).getBytes(StandardCharsets.UTF_8);
            } else if (path.endsWith(".png") || path.endsWith(".apk")) {
                body = path.endsWith(".png") ? PNG : new byte[4096];
                type = path.endsWith(".png") ? "image/png" : "application/vnd.android.package-archive";
            } else {
                body = page(path, params).getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                exchange.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            exchange.close();
        }
    }

    private synchronized String api(String path, Map<String, String> p, String base) throws Exception {
        if (path.equals("/api/pay/state")) {
            // the pay page's own question, unsigned: is its order paid yet
            String no = p.get("order_no");
            return orders.containsKey(no) ? ok(new JSONObject().put("pay_state", paid.containsKey(no) ? "paid" : "unpaid"))
                    : fail(4008, "订单不存在");
        }
        p.put("_path", path);
        requests.add(p);
        String key = games.get(p.get("gid"));
        if (path.equals("/api/v1/sy/init") && key == null) {
            return fail(404, "游戏不存在");
        }
        if (key == null || !sign(p, key).equals(p.get("sign"))) {
            return fail(4001, "签名错误");
        }
        switch (path) {
            case "/api/v1/sy/init":
                return ok(initData(key, base));
            case "/api/v1/device/index":
                if (!pushQueue.isEmpty()) {
                    JSONArray items = new JSONArray(pushQueue);
                    pushQueue.clear();
                    return ok(items);
                }
                return ok(new JSONObject().put("account_reg", "1"));
            case "/api/v1/sdkRun/index":
            case "/api/v1/sdkEx/index":
            case "/api/v1/role/index":
                return ok(null);
            case "/api/v1/user/getUname":
                String name;
                do {
                    name = "u" + (10000000 + random.nextInt(90000000));
                } while (byName(name) != null);
                return ok(new JSONObject().put("uname", name));
            case "/api/v1/sms/code":
                if (!p.getOrDefault("mobile", "").matches("1\\d{10}")) {
                    return fail(4006, "手机号格式不正确");
                }
                smsCodes.put(p.get("mobile") + "|" + p.get("type"), String.valueOf(100000 + random.nextInt(900000)));
                return ok(null);
            case "/api/v1/user/regAccount": {
                JSONObject info = uinfo(p, key);
                if (byName(info.optString("uname")) != null) {
                    return fail(4005, "帐号已存在");
                }
                return loginAnswer(key, base, create(info.optString("uname"), info.optString("password"), ""));
            }
            case "/api/v1/user/regMobile": {
                JSONObject info = uinfo(p, key);
                String mobile = info.optString("mobile");
                if (!checkCode(mobile, "reg", p.get("code"))) {
                    return fail(4006, "验证码错误");
                }
                if (byName(mobile) != null) {
                    return fail(4005, "手机号已注册");
                }
                return loginAnswer(key, base, create(mobile, info.optString("password"), mobile));
            }
            case "/api/v1/user/login": {
                if (p.containsKey("partner_login_data")) {
                    Account a = byName("cch_" + p.get("partner_login_data"));
                    return loginAnswer(key, base, a != null ? a : create("cch_" + p.get("partner_login_data"), "", ""));
                }
                JSONObject info = uinfo(p, key);
                Account a = byName(info.optString("uname"));
                if (a == null || !a.pwd.equals(info.optString("password"))) {
                    return fail(4003, "帐号或密码错误");
                }
                return loginAnswer(key, base, a);
            }
            case "/api/v1/user/accessTokenLogin": {
                Account a = byName(uinfo(p, key).optString("uname"));
                if (a == null || !a.token.equals(p.get("access_token"))) {
                    return fail(4010, "登录已失效");
                }
                return loginAnswer(key, base, a);
            }
            case "/api/v1/user/mobileQuickLogin": {
                String mobile = uinfo(p, key).optString("mobile");
                if (!checkCode(mobile, "quick_login", p.get("code"))) {
                    return fail(4006, "验证码错误");
                }
                List<Account> bound = byMobile(mobile);
                if (bound.size() > 1) {
                    JSONArray list = new JSONArray();
                    for (Account a : bound) {
                        list.put(new JSONObject().put("uid", a.uid).put("uname", a.uname).put("access_token", a.token));
                    }
                    JSONObject data = new JSONObject().put("uinfo", encrypt(key, new JSONObject().put("user_list", list).put("bind_v", mobile).toString()));
                    return ok(data);
                }
                return loginAnswer(key, base, bound.isEmpty() ? create(mobile, "", mobile) : bound.get(0));
            }
            case "/api/v1/user/subLogin": {
                Account a = byName(p.get("uname"));
                if (a == null || !a.token.equals(p.get("access_token"))) {
                    return fail(4010, "登录已失效");
                }
                return ok(plainUser(a));
            }
            case "/api/v1/user/addSub": {
                if (byMobile(p.get("mobile")).isEmpty()) {
                    return fail(4004, "手机号未绑定帐号");
                }
                if (byName(p.get("uname")) != null) {
                    return fail(4005, "帐号已存在");
                }
                return ok(plainUser(create(p.get("uname"), p.get("password"), p.get("mobile"))));
            }
            case "/api/v1/user/findPwdVerifyUser": {
                Account a = byName(p.get("uname"));
                return a == null ? fail(4004, "帐号不存在") : ok(new JSONObject().put("mobile", a.mobile));
            }
            case "/api/v1/user/findPwd": {
                Account a = byName(p.get("uname"));
                if (a == null || !a.mobile.equals(p.get("mobile")) || !checkCode(p.get("mobile"), "findpwd", p.get("code"))) {
                    return fail(4006, "验证码错误");
                }
                a.pwd = p.get("new_pwd");
                return ok(null);
            }
            case "/api/v1/user/idConfirmInfo": {
                Account a = byToken(p.get("access_token"));
                if (a == null) {
                    return fail(4010, "登录已失效");
                }
                return ok(new JSONObject().put("hasNameAuth", a.auth).put("isAdult", a.adult).put("age", a.age).put("hasGuard", false));
            }
            case "/api/v1/order/create": {
                Account a = byToken(p.get("access_token"));
                if (a == null) {
                    return fail(4010, "登录已失效");
                }
                if (!p.getOrDefault("amt", "").matches("\\d+(\\.\\d+)?") || Double.parseDouble(p.get("amt")) <= 0) {
                    return fail(4007, "金额不正确");
                }
                String no = String.format("M%06d", orders.size() + 1);
                orders.put(no, p);
                String payUrl = base + "/pay?order_no=" + no;
                return ok(new JSONObject().put("my_order_no", no).put("m_ext", "").put("partner_data", "")
                        .put("status", Base64.getEncoder().encodeToString(payUrl.getBytes(StandardCharsets.UTF_8))));
            }
            case "/api/v1/active/query": {
                Account a = byToken(p.get("access_token"));
                return a == null ? fail(4010, "登录已失效") : ok(new JSONObject().put("active", a.activated ? 1 : 0));
            }
            case "/api/v1/active/code": {
                Account a = byToken(p.get("access_token"));
                if (a == null || activationCode == null || !activationCode.equals(p.get("active_code"))) {
                    return fail(4006, "激活码错误");
                }
                a.activated = true;
                return ok(new JSONObject().put("active", 1));
            }
            default:
                return fail(404, "接口不存在");
        }
    }

    private JSONObject initData(String key, String base) throws Exception {
        String api = base + "/api/v1/";
        JSONObject common = new JSONObject()
                .put("device", encrypt(key, new JSONObject().put("is", true).put("type", channelMode ? "0" : "1").toString()))
                .put("bar", new JSONObject().put("customerService", base + "/cs"))
                .put("collect", new JSONObject().put("device", api + "device/index").put("role", api + "role/index")
                        .put("sdkEx", api + "sdkEx/index").put("sdkRun", api + "sdkRun/index"))
                .put("reserved", new JSONObject().put("url1", api + "active/query").put("url2", api + "active/code"));
        if (update != null) {
            common.put("up", new JSONObject(update.toString()).put("url", base + "/download/update.apk"));
        }
        if (initDialog) {
            common.put("dialogInit", new JSONObject().put("target_url", base + "/notice").put("touch_back_close", "1"));
        }
        JSONObject user = new JSONObject();
        for (String name : new String[]{"login", "accessTokenLogin", "subLogin", "addSub", "mobileQuickLogin", "regAccount",
                "regMobile", "getUname", "findPwd", "findPwdVerifyUser", "idConfirmInfo"}) {
            user.put(name, api + "user/" + name);
        }
        JSONObject url = new JSONObject()
                .put("api", new JSONObject().put("user", user)
                        .put("smsCode", new JSONObject().put("mobileCode", api + "sms/code"))
                        .put("order", new JSONObject().put("createOrder", api + "order/create")))
                .put("sideBar", new JSONObject().put("userCenter", base + "/usercenter")
                        .put("customerService", base + "/cs").put("nameAuth", base + "/auth").put("agreement", base + "/agreement"))
                .put("play", new JSONObject().put("goToPlay", base + "/pay"));
        JSONObject quit;
        if (exitGames) {
            quit = new JSONObject().put("display_type", 2);
            for (int i = 1; i <= 3; i++) {
                quit.put("app_game_" + i, new JSONObject().put("app_name", "推荐游戏" + i).put("category_name", "角色扮演")
                        .put("app_icon", base + "/static/icon.png").put("dow_url", base + "/game" + i));
            }
        } else {
            quit = new JSONObject().put("display_type", 1).put("image_url", base + "/static/ad.png").put("target_url", base + "/ad");
        }
        JSONObject channel = new JSONObject().put("url", url).put("dialogQuit", quit);
        if (authConf != null) {
            channel.put("authConf", authConf);
        }
        return new JSONObject().put("common", common).put("channel", channel);
    }

    private String loginAnswer(String key, String base, Account a) throws Exception {
        JSONObject info = plainUser(a).put("pwd", "");
        JSONObject data = new JSONObject().put("uinfo", encrypt(key, info.toString())).put("access_token", a.token).put("cch_data", "");
        if (loginDialog) {
            data.put("dialog", new JSONObject().put("target_url", base + "/notice").put("touch_back_close", "1"));
        }
        if (activationCode != null) {
            data.put("app_active", new JSONObject().put("state", "1").put("target_url", base + "/active")
                    .put("a_qq_group_key", "").put("code_id", "1").toString());
        }
        return ok(data);
    }

    private JSONObject plainUser(Account a) throws JSONException {
        return new JSONObject().put("uid", a.uid).put("uname", a.uname).put("access_token", a.token).put("bind_v", a.mobile);
    }

    private Account create(String uname, String pwd, String mobile) {
        Account a = new Account();
        a.uid = String.valueOf(10001 + accounts.size());
        a.uname = uname;
        a.pwd = pwd;
        a.mobile = mobile;
        a.token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        accounts.add(a);
        return a;
    }

    private boolean checkCode(String mobile, String type, String code) {
        String expected = smsCodes.get(mobile + "|" + type);
        return expected != null && expected.equals(code);
    }

    private Account byName(String uname) {
        for (Account a : accounts) {
            if (a.uname.equals(uname)) {
                return a;
            }
        }
        return null;
    }

    private Account byToken(String token) {
        for (Account a : accounts) {
            if (a.token.equals(token)) {
                return a;
            }
        }
        return null;
    }

    private List<Account> byMobile(String mobile) {
        List<Account> list = new ArrayList<>();
        for (Account a : accounts) {
            if (!a.mobile.isEmpty() && a.mobile.equals(mobile)) {
                list.add(a);
            }
        }
        return list;
    }

    // ==================== pages ====================

    private synchronized String page(String path, Map<String, String> p) {
        String token = p.getOrDefault("access_token", "");
        switch (path) {
            case "/pay": {
                String no = p.getOrDefault("order_no", "");
                Map<String, String> order = orders.get(no);
                String text = order == null ? "没有订单" : "订单 " + no + "：" + order.get("goods_name") + " ￥" + order.get("amt");
                return html("支付", "<p>" + text + "</p><button onclick=\"bhWebUtils.payClose()\">取消支付</button>"
                        + "<script>function poll(){fetch('/api/pay/state?'+new URLSearchParams({order_no:'" + no
                        + "'})).then(r=>r.json()).then(j=>{if(j.code!=200){bhWebUtils.payFail()}else if(j.data.pay_state=='paid'){"
                        + "bhWebUtils.paySuccess()}else{setTimeout(poll,1000)}})}" + (order == null ? "" : "poll();") + "</script>");
            }
            case "/auth":
                if (p.containsKey("id_card")) {
                    Account a = byToken(token);
                    if (a != null) {
                        a.auth = true;
                        a.age = Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(p.get("id_card").substring(6, 10));
                        a.adult = a.age >= 18;
                    }
                    return html("实名认证", "<p>认证完成</p><script>bhWebUtils.enClose()</script>");
                }
                return html("实名认证", "<form method=\"post\"><input type=\"hidden\" name=\"access_token\" value=\"" + token
                        + "\">姓名<input name=\"real_name\">身份证号<input name=\"id_card\"><button>提交</button></form>");
            case "/usercenter":
                return html("用户中心", "<button onclick=\"bhWebUtils.userSwitch()\">切换帐号</button>"
                        + "<button onclick=\"bhWebUtils.logoutSdkAccount()\">注销帐号</button>"
                        + "<button onclick=\"bhWebUtils.enClose()\">关闭</button>");
            case "/h5/game":
            case "/h5/app":
                return html("H5", "<p>" + p.getOrDefault("uname", "") + "</p>"
                        + "<button onclick='bhWebUtils.sdkRoleReport(JSON.stringify({info_type:\"enterGame\",server_id:\"1\","
                        + "server_name:\"一服\",role_id:\"1\",role_name:\"H5\",role_level:\"1\",role_createtime:\"1589874555\","
                        + "role_leveltime:\"-1\",role_gender:\"男\",role_vip:\"0\",role_balance:\"0\",role_fightvalue:\"0\","
                        + "role_profession:\"战士\",role_partyname:\"无\"}))'>进入游戏</button>"
                        + "<button onclick='bhWebUtils.sdkPay(JSON.stringify({amt:\"6\",game_order_no:\"\"+Date.now(),goods_name:\"钻石\","
                        + "game_ext:\"\",role_id:\"1\",role_name:\"H5\",role_level:\"1\",server_id:\"1\",server_name:\"一服\"}))'>充值</button>"
                        + "<button onclick=\"bhWebUtils.enClose()\">退出</button>");
            default:
                return html(path.substring(1), "<p>" + path.substring(1) + "</p><button onclick=\"bhWebUtils.enClose()\">关闭</button>");
        }
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body + "</body></html>";
    }

    // ==================== protocol ====================

    private static String ok(Object data) throws JSONException {
        JSONObject json = new JSONObject().put("code", 200).put("msg", "ok");
        if (data != null) {
            json.put("data", data);
        }
        return json.toString();
    }

    private static String fail(int code, String msg) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg).toString();
    }

    /** as the SDK signs: sorted keys, empty values left out, values trimmed, the game key appended, MD5 */
    static String sign(Map<String, String> p, String key) throws Exception {
        String[] keys = p.keySet().toArray(new String[0]);
        Arrays.sort(keys);
        StringBuilder builder = new StringBuilder();
        for (String k : keys) {
            String v = p.get(k);
            if (!k.equals("sign") && !k.startsWith("_") && v != null && !v.isEmpty()) {
                builder.append(k).append("=").append(v.trim()).append("&");
            }
        }
        return hex(MessageDigest.getInstance("MD5").digest(builder.append(key).toString().getBytes(StandardCharsets.UTF_8)));
    }

    private static JSONObject uinfo(Map<String, String> p, String key) throws Exception {
        Cipher cipher = cipher(Cipher.DECRYPT_MODE, key);
        return new JSONObject(new String(cipher.doFinal(Base64.getDecoder().decode(p.getOrDefault("uinfo", ""))), StandardCharsets.UTF_8));
    }

    private static String encrypt(String key, String text) throws Exception {
        return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "AES"));
        return cipher;
    }

    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static Map<String, String> parseForm(String form) throws Exception {
        Map<String, String> map = new HashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return map;
    }

    /** a 1x1 yellow PNG: the ad image and the recommended games' icons */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8/5+hHgAHggJ/PchI7wAAAABJRU5ErkJggg==");
}
