/*
 * Declares the activity-level component contract as one abstract type. It joins the app's
 * per-screen injector interfaces with the Hilt activity component, the ViewModel-factory entry
 * point and the fragment-builder entry point, so one concrete subclass can serve every activity.
 */
package com.lanteto;

import com.lanteto.ui.account.about.AccountAboutActivityInjector;
import com.lanteto.ui.account.accountswitch.SwitchAccountInjector;
import com.lanteto.ui.account.helpandsupport.AccountHelpAndSupportInjector;
import com.lanteto.ui.account.notifications.AccountNotificationsInjector;
import com.lanteto.ui.account.profile.AccountProfileActivityInjector;
import com.lanteto.ui.boards.filter.BoardsFilterActivityInjector;
import com.lanteto.ui.login.NewLoginActivityInjector;
import com.lanteto.ui.main.MainActivityInjector;

/**
 * ApplicationComponentImpl.ActivityComponentImpl is the subclass that fills in each inherited
 * inject method and the fragment builder.
 */
public abstract class ActivityInjectorBase implements AccountAboutActivityInjector,
    SwitchAccountInjector,
    AccountHelpAndSupportInjector,
    AccountNotificationsInjector,
    AccountProfileActivityInjector,
    BoardsFilterActivityInjector,
    NewLoginActivityInjector,
    MainActivityInjector,
    dagger.hilt.android.components.ActivityComponent,
    dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.ActivityEntryPoint,
    dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint,
    dagger.hilt.internal.GeneratedComponent {
}
