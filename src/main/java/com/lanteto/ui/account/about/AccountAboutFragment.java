/*
 * Shows the About screen. It sets up toolbar navigation, records a screen view, and wires each row
 * of the binding to an outside action: opening links, composing email, or opening the store
 * listing. It also displays the app version. Tapping the version opens a dialog showing the
 * current API URL. The email and store launches catch ActivityNotFoundException and only log it.
 */
package com.lanteto.ui.account.about;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.lanteto.analytics.Tracker;
import com.lanteto.api.SdkConfig;
import com.lanteto.binding.FragmentAccountAboutBinding;
import com.lanteto.ui.common.BaseBindingFragment;
import com.lanteto.ui.common.BaseViewModel;
import com.lanteto.util.NavigationExtensionsKt;
import com.google.android.material.appbar.MaterialToolbar;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AccountAboutFragment extends BaseBindingFragment<BaseViewModel, FragmentAccountAboutBinding> {

  public AccountAboutFragment() {
    // Passes the shared inflater function so the base class can build FragmentAccountAboutBinding.
    super(AccountAboutInflater.INSTANCE);
  }

  @Override
  public void initViews() {
  }

  @Override
  public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    MaterialToolbar toolbar = getBinding().toolbar;
    NavigationExtensionsKt.setupFragmentNavigation(this, toolbar);

    Tracker.getInstance().trackScreen("About");

    getBinding().twitter.setOnClickListener(v -> {
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setData(Uri.parse("https://twitter.com/statboardhq"));
      startActivity(intent);
    });

    getBinding().website.setOnClickListener(v -> {
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setData(Uri.parse("https://statboard.example"));
      startActivity(intent);
    });

    getBinding().email.setOnClickListener(v -> sendEmail("hi@statboard.example", ""));

    // The empty address leaves the recipient for the user to pick, and the subject prefills the
    // message.
    getBinding().tellAFriend.setOnClickListener(v -> sendEmail("", "Check out Statboard"));

    // If no app handles market: URIs, the exception is caught and logged instead of crashing.
    getBinding().review.setOnClickListener(v -> {
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setData(Uri.parse("market://details?id=com.lanteto"));
      try {
        startActivity(intent);
      } catch (ActivityNotFoundException e) {
        Log.i("statboard", "Activity not found.");
      }
    });

    // Stays empty if the package lookup fails, so the view shows a blank version.
    String version = "";
    try {
      version = requireActivity().getPackageManager().getPackageInfo(requireActivity().getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException ignored) {
    }
    getBinding().version.setText(version);

    getBinding().version.setOnClickListener(v -> new AlertDialog.Builder(requireContext())
        .setPositiveButton("OK", (dialog, which) -> dialog.dismiss())
        .setTitle("Endpoint")
        .setMessage(SdkConfig.getEnvironment().getApiUrl())
        .create().show());
  }

  private void sendEmail(String email, String subject) {
    Intent intent = new Intent(Intent.ACTION_SENDTO);
    // The subject is URL-encoded, so "Check out Statboard" yields
    // mailto:?subject=Check%20out%20Statboard.
    intent.setData(Uri.parse("mailto:" + email + "?subject=" + Uri.encode(subject)));
    try {
      startActivity(intent);
    } catch (ActivityNotFoundException e) {
      Log.i("statboard", "Activity not found.");
    }
  }
}
