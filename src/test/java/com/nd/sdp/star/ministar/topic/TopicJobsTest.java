/*
 * Drives the Topic screen end to end under Robolectric against a local star server. Each test
 * signs in through AppDriver, opens the topic page or taps the Topic tab, and waits until the
 * pager's adapter holds three topics. It then clicks, drags or pushes messages, and checks both
 * the views and what the server recorded. The server is fetched and reset before every test, so a
 * topic added or deleted in one test does not carry into the next. The helpers read the pager
 * three ways: through the adapter's list (ids), through its child views (contents, item), or
 * through the adapter's private page map (page). events counts recorded events while holding the
 * server's lock.
 */
package com.nd.sdp.star.ministar.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.fasterxml.jackson.databind.JsonNode;
import com.nd.component.MainContainerActivity;

import com.nd.sdp.star.ministar.AppDriver;
import com.nd.sdp.star.ministar.R;
import com.nd.sdp.star.ministar.module.topic.main.business.TopicMainAudioPlay;
import com.nd.sdp.star.ministar.module.topic.main.entity.TopicItem;
import com.nd.sdp.star.ministar.module.topic.main.ui.activity.TopicMainActivity;
import com.nd.sdp.star.ministar.module.topic.main.ui.activity.TopicMainOriginalPicActivity;
import com.nd.sdp.star.ministar.module.topic.main.ui.activity.TopicMainPlayVideoActivity;
import com.nd.sdp.star.ministar.module.topic.main.ui.adapter.TopicMainPagerAdapter;
import com.nd.sdp.star.ministar.module.topic.main.ui.dialog.TopicMainStarReplayDlg;
import com.nd.sdp.star.ministar.module.topic.main.util.TopicMainUtils;
import com.nd.sdp.star.starmodule.widget.OverscrollViewPager;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;
import localserver.LocalServers;
import localserver.StarServer;
import uk.co.senab.photoview.PhotoView;

/**
 * The Topic tab's jobs: the newest topics, older ones and refresh by over-scroll, like and unlike, a star's
 * delete, the full-size picture, audio, video, the pushed badge and star reply, the collect events.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicJobsTest {
    private static final String TOPIC_PAGE = "cmp://com.nd.sdp.component.topic/topic_main";
    private static final String TOPIC_ID = "com.nd.sdp.component.topic";

    /**
     * The shared local star server, looked up and reset before each test; the tests add topics to
     * it, check deletions on it and read its recorded events.
     */
    private StarServer server;

    @Before
    public void freshServer() {
        server = LocalServers.server(StarServer.class);
        // Resetting puts the topics back to their starting set, which the first-page assertions
        // (t4, t3, t2) and the older page (t1) rely on.
        server.reset();
    }

    @Test
    public void theTopicTabShowsTheNewestTopicsAndOverScrollLoadsOlderOnesAndRefreshes() {
        AppDriver.signedIn();
        TopicMainActivity topics = (TopicMainActivity) AppDriver.open(TOPIC_PAGE);
        OverscrollViewPager pager = topics.findViewById(R.id.topic_main_view_pager);
        // Loading is asynchronous, so the test polls until the adapter holds the first page of
        // three before reading ids or contents.
        AppDriver.waitFor("the first page", () -> ids(pager).size() == 3);
        assertEquals(List.of("t4", "t3", "t2"), ids(pager));
        assertTrue(contents(pager).contains("New song is out"));

        // pulled past the last page: the topics older than the shown one are appended
        ViewPager view = pager.getOverscrollView();
        // Moves to the last of the three pages without animation, so the drag below goes past the
        // end instead of just turning a page.
        view.setCurrentItem(2, false);
        AppDriver.idle();
        // A drag with direction -1 runs from the right edge toward the left, pulling past the last
        // page.
        pull(pager, -1);
        // The older topic t1 is appended after t2, and the three already shown stay in place.
        AppDriver.waitFor("the older page", () -> ids(pager).equals(List.of("t4", "t3", "t2", "t1")));

        // pulled past the first page: the newest topics again, a new one first
        LocalServers.server(StarServer.class).addTopic("t5", 1450000005000L, "Thank you all");
        // Back to the first page, so the pull with direction 1 goes past the start.
        view.setCurrentItem(0, false);
        AppDriver.idle();
        pull(pager, 1);
        // The refresh replaces the list with the newest three: t2 and t1 drop out, and t5 comes
        // first.
        AppDriver.waitFor("the refresh", () -> ids(pager).equals(List.of("t5", "t4", "t3")));
    }

    @Test
    public void likeAndUnlikeChangeTheCount() {
        AppDriver.signedIn();
        TopicMainActivity topics = (TopicMainActivity) AppDriver.open(TOPIC_PAGE);
        OverscrollViewPager pager = topics.findViewById(R.id.topic_main_view_pager);
        AppDriver.waitFor("the first page", () -> ids(pager).size() == 3);
        // The page is found by its shown text rather than its id, so it must already be one of the
        // pager's child views.
        View item = item(pager, "New song is out");
        TextView count = item.findViewById(R.id.topic_main_pager_tv_up_count);
        // This topic starts with one like on the reset server.
        assertEquals("1", count.getText().toString());

        // The first click likes (1 becomes 2) and the same control clicked again unlikes (2
        // becomes 1); each change is awaited because it goes through the server.
        item.findViewById(R.id.topic_main_pager_ll_up).performClick();
        AppDriver.waitFor("the like", () -> "2".equals(count.getText().toString()));
        item.findViewById(R.id.topic_main_pager_ll_up).performClick();
        AppDriver.waitFor("the unlike", () -> "1".equals(count.getText().toString()));
    }

    @Test
    public void aStarAccountDeletesATopic() {
        Activity login = AppDriver.start();
        // The component's is_star property is set before signing in, so the Topic tab reached
        // through the sign-in already sees it.
        AppFactory.instance().getComponent(TOPIC_ID).setProperty("is_star", "true");
        AppDriver.signIn(login, "fan01", "fan01pass");
        OverscrollViewPager pager = topicTab(AppDriver.waitForScreen(MainContainerActivity.class));
        // page turns the pager to t3, the middle topic, and returns its view.
        View delete = page(pager, "t3").findViewById(R.id.topic_main_ll_delete_dynamic);
        assertTrue(delete.isShown());

        delete.performClick();
        // The delete asks for confirmation; the left button of the latest dialog confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.topic_main_dlg_tv_left).performClick();
        // t3 is taken out of the middle of the list, leaving t4 and t2.
        AppDriver.waitFor("the delete", () -> ids(pager).equals(List.of("t4", "t2")));
        assertFalse(server.hasTopic("t3"));
        assertEquals("已删除", ShadowToast.getTextOfLatestToast());
        // After the delete the current item is the topic that followed t3: index 1 of [t4, t2] is
        // t2.
        assertEquals("the next topic shows", "t2", ids(pager).get(pager.getOverscrollView().getCurrentItem()));
    }

    /**
     * Native graphics mode lets the picture really decode into a BitmapDrawable.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPictureShowsInTheTabAndOpensFullSize() {
        OverscrollViewPager pager = topicTab(AppDriver.signedIn());
        View page = page(pager, "t4");
        // With the default sign-in and no is_star property, the delete control is GONE.
        assertEquals("a fan deletes nothing", View.GONE, page.findViewById(R.id.topic_main_ll_delete_dynamic).getVisibility());
        ImageView picture = page.findViewById(R.id.topic_main_pager_iv_content);
        // Polls until the image view holds a decoded bitmap rather than an empty or placeholder
        // drawable.
        AppDriver.waitFor("the decoded picture", () -> picture.getDrawable() instanceof BitmapDrawable);

        picture.performClick();
        TopicMainOriginalPicActivity full = AppDriver.waitForScreen(TopicMainOriginalPicActivity.class);
        // The full-size page gets the original picture's address through an intent extra.
        assertTrue(full.getIntent().getStringExtra("KEY_ORIGINAL_PIC_URL").endsWith("/media/raw1.jpg"));
        PhotoView photo = full.findViewById(R.id.topic_main_photoview);
        // Done means the photo view has a drawable and the loading view is no longer shown.
        AppDriver.waitFor("the picture", () -> photo.getDrawable() != null
                && !full.findViewById(R.id.topic_main_ll_loading).isShown());
    }

    @Test
    public void audioPlaysAndStops() {
        OverscrollViewPager pager = topicTab(AppDriver.signedIn());
        View page = page(pager, "t2");
        // The audio is cached in the module's cache directory under the topic id, here t2.
        File file = new File(TopicMainUtils.getCacheDir(pager.getContext()), "t2");
        // Robolectric's shadow player only plays data sources it has media info for; this
        // registers a 12000 ms duration and no preparation delay for the cache path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(12000, 0));
        // Reads the private player of the audio singleton so the test can ask whether it is
        // playing.
        MediaPlayer player = ReflectionHelpers.getField(TopicMainAudioPlay.getInstance(), "mPlayer");

        page.findViewById(R.id.topic_main_ll_audio).performClick();
        // Playing starts only after the download and prepare, hence the wait.
        AppDriver.waitFor("the audio", player::isPlaying);
        // The audio was downloaded into the cache file before playing.
        assertTrue(file.length() > 0);
        // Starting the audio records one openTopicVoice event on the server.
        AppDriver.waitFor("the collect", () -> events("openTopicVoice") == 1);
        // A second tap on the same control stops playback, checked at once without waiting.
        page.findViewById(R.id.topic_main_ll_audio).performClick();
        assertFalse(player.isPlaying());
    }

    @Test
    public void audioThatCannotBePlayedShowsReadyAgain() throws Exception {
        OverscrollViewPager pager = topicTab(AppDriver.signedIn());
        View page = page(pager, "t2");
        File file = new File(TopicMainUtils.getCacheDir(pager.getContext()), "t2");
        // Three bytes are written so the cache file exists with content before the tap.
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        // The shadow player throws this IOException when that path is set as its data source.
        ShadowMediaPlayer.addException(DataSource.toDataSource(file.getAbsolutePath()), new IOException("unreadable"));

        page.findViewById(R.id.topic_main_ll_audio).performClick();
        // After the failed play the audio icon's background is the ready drawable again, checked
        // right after the click.
        assertEquals(R.drawable.topic_main_pager_audio_ready,
                shadowOf(page.findViewById(R.id.topic_main_audio_img).getBackground()).getCreatedFromResId());
    }

    @Test
    public void aVideoDownloadsAndOpensItsPlayer() {
        OverscrollViewPager pager = topicTab(AppDriver.signedIn());
        // Tapping play on t3's page starts the download and then opens the player page.
        page(pager, "t3").findViewById(R.id.topic_main_btn_play_video).performClick();
        TopicMainPlayVideoActivity player = AppDriver.waitForScreen(TopicMainPlayVideoActivity.class);
        // The KEY_VIDEO_URL extra holds the local file path of the downloaded video, not a network
        // address.
        File file = new File(player.getIntent().getStringExtra("KEY_VIDEO_URL"));
        // The video is cached under its topic id in the same cache directory as the audio.
        assertEquals(new File(TopicMainUtils.getCacheDir(player), "t3"), file);
        assertTrue(file.length() > 0);
        // The shadow VideoView records the path it was given, which must be the cached file.
        assertEquals(file.getPath(), shadowOf((VideoView) player.findViewById(R.id.topic_main_video_view)).getVideoPath());
        // Opening the video records one openTopicVideo event.
        AppDriver.waitFor("the collect", () -> events("openTopicVideo") == 1);
    }

    @Test
    public void pushedTopicEventsShowTheTabBadgeAndTheStarReply() throws Exception {
        MainContainerActivity main = AppDriver.signedIn();
        OverscrollViewPager pager = topicTab(main);
        // The current user's uid builds the per-user push tag.
        long uid = UCManager.getInstance().getCurrentUser().getUser().getUid();
        // The app must have subscribed to both tags, the shared tag_topic_all and tag_topic_ plus
        // the uid, before pushes can reach it.
        AppDriver.waitFor("the topic tags", () -> JPushInterface.tags().containsAll(List.of("tag_topic_all", "tag_topic_" + uid)));
        // The badge is a count view inside the Topic tab of the foot bar.
        TextView badge = tab(main, "Topic").findViewById(com.nd.component.R.id.main_foot_count_msg);

        // The new topic is put on the server first, so the refresh triggered after the push can
        // fetch it.
        server.addTopic("t5", 1450000005000L, "Thank you all");
        // push is asserted true as a check that the message was taken on the tag.
        assertTrue(JPushInterface.push("tag_topic_all", push("event_topic_all", new JSONObject())));
        // The event on the shared tag shows the badge on the tab.
        AppDriver.waitFor("the badge", badge::isShown);
        tab(main, "Topic").performClick();
        // Tapping the tab refreshes to the newest three, t5 first, and the badge is then hidden.
        AppDriver.waitFor("the refresh", () -> ids(pager).equals(List.of("t5", "t4", "t3")));
        assertFalse(badge.isShown());

        // The star reply carries the text in data, the experience gain in exp, and the topic it
        // answers.
        JSONObject reply = new JSONObject().put("data", "Thanks for the flowers").put("exp", 5).put("topicId", "t4");
        // The reply goes to the per-user tag as event_topic_one.
        assertTrue(JPushInterface.push("tag_topic_" + uid, push("event_topic_one", reply)));
        AppDriver.waitFor("the reply", () -> ShadowDialog.getLatestDialog() instanceof TopicMainStarReplayDlg);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("Thanks for the flowers", ((TextView) notice.findViewById(R.id.topic_main_tv_tip)).getText().toString());
        // An exp of 5 is shown as EXP + 5.
        assertEquals("EXP + 5", ((TextView) notice.findViewById(R.id.topic_main_tv_exp)).getText().toString());
    }

    @Test
    public void openingTheTopicPageRecordsTheCollectEvent() {
        topicTab(AppDriver.signedIn());
        AppDriver.waitFor("the collect", () -> events("openTopic") == 1);
        // The events list is read under the server's lock, the same lock events() takes.
        synchronized (server) {
            JsonNode event = server.events.stream().filter(e -> "openTopic".equals(e.path("property_code").asText()))
                    .findFirst().get();
            assertEquals("10012101", event.path("event_type").asText());
            // The event's target is the signed-in user's uid written as a string.
            assertEquals(String.valueOf(UCManager.getInstance().getCurrentUser().getUser().getUid()),
                    event.path("event_target").asText());
        }
    }

    /** Taps the Topic tab; returns its pager once the first page is in. */
    private static OverscrollViewPager topicTab(MainContainerActivity main) {
        // The tab is tapped first; its page is then looked up in the container.
        tab(main, "Topic").performClick();
        // the shown tab's page is its own window's view inside the container
        View page = ((ViewGroup) main.findViewById(com.nd.component.R.id.main_frame_layout)).getChildAt(0);
        // The pager is looked up inside that page, not in the activity, because the page sits in
        // the container's frame.
        OverscrollViewPager pager = page.findViewById(R.id.topic_main_view_pager);
        // Waiting here means callers can index the first three topics at once.
        AppDriver.waitFor("the first page", () -> ids(pager).size() == 3);
        return pager;
    }

    /**
     * Walks the foot bar's children and matches each tab by its text label; an unknown name throws
     * AssertionError, so a renamed tab fails the test.
     */
    private static View tab(MainContainerActivity main, String name) {
        ViewGroup bar = main.findViewById(com.nd.component.R.id.main_foot_layout);
        for (int i = 0; i < bar.getChildCount(); i++) {
            TextView text = bar.getChildAt(i).findViewById(com.nd.component.R.id.main_foot_text);
            if (name.equals(text.getText().toString())) {
                return bar.getChildAt(i);
            }
        }
        throw new AssertionError("no tab " + name);
    }

    /** Turns the pager to a topic; returns its page. */
    private static View page(OverscrollViewPager pager, String id) {
        ViewPager view = pager.getOverscrollView();
        // indexOf gives -1 for an id the pager does not hold; ViewPager clamps that to the first
        // page.
        view.setCurrentItem(ids(pager).indexOf(id), false);
        // Idling lets the pager lay out and instantiate the page before its view is read.
        AppDriver.idle();
        // The adapter's private map is keyed by position; get returns null if the page at that
        // position has not been instantiated.
        Map<Integer, View> pages = ReflectionHelpers.getField(view.getAdapter(), "mHashMap");
        return pages.get(view.getCurrentItem());
    }

    /** How many events with the property code the server recorded. */
    private long events(String code) {
        synchronized (server) {
            // Counts only events whose property_code equals the code; the stream runs under the
            // server's lock.
            return server.events.stream().filter(e -> code.equals(e.path("property_code").asText())).count();
        }
    }

    /** A message channel push of a topic event: {display_type, event_addr, body: {event_addr, body}}. */
    private static String push(String event, JSONObject body) throws Exception {
        // event_addr is written both at the top level and inside body. For example,
        // push("event_topic_all", {}) gives
        // {"display_type":"0","event_addr":"event_topic_all","body":{"event_addr":"event_topic_all","body":{}}}.
        return new JSONObject().put("display_type", "0").put("event_addr", event)
                .put("body", new JSONObject().put("event_addr", event).put("body", body)).toString();
    }

    /** Drags across the pager: direction 1 pulls to the right (past the first page), -1 to the left. */
    private static void pull(OverscrollViewPager pager, int direction) {
        // For a width of 1080, direction 1 runs from 10 to 10 + 1060 = 1070, and direction -1 runs
        // from 1070 to 1070 - 1060 = 10. Both keep 10 pixels from each edge.
        float from = direction > 0 ? 10 : pager.getWidth() - 10;
        float to = from + direction * (pager.getWidth() - 20);
        long t = SystemClock.uptimeMillis();
        // The four events share one down time and are 50 ms apart: down, a move halfway, a move to
        // the end, then up, all at y 100.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (from + to) / 2, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, to, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, to, 100, 0));
        // Idling after the up lets the pager act on the over-scroll and start any load.
        AppDriver.idle();
    }

    /** The topics the pager holds, in page order. */
    private static List<String> ids(OverscrollViewPager pager) {
        List<String> ids = new ArrayList<>();
        // The adapter's list is read as plain objects and each is cast to TopicItem for its id.
        for (Object item : ((TopicMainPagerAdapter) pager.getOverscrollView().getAdapter()).getList()) {
            ids.add(((TopicItem) item).getTopicId());
        }
        return ids;
    }

    /** The text of each page the pager holds, in page order. */
    private static List<String> contents(OverscrollViewPager pager) {
        List<String> texts = new ArrayList<>();
        ViewGroup view = pager.getOverscrollView();
        // Only the pager's current child views are read, in child order.
        for (int i = 0; i < view.getChildCount(); i++) {
            texts.add(((TextView) view.getChildAt(i).findViewById(R.id.topic_main_tv_content)).getText().toString());
        }
        return texts;
    }

    /**
     * Finds the child page whose content text equals the given text; no match throws
     * AssertionError.
     */
    private static View item(OverscrollViewPager pager, String content) {
        ViewGroup view = pager.getOverscrollView();
        for (int i = 0; i < view.getChildCount(); i++) {
            View page = view.getChildAt(i);
            if (content.equals(((TextView) page.findViewById(R.id.topic_main_tv_content)).getText().toString())) {
                return page;
            }
        }
        throw new AssertionError("no page " + content);
    }
}
