/*
 * Lets the user pick at most one value in each of up to three filter sections (date range, owners,
 * tags) and returns the picks to the caller as the activity result. onCreate first reads the
 * current picks from the intent extras. It then builds each section whose list is present into the
 * bound LinearLayout, in the order intervals, owners, tags. Every row of a section carries the
 * section's key as its view tag. A row click clears the checkmarks of all rows sharing that tag,
 * checks itself and stores its value in the matching selected field. Leaving by the up button or
 * by back packs the three selected fields into the result intent.
 */
package com.lanteto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

import com.lanteto.R;
import com.lanteto.ui.common.BaseActivity;
import com.lanteto.util2.StatusBarUtils;
import com.lanteto.model.User;

import java.util.List;

public class GoalsFiltersActivity extends BaseActivity implements View.OnClickListener {
    public static int initialValue = 29871;
    /**
     * Container that receives every section row; it is package-private so
     * GoalsFiltersActivity_ViewBinding can assign it during ButterKnife.bind.
     */
    LinearLayout list;
    /**
     * Current picks, where null means the section's "All" row is chosen; they start from the
     * launching extras and change only in row click handlers.
     */
    private User selectedOwner;
    private String selectedTag;
    private String selectedInterval;
    /**
     * Option lists as read from the extras; each stays null when its key is absent, and then its
     * section is not built.
     */
    public List<User> owners;
    public List<String> intervals;
    public List<String> tags;

    /**
     * Builds the tag section: a title row, an "All" row and one row per string in data, all
     * appended to list. The row whose value equals selectedTag starts checked, or the "All" row
     * when selectedTag is null, so selectedTag must be set before this runs.
     */
    private void addTagSection(String key, List<String> data, String title) {
        // Add title
        LinearLayout titleView = (LinearLayout) getLayoutInflater().inflate(R.layout.settings_item_title, this.list, false);
        ((TextView) titleView.findViewById(R.id.settings_item_title)).setText(title);
        // Sets the bottom padding to half the top padding, pulling the first row closer to the
        // title.
        titleView.setPadding(titleView.getPaddingLeft(), titleView.getPaddingTop(), titleView.getPaddingRight(), titleView.getPaddingTop() / 2);
        list.addView(titleView);

        // Add all item
        {
            ConstraintLayout toggle;
            toggle = (ConstraintLayout) getLayoutInflater().inflate(R.layout.goals_filter_item, this.list, false);
            ((TextView) toggle.findViewById(R.id.text)).setText("All");
            // Selecting an item unchecks the others of the same section
            toggle.setTag(key);
            toggle.setOnClickListener(v -> {
                // Scans every child of list, not just this section. Rows of other sections carry a
                // different key, and children with a null tag are skipped, so only this section's
                // checkmarks are hidden.
                for (int x = 0; x < list.getChildCount(); x++) {
                    View child = list.getChildAt(x);

                    if (child.getTag() != null) {
                        if (child.getTag() != null && child.getTag().equals(v.getTag())) {
                            child.findViewById(R.id.checkmark).setVisibility(View.INVISIBLE);
                        }
                    }
                }
                // Null is how the "All" choice is stored and later returned in the result.
                selectedTag = null;
                v.findViewById(R.id.checkmark).setVisibility(View.VISIBLE);
            });
            list.addView(toggle);

            if (selectedTag == null) {
                toggle.findViewById(R.id.checkmark).setVisibility(View.VISIBLE);
            }
        }

        for (int i = 0; i < data.size(); i++) {
            ConstraintLayout toggle;
            toggle = (ConstraintLayout) getLayoutInflater().inflate(R.layout.goals_filter_item, this.list, false);
            ((TextView) toggle.findViewById(R.id.text)).setText(data.get(i));
            // Selecting an item unchecks the others of the same section
            final String name = data.get(i);
            toggle.setTag(key);
            // The handler stores the value captured in name for this row. With data ["a", "b"],
            // clicking the second row sets selectedTag to "b" and leaves only that row of the
            // section checked.
            toggle.setOnClickListener(v -> {
                for (int x = 0; x < list.getChildCount(); x++) {
                    View child = list.getChildAt(x);

                    if (child.getTag() != null) {
                        if (child.getTag() != null && child.getTag().equals(v.getTag())) {
                            child.findViewById(R.id.checkmark).setVisibility(View.INVISIBLE);
                        }
                    }
                }
                selectedTag = name;
                v.findViewById(R.id.checkmark).setVisibility(View.VISIBLE);
            });

            // Restores the incoming pick; equals compares string contents, so a tag passed in as a
            // separate String instance still matches.
            if (selectedTag != null && selectedTag.equals(name)) {
                toggle.findViewById(R.id.checkmark).setVisibility(View.VISIBLE);
            }
            list.addView(toggle);
        }
    }

    /**
     * Uses the same layout and click logic as addTagSection, but rows show User.getName() and a
     * pick stores the whole User object in selectedOwner.
     */
    private void addOwnerSection(String key, List<User> data, String title) {
        // Add title
        LinearLayout titleView = (LinearLayout) getLayoutInflater().inflate(R.layout.settings_item_title, this.list, false);
        ((TextView) titleView.findViewById(R.id.settings_item_title)).setText(title);
        titleView.setPadding(titleView.getPaddingLeft(), titleView.getPaddingTop(), titleView.getPaddingRight(), titleView.getPaddingTop() / 2);
        list.addView(titleView);

        // Add all item
        {
            ConstraintLayout toggle;
            toggle = (ConstraintLayout) getLayoutInflater().inflate(R.layout.goals_filter_item, this.list, false);
            ((TextView) toggle.findViewById(R.id.text)).setText("All");
            // Selecting an item unchecks the others of the same section
            toggle.setTag(key);
            toggle.setOnClickListener(v -> {
                for (int x = 0; x < list.getChildCount(); x++) {
                    View child = list.getChildAt(x);

                    if (child.getTag() != null) {
                        if (child.getTag() != null && child.getTag().equals(v.getTag())) {
                            child.findViewById(R.id.checkmark).setVisibility(View.INVISIBLE);
                        }
                    }
                }
                selectedOwner = null;
                v.findViewById(R.id.checkmark).setVisibility(View.VISIBLE);
            });
            list.addView(toggle);

            if (selectedOwner == null) {
                toggle.findViewById(R.id.checkmark).setVisibility(View.VISIBLE);
            }
        }

        for (int i = 0; i < data.size(); i++) {
            ConstraintLayout toggle;
            toggle = (ConstraintLayout) getLayoutInflater().inflate(R.layout.goals_filter_item, this.list, false);
            ((TextView) toggle.findViewById(R.id.text)).setText(data.get(i).getName());
            // Selecting an item unchecks the others of the same section
            final User owner = data.get(i);
            toggle.setTag(key);
            toggle.setOnClickListener(v -> {
                for (int x = 0; x < list.getChildCount(); x++) {
                    View child = list.getChildAt(x);

                    if (child.getTag() != null) {
                        if (child.getTag() != null && child.getTag().equals(v.getTag())) {
                            child.findViewById(R.id.checkmark).setVisibility(View.INVISIBLE);
                        }
                    }
                }
                selectedOwner = owner;
                v.findViewById(R.id.checkmark).setVisibility(View.VISIBLE);
            });

            // The preselected owner is matched with User.equals, so whether a row starts checked
            // depends on how User defines equality.
            if (selectedOwner != null && selectedOwner.equals(owner)) {
                toggle.findViewById(R.id.checkmark).setVisibility(View.VISIBLE);
            }
            list.addView(toggle);
        }
    }

    /**
     * Uses the same pattern for date ranges; the stored value is the raw interval code, while the
     * row text comes from intervalName.
     */
    private void addIntervalSection(String key, List<String> data, String title) {
        // Add title
        LinearLayout titleView = (LinearLayout) getLayoutInflater().inflate(R.layout.settings_item_title, this.list, false);
        ((TextView) titleView.findViewById(R.id.settings_item_title)).setText(title);
        titleView.setPadding(titleView.getPaddingLeft(), titleView.getPaddingTop(), titleView.getPaddingRight(), titleView.getPaddingTop() / 2);
        list.addView(titleView);

        // Add all item
        {
            ConstraintLayout toggle;
            toggle = (ConstraintLayout) getLayoutInflater().inflate(R.layout.goals_filter_item, this.list, false);
            ((TextView) toggle.findViewById(R.id.text)).setText("All");
            // Selecting an item unchecks the others of the same section
            toggle.setTag(key);
            toggle.setOnClickListener(v -> {
                for (int x = 0; x < list.getChildCount(); x++) {
                    View child = list.getChildAt(x);

                    if (child.getTag() != null) {
                        if (child.getTag() != null && child.getTag().equals(v.getTag())) {
                            child.findViewById(R.id.checkmark).setVisibility(View.INVISIBLE);
                        }
                    }
                }
                selectedInterval = null;
                v.findViewById(R.id.checkmark).setVisibility(View.VISIBLE);
            });
            list.addView(toggle);

            if (selectedInterval == null) {
                toggle.findViewById(R.id.checkmark).setVisibility(View.VISIBLE);
            }
        }

        for (int i = 0; i < data.size(); i++) {
            ConstraintLayout toggle;
            toggle = (ConstraintLayout) getLayoutInflater().inflate(R.layout.goals_filter_item, this.list, false);
            ((TextView) toggle.findViewById(R.id.text)).setText(intervalName(data.get(i)));
            // Selecting an item unchecks the others of the same section
            final String interval = data.get(i);
            toggle.setTag(key);
            toggle.setOnClickListener(v -> {
                for (int x = 0; x < list.getChildCount(); x++) {
                    View child = list.getChildAt(x);

                    if (child.getTag() != null) {
                        if (child.getTag() != null && child.getTag().equals(v.getTag())) {
                            child.findViewById(R.id.checkmark).setVisibility(View.INVISIBLE);
                        }
                    }
                }
                selectedInterval = interval;
                v.findViewById(R.id.checkmark).setVisibility(View.VISIBLE);
            });

            if (selectedInterval != null && selectedInterval.equals(interval)) {
                toggle.findViewById(R.id.checkmark).setVisibility(View.VISIBLE);
            }
            list.addView(toggle);
        }
    }

    /**
     * Maps interval codes "1" to "6" to display labels. Any other value, including null, gets an
     * empty label, so such a row shows no text but can still be picked.
     */
    private String intervalName(String value) {
        if ("1".equals(value)) {
            return "Hourly";
        }

        if ("2".equals(value)) {
            return "Daily";
        }

        if ("3".equals(value)) {
            return "Weekly";
        }

        if ("4".equals(value)) {
            return "Monthly";
        }

        if ("5".equals(value)) {
            return "Quarterly";
        }

        if ("6".equals(value)) {
            return "Yearly";
        }

        return "";
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Result keys reuse the names of the input list extras but carry single picks: a User or
        // null under extra_owners, and a String or null under the other two.
        Bundle arguments = new Bundle();
        arguments.putSerializable("extra_owners", selectedOwner);
        arguments.putSerializable("extra_intervals", selectedInterval);
        arguments.putSerializable("extra_tags", selectedTag);

        Intent i = new Intent();
        i.putExtras(arguments);

        // Always RESULT_OK, whether or not any pick changed.
        setResult(RESULT_OK, i);
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        Bundle arguments = new Bundle();
        arguments.putSerializable("extra_owners", selectedOwner);
        arguments.putSerializable("extra_intervals", selectedInterval);
        arguments.putSerializable("extra_tags", selectedTag);

        Intent i = new Intent();
        i.putExtras(arguments);

        // The result is set before super.onBackPressed finishes the activity, so it reaches the
        // caller.
        setResult(RESULT_OK, i);

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_goals_filters);
        // Fills list from the layout through the generated binding; this must follow
        // setContentView and precede the section builders below.
        ButterKnife.bind(this);
        View rootView = findViewById(R.id.rootView);
        // Top padding equal to the status bar height keeps the content below the status bar.
        rootView.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
        ab.setHomeButtonEnabled(true);
        ab.setDisplayShowTitleEnabled(false);

        // Assumes the launching intent carries extras, since the bundle is used below without a
        // null check.
        Bundle extras = getIntent().getExtras();

        // Picks are read before any section is built, because each builder checks rows against
        // these fields.
        if (extras.containsKey("extra_selected_owner")) {
            selectedOwner = (User) extras.getSerializable("extra_selected_owner");
        }

        if (extras.containsKey("extra_selected_interval")) {
            selectedInterval = (String) extras.getSerializable("extra_selected_interval");
        }

        if (extras.containsKey("extra_selected_tag")) {
            selectedTag = (String) extras.getSerializable("extra_selected_tag");
        }

        // Each section is built only when its list key is present, and sections always appear in
        // this order.
        if (extras.containsKey("extra_intervals")) {
            intervals = (List<String>) extras.getSerializable("extra_intervals");
            addIntervalSection("extra_intervals", intervals, "Date range");
        }

        if (extras.containsKey("extra_owners")) {
            owners = (List<User>) extras.getSerializable("extra_owners");
            addOwnerSection("extra_owners", owners, "Owners");
        }

        if (extras.containsKey("extra_tags")) {
            // Tags arrive as a String ArrayList extra, while the other two lists are read as
            // Serializable.
            tags = extras.getStringArrayList("extra_tags");
            addTagSection("extra_tags", tags, "Tags");
        }
    }

    @Override
    public void onClick(View v) {
    }
}
