/*
 * Adds two helpers for a TextInputLayout. One clears the layout's error as soon as its text
 * changes. The other checks the text against an email pattern and sets or clears the error to
 * match.
 */
package com.lanteto.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.lanteto.R;
import com.google.android.material.textfield.TextInputLayout;

import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TextInputLayoutExtensionsKt {
    public static final void clearErrorOnTextChange(@NotNull final TextInputLayout $this$clearErrorOnTextChange) {
        EditText editText = $this$clearErrorOnTextChange.getEditText();
        // A layout without an EditText gets no listener.
        if (editText == null) {
            return;
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(@Nullable CharSequence charSequence, int i, int i1, int i2) {
                // The error clears on every edit, so an error set by isValidEmail disappears with
                // the first keystroke.
                $this$clearErrorOnTextChange.setError(null);
            }

            @Override
            public void afterTextChanged(@Nullable Editable editable) {

            }
        });
    }

    public static final boolean isValidEmail(@NotNull TextInputLayout $this$isValidEmail) {
        EditText editText = $this$isValidEmail.getEditText();
        Editable editable;
        if (editText == null) {
            editable = null;
        } else {
            editable = editText.getText();
        }
        // A missing EditText or missing text counts as invalid but sets no error message.
        if (editable == null) {
            return false;
        }
        // The pattern needs a local part of letters, digits, _, - or + with optional dot segments,
        // then an @, a domain label, and a last dot segment of at least two letters. A domain with
        // no dot or with a one-letter ending fails.
        if (!Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-\\+]+)*@[A-Za-z0-9-\\+]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$").matcher(editable).matches()) {
            $this$isValidEmail.setError($this$isValidEmail.getContext().getString(R.string.enter_valid_email));
            return false;
        }
        $this$isValidEmail.setError(null);
        return true;
    }
}
