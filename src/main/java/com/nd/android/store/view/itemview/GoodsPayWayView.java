/*
 * A container of payment-method rows built from its layout. The constructor collects every
 * GoodsPayWayItemView in its subtree into a set. The getters then search that set to report the
 * checked way or to find a row by its key. setPayType shows one of two section layouts. Rows added
 * after construction are not in the set.
 */
package com.nd.android.store.view.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nd.android.store.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class GoodsPayWayView extends LinearLayout{

    /**
     * A HashSet has no defined iteration order, and the lookups below depend on that order.
     */
    private HashSet<GoodsPayWayItemView> mSetPayWayItem = new HashSet<>();

    private View mAlipayLayout;
    private View mGoldLayout;

    public GoodsPayWayView(Context context) {
        this(context, null);
    }

    public GoodsPayWayView(Context context, AttributeSet attr) {
        super(context, attr);
        LayoutInflater.from(context).inflate(R.layout.store_mall_pay_way, this, true);
        mAlipayLayout = findViewById(R.id.alipay_layout);
        mGoldLayout = findViewById(R.id.gold_layout);
        // Breadth-first walk that uses the list as a queue. It does not descend into item views,
        // so item views nested inside another item view are not collected.
        List<ViewGroup> list = new ArrayList<>();
        list.add(this);
        while (list.size() > 0) {
            ViewGroup group = list.remove(0);
            for (int i = 0; i < group.getChildCount(); ++i) {
                View v = group.getChildAt(i);
                if (v instanceof GoodsPayWayItemView) {
                    mSetPayWayItem.add(((GoodsPayWayItemView)v));
                } else if (v instanceof ViewGroup){
                    list.add((ViewGroup)v);
                }
            }
        }
    }

    public String getPayWay() {
        String payWay;
        // Returns the first checked row found. If several are checked, which one wins depends on
        // HashSet order. Returns null when none is checked. Visibility is not considered, so a
        // checked row in a hidden section is still reported.
        for (GoodsPayWayItemView v : mSetPayWayItem) {
            if (v.isChecked()) {
                payWay = v.getPayWay();
                return payWay;
            }
        }
        payWay = null;
        return payWay;
    }

    public void setPayType(int type) {
        // Both sections are hidden first so that exactly one ends up visible. 0 shows the alipay
        // section, 1 shows the gold section, and any other value behaves like 0. For example,
        // setPayType(5) shows the alipay section.
        mAlipayLayout.setVisibility(GONE);
        mGoldLayout.setVisibility(GONE);
        switch (type) {
            case 0:
                mAlipayLayout.setVisibility(VISIBLE);
                break;
            case 1:
                mGoldLayout.setVisibility(VISIBLE);
                break;
            default:
                mAlipayLayout.setVisibility(VISIBLE);
                break;
        }
    }

    public GoodsPayWayItemView getPayWayItemView(String way) {
        GoodsPayWayItemView view;
        for (Iterator<GoodsPayWayItemView> iterator = mSetPayWayItem.iterator(); iterator.hasNext();) {
            view = iterator.next();
            // equals is called on each row's key, so every collected row needs a payWay attribute.
            // Returns null when no row matches.
            if (view.getPayWay().equals(way)) {
                return view;
            }
        }
        view = null;
        return view;
    }

    public void setGoldPayDescribe(String amount) {
        // Relies on a row whose payWay attribute is "gold". Without one, this does nothing.
        GoodsPayWayItemView goldPayWay = getPayWayItemView("gold");
        if (null != goldPayWay) {
            goldPayWay.setGoldPayDescribe(amount);
        }
    }
}
