/*
 * View model for the notifications tab that adds nothing to BaseViewModel. It only passes the
 * Application to the superclass and checks it is non-null.
 */
package com.lanteto.ui.notifications;

import android.app.Application;

import com.lanteto.ui.common.BaseViewModel;

import kotlin.jvm.internal.Intrinsics;

public final class NotificationsViewModel extends BaseViewModel {
    public NotificationsViewModel(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
    }
}
