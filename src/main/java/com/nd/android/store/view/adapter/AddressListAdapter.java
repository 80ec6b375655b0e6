/*
 * Keeps addresses in the inherited mData and the chosen address only as its id, which is resolved
 * against the list whenever a row is drawn or getCurChosenAddress is asked. Each change method
 * edits the list or the id and then calls notifyDataSetChanged. Rows are JayMallAddressItemView
 * instances that get the callback and a flag marking the chosen one.
 */
package com.nd.android.store.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.store.view.itemview.JayMallAddressItemView;
import com.nd.android.store.view.userInterface.IOperateMallAddressCallBack;
import com.nd.android.storesdk.bean.address.ReceiptAddressInfo;

import java.util.Iterator;
import java.util.List;

/**
 * The user's addresses, one of which may be the chosen one.
 */
public class AddressListAdapter extends StoreBaseAdapter<ReceiptAddressInfo> {
    private final IOperateMallAddressCallBack mCallBack;
    /**
     * Null or empty means nothing is chosen; an id that is not in the list matches no row.
     */
    private String mChosenId;

    public AddressListAdapter(Context context, IOperateMallAddressCallBack callBack) {
        super(context);
        mCallBack = callBack;
    }

    public ReceiptAddressInfo getItemById(String id) {
        for (ReceiptAddressInfo address : mData) {
            // A null or empty id never matches, even an address whose own id is empty.
            if (!TextUtils.isEmpty(id) && id.equals(address.getId())) {
                return address;
            }
        }
        return null;
    }

    /** Makes this address the only default one. */
    public void setDefaultAddress(String id) {
        for (ReceiptAddressInfo address : mData) {
            // Every address is rewritten, 1 for a matching id and 0 for the rest, so an id found
            // in no address clears the default from all of them.
            address.setIsDefault(TextUtils.equals(id, address.getId()) ? 1 : 0);
        }
        notifyDataSetChanged();
    }

    public void removeData(String id) {
        // The iterator removes every address with this id during the loop, which a for-each loop
        // would not allow.
        for (Iterator<ReceiptAddressInfo> it = mData.iterator(); it.hasNext();) {
            if (TextUtils.equals(id, it.next().getId())) {
                it.remove();
            }
        }
        // The choice is dropped with its address so it does not point at a removed entry.
        if (TextUtils.equals(id, mChosenId)) {
            mChosenId = null;
        }
        notifyDataSetChanged();
    }

    public int getAddressCount() {
        return mData.size();
    }

    public void chooseAddress(String id) {
        mChosenId = id;
        notifyDataSetChanged();
    }

    /** The chosen address while it is in the list, else null. */
    public ReceiptAddressInfo getCurChosenAddress() {
        return getItemById(mChosenId);
    }

    public void addData(List<ReceiptAddressInfo> list) {
        addDataToFooter(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JayMallAddressItemView view = convertView instanceof JayMallAddressItemView
                ? (JayMallAddressItemView) convertView : new JayMallAddressItemView(mContext, mCallBack);
        ReceiptAddressInfo address = getItem(position);
        // A row is marked chosen only when the chosen id is non-empty and equals the row's id.
        view.setData(address, !TextUtils.isEmpty(mChosenId) && mChosenId.equals(address.getId()));
        return view;
    }
}
