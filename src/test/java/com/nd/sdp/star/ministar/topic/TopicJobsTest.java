package com.nd.sdp.star.ministar.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.sdp.star.ministar.AppDriver;
import com.nd.sdp.star.ministar.R;
import com.nd.sdp.star.ministar.module.topic.main.entity.TopicItem;
import com.nd.sdp.star.ministar.module.topic.main.ui.activity.TopicMainActivity;
import com.nd.sdp.star.ministar.module.topic.main.ui.adapter.TopicMainPagerAdapter;
import com.nd.sdp.star.starmodule.widget.OverscrollViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import localserver.LocalServers;
import localserver.StarServer;

/** The Topic tab's jobs: the newest topics, older ones and refresh by over-scroll, like and unlike. */
@RunWith(RobolectricTestRunner.class)
public class TopicJobsTest {
    private static final String TOPIC_PAGE = "cmp://com.nd.sdp.component.topic/topic_main";

    @Test
    public void theTopicTabShowsTheNewestTopicsAndOverScrollLoadsOlderOnesAndRefreshes() {
        AppDriver.signedIn();
        TopicMainActivity topics = (TopicMainActivity) AppDriver.open(TOPIC_PAGE);
        OverscrollViewPager pager = topics.findViewById(R.id.topic_main_view_pager);
        AppDriver.waitFor("the first page", () -> ids(pager).size() == 3);
        assertEquals(List.of("t4", "t3", "t2"), ids(pager));
        assertTrue(contents(pager).contains("New song is out"));

        // pulled past the last page: the topics older than the shown one are appended
        ViewPager view = pager.getOverscrollView();
        view.setCurrentItem(2, false);
        AppDriver.idle();
        pull(pager, -1);
        AppDriver.waitFor("the older page", () -> ids(pager).equals(List.of("t4", "t3", "t2", "t1")));

        // pulled past the first page: the newest topics again, a new one first
        LocalServers.server(StarServer.class).addTopic("t5", 1450000005000L, "Thank you all");
        view.setCurrentItem(0, false);
        AppDriver.idle();
        pull(pager, 1);
        AppDriver.waitFor("the refresh", () -> ids(pager).equals(List.of("t5", "t4", "t3")));
    }

    @Test
    public void likeAndUnlikeChangeTheCount() {
        AppDriver.signedIn();
        TopicMainActivity topics = (TopicMainActivity) AppDriver.open(TOPIC_PAGE);
        OverscrollViewPager pager = topics.findViewById(R.id.topic_main_view_pager);
        AppDriver.waitFor("the first page", () -> ids(pager).size() == 3);
        View item = item(pager, "New song is out");
        TextView count = item.findViewById(R.id.topic_main_pager_tv_up_count);
        assertEquals("1", count.getText().toString());

        item.findViewById(R.id.topic_main_pager_ll_up).performClick();
        AppDriver.waitFor("the like", () -> "2".equals(count.getText().toString()));
        item.findViewById(R.id.topic_main_pager_ll_up).performClick();
        AppDriver.waitFor("the unlike", () -> "1".equals(count.getText().toString()));
    }

    /** Drags across the pager: direction 1 pulls to the right (past the first page), -1 to the left. */
    private static void pull(OverscrollViewPager pager, int direction) {
        float from = direction > 0 ? 10 : pager.getWidth() - 10;
        float to = from + direction * (pager.getWidth() - 20);
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (from + to) / 2, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, to, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, to, 100, 0));
        AppDriver.idle();
    }

    /** The topics the pager holds, in page order. */
    private static List<String> ids(OverscrollViewPager pager) {
        List<String> ids = new ArrayList<>();
        for (Object item : ((TopicMainPagerAdapter) pager.getOverscrollView().getAdapter()).getList()) {
            ids.add(((TopicItem) item).getTopicId());
        }
        return ids;
    }

    /** The text of each page the pager holds, in page order. */
    private static List<String> contents(OverscrollViewPager pager) {
        List<String> texts = new ArrayList<>();
        ViewGroup view = pager.getOverscrollView();
        for (int i = 0; i < view.getChildCount(); i++) {
            texts.add(((TextView) view.getChildAt(i).findViewById(R.id.topic_main_tv_content)).getText().toString());
        }
        return texts;
    }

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
