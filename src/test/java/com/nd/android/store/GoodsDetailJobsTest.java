/*
 * Drives the goods detail screen through Robolectric as a user would, opening it either by tapping
 * a card on the Mall tab or by opening URL with a goods id appended, then reading its texts and
 * view states. Each test first waits with MallScreens.loaded for a text that only the loaded
 * detail shows, since the detail's content arrives after the screen opens. The tests cover a plain
 * goods and its picture viewer, a limited goods priced in gold, sold-out and off-shelf goods, and
 * buying in guest mode, which a finally block turns back off so later tests are unaffected.
 */
package com.nd.android.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerFragment;
import com.nd.android.sdp.im.common.lib.pictureviewer.PhotoViewPagerActivity;
import com.nd.android.store.view.activity.GoodsDetailActivity;
import com.nd.sdp.star.ministar.AppDriver;
import com.nd.sdp.uc.ui.activity.UcLoginActivity;
import com.nd.smartcan.accountclient.UCManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The goods detail: what it shows of a goods and its sale, its states, its pictures, and buying as a guest. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailJobsTest {
    /**
     * A goods detail link lacking the last 12 characters of the goods id; tests append them, so
     * URL + "000000000006" opens the goods whose id ends in 6. It is package-visible so the order
     * and component tests reuse it.
     */
    static final String URL = "cmp://com.nd.social.mall/goodsDetail?goodsId=503e1c11-0d5a-4f7e-8c1a-";

    @Test
    public void aGoodsCardOpensItsDetailAndItsPicturesOpenTheViewer() {
        MallScreens.tap(MallScreens.mallTab(), "应援T恤");
        // The description is the text waited on, so the assertions below run only after the
        // detail's data has filled the screen.
        GoodsDetailActivity detail = MallScreens.loaded(GoodsDetailActivity.class, "Details：纯棉，白色，M/L/XL");
        List<String> texts = AppDriver.texts(detail);
        assertTrue(texts.toString(), texts.containsAll(List.of("应援T恤", "59.00")));
        // The sold count is matched by pattern, accepting any count from 100 to 199 rather than
        // one exact number.
        assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.matches("Sold: 1\\d\\d")));

        ViewPager pager = detail.findViewById(R.id.vp_image_pager);
        // Clicking the pager's first page opens the picture viewer, whose pager adapter must then
        // hold 2 pictures.
        pager.getChildAt(0).performClick();
        PhotoViewPagerActivity viewer = AppDriver.waitForScreen(PhotoViewPagerActivity.class);
        PhotoViewPagerFragment pictures = (PhotoViewPagerFragment) viewer.getSupportFragmentManager().getFragments().get(0);
        assertEquals(2, pictures.getViewPager().getAdapter().getCount());
        viewer.onBackPressed();
        AppDriver.idle();
        // The looper is idled after back so the viewer has handled it before finishing is checked.
        assertTrue("the viewer closes with its pictures", viewer.isFinishing());
    }

    @Test
    public void aLimitedGoldGoodsShowsItsPriceInGoldItsSaleWindowAndTheUsersLimit() {
        MallScreens.signedIn();
        AppDriver.open(URL + "000000000006");
        GoodsDetailActivity detail = MallScreens.loaded(GoodsDetailActivity.class, "见面会门票");
        List<String> texts = AppDriver.texts(detail);
        assertTrue(texts.toString(), texts.containsAll(List.of("300.00", "Sold: 12", "You may buy 2 more", "1")));
        String window = ((android.widget.TextView) detail.findViewById(R.id.tv_time_left)).getText().toString();
        // Only the day count is fixed; the hours, minutes and seconds may be any two digits each,
        // since they change as the test runs.
        assertTrue(window, window.matches("Ends in 29 d \\d\\d:\\d\\d:\\d\\d"));

        MallScreens.tap(detail, R.id.btn_add_amount);
        // Starting from 1, one tap gives 2, the most the "2 more" line allows, so the add button
        // must then be disabled.
        assertEquals("2", ((android.widget.TextView) detail.findViewById(R.id.tv_buy_amount)).getText().toString());
        assertFalse("no more than the limit", detail.findViewById(R.id.btn_add_amount).isEnabled());
        assertEquals("gold goods go to no cart", View.GONE, detail.findViewById(R.id.btn_shop_cart).getVisibility());
    }

    @Test
    public void soldOutAndOffShelfGoodsCannotBeBought() {
        MallScreens.signedIn();
        AppDriver.open(URL + "000000000007");
        GoodsDetailActivity soldOut = MallScreens.loaded(GoodsDetailActivity.class, "巡演海报 上海站");
        assertEquals(View.VISIBLE, soldOut.findViewById(R.id.iv_sell_out).getVisibility());
        assertFalse(soldOut.findViewById(R.id.btn_buy_at_once).isEnabled());

        AppDriver.open(URL + "000000000004");
        GoodsDetailActivity offShelf = MallScreens.loaded(GoodsDetailActivity.class, "限量棒球帽");
        assertEquals(View.VISIBLE, offShelf.findViewById(R.id.tv_status).getVisibility());
        assertEquals(View.GONE, offShelf.findViewById(R.id.buy_num_layout).getVisibility());
        assertFalse(offShelf.findViewById(R.id.btn_buy_at_once).isEnabled());
    }

    @Test
    public void buyNowAsAGuestOpensSignIn() {
        Activity login = MallScreens.start();
        // Guest mode is set only after start() and cleared in finally, so a failed assertion
        // leaves no guest session behind for later tests.
        UCManager.getInstance().setGuestMode(true);
        try {
            AppDriver.open(URL + "000000000002");
            GoodsDetailActivity detail = MallScreens.loaded(GoodsDetailActivity.class, "签名海报");
            MallScreens.tap(detail, R.id.btn_buy_at_once);
            assertTrue(AppDriver.follow() instanceof UcLoginActivity);
        } finally {
            UCManager.getInstance().setGuestMode(false);
        }
    }
}
