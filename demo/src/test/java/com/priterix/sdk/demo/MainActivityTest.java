/*
 * Runs the demo module's MainActivity against the server freshStart() returns and checks that its
 * buttons reach the SDK calls behind them. With debug mode on, pay and role calls first show an
 * AlertDialog, and answerDebugDialog waits for it and presses one button: the negative one lets
 * the call go on, the positive one drops it. start() must run first, since it creates the activity
 * and waits for the init toast.
 */
package com.priterix.sdk.demo;

import static com.priterix.sdk.SdkTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.aldara.mix.R;
import com.priterix.sdk.confuse.pay.PayDialog;
import com.priterix.sdk.framework.web.SdkWebDialog;
import com.priterix.sdk.m.activity.SdkCustomerServiceActivity;
import com.priterix.sdk.mobile.views.MoneySelectDialog;
import com.priterix.sdk.s.core.activity.SdkWebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.SdkServer;

/**
 * demo's jobs: one button per SDK call; its priterixApp.ini has sdk_debug=1, so role reports and
 * pay wait for the debug dialog's confirmation.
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
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForToast("初始化成功，游戏中不需要此提示");
    }

    private void click(int id) throws Exception {
        press(activity.findViewById(id));
    }

    private void login(String uname, String pwd) throws Exception {
        // Fills a login dialog that is already open, whether the caller opened it or it came back
        // after a logout.
        accountLogin(loginDialog(), uname, pwd);
        waitForToast("登录成功");
    }

    /** the debug dialog's "确定" is its negative button */
    private void answerDebugDialog(int button) throws Exception {
        waitFor("debug dialog", () -> showing(AlertDialog.class) != null);
        press(showing(AlertDialog.class).getButton(button));
    }

    @Test
    public void initReachesOnInitSuccessWithEveryButton() throws Exception {
        start();
        for (int id : new int[]{R.id.userLogin, R.id.userSwitch, R.id.userPay, R.id.userPay2, R.id.showExit, R.id.creatRoleBtn,
                R.id.submitDataBtn, R.id.upgradeDataBtn, R.id.updateDataBtn, R.id.getConfig, R.id.openCustomerServiceActivity,
                R.id.openUserAuthWeb}) {
            // getResourceName supplies the assertion message, so a missing button fails with its
            // id's name.
            assertNotNull(activity.getResources().getResourceName(id), activity.findViewById(id));
        }
    }

    @Test
    public void payWithoutAFixedAmountAsksForTheMoneyFirst() throws Exception {
        server.addAccount("player01", "secret1", "");
        start();
        click(R.id.userLogin);
        login("player01", "secret1");
        // userPay2 sends no fixed amount, so after the debug confirmation the money dialog asks
        // for one; typing 6 makes the order's amt 6.
        click(R.id.userPay2);
        answerDebugDialog(DialogInterface.BUTTON_NEGATIVE);
        waitFor("money choice", () -> showing(MoneySelectDialog.class) != null);
        MoneySelectDialog money = showing(MoneySelectDialog.class);
        ((EditText) view(money, "money")).setText("6");
        press(view(money, "confirm"));
        waitFor("pay page", () -> showing(PayDialog.class) != null);
        assertEquals("6", server.requests("/api/v1/order/create").get(0).get("amt"));
    }

    @Test
    public void cancellingTheDebugDialogGivesPayCancel() throws Exception {
        start();
        click(R.id.userPay);
        // No login is needed here: cancelling at the debug dialog is enough for the pay_cancel
        // code.
        answerDebugDialog(DialogInterface.BUTTON_POSITIVE);
        waitForToast("取消支付:\npay_cancel");
    }

    @Test
    public void roleReportWaitsForTheDebugConfirmation() throws Exception {
        server.setChannelMode(true);
        start();
        click(R.id.creatRoleBtn);
        // The create-role report is cancelled at its debug dialog and enterGame confirmed, so
        // exactly one report arrives and its action is enterGame.
        answerDebugDialog(DialogInterface.BUTTON_POSITIVE);
        click(R.id.submitDataBtn);
        answerDebugDialog(DialogInterface.BUTTON_NEGATIVE);
        waitFor("role report", () -> server.requests("/api/v1/role/index").size() == 1);
        assertEquals("enterGame", server.requests("/api/v1/role/index").get(0).get("action"));
    }

    @Test
    public void customerServiceOpensTheInitAnswersPage() throws Exception {
        start();
        click(R.id.openCustomerServiceActivity);
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(SdkCustomerServiceActivity.class.getName(), intent.getComponent().getClassName());
        SdkCustomerServiceActivity page = Robolectric.buildActivity(SdkCustomerServiceActivity.class, intent).setup().get();
        idle(200);
        // The page's WebView is the first child of the gameshaires_customer_rl container.
        String url = shadowOf((android.webkit.WebView) ((android.view.ViewGroup) page.findViewById(
                page.getResources().getIdentifier("gameshaires_customer_rl", "id", page.getPackageName()))).getChildAt(0)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:18723/cs?"));
    }

    @Test
    public void logoutFromTheUserCentrePageLogsInAgain() throws Exception {
        server.setChannelMode(true);
        server.addAccount("player01", "secret1", "");
        start();
        click(R.id.userLogin);
        login("player01", "secret1");
        // the user centre (from the floating ball's menu) logs the account out through its page
        Intent intent = new Intent(activity, SdkWebActivity.class).putExtra("url", "http://127.0.0.1:18723/usercenter");
        Robolectric.buildActivity(SdkWebActivity.class, intent).setup();
        idle(200);
        bridge(showing(SdkWebDialog.class).getWebView()).logoutSdkAccount();
        login("player01", "secret1");
    }
}
