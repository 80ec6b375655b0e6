/*
 * Exercises ordering end to end against local servers: buying through the detail and confirm-order
 * screens, paying in gold from the balance or in money once Pay.setPays allows it, paging and
 * acting on the order list, and keeping each user's data apart. Setup that no test here drives
 * through screens, such as addresses, extra orders, cart goods and shipping, goes straight through
 * the ServiceFactory services or the StoreServer. Order states are read back from the orders
 * service as numbers: 0 while unpaid, 3 after receipt and 5 after cancelling.
 */
package com.nd.android.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.store.view.activity.EntityConfirmOrderActivity;
import com.nd.android.store.view.activity.GoodsDetailActivity;
import com.nd.android.store.view.activity.GoodsListActivity;
import com.nd.android.store.view.activity.OrderDetailActivity;
import com.nd.android.store.view.activity.OrderListActivity;
import com.nd.android.storesdk.ServiceFactory;
import com.nd.android.storesdk.bean.address.ReceiptAddressInfo;
import com.nd.android.storesdk.dao.bean.OrderPostBean;
import com.nd.component.MainContainerActivity;
import com.nd.paysdk.Pay;
import com.nd.sdp.star.ministar.AppDriver;
import com.nd.sdp.uc.AccountJobsTest;
import com.nd.sdp.uc.ui.activity.UcLoginActivity;
import com.nd.sdp.uc.ui.activity.UcRegisterActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import localserver.LocalServers;
import localserver.StoreServer;

/** Ordering and paying in gold and in money, the order list (paging, details, cancelling, receiving), and each user's own. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    /**
     * Id of the badge that costs 100 gold; buyNow reaches the same goods by appending its last 12
     * characters to the detail link.
     */
    private static final String BADGE = "503e1c11-0d5a-4f7e-8c1a-000000000005";
    /**
     * Opening this link logs the user out and leads to the sign-in screen.
     */
    private static final String LOGOUT = "cmp://com.nd.sdp.uc_component/logout";

    /**
     * Runs after each test, passed or failed, so paying stays off unless a test turns it on.
     */
    @After
    public void unsetPay() {
        Pay.setPays(false);
    }

    @Test
    public void aGoldOrderIsPaidFromTheBalanceAndShowsItsDetail() throws Exception {
        MallScreens.signedIn();
        // The balance is read before buying so the last line can expect exactly 100 less, matching
        // the total of 100.00.
        long gold = gold();
        EntityConfirmOrderActivity confirm = buyNow("000000000005", "金色徽章");
        // The gold-pay description filled with the current balance is waited on, which shows the
        // confirm screen has fetched the user's gold.
        MallScreens.loaded(EntityConfirmOrderActivity.class, confirm.getString(R.string.store_gold_pay_desc, String.valueOf(gold)));
        assertEquals("100.00", text(confirm, R.id.order_total_amount));

        MallScreens.tap(confirm, R.id.order_btn_confirm);
        // A gold order needs no further pay step: confirming leads straight to a detail in the
        // wait-to-send state.
        OrderDetailActivity detail = MallScreens.loaded(OrderDetailActivity.class, confirm.getString(R.string.store_wait_send));
        assertTrue(AppDriver.texts(detail).toString(), AppDriver.texts(detail).contains("金色徽章"));
        assertEquals(gold - 100, gold());
    }

    @Test
    public void anUnpaidMoneyOrderWaitsForPayAndIsPaidFromItsDetail() throws Exception {
        MallScreens.signedIn();
        // A money order needs a delivery address; haveAnAddress provides one whose consignee the
        // confirm screen must then show.
        haveAnAddress();
        EntityConfirmOrderActivity confirm = buyNow("000000000001", "应援T恤");
        MallScreens.loaded(EntityConfirmOrderActivity.class, "韩梅梅");
        MallScreens.tap(confirm, R.id.order_btn_confirm);
        OrderDetailActivity waiting = MallScreens.loaded(OrderDetailActivity.class, confirm.getString(R.string.store_wait_pay));
        String orderId = text(waiting, R.id.tv_order_id);
        // The order exists on the server but is still unpaid, which the orders service reports as
        // status 0.
        assertEquals(0, ServiceFactory.INSTANCE.getOrdersService().searchOrderStatus(orderId));

        // Paying is allowed only now, so the first confirm above left the order unpaid; unsetPay
        // turns it off again.
        Pay.setPays(true);
        MallScreens.tap(waiting, R.id.btn_action);
        EntityConfirmOrderActivity pay = MallScreens.loaded(EntityConfirmOrderActivity.class, "应援T恤");
        // The pay screen is the confirm screen again, this time for the existing order, as its
        // order id text shows.
        MallScreens.loaded(EntityConfirmOrderActivity.class, orderId);
        MallScreens.tap(pay, R.id.order_btn_confirm);
        OrderDetailActivity paid = MallScreens.loaded(OrderDetailActivity.class, confirm.getString(R.string.store_wait_send));
        assertEquals(orderId, text(paid, R.id.tv_order_id));
    }

    @Test
    public void theOrderListPagesAndAWaitingOrderIsCancelledFromItsDetail() throws Exception {
        GoodsListActivity list = MallScreens.mallTab();
        haveAnAddress();
        String address = ServiceFactory.INSTANCE.getAddressService().getDefaultAddress().getId();
        // Eleven orders, one more than the first page of 10, make a second page exist; they are
        // posted straight through the service, not through screens.
        for (int i = 0; i < 11; i++) {
            ServiceFactory.INSTANCE.getOrdersService().createOrderPost(List.of(new OrderPostBean(
                    "503e1c11-0d5a-4f7e-8c1a-000000000008", 1)), address, 16, 0, 16, "127.0.0.1", "", false);
        }
        OrderListActivity orders = openOrders(list);
        AppDriver.waitFor("the first page", () -> orders(orders) == 10);
        MallScreens.loaded(OrderListActivity.class, orders.getString(R.string.store_hotline_number));
        MallScreens.nextPage((ListView) orders.findViewById(R.id.lv_order), "the next page", () -> orders(orders) > 10);

        // The count is taken after paging, so cancelling one order can be checked as exactly one
        // fewer.
        int count = orders(orders);
        ((ListView) orders.findViewById(R.id.lv_order)).setSelection(0);
        MallScreens.loaded(OrderListActivity.class, "巡演海报 北京站");
        MallScreens.tap(orders, "巡演海报 北京站");
        OrderDetailActivity detail = MallScreens.loaded(OrderDetailActivity.class, orders.getString(R.string.store_wait_pay));
        String orderId = text(detail, R.id.tv_order_id);
        MallScreens.tap(detail, R.id.tv_del);
        MallScreens.confirm();
        // The detail closes itself after the cancel; advancing the clock 100 ms on each check lets
        // its delayed work run so finishing can be seen.
        AppDriver.waitFor("the cancel", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return detail.isFinishing();
        });
        assertEquals(count - 1, orders(orders));
        // Status 5 is what the server keeps for the cancelled order.
        assertEquals(5, ServiceFactory.INSTANCE.getOrdersService().getOrderDetail(orderId).getStatus());
    }

    @Test
    public void aShippedOrdersReceiptIsConfirmedFromTheList() throws Exception {
        GoodsListActivity list = MallScreens.mallTab();
        // A gold order for the badge, posted through the service and then marked shipped by the
        // StoreServer, so the list offers the wait-to-receive action.
        String orderId = ServiceFactory.INSTANCE.getOrdersService().createVirtualCurrencyOrderPost(
                List.of(new OrderPostBean(BADGE, 1)), "", 100, 100, "127.0.0.1", "", false).getOrderId();
        assertTrue(LocalServers.server(StoreServer.class).ship(orderId));
        OrderListActivity orders = openOrders(list);
        MallScreens.loaded(OrderListActivity.class, orders.getString(R.string.store_wait_receive));
        // Tapping the wait-to-receive text clicks that row's action, and the dialog it opens must
        // be confirmed before the receipt is sent.
        MallScreens.tap(orders, orders.getString(R.string.store_wait_receive));
        MallScreens.confirm();
        AppDriver.waitFor("the receipt", () -> MallScreens.find(orders.getWindow().getDecorView(),
                orders.getString(R.string.store_finish_receive)) != null);
        // Status 3 is the order's state on the server once its receipt is confirmed.
        assertEquals(3, ServiceFactory.INSTANCE.getOrdersService().getOrderDetail(orderId).getStatus());
    }

    @Test
    public void aSecondUserHasNoneOfTheFirstUsersCartOrdersAddressesOrGold() throws Exception {
        MallScreens.signedIn();
        haveAnAddress();
        // The first user's cart goods, gold order and address give the second user data that must
        // not show up for them.
        ServiceFactory.INSTANCE.getShoppingCartService().addCartGoods("503e1c11-0d5a-4f7e-8c1a-000000000002", 1);
        ServiceFactory.INSTANCE.getOrdersService().createVirtualCurrencyOrderPost(
                List.of(new OrderPostBean(BADGE, 1)), "", 100, 100, "127.0.0.1", "", false);
        // Gold is read after the first user's purchase, so only the second user's purchase below
        // could change it if accounts were mixed.
        long gold = gold();

        AppDriver.open(LOGOUT);
        // Registering a new mobile from the sign-in page signs that user in, so the service calls
        // below answer for the second user.
        register(AppDriver.waitForScreen(UcLoginActivity.class), "13900000019");
        assertEquals(List.of(), ServiceFactory.INSTANCE.getShoppingCartService().getMyCartList().getItems());
        assertEquals(List.of(), ServiceFactory.INSTANCE.getOrdersService().getOrdersList(0, 10).getItems());
        assertEquals(List.of(), ServiceFactory.INSTANCE.getAddressService().getAddressList(0, 100).getItems());
        // The second user spends 100 gold; after signing fan01 back in, fan01's balance must equal
        // the one read before.
        ServiceFactory.INSTANCE.getOrdersService().createVirtualCurrencyOrderPost(
                List.of(new OrderPostBean(BADGE, 1)), "", 100, 100, "127.0.0.1", "", false);

        AppDriver.open(LOGOUT);
        AppDriver.signIn(AppDriver.waitForScreen(UcLoginActivity.class), "fan01", "fan01pass");
        AppDriver.waitForScreen(MainContainerActivity.class);
        assertEquals(gold, gold());
    }

    /** Registers the mobile from the sign-in page, which signs it in. */
    private static void register(Activity login, String mobile) {
        // The register link comes from the account component's resources, hence its own R class.
        login.findViewById(com.nd.sdp.uc.R.id.tv_register).performClick();
        AccountJobsTest.fillPasswordForm(AppDriver.waitForScreen(UcRegisterActivity.class), mobile, "second");
        AppDriver.waitForScreen(MainContainerActivity.class);
    }

    private static OrderListActivity openOrders(GoodsListActivity list) {
        MallScreens.tap(list, R.id.title_view_right);
        // The orders screen counts as open once follow() lands on it or ActivityStack already
        // holds one.
        AppDriver.waitFor("the orders", () -> AppDriver.follow() instanceof OrderListActivity || orders() != null);
        return orders();
    }

    private static OrderListActivity orders() {
        return com.nd.android.store.util.ActivityStack.getLast(OrderListActivity.class);
    }

    private static int orders(OrderListActivity list) {
        ListView view = list.findViewById(R.id.lv_order);
        // Idling first lets pending list updates land before counting.
        AppDriver.idle();
        // The list's adapter is wrapped with headers or footers, so the count is read from the
        // wrapped adapter, which holds the orders alone.
        return ((HeaderViewListAdapter) view.getAdapter()).getWrappedAdapter().getCount();
    }

    /** Opens the goods's detail and taps "buy now". */
    private static EntityConfirmOrderActivity buyNow(String id, String name) {
        AppDriver.open(GoodsDetailJobsTest.URL + id);
        MallScreens.tap(MallScreens.loaded(GoodsDetailActivity.class, name), R.id.btn_buy_at_once);
        return MallScreens.loaded(EntityConfirmOrderActivity.class, name);
    }

    private static long gold() throws Exception {
        // The pay service gives gold as a string, parsed here; a non-numeric value makes parseLong
        // throw.
        return Long.parseLong(ServiceFactory.INSTANCE.getPayService().getPBLUserInfo().getGold());
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The user's default address, as the address screens leave it (their own tests add through them). */
    static void haveAnAddress() throws Exception {
        // Every earlier address is deleted first, so the one added below is the user's only
        // address.
        for (ReceiptAddressInfo old : ServiceFactory.INSTANCE.getAddressService().getAddressList(0, 100).getItems()) {
            ServiceFactory.INSTANCE.getAddressService().deleteAddress(old.getId());
        }
        ReceiptAddressInfo info = new ReceiptAddressInfo();
        info.setConsignee("韩梅梅");
        info.setMobile("13800138000");
        info.setCountryCode(100000);
        info.setProvinceCode(350000);
        info.setProvinceName("福建省");
        info.setCityCode(350200);
        info.setCityName("厦门市");
        info.setCountyCode(350203);
        info.setCountyName("思明区");
        info.setAddress("软件园二期 1 号");
        ServiceFactory.INSTANCE.getAddressService().addAddress(info);
    }
}
