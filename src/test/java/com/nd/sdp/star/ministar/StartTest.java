/*
 * Covers the app's first start and account flows through AppDriver: the launcher reaching the
 * sign-in page, a refused password, a password sign-in landing on the main container's tabs, the
 * automatic sign-in of a restarted app, and logout. Each test begins with AppDriver.start or
 * signedIn, which give it a new process. The only thing carried across a restart is the app's
 * stored data.
 */
package com.nd.sdp.star.ministar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.component.MainContainerActivity;

import com.nd.sdp.uc.R;
import com.nd.sdp.uc.ui.activity.UcLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The start: the sign-in page, password sign-in into the main container, auto sign-in and logout. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsTheSignInPage() {
        Activity screen = AppDriver.start();
        assertEquals(UcLoginActivity.class, screen.getClass());
        // texts collects only the visible text views, so the button's label must be on screen.
        assertTrue(AppDriver.texts(screen).contains("Sign in"));
    }

    @Test
    public void wrongPasswordIsRefusedWithThePagesMessage() {
        // signIn returns the same login activity, which the refusal text is read from.
        Activity login = AppDriver.signIn(AppDriver.start(), "fan01", "not-the-password");
        // The expected toast is the login-failure string followed by the wrong-password string.
        String refused = login.getString(R.string.uc_component_login_fail_chs)
                + login.getString(R.string.uc_component_password_not_correct);
        AppDriver.waitFor("the refusal", () -> refused.equals(ShadowToast.getTextOfLatestToast()));
        // follow returns null when no activity was started since its last call.
        assertNull("no page opens", AppDriver.follow());
    }

    @Test
    public void passwordSignInReachesTheMainContainerWithTheBuiltTabs() {
        MainContainerActivity main = AppDriver.signedIn();
        assertEquals(Arrays.asList("Mall", "Topic", "Me", "More"), tabTexts(main));
    }

    @Test
    public void theNextStartSignsInByItself() {
        AppDriver.signedIn();
        // restart keeps stored data, so the saved sign-in skips the sign-in page.
        assertEquals(MainContainerActivity.class, AppDriver.restart().getClass());
    }

    @Test
    public void logoutReturnsToSignIn() {
        AppDriver.signedIn();
        AppDriver.open("cmp://com.nd.sdp.uc_component/logout");
        AppDriver.waitForScreen(UcLoginActivity.class);
        // After logout the restarted app lands on sign-in again, so logout cleared the stored
        // sign-in.
        assertEquals(UcLoginActivity.class, AppDriver.restart().getClass());
    }

    private static List<String> tabTexts(Activity main) {
        // Reads each footer child's label in layout order.
        ViewGroup tabs = main.findViewById(com.nd.component.R.id.main_foot_layout);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            texts.add(((TextView) tabs.getChildAt(i).findViewById(com.nd.component.R.id.main_foot_text)).getText().toString());
        }
        return texts;
    }
}
