/*
 * Reserves status bar space at the top of a layout when the status bar can be translucent. On
 * Android 4.4 it adds a child view of status bar height filled with the store_statusbar color,
 * because that version offers no status bar color. On later versions it only sets its minimum
 * height. When the status bar cannot be translucent, the inflated view adds nothing.
 */
package com.nd.android.store.view.base;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.android.store.R;
import com.nd.android.store.util.DisplayUtil;

/**
 * @brief 自定义StatusBar Shadow View
 * @details
 *          在V44中不支持StatusBar Color，做此Shadow View以模拟；
 *          V50及以上只将最小高度设为StatusBar的高度
 */
public class StatusBarShadowView extends LinearLayout {

    public StatusBarShadowView(Context context) {
        this(context, null);
    }

    public StatusBarShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        // The check comes before measuring the height, so on such devices the view stays an empty
        // LinearLayout.
        if (!DisplayUtil.statusBarCanBeTranslucent())
        {
            // 状态栏不能透明时，不需要做任何处理
            return;
        }
        
        int statusBarHeight = DisplayUtil.getStatusBarHeight(context);
        
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT)
        {
            // 对4.4进行特殊处理
            initV44(statusBarHeight);
        }
        else
        {
            // Any SDK other than KITKAT lands here, so this branch also sets the minimum height.
            initV50(statusBarHeight);
        }
    }

    /**
     * 建立一个SHADOW VIEW
     * 
     * @param context
     * @param height
     */
    public StatusBarShadowView(Context context, int height) {
        // The KitKat check is skipped here, so the colored child is added on every SDK version at
        // the height the caller gives.
        super(context);
        initV44(height);
    }

    /**
     * 对V44进行处理, 使用此View替代StatusBar
     * 
     * @param height
     */
    private void initV44(int height) {
        View shadowView = new View(getContext());
        shadowView.setBackgroundColor(getResources().getColor(R.color.store_statusbar));
        // The child's width is MATCH_PARENT and its height is fixed, so the shadow spans the full
        // width at exactly the status bar height.
        LinearLayout.LayoutParams params = new LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, height);
        addView(shadowView, params);
    }

    private void initV50(int height) {
        setMinimumHeight(height);
    }

}
