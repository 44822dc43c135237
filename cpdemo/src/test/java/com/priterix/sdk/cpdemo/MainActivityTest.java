package com.priterix.sdk.cpdemo;

import static com.priterix.sdk.SdkTestSupport.*;
import static org.junit.Assert.*;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private SdkServer server;

    @Before
    public void setUp() throws Exception {
        server = freshStart();
    }

    @Test
    public void initReachesOnInitSuccess() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor("init", () -> "初始化成功，游戏中不需要此提示".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.demo_game_login_view).getVisibility());
    }
}
