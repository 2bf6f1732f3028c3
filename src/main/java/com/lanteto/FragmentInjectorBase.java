/*
 * Declares the fragment-level component contract: the five fragment injector interfaces plus the
 * Hilt fragment component and its ViewModel-factory entry point. One subclass inside
 * ApplicationComponentImpl implements all of them.
 */
package com.lanteto;

import com.lanteto.ui.account.AccountFragmentInjector;
import com.lanteto.ui.account.profile.AccountProfileFragmentInjector;
import com.lanteto.ui.boards.BoardsFragmentInjector;
import com.lanteto.ui.boards.filter.BoardsFilterFragmentInjector;
import com.lanteto.ui.login.LoginFragmentInjector;

public abstract class FragmentInjectorBase implements AccountFragmentInjector,
    AccountProfileFragmentInjector,
    BoardsFragmentInjector,
    BoardsFilterFragmentInjector,
    LoginFragmentInjector,
    dagger.hilt.android.components.FragmentComponent,
    dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.FragmentEntryPoint,
    dagger.hilt.internal.GeneratedComponent {
}
