/*
 * Shows each top category as a TextView inflated from store_category_first_item and marks the one
 * selectItem named through the view's activated state.
 */
package com.nd.android.store.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.android.store.R;
import com.nd.android.storesdk.bean.goods.CategoryInfo;

/**
 * The top categories, with the chosen one marked.
 */
public class CategoryFisrtAdapter extends StoreBaseAdapter<CategoryInfo> {
    /**
     * -1 means nothing selected before the first selectItem call; it matches no category unless
     * one has id -1.
     */
    private long mSelectedId = -1;

    public CategoryFisrtAdapter(Context context) {
        super(context);
    }

    public void selectItem(long id) {
        mSelectedId = id;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is used as it is; the layout's root must be a TextView for this cast.
        TextView view = (TextView) (convertView != null ? convertView
                : mInflater.inflate(R.layout.store_category_first_item, parent, false));
        CategoryInfo info = getItem(position);
        view.setText(info.getName());
        view.setActivated(info.getId() == mSelectedId);
        return view;
    }
}
