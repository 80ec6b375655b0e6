/*
 * A clickable product card that shows a thumbnail, price, name and sold-out badge for one
 * GoodsSummaryInfo. setData fills the views and keeps the item. A click then opens
 * GoodsDetailActivity for that item, and does nothing until setData has been given a non-null
 * item.
 */
package com.nd.android.store.view.itemview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.store.R;
import com.nd.android.store.util.StarAppUtils;
import com.nd.android.store.view.activity.GoodsDetailActivity;
import com.nd.android.store.view.commonView.PriceView;
import com.nd.android.storesdk.bean.goods.GoodsSummaryInfo;
import com.nd.smartcan.content.CsManager;

public class StoreCommodityItemView extends RelativeLayout
{
    private Context mContext;
    private ImageView iv_commodity;
    private ImageView tv_sell_out;    
    private PriceView mPriceView;
    private TextView tv_commodity_name;
    /**
     * Last item given to setData; it stays null until then, so clicks do nothing.
     */
    private GoodsSummaryInfo mInfo;
    
    /**
     * Delegates with null attributes so both constructors share one setup.
     */
    public StoreCommodityItemView(Context context)
    {
       this(context,null);
    }

    public StoreCommodityItemView(Context context, AttributeSet attr)
    {
        super(context, attr);
        mContext = context;

        LayoutInflater.from(mContext).inflate(R.layout.store_mall_commodity_item, this, true);
        iv_commodity = (ImageView)this.findViewById(R.id.iv_commodity);
        mPriceView = (PriceView) findViewById(R.id.price_view);
        tv_sell_out = (ImageView)this.findViewById(R.id.tv_sell_out);
        // The badge stays hidden until setData finds no stock.
        tv_sell_out.setVisibility(View.GONE);//先去掉显示SellOut
        tv_commodity_name = (TextView) findViewById(R.id.tv_commodity_name);
        this.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
               gotoCommodityDetailActivity();
                
            }
        });
    }

    public void setData(GoodsSummaryInfo info)
    {
        // A null item changes nothing, so the card keeps whatever it showed before.
        if (info != null)
        {
            mInfo= info;
            StarAppUtils.displayImage(mContext, info.getThumbnail(), CsManager.CS_FILE_SIZE.SIZE_160, iv_commodity);
            //显示售罄
            if (info.getInventory()<=0)
            {
                // Zero or negative inventory counts as sold out; for example, 0 shows the badge
                // and 1 hides it.
                tv_sell_out.setImageResource(R.drawable.store_sell_out);
                tv_sell_out.setVisibility(View.VISIBLE);
            }else{
                tv_sell_out.setVisibility(View.GONE);
            }
            mPriceView.setData(info.getCurrency(),info.getPrice());
            // A null or empty name leaves the previous name text in place.
            if (info.getName() != null && info.getName().length() > 0)
            {
                tv_commodity_name.setText(info.getName());
            }
        }
    }
    
    private void gotoCommodityDetailActivity()
    {
        if(mInfo!=null)
        {
            // The intent carries only the id and the type from the kept item.
            Intent intent = new Intent();
            intent.setClass(mContext, GoodsDetailActivity.class);
            intent.putExtra("KEY_COMMODITY_ID", mInfo.getId());
            intent.putExtra("TAG_GOODS_TYPE", mInfo.getType());
            mContext.startActivity(intent);
        } 
    }
    
}
