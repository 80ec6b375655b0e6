/*
 * Checks what the main container does for a signed-in user. Most tests fire AppFactory events the
 * way components do, then read the tab bar's views. Helpers find a tab by its text, its count
 * badge and the current tab order; badge and floatingView pack event parameters under
 * MainContainerConstant keys. Other tests open the settings, performance and tab-arranging pages,
 * and one test revokes the token on the UC server to reach the re-login dialog and the guest
 * redirect to sign-in.
 */
package com.nd.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.nd.component.Setting.SettingManager;
import com.nd.sdp.star.ministar.AppDriver;
import com.nd.sdp.uc.service.OrgSyncService;
import com.nd.sdp.uc.ui.activity.UcLoginActivity;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.BadgetStatus;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import localserver.LocalServers;

/** The main container's jobs beyond the start: badges, the self tab, settings, performance, back, floating view, token. */
@RunWith(RobolectricTestRunner.class)
public class MainContainerJobsTest {

    /**
     * The main component's id is used both in its cmp URIs and as its entry in the performance
     * page's component list.
     */
    private static final String MAIN_ID = MainContainerConstant.KEY_MAIN_COMPONENT;

    @Test
    public void aBadgeEventShowsAndClearsATabsCount() {
        MainContainerActivity main = AppDriver.signedIn();
        TextView count = count(main, "Mall");

        // HAVE_MSG with message 5 and visible set to true shows the count. NOT_MSG hides it with
        // GONE, not INVISIBLE.
        badge(main, "goodsList", ProtocolConstant.TYPE_BADGET.HAVE_MSG, "5", true);
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals("5", count.getText().toString());

        badge(main, "goodsList", ProtocolConstant.TYPE_BADGET.NOT_MSG, null, false);
        assertEquals(View.GONE, count.getVisibility());
    }

    @Test
    public void theSelfTabShowsTheNewTabCountAndItsSetTabsPageReordersTheTabs() {
        MainContainerActivity main = AppDriver.signedIn();
        MapScriptable<String, Object> newTabs = new MapScriptable<String, Object>();
        newTabs.put("new_tab_num", 2);
        newTabs.put("show_red_msg", true);
        // The new-tab event takes new_tab_num and show_red_msg in a MapScriptable. idle lets the
        // handler run before the More tab's count is read.
        AppFactory.instance().triggerEvent(main, MainContainerConstant.EVENT_SEND_NEW_TAB_COUNT, newTabs);
        AppDriver.idle();
        TextView count = count(main, "More");
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals("2", count.getText().toString());

        tab(main, "More").performClick();
        // the shown tab's page is its own window's view inside the container
        View page = ((ViewGroup) main.findViewById(R.id.main_frame_layout)).getChildAt(0);
        // The set-tags row on the More tab's page opens the tab-arranging screen.
        page.findViewById(R.id.rl_set_tags).performClick();
        Activity setTabs = AppDriver.follow();
        assertEquals(DragGridViewActivity.class, setTabs.getClass());
        // The new-tab count on More is cleared once the arranging page opens.
        assertEquals("the count is cleared", View.GONE, count.getVisibility());

        // tapping a tab on that page moves it up: the user moves "More" to the front
        List<String> before = tabNames(main);
        ListView list = (ListView) ((ViewGroup) setTabs.findViewById(android.R.id.content)).getChildAt(0);
        int more;
        // Each item click moves the tapped entry up, so the loop clicks More until it stands at
        // index 0; indexOf gives -1 if it is missing, which also ends the loop. The click position
        // adds the header count, because list positions count headers.
        while ((more = listed(list).indexOf("More")) > 0) {
            shadowOf(list).performItemClick(more + list.getHeaderViewsCount());
        }
        // leaving the page (back ends in finish(); Robolectric's back skips the page's own finish)
        setTabs.finish();
        AppDriver.idle();

        // The expected order is the old one with More moved to the front and every other tab in
        // its place.
        List<String> after = new ArrayList<String>(before);
        after.remove("More");
        after.add(0, "More");
        assertEquals(after, tabNames(main));
    }

    @Test
    public void theSettingsPageListsItsGroupsBetweenHeaderAndFooterAndItsLogoutSignsOut() {
        AppDriver.signedIn();
        // The header hook returns a TextView with a display name, and the footer hook returns no
        // view.
        SettingManager.instance().setISetHeaderFooter(new SettingManager.ISetHeaderFooter() {
            @Override
            public View getHeaderView(Context context) {
                TextView header = new TextView(context);
                header.setText("Fan One");
                return header;
            }

            @Override
            public View getFooterView(Context context) {
                return null;
            }
        });
        // The finally removes the hook from the SettingManager singleton, so later tests see the
        // default settings page.
        try {
            Activity settings = AppDriver.open(MainComponent.URI_SETTING);
            // texts lists the page's strings in order: the title, the header, then each group
            // followed by its items, and the exit entry last.
            assertEquals(Arrays.asList("Settings", "Fan One", "Account", "Change password", "App", "Arrange tabs",
                    "Performance", settings.getString(R.string.maincomponent_exist_app)), AppDriver.texts(settings));

            ((ViewGroup) settings.findViewById(R.id.footer_layout)).getChildAt(0).performClick();
            AppDriver.waitForScreen(UcLoginActivity.class);
            assertNull(UCManager.getInstance().getCurrentUser());
        } finally {
            SettingManager.instance().setISetHeaderFooter(null);
        }
    }

    @Test
    public void thePerformancePageListsTheRecordedTimingsByComponent() {
        AppDriver.signedIn();
        Activity perform = AppDriver.open("cmp://" + MAIN_ID + "/benchmark");
        String startUp = ((TextView) perform.findViewById(R.id.perform_txt_value)).getText().toString();
        // The summary gives the app start time and the screen time in milliseconds, followed by
        // the class name of an Activity.
        assertTrue(startUp, startUp.matches("应用启动耗时:\\d+ms\n界面耗时:\\d+ms\n类是:\n[\\w.]+Activity\n"));

        Spinner components = (Spinner) perform.findViewById(R.id.component_select);
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < components.getCount(); i++) {
            ids.add((String) components.getItemAtPosition(i));
        }
        assertTrue(ids.toString(), ids.containsAll(Arrays.asList(MAIN_ID, "com.nd.sdp.uc_component", "Appfactory")));

        // Selecting the main component, then idling, fills the list with that component's recorded
        // steps.
        components.setSelection(ids.indexOf(MAIN_ID));
        AppDriver.idle();
        ListView records = (ListView) perform.findViewById(R.id.myListView);
        List<String> steps = new ArrayList<String>();
        for (int i = 0; i < records.getCount(); i++) {
            String row = ((Map<?, ?>) records.getItemAtPosition(i)).get("title").toString();
            // Each row names the component on its first line, then gives a step and its time. The
            // dots in the id are escaped so the regex matches them literally.
            assertTrue(row, row.matches("组件 " + MAIN_ID.replace(".", "\\.") + "\n\\w+   耗时:\\d+ms  "));
            // The step name is the first word on the row's second line.
            steps.add(row.split("\n")[1].split(" ")[0]);
        }
        assertTrue(steps.toString(), steps.containsAll(Arrays.asList("onInit", "afterInit", "afterInitByAsyn")));
    }

    @Test
    public void backOnTheMainPageSendsTheAppToTheBackgroundLikeHome() {
        MainContainerActivity main = AppDriver.signedIn();
        // Both the down and the up of the back key are consumed. The container moves the task to
        // the back instead of finishing itself.
        assertTrue(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertTrue(shadowOf(main).isTaskMovedToBack());
        assertFalse(main.isFinishing());
    }

    @Test
    public void theFloatingViewEventShowsAndHidesTheView() {
        MainContainerActivity main = AppDriver.signedIn();
        TextView live = new TextView(main);
        live.setText("Live now");

        floatingView(main, live, true);
        // The view is shown asynchronously, so the test waits until it is attached and visible.
        AppDriver.waitFor("the floating view", live::isShown);

        floatingView(main, live, false);
        AppDriver.idle();
        assertFalse(live.isShown());
    }

    @Test
    public void aRefusedTokenOpensTheDialogAndADeniedGuestOpensSignIn() throws Exception {
        AppDriver.signedIn();
        // another client refreshes the fan's token: the server drops the access token this app holds
        refresh(UCManager.getInstance().getCurrentUser().getMacToken().getRefreshToken());
        // Running OrgSyncService sends a request with the token the server now refuses. That
        // clears the current user and brings up the invalid-token dialog.
        Robolectric.buildService(OrgSyncService.class).create().startCommand(0, 1);
        Activity dialog = AppDriver.waitForScreen(InvalidTokenDialogActivity.class);
        assertNull(UCManager.getInstance().getCurrentUser());
        // The dialog's sign-in-again button leads to the UC login screen.
        click(dialog, dialog.getString(R.string.maincomponent_login_again));
        AppDriver.waitForScreen(UcLoginActivity.class);

        // a guest of the fans' organization (as the sign-in component sets one up) asks for members only
        UCManager.getInstance().setOrgName("starfans");
        // Guest mode and an org name are set together, as the sign-in component does when it sets
        // up a guest.
        UCManager.getInstance().setGuestMode(true);
        try {
            // searchUser makes a network request, so it runs on its own thread. The join makes
            // sure the refused call has finished before the test waits for the sign-in screen.
            Thread search = new Thread(() -> {
                try {
                    UCManager.getInstance().searchUser("fan", 10, 0);
                } catch (Exception refused) {
                    // the server refuses guests; the listener has moved the app on
                }
            });
            search.start();
            search.join();
            AppDriver.waitForScreen(UcLoginActivity.class);
        } finally {
            // The finally turns guest mode off and clears the login state, so later tests start
            // signed out.
            UCManager.getInstance().setGuestMode(false);
            UCManager.getInstance().clearLoginState();
        }
    }

    /** The tab bar's tab with the given name. */
    private static View tab(MainContainerActivity main, String name) {
        // Compares each tab's main_foot_text with the name. If no tab matches, it fails and lists
        // the current tab names.
        ViewGroup bar = (ViewGroup) main.findViewById(R.id.main_foot_layout);
        for (int i = 0; i < bar.getChildCount(); i++) {
            TextView text = (TextView) bar.getChildAt(i).findViewById(R.id.main_foot_text);
            if (name.equals(text.getText().toString())) {
                return bar.getChildAt(i);
            }
        }
        throw new AssertionError("no tab " + name + " in " + tabNames(main));
    }

    private static TextView count(MainContainerActivity main, String tabName) {
        // The tab's unread count view, which badge events and the new-tab event show or hide.
        return (TextView) tab(main, tabName).findViewById(R.id.main_foot_count_msg);
    }

    private static List<String> listed(ListView list) {
        List<String> names = new ArrayList<String>();
        // Starts after the header views, so the names match the list's items only.
        for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
            names.add((String) list.getItemAtPosition(i));
        }
        return names;
    }

    private static List<String> tabNames(MainContainerActivity main) {
        ViewGroup bar = (ViewGroup) main.findViewById(R.id.main_foot_layout);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < bar.getChildCount(); i++) {
            names.add(((TextView) bar.getChildAt(i).findViewById(R.id.main_foot_text)).getText().toString());
        }
        return names;
    }

    /** Raises a page's badge as a component does. */
    private static void badge(Context context, String pageName, ProtocolConstant.TYPE_BADGET type, String message,
            boolean visible) {
        // BadgetStatus carries the type, the message and the visibility. The page name in the
        // second parameter decides which tab shows it.
        BadgetStatus status = new BadgetStatus();
        status.setType(type);
        status.setMessage(message);
        status.setIsVisible(visible);
        MapScriptable<String, Object> param = new MapScriptable<String, Object>();
        param.put(MainContainerConstant.KEY_HANDLER_BADGET_CHANGE_EVENT_PARAM, status);
        param.put(MainContainerConstant.KEY_HANDLER_BADGET_CHANGE_EVENT_PARAM_PAGE_NAME, pageName);
        AppFactory.instance().triggerEvent(context, MainContainerConstant.HANDLER_BADGET_CHANGE_EVENT, param);
        // idle runs the posted UI update, so callers can read the count straight away.
        AppDriver.idle();
    }

    /** Asks for a floating view as a component does. */
    private static void floatingView(Context context, View view, boolean visible) {
        MapScriptable<String, Object> param = new MapScriptable<String, Object>();
        param.put(MainContainerConstant.KEY_HANDLER_SUSPEND_VIEW_CHANGE_VIEW_PARAM, view);
        // The window is sized to wrap its content, is an application window, takes no focus and is
        // translucent.
        param.put(MainContainerConstant.KEY_HANDLER_SUSPEND_VIEW_WINDOW_MANAGER_PARAM, new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT));
        param.put(MainContainerConstant.KEY_HANDLER_SUSPEND_VIEW_CHANGE_STATUS_PARAM, visible);
        // Nothing waits here; the callers wait or idle themselves, since the view is shown
        // asynchronously.
        AppFactory.instance().triggerEvent(context, MainContainerConstant.HANDLER_SUSPEND_VIEW_CHANGE_EVENT, param);
    }

    private static void click(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<View>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches substrings and ignores case, so only views whose text is
        // exactly equal are kept, and exactly one must remain.
        found.removeIf(view -> !text.contentEquals(((TextView) view).getText()));
        assertEquals(text, 1, found.size());
        found.get(0).performClick();
    }

    /**
     * Posts to the UC server's refresh action for the token, sending no body, and requires a 200
     * answer. The new tokens it returns are not read.
     */
    private static void refresh(String refreshToken) throws Exception {
        URL url = new URL("http://" + LocalServers.address("uc.example") + "/v0.93/tokens/" + refreshToken
                + "/actions/refresh");
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("POST");
        assertEquals(200, connection.getResponseCode());
    }
}
