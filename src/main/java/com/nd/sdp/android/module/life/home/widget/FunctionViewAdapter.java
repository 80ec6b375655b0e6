/*
 * Shows a function grid as swipeable pages in a ViewPager, and opens a function's page when it is
 * tapped. init cuts the FunctionInfo function array, in order, into pages of rowNum rows with
 * colNum items each. instantiateItem then builds each page on demand as a vertical LinearLayout of
 * horizontal rows, separated by dotted drawables and sized with weights. Every item view carries
 * its Function as its tag, and the shared onClick reads the tag back to navigate. getHeight sizes
 * the pager from the row count of the first page, so init must have run first.
 */
package com.nd.sdp.android.module.life.home.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.sdp.android.module.life.R;
import com.nd.sdp.android.module.life.home.domain.FunctionInfo;
import com.nd.sdp.star.starmodule.util.DisplayUtil;
import com.nd.sdp.star.starmodule.util.ImageLoaderUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FunctionViewAdapter extends PagerAdapter implements View.OnClickListener {

    /**
     * Nested as pages, then rows, then functions. init fills it, and getCount, getHeight and
     * instantiateItem read it.
     */
    private List<List<List<FunctionInfo.Function>>> functionList = new ArrayList<>();
    /**
     * The defaults are 4 columns and 2 rows. init replaces either one only when the layout info
     * gives a positive value.
     */
    private int colNum = 4;
    private int rowNum = 2;

    public FunctionViewAdapter(FunctionInfo mData) {
        init(mData);
    }

    /**
     * Gives 70.5dp per row of the first page minus 0.5dp, converted to pixels. For example, a
     * first page with 2 rows gives 140.5dp. With no pages, or an empty first page, it returns 0.
     */
    public int getHeight(Context context) {
        return functionList != null && !functionList.isEmpty() && !functionList.get(0).isEmpty() ?
                DisplayUtil.dip2px(context,  70.5f * functionList.get(0).size() - 0.5f) : 0;
    }

    /**
     * Null data or a null function array returns early and leaves the page list as it was. The
     * grid size is settled before the split, because the loops below depend on it.
     */
    public void init(FunctionInfo mData) {
        if (mData == null || mData.getFuncs() == null) {
            return;
        }
        if (mData.getLayoutInfo() != null) {
            if (mData.getLayoutInfo().getFuncColNum() > 0) {
                colNum = mData.getLayoutInfo().getFuncColNum();
            }
            if (mData.getLayoutInfo().getFuncRowNum() > 0) {
                rowNum = mData.getLayoutInfo().getFuncRowNum();
            }
        }

        // Each page starts at index colNum*rowNum*i, and the loop stops once that start reaches
        // the array length. For example, 10 functions with 4 columns and 2 rows give starts 0 and
        // 8, so 2 pages; start 16 ends the loop.
        for (int i = 0; colNum * i * rowNum < mData.getFuncs().length; i++) {
            List<List<FunctionInfo.Function>> pageData = new ArrayList<>();
            functionList.add(pageData);

            int rowBase = colNum * i * rowNum;

            // Rows stop at rowNum, or when the row start passes the end of the array. In the
            // 10-function example the second page gets one row, holding items 8 and 9.
            for (int j = 0; j < rowNum && colNum * j + rowBase < mData.getFuncs().length; j++) {
                List<FunctionInfo.Function> data = new ArrayList<>();
                pageData.add(data);

                int functionBase = rowBase + colNum * j;
                for (int k = 0; k < colNum && functionBase + k < mData.getFuncs().length; k++) {
                    data.add(mData.getFuncs()[functionBase + k]);
                }
            }
        }
    }

    @Override
    public int getCount() {
        return functionList == null ? 0 : functionList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        Context context = container.getContext();

        LinearLayout view = new LinearLayout(context);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        view.setOrientation(LinearLayout.VERTICAL);

        // These sizes are given in dp and converted to pixels for the current display on each
        // call.
        int itemHeight = DisplayUtil.dip2px(context,  70f);
        int imageLength = DisplayUtil.dip2px(context,  30f);
        int textMarginTop = DisplayUtil.dip2px(context,   4f);
        float textFontSize = context.getResources().getDimension(R.dimen.starapp_life_text_5);
        int textColor = context.getResources().getColor(R.color.starapp_life_color_4);
        // These are layout weights, not pixels. The 360 units are split by column count, so with 4
        // columns each item gets weight 89 and each divider gets weight 1.
        float pageWidth = 360f / colNum;
        float[] itemWidth = new float[]{pageWidth - 1f, 1f};

        if (functionList != null && functionList.size() > position) {
            List<List<FunctionInfo.Function>> pageData = functionList.get(position);
            for (int i = 0; i < pageData.size(); i++) {
                List<FunctionInfo.Function> functionData = pageData.get(i);
                LinearLayout functionLayout = new LinearLayout(context);
                functionLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                functionLayout.setOrientation(LinearLayout.HORIZONTAL);
                view.addView(functionLayout);
                for (int j = 0; j < functionData.size(); j++) {
                    // A leading dotted line goes before the first item of each row. It is
                    // wrap_content with no weight, so it sits outside the weighted widths.
                    if (j == 0) {
                        ImageView line = new ImageView(context);
                        line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        line.setImageResource(R.drawable.starapp_life_mine_middle_pic_dotted_vertical);
                        functionLayout.addView(line);
                    }
                    LinearLayout functionItem = new LinearLayout(context);
                    functionItem.setLayoutParams(new LinearLayout.LayoutParams(0, itemHeight, itemWidth[0]));
                    functionItem.setOrientation(LinearLayout.VERTICAL);
                    functionItem.setGravity(Gravity.CENTER);
                    functionItem.setBackgroundResource(R.drawable.starapp_life_card_press_background);
                    functionLayout.addView(functionItem);
                    // The tag is how onClick finds which Function was tapped, since one listener
                    // serves all items.
                    functionItem.setTag(functionData.get(j));
                    functionItem.setOnClickListener(this);

                    ImageView functionIcon = new ImageView(context);
                    functionIcon.setLayoutParams(new LinearLayout.LayoutParams(imageLength, imageLength));
                    // A null icon URL or a null title leaves that part of the item empty instead
                    // of failing.
                    if (functionData.get(j).getFuncIcon() != null) {
                        ImageLoader.getInstance().displayImage(functionData.get(j).getFuncIcon(), functionIcon, ImageLoaderUtils.getOptions(48));
                    }
                    functionItem.addView(functionIcon);

                    TextView functionTitle = new TextView(context);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, textMarginTop, 0, 0);
                    functionTitle.setLayoutParams(layoutParams);
                    functionTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textFontSize);
                    functionTitle.setTextColor(textColor);
                    if (functionData.get(j).getFuncTitle() != null) {
                        functionTitle.setText(functionData.get(j).getFuncTitle());
                    }
                    functionItem.addView(functionTitle);

                    // A divider follows every item except one in the last column. So a short row
                    // has a divider after each of its items, including its last one.
                    if (j < colNum - 1) {
                        ImageView div = new ImageView(context);
                        div.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, itemWidth[1]));
                        div.setImageResource(R.drawable.starapp_life_mine_middle_pic_dotted_vertical);
                        functionLayout.addView(div);
                    }
                }
                // Fills the missing columns so partial rows line up with full ones. With 4 columns
                // and 2 items the spacer weight is 2*(89+1)-1 = 179. That makes 2*89 + 2*1 + 179 =
                // 359, the same total as a full row of 4*89 + 3*1.
                if (functionData.size() < colNum) {
                    LinearLayout innerSpace = new LinearLayout(context);
                    innerSpace.setLayoutParams(new LinearLayout.LayoutParams(0, 0, (colNum - functionData.size()) * (itemWidth[0] + itemWidth[1]) - itemWidth[1]));
                    functionLayout.addView(innerSpace);
                }
                // On the first page a horizontal dotted line goes only between rows. On later
                // pages it goes after every row whose index is below rowNum-1, so a page with
                // fewer rows than rowNum also gets one after its last row.
                if ((position == 0 && i < pageData.size() - 1) || (position > 0 && i < rowNum - 1)) {
                    ImageView hDiv = new ImageView(context);
                    hDiv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    hDiv.setBackgroundResource(R.drawable.starapp_life_mine_middle_pic_dotted_cross);
                    view.addView(hDiv);
                }
            }
        }

        // The page view itself is the key object returned to the pager. isViewFromObject therefore
        // compares by identity, and destroyItem removes that same view.
        container.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void onClick(View v) {
        // The tag is the Function set in instantiateItem. Its URL is handed to AppFactory to open
        // the target page.
        FunctionInfo.Function function = (FunctionInfo.Function) v.getTag();
        AppFactory.instance().goPage(v.getContext(), function.getFuncUrl());
    }
}
