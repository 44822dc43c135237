package com.priterix.sdk;

import static com.priterix.sdk.SdkTestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;

import com.priterix.sdk.impl.app.login.LoginDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The login pages as they are drawn (native graphics, Robolectric's default portrait screen). This
 * runs in a sandbox of its own, so it starts no stand-in server: the other sandbox's holds the port.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawnScreensTest {

    @Test
    public void phoneRegistrationKeepsItsButtonInsideThePortraitFrame() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A null callback is enough here, since this test only lays out the pages and never
        // finishes a login.
        LoginDialog dialog = new LoginDialog(activity, null);
        dialog.show();
        press(view(dialog, "sdkview_login_phone_regbyphone"));
        View frame = view(dialog, "content");
        View submit = view(dialog, "sdkview_reg_submit");
        int[] frameAt = new int[2];
        int[] submitAt = new int[2];
        frame.getLocationInWindow(frameAt);
        submit.getLocationInWindow(submitAt);
        // A collapsed button of height zero could still pass the bound check below, so a real
        // height is required first.
        assertTrue(submit.getHeight() > 0);
        // Both positions are window coordinates, so the button's bottom edge compares directly
        // with the frame's bottom edge.
        assertTrue(submitAt[1] + submit.getHeight() <= frameAt[1] + frame.getHeight());
    }
}
