/*
 * Robolectric tests that drive the mall's address list and address form. Some tests start from an
 * empty address book, deleting every stored address through the address service first; others
 * start from OrderJobsTest.haveAnAddress. fill opens the form, enters a receiver, a mobile and a
 * fixed detail address, and picks the districts by tapping their names in the popup lists; saved
 * waits for the form to finish and hands its result to the list. Outcomes are then read back from
 * ServiceFactory's address service.
 */
package com.nd.android.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.nd.android.store.view.activity.EditAddressActivity;
import com.nd.android.store.view.activity.EntityConfirmOrderActivity;
import com.nd.android.store.view.activity.GoodsDetailActivity;
import com.nd.android.store.view.activity.MyAddressListActivity;
import com.nd.android.storesdk.ServiceFactory;
import com.nd.android.storesdk.bean.address.ReceiptAddressInfo;
import com.nd.sdp.star.ministar.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The address list and the address form: add with the district lists, edit, default, delete, choose, refusals. */
@RunWith(RobolectricTestRunner.class)
public class AddressJobsTest {

    @Test
    public void anAddressIsAddedFromTheDistrictListsAndEdited() throws Exception {
        MyAddressListActivity list = addresses();
        EditAddressActivity form = fill(list, "李雷", "13900139000", "福建省", "厦门市", "思明区");
        MallScreens.tap(form, R.id.btn_confirm);
        saved(form, list, "李雷");

        MallScreens.row(list, "李雷").findViewById(R.id.btn_edit_address).performClick();
        // the districts show at once, the detail address when its fetch comes back
        EditAddressActivity edit = MallScreens.loaded(EditAddressActivity.class, "人民路 8 号");
        ((EditText) edit.findViewById(R.id.et_receiver)).setText("李小雷");
        MallScreens.tap(edit, R.id.btn_confirm);
        saved(edit, list, "李小雷");
        ReceiptAddressInfo stored = only();
        // Editing keeps the single record, with its districts, and that record is the default.
        assertEquals(List.of("李小雷", "福建省", "厦门市", "思明区", 1), List.of(stored.getConsignee(),
                stored.getProvinceName(), stored.getCityName(), stored.getCountyName(), stored.getIsDefault()));
    }

    @Test
    public void aCityWithoutTownsIsEnough() throws Exception {
        MyAddressListActivity list = addresses();
        // A null district is skipped by fill, so only province and city are tapped and the county
        // is stored as "".
        EditAddressActivity form = fill(list, "王芳", "13700137000", "广东省", "东莞市", null);
        MallScreens.tap(form, R.id.btn_confirm);
        saved(form, list, "王芳");
        assertEquals(List.of("东莞市", ""), List.of(only().getCityName(), only().getCountyName()));
    }

    @Test
    public void anEmptyReceiverAndABadMobileAreRefused() throws Exception {
        MyAddressListActivity list = addresses();
        // A receiver of one space counts as empty.
        EditAddressActivity form = fill(list, " ", "13900139000", "北京市", "北京市", "海淀区");
        MallScreens.tap(form, R.id.btn_confirm);
        assertEquals("Enter the receiver", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.et_receiver)).setText("李雷");
        ((EditText) form.findViewById(R.id.et_mobile)).setText("2390013900");
        MallScreens.tap(form, R.id.btn_confirm);
        assertEquals(form.getString(R.string.store_mall_invalid_mobile), ShadowToast.getTextOfLatestToast());
        assertTrue(ServiceFactory.INSTANCE.getAddressService().getAddressList(0, 100).getItems().isEmpty());
    }

    @Test
    public void anotherAddressBecomesDefaultAndOneIsDeleted() throws Exception {
        MallScreens.mallTab();
        OrderJobsTest.haveAnAddress();
        MyAddressListActivity list = openAddresses();
        EditAddressActivity form = fill(list, "王芳", "13700137000", "广东省", "广州市", "天河区");
        MallScreens.tap(form, R.id.btn_confirm);
        saved(form, list, "王芳");

        MallScreens.row(list, "王芳").findViewById(R.id.btn_choose_default).performClick();
        // defaultConsignee gives null while the call throws, so polling simply continues.
        AppDriver.waitFor("the new default", () -> "王芳".equals(defaultConsignee()));
        MallScreens.row(list, "韩梅梅").findViewById(R.id.btn_del_address).performClick();
        AppDriver.idle();
        // The confirm dialog's right button carries out the deletion.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_Right).performClick();
        AppDriver.waitFor("the deletion", () -> MallScreens.find(list.getWindow().getDecorView(), "韩梅梅") == null);
        assertEquals("王芳", only().getConsignee());
    }

    @Test
    public void anOrderTakesTheAddressChosenForIt() throws Exception {
        MallScreens.mallTab();
        OrderJobsTest.haveAnAddress();
        AppDriver.open(GoodsDetailJobsTest.URL + "000000000003");
        MallScreens.tap(MallScreens.loaded(GoodsDetailActivity.class, "纪念马克杯"), R.id.btn_buy_at_once);
        EntityConfirmOrderActivity confirm = MallScreens.loaded(EntityConfirmOrderActivity.class, "韩梅梅");
        // The order's receiver area opens the address list for choosing.
        MallScreens.tap(confirm, R.id.user_info);
        MyAddressListActivity choose = MallScreens.loaded(MyAddressListActivity.class, "韩梅梅");
        EditAddressActivity form = fill(choose, "王芳", "13700137000", "广东省", "广州市", "天河区");
        MallScreens.tap(form, R.id.btn_confirm);
        saved(form, choose, "王芳");

        // Tapping a row's address area chooses it; its result reaches the order screen, which then
        // shows the second receiver.
        MallScreens.row(choose, "王芳").findViewById(R.id.layout_address_operate).performClick();
        MallScreens.returnResult(choose, confirm);
        assertTrue(AppDriver.texts(confirm).contains("王芳"));
    }

    /** Signs in with no addresses and opens the address list page. */
    private static MyAddressListActivity addresses() throws Exception {
        MallScreens.mallTab();
        // Deletes up to 100 stored addresses so the list opens empty.
        for (ReceiptAddressInfo old : ServiceFactory.INSTANCE.getAddressService().getAddressList(0, 100).getItems()) {
            ServiceFactory.INSTANCE.getAddressService().deleteAddress(old.getId());
        }
        return openAddresses();
    }

    private static MyAddressListActivity openAddresses() {
        AppDriver.open("cmp://com.nd.social.mall/myAddress");
        return MallScreens.loaded(MyAddressListActivity.class, RuntimeEnvironment.getApplication()
                .getString(R.string.store_add_address));
    }

    /** Opens the form from the list and fills it; the districts are chosen from the lists it shows. */
    private static EditAddressActivity fill(MyAddressListActivity list, String receiver, String mobile, String... districts) {
        MallScreens.tap(list, R.id.btn_add_new_address);
        EditAddressActivity form = AppDriver.waitForScreen(EditAddressActivity.class);
        ((EditText) form.findViewById(R.id.et_receiver)).setText(receiver);
        ((EditText) form.findViewById(R.id.et_mobile)).setText(mobile);
        ((EditText) form.findViewById(R.id.et_detail_address)).setText("人民路 8 号");
        MallScreens.tap(form, R.id.tv_province);
        // Districts are tapped in order, each waited for in the latest popup, since each list
        // appears after the previous choice.
        for (String district : districts) {
            if (district != null) {
                AppDriver.waitFor(district, () -> popup() != null && MallScreens.find(popup(), district) != null);
                MallScreens.tap(popup(), district);
            }
        }
        // Waits until the district chooser's dialog has closed.
        AppDriver.waitFor("the district lists", () -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        return form;
    }

    private static android.view.View popup() {
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup == null ? null : popup.getContentView();
    }

    /** Waits for the form to close with its toast, and hands its result to the list, which shows the address. */
    private static void saved(Activity form, MyAddressListActivity list, String receiver) {
        AppDriver.waitFor("the form to close", form::isFinishing);
        MallScreens.returnResult(form, list);
        MallScreens.loaded(MyAddressListActivity.class, receiver);
    }

    private static ReceiptAddressInfo only() throws Exception {
        List<ReceiptAddressInfo> all = ServiceFactory.INSTANCE.getAddressService().getAddressList(0, 100).getItems();
        // Asserts exactly one stored address before returning it.
        assertEquals(1, all.size());
        return all.get(0);
    }

    private static String defaultConsignee() {
        try {
            return ServiceFactory.INSTANCE.getAddressService().getDefaultAddress().getConsignee();
        } catch (Exception e) {
            return null;
        }
    }
}
