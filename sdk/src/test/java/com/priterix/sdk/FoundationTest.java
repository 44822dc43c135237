/*
 * Robolectric tests that run the real classes against a local server. The shared results list
 * records each callback as text in arrival order, and the assertions compare those strings.
 */
package com.priterix.sdk;

import static com.priterix.sdk.SdkTestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.priterix.sdk.confuse.api.ResponseParser;
import com.priterix.sdk.confuse.config.GameConfig;
import com.priterix.sdk.framework.http.HttpCallBack;
import com.priterix.sdk.framework.http.HttpClient;
import com.priterix.sdk.framework.http.HttpRequestParams;
import com.priterix.sdk.framework.interfaces.SdkResultCallback;
import com.priterix.sdk.framework.user.UserInfoBean;
import com.priterix.sdk.framework.user.UserInfoManager;
import com.priterix.sdk.framework.utils.RequestUtil;
import com.priterix.sdk.m.PriterixMsdk;
import com.priterix.sdk.m.PriterixMsdkCallback;
import com.priterix.sdk.msdk.http.RemoteUrlConfig;
import com.priterix.sdk.msdk.http.ResponseHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import stubs.SdkServer;

/**
 * The rules under every job: request signing, the answers' envelopes, the HTTP client, the stored
 * accounts, and init's retry.
 */
@RunWith(RobolectricTestRunner.class)
public class FoundationTest {
    /**
     * Kept so that a test can count the requests the server received on a given path.
     */
    private SdkServer server;
    private Activity activity;
    /**
     * Cleared for each test by JUnit's new instance per test method, so entries never leak between
     * tests.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = freshStart();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Success entries start with "ok " and hold the body; failures hold the code and the message.
     */
    private HttpCallBack recorder() {
        return new HttpCallBack() {
            @Override
            public void onSuccess(String body) {
                results.add("ok " + body);
            }

            @Override
            public void onFail(int code, String msg) {
                results.add(code + " " + msg);
            }
        };
    }

    @Test
    public void signSortsTheKeysSkipsEmptyValuesAndAppendsTheGameKey() {
        // The signature depends on the stored game key, so it is set before signing.
        GameConfig.setGameKey(activity, "YOUR_APP_KEY");
        HashMap<String, String> params = new HashMap<>();
        params.put("tm", "1700000000");
        params.put("pid", "2");
        params.put("p_mid", "0");
        params.put("mid", "3");
        params.put("gid", "1");
        params.put("device_id", " abc ");
        params.put("client", "android");
        params.put("empty", "");
        // The returned map still holds " abc " untrimmed and the empty value, so signing leaves
        // the values as given and only adds "sign".
        HashMap<String, String> signed = RequestUtil.signParams(activity, params);
        // The expected digest ties the signature to this exact parameter set and game key;
        // changing the ordering, trimming or filtering rules changes it.
        assertEquals("1de904add1be19789ccadb3c6a4e0587", signed.get("sign"));
        assertEquals(" abc ", signed.get("device_id"));
        assertEquals("", signed.get("empty"));
    }

    @Test
    public void envelopeBranches() {
        ResponseParser parser = new ResponseParser(activity);
        // A 200 from ResponseParser passes the whole body on as success.
        parser.parseHttpResponse("{\"code\":200,\"data\":{}}", recorder());
        parser.parseHttpResponse("{\"code\":4003,\"msg\":\"帐号或密码错误\"}", recorder());
        // A body that is not JSON gives ResponseParser's code 100100 with its own message.
        parser.parseHttpResponse("not json", recorder());
        ResponseHandler handler = new ResponseHandler(activity);
        handler.parseResponse("{\"code\":200,\"msg\":\"ok\"}", recorder());
        // this half needs "msg" even on success
        handler.parseResponse("{\"code\":200}", recorder());
        handler.parseInitResponse("{\"code\":200,\"msg\":\"ok\",\"data\":{\"channel\":{}}}", recorder());
        // The last two entries show ResponseHandler failing with -1, both for a 200 without "msg"
        // and for an init answer whose channel object is empty.
        assertEquals("[ok {\"code\":200,\"data\":{}}, 4003 帐号或密码错误, 100100 数据解析错误, ok {\"code\":200,\"msg\":\"ok\"}, "
                + "-1 \u6570\u636e\u89e3\u6790\u9519\u8bef, -1 \u521d\u59cb\u5316\u65f6\u53d1\u751f\u9519\u8bef]", results.toString());
    }

    @Test
    public void loginResultWithSeveralAccountsAsksForAChoiceAndAnUnreadablePayloadFails() {
        GameConfig.setGameKey(activity, "YOUR_APP_KEY");
        final List<Bundle> bundles = new ArrayList<>();
        SdkResultCallback callback = new SdkResultCallback() {
            @Override
            public void onSuccess(Bundle data) {
                bundles.add(data);
            }

            @Override
            public void onFail(String msg) {
                results.add(msg);
            }

            @Override
            public void onCancel(String msg) {
            }
        };
        // The payload is encrypted with the same CipherUtil the parser decrypts with, so this
        // tests parsing, not the cipher.
        String payload = com.priterix.sdk.confuse.crypto.CipherUtil.encrypt(activity,
                "{\"user_list\":[{\"uid\":\"1\",\"uname\":\"a1\",\"access_token\":\"t1\"},{\"uid\":\"2\",\"uname\":\"a2\",\"access_token\":\"t2\"}],"
                        + "\"bind_v\":\"13800000009\"}");
        ResponseParser parser = new ResponseParser(activity);
        // Two accounts in user_list produce one success bundle with both accounts, rather than an
        // automatic login.
        parser.parseLoginResult("{\"code\":200,\"data\":{\"uinfo\":\"" + payload + "\"}}", "", true, false, callback);
        // "garbage" cannot be decrypted, so the same callback gets onFail with the login parse
        // message.
        parser.parseLoginResult("{\"code\":200,\"data\":{\"uinfo\":\"garbage\"}}", "", true, false, callback);
        assertTrue(bundles.get(0).getBoolean("isPhoneLogin"));
        ArrayList<UserInfoBean> accounts = bundles.get(0).getParcelableArrayList("uinfos");
        assertEquals("a2", accounts.get(1).getUname());
        // The bind_v phone number becomes the first stored main account.
        assertEquals("13800000009", new UserInfoManager(activity).getUsers(activity).get(0).getUname());
        assertEquals("[登录时数据解析失败]", results.toString());
    }

    @Test
    public void httpClientPassesTheBodyTheStatusOrMinusOne() throws Exception {
        // Port 0 lets the system choose a free port, so the test does not clash with the shared
        // server.
        HttpServer local = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        local.createContext("/", exchange -> {
            byte[] body = "{\"echo\":\"".concat(new String(exchange.getRequestBody().readAllBytes(), "UTF-8")).concat("\"}").getBytes("UTF-8");
            // Only the path "/ok" answers 200; any other path gets 404 with the same echo body.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/ok") ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        local.start();
        String base = "http://127.0.0.1:" + local.getAddress().getPort();
        HttpClient client = new HttpClient(activity);
        HashMap<String, String> params = new HashMap<>();
        params.put("name", "张 三");
        // Port 1 on loopback refuses the connection, which exercises the client's -1 failure path.
        String[] urls = {base + "/ok", base + "/missing", "http://127.0.0.1:1/closed"};
        for (int i = 0; i < urls.length; i++) {
            HttpRequestParams request = new HttpRequestParams();
            request.setUrl(urls[i]);
            request.setParams(params);
            client.post(request, recorder());
            final int done = i + 1;
            // Waiting after each post keeps the entries in request order.
            waitFor(urls[i], () -> results.size() == done);
        }
        local.stop(0);
        // The echo shows the form body is UTF-8 percent-encoded, with the space sent as "+".
        assertEquals("ok {\"echo\":\"name=%E5%BC%A0+%E4%B8%89\"}", results.get(0));
        assertTrue(results.get(1), results.get(1).startsWith("404 "));
        assertTrue(results.get(2), results.get(2).startsWith("-1 "));
    }

    @Test
    public void storedAccountsKeepPasswordsAndDeleteFromBothLists() {
        GameConfig.setGamePid(activity, "2");
        UserInfoManager store = new UserInfoManager(activity);
        // The main list and the sub-account list are filled separately so the test can check that
        // deletion reaches both.
        store.saveUserToFile(activity, account("13800000001", "main"));
        store.saveSubUserToFile(activity, account("player01", "first"));
        // a login without a password keeps the one already stored
        store.saveSubUserToFile(activity, account("player01", ""));
        store.saveSubUserToFile(activity, account("player02", "second"));
        // The second save of player01 had an empty password, and "first" is still the stored one.
        assertEquals("first", store.getSystemUsers(activity).get(0).getPwd());
        // the sub-accounts are kept per pid
        GameConfig.setGamePid(activity, "3");
        // Under pid 3 the pid-2 sub-accounts are not visible.
        assertTrue(store.getSystemUsers(activity).isEmpty());
        GameConfig.setGamePid(activity, "2");
        // After both deletes, only player02 is left and the main list is empty.
        store.deleteUser(activity, "player01");
        store.deleteUser(activity, "13800000001");
        assertEquals(1, store.getSystemUsers(activity).size());
        assertEquals("player02", store.getSystemUsers(activity).get(0).getUname());
        assertTrue(store.getUsers(activity).isEmpty());
        // a logged-in account that is new here keeps the password it came with
        new ResponseParser(activity).saveLoginAccount(account("player03", "third"), "", "", false, false, null);
        // player03 is appended after player02 at index 1 with its own password.
        assertEquals("third", store.getSystemUsers(activity).get(1).getPwd());
    }

    private static UserInfoBean account(String uname, String pwd) {
        UserInfoBean bean = new UserInfoBean();
        bean.setUname(uname);
        bean.setPwd(pwd);
        return bean;
    }

    @Test
    public void addressesFromInitKeepHttpsAndPageAddressesEncodeTheirValues() throws Exception {
        int sdk = Build.VERSION.SDK_INT;
        // The level is lowered to 21 only for this check and restored in finally, so later tests
        // see the real SDK_INT.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 21);
        try {
            assertEquals("https://127.0.0.1/login", RemoteUrlConfig.pickUrl(new JSONObject().put("login", "https://127.0.0.1/login"), "login", ""));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        GameConfig.setRoleName(activity, "一 服&x=1");
        // The round trip through Uri shows the space and "&x=1" in the role name were encoded, and
        // the existing "a=1" is kept.
        Uri page = Uri.parse(RequestUtil.appendCommonParams(activity, "http://127.0.0.1:18723/usercenter?a=1"));
        assertEquals("一 服&x=1", page.getQueryParameter("role_name"));
        assertEquals("1", page.getQueryParameter("a"));
    }

    @Test
    public void initOfAnUnknownGameFailsAfterOneRetry() throws Exception {
        // no priterixApp.ini here, so the game id is empty: the server knows no such game
        RemoteUrlConfig.initUrl = "http://127.0.0.1:" + SdkServer.PORT + "/api/v1/sy/init";
        // Only onInitSuccess and onInitFail record anything; the other callbacks are not expected
        // in this test.
        PriterixMsdk.getInstance().doInit(activity, "YOUR_APP_KEY", new PriterixMsdkCallback() {
            public void onInitSuccess() {
                results.add("success");
            }

            public void onInitFail(String info) {
                results.add("fail " + info);
            }

            public void onLoginSuccess(Bundle data) {
            }

            public void onLoginFail(String info) {
            }

            public void onUserSwitchSuccess(Bundle data) {
            }

            public void onUserSwitchFail(String info) {
            }

            public void onLogoutSuccess() {
            }

            public void onLogoutFail(String info) {
            }

            public void onExitGameSuccess() {
            }

            public void onExitGameFail() {
            }

            public void onPaySuccess(Bundle data) {
            }

            public void onPayFail(String info) {
            }
        });
        waitFor("init failure", () -> !results.isEmpty());
        assertEquals("[fail 游戏不存在]", results.toString());
        // Two requests to the init path mean one first attempt and exactly one retry before
        // failing.
        assertEquals(2, server.requests("/api/v1/sy/init").size());
        // Besides the callback, the user sees a toast asking them to contact operations.
        assertEquals("获取配置失败，请联系运营查看后台", ShadowToast.getTextOfLatestToast());
    }
}
