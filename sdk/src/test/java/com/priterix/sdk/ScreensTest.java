/*
 * Opens the SDK's login dialog, its web page activity and its money-choice dialog under
 * Robolectric, and checks the toast each wrong input produces or the callback a finished action
 * reaches. setUp resets the SDK and the in-process server through freshStart and sets game 1001
 * with the key the server holds for it. It then shows a LoginDialog whose callback writes each
 * outcome into results. Tests type into views found by resource name and press them with the
 * shared helper, which keeps clicks more than 500 ms apart. Each check reads only the latest
 * toast, so it must follow the press that caused it.
 */
package com.priterix.sdk;

import static com.priterix.sdk.SdkTestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.priterix.sdk.confuse.api.ServerConfig;
import com.priterix.sdk.confuse.config.GameConfig;
import com.priterix.sdk.framework.interfaces.SdkResultCallback;
import com.priterix.sdk.framework.web.SdkWebActivity;
import com.priterix.sdk.impl.app.login.LoginDialog;
import com.priterix.sdk.mobile.views.MoneySelectDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's screens opened as their callers open them, with the rules a player meets on them.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private Activity activity;
    private LoginDialog dialog;
    /**
     * Each callback appends one string, so a test compares results.toString() with a value such as
     * "[cancel]" or "[30]".
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        freshStart();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameConfig.setGameId(activity, "1001");
        GameConfig.setGameKey(activity, "YOUR_APP_KEY");
        // The loopback address and port match SdkServer.PORT, so the code request in the
        // refused-code test is answered by the server that freshStart started.
        ServerConfig.mobileCodeUrl = "http://127.0.0.1:18723/api/v1/sms/code";
        dialog = new LoginDialog(activity, new SdkResultCallback() {
            public void onSuccess(Bundle data) {
                results.add("success");
            }

            public void onFail(String msg) {
                results.add("fail " + msg);
            }

            public void onCancel(String msg) {
                results.add("cancel");
            }
        });
        dialog.show();
    }

    private void type(String id, String text) {
        ((EditText) view(dialog, id)).setText(text);
    }

    private void toast(String expected) {
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void accountLoginNeedsBothFields() throws Exception {
        // The dialog opens on its phone page, so the account page is selected first; the password
        // is left empty, which makes the pair incomplete.
        press(view(dialog, "sdkview_login_phone_accountlogin"));
        type("sdkview_login_account_line1_input", "player01");
        press(view(dialog, "sdkview_login_account_entergame"));
        toast("帐号或密码不能为空");
    }

    @Test
    public void phoneLoginNeedsTheNumberAndTheCode() throws Exception {
        press(view(dialog, "sdkview_login_phone_entergame"));
        toast("手机号不能为空");
        type("sdkview_login_phone_line1_input", "13800000001");
        press(view(dialog, "sdkview_login_phone_entergame"));
        toast("验证码不能为空");
    }

    @Test
    public void aRefusedCodeRequestLetsTheCodeButtonBeUsedAgain() throws Exception {
        TextView code = view(dialog, "sdkview_login_phone_line2_vcode");
        // The number "12345" is not 1 followed by ten digits, so the server answers with its
        // format refusal.
        type("sdkview_login_phone_line1_input", "12345");
        // The sleep keeps the 500 ms click gap that press would give, and performClick alone
        // leaves the looper unrun, so the disabled state can be seen before the answer.
        Thread.sleep(510);
        code.performClick();
        // the countdown starts before the request, so the button is off until the answer
        assertFalse(code.isEnabled());
        // waitFor runs the main looper for up to 10 s until the server's refusal arrives as a
        // toast.
        waitFor("refusal", () -> "手机号格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("获取验证码", code.getText().toString());
        assertTrue(code.isEnabled());
    }

    @Test
    public void registrationChecksLengthsAndTheAgreement() throws Exception {
        press(view(dialog, "sdkview_login_phone_quickreg"));
        // Five characters is one below the six-character minimum; the password "12345" further
        // down fails its own minimum in the same way.
        type("sdkview_reg_account_line1_input", "short");
        type("sdkview_reg_account_line2_input_pwd", "secret1");
        press(view(dialog, "sdkview_reg_submit"));
        toast("帐号长度为6到12位");
        type("sdkview_reg_account_line1_input", "player01");
        type("sdkview_reg_account_line2_input_pwd", "12345");
        press(view(dialog, "sdkview_reg_submit"));
        toast("密码长度为6到20位");
        type("sdkview_reg_account_line2_input_pwd", "secret1");
        // The test expects the agreement refusal after this press, so it treats the checkbox as
        // ticked when the page opens.
        press(view(dialog, "sdkview_reg_agree_checkbox"));
        press(view(dialog, "sdkview_reg_submit"));
        toast("请先阅读并同意用户协议");
        // back from registration is the phone page again
        press(view(dialog, "sdkview_reg_back"));
        assertNotNull(view(dialog, "sdkview_login_phone_entergame"));
    }

    @Test
    public void backOnTheLoginDialogCancels() throws Exception {
        dialog.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        // Idling 600 ms lets the dismissal and the onCancel callback run before the asserts.
        idle(600);
        assertFalse(dialog.isShowing());
        assertEquals("[cancel]", results.toString());
    }

    @Test
    public void aWebPageWithoutAnAddressClosesAtOnce() {
        // With an empty url extra, setup() runs onCreate, and the activity must already be
        // finishing when setup returns.
        Intent intent = new Intent(activity, SdkWebActivity.class).putExtra("url", "");
        ActivityController<SdkWebActivity> page = Robolectric.buildActivity(SdkWebActivity.class, intent).setup();
        assertTrue(page.get().isFinishing());
        page.destroy();
    }

    @Test
    public void moneyChoiceNeedsAnAmountWithinTheLimit() throws Exception {
        MoneySelectDialog money = new MoneySelectDialog(activity);
        money.setCallback(new MoneySelectDialog.MoneyCallback() {
            public void onCancel() {
                results.add("cancel");
            }

            public void onConfirm(String amount) {
                results.add(amount);
            }
        });
        money.show();
        press(view(money, "confirm"));
        toast("请输入充值金额");
        ((EditText) view(money, "money")).setText("12345678901");
        press(view(money, "confirm"));
        toast("单笔充值不能超过100000元");
        // The next expected toast has the same text, so clearing the toasts first shows that the
        // 100001 press produced it.
        ShadowToast.reset();
        ((EditText) view(money, "money")).setText("100001");
        press(view(money, "confirm"));
        toast("单笔充值不能超过100000元");
        ((EditText) view(money, "money")).setText("30");
        // A valid amount goes to onConfirm unchanged and closes the dialog.
        press(view(money, "confirm"));
        assertEquals("[30]", results.toString());
        assertFalse(money.isShowing());
    }
}
