/*
 * Checks the Mall tab's goods list and the two ways of choosing a category, driving touches and
 * taps through MallScreens on Robolectric. Counts come from the list adapter through
 * MallScreens.goods: 16 on the first page, 21 once the second page of 5 has loaded. One test flips
 * the property that selects the detailed category screen by reflection and puts it back in
 * finally, because the map is static and outlives the test.
 */
package com.nd.android.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.nd.android.store.view.activity.CategoryActivity;
import com.nd.android.store.view.activity.GoodsListActivity;
import com.nd.sdp.star.ministar.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;

/** The Mall tab's goods list: paging, refresh, and the goods of a category from either category chooser. */
@RunWith(RobolectricTestRunner.class)
public class MallBrowseJobsTest {

    @Test
    public void theListPagesOnScrollingToItsEndAndRefreshesToTheFirstPage() {
        GoodsListActivity list = MallScreens.mallTab();
        assertEquals(16, MallScreens.goods(list));

        ListView view = list.findViewById(R.id.lv_commodity);
        // nextPage keeps dragging to the end until 21 goods show, since one drag may not be taken
        // for paging.
        MallScreens.nextPage(view, "the next page", () -> MallScreens.goods(list) == 21);

        view.setSelection(0);
        AppDriver.idle();
        // Back at the top, a downward drag from y 100 to 300 pulls the list to refresh; advancing
        // the looper 150 ms runs its delayed work before the count must fall back to 16.
        MallScreens.drag(view, 100, 300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        AppDriver.waitFor("the refresh", () -> MallScreens.goods(list) == 16);
    }

    @Test
    public void theCategoryScreenListsTopCategoriesAndTheirChildrenAndAChildOpensItsGoods() {
        GoodsListActivity list = MallScreens.mallTab();
        MallScreens.tap(list, R.id.title_view_left_second);
        CategoryActivity categories = MallScreens.loaded(CategoryActivity.class, "虚拟物品");
        assertTrue(AppDriver.texts(categories).contains("周边"));
        MallScreens.loaded(CategoryActivity.class, "T恤"); // the first category's children, before another is chosen

        MallScreens.tap(categories, "虚拟物品");
        MallScreens.loaded(CategoryActivity.class, "门票");
        MallScreens.tap(categories, "徽章");
        GoodsListActivity badges = MallScreens.loaded(GoodsListActivity.class, "金色徽章");
        assertTrue(AppDriver.texts(badges).contains("徽章"));
        assertEquals(1, MallScreens.goods(badges));
    }

    @Test
    public void withoutTheDetailedCategoryTheListsPopupChoosesTheCategory() throws Exception {
        // componentDataMap is a private static field, so it is read by reflection with a null
        // receiver, and a change to it lasts beyond this test unless undone.
        Field field = StoreComponent.class.getDeclaredField("componentDataMap");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        HashMap<String, String> properties = (HashMap<String, String>) field.get(null);
        GoodsListActivity list = MallScreens.mallTab();
        properties.put(StoreComponent.SHOW_DETIAL_CATEGORY, "false");
        try {
            MallScreens.tap(list, R.id.title_view_left_second);
            AppDriver.waitFor("the popup", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
            // The popup's content is outside the activity's window, so the search for the category
            // text starts from the popup's content view.
            MallScreens.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "虚拟物品");
            // The chosen category holds 2 goods, whose names the next line expects among the
            // list's texts.
            AppDriver.waitFor("the category's goods", () -> MallScreens.goods(list) == 2);
            assertTrue(AppDriver.texts(list).containsAll(java.util.List.of("虚拟物品", "金色徽章", "见面会门票")));
        } finally {
            properties.put(StoreComponent.SHOW_DETIAL_CATEGORY, "true");
        }
    }
}
