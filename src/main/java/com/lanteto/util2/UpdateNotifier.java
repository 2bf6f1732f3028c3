/*
 * Saves an unopened-activity count to the app preferences, then passes the count to each non-null
 * listener in a static list. An exception from one listener is printed, and the remaining
 * listeners still run.
 */
package com.lanteto.util2;

import android.content.Context;

import com.lanteto.ui.activity.AppPreferences;

import java.util.ArrayList;
import java.util.List;

public class UpdateNotifier  {

	static private List<UpdateNotifier.Listener> listeners = new ArrayList<UpdateNotifier.Listener>();

    public interface Listener {
        void onUpdate(int count);
    }

	public static void notifyWidgetUpdate(int count, Context context) {
        AppPreferences appPreferences = new AppPreferences(context);
        appPreferences.setUnopenedActivities(count);

        for (UpdateNotifier.Listener listener : listeners) {
            if (listener != null) {
                try {
                    listener.onUpdate(count);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
	}

}
