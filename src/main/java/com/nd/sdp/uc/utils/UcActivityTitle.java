/*
 * The constructor reads all attributes from one TypedArray and builds the children in order: left
 * button, right button, then the title, each placed with RelativeLayout rules. It recycles the
 * array at the end. Buttons come from button(), which adds them with their layout params and
 * routes their clicks through mCallback. setTitleBtnCallback may be called at any time; until it
 * is, clicks are ignored.
 */
package com.nd.sdp.uc.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.sdp.uc.R;

/**
 * The component's title bar: an optional left button, the title and an optional right button, set
 * up from the styleable UcActivityTitle. A click on a button reaches the TitleBtnCallback with
 * {@link #CLICK_LEFT} or {@link #CLICK_RIGHT}.
 */
public class UcActivityTitle extends RelativeLayout {

    /** Click type of the left (back) button. */
    public static final int CLICK_LEFT = 257;
    /** Click type of the right button. */
    public static final int CLICK_RIGHT = 258;

    private final Button mLeftBtn;
    private final TextView mTitleText;
    private final Button mRightBtn;
    /**
     * Null until set; both buttons read it at click time, so setting it later still takes effect.
     */
    private TitleBtnCallback mCallback;

    public UcActivityTitle(Context context) {
        this(context, null);
    }

    public UcActivityTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attrs is null when built from code; the array then holds only theme defaults.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UcActivityTitle);
        Drawable background = a.getDrawable(R.styleable.UcActivityTitle_uc_component_titleBackground);
        // A styled background wins; otherwise the bar takes the component's title colour.
        if (background != null) {
            setBackground(background);
        } else {
            setBackgroundColor(getResources().getColor(R.color.uc_component_title_background));
        }
        int defaultTextColor = getResources().getColor(R.color.uc_component_title_text_color);
        int minHeight = getResources().getDimensionPixelSize(R.dimen.uc_component_dip_size_50);
        // The minimum height keeps the bar from collapsing when both buttons are gone and the
        // title is empty.
        setMinimumHeight(minHeight);

        mLeftBtn = button(a, R.styleable.UcActivityTitle_uc_component_leftBtnBackground,
                R.styleable.UcActivityTitle_uc_component_leftBtnText,
                R.styleable.UcActivityTitle_uc_component_leftBtnTextColor,
                R.styleable.UcActivityTitle_uc_component_leftBtnWidth,
                R.styleable.UcActivityTitle_uc_component_leftBtnHeight, defaultTextColor, CLICK_LEFT);
        // The left button shows by default; the right one stays hidden unless showRightBtn is
        // true.
        mLeftBtn.setVisibility(a.getBoolean(R.styleable.UcActivityTitle_uc_component_showLeftBtn, true)
                ? View.VISIBLE : View.GONE);
        // The cast holds because button() already added the view with RelativeLayout.LayoutParams;
        // rules added now still apply, since layout has not run yet.
        LayoutParams leftParams = (LayoutParams) mLeftBtn.getLayoutParams();
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);

        mRightBtn = button(a, R.styleable.UcActivityTitle_uc_component_rightBtnBackground,
                R.styleable.UcActivityTitle_uc_component_rightBtnText,
                R.styleable.UcActivityTitle_uc_component_rightBtnTextColor,
                R.styleable.UcActivityTitle_uc_component_rightBtnWidth,
                R.styleable.UcActivityTitle_uc_component_rightBtnHeight, defaultTextColor, CLICK_RIGHT);
        mRightBtn.setVisibility(a.getBoolean(R.styleable.UcActivityTitle_uc_component_showRightBtn, false)
                ? View.VISIBLE : View.GONE);
        LayoutParams rightParams = (LayoutParams) mRightBtn.getLayoutParams();
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);

        // Added last, so a long centred title draws over the buttons rather than under them.
        mTitleText = new TextView(context);
        mTitleText.setText(a.getText(R.styleable.UcActivityTitle_uc_component_titleText));
        mTitleText.setTextColor(a.getColor(R.styleable.UcActivityTitle_uc_component_titleTextColor, defaultTextColor));
        // Given in raw pixels because getDimension has already converted the sp resource to
        // pixels.
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.uc_component_sp16));
        mTitleText.setGravity(Gravity.CENTER);
        Drawable titleTextBackground = a.getDrawable(R.styleable.UcActivityTitle_uc_component_titleTextBackground);
        if (titleTextBackground != null) {
            mTitleText.setBackground(titleTextBackground);
        }
        LayoutParams titleParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(mTitleText, titleParams);
        // Recycled only after every attribute, including those read inside button(), has been
        // taken.
        a.recycle();
    }

    private Button button(TypedArray a, int background, int text, int textColor, int width, int height,
            int defaultTextColor, final int clickType) {
        Button button = new Button(getContext());
        Drawable drawable = a.getDrawable(background);
        // Without a background of its own the button is only its text on the bar's colour.
        button.setBackground(drawable != null ? drawable : new ColorDrawable(Color.TRANSPARENT));
        button.setText(a.getText(text));
        // Falls back to the same default colour the title uses.
        button.setTextColor(a.getColor(textColor, defaultTextColor));
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // clickType is captured per button, so one callback can tell left from right.
                if (mCallback != null) {
                    mCallback.onBtnClick(clickType);
                }
            }
        });
        // Width and height accept dimensions or match_parent/wrap_content; a missing attribute
        // gives wrap_content.
        addView(button, new LayoutParams(a.getLayoutDimension(width, ViewGroup.LayoutParams.WRAP_CONTENT),
                a.getLayoutDimension(height, ViewGroup.LayoutParams.WRAP_CONTENT)));
        return button;
    }

    public void setTitleText(CharSequence text) {
        mTitleText.setText(text);
    }

    public void setTitleBtnCallback(TitleBtnCallback callback) {
        mCallback = callback;
    }

    public interface TitleBtnCallback {
        /**
         * @param clickType {@link #CLICK_LEFT} or {@link #CLICK_RIGHT}
         */
        void onBtnClick(int clickType);
    }
}
