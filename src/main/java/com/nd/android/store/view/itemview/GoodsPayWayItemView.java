/*
 * A selectable payment-method row configured from XML attributes: icon, way key, name, description
 * and initial checked state. The constructor reads the attributes before inflating, because
 * initContent binds those fields to the views. Tapping the row checks it. setChecked then unchecks
 * every other row of this type in the same parent, which gives radio-button behaviour among
 * siblings. getPayWay returns the key that GoodsPayWayView uses to find rows.
 */
package com.nd.android.store.view.itemview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.nd.android.store.R;

public class GoodsPayWayItemView extends LinearLayout implements View.OnClickListener {

    /**
     * Drawable resource id for the icon. 0 means none was given.
     */
    private int drawableLeft;

    /**
     * Stays null when the payWay attribute is absent.
     */
    private String payWay;

    private String payWayName;

    private String payWayDesc;

    private boolean checked;

    private ToggleButton mtbSelect;

    public GoodsPayWayItemView(Context context) {
        this(context, null);
    }

    public GoodsPayWayItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Order matters: initContent reads the fields filled by initAttributes.
        initAttributes(context, attrs);
        initContent(context);
    }

    private void initAttributes(Context context, AttributeSet attributeSet) {
        if (null != attributeSet) {
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.store_GoodsPayWayItemView);
            // Only attributes actually present in XML are visited, so absent ones keep their
            // defaults of 0, null and false.
            int count = typedArray.getIndexCount();
            for (int i = 0; i < count; i++) {
                int attr = typedArray.getIndex(i);
                if (attr == R.styleable.store_GoodsPayWayItemView_drawableLeft) {
                    drawableLeft = typedArray.getResourceId(attr, 0);
                } else if (attr == R.styleable.store_GoodsPayWayItemView_payWay) {
                    payWay = String.valueOf(typedArray.getText(attr));
                } else if (attr == R.styleable.store_GoodsPayWayItemView_payWayName) {
                    payWayName = String.valueOf(typedArray.getText(attr));
                } else if (attr == R.styleable.store_GoodsPayWayItemView_payWayDesc) {
                    payWayDesc = String.valueOf(typedArray.getText(attr));
                } else if (attr == R.styleable.store_GoodsPayWayItemView_checked) {
                    checked = typedArray.getBoolean(attr, false);
                }
            }
            // Returns the TypedArray to the framework. It must not be read after this line.
            typedArray.recycle();
        }
    }

    private void initContent(Context context) {

        LayoutInflater.from(context).inflate(R.layout.store_mall_pay_way_item, this, true);

        ImageView iv_pay_way_icon = (ImageView)findViewById(R.id.iv_pay_way_icon);
        TextView tv_pay_way_name = (TextView)findViewById(R.id.tv_pay_way_name);
        TextView tv_pay_way_desc = (TextView)findViewById(R.id.tv_pay_way_desc);
        mtbSelect = (ToggleButton)findViewById(R.id.tb_pay_way_select);

        // With no icon attribute, the layout's own image is left in place.
        if (0 != drawableLeft) {
            iv_pay_way_icon.setImageResource(drawableLeft);
        }

        if (null != payWayName && payWayName.length() > 0) {
            tv_pay_way_name.setText(payWayName);
        }

        if (null != payWayDesc && payWayDesc.length() > 0) {
            tv_pay_way_desc.setText(payWayDesc);
        } else {
            // With no description, the gold-pay format string is filled with an empty amount.
            // setGoldPayDescribe later rewrites it with a real amount.
            tv_pay_way_desc.setText(String.format(context.getString(R.string.store_gold_pay_desc), ""));
        }
        // The initial state is set on the toggle directly, without the sibling loop in setChecked.
        // If XML marks several rows checked, they all start checked.
        mtbSelect.setChecked(checked);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A tap only ever checks the row. Tapping an already checked row leaves it checked, so a
        // row cannot be deselected by tapping.
        setChecked(true);
    }

    public boolean isChecked() {
        return mtbSelect.isChecked();
    }

    /**
     * Siblings are cleared only when this row goes from unchecked to checked, and only among the
     * direct parent's children. For example, with rows A, B and C in one parent and A checked,
     * setChecked(true) on C unchecks A and B and then checks C. Rows under a different parent are
     * untouched. setChecked(false) unchecks only this row.
     */
    public void setChecked(boolean checked) {
        if (checked && !mtbSelect.isChecked()) {
            ViewParent parent = getParent();
            if (parent instanceof ViewGroup) {
                ViewGroup parentList = (ViewGroup)parent;
                for (int i = 0; i < parentList.getChildCount(); ++i) {
                    View view = parentList.getChildAt(i);
                    if (view instanceof GoodsPayWayItemView && view != this) {
                        ((GoodsPayWayItemView)view).mtbSelect.setChecked(false);
                    }
                }
            }
        }
        mtbSelect.setChecked(checked);
    }

    public void setGoldPayDescribe(String amount) {
        TextView tv_pay_way_desc = (TextView)findViewById(R.id.tv_pay_way_desc);
        // amount is substituted into the store_gold_pay_desc format string.
        tv_pay_way_desc.setText(String.format(getContext().getString(R.string.store_gold_pay_desc), amount));
    }

    public String getPayWay() {
        return payWay;
    }
}
