/*
 * Exercises the account component's pages under Robolectric against a local account server:
 * password change, the forced change after a first sign-in, reset by SMS, register, refused input,
 * identity, nickname, avatar, third-party and empty sign-in. Tests that change fan01 on the server
 * set a restore flag, and restoreFan undoes the change through UCManager after every test. The
 * password forms share askSmsCode and submitPasswordForm. These type a mobile number, tap send,
 * wait for the sent toast, read the code from the server, then fill the code and both passwords.
 * Navigation is checked by peeking Robolectric's next started activity: nextPage only names it,
 * while waitForPage builds it through AppDriver.follow.
 */
package com.nd.sdp.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.nd.component.MainContainerActivity;
import com.nd.sdp.star.ministar.AppDriver;
import com.nd.sdp.uc.ui.activity.AvatarHandlerActivity;
import com.nd.sdp.uc.ui.activity.UcChooseIdentityActivity;
import com.nd.sdp.uc.ui.activity.UcFindPasswordActivity;
import com.nd.sdp.uc.ui.activity.UcLoginActivity;
import com.nd.sdp.uc.ui.activity.UcModifyPasswordActivity;
import com.nd.sdp.uc.ui.activity.UcRegisterActivity;
import com.nd.sdp.uc.utils.UcComponentUtils;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.SMSOpType;
import com.nd.smartcan.accountclient.dao.UserAvatarDao;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ComponentManager;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Map;

import localserver.LocalServers;
import localserver.UcServer;

/** The account jobs beyond the start: passwords, register, identity, info, avatar, third-party and empty sign-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * fan01's mobile number, used by the password forms and by the restore after each test.
     */
    private static final String FAN_MOBILE = "13800000001";
    /** The page a finished sign-in opens: the main container (checked by name; its tabs are another job's). */
    private static final String MAIN = MainContainerActivity.class.getName();

    /** The servers outlive a test: a test that changes fan01's password, nickname or identity sets it back. */
    private boolean mRestoreFan;
    /**
     * Set by tests that change fan01's nickname or identity node; restoreFan then writes both
     * back.
     */
    private boolean mRestoreFanInfo;

    @After
    public void restoreFan() throws Exception {
        // The code must be requested first so the local server has one to hand back; the password
        // is then reset to fan01pass with it.
        if (mRestoreFan) {
            UCManager.getInstance().sendSMSCodeToUser(FAN_MOBILE, "", SMSOpType.RESET_PASSWORD);
            UCManager.getInstance().resetPassword(FAN_MOBILE, "fan01pass", smsCode(FAN_MOBILE), "");
        }
        if (mRestoreFanInfo) {
            // Restores both fields the tests change: the nickname and the node id 9001.
            UCManager.getInstance().getCurrentUser().updateUserInfo(Map.of("nick_name", "Fan One",
                    "org_exinfo", Map.of("node_id", "9001")));
        }
    }

    @Test
    public void modifyPasswordPageChangesThePassword() {
        AppDriver.signIn(AppDriver.start(), "fan01", "fan01pass");
        // The sign-in must reach the main container before the password page is opened.
        assertEquals(MAIN, nextPage());
        Activity page = AppDriver.open("cmp://com.nd.sdp.uc_component/modify_password");
        assertEquals(UcModifyPasswordActivity.class, page.getClass());
        // The flag is set before the form is filled, so a failure partway still restores the
        // password.
        mRestoreFan = true;
        fillPasswordForm(page, FAN_MOBILE, "fan01new");
        AppDriver.waitFor("the change", () -> "Password changed".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(page.isFinishing());
        // A login with no exception means the server accepts the new password.
        assertNull("the server holds the new password",
                UCManager.getInstance().login("fan01", "fan01new", "").getException());
    }

    @Test
    public void initialPasswordMustBeChangedAfterTheFirstSignIn() {
        // newfan still has an initial password, so the sign-in opens the password page instead of
        // the main container.
        AppDriver.signIn(AppDriver.start(), "newfan", "123456");
        Activity page = waitForPage();
        assertEquals(UcModifyPasswordActivity.class, page.getClass());
        // The page shows the hint that asks for the initial password to be changed.
        assertTrue(AppDriver.texts(page).contains(page.getString(
                com.nd.sdp.star.ministar.R.string.uc_component_mod_init_pw_hint)));
        // 13800000002 is the mobile the SMS code is sent to for this change.
        fillPasswordForm(page, "13800000002", "newfan-own");
        // After the change the held sign-in goes on to the main container.
        assertEquals("the sign-in goes on", MAIN, nextPage());

        // The logout page takes the app back to the sign-in page.
        AppFactory.instance().goPage(RuntimeEnvironment.getApplication(), "cmp://com.nd.sdp.uc_component/logout");
        Activity login = waitForPage();
        assertEquals(UcLoginActivity.class, login.getClass());
        AppDriver.signIn(login, "newfan", "newfan-own");
        assertEquals("the new password signs in", MAIN, nextPage());
    }

    @Test
    public void forgotPasswordResetsItWithAnSmsCode() {
        Activity login = AppDriver.start();
        // The forgot-password link opens the reset page, which follow builds.
        login.findViewById(R.id.tv_forget_psw).performClick();
        Activity page = AppDriver.follow();
        assertEquals(UcFindPasswordActivity.class, page.getClass());
        // Flag set before the form, as in the password change test.
        mRestoreFan = true;
        fillPasswordForm(page, FAN_MOBILE, "fan01found");
        // The page finishes once the server accepts the reset.
        AppDriver.waitFor("the reset", page::isFinishing);
        assertEquals("Password reset", ShadowToast.getTextOfLatestToast());
        AppDriver.signIn(login, "fan01", "fan01found");
        assertEquals(MAIN, nextPage());
    }

    @Test
    public void registerCreatesTheAccountAndSignsIn() throws Exception {
        Activity login = AppDriver.start();
        login.findViewById(R.id.tv_register).performClick();
        // The intent is peeked before follow takes it, so it can be matched with the result later.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        Activity page = AppDriver.follow();
        assertEquals(UcRegisterActivity.class, page.getClass());
        fillPasswordForm(page, "13900000077", "joined!");
        assertEquals(MAIN, nextPage());
        // The new account's user name is the mobile number it registered with.
        assertEquals("the server holds the account", "13900000077",
                UCManager.getInstance().getCurrentUser().getUserInfo(true).getUserName());
        ShadowActivity register = shadowOf(page);
        // The register page finishes with RESULT_OK.
        assertEquals(Activity.RESULT_OK, register.getResultCode());
        // The result is handed to the sign-in page by hand, and the sign-in page finishes on it.
        shadowOf(login).receiveResult(request, register.getResultCode(), register.getResultIntent());
        assertTrue("the sign-in page closes", login.isFinishing());

        Activity me = AppDriver.open("cmp://com.nd.sdp.component.life/me");
        AppDriver.waitFor("the new user's card", () -> AppDriver.texts(me).contains("Star fan card"));
        // The first two texts on the me page are the card's title and the level, 1 for a new user.
        assertEquals("the card and its level", List.of("Star fan card", "1"), AppDriver.texts(me).subList(0, 2));
    }

    @Test
    public void passwordFormRefusesUnequalPasswordsAndAWrongCode() {
        AppDriver.start().findViewById(R.id.tv_register).performClick();
        Activity page = AppDriver.follow();
        // Picks a code that differs from the one sent: if the server sent 000000 the wrong code is
        // 111111, otherwise 000000.
        String wrong = "000000".equals(askSmsCode(page, "13900000088")) ? "111111" : "000000";
        // Unequal passwords are refused at once, so the toast is checked without waiting.
        submitPasswordForm(page, wrong, "secret1", "secret2");
        assertEquals("The passwords do not match", ShadowToast.getTextOfLatestToast());
        // With equal passwords the wrong code reaches the server, and its refusal is awaited.
        submitPasswordForm(page, wrong, "secret1", "secret1");
        AppDriver.waitFor("the refusal", () -> "Registration failed: The SMS code is wrong or used."
                .equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());
        // The submit button is enabled again after the refusal.
        assertTrue("the user can try again",
                page.findViewById(com.nd.sdp.star.ministar.R.id.uc_screen_submit).isEnabled());
    }

    @Test
    public void chooseIdentityKeepsThePickedNode() {
        AppDriver.signIn(AppDriver.start(), "fan01", "fan01pass");
        nextPage();
        Activity page = AppDriver.open("cmp://com.nd.sdp.uc_component/choose_identity");
        assertEquals(UcChooseIdentityActivity.class, page.getClass());
        ListView list = page.findViewById(com.nd.sdp.star.ministar.R.id.uc_screen_list);
        // The adapter is set only once the nodes have arrived.
        AppDriver.waitFor("the nodes", () -> list.getAdapter() != null);
        assertTrue(AppDriver.texts(page).containsAll(List.of("Star fans / Beijing club", "Star fans / Shanghai club")));
        mRestoreFanInfo = true;
        // Clicking position 1 picks a node and goes on to the main container.
        shadowOf(list).performItemClick(1);
        assertEquals(MAIN, nextPage());
        // After a restart the node id read back is 9002, taken from the next fetch.
        AppDriver.restart();
        assertEquals("the next fetch after a restart", 9002, UcComponentUtils.getNodeId());
    }

    @Test
    public void completeInfoKeepsTheNickname() throws Exception {
        AppDriver.signIn(AppDriver.start(), "fan01", "fan01pass");
        nextPage();
        // The page is opened with is_send_event=true in its query.
        Activity page = AppDriver.open("cmp://com.nd.sdp.uc_component/complete_info?is_send_event=true");
        ((EditText) page.findViewById(com.nd.sdp.star.ministar.R.id.uc_screen_nickname)).setText("Star Fan");
        mRestoreFanInfo = true;
        page.findViewById(com.nd.sdp.star.ministar.R.id.uc_screen_submit).performClick();
        assertEquals(MAIN, nextPage());
        assertEquals("Information saved", ShadowToast.getTextOfLatestToast());
        // The restart makes the nickname below come from a fresh fetch.
        AppDriver.restart();
        assertEquals("the next fetch after a restart", "Star Fan",
                UCManager.getInstance().getCurrentUser().getUserInfo(true).getNickName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void changeAvatarUploadsTheClippedPicture() throws Exception {
        AppDriver.signIn(AppDriver.start(), "fan01", "fan01pass");
        nextPage();
        AppFactory.instance().goPage(RuntimeEnvironment.getApplication(), "cmp://com.nd.sdp.uc_component/avatar");
        // getNextStartedActivity takes the intent off the queue, so it is built by hand below.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AvatarHandlerActivity.class.getName(), opened.getComponent().getClassName());
        // built here: AppDriver.follow() takes only pages of the app, and this one asks for a picture
        Activity page = Robolectric.buildActivity(AvatarHandlerActivity.class, opened).setup().get();
        // The avatar page asks for a picture with ACTION_GET_CONTENT through
        // startActivityForResult.
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        // pickPhoto answers that request; the page then clips the picture, uploads it and
        // finishes.
        AppDriver.pickPhoto(page, pick);
        AppDriver.waitFor("the upload", page::isFinishing);
        assertEquals("Avatar changed", ShadowToast.getTextOfLatestToast());

        // Reads the avatar address stored for user 10001 and downloads it.
        String url = new UserAvatarDao().getAvatar(10001, "", 0);
        try (InputStream in = new URL(url).openStream()) {
            Bitmap stored = BitmapFactory.decodeStream(in);
            // The stored picture is 320 by 320 pixels.
            assertEquals(320, stored.getWidth());
            assertEquals(320, stored.getHeight());
        }
    }

    @Test
    public void thirdPartySignInWithNoPlatformInstalledEndsCleanly() {
        // Only the QQ entry, which has a logo, is configured.
        Activity login = loginWithThirdParty(qq());

        ViewPager pager = login.findViewById(R.id.third_login_view_pager);
        ImageView icon = findImage(pager);
        assertNotNull("the QQ icon shows", icon);
        // The click tries a QQ sign-in that cannot finish because no platform is present.
        icon.performClick();
        AppDriver.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("the sign-in is tried", dialog);
        // A dialog was created but is no longer showing; the sign-in page stays and no page opens.
        assertFalse("no progress dialog is left", dialog.isShowing());
        assertFalse(login.isFinishing());
        assertNull("no page opens", AppDriver.follow());
    }

    @Test
    public void aLastThirdPartyEntryWithoutALogoLeavesTheIconsBeforeIt() {
        // The last entry has no logo and is skipped.
        MapScriptable weibo = new MapScriptable(); // no logo: skipped
        weibo.put("third_login_platform", "weibo");
        weibo.put("third_login_text", "Weibo");
        Activity login = loginWithThirdParty(qq(), weibo);

        // The QQ icon before the skipped entry still shows.
        assertNotNull("the QQ icon shows", findImage(login.findViewById(R.id.third_login_view_pager)));
    }

    /** The QQ entry of the third-party platform list, with its logo and text. */
    private static MapScriptable qq() {
        // The logo is an 8 by 8 bitmap drawable built on the app's resources.
        MapScriptable qq = new MapScriptable();
        qq.put("third_login_platform", "qq");
        qq.put("third_login_logo", new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(),
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        qq.put("third_login_text", "QQ");
        return qq;
    }

    /**
     * Opens the sign-in page with third-party sign-in configured: the third-party component, the
     * switch and the platform list with the given entries.
     */
    private static Activity loginWithThirdParty(Map<String, Object>... entries) {
        // The app is started before the component is registered and the property is set.
        AppDriver.start();
        ((ComponentManager) AppFactory.instance().getProtocol("cmp"))
                .registerComponent("com.nd.sdp.thirdlogincom", new ThirdLoginComponent());
        // The switch on the account component turns third-party sign-in on.
        AppFactory.instance().getComponent("com.nd.sdp.uc_component").setProperty("open_third_login", "true");
        MapScriptable info = new MapScriptable();
        info.put("third_login_info", List.of(entries));
        // The platform list is sent as the third_login_info event before the sign-in page is
        // opened.
        AppFactory.instance().triggerEvent(RuntimeEnvironment.getApplication(), "third_login_info", info);
        return AppDriver.open("cmp://com.nd.sdp.uc_component/login");
    }

    @Test
    public void emptyAccountOrPasswordIsRefused() {
        Activity login = AppDriver.start();
        AppDriver.signIn(login, "", "fan01pass");
        assertEquals(login.getString(R.string.uc_component_login_empty_name), ShadowToast.getTextOfLatestToast());
        AppDriver.signIn(login, "fan01", "");
        assertEquals(login.getString(R.string.uc_component_login_empty_psw), ShadowToast.getTextOfLatestToast());
        assertNull("nothing is sent", ShadowDialog.getLatestDialog());
        assertNull("no page opens", AppDriver.follow());
    }

    /** Asks for an SMS code for the mobile number, then fills it and the new password twice and submits. */
    public static void fillPasswordForm(Activity page, String mobile, String password) {
        // The same password is typed twice, so only the SMS code can make the form fail.
        submitPasswordForm(page, askSmsCode(page, mobile), password, password);
    }

    /** Types the mobile number and asks for a code; returns the code the server sent. */
    private static String askSmsCode(Activity page, String mobile) {
        ((EditText) page.findViewById(com.nd.sdp.star.ministar.R.id.uc_screen_mobile)).setText(mobile);
        // Sending is awaited through the toast with the SMS tip text; after that the local server
        // holds the code.
        page.findViewById(R.id.tvSendCode).performClick();
        String sent = page.getString(com.nd.sdp.star.ministar.R.string.uc_component_sms_tip);
        AppDriver.waitFor("the SMS code", () -> sent.equals(ShadowToast.getTextOfLatestToast()));
        return smsCode(mobile);
    }

    private static void submitPasswordForm(Activity page, String code, String password, String again) {
        ((EditText) page.findViewById(R.id.et_mobile_code)).setText(code);
        ((EditText) page.findViewById(com.nd.sdp.star.ministar.R.id.uc_screen_password)).setText(password);
        ((EditText) page.findViewById(com.nd.sdp.star.ministar.R.id.uc_screen_password_again)).setText(again);
        // Submits the form; callers check the toast or the next page.
        page.findViewById(com.nd.sdp.star.ministar.R.id.uc_screen_submit).performClick();
    }

    private static String smsCode(String mobile) {
        // Reads the last code the local account server holds for the mobile number.
        return LocalServers.server(UcServer.class).smsCode(mobile);
    }

    /** Waits for the app to open a page and builds it. */
    private static Activity waitForPage() {
        // Polls without taking the intent off the queue, then follow builds the page.
        AppDriver.waitFor("a page", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return AppDriver.follow();
    }

    /** Waits for the app to open a page and names its activity, without building it. */
    private static String nextPage() {
        AppDriver.waitFor("a page", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // getNextStartedActivity takes the intent off the queue, so the next call sees the page
        // opened after it.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    private static ImageView findImage(View view) {
        // Depth-first search that returns the first ImageView in child order, or null when there
        // is none.
        if (view instanceof ImageView) {
            return (ImageView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ImageView found = findImage(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The host's third-party sign-in component, present in the configuration but with no platform SDK. */
    private static final class ThirdLoginComponent extends ComponentBase {
        /**
         * Every override does nothing, and getPage returns null, so the host sees the component
         * but gets no page from it.
         */
        @Override
        public void goPage(Context context, PageUri pageUri) {
        }

        @Override
        public PageWrapper getPage(Context context, PageUri pageUri) {
            return null;
        }

        @Override
        public void onInit() {
        }

        @Override
        public void onDestroy() {
        }

        @Override
        public void goPageForResult(PageUri pageUri, ICallBackListener listener) {
        }
    }
}
