/*
 * Drives the topic component's comment screens against StarServer, run by LocalServers, to check
 * what a fan and the star see and what reaches the server. The server is reset before each test. A
 * test then seeds comments or diamonds, signs fan01 in, opens a page URL under COMPONENT and works
 * the views. Checks read the list's adapter through rows, the server's stored comments through
 * last, and toasts and dialogs. Loads and sends answer on the main looper, so most waits poll the
 * row count.
 */
package com.nd.sdp.star.ministar.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nd.android.store.view.activity.GoodsDetailActivity;
import com.nd.sdp.star.ministar.AppDriver;
import com.nd.sdp.star.ministar.R;
import com.nd.sdp.star.ministar.module.topic.commentary.entity.CommentaryInfo;
import com.nd.sdp.star.ministar.module.topic.commentary.ui.CommentaryActivity;
import com.nd.sdp.star.ministar.module.topic.commentary.ui.StarCommentaryActivity;
import com.nd.sdp.star.ministar.module.topic.commentary.ui.adapter.CommentaryListAdapter;
import com.nd.sdp.star.ministar.module.topic.main.ui.activity.TopicMainActivity;
import com.nd.sdp.star.ministar.module.topic.main.ui.adapter.TopicMainPagerAdapter;
import com.nd.sdp.star.starmodule.widget.OverscrollViewPager;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import localserver.LocalServers;
import localserver.StarServer;

/** The comment screens' jobs: comments of a topic, older ones, reply, send, flower gifts, the star's screen, the person page. */
@RunWith(RobolectricTestRunner.class)
public class CommentJobsTest {
    /**
     * Page URLs are this prefix plus a page name and, for comments, a topicId query.
     */
    private static final String COMPONENT = "cmp://com.nd.sdp.component.topic/";
    /**
     * Comment types of the blue, pink and gold flowers; index k matches kind k in chooseFlower and
     * the per-kind arrays of the flower test.
     */
    private static final String[] GIFTS = {"56849a7cd5fcb8679c3ab352", "56849aacd5fcb8679c3ab354", "56849ac9d5fcb8679c3ab356"};

    private static StarServer server() {
        return LocalServers.server(StarServer.class);
    }

    @Before
    public void freshServer() {
        // Drops comments and diamonds seeded by earlier tests; each test also uses its own topic
        // id.
        server().reset();
    }

    @Test
    public void theTopicTabOpensATopicsCommentsWithTheStarsAboveTheFansAndCountsThem() {
        AppDriver.signedIn();
        TopicMainActivity topics = (TopicMainActivity) AppDriver.open(COMPONENT + "topic_main");
        OverscrollViewPager pager = topics.findViewById(R.id.topic_main_view_pager);
        // The pager builds its topic pages only after the topics load.
        AppDriver.waitFor("the topics", () -> pager.getOverscrollView().getChildCount() > 0);
        ViewGroup pages = pager.getOverscrollView();
        View page = null;
        // Keeps the page whose content is "New song is out"; if none matches, page stays null and
        // the test fails on the next line.
        for (int i = 0; i < pages.getChildCount(); i++) {
            if ("New song is out".contentEquals(((TextView) pages.getChildAt(i).findViewById(R.id.topic_main_tv_content)).getText())) {
                page = pages.getChildAt(i);
            }
        }
        TextView count = page.findViewById(R.id.topic_main_pager_tv_comment_count);
        // The topic has four comments, yet its list shows five rows: the separator row counts as
        // one.
        assertEquals("4", count.getText().toString());
        page.findViewById(R.id.topic_main_pager_ll_comment).performClick();
        // Tapping the comment area opens the comment screen as a new activity.
        CommentaryActivity comments = AppDriver.waitForScreen(CommentaryActivity.class);
        AppDriver.waitFor("the comments", () -> rows(comments).size() == 5);

        // the star's comments newest first, the separator, then the fans' (a pink flower among them)
        assertEquals(List.of("GIFT_NORMAL:谢谢大家支持新歌", "GIFT_NORMAL:收到啦", "USERTAG:null",
                "GIFT_PINK:送你一束粉玫瑰", "GIFT_NORMAL:新歌太好听了"), rows(comments));
        // the star's reply shows the flower it answers, the separator names the star's part
        assertTrue(AppDriver.texts(comments).containsAll(List.of("谢谢大家支持新歌", "Fan One", "收到啦", "明星回复")));

        // back on the tab, the count holds the comment sent
        ((EditText) comments.findViewById(R.id.comment_edt)).setText("me too");
        // Sends from this screen; the count view fetched earlier stays on the tab's page, so its
        // refresh can be read after going back.
        comments.findViewById(R.id.comment_btn).performClick();
        AppDriver.waitFor("the comment", () -> rows(comments).size() == 6);
        comments.findViewById(R.id.back).performClick();
        // The tab's count rises from 4 to 5 with the one comment sent.
        AppDriver.waitFor("the count", () -> "5".contentEquals(count.getText()));
    }

    @Test
    public void pullingUpAtTheEndLoadsTheOlderComments() {
        // Timestamps grow 1 s with i, so comment 25 is the newest and comment 1 the oldest.
        for (int i = 1; i <= 25; i++) {
            server().addComment("older", "10002", "New Fan", "comment " + i, "0", 1450000000000L + i * 1000);
        }
        CommentaryActivity comments = openComments("older");
        // The first page holds 20 rows, newest first, leaving 5 of the 25 for the next page.
        AppDriver.waitFor("the newest page", () -> rows(comments).size() == 20);
        assertEquals("GIFT_NORMAL:comment 25", rows(comments).get(0));

        pullUp(comments);
        AppDriver.waitFor("the older page", () -> rows(comments).size() == 25);
        // After the older page is appended, the oldest comment is last at index 24.
        assertEquals("GIFT_NORMAL:comment 1", rows(comments).get(24));
    }

    @Test
    public void aTappedCommentIsRepliedTo() {
        CommentaryActivity comments = replyToAFansComment("reply");
        EditText edit = comments.findViewById(R.id.comment_edt);
        // Tapping a comment fills the box with a reply prefix naming its author.
        assertEquals("回复New Fan:", edit.getText().toString());

        // Appends after the prefix; the server must receive only "welcome" as content, with the
        // target fields set.
        edit.append("welcome");
        comments.findViewById(R.id.comment_btn).performClick();
        AppDriver.waitFor("the reply", () -> rows(comments).size() == 2);
        ObjectNode reply = last("reply");
        assertEquals("welcome", reply.get("content").asText());
        // 10002 is the seeded author of the tapped comment; 10001 is the signed-in fan01.
        assertEquals("10002", reply.get("targetAuthorUID").asText());
        assertEquals("first!", reply.get("targetContent").asText());
        assertEquals("10001", reply.get("authorUID").asText());
        assertTrue(AppDriver.texts(comments).containsAll(List.of("first!", "Fan One", "welcome")));
    }

    @Test
    public void aReplyClearedAndRetypedIsSentAsItsText() {
        CommentaryActivity comments = replyToAFansComment("retyped");
        EditText edit = comments.findViewById(R.id.comment_edt);
        edit.append("welcome");

        // Clearing the box and typing again must send just the new text as content.
        edit.setText("");
        edit.setText("hi");
        comments.findViewById(R.id.comment_btn).performClick();
        AppDriver.waitFor("the comment", () -> rows(comments).size() == 2);
        assertEquals("hi", last("retyped").get("content").asText());
    }

    @Test
    public void aSentCommentShowsAndEarnsItsReward() {
        CommentaryActivity comments = openComments("send");
        EditText edit = comments.findViewById(R.id.comment_edt);
        edit.setText("hello from the test");
        comments.findViewById(R.id.comment_btn).performClick();
        AppDriver.waitFor("the comment", () -> rows(comments).size() == 1);
        // A plain comment earns the 2-heart reward toast.
        assertEquals("您又付出了2颗爱心", ShadowToast.getTextOfLatestToast());
        assertEquals("Fan One", last("send").get("author").asText());
        // The box is emptied once the comment is sent.
        assertEquals("", edit.getText().toString());
        assertTrue(AppDriver.texts(comments).contains("hello from the test"));
    }

    @Test
    public void eachFlowerIsSentWithAndWithoutText() {
        // 100 diamonds pay for two of each flower: 2 × (1 + 5 + 20) = 52, leaving 48.
        server().setDiamonds("10001", 100);
        CommentaryActivity comments = openComments("flowers");
        String[] types = {"GIFT_BLUE", "GIFT_PINK", "GIFT_GOLD"};
        String[] described = {"送你一朵蓝色妖姬", "送你一束粉玫瑰", "送你一朵金玫瑰"};
        String[] rewards = {"爱心 + 5", "爱心 + 30", "爱心 + 150"};
        int sent = 0;
        for (int kind = 0; kind < 3; kind++) {
            // Each kind is sent once with an empty text, stored as its described default, and once
            // with its own text.
            for (String text : new String[]{"", "with love " + kind}) {
                chooseFlower(comments, kind);
                ((EditText) comments.findViewById(R.id.comment_edt)).setText(text);
                comments.findViewById(R.id.comment_btn).performClick();
                // Copies the running total into an effectively final local that the lambda can
                // read.
                int count = ++sent;
                AppDriver.waitFor("the flower", () -> rows(comments).size() == count);
                // The reward dialog shows the flower's hearts, and it is closed before the next
                // round.
                Dialog shown = ShadowDialog.getLatestDialog();
                assertEquals(rewards[kind], ((TextView) shown.findViewById(R.id.exp)).getText().toString());
                shown.findViewById(R.id.send_flower_dialog_exit).performClick();
                ObjectNode comment = last("flowers");
                assertEquals(GIFTS[kind], comment.get("commentType").asText());
                assertEquals(text.isEmpty() ? described[kind] : text, comment.get("content").asText());
                // The newest row comes first as type:content.
                assertEquals(types[kind] + ":" + comment.get("content").asText(), rows(comments).get(0));
                assertEquals(View.GONE, comments.findViewById(R.id.image_layout).getVisibility());
            }
        }
        assertEquals(100 - 2 * (1 + 5 + 20), server().diamonds("10001"));
        // Flowers bring no comment-reward toast.
        assertFalse("a flower earns no comment reward", ShadowToast.showedToast("您又付出了0颗爱心"));
    }

    @Test
    public void aRefusedFlowerOffersTheChargeThatLeadsToTheMall() {
        // 3 diamonds are fewer than the pink flower's 5.
        server().setDiamonds("10001", 3);
        CommentaryActivity comments = openComments("refused");
        chooseFlower(comments, 1);
        comments.findViewById(R.id.comment_btn).performClick();
        // Waits for a showing MaterialDialog, since other dialogs may be latest.
        AppDriver.waitFor("the charge dialog", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ShadowDialog.getLatestDialog().isShowing());
        MaterialDialog charge = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("钻石不足，是否充值？", charge.getTitleView().getText().toString());
        // A refused flower spends nothing and stores no comment.
        assertEquals(3, server().diamonds("10001"));
        assertTrue(server().comments("refused").isEmpty());

        // The negative action leads to the mall's goods page for the diamond product.
        charge.getActionButton(DialogAction.NEGATIVE).performClick();
        GoodsDetailActivity goods = AppDriver.waitForScreen(GoodsDetailActivity.class);
        assertEquals("63956937-1564-4d59-b099-09f427ea8430",
                goods.getIntent().getStringExtra(com.nd.android.store.NDConstants.KEY_COMMODITY_ID));
        AppDriver.waitFor("the diamonds on sale", () -> AppDriver.texts(goods).contains("500钻石"));
    }

    @Test
    public void theStarsAppOpensTheStarCommentScreen() {
        // Two fan comments, one of them a gold flower.
        server().addComment("star", "10002", "New Fan", "good luck", "0", 1450000000000L);
        server().addComment("star", "10002", "New Fan", "送你一朵金玫瑰", GIFTS[2], 1450000001000L);
        AppDriver.signedIn();
        // is_star makes the comment URL open StarCommentaryActivity; finally restores it even when
        // an assertion fails.
        AppFactory.instance().getComponent("com.nd.sdp.component.topic").setProperty("is_star", "true");
        try {
            StarCommentaryActivity comments = (StarCommentaryActivity) AppDriver.open(COMPONENT + "comment?topicId=star");
            // the flowers the star received above the fans' comments
            AppDriver.waitFor("the comments", () -> rows(comments).size() == 4);
            assertEquals(List.of("GIFT_GOLD:送你一朵金玫瑰", "STARTAG:null", "GIFT_GOLD:送你一朵金玫瑰",
                    "GIFT_NORMAL:good luck"), rows(comments));

            ((EditText) comments.findViewById(R.id.comment_edt)).setText("see you tonight");
            comments.findViewById(R.id.comment_btn).performClick();
            // Waits on the server's last comment, not on rows.
            AppDriver.waitFor("the star's comment", () -> "see you tonight".equals(last("star").get("content").asText()));
            // A comment sent from the star's screen is stored with star true, under fan01's id and
            // name.
            assertTrue(last("star").get("star").asBoolean());
            assertEquals("10001", last("star").get("authorUID").asText());
            assertEquals("Fan One", last("star").get("author").asText());
        } finally {
            AppFactory.instance().getComponent("com.nd.sdp.component.topic").setProperty("is_star", "false");
        }
    }

    @Test
    public void thePersonPageShowsTheUsersNickname() {
        AppDriver.signedIn();
        Activity person = AppDriver.open(COMPONENT + "person");
        AppDriver.waitFor("the nickname", () -> AppDriver.texts(person).contains("Fan One"));
    }

    @Test
    public void anEmptyCommentIsNotSent() {
        CommentaryActivity comments = openComments("empty");
        EditText edit = comments.findViewById(R.id.comment_edt);
        // Whitespace only counts as empty, so the send button is disabled.
        edit.setText("   ");
        View send = comments.findViewById(R.id.comment_btn);
        assertFalse(send.isEnabled());
        // The click is made anyway and the looper drained, to show that nothing reaches the
        // server.
        send.performClick();
        AppDriver.idle();
        assertTrue(server().comments("empty").isEmpty());
    }

    /** Opens the topic's comments with one comment of New Fan and taps it to start a reply. */
    private static CommentaryActivity replyToAFansComment(String topicId) {
        server().addComment(topicId, "10002", "New Fan", "first!", "0", 1450000000000L);
        CommentaryActivity comments = openComments(topicId);
        AppDriver.waitFor("the comment", () -> rows(comments).size() == 1);
        ListView list = list(comments);
        // The first comment's view index is the header count minus the first visible position:
        // with one header and position 0, child 1.
        list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition()).findViewById(R.id.relative_above).performClick();
        return comments;
    }

    /**
     * Each call signs in from a fresh start, so it begins a new process.
     */
    private static CommentaryActivity openComments(String topicId) {
        AppDriver.signedIn();
        return (CommentaryActivity) AppDriver.open(COMPONENT + "comment?topicId=" + topicId);
    }

    private static void chooseFlower(CommentaryActivity comments, int kind) {
        comments.findViewById(R.id.comment_flower).performClick();
        // Waits until the latest showing dialog has the flower frames, which tells the flower
        // dialog apart from any other dialog.
        AppDriver.waitFor("the flowers", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.frame_blue) != null);
        Dialog select = ShadowDialog.getLatestDialog();
        // Prices by kind: 1, 5 and 20 diamonds; the same index picks the price view and the frame
        // to tap.
        assertEquals(List.of("1钻石", "5钻石", "20钻石").get(kind),
                ((TextView) select.findViewById(new int[]{R.id.gold_blue, R.id.gold_red, R.id.gold_yellow}[kind])).getText().toString());
        select.findViewById(new int[]{R.id.frame_blue, R.id.frame_red, R.id.frame_yellow}[kind]).performClick();
        // Choosing a flower shows its preview above the box.
        assertEquals(View.VISIBLE, comments.findViewById(R.id.image_layout).getVisibility());
    }

    /** Drags the list up, as a finger does, until its end shows, and lets it go. */
    private static void pullUp(Activity comments) {
        ListView list = list(comments);
        long t = android.os.SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        // Starts 10 px above the list's bottom.
        float y = list.getHeight() - 10;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 40; i++) {
            // 40 moves of 80 px each, 100 ms apart; the up event lands 3200 px higher at 6 s,
            // where the last move ended.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x, y - i * 80, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 6000, MotionEvent.ACTION_UP, x, y - 3200, 0));
        AppDriver.idle();
    }

    private static ListView list(Activity comments) {
        // GlobalLoadingListView wraps the ListView that holds the rows.
        return ((com.nd.sdp.star.ministar.module.common.ui.GlobalLoadingListView) comments.findViewById(R.id.listview))
                .getRefreshableView();
    }

    /** The rows the list holds: the kind of row and its text. */
    private static List<String> rows(Activity comments) {
        // Headers make the list's adapter a HeaderViewListAdapter; rows reads the wrapped one, so
        // header and footer views are not counted.
        CommentaryListAdapter adapter = (CommentaryListAdapter) ((android.widget.HeaderViewListAdapter) list(comments)
                .getAdapter()).getWrappedAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            CommentaryInfo info = (CommentaryInfo) adapter.getItem(i);
            // Separator rows have no content, which gives entries such as "USERTAG:null".
            rows.add(info.getGiftType() + ":" + info.getContent());
        }
        return rows;
    }

    private static ObjectNode last(String topicId) {
        List<ObjectNode> comments = server().comments(topicId);
        // Takes the last stored comment; an empty list makes get(-1) throw.
        return comments.get(comments.size() - 1);
    }
}
