/*
 * A row of up to three category tiles, filled left to right. setData hands each category to its
 * tile and makes unused tiles INVISIBLE, so they keep their space in the row.
 */
package com.nd.android.store.view.itemview;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.nd.android.store.R;
import com.nd.android.storesdk.bean.goods.CategoryInfo;

public class CategoryInfosView extends LinearLayout{

    public CategoryInfosView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.store_category_second_view,this,true);
    }
    /**
     * The left tile is always given info1 and is never hidden. When info2 is null, both the middle
     * and right tiles hide whatever info3 is. For example, (a, null, c) shows only a.
     */
    public void setData(CategoryInfo info1, CategoryInfo info2, CategoryInfo info3) {
        ((CategoryInfosItemView)findViewById(R.id.civ_category_item_left)).setData(info1);
        if (info2 == null) {
            // INVISIBLE rather than GONE keeps the empty tiles' space in the row.
            findViewById(R.id.civ_category_item_mid).setVisibility(INVISIBLE);
            findViewById(R.id.civ_category_item_right).setVisibility(INVISIBLE);

        } else {
            if (info3 == null) {
                // Visibility is set again here because an earlier setData call may have hidden
                // this tile.
                findViewById(R.id.civ_category_item_mid).setVisibility(VISIBLE);
                findViewById(R.id.civ_category_item_right).setVisibility(INVISIBLE);
                ((CategoryInfosItemView)findViewById(R.id.civ_category_item_mid)).setData(info2);
            } else {
                findViewById(R.id.civ_category_item_mid).setVisibility(VISIBLE);
                findViewById(R.id.civ_category_item_right).setVisibility(VISIBLE);

                ((CategoryInfosItemView)findViewById(R.id.civ_category_item_mid)).setData(info2);
                ((CategoryInfosItemView)findViewById(R.id.civ_category_item_right)).setData(info3);
            }
        }

    }
}
