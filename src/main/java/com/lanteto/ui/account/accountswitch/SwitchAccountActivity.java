/*
 * Shows the session's spaces as a single-choice list, with enterprise spaces first and the current
 * space checked. A tap on a deleted space only opens a dialog. Any other tap runs
 * DataboxSession.switchSpace on an IO thread. When the switch succeeds, onSpaceSwitched shows the
 * loader, clears the biometric manager, starts NewMainActivity in a fresh task and finishes this
 * screen. A failed switch shows a dialog. The adapter's names and the click positions both index
 * the one sorted userSpaces list, so the three must stay in the same order.
 */
package com.lanteto.ui.account.accountswitch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lanteto.DataboxApplication;
import com.lanteto.R;
import com.lanteto.binding.SwitchAccountBinding;
import com.lanteto.data.DataboxSession;
import com.lanteto.dialog.DialogBuilder;
import com.lanteto.model.Login;
import com.lanteto.model.UserSpace;
import com.lanteto.ui.main.NewMainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Lists the signed-in user's spaces. Tapping one switches the session to that space and restarts
 * the main screen in a fresh task.
 */
public final class SwitchAccountActivity extends Hilt_SwitchAccountActivity {
    private SwitchAccountBinding binding;
    private DataboxSession session;
    /**
     * Starts empty so that a missing login or a null space list still gives an empty screen
     * instead of a null list.
     */
    private List<UserSpace> userSpaces = new ArrayList<>();
    private Disposable switchTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SwitchAccountBinding.inflate(getLayoutInflater(), null, false);
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.title_switch_account);

        session = ((DataboxApplication) getApplication()).getSession();
        Login login = session.getLogin();
        if (login != null && login.getUserSpaces() != null) {
            // Copied so that the sort below reorders only this screen's list, not the login's own
            // list.
            userSpaces = new ArrayList<>(login.getUserSpaces());
        }
        // Enterprise spaces are listed first; the sort is stable, so the order holds within each
        // group.
        Collections.sort(userSpaces, (lhs, rhs) -> Boolean.compare(!lhs.isEnterprise(), !rhs.isEnterprise()));

        // An empty list still gets its empty adapter below; only the no-items view is added.
        if (userSpaces.isEmpty()) {
            binding.dataItemsNoItems.setVisibility(View.VISIBLE);
        }

        List<String> names = new ArrayList<>();
        for (UserSpace userSpace : userSpaces) {
            names.add(userSpace.getCompanyName());
        }
        binding.list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        // The current space is the checked row.
        binding.list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // This is null when there is no login or user. getId().equals(null) is then false for
        // every row, so no row is checked.
        Integer currentSpaceId = login != null && login.getUser() != null ? login.getUser().getSpaceId() : null;
        for (int i = 0; i < userSpaces.size(); i++) {
            if (userSpaces.get(i).getId().equals(currentSpaceId)) {
                binding.list.setItemChecked(i, true);
            }
        }
        // The position indexes the sorted userSpaces, which is the same order in which the names
        // were added to the adapter.
        binding.list.setOnItemClickListener((parent, view, position, id) -> onSpaceClick(userSpaces.get(position)));
    }

    private void onSpaceClick(UserSpace userSpace) {
        if (userSpace.isDeleted()) {
            new DialogBuilder(this)
                .setMessage("This account was deleted.")
                .setPositiveButton("OK")
                .show();
            return;
        }
        // A failed switch shows a message and leaves this screen as it was.
        switchTask = Completable.fromAction(() -> session.switchSpace(userSpace.getId().intValue()))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onSpaceSwitched, error -> new DialogBuilder(this)
                .setMessage("Could not switch accounts. Please try again.")
                .setPositiveButton("OK")
                .show());
    }

    private void onSpaceSwitched() {
        binding.dataItemsLoader.setVisibility(View.VISIBLE);
        // The boards of the previous space are dropped; the main screen loads the new space's.
        getBiometricManager().clear();
        Intent mainIntent = new Intent(this, NewMainActivity.class);
        // CLEAR_TASK with NEW_TASK removes every activity of the current task, including this one
        // and the old main screen, so Back cannot return to the previous space.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mainIntent);
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onDestroy() {
        // Disposing drops a switch still in flight, so neither callback runs after this activity
        // is destroyed.
        if (switchTask != null) {
            switchTask.dispose();
        }
        super.onDestroy();
    }
}
