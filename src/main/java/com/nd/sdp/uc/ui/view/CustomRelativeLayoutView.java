package com.nd.sdp.uc.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that reports when it shrinks or grows again, as it does when the soft keyboard
 * opens or closes.
 */
public class CustomRelativeLayoutView extends RelativeLayout {

    /** The screen height in pixels. */
    public int screenHeight;

    private OnSizeChangedListener mListener;

    public CustomRelativeLayoutView(Context context) {
        this(context, null);
    }

    public CustomRelativeLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first layout (old height 0) and width-only changes are no keyboard event.
        if (mListener != null && oldh != 0 && h != oldh) {
            mListener.onSizeChange(h < oldh, Math.abs(oldh - h));
        }
    }

    public interface OnSizeChangedListener {
        /**
         * @param flag       true when the layout shrank (keyboard shown), false when it grew back
         * @param heightDiff how many pixels the height changed by
         */
        void onSizeChange(boolean flag, int heightDiff);
    }
}
