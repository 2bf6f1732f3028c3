/*
 * A MultiAutoCompleteTextView whose enoughToFilter decides when suggestions may show, tracking a
 * mention mode in mentionActive. An '@' as the last character turns the mode on, and a trailing
 * space or empty text turns it off. While the mode is on, filtering is allowed even when the base
 * threshold check fails. If a span class is set through setMentionSpan, such a span just before
 * the end of the text blocks filtering.
 */
package com.lanteto.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.MultiAutoCompleteTextView;

/**
 * EditText that shows the autocomplete panel only when the string to be
 * autocompleted starts with '@' (mention tag).
 */
public class MentionEditTextView extends MultiAutoCompleteTextView {

    private boolean mentionActive;
    private Class mentionSpanClass;

    public MentionEditTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public MentionEditTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public MentionEditTextView(final Context context) {
        super(context);
    }

    @Override
    public void dismissDropDown() {
        super.dismissDropDown();
    }

    @Override
    public boolean enoughToFilter() {
        // The base answer is computed first and returned unchanged unless the mention rules below
        // override it.
        boolean enoughToFilter = super.enoughToFilter();

        if (getText().length() > 0 && getText().charAt(getText().length() - 1) == '@') {
            mentionActive = true;
        }

        if (mentionActive && (getText().length() > 0 && getText().charAt(getText().length() - 1) == ' ' || getText().length() == 0)) {
            mentionActive = false;
        }

        Object[] spans = null;
        if (mentionSpanClass != null) {
            spans = getText().getSpans(getText().length() - 2, getText().length() - 1, mentionSpanClass);
        }

        // A span of the mention class over the last characters means that mention is already
        // complete, so no suggestions are offered regardless of mode.
        if (spans != null && spans.length > 0) {
            return false;
        }

        // Only the mention mode can turn a failed base check into true; for example, text ending
        // in '@' that is too short for the threshold still filters.
        if (mentionActive && !enoughToFilter) {
            return true;
        }

        // Reaching here clears the mode, so after the base check alone passes, a new '@' is needed
        // to re-arm it.
        mentionActive = false;
        return enoughToFilter;
    }

    @Override
    public void setTokenizer(final Tokenizer t) {
        super.setTokenizer(t);
    }

    @Override
    public void showDropDown() {
        super.showDropDown();
    }

    public void setMentionSpan(Class mentionClass) {
        mentionSpanClass = mentionClass;
    }
}
