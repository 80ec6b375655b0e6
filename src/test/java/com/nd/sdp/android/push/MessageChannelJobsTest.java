/*
 * Checks, under Robolectric, how the message channel keeps the JPush tag set in step with the
 * signed-in user and with tag events, and how pushed extras become app events. Each test starts a
 * fresh process through AppDriver and acts on the app by sign-in, logout, triggerEvent,
 * JPushInterface.push or Application.onCreate. Because answers arrive on the main looper, each
 * test then polls JPushInterface.tags() or Robolectric's recorded broadcasts with
 * AppDriver.waitFor. The helpers tags and extras build the two payload shapes sent: a
 * MapScriptable holding a tag set, and a JSON string that nests event_addr and body twice.
 */
package com.nd.sdp.android.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.nd.component.MainContainerActivity;
import com.nd.sdp.android.module.app.ModuleLiveApplication;
import com.nd.sdp.star.ministar.AppDriver;
import com.nd.sdp.uc.ui.activity.UcLoginActivity;
import com.nd.smartcan.accountclient.UCEnv;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashSet;

/** The message channel: the user's push tags at sign-in and logout, tag events, pushed events, the sample Applications. */
@RunWith(RobolectricTestRunner.class)
public class MessageChannelJobsTest {
    /**
     * The tag the tests expect the channel to hold whenever fan01 is signed in.
     */
    private static final String USER_TAG = "tag_msg_channel_10001";

    @Test
    public void signInRegistersTheUsersPushTagAndLogoutClearsTheTags() throws Exception {
        // Empties JPush's tags first, so the wait below proves the sign-in added the tag rather
        // than finding one left by an earlier test.
        JPushInterface.setTags(RuntimeEnvironment.getApplication(), new HashSet<String>(), null);
        AppDriver.signedIn();
        // waitFor idles the main looper and rechecks every 20 ms, failing after ten seconds.
        AppDriver.waitFor("the user's tag", () -> JPushInterface.tags().contains(USER_TAG));

        AppDriver.open("cmp://com.nd.sdp.uc_component/logout");
        // The logout must reach the sign-in page before the tags are checked, and that page is
        // reused for the next sign-in.
        Activity login = AppDriver.waitForScreen(UcLoginActivity.class);
        AppDriver.waitFor("no tags", () -> JPushInterface.tags().isEmpty());

        // Signs in again from the same login activity, without a restart, so the tag must come
        // back within one process.
        AppDriver.signIn(login, "fan01", "fan01pass");
        AppDriver.waitForScreen(MainContainerActivity.class);
        AppDriver.waitFor("the user's tag again", () -> JPushInterface.tags().contains(USER_TAG));
    }

    @Test
    public void aNewProcessSetsOnlyTheTagsOfItsOwnSignIn() {
        Activity main = AppDriver.signedIn();
        // Registers a room tag through the channel's tag event, on top of the user's tag.
        AppFactory.instance().triggerEvent(main, "event_msg_channel_tag_reg", tags("tag_live_room_1001"));
        AppDriver.waitFor("the room tag", () -> JPushInterface.tags().contains("tag_live_room_1001"));

        // Clearing JPush's tags makes the restarted app start from an empty push tag set, as a new
        // process would.
        JPushInterface.setTags(RuntimeEnvironment.getApplication(), new HashSet<String>(), null);
        // restart keeps stored data, so start signs in by itself and lands on the main container.
        assertEquals(MainContainerActivity.class, AppDriver.restart().getClass()); // still signed in
        AppDriver.waitFor("the user's tag", () -> JPushInterface.tags().contains(USER_TAG));
        // Only the sign-in's tag returns; restart runs newProcess, which empties
        // MessageChannelComponent.allTags, so the room tag of the earlier run is not set again.
        assertFalse("the room of the earlier process", JPushInterface.tags().contains("tag_live_room_1001"));
    }

    @Test
    public void theTagUnregisterEventRemovesOnlyItsTags() {
        Activity main = AppDriver.signedIn();
        AppFactory.instance().triggerEvent(main, "event_msg_channel_tag_reg", tags("tag_a", "tag_b"));
        AppDriver.waitFor("both tags", () -> JPushInterface.tags().containsAll(Arrays.asList("tag_a", "tag_b", USER_TAG)));

        // Unregisters tag_a only; tag_b and the user's tag must survive.
        AppFactory.instance().triggerEvent(main, "event_msg_channel_tag_unreg", tags("tag_a"));
        AppDriver.waitFor("tag_a removed", () -> !JPushInterface.tags().contains("tag_a"));
        assertTrue(JPushInterface.tags().containsAll(Arrays.asList("tag_b", USER_TAG)));
    }

    @Test
    public void aPushWithAnEventAddrTriggersThatEventAndTheChannelsOwnEventSetsTags() throws Exception {
        AppDriver.signedIn();
        // Pushes are addressed to the user's tag, so it must be set before anything is pushed.
        AppDriver.waitFor("the user's tag", () -> JPushInterface.tags().contains(USER_TAG));
        Application app = RuntimeEnvironment.getApplication();

        JSONObject line = new JSONObject().put("uid", "7").put("level", "2").put("name", "Star").put("message", "hi");
        // A chat line pushed with a display_type, whose event_addr names the chatroom event.
        assertTrue(JPushInterface.push(USER_TAG, extras("event_chatroom_sendmsg", line, true)));
        // The chatroom event ends up as a broadcast with the module's message_received_action;
        // chatBroadcast returns null until it is recorded.
        AppDriver.waitFor("the chat broadcast", () -> chatBroadcast(app) != null);
        JSONObject message = new JSONObject(chatBroadcast(app).getStringExtra("key_message"));
        assertEquals("event_chatroom_sendmsg", message.getString("event_addr"));
        assertEquals("hi", message.getJSONObject("body").getString("message"));

        // The channel's own event carries a tags array in its body; receiving it adds tag_news to
        // the tag set.
        JSONObject news = new JSONObject().put("tags", new JSONArray().put("tag_news"));
        JPushInterface.push(USER_TAG, extras("event_msg_channel_me", news, true));
        AppDriver.waitFor("the pushed tag", () -> JPushInterface.tags().contains("tag_news"));

        JSONObject ignored = new JSONObject().put("tags", new JSONArray().put("tag_ignored"));
        // The same event without display_type.
        JPushInterface.push(USER_TAG, extras("event_msg_channel_me", ignored, false));
        // There is nothing to wait for when a push is ignored, so the looper is drained once
        // before the negative check.
        AppDriver.idle();
        assertFalse("no display_type: not a channel message", JPushInterface.tags().contains("tag_ignored"));
    }

    @Test
    @Config(application = MessageChannelApplication.class)
    public void thePushSampleApplicationSetsUpTheFactoryAndStartsThePushService() {
        Application app = AppDriver.newProcess();
        // Clears the flag first, so the check below shows that onCreate set it.
        ReflectionHelpers.setStaticField(JPushInterface.class, "debugMode", false);
        // newProcess has torn down the factory and singletons, so onCreate runs again on a fresh
        // process state.
        app.onCreate();
        assertTrue(AppFactory.instance().isInited());
        assertNotNull(AppFactory.instance().getComponent("com.nd.sdp.component.message_channel"));
        assertTrue("JPush set up in debug mode", (Boolean) ReflectionHelpers.getStaticField(JPushInterface.class, "debugMode"));
    }

    @Test
    @Config(application = ModuleLiveApplication.class)
    public void theLiveSampleApplicationSetsUpTheFactoryAndTriesItsPlaceholderSignIn() {
        Application app = AppDriver.newProcess();
        app.onCreate();
        assertTrue(AppFactory.instance().isInited());
        assertNotNull(AppFactory.instance().getComponent("com.nd.sdp.component.live"));
        // The live sample points the account client at the pre-product environment.
        assertEquals(UCEnv.PreProduct, UCManager.getInstance().getEnv());
        // Lets the sample's sign-in attempt answer before checking that no user is signed in.
        AppDriver.idle();
        assertNull("the placeholder account does not sign in", UCManager.getInstance().getCurrentUser());
    }

    /**
     * Wraps the names in a HashSet under "tags": duplicates collapse, and no names give an empty
     * set.
     */
    private static MapScriptable<String, Object> tags(String... names) {
        MapScriptable<String, Object> param = new MapScriptable<String, Object>();
        param.put("tags", new HashSet<String>(Arrays.asList(names)));
        return param;
    }

    /** A message channel push: {display_type, event_addr, body: {event_addr, body}}. */
    private static String extras(String event, JSONObject body, boolean displayType) throws Exception {
        // For example, extras("e", {"a":1}, true) holds event_addr "e", body {event_addr "e", body
        // {"a":1}} and display_type "0".
        JSONObject extras = new JSONObject().put("event_addr", event)
                .put("body", new JSONObject().put("event_addr", event).put("body", body));
        // Without display_type the channel treats the push as not its message, which the last push
        // of the push test relies on.
        if (displayType) {
            extras.put("display_type", "0");
        }
        return extras.toString();
    }

    private static Intent chatBroadcast(Application app) {
        // Scans every broadcast recorded so far and returns the first with the chat action; null
        // means none yet, which the waitFor relies on.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("com.nd.sdp.android.module.message_received_action".equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }
}
