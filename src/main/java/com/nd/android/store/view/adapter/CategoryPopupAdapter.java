/*
 * Lists categories as TextViews from the same item layout as the top list and marks the current
 * category through the activated state. Every row gets a click listener that reports that row's
 * CategoryInfo to the listener set by setOnItemClickListener, and getItemIndex maps a category id
 * back to its row.
 */
package com.nd.android.store.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.android.store.R;
import com.nd.android.storesdk.bean.goods.CategoryInfo;

/**
 * The categories of the goods list's drop-down; a tap on a row reports its category.
 */
public class CategoryPopupAdapter extends StoreBaseAdapter<CategoryInfo> {
    /**
     * -1 means nothing selected until setCurSelectedCategory is called.
     */
    private long mCurSelectedId = -1;
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onClick(CategoryInfo info);
    }

    public CategoryPopupAdapter(Context context) {
        super(context);
    }

    /** The row of this category, or -1. */
    public int getItemIndex(long categoryId) {
        // Linear search for the first match; with ids [5, 8, 8], getItemIndex(8) returns 1, and an
        // unknown id gives -1.
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getId() == categoryId) {
                return i;
            }
        }
        return -1;
    }

    public void setCurSelectedCategory(long categoryId) {
        mCurSelectedId = categoryId;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : mInflater.inflate(R.layout.store_category_first_item, parent, false));
        final CategoryInfo info = getItem(position);
        view.setText(info.getName());
        view.setActivated(info.getId() == mCurSelectedId);
        // A listener is attached on each bind so a recycled row reports the category it shows now;
        // mListener is read at click time, so a listener set later still applies.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClick(info);
                }
            }
        });
        return view;
    }
}
