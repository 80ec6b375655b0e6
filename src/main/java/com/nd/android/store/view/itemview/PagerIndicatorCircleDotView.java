/*
 * Shows a row of dots for a pager, one ImageView per page, with the selected dot drawn with the
 * focused image. setLength adds or removes dots to match the page count and then selects again. It
 * keeps the earlier selection when it is still in range and otherwise falls back to the first dot.
 * select refreshes every dot's image and ignores indexes outside the current children.
 */
package com.nd.android.store.view.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nd.android.store.R;

public class PagerIndicatorCircleDotView extends LinearLayout {

    /**
     * Number of dots created by the constructors.
     */
    static private int DEFAULT_LENGTH = 3;

    /**
     * Dot size in dp, converted to pixels with the screen density.
     */
    static private int DEFAULT_SIZE = 8;

    private int focused = R.drawable.store_page_indicator_focused;

    private int unfocused = R.drawable.store_page_indicator_unfocused;

    /**
     * -1 means no dot has been selected yet.
     */
    private int select = -1;

    public PagerIndicatorCircleDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLength(DEFAULT_LENGTH);
    }

    public PagerIndicatorCircleDotView(Context context) {
        this(context, null);
    }

    public void setLength(int length) {
        if (length > getChildCount()) {
            float density = getResources().getDisplayMetrics().density;
            // With density 2.0, size is 16 px and halfSize is 8 px, so each dot gets 8 px margins
            // on all sides.
            int size = (int) (DEFAULT_SIZE * density);
            int halfSize = (int) ((DEFAULT_SIZE * density) / 2.0f);
            // Only the missing dots are appended; existing ones are kept as they are.
            for (int i = getChildCount(); i < length; ++i) {
                ImageView imageView = new ImageView(getContext());
                imageView.setImageResource(unfocused);
                LayoutParams params = new LayoutParams(size, size);
                params.setMargins(halfSize, halfSize, halfSize, halfSize);
                addView(imageView, params);
            }
        } else if (length < getChildCount()) {
            // Dots are removed from the end, so the remaining indexes stay the same.
            for (int i = getChildCount() - 1; i >= length; --i) {
                removeViewAt(i);
            }
        }

        // When length is 0, select(0) finds no children and does nothing, so the stored index
        // stays as it was.
        if (select >= 0 && select < length) {
            select(select);
        } else {
            select(0);
        }
    }

    public int getSelect() {
        return select;
    }

    public void select(int select) {
        // An index outside the current children changes neither the images nor the stored
        // selection.
        if (select >= 0 && select < getChildCount()) {
            this.select = select;
            for (int i = 0; i < getChildCount(); ++i) {
                ImageView child = (ImageView) getChildAt(i);
                if (i == select) {
                    child.setImageResource(focused);
                } else {
                    child.setImageResource(unfocused);
                }
            }
        }
    }
}
