/*
 * Shows the account's users in a RecyclerView, split into a pending section (admins only) and an
 * active section, with live text filtering. A UsersFetchTask loads the list on creation and again
 * after a successful invite; its result replaces users, is sorted by name and regrouped by
 * organizeUsers before the shared adapter is refreshed. The fields users, sectionTitles and
 * currentQuery are shared state: removals and updates change users, persist it, regroup it and
 * then re-run filterUsers with the last query, so the visible list stays in step. Clicks by an
 * admin on another user open UserActionFragment, whose listener callbacks come back here.
 */
package com.lanteto.activity;

import a.g.k.i_2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.c.f_2;
import androidx.fragment.app.l;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanteto.DataboxApplication;
import com.lanteto.R;
import com.lanteto.activity.adapter.UserListAdapter;
import com.lanteto.android.analytics.Analytics;
import com.lanteto.service.DataService;
import com.lanteto.fragment.UserActionFragment;
import com.lanteto.util.ViewUtils;
import com.lanteto.model.User;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UsersActivity extends BaseActivity implements UserActionFragment.UserActionListener, SearchView.l,
        UserListAdapter.UserListListener {

    static final Logger LOG = LoggerFactory.getLogger(UsersActivity.class);
    public static String PENDING_ONLY_EXTRA_KEY = "pendingonly_extra";

    private RecyclerView usersList;
    private UserListAdapter adapter;
    /**
     * Master list of users; the adapter receives either this list or a filtered copy through
     * setUsers, and organizeUsers reorders it in place.
     */
    private List<User> users;
    /**
     * Maps adapter positions to section header text; the same map instance is handed to the
     * adapter and is cleared and refilled by organizeUsers.
     */
    private Map<Integer, String> sectionTitles;
    private User currentUser;
    private UsersFetchTask fetchTask;
    /**
     * Last text passed to filterUsers; it starts empty, so reapplying it before any search shows
     * the full list.
     */
    private String currentQuery = "";

    @Override
    public boolean g() {
        onBackPressed();
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a successful invite, any fetch still running is cancelled and a new one is
        // started, so the list is reloaded from the data service.
        if (requestCode == UserInviteActivity.inviteRequestCode && resultCode == Activity.RESULT_OK) {
            Snackbar.make(usersList, "User invited", Snackbar.LENGTH_SHORT).show();

            if (fetchTask != null) {
                fetchTask.cancel(true);
            }

            DataboxApplication application = (DataboxApplication) this.getApplication();
            DataService dataService = application.getDataService();

            fetchTask = new UsersFetchTask(this.getApplicationContext(), dataService);
            fetchTask.execute();
        }
    }

    @Override
    public void onBackPressed() {
        if (getFragmentManager().getBackStackEntryCount() != 0) {
            getFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_users);

        // Top padding equal to the status bar height keeps the content below the status bar.
        findViewById(R.id.rootView).setPadding(0, ViewUtils.getStatusBarHeight(this), 0, 0);

        Analytics.getInstance().trackScreen("Manage users");

        // Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        a(toolbar);
        ActionBar actionBar = e();
        actionBar.f(true);
        actionBar.d(true);
        actionBar.e(true);
        actionBar.g(false);
        actionBar.b(R.drawable.ic_arrow_back_black_24dp);

        // Both collections are created before the adapter, which keeps references to them; they
        // stay empty until the fetch completes.
        users = new ArrayList<>();
        sectionTitles = new HashMap<>();
        adapter = new UserListAdapter(this, users, sectionTitles, this);

        usersList = (RecyclerView) findViewById(R.id.users_listView);
        usersList.setAdapter(adapter);
        usersList.setLayoutManager(new LinearLayoutManager(this));

        DataboxApplication application = (DataboxApplication) this.getApplication();
        DataService dataService = application.getDataService();

        fetchTask = new UsersFetchTask(this.getApplicationContext(), dataService);
        fetchTask.execute();

        // The logged-in user decides whether pending users are kept and whether a click opens the
        // action fragment.
        currentUser = dataService.getSession().getUser();

        findViewById(R.id.fab_image_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UsersActivity.this, UserInviteActivity.class);
                intent.putExtra(UserInviteActivity.SCREEN_SOURCE_EXTRA, "users");
                startActivityForResult(intent, UserInviteActivity.inviteRequestCode);
            }
        });
        // mutate() gives this icon its own state, so the white color filter does not change other
        // uses of the same drawable resource.
        Drawable plusIcon = f_2.a(getResources(), R.drawable.icon_fab_plus, getTheme()).mutate();
        plusIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        ((FloatingActionButton) findViewById(R.id.fab_image_button)).setImageDrawable(plusIcon);
        ((FloatingActionButton) findViewById(R.id.fab_image_button))
                .setSupportBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.databoxtheme_color)));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_users, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) i_2.a(searchItem);

        // The search view may be absent from the menu item; only when it is present does this
        // activity receive its query text.
        if (searchView != null) {
            searchView.setOnQueryTextListener(this);
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onPostExecute checks isCancelled, so a cancelled task leaves the adapter untouched.
        if (fetchTask != null) {
            fetchTask.cancel(true);
        }
    }

    @Override
    public void onUserRemoved(User user) {
        // The full list is changed and saved first; organizeUsers and filterUsers then rebuild the
        // sections and the visible list, so a removal made during a search keeps the filter
        // applied.
        users.remove(user);
        persistUsers();
        organizeUsers(users, sectionTitles);
        adapter.removeUser(user);
        filterUsers(currentQuery);
    }

    @Override
    public void onUserUpdated(User user) {
        // indexOf matches by equals, so the incoming object replaces the stored one at the same
        // index; a user that is not found is not added.
        int updateIndex = users.indexOf(user);
        if (updateIndex > -1 && updateIndex < users.size()) {
            users.remove(updateIndex);
            users.add(updateIndex, user);
        }
        // Re-sorted because the update may change the name; compareTo is case-sensitive, so "Zed"
        // sorts before "adam" because uppercase letters come first.
        Collections.sort(users, new Comparator<User>() {
            @Override
            public int compare(User lhs, User rhs) {
                return lhs.getName().compareTo(rhs.getName());
            }
        });
        persistUsers();
        organizeUsers(users, sectionTitles);
        filterUsers(currentQuery);
    }

    /**
     * Reorders the given list in place to pending users first and then the rest, each group
     * keeping its previous relative order, and rewrites the header map. Users whose status is
     * "pending-confirm" are dropped from the list when the current user is not an admin, including
     * when the list passed in is users itself.
     */
    private void organizeUsers(List<User> usersList, Map<Integer, String> sectionTitles) {
        List<User> active = new ArrayList<>();
        // pending-confirm are pending users, only shown to admins
        List<User> pending = new ArrayList<>();
        for (User user : usersList) {
            if (!user.getStatus().equals("pending-confirm")) {
                active.add(user);
            } else {
                if (currentUser.isAdmin()) {
                    pending.add(user);
                }
            }
        }

        usersList.clear();
        usersList.addAll(pending); // pending user at top (if any)
        usersList.addAll(active);

        // section header positions account for the headers placed before them
        sectionTitles.clear();
        if (pending.size() > 0) { sectionTitles.put(0, "Pending users"); }
        // Example: 2 pending and 3 active users give a header at 0 and pending rows at 1 and 2;
        // the map then has size 1, so the active header lands at 2 + 1 = 3. With no pending users
        // it lands at 0 + 0 = 0.
        if (active.size() > 0) { sectionTitles.put(pending.size() + sectionTitles.size(), "Users"); }
    }

    /**
     * Both query callbacks run the same filter and return true.
     */
    @Override
    public boolean b(String newText) {
        filterUsers(newText);
        return true;
    }

    @Override
    public boolean a(String query) {
        filterUsers(query);
        return true;
    }

    /**
     * A user matches when the email, or any space-separated word of the name, starts with the
     * query, compared in lower case; "jo" matches "Mary Jones" through "Jones". The matches are
     * grouped like the full list and shown, while an empty query restores users and hides the
     * no-result view.
     */
    private void filterUsers(String query) {
        currentQuery = query;
        if(!query.isEmpty()) {
            String lowerQuery = query.toLowerCase();
            List<User> filteredUsers = new ArrayList<>();
            for(User user : users) {
                if (user.getEmail().toLowerCase().startsWith(lowerQuery)) {
                    filteredUsers.add(user);
                } else {
                    String[] array = user.getName().split(" ");
                    for (int i = 0; i < array.length; i++) {
                        if (array[i].toLowerCase().startsWith(lowerQuery)) {
                            filteredUsers.add(user);
                            break;
                        }
                    }
                }
            }
            if (filteredUsers.isEmpty()) {
                findViewById(R.id.users_no_search_result).setVisibility(View.VISIBLE);
            }
            else {
                findViewById(R.id.users_no_search_result).setVisibility(View.GONE);
            }
            organizeUsers(filteredUsers, sectionTitles);
            adapter.setUsers(filteredUsers);
        } else {
            organizeUsers(users, sectionTitles);
            adapter.setUsers(users);
            findViewById(R.id.users_no_search_result).setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onUserClicked(int position) {
        // The position is resolved through the adapter, so it refers to the list currently shown,
        // which may be filtered.
        User user = adapter.getUser(position);
        // Only admins get the action fragment, and never for their own entry, compared by id.
        if (currentUser.isAdmin() && user.getId() != currentUser.getId()) {
            UserActionFragment actionFragment = new UserActionFragment();
            actionFragment.setUser(user);
            actionFragment.setListener(this);

            l transaction = getSupportFragmentManager().a();
            transaction.a(android.R.id.content, actionFragment);
            transaction.a("");
            transaction.a();
            // Hides any open soft keyboard once the fragment has been added.
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(usersList.getWindowToken(), 0);
        }
    }

    /**
     * Saves the full list, not the filtered one, and stores the pending count derived from it
     * through the static helper on LoginActivity.UserFetchTask.
     */
    private void persistUsers() {
        DataService dataService = ((DataboxApplication) getApplication()).getDataService();
        dataService.saveUsers(users);

        LoginActivity.UserFetchTask.storePendingUserCount(getApplicationContext(), users);
    }

    /**
     * Reuses the login fetch logic and only changes how the result is applied to this activity.
     */
    private class UsersFetchTask extends LoginActivity.UserFetchTask {

        public UsersFetchTask(Context context, DataService dataService) {
            super(context, dataService);
        }

        @Override
        protected void onPostExecute(List<User> fetchedUsers) {
            if (fetchedUsers != null) {
                Collections.sort(fetchedUsers, new Comparator<User>() {
                    @Override
                    public int compare(User lhs, User rhs) {
                        return lhs.getName().compareTo(rhs.getName());
                    }
                });

                // users is replaced even when the activity is finishing or the task is cancelled;
                // only the adapter refresh depends on those checks.
                users = fetchedUsers;

                if (!UsersActivity.this.isFinishing() && !this.isCancelled()) {
                    organizeUsers(users, sectionTitles);
                    adapter.setUsers(users);
                    adapter.notifyDataSetChanged();
                }
            } else {
                LOG.warn("Users could not be fetched.");
            }

            // The progress view is hidden whether or not the fetch returned users.
            findViewById(R.id.users_progress).setVisibility(View.GONE);
        }
    }
}
