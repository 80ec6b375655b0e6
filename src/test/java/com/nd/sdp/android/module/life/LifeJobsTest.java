/*
 * Tests the life module's pages against a local life server that is reset before each test, with
 * the user server reset after each test. Each test signs in through AppDriver, opens the "me"
 * page, another user's page or the personal settings, and asserts the visible texts in order, the
 * level ring's progress, and what taps open. Settings edits go through material dialogs and must
 * show up again on the card and the person page. Pushes and app-factory events check the level-up
 * screen and the mascot message. The helpers find views by their exact text, walk up to a
 * clickable parent and pick tabs from the main foot bar.
 */
package com.nd.sdp.android.module.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.store.view.activity.GoodsListActivity;
import com.nd.component.MainContainerActivity;
import com.nd.sdp.android.module.activity.ModuleLivePreviewActivity;
import com.nd.sdp.android.module.life.base.widget.RoundProgressView;
import com.nd.sdp.android.module.life.home.LifeHomeActivity;
import com.nd.sdp.android.module.life.home.LifeOtherHomeActivity;
import com.nd.sdp.android.module.life.levelup.LevelUpActivity;
import com.nd.sdp.android.module.life.setting.PersonalSettingActivity;
import com.nd.sdp.star.ministar.AppDriver;
import com.nd.sdp.star.ministar.module.person.ui.PersonActivity;
import com.nd.sdp.star.starmodule.util.ActivityStack;
import com.nd.sdp.uc.ui.activity.UcLoginActivity;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.dao.UserAvatarDao;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import localserver.LifeServer;
import localserver.LocalServers;
import localserver.UcServer;

/** The life module's jobs: the "me" page, another user's page, personal settings, level-up and mascot events. */
@RunWith(RobolectricTestRunner.class)
public class LifeJobsTest {
    /**
     * This is the component URL of the signed-in user's own life page. Query parameters added to
     * it switch parts of the page off.
     */
    private static final String ME = "cmp://com.nd.sdp.component.life/me";

    /**
     * The field is set again before every test, so helpers and assertions always see the freshly
     * reset server.
     */
    private LifeServer server;

    @Before
    public void freshServer() {
        server = LocalServers.server(LifeServer.class);
        server.reset();
    }

    @After
    public void seededNicknames() {
        LocalServers.server(UcServer.class).reset();
    }

    @Test
    public void theMeTabShowsTheHeadCardFunctionsTasksAndMascot() {
        MainContainerActivity main = AppDriver.signedIn();
        tab(main, "Me").performClick();
        // The card is first looked for in the main container. The life page itself is then taken
        // from the activity stack.
        AppDriver.waitFor("the card", () -> AppDriver.texts(main).contains("Fan One"));
        LifeHomeActivity me = ActivityStack.getLast(LifeHomeActivity.class);
        AppDriver.waitFor("the functions and the tasks", () -> AppDriver.texts(me).containsAll(Arrays.asList("Performance", "Daily sign-in")));

        // The texts come in screen order: eight from the head card, ten function labels, then
        // three texts for each of the two tasks.
        List<String> texts = AppDriver.texts(me);
        // fan card, level, nickname, signature, title; rank, flowers, gold
        assertEquals(Arrays.asList("Star fan card", "3", "Fan One", "“Always on the front row”", "Loyal fan", "1", "8", "120"),
                texts.subList(0, 8));
        List<String> functions = Arrays.asList("Mall", "Orders", "Addresses", "Topics", "Live show", "New fan", "My page",
                "Settings", "Performance", "More");
        assertEquals(functions, texts.subList(8, 18));
        assertEquals(Arrays.asList("Daily sign-in", "Sign in once a day", "+10 EXP", "Visit the mall", "See what gold buys",
                "+5 EXP"), texts.subList(18, 24));
        // Progress is experience over the level's need: 45 of 60 gives 75.
        assertEquals("45 of 60 EXP", 75, ring(me).getProgress());
        // The counts of VIP and medal slots follow the user's data on the life server: one VIP and
        // two medals.
        assertEquals(1, ((ViewGroup) me.findViewById(R.id.starapp_life_fragment_head_vip_ll)).getChildCount());
        assertEquals(2, ((ViewGroup) me.findViewById(R.id.starapp_life_fragment_head_medals_ll)).getChildCount());
        assertTrue("the mascot's place", me.findViewById(R.id.message_text_view).isShown());
        // each function, VIP, medal, rank, flower and gold slot shows its picture from the content server
        List<ImageView> pictures = new ArrayList<ImageView>();
        for (String function : functions) {
            // Each function's picture is the first child of the view group that holds its label.
            pictures.add((ImageView) ((ViewGroup) find(me.getWindow().getDecorView(), function).getParent()).getChildAt(0));
        }
        for (int id : new int[]{R.id.starapp_life_fragment_head_vip_ll, R.id.starapp_life_fragment_head_medals_ll}) {
            ViewGroup row = me.findViewById(id);
            for (int i = 0; i < row.getChildCount(); i++) {
                pictures.add((ImageView) row.getChildAt(i));
            }
        }
        for (int id : new int[]{R.id.starapp_life_fragment_head_rank_img, R.id.starapp_life_fragment_head_bottom_flower_img,
                R.id.starapp_life_fragment_head_bottom_gold_img}) {
            pictures.add((ImageView) me.findViewById(id));
        }
        // A picture counts as loaded once its ImageView has any drawable. The wait fails if even
        // one stays empty.
        AppDriver.waitFor("the pictures", () -> pictures.stream().allMatch(picture -> picture.getDrawable() != null));
    }

    @Test
    public void partsSwitchedOffByTheirPropertiesAreLeftOut() {
        AppDriver.signedIn();
        // Each false property leaves one part out: the functions, the mascot, the gold, the rank,
        // the experience ring, the second head line and the title.
        Activity me = AppDriver.open(ME + "?me_function=false&me_mascot=false&me_head_gold=false&me_head_rank=false"
                + "&me_head_exp=false&me_head_second=false&me_head_title=false");
        AppDriver.waitFor("the card and the tasks", () -> AppDriver.texts(me).containsAll(Arrays.asList("Fan One", "Daily sign-in")));

        // Compared with the full page, the title, rank and gold are gone. Only the flowers ("8")
        // remain in the head's bottom row.
        assertEquals(Arrays.asList("Star fan card", "3", "Fan One", "“Always on the front row”", "8",
                "Daily sign-in", "Sign in once a day", "+10 EXP", "Visit the mall", "See what gold buys", "+5 EXP"),
                AppDriver.texts(me));
        assertEquals(0, ((ViewGroup) me.findViewById(R.id.fragment_func)).getChildCount());
        assertEquals(0, ((ViewGroup) me.findViewById(R.id.fragment_message)).getChildCount());
        assertFalse(ring(me).isShown());
        assertFalse(me.findViewById(R.id.starapp_life_fragment_head_bottom_line_2).isShown());
        assertFalse("no edit", me.findViewById(R.id.starapp_life_fragment_head_edit).isShown());
        // The edit area is still tapped while hidden. Nothing opening shows that switching the
        // part off also disables it.
        me.findViewById(R.id.starapp_life_fragment_head_edit_ll).performClick();
        assertNull(AppDriver.follow());
    }

    @Test
    public void theLiveShowAndThePersonPageOpenFromAGridOfThreeRowsWithDividersBetween() {
        AppDriver.signedIn();
        Activity me = AppDriver.open(ME);
        AppDriver.waitFor("the functions", () -> AppDriver.texts(me).contains("Performance"));

        ViewPager pager = me.findViewById(R.id.starapp_life_fragment_func_viewPager);
        // All ten functions fit on one pager page, which the grid splits into three rows.
        assertEquals(1, pager.getAdapter().getCount());
        ViewGroup grid = (ViewGroup) pager.getChildAt(0);
        assertEquals("row, divider, row, divider, row", 5, grid.getChildCount());
        // The dot indicator only matters when there is more than one page, so here it stays
        // hidden.
        assertFalse("no dot indicator for one page", me.findViewById(R.id.starapp_life_fragment_func_indicator_ll).isShown());

        click(me, "Live show");
        assertEquals(ModuleLivePreviewActivity.class, AppDriver.follow().getClass());
        click(me, "My page");
        assertEquals(PersonActivity.class, AppDriver.follow().getClass());
    }

    @Test
    public void signingInForTheDayShowsTheRewardAndRefreshesTheCard() {
        AppDriver.signedIn();
        LifeHomeActivity me = (LifeHomeActivity) AppDriver.open(ME);
        AppDriver.waitFor("the tasks", () -> AppDriver.texts(me).contains("Daily sign-in"));

        click(me, "Daily sign-in");
        AppDriver.waitFor("the reward", () -> "Signed in: +10 EXP, +5 gold".equals(ShadowToast.getTextOfLatestToast()));
        // The gold on the card goes from 120 to 125, the +5 gold of the reward.
        AppDriver.waitFor("the new card", () -> AppDriver.texts(me).contains("125"));
        AppDriver.waitFor("the task done", () -> AppDriver.texts(me).contains("Done today"));
        // 55 of 60 is 91.67, and the ring shows 91, so the fraction is truncated rather than
        // rounded.
        assertEquals("55 of 60 EXP", 91, ring(me).getProgress());
        // The server's stored experience has moved from 45 to 55, so the reward was recorded and
        // not only displayed.
        assertEquals(55, server.user(10001).get("cexp").asInt());

        // done for the day: the task no longer signs in
        ShadowToast.reset();
        click(me, "Daily sign-in");
        AppDriver.idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        // The gold on the server stays at 125, so the second tap made no request that rewarded
        // again.
        assertEquals(125, server.user(10001).get("gold").asInt());
    }

    @Test
    public void anotherUsersPageShowsTheirHeadCardOnly() {
        AppDriver.signedIn();
        Activity other = AppDriver.open("cmp://com.nd.sdp.component.life/others?user_id=10002");
        assertEquals(LifeOtherHomeActivity.class, other.getClass());
        AppDriver.waitFor("the card", () -> AppDriver.texts(other).contains("New Fan"));

        // Another user's card has no level title line from the signature and no functions or
        // tasks. The texts are the card alone.
        assertEquals(Arrays.asList("Star fan card", "1", "New Fan", "Newcomer", "2", "0", "10"), AppDriver.texts(other));
        // 5 of 20 EXP gives a progress of 25.
        assertEquals("5 of 20 EXP", 25, ring(other).getProgress());
        assertFalse("not editable", other.findViewById(R.id.starapp_life_fragment_head_edit).isShown());
    }

    @Test
    public void theNicknameCounterRefusesTooLongNamesAndEditsChangeTheCard() {
        AppDriver.signedIn();
        Activity me = AppDriver.open(ME);
        AppDriver.waitFor("the card", () -> AppDriver.texts(me).contains("Fan One"));
        Activity settings = openSettings(me);
        assertEquals(PersonalSettingActivity.class, settings.getClass());
        ListView list = settings.findViewById(R.id.starapp_life_personal_setting_list);
        // The list shows its items under a header. Item positions used below start at the picture
        // (0), then nickname (1) and signature (2).
        assertEquals(Arrays.asList("Personal settings", "Picture", "Nickname", "Fan One", "Signature",
                "Always on the front row", "Level", "Lv3 Loyal fan", "Medals", "Flowers", "Log out"), AppDriver.texts(settings));

        shadowOf(list).performItemClick(1);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        EditText input = dialog.getInputEditText();
        // Eight characters that each count as 2 make 16, which is over the 15 limit, so the
        // positive button is disabled.
        input.setText("星星星星星星星星"); // 8 characters, each counting 2: over 15
        assertFalse(dialog.getActionButton(DialogAction.POSITIVE).isEnabled());
        // The input filter removes the tab as it is typed, so the name that is saved is "FanUno".
        input.setText("Fan\tUno"); // the tab is filtered out
        assertEquals("FanUno", input.getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        AppDriver.waitFor("the new nickname", () -> AppDriver.texts(settings).contains("FanUno"));

        shadowOf(list).performItemClick(2);
        dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText("");
        assertTrue("a signature may be empty", dialog.getActionButton(DialogAction.POSITIVE).isEnabled());
        // Unlike the nickname, the signature's spaces are kept.
        dialog.getInputEditText().setText("Seen every show since 2019"); // a signature keeps its spaces
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        AppDriver.waitFor("the new signature", () -> AppDriver.texts(settings).contains("Seen every show since 2019"));

        settings.finish();
        // The card shows the signature inside typographic quotes. It refreshes once the settings
        // screen is closed.
        AppDriver.waitFor("the card again", () -> AppDriver.texts(me).containsAll(
                Arrays.asList("FanUno", "“Seen every show since 2019”")));
        click(me, "My page"); // one nickname: the person page shows it too
        Activity person = AppDriver.follow();
        AppDriver.waitFor("the person's name", () -> AppDriver.texts(person).contains("FanUno"));
    }

    @Test
    public void anItemWithoutCodeOrLinkOpensNoEditor() {
        // This adds a settings item whose link and field name existing ones but which has no code.
        // Items without a code are expected to open no editor.
        server.settings().addObject().put("valueType", "text").put("name", "Motto").put("link", "nickName")
                .put("field", "signature");
        AppDriver.signedIn();
        Activity settings = openSettings(AppDriver.open(ME));
        ListView list = settings.findViewById(R.id.starapp_life_personal_setting_list);

        // The latest dialog before the taps may be null. Either way, it must be unchanged after
        // them.
        Object shown = ShadowDialog.getLatestDialog();
        shadowOf(list).performItemClick(3); // the level: no link
        shadowOf(list).performItemClick(6); // the motto: no code
        assertEquals("no editor", shown, ShadowDialog.getLatestDialog());
        assertEquals(PersonalSettingActivity.class, settings.getClass());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPictureFromTheAlbumBecomesTheCardPicture() throws Exception {
        AppDriver.signedIn();
        Activity me = AppDriver.open(ME);
        Activity settings = openSettings(me);
        ListView list = settings.findViewById(R.id.starapp_life_personal_setting_list);

        shadowOf(list).performItemClick(0);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Choose from album");
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // AppDriver answers the pick request with a photo, and the settings screen goes on to
        // upload it.
        AppDriver.pickPhoto(settings, pick);

        // The avatar URL the app builds for user 10001 has to equal the picture URL the life
        // server now stores for that user.
        String avatar = new UserAvatarDao().getAvatar(10001, "", 0);
        AppDriver.waitFor("the new picture", () -> avatar.equals(server.user(10001).path("pic").asText()));
        try (InputStream in = new URL(avatar).openStream()) {
            Bitmap stored = BitmapFactory.decodeStream(in);
            // The stored picture is 300 by 300 whatever the size of the photo that was picked.
            assertEquals(300, stored.getWidth());
            assertEquals(300, stored.getHeight());
        }
    }

    @Test
    public void logoutFromThePersonalSettingsSignsOut() {
        AppDriver.signedIn();
        Activity me = AppDriver.open(ME);
        Activity settings = openSettings(me);
        ListView list = settings.findViewById(R.id.starapp_life_personal_setting_list);

        // Log out is the last item in the list.
        shadowOf(list).performItemClick(list.getCount() - 1);
        AppDriver.waitForScreen(UcLoginActivity.class);
        assertNull(UCManager.getInstance().getCurrentUser());
        // Signing out finishes both the settings and the "me" page, not only the screen that was
        // tapped.
        assertTrue("the app started again", settings.isFinishing() && me.isFinishing());
    }

    @Test
    public void aLevelUpPushedToTheUsersLifeTagOpensTheLevelUpScreen() {
        JPushInterface.setTags(RuntimeEnvironment.getApplication(), new HashSet<String>(), null); // this device holds no tags of earlier tests
        AppDriver.signedIn();
        // sign-in registers the life tags with the message channel, which pushes reach the app through
        AppDriver.waitFor("the life tags", () -> JPushInterface.tags().contains("tag_pblcomponent_10001"));
        // push returns whether any registered tag matched. The level-up event is nested in the
        // body, with its own event address.
        assertTrue(JPushInterface.push("tag_pblcomponent_10001", "{\"event_addr\":\"event_pblcomponent_levelup\",\"display_type\":\"0\","
                + "\"body\":{\"event_addr\":\"event_pblcomponent_levelup\",\"body\":{\"rewards_desc\":\"<b>Lv4</b> reached: +20 gold\"}}}"));
        Activity levelUp = AppDriver.waitForScreen(LevelUpActivity.class);
        // The reward description is shown without its bold tags.
        assertEquals(Arrays.asList("Level up!", "Lv4 reached: +20 gold", "Great"), AppDriver.texts(levelUp));

        levelUp.findViewById(R.id.starapp_life_level_up_btn).performClick();
        assertTrue(levelUp.isFinishing());
    }

    @Test
    public void aMascotEventShowsItsMessageAlsoAfterARestart() {
        MainContainerActivity main = AppDriver.signedIn();
        Activity me = AppDriver.open(ME);
        // the message channel hands the body on as text
        event(main, "event_pblcomponent_mascot", "{\"event_addr\":\"event_pblcomponent_mascot\",\"body\":"
                + "\"{\\\"rewards_desc\\\":\\\"Your star sent you a flower\\\",\\\"link\\\":\\\"cmp://com.nd.social.mall/goodsList\\\"}\"}");
        TextView message = me.findViewById(R.id.message_text_view);
        assertEquals("Your star sent you a flower", message.getText().toString());
        message.performClick();
        // The link in the event body decides where a tap on the message leads, here the mall's
        // goods list.
        assertEquals(GoodsListActivity.class, AppDriver.follow().getClass());

        assertEquals(MainContainerActivity.class, AppDriver.restart().getClass());
        Activity again = AppDriver.open(ME);
        // The message survives a restart, so it was stored rather than kept only in the page.
        assertEquals("Your star sent you a flower",
                ((TextView) again.findViewById(R.id.message_text_view)).getText().toString());
    }

    /** Opens the personal settings from the card's edit button and waits for their items. */
    private static Activity openSettings(Activity me) {
        me.findViewById(R.id.starapp_life_fragment_head_edit_ll).performClick();
        Activity settings = AppDriver.follow();
        ListView list = settings.findViewById(R.id.starapp_life_personal_setting_list);
        // This waits until the list holds more than one item before any position is tapped.
        AppDriver.waitFor("the items", () -> list.getCount() > 1);
        return settings;
    }

    private static void event(Activity from, String name, String extras) {
        MapScriptable<String, Object> param = new MapScriptable<String, Object>();
        // The event handler reads its payload from the "extras" entry as text.
        param.put("extras", extras);
        AppFactory.instance().triggerEvent(from, name, param);
        // Idling lets the event's handling run to the end before the caller asserts on the page.
        AppDriver.idle();
    }

    private static RoundProgressView ring(Activity page) {
        return page.findViewById(R.id.starapp_life_fragment_head_level_progress);
    }

    private static void click(Activity activity, String text) {
        click(activity.getWindow().getDecorView(), text);
    }

    /** Taps the one view showing this text (or the row holding it). */
    private static void click(View root, String text) {
        View view = find(root, text);
        // A label itself is often not clickable. The walk goes up to the nearest clickable
        // ancestor, such as the row or grid cell holding it.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The one view showing this text. */
    private static View find(View root, String text) {
        ArrayList<View> found = new ArrayList<View>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText also matches views whose text merely contains the search text,
        // ignoring case, so only exact matches are kept. For example, a search for "Fan One" could
        // otherwise also match a longer line that contains it.
        found.removeIf(view -> !text.contentEquals(((TextView) view).getText()));
        // Anything other than exactly one match fails, with the searched text as the message.
        assertEquals(text, 1, found.size());
        return found.get(0);
    }

    private static View tab(MainContainerActivity main, String name) {
        // Each child of the foot bar is one tab, and its label is the main_foot_text view inside
        // it.
        ViewGroup bar = (ViewGroup) main.findViewById(com.nd.component.R.id.main_foot_layout);
        for (int i = 0; i < bar.getChildCount(); i++) {
            TextView text = (TextView) bar.getChildAt(i).findViewById(com.nd.component.R.id.main_foot_text);
            if (name.equals(text.getText().toString())) {
                return bar.getChildAt(i);
            }
        }
        // This is reached only when no tab's label equals the name.
        throw new AssertionError("no tab " + name);
    }
}
