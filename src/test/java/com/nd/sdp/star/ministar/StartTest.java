package com.nd.sdp.star.ministar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.nd.sdp.uc.R;
import com.nd.sdp.uc.ui.activity.UcLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The start: the sign-in page, password sign-in into the main container, auto sign-in and logout. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    static Activity signIn(Activity login, String account, String password) {
        ((EditText) login.findViewById(R.id.login_account)).setText(account);
        ((EditText) login.findViewById(R.id.etPsw)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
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
}
