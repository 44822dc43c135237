package com.priterix.sdk.demo;

import static com.priterix.sdk.SdkTestSupport.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Not a test (its name keeps it out of the test run): starts MainActivity with the stand-in server
 * running and prints what the screen shows once init has answered. The README names the command.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowScreen {
    @Test
    public void show() throws Exception {
        freshStart();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Any toast ends the wait, so the screen is printed whether init succeeded or failed.
        waitFor("init", () -> ShadowToast.getTextOfLatestToast() != null);
        System.out.println(describe(activity));
    }
}
