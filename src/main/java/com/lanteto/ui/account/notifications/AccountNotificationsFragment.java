/*
 * Serves as the first screen of the notifications navigation graph, with two rows that lead to the
 * alerts and scorecards destinations. The constructor passes the binding's inflate method to
 * BaseBindingFragment. In onViewCreated, after the base class has run, the toolbar is linked to
 * navigation and the click listeners are attached. initViews has nothing to set up here.
 */
package com.lanteto.ui.account.notifications;

import android.os.Bundle;
import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import com.lanteto.R;
import com.lanteto.binding.NotificationsBinding;
import com.lanteto.ui.common.BaseBindingFragment;
import com.lanteto.ui.common.BaseViewModel;
import com.lanteto.util.NavigationExtensionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Start of the notifications graph: one row opens the alerts list, the other the scorecards list.
 */
public final class AccountNotificationsFragment extends BaseBindingFragment<BaseViewModel, NotificationsBinding> {

    public AccountNotificationsFragment() {
        super(NotificationsBinding::inflate);
    }

    @Override
    public void initViews() {
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NavigationExtensionsKt.setupFragmentNavigation(this, getBinding().toolbar);
        // showAlerts and showScorecards are action ids in the graph that
        // AccountNotificationsActivity sets; navigate throws IllegalArgumentException when the
        // current destination does not know the id.
        getBinding().alertsAll.setOnClickListener(v -> NavHostFragment.findNavController(this).navigate(R.id.showAlerts));
        getBinding().scorecardsAll.setOnClickListener(v -> NavHostFragment.findNavController(this).navigate(R.id.showScorecards));
    }
}
