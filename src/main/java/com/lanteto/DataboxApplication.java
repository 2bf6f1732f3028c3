/*
 * Builds the single DataboxSession when the process starts and wires up the services the screens
 * depend on. onCreate creates the session from a preferences-backed store and the API_KEY SDK
 * property. It then starts the tracker only when a stored login has a user, registers the
 * activity-lifecycle tracker and the lock-screen observer, creates the notification channel and
 * applies the saved night mode. The four session getters return the same instance, so every caller
 * shares one session whichever name it uses.
 */
package com.lanteto;

import android.app.job.JobScheduler;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.ProcessLifecycleOwner;

import java.util.HashMap;

import com.lanteto.analytics.Tracker;
import com.lanteto.api.SdkConfig;
import com.lanteto.data.DataboxSession;
import com.lanteto.data.PreferencesSessionStore;
import com.lanteto.model.Login;
import com.lanteto.ui.activity.AppPreferences;
import com.lanteto.ui.lockscreen.AppLifecycleObserver;

import si.zalvovia.gms.play.FirebaseMessageService;

/**
 * The application: holds the one DataboxSession (login kept in the preferences) and registers what
 * the screens rely on: the activity tracker, the lock-screen observer, the notification channel and
 * the stored night mode.
 */
public class DataboxApplication extends GeneratedApplicationBase {
    /**
     * Null until onCreate runs; afterwards each getter below hands out this same object.
     */
    private DataboxSession session;

    @Override
    public void onCreate() {
        super.onCreate();
        session = new DataboxSession(new PreferencesSessionStore(this),
                (String) SdkConfig.getInstance().getAllProperties().get("API_KEY"));
        // When no login is stored, or the stored one has no user, the tracker is not initialised
        // here.
        final Login login = session.getLogin();
        if (login != null && login.getUser() != null) {
            Tracker.getInstance().init(this, login.getUser(), new HashMap<>());
        }
        registerActivityLifecycleCallbacks(ActivityLifecycleTracker.getInstance());
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppLifecycleObserver());
        FirebaseMessageService.Companion.createNotificationChannel(this);
        final int theme = new AppPreferences(this).getAppTheme();
        // A stored theme of -1 is skipped, leaving AppCompat's default night mode as it is.
        if (theme != -1) {
            AppCompatDelegate.setDefaultNightMode(theme);
        }
    }

    public DataboxSession getSession() {
        return session;
    }

    public DataboxSession getDataCollector() {
        return session;
    }

    public DataboxSession getSdk() {
        return session;
    }

    public DataboxSession getLoginManager() {
        return session;
    }

    /**
     * Looked up from the system on each call rather than cached.
     */
    public JobScheduler getJobManager() {
        return getSystemService(JobScheduler.class);
    }
}
