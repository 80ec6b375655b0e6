/*
 * A drop-down popup listing categories. Construction fixes the popup width from a dimension
 * resource and caps its height at two thirds of the screen height. setData loads the adapter and
 * resizes the popup to fit the items, and setSelectedItem scrolls to and highlights a category.
 * The passed content view must contain the lv_category_list ListView, which init looks up.
 */
package com.nd.android.store.view.itemview;

import android.content.Context;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.android.store.R;
import com.nd.android.store.util.DisplayUtil;
import com.nd.android.store.view.adapter.CategoryPopupAdapter;
import com.nd.android.storesdk.bean.goods.CategoryInfo;

import java.util.List;

public class CategoryPopup extends PopupWindow{

    private ListView mListView;

    private CategoryPopupAdapter mAdapter;

    private Context mContext;

    private int mMaxHeight;

    public CategoryPopup(Context ctx, View contentView) {
        // The final true makes the popup focusable, so it takes key and touch focus while shown.
        super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mContext = ctx;
        init();
    }

    private void init() {
        setOutsideTouchable(true);
        setFocusable(true);
        setWidth(mContext.getResources().getDimensionPixelSize(R.dimen.store_category_popup_width));
        // Integer arithmetic multiplies before dividing. For example, a 1920 px screen gives 1920
        // * 2 / 3 = 1280 px.
        mMaxHeight = DisplayUtil.getScreenHeight(mContext) * 2 / 3;
        mListView = (ListView)getContentView().findViewById(R.id.lv_category_list);
        mAdapter = new CategoryPopupAdapter(mContext);
        mListView.setAdapter(mAdapter);
    }

    /**
     * Inflates a fresh view for every adapter item (null convertView) and measures it with
     * unspecified size. It sums the heights, adds 25dp, and clamps the total to mMaxHeight. For
     * example, five 120 px rows at 3x density give 600 + 75 = 675 px, under a 1280 px cap. An
     * empty list yields just the 25dp. Every item is inflated even when the cap is reached.
     */
    private int calDropDownHeight() {
        int nHeight = 0;
        View listItem;
        int len = mAdapter.getCount();
        for (int i = 0; i < len; i++) {
            listItem = mAdapter.getView(i, null, mListView);
            listItem.measure(0, 0);
            nHeight += listItem.getMeasuredHeight();
        }

        nHeight += DisplayUtil.dip2px(mContext, 25f);
        if (nHeight > mMaxHeight) {
            nHeight = mMaxHeight;
        }

        return nHeight;
    }

    /**
     * The height is recomputed from the new adapter contents on every call, so the popup grows or
     * shrinks with the list.
     */
    public void setData(List<CategoryInfo> list) {
        mAdapter.setData(list);
        setHeight(calDropDownHeight());
    }

    public void setSelectedItem(long categoryId) {
        // A negative index means the id is not in the adapter. In that case both the scroll
        // position and the highlighted category stay as they were.
        int pos = mAdapter.getItemIndex(categoryId);
        if (pos >= 0) {
            mListView.setSelection(pos);
            mAdapter.setCurSelectedCategory(categoryId);
        }
    }

    /**
     * Measures each category name with the text paint of the store_category_pop item layout and
     * takes the widest. It then adds 16dp. For example, names measuring 90 and 140 px at 3x
     * density give 140 + 48 = 188 px.
     */
    private int calDropDownWidth(List<CategoryInfo> list) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.store_category_pop, null);
        TextView chkContent = (TextView)itemView.findViewById(R.id.first_category_name);
        float textWidth = 0;
        int paddingWidth = DisplayUtil.dip2px(mContext, 16f);
        TextPaint paint = chkContent.getPaint();
        float width;
        //获取最宽的text
        for (CategoryInfo item : list) {
            width = paint.measureText(item.getName(), 0, item.getName().length());
            if (width > textWidth) {
                textWidth = width;
            }
        }

        return (int)(textWidth + paddingWidth);
    }

    public void setOnItemClickListener(CategoryPopupAdapter.OnItemClickListener listener) {
        mAdapter.setOnItemClickListener(listener);
    }
}
