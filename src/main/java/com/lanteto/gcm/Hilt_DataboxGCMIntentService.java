/*
 * Injects dependencies into the messaging service when it is created. onCreate calls inject first.
 * inject treats this object as a component manager, takes its generated component and hands it the
 * DataboxGCMIntentService instance.
 */
package com.lanteto.gcm;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;

import si.zalvovia.gms.play.FirebaseMessageService;

public abstract class Hilt_DataboxGCMIntentService extends FirebaseMessageService
{
    private boolean injected = false;

    Hilt_DataboxGCMIntentService()
    {

    }

    protected void inject()
    {
        // The flag means a repeated call to inject does nothing.
        if (!injected)
        {
            injected = true;
            ((DataboxGCMIntentServiceInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((DataboxGCMIntentService) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onCreate()
    {
        // Injecting before super.onCreate means the fields are filled before the base-class setup
        // runs.
        inject();
        super.onCreate();
    }
}
