/*
 * Checks the first launch without a stored login. Building NewLoginActivity must show the nav
 * host, a pager whose adapter holds five pages, and a visible sign-in button labelled with the
 * sign_in string.
 */
package com.lanteto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.lanteto.ui.login.NewLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void withoutStoredLoginTheLauncherShowsTheWalkthroughAndSignIn() {
        // Fails early if Robolectric built some Application other than the app's own class.
        assertTrue(ApplicationProvider.getApplicationContext() instanceof DataboxApplication);
        NewLoginActivity activity = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        // Flushes posted work so that the pager's adapter and the nav fragments are in place
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.nav_host_fragment).getVisibility());
        RecyclerView pages = activity.findViewById(R.id.presignupPager);
        assertEquals(5, pages.getAdapter().getItemCount());
        TextView signIn = activity.findViewById(R.id.signinButton);
        assertEquals(activity.getString(R.string.sign_in), signIn.getText().toString());
        assertTrue(signIn.isShown());
    }
}
