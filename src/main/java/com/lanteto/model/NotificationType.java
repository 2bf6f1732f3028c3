/*
 * Five notification kinds, each with an int id equal to its declaration position, 0 through 4;
 * Count records the same total of five.
 */
package com.lanteto.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

public enum NotificationType {
    EmailNotifications(0),
    SmartAlerts(1),
    PushNotifications(2),
    WeeklySummary(3),
    DailySummary(4);

    /**
     * Count is a literal, so it must be raised by hand whenever a constant is added;
     * values().length gives the live number.
     */
    public static final int Count = 5;
    @NotNull
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    private final int id;

    private NotificationType(int id) {
        this.id = id;
    }

    public final int getId() {
        return this.id;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
