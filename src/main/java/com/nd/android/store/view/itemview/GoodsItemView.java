/*
 * A row showing one ordered goods entry: title, description, quantity, price and thumbnail. The
 * OrderGoodsInfo overload unpacks the bean into the field-by-field overload, which does all the
 * view binding. Both constructors inflate the same layout attached to this view.
 */
package com.nd.android.store.view.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.store.R;
import com.nd.android.store.util.StarAppUtils;
import com.nd.android.store.view.commonView.PriceView;
import com.nd.android.storesdk.bean.order.OrderGoodsInfo;
import com.nd.smartcan.content.CsManager;

public class GoodsItemView extends RelativeLayout {

    public GoodsItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.store_goods_item_view, this, true);
    }

    public GoodsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.store_goods_item_view, this, true);
    }

    /**
     * Views are looked up on each call, so setData can be called repeatedly to rebind the row. The
     * quantity text is the store_mall_plus string followed by the number. For example, 3 becomes
     * that prefix then "3".
     */
    public void setData(String name, String describe, String currency, double price,
                        int quantity, String thumbnail) {

        ((TextView)findViewById(R.id.tv_title)).setText(name);
        ((TextView)findViewById(R.id.tv_describe)).setText(describe);
        ((TextView)findViewById(R.id.tv_number)).setText(getContext().getString(R.string.store_mall_plus)
                + Integer.toString(quantity));
        ((PriceView)findViewById(R.id.price_view)).setData(currency, price);
        // The thumbnail is requested at the SIZE_160 size.
        StarAppUtils.displayImage(getContext(), thumbnail, CsManager.CS_FILE_SIZE.SIZE_160, (ImageView)findViewById(R.id.iv_goods));
    }

    /**
     * goodsInfo must not be null, because its getters are called without a check.
     */
    public void setData(OrderGoodsInfo goodsInfo) {
        setData(goodsInfo.getGoodsName(), goodsInfo.getGoodsDescription(), goodsInfo.getCurrency(),
                goodsInfo.getPrice(), goodsInfo.getQuantity(), goodsInfo.getThumbnail());
    }
}
