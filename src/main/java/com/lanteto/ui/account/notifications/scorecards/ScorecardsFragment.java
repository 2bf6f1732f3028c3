/*
 * Shows the user's scorecards in a RecyclerView under one master switch. The view model is created
 * lazily in the fragment's own ViewModelStore. Its scorecards LiveData is observed once the view
 * exists and drives bindScorecards, which refreshes the adapter and then sets the switch from the
 * list. Flipping the switch sends the new state to both the view model and the adapter. Each
 * scorecard the adapter reports through ScorecardClick goes to updateScorecard. The adapter is
 * kept for the fragment's whole life and is unhooked from the RecyclerView in onDestroyView.
 */
package com.lanteto.ui.account.notifications.scorecards;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.recyclerview.widget.RecyclerView;

import com.lanteto.analytics.Tracker;
import com.lanteto.binding.ScorecardsBinding;
import com.lanteto.model.Scorecard;
import com.lanteto.ui.common.BaseBindingFragment;
import com.lanteto.util.NavigationExtensionsKt;
import com.lanteto.util.ViewExtensionsKt;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.switchmaterial.SwitchMaterial;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ScorecardsFragment extends BaseBindingFragment<ScorecardsVM, ScorecardsBinding> {
    @NotNull
    private final ScorecardAdapter adapter;
    @NotNull
    private final kotlin.Lazy viewModelLazy;

    public ScorecardsFragment() {
        super(BindingInflater.INSTANCE);
        // Nothing is resolved here. The lazy asks ViewModelStoreProvider for this fragment's store
        // on the first getValue, so getViewModel must not run before the fragment is attached. The
        // null factory producer lets the fragment's default factory build ScorecardsVM.
        viewModelLazy = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(ScorecardsVM.class),
                new ViewModelStoreProvider(new FragmentOwner(this)), null);
        // Built once per fragment instance, so the same adapter and its items are reused when the
        // view is recreated.
        adapter = new ScorecardAdapter(new ScorecardClick());
    }

    /**
     * Runs for each list the scorecards LiveData delivers: the items go to the adapter first, then
     * the switch is brought in line with them.
     */
    private static final void bindScorecards(ScorecardsFragment this$0, List it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullExpressionValue(it, "it");
        this$0.adapter.updateItems(it);
        // Removing the listener first stops the setChecked below from calling onToggleChanged.
        // Otherwise every new list would send an unrequested setAllEnabled to the view model and
        // the adapter.
        this$0.getBinding().enabled.setOnCheckedChangeListener(null);
        SwitchCompat switchCompat = this$0.getBinding().enabled;
        // the switch is on when any scorecard is enabled
        boolean anyEnabled = false;
        // Stops at the first enabled scorecard. For the states on, off the loop ends after one
        // item with true; an empty list leaves it false.
        Iterator iterator = it.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            } else if (((Scorecard) iterator.next()).isEnabled()) {
                anyEnabled = true;
                break;
            }
        }
        switchCompat.setChecked(anyEnabled);
        // Skips the thumb animation so the switch simply shows the loaded state.
        this$0.getBinding().enabled.jumpDrawablesToCurrentState();
        // Reattached only after the state is set, so later checked changes reach onToggleChanged
        // again.
        this$0.getBinding().enabled.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                        onToggleChanged(this$0, compoundButton, checked);
                    }
                });
        SwitchMaterial switchMaterial = this$0.getBinding().enabled;
        Intrinsics.checkNotNullExpressionValue(switchMaterial, "binding.enabled");
        // mask 1: the flag argument is ignored and its default value applies
        ViewExtensionsKt.setVisible(switchMaterial, false, 1, null);
    }

    /**
     * Hands the same flag to the view model and the adapter so the two stay in step without
     * waiting for a new list.
     */
    private static final void onToggleChanged(ScorecardsFragment this$0, CompoundButton compoundButton, boolean checked) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.getViewModel().setAllEnabled(checked);
        this$0.adapter.setAllEnabled(checked);
    }

    @Override
    public void initViews() {
        // Observes with the view's lifecycle, so delivery stops when the view is destroyed. A
        // recreated view gets the latest list again as soon as it subscribes.
        getViewModel().getScorecards().observe(getViewLifecycleOwner(), list -> bindScorecards(this, list));

    }

    @Override
    @NotNull
    protected ScorecardsVM getViewModel() {
        // The first call creates or fetches ScorecardsVM from the fragment's ViewModelStore; later
        // calls return the same instance.
        return (ScorecardsVM) viewModelLazy.getValue();
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        MaterialToolbar materialToolbar = getBinding().toolbar;
        Intrinsics.checkNotNullExpressionValue(materialToolbar, "binding.toolbar");
        NavigationExtensionsKt.setupFragmentNavigation(this, materialToolbar);
        Tracker instance = Tracker.getInstance();
        instance.trackScreen("Scorecards");
        // Seeds the adapter with the switch's current state before any list has arrived.
        adapter.setAllEnabled(getBinding().enabled.isChecked());
        getBinding().recyclerView.setAdapter(adapter);
        RecyclerView recyclerView = getBinding().recyclerView;
        Intrinsics.checkNotNullExpressionValue(recyclerView, "binding.recyclerView");
        ViewExtensionsKt.addDividerDecoration(recyclerView);
    }

    @Override
    public void onDestroyView() {
        // setAdapter(null) makes the RecyclerView unregister from the adapter, so the long-lived
        // adapter no longer references this destroyed view.
        getBinding().recyclerView.setAdapter(null);
        super.onDestroyView();
    }

    /**
     * One-argument Kotlin function given to the adapter. invoke casts its argument to Scorecard,
     * so any other type throws ClassCastException, and it returns Unit.
     */
    final class ScorecardClick extends Lambda implements Function1 {
        @Override
        public Object invoke(Object o) {
            onItemClick((Scorecard) o);
            return Unit.INSTANCE;
        }

        /**
         * Forwards the scorecard as reported, so updateScorecard sends whatever id and enabled
         * state it carries.
         */
        public final void onItemClick(@NotNull Scorecard scorecard) {
            Intrinsics.checkNotNullParameter(scorecard, "scorecard");
            ScorecardsFragment.this.getViewModel().updateScorecard(scorecard);
        }

        ScorecardClick() {
            super(1);
        }
    }

}
