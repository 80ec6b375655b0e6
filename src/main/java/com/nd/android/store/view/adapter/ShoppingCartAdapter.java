/*
 * Backs a shopping-cart list that works in two modes: in BUY mode rows are checked into mBuyList,
 * and in EDIT mode they are checked into mDeleteList, both keyed by goods id. Buy selection is
 * limited to goods of a single pay type, held in mCurPay. The first checked item sets it, and it
 * goes back to PAY_INIT whenever the buy selection becomes empty. getView binds each row, onClick
 * toggles a row's selection and reports through OnListener.onFresh, and quantity changes from each
 * row's BuyView go out through onFreshOrder. removeGoods and refresh keep both selection maps in
 * line with mData.
 */
package com.nd.android.store.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.store.R;
import com.nd.android.store.util.StarAppUtils;
import com.nd.android.store.util.ToastUtil;
import com.nd.android.store.view.commonView.BuyView;
import com.nd.android.store.view.commonView.PriceView;
import com.nd.android.storesdk.ServiceFactory;
import com.nd.android.storesdk.bean.cart.CartInfo;
import com.nd.android.storesdk.bean.goods.GoodsSummaryInfo;
import com.nd.smartcan.content.CsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShoppingCartAdapter extends StoreBaseAdapter<CartInfo> implements View.OnClickListener {

    private OnListener mOnListener;

    /**
     * Keyed by goods id, so selecting the same goods again replaces the entry instead of adding a
     * second one.
     */
    private Map<String, CartInfo> mBuyList;
    private Map<String, CartInfo> mDeleteList;

    private MODE mCurMode;
    /**
     * PAY_INIT means no pay type is locked yet; any other value is the pay type that every buy
     * selection must share.
     */
    private int mCurPay;

    public ShoppingCartAdapter(Context context) {
        super(context);
        mCurPay = PAY_INIT;
        mBuyList = new HashMap<>();
        mDeleteList = new HashMap<>();
        mCurMode = MODE.BUY;

        init();
    }

    public void setCurMode(MODE mode) {
        mCurMode = mode;
    }

    public MODE getCurMode() {
        return mCurMode;
    }

    public Map<String, CartInfo> getBuyList() {
        return mBuyList;
    }

    public Map<String, CartInfo> getDeleteList() {
        return mDeleteList;
    }

    public void setOnListener(OnListener listener) {
        this.mOnListener = listener;
    }

    public void updateCart(CartInfo cartInfo) {
        if (cartInfo == null || cartInfo.getGoodsInfo() == null) {
            return;
        }
        // Matches by goods id rather than by object, so a fresh CartInfo from the server updates
        // the row already shown; ids not in the list are ignored.
        int pos = getIndex(mData, cartInfo);
        if (pos >= 0) {
            mData.get(pos).setQuantity(cartInfo.getQuantity());
        }
    }

    /**
     * Adds to the existing selection without clearing it first. For example, with mCurPay unset
     * and a cart of [A pay 1 in stock, B pay 2 in stock, C pay 1 in stock], A fixes mCurPay to 1,
     * so the buy list becomes {A, C}. EDIT mode adds every row with an id, whatever its stock or
     * status.
     */
    public void selectAll() {
        if (mData == null) {
            return;
        }
        if (mCurMode == MODE.BUY) {
            for (CartInfo cartInfo : mData) {
                GoodsSummaryInfo goodsSummaryInfo = cartInfo.getGoodsInfo();
                if (goodsSummaryInfo != null) {
                    // Only a buyable item may set the pay type, so sold-out or off-shelf goods
                    // cannot lock the selection to their pay type.
                    if (mCurPay == PAY_INIT && isCheckEnabled(cartInfo.getGoodsInfo())) {
                        mCurPay = goodsSummaryInfo.getPayType();
                    }
                    if (!TextUtils.isEmpty(goodsSummaryInfo.getId()) && mCurPay == cartInfo.getGoodsInfo().getPayType()
                            && isCheckEnabled(cartInfo.getGoodsInfo())) {
                        mBuyList.put(goodsSummaryInfo.getId(), cartInfo);
                    }
                }
            }
        } else {
            for (CartInfo cartInfo : mData) {
                if (cartInfo.getGoodsInfo() != null && !TextUtils.isEmpty(cartInfo.getGoodsInfo().getId())) {
                    mDeleteList.put(cartInfo.getGoodsInfo().getId(), cartInfo);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void clearSelectAll() {
        if (mCurMode == MODE.BUY) {
            mBuyList.clear();
            // Clearing the buy selection also unlocks the pay type, so the next selection may
            // start with any pay type.
            init();
        } else {
            mDeleteList.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Counts the rows that selectAll could add in BUY mode under the current pay type; isAllCheck
     * compares this with the buy list size.
     */
    private int getEnableCheckCount() {
        int _allBuyCount = 0;
        for (CartInfo cartInfo : mData) {
            GoodsSummaryInfo goodsSummaryInfo = cartInfo.getGoodsInfo();
            if (goodsSummaryInfo != null && mCurPay == goodsSummaryInfo.getPayType() && isCheckEnabled(goodsSummaryInfo)) {
                _allBuyCount++;
            }
        }
        return _allBuyCount;
    }

    public boolean isAllCheck(MODE _mode) {
        // && binds tighter than ||, so each mode's three checks are grouped together. Both sides
        // compare sizes only, and an empty selection always gives false, so an empty cart never
        // shows as all checked.
        return _mode == MODE.BUY && getEnableCheckCount() == mBuyList.size() && mBuyList.size() != 0
                || _mode == MODE.EDIT && getCount() == mDeleteList.size() && mDeleteList.size() != 0;
    }

    public void removeGoods(List<CartInfo> failureCart) {
        removeData(mData, failureCart);
        removeData(mBuyList, failureCart);
        removeData(mDeleteList, failureCart);
        // Resets the pay lock if the removal emptied the buy list.
        updateView();
        notifyDataSetChanged();
    }

    @Override
    public void clear() {
        super.clear();
        mDeleteList.clear();
        mBuyList.clear();
        init();
    }

    /**
     * Removes at most one row per given item, the first one whose goods id matches; items without
     * goods are skipped.
     */
    private void removeData(List<CartInfo> _source, List<CartInfo> _list) {
        for (CartInfo cartInfoModel : _list) {
            if (cartInfoModel.getGoodsInfo() == null) {
                continue;
            }
            int pos = getIndex(_source, cartInfoModel);
            if (pos >= 0) {
                _source.remove(pos);
            }
        }
    }

    private void removeData(Map<String, CartInfo> _source, List<CartInfo> _list) {
        for (CartInfo cartInfoModel : _list) {
            if (cartInfoModel.getGoodsInfo() == null || TextUtils.isEmpty(cartInfoModel.getGoodsInfo().getId())) {
                continue;
            }
            _source.remove(cartInfoModel.getGoodsInfo().getId());
        }
    }

    /**
     * Linear search by goods id. Returns -1 when the list or probe is null, or when the probe has
     * no id.
     */
    private int getIndex(List<CartInfo> _list, CartInfo cartInfoModel) {
        if (_list == null || cartInfoModel == null || cartInfoModel.getGoodsInfo() == null
                || TextUtils.isEmpty(cartInfoModel.getGoodsInfo().getId())) {
            return -1;
        }
        for (int i = 0; i < _list.size(); i++) {
            CartInfo model = _list.get(i);
            if (model != null && model.getGoodsInfo() != null && !TextUtils.isEmpty(model.getGoodsInfo().getId())
                    && model.getGoodsInfo().getId().equals(cartInfoModel.getGoodsInfo().getId())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void addDataToFooter(List<CartInfo> data) {
        if (data == null) {
            return;
        }
        if (mData == null) {
            mData = new ArrayList<>();
        }
        // Works on a copy so that the removeAll below does not change the caller's list.
        List<CartInfo> _list = new ArrayList<>();
        _list.addAll(data);

        // valid goods go first, the rest are appended after them
        List<CartInfo> _temp = new ArrayList<>();
        for (CartInfo cartInfo : _list) {
            if (cartInfo == null || cartInfo.getGoodsInfo() == null || !isCheckEnabled(cartInfo.getGoodsInfo())) {
                continue;
            }
            _temp.add(cartInfo);
        }

        mData.addAll(_temp);
        // removeAll uses CartInfo.equals against all of mData, including the rows just added, so
        // what remains are the items that are not buyable, and they are appended after the buyable
        // ones. The ordering holds per batch: with [A ok, X sold out] already loaded and a new
        // batch [B ok, Y sold out], the result is [A, X, B, Y].
        _list.removeAll(mData);
        mData.addAll(_list);

        notifyDataSetChanged();
    }

    /**
     * Unlike clear(), this empties only the rows; both selection maps and the pay lock stay as
     * they are.
     */
    public void clearData() {
        super.clear();
    }

    /**
     * Drops selections whose goods id no longer appears in mData. It does not reset the pay lock
     * and does not notify the list.
     */
    public void refresh() {
        if (mData != null) {
            removeFailureCart(mBuyList, mData);
            removeFailureCart(mDeleteList, mData);
        }
    }

    private void removeFailureCart(Map<String, CartInfo> buyList, List<CartInfo> data) {
        // The keys are collected first and removed afterwards, because removing from the map while
        // iterating its entrySet would throw ConcurrentModificationException.
        List<String> list = new ArrayList<>();
        for (Map.Entry<String, CartInfo> entry : buyList.entrySet()) {
            int pos = getIndex(data, entry.getValue());
            if (pos >= 0) {
                continue;
            }
            list.add(entry.getKey());
        }
        for (String _id : list) {
            buyList.remove(_id);
        }
    }

    /**
     * onFresh fires after a row's selection toggles; onFreshOrder passes a goods id and the new
     * amount from that row's BuyView.
     */
    public interface OnListener {

        void onFresh();

        void onFreshOrder(String id, int amount);
    }

    protected static class ViewHolder {

        public BuyView buyView;

        public ImageView toggleButton;

        public TextView txt_describe;

        public TextView failureTip;

        /**
         * Set on every bind so that onClick can map a recycled view back to its current row.
         */
        public int position;

    }

    /**
     * Goods count as buyable and selectable only when they are in stock (inventory above 0) and
     * their status is not 0.
     */
    private boolean isCheckEnabled(GoodsSummaryInfo goodsSummaryInfo) {
        return goodsSummaryInfo.getInventory() > 0 && goodsSummaryInfo.getStatus() != 0;
    }

    /**
     * The stock count doubles as the upper limit on the row's BuyView.
     */
    private int getEnableBuyCount(GoodsSummaryInfo goodsSummaryInfo) {
        return goodsSummaryInfo.getInventory();
    }

    private static final int PAY_INIT = -1;

    private void init() {
        mCurPay = PAY_INIT;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Any exception during binding is only printed, and convertView is returned, possibly only
        // partly bound.
        try {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.store_shopping_cart_adapter, null);
                viewHolder = new ViewHolder();
                viewHolder.buyView = (BuyView) convertView.findViewById(R.id.buy_view);
                viewHolder.toggleButton = (ImageView) convertView.findViewById(R.id.tb_check);
                viewHolder.txt_describe = (TextView) convertView.findViewById(R.id.txt_describe);
                viewHolder.failureTip = (TextView) convertView.findViewById(R.id.failure_tip);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            CartInfo cartInfoModel = getItem(position);
            GoodsSummaryInfo goodsSummaryInfo = cartInfoModel.getGoodsInfo();
            // In BUY mode a row that is not buyable hides its checkbox, price and quantity
            // controls, shows the reason and the failure tip, and is disabled. EDIT mode keeps the
            // checkbox visible on every row so that invalid goods can still be picked for
            // deletion.
            if (mCurMode == MODE.BUY) {
                // 商品有效性校验
                if (!isCheckEnabled(goodsSummaryInfo)) {
                    updateDescribeLayout(viewHolder.txt_describe, goodsSummaryInfo);
                    viewHolder.txt_describe.setVisibility(View.VISIBLE);
                    viewHolder.failureTip.setVisibility(View.VISIBLE);
                    viewHolder.toggleButton.setVisibility(View.GONE);
                    convertView.findViewById(R.id.price_view).setVisibility(View.GONE);
                    convertView.findViewById(R.id.buy_view).setVisibility(View.GONE);
                    convertView.setEnabled(false);
                } else {
                    viewHolder.txt_describe.setVisibility(View.GONE);
                    viewHolder.failureTip.setVisibility(View.GONE);
                    viewHolder.toggleButton.setVisibility(View.VISIBLE);
                    convertView.findViewById(R.id.price_view).setVisibility(View.VISIBLE);
                    convertView.findViewById(R.id.buy_view).setVisibility(View.VISIBLE);
                    convertView.setEnabled(true);
                }
            } else {
                if (isCheckEnabled(goodsSummaryInfo)) {
                    viewHolder.txt_describe.setVisibility(View.GONE);
                    convertView.findViewById(R.id.buy_view).setVisibility(View.VISIBLE);
                    convertView.findViewById(R.id.price_view).setVisibility(View.VISIBLE);
                } else {
                    viewHolder.txt_describe.setVisibility(View.VISIBLE);
                    convertView.findViewById(R.id.buy_view).setVisibility(View.GONE);
                    convertView.findViewById(R.id.price_view).setVisibility(View.GONE);
                }
                updateDescribeLayout(viewHolder.txt_describe, goodsSummaryInfo);
                viewHolder.toggleButton.setVisibility(View.VISIBLE);
                viewHolder.failureTip.setVisibility(View.GONE);
                convertView.setEnabled(true);

            }
            viewHolder.buyView.setAmount(cartInfoModel.getQuantity());
            viewHolder.buyView.setTag(position);
            viewHolder.buyView.setMinCount(1);
            viewHolder.buyView.setMaxCount(getEnableBuyCount(goodsSummaryInfo));
            // Writes the amount BuyView reports back into the cart item once the min and max are
            // set, so the model follows what the row shows.
            cartInfoModel.setQuantity(viewHolder.buyView.getCurBuyAmount());

            PriceView priceView = (PriceView) convertView.findViewById(R.id.price_view);
            priceView.setData(goodsSummaryInfo.getCurrency(), goodsSummaryInfo.getPrice());
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(goodsSummaryInfo.getName());
            CartInfo cm;
            if (mCurMode == MODE.BUY) {
                cm = mBuyList.get(goodsSummaryInfo.getId());
            } else {
                cm = mDeleteList.get(goodsSummaryInfo.getId());
            }
            // Recycled views keep their old selected state, so it is cleared first and then set
            // from the map of the current mode.
            viewHolder.toggleButton.setSelected(false);
            if (cm != null) {
                viewHolder.toggleButton.setSelected(true);
            }
            StarAppUtils.displayImage(mContext, goodsSummaryInfo.getThumbnail(), CsManager.CS_FILE_SIZE.SIZE_160,
                    (ImageView) convertView.findViewById(R.id.iv_goods));
            viewHolder.buyView.setOnListener(new BuyView.OnListener() {
                @Override
                public void onFresh(int i, Object object, boolean b) {
                    if (mOnListener != null) {
                        // The row index is read from the tag set on buyView above rather than from
                        // the captured position, so it follows whichever row last bound this view.
                        int positionTemp = (Integer) object;
                        GoodsSummaryInfo goods = mData.get(positionTemp).getGoodsInfo();
                        // Shows the limit toast when the flag is true and the amount has reached
                        // the stock count.
                        if (b && i == getEnableBuyCount(goods)) {
                            // 数量达到最大时提示不能再继续添加
                            ToastUtil.show(mContext.getString(R.string.store_out_of_limit));
                        }
                        mOnListener.onFreshOrder(goods.getId(), i);
                    }
                }
            });
            viewHolder.position = position;
            viewHolder.toggleButton.setTag(viewHolder);
            // Every row shares this adapter as its click handler; the ViewHolder tag is the only
            // link back to the row.
            convertView.setOnClickListener(this);
            convertView.setTag(viewHolder);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return convertView;
    }

    private void updateDescribeLayout(TextView descView, GoodsSummaryInfo goodsSummaryInfo) {

        if (goodsSummaryInfo.getInventory() <= 0) {
            descView.setText(mContext.getString(R.string.store_goods_sell_out_error));
        }

        // Runs after the stock check, so an off-shelf message replaces a sold-out one when both
        // apply. If neither applies, the text is left unchanged.
        if (goodsSummaryInfo.getStatus() == 0) {
            descView.setText(mContext.getString(R.string.store_goods_shelves_out_error));
        }
    }

    @Override
    public void onClick(View v) {
        ViewHolder viewHolder = (ViewHolder) v.getTag();
        if (viewHolder == null) {
            return;
        }
        int position = viewHolder.position;
        CartInfo cartInfoModel = getItem(position);
        if (cartInfoModel == null) {
            return;
        }
        GoodsSummaryInfo goodsSummaryInfo = cartInfoModel.getGoodsInfo();
        if (goodsSummaryInfo == null) {
            return;
        }
        // In BUY mode, a click on goods of a different pay type than the locked one is rejected
        // with a toast. The message depends on whether the clicked goods' pay type maps to REAL.
        if (mCurPay != PAY_INIT && mCurPay != goodsSummaryInfo.getPayType() && mCurMode == MODE.BUY) {
            String error = mContext.getString(R.string.store_cart_select_real_error);
            if (ServiceFactory.INSTANCE.getPayType(goodsSummaryInfo.getPayType()) == ServiceFactory.PAY_TYPE.REAL) {
                error = mContext.getString(R.string.store_cart_select_virtual_error);
            }
            ToastUtil.show(error);
            return;
        }
        if (mCurMode == MODE.BUY) {
            if (viewHolder.toggleButton.isSelected() == false) {
                viewHolder.toggleButton.setSelected(true);
                mBuyList.put(cartInfoModel.getGoodsInfo().getId(), cartInfoModel);
                // The first item checked locks the pay type for the rest of the buy selection.
                if (mCurPay == PAY_INIT) {
                    mCurPay = goodsSummaryInfo.getPayType();
                }
            } else {
                viewHolder.toggleButton.setSelected(false);
                mBuyList.remove(cartInfoModel.getGoodsInfo().getId());
                // Unchecking the last bought item unlocks the pay type.
                updateView();
            }
            if (mOnListener != null) {
                mOnListener.onFresh();
            }
        } else {
            if (viewHolder.toggleButton.isSelected() == false) {
                mDeleteList.put(cartInfoModel.getGoodsInfo().getId(), cartInfoModel);
                viewHolder.toggleButton.setSelected(true);
            } else {
                mDeleteList.remove(cartInfoModel.getGoodsInfo().getId());
                viewHolder.toggleButton.setSelected(false);
            }
            if (mOnListener != null) {
                mOnListener.onFresh();
            }
        }
        // Rebinds every row so each checkbox is set again from the maps instead of from the state
        // toggled here.
        notifyDataSetChanged();
    }

    /**
     * Keeps the rule that the pay type is locked only while the buy list holds at least one item.
     */
    private void updateView() {
        if (mBuyList.size() == 0) {
            init();
        }
    }

    public enum MODE {
        BUY, EDIT
    }
}
