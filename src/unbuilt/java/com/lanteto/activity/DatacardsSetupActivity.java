/*
 * Shows the user's databoards as a reorderable list and saves the new order when the screen is
 * left. Each time the screen resumes, it loads the stored board descriptors together with the
 * current subscription into a map, and onLoaded takes the list out of that map. Dragging a row
 * reorders the same list in memory. Tapping a row opens EditDatacardActivity for that board. On
 * pause, a non-empty list is saved in the background, copied into the shared BoardStateHolder
 * store, and announced through BroadcastManager. Adapter position 0 is always a section header, so
 * board index = adapter position − 1.
 */
package com.lanteto.activity;

import android.app.Application;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanteto.DataboxApplication;
import com.lanteto.R;
import com.lanteto.android.analytics.Analytics;
import com.lanteto.broadcast.BroadcastManager;
import com.lanteto.dialog.AlertDialogBuilder;
import com.lanteto.fragment.BoardStateHolder;
import com.lanteto.fragment.navigation.FragmentNavigator;
import com.lanteto.model.BoardDescriptor;
import com.lanteto.model.DataSource;
import com.lanteto.model.Status;
import com.lanteto.model.Subscription;
import com.lanteto.service.DataService;
import com.lanteto.util.ColorUtils;
import com.lanteto.util.ViewUtils;
import com.lanteto.view.FontView;
import com.lanteto.view.touch.ItemTouchAdapter;
import com.lanteto.view.touch.ItemTouchCallback;
import com.lanteto.view.touch.ItemTouchViewHolder;

import h.d_2;
import h.j;
import h.k;
import h.m.p;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DatacardsSetupActivity extends BaseActivity {

    private static final Logger logger = LoggerFactory.getLogger(DatacardsSetupActivity.class);

    private DataService dataService;
    /**
     * Created in onResume and released in onPause, so each visible period of the screen has at
     * most one running load that can still call onLoaded or onError.
     */
    private k loadSubscription;
    private RecyclerView recycler;
    private BoardListAdapter adapter;
    /**
     * Starts empty, so before the first load the list shows only the header and onPause saves
     * nothing. onLoaded replaces the reference, onItemMove reorders it in place, and onPause saves
     * whatever order it holds at that moment.
     */
    private List<BoardDescriptor> boards = new ArrayList<>();
    private Subscription subscription;

    @Override
    public boolean g() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_datacards_setup);

        // Pads the root view by the status bar height so the toolbar is not drawn under the status
        // bar.
        findViewById(R.id.rootView).setPadding(0, ViewUtils.getStatusBarHeight(this), 0, 0);
        Analytics.getInstance().trackScreen("Databoards setup");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        a(toolbar);

        ActionBar actionBar = e();
        actionBar.f(true);
        actionBar.d(true);
        actionBar.e(true);
        actionBar.g(false);

        DataboxApplication application = (DataboxApplication) getApplication();
        dataService = application.getDataService();

        // Combines the stored board list with the current subscription into one result map
        dataObservable = d_2.a(d_2.a(new d_2.a_2<List<BoardDescriptor>>() {
            @Override
            public void call(j<? super List<BoardDescriptor>> subscriber) {
                // A fresh ArrayList is handed on rather than the list returned by
                // dataService.getBoardDescriptors(false), so any later changes to the handed-on
                // list do not touch the service's own list.
                subscriber.a(new ArrayList<>(dataService.getBoardDescriptors(false)));
                subscriber.a();
            }
        }), dataService.getSubscription(), new p<List<BoardDescriptor>, Subscription, Map<String, Object>>() {
            @Override
            public Map<String, Object> a(List<BoardDescriptor> boards, Subscription subscription) {
                // The keys "items" and "subscription" must match the lookups in onLoaded, which
                // casts each value back to its type.
                Map<String, Object> map = new HashMap<>();
                map.put("items", boards);
                map.put("subscription", subscription);
                return map;
            }
        });

        // The adapter reads the outer boards field on every call, so it always shows whatever list
        // onLoaded last set, with no copy of its own.
        adapter = new BoardListAdapter();
        recycler = (RecyclerView) findViewById(R.id.datacardsRecycler);
        recycler.setLayoutManager(new LinearLayoutManager(recycler.getContext(), LinearLayoutManager.VERTICAL, false));
        recycler.setAdapter(adapter);

        // The adapter is passed to ItemTouchCallback as its ItemTouchAdapter, which ties drag
        // gestures on the recycler to isItemDraggable and onItemMove below.
        ItemTouchCallback callback =
                new ItemTouchCallback(adapter, this);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recycler);

        FragmentManager fragmentManager = getSupportFragmentManager();
        new FragmentNavigator(fragmentManager, R.id.action_bar_root);
    }


    /**
     * Built once in onCreate and subscribed anew in each onResume, so the board list and
     * subscription are reloaded every time the screen comes back to the front.
     */
    private d_2<Map<String, Object>> dataObservable;
    private h.m.b_2<Map<String, Object>> onLoaded = new h.m.b_2<Map<String, Object>>() {
        @Override
        public void call(Map<String, Object> stringObjectMap) {
            // Replaces the whole list before notifyDataSetChanged, so every row rebinds against
            // the newly loaded order. Any unsaved reorder of the old list is dropped.
            boards = (List<BoardDescriptor>) stringObjectMap.get("items");
            adapter.notifyDataSetChanged();
            subscription = (Subscription) stringObjectMap.get("subscription");
        }
    };

    private h.m.b_2<Throwable> onError = new h.m.b_2<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            // Logs at debug level and then shows a dialog, so the user sees the message text even
            // when debug logging is off.
            logger.debug(throwable.getLocalizedMessage(), throwable);
            new AlertDialogBuilder(DatacardsSetupActivity.this).setTitle("Error")
                    .setMessage((CharSequence) ("Something went wrong. Additional info: " + throwable.getLocalizedMessage())).setPositiveButton("OK").show();
        }
    };


    @Override
    protected void onPause() {
        super.onPause();
        // Stops a load that may still be running, so onLoaded cannot overwrite boards after the
        // save below has started.
        loadSubscription.unsubscribe();
        // The success callback uses the application object rather than the activity, so the
        // broadcast can still be sent after this activity has been paused or finished.
        final Application application = getApplication();
        // An empty list is never saved. The first time this can happen is if the screen pauses
        // before the first load has delivered.
        if (!boards.isEmpty()) {
            dataService.saveBoardDescriptors(boards).b(h.r.a_2.d()).a(h.l.b.a_2.b()).a(new h.m.b_2<List<BoardDescriptor>>() {
                @Override
                public void call(List<BoardDescriptor> boardDescriptors) {
                    // The shared store receives the descriptors the save returned, wrapped in a
                    // new LinkedList, and only then is the change broadcast. A failed save only
                    // logs and leaves the store unchanged.
                    BoardStateHolder.BoardStore.INSTANCE.boardDescriptors = new LinkedList<>(boardDescriptors);
                    BroadcastManager.getInstance(application).notifyBoardsChanged();
                }
            }, new h.m.b_2<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    logger.error(throwable.getLocalizedMessage(), throwable);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadSubscription = dataObservable.b(h.r.a_2.d()).a(h.l.b.a_2.b()).a(onLoaded, onError);
    }

    private class BoardListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchAdapter  {


        BoardListAdapter() {
            int inactive = getResources().getColor(R.color.datacards_setup_inactive);
            int black = getResources().getColor(R.color.black_opacity_70);
        }


        @Override
        public int getItemCount() {
            // The extra row is the header at position 0. An empty board list therefore still shows
            // one row, and board i sits at adapter position i + 1.
            return boards.size() + 1;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            int type = getItemViewType(position);
            switch (type) {
                case 0:
                    SectionViewHolder sectionViewHolder = ((SectionViewHolder) viewHolder);
                    sectionViewHolder.title.setText("Your Databoards");
                    break;
                case 1:
                    // Subtracts one for the header. For example, adapter position 3 binds
                    // boards.get(2).
                    BoardDescriptor k = boards.get(position - 1);
                    ((BoardViewHolder) viewHolder).bind(k);
                    break;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            View view = null;
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            switch (viewType) {
                case 0:
                    // The section view is inflated without a parent, so explicit match-parent
                    // width and wrap-content height are set here. The board row instead gets its
                    // layout params from parent in the call below.
                    view = inflater.inflate(R.layout.users_list_item_section, null);
                    view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                    viewHolder = new SectionViewHolder(view);
                    break;
                case 1:
                    view = inflater.inflate(R.layout.datacards_list_item, parent, false);
                    viewHolder = new BoardViewHolder(view);
                    break;


            }
            return viewHolder;
        }

        @Override
        public boolean isItemDraggable(int position) {
            // Only the header at position 0 is excluded from dragging. Every board row can be
            // dragged.
            return position != 0;
        }

        @Override
        public void onItemSelected(int position) {
        }

        @Override
        public void onItemClear() {

        }

        @Override
        public void onItemMove(int from, int to) {
            // Adapter position 0 is the section header, so board indices are shifted by one
            --from;
            --to;
            // A drop onto the header row (adapter position 0, board index −1) is ignored, so the
            // header stays first.
            if (to < 0) {
                return;
            }
            // Adjacent swaps move one board and shift the others between by one place. For
            // example, adapter 3 → 1 gives board indices 2 → 0, with swaps (2,1) then (1,0). The
            // board at index 2 ends up at index 0, and the old boards 0 and 1 become 1 and 2.
            if (from < to) {
                for (int i = from; i < to; i++) {
                    Collections.swap(boards, i, i + 1);
                }
            } else {
                for (int i = from; i > to; i--) {
                    Collections.swap(boards, i, i - 1);
                }
            }
            // Adds one back to turn board indices into adapter positions, so the move notified for
            // the example above is 3 → 1.
            adapter.notifyItemMoved(++from, ++to);
        }

        @Override
        public int getItemViewType(int position) {
            if (0 == position) {
                return 0;
            } else {
                return 1;
            }
        }

        class SectionViewHolder extends RecyclerView.ViewHolder {

            FontView title;

            public SectionViewHolder(View itemView) {
                super(itemView);
                title = (FontView) itemView.findViewById(R.id.users_list_item_section);
            }
        }

        class BoardViewHolder extends RecyclerView.ViewHolder implements ItemTouchViewHolder {
            ImageView icon;
            FontView nameText;
            FontView subText;
            ImageView statusIcon;
            FontView statusText;
            View progressView;
            View visibilityView;
            View statusView;


            public BoardDescriptor descriptor;

            public BoardViewHolder(View itemView) {
                super(itemView);
                icon = (ImageView) itemView.findViewById(R.id.icon);
                nameText = (FontView) itemView.findViewById(R.id.text);
                subText = (FontView) itemView.findViewById(R.id.subText);
                statusIcon = (ImageView) itemView.findViewById(R.id.status_icon);
                statusText = (FontView) itemView.findViewById(R.id.status_text);
                progressView = itemView.findViewById(R.id.status_progress);
                visibilityView = itemView.findViewById(R.id.visibility);
                statusView = itemView.findViewById(R.id.status);
            }

            public void bind(BoardDescriptor boardDescriptor) {
                this.descriptor = boardDescriptor;
                nameText.setText(this.descriptor.getName());
                nameText.setText(this.descriptor.getName());
                // When the board has no sources, the subtitle is "/" and the whole status section
                // below is skipped. A null datasource string becomes "Custom" further down.
                String subTextString = this.descriptor.getSources() == null ? "/" : descriptor.getDatasourcesString();
                String statusTextString = null;
                statusText.setText("");
                statusIcon.setVisibility(View.GONE);
                progressView.setVisibility(View.GONE);
                visibilityView.setVisibility(View.GONE);

                // The visibility marker and status are shown only for boards whose sources list is
                // non-null. A hidden board without sources shows no marker.
                if (this.descriptor.getSources() != null) {
                    // Pick the status with the lowest id among all data sources
                    Status status = null;
                    // Null statuses and statuses with a null id are skipped, and the lowest id
                    // wins. For example, ids 5, null and 2 give the status with id 2. If none has
                    // an id, status stays null and the status views stay cleared.
                    for (DataSource ds : descriptor.getSources()) {
                        Status tempS = ds.getStatus();
                        if (tempS != null) {
                            if (tempS.getId() != null) {
                                if (status == null) {
                                    status = tempS;
                                }
                                // On the first candidate, status and tempS are the same object, so
                                // this comparison changes nothing. Later candidates replace status
                                // only when their id is strictly lower, so on a tie the first one
                                // wins.
                                if (tempS.getId() < status.getId()) {
                                    status = tempS;
                                }
                            }
                        }
                    }
                    statusView.setVisibility(View.VISIBLE);
                    visibilityView.setVisibility(View.GONE);
                    if (descriptor.isHidden()) {
                        visibilityView.setVisibility(View.VISIBLE);
                    } else {
                        visibilityView.setVisibility(View.GONE);
                    }

                    if (status != null) {
                        statusTextString = status.getTitle();
                        statusText.setText(statusTextString);
                        // Only the chosen lowest-id status is shown. For level "info", id 3 shows
                        // the progress view with the title, and any other info id clears the text.
                        // "warning" and "error" keep the title and set the matching icon. Any
                        // other level keeps the title with neither icon nor progress view.
                        if (status.getLevel().equals("info")) {
                            if (status.getId().equals(3)) {
                                progressView.setVisibility(View.VISIBLE);
                                statusIcon.setVisibility(View.GONE);
                            } else {
                                progressView.setVisibility(View.GONE);
                                statusIcon.setVisibility(View.GONE);
                                statusText.setText("");
                            }
                        } else if (status.getLevel().equals("warning")) {
                            progressView.setVisibility(View.GONE);
                            statusIcon.setVisibility(View.VISIBLE);
                            statusIcon.setImageResource(R.drawable.icon_signup_warning);
                        } else if (status.getLevel().equals("error")) {
                            progressView.setVisibility(View.GONE);
                            statusIcon.setVisibility(View.VISIBLE);
                            statusIcon.setImageResource(R.drawable.icon_signup_alert);
                        }
                    }
                }
                if (subTextString == null) {
                    subTextString = "Custom";
                }
                // A random board always reads "Sample data", whatever its sources or datasource
                // string.
                if (this.descriptor.isRandom()) {
                    subTextString = "Sample data";
                }
                subText.setText(subTextString);

                // mutate() gives this row's drawable its own state, so the color filter for this
                // board does not change other rows that share the same icon drawable.
                Drawable drawable = icon.getDrawable().mutate();
                drawable.setColorFilter(ColorUtils.resolveColor(this.descriptor.getColor()), PorterDuff.Mode.SRC_ATOP);

                itemView.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(DatacardsSetupActivity.this, EditDatacardActivity.class);
                                // The intent carries the descriptor bound to this holder, not
                                // whatever the row shows now. Because bind runs again on every
                                // rebind, the listener is replaced each time and always points at
                                // the current descriptor.
                                intent.putExtra("boardDescriptor", descriptor);
                                startActivity(intent);
                            }
                        }
                );
            }

            @Override
            public void onSelected() {
            }

            @Override
            public void onClear() {
            }
        }

    }
}
