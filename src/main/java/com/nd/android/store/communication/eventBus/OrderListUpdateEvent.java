/*
 * Carries one order-list change as a mutable value object: an event type from the EVENT_TYPE
 * codes, the position of the affected order, and optionally the order id and its summary. Neither
 * constructor sets the id, so it stays null until setOrderId is called.
 */
package com.nd.android.store.communication.eventBus;

import com.nd.android.storesdk.bean.order.OrderSummary;

public class OrderListUpdateEvent {
    private int mEventType;
    private int mOrderIndex;
    private String mOrderId;
    private OrderSummary mOrderSummary;

    /**
     * Integer codes stored in mEventType; the constructors accept any int, so these values are a
     * convention, not a check.
     */
    public static final class EVENT_TYPE {
        // 支付
        public static final int ORDER_PAY = 1;
        // 删除
        public static final int ORDER_DELETE = 2;
        // 更多
        public static final int ORDER_MORE = 3;
        // 用户已确定收货
        public static final int ORDER_FINISH_RECEIVE = 4;
    }

    /**
     * Leaves the summary and id null; use the three-argument form when a receiver needs the order
     * data.
     */
    public OrderListUpdateEvent(int eventType, int orderIndex) {
        this.setEventType(eventType);
        this.setOrderIndex(orderIndex);
    }

    public OrderListUpdateEvent(int eventType, int orderIndex, OrderSummary xOrderSummary) {
        this.setEventType(eventType);
        this.setOrderIndex(orderIndex);
        this.setOrderSummary(xOrderSummary);
    }

    public int getEventType() {
        return mEventType;
    }

    public int getOrderIndex() {
        return mOrderIndex;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public void setOrderId(String orderId) {
        this.mOrderId = orderId;
    }

    public void setEventType(int eventType) {
        this.mEventType = eventType;
    }

    public void setOrderIndex(int orderIndex) {
        this.mOrderIndex = orderIndex;
    }

    public OrderSummary getOrderSummary() {
        return mOrderSummary;
    }

    public void setOrderSummary(OrderSummary xOrderSummary) {
        this.mOrderSummary = xOrderSummary;
    }
}
