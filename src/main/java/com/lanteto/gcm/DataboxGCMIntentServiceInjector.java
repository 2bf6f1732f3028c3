/*
 * Declares the one call that injects dependencies into a DataboxGCMIntentService.
 */
package com.lanteto.gcm;

public interface DataboxGCMIntentServiceInjector {
    void inject(DataboxGCMIntentService databoxGCMIntentService);
}
