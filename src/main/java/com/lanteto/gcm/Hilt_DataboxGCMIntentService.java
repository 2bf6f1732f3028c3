package com.lanteto.gcm;

import components.Casts;
import components.GeneratedComponent;

import si.zalvovia.gms.play.FirebaseMessageService;

public abstract class Hilt_DataboxGCMIntentService extends FirebaseMessageService
{
    private boolean injected = false;

    Hilt_DataboxGCMIntentService()
    {

    }

    @Override
    protected void inject()
    {
        // Flag set before injecting, so later calls skip injection.
        if (!injected)
        {
            injected = true;
            ((DataboxGCMIntentServiceInjector) ((GeneratedComponent) Casts.cast(this)).getComponent()).inject((DataboxGCMIntentService) Casts.cast(this));
        }
    }

    @Override
    public void onCreate()
    {
        // Inject before super.onCreate() so injected fields are ready once the base service
        // starts.
        inject();
        super.onCreate();
    }
}
