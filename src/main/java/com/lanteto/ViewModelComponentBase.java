/*
 * Declares the ViewModel component contract that exposes Hilt's ViewModel provider map.
 */
package com.lanteto;

public abstract class ViewModelComponentBase implements dagger.hilt.android.components.ViewModelComponent,
    dagger.hilt.android.internal.lifecycle.HiltViewModelFactory.ViewModelFactoriesEntryPoint,
    dagger.hilt.internal.GeneratedComponent {
}
