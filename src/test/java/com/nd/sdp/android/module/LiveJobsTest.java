/*
 * Exercises the live show against local live, social, user and life servers. Each test signs in or
 * out through AppDriver, opens the live page, and drives the preview page, the network-dependent
 * player gate and the live room. The room's Vitamio player is brought up by hand through
 * showVideo, because Robolectric draws no surface. Start and end pushes from LiveServer move the
 * pages between states, and chat lines pushed back through the social server are read from the
 * room's texts. The life server is reset before each test and the user server after each one, so
 * that levels and nicknames set in one test do not carry into another.
 */
package com.nd.sdp.android.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.sdp.android.module.activity.ModuleLiveLiveShowActivity;
import com.nd.sdp.android.module.activity.ModuleLivePreviewActivity;
import com.nd.sdp.star.ministar.AppDriver;
import com.nd.sdp.uc.ui.activity.UcLoginActivity;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import localserver.LifeServer;
import localserver.LiveServer;
import localserver.LocalServers;
import localserver.UcServer;

/** The live show: the announced show, the player gate, the live room's player and chat, the end of a live. */
@RunWith(RobolectricTestRunner.class)
public class LiveJobsTest {
    /**
     * This is the component URL that AppDriver.open resolves to the live preview page.
     */
    private static final String LIVE_PAGE = "cmp://com.nd.sdp.component.live/live_page";

    @Before
    public void freshUsers() {
        LocalServers.server(LifeServer.class).reset(); // the chat names the users by their life cards
    }

    @After
    public void seededNicknames() {
        // Some tests rename user 10001. Resetting the user server afterwards puts back the
        // nicknames that the next test expects.
        LocalServers.server(UcServer.class).reset();
    }

    @Test
    public void theLivePageShowsTheAnnouncedShowAndTheWatchButtonOnceItIsLive() {
        AppDriver.signedIn();
        // The live is ended before the page opens, so the page first shows its not-live state. The
        // start push below then has a visible change to cause.
        server().endLive();
        Activity page = AppDriver.open(LIVE_PAGE);
        assertEquals(ModuleLivePreviewActivity.class, page.getClass());
        AppDriver.waitFor("the show", () -> AppDriver.texts(page).contains("Evening live with the star"));
        assertTrue(AppDriver.texts(page).contains("Tonight at 20:00 the star sings and chats with fans."));
        assertTrue(AppDriver.texts(page).contains(page.getString(R.string.module_live_show_xuanxuan_live)));
        assertEquals("not live: no watch button", View.GONE, watchButton(page).getVisibility());

        server().startLive();
        // The page is not reopened here: the button has to appear through the push alone.
        AppDriver.waitFor("the start push", () -> watchButton(page).getVisibility() == View.VISIBLE);
    }

    @Test
    public void watchingPassesThePlayerGateIntoTheRoomWhosePlayerPreparesAndStarts() {
        AppDriver.signedIn();
        server().startLive();
        // On a mobile network the watch button opens the not-Wi-Fi tip dialog instead of going
        // straight into the room.
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        Activity page = AppDriver.open(LIVE_PAGE);
        AppDriver.waitFor("the watch button", () -> watchButton(page).getVisibility() == View.VISIBLE);
        watchButton(page).performClick();

        Dialog notWifi = ShadowDialog.getLatestDialog();
        assertEquals(page.getString(R.string.module_live_not_wifi_network_tip),
                ((TextView) notWifi.findViewById(R.id.module_live_tip_dialog_title)).getText().toString());
        // The first button of the tip dialog is the one that continues into the room despite the
        // mobile network.
        notWifi.findViewById(R.id.module_live_tip_dialog_first_btn).performClick();
        ModuleLiveLiveShowActivity room = AppDriver.waitForScreen(ModuleLiveLiveShowActivity.class);
        assertTrue("the player gate initialised the player", Vitamio.isInitialized(room));
        // The room's tag carries the live room id 1001. Chat sends and pushes are addressed by
        // this tag.
        assertEquals("tag_live_room_1001", room.getIntent().getStringExtra("tag"));

        // The player only prepares once the video surface exists, so the surface has to be
        // supplied by hand.
        MediaPlayer player = showVideo(room);
        AppDriver.waitFor("the player to start", player::isPlaying);
        assertEquals(View.GONE, room.findViewById(R.id.loadingRL).getVisibility());
    }

    @Test
    public void theStreamIsTheOneThePlayUrlNamesAndOnlyPlaysWhileLive() {
        // The room is built directly, without signing in, so only the local servers are needed.
        LocalServers.start();
        server().startLive();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModuleLiveLiveShowActivity.class)
                .putExtra("rtmp_play_url", "rtmp://no-such-stream.example/live/1");
        ModuleLiveLiveShowActivity room = Robolectric.buildActivity(ModuleLiveLiveShowActivity.class, intent).setup().get();
        MediaPlayer player = showVideo(room);
        // This is the text of the toast the room shows when the player reports an error.
        AppDriver.waitFor("the player's error", () -> "文件或者网络相关操作错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(player.isPlaying());

        server().endLive();
        // This room is built with no play URL extra, and the live has ended, so the player is
        // expected to fail again.
        ModuleLiveLiveShowActivity over = Robolectric.buildActivity(ModuleLiveLiveShowActivity.class).setup().get();
        // The toast from the first room is still the latest toast, so it is cleared here.
        // Otherwise the wait below would pass at once.
        ShadowToast.reset();
        MediaPlayer ended = showVideo(over);
        AppDriver.waitFor("the player's error", () -> "文件或者网络相关操作错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ended.isPlaying());
    }

    @Test
    public void aSentMessageComesBackThroughPushAsTheUsersLevelAndNicknameAndText() {
        // The pushed chat line takes its nickname from the user server and its level from the life
        // server.
        LocalServers.server(UcServer.class).user(10001).put("nick_name", "Front Row");
        LocalServers.server(LifeServer.class).user(10001).put("level", 4);
        ModuleLiveLiveShowActivity room = enterRoom();
        EditText input = room.findViewById(R.id.module_live_show_input_message_et);
        input.setText("hello star");
        room.findViewById(R.id.module_live_show_send_msg_btn).performClick();
        // Sending clears the input box straight away, before the message comes back through push.
        assertEquals("", input.getText().toString());

        AppDriver.waitFor("the pushed line", () -> AppDriver.texts(room).contains("Lv4 Front Row:hello star"));
        // The line appears exactly once, so the room does not add a local copy on top of the
        // pushed one.
        assertEquals(1, AppDriver.texts(room).stream().filter("Lv4 Front Row:hello star"::equals).count());
        ArrayList<View> found = new ArrayList<View>();
        room.getWindow().getDecorView().findViewsWithText(found, "hello star", View.FIND_VIEWS_WITH_TEXT);
        // The first view found is taken to be the chat line. Its text is a Spanned with styled
        // parts.
        Spanned line = (Spanned) ((TextView) found.get(0)).getText();
        ForegroundColorSpan yellow = line.getSpans(0, 1, ForegroundColorSpan.class)[0];
        // The span that starts at the first character ends at index 14, the length of "Lv4 Front
        // Row:". So the level, nickname and colon are coloured and the message text is not.
        assertEquals("coloured up to the colon", "Lv4 Front Row:".length(), line.getSpanEnd(yellow));
    }

    @Test
    public void anEmptyMessageOrASignedOutViewerSendsNothing() {
        ModuleLiveLiveShowActivity room = enterRoom();
        // Counting the lines on the live server before and after shows that neither attempt below
        // reaches the server.
        int before = server().lines().size();
        room.findViewById(R.id.module_live_show_send_msg_btn).performClick();
        // The input is still empty here, so the send button only shows this toast.
        assertEquals(room.getString(R.string.module_say_something_and_try), ShadowToast.getTextOfLatestToast());

        AppDriver.open("cmp://com.nd.sdp.uc_component/logout");
        AppDriver.waitForScreen(UcLoginActivity.class);
        ((EditText) room.findViewById(R.id.module_live_show_input_message_et)).setText("anyone there?");
        room.findViewById(R.id.module_live_show_send_msg_btn).performClick();
        // This toast is the room's message for a signed-out viewer who tries to send.
        assertEquals("请先登录再发言", ShadowToast.getTextOfLatestToast());
        // Idling lets any queued request go out before the server's lines are counted.
        AppDriver.idle();
        assertEquals(before, server().lines().size());
    }

    @Test
    public void theEndOfLivePushShowsTheLiveOverDialogWhichClosesTheRoom() {
        ModuleLiveLiveShowActivity room = enterRoom();
        // The end push reaches the room while it is open, and the room reacts with the tip dialog.
        server().endLive();
        AppDriver.waitFor("the live-over dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && room.getString(R.string.module_live_live_over_tip).equals(((TextView) ShadowDialog.getLatestDialog()
                        .findViewById(R.id.module_live_tip_dialog_title)).getText().toString()));
        Dialog over = ShadowDialog.getLatestDialog();
        // The live-over dialog shows only its first button. That button closes the room.
        assertEquals(View.GONE, over.findViewById(R.id.module_live_tip_dialog_btn_sencond_btn).getVisibility());
        over.findViewById(R.id.module_live_tip_dialog_first_btn).performClick();
        assertTrue(room.isFinishing());
    }

    @Test
    public void aSignedOutViewerStillSeesTheChat() throws Exception {
        LocalServers.server(UcServer.class).user(10001).put("nick_name", "Front Row");
        LocalServers.server(LifeServer.class).user(10001).put("level", 4);
        AppDriver.signedIn();
        AppDriver.open("cmp://com.nd.sdp.uc_component/logout");
        AppDriver.waitForScreen(UcLoginActivity.class);
        // The viewer is signed out before entering the room, so the line below comes from outside
        // the app.
        ModuleLiveLiveShowActivity room = watchLive();

        // This posts the chat line straight to the social server's push endpoint for the room's
        // tag, as user 10001 would send it. The app only receives the line.
        HttpURLConnection say = (HttpURLConnection) new URL("http://" + LocalServers.address("social.example")
                + "/v0.8/app/tag/chatRoomComponent/push").openConnection();
        say.setDoOutput(true);
        say.getOutputStream().write("{\"message\":\"hello star\",\"tag\":\"tag_live_room_1001\",\"uid\":10001}"
                .getBytes("UTF-8"));
        assertEquals(200, say.getResponseCode());
        AppDriver.waitFor("the pushed line", () -> AppDriver.texts(room).contains("Lv4 Front Row:hello star"));
    }

    @Test
    public void theLivePageRecreatedHoldsOnePreview() {
        // A signed-in user is needed before the preview activity is built directly. Building it
        // directly skips the component URL.
        AppDriver.signedIn();
        ActivityController<ModuleLivePreviewActivity> page = Robolectric.buildActivity(ModuleLivePreviewActivity.class)
                .setup();
        page.recreate();
        // After recreate, the fragment manager holds only one fragment. So the fragment restored
        // by the system is not joined by a second, newly added preview.
        assertEquals(1, page.get().getSupportFragmentManager().getFragments().size());
    }

    /** Signs in, opens the live page of a live show on Wi-Fi and taps watch; returns the live room. */
    private static ModuleLiveLiveShowActivity enterRoom() {
        AppDriver.signedIn();
        return watchLive();
    }

    /** Opens the live page of a live show on Wi-Fi and taps watch; returns the live room. */
    private static ModuleLiveLiveShowActivity watchLive() {
        // The live is started before the page opens, so the watch button can become visible.
        server().startLive();
        // On Wi-Fi the watch button skips the tip dialog, which is why the room can be awaited
        // directly after the click.
        setNetwork(ConnectivityManager.TYPE_WIFI);
        Activity page = AppDriver.open(LIVE_PAGE);
        AppDriver.waitFor("the watch button", () -> watchButton(page).getVisibility() == View.VISIBLE);
        watchButton(page).performClick();
        return AppDriver.waitForScreen(ModuleLiveLiveShowActivity.class);
    }

    /** The video view's surface comes up (Robolectric draws none); returns the room's player. */
    private static MediaPlayer showVideo(ModuleLiveLiveShowActivity room) {
        room.onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        // The player is a private field of the room and is read by reflection.
        return ReflectionHelpers.getField(room, "mMediaPlayer");
    }

    private static View watchButton(Activity page) {
        return page.findViewById(R.id.module_live_show_see_live_but);
    }

    private static LiveServer server() {
        return LocalServers.server(LiveServer.class);
    }

    private static void setNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // This replaces the active network with a connected one of the given type. The live page
        // checks this network when the watch button is tapped.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
                true, NetworkInfo.State.CONNECTED));
    }
}
