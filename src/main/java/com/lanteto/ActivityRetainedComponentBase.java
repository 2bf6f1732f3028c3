/*
 * Gathers the Hilt contracts for the component that outlives an activity's configuration changes:
 * access to the activity builder, its retained lifecycle, and generated-component marking.
 */
package com.lanteto;

public abstract class ActivityRetainedComponentBase implements dagger.hilt.android.components.ActivityRetainedComponent,
    dagger.hilt.android.internal.managers.ActivityComponentManager.ActivityComponentBuilderEntryPoint,
    dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
    dagger.hilt.internal.GeneratedComponent {
}
