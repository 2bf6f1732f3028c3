/*
 * Builds the intent that starts Google Sign-In, asking for email, profile, an ID token and a
 * server auth code for one server client ID, optionally preset to a known account. It also reads
 * the chosen account name back from a result intent's extras.
 */
package com.lanteto.util2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoogleSignInHelper {
    /**
     * Only a weak reference to the client is kept, so the client can be garbage-collected at any
     * time.
     */
    private static WeakReference<GoogleSignInClient> clientRef;
    @NotNull
    public static final GoogleSignInHelper INSTANCE = new GoogleSignInHelper();

    @Nullable
    public final String getAccountName(@NotNull Intent data) {
        Bundle extras = data.getExtras();
        // Returns null when the result intent has no extras; the key is the standard account-name
        // extra.
        return extras == null ? null : extras.getString("authAccount");
    }


    @Nullable
    public final Intent getSignInIntent(@NotNull Activity activity, @Nullable String accountName) {
        // The false argument means the auth code isn't forced to come with a refresh token on
        // every sign-in.
        GoogleSignInOptions.Builder opts = (new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)).requestEmail().requestProfile().requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com").requestServerAuthCode("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com", false);
        if (accountName != null) {
            opts.setAccountName(accountName);
        }

        // The client is read back through the weak reference straight away; if it has already been
        // collected, null is returned instead of an intent.
        clientRef = new WeakReference<>(GoogleSignIn.getClient(activity, opts.build()));

        GoogleSignInClient client = clientRef.get();
        return client != null ? client.getSignInIntent() : null;
    }

    private GoogleSignInHelper() {
    }

}
