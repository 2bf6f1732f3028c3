/*
 * Runs as a Robolectric test but asserts nothing; its result is the console lines it prints.
 * TestServer.start runs first, so the app's environment already points at the server when the
 * launcher activity is built. The finally block stops the server even when launching throws. print
 * walks the decor view depth-first, so texts come out in view-tree order.
 */
package com.lanteto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.lanteto.stubs.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command (not part of the test run): starts the stand-in server, points the app
 * at it, launches the manifest's launcher activity under Robolectric and prints what the first
 * screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = TestServer.start();
        try {
            Context context = ApplicationProvider.getApplicationContext();
            // The launcher comes from the package manager instead of being named here, so
            // whichever activity the manifest marks as launcher is started. If there is none,
            // launch is null and the next line throws.
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Class<? extends Activity> launcher =
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            // Runs posted main-looper work so that the first screen's texts are set before
            // printing.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Server: " + server.url() + "  App: " + context.getClass().getSimpleName()
                    + "  Screen: " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView());
        } finally {
            server.stop();
        }
    }

    private static void print(View view) {
        // A view that is not shown is dropped along with its whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
