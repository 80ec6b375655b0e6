package com.nd.sdp.android.module.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.nd.sdp.android.module.R;

/**
 * 模块简介：预加载进度提示dialog
 * 功能：设置位置和大小
 */
public class LivePreLoadingDlg extends BaseDialog {
    /**
     * Shared instance. It keeps the first caller's context until close() clears it or its window
     * detaches.
     */
    private static LivePreLoadingDlg loadingDlg; //单例模式
    private volatile boolean isDetached = false; //界面是否销毁

    private LivePreLoadingDlg(Context context, int layoutResID) {
        super(context, layoutResID);
        // Back cancels this dialog, but outside taps do not, unlike BaseDialog's default.
        init(layoutResID);
    }

    private LivePreLoadingDlg(Context context, int theme, int layoutResID) {
        super(context, theme, layoutResID);
        init(layoutResID);
    }

    /**
     * 单例模式获取Dialog
     *
     * @param context activity进行的上下文
     * @return 本地正在加载的dialog
     */
    public static LivePreLoadingDlg getInstance(Context context) {
        // While an attached instance exists, later calls return it and ignore their context
        // argument.
        if (loadingDlg == null || loadingDlg.isDetached) {
            synchronized (LivePreLoadingDlg.class) {
                if (loadingDlg == null || loadingDlg.isDetached) {
                    loadingDlg = new LivePreLoadingDlg(context, R.layout.module_live_preloading);
                }
            }
        }
        return loadingDlg;
    }

    /**
     * 初始化页面
     *
     * @param layoutResID 布局id
     */
    private void init(int layoutResID) {
        setContentView(layoutResID);//指定页面
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    /**
     * 设置dialog窗口大小和位置
     *
     * @return LivePreLoadingDlg
     */
    public LivePreLoadingDlg setDialogSizeAndPosition(int width, int height, int x, int y) {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = width;
        lp.height = height;
        lp.x = x;
        lp.y = y;
        // LEFT|TOP makes x and y offsets from the screen's top-left corner.
        lp.gravity = Gravity.LEFT | Gravity.TOP;
        window.setAttributes(lp);
        return this;
    }

    /**
     * 关闭
     */
    public void close() {
        if (loadingDlg != null) {
            // Dismisses only while the dialog is showing and its window is still attached.
            if (loadingDlg.isShowing() && loadingDlg.getWindow() != null && !isDetached) {
                loadingDlg.dismiss();
            }
            // Cleared even when dismiss was skipped, so the next getInstance builds a new dialog.
            loadingDlg = null;

        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isDetached = true;
    }


}
