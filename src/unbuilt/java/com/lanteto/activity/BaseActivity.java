/*
 * Base for the app's activities: it fetches the DataService in onCreate, makes the status bar
 * translucent, and subscribes to the service's API error stream in onResume. A server error with
 * status 410 opens a dialog the user cannot cancel, and updateDialogShown stops a second one from
 * stacking until OK is pressed. Any other error, or a 410 that arrives while that dialog is up, is
 * shown as a long Toast.
 */
package com.lanteto.activity;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lanteto.DataboxApplication;
import com.lanteto.api.rest.DataboxAPIServerException;
import com.lanteto.service.DataService;
import com.lanteto.dialog.AlertDialogBuilder;

public class BaseActivity extends AppCompatActivity {

    private h.t.b_2 subscriptions = new h.t.b_2();
    private DataService apiService = null;
    private boolean updateDialogShown = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        apiService = ((DataboxApplication)getApplication()).getDataService();
        // Because of this flag, the subclasses pad their root views by the status bar height.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	}

    protected void onPause() {
        super.onPause();
        subscriptions.a();
    }

    protected void onResume() {
        super.onResume();

        if (apiService != null) {
            subscriptions.a(
                apiService.getApiErrors().a(h.l.b.a_2.b()).c((res) -> {
                    DataboxAPIServerException responseErr = res;
                    // 410 means this app version is no longer supported by the server
                    if (!updateDialogShown && responseErr.getStatusCode() == 410) {
                        updateDialogShown = true;
                        String msg = responseErr.getErrorMessage();
                        // The server's own message is preferred; the built-in text covers a null
                        // or empty message.
                        if (msg == null || msg.isEmpty()) {
                            msg = "Oops, looks like you are using an outdated version of the mobile app. Please update it to the current version.";
                        }
                        try {
                            new AlertDialogBuilder(this)
                                    .setMessage((CharSequence) msg)
                                    .setActionButton("OK", (dialogInterface, i) -> {
                                        updateDialogShown = false;
                                        dialogInterface.dismiss();
                                    })
                                    .setCancelable(false)
                                    .show();
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    } else {
                        Toast.makeText(this, responseErr.getErrorMessage(), Toast.LENGTH_LONG).show();
                    }
                })
            );
        }
    }
}
