/*
 * Shows goals as groups of rows, one group per goal, built by buildGoalRows from the repository's
 * constants, goals and users, where a lambda tests each goal's space id against the session
 * user's. The same load runs in three places: when the view is created, on pull-to-refresh (which
 * passes true to getGoals rather than false), and when the filter screen returns OK. The menu
 * opens that filter screen with the owners and tags that buildGoalRows collected and with the
 * current selections; the screen's result sets the filters that the next build applies. Dragging a
 * row reorders goalIds and saves the new order. buildGoalRows, the order listener and the menu
 * handler lock on the fragment because they share goalIds, owners and tags.
 */
package com.lanteto.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.lanteto.DataboxApplication;
import com.lanteto.R;
import com.lanteto.activity.GoalsFiltersActivity;
import com.lanteto.data.exception.AccessDeniedException;
import com.lanteto.fragment.goals.GoalsAdapter;
import com.lanteto.fragment.goals.GoalsTouchCallback;
import com.lanteto.model.BlockData;
import com.lanteto.model.Constants;
import com.lanteto.model.DataItem;
import com.lanteto.model.Goal;
import com.lanteto.model.User;
import com.lanteto.service.DataService;
import com.lanteto.util.DateFormatter;
import com.lanteto.util.ValueFormatter;
import com.lanteto.util.ViewUtils;

import h.k;
import h.l.b.a_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class GoalsFragment extends Fragment implements Toolbar.OnMenuItemClickListener {

    RecyclerView goalsRecyclerView;

    View noGoalsView;

    View progress;

    Toolbar toolbar;

    SwipeRefreshLayout swipeRefreshLayout;

    DataService repository;
    /**
     * Handle for the current load; each reload unsubscribes the previous one before replacing it.
     */
    k subscription;
    private GoalsAdapter adapter = new GoalsAdapter();
    private ItemTouchHelper itemTouchHelper;
    /**
     * owners and tags grow across loads: buildGoalRows adds to them and nothing here removes
     * entries.
     */
    public ArrayList<User> owners=new ArrayList<>();
    public ArrayList<String> tags=new ArrayList<>();
    /**
     * Interval codes "1" to "6", the same codes periodLabel turns into labels.
     */
    public ArrayList<String> intervals=new ArrayList<String>(){{addAll(Arrays.asList("1","2","3","4","5","6"));}};

    private User selectedOwner;
    private String selectedInterval;
    private String selectedTag;

    /**
     * Goal ids in load order, including goals skipped for having no data; buildGoalRows replaces
     * the list on every build.
     */
    List<Integer> goalIds = new ArrayList<>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GoalsFiltersActivity.initialValue && resultCode == Activity.RESULT_OK) {
            // The filter screen returns its choices under the same keys this fragment uses to send
            // the option lists.
            selectedOwner=(User)data.getExtras().getSerializable("extra_owners");
            selectedInterval=(String)data.getExtras().getSerializable("extra_intervals");
            selectedTag=(String)data.getExtras().getSerializable("extra_tags");
            // Unsubscribing the load still in progress means only the newest filtered result
            // reaches the adapter.
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
            subscription = h.d_2.a(repository.getConstants(), repository.getGoals(false)
                            .c(goals -> goals).a((h.m.o<Goal, Boolean>) goal -> goal.getSpaceId().intValue() == repository.getSession().getUser().getSpaceId()).d(),
                    repository.getUsers(),
                    this::buildGoalRows)
                    .b(h.r.a_2.d())
                    .a(a_2.b())
                    .a(goalGroups -> {
                        progress.setVisibility(View.GONE);

                        // An empty or null result still resets the adapter to an empty list, so
                        // rows left over from an earlier filter disappear.
                        if (goalGroups == null || goalGroups.isEmpty()) {
                            goalGroups = new ArrayList<>();
                            noGoalsView.setVisibility(View.VISIBLE);
                        } else {
                            noGoalsView.setVisibility(View.GONE);
                        }
                        adapter.setGroups(goalGroups);
                    }, throwable -> {
                        progress.setVisibility(View.GONE);
                        if (throwable instanceof AccessDeniedException) {
                            SessionHelper.handleAccessDenied(getContext());
                        }
                        Log.d("Databox", String.valueOf(throwable.getLocalizedMessage()), throwable);
                    });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goals, container, false);
        ButterKnife.bind(this, view);

        // Top padding equal to the status bar height keeps the toolbar below the status bar.
        view.setPadding(0, ViewUtils.getStatusBarHeight(getContext()), 0, 0);
        goalsRecyclerView.addItemDecoration(new GoalsAdapter.DividerDecoration());
        goalsRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        goalsRecyclerView.setAdapter(adapter);

        GoalsTouchCallback callback = new GoalsTouchCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(goalsRecyclerView);

        // The repository has to be set here before the first load below and before any listener
        // uses it.
        repository = ((DataboxApplication) getActivity().getApplication()).getDataService();

        subscription = h.d_2.a(repository.getConstants(), repository.getGoals(false)
                        .c(goals -> goals).a((h.m.o<Goal, Boolean>) goal -> goal.getSpaceId().intValue() == repository.getSession().getUser().getSpaceId()).d(),
                repository.getUsers(),
                this::buildGoalRows)
                .b(h.r.a_2.d())
                .a(a_2.b())
                .a(goalGroups -> {
                    progress.setVisibility(View.GONE);
                    // On this first load an empty result leaves the adapter untouched and only
                    // shows the empty view.
                    if (goalGroups == null || goalGroups.isEmpty()) {
                        noGoalsView.setVisibility(View.VISIBLE);
                    } else {
                        adapter.setGroups(goalGroups);
                    }
                }, throwable -> {
                    progress.setVisibility(View.GONE);
                    if (throwable instanceof AccessDeniedException) {
                        SessionHelper.handleAccessDenied(getContext());
                    }
                });

        toolbar.inflateMenu(R.menu.menu_activity);
        toolbar.setOnMenuItemClickListener(this);

        adapter.setOrderListener(new GoalsAdapter.OrderListener() {
            @Override
            public void onOrderChanged(Integer from, Integer to) {
                // Locking the fragment matches the synchronized buildGoalRows, so goalIds cannot
                // be replaced in the middle of a move.
                synchronized (GoalsFragment.this) {
                    if (goalIds != null) {
                        // from and to are goal ids; because from is an Integer, remove(Object)
                        // removes it by value, not by position.
                        int oldPosition = goalIds.indexOf(from);
                        goalIds.remove(from);
                        int fromPosition = goalIds.indexOf(to);
                        // An upward move places the moved goal before the target, a downward move
                        // after it. E.g. [1,2,3,4] moving 4 to 2 gives [1,4,2,3], moving 1 to 3
                        // gives [2,3,1,4]. to must be in goalIds, or indexOf gives -1 and add throws.
                        if (fromPosition >= 0 && oldPosition <= fromPosition) {
                            fromPosition++;
                        }
                        goalIds.add(fromPosition, from);
                        // A copy is saved so that later moves cannot change the list being sent.
                        repository.saveGoalsOrder(new ArrayList<>(goalIds))
                                .b(h.r.a_2.d())
                                .a(a_2.b())
                                .a(aVoid -> {

                                }, throwable -> {
                                    // errors are ignored
                                });
                    }
                }
            }

            @Override
            public void onDragStarted() {
                // Pull-to-refresh is turned off while dragging so that vertical drags move rows
                // rather than starting a refresh.
                swipeRefreshLayout.setEnabled(false);
            }

            @Override
            public void onDragFinished() {
                swipeRefreshLayout.setEnabled(true);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(() -> {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
            subscription = h.d_2.a(repository.getConstants(), repository.getGoals(true)
                    .c(goals -> goals).a((h.m.o<Goal, Boolean>) goal -> goal.getSpaceId().intValue() == repository.getSession().getUser().getSpaceId()).d(),
                    repository.getUsers(),
                    this::buildGoalRows)
                    .b(h.r.a_2.d())
                    .a(a_2.b())
                    .a(goalGroups -> {
                        // The refresh spinner is stopped on both the success path and the error
                        // path.
                        swipeRefreshLayout.setRefreshing(false);
                        progress.setVisibility(View.GONE);
                        if (goalGroups == null || goalGroups.isEmpty()) {
                            goalGroups = new ArrayList<>();
                            noGoalsView.setVisibility(View.VISIBLE);
                        } else {
                            noGoalsView.setVisibility(View.GONE);
                        }
                        adapter.setGroups(goalGroups);
                    }, throwable -> {
                        swipeRefreshLayout.setRefreshing(false);
                        throwable.printStackTrace();
                        progress.setVisibility(View.GONE);
                        if (throwable instanceof AccessDeniedException) {
                            SessionHelper.handleAccessDenied(getContext());
                        }
                    });
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // subscription was assigned in onCreateView, so it is not null here.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Bundle params = new Bundle();
        // owners and tags are copied under the lock because buildGoalRows may be adding to them at
        // the same moment.
        synchronized (this) {
            params.putSerializable("extra_owners",new ArrayList<>(owners));
            params.putSerializable("extra_intervals",intervals);
            params.putSerializable("extra_tags", new ArrayList<>(tags));
        }
        params.putSerializable("extra_selected_owner", selectedOwner);
        params.putSerializable("extra_selected_interval", selectedInterval);
        params.putSerializable("extra_selected_tag", selectedTag);
        Intent intent = new Intent(getActivity(), GoalsFiltersActivity.class);
        intent.putExtras(params);
        // The result comes back to onActivityResult under the same request code.
        startActivityForResult(intent, GoalsFiltersActivity.initialValue);
        return true;
    }

    /**
     * For each goal, picks the blocks whose range unit equals selectedInterval (all blocks if no
     * interval is selected) and turns each block's first DataItem into a row. Progress is value
     * divided by change value, and a change value of 0 or below counts as 1: for example, value 30
     * with change value 120 gives 0.25, and with change value 0 gives 30. Owners and tags are
     * collected from every block that reaches the filter step, whether or not its row passes the
     * owner and tag filters.
     */
    private synchronized List<List<GoalsAdapter.GoalItem>> buildGoalRows(Constants constants, List<Goal> goals, List<User> users) {
        goalIds=new ArrayList<>();
        List<List<GoalsAdapter.GoalItem>> goalListItems = new ArrayList<>();
        for (Goal g : goals) {
            goalIds.add(g.getId());
            List<GoalsAdapter.GoalItem> goalItems =new ArrayList<>();
            if (g.getData() == null || g.getData().getData() == null || g.getData().getData().size() <= 0)
                continue;

            List<BlockData> data=new ArrayList<>();
            if(selectedInterval!=null) {
                for (BlockData b : g.getData().getData()) {
                    if (selectedInterval.equals(b.getRangeTimeUnit())) {
                        data.add(b);
                    }
                }
            }else{
                data.addAll(g.getData().getData());
            }
            for (BlockData b : data) {
                // Each block must have at least one data item here; if that item is null, the row
                // keeps only its title and goal id.
                DataItem item = b.getItems().get(0);
                GoalsAdapter.GoalItem goalItem = new GoalsAdapter.GoalItem();
                goalItem.withTitle(g.getTitle());
                goalItem.withGoalId(g.getId());
                if (item != null) {
                    // Skipping here also skips the owner and tag collection below for this block.
                    if (item.getChangeStr() == null && item.getValue() == null) continue;
                    goalItem.setReversed(item.getChangeInvert() != null ? item.getChangeInvert() : false);
                    goalItem.withPercentage(item.getChangeStr());
                    goalItem.withValue(ValueFormatter.format(item.getValue(), item.getValueFormat(), item.getScale()).toString());
                    goalItem.withGoal(ValueFormatter.format(item.getChangeValue(), item.getValueFormat(), item.getScale()).toString());
                    goalItem.withGoal(goalItem.getGoal()+" " + periodLabel(b.getRangeTimeUnit()));
                    goalItem.withLeft(formatDate(b.getPeriodEndTS()));

                    if (item.getValue() != null && item.getChangeValue() != null) {
                        float first = item.getChangeValue().floatValue() > 0 ? item.getChangeValue().floatValue() : 1.f;
                        float divisor = item.getValue().floatValue();
                        goalItem.withProgress(divisor / first);
                    }
                }

                User user=new User();
                user.setId(g.getOwnerId());
                // The owner is looked up with User equals against a User that has only its id set,
                // and is added once, as the instance from the users list.
                if(!owners.contains(user)&&users.indexOf(user)>=0){
                    owners.add(users.get(users.indexOf(user)));
                }
                if(g.getTags()!=null) {
                    for(String t:g.getTags()){
                        if(!tags.contains(t))
                        tags.add(t);
                    }
                }
                // A row passes when no owner is selected or the ids match, and when no tag is
                // selected, the goal has no tags, or its tags contain the selected one.
                if(((selectedOwner==null||selectedOwner.getId()==g.getOwnerId())&&(selectedTag==null||g.getTags()==null||g.getTags().contains(selectedTag)))) {
                    goalItems.add(goalItem);
                }
            }
            if (!goalItems.isEmpty()) {
                // Rotating by minus the first row's order moves the row at that index to the
                // front; for example, [A, B, C] with order 1 becomes [B, C, A].
                Collections.rotate(goalItems,goalItems.get(0).getOrder()*-1);
                goalListItems.add(goalItems);
            }
        }
        return goalListItems;
    }

    /**
     * Maps interval codes "1" to "6" to a period suffix; any other value, including null, gives an
     * empty string.
     */
    private String periodLabel(String range){
        String label="";
        label="1".equals(range)?" per Hour": "2".equals(range) ? " per Day" : "3".equals(range) ? " per Week" : "4".equals(range) ? " per Month" : "5".equals(range)?" per Quarter":"6".equals(range)?" per Year":"";
        return label;
    }

    /**
     * A null date gives an empty string, so rows without a period end show no date.
     */
    private String formatDate(Date d) {
        if (d == null) return "";
        return DateFormatter.formatTime(d.getTime());
    }
}
