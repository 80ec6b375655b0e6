/*
 * A fluent wrapper around MaterialDialog.Builder; each setter returns this object so calls can be
 * chained. It maps its own enums and callback interfaces onto the library's. The constructor's
 * mode decides what exists: MATERIAL creates the builder, CUSTOM creates a plain Dialog and BASE
 * creates neither, so methods that call builder throw NullPointerException unless the mode is
 * MATERIAL or setBuilder was called. Configure first, then call build() and showAfterBuild(), or
 * call show() alone, to get mDialog. The view getters, cancel and dismiss act on mDialog.
 */
package com.nd.sdp.star.ministar.module.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.support.annotation.ArrayRes;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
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

public class DialogUtils
{
    /**
     * Non-null only in MATERIAL mode or after setBuilder.
     */
    private MaterialDialog.Builder builder;
    /**
     * Null until build, show, setDialog or a wrapped callback assigns it.
     */
    public MaterialDialog mDialog;
    private Context context;
    /**
     * Created only in CUSTOM mode.
     */
    public Dialog dialog;
    /**
     * customView reads this to decide whether the layout reaches the builder.
     */
    public DialogEnum mtype;

    public MaterialDialog.Builder getBuilder() {
        return builder;
    }

    /**
     * Lets a BASE or CUSTOM instance get a builder after construction, which the builder-based
     * setters need.
     */
    public void setBuilder(MaterialDialog.Builder builder) {
        this.builder = builder;
    }

    public MaterialDialog getDialog() {
        return mDialog;
    }

    /**
     * Replaces the dialog that the view getters, show, cancel and dismiss act on.
     */
    public void setDialog(MaterialDialog dialog) {
        this.mDialog = dialog;
    }

    /**
     * Mirrors the library's DialogAction; btnSelector(int, DialogActions) maps it across.
     */
    public enum DialogActions {
        POSITIVE, NEGATIVE, NEUTRAL
    }
    /**
     * Mirrors the library's GravityEnum; titleGravity, contentGravity and btnStackedGravity map it
     * case by case.
     */
    public enum GravitysEnum {
        START, CENTER, END
    }
    public enum DialogEnum {
        MATERIAL,
        BASE,
        CUSTOM
    }

    public DialogUtils(Context context ,DialogEnum dialogEnum) {
        this.context = context;
        this.mtype = dialogEnum;
        // BASE has no case, so in that mode both builder and dialog stay null.
        switch (dialogEnum) {
            case MATERIAL:
                this.builder = new MaterialDialog.Builder(context);
                break;
            case CUSTOM:
                this.dialog = new Dialog(context);
                break;


        }
        // Called last, after context, mtype and builder or dialog are set, so an override can use
        // them.
        init();
    }

    // Init function, make used for base
    public void init() {
    }

    public interface InputCallback {
        /**
         * Each callback gets this wrapper instead of the library dialog, so handlers can chain
         * calls on it.
         */
        void onInput(DialogUtils dialog, CharSequence input);
    }

    public interface ListCallback {
        void onItemClick(DialogUtils dialog, View view, int which, CharSequence text);
    }

    public interface ListCallbackSingleChoice {
        boolean onSelection(DialogUtils dialog, View view, int which, CharSequence text);
    }

    public interface ListCallbackMultiChoice {
        /**
         * Unlike the other callbacks, this one gets only the chosen indices and texts, not the
         * wrapper.
         */
        boolean onSelection(Integer[] which, CharSequence[] text);
    }

    public interface SingleClickCallback {
        void onClick(DialogUtils dialog);
    }

    //region CustomView Getter
    @Nullable
    public final View getCustomView() {
        // This getter and the ones below read mDialog and throw NullPointerException if nothing
        // has set it yet.
        return mDialog.getCustomView();
    }

    @Nullable
    public final TextView getContentView() {
        return mDialog.getContentView();
    }

    public final TextView getTitleView() {
        return mDialog.getTitleView();
    }

    @Nullable
    public final EditText getInputEditText() {
        return mDialog.getInputEditText();
    }

    @Nullable
    public final ListView getListView() {
        return mDialog.getListView();
    }

    public final View getView() {
        return mDialog.getView();
    }
    //endregion

    /**
     * Set dialog title
     * @param title title string id
     * @return
     */
    public DialogUtils title(@StringRes int title) {
        // Resolves the string resource through the stored context, then reuses the CharSequence
        // overload.
        title(context.getText(title));
        return this;
    }

    /**
     * set dialog title
     * @param title title string
     * @return
     */
    public DialogUtils title(@NonNull CharSequence title) {
        builder.title(title);
        return this;
    }

    /**
     * Set dialog title gravity
     * @param gravity gravitysEnum
     * @return
     */
    public DialogUtils titleGravity(@NonNull GravitysEnum gravity) {
        // Maps each constant one to one. A null gravity throws NullPointerException at the switch,
        // and default is never reached by the three listed constants.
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
     * set dialog title color
     * @param color
     * @return
     */
    public DialogUtils titleColorRes(@ColorRes int color) {
        // Takes a color resource id, not a color value.
        builder.titleColorRes(color);
        return this;
    }

    /**
     * The two typefaces are passed on as given; either may be null.
     */
    public DialogUtils typeface(@Nullable Typeface medium, @Nullable Typeface regular) {
        builder.typeface(medium, regular);
        return this;
    }

    /**
     * set dialog icon image
     * @param icon drawable icon id
     * @return
     */
    public DialogUtils iconRes(@DrawableRes int icon) {
        builder.iconRes(icon);
        return this;
    }

    /**
     * no matter what, limit icon size to the default size
     * @return
     */
    public DialogUtils limitIconToDefaultSize() {
        // Caps the icon at the library's default size, whatever the drawable's own size.
        builder.limitIconToDefaultSize();
        return this;
    }

    /**
     * chang default icon size according to user
     * @param maxIconSize default Icon size
     * @return
     */
    public DialogUtils maxIconSize(int maxIconSize) {
        builder.maxIconSize(maxIconSize);
        return this;
    }

    /**
     * set icon size from resources
     * @param maxIconSizeRes icon id
     * @return
     */
    public DialogUtils maxIconSizeRes(@DimenRes int maxIconSizeRes) {
        builder.maxIconSizeRes(maxIconSizeRes);
        return this;
    }

    /**
     * set dialog content string
     * @param content string id
     * @return
     */
    public DialogUtils content(@StringRes int content) {
        // Unlike title(int), the resource id goes to the builder unresolved.
        builder.content(content);
        return this;
    }

    public DialogUtils content(@NonNull CharSequence content) {
        builder.content(content);
        return this;
    }

    public DialogUtils contentColorRes(@ColorRes int color) {
        builder.contentColorRes(color);
        return this;
    }

    public DialogUtils contentGravity(@NonNull GravitysEnum gravity) {
        // Same one-to-one mapping as titleGravity; default is START.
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
     * Worked example: a 4px spacing resource with a 16px content text size gives 1 + 4/16 = 1.25.
     */
    public DialogUtils contentLineSpacing(@DimenRes int dimenRes) {
        // The builder takes a multiplier of the line height, so the spacing is added as a share of
        // the content's text size.
        builder.contentLineSpacing(1 + getDimension(dimenRes)
                / getDimension(com.afollestad.materialdialogs.R.dimen.md_content_textsize));
        return this;
    }

    public DialogUtils positiveText(@StringRes int positive) {
        // Button texts take only string resource ids here; there are no CharSequence overloads for
        // buttons.
        builder.positiveText(positive);
        return this;
    }

    public DialogUtils positiveColorRes(@ColorRes int positive) {
        builder.positiveColorRes(positive);
        return this;
    }

    public DialogUtils neutralText(@StringRes int neutral) {
        builder.neutralText(neutral);
        return this;
    }

    public DialogUtils negativeColorRes(@ColorRes int negative) {
        builder.negativeColorRes(negative);
        return this;
    }

    public DialogUtils negativeText(@StringRes int negative) {
        builder.negativeText(negative);
        return this;
    }

    public DialogUtils neutralColorRes(@ColorRes int neutral) {
        builder.neutralColorRes(neutral);
        return this;
    }

    /**
     * 自定义对话框
     * @param layoutRes dialog xml 资源文件
     * @param withPaddings true 显示在scroll view
     * @return
     */
    public DialogUtils customView(@LayoutRes int layoutRes, boolean withPaddings) {
        // Only MATERIAL passes the layout to the builder; BASE and CUSTOM ignore it, and the
        // CUSTOM Dialog is not given it.
        switch (mtype) {
            case MATERIAL:
                builder.customView(layoutRes, withPaddings);
                break;
            case BASE:
                break;

        }
        return this;
    }

    public DialogUtils progress(boolean indeterminate, int max) {
        // indeterminate and max are passed on; the three-argument overload also chooses whether
        // min and max are shown.
        builder.progress(indeterminate, max);
        return this;
    }

    public DialogUtils progress(boolean indeterminate, int max, boolean showMinMax) {
        builder.progress(indeterminate, max, showMinMax);
        return this;
    }

    public DialogUtils progressNumberFormat(@NonNull String format) {
        builder.progressNumberFormat(format);
        return this;
    }

    public DialogUtils backgroundColorRes(@ColorRes int color) {
        builder.backgroundColorRes(color);
        return this;
    }

    protected float getDimension(@DimenRes int id) {
        // Resources.getDimension returns the size in pixels as a float; contentLineSpacing divides
        // two such values.
        return context.getResources().getDimension(id);
    }

    //region  Button Callbacks
    public DialogUtils onPositive(@NonNull final SingleClickCallback callback) {
        // The wrapper stores the library dialog in mDialog before calling the handler, so inside
        // the handler getInputEditText, dismiss and similar calls on this object work without
        // build or show having been called.
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                mDialog = materialDialog;
                callback.onClick(DialogUtils.this);
            }
        });
        return this;
    }

    public DialogUtils onNegative(@NonNull final SingleClickCallback callback) {
        // Same pattern as onPositive, for the negative button.
        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                mDialog = materialDialog;
                callback.onClick(DialogUtils.this);
            }
        });
        return this;
    }

    public DialogUtils onNeutral(@NonNull final SingleClickCallback callback) {
        // Same pattern as onPositive, for the neutral button.
        builder.onNeutral(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                mDialog = materialDialog;
                callback.onClick(DialogUtils.this);
            }
        });
        return this;
    }

    public DialogUtils onAny(@NonNull final SingleClickCallback callback) {
        // Registered with the builder's onAny, alongside any per-button callbacks, using the same
        // mDialog update before the handler runs.
        builder.onAny(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                mDialog = materialDialog;
                callback.onClick(DialogUtils.this);
            }
        });
        return this;
    }
    //endregion

    public DialogUtils theme(@NonNull Theme theme) {
        builder.theme(theme);
        return this;
    }

    public DialogUtils cancelable(boolean cancelable) {
        // Passed to the builder as given.
        builder.cancelable(cancelable);
        return this;
    }

    public DialogUtils setShowListener(@NonNull DialogInterface.OnShowListener listener) {
        // The listener is handed to the builder, so it applies to dialogs built after this call.
        builder.showListener(listener);
        return this;
    }

    public DialogUtils setDismissListener(@NonNull DialogInterface.OnDismissListener listener) {
        builder.dismissListener(listener);
        return this;
    }

    public DialogUtils setCancelListener(@NonNull DialogInterface.OnCancelListener listener) {
        builder.cancelListener(listener);
        return this;
    }

    public DialogUtils listSelector(@DrawableRes int selector) {
        builder.listSelector(selector);
        return this;
    }

    public DialogUtils btnSelectorStacked(@DrawableRes int selector) {
        builder.btnSelectorStacked(selector);
        return this;
    }

    public DialogUtils btnSelector(@DrawableRes int selector) {
        builder.btnSelector(selector);
        return this;
    }

    public DialogUtils btnSelector(@DrawableRes int selector, @NonNull DialogActions which) {
        // Same one-to-one mapping style as the gravity methods; default is POSITIVE.
        switch (which) {
            case POSITIVE:
                builder.btnSelector(selector, DialogAction.POSITIVE);
                break;
            case NEGATIVE:
                builder.btnSelector(selector, DialogAction.NEGATIVE);
                break;
            case NEUTRAL:
                builder.btnSelector(selector, DialogAction.NEUTRAL);
                break;
            default:
                builder.btnSelector(selector, DialogAction.POSITIVE);
                break;
        }
        return this;
    }

    public DialogUtils input(@StringRes int hint, @StringRes int prefill, boolean allowEmptyInput, @NonNull final InputCallback callback) {
        // Hint and prefill are string resource ids. The wrapper stores the dialog before handing
        // the text to the callback.
        builder.input(hint, prefill, allowEmptyInput, new MaterialDialog.InputCallback() {
            @Override
            public void onInput(@NonNull MaterialDialog materialDialog, CharSequence charSequence) {
                mDialog = materialDialog;
                callback.onInput(DialogUtils.this, charSequence);
            }
        });
        return this;
    }

    public DialogUtils input(@Nullable CharSequence hint, @Nullable CharSequence prefill, boolean allowEmptyInput, @NonNull final InputCallback callback) {
        // Text overload of the method above; hint and prefill may be null.
        builder.input(hint, prefill, allowEmptyInput, new MaterialDialog.InputCallback() {
            @Override
            public void onInput(@NonNull MaterialDialog materialDialog, CharSequence charSequence) {
                mDialog = materialDialog;
                callback.onInput(DialogUtils.this, charSequence);
            }
        });
        return this;
    }

    public DialogUtils inputType(int type) {
        // type is passed unchanged to the builder.
        builder.inputType(type);
        return this;
    }

    public DialogUtils inputRange(int minLength, int maxLength) {
        // The two length bounds go to the builder unchanged.
        builder.inputRange(minLength, maxLength);
        return this;
    }

    public DialogUtils dividerColorRes(@ColorRes int color) {
        builder.dividerColorRes(color);
        return this;
    }

    public DialogUtils btnStackedGravity(@NonNull GravitysEnum gravity) {
        // Same mapping as the other gravity methods, except that default is END instead of START;
        // no listed constant reaches it.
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

    public DialogUtils forceStacking(boolean stacked) {
        builder.forceStacking(stacked);
        return this;
    }

    public DialogUtils items(@ArrayRes int items) {
        // Reads the text array from resources, then reuses the CharSequence[] overload.
        CharSequence[] charSequences = context.getResources().getTextArray(items);
        return items(charSequences);
    }

    public DialogUtils items(@NonNull CharSequence[] items) {
        builder.items(items);
        return this;
    }

    public DialogUtils itemsCallback(@NonNull final ListCallback callback) {
        // The handler gets the clicked view, the index and the item text, after mDialog is
        // updated.
        builder.itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                mDialog = materialDialog;
                callback.onItemClick(DialogUtils.this, view, i, charSequence);
            }
        });
        return this;
    }

    public DialogUtils itemsColorRes(@ColorRes int color) {
        builder.itemsColorRes(color);
        return this;
    }

    public DialogUtils itemsCallbackSingleChoice(int initialSelection, @NonNull final ListCallbackSingleChoice callback) {
        // The handler's boolean is returned to the library unchanged.
        builder.itemsCallbackSingleChoice(initialSelection, new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                mDialog = materialDialog;
                return callback.onSelection(DialogUtils.this, view, i, charSequence);
            }
        });
        return this;
    }

    public DialogUtils alwaysCallSingleChoiceCallback() {
        // Passed straight to the builder.
        builder.alwaysCallSingleChoiceCallback();
        return this;
    }

    public DialogUtils itemsCallbackMultiChoice(@Nullable Integer[] initialSelections, @NonNull final ListCallbackMultiChoice callback) {
        // initialSelections may be null. mDialog is updated even though the handler does not
        // receive the wrapper.
        builder.itemsCallbackMultiChoice(initialSelections, new MaterialDialog.ListCallbackMultiChoice() {
            @Override
            public boolean onSelection(MaterialDialog materialDialog, Integer[] integers, CharSequence[] charSequences) {
                mDialog = materialDialog;
                return callback.onSelection(integers, charSequences);
            }
        });
        return this;
    }

    public DialogUtils alwaysCallMultiChoiceCallback() {
        builder.alwaysCallMultiChoiceCallback();
        return this;
    }

    public DialogUtils widgetColorRes(@ColorRes int color) {
        builder.widgetColorRes(color);
        return this;
    }

    public DialogUtils progressColorRes(@ColorRes int widgetColor) {
        // Delegates to widgetColorRes, so both names set the same builder color.
        return widgetColorRes(widgetColor);
    }

    /**
     * build MaterialDialog
     * @return
     */
    public DialogUtils build() {
        // Creates the dialog without showing it. Calling it again replaces mDialog without
        // dismissing the earlier dialog.
        mDialog = builder.build();
        return this;
    }

    /**
     * use build and show
     * @return
     */
    public DialogUtils showAfterBuild() {
        // Does nothing until build, show, setDialog or a callback has set mDialog.
        if (mDialog != null)
            mDialog.show();
        return this;
    }

    /**
     * use auto build and show
     * @return
     */
    public DialogUtils show() {
        // Any dialog already held is dismissed first, then builder.show builds and shows a new
        // one, so repeated calls leave only the latest on screen.
        if (mDialog != null) mDialog.dismiss();
        mDialog = builder.show();
        return this;
    }

    public DialogUtils cancel() {
        // Dialog.cancel also runs the cancel listener, while dismiss does not. Both need mDialog
        // to be set.
        mDialog.cancel();
        return this;
    }

    public DialogUtils dismiss() {
        mDialog.dismiss();
        return this;
    }

    public DialogUtils adapter(@NonNull final ListAdapter adapter, @Nullable final ListCallback callback) {
        // callback may be null; a selection still updates mDialog even when there is no handler to
        // call.
        builder.adapter(adapter, new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                mDialog = materialDialog;
                if (callback != null) {
                    callback.onItemClick(DialogUtils.this, view, i, charSequence);
                }
            }
        });
        return this;
    }
}
