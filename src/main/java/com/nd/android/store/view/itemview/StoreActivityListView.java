/*
 * One list row holding two commodity cards side by side, filled from a left item and an optional
 * right GoodsSummaryInfo.
 */
package com.nd.android.store.view.itemview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.android.store.R;
import com.nd.android.storesdk.bean.goods.GoodsSummaryInfo;

public class StoreActivityListView extends LinearLayout
{
    private Context mContext;
    
    
    public StoreActivityListView(Context context)
    {
        super(context);
        mContext=context;
        LayoutInflater.from(mContext).inflate(R.layout.store_mall_list_item, this, true);
    }

    
    /**
     * The left card is always updated, but StoreCommodityItemView.setData ignores null, so a null
     * left item leaves that card's old content.
     */
    public void setData( GoodsSummaryInfo leftInfo, GoodsSummaryInfo rightInfo)
    {
        ((StoreCommodityItemView)findViewById(R.id.view_commodity_left)).setData(leftInfo);
        // A missing right item is hidden with INVISIBLE rather than GONE, so its card still takes
        // its space in the row.
        if (rightInfo == null)
        {
            findViewById(R.id.view_commodity_right).setVisibility(View.INVISIBLE);
        }
        else
        {
            findViewById(R.id.view_commodity_right).setVisibility(View.VISIBLE);
            ((StoreCommodityItemView)findViewById(R.id.view_commodity_right)).setData(rightInfo);
        }
    }
   
}
