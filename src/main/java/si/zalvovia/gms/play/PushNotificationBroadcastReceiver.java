/*
 * Declares a broadcast receiver whose onReceive has an empty body, so any intent delivered to it
 * is ignored.
 */
package si.zalvovia.gms.play;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.jetbrains.annotations.NotNull;

public final class PushNotificationBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(@NotNull Context context, @NotNull Intent intent) {
    }
}
