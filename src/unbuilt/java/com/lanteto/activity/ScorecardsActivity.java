/*
 * Lists scorecards in a RecyclerView with pull-to-refresh and lets each one be switched on or off.
 * loadScorecards asks DataService for the scorecards, passes them through
 * ScorecardsMapper.toScorecards and sortScorecards, and hands the list to showScorecards or the
 * error to onLoadError; both end the progress and refresh indicators. Toggles call enable or
 * disable by scorecard id and reload only on failure. Returning from another activity also reloads
 * the list.
 */
package com.lanteto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.lanteto.DataboxApplication;
import com.lanteto.R;
import com.lanteto.activity.adapter.ScorecardsAdapter;
import com.lanteto.android.analytics.Analytics;
import com.lanteto.model.Scorecard;
import com.lanteto.model.ScorecardsSettings;
import com.lanteto.service.DataService;
import com.lanteto.util.ScorecardsMapper;
import com.lanteto.util.ViewUtils;

import h.d_2;
import h.t.b_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ScorecardsActivity extends BaseActivity implements ScorecardsAdapter.ScorecardToggleListener, SwipeRefreshLayout.OnRefreshListener {

    RecyclerView recyclerView;

    Toolbar toolbar;

    View empty;

    View progress;

    SwipeRefreshLayout swipeRefreshLayout;

    DataService dataService;

    /**
     * Created with this activity as its toggle listener, so switch changes arrive in
     * onScorecardToggled.
     */
    ScorecardsAdapter scorecardsAdapter = new ScorecardsAdapter(this);
    b_2 subscriptions2 = new b_2();

   @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
       loadScorecards(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scorecards);
        findViewById(R.id.rootView).setPadding(0, ViewUtils.getStatusBarHeight(this), 0, 0);

        ButterKnife.a(this);
        dataService = ((DataboxApplication) getApplication()).getDataService();

        recyclerView.setAdapter(scorecardsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The spinner stays up until the first load reaches showScorecards or showEmpty.
        progress.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setOnRefreshListener(this);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.f(true);
        actionBar.d(true);
        actionBar.e(true);
        actionBar.g(false);

        loadScorecards(false);
        Analytics.getInstance().trackScreen("Scorecards");
    }

    @Override
    protected void onStop() {
        super.onStop();
        subscriptions2.unsubscribe();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * forceUpdate is passed straight to getScorecards, and only onRefresh passes true.
     */
    private void loadScorecards(boolean forceUpdate) {
        dataService.getScorecards(forceUpdate)
                .a(ScorecardsMapper::toScorecards)
                .a(ScorecardsActivity::sortScorecards)
                .a(scorecards -> showScorecards(scorecards), error -> onLoadError(error));
    }

    /**
     * Copies the settings' list, sorts it ascending by schedule type, writes the sorted copy back
     * into the settings and emits it; e.g. types 2, 0, 1 become 0, 1, 2. Collections.sort is
     * stable, so scorecards with equal types keep their order.
     */
    public static d_2<List<Scorecard>> sortScorecards(d_2<ScorecardsSettings> scorecardsSettings) {
        return scorecardsSettings
                .d(settings -> {
                    final List<Scorecard> scorecards = new ArrayList<>(settings.getScorecards());
                    Collections.sort(scorecards, (s1, s2) -> {
                        if (s1.getSchedule().getType() == s2.getSchedule().getType()) {
                            return 0;
                        }
                        else if (s1.getSchedule().getType() > s2.getSchedule().getType()) {
                            return 1;
                        }
                        else {
                            return -1;
                        }
                    });
                    settings.setScorecards(scorecards);
                    return scorecards;
                });
    }

    /**
     * The adapter gets the list even when it is null or empty, and in both of those cases the
     * empty view is shown.
     */
    private void showScorecards(List<Scorecard> scorecards) {
        scorecardsAdapter.setScorecards(scorecards);
        if (scorecards == null || scorecards.isEmpty()) {
            showEmpty();
        }
        else {
            empty.setVisibility(View.GONE);
            progress.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void showEmpty() {
        empty.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * A load error falls back to the same empty state as an empty list.
     */
    private void onLoadError(Throwable error) {
        showEmpty();
    }

    @Override
    public void onScorecardToggled(Scorecard scorecard, boolean active) {
        // active picks between enable and disable for the scorecard's id.
        if (active) {
            // Results of the toggle call are ignored. On error the list is reloaded so the switch
            // shows the stored state again.
            dataService.enableScorecard(scorecard.getId())
                    .a(result -> {
                    }, error -> {
                        loadScorecards(false);
                    });

        }
        else {
            dataService.disableScorecard(scorecard.getId())
                    .a(result -> {
                    }, error -> {
                        loadScorecards(false);
                    });

        }
    }

    @Override
    public void onRefresh() {
        loadScorecards(true);
    }
}
