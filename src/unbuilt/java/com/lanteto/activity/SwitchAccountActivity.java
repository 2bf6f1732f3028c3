/*
 * Lists the spaces of the signed-in user and switches the session to the one tapped. onCreate
 * reads the spaces from the data service's login, orders them, and binds them to a ListView
 * through SpaceAdapter, which reads the same list. Tapping a deleted space only shows a message.
 * Tapping any other space calls switchSpace. On success, the data service is reset, the fetch
 * service is started, and board descriptors are loaded in the background. The descriptors then go
 * into the shared cache, and MainActivity is launched in a fresh task.
 */
package com.lanteto.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lanteto.DataboxApplication;
import com.lanteto.R;
import com.lanteto.activity.task.BoardDescriptorLoader;
import com.lanteto.data.DataService;
import com.lanteto.fragment.BoardStateHolder;
import com.lanteto.util.CollectionUtils;
import com.lanteto.util.DateFormatter;
import com.lanteto.util.ViewUtils;
import com.lanteto.dialog.AlertDialogBuilder;
import com.lanteto.model.UserSpace;
import com.lanteto.service.BoardsFetchService;
import com.lanteto.view.FontView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SwitchAccountActivity extends BaseActivity {

    /**
     * Spaces in display order, never null once onCreate has run. The adapter and the click handler
     * both index into it by position, so its order must stay fixed once the adapter is set.
     */
    private List<UserSpace> userSpaces;
    private DataService dataSession;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_switch_account);
        findViewById(R.id.rootView).setPadding(0, ViewUtils.getStatusBarHeight(this), 0, 0);

        dataSession = ((DataboxApplication) getApplication()).getDataService();

        // With no login the list stays null here and is replaced by an empty list below, so the
        // screen shows its empty-state view instead of failing.
        if (dataSession.getLogin() != null) {
            userSpaces = dataSession.getLogin()
                .getUserSpaces();
        }

        // Collections.sort is stable, so spaces of the same kind keep the order in which the login
        // returned them.
        if (userSpaces != null) {
            // Enterprise spaces are listed first
            Collections.sort(userSpaces, (lhs, rhs) -> {
            // Enterprise spaces compare before non-enterprise ones; pairs of the same kind compare
            // as equal.
            return Boolean.compare(rhs.isEnterprise(), lhs.isEnterprise());
        });
        } else {
            userSpaces = new ArrayList<>();
        }

        // An empty list still gets an adapter below; the adapter simply reports zero rows while
        // the empty-state view is shown.
        if (CollectionUtils.isEmpty(userSpaces)) {
            findViewById(R.id.dataItemsNoItems).setVisibility(View.VISIBLE);
        }

        SpaceAdapter adapter = new SpaceAdapter();

        ListView listview = (ListView) findViewById(R.id.list);
        listview.setAdapter(adapter);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_black_24dp));
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions map straight onto userSpaces because the adapter's getItem reads the same
            // list.
            UserSpace userSpace = userSpaces.get(position);
            // A deleted space stops here, before any call to the data service, so the current
            // session is left untouched.
            if (userSpace.isDeleted()) {

                new AlertDialogBuilder(SwitchAccountActivity.this)
                    .setMessage("This account was deleted.")
                    .setDismissButton("OK")
                    .show();

                return;
            }

            // The space id is narrowed to an int for switchSpace. The two handlers passed further
            // down are the success and failure paths.
            dataSession.switchSpace(userSpace.getId().intValue())
                .b(h.r.a_2.d())
                .a(h.l.b.a_2.b())
                .a(login -> {
                    // This runs only after switchSpace succeeds; a failed switch shows a message
                    // and leaves this screen as it was.
                    dataSession.reset();
                    // The progress dialog stays up until the board loader reports back, and it is
                    // dismissed in the loader callback.
                    ProgressDialog dialog = new ProgressDialog(SwitchAccountActivity.this);
                    dialog.setMessage("Switching accounts");
                    dialog.isIndeterminate();
                    dialog.show();
                    // The fetch service is started alongside the descriptor load; this screen does
                    // not wait for it.
                    Intent fetchIntent = new Intent(SwitchAccountActivity.this, BoardsFetchService.class);
                    startService(fetchIntent);
                    // Running on the thread-pool executor keeps this load from queuing behind
                    // other AsyncTasks on the default serial executor. The callback takes the same
                    // steps whether or not error is set.
                    new BoardDescriptorLoader(getApplication(), (boardDescriptors, error) -> {
                        dialog.dismiss();
                        // Replaces the descriptors held in the shared singleton cache with the
                        // ones loaded for the new space.
                        BoardStateHolder.BoardsCache.INSTANCE.boardDescriptors = boardDescriptors;
                        Intent mainIntent = new Intent(SwitchAccountActivity.this, MainActivity.class);
                        // NEW_TASK combined with CLEAR_TASK drops the whole back stack, so Back
                        // from the new MainActivity cannot reach screens built for the previous
                        // space.
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        mainIntent.putExtra("accountSwitch", true);
                        startActivity(mainIntent);
                        finish();
                    }, false, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                }, error -> new AlertDialogBuilder(SwitchAccountActivity.this)
                    .setMessage("Could not switch accounts. Please try again.")
                    .setDismissButton("OK")
                    .show());
        }
        });
    }

    /**
     * Every answer comes straight from userSpaces, so getCount, getItem and the click handler
     * agree on positions.
     */
    private class SpaceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return userSpaces.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates only when no recycled row is offered. Otherwise the old row's views are
            // reused, so every view set below has to be reset.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.activity_accountswitch_listitem, null);
            }
            TextView titleView = (FontView) convertView.findViewById(R.id.title);
            TextView subtitleView = (FontView) convertView.findViewById(R.id.subtitle);
            ImageView checkmarkView = (ImageView) convertView.findViewById(R.id.checkmark);
            UserSpace userSpace = getItem(position);
            // equals compares the boxed id values rather than identity, so the row for the space
            // the user is currently in gets the checkmark.
            if (userSpace.getId().equals(dataSession.getLogin().getUser().getSpaceId())) {
                checkmarkView.setVisibility(View.VISIBLE);
            } else {
                // Both branches set visibility because a recycled row may still carry the previous
                // row's checkmark. INVISIBLE keeps the icon's space reserved, so the titles line
                // up.
                checkmarkView.setVisibility(View.INVISIBLE);
            }
            titleView.setText(userSpace.getCompanyName());
            subtitleView.setText("Last activity " + DateFormatter.formatTimeAgo(userSpace.getLastActivity().getTime()));
            return convertView;
        }

        @Override
        public UserSpace getItem(int position) {
            return userSpaces.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so an id changes whenever the list order does.
            return position;
        }
    }
}
