/*
 * A quantity picker with minus and plus buttons on either side of a text field, and the field's
 * text is the only store of the current amount, read back by parsing. Every change runs through
 * updateLayout, which clamps the text into the range from mMinCount to mMaxCount and enables each
 * button only while a step in its direction stays inside that range. A button click steps the
 * amount by one, re-clamps it, then reports the new amount, the tag object and the direction to
 * the listener.
 */
package com.nd.android.store.view.commonView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.store.R;
import com.nd.android.store.util.StringUtils;

/**
 * 带+-的数量选择控件
 */
public class BuyView extends LinearLayout implements View.OnClickListener {

    private Button mBtnReduceAmount;
    private TextView mTvBuyAmount;
    private Button mBtnAddAmount;
    /**
     * The default range is 0 to 999, and both ends are inclusive.
     */
    private int mMinCount = 0;
    private int mMaxCount = 999;
    private OnListener mOnListener;
    /**
     * setTag and getTag are overridden to use this field instead of the View's own tag, and the
     * same object goes to the listener with each change.
     */
    protected Object mData;

    public BuyView(Context context) {
        super(context);
        init(context);
    }

    public BuyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(
                R.layout.store_buy_view, this, true);
        mBtnReduceAmount = (Button) findViewById(R.id.btn_reduce_amount);
        mTvBuyAmount = (TextView) findViewById(R.id.tv_buy_amount);
        mBtnAddAmount = (Button) findViewById(R.id.btn_add_amount);

        mBtnReduceAmount.setOnClickListener(this);
        mBtnAddAmount.setOnClickListener(this);

        // Clamps whatever text the inflated layout holds and sets both buttons' enabled state
        // before the first click.
        updateLayout();
    }

    /**
     * Out-of-range values are clamped by updateLayout, so with a maximum of 999, setAmount(1200)
     * shows 999 and disables the plus button; the listener is not called.
     */
    public void setAmount(int count) {
        mTvBuyAmount.setText("" + count);

        updateLayout();
    }

    @Override
    public void setTag(Object data) {
        mData = data;
    }

    @Override
    public Object getTag() {
        return mData;
    }

    /**
     * Falls back to 0 when parsing throws NumberFormatException.
     */
    public int getCurBuyAmount() {
        int amount = 0;
        try {
            amount = StringUtils.string2Int(mTvBuyAmount.getText().toString(), 0);
        } catch (NumberFormatException ignore) {
        }
        return amount;
    }

    /**
     * Re-clamps the shown amount at once: text 2 followed by setMinCount(5) shows 5 and disables
     * the minus button.
     */
    public void setMinCount(int minCount) {
        mMinCount = minCount;

        updateLayout();
    }

    public void setMaxCount(int maxCount) {
        mMaxCount = maxCount;

        updateLayout();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_reduce_amount) {
            adjustAmount(-1);
        } else if (viewId == R.id.btn_add_amount) {
            adjustAmount(1);
        }
    }

    /**
     * The reported nCurValue is the sum computed before updateLayout clamps the text; because the
     * buttons are disabled at the bounds, a normal click never steps outside the range.
     */
    private void adjustAmount(int count) {
        int nCurValue = getCurBuyAmount() + count;
        mTvBuyAmount.setText("" + nCurValue);

        updateLayout();

        if (mOnListener != null) {
            boolean bAdd = false;
            if (count > 0) {
                bAdd = true;
            }
            mOnListener.onFresh(nCurValue, mData, bAdd);
        }
    }

    /**
     * Example with min 1, max 3 and text 3: no clamping, minus stays enabled (3 > 1), plus is
     * disabled (3 is not < 3).
     */
    private void updateLayout() {
        int nCurValue = getCurBuyAmount();

        if (nCurValue < mMinCount) {
            nCurValue = mMinCount;
        } else if (nCurValue > mMaxCount) {
            nCurValue = mMaxCount;
        }
        mTvBuyAmount.setText("" + nCurValue);

        mBtnReduceAmount.setEnabled(nCurValue > mMinCount);
        mBtnAddAmount.setEnabled(nCurValue < mMaxCount);
    }

    public void setOnListener(OnListener listener) {
        mOnListener = listener;
    }

    public interface OnListener {
        void onFresh(int amount, Object data, boolean bAdd);
    }

}
