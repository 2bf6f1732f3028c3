/*
 * Asks three widget providers to refresh by sending each of them an explicit broadcast with action
 * "update_widget". Each broadcast goes through a PendingIntent with its own request code (1, 2 and
 * 3), so the three intents don't collapse into one shared PendingIntent.
 */
package com.lanteto.charts;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.lanteto.ui.widgets.metrics.resizable.ResizableMetricsWidget;
import com.lanteto.ui.widgets.metrics.single.SingleMetricWidget;
import com.lanteto.ui.widgets.metrics.topthree.TopThreeMetricsWidget;

import org.jetbrains.annotations.NotNull;

public final class WidgetUpdater {
    @NotNull
    public static final WidgetUpdater INSTANCE = new WidgetUpdater();

    public final void updateAllWidgets(@NotNull Context context) {
        try {
            Intent s = new Intent(context, SingleMetricWidget.class);
            s.setAction("update_widget");
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, s, 67108864);
            pendingIntent.send();

            pendingIntent = PendingIntent.getBroadcast(context,2, new Intent(context, TopThreeMetricsWidget.class).setAction("update_widget"), 67108864);
            pendingIntent.send();

            pendingIntent = PendingIntent.getBroadcast(context, 3, new Intent(context, ResizableMetricsWidget.class).setAction("update_widget"), 67108864);
            pendingIntent.send();
        } catch (Throwable throwable) {
            // PendingIntent.send declares a checked CanceledException. Any failure, including that
            // one, is rethrown unchanged, so this method needs no throws clause.
            throw rethrowUnchecked(throwable);
        }
    }

    // Rethrows the original exception as is, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to the type parameter is erased and never checked at runtime, so the original
        // checked exception escapes as is. The RuntimeException return type only lets callers
        // write throw.
        throw (T) thrown;
    }

    private WidgetUpdater() {
    }
}
