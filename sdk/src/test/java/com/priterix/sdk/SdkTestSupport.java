package com.priterix.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.priterix.sdk.framework.web.plugs.SdkWebJsInterface;
import com.priterix.sdk.impl.app.login.LoginDialog;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.SdkServer;

/**
 * Shared by the SDK's and the apps' tests: the in-process stand-in server, a fresh SDK for each
 * test (its singletons outlive a test in Robolectric's shared class loader), and a wait that runs
 * the main looper while the SDK's requests go to the server.
 */
public class SdkTestSupport {
    /**
     * Started once and kept for the whole run, since a second server could not bind the same port.
     */
    private static SdkServer server;

    public static SdkServer freshStart() throws Exception {
        if (server == null) {
            server = new SdkServer().start(SdkServer.PORT);
        }
        // reset clears the server's state between tests while its socket stays open.
        server.reset();
        restartSdk();
        return server;
    }

    /** as on a new start of the app: the SDK's singletons go, its stored data stays */
    public static void restartSdk() throws Exception {
        // These private statics are reached by reflection; a renamed class or field makes
        // freshStart throw.
        clear("com.priterix.sdk.m.PriterixMsdk", "instance", null);
        clear("com.priterix.sdk.m.PriterixMsdk", "platform", null);
        clear("com.priterix.sdk.confuse.impl.SdkManager", "instance", null);
        clear("com.priterix.sdk.confuse.impl.SdkManager", "loggedIn", false);
        clear("com.priterix.sdk.impl.app.floatwindow.FloatManager", "instance", null);
    }

    private static void clear(String className, String field, Object value) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** runs the main looper, advancing its clock, until the condition holds (10 s at most) */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // Real time bounds the wait, since each idle call moves the looper's clock 50 ms ahead
        // regardless.
        long end = System.nanoTime() + Duration.ofSeconds(10).toNanos();
        while (!condition.call()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            idle(50);
            // The short real sleep gives the server's threads time to answer between looper runs.
            Thread.sleep(5);
        }
    }

    /** System.exit throws instead of ending the test JVM; the exception carries the status */
    public static void trapExit() {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            // Every other check passes, so the manager changes nothing but exit.
            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
    }

    public static void waitForToast(String start) throws Exception {
        // String.valueOf turns a missing toast into "null" instead of throwing.
        waitFor("toast " + start, () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(start));
    }

    public static Dialog loginDialog() throws Exception {
        waitFor("login dialog", () -> showing(LoginDialog.class) != null);
        return showing(LoginDialog.class);
    }

    /** on the login dialog, from its phone page if it opened there: account, password, enter */
    public static void accountLogin(Dialog dialog, String uname, String pwd) throws Exception {
        // The account page is only opened when the dialog shows the phone page; findViewById gives
        // null otherwise.
        if (view(dialog, "sdkview_login_phone_accountlogin") != null) {
            press(view(dialog, "sdkview_login_phone_accountlogin"));
        }
        ((EditText) view(dialog, "sdkview_login_account_line1_input")).setText(uname);
        ((EditText) view(dialog, "sdkview_login_account_line2_input")).setText(pwd);
        press(view(dialog, "sdkview_login_account_entergame"));
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** what the screen shows: the activity's visible texts, each dialog showing, the last toast */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder("== " + activity.getClass().getName() + "\n");
        texts(activity.getWindow().getDecorView(), out);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                out.append("== dialog ").append(dialog.getClass().getName()).append("\n");
                texts(dialog.getWindow().getDecorView(), out);
            }
        }
        return out.append("== toast: ").append(ShadowToast.getTextOfLatestToast()).append("\n").toString();
    }

    private static void texts(View view, StringBuilder out) {
        // isShown is false when the view or any ancestor is hidden, so hidden subtrees add no
        // text.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append("\n");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** the newest dialog of that class that is showing, or null */
    public static <T extends Dialog> T showing(Class<T> type) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks from the newest, so with several dialogs of that class showing the latest one
        // wins.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (type.isInstance(shown.get(i)) && shown.get(i).isShowing()) {
                return type.cast(shown.get(i));
            }
        }
        return null;
    }

    /**
     * clicks as a player does: more than half a second after the last click, since the SDK drops
     * clicks closer than 500 ms (measured in real time) on a page and on login, switch and pay
     */
    public static void press(View view) throws InterruptedException {
        Thread.sleep(510);
        view.performClick();
        // 100 ms of looper time lets the work the click posted run before the test reads the
        // screen.
        idle(100);
    }

    /** the object a page's script calls as bhWebUtils */
    public static SdkWebJsInterface bridge(WebView web) {
        return (SdkWebJsInterface) shadowOf(web).getJavascriptInterface("bhWebUtils");
    }

    /** a view of a dialog found by its resource name, as the SDK looks it up */
    public static <T extends View> T view(Dialog dialog, String idName) {
        // Looking up by name means a renamed id fails here at run time, not at compile time;
        // getIdentifier gives 0 for an unknown name.
        return dialog.findViewById(dialog.getContext().getResources().getIdentifier(idName, "id", dialog.getContext().getPackageName()));
    }
}
