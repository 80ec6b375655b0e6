/*
 * Shows one order summary as a list row: its id, creation time, total price, a status button and
 * one GoodsItemView per goods entry. setData binds the order and its list index. It stores both
 * for the click handlers and rebuilds the goods rows on each call. Tapping the top, the goods area
 * or the foot opens the order detail screen. Long-pressing the id copies it to the clipboard. The
 * status button works only for orders awaiting payment or receipt. onBtnAction then either opens
 * payment confirmation or notifies the OrderListener given through setOrderListener.
 */
package com.nd.android.store.view.itemview;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.store.R;
import com.nd.android.store.util.StarAppUtils;
import com.nd.android.store.util.TimeUtils;
import com.nd.android.store.util.ToastUtil;
import com.nd.android.store.view.activity.OrderDetailActivity;
import com.nd.android.store.view.commonView.PriceView;
import com.nd.android.storesdk.ServiceFactory;
import com.nd.android.storesdk.bean.order.OrderGoodsInfo;
import com.nd.android.storesdk.bean.order.OrderSummary;

import java.util.List;

public class OrderItemView extends RelativeLayout {

    /**
     * The row's position in the list, passed on to the detail screen and to
     * OrderListener.onReceive.
     */
    private int mOrderIndex;
    private OrderSummary mOrderBaseInfo;
    private OrderListener mOrderListener;

    public OrderItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.store_order_item_view, this, true);
    }

    public void setData(int orderIndex, OrderSummary orderSummary) {
        mOrderIndex = orderIndex;
        mOrderBaseInfo = orderSummary;
        ((TextView) findViewById(R.id.tv_order_id)).setText(orderSummary.getOrderId());
        // Copies the id text currently shown. Returning true consumes the long press.
        findViewById(R.id.tv_order_id).setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String orderId = ((TextView) v).getText().toString();
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText(getContext().getString(R.string.store_order_number), orderId));
                ToastUtil.show(R.string.store_mall_order_id_copy);
                return true;
            }
        });
        ((TextView) findViewById(R.id.tv_time)).setText(TimeUtils.convertTimeStampToDate(Long.parseLong(String.valueOf(orderSummary.getCreateTime())), "yyyy-MM-dd HH:mm:ss"));
        ((PriceView) findViewById(R.id.all_price_view)).setData(orderSummary.getCurrency(), orderSummary.getAmount());

        final Button btn = (Button) findViewById(R.id.button);
        // The raw status code is mapped to an ORDER_STATUS value to decide whether the button can
        // act.
        ServiceFactory.ORDER_STATUS status = ServiceFactory.INSTANCE.getOrderStatus(orderSummary.getStatus());
        btn.setText(StarAppUtils.getOrderStatusString(getContext(), orderSummary.getStatus()));
        // Disabled by default; only WAIT_PAY and WAIT_RECEIVE enable it and attach a click
        // handler.
        btn.setEnabled(false);
        if (ServiceFactory.ORDER_STATUS.WAIT_PAY == status || ServiceFactory.ORDER_STATUS.WAIT_RECEIVE == status) {
            btn.setEnabled(true);
            btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBtnAction();
                }
            });
        }

        LinearLayout goods = (LinearLayout) findViewById(R.id.lv_goods);
        // Old goods rows are cleared first, so binding again does not append duplicates.
        goods.removeAllViews();
        List<OrderGoodsInfo> list = orderSummary.getGoodsList();
        // getGoodsList() must return a non-null list here; an empty list simply leaves the goods
        // area empty.
        for (int i = 0; i < list.size(); ++i) {
            GoodsItemView goodsItemView = new GoodsItemView(getContext());
            goodsItemView.setData(list.get(i));
            goods.addView(goodsItemView);
        }

        // The top, goods and foot areas all open the same detail screen. The handlers read the
        // stored fields at click time, so they use the most recently bound order. The view's
        // context must be an Activity for the cast to succeed.
        findViewById(R.id.top).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderDetailActivity.openMe((Activity)getContext(), mOrderBaseInfo.getOrderId(), mOrderIndex);
            }
        });

        findViewById(R.id.lv_goods).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderDetailActivity.openMe((Activity)getContext(), mOrderBaseInfo.getOrderId(), mOrderIndex);
            }
        });

        findViewById(R.id.foot).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderDetailActivity.openMe((Activity)getContext(), mOrderBaseInfo.getOrderId(), mOrderIndex);
            }
        });
    }

    private void onBtnAction() {
        // The status is derived again from the stored summary at click time rather than captured
        // when binding.
        switch (ServiceFactory.INSTANCE.getOrderStatus(mOrderBaseInfo.getStatus())) {
        case WAIT_PAY:
            // An order awaiting payment goes to the payment confirmation screen.
            OrderDetailActivity.openOderConfirm((Activity)getContext(), mOrderBaseInfo.getOrderId());
            break;
        case WAIT_RECEIVE:
            // Receipt is handled by the listener, if one was set; without one the tap does
            // nothing.
            if (mOrderListener != null) {
                mOrderListener.onReceive(mOrderBaseInfo, mOrderIndex);
            }
            break;
        case FINISH_RECEIVE:
            //再次购买
            OrderGoodsInfo info = mOrderBaseInfo.getGoodsList().get(mOrderIndex);
            OrderDetailActivity.buyAgain((Activity)getContext(), info.getGoodsId());
            break;
        default:
            break;
        }
    }

    public void setOrderListener(OrderListener orderListener) {
        mOrderListener = orderListener;
    }

    /**
     * Implemented by the owner of the row to act when the button is tapped on an order awaiting
     * receipt, given the order and its row index.
     */
    public interface OrderListener {
        void onReceive(OrderSummary order, int index);
    }
}
