/*
 * Base for trackers with a lazily created singleton, an enable flag and an init that stores the
 * Android context before passing the user and super-properties to the subclass.
 */
package com.lanteto.analytics;

import android.content.Context;

import com.lanteto.model.User;

import java.util.Map;

public abstract class Tracker {

  protected Context context;
  private boolean enabled = false;
  private static Tracker instance;

  /**
   * The first call creates an AppTracker, and later calls return that same object.
   */
  public static Tracker getInstance() {
    if (instance == null) {
      instance = new AppTracker();
    }
    return instance;
  }

  public abstract void trackEvent(String name);

  public abstract void trackEventWithProps(String name, Map<String, Object> props);

  public abstract void trackScreen(String name);

  public abstract void flush();

  public void disable() {
    enabled = false;
  }

  public void enable() {
    enabled = true;
  }

  public boolean isEnabled() {
    return true;
  }

  public final void init(Context context, User user, Map<String, Object> superProperties) {
    // Set before onInit because the subclass reads context while initialising.
    this.context = context;
    onInit(user, superProperties);
  }

  protected abstract void onInit(User user, Map<String, Object> superProperties);

}
