/*
 * Lets the signed-in user change their password. The change button reads the three fields, checks
 * that none is empty and that the new and repeated values match, then passes the old and new
 * passwords to a PasswordChangeTask that calls DataService.changePassword off the main thread.
 * While the task runs, the change button is swapped for a progress view. In onPostExecute it shows
 * either a success dialog that closes the screen on OK or a failure dialog. changeTask also guards
 * against repeat requests: while it is non-null, further taps on the change button do nothing.
 */
package com.lanteto.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.lanteto.DataboxApplication;
import com.lanteto.R;
import com.lanteto.android.analytics.Analytics;
import com.lanteto.android.tracking.ActivityTracker;
import com.lanteto.api.rest.DataboxAPIException;
import com.lanteto.service.DataService;
import com.lanteto.fragment.SessionHelper;
import com.lanteto.dialog.AlertDialogBuilder;
import com.lanteto.util.FontLoader;
import com.lanteto.util.ViewUtils;
import com.lanteto.model.Login;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChangePasswordActivity extends BaseActivity {
    
    static final Logger log = LoggerFactory.getLogger(ChangePasswordActivity.class);
    
    private EditText oldPasswordField;
    private EditText newPasswordField;
    private EditText repeatPasswordField;
    private PasswordChangeTask changeTask;
    private String oldPassword;
    private String newPassword;
    private String repeatPassword;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepassword);
        findViewById(R.id.activity_settings).setPadding(0, ViewUtils.getStatusBarHeight(this), 0, 0);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().d(true);
        getSupportActionBar().f(true);
        getSupportActionBar().g(false);

        oldPasswordField = (EditText) findViewById(R.id.oldPasswordValue);
        newPasswordField = (EditText) findViewById(R.id.newPasswordValue);
        repeatPasswordField = (EditText) findViewById(R.id.repeatPasswordValue);
        oldPasswordField.setTypeface(FontLoader.getTypeface(getApplicationContext(), "roboto-regular.ttf"));
        newPasswordField.setTypeface(FontLoader.getTypeface(getApplicationContext(), "roboto-regular.ttf"));
        repeatPasswordField.setTypeface(FontLoader.getTypeface(getApplicationContext(), "roboto-regular.ttf"));
        findViewById(R.id.changePassword_change).setOnClickListener(changeClickListener);
        findViewById(R.id.changePassword_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    
    private final View.OnClickListener changeClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (changeTask == null) {
                oldPassword = oldPasswordField.getText().toString();
                newPassword = newPasswordField.getText().toString();
                repeatPassword = repeatPasswordField.getText().toString();
                Context context = getApplicationContext();
                // An empty field turns the tap into a silent no-op, with no dialog.
                if (oldPassword.isEmpty() || newPassword.isEmpty() || repeatPassword.isEmpty()) {
                    return;
                }
                // Only the new and repeated values are compared here; password length and the old
                // password are left to the server, whose error texts are mapped in onPostExecute.
                if (newPassword.equals(repeatPassword)) {
                    // The DataService can only be reached when the application object is a
                    // DataboxApplication; otherwise the tap does nothing.
                    if (context.getApplicationContext() instanceof DataboxApplication) {
                        DataService apiService = ((DataboxApplication)context.getApplicationContext()).getDataService();
                        changeTask = new PasswordChangeTask(apiService, ChangePasswordActivity.this);
                        changeTask.execute(oldPassword, newPassword);
                        // The analytics event is sent when the request starts, before the server
                        // has answered.
                        Analytics.getInstance().trackEvent("Password changed");
                    }
                } else {
                    new AlertDialogBuilder(ChangePasswordActivity.this)
                        .setTitle(R.string.settings_alert_failure)
                        .setMessage(R.string.settings_passwords_dont_match)
                        .setDismissButton(R.string.settings_alert_ok)
                        .show();
                }
            }
        }
    };

    
    private class PasswordChangeTask extends AsyncTask<String, Void, Login> {
        private final DataService apiService;
        private final Context context;
        private DataboxAPIException error;
        
        /**
         * The constructor runs on the main thread from the click listener, which is why the button
         * can be hidden and the progress shown here. INVISIBLE keeps the button's space in the
         * layout.
         */
        PasswordChangeTask(DataService apiService, Context context) {
            this.apiService = apiService;
            this.context = context;
            findViewById(R.id.changePassword_change).setVisibility(View.INVISIBLE);
            findViewById(R.id.changePassword_change_progress).setVisibility(View.VISIBLE);
        }
        
        @Override
        protected Login doInBackground(String... data) {
            try {
                if (data != null && data.length > 1) {
                    String oldpass = data[0];
                    String newpass = data[1];
                    return apiService.changePassword(oldpass, newpass);
                }
            } catch (DataboxAPIException exc) {
                error = exc;
            }
            return null;
        }
        
        @Override
        protected void onPostExecute(Login data) {
            findViewById(R.id.changePassword_change).setVisibility(View.VISIBLE);
            findViewById(R.id.changePassword_change_progress).setVisibility(View.GONE);
            // A non-null Login means success. Otherwise a caught API error takes the error branch,
            // and a null result with no error shows the unknown-error dialog.
            if (data != null) {
                new AlertDialogBuilder(context)
                    .setMessage(R.string.settings_password_changed)
                    .setButton(R.string.settings_alert_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                        }
                    })
                .show();
            } else if (error != null) {
                
                // Known server texts are replaced by localized strings; for example, "Wrong
                // password." becomes R.string.settings_wrong_password. An unmatched text is shown
                // as sent. An invalid access token logs the user out and still shows the raw text
                // in the dialog.
                String errorStr = error.getErrorMessage();
                if (errorStr.equals("Enter at least 6 characters.")) {
                    errorStr = context.getString(R.string.settings_password_to_short);
                } else if (errorStr.equals("Wrong password.")) {
                    errorStr = context.getString(R.string.settings_wrong_password);
                } else if (errorStr.equals("Invalid access_token provided.")) {
                    SessionHelper.logout(ChangePasswordActivity.this.getApplicationContext());
                }
                
                new AlertDialogBuilder(context)
                    .setTitle(R.string.settings_alert_failure)
                    .setMessage(errorStr)
                    .setDismissButton(R.string.settings_alert_ok)
                    .show();
                changeTask = null;
            } else {
                new AlertDialogBuilder(context)
                    .setTitle(R.string.settings_alert_failure)
                    .setMessage(R.string.UnknownError)
                    .setDismissButton(R.string.settings_alert_ok)
                    .show();
            }
        }
    }

    
    /**
     * ActivityTracker.track runs before super.onResume, so it runs before BaseActivity subscribes
     * to API errors.
     */
    protected void onResume() {
        ActivityTracker.track(this);
        super.onResume();
    }
    
	@Override
	public boolean onSupportNavigateUp(){
		onBackPressed();
		return true;
	}
}
