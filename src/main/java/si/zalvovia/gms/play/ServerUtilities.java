/*
 * Delivers a push registration id to the application's current session, with up to five attempts.
 * Each attempt broadcasts a local progress message, forwards the id, then broadcasts success. An
 * exception triggers a sleep whose length doubles before the next attempt, and after the fifth
 * failure an error message is broadcast.
 */
package si.zalvovia.gms.play;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanteto.DataboxApplication;
import com.lanteto.R;
import com.lanteto.data.DataboxSession;

import java.util.Random;

/**
 * Forwards the push registration id to the current session.
 */
public final class ServerUtilities {

    /**
     * Shared source of the random extra added to the first backoff delay.
     */
    private static final Random random = new Random();

    /**
     * Sends a registration status message to in-app receivers as a local broadcast.
     */
    private static void displayMessage(Context context, String message) {
        Intent intent = new Intent("com.lanteto.gcm.DISPLAY_MESSAGE");
        intent.putExtra("message", message);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private static void forwardRegistrationId(Context context, String registrationId){
        // Only a DataboxApplication context with a non-null session receives the id; any other
        // context returns quietly, and register still counts the attempt as successful.
        if (context instanceof DataboxApplication) {
            DataboxApplication app = (DataboxApplication)context;
            DataboxSession dbxSession = app.getSession();
            if(dbxSession != null) {
                dbxSession.updateStatus(registrationId, 1);

            }
        }
    }

    /**
     * Registers the device's push registration id, retrying with exponential backoff.
     *
     * @return whether the registration succeeded or not.
     */
    static boolean register(final Context context, final String regId) {
        final int MAX_ATTEMPTS = 5;

        Log.i("ServerUtilities", "registering device (regId = " + regId + ")");
        // Starts between 2000 and 2999 ms; with 2500, the sleeps after failed attempts 1 to 4 last
        // 2500, 5000, 10000 and 20000 ms.
        long backoff = 2000 + random.nextInt(1000);
        for (int i = 1; i <= MAX_ATTEMPTS; i++) {
            Log.d("ServerUtilities", "Attempt #" + i + " to register");
            try {
                displayMessage(context, context.getString(R.string.server_registering, i, MAX_ATTEMPTS));
                forwardRegistrationId(context, regId);
                displayMessage(context, context.getString(R.string.server_registered));
                return true;
            } catch (Exception e) {
                Log.e("ServerUtilities", "Failed to register on attempt " + i);
                // No sleep follows the last attempt; the loop exits to the error broadcast.
                if (i == MAX_ATTEMPTS) {
                    break;
                }
                try {
                    Log.d("ServerUtilities", "Sleeping for " + backoff
                            + " ms before retry");
                    Thread.sleep(backoff);
                } catch (InterruptedException e1) {
                    Log.d("ServerUtilities", "Thread interrupted: abort remaining retries!");
                    // Restores the interrupt flag that the catch cleared, so callers can still see
                    // it.
                    Thread.currentThread().interrupt();
                    return false;
                }
                // increase backoff exponentially
                backoff *= 2;
            }
        }
        displayMessage(context, context.getString(R.string.server_register_error, MAX_ATTEMPTS));
        return false;
    }
}
