package com.afollestad.materialdialogs;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A MaterialDialog whose input field drops the characters a pattern matches, and whose input range
 * (counter, colour, positive button) counts the text's length with a given counter.
 */
public class MyMaterialDialog extends MaterialDialog {

    /** Tells how long a text counts for the input range. */
    public interface TextLengthCounter {
        int getLength(CharSequence text);
    }

    protected MyMaterialDialog(Builder builder) {
        super(builder);
    }

    /** Runs while the base constructor sets up the input field. */
    @Override
    protected void setInternalInputCallback() {
        super.setInternalInputCallback();
        if (input != null) {
            TextWatcher watcher = new FilterWatcher();
            ((Builder) mBuilder).textWatcher = watcher;
            input.addTextChangedListener(watcher);
        }
    }

    /** Runs after the base watcher, so its length check is the one that stays. */
    private final class FilterWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            Builder builder = (Builder) mBuilder;
            if (builder.textFilter != null) {
                Matcher matcher = builder.textFilter.matcher(s);
                if (matcher.find()) {
                    // the edit calls this watcher again for the text that is left
                    s.delete(matcher.start(), matcher.end());
                    return;
                }
            }
            int length = builder.textLengthCounter != null ? builder.textLengthCounter.getLength(s) : s.length();
            boolean emptyDisallowed = !builder.inputAllowEmpty && length == 0;
            getActionButton(DialogAction.POSITIVE).setEnabled(!emptyDisallowed);
            invalidateInputMinMaxIndicator(length, emptyDisallowed);
        }
    }

    public static class Builder extends MaterialDialog.Builder {
        private Pattern textFilter;
        private TextLengthCounter textLengthCounter;
        private TextWatcher textWatcher;

        public Builder(Context context) {
            super(context);
        }

        /** The watcher of the input field of the dialog built last; null when it has none. */
        public TextWatcher getTextWatcher() {
            return textWatcher;
        }

        /** Characters matching textFilter are removed as they are typed; null removes none. */
        public Builder setTextFilter(Pattern textFilter) {
            this.textFilter = textFilter;
            return this;
        }

        /** null counts each char as 1. */
        public Builder setTextLengthCounter(TextLengthCounter textLengthCounter) {
            this.textLengthCounter = textLengthCounter;
            return this;
        }

        @Override
        public MaterialDialog build() {
            textWatcher = null;
            return new MyMaterialDialog(this);
        }
    }
}
