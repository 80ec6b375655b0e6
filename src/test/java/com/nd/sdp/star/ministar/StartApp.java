package com.nd.sdp.star.ministar;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (README): runs the app in Robolectric, its host here. Application, launcher, then the page
 * URL given as -Dpage=..., if any (signed in first when -Duser=... -Dpassword=... are given); prints the screen's activity and visible texts and saves target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void run() throws Exception {
        Activity screen = AppDriver.start();
        String user = System.getProperty("user", "");
        if (!user.isEmpty()) {
            AppDriver.signIn(screen, user, System.getProperty("password", ""));
            screen = AppDriver.waitForScreen(com.nd.component.MainContainerActivity.class);
        }
        String page = System.getProperty("page", "");
        if (!page.isEmpty()) {
            Activity opened = AppDriver.open(page);
            screen = opened != null ? opened : screen;
        }
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            AppDriver.idle(); // lets the screen's background loads answer
        }
        System.out.println("screen: " + screen.getClass().getName());
        for (String text : AppDriver.texts(screen)) {
            System.out.println("  " + text);
        }
        File png = new File("target/screen.png");
        AppDriver.screenshot(screen, png);
        System.out.println("screenshot: " + png.getAbsolutePath());
    }
}
