/*
 * Loads one order by the id in the Intent and shows its number, receiver, goods, prices and
 * creation time, with one action button whose role follows the order status. getOrderDetailInfo
 * fetches the OrderDetail through postCommand. Its success callback stores it in mOrderDetail and
 * calls initOrderInfo, which builds every view and wires the button, so the other screen methods
 * depend on that field being set first. A waiting-to-pay order can be paid, by opening
 * EntityConfirmOrderActivity, or deleted after a TipDlg confirmation. Confirming receipt of a
 * waiting-to-receive order also uses a TipDlg and a server call. Delete and receipt then post an
 * OrderListUpdateEvent on EventBus carrying mOrderIndex.
 */
package com.nd.android.store.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.store.R;
import com.nd.android.store.command.CmdCallback;
import com.nd.android.store.command.CmdRequest;
import com.nd.android.store.communication.eventBus.OrderListUpdateEvent;
import com.nd.android.store.util.StarAppUtils;
import com.nd.android.store.util.TimeUtils;
import com.nd.android.store.util.ToastUtil;
import com.nd.android.store.view.base.StoreBaseActivity;
import com.nd.android.store.view.commonView.PriceView;
import com.nd.android.store.view.dialog.TipDlg;
import com.nd.android.store.view.itemview.GoodsItemView;
import com.nd.android.storesdk.ServiceFactory;
import com.nd.android.storesdk.bean.delivery.DeliveryDetail;
import com.nd.android.storesdk.bean.order.OrderDetail;
import com.nd.android.storesdk.bean.order.OrderGoodsInfo;
import com.nd.android.storesdk.bean.order.OrderSummary;

import de.greenrobot.event.EventBus;

public class OrderDetailActivity extends StoreBaseActivity {
    /**
     * Set by the detail request's success callback and cleared in onDestroy; initOrderInfo and
     * every click handler read it.
     */
    private OrderDetail mOrderDetail;
    private Button mActionBtn;
    /**
     * Found and wired only for WAIT_PAY orders. Its click handler disables it, and it is enabled
     * again when the dialog is cancelled or the delete request fails.
     */
    private TextView mDelTv;
    /**
     * Position of the order in the caller's list, or -1 when the extra is absent; sent back in
     * each OrderListUpdateEvent.
     */
    private int mOrderIndex;

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        setContentView(R.layout.store_order_detail_activity);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        mOrderIndex = getIntent().getIntExtra("ORDER_INDEX", -1);
        // A null ORDER_ID is passed straight to the request.
        getOrderDetailInfo(getIntent().getStringExtra("ORDER_ID"));
    }

    /**
     * Shows tv_call and dials the store_hotline_number string through StarAppUtils.callServiceTel
     * when it is tapped.
     */
    private void getHotLines() {
        TextView hotLineView = (TextView) findViewById(R.id.tv_call);
        hotLineView.setVisibility(View.VISIBLE);
        final String hotLine = getString(R.string.store_hotline_number);
        hotLineView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StarAppUtils.callServiceTel(OrderDetailActivity.this, hotLine);
            }
        });
    }

    /**
     * Asks for confirmation, then cancels the order on the server. Success finishes the screen,
     * while a cancel or a failure re-enables mDelTv for another try.
     */
    private void delOrder() {
        final TipDlg tipDlg = new TipDlg(this, R.style.store_Style_Common_Tip_Dlg);
        tipDlg.show();
        tipDlg.setContent(getString(R.string.store_query_del_order), getResources().getColor(R.color.store_delete_order));
        tipDlg.setButtonText(getString(R.string.store_no), getString(R.string.store_yes));
        tipDlg.setAction(new TipDlg.Action() {
            @Override
            public void action() {
                tipDlg.dismiss();
                // The blocking lock covers the request and is released in both callbacks.
                lockLoadDataByBlock();
                postCommand(new CmdRequest<OrderSummary>(OrderDetailActivity.this) {

                    @Override
                    public OrderSummary executeRequest() throws Exception {
                        return ServiceFactory.INSTANCE.getOrdersService().cancelOrder(mOrderDetail.getOrderId());
                    }
                }, new CmdCallback<OrderSummary>() {
                    @Override
                    public void onSuccess(final OrderSummary result) {
                        ToastUtil.show(R.string.store_delete_order_success, 80, 80);
                        unLockLoadDataByBlock();
                        // The event post and finish run 100 ms after the unlock. The event carries
                        // type ORDER_DELETE, mOrderIndex and the cancelOrder result.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(new OrderListUpdateEvent(OrderListUpdateEvent.EVENT_TYPE.ORDER_DELETE, mOrderIndex, result));
                                OrderDetailActivity.this.finish();
                            }
                        }, 100);
                    }

                    @Override
                    public void onFail(Exception e) {
                        unLockLoadDataByBlock();
                        showToast(e, R.string.store_delete_order_fail);
                        // Re-enabled so the user can try the delete again.
                        mDelTv.setEnabled(true);
                    }
                });
            }

            @Override
            public void cancel() {
                // The click handler disabled the view before opening this dialog, so dismissing it
                // has to enable it again.
                mDelTv.setEnabled(true);
                tipDlg.dismiss();
            }
        });
    }

    /**
     * The address block shows only for REAL goods, and the total block only when both goods and
     * pay type are REAL. For example, REAL goods with a non-REAL pay type show the address but
     * hide all_amount_layout.
     */
    private void updateLayout() {
        ServiceFactory.GOODS_TYPE goodsType = ServiceFactory.INSTANCE.getGoodsType(mOrderDetail.getType());
        if(goodsType == ServiceFactory.GOODS_TYPE.REAL) {
            findViewById(R.id.address_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.address_layout).setVisibility(View.GONE);
        }
        ServiceFactory.PAY_TYPE payType = ServiceFactory.INSTANCE.getPayType(mOrderDetail.getPayType());
        if(goodsType == ServiceFactory.GOODS_TYPE.REAL
                && payType == ServiceFactory.PAY_TYPE.REAL) {
            findViewById(R.id.all_amount_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.all_amount_layout).setVisibility(View.GONE);
        }
    }

    private void updateOrderStatus() {
        // Starts disabled; only WAIT_PAY and WAIT_RECEIVE turn it back on, while the label always
        // follows the status. Runs again after a receipt to refresh the button.
        mActionBtn.setEnabled(false);
        ServiceFactory.ORDER_STATUS status = ServiceFactory.INSTANCE.getOrderStatus(mOrderDetail.getStatus());
        mActionBtn.setText(StarAppUtils.getOrderStatusString(this, mOrderDetail.getStatus()));
        if(status == ServiceFactory.ORDER_STATUS.WAIT_PAY) {
            mActionBtn.setEnabled(true);
            // mDelTv is assigned only here, so for other statuses it stays null and nothing reads
            // it.
            mDelTv = (TextView) findViewById(R.id.tv_del);
            mDelTv.setVisibility(View.VISIBLE);
            mDelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checking isEnabled and disabling before delOrder keeps a second tap from
                    // opening another dialog while one is open.
                    if(mDelTv.isEnabled()) {
                        mDelTv.setEnabled(false);
                        delOrder();
                    }
                }
            });
        } else if(status == ServiceFactory.ORDER_STATUS.WAIT_RECEIVE) {
            mActionBtn.setEnabled(true);
        }
    }

    private void initOrderInfo() {
        findViewById(R.id.layout_foot).setVisibility(View.VISIBLE);
        mActionBtn = (Button) findViewById(R.id.btn_action);
        // updateOrderStatus uses mActionBtn, so it must be assigned first.
        updateOrderStatus();
        mActionBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Status is read again on each click, so after a receipt updates mOrderDetail the
                // button follows the new status.
                if(ServiceFactory.INSTANCE.getOrderStatus(mOrderDetail.getStatus()) == ServiceFactory.ORDER_STATUS.WAIT_PAY) {
                    openOderConfirm(OrderDetailActivity.this, mOrderDetail.getOrderId());
                } else if(ServiceFactory.INSTANCE.getOrderStatus(mOrderDetail.getStatus()) == ServiceFactory.ORDER_STATUS.WAIT_RECEIVE) {
                    final TipDlg tipDlg = new TipDlg(OrderDetailActivity.this, R.style.store_Style_Common_Tip_Dlg);
                    tipDlg.show();
                    tipDlg.setContent(getString(R.string.store_receive_perform), getResources().getColor(R.color.store_delete_order));
                    tipDlg.setButtonText(getString(R.string.store_no), getString(R.string.store_yes));
                    tipDlg.setAction(new TipDlg.Action() {
                        @Override
                        public void action() {
                            tipDlg.dismiss();
                            if(mOrderDetail != null) {
                                // The blocking lock is released in both callbacks.
                                lockLoadDataByBlock();
                                postCommand(new CmdRequest<DeliveryDetail>(OrderDetailActivity.this) {

                                    @Override
                                    public DeliveryDetail executeRequest() throws Exception {
                                        return ServiceFactory.INSTANCE.getDeliveryService().receiveGoods( mOrderDetail.getOrderId());
                                    }
                                }, new CmdCallback<DeliveryDetail>() {
                                    @Override
                                    public void onSuccess(DeliveryDetail result) {
                                        unLockLoadDataByBlock();
                                        // Only the local status is set to FINISH_RECEIVE, with no
                                        // refetch. updateOrderStatus then relabels the button and
                                        // leaves it disabled, because FINISH_RECEIVE is neither of
                                        // the two statuses that enable it.
                                        mOrderDetail.setStatus(ServiceFactory.INSTANCE.getOrderStatusValue(ServiceFactory.ORDER_STATUS.FINISH_RECEIVE));
                                        updateOrderStatus();
                                        // This event carries no result object, unlike the delete
                                        // event.
                                        EventBus.getDefault().post(new OrderListUpdateEvent(OrderListUpdateEvent.EVENT_TYPE.ORDER_FINISH_RECEIVE, mOrderIndex));
                                    }

                                    @Override
                                    public void onFail(Exception e) {
                                        unLockLoadDataByBlock();
                                        showToast(e, R.string.SHOP_BAD_REQUEST);
                                    }
                                });
                            }
                        }

                        @Override
                        public void cancel() {
                            tipDlg.dismiss();
                        }
                    });

                }  else {
                    buyAgain(OrderDetailActivity.this, mOrderDetail.getGoodsList().get(0).getGoodsId());
                }
            }

        });

        ((TextView) findViewById(R.id.tv_order_id)).setText(this.mOrderDetail.getOrderId());
        // Receiver fields are filled only when delivery details exist; without them the layout
        // keeps its own text.
        DeliveryDetail orderUserInfo = mOrderDetail.getDelivery();
        if(orderUserInfo != null){
            ((TextView) findViewById(R.id.tv_name)).setText(orderUserInfo.getConsignee());
            ((TextView) findViewById(R.id.tv_phone)).setText(orderUserInfo.getMobile());
            ((TextView) findViewById(R.id.tv_address)).setText(orderUserInfo.getAddress());
        }
        LinearLayout lvGoods = (LinearLayout) findViewById(R.id.lv_goods_order);
        // Clearing first keeps a repeat call from doubling the goods rows.
        lvGoods.removeAllViews();
        if (mOrderDetail.getGoodsList() != null && mOrderDetail.getGoodsList().size() > 0) {
            for(int i = 0; i < mOrderDetail.getGoodsList().size(); i++) {
                GoodsItemView itemView = new GoodsItemView(this);
                OrderGoodsInfo info = mOrderDetail.getGoodsList().get(i);
                itemView.setData(info);
                lvGoods.addView(itemView);
            }
        }

        // Runs after the goods rows are built and sets which address and total blocks are visible.
        updateLayout();
        // The three price views show the goods amount, shipping fee and total amount, each in the
        // order's currency with its own color and size resources.
        PriceView tv_goods_price = (PriceView) findView(R.id.tv_goods_price);
        tv_goods_price.setTextColor(R.color.store_order_confirm_good_price);
        tv_goods_price.setTextSize(R.dimen.store_order_detail_goods_price_size);
        tv_goods_price.setData(this.mOrderDetail.getCurrency(),this.mOrderDetail.getGoodsAmount());
        PriceView tv_express_price = (PriceView) findView(R.id.tv_express_price);
        tv_express_price.setTextColor(R.color.store_order_confirm_good_price);
        tv_express_price.setTextSize(R.dimen.store_order_detail_express_price_size);
        tv_express_price.setData(this.mOrderDetail.getCurrency(),this.mOrderDetail.getShipFee());
        PriceView tv_pay_money = (PriceView) findView(R.id.tv_pay_money);
        tv_pay_money.setTextColor(R.color.store_order_confirm_final_price);
        tv_pay_money.setTextSize(R.dimen.store_order_detail_money_size);
        tv_pay_money.setData(this.mOrderDetail.getCurrency(),this.mOrderDetail.getAmount());

        ((TextView) findViewById(R.id.tv_time)).setText(TimeUtils.convertTimeStampToDate(this.mOrderDetail.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
    }

    private void getOrderDetailInfo(final String orderId) {
        // The load lock is released in both callbacks.
        lockLoadData();
        postCommand(new CmdRequest<OrderDetail>(this) {

            @Override
            public OrderDetail executeRequest() throws Exception {
                return ServiceFactory.INSTANCE.getOrdersService().getOrderDetail(orderId);
            }
        }, new CmdCallback<OrderDetail>() {
            @Override
            public void onSuccess(OrderDetail result) {
                unLockLoadData();
                mOrderDetail = result;
                // A null detail leaves the screen unfilled and shows the same fallback text that
                // onFail uses.
                if (mOrderDetail != null) {
                    initOrderInfo();
                } else {
                    ToastUtil.show(R.string.store_reg_check_invite_code_fail);
                }
            }

            @Override
            public void onFail(Exception e) {
                showToast(e, R.string.store_reg_check_invite_code_fail);
                unLockLoadData();
            }
        });
    }

    /**
     * Puts ORDER_ID and ORDER_INDEX into the Intent, and afterCreate reads both.
     */
    public static void openMe(Activity activity, String orderId, int mOrderIndex) {
        Intent i = new Intent();
        i.putExtra("ORDER_ID", orderId);
        i.putExtra("ORDER_INDEX", mOrderIndex);
        i.setClass(activity, OrderDetailActivity.class);
        activity.startActivity(i);
    }

    public static void buyAgain(Activity activity, String goodId) {
    }

    /**
     * Started without a result request, so this screen does not reload when the confirm screen
     * closes.
     */
    public static void openOderConfirm(Activity activity, String orderId) {
        Intent intent = new Intent(activity, EntityConfirmOrderActivity.class);
        intent.putExtra("ORDER_ID", orderId);
        activity.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Releases the order so the activity no longer holds it.
        mOrderDetail = null;
        super.onDestroy();
    }
}
