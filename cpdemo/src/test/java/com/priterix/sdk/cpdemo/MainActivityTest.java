/*
 * Drives cpdemo's MainActivity as a player would under Robolectric. Each test starts from
 * freshStart(), whose returned server records requests by path so assertions can count and read
 * them, and tests seed it with accounts, channel mode or paid orders before or during a flow.
 * Helpers press views found by resource-entry name inside the SDK's dialogs, and waitFor and
 * waitForToast poll until a callback's toast or a server state appears, so each step follows only
 * once the previous answer has landed. start() must run before any click, because it creates the
 * activity and waits for the init toast.
 */
package com.priterix.sdk.cpdemo;

import static com.priterix.sdk.SdkTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.priterix.sdk.confuse.api.ServerConfig;
import com.priterix.sdk.confuse.config.GameConfig;
import com.priterix.sdk.confuse.dialog.ConfirmDialog;
import com.priterix.sdk.confuse.dialog.TipDialog;
import com.priterix.sdk.confuse.pay.PayDialog;
import com.priterix.sdk.framework.web.SdkWebDialog;
import com.priterix.sdk.SdkTestSupport;
import com.priterix.sdk.m.PriterixMsdk;
import com.priterix.sdk.s.core.activity.SdkWebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.SdkServer;

/**
 * cpdemo's jobs, from its MainActivity through the SDK's screens to the in-process stand-in server
 * (the SDK's own login and pay unless a test switches the server to the channel path).
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private SdkServer server;
    private MainActivity activity;
    /**
     * Kept so a test can drive the first activity through pause, stop and destroy before starting
     * another.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        // JUnit builds a new instance for each test, so these fields never carry a server or
        // activity from one test to the next.
        server = freshStart();
    }

    private void start() throws Exception {
        // setup() runs create, start and resume, so the SDK's init begins here; waiting for the
        // init toast keeps every later click after init has answered.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        waitForToast("初始化成功，游戏中不需要此提示");
    }

    private void click(int id) throws Exception {
        press(activity.findViewById(id));
    }

    private static void type(Dialog dialog, String id, String text) {
        // Dialog views are reached through view() by resource-entry name, not by R constants, and
        // the cast assumes the named view is an EditText.
        EditText input = view(dialog, id);
        input.setText(text);
    }

    private static void tap(Dialog dialog, String id) throws Exception {
        press(view(dialog, id));
    }

    /** the login dialog opens on the phone page when nothing is stored, then its account page */
    private Dialog openAccountLogin() throws Exception {
        click(R.id.userLogin);
        Dialog dialog = loginDialog();
        tap(dialog, "sdkview_login_phone_accountlogin");
        return dialog;
    }

    private void accountLogin(String uname, String pwd) throws Exception {
        // Opens the login dialog, fills it through the shared helper and returns only once the
        // login toast shows, so callers act on a logged-in player.
        click(R.id.userLogin);
        SdkTestSupport.accountLogin(loginDialog(), uname, pwd);
        waitForToast("登录成功");
    }

    @Test
    public void initReachesOnInitSuccessOnTheLoginView() throws Exception {
        start();
        // the packaged layout holds every id the activity uses as a number
        for (int id : new int[]{R.id.demo_game_login_view, R.id.demo_game_enter_view, R.id.demo_game_main_view, R.id.userLogin,
                R.id.userSwitch, R.id.userPay, R.id.showExit, R.id.creatRoleBtn, R.id.submitDataBtn, R.id.upgradeDataBtn,
                R.id.updateDataBtn, R.id.getConfig, R.id.openUserAuthWeb}) {
            // getResourceName supplies the assertion message, so a missing view fails with its
            // id's name.
            assertNotNull(activity.getResources().getResourceName(id), activity.findViewById(id));
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.demo_game_login_view).getVisibility());
        // Exactly one init request, so one setup() never triggers init twice.
        assertEquals(1, server.requests("/api/v1/sy/init").size());
    }

    @Test
    public void accountLoginThenAutoLoginOnTheNextStart() throws Exception {
        server.addAccount("player01", "secret1", "");
        start();
        accountLogin("player01", "secret1");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.demo_game_enter_view).getVisibility());

        // After restartSdk and a new start, pressing login alone succeeds with no dialog filled
        // in, and the single accessTokenLogin request shows that path was taken; the first login
        // never used it.
        restartSdk();
        start();
        click(R.id.userLogin);
        waitForToast("登录成功");
        assertEquals(1, server.requests("/api/v1/user/accessTokenLogin").size());
    }

    @Test
    public void registrationByAccountAndByPhone() throws Exception {
        start();
        click(R.id.userLogin);
        Dialog dialog = loginDialog();
        tap(dialog, "sdkview_login_phone_quickreg");
        // the page asks the server for a free name and fills a six-digit password
        waitFor("suggested name", () -> ((EditText) view(dialog, "sdkview_reg_account_line1_input")).getText().toString().startsWith("u"));
        tap(dialog, "sdkview_reg_submit");
        waitForToast("登录成功");
        assertEquals(1, server.requests("/api/v1/user/regAccount").size());

        // a second account, by phone, from the switch dialog (which opens on the account page now)
        click(R.id.userSwitch);
        // Registering from the switch dialog gives the switch toast rather than the login toast,
        // and a phone registration posts to regMobile.
        Dialog second = loginDialog();
        tap(second, "sdkview_login_regaccount");
        type(second, "sdkview_reg_phone_line1_input", "13800000001");
        tap(second, "sdkview_reg_phone_line3_text_getvcode");
        // The code is read only after the wait shows the server has issued one under purpose reg,
        // so the value typed is never null.
        waitFor("sms code", () -> server.smsCode("13800000001", "reg") != null);
        type(second, "sdkview_reg_phone_line2_input_pwd", "secret1");
        type(second, "sdkview_reg_phone_line3_input_vcode", server.smsCode("13800000001", "reg"));
        tap(second, "sdkview_reg_submit");
        waitForToast("切换帐号成功");
        assertEquals(1, server.requests("/api/v1/user/regMobile").size());
    }

    /**
     * Phone-code login up to the submit tap, with the code requested under purpose quick_login and
     * read back once issued; the dialog is returned unchecked because the answer may close it or
     * move it to the account-choice page.
     */
    private Dialog phoneCodeLogin(String mobile) throws Exception {
        click(R.id.userLogin);
        Dialog dialog = loginDialog();
        type(dialog, "sdkview_login_phone_line1_input", mobile);
        tap(dialog, "sdkview_login_phone_line2_vcode");
        waitFor("sms code", () -> server.smsCode(mobile, "quick_login") != null);
        type(dialog, "sdkview_login_phone_line2_input", server.smsCode(mobile, "quick_login"));
        tap(dialog, "sdkview_login_phone_entergame");
        return dialog;
    }

    @Test
    public void phoneCodeLogin() throws Exception {
        start();
        Dialog dialog = phoneCodeLogin("13800000002");
        waitForToast("登录成功");
        // A phone with no account registered against it still logs in, and the dialog must have
        // closed.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void phoneWithSeveralAccountsChoosesOne() throws Exception {
        server.addAccount("first01", "secret1", "13800000003");
        server.addAccount("second02", "secret2", "13800000003");
        start();
        Dialog dialog = phoneCodeLogin("13800000003");
        // Two accounts on one phone open the choice page instead of logging in; first01, the first
        // one added, is shown and is the uname subLogin sends.
        waitFor("account choice", () -> view(dialog, "sdkview_sub_line1_account") != null);
        assertEquals("first01", ((TextView) view(dialog, "sdkview_sub_line1_account")).getText().toString());
        tap(dialog, "sdkview_sub_login");
        waitForToast("登录成功");
        assertEquals("first01", server.requests("/api/v1/user/subLogin").get(0).get("uname"));
    }

    @Test
    public void passwordResetThenLoginWithTheNewPassword() throws Exception {
        server.addAccount("player02", "oldpass1", "13800000004");
        start();
        Dialog dialog = openAccountLogin();
        tap(dialog, "sdkview_login_account_forgetpassword");
        type(dialog, "sdkview_findpwd_step1_input", "player02");
        tap(dialog, "sdkview_findpwd_step1_next");
        // The masked phone keeps the first three and last three digits: 13800000004 shows as
        // 138*****004, five stars for the five hidden digits.
        waitFor("masked phone", () -> "138*****004".equals(((TextView) view(dialog, "sdkview_findpwd_step2_line1_input")).getText().toString()));
        tap(dialog, "sdkview_findpwd_step2_line3_vcode_getcode");
        waitFor("sms code", () -> server.smsCode("13800000004", "findpwd") != null);
        type(dialog, "sdkview_findpwd_step2_line3_vcode_input", server.smsCode("13800000004", "findpwd"));
        type(dialog, "sdkview_findpwd_step2_line2_input_pwd", "newpass1");
        tap(dialog, "sdkview_findpwd_step2_submit");
        waitForToast("找回密码成功");
        // After the reset toast the same dialog is back on its account page; the login toast shows
        // the new password is accepted.
        type(dialog, "sdkview_login_account_line1_input", "player02");
        type(dialog, "sdkview_login_account_line2_input", "newpass1");
        tap(dialog, "sdkview_login_account_entergame");
        waitForToast("登录成功");
    }

    @Test
    public void switchAccountFromTheButton() throws Exception {
        server.addAccount("player01", "secret1", "");
        server.addAccount("player02", "secret2", "");
        start();
        accountLogin("player01", "secret1");
        // Switching from the button reuses the login dialog and ends on the game-entry view, as a
        // first login does.
        click(R.id.userSwitch);
        SdkTestSupport.accountLogin(loginDialog(), "player02", "secret2");
        waitForToast("切换帐号成功");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.demo_game_enter_view).getVisibility());
    }

    /** the floating ball is the channel path's: the SDK's own mode switches it off at init */
    private View floatingBall() throws Exception {
        waitFor("floating ball", () -> ballView() != null);
        return ballView();
    }

    private View ballView() {
        // The ball is not in the activity's view tree, so its id is looked up by name and searched
        // for in every window root WindowManagerGlobal holds; the root that contains it is
        // returned, not the logo view.
        int id = activity.getResources().getIdentifier("gameshaires_floatbutton_logo", "id", activity.getPackageName());
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.findViewById(id) != null) {
                return root;
            }
        }
        return null;
    }

    private View menuItem(String id) throws Exception {
        View ball = floatingBall();
        press(ball);
        int itemId = activity.getResources().getIdentifier(id, "id", activity.getPackageName());
        // Only a shown match counts, so the wait ends when the opened menu displays the item, not
        // on a hidden copy.
        waitFor("floating menu", () -> findInRoots(itemId) != null);
        return findInRoots(itemId);
    }

    private View findInRoots(int id) {
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            View found = root.findViewById(id);
            if (found != null && found.isShown()) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void switchAccountFromTheFloatingBallMenu() throws Exception {
        // Channel mode is set before start so the init answer leaves the ball switched on.
        server.setChannelMode(true);
        server.addAccount("player01", "secret1", "");
        server.addAccount("player02", "secret2", "");
        start();
        accountLogin("player01", "secret1");
        press(menuItem("gameshaires_float_changeuser"));
        SdkTestSupport.accountLogin(loginDialog(), "player02", "secret2");
        waitForToast("切换帐号成功");
    }

    @Test
    public void aGameScreenOpenedAgainGetsTheFloatingBall() throws Exception {
        server.setChannelMode(true);
        loggedInPlayer();
        floatingBall();
        // The first screen is finished and fully destroyed before a second one starts.
        activity.finish();
        controller.pause().stop().destroy();
        start();
        click(R.id.userLogin);
        waitForToast("登录成功");
        int id = activity.getResources().getIdentifier("gameshaires_floatbutton_logo", "id", activity.getPackageName());
        // The ball counts only if its root belongs to the new activity's context, so a ball still
        // attached to the old screen would not pass.
        waitFor("the ball on the new screen", () -> WindowManagerGlobal.getInstance().getWindowViews().stream()
                .anyMatch(root -> root.getContext() == activity && root.findViewById(id) != null));
    }

    @Test
    public void logoutFromTheFloatingBallReturnsToTheLoginView() throws Exception {
        server.setChannelMode(true);
        server.addAccount("player01", "secret1", "");
        start();
        accountLogin("player01", "secret1");
        press(menuItem("gameshaires_float_user"));
        // the user centre opens in the SDK's web activity; its page calls the bridge to log out
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertTrue(intent.getStringExtra("url").startsWith("http://127.0.0.1:18723/usercenter?"));
        SdkWebActivity web = Robolectric.buildActivity(SdkWebActivity.class, intent).setup().get();
        idle(200);
        bridge(showing(SdkWebDialog.class).getWebView()).logoutSdkAccount();
        idle(100);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.demo_game_login_view).getVisibility());
        // Logging out both returns the game to its login view and finishes the user-centre
        // activity.
        assertTrue(web.isFinishing());
    }

    /**
     * Calls start() itself, so a test using it starts no second activity unless it has destroyed
     * the first.
     */
    private void loggedInPlayer() throws Exception {
        server.addAccount("player01", "secret1", "");
        start();
        accountLogin("player01", "secret1");
    }

    /** the pay page the order answer points to, as the pay dialog loaded it */
    private PayDialog payPage() throws Exception {
        click(R.id.userPay);
        waitFor("pay dialog", () -> showing(PayDialog.class) != null);
        PayDialog pay = showing(PayDialog.class);
        WebView web = view(pay, "content");
        // The dialog's content view is a WebView that must have loaded the pay page for the order
        // the server created last.
        assertEquals("http://127.0.0.1:18723/pay?order_no=" + server.lastOrderNo(), shadowOf(web).getLastLoadedUrl());
        return pay;
    }

    @Test
    public void payClosedOnThePayPageGivesPayCancel() throws Exception {
        loggedInPlayer();
        PayDialog pay = payPage();
        assertEquals("1", server.requests("/api/v1/order/create").get(0).get("amt"));
        tap(pay, "playwww_help");
        // Closing the pay page asks for confirmation; confirming sends the game the pay_cancel
        // code and closes the pay dialog.
        tap(pay, "playwww_close");
        tap(showing(ConfirmDialog.class), "confirm");
        waitForToast("取消支付:\npay_cancel");
        assertFalse(pay.isShowing());
    }

    @Test
    public void anOrderMarkedPaidGivesOnPaySuccess() throws Exception {
        loggedInPlayer();
        PayDialog pay = payPage();
        // The order is marked paid on the server before the bridge call, so server state matches
        // what the page reports.
        server.markPaid(server.lastOrderNo());
        // the page sees its order paid and calls the bridge
        bridge(view(pay, "content")).paySuccess();
        waitForToast("支付成功，请在游戏内发货");
    }

    @Test
    public void emptyPayFieldFailsBeforeAnyOrder() throws Exception {
        loggedInPlayer();
        // Only money is filled, so the SDK rejects the empty parameters itself: the failure toast
        // arrives and no order/create request is ever sent.
        HashMap<String, String> info = new HashMap<>();
        info.put("money", "1");
        PriterixMsdk.getInstance().userPay(activity, info);
        waitForToast("支付失败:\n支付参数为空");
        assertTrue(server.requests("/api/v1/order/create").isEmpty());
    }

    @Test
    public void exitDialogConfirmEndsAndCancelGivesOnExitGameFail() throws Exception {
        start();
        click(R.id.showExit);
        waitFor("exit dialog", () -> showing(TipDialog.class) != null);
        // Cancelling leaves the activity running, so the back key can open the same dialog again.
        tap(showing(TipDialog.class), "cancel");
        waitForToast("用户取消退出");

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitFor("exit dialog", () -> showing(TipDialog.class) != null);
        // The exit is expected as a SecurityException with message exit 1 under the manager
        // trapExit sets; the wait's condition never holds and only gives the exit time to run, and
        // fail marks that no exit came.
        trapExit();
        try {
            view(showing(TipDialog.class), "confirm").performClick();
            waitFor("exit", () -> false);
            fail("the game did not exit");
        } catch (SecurityException exit) {
            assertEquals("exit 1", exit.getMessage());
        } finally {
            // Clearing the security manager keeps it from outliving this test.
            System.setSecurityManager(null);
        }
        // Confirming also finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void roleReportsReachTheServerAndTheViewsFollowTheGame() throws Exception {
        server.setChannelMode(true);
        loggedInPlayer();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.demo_game_enter_view).getVisibility());
        click(R.id.creatRoleBtn);
        click(R.id.submitDataBtn);
        // Submitting the role moves the game from its entry view to its main view.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.demo_game_main_view).getVisibility());
        click(R.id.upgradeDataBtn);
        click(R.id.updateDataBtn);
        // Reports arrive asynchronously, so the test waits for all four, then checks they reached
        // the server in click order; the last, changeName, carries the new role name in role_info.
        waitFor("four role reports", () -> server.requests("/api/v1/role/index").size() == 4);
        List<String> actions = new ArrayList<>();
        for (Map<String, String> report : server.requests("/api/v1/role/index")) {
            actions.add(report.get("action"));
        }
        assertEquals(Arrays.asList("roleCreate", "enterGame", "roleUplevel", "changeName"), actions);
        assertTrue(server.requests("/api/v1/role/index").get(3).get("role_info").contains("无敌的詹姆斯邦德"));
    }

    @Test
    public void configGettersShowTheIniValues() throws Exception {
        start();
        click(R.id.getConfig);
        // The toast is read at once, with no wait, so the getter shows it within the click itself.
        assertEquals("当前游戏参数：\n gid=1001\n pid=2\n mid=3\n p_mid=0\n sdkver=7.1.0", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void realNameCheckOpensTheAuthPageThenReturnsTheServerState() throws Exception {
        loggedInPlayer();
        click(R.id.openUserAuthWeb);
        waitFor("auth page", () -> showing(SdkWebDialog.class) != null);
        SdkWebDialog page = showing(SdkWebDialog.class);
        idle(200);
        String url = shadowOf(page.getWebView()).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:18723/auth?"));
        // The auth WebView must refuse mixed content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.getWebView().getSettings().getMixedContentMode());
        // the player fills the page's form, which the page posts, then it closes itself
        HttpURLConnection post = (HttpURLConnection) new URL("http://127.0.0.1:18723/auth").openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write(("access_token=" + Uri.parse(url).getQueryParameter("access_token")
                + "&real_name=张三&id_card=110101199001011234").getBytes("UTF-8"));
        assertEquals(200, post.getResponseCode());
        bridge(page.getWebView()).enClose();
        // The expected age is the current year minus 1990, the birth year inside the id number,
        // with no month or day adjustment.
        int age = Calendar.getInstance().get(Calendar.YEAR) - 1990;
        waitForToast("当前用户是否已经实名：\n isAuth=true\n authAge=" + age);
    }

    @Test
    public void realNameCheckFailuresReachTheGame() throws Exception {
        loggedInPlayer();
        // With no auth page address the check fails before any page opens; an invalid token then
        // gives the expired-login failure instead.
        ServerConfig.nameAuthUrl = "";
        click(R.id.openUserAuthWeb);
        waitForToast("实名失败=页面地址不存在");
        GameConfig.setUserToken(activity, "expired");
        click(R.id.openUserAuthWeb);
        waitForToast("实名失败=登录已失效");
    }

    @Test
    public void aSecondLoginWithinHalfASecondIsDropped() throws Exception {
        start();
        // Sleeping just over 500 ms keeps the first click clear of the half-second window; the
        // second, back to back, falls inside it and is dropped.
        Thread.sleep(510);
        activity.findViewById(R.id.userLogin).performClick();
        activity.findViewById(R.id.userLogin).performClick();
        loginDialog();
        // Idling gives a second login report time to appear before counting them, so a count of
        // one means none was sent.
        idle(1000);
        assertEquals(1, server.requests("/api/v1/sdkRun/index").stream().filter(r -> "login".equals(r.get("action"))).count());
    }

    @Test
    public void closingTheLoginAndSwitchDialogsGivesTheirCancelCodes() throws Exception {
        server.addAccount("player01", "secret1", "");
        start();
        click(R.id.userLogin);
        // A back key with a null event is enough to close each dialog, and login and switch report
        // different cancel codes.
        loginDialog().onKeyDown(KeyEvent.KEYCODE_BACK, null);
        waitForToast("取消登录:\nlogin_cancel");
        accountLogin("player01", "secret1");
        click(R.id.userSwitch);
        loginDialog().onKeyDown(KeyEvent.KEYCODE_BACK, null);
        waitForToast("取消切换:\nswitch_cancel");
    }

    @Test
    public void aPhoneWithSeveralAccountsCanCreateAnotherThatLogsIn() throws Exception {
        server.addAccount("first01", "secret1", "13800000005");
        server.addAccount("second02", "secret2", "13800000005");
        start();
        Dialog dialog = phoneCodeLogin("13800000005");
        // Creating another account from the choice page registers it under the same phone through
        // addSub and logs it in.
        waitFor("account choice", () -> view(dialog, "sdkview_sub_to_create") != null);
        tap(dialog, "sdkview_sub_to_create");
        type(dialog, "sdkview_subcreate_line1_input", "third003");
        type(dialog, "sdkview_subcreate_line2_input", "secret3");
        tap(dialog, "sdkview_subcreate_entergame");
        waitForToast("登录成功");
        assertEquals("13800000005", server.requests("/api/v1/user/addSub").get(0).get("mobile"));
    }

    @Test
    public void bindingAVisitorFromTheUserCentreOpensTheBindDialog() throws Exception {
        server.setChannelMode(true);
        loggedInPlayer();
        press(menuItem("gameshaires_float_user"));
        // The user-centre activity is built from its started intent as in the logout test, and the
        // bridge is cast because bindVistor is on SdkWebActivity.JsBridge; the call finishes the
        // web activity and opens the BindDialog over the game.
        SdkWebActivity web = Robolectric.buildActivity(SdkWebActivity.class,
                shadowOf(activity.getApplication()).getNextStartedActivity()).setup().get();
        idle(200);
        ((SdkWebActivity.JsBridge) bridge(showing(SdkWebDialog.class).getWebView())).bindVistor();
        assertNotNull(showing(com.priterix.sdk.impl.app.login.BindDialog.class));
        assertTrue(web.isFinishing());
    }
}
