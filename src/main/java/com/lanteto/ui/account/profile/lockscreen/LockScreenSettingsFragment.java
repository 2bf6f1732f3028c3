/*
 * Shows the lock-screen settings screen. The toolbar is wired to fragment navigation, and three
 * rows navigate to set, remove or change the passcode. Which rows are visible depends on whether a
 * passcode is stored. The view model is created lazily and scoped to this fragment's own
 * ViewModelStore through FragmentProvider and ViewModelStoreProvider.
 */
package com.lanteto.ui.account.profile.lockscreen;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.navigation.fragment.NavHostFragment;

import com.lanteto.binding.LockScreenSettingsBinding;
import com.lanteto.ui.common.BaseBindingFragment;
import com.lanteto.util.NavigationExtensionsKt;
import com.lanteto.util.ViewExtensionsKt;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textview.MaterialTextView;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LockScreenSettingsFragment extends BaseBindingFragment<LockScreenSettingsViewModel, LockScreenSettingsBinding> {
    @NotNull
    private final Lazy viewModel;

    public LockScreenSettingsFragment() {
        super(BindingInflater.INSTANCE);

        final FragmentProvider fragmentProvider = new FragmentProvider(this);
        // A null factory producer leaves creation to the fragment's default view model factory.
        this.viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(LockScreenSettingsViewModel.class), new ViewModelStoreProvider(fragmentProvider), null);
    }

    private static final void onSetPasscodeClick(LockScreenSettingsFragment this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // Each handler looks up the NavController at click time through NavHostFragment.
        NavHostFragment.findNavController(this$0).navigate(LockScreenNavActions.getSetPasscodeAction());
    }

    private static final void onRemovePasscodeClick(LockScreenSettingsFragment this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        NavHostFragment.findNavController(this$0).navigate(LockScreenNavActions.getRemovePasscodeAction());
    }

    private static final void onChangePasscodeClick(LockScreenSettingsFragment this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        NavHostFragment.findNavController(this$0).navigate(LockScreenNavActions.getChangePasscodeAction());
    }

    @NotNull
    @Override
    protected LockScreenSettingsViewModel getViewModel() {
        return (LockScreenSettingsViewModel)this.viewModel.getValue();
    }

    @Override
    public void onViewCreated(@NotNull final View view, @Nullable final Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);

        MaterialToolbar toolbar = ((LockScreenSettingsBinding) getBinding()).toolbar;
        Intrinsics.checkNotNullExpressionValue(toolbar, "binding.toolbar");
        NavigationExtensionsKt.setupFragmentNavigation(this, toolbar);

        // The listeners capture this fragment and forward to static handlers, each of which
        // navigates with one LockScreenNavActions direction.
        LockScreenSettingsFragment fragment = this;
        // Event Registration
        getBinding().setPasscode.setOnClickListener(v -> onSetPasscodeClick(fragment, v));
        getBinding().removePasscode.setOnClickListener(v -> onRemovePasscodeClick(fragment, v));
        getBinding().changePasscode.setOnClickListener(v -> onChangePasscodeClick(fragment, v));

        // Visibility is computed each time the view is created, from the stored state at that
        // moment. For example, with a passcode stored, the set row is hidden while the remove and
        // change rows are shown.
        boolean hasPass = getViewModel().hasPasscode();
        MaterialTextView setPasscode = getBinding().setPasscode;
        Intrinsics.checkNotNullExpressionValue(setPasscode, "binding.setPasscode");
        ViewExtensionsKt.setVisible(setPasscode, !hasPass);
        MaterialTextView removePasscode = getBinding().removePasscode;
        Intrinsics.checkNotNullExpressionValue(removePasscode, "binding.removePasscode");
        ViewExtensionsKt.setVisible(removePasscode, hasPass);
        MaterialTextView changePasscode = getBinding().changePasscode;
        Intrinsics.checkNotNullExpressionValue(changePasscode, "binding.changePasscode");
        ViewExtensionsKt.setVisible(changePasscode,  hasPass);
    }

    /**
     * Left empty because this screen does all its view setup in onViewCreated.
     */
    @Override
    public void initViews() {

    }
}
