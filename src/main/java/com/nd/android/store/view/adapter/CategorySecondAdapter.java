/*
 * Groups child categories into rows of three CategoryInfosView cells, so list positions count
 * rows, not categories.
 */
package com.nd.android.store.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.store.view.itemview.CategoryInfosView;
import com.nd.android.storesdk.bean.goods.CategoryInfo;

/**
 * The child categories, three cells a row.
 */
public class CategorySecondAdapter extends StoreBaseAdapter<CategoryInfo> {
    private static final int PER_ROW = 3;

    public CategorySecondAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        // Ceiling division gives the row count: 7 categories give (7 + 2) / 3 = 3 rows, and none
        // give 0.
        return (mData.size() + PER_ROW - 1) / PER_ROW;
    }

    private CategoryInfo cell(int index) {
        // Indexes past the end give null, so the last row can have empty cells: with 7 categories,
        // row 2 gets index 6, then null and null.
        return index < mData.size() ? mData.get(index) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryInfosView view = convertView instanceof CategoryInfosView
                ? (CategoryInfosView) convertView : new CategoryInfosView(mContext);
        int first = position * PER_ROW;
        view.setData(cell(first), cell(first + 1), cell(first + 2));
        return view;
    }
}
