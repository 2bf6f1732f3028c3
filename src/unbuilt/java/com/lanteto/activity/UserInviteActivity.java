/*
 * Collects a name and email to invite one user and, for admins, the boards that user may access.
 * onCreate checks the login for admin rights. For admins it reveals the board section and starts
 * BoardsLoadTask, whose result renderBoards turns into checkbox rows that add to and remove from
 * selectedBoards. The accept button validates the input, builds a one-user list carrying the
 * selected board ids, starts InviteTask and locks the controls. A failed invite shows a dialog
 * whose OK unlocks everything. A successful one records analytics, returns the created user as the
 * RESULT_OK intent and closes the screen.
 */
package com.lanteto.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;

import com.lanteto.DataboxApplication;
import com.lanteto.R;
import com.lanteto.android.analytics.Analytics;
import com.lanteto.data.DataService;
import com.lanteto.dialog.AlertDialogBuilder;
import com.lanteto.util.ViewUtils;
import com.lanteto.model.BoardDescriptor;
import com.lanteto.model.User;
import com.lanteto.view.FontView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;

import org.apache.commons.lang3.ArrayUtils;

public class UserInviteActivity extends BaseActivity {

    public static int inviteRequestCode = 9919;

    public static String SCREEN_SOURCE_EXTRA = "screensource";

    /**
     * Replaced wholesale by BoardsLoadTask's result and empty until then, so select-all before
     * loading selects nothing.
     */
    private List<BoardDescriptor> boardDescriptors = new ArrayList<>();
    /**
     * A TreeSet with no comparator orders by BoardDescriptor's natural ordering, so descriptors
     * must be Comparable. Membership and removal follow compareTo, and board ids are sent in this
     * sorted order.
     */
    private Set<BoardDescriptor> selectedBoards = new TreeSet<>();
    private View progressView;
    private AppCompatCheckBox selectAllCheckBox;
    /**
     * Rebuilt on every renderBoards, so the enable and disable loops reach only the rows currently
     * on screen.
     */
    private List<CheckBox> boardCheckBoxes = new ArrayList<CheckBox>();
    /**
     * Non-null from the moment an invite is sent, and it doubles as the guard against repeated
     * accept taps. Only the error dialog's OK clears it again.
     */
    private InviteTask inviteTask;
    private boolean isAdmin;
    private InputMethodManager inputMethodManager;
    /**
     * Needed besides disabling the checkboxes, because a row click calls toggle(), which changes
     * even a disabled checkbox.
     */
    boolean inviting = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_invite);
        findViewById(R.id.rootView).setPadding(0, ViewUtils.getStatusBarHeight(this), 0, 0);

        Toolbar toolbar = ((Toolbar) findViewById(R.id.toolbar));
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.f(true);
        actionBar.d(true);
        actionBar.e(true);
        actionBar.g(false);

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }

        });

        progressView = findViewById(R.id.user_profile_boards_progress);

        DataService dataSession = ((DataboxApplication) getApplication()).getDataService();
        // Any missing link in the login chain leaves isAdmin false and the board section hidden.
        // Accept then skips the board requirement and sends an empty board array.
        if (dataSession != null && dataSession.getLogin() != null && dataSession.getLogin()
            .getUser() != null) {
            isAdmin = dataSession.getLogin()
                .getUser()
                .isAdmin();
            if (isAdmin) {
                findViewById(R.id.user_profile_bards_wrapp).setVisibility(
                    View.VISIBLE);
                new BoardsLoadTask().execute();
            }
        }

        ((FontView) findViewById(R.id.userDetails_title)
            .findViewById(R.id.settings_item_title)).setText("User Details");
        ((FontView) findViewById(R.id.access_title)
            .findViewById(R.id.settings_item_title)).setText("Databoards Access");

        findViewById(R.id.user_invite_accept).setOnClickListener(acceptClickListener);
        findViewById(R.id.user_invite_cancel).setOnClickListener(cancelClickListener);

        selectAllCheckBox = (AppCompatCheckBox) findViewById(R.id.access_title_checkBox);
        selectAllCheckBox.setOnCheckedChangeListener(selectAllListener);

        Analytics.getInstance().trackScreen("Invite user");
    }

    final CompoundButton.OnCheckedChangeListener selectAllListener = new CompoundButton
        .OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Starts from an empty selection, so unchecking select-all deselects every board, not
            // just the boards it had added.
            selectedBoards.clear();

            if (isChecked) {
                for (BoardDescriptor boardDescriptor : boardDescriptors) {
                    selectedBoards.add(boardDescriptor);
                }
            }

            // Re-renders every row so each checkbox reflects the new contents of selectedBoards.
            renderBoards();
        }
    };

    /**
     * Rebuilds the whole board list from boardDescriptors, checking each row whose descriptor is
     * in selectedBoards. Each row is followed by a separator and the trailing one is removed. For
     * example, three boards give six children, and removing the last leaves five.
     */
    private void renderBoards() {
        final LinearLayout boardsList = (LinearLayout) findViewById(
            R.id.user_profile_boards);
        boardCheckBoxes.clear();
        boardsList.removeAllViews();

        for (final BoardDescriptor boardDescriptor : boardDescriptors) {
            final LinearLayout boardItem = (LinearLayout) getLayoutInflater().
                inflate(R.layout.settings_item_checkbox, null);

            final CheckBox checkBox = (CheckBox) boardItem.findViewById(
                R.id.settings_item_checkbox);

            ((FontView) boardItem.findViewById(R.id.settings_item_title)).setText(boardDescriptor.getName());

            boardItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // While an invite is in flight, taps on the row are ignored so the selection
                    // cannot change after the ids were sent.
                    if (!inviting) {
                        checkBox.toggle();
                    }
                }

            });

            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Checking every row by hand never turns select-all on; only unchecking affects it.
            if (isChecked) {
                selectedBoards.add(boardDescriptor);
            } else {
                selectedBoards.remove(boardDescriptor);
                // Detaching the listener around setChecked(false) keeps selectAllListener from
                // firing. Otherwise it would clear selectedBoards and re-render, dropping every
                // other checked board.
                selectAllCheckBox.setOnCheckedChangeListener(null);
                selectAllCheckBox.setChecked(false);
                selectAllCheckBox.setOnCheckedChangeListener(selectAllListener);
            }
            // Closes the keyboard, which may still be open from the name or email field.
            inputMethodManager.hideSoftInputFromWindow(checkBox.getWindowToken(), 0);
                }
            });

            // The change listener is already attached, so this setChecked fires it. That re-adds a
            // descriptor the set already holds and has no other effect on the selection.
            if (selectedBoards.contains(boardDescriptor)) {
                checkBox.setChecked(true);
            }

            boardCheckBoxes.add(checkBox);

            View separator = getLayoutInflater().inflate(
                R.layout.settings_item_separator, null);

            boardsList.addView(boardItem);
            boardsList.addView(separator);
        }

        // Removes the trailing separator; with no boards the list has no children and nothing is
        // removed.
        if (boardsList.getChildCount() > 0) {
            boardsList.removeViewAt(boardsList.getChildCount() - 1);
        }

    }

    /**
     * Loads board descriptors off the main thread for the admin board picker and renders them on
     * completion.
     */
    private class BoardsLoadTask extends AsyncTask<Void, Void, List<BoardDescriptor>> {

        @Override
        protected List<BoardDescriptor> doInBackground(Void... params) {
            DataService dataSession = ((DataboxApplication) getApplication()).getDataService();
            List<BoardDescriptor> dataRoomDescriptors = dataSession.getBoardDescriptors(true);
            // A null answer becomes an empty list so renderBoards can iterate without a null
            // check.
            if (dataRoomDescriptors == null) {
                return new ArrayList<>();
            } else {
                return dataRoomDescriptors;
            }
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the background load, so the spinner is visible for
            // its whole duration.
            progressView.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(List<BoardDescriptor> result) {
            // selectedBoards is not cleared here; rows are checked from whatever it already holds.
            boardDescriptors = result;
            renderBoards();
            progressView.setVisibility(View.GONE);
        }

    }

    private final View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }

    };

    private final View.OnClickListener acceptClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // A non-null task means an invite is running or has already succeeded, so further taps
            // do nothing.
            if (inviteTask != null) {
                return;
            }

            EditText nameEditText = (EditText) findViewById(
                R.id.user_profile_name);

            String name = nameEditText.getText()
                .toString();

            EditText emailEditText = (EditText) findViewById(
                R.id.user_profile_email);

            String email = emailEditText.getText()
                .toString();

            Pattern VALID_EMAIL_ADDRESS_REGEX = Pattern.compile(
                "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-\\+]+)*@" + "[A-Za-z0-9-\\+]+(\\.[A-Za-z0-9]+)*" +
                    "(\\.[A-Za-z]{2,})$");

            // isEmpty lets a whitespace-only name through; only a zero-length name is rejected.
            if (!VALID_EMAIL_ADDRESS_REGEX.matcher(email)
                .matches() || name.isEmpty()) {
                Toast.makeText(getApplicationContext(),
                    "Enter name and email", Toast.LENGTH_SHORT).show();

                return;
            }

            List<User> users = new ArrayList<>();
            User user = new User();
            user.setEmail(email);
            user.setName(name);
            // This branch leaves inviteTask null and the controls unlocked, so the user can pick
            // boards and tap accept again.
            if (isAdmin && selectedBoards.isEmpty()) {
                Toast.makeText(getApplicationContext(), "Grant access to at least one Databoard",
                    Toast.LENGTH_SHORT).show();
            } else {
                // Swaps the accept button for its progress indicator; the error dialog's OK swaps
                // them back.
                findViewById(R.id.user_invite_accept_progress).setVisibility(View.VISIBLE);
                findViewById(R.id.user_invite_accept).setVisibility(View.INVISIBLE);
                List<Integer> boardIds = new ArrayList<Integer>();
                for (BoardDescriptor descriptor : selectedBoards) {
                    boardIds.add(descriptor.getId());
                }
                // ArrayUtils.toPrimitive unboxes the collected Integer ids into the int array the
                // User takes.
                user.setBoards((int[]) ArrayUtils.toPrimitive(
                    boardIds.toArray(new Integer[boardIds.size()])));
                users.add(user);

                // Assigned before execute, so the guard at the top of this listener holds from
                // here on.
                inviteTask = new InviteTask();
                inviteTask.execute(users);
                selectAllCheckBox.setEnabled(false);
                for (CheckBox checkBox : boardCheckBoxes) {
                    checkBox.setEnabled(false);
                }
                inviting = true;
                findViewById(R.id.user_invite_accept).setEnabled(false);
                findViewById(R.id.user_invite_cancel).setEnabled(false);
            }
        }

    };
    /**
     * Sends the one-user list built by the accept listener. An empty result means failure, as does
     * a null one.
     */
    private class InviteTask extends AsyncTask<List<User>, Void, List<User>> {

        private User invitee;
        private Throwable error;

        @Override
        protected List<User> doInBackground(List<User>... params) {
            DataService dataSession = ((DataboxApplication) getApplication()).getDataService();
            // Keeps the invitee so onPostExecute can report its email to analytics.
            invitee = params[0].get(0);
            List<User> invitees = null;
            try {
                invitees = dataSession.inviteUsers(params[0]);
            } catch (Exception e) {
                error = e;
                invitees = new ArrayList<User>();
            }
            return invitees;
        }

        @Override
        protected void onPostExecute(List<User> result) {
            if (result == null || result.isEmpty()) {
                AlertDialogBuilder alertDialog = new AlertDialogBuilder(UserInviteActivity.this).setTitle("User" +
                    " not invited");
                // Shows the exception's localized message when the call threw. Otherwise, when the
                // service returned nothing, it falls back to a generic message.
                alertDialog.setMessage(error != null? error.getLocalizedMessage() :
                    "Something went wrong. Try again.");
                alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Undoes every lock set by the accept listener and clears inviteTask so
                        // another attempt can start.
                        selectAllCheckBox.setEnabled(true);
                        for (CheckBox checkBox : boardCheckBoxes) {
                            checkBox.setEnabled(true);
                        }
                        inviting = false;
                        findViewById(R.id.user_invite_accept).setEnabled(true);
                        findViewById(R.id.user_invite_cancel).setEnabled(true);
                        findViewById(R.id.user_invite_accept_progress).setVisibility(View.INVISIBLE);
                        findViewById(R.id.user_invite_accept).setVisibility(View.VISIBLE);
                        inviteTask = null;
                    }
                });

                alertDialog.show();
            } else {
                // The analytics event carries the invitee email and the names of the boards
                // selected, in the set's sorted order.
                Map<String, Object> properties = new HashMap<String, Object>();
                properties.put("invitee", invitee.getEmail());
                List<String> boardNames = new ArrayList<String>();
                for (BoardDescriptor boardDescriptor : selectedBoards) {
                    boardNames.add(boardDescriptor.getName());
                }
                properties.put("boardaccess", boardNames);
                Analytics.getInstance().trackEvent("Invite sent", properties);
                // The first user returned is placed on this activity's own launching intent, which
                // is then handed back as the result. inviteTask is left set, so accept stays inert
                // until finish completes.
                UserInviteActivity.this.getIntent().putExtra("user", result.get(0)
                );
                UserInviteActivity.this.setResult(Activity.RESULT_OK,
                    UserInviteActivity.this.getIntent()
                        );
                UserInviteActivity.this.finish();
            }
        }

    }
}
