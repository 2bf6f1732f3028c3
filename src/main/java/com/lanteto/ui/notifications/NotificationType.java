/*
 * Notification kinds with fixed integer ids. loadNotifications matches an incoming MESSAGE_TYPE
 * against the Scorecard and SmartAlert ids.
 */
package com.lanteto.ui.notifications;

public enum NotificationType {
    Message(1),
    RichMessage(2),
    Scorecard(3),
    SmartAlert(4),
    DataUpdate(5),
    Comment(6),
    Invite(7),
    WeeklySummary(8);
    
    private final int id;

    NotificationType(int id) {
        this.id = id;
    }

    public final int getId() {
        return this.id;
    }
}
