/*
 * Presents a settings row with three password fields (current, new and repeat), each with a clear
 * button, plus a submit button and a loader. onBindView finds the views and wires the listeners. A
 * submit click checks that all fields are filled and that the two new entries match, then starts
 * PasswordChangeTask with the session taken from the application and shows the loader. The task
 * calls the session off the main thread, and its onPostExecute shows a success or failure dialog
 * and then always calls resetPasswordFields. The task and the helper methods read the view fields
 * set in onBindView, so they must only run after the view has been bound.
 */
package com.lanteto.preference;

import android.content.Context;
import android.os.AsyncTask;
import android.preference.Preference;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanteto.DataboxApplication;
import com.lanteto.R;
import com.lanteto.api.rest.DataboxAPIException;
import com.lanteto.data.DataboxSession;
import com.lanteto.dialog.DialogBuilder;
import com.lanteto.model.Login;

public class ChangePasswordPreference extends Preference {

    /**
     * Hold the text read at the last submit click; they are overwritten on each click, whether or
     * not the submit goes ahead.
     */
    private String oldPassword;
    private String newPassword;
    private String repeatPassword;

    private EditText oldPasswordEdit;
    private View oldPasswordWrapper;
    private View oldPasswordDeleteButton;

    private EditText newPasswordEdit;
    private View newPasswordWrapper;
    private View newPasswordDeleteButton;

    private EditText repeatPasswordEdit;
    private View repeatPasswordWrapper;
    private View repeatPasswordDeleteButton;

    private View loader;
    private View changePasswordButton;
    private View changePasswordButtonText;

    public ChangePasswordPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs the password change in the background; execute must be given the current password first
     * and the new one second.
     */
    private class PasswordChangeTask extends AsyncTask<String, Void, Login> {

        private final DataboxSession api;

        private final Context context;

        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask makes the background
         * write visible to the main-thread callback.
         */
        private DataboxAPIException error;

        PasswordChangeTask(DataboxSession api, Context context) {
            this.api = api;
            this.context = context;
        }

        @Override
        protected Login doInBackground(String... param) {
            try {
                // With fewer than two arguments nothing is sent, and null comes back with error
                // unset, which onPostExecute reports as an unknown error.
                if (param != null && param.length > 1) {
                    String oldPass = param[0];
                    String newPass = param[1];

                    return api.changePassword(oldPass, newPass);
                }

            } catch (DataboxAPIException ex) {
                // Only DataboxAPIException is kept for the dialog; any other exception from the
                // call is not caught here.
                this.error = ex;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Login result) {
            // There are three outcomes: a non-null Login means success, a stored error shows its
            // message, and null with no error shows the generic unknown-error text.
            if (result != null) {
                new DialogBuilder(context).setTitleRes(R.string.settings_alert_success).setMessageRes(R.string.settings_password_changed)
                        .setPositiveButtonRes(R.string.settings_alert_ok).show();
            } else if (this.error != null) {

                String msg = this.error.getErrorMessage();

                // Two exact server texts are swapped for localized strings. Any other text,
                // including a different wording of the same error, is shown unchanged.
                if (msg.equals("Enter at least 6 characters.")) {
                    msg = context.getString(R.string.settings_password_to_short);
                } else if (msg.equals("Wrong password.")) {
                    msg = context.getString(R.string.settings_wrong_password);
                }

                new DialogBuilder(context).setTitleRes(R.string.settings_alert_failure).setMessage(msg)
                        .setPositiveButtonRes(R.string.settings_alert_ok).show();
            } else {
                new DialogBuilder(context).setTitleRes(R.string.settings_alert_failure).setMessageRes(R.string.UnknownError)
                        .setPositiveButtonRes(R.string.settings_alert_ok).show();
            }

            // This runs for every outcome, so the fields are cleared and the button is re-enabled
            // even after a failure, and the user must retype all three passwords.
            resetPasswordFields();
        }
    }

    private void resetPasswordFields() {
        // Undoes showLoader; it needs the views found in onBindView.
        loader.setVisibility(View.INVISIBLE);
        changePasswordButton.setEnabled(true);
        oldPasswordEdit.setText("");
        newPasswordEdit.setText("");
        repeatPasswordEdit.setText("");
    }

    private void showLoader() {
        loader.setVisibility(View.VISIBLE);
        // Disabling the button stops its clicks while the task runs.
        changePasswordButton.setEnabled(false);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        oldPasswordEdit = (EditText) view.findViewById(R.id.oldPasswordValue);
        newPasswordEdit = (EditText) view.findViewById(R.id.newPasswordValue);
        repeatPasswordEdit = (EditText) view.findViewById(R.id.repeatPasswordValue);
        loader = view.findViewById(R.id.buttonLoader);

        // Reads all three fields on each click, and all validation happens here, before any
        // network call.
        View.OnClickListener validatePasswordChange = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oldPassword = oldPasswordEdit.getText().toString();
                newPassword = newPasswordEdit.getText().toString();
                repeatPassword = repeatPasswordEdit.getText().toString();

                Context context = getContext();

                // Any empty field ends the click silently, with no dialog and no loader.
                if (oldPassword.isEmpty() || newPassword.isEmpty() || repeatPassword.isEmpty()) {
                    return;
                }

                if (newPassword.equals(repeatPassword)) {
                    // If the application object is not a DataboxApplication, no session is
                    // available and the click does nothing.
                    if (context.getApplicationContext() instanceof DataboxApplication) {

                        DataboxSession api = ((DataboxApplication) context.getApplicationContext()).getSession();

                        // Both calls run on the main thread, and onPostExecute is posted back to
                        // that thread, so showLoader always runs before resetPasswordFields hides
                        // the loader again.
                        new PasswordChangeTask(api, context).execute(oldPassword, newPassword);
                        showLoader();
                    }
                } else {
                    // Mismatched new and repeated passwords never reach the server, and the fields
                    // are left as typed.
                    new DialogBuilder(context).setTitleRes(R.string.settings_alert_failure).setMessageRes(R.string.settings_passwords_dont_match)
                            .setPositiveButtonRes(R.string.settings_alert_ok).show();
                }
            }
        };

        changePasswordButton = view.findViewById(R.id.changePasswordButton);
        changePasswordButtonText = view.findViewById(R.id.changePasswordButtonText);

        // A tap on either the button or its text view submits.
        changePasswordButton.setOnClickListener(validatePasswordChange);
        changePasswordButtonText.setOnClickListener(validatePasswordChange);

        // Shows the clear button only while this field has focus and holds text; losing focus
        // hides it even when text remains.
        oldPasswordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean focused) {
                if (focused && ((TextView) view).getText().length() > 0) {
                    // This field is assigned further down in this method, after the listener is
                    // registered, and is only read when the callback fires.
                    oldPasswordDeleteButton.setVisibility(View.VISIBLE);
                } else {
                    oldPasswordDeleteButton.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Unlike the focus listener, this shows the clear button whenever the text is non-empty,
        // focused or not. It hides the button once resetPasswordFields empties the field.
        oldPasswordEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    oldPasswordDeleteButton.setVisibility(View.VISIBLE);
                } else {
                    oldPasswordDeleteButton.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // Clears only this field; the text watcher then hides the clear button.
        View.OnClickListener deleteOldPasswordClick = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                oldPasswordEdit.setText("");
            }
        };

        this.oldPasswordWrapper = view.findViewById(R.id.oldPasswordInputWrapper);
        this.oldPasswordDeleteButton = view.findViewById(R.id.oldPasswordDeleteInput);

        // A tap anywhere on the wrapper clears the field, just as a tap on the clear button does.
        this.oldPasswordWrapper.setOnClickListener(deleteOldPasswordClick);
        this.oldPasswordDeleteButton.setOnClickListener(deleteOldPasswordClick);

        // The new-password views get the same focus, text and clear wiring as the current-password
        // field.
        newPasswordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean focused) {
                if (focused && ((TextView) view).getText().length() > 0) {
                    newPasswordDeleteButton.setVisibility(View.VISIBLE);
                } else {
                    newPasswordDeleteButton.setVisibility(View.INVISIBLE);
                }
            }
        });

        newPasswordEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    newPasswordDeleteButton.setVisibility(View.VISIBLE);
                } else {
                    newPasswordDeleteButton.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        View.OnClickListener deleteNewPasswordClick = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                newPasswordEdit.setText("");
            }
        };

        this.newPasswordWrapper = view.findViewById(R.id.newPasswordInputWrapper);
        this.newPasswordDeleteButton = view.findViewById(R.id.newPasswordDeleteInput);

        this.newPasswordWrapper.setOnClickListener(deleteNewPasswordClick);
        this.newPasswordDeleteButton.setOnClickListener(deleteNewPasswordClick);

        // The repeat field gets the same wiring again.
        repeatPasswordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean focused) {
                if (focused && ((TextView) view).getText().length() > 0) {
                    repeatPasswordDeleteButton.setVisibility(View.VISIBLE);
                } else {
                    repeatPasswordDeleteButton.setVisibility(View.INVISIBLE);
                }
            }
        });

        repeatPasswordEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    repeatPasswordDeleteButton.setVisibility(View.VISIBLE);
                } else {
                    repeatPasswordDeleteButton.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        View.OnClickListener deleteRepeatPasswordClick = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                repeatPasswordEdit.setText("");
            }
        };

        this.repeatPasswordWrapper = view.findViewById(R.id.repeatPasswordInputWrapper);
        this.repeatPasswordDeleteButton = view.findViewById(R.id.repeatPasswordDeleteInput);

        this.repeatPasswordWrapper.setOnClickListener(deleteRepeatPasswordClick);
        this.repeatPasswordDeleteButton.setOnClickListener(deleteRepeatPasswordClick);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        // Inflates without attaching to parent; the preference framework adds the returned view
        // itself, and onBindView then wires its children.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(R.layout.settings_changepassword_preference, parent, false);
    }
}
