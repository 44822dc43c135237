/*
 * Drives LYH5Activity under Robolectric through each config file it can start with, by setting the
 * static H5Config.CONFIG_FILE_NAME before building the activity and restoring the shipped name
 * after each test. Assertions read the URL the shadowed WebView last loaded, the bridge object
 * registered on it, toasts, and the requests the local SdkServer recorded per path. The helpers
 * reach the X5 view as the first child of game_content and unwrap it to the platform WebView that
 * shadowOf can inspect.
 */
package com.alrovel;

import static com.priterix.sdk.SdkTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alrovel.model.H5Config;
import com.alrovel.web.X5WebView;
import com.priterix.sdk.confuse.config.GameConfig;
import com.priterix.sdk.confuse.dialog.TipDialog;
import com.priterix.sdk.confuse.pay.PayDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.SdkServer;

/**
 * The H5 shell from its activity: each load mode, the page bridge it registers as "bhWebUtils", the
 * back key and the loading callbacks. Under Robolectric the X5 view falls back to the system
 * WebView, which records what it loads and runs no page.
 */
@RunWith(RobolectricTestRunner.class)
public class LYH5ActivityTest {
    /**
     * A new server per test from freshStart; tests register accounts and channel mode on it, then
     * read back the parameters of each request it received.
     */
    private SdkServer server;
    private LYH5Activity activity;

    @Before
    public void setUp() throws Exception {
        server = freshStart();
    }

    @After
    public void tearDown() {
        // CONFIG_FILE_NAME is static, so without this reset one test's config choice would carry
        // into the next test.
        H5Config.CONFIG_FILE_NAME = "alrovel.ini";
    }

    /**
     * The config name has to be set before building, because setup() runs the activity's startup
     * with whatever name is current.
     */
    private void start(String config) {
        H5Config.CONFIG_FILE_NAME = config;
        activity = Robolectric.buildActivity(LYH5Activity.class).setup().get();
    }

    private X5WebView x5() {
        // The id is looked up by name at run time, and the X5 view is taken to be the container's
        // first child.
        ViewGroup content = activity.findViewById(activity.getResources().getIdentifier("game_content", "id", activity.getPackageName()));
        return (X5WebView) content.getChildAt(0);
    }

    private WebView web() {
        return (WebView) x5().getView();
    }

    private String loaded() {
        // String.valueOf turns a null last URL into "null", so waitFor predicates can call
        // startsWith or equals before anything has loaded.
        return String.valueOf(shadowOf(web()).getLastLoadedUrl());
    }

    private LYH5Activity.GameWebJsInterface bridge() {
        // The cast lets tests call the bridge methods directly, as page JavaScript would, without
        // running a page.
        return (LYH5Activity.GameWebJsInterface) shadowOf(web()).getJavascriptInterface("bhWebUtils");
    }

    private void back() {
        // Calls onKeyDown directly with a back key-down event instead of dispatching it through
        // the window.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** game mode (the shipped alrovel.ini): SDK init and login, then the game page */
    private void startGame() throws Exception {
        // The account must exist on the server before login; accountLogin then fills and submits
        // the login dialog shown after init.
        server.addAccount("player01", "secret1", "");
        start("alrovel.ini");
        accountLogin(loginDialog(), "player01", "secret1");
        waitFor("game page", () -> loaded().startsWith("http://127.0.0.1:18723/h5/game?"));
    }

    @Test
    public void gameModeLogsInThenLoadsTheGameWithThePlayersParameters() throws Exception {
        // The role name holds a space, a CJK character and "&x=1", so the check below proves it
        // arrives as one encoded query parameter rather than splitting the query.
        GameConfig.setRoleName(RuntimeEnvironment.getApplication(), "一 服&x=1");
        startGame();
        assertTrue(loaded(), loaded().contains("uname=player01"));
        assertEquals("一 服&x=1", Uri.parse(loaded()).getQueryParameter("role_name"));
        assertTrue(loaded(), loaded().contains("loadingType=game"));
        assertEquals("1002", server.requests("/api/v1/sy/init").get(0).get("gid"));
    }

    @Test
    public void appModeInitsThenLoadsTheAppPageWithTheGameIds() throws Exception {
        start("alrovel_app.ini");
        waitFor("app page", () -> loaded().startsWith("http://127.0.0.1:18723/h5/app?"));
        assertTrue(loaded(), loaded().contains("gid=1002"));
        assertTrue(loaded(), loaded().contains("pmid=0"));
    }

    @Test
    public void defaultModeLoadsTheUrlWithoutTheSdk() throws Exception {
        start("alrovel_default.ini");
        waitFor("page", () -> loaded().equals("http://127.0.0.1:18723/h5/app"));
        // An empty init log shows default mode loaded the page without starting the SDK.
        assertTrue(server.requests("/api/v1/sy/init").isEmpty());
    }

    @Test
    public void aConfigWithoutAnAppidStillLoadsThePage() throws Exception {
        start("alrovel_noappid.ini");
        // Asserted straight after start with no wait, so the missing-appid toast must already be
        // shown during setup.
        assertEquals("游戏加载失败,请查看配置文件,未配置appid", ShadowToast.getTextOfLatestToast());
        waitFor("page", () -> loaded().equals("http://127.0.0.1:18723/h5/app"));
    }

    @Test
    public void aMissingConfigFinishesTheActivity() {
        start("missing.ini");
        // No wait here: a missing config file must make the activity finish during setup itself.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bridgePayStartsTheSdkPayWithTheMappedFields() throws Exception {
        startGame();
        // The JSON field names match the order request's parameters, so amt, game_order_no and
        // goods_name are checked one-for-one against the first /order/create request.
        bridge().sdkPay("{\"amt\":\"6\",\"game_order_no\":\"g100\",\"goods_name\":\"钻石\",\"game_ext\":\"x\",\"role_id\":\"1\","
                + "\"role_name\":\"H5\",\"role_level\":\"3\",\"server_id\":\"1\",\"server_name\":\"一服\"}");
        waitFor("pay page", () -> showing(PayDialog.class) != null);
        assertEquals("6", server.requests("/api/v1/order/create").get(0).get("amt"));
        assertEquals("g100", server.requests("/api/v1/order/create").get(0).get("game_order_no"));
        assertEquals("钻石", server.requests("/api/v1/order/create").get(0).get("goods_name"));
    }

    @Test
    public void bridgeRoleReportSendsTheReportOfItsInfoType() throws Exception {
        server.setChannelMode(true);
        start("alrovel_app.ini");
        waitFor("app page", () -> loaded().startsWith("http://127.0.0.1:18723/h5/app?"));
        bridge().sdkRoleReport("{\"info_type\":\"changeName\",\"server_id\":\"1\",\"server_name\":\"一服\",\"role_id\":\"1\","
                + "\"role_name\":\"新名\",\"role_level\":\"3\",\"role_createtime\":\"1589874555\",\"role_leveltime\":\"-1\","
                + "\"role_gender\":\"男\",\"role_vip\":\"0\",\"role_balance\":\"0\",\"role_fightvalue\":\"0\",\"role_profession\":\"战士\","
                + "\"role_partyname\":\"无\",\"role_oldname\":\"旧名\"}");
        // info_type changeName becomes the request's action, and role_oldname travels inside the
        // role_info field.
        waitFor("role report", () -> server.requests("/api/v1/role/index").size() == 1);
        assertEquals("changeName", server.requests("/api/v1/role/index").get(0).get("action"));
        assertTrue(server.requests("/api/v1/role/index").get(0).get("role_info").contains("旧名"));
    }

    @Test
    public void bridgeRefreshReloadsCloseClosesAndOpenWebOpensTheBrowser() throws Exception {
        start("alrovel_default.ini");
        waitFor("page", () -> loaded().equals("http://127.0.0.1:18723/h5/app"));
        // Loading about:blank first makes the wait below meaningful: only a real reload puts the
        // app URL back as the last loaded URL.
        web().loadUrl("about:blank");
        bridge().enRefresh();
        waitFor("reload", () -> loaded().equals("http://127.0.0.1:18723/h5/app"));

        bridge().openWeb("http://127.0.0.1:18723/news");
        // openWeb hands the URL to an external ACTION_VIEW intent instead of loading it in the
        // WebView.
        Intent browser = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://127.0.0.1:18723/news", browser.getDataString());

        bridge().enClose();
        // Closing is not immediate, so pending work is run before isFinishing is checked.
        idle(100);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backKeyOnTheGameExitsThroughTheSdk() throws Exception {
        startGame();
        // a pay page opened from the game goes back to the game
        shadowOf(web()).pushEntryToHistory(loaded());
        shadowOf(web()).pushEntryToHistory("http://127.0.0.1:18723/alipay/pay");
        back();
        // With a page behind the current one, back navigates inside the WebView exactly once and
        // opens no exit dialog.
        assertEquals(1, shadowOf(web()).getGoBackInvocations());
        assertNull(showing(TipDialog.class));
        // Now on the game page with nothing to go back to, back opens the SDK's exit TipDialog,
        // and confirming it finishes the activity.
        back();
        waitFor("exit dialog", () -> showing(TipDialog.class) != null);
        press(view(showing(TipDialog.class), "confirm"));
        waitFor("exit", () -> activity.isFinishing());
    }

    @Test
    public void backKeyInDefaultModeAsksForASecondPress() throws Exception {
        start("alrovel_default.ini");
        // Default mode has no SDK exit dialog: the first back only shows a toast and the second
        // one finishes the activity.
        back();
        assertEquals("再次点击退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        back();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loadingProgressAndErrorsReachTheCallback() throws Exception {
        start("alrovel_default.ini");
        waitFor("page", () -> loaded().equals("http://127.0.0.1:18723/h5/app"));
        View loading = activity.findViewById(activity.getResources().getIdentifier("game_loading", "id", activity.getPackageName()));
        // The callbacks are invoked by hand on the clients the activity installed, since the
        // WebView runs no page; start shows game_loading and finish hides it.
        shadowOf(web()).getWebViewClient().onPageStarted(web(), loaded(), null);
        assertEquals(View.VISIBLE, loading.getVisibility());
        shadowOf(web()).getWebChromeClient().onProgressChanged(web(), 60);
        shadowOf(web()).getWebViewClient().onPageFinished(web(), loaded());
        assertEquals(View.GONE, loading.getVisibility());
        shadowOf(web()).getWebViewClient().onReceivedError(web(), -2, "net::ERR", loaded());
        // The activity shows its own fixed network message, not the error description it was
        // given.
        assertEquals("游戏加载失败，请退出重试，并检查您的网络情况", ShadowToast.getTextOfLatestToast());
    }
}
