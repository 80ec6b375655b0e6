/*
 * Checks how the mall component answers app-wide events: the settings cache query, signing in
 * after browsing as a guest, and logout. Screens are found through ActivityStack and waited on
 * with MallScreens.loaded; the guest test clears guest mode in finally before signing in, so the
 * account state is restored even if loading fails.
 */
package com.nd.android.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.nd.android.store.view.activity.GoodsDetailActivity;
import com.nd.android.store.view.activity.GoodsListActivity;
import com.nd.component.MainContainerActivity;
import com.nd.sdp.star.ministar.AppDriver;
import com.nd.sdp.uc.ui.activity.UcLoginActivity;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The mall component's part in the app: the cache query, and sign-in and logout reaching its open screens. */
@RunWith(RobolectricTestRunner.class)
public class MallComponentJobsTest {

    @Test
    public void theCacheQueryAnswersTheMallsImageCache() throws Exception {
        MainContainerActivity main = MallScreens.signedIn();
        // The answers array must hold exactly one reply, whose cache_info lists an entry of type 2
        // whose first path is an existing directory named store.
        MapScriptable[] answers = AppFactory.instance().triggerEventSync(main, "event_appsetting_get_cache_info", new MapScriptable());
        assertEquals(1, answers.length);
        JSONObject cache = ((JSONArray) answers[0].get("cache_info")).getJSONObject(0);
        assertEquals(2, cache.getInt("type"));
        File path = new File(cache.getJSONArray("paths").getString(0));
        assertEquals("store", path.getName());
        assertTrue(path.isDirectory());
    }

    @Test
    public void signingInReloadsAnOpenGoodsList() {
        Activity login = MallScreens.start();
        UCManager.getInstance().setGuestMode(true);
        // Declared outside the try so the list can still be checked after guest mode ends and the
        // user signs in.
        GoodsListActivity list;
        try {
            AppDriver.open("cmp://com.nd.social.mall/goodsList");
            list = MallScreens.loaded(GoodsListActivity.class, "应援T恤");
            // Paging to 21 goods first lets the later drop back to 16 prove the list was loaded
            // anew from its first page.
            MallScreens.nextPage((ListView) list.findViewById(R.id.lv_commodity), "the next page", () -> MallScreens.goods(list) == 21);
        } finally {
            UCManager.getInstance().setGuestMode(false);
        }
        // login is the sign-in screen returned by start(), kept through the guest browsing so
        // fan01 can sign in on it.
        AppDriver.signIn(login, "fan01", "fan01pass");
        AppDriver.waitForScreen(MainContainerActivity.class);
        AppDriver.waitFor("the list loaded anew", () -> MallScreens.goods(list) == 16);
    }

    @Test
    public void logoutClosesTheOpenMallScreens() {
        MallScreens.signedIn();
        // signedIn leaves the main container, whose Mall tab holds this goods list; loaded waits
        // until it shows its first goods.
        GoodsListActivity list = MallScreens.loaded(GoodsListActivity.class, "应援T恤");
        AppDriver.open(GoodsDetailJobsTest.URL + "000000000001");
        GoodsDetailActivity detail = MallScreens.loaded(GoodsDetailActivity.class, "应援T恤");

        AppDriver.open("cmp://com.nd.sdp.uc_component/logout");
        AppDriver.waitForScreen(UcLoginActivity.class);
        // Both mall screens were opened before logout and must be finishing once the sign-in
        // screen has appeared.
        assertTrue(detail.isFinishing());
        assertTrue(list.isFinishing());
    }
}
