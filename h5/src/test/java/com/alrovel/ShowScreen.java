package com.alrovel;

import static com.priterix.sdk.SdkTestSupport.*;

import com.priterix.sdk.impl.app.login.LoginDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Not a test (its name keeps it out of the test run): starts LYH5Activity in its shipped load mode
 * (game) with the stand-in server running and prints what the screen shows once the SDK asks the
 * player to log in. The README names the command.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowScreen {
    @Test
    public void show() throws Exception {
        freshStart();
        LYH5Activity activity = Robolectric.buildActivity(LYH5Activity.class).setup().get();
        // The screen is printed only once the login dialog is up, so the output shows that dialog
        // rather than the loading state.
        waitFor("login", () -> showing(LoginDialog.class) != null);
        System.out.println(describe(activity));
    }
}
