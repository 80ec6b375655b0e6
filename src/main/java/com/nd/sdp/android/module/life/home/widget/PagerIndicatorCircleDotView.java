/*
 * Draws a horizontal row of small dot images, used as a page indicator in which exactly one dot
 * shows the focused drawable. setLength grows or shrinks the row to the wanted count and then
 * re-applies the selection. select repaints every dot and ignores indexes outside the current
 * count. The view starts with three dots.
 */
package com.nd.sdp.android.module.life.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nd.sdp.android.module.life.R;

public class PagerIndicatorCircleDotView extends LinearLayout {

    private final static int DEFAULT_SIZE = 4;
    private final static int DEFAULT_LENGTH = 3;

    private int focused = R.drawable.starapp_life_mine_middle_pic_switch_choose;
    private int unfocused = R.drawable.starapp_life_mine_middle_pic_switch_normal;

    /**
     * -1 means nothing has been selected yet. setLength keeps a still-valid selection and
     * otherwise falls back to 0.
     */
    private int select = -1;

    public PagerIndicatorCircleDotView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.setLength(DEFAULT_LENGTH);
    }

    public PagerIndicatorCircleDotView(Context context) {
        this(context, null);
    }

    public void setLength(int length) {
        while (length > this.getChildCount()) {
            float density = this.getResources().getDisplayMetrics().density;
            // Each dot is DEFAULT_SIZE dp square with half that as a margin on every side. For
            // example, at density 2 that is an 8px square with 4px margins.
            int size = (int)(DEFAULT_SIZE * density);
            int margin = (int)(DEFAULT_SIZE * density / 2);
            ImageView imageView = new ImageView(this.getContext());
            imageView.setImageResource(unfocused);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            this.addView(imageView, params);
        }

        // Extra dots are removed from the end, so the dots that remain keep their positions.
        while (length < this.getChildCount()) {
            this.removeViewAt(this.getChildCount() - 1);
        }

        // The selection is kept when it is still within the new length, and otherwise reset to the
        // first dot. With length 0, select(0) returns early because there are no children.
        if (this.select >= 0 && this.select < length) {
            this.select(this.select);
        } else {
            this.select(0);
        }
    }

    public void select(int select) {
        // Out-of-range indexes change nothing, including the stored selection.
        if (select < 0 || select >= this.getChildCount()) {
            return;
        }

        this.select = select;

        for (int i = 0; i < this.getChildCount(); i++) {
            ImageView circle = (ImageView)this.getChildAt(i);
            if (i == select) {
                circle.setImageResource(this.focused);
            } else {
                circle.setImageResource(this.unfocused);
            }
        }
    }
}
