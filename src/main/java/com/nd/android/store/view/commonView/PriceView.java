/*
 * Shows a price as a currency icon next to formatted text. setData takes a currency type name and
 * an amount, and chooses the icon, text and, for two currencies, the text color.
 */
package com.nd.android.store.view.commonView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.store.R;
import com.nd.android.store.util.StarAppUtils;
import com.nd.android.storesdk.ServiceFactory;

public class PriceView extends LinearLayout {

    private ImageView mPriceIcon;
    private TextView mTxtPrice;

    public PriceView(Context context) {
        super(context);
        init(context);
    }

    public PriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(
                R.layout.store_price_view, this, true);
        mPriceIcon = (ImageView) findViewById(R.id.img_price_icon);
        mTxtPrice = (TextView) findViewById(R.id.tv_price);
    }

    /**
     * Takes a color resource id, not a color value, and resolves it through the resources.
     */
    public void setTextColor(int colorRes){
        mTxtPrice.setTextColor(getContext().getResources().getColor(colorRes));
    }

    /**
     * getDimension already returns pixels, so the size is applied as COMPLEX_UNIT_PX to avoid
     * scaling it a second time.
     */
    public void setTextSize(int dimenRes){
        mTxtPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(dimenRes));
    }

    public void setData(String currencyType, double amount){
        ServiceFactory.CURRENCY_TYPE type = ServiceFactory.INSTANCE.getCurrencyType(currencyType);
        mPriceIcon.setImageResource(StarAppUtils.getPriceIcon(type));
        mTxtPrice.setText(StarAppUtils.getPrice(getContext(), type, amount));
        // Only RMB and GOLD set a color, so any other type keeps whatever color the view had
        // before, including one from an earlier setData call.
        if (type == ServiceFactory.CURRENCY_TYPE.RMB){
            mTxtPrice.setTextColor(getResources().getColor(R.color.store_common_color_text_red));
        }else if (type == ServiceFactory.CURRENCY_TYPE.GOLD){
            mTxtPrice.setTextColor(getResources().getColor(R.color.store_gold_yellow));
        }
    }

    /**
     * Clears the icon and text but keeps the text color.
     */
    public void reset(){
        mPriceIcon.setImageDrawable(null);
        mTxtPrice.setText("");
    }
}
