package com.priterix.sdk.cpdemo;

import static com.priterix.sdk.SdkTestSupport.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.priterix.sdk.impl.app.login.LoginDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.SdkServer;

/**
 * cpdemo's jobs, from its MainActivity through the SDK's screens to the in-process stand-in server
 * (the SDK's own login and pay unless a test switches the server to the channel path).
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private SdkServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = freshStart();
    }

    private void start() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        waitFor("init", () -> "初始化成功，游戏中不需要此提示".equals(ShadowToast.getTextOfLatestToast()));
    }

    private void click(int id) throws Exception {
        press(activity.findViewById(id));
    }

    private void waitForToast(String start) throws Exception {
        waitFor("toast " + start, () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(start));
    }

    private static void type(Dialog dialog, String id, String text) {
        EditText input = view(dialog, id);
        input.setText(text);
    }

    private static void tap(Dialog dialog, String id) throws Exception {
        press(view(dialog, id));
    }

    private Dialog loginDialog() throws Exception {
        waitFor("login dialog", () -> showing(LoginDialog.class) != null);
        return showing(LoginDialog.class);
    }

    /** the login dialog opens on the phone page when nothing is stored, then its account page */
    private Dialog openAccountLogin() throws Exception {
        click(R.id.userLogin);
        Dialog dialog = loginDialog();
        tap(dialog, "sdkview_login_phone_accountlogin");
        return dialog;
    }

    private void accountLogin(String uname, String pwd) throws Exception {
        Dialog dialog = openAccountLogin();
        type(dialog, "sdkview_login_account_line1_input", uname);
        type(dialog, "sdkview_login_account_line2_input", pwd);
        tap(dialog, "sdkview_login_account_entergame");
        waitForToast("登录成功");
    }

    @Test
    public void initReachesOnInitSuccessOnTheLoginView() throws Exception {
        start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.demo_game_login_view).getVisibility());
        assertEquals(1, server.requests("/api/v1/sy/init").size());
    }

    @Test
    public void accountLoginThenAutoLoginOnTheNextStart() throws Exception {
        server.addAccount("player01", "secret1", "");
        start();
        accountLogin("player01", "secret1");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.demo_game_enter_view).getVisibility());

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
        Dialog second = loginDialog();
        tap(second, "sdkview_login_regaccount");
        type(second, "sdkview_reg_phone_line1_input", "13800000001");
        tap(second, "sdkview_reg_phone_line3_text_getvcode");
        waitFor("sms code", () -> server.smsCode("13800000001", "reg") != null);
        type(second, "sdkview_reg_phone_line2_input_pwd", "secret1");
        type(second, "sdkview_reg_phone_line3_input_vcode", server.smsCode("13800000001", "reg"));
        tap(second, "sdkview_reg_submit");
        waitForToast("切换帐号成功");
        assertEquals(1, server.requests("/api/v1/user/regMobile").size());
    }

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
        assertFalse(dialog.isShowing());
    }

    @Test
    public void phoneWithSeveralAccountsChoosesOne() throws Exception {
        server.addAccount("first01", "secret1", "13800000003");
        server.addAccount("second02", "secret2", "13800000003");
        start();
        Dialog dialog = phoneCodeLogin("13800000003");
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
        waitFor("masked phone", () -> "138*****004".equals(((TextView) view(dialog, "sdkview_findpwd_step2_line1_input")).getText().toString()));
        tap(dialog, "sdkview_findpwd_step2_line3_vcode_getcode");
        waitFor("sms code", () -> server.smsCode("13800000004", "findpwd") != null);
        type(dialog, "sdkview_findpwd_step2_line3_vcode_input", server.smsCode("13800000004", "findpwd"));
        type(dialog, "sdkview_findpwd_step2_line2_input_pwd", "newpass1");
        tap(dialog, "sdkview_findpwd_step2_submit");
        waitForToast("找回密码成功");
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
        click(R.id.userSwitch);
        Dialog dialog = loginDialog();
        type(dialog, "sdkview_login_account_line1_input", "player02");
        type(dialog, "sdkview_login_account_line2_input", "secret2");
        tap(dialog, "sdkview_login_account_entergame");
        waitForToast("切换帐号成功");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.demo_game_enter_view).getVisibility());
    }
}
