package com.priterix.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import stubs.SdkServer;

/**
 * Shared by the SDK's and the apps' tests: the in-process stand-in server, a fresh SDK for each
 * test (its singletons outlive a test in Robolectric's shared class loader), and a wait that runs
 * the main looper while the SDK's requests go to the server.
 */
public class SdkTestSupport {
    private static SdkServer server;

    public static SdkServer freshStart() throws Exception {
        if (server == null) {
            server = new SdkServer().start(SdkServer.PORT);
        }
        server.reset();
        clear("com.priterix.sdk.m.PriterixMsdk", "instance", null);
        clear("com.priterix.sdk.m.PriterixMsdk", "platform", null);
        clear("com.priterix.sdk.confuse.impl.SdkManager", "instance", null);
        clear("com.priterix.sdk.confuse.impl.SdkManager", "loggedIn", false);
        clear("com.priterix.sdk.impl.app.floatwindow.FloatManager", "instance", null);
        return server;
    }

    private static void clear(String className, String field, Object value) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** runs the main looper, advancing its clock, until the condition holds (10 s at most) */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.nanoTime() + Duration.ofSeconds(10).toNanos();
        while (!condition.call()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** a view of a dialog found by its resource name, as the SDK looks it up */
    public static <T extends View> T view(Dialog dialog, String idName) {
        return dialog.findViewById(dialog.getContext().getResources().getIdentifier(idName, "id", dialog.getContext().getPackageName()));
    }
}
