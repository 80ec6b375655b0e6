/*
 * Drives the store screens end to end through MallScreens and AppDriver. Each test first uses
 * addToCart to put one goods into the cart from its detail screen, then opens the cart from the
 * Mall list's title button and works on it there. One test raises the quantity and follows the buy
 * button to the order confirmation screen. The other test empties the cart in edit mode and then
 * asks the cart service whether anything is left.
 */
package com.nd.android.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.nd.android.store.view.activity.EntityConfirmOrderActivity;
import com.nd.android.store.view.activity.GoodsDetailActivity;
import com.nd.android.store.view.activity.GoodsListActivity;
import com.nd.android.store.view.activity.ShoppingCartActivity;
import com.nd.android.storesdk.ServiceFactory;
import com.nd.sdp.star.ministar.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The cart: goods added from their detail, quantities, deleting in edit mode, and settling into an order. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingCartJobsTest {

    @Test
    public void goodsAddedFromTheDetailAreChangedAndSettledIntoTheConfirmOrderScreen() {
        // The suffix and the name must belong to the same goods, because loaded waits for the
        // detail screen to show that name.
        GoodsListActivity list = addToCart("000000000003", "纪念马克杯");
        MallScreens.tap(list, R.id.title_view_right_second);
        ShoppingCartActivity cart = MallScreens.loaded(ShoppingCartActivity.class, "纪念马克杯");

        MallScreens.tap(cart, "纪念马克杯");
        // The add button is looked up inside the goods's own row, so the click raises that goods
        // only and not some other row's quantity.
        MallScreens.row(cart, "纪念马克杯").findViewById(R.id.btn_add_amount).performClick();
        TextView total = cart.findViewById(R.id.tv_all_amount).findViewById(R.id.tv_price);
        // The total is read from the price view inside the all-amount view. Waiting on its text,
        // instead of asserting at once, gives the quantity change time to finish. 79.80 is two
        // units at 39.9, so the quantity went from one to two.
        AppDriver.waitFor("the new quantity's total", () -> "79.80".equals(total.getText().toString()));

        MallScreens.tap(cart, R.id.btn_buy);
        EntityConfirmOrderActivity confirm = MallScreens.loaded(EntityConfirmOrderActivity.class, "纪念马克杯");
        // The confirm screen must carry over the cart's total unchanged.
        assertEquals("79.80", ((TextView) confirm.findViewById(R.id.order_total_amount)).getText().toString());
    }

    @Test
    public void editModesSelectAllDeletesTheWholeCart() throws Exception {
        GoodsListActivity list = addToCart("000000000002", "签名海报");
        MallScreens.tap(list, R.id.title_view_right_second);
        ShoppingCartActivity cart = MallScreens.loaded(ShoppingCartActivity.class, "签名海报");

        // The title's right button switches the cart into edit mode. The check layout and the
        // delete button only act in that mode.
        MallScreens.tap(cart, R.id.title_view_right);
        MallScreens.tap(cart, R.id.edit_check_layout);
        // The selected state of the delete-all check proves that the tap selected every row before
        // anything is deleted.
        assertTrue(cart.findViewById(R.id.tb_delete_all_check).isSelected());
        MallScreens.tap(cart, R.id.btn_delete);
        // Deleting asks for confirmation first, so the rows stay until this is answered.
        MallScreens.confirm();
        AppDriver.waitFor("the emptied cart", () -> MallScreens.find(cart.getWindow().getDecorView(), "签名海报") == null);
        // The service is queried directly, so the deletion is checked on the store's side as well
        // as on screen. The list must be empty, and a null list would fail.
        assertEquals(List.of(), ServiceFactory.INSTANCE.getShoppingCartService().getMyCartList().getItems());
    }

    /** Signs in, puts the goods into the cart from its detail and returns to the Mall tab. */
    private static GoodsListActivity addToCart(String id, String name) {
        GoodsListActivity list = MallScreens.mallTab();
        // The detail opens by a URL built from GoodsDetailJobsTest.URL plus the goods id suffix.
        // The list activity taken earlier is the one returned.
        AppDriver.open(GoodsDetailJobsTest.URL + id);
        GoodsDetailActivity detail = MallScreens.loaded(GoodsDetailActivity.class, name);
        MallScreens.tap(detail, R.id.btn_shop_cart);
        String added = detail.getString(R.string.store_add_shopping_cart_success);
        // Success shows only as a toast, so the toast's text is compared with the app's own string
        // resource.
        AppDriver.waitFor("added", () -> added.equals(ShadowToast.getTextOfLatestToast()));
        // Finishing the detail puts the Mall list back in front, so the caller can tap its title
        // button.
        detail.finish();
        return list;
    }
}
