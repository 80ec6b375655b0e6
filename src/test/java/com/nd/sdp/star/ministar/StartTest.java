package com.nd.sdp.star.ministar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;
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

    static Activity signIn(Activity login, String account, String password) {
        ((EditText) login.findViewById(R.id.login_account)).setText(account);
        ((EditText) login.findViewById(R.id.etPsw)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /** Signs fan01 in from a fresh start; returns the main container it leads to. */
    static MainContainerActivity signedIn() {
        signIn(AppDriver.start(), "fan01", "fan01pass");
        return AppDriver.waitForScreen(MainContainerActivity.class);
    }

    @Test
    public void startShowsTheSignInPage() {
        Activity screen = AppDriver.start();
        assertEquals(UcLoginActivity.class, screen.getClass());
        assertTrue(AppDriver.texts(screen).contains("Sign in"));
    }

    @Test
    public void wrongPasswordIsRefusedWithThePagesMessage() {
        Activity login = signIn(AppDriver.start(), "fan01", "not-the-password");
        String refused = login.getString(R.string.uc_component_login_fail_chs)
                + login.getString(R.string.uc_component_password_not_correct);
        AppDriver.waitFor("the refusal", () -> refused.equals(ShadowToast.getTextOfLatestToast()));
        assertNull("no page opens", AppDriver.follow());
    }

    @Test
    public void passwordSignInReachesTheMainContainerWithTheBuiltTabs() {
        MainContainerActivity main = signedIn();
        assertEquals(Arrays.asList("Mall", "More"), tabTexts(main));
    }

    @Test
    public void theNextStartSignsInByItself() {
        signedIn();
        assertEquals(MainContainerActivity.class, AppDriver.restart().getClass());
    }

    @Test
    public void logoutReturnsToSignIn() {
        signedIn();
        AppDriver.open("cmp://com.nd.sdp.uc_component/logout");
        AppDriver.waitForScreen(UcLoginActivity.class);
        assertEquals(UcLoginActivity.class, AppDriver.restart().getClass());
    }

    private static List<String> tabTexts(Activity main) {
        ViewGroup tabs = main.findViewById(com.nd.component.R.id.main_foot_layout);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            texts.add(((TextView) tabs.getChildAt(i).findViewById(com.nd.component.R.id.main_foot_text)).getText().toString());
        }
        return texts;
    }
}
