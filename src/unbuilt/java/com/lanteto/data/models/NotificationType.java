/*
 * Notification kinds, each carrying a numeric id equal to its declaration position, with Count
 * holding the number of constants.
 */
package com.lanteto.data.models;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

public enum NotificationType {
    EmailNotifications(0),
    SmartAlerts(1),
    PushNotifications(2),
    WeeklySummary(3),
    DailySummary(4);

    /**
     * Count is a literal, so it has to be raised by hand whenever a constant is added.
     */
    public static final int Count = 5;
    private final int id;

    NotificationType(int anInt) {
        id = anInt;
    }

    public final int getId() {
        return id;
    }

    @NotNull
    public static final NotificationType.Companion Companion = new NotificationType.Companion(null);
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}
    }
}
