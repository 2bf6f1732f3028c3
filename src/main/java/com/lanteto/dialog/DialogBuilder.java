/*
 * Wraps an AlertDialog.Builder so callers can chain the title, message, button and cancelable
 * settings and then show the dialog. Every setter forwards straight to the wrapped builder and
 * returns this. Title and message are also kept in fields, after any string resource has been
 * resolved through the stored context. show() builds a new dialog on each call and logs any
 * exception from creating or showing it as a warning.
 */
package com.lanteto.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.lanteto.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Dialog builder based on AlertDialog.Builder with a predefined custom theme; not cancelable by default.
 */
public class DialogBuilder {
    static final Logger LOG = LoggerFactory.getLogger(DialogBuilder.class);

    /**
     * Receives every setting; it is created in the constructor with the app's dialog theme, so it
     * is never null.
     */
    AlertDialog.Builder builder;

    CharSequence message;

    String title;

    Context context;

    public DialogBuilder(Context context) {
        this.context = context;
        this.builder = new AlertDialog.Builder(context, R.style.BaseDataboxDialogTheme);
        // Later setCancelable calls override this because they write to the same builder.
        builder.setCancelable(false);
    }

    public DialogBuilder setCancelable(boolean cancelable) {
        this.builder.setCancelable(cancelable);
        return this;
    }

    public DialogBuilder setMessageRes(int messageRes) {
        // The text is resolved now with the constructor's context, unlike
        // setPositiveButtonResListener, which hands the resource id to the builder.
        this.message = context.getResources().getString(messageRes);
        this.builder.setMessage(message);
        return this;
    }

    public DialogBuilder setMessage(CharSequence message) {
        this.message = message;
        this.builder.setMessage(message);
        return this;
    }

    public DialogBuilder setNegativeButton(String text) {
        // A null listener still yields a button, and AlertDialog closes the dialog after any
        // button click.
        return setNegativeButtonListener(text, null);
    }

    public DialogBuilder setNegativeButtonListener(String text, DialogInterface.OnClickListener listener) {
        this.builder.setNegativeButton(text, listener);
        return this;
    }

    public DialogBuilder setNeutralButton(String text, DialogInterface.OnClickListener listener) {
        this.builder.setNeutralButton(text, listener);
        return this;
    }

    public DialogBuilder setPositiveButtonRes(int textRes) {
        return setPositiveButtonResListener(textRes, null);
    }

    public DialogBuilder setPositiveButtonResListener(int textRes, DialogInterface.OnClickListener listener) {
        this.builder.setPositiveButton(textRes, listener);
        return this;
    }

    public DialogBuilder setPositiveButton(String text) {
        return setPositiveButtonListener(text, null);
    }

    public DialogBuilder setPositiveButtonListener(String text, DialogInterface.OnClickListener listener) {
        this.builder.setPositiveButton(text, listener);
        return this;
    }

    public DialogBuilder setTitleRes(int titleRes) {
        this.title = context.getResources().getString(titleRes);
        this.builder.setTitle(title);
        return this;
    }

    public DialogBuilder setTitle(String title) {
        this.title = title;
        this.builder.setTitle(title);
        return this;
    }

    public void show() {
        try {
            // A new dialog is created on every call, so calling show twice displays two dialogs.
            // Failures are logged, not rethrown, so the caller cannot tell whether the dialog
            // appeared.
            AlertDialog dialog = builder.create();
            dialog.show();
        } catch (Exception e) {
            LOG.warn(e.getLocalizedMessage(), e);
        }
    }

}
