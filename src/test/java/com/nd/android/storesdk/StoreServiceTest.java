/*
 * Calls the mall client library directly through ServiceFactory's goods, category, cart, order,
 * pay and address services, and checks the answers the local store server gives. Before each test,
 * bindEnv signs a user in and installs the store and PBL configurations that the services take
 * their uid, org and base URLs from. After each test, unsetPay turns the pay SDK's success mode
 * off again. The goods ids in the constants are passed as they are to the cart and order calls.
 * Small helpers build order lines and addresses, and read back one goods's quantity in the cart.
 */
package com.nd.android.storesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.nd.android.store.R;
import com.nd.android.store.exception.CmdException;
import com.nd.android.storesdk.bean.address.ReceiptAddressInfo;
import com.nd.android.storesdk.bean.cart.CartInfo;
import com.nd.android.storesdk.bean.cart.CartList;
import com.nd.android.storesdk.bean.goods.CategoryInfo;
import com.nd.android.storesdk.bean.goods.GoodsSummaryInfo;
import com.nd.android.storesdk.bean.goods.GoodsSummaryList;
import com.nd.android.storesdk.bean.order.OrderDetail;
import com.nd.android.storesdk.bean.order.OrderPostResult;
import com.nd.android.storesdk.dao.bean.OrderPostBean;
import com.nd.model.PayState;
import com.nd.paysdk.Pay;
import com.nd.sdp.star.ministar.AppDriver;
import com.nd.smartcan.frame.exception.DaoException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The mall's client library (ServiceFactory's services and their DAOs) against the stand-in store server.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreServiceTest {
    /**
     * These are full goods ids in the form the services take; their last twelve digits are the
     * suffixes the screen tests put into detail URLs.
     */
    private static final String POSTER = "503e1c11-0d5a-4f7e-8c1a-000000000002";
    private static final String MUG = "503e1c11-0d5a-4f7e-8c1a-000000000003";
    private static final String BADGE = "503e1c11-0d5a-4f7e-8c1a-000000000005";

    /** Signs fan01 in (the store keeps each user's own state) and binds the DEV hosts as StoreComponent.afterInit does for that env. */
    @Before
    public void bindEnv() {
        AppDriver.signedIn();
        // Both configs report the same uid, as a long here and as a string below, so the store
        // side and the payment side act for one account.
        ConfigManager.INSTANCE.setStoreConfig(new IStoreConfig() {
            @Override
            public long getCurrentUid() {
                return 10001;
            }

            @Override
            public String getStoreUrl() {
                return "http://mall-dev.example/v0.1/";
            }
        });
        ServiceFactory.INSTANCE.setPBLConfig(new ServiceFactory.IPBLConfig() {
            @Override
            public String getCurrentOrgId() {
                return "1";
            }

            @Override
            public String getCurrentUid() {
                return "10001";
            }

            @Override
            public String getBaseUrl() {
                return "http://pbl-beta.example/v0.8/";
            }
        });
    }

    @After
    public void unsetPay() {
        // Without this reset, the money-order test's setPays(true) would carry over, and later
        // doPay calls would report success instead of Cancel.
        Pay.setPays(false);
    }

    @Test
    public void goodsListPagesWithAStableVersion() throws Exception {
        // The first page asks for offset 0 and size 4. The second asks for offset 4 and size 40,
        // which is large enough to hold the rest.
        GoodsSummaryList first = ServiceFactory.INSTANCE.getGoodsService().getGoodsSummaryListByCategory(0, 0, 4);
        GoodsSummaryList rest = ServiceFactory.INSTANCE.getGoodsService().getGoodsSummaryListByCategory(0, 4, 40);
        assertEquals(4, first.getItems().size());
        assertFalse(first.isEnd());
        // getCount is the total over all pages, so 4 plus the size of the rest must equal it, and
        // isEnd is false only on the first page.
        assertEquals(first.getCount(), 4 + rest.getItems().size());
        assertTrue(rest.isEnd());
        assertNotNull(first.getVersionID());
        // Both pages carry the same version id, which shows the listing did not change between the
        // two requests.
        assertEquals(first.getVersionID(), rest.getVersionID());
        Set<String> ids = new HashSet<>();
        for (GoodsSummaryInfo info : first.getItems()) {
            ids.add(info.getId());
        }
        for (GoodsSummaryInfo info : rest.getItems()) {
            // HashSet.add returns false on a repeat, so any goods that shows up on both pages
            // fails here.
            assertTrue(ids.add(info.getId()));
        }
    }

    @Test
    public void aCategoryListsTheGoodsOfItsSubtree() throws Exception {
        List<CategoryInfo> top = ServiceFactory.INSTANCE.getCategoryService().getCategoryList(0, false).getItems();
        // The top category is found by its shown name. get() throws if the server has no category
        // of that name.
        CategoryInfo virtual = top.stream().filter(c -> "虚拟物品".equals(c.getName())).findFirst().get();
        List<CategoryInfo> children = ServiceFactory.INSTANCE.getCategoryService()
                .getCategoryList(virtual.getId(), false).getItems();
        assertFalse(children.isEmpty());
        List<GoodsSummaryInfo> all = ServiceFactory.INSTANCE.getGoodsService()
                .getGoodsSummaryListByCategory(virtual.getId(), 0, 16).getItems();
        List<GoodsSummaryInfo> ofChild = ServiceFactory.INSTANCE.getGoodsService()
                .getGoodsSummaryListByCategory(children.get(0).getId(), 0, 16).getItems();
        assertFalse(ofChild.isEmpty());
        // The child's goods are non-empty but fewer than the parent's, which shows the parent
        // lists goods from its whole subtree and not only its own.
        assertTrue(ofChild.size() < all.size());
        for (GoodsSummaryInfo info : all) {
            // Every goods under this category must map to the VIRTUAL pay type through getPayType.
            assertEquals(ServiceFactory.PAY_TYPE.VIRTUAL, ServiceFactory.INSTANCE.getPayType(info.getPayType()));
        }
    }

    @Test
    public void cartAddsChangesAndRemoves() throws Exception {
        // addCartGoods adds to the quantity already in the cart: 2, then 2 + 1 = 3.
        // modifyCartQuantity then sets the quantity outright to 5.
        assertEquals(2, ServiceFactory.INSTANCE.getShoppingCartService().addCartGoods(POSTER, 2).getQuantity());
        assertEquals(3, ServiceFactory.INSTANCE.getShoppingCartService().addCartGoods(POSTER, 1).getQuantity());
        assertEquals(5, ServiceFactory.INSTANCE.getShoppingCartService().modifyCartQuantity(POSTER, 5).getQuantity());
        assertEquals(5, cartQuantity(POSTER));

        // The returned list holds exactly one entry, the removed goods. After that, cartQuantity
        // no longer finds the goods and reports 0.
        CartList removed = ServiceFactory.INSTANCE.getShoppingCartService().removeCartGoods(Collections.singletonList(POSTER));
        assertEquals(1, removed.getItems().size());
        assertEquals(POSTER, removed.getItems().get(0).getGoodsInfo().getId());
        assertEquals(0, cartQuantity(POSTER));
    }

    @Test
    public void aGoldOrderPaysFromTheBalance() throws Exception {
        // The gold balance arrives as a string, so it is parsed to a long before the arithmetic
        // below.
        long before = Long.parseLong(ServiceFactory.INSTANCE.getPayService().getPBLUserInfo().getGold());
        // This is a virtual-currency order for two badges, 200 in all. It is settled when it is
        // created, so no pay SDK step follows.
        OrderPostResult result = ServiceFactory.INSTANCE.getOrdersService().createVirtualCurrencyOrderPost(
                items(BADGE, 2), "", 200, 200, "127.0.0.1", "", false);
        // searchOrderStatus reports 1 once an order is paid, and the order detail's status maps to
        // WAIT_SEND.
        assertEquals(1, ServiceFactory.INSTANCE.getOrdersService().searchOrderStatus(result.getOrderId()));
        assertEquals(ServiceFactory.ORDER_STATUS.WAIT_SEND, ServiceFactory.INSTANCE.getOrderStatus(
                ServiceFactory.INSTANCE.getOrdersService().getOrderDetail(result.getOrderId()).getStatus()));
        // The balance must drop by exactly the 200 that was charged.
        assertEquals(before - 200, Long.parseLong(ServiceFactory.INSTANCE.getPayService().getPBLUserInfo().getGold()));
    }

    @Test
    public void aMoneyOrderStaysUnpaidUntilThePaySdkPays() throws Exception {
        // A money order needs a delivery address, so one is created first and its server id is
        // sent with the order.
        ReceiptAddressInfo address = ServiceFactory.INSTANCE.getAddressService().addAddress(address("李雷"));
        OrderPostResult result = ServiceFactory.INSTANCE.getOrdersService().createOrderPost(
                items(MUG, 1), address.getId(), 39.9, 0, 39.9, "127.0.0.1", "", false);
        // The charge string is what the pay SDK receives, so it must not be empty.
        assertFalse(result.getCharge().isEmpty());
        // Pay.doPay takes an Activity, and a plain one built by Robolectric is enough for it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<PayState> states = new ArrayList<>();

        // While pays is off, this attempt reports Cancel and the order stays at status 0, unpaid.
        Pay.doPay(activity, result.getCharge(), (charge, state, code) -> states.add(state));
        assertEquals(0, ServiceFactory.INSTANCE.getOrdersService().searchOrderStatus(result.getOrderId()));
        Pay.setPays(true);
        // The same charge is paid again, this time with success turned on.
        Pay.doPay(activity, result.getCharge(), (charge, state, code) -> states.add(state));

        // States are collected in call order: Cancel from the first attempt, then Success.
        assertEquals(List.of(PayState.Cancel, PayState.Success), states);
        assertEquals(1, ServiceFactory.INSTANCE.getOrdersService().searchOrderStatus(result.getOrderId()));
        OrderDetail detail = ServiceFactory.INSTANCE.getOrdersService().getOrderDetail(result.getOrderId());
        assertEquals("李雷", detail.getDelivery().getConsignee());
        // The stored amount is compared within 0.001, since it is a double.
        assertEquals(39.9, detail.getAmount(), 0.001);
    }

    @Test
    public void anAddressBecomesDefault() throws Exception {
        // Deleting every existing address first makes the next add the user's only address.
        for (ReceiptAddressInfo old : ServiceFactory.INSTANCE.getAddressService().getAddressList(0, 100).getItems()) {
            ServiceFactory.INSTANCE.getAddressService().deleteAddress(old.getId());
        }
        ReceiptAddressInfo first = ServiceFactory.INSTANCE.getAddressService().addAddress(address("韩梅梅"));
        ReceiptAddressInfo second = ServiceFactory.INSTANCE.getAddressService().addAddress(address("王芳"));
        // The first address added becomes the default on its own. The second does not.
        assertEquals(1, first.getIsDefault());
        assertEquals(0, second.getIsDefault());

        second.setIsDefault(1);
        // Patching the second address as default must also clear the flag on the first, which the
        // last assertion checks by reading the first again.
        assertEquals(1, ServiceFactory.INSTANCE.getAddressService().modifyAddressByPatch(second).getIsDefault());
        assertEquals(second.getId(), ServiceFactory.INSTANCE.getAddressService().getDefaultAddress().getId());
        assertEquals(0, ServiceFactory.INSTANCE.getAddressService().getAddressDetail(first.getId()).getIsDefault());
    }

    @Test
    public void aServerErrorTurnsIntoTheMessageTheClientShows() {
        try {
            // No goods has this id, so the server answers 404 and the DAO throws a DaoException
            // carrying that status.
            ServiceFactory.INSTANCE.getGoodsService().getGoodsDetail("no-such-goods");
            fail("an unknown goods was found");
        } catch (DaoException e) {
            assertEquals(404, e.getStatus().getCode());
            Context context = RuntimeEnvironment.getApplication();
            // CmdException turns the DAO error into the app's goods-not-found string, which is the
            // text the client shows.
            assertEquals(context.getString(R.string.SHOP_GOODS_NOT_FOUND), CmdException.getDaoExceptionErrMsg(context, e));
        }
    }

    /**
     * Scans the signed-in user's cart for the goods id. A result of 0 also means the goods is not
     * in the cart at all.
     */
    private static int cartQuantity(String goodsId) throws DaoException {
        for (CartInfo info : ServiceFactory.INSTANCE.getShoppingCartService().getMyCartList().getItems()) {
            if (info.getGoodsInfo().getId().equals(goodsId)) {
                return info.getQuantity();
            }
        }
        return 0;
    }

    /**
     * Each order here holds a single goods line, with the given quantity.
     */
    private static List<OrderPostBean> items(String goodsId, int quantity) {
        return Collections.singletonList(new OrderPostBean(goodsId, quantity));
    }

    /**
     * Only the consignee differs between calls. The phone number and the country, province, city
     * and county fields are fixed, with codes and names given in pairs.
     */
    private static ReceiptAddressInfo address(String consignee) {
        ReceiptAddressInfo info = new ReceiptAddressInfo();
        info.setConsignee(consignee);
        info.setMobile("13800138000");
        info.setCountryCode(100000);
        info.setCountryName("中国");
        info.setProvinceCode(350000);
        info.setProvinceName("福建省");
        info.setCityCode(350200);
        info.setCityName("厦门市");
        info.setCountyCode(350203);
        info.setCountyName("思明区");
        info.setAddress("软件园二期 1 号");
        return info;
    }
}
