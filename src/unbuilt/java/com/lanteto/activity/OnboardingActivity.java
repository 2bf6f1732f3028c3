/*
 * Shows an onboarding fragment. When the fragment reports that it is finished, the activity opens
 * the connect screen marked as coming from signup and closes itself. Pressing back also closes the
 * activity, whatever fragment state is showing.
 */
package com.lanteto.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lanteto.DataboxApplication;
import com.lanteto.R;
import com.lanteto.fragment.onboarding.OnboardingFragment;
import com.lanteto.fragment.onboarding.OnboardingStepFragment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OnboardingActivity extends BaseActivity {

    final static Logger logger = LoggerFactory.getLogger(OnboardingActivity.class);

    private OnboardingFragment onboardingFragment;

    @Override
    public void onBackPressed() {

        // Finishing directly means back never pops the back-stack entry that onCreate adds, so one
        // press always leaves onboarding.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_onboarding);

        DataboxApplication app = (DataboxApplication)this.getApplication();
        app.getDataService();

        this.onboardingFragment = new OnboardingFragment();
        // The listener must be set before the fragment is added, so that its completion reaches
        // openConnectScreen.
        this.onboardingFragment.setListener(this.fragmentListener);

        FragmentTransaction transaction = this.getSupportFragmentManager().a();
        transaction.a(R.id.fragment, this.onboardingFragment);
        transaction.a("");

        transaction.a();
    }

    /*
     * Fragment listener
     */
    private OnboardingStepFragment.Listener fragmentListener = new OnboardingStepFragment.Listener() {

        @Override
        public void onFragmentFinished(Fragment fragment, Bundle options) {

            // Only a finished OnboardingFragment leads on; reports from other fragment types are
            // ignored.
            if (fragment instanceof OnboardingFragment) {

                openConnectScreen(options);
            }
        }
    };

    private void openConnectScreen(Bundle args) {

        final Intent intent = new Intent(this, ConnectActivity.class);
        // The "fromSignup" extra is always true here. finish() after startActivity removes
        // onboarding, so back from the connect screen does not come back to it.
        intent.putExtra("fromSignup", true);

        startActivity(intent);
        finish();
    }
}
