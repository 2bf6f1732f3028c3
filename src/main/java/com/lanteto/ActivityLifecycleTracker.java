/*
 * Counts activity lifecycle events for the whole process and turns them into app-level signals.
 * Listeners hear onForeground when an activity is created while none is alive, and onBackground
 * when the last live one is destroyed. Resume and pause counts answer isForeground. Each creation
 * of the main screen sends one analytics open event, chosen from its launch extras. One lazily
 * created instance is shared through getInstance.
 */
package com.lanteto;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.lanteto.analytics.Tracker;
import com.lanteto.ui.main.NewMainActivity;
import com.lanteto.ui.notifications.NotificationType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is responsible for keeping track of the currently presented activities
 */
public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    public static final @NotNull Companion Companion = new Companion();
    /**
     * Holds the shared tracker. It is set on the first Companion.getInstance call and reused
     * afterwards, so registration and callbacks go through this one object.
     */
    private static @Nullable ActivityLifecycleTracker instance;

    private static final Logger LOG = LoggerFactory.getLogger(ActivityLifecycleTracker.class);

    @Nullable
    public static ActivityLifecycleTracker getInstance() {
        return Companion.getInstance();
    }

    /**
     * Receives transitions derived from activity creation and destruction counts, not from resume
     * or pause.
     */
    public interface ForegroundListener {
        void onForeground();
        void onBackground();
    }

    private ActivityLifecycleTracker() {  }

    private final @NotNull List<ForegroundListener> callbacks = new ArrayList<>();

    /**
     * Skips a listener that is already present (compared by equals), so repeated registration
     * never doubles notifications. Returns the tracker so calls can be chained.
     */
    public final @NotNull ActivityLifecycleTracker addCallback(@NotNull ActivityLifecycleTracker.ForegroundListener callback) {
        if (callbacks.contains(callback) == false) {
            this.callbacks.add(callback);
        }
        return this;
    }

    /**
     * Running totals since the tracker was created. Created minus destroyed is the number of live
     * activities, and resumed against paused tells whether one is in front.
     */
    private int createdCount = 0;
    private int destroyedCount = 0;
    private int resumedCount = 0;
    private int pausedCount = 0;

    /**
     * True while more resumes than pauses have been seen. For example, 3 resumed and 2 paused
     * means one activity is currently resumed.
     */
    public final boolean isForeground() {
        return this.resumedCount > this.pausedCount;
    }

    @Override
    public void onActivityCreated(@NotNull Activity activity, @Nullable Bundle savedInstanceState) {
        // Equal counts mean no activity is alive, so this creation starts a new session; the check
        // runs before the increment. Example: creating A at 0 and 0 fires onForeground and makes
        // created 1, while creating B at 1 and 0 fires nothing.
        if (this.createdCount == this.destroyedCount) {
            final Iterator iterator = (Iterator)this.callbacks.iterator();
            while (true) {
                if (iterator.hasNext()) {
                    Object element = iterator.next();
                    ((ActivityLifecycleTracker.ForegroundListener)element).onForeground();
                } else {
                    break;
                }
            }
        }
        this.createdCount = this.createdCount + 1;

        // Report how the main screen was opened, depending on the notification that launched it
        if (activity instanceof NewMainActivity) {
            // A main screen opened with no extras counts as a plain Open.
            final Bundle extras = ((NewMainActivity)activity).getIntent().getExtras();

            if (extras == null) {
                Tracker.getInstance().trackEvent("Open");
            } else {
                final Bundle bundle = ((NewMainActivity)activity).getIntent().getExtras();

                if (bundle != null) {
                    if (bundle.containsKey("MESSAGE_TYPE")) {
                        final Object value = bundle.get("MESSAGE_TYPE");

                        // A MESSAGE_TYPE holding anything other than an Integer becomes null and
                        // falls through to the plain Open event.
                        final Integer type = value instanceof Integer ? (Integer)value :  null;

                        // Integer ids matching the Scorecard or SmartAlert notification get their
                        // own event name with a type property. Any other id logs a plain Open.
                        if (type != null && type == NotificationType.Scorecard.getId()) {
                            Tracker.getInstance().trackEventWithProps("Open via Scorecard", MapsKt.mapOf(TuplesKt.to("type", "app open")));
                        } else {
                            if (type != null && type == NotificationType.SmartAlert.getId()) {
                                Tracker.getInstance().trackEventWithProps("Open via Alert", MapsKt.mapOf(TuplesKt.to("type", "app open")));
                            } else {
                                Tracker.getInstance().trackEvent("Open");
                            }
                        }
                    } else {
                        Tracker.getInstance().trackEvent("Open");
                    }
                }
            }
        }
    }

    @Override
    public void onActivityDestroyed(@NotNull Activity activity) {
        // The count is raised before the comparison, so the destruction that brings destroyed up
        // to created fires onBackground. Continuing the example: destroying A gives 1 of 2, and
        // destroying B gives 2 of 2, which notifies the listeners.
        this.destroyedCount = this.destroyedCount + 1;
        if (this.destroyedCount == this.createdCount) {
            Iterator iterator = (Iterator)this.callbacks.iterator();
            while (true) {
                if (iterator.hasNext()) {
                    Object element = iterator.next();
                    ((ActivityLifecycleTracker.ForegroundListener)element).onBackground();
                } else {
                    break;
                }
            }
        }
    }

    @Override
    public void onActivityPaused(@NotNull Activity activity) {
        // Pauses and resumes only feed isForeground and never notify listeners.
        this.pausedCount = this.pausedCount + 1;
    }

    @Override
    public void onActivityResumed(@NotNull Activity activity) {
        this.resumedCount = this.resumedCount + 1;
    }

    @Override
    public void onActivitySaveInstanceState(@NotNull Activity activity, @NotNull Bundle outState) {
    }

    @Override
    public void onActivityStarted(@NotNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NotNull Activity activity) {
    }

    public static final class Companion {
        /**
         * Creates the tracker on the first call. Every later call returns that same instance.
         */
        public final @Nullable ActivityLifecycleTracker getInstance() {
            if (ActivityLifecycleTracker.instance == null) {
                ActivityLifecycleTracker.instance = new ActivityLifecycleTracker();
            }

            return ActivityLifecycleTracker.instance;
        }

        private Companion() {
        }
    }
}
