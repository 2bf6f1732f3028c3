/*
 * Base fragment that inflates a view binding through a supplied inflate function and exposes it
 * only between onCreateView and onDestroyView. It also shares NewMainActivityVM with the host
 * activity. After the view is created it runs the subclass's initViews. If getViewModel returns a
 * model with an access-denied LiveData, it observes that data and logs out on true. Logging out
 * ends the view model's session, starts NewLoginActivity and finishes the current activity.
 */
package com.lanteto.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import androidx.viewbinding.ViewBinding;

import com.lanteto.ui.login.NewLoginActivity;
import com.lanteto.ui.main.NewMainActivityVM;

import kotlin.Lazy;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BaseBindingFragment<VM extends BaseViewModel, VB extends ViewBinding>
  extends Fragment {
  @Nullable
  private VM viewModel;
  @Nullable
  private VB binding;
  @NotNull
  private final Function3<LayoutInflater, ViewGroup, Boolean, VB> inflater;
  @NotNull
  private final Lazy mainViewModelHolder;

  public BaseBindingFragment(@NotNull Function3<? super LayoutInflater, ? super ViewGroup, ? super Boolean, ? extends VB> inflate) {
    Intrinsics.checkNotNullParameter(inflate, "inflate");
    this.inflater = (Function3<LayoutInflater, ViewGroup, Boolean, VB>) inflate;
    // The lazy resolves the main view model from the activity's store and factory only on the
    // first getMainViewModel call, so construction does not need an attached activity.
    mainViewModelHolder = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(NewMainActivityVM.class),
      new ActivityStoreSupplier(this),
      new ActivityFactorySupplier(this));
  }

  private static final void onLogoutChanged(BaseBindingFragment this$0, Boolean it) {
    Intrinsics.checkNotNullParameter(this$0, "this$0");
    Intrinsics.checkNotNullExpressionValue(it, "it");
    // Only true triggers logout, and false is ignored.
    if (it.booleanValue()) {
      this$0.logout();
    }
  }

  /**
   * Throws NullPointerException before onCreateView or after onDestroyView, because the binding is
   * null outside that window.
   */
  @NotNull
  public final VB getBinding() {
    VB vB = binding;
    Intrinsics.checkNotNull(vB);
    return vB;
  }

  @NotNull
  protected final NewMainActivityVM getMainViewModel() {
    return (NewMainActivityVM) mainViewModelHolder.getValue();
  }

  /**
   * onViewCreated and logout read the view model through this overridable method. A null result
   * skips both the access-denied observer and the view model logout step.
   */
  @Nullable
  protected VM getViewModel() {
    return viewModel;
  }

  public abstract void initViews();

  public final void logout() {
    VM vm = getViewModel();
    if (vm != null) {
      vm.logout();
    }
    // The view model's logout runs first, and only when getViewModel is non-null. After it the
    // login screen is started and the host activity finished.
    Intent intent = new Intent(requireContext(), NewLoginActivity.class);
    intent.setFlags(268468224);
    startActivity(intent);
    requireActivity().finish();
  }

  @Override
  @Nullable
  public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(inflater, "inflater");
    // attachToParent is false because the fragment manager adds the returned root to the container
    // itself.
    binding = this.inflater.invoke(inflater, container, Boolean.FALSE);
    return getBinding().getRoot();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Dropping the binding stops the fragment from holding destroyed views, since the fragment
    // itself can outlive its view.
    binding = null;
  }

  @Override
  public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(view, "view");
    super.onViewCreated(view, savedInstanceState);
    initViews();
    VM vm = getViewModel();
    if (vm == null) {
      return;
    }
    LiveData<Boolean> accessDeniedLiveData = vm.getAccessDeniedLiveData();
    if (accessDeniedLiveData == null) {
      return;
    }
    // The observer is bound to the view lifecycle, so it stops with the view, and each recreated
    // view registers a fresh observer.
    accessDeniedLiveData.observe(getViewLifecycleOwner(), (Observer<Boolean>) (it) -> onLogoutChanged(this, it));
  }
}
