package com.nd.sdp.star.starmodule.util.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.support.annotation.ArrayRes;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntRange;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

/**
 * 对话框的通用类.
 */
public class DialogUtils {
    /**
     * 要显示的对话框类型.
     */
    public enum DialogEnum {
        MATERIAL,
        BASE,
        CUSTOM
    }

    /**
     * 对齐方式.
     *
     */
    public enum GravitysEnum {
        START,
        CENTER,
        END
    }

    /**
     * This stays null until build() or show() runs, or until a button, list or input callback
     * stores the dialog that fired. cancel, dismiss, setCanceledOnTouchOutside and the view
     * getters all dereference it, so they need one of those first.
     */
    public MaterialDialog mDialog;
    private MaterialDialog.Builder builder;
    /**
     * This is assigned only for CUSTOM. No method in this class reads it after construction.
     */
    public Dialog dialog;
    private Context context;
    /**
     * The type is fixed at construction, and customView checks it to decide whether to apply.
     */
    public DialogEnum mtype;


    /**
     * Only MATERIAL creates a builder and only CUSTOM creates a plain Dialog. BASE creates
     * neither, so every builder-backed method needs MATERIAL or a prior setBuilder call. A null
     * type throws NullPointerException at this switch, so mtype is never null afterwards.
     */
    public DialogUtils(Context mContext,DialogEnum DialogType) {
        this.context = mContext;
        this.mtype=DialogType;
        switch (DialogType) {
            case MATERIAL:
                builder = new MaterialDialog.Builder(mContext);
                break;
            case CUSTOM:
                dialog = new Dialog(mContext);
                break;
            default:
                break;
        }
        // init() runs last, after builder or dialog has been assigned. A subclass override runs
        // here, before that subclass's own field initializers have executed.
        init();
    }

    /**
     * 获得对话框Builder.
     *
     * @return 获取到的Builder.
     */
    public MaterialDialog.Builder getBuilder() {
        return builder;
    }

    /**
     * 设置对话框Builder.
     *
     * @param builder Builder.
     */
    public void setBuilder(MaterialDialog.Builder builder) {
        // Replacing the builder lets a BASE or CUSTOM instance use the builder-backed methods. It
        // does not rebuild mDialog.
        this.builder = builder;
    }

    /**
     * 获得对话框.
     *
     * @return 对话框.
     */
    public MaterialDialog getDialog() {
        return mDialog;
    }

    /**
     * 设置对话框.
     *
     * @param mDialog 对话框
     */
    public void setDialog(MaterialDialog mDialog) {
        // This sets the instance that cancel, dismiss and the view getters act on. The next
        // build(), show() or callback overwrites it.
        this.mDialog = mDialog;
    }

    /**
     * This is an empty hook, called once at the end of the constructor.
     */
    public void init() {

    }

    //设置对话框左上方的标题
    public DialogUtils title(@StringRes int titleRes) {
        // The text is resolved through context.getText, which keeps styled spans, and then routed
        // to the CharSequence overload. content(int) instead hands the raw resource ID to the
        // builder.
        title(context.getText(titleRes));
        return this;
    }

    /**
     * 设置对话框title.
     *
     * @param title 标题.
     * @return 此类
     */
    public DialogUtils title(@NonNull CharSequence title) {
        builder.title(title);
        return this;
    }

    /**
     * 设置标题的布局方式.
     *
     * @param gravity 方式.
     * @return 此类
     */
    public DialogUtils titleGravity(@NonNull GravitysEnum gravity) {
        // The default branch is reached by no constant of the enum. A null gravity throws
        // NullPointerException at the switch rather than falling back to START.
        switch (gravity) {
            case START:
                builder.titleGravity(GravityEnum.START);
                break;
            case CENTER:
                builder.titleGravity(GravityEnum.CENTER);
                break;
            case END:
                builder.titleGravity(GravityEnum.END);
                break;
            default:
                builder.titleGravity(GravityEnum.START);
                break;
        }
        return this;
    }


    /**
     * 设置标题颜色.
     *
     * @param colorRes 标题颜色.
     * @return 此类
     */
    public DialogUtils titleColorRes(@ColorRes int colorRes) {
        builder.titleColorRes(colorRes);
        return this;
    }

    /**
     * 设置按钮的波纹颜色.
     *
     * @param color 颜色.
     * @return 此类
     */
    public DialogUtils buttonRippleColor(@ColorInt int color) {
        builder.buttonRippleColor(color);
        return this;
    }

    /**
     * 设置对话框的字体.
     *
     * @param medium Medium.
     * @param regular Regular.
     * @return 此类
     */
    public DialogUtils typeface(@Nullable Typeface medium, @Nullable Typeface regular) {
        // Either typeface may be null. Both are forwarded to the builder as given.
        builder.typeface(medium, regular);
        return this;
    }

    /**
     * 设置标题图标.
     *
     * @param icon 图标.
     * @return 此类
     */
    public DialogUtils iconRes(@DrawableRes int icon) {
        builder.iconRes(icon);
        return this;
    }

    /**
     * 将标题图标限制为默认大小.
     *
     * @return 此类
     */
    public DialogUtils limitIconToDefaultSize() {
        builder.limitIconToDefaultSize();
        return this;
    }

    /**
     * 设置图标的最大尺寸.
     *
     * @param maxIconSize 图标的最大尺寸.
     * @return 此类
     */
    public DialogUtils maxIconSize(int maxIconSize) {
        builder.maxIconSize(maxIconSize);
        return this;
    }

    /**
     * 设置图标的最大尺寸.
     *
     * @param maxIconSizeRes 图标的最大尺寸资源.
     * @return 此类
     */
    public DialogUtils maxIconSizeRes(@DimenRes int maxIconSizeRes) {
        builder.maxIconSizeRes(maxIconSizeRes);
        return this;
    }

    //设置对话框显示内容
    public DialogUtils content(@StringRes int contentRes) {
        builder.content(contentRes);
        return this;
    }

    //设置对话框显示内容
    public DialogUtils content(@NonNull CharSequence content) {
        builder.content(content);
        return this;
    }

    /**
     * 设置内容颜色.
     *
     * @param colorRes 内容颜色.
     * @return 此类
     */
    public DialogUtils contentColorRes(@ColorRes int colorRes) {
        builder.contentColorRes(colorRes);
        return this;
    }

    /**
     * 设置内容的布局方式.
     *
     * @param gravity 方式.
     * @return 此类
     */
    public DialogUtils contentGravity(@NonNull GravitysEnum gravity) {
        switch (gravity) {
            case START:
                builder.contentGravity(GravityEnum.START);
                break;
            case CENTER:
                builder.contentGravity(GravityEnum.CENTER);
                break;
            case END:
                builder.contentGravity(GravityEnum.END);
                break;
            default:
                builder.contentGravity(GravityEnum.START);
                break;
        }
        return this;
    }

    /**
     * 设置内容行距.
     *
     * @param spacingRes 距离.
     * @return 此类
     */
    public DialogUtils contentLineSpacing(int spacingRes) {
        // The builder takes a multiplier of the line height, so the spacing, a dimension resource,
        // is added as a share of the content's text size.
        builder.contentLineSpacing(1 + getDimension(spacingRes)
                / getDimension(com.afollestad.materialdialogs.R.dimen.md_content_textsize));
        return this;
    }

    //设置肯定按钮的显示文字
    public DialogUtils positiveText(@StringRes int positiveRes) {
        builder.positiveText(positiveRes);
        return this;
    }

    /**
     * 设置确定按钮的颜色.
     *
     * @param colorRes 确定按钮的颜色.
     * @return 此类
     */
    public DialogUtils positiveColorRes(@ColorRes int colorRes) {
        builder.positiveColorRes(colorRes);
        return this;
    }

    //设置中间按钮的显示文字
    public DialogUtils neutralText(@StringRes int neutralRes) {
        builder.neutralText(neutralRes);
        return this;
    }

    /**
     * 设置取消按钮的颜色.
     *
     * @param colorRes 取消按钮的颜色.
     * @return 此类
     */
    public DialogUtils negativeColorRes(@ColorRes int colorRes) {
        builder.negativeColorRes(colorRes);
        return this;
    }

    //设置否定按钮的显示文字
    public DialogUtils negativeText(@StringRes int negativeRes) {
        builder.negativeText(negativeRes);
        return this;
    }

    /**
     * 设置中间按钮的颜色.
     *
     * @param colorRes 中间按钮的颜色.
     * @return 此类
     */
    public DialogUtils neutralColorRes(@ColorRes int colorRes) {
        builder.neutralColorRes(colorRes);
        return this;
    }

    /**
     * Sets a custom layout for the dialog; only applies to MATERIAL dialogs.
     *
     * @param layoutRes Layout resource ID.
     * @param wrapInScrollView Whether or not to wrap the custom view in a ScrollView for you.
     */
    public DialogUtils customView(@LayoutRes int layoutRes, boolean wrapInScrollView) {
        // The layout is applied only for MATERIAL. For BASE and CUSTOM the call is silently
        // ignored and still returns this.
        switch (mtype) {
            case  MATERIAL:
                builder.customView(layoutRes,wrapInScrollView);
                break;
        }
        return this;
    }

    /**
     * Sets up a horizontal or circular indeterminate progress bar
     *
     * @param indeterminate Whether or not the current progress is indeterminate.
     * @param max 计数器的最大值.
     */
    public DialogUtils progress(boolean indeterminate, int max) {
        builder.progress(indeterminate, max);
        return this;
    }

    /**
     * Sets up a horizontal or circular indeterminate progress bar
     *
     * @param indeterminate Whether or not the current progress is indeterminate.
     * @param max 计数器的最大值.
     * @param showMinMax 是否显示当前进度/最大进度
     */
    public DialogUtils progress(boolean indeterminate, int max, boolean showMinMax) {
        builder.progress(indeterminate, max, showMinMax);
        return this;
    }

    /**
     * 设置进度数字的格式.
     *
     * @param numberFormat 数字格式.
     * @return 此类
     */
    public DialogUtils progressNumberFormat(@NonNull String numberFormat) {
        builder.progressNumberFormat(numberFormat);
        return this;
    }

    /**
     * 设置对话框背景颜色.
     *
     * @param colorRes 背景颜色.
     * @return 此类
     */
    public DialogUtils backgroundColorRes(@ColorRes int colorRes) {
        builder.backgroundColorRes(colorRes);
        return this;
    }

    /**
     * Returns the dimension in pixels for the current display metrics, as a float.
     */
    protected float getDimension(@DimenRes int resId) {
        return context.getResources().getDimension(resId);
    }

    //设置确定按钮的点击事件
    public DialogUtils onPositive(@NonNull final SingleClickCallback callback) {
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // The firing dialog is stored before the user callback runs, so getView(),
                // getInputEditText() or dismiss() called inside the callback act on that same
                // dialog.
                mDialog = dialog;
                callback.onClick(DialogUtils.this);
            }
        });
        return this;
    }

    //设置否定按钮的点击事件
    public DialogUtils onNegative(@NonNull final SingleClickCallback callback) {
        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                mDialog = dialog;
                callback.onClick(DialogUtils.this);
            }
        });
        return this;
    }

    //设置中间按钮的点击事件
    public DialogUtils onNeutral(@NonNull final SingleClickCallback callback) {
        builder.onNeutral(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                mDialog = dialog;
                callback.onClick(DialogUtils.this);
            }
        });
        return this;
    }

    //当肯定、否定、中间按钮任一按下时执行
    public DialogUtils onAny(@NonNull final SingleClickCallback callback) {
        builder.onAny(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                mDialog = dialog;
                callback.onClick(DialogUtils.this);
            }
        });
        return this;
    }

    /**
     * 设置对话框主题.
     *
     * @param theme 主题.
     * @return 此类
     */
    public DialogUtils theme(@NonNull Theme theme) {
        builder.theme(theme);
        return this;
    }

    /**
     * 设置是否可以通过点击或按键取消对话框.
     *
     * @param cancelable 是否可取消对话框.
     * @return 此类
     */
    public DialogUtils cancelable(boolean cancelable) {
        builder.cancelable(cancelable);
        return this;
    }

    /**
     * 设置当对话框显示时所执行的回调.
     *
     * @param callback 要调用的回调.
     * @return 此类
     */
    public DialogUtils setShowListener(@NonNull DialogInterface.OnShowListener callback) {
        builder.showListener(callback);
        return this;
    }

    /**
     * 设置当对话框关闭时所执行的回调.
     *
     * @param callback 要调用的回调.
     * @return 此类
     */
    public DialogUtils setDismissListener(@NonNull DialogInterface.OnDismissListener callback) {
        builder.dismissListener(callback);
        return this;
    }

    /**
     * 设置当对话框取消时所执行的回调.
     *
     * @param callback 要调用的回调.
     * @return 此类
     */
    public DialogUtils setCancelListener(@NonNull DialogInterface.OnCancelListener callback) {
        builder.cancelListener(callback);
        return this;
    }


    /**
     * 设置这个对话框的列表选择器.
     *
     * @param selectorRes 选择器资源.
     * @return 此类
     */
    public DialogUtils listSelector(@DrawableRes int selectorRes) {
        builder.listSelector(selectorRes);
        return this;
    }

    /**
     * 设置按钮堆叠时的按钮选择器.
     *
     * @param selectorRes 选择器资源.
     * @return 此类
     */
    public DialogUtils btnSelectorStacked(@DrawableRes int selectorRes) {
        builder.btnSelectorStacked(selectorRes);
        return this;
    }

    /**
     * 设置所有按钮的选择器.
     *
     * @param selectorRes 选择器资源.
     * @return 此类
     */
    public DialogUtils btnSelector(@DrawableRes int selectorRes) {
        builder.btnSelector(selectorRes);
        return this;
    }

    /**
     * 设置指定按钮的选择器.
     *
     * @param selectorRes 选择器资源.
     * @param which 哪个动作按钮.
     * @return 此类
     */
    public DialogUtils btnSelector(@DrawableRes int selectorRes, @NonNull DialogActions which) {
        // This maps the wrapper's DialogActions onto the library's DialogAction one to one. The
        // POSITIVE default cannot be reached by any declared constant.
        switch (which) {
            case POSITIVE:
                builder.btnSelector(selectorRes, DialogAction.POSITIVE);
                break;
            case NEGATIVE:
                builder.btnSelector(selectorRes, DialogAction.NEGATIVE);
                break;
            case NEUTRAL:
                builder.btnSelector(selectorRes, DialogAction.NEUTRAL);
                break;
            default:
                builder.btnSelector(selectorRes, DialogAction.POSITIVE);
                break;
        }
        return this;
    }

    /**
     * 设置按钮的枚举类.
     */
    public enum DialogActions {
        POSITIVE,
        NEGATIVE,
        NEUTRAL
    }

    /**
     * Show an input dialog which allows the user to input free-form text.
     *
     * @param hint The hint displayed in the input field.
     * @param prefill The pre-filled text.
     * @param allowEmptyInput Whether empty input is accepted.
     * @param callback Called with the entered text.
     */
    public DialogUtils input(@StringRes int hint, @StringRes int prefill, boolean allowEmptyInput, @NonNull final InputCallback callback) {
        builder.input(hint, prefill, allowEmptyInput, new MaterialDialog.InputCallback() {
            @Override
            public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                mDialog = dialog;
                callback.onInput(DialogUtils.this, input);
            }
        });
        return this;
    }

    /**
     * Show an input dialog which allows the user to input free-form text.
     *
     * @param hint The hint displayed in the input field.
     * @param prefill The pre-filled text.
     * @param allowEmptyInput Whether empty input is accepted.
     * @param callback Called with the entered text.
     */
    public DialogUtils input(@Nullable CharSequence hint, @Nullable CharSequence prefill, boolean allowEmptyInput, @NonNull final InputCallback callback) {
        builder.input(hint, prefill, allowEmptyInput, new MaterialDialog.InputCallback() {
            @Override
            public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                mDialog = dialog;
                callback.onInput(DialogUtils.this, input);
            }
        });
        return this;
    }

    public DialogUtils inputType(int type){
        builder.inputType(type);
        return this;
    }

    /**
     * minLength must be at least 0. Both bounds are passed to the builder unchanged.
     */
    public DialogUtils inputRange(@IntRange(from=0) int minLength, int maxLength) {
        builder.inputRange(minLength, maxLength);
        return this;
    }

    /**
     * 设置对话框分隔线颜色.
     *
     * @param colorRes 对话框分隔线颜色.
     * @return 此类
     */
    public DialogUtils dividerColorRes(@ColorRes int colorRes) {
        builder.dividerColorRes(colorRes);
        return this;
    }

    /**
     * 堆叠按钮对齐;start，end或center。
     *
     * @param gravity 堆叠按钮对齐;
     * @return 此类
     */
    public DialogUtils btnStackedGravity(@NonNull GravitysEnum gravity) {
        // Unlike the title and content variants, the fallback here is END, not START.
        switch (gravity) {
            case START:
                builder.btnStackedGravity(GravityEnum.START);
                break;
            case CENTER:
                builder.btnStackedGravity(GravityEnum.CENTER);
                break;
            case END:
                builder.btnStackedGravity(GravityEnum.END);
                break;
            default:
                builder.btnStackedGravity(GravityEnum.END);
                break;
        }
        return this;
    }

    /**
     * 强制堆叠按钮布局.
     *
     * @param stacked 是否强制堆叠按钮.
     * @return 此类
     */
    public DialogUtils forceStacking(boolean stacked) {
        builder.forceStacking(stacked);
        return this;
    }

    /**
     * The array resource is loaded as CharSequence values, so styled items keep their spans, and
     * then passed to the array overload.
     */
    public DialogUtils items(@ArrayRes int itemsRes) {
        return items(context.getResources().getTextArray(itemsRes));
    }

    //设置显示的项目
    public DialogUtils items(@NonNull CharSequence[] items) {
        builder.items(items);
        return this;
    }

    //对item列表设置点击事件
    public DialogUtils itemsCallback(@NonNull final ListCallback callback) {
        builder.itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                mDialog = dialog;
                callback.onItemClick(DialogUtils.this, view, which, text);
            }
        });
        return this;
    }

    /**
     * 设置列表项的颜色.
     *
     * @param colorRes 列表项的颜色.
     * @return 此类
     */
    public DialogUtils itemsColorRes(@ColorRes int colorRes) {
        builder.itemsColorRes(colorRes);
        return this;
    }

    /**
     * 设置列表单选框.
     *
     * @param selectedIndex 选中的索引.
     * @param callback 点击的监听器.
     * @return 此类
     */
    public DialogUtils itemsCallbackSingleChoice(int selectedIndex, @NonNull final ListCallbackSingleChoice callback) {
        builder.itemsCallbackSingleChoice(selectedIndex, new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                mDialog = dialog;
                // The boolean the caller returns is handed back to the library unchanged.
                return callback.onSelection(DialogUtils.this, view, which, text);
            }
        });
        return this;
    }

    /**
     * 设置是否每次选择回调.
     *
     * @return 此类
     */
    public DialogUtils alwaysCallSingleChoiceCallback() {
        builder.alwaysCallSingleChoiceCallback();
        return this;
    }

    /**
     * 设置列表多选框.
     *
     * @param selectedIndices 选中指数.
     * @param callback 点击的监听器.
     * @return 此类
     */
    public DialogUtils itemsCallbackMultiChoice(@Nullable Integer[] selectedIndices, @NonNull final ListCallbackMultiChoice callback) {
        // The wrapper callback receives only the selected indices and their texts, not this
        // DialogUtils, but mDialog is still updated first.
        builder.itemsCallbackMultiChoice(selectedIndices, new MaterialDialog.ListCallbackMultiChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
                mDialog = dialog;
                return callback.onSelection(which, text);
            }
        });
        return this;
    }

    /**
     * 设置是否每次选择回调.
     *
     * @return 此类
     */
    public DialogUtils alwaysCallMultiChoiceCallback() {
        builder.alwaysCallMultiChoiceCallback();
        return this;
    }

    /**
     * Sets the color of the progress bar and input field underline.
     *
     * @param colorRes The resource referencing the color to set the widgets to.
     * @return 此类
     */
    public DialogUtils widgetColorRes(@ColorRes int colorRes) {
        builder.widgetColorRes(colorRes);
        return this;
    }

    //设置进度条的颜色
    public DialogUtils progressColorRes(@ColorRes int colorRes) {
        // This is an alias for widgetColorRes, so the same color also applies to the input field
        // underline.
        return widgetColorRes(colorRes);
    }

    //使用传入的参数构造对话框，不显示
    public DialogUtils build() {
        // Each call creates a new dialog and overwrites mDialog, dropping this class's reference
        // to any earlier instance.
        mDialog = builder.build();
        return this;
    }

    //在参数构造后显示对话框，如果对话框还未生成不执行
    public DialogUtils showAfterBuild() {
        // Before build() or show() this call is a no-op and only returns this.
        if (mDialog != null) {
            mDialog.show();
        }
        return this;
    }

    /**
     * 设置对话框是否可以在点击屏幕之外后取消.
     *
     * @param is 对话框是否可以在点击屏幕之外后取消.
     * @return 此类
     */
    public DialogUtils setCanceledOnTouchOutside(boolean is) {
        // This acts on the already-built dialog, so call it after build() or show(), not while
        // configuring the builder.
        mDialog.setCanceledOnTouchOutside(is);
        return this;
    }


    //使用传入的参数构造对话框，并显示
    public DialogUtils show() {
        // This builds and shows in one step and replaces mDialog. Calling build() beforehand is
        // not required.
        mDialog = builder.show();
        return this;
    }

    //取消对话框
    public DialogUtils cancel() {
        mDialog.cancel();
        return this;
    }

    //关闭对话框
    public DialogUtils dismiss() {
        mDialog.dismiss();
        return this;
    }

    /**
     * 设置列表适配器及点击回调.
     *
     * @param adapter 自定义内容.
     * @param callback 点击的监听器.
     * @return 此类
     */
    public DialogUtils adapter(@NonNull ListAdapter adapter, @Nullable final ListCallback callback) {
        // A null callback is allowed. Item clicks still record the firing dialog in mDialog even
        // when nobody is notified.
        builder.adapter(adapter, new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                mDialog = dialog;
                if (callback != null) {
                    callback.onItemClick(DialogUtils.this, view, which, text);
                }
            }
        });
        return this;
    }

    /**
     * Gets the root view of the dialog. You can use this to get a view by a specific ID with {@link View#findViewById(int)}.
     * 获得对话框的根视图。您可以使用此方法通过{@link View#findViewById(int)}获得具体的视图ID。
     *
     * @return The root view of the dialog.
     */
    public final View getView() {
        // Requires a built or shown dialog, because mDialog is dereferenced directly.
        return mDialog.getView();
    }

    /**
     * Gets the ListView used in this dialog.
     * 获取此对话框中的ListView。
     *
     * @return The ListView used in the dialog.
     */
    @Nullable
    public final ListView getListView() {
        return mDialog.getListView();
    }

    /**
     * 获取输入框.
     *
     * @return 输入框的编辑视图.
     */
    @Nullable
    public final EditText getInputEditText() {
        // The dialog itself may be present while this still returns null when it has no input
        // field.
        return mDialog.getInputEditText();
    }

    /**
     * Gets the TextView used for the dialog title.
     *
     * @return The TextView used for the dialog title.
     */
    public final TextView getTitleView() {
        return mDialog.getTitleView();
    }

    /**
     * 获取内容TextView
     *
     * @return 内容TextView.
     */
    @Nullable
    public final TextView getContentView() {
        return mDialog.getContentView();
    }

    /**
     * Gets the view of the dialog's custom content.
     *
     * @return The view of the dialog's custom content.
     */
    @Nullable
    public final View getCustomView() {
        return mDialog.getCustomView();
    }


// ==================================================================================================
// Interfaces
// ==================================================================================================

    /**
     * 用于监听单击事件.
     */
    public interface SingleClickCallback {
        /**
         * 按钮被点击时调用.
         *
         * @param dialog 启动和接收此事件的对话框.
         */
        void onClick(@NonNull DialogUtils dialog);
    }

    /**
     * 用于监听ListCallback单击事件.
     */
    public interface ListCallback {
        /**
         * 当项目被选定执行.
         *
         * @param dialog 对话框.
         * @param itemView 被点击的视图.
         * @param position 所选项目的位置.
         * @param text 所选项目的内容.
         */
        void onItemClick(@NonNull DialogUtils dialog, View itemView, int position, CharSequence text);
    }

    /**
     * 用于监听输入回调事件.
     */
    public interface InputCallback {
        /**
         * 提交输入时调用.
         *
         * @param dialog 键入文本的对话框.
         * @param input 从输入EditText获得.
         */
        void onInput(@NonNull DialogUtils dialog, CharSequence input);
    }

    /**
     * 用于单选事件.
     */
    public interface ListCallbackSingleChoice {
        /**
         * 当项目被选定执行.
         *
         * @param dialog 对话框.
         * @param itemView 被点击的视图.
         * @param position 所选项目的位置.
         * @param text 所选项目的内容.
         */
        boolean onSelection(DialogUtils dialog, View itemView, int position, CharSequence text);
    }

    /**
     * 用于多选事件.
     */
    public interface ListCallbackMultiChoice {
        /**
         * 当项目被选定执行.
         *
         * @param position 所选项目的位置.
         * @param text 所选项目的内容数组.
         */
        boolean onSelection(Integer[] position, CharSequence[] text);
    }

}
