package com.nd.android.store.view.base;

import android.os.Bundle;

/**
 * @brief BaseFragment控制布局调整的相关接口
 */
public interface FragmentAdjustActivity {
    /**
     * 沉浸式状态时是否对Fragment的根布局进行状态栏高度调整
     * @param savedInstanceState
     * @return
     */
    boolean onStatusBarTranslucent(Bundle savedInstanceState);
}
