/*
 * Shows goods two per row, storing them in an insertion-ordered map keyed by goods id, so adding
 * an id again replaces that goods in place. getView looks up the items at indexes 2p and 2p+1 by
 * walking the map. On the last row of an odd-sized set, the second slot gets null. The first row
 * gets 16dp of top padding.
 */
package com.nd.android.store.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.android.store.view.itemview.StoreActivityListView;
import com.nd.android.storesdk.bean.goods.GoodsSummaryInfo;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import utils.DensityUtils;

public class StoreActivityAdapter extends BaseAdapter {
    private LayoutInflater mInflater = null;
    private Context mContext = null;
    /**
     * LinkedHashMap keeps the order in which ids were first added; putting an existing id again
     * updates its value without moving it.
     */
    private LinkedHashMap<String, GoodsSummaryInfo> mmapCommodity = new LinkedHashMap<>();


    public StoreActivityAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public void onDestroy() {
        if(mmapCommodity != null) {
            mmapCommodity.clear();
            // The map is null afterwards, so any later addData, getCount or clearRankList call
            // would fail; the adapter must not be used after onDestroy.
            mmapCommodity = null;
        }
    }

    public void addData(List<GoodsSummaryInfo> listCommodity) {
        if(listCommodity != null) {
            for(GoodsSummaryInfo commodity : listCommodity) {
                mmapCommodity.put(commodity.getId(), commodity);
            }
            notifyDataSetChanged();
        }
    }

    public void clearRankList() {
        mmapCommodity.clear();
        notifyDataSetChanged();
    }
    
    public int getCommodityCount() {
        return mmapCommodity.size();
    }

    // each row shows two goods
    @Override
    public int getCount() {
        // Rounds up: 5 goods give 3 rows, and 4 goods give 2.
        return (mmapCommodity.size() + 1) / 2;
    }

    /**
     * Walks the map from the start on every call, so each lookup is linear in the number of goods;
     * an index past the end gives null.
     */
    private GoodsSummaryInfo getItemByPos(int position) {
        GoodsSummaryInfo item = null;
        if(!mmapCommodity.isEmpty()) {
            int cur = 0;
            Iterator<Map.Entry<String, GoodsSummaryInfo>> iter = mmapCommodity.entrySet().iterator();
            while (iter.hasNext()) {
                if (cur == position) {
                    Map.Entry<String, GoodsSummaryInfo> entry = iter.next();
                    item = entry.getValue();
                    return item;
                }
                iter.next();
                ++cur;
            }
        }
        return item;
    }
    
    @Override
    public Object getItem(int position) {
        return getItemByPos(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StoreActivityListView cover = null;
        if (convertView == null) {
            cover = new StoreActivityListView(mContext);
        } else {
            cover = (StoreActivityListView) convertView;
        }
        
        // With 5 goods, row 2 gets the item at index 4 and null.
        if(position == getCount() - 1 && mmapCommodity.size() % 2 != 0) {
            cover.setData(getItemByPos(position * 2), null);
        }
        else {
            cover.setData(getItemByPos(position * 2), getItemByPos(position * 2 + 1));
        }
        
        if(position == 0) {
            cover.setPadding(0, DensityUtils.dipToPx(mContext, 16.0F), 0, 0);
        }
        else {
            // Views are recycled, so padding is reset on the other rows; otherwise a reused
            // first-row view would keep its top gap.
            cover.setPadding(0, 0, 0, 0);
        }
        return cover;
    }
    

}
