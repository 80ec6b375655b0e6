/*
 * Shows districts as text rows, one per DistrictInfo name, over the base adapter's mData, which
 * the constructor fills from the given list.
 */
package com.nd.android.store.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.android.store.R;
import com.nd.android.storesdk.bean.address.DistrictInfo;

import java.util.List;

/**
 * The names of one level of districts in the district picker's drop-down.
 */
public class SelectAddressListAdapter extends StoreBaseAdapter<DistrictInfo> {

    public SelectAddressListAdapter(Context context, List<DistrictInfo> list) {
        super(context);
        addDataToFooter(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when there is one; the row layout's root must be a TextView or this
        // cast fails.
        TextView view = (TextView) (convertView != null ? convertView
                : mInflater.inflate(R.layout.store_select_address_item, parent, false));
        view.setText(getItem(position).getName());
        return view;
    }
}
