/*
 * Obtains the Firebase messaging token and registers it once per new value. requestToken makes
 * this object the completion listener of the token Task. onComplete drops failed tasks, missing
 * Play Services, null tokens and tokens equal to the id already saved in the DataboxDefaultPrefs
 * preferences. A new token goes into the registrationId field, and registerInBackground runs
 * registerDevice off the main thread, which passes it to ServerUtilities.register and then saves
 * it with the app version code. setRegistrationId takes the same background path without those
 * checks, and unregister deletes the token through an RxJava chain on the io scheduler.
 */
package si.zalvovia.gms.play;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PushRegistrationManager implements OnCompleteListener<String> {

    static final org.slf4j.Logger logger = LoggerFactory.getLogger(PushRegistrationManager.class);
    private final Context context;
    /**
     * Holds the token being registered; it is set before registerInBackground so the background
     * task reads the new value.
     */
    private String registrationId;
    public PushRegistrationManager(Context context) {
        this.context = context;
    }

    /**
     * Returns false for any Play Services result other than SUCCESS and logs whether the user
     * could resolve it; nothing is shown to the user.
     */
    private boolean isPlayServicesAvailable(Context context){
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                logger.error("Fialed but isUserRecoverableError...");
            } else {
                logger.error("Failed!");
            }
            return false;
        }
        return true;
    }

    /**
     * Starts token deletion and returns true without waiting for the returned Task, so the true
     * value says nothing about whether deletion succeeded.
     */
    private Boolean deleteToken2() {
        FirebaseMessaging.getInstance().deleteToken();
        return true;
    }


    /**
     * Reads this package's versionCode; a missing package surfaces as an unchecked
     * RuntimeException.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    private SharedPreferences getPreferences(Context context) {
        return this.context.getSharedPreferences("DataboxDefaultPrefs",
                Context.MODE_PRIVATE);
    }

    /**
     * Observable.just receives an already computed value, so deletion runs when this method is
     * called; unregister defers the call so it happens on subscription.
     */
    private Observable<Boolean> deleteTokenTask() {
        return Observable.just(deleteToken2());
    }

    private void registerInBackground() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                registerDevice();
                return "";
            }
        }.execute(null, null, null);
    }

    private void sendRegistrationToServer() {
        ServerUtilities.register(context, registrationId);
    }

    private void storeRegistration(Context context, String regId) {
        SharedPreferences prefs = getPreferences(context);
        int appVersion = getAppVersion(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("registration_id", regId);
        editor.putInt("appVersion", appVersion);
        // commit writes synchronously, and here it runs on the AsyncTask thread rather than the
        // main thread.
        editor.commit();
    }

    private void registerDevice() {
        logger.info("Device registered, registration ID=" + registrationId);
        // The id is sent before it is stored, and it is stored whatever register returns.
        sendRegistrationToServer();
        storeRegistration(context, registrationId);
    }



    public void unregister() {
        // Deletes the token on a background scheduler and only logs the outcome
        Observable.defer(this::deleteTokenTask)
                .subscribeOn(Schedulers.io())
                .subscribe(b -> logger.debug("token deleted"),
                        e -> logger.debug("token not deleted"));
    }

    public String getRegistrationId(){
        SharedPreferences prefs = getPreferences(context);
        String registrationId = prefs.getString("registration_id", "");
        return registrationId;
    }

    public void requestToken() {
        FirebaseMessaging.getInstance().getToken().
                addOnCompleteListener(this);
    }

    @Override
    public void onComplete(Task<String> task) {
        if (!task.isSuccessful()) {
            logger.debug("getInstanceId failed", task.getException());
            return;
        }
        // Get new Instance ID token
        if (!isPlayServicesAvailable(context)) {
            Log.i("", "No valid Google Play Services APK found.");
            return;
        }
        String token = task.getResult();
        if(token==null)
            return;

        logger.debug("Old token:"+getRegistrationId());
        // Returning here when the token matches the stored id avoids re-registering an unchanged
        // token on every request.
        if(getRegistrationId().equals(token))
            return;

        registrationId = token;
        logger.debug("New token:"+registrationId);

        registerInBackground();
    }

    public void setRegistrationId(String i) {
        registrationId = i;
        registerInBackground();
    }
}
