/*
 * Wraps a Material Dialogs builder in a chainable API whose callbacks hand back this wrapper
 * instead of the library's dialog. The constructor picks what to create from DialogEnum: a
 * MyMaterialDialog.Builder for MATERIAL, a plain Dialog for CUSTOM, nothing for BASE. It then
 * calls the init hook. Nearly every setter forwards to builder and returns this, so each one needs
 * builder to be non-null, which holds only for MATERIAL or after setBuilder. mDialog is filled by
 * build, show or any wrapped callback, and it must be set before cancel, dismiss or the view
 * getters are used.
 */
package com.afollestad.materialdialogs;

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

import java.util.regex.Pattern;

public class MyDialogUtils {

    /**
     * Resolves text, dimension and text-array resources for the overloads that take resource ids.
     */
    private Context context;

    /**
     * Created by the constructor only for MATERIAL; setters dereference it without a null check,
     * so other types need setBuilder first.
     */
    private MyMaterialDialog.Builder builder;


    /**
     * Created by the constructor only for the CUSTOM type; stays null otherwise.
     */
    public Dialog dialog;
    /**
     * Holds the dialog from the latest build or show, or the one passed to the latest wrapped
     * callback; null until one of these runs.
     */
    public MaterialDialog mDialog;

    /**
     * Chosen in the constructor; customView reads it to decide whether to forward.
     */
    public DialogEnum mtype;

    /**
     * The return type is MaterialDialog.Builder, so the MyMaterialDialog.Builder held in the field
     * reaches callers under that wider type.
     */
    public MaterialDialog.Builder getBuilder() {
        return builder;
    }

    public void setBuilder(MyMaterialDialog.Builder builder) {
        this.builder = builder;
    }

    /**
     * Returns whatever mDialog holds at the moment, which may be null before build or show.
     */
    public MaterialDialog getDialog() {
        return mDialog;
    }

    public void setDialog(MaterialDialog dialog) {
        this.mDialog = dialog;
    }

    /**
     * Selects in the constructor which object is created: a builder, a plain Dialog, or neither.
     */
    public enum DialogEnum {
        MATERIAL, BASE, CUSTOM
    }

    /**
     * init runs last, after builder or dialog exists, so an override can configure them. Because
     * it runs inside this constructor, a subclass's own field initializers and constructor body
     * have not run yet when init executes.
     */
    public MyDialogUtils(Context context, DialogEnum type) {
        this.context = context;
        this.mtype = type;
        switch (type) {
            case MATERIAL:
                builder = new MyMaterialDialog.Builder(context);
                break;
            case CUSTOM:
                dialog = new Dialog(context);
                break;
            case BASE:
                break;
        }
        init();


    }

    /**
     * 子类实现此方法进行特殊初始化
     */
    public void init() {

    }

    /**
     * Mapped one-to-one onto the library's GravityEnum by the gravity setters below.
     */
    public enum GravitysEnum {
        START, CENTER, END
    }

    /**
     * Mapped one-to-one onto the library's DialogAction by btnSelector.
     */
    public enum DialogActions {
        POSITIVE, NEGATIVE, NEUTRAL
    }


    /**
     * Context.getText keeps any styling in the string resource, and the result goes through the
     * CharSequence overload.
     */
    public MyDialogUtils title(int titleRes) {
        title(this.context.getText(titleRes));
        return this;
    }

    public MyDialogUtils title(@NonNull CharSequence title) {
        builder.title(title);
        return this;
    }

    /**
     * The default branch cannot be reached with a non-null value, and a null gravity throws
     * NullPointerException at the switch.
     */
    public MyDialogUtils titleGravity(@NonNull GravitysEnum gravity) {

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

    public MyDialogUtils titleColorRes(int colorRes) {
        builder.titleColorRes(colorRes);
        return this;
    }

    public MyDialogUtils buttonRippleColor(@ColorInt int color) {
        builder.buttonRippleColor(color);

        return this;
    }

    public MyDialogUtils typeface(@Nullable Typeface medium, @Nullable Typeface regular) {
        builder.typeface(medium, regular);
        return this;
    }

    public MyDialogUtils iconRes(@DrawableRes int icon) {
        builder.iconRes(icon);
        return this;
    }

    public MyDialogUtils limitIconToDefaultSize() {
        builder.limitIconToDefaultSize();
        return this;
    }

    public MyDialogUtils maxIconSize(int maxIconSize) {
        builder.maxIconSize(maxIconSize);
        return this;
    }

    public MyDialogUtils maxIconSizeRes(@DimenRes int maxIconSizeRes) {
        builder.maxIconSizeRes(maxIconSizeRes);
        return this;
    }

    public MyDialogUtils content(@StringRes int contentRes) {
        builder.content(contentRes);
        return this;
    }

    public MyDialogUtils content(@NonNull CharSequence content) {
        builder.content(content);
        return this;
    }

    public MyDialogUtils contentColorRes(@ColorRes int colorRes) {
        builder.contentColorRes(colorRes);
        return this;
    }

    /**
     * Same mapping as titleGravity, applied to the content text, with START in the unreachable
     * default.
     */
    public MyDialogUtils contentGravity(@NonNull GravitysEnum gravity) {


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
     * For example, if spacing resolves to 4 px and md_content_textsize to 16 px, the builder
     * receives 1 + 4 / 16 = 1.25. Both lookups go through getDimension, so both values are in
     * pixels.
     */
    public MyDialogUtils contentLineSpacing(int spacing) {
        // spacing is a dimension resource id. The builder takes a multiplier of the line height, so
        // the spacing is added as a share of the content's text size.
        builder.contentLineSpacing(1 + getDimension(spacing) / getDimension(R.dimen.md_content_textsize));
        return this;
    }

    public MyDialogUtils positiveText(@StringRes int positiveRes) {
        builder.positiveText(positiveRes);
        return this;
    }

    public MyDialogUtils positiveColorRes(@ColorRes int colorRes) {
        builder.positiveColorRes(colorRes);
        return this;
    }

    public MyDialogUtils neutralText(@StringRes int neutralRes) {
        builder.neutralText(neutralRes);
        return this;
    }

    public MyDialogUtils negativeColorRes(@ColorRes int colorRes) {
        builder.negativeColorRes(colorRes);
        return this;
    }

    public MyDialogUtils negativeText(@StringRes int negativeRes) {
        builder.negativeText(negativeRes);
        return this;
    }

    public MyDialogUtils neutralColorRes(@ColorRes int colorRes) {
        builder.neutralColorRes(colorRes);
        return this;
    }


    /**
     * Forwards only when mtype is MATERIAL; for BASE and CUSTOM the call does nothing and still
     * returns this.
     */
    public MyDialogUtils customView(@LayoutRes int layoutRes, boolean wrapInScrollView) {

        switch (mtype) {
            case MATERIAL:
                builder.customView(layoutRes, wrapInScrollView);
                break;
        }
        return this;
    }

    /**
     * Passes indeterminate and max straight through; this overload leaves min/max display to the
     * builder.
     */
    public MyDialogUtils progress(boolean indeterminate, int max) {
        builder.progress(indeterminate, max);
        return this;
    }

    public MyDialogUtils progress(boolean indeterminate, int max, boolean showMinMax) {
        builder.progress(indeterminate, max, showMinMax);
        return this;
    }


    public MyDialogUtils progressNumberFormat(@NonNull String format) {
        builder.progressNumberFormat(format);
        return this;

    }

    public MyDialogUtils backgroundColorRes(@ColorRes int colorRes) {
        builder.backgroundColorRes(colorRes);
        return this;
    }

    /**
     * Resources.getDimension returns the value already scaled to pixels for the current display,
     * as a float.
     */
    protected float getDimension(@DimenRes int id) {
        return context.getResources().getDimension(id);
    }


    /**
     * mDialog is assigned before the caller's callback runs, so the callback can call dismiss,
     * cancel or the view getters on the wrapper it receives.
     */
    public MyDialogUtils onPositive(@NonNull final SingleClickCallback callback) {
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                mDialog = materialDialog;
                callback.onClick(MyDialogUtils.this);
            }
        });


        return this;
    }

    /**
     * Same pattern as onPositive for the negative button.
     */
    public MyDialogUtils onNegative(@NonNull final SingleClickCallback callback) {
        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                mDialog = materialDialog;
                callback.onClick(MyDialogUtils.this);
            }
        });
        return this;
    }

    /**
     * Same pattern as onPositive for the neutral button.
     */
    public MyDialogUtils onNeutral(@NonNull final SingleClickCallback callback) {
        builder.onNeutral(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                mDialog = materialDialog;
                callback.onClick(MyDialogUtils.this);
            }
        });
        return this;
    }

    /**
     * Registered for every button; the DialogAction argument is not forwarded, so the caller's
     * callback receives only this wrapper.
     */
    public MyDialogUtils onAny(@NonNull final SingleClickCallback callback) {
        builder.onAny(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                mDialog = materialDialog;
                callback.onClick(MyDialogUtils.this);
            }
        });
        return this;
    }

    public MyDialogUtils theme(@NonNull Theme theme) {
        builder.theme(theme);
        return this;
    }

    public MyDialogUtils cancelable(boolean cancelable) {
        builder.cancelable(cancelable);
        return this;
    }

    public MyDialogUtils setShowListener(@NonNull DialogInterface.OnShowListener listener) {
        builder.showListener(listener);
        return this;
    }

    public MyDialogUtils setDismissListener(@NonNull DialogInterface.OnDismissListener listener) {
        builder.dismissListener(listener);
        return this;
    }

    public MyDialogUtils setCancelListener(@NonNull DialogInterface.OnCancelListener listener) {
        builder.cancelListener(listener);
        return this;
    }


    public MyDialogUtils listSelector(@DrawableRes int selectorRes) {
        builder.listSelector(selectorRes);
        return this;
    }

    public MyDialogUtils btnSelectorStacked(@DrawableRes int selectorRes) {
        builder.btnSelectorStacked(selectorRes);
        return this;
    }

    public MyDialogUtils btnSelector(@DrawableRes int selectorRes) {
        builder.btnSelector(selectorRes);
        return this;
    }

    /**
     * A null which throws NullPointerException at the switch; the default branch is unreachable
     * for the three enum values.
     */
    public MyDialogUtils btnSelector(@DrawableRes int selectorRes, @NonNull DialogActions which) {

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
        }


        return this;
    }

    /**
     * Resource-id variant; the caller's callback receives this wrapper and the entered text after
     * mDialog is updated.
     */
    public MyDialogUtils input(@StringRes int hint, @StringRes int prefill, boolean allowEmptyInput, @NonNull final InputCallback callback) {

        builder.input(hint, prefill, allowEmptyInput, new MaterialDialog.InputCallback() {
            @Override
            public void onInput(@NonNull MaterialDialog materialDialog, CharSequence charSequence) {
                mDialog = materialDialog;
                callback.onInput(MyDialogUtils.this, charSequence);
            }
        });

        return this;
    }

    /**
     * Same as the resource-id variant, but hint and prefill are passed as text and may be null.
     */
    public MyDialogUtils input(@Nullable CharSequence hint, @Nullable CharSequence prefill, boolean allowEmptyInput, @NonNull final InputCallback callback) {

        builder.input(hint, prefill, allowEmptyInput, new MaterialDialog.InputCallback() {
            @Override
            public void onInput(@NonNull MaterialDialog materialDialog, CharSequence charSequence) {
                mDialog = materialDialog;
                callback.onInput(MyDialogUtils.this, charSequence);
            }
        });


        return this;
    }

    public MyDialogUtils inputType(int type) {

        builder.inputType(type);

        return this;
    }

    /**
     * The annotations allow minLength from 0 and maxLength from -1; the values are passed through
     * unchanged.
     */
    public MyDialogUtils inputRange(@IntRange(from = 0) int minLength, @IntRange(from = -1) int maxLength) {

        builder.inputRange(minLength, maxLength);

        return this;
    }


    public MyDialogUtils dividerColorRes(@ColorRes int colorRes) {

        builder.dividerColorRes(colorRes);

        return this;
    }

    /**
     * Unlike the title and content mappers, the unreachable default here is END rather than START.
     */
    public MyDialogUtils btnStackedGravity(@NonNull GravitysEnum gravity) {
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

    public MyDialogUtils forceStacking(boolean stacked) {
        builder.forceStacking(stacked);
        return this;
    }


    /**
     * Loads the array with getTextArray, which keeps styled text, then delegates to the
     * CharSequence[] overload.
     */
    public MyDialogUtils items(@ArrayRes int itemsRes) {
        return items(this.context.getResources().getTextArray(itemsRes));
    }

    public MyDialogUtils items(@NonNull CharSequence[] items) {
        builder.items(items);
        return this;
    }

    /**
     * The caller's ListCallback gets this wrapper in place of the MaterialDialog, after mDialog is
     * updated.
     */
    public MyDialogUtils itemsCallback(@NonNull final ListCallback callback) {

        builder.itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog materialDialog, View view, int index, CharSequence charSequence) {
                mDialog = materialDialog;
                callback.onItemClick(MyDialogUtils.this, view, index, charSequence);

            }
        });
        return this;
    }

    public MyDialogUtils itemsColorRes(@ColorRes int colorRes) {
        builder.itemsColorRes(colorRes);
        return this;
    }

    /**
     * The caller's boolean is returned to the library unchanged; per ListCallbackSingleChoice,
     * false stops the radio button from being selected.
     */
    public MyDialogUtils itemsCallbackSingleChoice(int selectedIndex, @NonNull final ListCallbackSingleChoice callback) {
        builder.itemsCallbackSingleChoice(selectedIndex, new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog materialDialog, View view, int index, CharSequence charSequence) {

                mDialog = materialDialog;

                return callback.onSelection(MyDialogUtils.this, view, index, charSequence);
            }
        });
        return this;
    }

    public MyDialogUtils alwaysCallSingleChoiceCallback() {
        builder.alwaysCallSingleChoiceCallback();
        return this;
    }

    /**
     * mDialog is still updated, but ListCallbackMultiChoice receives only the indices and labels,
     * without this wrapper.
     */
    public MyDialogUtils itemsCallbackMultiChoice(@Nullable Integer[] selectedIndices, @NonNull final ListCallbackMultiChoice callback) {
        builder.itemsCallbackMultiChoice(selectedIndices, new MaterialDialog.ListCallbackMultiChoice() {
            @Override
            public boolean onSelection(MaterialDialog materialDialog, Integer[] integers, CharSequence[] charSequences) {
                mDialog = materialDialog;

                return callback.onSelection(integers, charSequences);

            }
        });
        return this;
    }

    public MyDialogUtils alwaysCallMultiChoiceCallback() {
        builder.alwaysCallMultiChoiceCallback();
        return this;
    }

    public MyDialogUtils widgetColorRes(@ColorRes int colorRes) {
        builder.widgetColorRes(colorRes);
        return this;
    }

    /**
     * Alias kept as a separate name; progress colour and widget colour go through the same builder
     * call.
     */
    public MyDialogUtils progressColorRes(@ColorRes int colorRes) {
        return widgetColorRes(colorRes);
    }

    /**
     * Creates the dialog without showing it; pair with showAfterBuild to display it later.
     */
    public MyDialogUtils build() {
        this.mDialog = builder.build();
        return this;
    }

    /**
     * Does nothing if build has not been called yet and no callback has set mDialog.
     */
    public MyDialogUtils showAfterBuild() {
        if (this.mDialog != null)
            this.mDialog.show();
        return this;
    }

    /**
     * Dismisses the currently held dialog before show replaces it, so repeated calls on one
     * wrapper leave one visible dialog instead of stacking them.
     */
    public MyDialogUtils showSingle() {

        if (this.mDialog != null) {
            this.mDialog.dismiss();
        }
        return show();
    }

    /**
     * builder.show creates a new dialog each call and overwrites mDialog. Afterwards the text
     * watcher is run once on the input field's current text, because no edit has happened yet to
     * trigger it for prefilled text. Both null checks are needed: the builder may have no watcher,
     * and dialogs without input have no EditText.
     */
    public MyDialogUtils show() {

        this.mDialog = builder.show();

        if (this.builder.getTextWatcher() != null && this.mDialog.getInputEditText() != null) {
            this.builder.getTextWatcher().afterTextChanged(this.mDialog.getInputEditText().getText());
        }

        return this;
    }

    /**
     * Throws NullPointerException if nothing has built or shown a dialog yet. Dialog.cancel also
     * notifies the cancel listener before dismissing.
     */
    public MyDialogUtils cancel() {
        this.mDialog.cancel();
        return this;
    }

    /**
     * Same precondition as cancel; dismissing skips the cancel listener.
     */
    public MyDialogUtils dismiss() {
        this.mDialog.dismiss();
        return this;
    }

    /**
     * callback may be null; a selection then only updates mDialog.
     */
    public MyDialogUtils adapter(@NonNull ListAdapter adapter, @Nullable final ListCallback callback) {


        builder.adapter(adapter, new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog materialDialog, View view, int index, CharSequence charSequence) {
                mDialog = materialDialog;
                if (callback != null) {
                    callback.onItemClick(MyDialogUtils.this, view, index, charSequence);
                }

            }
        });

        return this;
    }

    /**
     * This and the getters below read mDialog, so call them only after build, show or inside a
     * wrapped callback.
     */
    public final View getView() {
        return this.mDialog.getView();
    }

    @Nullable
    public final ListView getListView() {

        return this.mDialog.getListView();
    }

    @Nullable
    public final EditText getInputEditText() {
        return this.mDialog.getInputEditText();
    }


    public final TextView getTitleView() {

        return this.mDialog.getTitleView();
    }


    @Nullable
    public final TextView getContentView() {
        return this.mDialog.getContentView();
    }


    @Nullable
    public final View getCustomView() {
        return this.mDialog.getCustomView();
    }

    /**
     * Forwards the Pattern to MyMaterialDialog.Builder, which applies it to the input text.
     */
    public MyDialogUtils setTextFilter(Pattern textFilter) {
        builder.setTextFilter(textFilter);
        return this;
    }

    /**
     * Forwards the counter to MyMaterialDialog.Builder for use with the input field's length.
     */
    public MyDialogUtils setTextLengthCounter(MyMaterialDialog.TextLengthCounter counter) {
        builder.setTextLengthCounter(counter);
        return this;
    }


    /**
     * The only callback here that receives neither this wrapper nor the dialog.
     */
    public interface ListCallbackMultiChoice {
        /**
         * The indices, items, and user callback if the activeness of some radio buttons changes.
         *
         * @param which The currently selected index positions.
         * @param text  The currently selected item labels.
         */
        boolean onSelection(Integer[] which, CharSequence[] text);
    }


    /**
     * Receives this wrapper after mDialog has been set to the dialog that raised the selection.
     */
    public interface ListCallbackSingleChoice {
        /**
         * A convenience callback, the index and item is passed along with the newly selected radio button view.
         *
         * @param which The index that the newly selected radio button holds.
         * @param text  The item of the newly selected radio button.
         * @return If you want the radio button to be selected, return true. false prevents it from being selected.
         */
        boolean onSelection(MyDialogUtils utils, View itemView, int which, CharSequence text);
    }


    /**
     * position is the tapped index in the items or adapter, and text is its label.
     */
    public interface ListCallback {
        void onItemClick(MyDialogUtils utils, View view, int position, CharSequence text);
    }


    /**
     * input is the text from the dialog's input field when the library reports it.
     */
    public interface InputCallback {
        void onInput(MyDialogUtils dialog, CharSequence input);
    }


    /**
     * Used for positive, negative, neutral and any-button clicks alike, with no indication of
     * which button fired.
     */
    public interface SingleClickCallback {
        void onClick(MyDialogUtils dialog);
    }

}
