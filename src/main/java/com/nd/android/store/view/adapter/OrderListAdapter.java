/*
 * Keeps order summaries in mData, appended page by page through addList, and applies
 * OrderListUpdateEvents from other screens without reloading. A payment finds orders by id, while
 * a deletion or receipt uses the event's index into the list. Each row is an OrderItemView given
 * its position and the shared order listener.
 */
package com.nd.android.store.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.store.communication.eventBus.OrderListUpdateEvent;
import com.nd.android.store.view.itemview.OrderItemView;
import com.nd.android.storesdk.ServiceFactory;
import com.nd.android.storesdk.bean.order.OrderSummary;

import java.util.List;

/**
 * The user's orders, newest first as the server sends them.
 */
public class OrderListAdapter extends StoreBaseAdapter<OrderSummary> {
    private OrderItemView.OrderListener mOrderListener;

    public OrderListAdapter(Context context) {
        super(context);
    }

    public void setOrderListener(OrderItemView.OrderListener orderListener) {
        mOrderListener = orderListener;
    }

    public void addList(List<OrderSummary> list) {
        addDataToFooter(list);
    }

    /** Applies a change made elsewhere: an order paid (by id), deleted or received (by index). */
    public void update(OrderListUpdateEvent event) {
        int index = event.getOrderIndex();
        // The index is range-checked so that a stale or negative index is ignored rather than
        // throwing.
        boolean inList = index >= 0 && index < mData.size();
        switch (event.getEventType()) {
            case OrderListUpdateEvent.EVENT_TYPE.ORDER_PAY:
                // Every order with the event's id becomes wait-send; orders with a null id are
                // skipped, and a null event id matches none.
                for (OrderSummary order : mData) {
                    if (order.getOrderId() != null && order.getOrderId().equals(event.getOrderId())) {
                        order.setStatus(ServiceFactory.INSTANCE.getOrderStatusValue(ServiceFactory.ORDER_STATUS.WAIT_SEND));
                    }
                }
                break;
            case OrderListUpdateEvent.EVENT_TYPE.ORDER_DELETE:
                if (inList) {
                    // remove(int) shifts later orders up by one, so any index held for them is
                    // then one too high.
                    mData.remove(index);
                }
                break;
            case OrderListUpdateEvent.EVENT_TYPE.ORDER_FINISH_RECEIVE:
                if (inList) {
                    mData.get(index).setStatus(
                            ServiceFactory.INSTANCE.getOrderStatusValue(ServiceFactory.ORDER_STATUS.FINISH_RECEIVE));
                }
                break;
            default:
                break;
        }
        // Notifies even when the event changed nothing.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderItemView view = convertView instanceof OrderItemView ? (OrderItemView) convertView : new OrderItemView(mContext);
        // Set on each bind so a recycled row always carries the current listener.
        view.setOrderListener(mOrderListener);
        view.setData(position, getItem(position));
        return view;
    }
}
