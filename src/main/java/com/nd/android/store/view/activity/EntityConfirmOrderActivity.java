/*
 * Runs the order confirmation screen, which can be opened in three ways, picked from the launching
 * intent: an existing order id, one product with a quantity, or a shopping cart list. afterCreate
 * chooses the mode. It then derives the goods, pay and currency types, adds the goods rows and the
 * total, and fills mOrderBeanList. It also starts async requests for the gold balance and the
 * default address. Tapping confirm branches on mPayType. Real-money payment creates or pays an
 * order and hands the charge to the inherited doPay, whose overridden result hooks open order
 * detail. Virtual payment checks the gold balance and goes straight to order detail.
 */
package com.nd.android.store.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.store.R;
import com.nd.android.store.command.CmdCallback;
import com.nd.android.store.command.CmdRequest;
import com.nd.android.store.communication.eventBus.OrderListUpdateEvent;
import com.nd.android.store.util.ActivityStack;
import com.nd.android.store.util.NetworkUtil;
import com.nd.android.store.util.StarAppUtils;
import com.nd.android.store.util.StringUtils;
import com.nd.android.store.util.ToastUtil;
import com.nd.android.store.view.itemview.GoodsItemView;
import com.nd.android.store.view.itemview.GoodsPayWayView;
import com.nd.android.storesdk.ServiceFactory;
import com.nd.android.storesdk.ServiceFactory.CURRENCY_TYPE;
import com.nd.android.storesdk.ServiceFactory.GOODS_TYPE;
import com.nd.android.storesdk.ServiceFactory.PAY_TYPE;
import com.nd.android.storesdk.bean.address.ReceiptAddressInfo;
import com.nd.android.storesdk.bean.cart.CartInfo;
import com.nd.android.storesdk.bean.cart.CartList;
import com.nd.android.storesdk.bean.delivery.DeliveryDetail;
import com.nd.android.storesdk.bean.goods.GoodsDetailInfo;
import com.nd.android.storesdk.bean.goods.GoodsSummaryInfo;
import com.nd.android.storesdk.bean.order.OrderDetail;
import com.nd.android.storesdk.bean.order.OrderGoodsInfo;
import com.nd.android.storesdk.bean.order.OrderPostResult;
import com.nd.android.storesdk.bean.order.PBLUserInfo;
import com.nd.android.storesdk.dao.bean.OrderPostBean;
import com.nd.smartcan.core.restful.LogHandler;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks on the confirm button and on the address block.
 */
public class EntityConfirmOrderActivity extends MallPayActivityAbstract implements OnClickListener {
    /**
     * Request codes for startActivityForResult; onActivityResult uses them to tell the
     * address-list result from the add-first-address result.
     */
    private final static int CODE_FOR_RESULT_MY_ADDRESS = 24;
    private final static int CODE_FOR_RESULT_ADD_ADDRESS = 25;
    /**
     * Default for the "delete_to_empty" extra, so a missing extra never counts as 0, and only 0
     * switches the address block to its empty prompt.
     */
    private final static int NO_EMPTY = 1;
    private ImageView mAllowedAddress;
    private LinearLayout m_ll_mall_order_id;
    private TextView m_tv_mall_order_id_text;
    private TextView mOrderUserName;
    private TextView mOrderUserPhone;
    private TextView mOrderUserAddress;
    private TextView mOrderDistributionPrice;
    private TextView mOrderTotalAmount;
    private Button mOrderBtnConfirm;
    private LinearLayout mOrderUserLine1;
    private LinearLayout mOrderUserLine2;
    private LinearLayout mOrderUserLine3;
    private LinearLayout mGoodsView;
    private LinearLayout mUserInfo;
    /**
     * Address used when creating a new order: its id is sent to the server, and whether it has a
     * street address decides which page chooseAddress opens; it stays null in order mode.
     */
    private ReceiptAddressInfo mOrderUserInfo;
    private GoodsPayWayView mGoodsPayWayView;

    private GoodsDetailInfo mProductInfo;
    private PBLUserInfo mPBLUserInfo;
    /**
     * Defaults to 0 when the extra is missing, in which case setTotalAmount skips the
     * single-product formula.
     */
    private int mBuyAmount;
    /**
     * Both an input (an existing order to pay) and an output (the id returned after creating an
     * order); the pay calls and getOrderStateCmd read it when they run.
     */
    private String mOrderId;
    private OrderDetail mOrderBaseInfo;
    /**
     * Goods id and quantity pairs sent when creating an order; filled once from the product, the
     * cart items or the fetched order's goods.
     */
    private List<OrderPostBean> mOrderBeanList = new ArrayList<OrderPostBean>();

    private CartList mCartList;

    private GOODS_TYPE mGoodsType;
    private PAY_TYPE mPayType;
    private CURRENCY_TYPE mCurrencyType;
    /**
     * Order total in the order's currency, compared against the pay limits and sent as the amount
     * when creating orders.
     */
    private double mAllAmout;
    /**
     * Shipping fee added on top of both the single-product and the cart sums in setTotalAmount.
     */
    private double mShipfee;

    /**
     * Set once the order post succeeds; finish only returns the cart to the caller when this is
     * true.
     */
    private boolean mbPaySuccess;

    /**
     * Entry path of the screen; it decides whether onLoginIn reloads the address and whether
     * creating an order passes the cart flag.
     */
    private enum ACCESS_MODE {
        GOODS_DETAIL,
        CART,
        ORDER
    }

    private ACCESS_MODE mAccessMode = ACCESS_MODE.GOODS_DETAIL;

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        // The layout must be inflated before any findView call below, or every lookup would fail.
        setContentView(R.layout.store_entity_confirm_order);
        mUserInfo = (LinearLayout) findView(R.id.user_info);
        mOrderUserLine1 = (LinearLayout) findView(R.id.order_user_line_1);
        mOrderUserName = (TextView) findView(R.id.order_user_name);
        mOrderUserPhone = (TextView) findView(R.id.order_user_phone);
        mOrderUserLine2 = (LinearLayout) findView(R.id.order_user_line_2);
        mOrderUserAddress = (TextView) findView(R.id.order_user_address);
        mOrderUserLine3 = (LinearLayout) findView(R.id.order_user_line_3);
        mAllowedAddress = (ImageView) findView(R.id.allowed_address);
        m_ll_mall_order_id = (LinearLayout) findView(R.id.ll_mall_order_id);
        m_tv_mall_order_id_text = (TextView) findView(R.id.tv_mall_order_id_text);

        mOrderDistributionPrice = (TextView) findView(R.id.order_distribution_price);
        mGoodsPayWayView = (GoodsPayWayView) findView(R.id.view_pay_way);

        mOrderTotalAmount = (TextView) findView(R.id.order_total_amount);
        mOrderBtnConfirm = (Button) findView(R.id.order_btn_confirm);
        mGoodsView = (LinearLayout) findView(R.id.goods_layout);

        // At most one of these extras drives the screen; afterCreate checks them in the order:
        // order id, product, then cart.
        Intent intent = getIntent();
        mProductInfo = (GoodsDetailInfo) intent.getSerializableExtra("KEY_COMMODITY_INFO");
        mBuyAmount = intent.getIntExtra("KEY_COMMODITY_BUY_AMOUNT", 0);
        mCartList = (CartList) intent.getSerializableExtra("KEY_SHOPPING_CART_INT");
        mOrderId = intent.getStringExtra("ORDER_ID");
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

        // Shows the order id row only when an id came in.
        setOrderId(mOrderId);

        // 通过订单详情页面进入
        if (!TextUtils.isEmpty(mOrderId)) {
            // In order mode the goods, pay and currency types are unknown until the detail
            // arrives, so updateLayout and getPBLUserInfo run from initOrderInfo instead; the
            // address block gets no click listener, and its arrow is hidden, so the address can't
            // be changed.
            mAccessMode = ACCESS_MODE.ORDER;
            getOrderDetailInfo(mOrderId);
            mAllowedAddress.setVisibility(View.GONE);
        }
        // 立即购买
        else if (mProductInfo != null) {
            mAccessMode = ACCESS_MODE.GOODS_DETAIL;
            // The three types must be set before updateLayout, getPBLUserInfo and
            // getDefaultUserInfo, because each of them branches on these fields.
            mGoodsType = ServiceFactory.INSTANCE.getGoodsType(mProductInfo.getType());
            mPayType = ServiceFactory.INSTANCE.getPayType(mProductInfo.getPayType());
            mCurrencyType = ServiceFactory.INSTANCE.getCurrencyType(mProductInfo.getCurrency());
            updateLayout();
            getPBLUserInfo();
            setProductInfo(mProductInfo, mBuyAmount);
            setTotalAmount();
            // A direct purchase sends one line: the product id with the chosen quantity.
            mOrderBeanList.add(new OrderPostBean(mProductInfo.getId(), mBuyAmount));
            getDefaultUserInfo();
            mUserInfo.setOnClickListener(this);
        }// 购物车
        else if (mCartList != null && mCartList.getItems() != null && mCartList.getItems().size() > 0) {
            mAccessMode = ACCESS_MODE.CART;
            // 第一件商品确定当前订单相应的类型
            CartInfo info = mCartList.getItems().get(0);
            if (info != null && info.getGoodsInfo() != null) {
                mGoodsType = ServiceFactory.INSTANCE.getGoodsType(info.getGoodsInfo().getType());
                mPayType = ServiceFactory.INSTANCE.getPayType(info.getGoodsInfo().getPayType());
                mCurrencyType = ServiceFactory.INSTANCE.getCurrencyType(info.getGoodsInfo().getCurrency());
            }
            // Items without goods info are skipped here, in setProductInfo(CartList) and in
            // setTotalAmount, so rows, total and posted lines stay consistent.
            for (CartInfo cartInfo : mCartList.getItems()) {
                if (cartInfo.getGoodsInfo() != null) {
                    mOrderBeanList.add(new OrderPostBean(cartInfo.getGoodsInfo().getId(), cartInfo.getQuantity()));
                }
            }
            updateLayout();
            getPBLUserInfo();
            setProductInfo(mCartList);
            setTotalAmount();
            getDefaultUserInfo();
            mUserInfo.setOnClickListener(this);
        }
        // The confirm listener is set in every mode, including order mode, where the types are
        // filled in only after the detail arrives.
        mOrderBtnConfirm.setOnClickListener(this);
    }

    @Override
    protected void onLoginIn() {
        // 通过订单详情页面进入
        if (mAccessMode == ACCESS_MODE.ORDER) {

        }
        // 立即购买
        else if (mAccessMode == ACCESS_MODE.GOODS_DETAIL) {
            getDefaultUserInfo();
        }
        // 购物车
        else if (mAccessMode == ACCESS_MODE.CART) {
            getDefaultUserInfo();
        }
    }

    /**
     * Only orders priced in gold need the balance; the result is stored and the pay-way view
     * refreshed. On failure or a null result, mPBLUserInfo stays null, so payByVirtualMoney later
     * reports insufficient gold.
     */
    private void getPBLUserInfo() {
        // 若为金币支付则请求PBLUserInfo
        if (mCurrencyType == CURRENCY_TYPE.GOLD) {
            lockLoadDataByBlock();
            postCommand(new CmdRequest<PBLUserInfo>(this) {
                            @Override
                            public PBLUserInfo executeRequest() throws Exception {
                                return ServiceFactory.INSTANCE.getPayService().getPBLUserInfo();
                            }
                        },
                    new CmdCallback<PBLUserInfo>() {
                        @Override
                        public void onSuccess(PBLUserInfo result) {
                            // Unlocks first on both callbacks, so that each lockLoadDataByBlock
                            // call above is matched exactly once.
                            unLockLoadDataByBlock();
                            if (result == null) {
                                ToastUtil.show(R.string.store_get_PBL_failed);
                            } else {
                                mPBLUserInfo = result;
                                updatePayWay();
                            }
                        }

                        @Override
                        public void onFail(Exception exception) {
                            unLockLoadDataByBlock();
                            showToast(exception, R.string.store_get_PBL_failed);
                        }
                    }
            );
        }
    }

    /**
     * The address block shows only for REAL goods; the delivery section needs both REAL goods and
     * REAL pay. For example, real goods paid with gold show the address but hide the delivery
     * section.
     */
    private void updateLayout() {
        // 更新货币标识
        updatePriceIcon(mCurrencyType);

        if (mGoodsType == GOODS_TYPE.REAL) {
            mUserInfo.setVisibility(View.VISIBLE);
        } else {
            mUserInfo.setVisibility(View.GONE);
        }

        // 若为实体商品，需要显示配送方式
        if (mGoodsType == GOODS_TYPE.REAL && mPayType == PAY_TYPE.REAL) {
            findViewById(R.id.delivery_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.delivery_layout).setVisibility(View.GONE);
        }
        updatePayWay();
    }


    /**
     * 更新价格图标
     *
     * @param currencyType
     */
    private void updatePriceIcon(CURRENCY_TYPE currencyType) {
        // The icon resource is chosen by StarAppUtils from the currency type, which may still be
        // null on the cart path.
        ImageView priceIcon = (ImageView) findViewById(R.id.img_price_icon);
        priceIcon.setImageResource(StarAppUtils.getPriceIcon(currencyType));
    }

    // ************************************************************************
    // 更新支付方式
    // ************************************************************************
    private void updatePayWay() {
        // A null pay type is treated as REAL. The view gets type 0 for real-money pay and 1 for
        // virtual pay.
        switch (mPayType == null ? PAY_TYPE.REAL : mPayType) {
            case REAL:
                mGoodsPayWayView.setPayType(0);
                break;
            case VIRTUAL:
                mGoodsPayWayView.setPayType(1);
                // This runs once from updateLayout, usually before the balance arrives, and again
                // from the balance callback, so the shown balance goes from "0" to the fetched
                // value.
                if (mPBLUserInfo != null && !TextUtils.isEmpty(mPBLUserInfo.getGold())) {
                    mGoodsPayWayView.setGoldPayDescribe(mPBLUserInfo.getGold());
                } else {
                    mGoodsPayWayView.setGoldPayDescribe("0");
                }
                break;
            default:
                mGoodsPayWayView.setPayType(0);
                break;
        }

    }

    /**
     * Fetches the order by id behind the blocking loader and passes it to initOrderInfo; on
     * failure, the screen stays empty apart from the order id row.
     */
    private void getOrderDetailInfo(final String orderId) {

        lockLoadDataByBlock();
        postCommand(new CmdRequest<OrderDetail>(this) {
                        @Override
                        public OrderDetail executeRequest() throws Exception {
                            return ServiceFactory.INSTANCE.getOrdersService().getOrderDetail(orderId);
                        }
                    },
                new CmdCallback<OrderDetail>() {
                    @Override
                    public void onSuccess(OrderDetail result) {
                        unLockLoadDataByBlock();
                        initOrderInfo(result);
                    }

                    @Override
                    public void onFail(Exception exception) {
                        unLockLoadDataByBlock();
                        LogHandler.d("TAG_MALL", exception + "/t获取订单信息失败");
                        showToast(exception, R.string.store_reg_check_invite_code_fail);
                    }
                }
        );
    }

    /**
     * A null detail leaves the screen unchanged. Otherwise the method shows the order's own
     * delivery address, one row per goods item and the ship fee. It sets the types last, and only
     * then runs updateLayout and the balance request.
     */
    private void initOrderInfo(OrderDetail orderInfo) {
        if (orderInfo != null) {
            mOrderBaseInfo = orderInfo;
            setDistrict(orderInfo.getDelivery());
            for (OrderGoodsInfo info : mOrderBaseInfo.getGoodsList()) {
                setProductInfo(info, info.getQuantity());
                // Rebuilds the posted lines from the order's goods; paying an existing order sends
                // only the id, but the list is kept in step.
                mOrderBeanList.add(new OrderPostBean(info.getGoodsId(), info.getQuantity()));
            }
            setDistribution(orderInfo.getShipFee());
            // The server amount is used directly, because mProductInfo and mCartList are null in
            // this mode and setTotalAmount would compute 0.
            mAllAmout = orderInfo.getAmount();
            mOrderTotalAmount.setText(getString(R.string.store_price_format, orderInfo.getAmount()));
            mGoodsType = ServiceFactory.INSTANCE.getGoodsType(orderInfo.getType());
            mPayType = ServiceFactory.INSTANCE.getPayType(orderInfo.getPayType());
            mCurrencyType = ServiceFactory.INSTANCE.getCurrencyType(orderInfo.getCurrency());
            updateLayout();
            getPBLUserInfo();
        }
    }

    /**
     * The address is fetched unless the goods are VIRTUAL, so a null goods type still fetches it.
     * A null result leaves the display as it was, because setDistrict ignores null.
     */
    private void getDefaultUserInfo() {
        // 若为虚拟商品则不获取用户配送信息.
        if (mGoodsType != GOODS_TYPE.VIRTUAL) {
            showProgressDlg(getString(R.string.store_mall_retrieving_district));
            postCommand(new CmdRequest<ReceiptAddressInfo>(this) {
                            @Override
                            public ReceiptAddressInfo executeRequest() throws Exception {
                                return ServiceFactory.INSTANCE.getAddressService().getDefaultAddress();
                            }
                        },
                    new CmdCallback<ReceiptAddressInfo>() {
                        @Override
                        public void onSuccess(ReceiptAddressInfo result) {
                            setDistrict(result);
                            dismissProgressDlg();
                        }

                        @Override
                        public void onFail(Exception exception) {
                            LogHandler.d("TAG_MALL", exception + "/t获取用户默认信息失败");
                            dismissProgressDlg();
                        }
                    }
            );
        }
    }

    /**
     * 设置配送费用
     *
     * @param shipFee
     */
    private void setShipFee(double shipFee) {
        setDistribution(shipFee);
        setTotalAmount();
    }

    @SuppressWarnings("deprecation")
    private void setDistrict(ReceiptAddressInfo info) {
        if (info != null) {
            mOrderUserInfo = info;
            if (!TextUtils.isEmpty(info.getAddress())) {
                mOrderUserName.setText(info.getConsignee());
                mOrderUserPhone.setText(info.getMobile());
                // Builds the full address by joining province, city, county and street with no
                // separator.
                mOrderUserAddress.setText(info.getProvinceName() + info.getCityName() + info.getCountyName() + info.getAddress());
                mOrderUserLine1.setVisibility(View.VISIBLE);
                mOrderUserLine2.setVisibility(View.VISIBLE);
                mOrderUserLine3.setVisibility(View.GONE);
            } else {
                mOrderUserLine1.setVisibility(View.GONE);
                mOrderUserLine2.setVisibility(View.GONE);
                mOrderUserLine3.setVisibility(View.VISIBLE);
            }
        }
    }

    @SuppressWarnings("deprecation")
    private void setDistrict(DeliveryDetail info) {
        if (info != null && !TextUtils.isEmpty(info.getAddress())) {
            mOrderUserName.setText(info.getConsignee());
            mOrderUserPhone.setText(info.getMobile());
            mOrderUserAddress.setText(info.getAddress());
            mOrderUserLine1.setVisibility(View.VISIBLE);
            mOrderUserLine2.setVisibility(View.VISIBLE);
            mOrderUserLine3.setVisibility(View.GONE);
        } else {
            mOrderUserLine1.setVisibility(View.GONE);
            mOrderUserLine2.setVisibility(View.GONE);
            mOrderUserLine3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Updates mOrderId as well as the row, and hides the row for null or empty ids.
     */
    private void setOrderId(String order_id) {
        mOrderId = order_id;
        if (order_id != null && order_id.length() > 0) {
            m_tv_mall_order_id_text.setText(order_id);
            m_ll_mall_order_id.setVisibility(View.VISIBLE);
        } else {
            m_ll_mall_order_id.setVisibility(View.GONE);
        }

    }

    /**
     * 设置商品数据
     *
     * @param productInfo
     * @param buyAmount
     */
    private void setProductInfo(OrderGoodsInfo productInfo, int buyAmount) {
        // Each call appends a new row and never clears old ones, so repeated calls add duplicate
        // rows.
        if (productInfo != null) {
            GoodsItemView itemView = new GoodsItemView(this);
            itemView.setData(productInfo.getGoodsName(), "", productInfo.getCurrency(), productInfo.getPrice(), buyAmount, productInfo.getThumbnail());
            mGoodsView.addView(itemView);
        }
    }

    /**
     * 设置商品数据
     *
     * @param productInfo
     * @param buyAmount
     */
    private void setProductInfo(GoodsDetailInfo productInfo, int buyAmount) {
        if (productInfo != null) {
            GoodsItemView itemView = new GoodsItemView(this);
            itemView.setData(productInfo.getName(), "", productInfo.getCurrency(), productInfo.getPrice(), buyAmount, productInfo.getThumbnail());
            mGoodsView.addView(itemView);
        }
    }

    /**
     * Adds one row per cart item that has goods info, using the item's quantity rather than a
     * single buy amount.
     */
    private void setProductInfo(CartList cartList) {
        if (cartList != null) {
            for (CartInfo info : cartList.getItems()) {
                GoodsSummaryInfo goodsInfo = info.getGoodsInfo();
                if (goodsInfo != null) {
                    GoodsItemView itemView = new GoodsItemView(this);
                    itemView.setData(goodsInfo.getName(), "", goodsInfo.getCurrency(), goodsInfo.getPrice(), info.getQuantity(), goodsInfo.getThumbnail());
                    mGoodsView.addView(itemView);
                }
            }
        }
    }

    private void setDistribution(double shipfee) {
        // Always formatted with store_price_format, whatever the currency.
        String fee = getString(R.string.store_price_format, shipfee);
        mOrderDistributionPrice.setText(fee);
    }

    /**
     * 设置商品总额数据
     */
    private void setTotalAmount() {
        double amount = 0;
        if (mProductInfo != null && mBuyAmount > 0) {
            amount = mBuyAmount * mProductInfo.getPrice() + mShipfee;
        } else if (mCartList != null && mCartList.getItems() != null && mCartList.getItems().size() > 0) {
            List<CartInfo> list = mCartList.getItems();
            for (CartInfo info : list) {
                if (info.getGoodsInfo() != null) {
                    amount += info.getGoodsInfo().getPrice() * info.getQuantity();
                }
            }
            amount += mShipfee;
        }
        mAllAmout = amount;
        // Unlike setDistribution, the total is formatted through StarAppUtils with the order
        // currency.
        mOrderTotalAmount.setText(StarAppUtils.getPrice(this, mCurrencyType, amount));
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Any pay type other than REAL, including null, goes to the virtual-currency flow.
        if (i == R.id.order_btn_confirm) {
            if (mPayType == PAY_TYPE.REAL) {
                payByRealMoney();
            } else {
                payByVirtualMoney();
            }

        } else if (i == R.id.user_info) {
            chooseAddress();

        } else {
            ToastUtil.show(R.string.store_developing);
        }
    }

    /**
     * With a usable address, opens the list with the current id for preselection; otherwise opens
     * the editor in add-first-address mode. Both report back through onActivityResult.
     */
    private void chooseAddress() {
        if (mOrderUserInfo != null && !TextUtils.isEmpty(mOrderUserInfo.getAddress())) {
            Intent intent = new Intent();
            intent.setClass(this, MyAddressListActivity.class);
            if (mOrderUserInfo != null) {
                intent.putExtra("KEY_CUR_CHOOSE_ADDRESS_ID", mOrderUserInfo.getId());
            }
            startActivityForResult(intent, CODE_FOR_RESULT_MY_ADDRESS);
        } else {
            Intent intent = new Intent();
            intent.setClass(this, EditAddressActivity.class);
            intent.putExtra("KEY_EDIT_ADDRESS_MODE", 1);
            intent.putExtra("KEY_ADD_FIRST_ADDRESS", true);
            startActivityForResult(intent, CODE_FOR_RESULT_ADD_ADDRESS);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored, so cancelling either page keeps the current
        // address.
        switch (requestCode) {
            case CODE_FOR_RESULT_MY_ADDRESS:
                if (resultCode == RESULT_OK) {
                    // A selected address replaces the shown one and becomes the one sent with a
                    // new order.
                    if (data != null && data.getExtras() != null && data.getExtras().containsKey("KEY_ADDRESS_INFO")) {
                        ReceiptAddressInfo userInfo = (ReceiptAddressInfo) data.getSerializableExtra("KEY_ADDRESS_INFO");
                        setDistrict(userInfo);
                    } else if (data != null && data.getExtras() != null) {
                        // A value of 0 means the list was emptied by deletes: only the prompt line
                        // is shown, and mOrderUserInfo is left as it was, while checkAddress still
                        // blocks on the visible prompt.
                        int deleteReq = data.getIntExtra("delete_to_empty", EntityConfirmOrderActivity.NO_EMPTY);
                        if (deleteReq == 0) {
                            mOrderUserLine1.setVisibility(View.GONE);
                            mOrderUserLine2.setVisibility(View.GONE);
                            mOrderUserLine3.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // With no extras at all, the current default address is loaded again.
                        getDefaultUserInfo();
                    }
                }
                break;
            case CODE_FOR_RESULT_ADD_ADDRESS:
                if (resultCode == RESULT_OK) {
                    getDefaultUserInfo();
                }
                break;
        }
    }

    /**
     * Only REAL goods need an address. The first test catches a visible empty prompt. The second
     * needs a delivery address in the fetched order when paying an existing order, or a selected
     * address with a street part when creating one. It returns true in every other case, including
     * virtual goods.
     */
    public boolean checkAddress() {
        if (mGoodsType == GOODS_TYPE.REAL && mOrderUserLine3.getVisibility() == View.VISIBLE) {
            Toast.makeText(this, R.string.store_address_is_empty, Toast.LENGTH_SHORT).show();

        } else if (mGoodsType == GOODS_TYPE.REAL && ((!TextUtils.isEmpty(mOrderId) && (mOrderBaseInfo == null || mOrderBaseInfo.getDelivery() == null || TextUtils.isEmpty(mOrderBaseInfo.getDelivery().getAddress())))
                || (TextUtils.isEmpty(mOrderId) && (mOrderUserInfo == null || TextUtils.isEmpty(mOrderUserInfo.getAddress()))))) {
            ToastUtil.show(R.string.store_receive_address_is_empty);

        } else {
            return true;
        }
        return false;
    }

    // ************************************************************************
    // 虚拟货币支付
    // ************************************************************************
    private void payByVirtualMoney() {
        // Parses the balance to a long, using 0 when it can't be parsed, and compares it with the
        // total cut to a whole number. For example, a balance of "80" against a total of 100 shows
        // the insufficient-gold toast and posts nothing.
        if (mPBLUserInfo == null || (StringUtils.string2Long(mPBLUserInfo.getGold(), 0) < (long) mAllAmout)) {
            ToastUtil.show(R.string.store_gold_insufficient);
        } else if (checkAddress()) {
            lockLoadDataByBlock();
            postCommand(new CmdRequest<OrderPostResult>(this) {
                            @Override
                            public OrderPostResult executeRequest() throws Exception {
                                OrderPostResult result = null;
                                // An existing order is paid by id. Otherwise a new gold order is
                                // created from mOrderBeanList, with the address id (empty for
                                // non-REAL goods or when no address was chosen), the total passed
                                // twice, the local IP, and the cart flag.
                                if (!TextUtils.isEmpty(mOrderId)) {
                                    result = ServiceFactory.INSTANCE.getPayService().payOrderPostVirtualCurrency(mOrderId, NetworkUtil.getLocalIpAddress(EntityConfirmOrderActivity.this));
                                } else {
                                    String address = "";
                                    if (mGoodsType == GOODS_TYPE.REAL && mOrderUserInfo != null) {
                                        address = mOrderUserInfo.getId();
                                    }
                                    boolean bRemoveCart = false;
                                    // The flag passed is true only when the screen was opened from
                                    // the cart.
                                    if (mAccessMode == ACCESS_MODE.CART) {
                                        bRemoveCart = true;
                                    }

                                    result = ServiceFactory.INSTANCE.getOrdersService().createVirtualCurrencyOrderPost(mOrderBeanList, address, mAllAmout, mAllAmout,
                                            NetworkUtil.getLocalIpAddress(EntityConfirmOrderActivity.this), "", bRemoveCart);
                                }
                                return result;
                            }
                        },
                    new CmdCallback<OrderPostResult>() {
                        @Override
                        public void onSuccess(OrderPostResult result) {
                            unLockLoadDataByBlock();
                            // On success, stores the returned order id so order detail opens on
                            // it; order detail then closes this screen.
                            mOrderId = result.getOrderId();
                            mbPaySuccess = true;
                            toOrderDetail();
                            ToastUtil.show(R.string.store_pay_success);
                        }

                        @Override
                        public void onFail(Exception exception) {
                            LogHandler.e("TAG_PAY_ENTITY", EntityConfirmOrderActivity.this
                                    .getString(R.string.store_pay_failed));
                            showToast(exception, R.string.store_pay_failed);
                            unLockLoadDataByBlock();
                        }
                    }
            );
        }
    }

    @Override
    protected CmdRequest getOrderStateCmd() {
        return new CmdRequest<Integer>(this) {
            @Override
            public Integer executeRequest() throws Exception {
                return ServiceFactory.INSTANCE.getOrdersService().searchOrderStatus(mOrderId);
            }
        };
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        if (mCartList != null && mbPaySuccess) {
            intent.putExtra("TAG_PAY_IS_SUCCESS", mbPaySuccess);
            intent.putExtra("TAG_SHOPPING_CART_INTO", mCartList);
        }
        setResult(RESULT_OK, intent);
        super.finish();
    }

    private void payByRealMoney() {
        // The total must lie in (0, 50000]: 0 or 50000.01 are rejected, 50000 is accepted. Then
        // the address and a chosen pay way are checked, in that order.
        if (mAllAmout > 50000 || mAllAmout <= 0) {
            ToastUtil.show(R.string.store_illegal_price);
        } else if (checkAddress()) {
            final String payWay = mGoodsPayWayView.getPayWay();
            if (payWay == null || payWay.length() == 0) {
                ToastUtil.show(getString(R.string.store_mall_none_pay_way));
                return;
            }

            // The loader stays locked after a successful post; only a failure, a false doPay, or
            // one of the onPay hooks releases it.
            lockLoadDataByBlock();
            postCommand(new CmdRequest<OrderPostResult>(this) {
                            @Override
                            public OrderPostResult executeRequest() throws Exception {
                                OrderPostResult result = null;
                                if (!TextUtils.isEmpty(mOrderId)) {
                                    result = ServiceFactory.INSTANCE.getPayService().payOrderPost(mOrderId, NetworkUtil.getLocalIpAddress(EntityConfirmOrderActivity.this));
                                } else {
                                    String address = "";
                                    if (mGoodsType == GOODS_TYPE.REAL && mOrderUserInfo != null) {
                                        address = mOrderUserInfo.getId();
                                    }
                                    boolean bRemoveCart = false;
                                    if (mAccessMode == ACCESS_MODE.CART) {
                                        bRemoveCart = true;
                                    }

                                    result = ServiceFactory.INSTANCE.getOrdersService().createOrderPost(
                                            mOrderBeanList, address, mAllAmout, 0, mAllAmout,
                                            NetworkUtil.getLocalIpAddress(EntityConfirmOrderActivity.this),
                                            "", bRemoveCart);
                                }
                                return result;
                            }
                        },
                    new CmdCallback<OrderPostResult>() {
                        @Override
                        public void onSuccess(OrderPostResult result) {
                            // Set as soon as the order is posted, before the third-party payment
                            // result is known.
                            mbPaySuccess = true;
                            LogHandler.i("TAG_PAY_ENTITY", "前往第三方支付：" + "实物支付");
                            // When doPay starts, the new order id is stored and shown, so a later
                            // confirm pays that order by id. When doPay fails, no id is stored, so
                            // a new order is created.
                            boolean pay = doPay(result.getCharge());
                            if (pay) {
                                mOrderId = result.getOrderId();
                                setOrderId(mOrderId);
                            } else {
                                unLockLoadDataByBlock();
                                ToastUtil.show(getString(R.string.store_mall_pay_sdk_error));
                            }
                        }

                        @Override
                        public void onFail(Exception exception) {
                            LogHandler.e("TAG_PAY_ENTITY", EntityConfirmOrderActivity.this
                                    .getString(R.string.store_pay_failed));
                            showToast(exception, R.string.store_pay_failed);
                            unLockLoadDataByBlock();
                        }
                    }
            );
        }
    }

    /**
     * Thin wrappers that route the address request through the same blocking loader, with a
     * message, as the other requests.
     */
    private void showProgressDlg(String content) {
        lockLoadDataByBlock(content);
    }

    private void dismissProgressDlg() {
        unLockLoadDataByBlock();
    }

    /**
     * Closes the most recent OrderDetailActivity on the stack, so only one detail screen stays
     * open, then opens a fresh one for mOrderId and closes this screen unless it is already
     * finishing.
     */
    private void toOrderDetail() {
        Activity activity = ActivityStack.getLast(OrderDetailActivity.class);
        if (activity != null) {
            activity.finish();
        }

        OrderDetailActivity.openMe(this, mOrderId, -1);

        if (!this.isFinishing()) {
            finish();
        }
    }

    @Override
    protected void onPaySuccess() {
        unLockLoadDataByBlock();
        ToastUtil.show(R.string.store_pay_success);
        OrderListUpdateEvent event = new OrderListUpdateEvent(OrderListUpdateEvent.EVENT_TYPE.ORDER_PAY, 0);
        event.setOrderId(mOrderId);
        EventBus.getDefault().post(event);
        toOrderDetail();
    }

    @Override
    protected void onPayWaiting() {
        unLockLoadDataByBlock();
        ToastUtil.show(R.string.store_charge_search_pay_success);
        toOrderDetail();
    }

    @Override
    protected void onPayCancel() {
        unLockLoadDataByBlock();
        ToastUtil.show(R.string.store_pay_cancel);
        toOrderDetail();
    }

    @Override
    protected void onPayFail() {
        unLockLoadDataByBlock();
        ToastUtil.show(R.string.store_pay_failed);
        toOrderDetail();
    }

    @Override
    protected void onDestroy() {
        mOrderUserInfo = null;
        mOrderId = null;
        mOrderBaseInfo = null;
        mProductInfo = null;
        mPBLUserInfo = null;
        if (mCartList != null && mCartList.getItems() != null) {
            mCartList.getItems().clear();
            mCartList = null;
        }
        if (mOrderBeanList != null) {
            mOrderBeanList.clear();
            mCartList = null;
        }
        super.onDestroy();
    }
}
