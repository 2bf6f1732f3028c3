/*
 * Lists the user's alert settings in a RecyclerView and lets them select rows to delete, enable or
 * disable through a contextual action mode. Loading goes through AlertsLoadTask, started in three
 * places: once in onCreate, again on a swipe refresh, and with false as its last argument on an
 * "actionRefreshAlerts" broadcast, which arrives only while the activity is resumed. Every load
 * reports to loadCallback, which refills the alerts list and switches between the list and the
 * empty view. The alerts list is handed to the adapter at construction, and each change to it is
 * followed by an adapter notify call. Action-mode deletes and enable/disable changes update the
 * screen first, run the server call on an AsyncTask, and undo the local change if it fails.
 */
package com.lanteto.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.androidplotLegacy.e.e_2;
import com.lanteto.DataboxApplication;
import com.lanteto.R;
import com.lanteto.activity.task.AlertsLoadTask;
import com.lanteto.android.analytics.Analytics;
import com.lanteto.api.rest.DataboxAPIException;
import com.lanteto.service.DataService;
import com.lanteto.fragment.alerts.AlertsAdapter;
import com.lanteto.dialog.AlertDialogBuilder;
import com.lanteto.broadcast.BroadcastManager;
import com.lanteto.util.ViewUtils;
import com.lanteto.model.AlertSetting;
import com.lanteto.model.Constants;
import com.lanteto.view.DataboxSwipeRefreshLayout;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AlertsActivity extends BaseActivity implements AlertsAdapter.AlertsAdapterListener, ActionMode.Callback, Toolbar.OnMenuItemClickListener {

	static final Logger log = LoggerFactory.getLogger(AlertsActivity.class);
    public static int requestCode = 1001;
	
    private Constants constants = null;

    private Toolbar toolbar;
    private ActionMode actionMode;
    private RecyclerView recyclerView;
    private AlertsAdapter adapter;
    private DataboxSwipeRefreshLayout refreshLayout;
    private View progressView;
    private View emptyView;

    /**
     * Rows in adapter order; the indexes from adapter.getSelectedPositions() index into this list.
     */
    private ArrayList<AlertSetting> alerts = new ArrayList<>();
    
	private DataService service;
	private AlertsLoadTask loadTask;

    /**
     * finish() leads to onDestroyActionMode, which also clears the adapter's selection and the
     * actionMode field. The null assignment here repeats that for the case where the callback has
     * not yet run.
     */
    private void clearSelection() {
        adapter.clearSelection();
        if (actionMode != null) {
            actionMode.finish();
            actionMode = null;
        }
    }

    /**
     * The selected positions are copied so the loop does not depend on the adapter's selection,
     * which clearSelection resets on the first pass. They are sorted from high to low so that
     * removing one row never shifts the index of a row still to be removed. For example, with rows
     * 1 and 3 selected, row 3 goes first and then row 1; in ascending order, removing row 1 would
     * move the old row 3 to index 2.
     */
    private void deleteSelected() {
        List<Integer> selected = new ArrayList<>(adapter.getSelectedPositions());
        Collections.sort(selected, Collections.reverseOrder());
        for (Integer pos: selected) {
            // The alert and its index are captured as finals so the task can put the same object
            // back at the same position if the server delete fails.
            final AlertSetting alert = alerts.get(pos);
            final Integer position = pos;
            clearSelection();
            alerts.remove((int)pos);
            adapter.notifyItemRemoved(pos);
            // Once the last row is gone, the empty view replaces the list; a failed delete below
            // reverses this.
            if (alerts.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
            // Each row gets its own task. execute() uses AsyncTask's default serial executor, so
            // the deletes reach the service one at a time, in descending position order.
            AsyncTask task = new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... voids) {
                    return service.deleteAlert(alert);
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    // When deleteAlert reports false, the alert is re-inserted at its saved index,
                    // the list is shown again and a Snackbar tells the user.
                    if (!result) {
                        Snackbar.make(recyclerView, "Could no t delete alert. Try again.", Snackbar.LENGTH_SHORT).show();

                        alerts.add(position, alert);
                        adapter.notifyItemInserted(position);
                        emptyView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    super.onPostExecute(result);
                }
            };
            task.execute();
        }
    }

    /**
     * Each selected alert that has a delivery is marked inactive locally, the list is redrawn at
     * the end, and updateAlert is sent in the background; alerts without a delivery are left
     * alone. When updateAlert returns null or throws DataboxAPIException, onPostExecute sets the
     * flag back to active and shows the API error text, or a fallback text when there is no error.
     */
    private void disableSelected() {
        List<Integer> selected = adapter.getSelectedPositions();

        for (int i=0; i<selected.size(); i++) {
            AlertSetting alert = alerts.get(selected.get(i));
            if (alert.getDelivery() != null) {
                alert.getDelivery().setInactive(true);
                AsyncTask task = new AsyncTask<Void, Void, AlertSetting>() {
                    // Written on the background thread and read in onPostExecute on the main
                    // thread; AsyncTask makes the written value visible there.
                    Throwable error;

                    @Override
                    protected AlertSetting doInBackground(Void... voids) {
                        try {
                            return service.updateAlert(alert);
                        } catch(DataboxAPIException exc) {
                            error = exc;
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(AlertSetting result) {
                        if (result == null) {
                            alert.getDelivery().setInactive(false);
                            Snackbar.make(recyclerView,
                                    error != null ? error.getLocalizedMessage() : "Could not disable alert. Try again.",
                                    Snackbar.LENGTH_SHORT).show();
                            adapter.notifyDataSetChanged();
                        }

                        super.onPostExecute(result);
                    }
                };
                task.execute();
            }

            clearSelection();
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Same flow as disableSelected with the flag reversed: inactive is cleared up front and set
     * again when the update fails.
     */
    private void enableSelected() {
        List<Integer> selected = adapter.getSelectedPositions();

        for (int i=0; i<selected.size(); i++) {
            AlertSetting alert = alerts.get(selected.get(i));
            if (alert.getDelivery() != null) {
                alert.getDelivery().setInactive(false);
                AsyncTask task = new AsyncTask<Void, Void, AlertSetting>() {
                    Throwable error;

                    @Override
                    protected AlertSetting doInBackground(Void... voids) {
                        try {
                            return service.updateAlert(alert);
                        } catch(DataboxAPIException exc) {
                            error = exc;
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(AlertSetting result) {
                        if (result == null) {
                            alert.getDelivery().setInactive(true);
                            Snackbar.make(recyclerView,
                                    error != null ? error.getLocalizedMessage() : "Could not disable alert. Try again.",
                                    Snackbar.LENGTH_SHORT).show();
                            adapter.notifyDataSetChanged();
                        }

                        super.onPostExecute(result);
                    }
                };
                task.execute();
            }

            clearSelection();
        }

        adapter.notifyDataSetChanged();
    }

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alerts);
		findViewById(R.id.rootView).setPadding(0, ViewUtils.getStatusBarHeight(this), 0, 0);
		Analytics.getInstance().trackScreen("Alerts main");

		service = ((DataboxApplication)this.getApplication()).getDataService();

        // The screen still opens if fetching constants throws; the adapter then receives null
        // constants.
        try {
            constants = service.getConstants();
        } catch(Exception exc) {}
        
        adapter = new AlertsAdapter(alerts, constants, this);

        // This task's reference is kept so onDestroy can cancel it; the refresh and broadcast
        // loads started later are not kept.
        loadTask = new AlertsLoadTask(getApplicationContext(), loadCallback, true);
        loadTask.execute();

        toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setOnMenuItemClickListener(this);
        // The toolbar menu is inflated before setSupportActionBar. Its clicks go to
        // onMenuItemClick, which returns false for every item.
        toolbar.inflateMenu(R.menu.menu_alerts);
		setSupportActionBar(toolbar);
		ActionBar ab = getSupportActionBar();
		ab.f(true);
		ab.d(true);
		ab.e(true);
		ab.g(false);
		
        progressView = findViewById(R.id.alerts_progress);
        emptyView = findViewById(R.id.alerts_noalerts);
        recyclerView = (RecyclerView)findViewById(R.id.alerts_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        refreshLayout = (DataboxSwipeRefreshLayout)findViewById(R.id.alerts_refresh);
        refreshLayout.setColorSchemeResources(R.color.databoxtheme_color);
        refreshLayout.setOnRefreshListener(refreshListener);

        // Places the refresh indicator below the toolbar
        toolbar.post(() -> refreshLayout.setProgressViewOffset(false,
                -refreshLayout.getProgressCircleDiameter(),
                toolbar.getHeight() + e_2.a(16.0F)));
	}

    /**
     * An error is shown in a dialog but does not stop the list update below. A non-empty result
     * replaces the list contents. A null or empty result only hides the list and shows the empty
     * view, so the previous alerts stay in the list behind it. Both branches end with the
     * first-load progress view hidden and any swipe-refresh spinner stopped.
     */
    private final AlertsLoadTask.AlertsLoadCallback loadCallback = new AlertsLoadTask.AlertsLoadCallback() {
        @Override
        public void onAlertsLoaded(List<AlertSetting> alertSettings, Exception error) {
            if (error != null) {
                new AlertDialogBuilder(AlertsActivity.this)
                    .setMessage(error.getLocalizedMessage())
                    .setDismissButton("Ok")
                .show();
            }

            if (alertSettings != null && alertSettings.size() > 0) {
                alerts.clear();
                alerts.addAll(alertSettings);
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }

            adapter.notifyDataSetChanged();
            progressView.setVisibility(View.GONE);
            refreshLayout.setRefreshing(false);
        }
    };

    private final SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener(){
        @Override
        public void onRefresh() {
            new AlertsLoadTask(getApplicationContext(), loadCallback, true).execute();
        }
    };

    /**
     * Registered in onResume and unregistered in onPause, so broadcast refreshes only reload while
     * the screen is in the foreground.
     */
    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("actionRefreshAlerts")) {
                new AlertsLoadTask(getApplicationContext(), loadCallback, false).execute();
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        BroadcastManager.getInstance(getApplication()).unregister(refreshReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        BroadcastManager.getInstance(getApplication()).register(refreshReceiver, 1);
    }

    @Override
    protected void onDestroy() {
        // Only the first load task is cancelled; loads started by refresh or by a broadcast are
        // not tracked.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public void onItemClicked(final int position) {
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Delete breaks out to the final return false, while enable and disable report the click
        // as handled.
        switch (item.getItemId()) {
            case R.id.delete: {
                deleteSelected();
                break;
            }
            case R.id.enable: {
                enableSelected();
                return true;
            }
            case R.id.disable: {
                disableSelected();
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // The menu is rebuilt on every prepare, and only the first selected row decides which menu
        // appears. A row with an active delivery gets the disable menu, and a row with no delivery
        // or an inactive one gets enable. For example, selecting an active alert and then an
        // inactive one shows disable for both. With nothing selected, the menu is left empty and
        // false is returned.
        menu.clear();

        if (adapter.getSelectedCount() > 0) {
            AlertSetting alert = alerts.get(adapter.getSelectedPositions().get(0));
            if (alert.getDelivery() != null && !alert.getDelivery().getInactive()) {
                mode.getMenuInflater().inflate(R.menu.menu_alerts_action_disable, menu);
            } else {
                mode.getMenuInflater().inflate(R.menu.menu_alerts_action_enable, menu);
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        adapter.clearSelection();
        actionMode = null;
    }

    @Override
    public void onSelectionChanged(int position, boolean isSelected) {
        // Opens the action mode on the first selection and closes it when the count drops to zero.
        // Selection changes in between do not re-prepare the menu here, so the enable or disable
        // choice follows the first row picked.
        if (toolbar != null && adapter.getSelectedCount() > 0 && actionMode == null) {
            actionMode = toolbar.startActionMode(this);
        } else if (adapter.getSelectedCount() <= 0 && actionMode != null) {
            actionMode.finish();
            actionMode = null;
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    @Override
	public boolean onSupportNavigateUp(){
		onBackPressed();
		return true;
	}

    /**
     * Toggling a single row goes straight to enableAlert or disableAlert by id, without the local
     * flag change and rollback used by the action-mode paths; both lambdas handed to the returned
     * object are empty.
     */
    @Override
    public void onAlertToggled(AlertSetting alert, boolean on) {
        if (on) {
            service.enableAlert(alert.getId()).a((result) -> {}, (error) -> {});
        } else {
            service.disableAlert(alert.getId()).a((result) -> {}, (error) -> {});
        }
    }
}
