/*
 * Lets the user choose which kinds of activity messages to show, as a set of integer codes held in
 * selectedFilters. onCreate seeds the set from the account user's saved filter, or with every code
 * when none is saved. setupToggles then gives each toggle its code as view tag and sets its
 * initial checked state. Each toggle change adds or removes its code and immediately replaces the
 * activity result with the whole set, so the caller receives the latest state however the screen
 * is left.
 */
package com.lanteto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.lanteto.DataboxApplication;
import com.lanteto.R;
import com.lanteto.android.analytics.Analytics;
import com.lanteto.service.DataService;
import com.lanteto.util.ViewUtils;
import com.lanteto.view.settings.SettingsToggleView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InsightsCustomizeActivity extends BaseActivity {
    /**
     * Codes of the checked toggles; the boxed Integer tags set in setupToggles are compared by
     * equals, so contains and remove find them.
     */
    private Set<Integer> selectedFilters;
    private DataService session;
    /**
     * True only when no filter was saved; it then forces every toggle on.
     */
    private boolean useAllFilters = false;

    /**
     * Shared by all toggles. It reads the code from the toggle's view tag, so each toggle needs an
     * Integer tag before this listener is attached.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                selectedFilters.add((Integer) buttonView.getTag());
            } else {
                selectedFilters.remove(buttonView.getTag());
            }
            // The result is rebuilt from the full set on each change; for example, unchecking
            // Goals from {1, 2, 4} returns [1, 2] in HashSet order. If no toggle is changed, no
            // result is set.
            Intent i = new Intent();
            i.putExtra("filter", new ArrayList<>(selectedFilters));
            setResult(RESULT_OK, i);
        }
    };

    private static final Logger logger = LoggerFactory.getLogger(InsightsCustomizeActivity.class);

    private void setupToggles() {
        // For non-enterprise users the client section is hidden but still configured below, so
        // code 999 stays in selectedFilters if it was there at the start.
        if (!session.getAccount().getUser().isEnterprise()) {
            this.findViewById(R.id.insights_customize_title).setVisibility(View.GONE);
            this.findViewById(R.id.insights_customize_clients).setVisibility(View.GONE);
        }

        setSectionTitle(R.id.insights_data_title, "Data insights");
        setSectionTitle(R.id.insights_account_title, "Account activity");
        setSectionTitle(R.id.insights_recomendations_title, "Recommendations");
        setSectionTitle(R.id.insights_customize_title, "Client activity");


        SettingsToggleView customizeClient = (SettingsToggleView) this.findViewById(R.id.insights_customize_clients);

        customizeClient.setTitle("Activity from my clients");
        customizeClient.setTag(999);
        // Each toggle is checked before its listener is attached, so setting the initial state
        // does not go through checkedChangeListener and does not set a result.
        customizeClient.setChecked(selectedFilters.contains(customizeClient.getTag()) || useAllFilters);
        customizeClient.setCheckedChangedListener(checkedChangeListener);

        SettingsToggleView dataAlerts = (SettingsToggleView) this.findViewById(R.id.insights_data_alerts);

        dataAlerts.setTitle("Alerts");
        dataAlerts.setTag(1);
        dataAlerts.setChecked(selectedFilters.contains(dataAlerts.getTag()) || useAllFilters);
        dataAlerts.setCheckedChangedListener(checkedChangeListener);

        SettingsToggleView dataScorecards = (SettingsToggleView) this.findViewById(R.id.insights_data_scorecard);
        dataScorecards.setTitle("Scorecards");
        dataScorecards.setTag(2);
        dataScorecards.setChecked(selectedFilters.contains(dataScorecards.getTag()) || useAllFilters);
        dataScorecards.setCheckedChangedListener(checkedChangeListener);

        SettingsToggleView dataGoals = (SettingsToggleView) this.findViewById(R.id.insights_data_goals);
        dataGoals.setTitle("Goals");
        dataGoals.setTag(4);
        dataGoals.setChecked(selectedFilters.contains(dataGoals.getTag()) || useAllFilters);
        dataGoals.setCheckedChangedListener(checkedChangeListener);

        SettingsToggleView dataNotation = (SettingsToggleView) this.findViewById(R.id.insights_data_annotation);
        dataNotation.setTitle("Annotations");
        dataNotation.setTag(5);
        dataNotation.setChecked(selectedFilters.contains(dataNotation.getTag()) || useAllFilters);
        dataNotation.setCheckedChangedListener(checkedChangeListener);

        SettingsToggleView dataNewUsers = (SettingsToggleView) this.findViewById(R.id.insights_data_newuser);
        dataNewUsers.setTitle("New users");
        dataNewUsers.setTag(6);
        dataNewUsers.setChecked(selectedFilters.contains(dataNewUsers.getTag()) || useAllFilters);
        dataNewUsers.setCheckedChangedListener(checkedChangeListener);

        SettingsToggleView dataNewBoards = (SettingsToggleView) this.findViewById(R.id.insights_data_newboard);
        dataNewBoards.setTitle("New Databoards");
        dataNewBoards.setTag(7);
        dataNewBoards.setChecked(selectedFilters.contains(dataNewBoards.getTag()) || useAllFilters);
        dataNewBoards.setCheckedChangedListener(checkedChangeListener);

        SettingsToggleView dataNewDataSources = (SettingsToggleView) this.findViewById(R.id.insights_data_newdatasource);
        dataNewDataSources.setTitle("New connections");
        dataNewDataSources.setTag(8);
        dataNewDataSources.setChecked(selectedFilters.contains(dataNewDataSources.getTag()) || useAllFilters);
        dataNewDataSources.setCheckedChangedListener(checkedChangeListener);

        SettingsToggleView dataNewScreenShots = (SettingsToggleView) this.findViewById(R.id.insights_data_newscreenshot);
        dataNewScreenShots.setTitle("New snapshots");
        dataNewScreenShots.setTag(9);
        dataNewScreenShots.setChecked(selectedFilters.contains(dataNewScreenShots.getTag()) || useAllFilters);
        dataNewScreenShots.setCheckedChangedListener(checkedChangeListener);

        SettingsToggleView dataTemplate = (SettingsToggleView) this.findViewById(R.id.insights_data_template);
        dataTemplate.setTitle("Template updates");
        // Codes do not follow screen order: Template updates is 97, Connector releases 98 and
        // Educational content 99.
        dataTemplate.setTag(97);
        dataTemplate.setChecked(selectedFilters.contains(dataTemplate.getTag()) || useAllFilters);
        dataTemplate.setCheckedChangedListener(checkedChangeListener);

        SettingsToggleView dataPost = (SettingsToggleView) this.findViewById(R.id.insights_data_post);
        dataPost.setTitle("Educational content");
        dataPost.setTag(99);
        dataPost.setChecked(selectedFilters.contains(dataPost.getTag()) || useAllFilters);
        dataPost.setCheckedChangedListener(checkedChangeListener);

        SettingsToggleView dataConnectors = (SettingsToggleView) this.findViewById(R.id.insights_data_connector);
        dataConnectors.setTitle("Connector releases");
        dataConnectors.setTag(98);
        dataConnectors.setChecked(selectedFilters.contains(dataConnectors.getTag()) || useAllFilters);
        dataConnectors.setCheckedChangedListener(checkedChangeListener);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves like back; any result from a toggle change is already in place.
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_insights_customize);
        this.findViewById(R.id.rootView).setPadding(0, ViewUtils.getTopInset(this), 0, 0);

        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
        ab.f(true);
        ab.d(true);
        ab.e(true);
        ab.g(false);

        // The service and selectedFilters must be ready before setupToggles runs, since it reads
        // both.
        session = ((DataboxApplication) this.getApplication()).getDataService();
        // A null array means no saved filter. Every toggle then starts checked and
        // selectedFilters starts with every code.
        int[] filter = session.getAccount().getUser().getActivityMessageFilters();
        if (filter == null) {
            // Lists the same twelve codes that setupToggles assigns as tags, so adding a toggle
            // means adding its code here too.
            selectedFilters = new HashSet<>(Arrays.asList(1, 2, 4, 5, 6, 7, 8, 9, 97, 98, 99, 999));
            useAllFilters = true;
        } else {
            // ArrayUtils.toObject boxes the saved ints. Duplicates collapse in the set, and an
            // empty array leaves every toggle unchecked.
            selectedFilters = new HashSet<>(Arrays.asList(ArrayUtils.toObject(filter)));
            useAllFilters = false;
        }
        Analytics.getInstance().trackScreen("Insight Activity Filters");

        setupToggles();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Sets the title text of the included settings item with the given root id; that root must
     * exist in the layout and contain settings_item_title.
     */
    private void setSectionTitle(int rootID, String title) {
        View section = this.findViewById(rootID);
        ((TextView) section.findViewById(R.id.settings_item_title)).setText(title);
    }
}
