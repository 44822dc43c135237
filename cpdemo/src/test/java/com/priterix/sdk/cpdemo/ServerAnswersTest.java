/*
 * Launches cpdemo with the server set to answer init or login with an update, an activation code,
 * push items, web notices or exit recommendations, then follows each through the dialog,
 * notification or started activity it produces. launch() only creates the activity, and waiting
 * for the init toast is a separate step, since several tests check what happens while init is
 * still held back, such as a forced update or an init notice. Dialogs are found with showing() and
 * their views by resource-entry name.
 */
package com.priterix.sdk.cpdemo;

import static com.priterix.sdk.SdkTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.priterix.sdk.confuse.config.GameConfig;
import com.priterix.sdk.framework.web.SdkWebDialog;
import com.priterix.sdk.mobile.views.ActivationDialog;
import com.priterix.sdk.mobile.views.UpdateDialog;
import com.priterix.sdk.s.app.exit.ExitDialog;
import com.priterix.sdk.s.app.exit.ExitDialogForSecond;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stubs.SdkServer;

/**
 * The jobs the init and login answers switch on: update, activation, push and the server's web
 * dialogs, from cpdemo's start.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerAnswersTest {
    private SdkServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = freshStart();
    }

    private void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void waitForInit() throws Exception {
        waitForToast("初始化成功，游戏中不需要此提示");
    }

    private void login(String uname, String pwd) throws Exception {
        // Opens and fills the login dialog without waiting for a toast, since an activation dialog
        // or a login notice may come first.
        press(activity.findViewById(R.id.userLogin));
        accountLogin(loginDialog(), uname, pwd);
    }

    @Test
    public void updateDownloadsThenInstallsThroughTheFileProvider() throws Exception {
        server.setUpdate(false, "修复了一些问题");
        // A connected Wi-Fi network is set as the active one before launch, so the update runs
        // with the device online.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        launch();
        waitForInit();
        UpdateDialog update = showing(UpdateDialog.class);
        assertEquals("修复了一些问题", ((TextView) view(update, "update_notice")).getText().toString());
        press(view(update, "update_start"));
        // Polling with peek leaves the installer intent in place until it exists, and only then is
        // it consumed.
        waitFor("installer", () -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is offered through the app's FileProvider as a content URI, not a file path.
        assertEquals("content://com.priterix.sdk.cpdemo.fileprovider/download/update.apk", install.getDataString());
        // A null projection makes FileProvider return its display-name and size columns, here
        // update.apk and 4096 bytes.
        try (android.database.Cursor apk = activity.getContentResolver().query(install.getData(), null, null, null, null)) {
            assertTrue(apk.moveToFirst());
            assertEquals("update.apk", apk.getString(0));
            assertEquals(4096, apk.getLong(1));
        }
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void aForcedUpdateKeepsInitWaiting() throws Exception {
        server.setUpdate(true, "必须更新");
        launch();
        waitFor("update dialog", () -> showing(UpdateDialog.class) != null);
        // While the forced update dialog is up, three seconds of idling bring no toast and no
        // init_success report, so init stays pending.
        idle(3000);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests("/api/v1/sdkRun/index").stream().noneMatch(r -> "init_success".equals(r.get("action"))));
    }

    @Test
    public void activationCodeShowsTheDialogAndLoginGoesOnOnceItCloses() throws Exception {
        server.addAccount("player01", "secret1", "");
        server.setActivationCode("ABC123");
        launch();
        waitForInit();
        login("player01", "secret1");
        waitFor("activation dialog", () -> showing(ActivationDialog.class) != null);
        ActivationDialog activation = showing(ActivationDialog.class);
        ((EditText) view(activation, "activation_edittext_input")).setText("WRONG1");
        press(view(activation, "gameshaires_activation_entergame"));
        // A wrong code keeps the dialog open and shows the error in its tips view; the right code
        // closes it and login completes.
        waitFor("error", () -> view(activation, "activation_text_tips").getVisibility() == View.VISIBLE);
        assertEquals("激活失败:激活码错误", ((TextView) view(activation, "activation_text_tips")).getText().toString());
        ((EditText) view(activation, "activation_edittext_input")).setText("ABC123");
        press(view(activation, "gameshaires_activation_entergame"));
        waitForToast("登录成功");
        assertFalse(activation.isShowing());
    }

    @Test
    public void pushItemsBecomeNotifications() throws Exception {
        launch();
        waitForInit();
        server.queuePush(new JSONObject().put("id", 7).put("push_title", "新活动").put("push_desc", "今晚八点开启")
                .put("push_type", "2").put("dst_url", "http://127.0.0.1:18723/news"));
        // The push is fetched on the user-present broadcast, and the notification's id is the push
        // item's id, 7.
        activity.sendBroadcast(new Intent("android.intent.action.USER_PRESENT"));
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor("notification", () -> shadowOf(notifications).getNotification(7) != null);
        Notification push = shadowOf(notifications).getNotification(7);
        assertEquals("新活动", push.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("今晚八点开启", push.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void initAndLoginAnswersOpenTheirWebDialogs() throws Exception {
        server.addAccount("player01", "secret1", "");
        server.setDialogs(true, true);
        launch();
        // init waits for its notice to close
        waitFor("init notice", () -> showing(SdkWebDialog.class) != null);
        SdkWebDialog notice = showing(SdkWebDialog.class);
        idle(200);
        assertTrue(shadowOf(notice.getWebView()).getLastLoadedUrl().startsWith("http://127.0.0.1:18723/notice?"));
        // No toast yet: init does not report while its notice is open.
        assertNull(ShadowToast.getTextOfLatestToast());
        bridge(notice.getWebView()).enClose();
        waitForInit();

        login("player01", "secret1");
        // The login notice is a new SdkWebDialog, hence the identity check against the init
        // notice.
        waitFor("login notice", () -> showing(SdkWebDialog.class) != null && showing(SdkWebDialog.class) != notice);
        idle(200);
        String url = shadowOf(showing(SdkWebDialog.class).getWebView()).getLastLoadedUrl();
        assertTrue(url.startsWith("http://127.0.0.1:18723/notice?"));
        // the notice names the account that just logged in
        String token = GameConfig.getUserToken(activity);
        assertFalse(token.isEmpty());
        // The query is split on & and checked as a set, so the order of its parameters does not
        // matter.
        assertTrue(Arrays.asList(url.substring(url.indexOf('?') + 1).split("&")).containsAll(Arrays.asList("uname=player01", "access_token=" + token)));
    }

    /** in the channel path the platform shows the exit recommendation the init answer carried */
    private void backKey() {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void exitRecommendationShowsTheAdAndItsLink() throws Exception {
        server.setChannelMode(true);
        launch();
        waitForInit();
        backKey();
        waitFor("exit dialog", () -> showing(ExitDialog.class) != null);
        ExitDialog exit = showing(ExitDialog.class);
        // The ad view becomes visible only after its image loads, so the test waits before
        // pressing.
        waitFor("ad image", () -> view(exit, "exitdialog_ad_view").getVisibility() == View.VISIBLE);
        press(view(exit, "exitdialog_bg"));
        // Pressing the ad background starts an activity whose url extra is the ad page; continue
        // then cancels the exit.
        Intent link = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertTrue(link.getStringExtra("url").startsWith("http://127.0.0.1:18723/ad?"));
        press(view(exit, "exitdialog_continuebtn"));
        waitFor("cancel", () -> "用户取消退出".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void exitRecommendationListsThreeGames() throws Exception {
        server.setChannelMode(true);
        // setExitGames switches the recommendation to the three-game dialog.
        server.setExitGames(true);
        launch();
        waitForInit();
        backKey();
        waitFor("exit dialog", () -> showing(ExitDialogForSecond.class) != null);
        ExitDialogForSecond exit = showing(ExitDialogForSecond.class);
        assertEquals("推荐游戏3", ((TextView) view(exit, "gameshaires_exitdialog_thirdgame_gamename")).getText().toString());
        press(view(exit, "gameshaires_exitdialog_secondgame_icon"));
        Intent game = shadowOf(activity.getApplication()).getNextStartedActivity();
        // The game link opens the framework SdkWebActivity, a different class from the user
        // centre's, and its page dialog loads the second game's address.
        Robolectric.buildActivity(com.priterix.sdk.framework.web.SdkWebActivity.class, game).setup();
        idle(200);
        assertEquals("http://127.0.0.1:18723/game2", shadowOf(showing(SdkWebDialog.class).getWebView()).getLastLoadedUrl());
    }
}
